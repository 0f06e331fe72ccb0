/*
 * Int constants for the three steps that LevelupTutorialView moves through, in order: finger
 * moving, finger at the target, and level-up view shown.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

public class LevelupTutorialState {
	// values of LevelupTutorialView.m_state
	public static final int MoveCursor		= 0;
	public static final int UpCursor		= 1;
	public static final int ShowLevelupView	= 2;
}
