/*
 * Holds a base value (min) and a bonus (max), shown as min(+max).
 */
package jp.brivibex.game.cd.view.frame.levelup;

public class StatRange {
    Object min, max;

    public StatRange() {}

    public StatRange(Object obj1, Object obj2) {
        min = obj1;
        max = obj2;
    }
}
