/*
 * Keeps two caller-supplied points and offers a helper that moves a view under this one; its
 * lifecycle and stage hooks do nothing in this class.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Point;

import jp.brivibex.game.card.view.CdView;

public class PositionedView extends CdView
{
    private Point	m_pos1	= null;
    private Point	m_pos2	= null;

    public Point getParam_Point1(){
        return m_pos1;
    }
    public Point getParam_Point2(){
        return m_pos2;
    }

    public void reAddSubview( CdView v ){
        // Detaching first takes a view that already has a parent out of it before it is added
        // here.
        v.removeFromSuperView();
        addSubView( v );
    }

    public void setDestPos( Point pos ){}
    public void setStageNo( int stageNo ){}
    public void setPosition( Point pos1, Point pos2 ){
        // The Point objects are stored as given, so later changes the caller makes to them show
        // through the getters.
        m_pos1 = pos1;
        m_pos2 = pos2;
    }
    public void resume(){}
    public void suspend(){}
    public void start(){}
}
