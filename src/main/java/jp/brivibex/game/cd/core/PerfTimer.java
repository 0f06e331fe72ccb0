/*
 * Records elapsed wall-clock milliseconds for four independent slots, indexes 0 to 3. startTimer
 * notes a start, and stopTimer stores the difference in that slot's 100-entry ring.
 */
package jp.brivibex.game.cd.core;

public class PerfTimer {
    private static long[] startTimes = new long[4];
    private static int[] counts = new int[4];
    private static int[] indexes = new int[4];
    private static long[][] samples = new long[4][100];

    public static void startTimer(int index) {
        startTimes[index] = System.currentTimeMillis();
    }

    public static void stopTimer(int index) {
        long elapsed = System.currentTimeMillis() - startTimes[index];
        // The position advances before writing, so the first sample lands in position 1 and the
        // hundredth in position 0.
        int next = (indexes[index] + 1) % 100;
        samples[index][next] = elapsed;
        if (100 > counts[index]) {
            counts[index]++;
        }
        indexes[index] = next;
    }
}
