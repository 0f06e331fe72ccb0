package jp.brivibex.game.cd.layout;

/**
 * Four offset rows; the first two values are x and y offsets.
 */
public interface NeighborOffsets {

    /**
     * Rows step 4 along one axis, and the last two values mark the perpendicular axis with 1.
     */
    static int[][] createOffsets() {
        return new int[][] {
            {0,-4,1,0},
            {-4,0,0,1},
            {0,4,1,0},
            {4,0,0,1}
        };
    }

    int[][] offsets = createOffsets();
}
