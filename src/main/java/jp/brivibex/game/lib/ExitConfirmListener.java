/*
 * Positive button of the back-key exit dialog: a tap calls the library's exitApp, which stops the
 * game thread and the process.
 */
package jp.brivibex.game.lib;

import android.content.DialogInterface;

class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MLibrary library;

	ExitConfirmListener(MLibrary library) {
		this.library = library;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		library.exitApp();
	}
}
