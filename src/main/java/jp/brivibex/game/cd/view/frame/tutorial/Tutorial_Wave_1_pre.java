/*
 * Shows a three-page message tutorial that taps move through. start opens page 1 with a
 * downward-bouncing arrow and sets m_step to 1. Each tap, unless suspended, shows page 2 with the
 * arrow moved right, then page 3 with the arrow replaced by a circle, then closes. Closing shrinks
 * the text over 0.2 s, and stopCallback raises event 511 when that animation ends.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.graphics.Graphics;

public class Tutorial_Wave_1_pre extends PositionedView implements
		StopCallback {
	/**
	 * Handed back to stopCallback as its param; only END_TUTORIAL is acted on.
	 */
	private static final int ANIMATION_EVENT_ID_START_MESSAGE_BOX = 0;
	private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 1;
	public int m_stageNo;
	/**
	 * 0 before start, then 1 to 3 for the page shown; touchesEnded uses it to pick the next page.
	 */
	public int m_step = 0;
	public TutorialTextView m_textView = null;
	public TutorialArrowView m_arrowView = null;
	public TutorialCircleView m_circleView = null;
	public boolean m_closeable;
	public boolean m_isSuspend;

	/**
	 * Only the text view shrinks; eventEndTutorial then detaches all three child views.
	 */
	public void close() {
		CdView.getAnimationController().beginTrack(null,
				new Integer(ANIMATION_EVENT_ID_END_TUTORIAL));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);

		Matrix mtx = new Matrix();
		mtx.setScale(0.0f, 0.0f);
		CdView.getAnimationController().putMatrixTarget(m_textView, mtx);

		CdView.getAnimationController().endTrack();
	}

	@Override
	public void drawRect(Graphics g, MatrixHolder parentMatrix) {
	}

	@Override
	public void eventEndTutorial(GameEvent e) {
		m_textView.removeFromSuperView();
		m_arrowView.removeFromSuperView();
		m_circleView.removeFromSuperView();

		superView.performSelector(511);
	}

	@Override
	public void eventEnterFrame(GameEvent e) {
		super.eventEnterFrame(e);
	}

	@Override
	public void eventTouchUpInside(GameEvent e) {
		touchesEnded();
	}

	@Override
	public void eventTouchUpOutside(GameEvent e) {
		touchesEnded();
	}

	@Override
	public void initWithFrame(Rect2 bounds) {
		super.initWithFrame(bounds);
		backgroundColor = Color.argb(0, 0, 0, 0);

		m_textView = new TutorialTextView();
		m_arrowView = new TutorialArrowView();
		m_circleView = new TutorialCircleView();
		m_closeable = false;
		m_isSuspend = false;
	}

	@Override
	public void release() {
		m_textView.release();
		super.release();
	}

	@Override
	public void resume() {
		m_isSuspend = false;
	}

	@Override
	public void setStageNo(int stageNo) {
		m_stageNo = stageNo;
	}

	/**
	 * The circle is set up and given an animation target here, but it is only added to the view at
	 * step 2's tap.
	 */
	@Override
	public void start() {
		m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80),
				R.string.Tutorial_Wave_1_pre_1);

		m_arrowView.initWithFrame(new Rect2(88, -20, 48, 48), 0, 20,
				TutorialArrowView.ArrowMoveDir.ArrowDown);
		m_circleView.initWithFrame(new Rect2(77, 283, 48, 48), 9.0f, 3.0f,
				1.5f, 0.5f);
		addSubView(m_textView);
		addSubView(m_arrowView);

		Matrix mtx = new Matrix();
		mtx.setScale(0.0f, 0.0f);
		m_textView.transform(mtx);

		CdView.getAnimationController().beginTrack(null,
				new Integer(ANIMATION_EVENT_ID_START_MESSAGE_BOX));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);

		mtx.setScale(1.0f, 1.0f);
		CdView.getAnimationController().putMatrixTarget(m_textView, mtx);
		CdView.getAnimationController().putMatrixTarget(m_arrowView, mtx);
		CdView.getAnimationController().putMatrixTarget(m_circleView, mtx);

		CdView.getAnimationController().endTrack();

		// Closeable right away, so a tap during the opening animation already advances the page.
		m_step++;
		m_closeable = true;
	}

	@Override
	public void stopCallback(String stopId, boolean interrupted, Object param) {
		if (param != null) {
			int id = ((Integer) param).intValue();
			switch (id) {
			case ANIMATION_EVENT_ID_END_TUTORIAL:
				createEvent(511, new GameEvent(this));
				break;
			}
		}
	}

	@Override
	public void suspend() {
		m_isSuspend = true;
	}

	/**
	 * Each page re-initialises the same text view with the next resource, which also re-reads the
	 * width adjust.
	 */
	public void touchesEnded() {
		if (m_isSuspend != false) {
			return;
		}
		if (m_closeable == false) {
			return;
		}

		// Any other m_step value does nothing.
		switch (m_step) {
		case 1:
			m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80),
					R.string.Tutorial_Wave_1_pre_2);

			m_arrowView.initWithFrame(new Rect2(330, 56, 48, 48), 20, 0,
					TutorialArrowView.ArrowMoveDir.ArrowRight);

			m_step++;
			break;

		// The arrow is detached and the circle shown for the last page.
		case 2:
			m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80),
					R.string.Tutorial_Wave_1_pre_3);

			m_arrowView.removeFromSuperView();
			addSubView(m_circleView);

			m_step++;
			break;

		// m_closeable is cleared so that taps during the closing animation are ignored.
		case 3:
			m_closeable = false;
			close();
			break;
		}
	}

}
