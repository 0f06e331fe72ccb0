/*
 * Shares one tutorial constant, UnitLowerBound, which evaluates to 48*3 = 144.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

public interface defCdTutorial {

	public final static int UnitLowerBound = 48*3;
}
