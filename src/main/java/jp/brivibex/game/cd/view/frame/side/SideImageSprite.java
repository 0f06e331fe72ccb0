/*
 * Pairs a target id, which picks the sprite's image, with the PointMover that places it on the
 * left panel; copyFrom copies both.
 */
package jp.brivibex.game.cd.view.frame.side;

import jp.brivibex.game.cd.core.TextIds;

public class SideImageSprite extends TextIds {
	public int index;
	public PointMover mover;

	public SideImageSprite() {
		mover = new PointMover(0, 0);
	}
	public void clear() {
		mover.clearPoints();
	}
	public void moveTo(int index, float x, float y) {
		this.index = index;
		mover.placeAt(x, y);
	}
	public void copyFrom(SideImageSprite other) {
		this.index = other.index;
		this.mover.copyFrom(other.mover);
	}
}
