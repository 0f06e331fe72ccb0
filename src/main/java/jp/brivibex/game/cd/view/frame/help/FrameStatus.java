/*
 * Two polls on a screen: whether it is finished, and a consumed click flag.
 */
package jp.brivibex.game.cd.view.frame.help;

public interface FrameStatus
{
	boolean isFinished();

	boolean consumeFullVersionClick();
}
