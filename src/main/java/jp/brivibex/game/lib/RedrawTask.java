/*
 * Posted to the UI thread by the game loop; it invalidates the view to request a new frame, and
 * does nothing while view is null.
 */
package jp.brivibex.game.lib;

class RedrawTask implements Runnable {
	final MLibrary library;

	RedrawTask(MLibrary library) {
		this.library = library;
	}

	@Override
	public void run() {
		if (library.view != null)
			library.view.invalidate();
	}
}
