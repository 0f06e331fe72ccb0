/*
 * Drives the system vibrator from a frame counter. startVibration arms it. Each tickVibration,
 * once per game frame, lowers the count, renews a one-second vibration while the count stays
 * positive and cancels at zero.
 */
package jp.brivibex.game.lib.device;

import android.os.Vibrator;

import jp.brivibex.game.lib.MLibrary;

public class Vibration {
	private static int vibrationCount;
	private static boolean vibrating;
	private static Object activity;

	public Vibration() {
	}

	public static final void stopVibration() {
		// Failures such as an unset activity are swallowed, and the state is still reset.
		try {
			Vibrator v = (Vibrator) ((MLibrary) activity)
					.getSystemService("vibrator");
			v.cancel();
		} catch (Exception e) {
		}
		vibrating = false;
		vibrationCount = 0;
	}

	public static final void startVibration(int millis) {
		vibrationCount = millis;
		vibrating = true;
	}

	public static final void setActivity(Object activity) {
		Vibration.activity = activity;
		vibrating = false;
		vibrationCount = 0;
	}

	public static final void tickVibration() {
		if (vibrating) {
			vibrationCount--;
			if (vibrationCount > 0) {
				try {
					Vibrator v = (Vibrator) ((MLibrary) activity)
							.getSystemService("vibrator");
					v.vibrate(1000);
				} catch (Exception e) {
				}
			} else {
				// With startVibration(3), the first two ticks vibrate and the third stops.
				stopVibration();
			}
		} else if (0 < vibrationCount) {
			// A positive count left without the vibrating flag is cancelled and cleared.
			stopVibration();
		}
	}
}
