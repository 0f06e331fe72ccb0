/*
 * Pairs the current value (first) with the next value (second) of one stat.
 */
package jp.brivibex.game.cd.view.frame.levelup;

public class StatPair {
    Object first;
    Object second;

    public StatPair() {}

    public StatPair(Object obj1, Object obj2) {
        this.first = obj1;
        this.second = obj2;
    }
}
