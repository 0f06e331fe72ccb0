/*
 * Checks that CardViewController keeps dispatching an event to the remaining views when one view
 * removes itself while handling that same event.
 */
package jp.brivibex.game.card.view;

import static org.junit.Assert.assertEquals;

import jp.brivibex.game.cd.event.GameEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardViewControllerTest {

	@Test
	public void aViewMayCloseItselfWhileAnEventIsDispatched() {
		CardViewController controller = new CardViewController();
		int[] seen = new int[1];
		// This view removes itself from inside its own handler during the dispatch.
		controller.addView(new CdView() {
			@Override
			public boolean createEvent(int type, GameEvent e) {
				controller.removeView(this);
				return true;
			}
		});
		CdView rest = new CdView() {
			@Override
			public boolean createEvent(int type, GameEvent e) {
				seen[0]++;
				return true;
			}
		};
		controller.addView(rest);
		// Added twice, so the count reaches 2 only if both entries still get the event after the
		// first view is gone.
		controller.addView(rest);

		controller.createEvent(1, new GameEvent(this));
		assertEquals(2, seen[0]);
	}
}
