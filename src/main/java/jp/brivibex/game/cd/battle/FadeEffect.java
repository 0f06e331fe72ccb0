/*
 * Tints the whole screen with a half-transparent color whose shade follows a fade level, and step
 * moves that level one unit per call. fadeTo sets the direction: mode 1 counts from 0 up to
 * maxLevel, and mode 2 counts from maxLevel down to 0. setup must supply width and height before
 * anything is drawn.
 */
package jp.brivibex.game.cd.battle;

import android.graphics.Color;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.lib.graphics.Graphics;

public class FadeEffect extends GameUtil {

	public boolean active;
	public int mode;
	public int level;
	public int targetColor;
	public int maxLevel;

	public int width;
	public int height;
	
	public void reset() {
		this.mode = 0;
		this.targetColor = 0;
		this.active = false;
		this.maxLevel = 0;
	}

	public void fadeTo(int mode, int color) {
		this.fadeTo(mode, color, 3);
	}

	/**
	 * maxLevel is the divisor in draw, so speed must be non-zero whenever mode is not 0.
	 */
	public void fadeTo(int mode, int color, int speed) {
		this.mode = mode;
		this.targetColor = color;
		this.active = true;
		this.maxLevel = speed;
		if (mode == 2) {
			this.level = this.maxLevel;
		}
		else {
			this.level = 0;
		}
	}

	public void draw(Graphics g) {
		if (this.mode != 0) {
			int rgbR = (targetColor & 0xff0000) >> 16;
			int rgbG = (targetColor & 0x00ff00) >> 8;
			int rgbB = (targetColor & 0x0000ff);
			if (targetColor == 0) {
				// With maxLevel 3 and level 1, each channel is 255 - 85 = 170; level 0 gives all
				// 255, which the branch below handles.
				rgbR = 255 - limit((this.level * 255) / this.maxLevel, 0, 255);
				rgbG = 255 - limit((this.level * 255) / this.maxLevel, 0, 255);
				rgbB = 255 - limit((this.level * 255) / this.maxLevel, 0, 255);
				if (((rgbR<<16)+(rgbG<<8)+rgbB) == 0xffffff) {
					// 白の場合
					g.setColor(0);
					g.fillRect(0, 0, width, height);
				}
				else {
					g.setColor(Color.argb(128, rgbR, rgbG, rgbB));
					g.fillRect(0, 0, width, height);
				}
			}
			else {
				// A channel value c shades from 255 at level 0 down to 255 - c at full level, so c
				// = 128 ends at 127.
				g.setColor(Color.argb(128, 255 - limit((rgbR * this.level) / this.maxLevel, 0, 255), 255 - limit((rgbG * this.level) / this.maxLevel, 0, 255), 255 - limit((rgbB * this.level) / this.maxLevel, 0, 255)));
				g.fillRect(0, 0, width, height);
			}
			this.level = limit(this.level, 0, 255);
		}
	}

	public void setup(Graphics g, int width, int height) {
		this.mode = 0;
		this.active = false;
		this.maxLevel = 0;
		this.width = width;
		this.height = height;
	}

	/**
	 * At the end value, the next call clears active, so isFinished turns true; mode 1 also drops
	 * to mode 0, which stops draw, while mode 2 stays set and keeps drawing at level 0.
	 */
	public void step() {
		if (this.mode == 2) {
			if (this.level != 0) {
				--this.level;
				if (this.level < 0) {
					this.level = 0;
				}
				return;
			}
		}
		else if (this.mode == 1) {
			if (this.level == this.maxLevel) {
				if (this.level == this.maxLevel) {
					this.mode = 0;
				}
			}
			else {
				++this.level;
				if (this.level > this.maxLevel) {
					this.level = this.maxLevel;
				}
				return;
			}
		}
		if (this.active) {
			this.active = false;
		}
	}

	public boolean isFinished() {
		return !this.active;
	}	

}
