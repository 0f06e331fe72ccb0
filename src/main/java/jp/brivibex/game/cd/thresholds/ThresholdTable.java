/*
 * Four ascending ints from 0 to 100, created once at interface initialisation.
 */
package jp.brivibex.game.cd.thresholds;

/**
 * Ascending threshold values.
 */
public interface ThresholdTable {

    static int[] createThresholds() {
        return new int[] { 0, 35, 65, 100 };
    }

    int[] thresholds = createThresholds();
}
