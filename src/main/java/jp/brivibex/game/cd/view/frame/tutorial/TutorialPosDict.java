/*
 * Pairs two points; PlaceTutorialView reads first as the finger's press target and second as its
 * drag target.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Point;

/*
 *
 *	チュートリアルのジェスチャの位置辞書
 */
public class TutorialPosDict
{
    public Point first;
    public Point second;

    public TutorialPosDict()
    {
        first = new Point(0, 0);
        second = new Point(0, 0);
    }

    public TutorialPosDict(Point first, Point second)
    {
        this.first = first;
        this.second = second;
    }
}
