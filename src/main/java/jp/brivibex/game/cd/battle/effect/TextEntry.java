/*
 * Keeps a dirty flag and a key code. Either refresh sets dirty, the two-argument form also storing
 * the code, and consumeTrigger clears it when the given KeyState reports a press of bit 1048576,
 * which keyToBit gives for code 57396.
 */
package jp.brivibex.game.cd.battle.effect;

import jp.brivibex.game.cd.battle.PointerTracker;

public class TextEntry extends PointerTracker {
    public int keyCode;
    public char[] glyphs;
    public String[] labels;
    public boolean dirty;
    public int[][] table;

    public TextEntry() {
        this.table = new int[8][5];
        this.labels = new String[8];
        this.glyphs = new char[256];
    }

    /**
     * Without that press it returns false and leaves dirty as it was.
     */
    public boolean consumeTrigger(final KeyState keyState) {
        boolean b = false;
        if (keyState.isKeyPressed(1048576)) {
            this.dirty = false;
            b = true;
        }
        return b;
    }

    public void refresh(final String s) {
        this.dirty = true;
    }

    public void refresh(final String s, final int keyCode) {
        this.keyCode = keyCode;
        this.dirty = true;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public int getKeyCode() {
        return this.keyCode;
    }

    public boolean isSupported() {
        return true;
    }

    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }
}
