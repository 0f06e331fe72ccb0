/*
 * Holds a mutable integer x,y pair in which -1 on both axes marks an unset point, which reset
 * restores.
 */
package jp.brivibex.game.cd.battle;

public class Point2
{
    public int x;
    public int y;

    public Point2() {
        this.x = -1;
        this.y = -1;
    }
    
    public void reset() {
        this.set(-1, -1);
    }
    
    public void set(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
