package jp.brivibex.game.lib.io;

import android.content.Context;

/**
 * @class FileContext
 * ファイルI/O（IS、OS）にコンテキストを提供するためのクラスです。
 */
public class FileContext {

	/**
	 * ファイル IO 用 Context
	 */
	private static Context context = null;
	
	/** 
	 * ファイル IO 用コンテキストをセットします
	 */
	public static final void setContext( Context c ){
		// The static field is overwritten on each call.
		context = c;
	}

}
