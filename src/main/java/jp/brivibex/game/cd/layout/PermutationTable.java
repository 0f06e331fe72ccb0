/*
 * Three constant index lists, plus the inherited directions table.
 */
package jp.brivibex.game.cd.layout;

/**
 * Index lists.
 */
public interface PermutationTable extends DirectionOffsets {
    public final static int[] permutationA = new int[] { 2, 0, 3 };

    public final static int[] permutationB = new int[] { 0, 2, 1 };

    /**
     * Holds each of 0 to 3 exactly once.
     */
    public final static int[] permutationC = new int[] { 1, 3, 2, 0 };
}
