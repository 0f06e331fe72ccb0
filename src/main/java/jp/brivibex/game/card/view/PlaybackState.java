/*
 * Holds the playing group of tracks, its start time and its frame count.
 */
package jp.brivibex.game.card.view;

import java.util.ArrayList;

class PlaybackState
{
	final TweenManager owner;
	public ArrayList tracks;
	public long startTime;
	public int elapsed;
	
	PlaybackState(TweenManager Owner)
	{
		owner=Owner;
	}
}
