/*
 * Three tables, each with two rows of eleven ints. Every table is built by its own static factory
 * when the interface's fields initialise.
 */
package jp.brivibex.game.cd.layout;

/**
 * Parameter rows of eleven values, two rows per table.
 */
public interface SpawnTable {

    static int[][] createSpawnA() {
        return new int[][] {
            {33,5,0,100,0,100,0,0,0,40,48},
            {31,5,50,0,0,0,50,0,0,40,48}
        };
    }

    static int[][] createSpawnB() {
        // Both rows start with -1, where spawnA has 33 and 31.
        return new int[][] {
            {-1,5,70,0,0,0,0,0,0,40,48},
            {-1,5,0,0,0,0,0,0,100,40,48}
        };
    }

    static int[][] createSpawnC() {
        // Row 0 is the only row with 2 in column 1 and with 32, 40 as its last two values instead
        // of 40, 48.
        return new int[][] {
            {30,2,25,0,0,0,0,0,0,32,40},
            {-1,5,0,100,100,0,0,0,0,40,48}
        };
    }

    int[][] spawnA = createSpawnA();

    int[][] spawnB = createSpawnB();

    int[][] spawnC = createSpawnC();
}
