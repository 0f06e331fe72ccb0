/*
 * Holds matrix and bounds arrays; a null array leaves that property unanimated.
 */
package jp.brivibex.game.card.view;

class ValueSet
{
	final TweenManager owner;
	public float[] matrixValues;
	public float[] boundsValues;
	
	ValueSet(TweenManager Owner)
	{
		owner=Owner;
	}
}
