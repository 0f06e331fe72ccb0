/*
 * Negative button of the unlicensed dialog built in onCreateDialog; a tap ends the app through the
 * library's exitApp.
 */
package jp.brivibex.game.lib;

import android.content.DialogInterface;

class ExitDialogListener implements android.content.DialogInterface.OnClickListener {
	final MLibrary library;

	ExitDialogListener(MLibrary library) {
		this.library = library;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		library.exitApp();
	}
}
