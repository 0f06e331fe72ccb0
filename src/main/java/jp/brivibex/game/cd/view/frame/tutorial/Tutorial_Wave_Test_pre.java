/*
 * Steps through every tutorial string in a fixed table in one text box, one string per tap, and
 * logs each one. start loads the first entry through touchesEnded, then adds the box and grows it
 * from zero scale. Each later tap loads the next entry into the same box; once the table is used
 * up, the next tap shrinks the box. As in the single-message views, stopCallback raises event 511
 * only when the shrink track ends, and eventEndTutorial removes the box and forwards 511 to the
 * parent. While m_isSuspend is set, taps change nothing.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.graphics.Graphics;

public class Tutorial_Wave_Test_pre extends PositionedView implements StopCallback
{
	/**
	 * Resource ids shown in this order; the trailing numbers are the indices that m_step walks
	 * from 0 to 34, giving 35 entries.
	 */
	private static final int[] m_tutorialResIs =
	{
		R.string.Tutorial_Wave_1_pre_1,				// 0
		R.string.Tutorial_Wave_1_pre_2,				// 1
		R.string.Tutorial_Wave_1_pre_3,				// 2
		R.string.Tutorial_Wave_1_main_1,			// 3
		R.string.Tutorial_Wave_2_pre_1,				// 4
		R.string.Tutorial_Wave_2_pre_2,				// 5
		R.string.Tutorial_Wave_2_main_1,			// 6
		R.string.Tutorial_Wave_2_main_2,			// 7
		R.string.Tutorial_Wave_3_pre_1,				// 8
		R.string.Tutorial_Wave_3_main_1,			// 9
		R.string.Tutorial_Wave_3_main_2,			// 10
		R.string.Tutorial_Wave_4_pre_W1_1,			// 11
		R.string.Tutorial_Wave_4_pre_W2orW3_1,		// 12
		R.string.Tutorial_Wave_4_main_1,			// 13
		R.string.Tutorial_Wave_5_pre_W2orW3_1,		// 14
		R.string.Tutorial_Wave_5_pre_W2orW3_2,		// 15
		R.string.Tutorial_Wave_5_main_1,			// 16
		R.string.Tutorial_Wave_6_pre_W2orW3_1,		// 17
		R.string.Tutorial_Wave_7_pre_1,				// 18
		R.string.Tutorial_Wave_7_main_1,			// 19
		R.string.Tutorial_Wave_8_pre_1,				// 20
		R.string.Tutorial_Wave_8_main_1,			// 21
		R.string.Tutorial_Wave_flying_enemy_main_W1_1,							// 22
		R.string.Tutorial_Wave_flying_enemy_main_W2_1,							// 23
		R.string.Tutorial_Wave_flying_enemy_main_W3_1,							// 24
		R.string.Tutorial_Wave_resist_magic_enemy_main_W1_1,					// 25
		R.string.Tutorial_Wave_resist_magic_enemy_main_W2_1,					// 26
		R.string.Tutorial_Wave_resist_magic_enemy_main_W3_1,					// 27
		R.string.Tutorial_Wave_invalid_magic_enemy_main_W1_1,					// 28
		R.string.Tutorial_Wave_invalid_magic_enemy_main_W2_1,					// 29
		R.string.Tutorial_Wave_invalid_magic_enemy_main_W3_1,					// 30
		R.string.Tutorial_Wave_resist_blow_enemy_main_W1orW2_1,					// 31
		R.string.Tutorial_Wave_resist_blow_enemy_main_W3_1,						// 32
		R.string.Tutorial_Wave_invalid_blow_enemy_main_W1orW2_1,				// 33
		R.string.Tutorial_Wave_invalid_blow_enemy_main_W3_1,					// 34
	};

	/**
	 * Index of the next table entry to load; after the last load it equals the table length.
	 */
	public int m_step = 0;
	private static final int ANIMATION_EVENT_ID_START_MESSAGE_BOX = 0;
	private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 1;
	public TutorialTextView m_textView = null;
	public boolean m_closeable;
	public boolean m_isSuspend;

	public Tutorial_Wave_Test_pre()
	{
	}

	public void initWithFrame(Rect2 frame)
	{
		super.initWithFrame(frame);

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
		// Enable taps first, because touchesEnded loads an entry only when m_closeable is true.
		m_closeable = true;
		// Loads entry 0 and moves m_step to 1, so the box already holds text when it is added. If
		// suspension is on at this point, touchesEnded returns early and the box is added without
		// text loaded here.
		touchesEnded();

		// ----------------------------------------
		// テキスト表示を開始します.
		// ----------------------------------------
		addSubView(m_textView);

		// 表示先頭位置へ伸縮させます.
		Matrix m = new Matrix();
		m.setScale(0.0f, 0.0f);
		// Zero scale before the grow track, so the box opens from a point over 0.2.
		m_textView.transform(m);

		CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_START_MESSAGE_BOX));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);
		m.setScale(1.0f, 1.0f);
		CdView.getAnimationController().putMatrixTarget(m_textView, m);
		CdView.getAnimationController().endTrack();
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

		if (m_closeable)
		{
			// For example, with m_step at 34 this loads index 34 and makes m_step 35; the next tap
			// finds 35 not below 35 and goes to the else branch.
			if (m_step < m_tutorialResIs.length)
			{
				// Calls initWithFrameRes again on the same box with the same frame, so each tap
				// swaps the text in place instead of adding a new view.
				m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80), m_tutorialResIs[m_step]);
				++m_step;
				// Writes each loaded message to the Android debug log under the tag "Tutorial
				// Msg".
				Log.d("Tutorial Msg", m_textView.getText());
			}
			else
			{
				// Cleared before close so taps during or after the shrink take neither branch.
				m_closeable = false;

				close();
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
			// Only id 1, from close, raises event 511; the grow track's id 0 matches no case.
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
