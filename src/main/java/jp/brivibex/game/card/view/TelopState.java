/*
 * Phases of the TelopView cycle: stopped, fading in, fading out and scrolling.
 */
package jp.brivibex.game.card.view;

/**
 * テロップの状態.
 */
enum TelopState {
	TIPS_STOP,
	TIPS_FADEIN,
	TIPS_FADEOUT,
	TIPS_TELOP,
}
