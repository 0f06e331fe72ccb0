/*
 * Checks that TouchInput clamps a touch in the letterbox beside the scaled frame to the edge of
 * the game area.
 */
package jp.brivibex.game.lib.device;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import jp.brivibex.game.lib.graphics.DrawInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {

	@Test
	public void aTouchBesideTheScaledFrameStaysInTheGameArea() {
		// An 800x480 screen: the 720x480 frame at scale 1.5 leaves 40 pixels on either side.
		TouchInput.setDisplayInfo(new DrawInfo(40, 0, 720, 480, 1.5F));
		try {
			// x 790 lies past the frame's right edge at 40 + 720 = 760; (790 - 40) / 1.5 = 500,
			// which is clamped to 480.
			TouchInput.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 790, 240, 0));
			TouchInput.flush();
			assertEquals(480, TouchInput.getTouchX(), 0);
		} finally {
			// The display info and touch state are static, so both are restored for other tests.
			TouchInput.setDisplayInfo(new DrawInfo());
			TouchInput.reset();
		}
	}
}
