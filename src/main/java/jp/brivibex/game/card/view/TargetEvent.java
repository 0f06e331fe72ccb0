/*
 * Holds two ints; CdButton stores an image id in eventType and a state in viewTag.
 */
package jp.brivibex.game.card.view;

public class TargetEvent {
	public int eventType;
	public int viewTag;

	public TargetEvent(int imageId, int eventType) {
		this.eventType = imageId;
		this.viewTag = eventType;
	}
}
