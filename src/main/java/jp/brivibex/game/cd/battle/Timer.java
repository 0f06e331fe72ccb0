/*
 * Counts ticks toward a limit, calling FrameManager.addSprite with 4 on every start or stop and
 * with 5 once when the limit is reached.
 */
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.scene.FrameManager;

public class Timer {
    public int x;
    public int y;
    public int count;
    public boolean active;
    
    public Timer() {
        this.x = 0;
        this.y = 0;
        this.count = 0;
        this.active = false;
    }
    
    public void tick() {
        if (!this.isExpired()) {
            ++this.count;
            if (this.isExpired()) {
                FrameManager.addSprite(5, 0, 0, null, null);
            }
        }
    }
    
    public void start(final int n) {
        this.start(n, 3);
    }
    
    public void start(final int x, final int y) {
        this.x = x;
        this.y = y;
        this.count = 0;
        this.active = true;
        FrameManager.addSprite(4, 0, 0, null, null);
    }
    
    public void stop(final int n) {
        this.stop(n, 3);
    }
    
    public void stop(final int x, final int y) {
        this.x = x;
        this.y = y;
        this.count = 0;
        this.active = false;
        FrameManager.addSprite(4, 0, 0, null, null);
    }
    
    /**
     * Expires at y + 1 ticks: start(7) sets y to 3, so the fourth tick expires it and makes the
     * call with 5, and later ticks change nothing.
     */
    public boolean isExpired() {
        return this.count >= this.y + 1;
    }
}
