/*
 * Shows one tutorial message in a text box that grows from nothing when start runs and shrinks
 * away on the first tap after that. The owner calls initWithFrame and then start, and both
 * touch-up handlers feed touchesEnded. m_step and m_closeable together let the close animation be
 * queued at most once, and m_isSuspend makes taps do nothing while it is set. When the shrink
 * track stops, stopCallback raises event 511, and eventEndTutorial detaches the text box and
 * passes 511 on to the parent view.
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

public class Tutorial_Wave_8_main extends PositionedView implements StopCallback
{
	/**
	 * Counts shown messages; start moves it from 0 to 1, which is the only value touchesEnded acts
	 * on.
	 */
	public int m_step = 0;
	private static final int ANIMATION_EVENT_ID_START_MESSAGE_BOX = 0;
	private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 1;
	public TutorialTextView m_textView = null;
	public boolean m_closeable;
	public boolean m_isSuspend;

	public Tutorial_Wave_8_main()
	{
	}

	public void initWithFrame(Rect2 frame)
	{
		super.initWithFrame(frame);

		// Alpha is 0, so this view paints no background of its own and only its subviews show.
		backgroundColor = Color.argb(0, 0, 0, 0);

		m_textView = new TutorialTextView();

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

	public void start()
	{
		// ----------------------------------------
		// テキスト表示を開始します.
		// ----------------------------------------
		m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80), R.string.Tutorial_Wave_8_main_1);
		addSubView(m_textView);

		// 表示先頭位置へ伸縮させます.
		Matrix m = new Matrix();
		// Collapse the box to zero scale first, so the track below grows it from a point to full
		// size over 0.2.
		m.setScale(0.0f, 0.0f);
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

		// A tap that comes before start finds this still false and m_step at 0, so it is ignored.
		m_closeable = true;
	}

	public void close()
	{
		CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_END_TUTORIAL));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);

		Matrix m = new Matrix();
		m.setScale(0.0f, 0.0f);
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
		if (m_isSuspend)
		{
			return;
		}

		// Clearing m_closeable before close means later taps fall through, so no second shrink
		// track is queued.
		if (m_closeable)
		{
			switch (m_step)
			{
				case 1:
					m_closeable = false;

					close();
					break;
			}
		}
	}

	public void eventEndTutorial(GameEvent event)
	{
		m_textView.removeFromSuperView();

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
			// Only the closing track's id 1 leads to event 511; the opening track's id 0 matches
			// no case, so nothing happens when the grow animation ends.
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
