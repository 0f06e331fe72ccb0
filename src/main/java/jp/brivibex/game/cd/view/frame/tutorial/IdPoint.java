/*
 * Wraps a Point so it can be set as a GameEvent's point field. It stores the reference it is given
 * rather than a copy, so later changes to that Point show through get().
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Point;

public class IdPoint
{
    public Point p_;

    public static IdPoint create( Point point )
    {
        IdPoint ret = new IdPoint();

        ret.initWithPoint( point );

        return ret;
    }

    public Point get()
    {
        return p_;
    }

    public void initWithPoint( Point point )
    {
        this.p_ = point;
    }
}
