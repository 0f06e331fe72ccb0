/*
 * Builds tappable buttons over a Rect2 region. Each factory creates the button, sets its frame,
 * gives it two images through attachSlots, and registers target/action pairs against numeric event
 * codes. createPlayerView returns a plain CdButton. The other two return a HighlightButton, which
 * attachSlots accepts as a CdButton.
 */
package jp.brivibex.game.cd.resource;

import jp.brivibex.game.card.view.CdButton;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.HighlightButton;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.TextIds;

public class ViewFactory extends TextIds {

	public ViewFactory() {
	}

	public static CdButton createPlayerView(Rect2 region, int state_1, int state_2, CdView target, int action) {
		CdButton uibuttonview = new CdButton();
		uibuttonview.initWithFrame(region);
		attachSlots(uibuttonview, state_1, state_2);
		uibuttonview.addTarget(target, action, 103);
		return uibuttonview;
	}

	public static HighlightButton createDoublePlayerView(Rect2 region, int state_1, int state_2, CdView target, int action_1, int action_2) {
		HighlightButton highlightbuttonview = new HighlightButton();
		highlightbuttonview.initWithFrame(region);
		attachSlots(highlightbuttonview, state_1, state_2);
		// The double view binds action_1 to code 101 only, and binds action_2 to both 103 and 104,
		// so the same action fires for either of those two codes.
		highlightbuttonview.addTarget(target, action_1, 101);
		highlightbuttonview.addTarget(target, action_2, 103);
		highlightbuttonview.addTarget(target, action_2, 104);
		return highlightbuttonview;
	}

	/**
	 * Image slot_1 is set for states 1 and 4, and slot_2 for states 2 and 6. Each
	 * setStateImageFrom call gets its own createSprite result, so every button holds four separate
	 * ImageHolder objects even though there are only two resource ids.
	 */
	public static void attachSlots(CdButton button, int slot_1, int slot_2) {
		button.setStateImageFrom(SpriteFactory.createSprite(slot_1), 1);
		button.setStateImageFrom(SpriteFactory.createSprite(slot_2), 2);
		button.setStateImageFrom(SpriteFactory.createSprite(slot_1), 4);
		button.setStateImageFrom(SpriteFactory.createSprite(slot_2), 6);
	}

	public static HighlightButton createSingleView(Rect2 region, int state_1, int state_2, CdView target, int action) {
		HighlightButton highlightbuttonview = new HighlightButton();
		highlightbuttonview.initWithFrame(region);
		attachSlots(highlightbuttonview, state_1, state_2);
		highlightbuttonview.addTarget(target, action, 103);
		return highlightbuttonview;
	}
}
