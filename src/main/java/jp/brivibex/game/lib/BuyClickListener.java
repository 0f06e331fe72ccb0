package jp.brivibex.game.lib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Buy button of the unlicensed dialog; opens this app's store page.
 */
class BuyClickListener implements android.content.DialogInterface.OnClickListener {
	final MLibrary library;

	BuyClickListener(MLibrary library) {
		this.library = library;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + library.getPackageName()));
		library.startActivity(intent);
	}
}
