/*
 * Mutable holder for three integer coordinates x, y and z.
 */
package jp.brivibex.game.cd.battle;

public class Position {

	public int x;
	public int y;
	public int z;
	
}
