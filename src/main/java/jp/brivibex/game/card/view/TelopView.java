/*
 * Scrolls queued text resources right to left inside a frame image, one step per drawRect call,
 * fading the frame in before each text and out after it. enqueueText queues resource names, and
 * loadNextText resolves the head into telopText. drawRect then drives a TelopState cycle that
 * moves on to the next name when a fade-out ends. setOrigin must be called first, since it places
 * the view, the clip and the text.
 */
package jp.brivibex.game.card.view;

import android.graphics.Color;
import android.graphics.Rect;

import com.quanenia.android.crystaldefenderslite.R;

import java.util.Vector;

import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.ObjectList;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.Image;
import jp.brivibex.game.lib.util.ResourceUtil;

/**
 * テロップ表示ビュー.
 */
public class TelopView extends CdView {
	private int originX;
	private int originY;
	private TelopState telopState = TelopState.TIPS_STOP;
	/**
	 * Holds the resource name of the text being shown; enqueueText checks it to skip duplicates.
	 */
	private String current;
	private String telopText = null;
	
	private boolean visible = false;
	
	private long showAtMillis = 0;
	private long hideDelayMillis = 0;
	
	private float alpha = 0;


	/**
	 * Gives the text start relative to originX; it begins at the frame width and drops by 2 on
	 * each drawn frame.
	 */
	private int cursorX = 0;
	private boolean textCashSetting = true;
	
	private ImageHolder frameImage = SpriteFactory.createSprite(R.drawable.telop_frame);
	private ObjectList textQueue = new ObjectList();
	
	

	/**
	 * テキストと画像のマークアップを分解して横に並べて描画する.
	 * @return 描画後の右端がまだ左端以上にある場合true
	 */
	private boolean drawSegments(Graphics g, String text, int x, int y) {
		Vector segments = new Vector();
		
		// 文字色変更を見つけるまでループ
		while(true) {
			// Handles one bracket pair per pass. For example, "ab[#FFFF0000:cd]ef" gives "ab" in
			// black, "cd" in the colour parsed from FFFF0000 as 32 bits, and "ef" in black.
			int s = text.indexOf("[");
			int e = text.indexOf("]", s);
			
			// []が無くなった場合終了
			if (s < 0 || e < 0) {
				break;
			}
			
			String copy = text.substring(0, s);
			String pre = text.substring(s+1, e);
			String post = text.substring(e+1);
			// The part before ':' picks the kind of tag, so every tag needs a ':'. A tag starting
			// with neither '#' nor 'img' is dropped along with its text.
			String[] tmp = pre.split(":");

			if (copy.length() > 0) {
				segments.add(new TextSegment(this, copy, null, Color.BLACK));
			}
			
			// 色指定が入っている場合はそのマークアップ内の文字列を色に合わせる
			if (tmp[0].startsWith("#")) {
				// 色指定した部分の表示をする
				segments.add(new TextSegment(this, tmp[1], null, (int) Long.parseLong(tmp[0].substring(1), 16)));
			} else if (tmp[0].startsWith("img")) {
				segments.add(new TextSegment(this, null, tmp[1], 0xFFFFFFFF));
			}
			
			text = post;
		}
		
		// 残ったテキストを文字列として追加
		segments.add(new TextSegment(this, text, null, Color.BLACK));

		// 描画処理
		{
			for (Object o : segments) {
				TextSegment s = (TextSegment)o;

				float width = 0;
				if (s.text != null) {
					this.setColor(g, s.color);
					
				    for (int i=0; i < s.text.length(); i++) {
				    	String part = s.text.substring(i, i+1);
				    	// Each character advances by its measured width plus 2 pixels and is drawn
				    	// only when it overlaps the clip horizontally.
				    	float partWidth = g.measureText(part) + 2.0f;
				    
				    	// テロップがクリップ域に入っている場合だけ描画する
						if (g.getClipBounds().left <= (x + width + partWidth) &&
								(x + width) <= g.getClipBounds().right) {
							this.drawText(g, part, (int)(x + width), y);
						}
						
						width += partWidth;
				    }
				} else if (s.imagePath != null) {
					Image image = new Image(s.imagePath, "drawable");
					// Images are always drawn, one pixel higher than text, and they advance by
					// their own width.
					g.drawImage(image, x, y-1);
					width = image.getWidth();
				}
				
				x += width;
			}
		}

		// 通常のフォントカラーに戻す
		this.setColor(g, 0xFFFFFFFF);
		
		// Returns false once the text's right end has passed originX, which tells drawRect to fade
		// out.
		return (this.originX <= x);
	}
	
	
	/**
	 * テロップを出すまでのキューからロード.
	 */
	private void loadNextText() {
		// A name waits in the queue until the fade-out clears telopText.
		if (this.telopText == null && (!this.textQueue.isEmpty())) {
			String next = (String)this.textQueue.itemAt(0);
			this.current = next;
			this.telopText = ResourceUtil.getStringByName(next);
			this.textQueue.items.remove(0);
		}
	}
	

