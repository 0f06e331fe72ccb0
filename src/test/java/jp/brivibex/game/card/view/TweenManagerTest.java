/*
 * Checks that a bounds target in a TweenManager track moves a view from its starting frame to the
 * target rectangle over the track's duration.
 */
package jp.brivibex.game.card.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.brivibex.game.cd.core.Rect2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TweenManagerTest {

	@Test
	public void boundsTargetMovesTheViewToTheTargetBounds() {
		CdView view = new CdView();
		view.initWithFrame(new Rect2(80, 320, 320, 52));
		TweenManager animator = new TweenManager();
		animator.beginTrack("slide", Integer.valueOf(1));
		animator.setDuration(0.3F);
		animator.putBoundsTarget(view, new Rect2(80, 266, 300, 40));
		animator.endTrack();

		animator.update(1);
		animator.update(2);
		// After two updates y must lie strictly between the start 320 and the target 266, so the
		// move is gradual, not a jump.
		assertTrue(view.bounds.y < 320 && view.bounds.y > 266);
		animator.update(3);
		animator.update(4);

		// After four updates every bound equals the target, including the width 320 to 300 and the
		// height 52 to 40.
		assertEquals(80, view.bounds.x);
		assertEquals(266, view.bounds.y);
		assertEquals(300, view.bounds.width);
		assertEquals(40, view.bounds.height);
	}
}
