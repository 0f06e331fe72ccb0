/*
 * Turns key events into per-frame key queries. handleEvent records key bits from keyToBit in
 * pendingBits, which follows what is held, and in nextBits, which collects presses since the last
 * frame. advanceFrame, once per frame, flips the two-slot frameBits buffer, copies pendingBits
 * into the new slot and nextBits into prevBits. isKeyPressed, isHeld and isRepeating compare the
 * slots, and return false while delayFrames is nonzero or while a cooldown started by handleTap
 * lasts, which ends with clearTouch or resetState.
 */
package jp.brivibex.game.cd.battle.effect;

public class KeyState extends MathUtil {
    /**
     * frameBits[currentIndex] is this frame's held mask and frameBits[1 - currentIndex] the
     * previous frame's.
     */
    public int[] frameBits;
    public int currentIndex;
    public int pendingBits;
    public int nextBits;
    public int prevBits;
    public int delayFrames;
    /**
     * Consecutive frames with anything held or pressed outside cooldown; it restarts at 0 when
     * every key goes up.
     */
    public int heldFrames;
    public int recoilX;
    public int recoilY;
    public boolean triggered;
    public int swipeX;
    public int swipeY;
    public boolean swipeActive;
    public boolean latched;
    public boolean pendingDone;
    /**
     * Counts handleTap calls; outside cooldown, the third advanceFrame in a row that finds it
     * nonzero sets it back to 0.
     */
    public int missCount;
    public boolean inCooldown;
    public int idleFrames;

    public KeyState() {
        this.frameBits = new int[2];
        this.currentIndex = 0;
        this.pendingBits = 0;
        this.nextBits = 0;
        this.prevBits = 0;
        this.delayFrames = 0;
        this.heldFrames = 0;
        this.recoilX = 0;
        this.recoilY = 0;
        this.triggered = false;
        this.swipeX = 0;
        this.swipeY = 0;
        this.swipeActive = false;
        this.latched = false;
        this.pendingDone = false;
        this.missCount = 0;
        this.idleFrames = 0;
        this.frameBits[0] = 0;
        this.frameBits[1] = 0;
    }

    // maps a key code to its bit in the key mask
    public static int keyToBit(final int keyCode) {
        int bit = 0;
        switch (keyCode) {
            case 57376: {
                bit = 1;
                break;
            }
            case 57377: {
                bit = 2;
                break;
            }
            case 57378: {
                bit = 4;
                break;
            }
            case 57379: {
                bit = 8;
                break;
            }
            case 57380: {
                bit = 16;
                break;
            }
            case 57381: {
                bit = 32;
                break;
            }
            case 57382: {
                bit = 64;
                break;
            }
            case 57383: {
                bit = 128;
                break;
            }
            case 57384: {
                bit = 256;
                break;
            }
            case 57385: {
                bit = 512;
                break;
            }
            case 57386: {
                bit = 1024;
                break;
            }
            case 57387: {
                bit = 2048;
                break;
            }
            case 57391: {
                bit = 32768;
                break;
            }
            case 57392: {
                bit = 65536;
                break;
            }
            case 57393: {
                bit = 131072;
                break;
            }
            case 57394: {
                bit = 262144;
                break;
            }
            case 57395: {
                bit = 524288;
                break;
            }
            case 57396: {
                bit = 1048576;
                break;
            }
            case 57397: {
                bit = 2097152;
                break;
            }
            case 57398: {
                bit = 4194304;
                break;
            }
        }
        return bit;
    }

    /**
     * True for a new press, set now but not in the previous frame, or for an event press in
     * prevBits, which covers a key pressed and released between two advanceFrame calls and repeat
     * events. With mask 1, previous 0 and current 1 give true; the next frame with both 1 gives
     * false unless a repeat arrived.
     */
    public boolean isKeyPressed(final int mask) {
        boolean pressed = false;
        if (!this.isInCooldown() && this.delayFrames == 0) {
            if ((this.frameBits[1 - this.currentIndex] & mask) == 0x0 && (this.frameBits[this.currentIndex] & mask) != 0x0) {
                pressed = true;
            }
            else if ((this.prevBits & mask) != 0x0) {
                pressed = true;
            }
        }
        return pressed;
    }

    public boolean isHeld(final int mask) {
        return !this.isInCooldown() && this.missCount <= 4 && this.delayFrames == 0 && (this.frameBits[this.currentIndex] & mask) != 0x0;
    }

    /**
     * After the press itself, a held key repeats when heldFrames is 9, 13, 17 and so on: above 8
     * and one more than a multiple of 4.
     */
    public boolean isKeyRepeated(final int mask) {
        return this.isKeyPressed(mask) || (this.heldFrames > 8 && this.isRepeating(mask));
    }

