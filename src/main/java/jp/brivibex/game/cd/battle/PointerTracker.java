/*
 * Tracks a 2D position through a gesture, using Point2 objects whose -1 coordinates mean unset.
 * applyInput starts a gesture by pointing current and previous at one object, storing the hold
 * threshold and clearing history and flags. refreshState pushes current into a five-slot history.
 * applyFlick either replaces current or, once consumeTap(Point2) has locked it, snaps it onto a
 * nearby history point. holdSlot arms a hold whose tap and release flags are each reported once
 * through consumeTap() and consumeRelease(). Points are stored, not copied, so writing through one
 * reference can change another.
 */
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.audio.AudioSettings;

public class PointerTracker extends AudioSettings {
    public int holdThreshold;
    /**
     * Slot 0 is the newest point, and a slot whose x is -1 is empty and skipped by refreshState
     * and applyFlick.
     */
    public Point2[] history;
    public boolean moving;
    public Point2 anchor;
    public boolean released;
    public Point2 current;
    public Point2 previous;
    public boolean ended;
    public boolean changed;
    public int frameCount;
    public boolean armed;
    public boolean locked;
    public boolean pendingTap;
    public boolean pendingRelease;

    public PointerTracker() {
        this.history = new Point2[5];
        this.current = new Point2();
        this.previous = new Point2();
        this.anchor = new Point2();
        for (int index = 0; index < this.history.length; ++index) {
            this.history[index] = new Point2();
        }
        this.frameCount = 0;
        this.locked = false;
        this.ended = false;
        this.changed = false;
        this.pendingTap = false;
        this.pendingRelease = false;
        this.armed = false;
    }

    /**
     * Keeps the passed object itself as current and locks, so later applyFlick calls snap instead
     * of replacing current; the no-argument consumeTap only reads pendingTap.
     */
    public void consumeTap(final Point2 current) {
        this.current = current;
        this.locked = true;
    }

    /**
     * Both current and previous end up as the same passed object, so changing one through its
     * fields changes the other. History is cleared to -1 so applyFlick cannot snap to a point from an
     * earlier gesture.
     */
    public void applyInput(final Point2 current, final int holdThreshold) {
        this.current = current;
        this.previous = current;
        this.locked = false;
        this.ended = true;
        this.changed = false;
        this.armed = false;
        this.moving = false;
        this.released = false;
        this.holdThreshold = holdThreshold;
        for (int index = 0; index < 5; ++index) {
            this.history[index].x = -1;
            this.history[index].y = -1;
        }
    }

    /**
     * Arms only while unlocked and when n is at most the threshold plus 5: with a threshold of 10,
     * n of 15 arms and 16 does nothing; anchor gets a copy of current's coordinates.
     */
    public void holdSlot(final int n) {
        if (!this.locked && n <= this.getThreshold() + 5) {
            this.moving = true;
            this.released = true;
            this.anchor.x = this.current.x;
            this.anchor.y = this.current.y;
            this.pendingTap = true;
            this.pendingRelease = true;
            this.armed = true;
        }
    }

    public void setFrameCount(final int frameCount) {
        this.frameCount = frameCount;
    }

    public void addFrames(final int n) {
        this.frameCount += n;
    }

    /**
     * When locked, scans slots 4 down to 1, never slot 0, and writes the first within 4 units on
     * both axes into current's own fields: current (10,10) and slot 3 at (13,7) give (13,7);
     * changed and ended are set even when nothing matches.
     */
    public void applyFlick(final Point2 current) {
        if (this.locked) {
            // snap to a recent history point that lies close to the current one
            for (int index = 4; index > 0; --index) {
                if (this.history[index].x != -1 && Math.abs(this.current.x - this.history[index].x) < 5 && Math.abs(this.current.y - this.history[index].y) < 5) {
                    this.current.x = this.history[index].x;
                    this.current.y = this.history[index].y;
                    break;
                }
            }
        }
        else {
            this.current = current;
        }
        this.changed = true;
        this.ended = false;
    }

    /**
     * Shifts each filled slot one place toward the end, dropping slot 4, then copies current into
     * slot 0: with only slot 0 at (3,4), one call leaves slot 1 at (3,4).
     */
    public void refreshState() {
        for (int index = 4; index > 0; --index) {
            if (this.history[index - 1].x != -1) {
                this.history[index].x = this.history[index - 1].x;
                this.history[index].y = this.history[index - 1].y;
            }
        }
        this.history[0].x = this.current.x;
        this.history[0].y = this.current.y;
    }

    public void markEnded() {
        this.ended = true;
    }

    public int getThreshold() {
        return this.holdThreshold;
    }

    public Point2 getCurrent() {
        return this.current;
    }

    public Point2 getPrevious() {
        return this.previous;
    }

    public Point2 getLastPosition() {
        return this.previous;
    }

    public boolean hasCurrent() {
        return this.current != null;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * Reads and clears pendingTap, so only the first call after holdSlot armed it returns true;
     * consumeRelease does the same with pendingRelease.
     */
    public boolean consumeTap() {
        final boolean pendingTap = this.pendingTap;
        this.pendingTap = false;
        return pendingTap;
    }

    public boolean consumeRelease() {
        final boolean pendingRelease = this.pendingRelease;
        this.pendingRelease = false;
        return pendingRelease;
    }

    /**
     * Leaves history, anchor and the hold flags as they are.
     */
    public void reset() {
        // Clears the coordinates inside current rather than replacing the object, so anything
        // holding the same Point2, previous included after applyInput, is cleared too.
        this.current.reset();
        this.locked = false;
        this.changed = false;
        this.ended = false;
    }

    public boolean isMoving() {
        return this.moving;
    }

    public boolean isReleased() {
        return this.released;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public boolean isChanged() {
        return this.changed;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public void setMoving(final boolean moving) {
        this.moving = moving;
    }

    public void setReleased(final boolean released) {
        this.released = released;
    }
}
