/*
 * Builds a tree of rectangular views that draw themselves and their subviews, answer hit tests and
 * pass touch events down the tree. A view is placed by its bounds plus an optional matrix applied
 * about the bounds' centre, and calcTransform chains these up through superView so that draw and
 * getHitView work in root coordinates. draw, createEventAll and getHitView walk subViewList with a
 * cached size while flagged as iterating. Any addSubView or removeSubView made during the walk
 * goes to a copy, which replaces the list when the walk ends.
 */
package jp.brivibex.game.card.view;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;

import java.util.ArrayList;

import jp.brivibex.game.cd.core.MatrixCanvas;
import jp.brivibex.game.cd.core.PendingValue;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.event.GameEventDispatcher;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;

/**
 * ゲーム構造のアーキテクチャ用.
 * ビューとコントローラ-を兼用する.
 */
public class CdView extends GameEventDispatcher {

	/** アニメーションを管理するコントロール  */
	private static TweenManager m_animationController;


	/**
	 * The controller is static, so a single instance is shared by every view.
	 */
	public static TweenManager getAnimationController() {
		return m_animationController;
	}


	public static void setAnimationController(
			TweenManager animationController) {
		m_animationController = animationController;
	}
	
	

	/** 描画範囲(回転などさせないため) */
	public Rect2 bounds = new Rect2(0, 0, 0, 0);

	/** 中央の位置 */
	private Point center = new Point(0, 0);

	/** サブビュー */
	private ArrayList subViewList = new ArrayList();

	/** 所属しているスーパービュー */
	public CdView superView = null;

	/** 非表示の際に置く */
	public boolean hidden = false;

	/** 背景色 */
	public int backgroundColor = Color.argb(0, 0, 0, 0);

	/** 使用機能のON/OFF */
	public boolean enabled = true;

	/** TODO この機能はまだ全然対応してない */
	public boolean exclusiveTouch = false;

	/** サブビューのリストを反復処理しているか？ */
	private boolean subViewListIterating;

	/** 反復処理用の追加用仮バッファ */
	private ArrayList tempSubViewList;

	/** 描画ロード状態(強制的に描画させるか?) */
	public int drawLoadState = 2;

	/** マトリックス */
	private Matrix m_transform = new Matrix();

	/** 複数取得用ビュー取得用矩形 */
	private Rect2 m_createEventHitRect = new Rect2();

	/** 複数取得用ビューの座標取得用 */
	private Point m_getBasePoint = new Point();

	/** 複数取得用ビューのマトリックス取得用 */
	private float[] m_tempMatrixBuffer = new float[9];

	/** ドロー時の情報(default色、フィルター色、変形) */
	private MatrixHolder m_viewDrawInfo = new MatrixHolder();

	/**
	 * These scratch objects are reused on every call instead of being allocated; m_drawCGC is
	 * rebound to the current target on each draw.
	 */
	private Matrix m_calcTransformMatrix = new Matrix();

	private MatrixCanvas m_drawCGC = new MatrixCanvas(null, m_viewDrawInfo);

	private Matrix m_getHitViewMatrix = new Matrix();

	/**
	 * テキストキャッシュを使うかどうか
	 */
	private boolean enabledTextCash = true;


	/**
	 * 矩形変換.
	 * @param matrix マトリックス
	 */
	private void calcTransform(Matrix matrix) {
		// The result maps local coordinates to root coordinates: this view's local transform comes
		// first, then each ancestor's, nearest parent first, via postConcat.
		this.createLocalTransform(matrix);
		this.m_calcTransformMatrix.reset();
		Matrix tmpMatrix = this.m_calcTransformMatrix;
		for (
				CdView parent = this.superView;
				parent != null;
				parent = parent.superView) {
			parent.createLocalTransform(tmpMatrix);
			matrix.postConcat(tmpMatrix);
		}
	}


