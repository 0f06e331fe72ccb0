package jp.brivibex.game.lib.util;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * @class DrawParams
 * DrawBuffer に描画する際の追加パラメータを格納するクラスです。
 * 文章や行列変換などの都合により定型メソッド以外で指定したい場合に使用します。
 * @see jp.brivibex.game.lib.util.DrawBuffer
 * @see jp.brivibex.game.lib.device.GraphicsManager#drawBufferExt(DrawBuffer buf)
 */
public class DrawParams {
	/** alpha値            */
	public int alpha;
	/** x 位置補正値       */
	public int offsetX;
	/** 幅（反転計算用）   */
	public int width;		
	/** 高さ（反転計算用） */
	public int height;
	/** フレーム位置       */
	public int frameIndex;	
	/** 反転描画フラグ     */
	public boolean flipped;
	/** 文字列             */
	public String text = null;
	/** 変換行列           */
	public Matrix transform = null;
	/** クリップ範囲       */
	public Rect clipRect = null;
}
