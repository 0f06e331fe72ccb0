/*
 * Draws a full-screen colour fade whose alpha update steps toward 0 when mode is 1, or toward 255
 * for any other nonzero mode. A new fade begins only after the previous one has finished. Once
 * finished, the mode stays set, so draw keeps filling the screen at the end alpha until reset.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.GameUtil;

public class FadeEffect {
    private int red;
    private int green;
    private int blue;
    private int alpha;
    private int mode;
    private int speed;
    private boolean finished;

    public FadeEffect() {
        reset();
    }

    public void reset() {
        mode = 0;
        finished = true;
    }

    public void draw(Graphics g) {
        if (isActive()) {
            g.setColorWithAlpha(red, green, blue, alpha);
            g.fillRect(0, 0, GameUtil.m_screenWidth, GameUtil.m_screenHeight);
        }
    }

    /**
     * Returns false and changes nothing while a fade is unfinished. c is read as 0xRRGGBB:
     * 0xFF8000 gives red 255, green 128, blue 0, and bits above the low 24 are ignored.
     */
    public boolean start(int n, int c, int speed) {
        boolean started = false;
        if (isDone()) {
            mode = n;
            this.speed = speed;
            red = c >> 16 & 0xff;
            green = c >> 8 & 0xff;
            blue = c & 0xff;
            if (1 == mode) {
                alpha = 255;
            } else {
                alpha = 0;
            }
            finished = false;
            started = true;
        }
        return started;
    }

    public boolean isActive() {
        return mode != 0;
    }

    public boolean isDone() {
        return finished;
    }

    public void update() {
        boolean stepFinished = false;
        if (isActive()) {
            if (1 == mode) {
                // With speed 32 from 255, alpha runs 223, 191 and so on down to 31, then -1 on the
                // eighth update, which is clamped to 0 and ends the fade; speed 0 never ends it.
                alpha -= speed;
                if (alpha < 0) {
                    alpha = 0;
                    stepFinished = true;
                }
            } else {
                alpha += speed;
                // The fade-in mirrors this: eight steps of 32 reach 256, which is clamped to 255.
                if (255 < alpha) {
                    alpha = 255;
                    stepFinished = true;
                }
            }
            if (stepFinished) {
                finished = true;
            }
        }
    }
}
