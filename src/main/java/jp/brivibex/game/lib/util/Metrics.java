/*
 * A plain holder of five integer measurements with no behaviour.
 */
package jp.brivibex.game.lib.util;

/**
 * @class Metrics
 * 文字描画サイズを計測するクラスです。
 */
public class Metrics {
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int extra;
}
