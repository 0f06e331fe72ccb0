/*
 * absolute delegates to abs; randomInt truncates Math.random() * upper, giving 0 to upper - 1 for
 * positive upper.
 */
package jp.brivibex.game.cd.battle.effect;

public class MathUtil extends TextEntry {

    public static int absolute(int value) {
        return abs(value);
    }

    public static int randomInt(int upper) {
        return (int) (Math.random() * (double) upper);
    }
}
