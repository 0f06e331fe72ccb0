package jp.brivibex.game.cd.view.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import jp.brivibex.game.card.view.CardViewController;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.lib.device.TouchInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionViewTest {

	/** One tap as the game thread sees it: down, then release, a flush and an update each frame. */
	static void tap(CardViewController c, int x, int y) {
		TouchInput.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		TouchInput.flush();
		c.update();
		TouchInput.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		for (int i = 0; i < 2; i++) {
			TouchInput.flush();
			c.update();
		}
	}

	@Test
	public void optionsAreSavedAndReadBack() {
		AboutViewTest.startHost();
		OptionView view = new OptionView();
		view.initWithFrame(new Rect2(0, 0, 480, 320));
		CardViewController c = new CardViewController();
		c.addView(view);

		tap(c, 355, 60);  // volume bar 801, halfway: 50
		tap(c, 400, 120); // BGM off 806
		tap(c, 400, 175); // SE off 807
		tap(c, 400, 230); // vibration off 808
		tap(c, 400, 285); // tips off 812
		tap(c, 90, 290);  // back 804
		for (int i = 0; i < 6; i++) {
			c.update();
		}
		assertTrue(view.isFinished());

		SaveData.resetDefaults();
		assertTrue(SaveData.load());
		assertArrayEquals(new byte[] { 50, 0, 0, 0, 0 }, SaveData.settings);
	}
}
