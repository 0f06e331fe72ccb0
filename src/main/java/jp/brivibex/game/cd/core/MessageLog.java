/*
 * Keeps the last 20 text lines in static storage shared by the whole program and draws them as a
 * black panel of white text, oldest line at the top.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.lib.graphics.Graphics;

public class MessageLog {
    public static String[] lines = new String[20];
    public static int head = 0;
    public static boolean full = false;

    public static void clear() {
        head = 0;
        full = false;
        for (int i = 0; i < 20; i++) {
            lines[i] = null;
        }
    }

    public static void addLine(String s) {
        // s must not be null. Each piece between newlines takes a slot, and split drops trailing
        // empty pieces, so "a\nb\n" adds two lines.
        boolean multiLine = s.indexOf("\n") >= 0;
        if (!multiLine) {
            appendLine(s);
        } else {
            addLines(s.split("\n"));
        }
    }

    public static void draw(Graphics g, int x, int y) {
        int size = g.getTextSize();
        g.setRgb(0, 0, 0);
        // The panel is 200 wide and tall enough for 20 rows at the current text size, whether or
        // not the rows are filled.
        g.fillRect(x, y, 200, size * 20);
        g.setRgb(255, 255, 255);
        int idx = 0;
        // Before the buffer wraps, the lines run from slot 0. After it wraps, the start is taken
        // at head.
        if (full) {
            idx = head;
        }
        for (int i = 0; i < 20; i++) {
            if (lines[idx] != null) {
                g.drawText(lines[idx], x, y + size * i);
            }
            idx = (idx + 1) % 20;
        }
    }

    private static void addLines(String[] arr) {
        for (String s : arr) {
            appendLine(s);
        }
    }

    // Ring buffer of the last 20 lines.
    private static void appendLine(String s) {
        lines[head] = s;
        // full turns on when slot 19 takes the twentieth line. After 22 lines, slots 0 and 1 hold
        // the newest, head is 2, and draw starts with the third line in slot 2.
        if (!full && 19 == head) {
            full = true;
        }
        head = (head + 1) % 20;
    }
}
