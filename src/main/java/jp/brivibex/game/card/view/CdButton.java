/*
 * Touchable view that relays its touch callbacks as numbered event codes to registered target
 * views, and draws a per-state image with an optional multi-line title. addTarget fills parallel
 * target arrays, and fireEvent scans them on each callback. setStateImage keeps one image per
 * state. drawRect picks the current state's image, falling back to the STATE_NOMAL one, and the
 * STATE_NOMAL bit decides whether the title is drawn plain or outlined.
 */
package jp.brivibex.game.card.view;

import android.graphics.Color;

import java.util.ArrayList;

import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;

/**
 * ボタン.
 */
public class CdButton extends CdView {

	// 101..down, 103..up inside, 104..up outside, 105..cancel, 106..move
	@Override
	public void eventTouchCancel(GameEvent e) {
		// The callbacks only relay their code to fireEvent, so subclasses that override them
		// should call super to keep targets notified.
		this.fireEvent(105, e);
	}

	@Override
	public void eventTouchDown(GameEvent e) {
		this.fireEvent(101, e);
	}

	@Override
	public void eventTouchMove(GameEvent e) {
		this.fireEvent(106, e);
	}

	@Override
	public void eventTouchUpInside(GameEvent e) {
		this.fireEvent(103, e);
	}

	@Override
	public void eventTouchUpOutside(GameEvent e) {
		this.fireEvent(104, e);
	}


	// ターゲット一覧
	private CdView[] targets = new CdView[MAX_TARGET];
	/**
	 * These are three parallel arrays: index i across them is one registration, and only slots
	 * below targetCount are live.
	 */
	private int[] targetTags = new int[MAX_TARGET];
	private int[] targetEvents = new int[MAX_TARGET];
	// ターゲット数
	private int targetCount = 0;
	// 現在の状態
	private int state = STATE_NOMAL;

	private int textColor = Color.BLACK;
	private int highlightColor = Color.WHITE;
	private String title = null;

	private int textX = 0;
	private int textY = 0;
	private int fontSize = 12;
	private int imageX = 0;
	private int imageY = 0;

	/**
	 * Entries are TargetEvent objects used as pairs, with the image id in eventType and the button
	 * state in viewTag.
	 */
	private ArrayList states = new ArrayList();



	private int findTarget (CdView view, int viewTag, int eventType) {
		int i;
		for (i=0; i < targetCount; i++) {
			if (targetEvents[i] == eventType && targetTags[i] == viewTag && targets[i] == view) {
				return i;
			}
		}

		return -1;
	}


	/** 状態に合った画像を探す */
	public int findState (int state) {
		int i = 0;
		int size = this.states.size();
		for (i=0; i < size; i++) {
			if (state == ((TargetEvent)this.states.get(i)).viewTag) {
				return i;
			}
		}
		return -1;
	}


	/** 状態に応じた画像をセットする */
	public void setStateImage (int imageId, int state) {
		TargetEvent targetEvent = null;
		int ret = this.findState(state);
		// 見つからない場合
		if (ret < 0) {
			targetEvent = new TargetEvent(imageId, state);

			// リストに追加
			this.states.add(targetEvent);
			return;
		}
		// An existing state keeps its slot; only its image id is replaced.
		targetEvent = (TargetEvent)this.states.get(ret);
		targetEvent.eventType = imageId;
		this.states.set(ret, targetEvent);
	}


	/** イベントを発行する */
	public void fireEvent (int eventType, GameEvent e) {
		int i;
		for (i=0; i < this.targetCount; i++) {
			if (this.targetEvents[i] == eventType) {
				// The target's tag, not this event code, becomes the event type. A tag of 102 is
				// therefore turned into 103 or 104 by CdView.createEvent, according to where the
				// touch lies in that target.
				this.targets[i].createEvent(this.targetTags[i], e);
			}
		}
	}


	/** ボタンに名前をつける(表示文字列) */
	public void setTitle (String title) {
		this.title = new String(title);
	}

	/** 状態に応じた画像をセットする */
	public void setStateImageFrom(ImageHolder image, int state) {
		this.setStateImage(image.imageId, state);
	}


