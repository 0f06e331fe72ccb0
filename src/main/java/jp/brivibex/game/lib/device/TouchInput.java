/*
 * Turns raw touch events into per-frame touch state in game units. onTouchEvent records flag bits
 * and the latest clamped position. flush, called once per game frame, publishes them to
 * lastTouchFlags and touchState, which the query methods read until the next flush.
 */
package jp.brivibex.game.lib.device;

import android.graphics.Rect;
import android.view.MotionEvent;

import jp.brivibex.game.lib.graphics.DrawInfo;

public class TouchInput {

	// flag bits: 0x100 pressed, 0x200 held, 0x400 cancelled, 0x800 released
	private static int touchFlags;
	private static int touchCount;
	private static float[] pendingTouch = new float[3];
	private static float[] touchState = new float[3];
	private static int lastTouchFlags;
	private static DrawInfo displayInfo = new DrawInfo();
	private static Rect displayRect = new Rect();

	public static void reset() {
		touchFlags = 0;
		touchCount = 0;
	}

	/**
	 * Stores the area used for mapping and keeps the same area in device pixels in displayRect.
	 */
	public static void setDisplayInfo(DrawInfo displayInfo) {
		TouchInput.displayInfo = displayInfo;
		TouchInput.displayRect.set(displayInfo.getOriginX(),
				displayInfo.getOriginY(), displayInfo.getOriginX()
						+ displayInfo.getWidth(), displayInfo.getOriginY()
						+ displayInfo.getHeight());
	}

	public static final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down sets both pressed and held; cancel replaces every other bit.
			touchFlags |= 0x300;
			break;
		case MotionEvent.ACTION_UP:
			touchFlags |= 0x800;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchFlags = 0x400;
			break;
		}

		final float s = displayInfo.getScale();
		final int w = (int) (displayInfo.getWidth() / s);
		final int h = (int) (displayInfo.getHeight() / s);

		// Maps device pixels to game units: with origin 40 and scale 1.5, an x of 400 becomes
		// (400-40)/1.5 = 240.
		int x = (int) ((event.getX() - displayInfo.getOriginX()) / s);
		int y = (int) ((event.getY() - displayInfo.getOriginY()) / s);
		if (x < 0) {
			x = 0;
		}
		// Clamped against the game width in game units.
		if (w < x) {
			x = w;
		}
		if (y < 0) {
			y = 0;
		}
		if (h < y) {
			y = h;
		}
		// Only the latest event's position and time are kept; earlier moves in the same frame are
		// overwritten.
		pendingTouch[0] = x;
		pendingTouch[1] = y;
		pendingTouch[2] = event.getEventTime();
		touchCount++;

		return false;
	}

	public static final void flush() {
		// The snapshot is taken first because isTouchReleased reads it to decide how touchFlags is
		// cleared.
		lastTouchFlags = touchFlags & 0xf00;
		if (isTouchReleased()) {
			touchFlags = 0;
		} else {
			// This clears pressed, cancelled, released and bit 0x001 but keeps held. After a down,
			// one flush reports 0x300 and later flushes report 0x200 until a release.
			touchFlags &= ~0xd01;
		}
		for (int i = 0; i < pendingTouch.length; i++) {
			touchState[i] = pendingTouch[i];
		}

		touchCount = 0;
	}

	public static final boolean isTouchDown() {
		return (lastTouchFlags & 0x100) != 0;
	}

	public static final boolean isTouchDragged() {
		return (lastTouchFlags & 0x200) != 0;
	}

	public static final boolean isTouchReleased() {
		return (lastTouchFlags & 0xc00) != 0;
	}

	public static final float getTouchX() {
		return touchState[0];

	}

	public static final float getTouchY() {
		return touchState[1];

	}
}