    public boolean isRepeating(final int mask) {
        return !this.isInCooldown() && this.missCount <= 4 && this.delayFrames == 0 && (this.frameBits[this.currentIndex] & mask) != 0x0 && this.heldFrames % 4 == 1;
    }

    public void setDelay(final int delayFrames) {
        this.delayFrames = delayFrames;
    }

    public void advanceFrame() {
        // Recoil lasts only for the frame in which handleTap triggered it.
        if (!this.triggered) {
            this.recoilX = 0;
            this.recoilY = 0;
        }
        if (!this.inCooldown && this.missCount > 0) {
            ++this.idleFrames;
            if (this.idleFrames > 2) {
                this.missCount = 0;
            }
        }
        else {
            this.idleFrames = 0;
        }
        this.triggered = false;
        // swap the two frame buffers
        this.currentIndex = 1 - this.currentIndex;
        this.frameBits[this.currentIndex] = this.pendingBits;
        // Event presses collected during the last frame move to prevBits so isKeyPressed can see
        // them for exactly one frame.
        this.prevBits = this.nextBits;
        this.nextBits = 0;
        // Only a change from some keys held to none resets the count, so releasing one of two held
        // keys keeps it running.
        if (this.frameBits[1 - this.currentIndex] != 0 && this.frameBits[this.currentIndex] == 0) {
            this.heldFrames = 0;
        }
        if ((this.frameBits[this.currentIndex] != 0 || this.prevBits != 0) && !this.isInCooldown()) {
            ++this.heldFrames;
        }
        if (this.delayFrames > 0) {
            --this.delayFrames;
        }
    }

    public boolean isInCooldown() {
        return this.inCooldown;
    }

    /**
     * Also clears recoil, miss count and cooldown through clearTouch; idleFrames and triggered
     * keep their values. handleEvent calls it for event types 2 and 3.
     */
    public void resetState() {
        this.currentIndex = 0;
        this.pendingBits = 0;
        this.nextBits = 0;
        this.prevBits = 0;
        this.delayFrames = 0;
        this.heldFrames = 0;
        this.frameBits[0] = 0;
        this.frameBits[1] = 0;
        this.swipeX = 0;
        this.swipeY = 0;
        this.swipeActive = false;
        this.latched = false;
        this.pendingDone = false;
        this.clearTouch(0, 0);
    }

    /**
     * Blocks isKeyPressed, isHeld and isRepeating for the next 4 frames.
     */
    public void clearKeys() {
        this.setDelay(4);
    }

    public void clearLatch() {
        this.latched = false;
    }

    public boolean isLatched() {
        return this.latched;
    }

    public void clearPending() {
        this.pendingDone = false;
    }

    /**
     * Type 257 sets the key's bit in pendingBits and nextBits, while 258 clears it only from
     * pendingBits, so a press released before advanceFrame still reaches prevBits. Type 28674 adds
     * to nextBits only, other types are ignored, and the result is always true.
     */
    public boolean handleEvent(final int type, final int keyCode, final int value) {
        switch (type) {
            case 2:
            case 3: {
                this.resetState();
                break;
            }
            case 257: {
                this.pendingBits |= keyToBit(keyCode);
                this.nextBits |= keyToBit(keyCode);
                break;
            }
            case 258: {
                this.pendingBits &= ~keyToBit(keyCode);
                break;
            }
            case 28674: {
                // A repeat of 57396 with a value of at least 2 toggles the latch instead of being
                // recorded as a press.
                if (keyCode == 57396 && value >= 2) {
                    this.latched = !this.latched;
                    break;
                }
                this.nextBits |= keyToBit(keyCode);
                break;
            }
        }
        return true;
    }

    /**
     * Both arguments are ignored.
     */
    public boolean clearTouch(final int n, final int n2) {
        this.recoilX = 0;
        this.recoilY = 0;
        this.inCooldown = false;
        this.missCount = 0;
        return true;
    }

    /**
     * Earlier calls return false; once missCount is 4 or more every call returns true and
     * recomputes recoil from its own offsets, until clearTouch zeroes the count.
     */
    public boolean handleTap(final int offsetX, final int offsetY) {
        boolean result = false;
        // The fourth miss drops held keys, sets recoil to 60% of the given offsets (offsetX 10
        // gives 6), and enters cooldown until clearTouch.
        if (++this.missCount >= 4) {
            this.pendingBits = 0;
            this.recoilX = (int)(offsetX * 0.6);
            this.recoilY = (int)(offsetY * 0.6);
            this.inCooldown = true;
            this.triggered = true;
            result = true;
        }
        return result;
    }

    /**
     * swipeActive is cleared only by resetState.
     */
    public boolean setSwipe(final int swipeX, final int swipeY) {
        this.swipeX = swipeX;
        this.swipeY = swipeY;
        this.swipeActive = true;
        return true;
    }
}
