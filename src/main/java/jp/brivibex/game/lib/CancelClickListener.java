/*
 * Negative button of the back-key exit dialog; its empty onClick lets the dialog close and play go
 * on.
 */
package jp.brivibex.game.lib;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	final MLibrary library;

	CancelClickListener(MLibrary library) {
		this.library = library;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
