/*
 * Moves a point from start toward end in whole steps for the side-panel sprites. startMoveSteps
 * and startMoveDelay first settle the point at its previous end, then set a new end and a step
 * count; advance takes one step per call and getCurrent interpolates the position. When the last
 * step is reached, start takes the end value, so a finished mover just reports start. The pending
 * flag makes the first advance after a placement report a change.
 */
package jp.brivibex.game.cd.view.frame.side;

import android.graphics.PointF;

import jp.brivibex.game.cd.core.TextIds;

public class PointMover extends TextIds implements SpriteTable {
    public PointF start;
    public PointF end;
    private PointF current;
    private PointF scratch;
    public int step;
    public int duration;
    /**
     * x is interpolated over steps midStep to duration and y over steps 0 to duration.
     */
    public int midStep;
    public boolean pending;

    public PointMover() {
        allocatePoints();
        setPosition(0.0F, 0.0F);
    }

    public PointMover(float x, float y) {
        allocatePoints();
        setPosition(x, y);
    }

    public void allocatePoints() {
        this.start = new PointF();
        this.end = new PointF();
        this.current = new PointF();
        this.scratch = new PointF();
    }
    
    public void placeAt(float x, float y) {
        setPosition(x, y);
    }
    
    public void startMoveDelay(float x, float y, int delay) {
        startMoveSteps(x, y, 0, delay);
    }
    
    public void startMoveSteps(float x, float y, int midStep, int duration) {
        // restart places the point at the previous end, so a new move begins where the last one
        // was heading rather than at its mid-flight position.
        restart();
        end.set(x, y);
        this.step = 0;
        // With duration 0 the mover counts as finished at once and stays at the old end, because
        // start takes end only when advance reaches the last step.
        this.duration = duration;
        this.midStep = midStep;
    }
    
    /**
     * Copies the path, progress and pending flag; current is not copied because getCurrent
     * computes it again.
     */
    public void copyFrom(PointMover other) {
        start.set(other.start);
        end.set(other.end);
        this.step = other.step;
        this.duration = other.duration;
        this.midStep = other.midStep;
        this.pending = other.pending;
    }

    public void clearPoints() {
        this.start = null;
        this.end = null;
        this.current = null;
        this.scratch = null;
    }

    public void setPosition(float x, float y) {
        this.start.set(x, y);
        this.end.set(x, y);
        this.step = 0;
        this.duration = 0;
        this.midStep = 0;
        // Makes the next advance report one change even though the point is standing still.
        this.pending = true;
    }

    /**
     * Returns true when a step was taken or a placement was pending. With duration 4, calls 1 to 4
     * each step, the fourth copies end into start, and the fifth returns false.
     */
    public boolean advance() {
        boolean changed = this.pending;
        this.pending = false;
        if (!isFinished()) {
            this.step++;
            if (isFinished()) {
                this.start.set(this.end);
            }
            changed = true;
        }
        return changed;
    }
    
    /**
     * Start x -90, end x -50, step 2 of 4 and midStep 0 give x = -90 + 40 * 2 / 4 = -70. The
     * returned PointF is shared and overwritten by the next call.
     */
    public PointF getCurrent() {
        if (isFinished()) {
            current.set(start);
        } else {
            current.set(start.x + (end.x - start.x) * (step - midStep) / (duration - midStep),
                    start.y + (end.y - start.y) * step / duration);
        }
        return current;
    }
    
    /**
     * Tests exact equality, so it relies on step never passing duration; advance stops stepping
     * once they are equal.
     */
    public boolean isFinished() {
        return this.step == this.duration;
    }
    
    public void restart() {
        setPosition(end.x, end.y);
    }
    
}