	/**
	 * テロップ表示を開始する.
	 */
	public void show() {
		if (!this.visible) {
			this.telopState = TelopState.TIPS_FADEIN;
			this.visible = true;
			this.showAtMillis = 0;
			this.hideDelayMillis = 0;
			this.alpha = 0;
			this.cursorX = this.frameImage.size.width;
		}
	}
	
	
	/**
	 * くっつくオブジェクトの左上を示す.
	 */
	public void setOrigin(int x, int y) {
		super.initWithFrame(new Rect2(x, y, this.frameImage.size.width, this.frameImage.size.height));
		this.originX = x;
		this.originY = y;
	}
	
	
	/**
	 * テロップでキューに表示用の文字列を並べる.
	 * 登録済みか表示中の文字列は無視する.
	 */
	public void enqueueText(String textName) {
		if (this.textQueue.containsItem(textName) || (this.current != null && this.current.equals(textName))) {
			return;
		}
		this.textQueue.addItem(textName);
		this.loadNextText();

		// テロップ表示されている場合は
		if (this.isVisible() && this.telopState == TelopState.TIPS_STOP) {
			this.visible = false;
			this.show();
		}
	}
	
	

	/**
	 * テロップを1フレーム分流して描画する.
	 * @param g 描画先
	 * @param text 表示する文字列
	 * @return true..表示中, false..テロップが流れ終わった
	 */
	public boolean drawText3(Graphics g, String text) {
		boolean finished;
		float width;
		Rect beforeClip;
		int beforeFontSize;
		
		beforeClip = g.getClipBounds();
		beforeFontSize = this.getFontSize();
		g.save();
		g.clipToCanvas();
		// Clips to the inside of the frame: 2 pixels in from the left and 10 pixels narrower than
		// the frame.
		g.clipRect(this.originX + 2, this.originY, this.frameImage.size.width - 10, this.frameImage.size.height);

		boolean beforeCash = false;
		if (CdView.ENABLE_DRAW_TEXT_CASH) {
			beforeCash = g.isCashMode();
			g.setCashMode(this.textCashSetting);
		}
		

		this.setColor(g, Color.BLACK);
		this.setFontSize(g, 15);

		int x = this.originX + 0 + this.cursorX;
		int y = this.originY + 3;

		finished = drawSegments(g, text, x, y);

		if (CdView.ENABLE_DRAW_TEXT_CASH) {
			g.setCashMode(beforeCash);
		}

		this.setFontSize(g, beforeFontSize);

		this.setColor(g, 0xFFFFFFFF);
		g.clipRect(beforeClip.left, beforeClip.top, beforeClip.right - beforeClip.left, beforeClip.bottom - beforeClip.top);
		g.restore();
		
		width = 2;
		// With a 300-pixel frame, the text start reaches originX after 150 frames.
		this.cursorX -= width;
		
		return finished;
	}
	
	
	public void hide() {
		this.visible = false;
		this.telopState = TelopState.TIPS_STOP;
	}


	public boolean hasQueuedText() {
		return (this.textQueue.size() > 0);
	}
	
	public void clearQueue() {
		this.textQueue.items.clear();
	}


	public boolean isVisible() {
		return this.visible;
	}


	@Override
	public void drawRect(Graphics g, MatrixHolder info) {
		// Until showAtMillis passes and some text is queued or loaded, nothing is drawn and the
		// state does not advance.
		if (this.visible && this.showAtMillis <= System.currentTimeMillis() && (this.hasQueuedText() || this.telopText != null)) {
			
			switch (this.telopState) {
				case TIPS_FADEIN:
					// At 0.05 per frame, a fade takes about 20 frames.
					this.alpha += 0.05f;
					if (this.alpha >= 1) {
						this.alpha = 1;
						this.telopState = TelopState.TIPS_TELOP;
					}
					break;
	
				// フェードアウト
				case TIPS_FADEOUT:
					this.alpha -= 0.05f;
					if (this.alpha <= 0) {
						this.alpha = 0;
						this.telopState = TelopState.TIPS_STOP;
						this.showAtMillis = System.currentTimeMillis() + this.hideDelayMillis;
						this.current = null;
						this.telopText = null;
	
						// A waiting name restarts the cycle at once. Otherwise the view stays in
						// TIPS_STOP with visible still true, which is the case enqueueText
						// restarts.
						if (this.hasQueuedText()) {
							this.telopState = TelopState.TIPS_FADEIN;
							this.visible = true;
							this.cursorX = this.frameImage.size.width;
						} else {
							this.textQueue.items.clear();
						}
					}
					break;
				
				default:
					break;
			}
			
			if (this.telopState != TelopState.TIPS_STOP) {
				this.drawImageAlpha(g, this.frameImage, this.originX, this.originY, this.alpha);
				
				// テロップの表示
				if (this.telopState == TelopState.TIPS_TELOP) {
					this.loadNextText();
					if (this.drawText3(g, this.telopText) == false) {
						this.telopState = TelopState.TIPS_FADEOUT;
					}
				}
			}
		}
	}

}
