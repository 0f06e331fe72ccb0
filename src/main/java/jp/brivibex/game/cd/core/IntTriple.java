/*
 * Mutable group of three ints, each starting at 0.
 */
package jp.brivibex.game.cd.core;

public class IntTriple {
    public int first = 0;
    public int second = 0;
    public int third = 0;
}
