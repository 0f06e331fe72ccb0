package jp.brivibex.game.lib.context;

import android.content.Context;

/**
 * @class AppContext
 * <p>Android の Context を保持する ため の クラスです。</p>
 */
public class AppContext {
	/** 保持している Context */
	private static Context context = null;

	/**
	 * @fn public static void setContext(Context c)
	 * 保持している Context を設定します。
	 */
	public static void setContext(Context c) {
		// The field is static, so this Context is shared by every caller and each call replaces
		// the previous one.
		context = c;
	}
}
