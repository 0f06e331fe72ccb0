/*
 * Canvas view that the activity installs as its content; each drawFrame call it receives is passed
 * to the activity's onGameEvent with the same Graphics.
 */
package jp.brivibex.game.lib;

import android.content.Context;

import jp.brivibex.game.lib.graphics.GameCanvas;
import jp.brivibex.game.lib.graphics.Graphics;

class GameView extends GameCanvas {
	final MLibrary library;

	GameView(MLibrary library, Context context) {
		super(context);
		this.library = library;
	}

	@Override
	public void drawFrame(Graphics g) {
		library.onGameEvent(g);
	}
}
