/*
 * Defines static tables of eleven-int frame rows, five-int rows and two index lists. Each factory
 * returns a new array, and the matching field keeps the one built when the interface initialises.
 * walkFrames repeats idleFrames except in row 1 and adds row 6 as a copy of row 0. attackFrames
 * repeats walkFrames and appends copies of idle rows 1 and 4. hurtboxes is hitboxes with three
 * more rows at x 346.
 */
package jp.brivibex.game.cd.layout;

import jp.brivibex.game.cd.core.LayoutTable;

/**
 * Frame parameter rows of eleven values, five-value position rows and index lists.
 */
public interface SpriteFrameTable extends LayoutTable {

    /**
     * Columns 8 to 10 are 1, 128, 255 in every row except row 4, which has 0, 255, 255.
     */
    static int[][] createIdleFrames() {
        return new int[][] {
            {6, 5, 0, 5, 43, 43, 0, 0, 1, 128, 255},
            {4, 8, 0, 4, 43, 43, 0, 0, 1, 128, 255},
            {6, 5, 0, 5, 43, 43, 0, -13, 1, 128, 255},
            {9, 7, 0, 7, 45, 45, 0, 0, 1, 128, 255},
            {7, 12, 0, 6, 40, 40, 0, 0, 0, 255, 255},
            {5, 10, 0, 5, 43, 43, 0, 0, 1, 128, 255}
        };
    }

    int[][] idleFrames = createIdleFrames();

    /**
     * Row 1 has 80 in column 5 and -27 in column 7, where idle row 1 has 43 and 0, and its first
     * value is 8 instead of 4.
     */
    static int[][] createWalkFrames() {
        return new int[][] {
            {6, 5, 0, 5, 43, 43, 0, 0, 1, 128, 255},
            {8, 8, 0, 4, 43, 80, 0, -27, 1, 128, 255},
            {6, 5, 0, 5, 43, 43, 0, -13, 1, 128, 255},
            {9, 7, 0, 7, 45, 45, 0, 0, 1, 128, 255},
            {7, 12, 0, 6, 40, 40, 0, 0, 0, 255, 255},
            {5, 10, 0, 5, 43, 43, 0, 0, 1, 128, 255},
            {6, 5, 0, 5, 43, 43, 0, 0, 1, 128, 255}
        };
    }

    int[][] walkFrames = createWalkFrames();

    static int[][] createAttackFrames() {
        return new int[][] {
            {6, 5, 0, 5, 43, 43, 0, 0, 1, 128, 255},
            {8, 8, 0, 4, 43, 80, 0, -27, 1, 128, 255},
            {6, 5, 0, 5, 43, 43, 0, -13, 1, 128, 255},
            {9, 7, 0, 7, 45, 45, 0, 0, 1, 128, 255},
            {7, 12, 0, 6, 40, 40, 0, 0, 0, 255, 255},
            {5, 10, 0, 5, 43, 43, 0, 0, 1, 128, 255},
            {6, 5, 0, 5, 43, 43, 0, 0, 1, 128, 255},
            {4, 8, 0, 4, 43, 43, 0, 0, 1, 128, 255},
            {7, 12, 0, 6, 40, 40, 0, 0, 0, 255, 255}
        };
    }

    int[][] attackFrames = createAttackFrames();

    int[]   animOrder    = { 0, 1, 0, 2, 3, 4, 0, 1, 3 };
    /**
     * Matches animOrder except at index 1, which is 5 instead of 1.
     */
    int[]   animOrderAlt = { 0, 5, 0, 2, 3, 4, 0, 1, 3 };

    /**
     * Row 4 is the only row with nonzero values in its last three columns, and row 5 is all zeros.
     */
    static int[][] createHitboxes() {
        return new int[][] {
            {0, 297, 0, 0, 0}, {172, 0, 0, 0, 0}, {0, 252, 0, 0, 0}, {0, 172, 0, 0, 0},
            {172, 86, 1, 2, 2}, {0, 0, 0, 0, 0},
            {215, 296, 0, 0, 0}, {275, 296, 0, 0, 0}, {215, 316, 0, 0, 0}, {275, 316, 0, 0, 0}
        };
    }

    int[][] hitboxes = createHitboxes();

    static int[][] createHurtboxes() {
        return new int[][] {
            {0, 297, 0, 0, 0}, {172, 0, 0, 0, 0}, {0, 252, 0, 0, 0}, {0, 172, 0, 0, 0},
            {172, 86, 1, 2, 2}, {0, 0, 0, 0, 0},
            {215, 296, 0, 0, 0}, {275, 296, 0, 0, 0}, {215, 316, 0, 0, 0}, {275, 316, 0, 0, 0},
            {346, 32, 0, 0, 0}, {346, 60, 0, 0, 0}, {346, 4, 0, 0, 0}
        };
    }

    int[][] hurtboxes = createHurtboxes();
}
