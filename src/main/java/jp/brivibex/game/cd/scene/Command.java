/*
 * Plain holder for a command's type, data object and extra integer, defaulting to 0 or null.
 */
package jp.brivibex.game.cd.scene;

// 命令(管理)クラス
public class Command {
	public int     type = 0;
	public Object  data = null;
	public int     extra = 0;
}