	private void createLocalTransform(Matrix toMatrix) {
		// Applies m_transform about the bounds' centre. For example, bounds (10, 20, 100, 50) with
		// an identity transform give translate(60, 45) pre-concatenated with translate(-50, -25),
		// a net shift of (10, 20).
		float tx			= bounds.width * -0.5f;
		float ty			= bounds.height * -0.5f;
		toMatrix.setTranslate(
				bounds.x + (bounds.width * 0.5f), bounds.y + (bounds.height * 0.5f));

		if (!this.m_transform.isIdentity()) {
			toMatrix.preConcat(this.m_transform);
		}

		toMatrix.preTranslate(tx, ty);
	}


	/**
	 * サブビューを反復処理用として新しく作る.
	 * @return 追加・削除に使うリスト
	 */
	private ArrayList getAddSubViewList() {
		// During a walk, changes go to a copy made on first use and swapped in when the walk ends,
		// so the loop's cached size and indices stay valid.
		if (this.subViewListIterating) {
			if (this.tempSubViewList == null) {
				this.tempSubViewList = new ArrayList(this.subViewList);
			}
			return this.tempSubViewList;
		} else {
			return this.subViewList;
		}
	}


	public CdView() {
	}


	/**
	 * サブビューの追加.
	 * @param v サブビュー
	 */
	public void addSubView(CdView v) {
		// This only sets superView and does not take v out of a previous parent's list; call
		// removeFromSuperView first when moving a view.
		v.superView = this;
		ArrayList list = this.getAddSubViewList();
		list.add(v);
	}


	/**
	 * イベント生成
	 */
	@Override
	public boolean createEvent(int type, GameEvent e) {
		switch (type) {
		// 選択イベント統一(102をタッチ位置で103か104に振り分ける)
		case 102:
			// The hit rectangle is this view's bounds shifted by the summed origins of its
			// ancestors. Matrices set through transform are not applied here.
			Point p = this.getBasePos();
			this.m_createEventHitRect.set(
					p.x + this.bounds.x,
					p.y + this.bounds.y,
					this.bounds.width,
					this.bounds.height);
			p = e.toLocalPoint(null);

			// たっち中
			if (this.m_createEventHitRect.contains(p.x, p.y)) {
				type = 103;
			}

			// タッチアウト
			else {
				type = 104;
			}
			break;
		}

		// Types other than 102 pass through unchanged.
		return super.createEvent(type, e);
	}


	/**
	 * 全イベント生成
	 * @param type イベント
	 * @param e ゲームイベント
	 */
	public void createEventAll(int type, GameEvent e) {
		// 自分のIDにも配信する
		this.createEvent(type, e);

		// サブビューにイベントを実行する
		this.subViewListIterating = true;

		// Delivery is depth first in list order. Subviews added during delivery are held in the
		// copy and only get events on a later call.
		int size = this.subViewList.size();
		for (int i=0; i < size; i++) {
			CdView v = (CdView)this.subViewList.get(i);

			if (v == null) {
				AppLog.log("appli error CdView createEventAll 001");
			} else {
				v.createEventAll(type, e);
			}
		}

		if (this.tempSubViewList != null) {
			this.subViewList = this.tempSubViewList;
			this.tempSubViewList = null;
		}

		this.subViewListIterating = false;
	}


	/** 強制的に再描画をしろ */
	public void setNeedsDisplay() {
	}


	/** 強制的に再描画をしろ */
	public void setNeedsDisplayInRect(Rect2 r) {
	}


