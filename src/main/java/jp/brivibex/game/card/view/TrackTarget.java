/*
 * Pairs one view with the values it starts from and the values it moves toward within a track.
 */
package jp.brivibex.game.card.view;

class TrackTarget
{
	final TweenManager owner;
	public CdView target;
	public ValueSet startValues;
	public ValueSet endValues;
	
	TrackTarget(TweenManager Owner)
	{
		owner=Owner;
		startValues=new ValueSet(owner);
		endValues=new ValueSet(owner);
	}
}
