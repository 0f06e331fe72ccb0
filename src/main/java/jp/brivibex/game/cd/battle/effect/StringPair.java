/*
 * Holds a two-slot array of strings, both null until assigned.
 */
package jp.brivibex.game.cd.battle.effect;

public class StringPair {
    public String[] names;

    public StringPair() {
        this.names = new String[2];
    }
}
