/*
 * Tracks of the group being built: those still open, and those closed with targets.
 */
package jp.brivibex.game.card.view;

import java.util.ArrayList;

class TrackQueue
{
	final TweenManager owner;
	public ArrayList pending;
	public ArrayList active;
	
	TrackQueue(TweenManager Owner)
	{
		owner=Owner;
	}
	
	public void clear()
	{
		pending=null;
		active=null;
	}
}
