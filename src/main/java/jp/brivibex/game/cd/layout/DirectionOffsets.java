package jp.brivibex.game.cd.layout;

/**
 * Unit offsets {dx, dy} for the eight directions.
 */
public interface DirectionOffsets {

    /**
     * Starts east, then goes clockwise in screen coordinates where y points down, in 45-degree
     * steps; index + 4 mod 8 gives the opposite direction.
     */
    public static int[][] createDirections() {
        return new int[][] {
            {1,0},{1,1},{0,1},{-1,1},{-1,0},{-1,-1},{0,-1},{1,-1}
        };
    }

    int[][] directions = createDirections();
}