	/**
	 * 描画.
	 * サブビューも一緒に描画してしまう.
	 */
	public void draw(Graphics g, MatrixHolder parentInfo) {
		// A hidden view skips its own drawing and its whole subtree.
		if (this.hidden) {
			return;
		}

		int size;
		boolean beforeCash = false;
		Graphics realGraphics = g;

		/*
		 * まず変形する
		 */
		MatrixHolder newInfo = this.m_viewDrawInfo;
		newInfo.reset();
		this.calcTransform(newInfo.matrix);
		if (g instanceof MatrixCanvas) {
			MatrixCanvas mc = (MatrixCanvas) g;
			// When g is a MatrixCanvas, the Graphics returned by resetPaint becomes the target for
			// the background fill, the cache mode and m_drawCGC.
			realGraphics = mc.resetPaint();
		}
		MatrixCanvas mc = this.m_drawCGC;
		mc.setup(realGraphics, newInfo);

		beforeCash = realGraphics.isCashMode();
		// Turning the cache off also covers every subview drawn below, because the old mode is
		// restored only after the subview loop.
		if (!this.enabledTextCash && beforeCash) {
			realGraphics.setCashMode(false);
		}

		/*
		 * 背景色をまず塗りつぶす
		 * ※色設定があったときのみ行う
		 */
		int alpha = Color.alpha(this.backgroundColor);
		// The default backgroundColor has alpha 0, so no fill is done unless a colour with alpha
		// is set.
		if (alpha > 0) {
			realGraphics.setColorWithAlpha(Color.red(this.backgroundColor),
					Color.green(this.backgroundColor),
					Color.blue(this.backgroundColor), alpha);
			realGraphics.fillRect(0, 0, this.bounds.width, this.bounds.height);
		}

		/*
		 * 描画
		 */
		int state = PendingValue.getPendingValue();
		// With the default drawLoadState of 2, a pending value of 1 skips this view's own content,
		// but its subviews are still drawn.
		if (state >= this.drawLoadState) {
			this.drawRect(mc, newInfo);

			// 変形リセット
			g.setMatrix(null);
		}

		/*
		 * サブビューの描画
		 */
		// サブビューのrect描画
		this.subViewListIterating = true;
		size = this.subViewList.size();

		// Later subviews paint over earlier ones; getHitView walks the list in reverse to match
		// that order.
		for (int i=0; i < size; i++) {
			CdView v = (CdView)this.subViewList.get(i);
			if (v == null) {
				AppLog.log("appli error CdView draw 001");
			} else {
				// Rectで描画をする
				v.draw(g, newInfo);
			}
		}

		realGraphics.setCashMode(beforeCash);

		if (this.tempSubViewList != null) {
			this.subViewList = this.tempSubViewList;
			this.tempSubViewList = null;
		}

		this.subViewListIterating = false;
	}


	/**
	 * 描画実体.
	 * オーバーライドで作成すること.
	 */
	public void drawRect(Graphics g, MatrixHolder info) {
	}


	/**
	 * 矩形の設定.
	 * @param frame 矩形
	 */
	public void frame(Rect2 frame) {
		this.bounds.width = frame.width;
		this.bounds.height = frame.height;
		this.bounds.x = frame.x;
		this.bounds.y = frame.y;

		// The halving uses integers: bounds (0, 0, 101, 51) give a centre of (50, 25).
		this.center.x = this.bounds.x + (this.bounds.width / 2);
		this.center.y = this.bounds.y + (this.bounds.height / 2);
	}


	/**
	 * ビュー用の基点取得.
	 * 初期はゼロ.
	 * @return 基点
	 */
	public Point getBasePos() {
		// Sums the bounds origins of all ancestors, excluding this view's own; a parent at x 10
		// under a root at x 5 gives 15. The returned Point is a field overwritten by the next
		// call, so copy it if it must be kept.
		this.m_getBasePoint.set(0, 0);
		Point p = this.m_getBasePoint;
		if (this.superView != null) {
			Point sp = this.superView.getBasePos();
			p.x += (this.superView.bounds.x + sp.x);
			p.y += (this.superView.bounds.y + sp.y);
		}
		return this.m_getBasePoint;
	}


