/*
 * Static holder for the app context and one shared memory-info object; log takes a message and
 * discards it.
 */
package jp.brivibex.game.lib;

import android.app.ActivityManager;
import android.content.Context;

public final class AppLog {
	public static Context context;
	public static ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

	public static void setContext(Context context) {
		AppLog.context = context;
	}

	public static void log(String s) {
	}
}
