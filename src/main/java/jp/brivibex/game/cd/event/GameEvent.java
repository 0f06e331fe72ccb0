/*
 * Carries a touch or input position plus index, count and point values for one game event. The
 * constructor calls reset so every field starts zero or null, and reset lets an instance be
 * reused. toLocalPoint converts the stored position into a view's own coordinate space.
 */
package jp.brivibex.game.cd.event;

import android.graphics.Point;

import java.util.EventObject;

import jp.brivibex.game.cd.view.frame.tutorial.IdPoint;
import jp.brivibex.game.card.view.CdView;

/**
 * ゲームイベント
 * 
 */
public class GameEvent extends EventObject{
    /**
     * コンストラクタ
     * 
     * @param source 発生元インスタンス
     */
    public GameEvent( Object source )
    {
        super( source );
        reset();
    }

    /**
     * リセット
     */
    public void reset(){
        posX = 0;
        posY = 0;
        index = 0;
        count = 0;
        point = null;
    }

    /**
     * 座標セット
     */
    public void setPosition( int x, int y ){
        posX = x;
        posY = y;
    }

    /**
     * ローカル座標を求める
     */
    public Point toLocalPoint( CdView view ){
        // Builds a fresh Point on each call, so posX and posY stay unchanged; a null view returns
        // the raw position.
        Point point = new Point( posX, posY );

        if( view != null ){
            // Subtracts the origin of the view and of each ancestor up to the root. For example,
            // (100,50) in a view at (10,5) inside a parent at (20,20) gives (70,25).
            do{
                point.x -= view.bounds.x;
                point.y -= view.bounds.y;
                view = view.superView;
            }while( view != null );
        }

        return point;
    }

    private int posX;
    private int posY;
    public int index;
    public int count;
    public IdPoint point;
}
