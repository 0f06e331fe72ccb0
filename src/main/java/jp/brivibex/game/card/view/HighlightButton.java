/*
 * Button that shows state 2 while pressed and while a move stays inside its bounds, and returns to
 * STATE_NOMAL otherwise. It still fires the base event codes, and because state 2 lacks the
 * STATE_NOMAL bit its title is drawn outlined.
 */
package jp.brivibex.game.card.view;

import android.graphics.Point;

import jp.brivibex.game.cd.event.GameEvent;

public class HighlightButton extends CdButton {

	@Override
	public void eventTouchCancel(GameEvent e) {
		this.setState(CdButton.STATE_NOMAL);
		super.eventTouchCancel(e);
	}

	@Override
	public void eventTouchDown(GameEvent e) {
		// 押下中
		this.setState(2);
		super.eventTouchDown(e);
	}

	@Override
	public void eventTouchMove(GameEvent e) {
		// The point is taken in superView coordinates because bounds are expressed there.
		Point p = e.toLocalPoint(this.superView);
		if (this.bounds.contains(p.x, p.y)) {
			this.setState(2);
		} else {
			this.setState(CdButton.STATE_NOMAL);
		}

		super.eventTouchMove(e);
	}

	@Override
	public void eventTouchUpInside(GameEvent e) {
		this.setState(CdButton.STATE_NOMAL);
		super.eventTouchUpInside(e);
	}

	@Override
	public void eventTouchUpOutside(GameEvent e) {
		this.setState(CdButton.STATE_NOMAL);
		super.eventTouchUpOutside(e);
	}

}
