package jp.brivibex.game.lib.util;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {
	private static Context context;

	/**
	 * リソースを取得する
	 * @return リソース
	 */
	public static final Resources getResources(){
		// setContext must be called first, otherwise context is null and this throws
		// NullPointerException.
		return context.getResources();
	}

	/**
	 * 文字列リソースから文字を取得する
	 * @param id 数値IDで文字列リソースを指定する
	 * @return 文字列
	 */
	public static final String getString2( int id ){
		return context.getResources().getString( id );
	}

	/**
	 * 文字列リソースから文字を取得する
	 * @param name 名前で文字列リソースを指定する
	 * @return 文字列
	 */
	public static final String getStringByName( String name ){
		// getIdentifier returns 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		int id = context.getResources().getIdentifier( name, "string", context.getPackageName() );
		return context.getResources().getString( id );
	}

	/**
	 * コンテキストを設定する
	 * @param context2 コンテキスト
	 */
	public static final void setContext( Context context2 ){
		// The static field is replaced on each call.
		context = context2;
	}
}