	/** ボタンを押した場合に反応する場所を追加する */
	public void addTarget (CdView view, int viewTag, int eventType) {
		// すでに登録済みならスルーする
		if (this.findTarget(view, viewTag, eventType) >= 0) {
			return;
		}

		// 超えた場合
		if (MAX_TARGET <= this.targetCount) {
			// A seventeenth registration is logged and dropped.
			AppLog.log("appli error CdButton addTarget");
			return;
		}

		this.targets[this.targetCount] = view;
		this.targetTags[this.targetCount] = viewTag;
		this.targetEvents[this.targetCount] = eventType;
		++this.targetCount;
	}


	/** セットでボタンの状態を変える	 */
	public void setState (int state) {
		this.state = state;
	}

	public void setHighlight(int color1, int color2) {
		textColor = color1;
		highlightColor =  color2;
	}


	/** ターゲットを削除する */
	public void removeTarget (CdView view, int viewTag, int eventType) {
		int ret;

		while (true) {
			ret = this.findTarget(view, viewTag, eventType);

			// 削除するものが無くなったので抜ける
			if (ret < 0) {
				return;
			}

			// 配列も前に詰める
			this.targetCount--;

			// Later entries shift one slot left. With 3 targets and ret 0, slots 1 and 2 move to 0
			// and 1, then slot 2 is cleared so no stale view stays referenced.
			for (int i=ret; i < this.targetCount; i++) {
				this.targetEvents[i] = this.targetEvents[i+1];
				this.targetTags[i] = this.targetTags[i+1];
				this.targets[i] = this.targets[i+1];
			}

			this.targetEvents[this.targetCount] = 0;
			this.targetTags[this.targetCount] = 0;
			this.targets[this.targetCount] = null;
		}
	}


	public void setFontSize2(int size) {
		this.fontSize = size;
	}


	public void setTextOffset(int x, int y) {
		this.textX = x;
		this.textY = y;
	}


	@Override
	public void drawRect(Graphics g, MatrixHolder info) {
		super.drawRect(g, info);

		// When there is no image for the current state or for STATE_NOMAL, nothing is drawn, not
		// even the title.
		int state = this.findState(this.state);

		// 無い場合
		if (state < 0) {
			state = this.findState(STATE_NOMAL);
		}

		if (state >= 0) {
			this.drawImage(g, ((TargetEvent)this.states.get(state)).eventType, this.imageX, this.imageY);

			if (this.title != null) {
				int beforesize = this.getFontSize();
				this.setFontSize(g, this.fontSize);

				String[] titles;
				// Each line sits fontSize pixels below the last; with fontSize 12 the third line
				// is at textY + 24.
				if (this.title.indexOf("\n") != -1) {
					titles = this.title.split("\\n");
				} else {
					String[] tmp = {this.title};
					titles = tmp;
				}

				// States with the STATE_NOMAL bit draw plain textColor text. Other states, such as
				// 2, draw highlightColor text over a black one-pixel outline.
				if ((this.state & STATE_NOMAL) != 0) {
					this.setColor(g, this.textColor);
					for (int i=0; i < titles.length; i++) {
						this.drawString(g, titles[i],
								this.textX, this.textY + this.fontSize * i,
								68);
					}
				} else {
					// 縁取りしてから文字を描く
					for (int i=0; i < titles.length; i++) {
						int y = this.textY + this.fontSize * i;
						g.setRgb(0, 0, 0);
						this.drawString(g, titles[i], this.textX + 1, y, 68);
						this.drawString(g, titles[i], this.textX - 1, y, 68);
						this.drawString(g, titles[i], this.textX, y + 1, 68);
						this.drawString(g, titles[i], this.textX, y - 1, 68);
						this.setColor(g, this.highlightColor);
						this.drawString(g, titles[i], this.textX, y, 68);
					}
				}
				this.setFontSize(g, beforesize);
			}
		}
	}


	//--------------------------------------------------
	// 状態
	public final static int STATE_NOMAL = 1 << 0;
	//--------------------------------------------------
	// 最大対象数
	private final static int MAX_TARGET = 16;
}
