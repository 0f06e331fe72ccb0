/*
 * Constants for two land tutorial kinds: Place is 0 and Levelup is 1.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

public class LandTutorialId {
	public static final	int Place	= 0;
	public static final	int Levelup	= 1;
}
