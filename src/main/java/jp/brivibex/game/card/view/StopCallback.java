/*
 * Receives a track's name, whether it ended, and its argument.
 */
package jp.brivibex.game.card.view;

public interface StopCallback
{
	void stopCallback(String s,boolean flag,Object obj);
}
