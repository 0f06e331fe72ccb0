/*
 * Holds global game parameters as static state shared by every scene: an int array indexed by the
 * PARAM_ constants, the shared fade effect, and layout and colour constants. m_fade stays null
 * until initParams runs. Version-dependent values are picked by SelectRevision from the
 * PARAM_GAMEVERSION slot.
 */
package jp.brivibex.game;

import android.graphics.Color;

import jp.brivibex.game.cd.core.FadeEffect;
import jp.brivibex.game.lib.AppLog;

public class GameParams extends GameUtil {

	public static FadeEffect m_fade;
	
		public static final int PARAM_GAMEVERSION = 0; // ゲームバージョン
		public static final int PARAM_GAMESTAGE = 1; // ゲーム進行度
		public static final int PARAM_NEXTSECTION = 2; // 遷移先の指定　リセット後「NEXTSECTION_NONE」
		public static final int PARAM_CONTINUE = 3; // コンティニュの有無
		public static final int PARAM_MAX = 4; // パラメータの数
	
	/**
	 * Slots start at 0, so until something sets them the version reads as GAMEVERSION_W1 and
	 * continue as CONTINUE_FALSE; initParams resets only PARAM_NEXTSECTION.
	 */
	public static int[] m_params = new int[PARAM_MAX]; // 条件変数
	
	public static final int GAMEVERSION_W1 = 0;
	public static final int GAMEVERSION_W2 = 1;
	public static final int GAMEVERSION_W3 = 2;
	public static final int GAMEVERSION_MAX = 3; // バージョン数
	
	public static final int GAMESTAGE_0 = 0; // ゲーム進行度ステージ０
	public static final int GAMESTAGE_1 = 1; // ゲーム進行度ステージ１
	public static final int GAMESTAGE_2 = 2; // ゲーム進行度ステージ２
	public static final int GAMESTAGE_3 = 3; // ゲーム進行度ステージ３
	public static final int GAMESTAGE_MAX = 4; // ゲーム進行度の数
	
	public static final int NEXTSECTION_NONE = 0; // 遷移先なし
	public static final int NEXTSECTION_TITLE = 1; // タイトル画面へ遷移
	public static final int NEXTSECTION_STAGE_SELECT = 2; // ゲーム進行度セレクト画面へ遷移
	public static final int NEXTSECTION_ERROR = 3; // エラー
	public static final int NEXTSECTION_GAME = 4; // ゲーム画面へ遷移
	
	public static final int CONTINUE_FALSE = 0;
	public static final int CONTINUE_TRUE = 1;
	
	
	// 指定したパラメータを取得する
	public static int getParams(int _param) {
		// No range check: an index outside 0 to PARAM_MAX-1 throws ArrayIndexOutOfBoundsException.
		return m_params[_param];
	}
	// 指定したパラメータを設定する
	public static void setParams(int _param, int _value) {
		m_params[_param] = _value;
	}
	
	// ゲームバージョンを取得
	public static int GetRevision(){
		return getParams(PARAM_GAMEVERSION);
	}
	
	// バージョンに応じて引数のどれかを返す
	public static Object SelectRevision(Object _w1, Object _w2, Object _w3){
		// For example, with PARAM_GAMEVERSION set to 1 the second argument is returned; any value
		// outside 0 to 2 logs an error and returns null, which callers must handle.
		Object ret = null;
		switch(GetRevision()){
		case GAMEVERSION_W1:
			ret = _w1;
			break;
			
		case GAMEVERSION_W2:
			ret = _w2;
			break;
			
		case GAMEVERSION_W3:
			ret = _w3;
			break;
			
		default:
			AppLog.log("appli error GameParams SelectRevision");
			break;
		}
		return ret;
	}
	
	public static void initParams() {
		globalsInit();

		// 条件変数の初期化
		setParams(PARAM_NEXTSECTION, NEXTSECTION_NONE);
		
		
		// フェードエフェクト生成
		m_fade = new FadeEffect();
	}
	
	// フェードのスピード
	public static final int FADE_SPEED = 17;
	
	public static final int LAND_BTN_BASE_CENTER_X = 51; // ボタンベースのセンターX座標
	public static final int LAND_BTN_BASE_CENTER_Y = 18; // ボタンベースのセンターY座標
	
	/**
	 * Color.rgb packs the components into an opaque ARGB int with alpha 255.
	 */
	public static final int LAND_BTN_BASE_COLOR_NORMAL = Color.rgb(102, 102, 102); // ボタンの通常色
	public static final int LAND_BTN_BASE_COLOR_HIGHLIGHTED = Color.rgb(112, 255, 255); // ボタンの選択色
	
	
}