	/**
	 * ヒットしたビューを返す
	 * @param p 位置
	 */
	public CdView getHitView(Point p) {
		boolean flag;
		CdView v = null;

		if (this.hidden) {
			return v;
		}

		// 一番上から順番にヒットチェクする
		this.subViewListIterating = true;
		int size = this.subViewList.size();

		if (size > 0) {
			// Starts from the subview drawn on top and stops at the first one that reports a hit.
			for (int i=size - 1; i >= 0; i--) {
				v = (CdView)this.subViewList.get(i);

				if (v == null) {
					AppLog.log("appli error CdView getHitView 001");
				} else {
					v = v.getHitView(p);
					if (v != null) {
						break;
					}
				}
			}

			/*
			 * 当たっていなかった場合
			 */
			flag = (v == null);
		} else {
			flag = true;
			v = null;
		}


		if (this.tempSubViewList != null) {
			this.subViewList = this.tempSubViewList;
			this.tempSubViewList = null;
		}

		this.subViewListIterating = false;

		// A subview hit is returned even when this view is disabled; enabled only decides whether
		// this view itself can be hit.
		if (this.enabled) {
			// サブビューに当たらなかった場合は自分自身を判定する
			if (flag) {
				// 自身の変形を取得する
				Matrix m = this.m_getHitViewMatrix;
				this.calcTransform(m);

				// マトリックス配列の操作
				if (m.invert(m)) {
					float[] matrix = this.m_tempMatrixBuffer;
					m.getValues(matrix);

					// Applies the inverse affine values to p and ignores perspective. With bounds
					// (10, 20, 100, 50), no matrix and no parent, (15, 25) maps to (5, 5), which
					// is inside; the right and bottom edges are excluded.
					float nx = ((matrix[0] * p.x) + (matrix[1] * p.y)) + matrix[2];
					float ny = ((matrix[3] * p.x) + (matrix[4] * p.y)) + matrix[5];
					if (0 <= nx && nx < this.bounds.width && 0 <= ny && ny < this.bounds.height) {
						v = this;
					}
				}
			}
		}

		return v;
	}


	/**
	 * フレームを初期化する.
	 * @param frame 矩形
	 */
	public void initWithFrame(Rect2 frame) {
		this.frame(frame);
	}


	/** 解法処理. */
	public void release() {
	}


	/**
	 * スーパービューから削除.
	 * サブビューとして追加されたビューを１つ削除する.
	 */
	public void removeFromSuperView() {
		if (this.superView != null) {
			this.superView.removeSubView(this);
			this.superView = null;
		}
	}


	/**
	 * 指定したビューをサブビューとして削除する.
	 * @param v ビュー
	 */
	public void removeSubView(CdView v) {
		ArrayList list = this.getAddSubViewList();
		// v.superView stays set here; removeFromSuperView is what clears it.
		list.remove(v);
	}


	/**
	 * テキストキャッシュを設定する
	 *
	 * @param enable 設定する値
	 * @param classType 対象クラス
	 * @param passed 既に対象が見つかっているか
	 */
	public void setEnabledTextCash(boolean enable, Class<?> classType, boolean passed) {
		// 親（スーパークラス）にテキストキャッシュを操作するかどうかのフラグを設定していく
		if (passed == true) {
			// 既に対象が見つかっている場合はそのまま設定する
			this.enabledTextCash = enable;
		} else {
			// Until a view of exactly classType is reached (subclasses do not count), views get
			// the inverse value; that view and its whole subtree get enable. Calling (false,
			// TelopView.class, false) on a root turns caching on elsewhere and off inside each
			// TelopView subtree. A null classType matches at once.
			if (classType != null && this.getClass() != classType) {
				// 対象クラスと自分のクラスが異なる場合は反転して設定する
				this.enabledTextCash = (enable == false);
			} else {
				this.enabledTextCash = enable;
				// 以降のサブビューにはそのまま設定する
				passed = true;
			}
		}

		int size = this.subViewList.size();
		for (int i=0; i < size; i++) {
			CdView v = (CdView)this.subViewList.get(i);
			if (v != null && v instanceof CdView) {
				v.setEnabledTextCash(enable, classType, passed);
			} else {
				AppLog.log("appli error CdView setEnabledTextCash 001");
			}
		}
	}


	/**
	 * マトリクス.
	 * @param matrix matrix data
	 */
	public void transform(Matrix matrix) {
		if (matrix != null) {
			// The values are copied, so later edits to the caller's matrix have no effect; null
			// resets to identity.
			this.m_transform.set(matrix);
		} else {
			this.m_transform.reset();
		}
	}


	/**
	 * マトリクス取得.
	 * @return matrix data
	 */
	public Matrix transform() {
		// Returns a copy, so editing it moves nothing until it is passed back to
		// transform(Matrix).
		return new Matrix(this.m_transform);
	}
}
