/*
 * Shows one message about enemies tagged invalid_blow for the W1orW2 case, with circle markers at
 * two of the three stacked positions, and closes on the first tap after start. start sets up the
 * text box and circles 1 and 3, adds them, and grows only the text box from zero scale. Circle 2
 * is constructed in initWithFrame, but start neither sets it up nor adds it. The first tap shrinks
 * the text box; when that track stops, stopCallback raises event 511, and eventEndTutorial removes
 * the views and forwards 511 to the parent.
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

public class Tutorial_Wave_invalid_blow_enemy_main_W1orW2 extends PositionedView implements StopCallback
{
	/**
	 * Becomes 1 in start; touchesEnded closes only at that value.
	 */
	public int m_step = 0;
	private static final int ANIMATION_EVENT_ID_START_MESSAGE_BOX = 0;
	private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 1;
	public TutorialTextView m_textView = null;
	public TutorialCircleView m_circleView1 = null;
	public TutorialCircleView m_circleView2 = null;
	public TutorialCircleView m_circleView3 = null;
	public boolean m_closeable;
	public boolean m_isSuspend;
	/**
	 * Written by setStageNo and not read anywhere in this class.
	 */
	public int m_stageNo;

	public Tutorial_Wave_invalid_blow_enemy_main_W1orW2()
	{
	}

	public void initWithFrame(Rect2 frame)
	{
		super.initWithFrame(frame);

		// Transparent background, so only the child views are visible.
		backgroundColor = Color.argb(0, 0, 0, 0);

		m_textView = new TutorialTextView();
		m_circleView1 = new TutorialCircleView();
		m_circleView2 = new TutorialCircleView();
		m_circleView3 = new TutorialCircleView();

		m_closeable = false;
		m_isSuspend = false;
	}

	public void release()
	{
		m_textView.release();

		super.release();
	}

	public void drawRect(Graphics g, MatrixHolder matrixHolder)
	{
	}

	public void suspend()
	{
		m_isSuspend = true;
	}

	public void resume()
	{
		m_isSuspend = false;
	}

	public void setStageNo(int stageNo)
	{
		m_stageNo = stageNo;
	}

	public void start()
	{
		// ----------------------------------------
		// テキスト表示を開始します.
		// ----------------------------------------
		m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80), R.string.Tutorial_Wave_invalid_blow_enemy_main_W1orW2_1);
		// Circles 1 and 3 take the y positions 65 and 185 at x 414, leaving the 105 slot empty.
		// The computed arguments are 4.2 and 5.4.
		m_circleView1.initWithFrame(new Rect2(414, 65, 48, 48), 0.7f * 6.0f, 0.9f * 6.0f, 0.7f, 0.9f);
		m_circleView3.initWithFrame(new Rect2(414, 185, 48, 48), 0.7f * 6.0f, 0.9f * 6.0f, 0.7f, 0.9f);
		addSubView(m_textView);
		addSubView(m_circleView1);
		addSubView(m_circleView3);

		// 表示先頭位置へ伸縮させます.
		Matrix m = new Matrix();
		m.setScale(0.0f, 0.0f);
		// The zero-scale transform and the track below cover the text box only, so the two circles
		// show at full size right away.
		m_textView.transform(m);

		CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_START_MESSAGE_BOX));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);
		m.setScale(1.0f, 1.0f);
		CdView.getAnimationController().putMatrixTarget(m_textView, m);
		CdView.getAnimationController().endTrack();

		// ----------------------------------------
		// ステップを進めます.
		// ----------------------------------------
		m_step++;

		// Until this runs, m_step is 0 and taps are ignored.
		m_closeable = true;
	}

	public void close()
	{
		CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_END_TUTORIAL));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);

		Matrix m = new Matrix();
		m.setScale(0.0f, 0.0f);
		// Only the text box shrinks; the circles remain until eventEndTutorial.
		CdView.getAnimationController().putMatrixTarget(m_textView, m);

		CdView.getAnimationController().endTrack();
	}

	public void eventTouchUpInside(GameEvent event)
	{
		touchesEnded();
	}

	public void eventTouchUpOutside(GameEvent event)
	{
		touchesEnded();
	}

	public void touchesEnded()
	{
		// A suspended view drops the tap entirely, so the user has to tap again after resume to
		// close.
		if (m_isSuspend)
		{
			return;
		}

		if (m_closeable)
		{
			switch (m_step)
			{
				case 1:
					// Reset first so taps during the 0.2 shrink fall through without queuing
					// another track.
					m_closeable = false;

					close();
					break;
			}
		}
	}

	public void eventEndTutorial(GameEvent event)
	{
		m_textView.removeFromSuperView();
		// Detaches all three circle fields, including circle 2, which start never added.
		m_circleView1.removeFromSuperView();
		m_circleView2.removeFromSuperView();
		m_circleView3.removeFromSuperView();

		superView.performSelector(511);
	}

	public void eventEnterFrame(GameEvent event)
	{
		super.eventEnterFrame(event);
	}

	public void stopCallback(String animationID, boolean finished, Object context)
	{
		if (context != null)
		{
			// Only id 1 from close is handled, so event 511 follows the shrink and not the initial
			// grow.
			switch ((Integer)context)
			{
				case ANIMATION_EVENT_ID_END_TUTORIAL:
				{
					createEvent(511, new GameEvent(this));
				}
				break;
			}
		}
	}
}
