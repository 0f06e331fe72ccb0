/*
 * Single static int shared program-wide; it starts at 0 and returns the last value set.
 */
package jp.brivibex.game.cd.core;

public class PendingValue {
    public static int pendingValue;

    public static int getPendingValue() { return pendingValue; }
    public static void setPendingValue(int n) { pendingValue = n; }
}
