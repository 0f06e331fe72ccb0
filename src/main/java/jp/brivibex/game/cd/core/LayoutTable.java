/*
 * Constant layout tables inherited by implementing classes. Column offsets step by 40 or 48 from
 * 0, row offsets step by the same amounts from 24, and the width, height and spacing lists have 6,
 * 10 and 12 entries.
 */
package jp.brivibex.game.cd.core;

public interface LayoutTable {
    static final int[] columnOffsetsA = new int[] { 0, 40, 80, 120, 160, 200 };
    static final int[] columnOffsetsB = new int[] { 0, 48, 96, 144, 192 };
    static final int[] rowOffsetsA = new int[] { 24, 64, 104, 144, 184, 224 };
    static final int[] rowOffsetsB = new int[] { 24, 72, 120, 168, 216 };
    static final int[] cellWidths = new int[] { 8, 8, 8, 8, 50, 50 };
    static final int[] cellHeights = new int[] { 8, 8, 8, 8, 50, 50, 50, 30, 30, 30 };
    static final int[] cellSpacings = new int[] { 8, 8, 8, 8, 50, 50, 50, 50, 50, 30, 30, 30 };
}
