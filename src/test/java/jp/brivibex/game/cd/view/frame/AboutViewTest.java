/*
 * Drives AboutView through a CardViewController, using OptionViewTest.tap for each touch, and
 * checks its back, emblem and official-page buttons. open attaches the view full screen and runs
 * six updates so the buttons are showing before any tap. Each click result is read through a
 * consume method that is expected to answer true once and false after that.
 */
package jp.brivibex.game.cd.view.frame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.brivibex.game.GameParams;
import jp.brivibex.game.GameSceneTest.Host;
import jp.brivibex.game.card.view.CardViewController;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.lib.io.FileStore;
import jp.brivibex.game.lib.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutViewTest {

	/** The activity, attached but not started, set up as MLibrary.onCreate and initContext do. */
	static void startHost() {
		// get() skips onCreate, so the resource and file helpers are pointed at the activity here,
		// and the shared save and parameter statics are reset.
		Host host = Robolectric.buildActivity(Host.class).get();
		ResourceUtil.setContext(host);
		FileStore.setLibrary(host);
		SaveData.resetDefaults();
		GameParams.initParams();
	}

	static CardViewController open(AboutView view) {
		startHost();
		view.initWithFrame(new Rect2(0, 0, 480, 320));
		CardViewController c = new CardViewController();
		c.addView(view);
		for (int i = 0; i < 6; i++) {
			c.update(); // fade in, then the buttons show
		}
		return c;
	}

	@Test
	public void backClosesIt() {
		AboutView view = new AboutView(true);
		CardViewController c = open(view);
		OptionViewTest.tap(c, 400, 290); // back 804
		// Back does not finish the view at once; it finishes within six further updates.
		assertFalse(view.isFinished());
		for (int i = 0; i < 6; i++) {
			c.update();
		}
		assertTrue(view.isFinished());
		// Leaving by back gives no store result.
		assertFalse(view.consumeFullVersionClick());
	}

	@Test
	public void emblemGivesTheStoreResultOnce() {
		AboutView view = new AboutView(false);
		CardViewController c = open(view);
		OptionViewTest.tap(c, 300, 240); // the emblem
		// Twelve updates after the tap before the result is read; the view must still be open
		// afterwards.
		for (int i = 0; i < 12; i++) {
			c.update();
		}
		assertTrue(view.consumeFullVersionClick());
		assertFalse(view.consumeFullVersionClick());
		assertFalse(view.isFinished());
	}

	@Test
	public void officialButtonGivesTheWebsiteResultOnce() {
		AboutView view = new AboutView(false);
		CardViewController c = open(view);
		OptionViewTest.tap(c, 300, 290); // official page 810
		// This result can be read straight after the tap, with no extra updates.
		assertTrue(view.consumeOfficialPageClicked());
		assertFalse(view.consumeOfficialPageClicked());
	}
}
