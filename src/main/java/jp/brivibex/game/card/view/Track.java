/*
 * One animation step: a curve type, a duration in milliseconds (200 by default), the views it
 * moves, and a callback for when it finishes.
 */
package jp.brivibex.game.card.view;

import java.util.ArrayList;

class Track
{
	final TweenManager owner;
	public String name;
	public Object argument;
	public int type;
	public int duration;
	public ArrayList targets;
	public StopCallback callback;
	
	Track(TweenManager Owner,String _name,Object _argument)
	{
		owner=Owner;
		
		duration=200;
		targets=new ArrayList();
		name=_name;
		argument=_argument;
	}
}
