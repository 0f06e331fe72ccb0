/*
 * Shows a two-message tutorial box with a highlight circle and closes it on the second tap. start
 * sets out the first message and a circle at a fixed spot, pops them in with a 0.2 s scale
 * animation, enables taps and sets m_step to 1. The first tap swaps the text and moves the circle
 * near the parameter point. The second tap disables taps and runs close(); when its animation
 * ends, stopCallback raises event 511.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.graphics.Graphics;

public class Tutorial_Wave_2_pre extends PositionedView implements StopCallback
{
	/**
	 * Tags passed to beginTrack so stopCallback can tell the opening track from the closing one.
	 */
	private static final int ANIMATION_EVENT_ID_START_MESSAGE_BOX = 0;
	private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 1;
	public TutorialTextView m_textView = null;
	public TutorialCircleView m_circleView = null;
	/**
	 * start sets this to true, and it becomes false once close begins.
	 */
	public boolean m_closeable;
	/**
	 * 0 before start, 1 after start, 2 after the first tap.
	 */
	public int m_step = 0;
	public int m_stageNo;
	
	public boolean m_isSuspend;


	/**
	 * 一時停止を行なう。
	 *
	 */
	public void suspend()
	{
		m_isSuspend = true;
	}
	/**
	 * 一時停止している状態を解除する。
	 *
	 */
	public void resume()
	{
		m_isSuspend = false;
	}

	public void close()
	{
		//チュートリアルを終了する
		CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_END_TUTORIAL));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);
		// アニメーション作成
		Matrix trans = new Matrix();
		// Only the text view shrinks; eventEndTutorial removes both views afterwards.
		trans.setScale(0f, 0f);
		CdView.getAnimationController().putMatrixTarget(m_textView, trans);
		CdView.getAnimationController().endTrack();
	}

	public void initWithFrame(Rect2 rect)
	{
		super.initWithFrame(rect);
		
		backgroundColor = Color.argb(0, 0, 0, 0);

		
		// 説明文字列作成
		m_textView = new TutorialTextView();
		m_circleView = new TutorialCircleView();
		
		//入力を無視するか
		m_closeable = false;
		
		m_isSuspend = false;

		
	}
	
	public void release()
	{
		// The text view and the circle view are released here.
		m_textView.release();
		m_circleView.release();

		super.release();
	}

	public void setStageNo(int i)
	{
		m_stageNo = i;	
	}
	
	@Override
	public void start()
	{
		// 説明文字列と円を配置
		m_textView.initWithFrameRes(new Rect2( 100, 130, 320, 80), R.string.Tutorial_Wave_2_pre_1);
		m_circleView.initWithFrame(new Rect2(77,263,48,48), 9f,3.0f,1.5f,0.5f);
		addSubView(m_circleView);
		addSubView(m_textView);
		
		Matrix trans = new Matrix();
		trans.setScale(0f, 0f);
		// Only the text starts at scale 0; the circle is given a scale-1 target.
		m_textView.transform(trans);
		
		// 表示アニメーション作成
		CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_START_MESSAGE_BOX));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);
		trans.setScale(1f, 1f);
		CdView.getAnimationController().putMatrixTarget(m_textView, trans);
		CdView.getAnimationController().putMatrixTarget(m_circleView, trans);
		CdView.getAnimationController().endTrack();
		
		m_step++;
		// Taps are accepted as soon as the pop-in starts, without waiting for it to end.
		m_closeable = true;
	}
	
	public void eventEnterFrame(GameEvent event)
	{
		super.eventEnterFrame(event);
	}
	
	@Override
	public void eventTouchUpInside(GameEvent event)
	{	//Viewのタッチ入力.
		touchesEnded();
	}
	
	@Override
	public void eventTouchUpOutside(GameEvent event)
	{
		touchesEnded();
	}
	/**
	 * チュートリアル終了処理
	 * 
	 */
	@Override
	public void eventEndTutorial(GameEvent event)
	{
		m_textView.removeFromSuperView();
		m_circleView.removeFromSuperView();
		this.superView.performSelector(511);
	}

	
	
	
	public void touchesEnded()
	{
		//ガード処理
		if (m_isSuspend == false && m_closeable == true){
			switch( m_step ){
				case 1:
						// ラベルを切り替える
						m_textView.initWithFrameRes(new Rect2( 100, 130, 320, 80), R.string.Tutorial_Wave_2_pre_2);
						
						//画像イメージからViewのサイズ変更されているかも~//
						int x = (int)(getParam_Point1().x*(float)(1.333f));
						int y = (int)(getParam_Point1().y*(float)(1.333f));
						
						x = 78+x;
						y = 273*y/320;
						y -= 5;

						m_circleView.initWithFrame(new Rect2(x-21,y-28,48,48), 4.2f,7.8f,0.7f,1.3f);

						m_step++;
						break;
						
				case 2:
						//入力不可に設定.
						m_closeable = false;
						// チュートリアルのクローズ
						close();
						break;
				default:
					break;
			}
		}
	}
		
	
	
	/**
	 * アニメーション終了のコールバック
	 */
	public void stopCallback(String id, boolean isRoop, Object eventData)
	{
		if( eventData != null )
		{
			switch((Integer)eventData)
			{
				case ANIMATION_EVENT_ID_START_MESSAGE_BOX:
					// Nothing to do here, because start has already enabled taps.
					break;
				case ANIMATION_EVENT_ID_END_TUTORIAL:
					// 終了
					createEvent(511, new GameEvent(this));
					break;
			}
		}
	}
	
	/**
	 * 何も描画しない
	 * 
	 */
	@Override
	public void drawRect(Graphics g, MatrixHolder matrix)
	{
	}
	
	
}
