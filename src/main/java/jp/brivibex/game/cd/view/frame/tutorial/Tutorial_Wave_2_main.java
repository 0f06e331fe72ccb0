/*
 * Runs a scripted tutorial that moves a finger sprite to a destination and reports the finger's
 * positions to the parent view. start derives the destination from getParam_Point1 through
 * setDestPos and pops the text view in with a 0.2 s scale animation; when that animation ends,
 * stopCallback raises event 501. From there, each event handler replaces a single CountdownTimer
 * to schedule the next numbered event, and only eventEnterFrame advances that timer. Handlers send
 * the finger's point to superView through numeric performSelector codes. Taps are ignored until
 * m_closeable becomes true; touchesEnded then steps m_step from 1 to 2, and close() ends the
 * tutorial through its animation callback.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.ImageView;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.AppLog;

/**
 * レベルアップチュートリアルビュー
 */
public class Tutorial_Wave_2_main extends PositionedView implements defCdTutorial, StopCallback
{
	/**
	 * Tags passed as eventData to beginTrack so stopCallback can tell which animation ended: close
	 * uses 0, start uses 1.
	 */
	private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 0;
	private static final int ANIMATION_EVENT_ID_DRAW_FINGER = 1;
	
	/**
	 * Created in initWithFrame, added by eventDrawFinger and removed once a tap or
	 * eventShowLevelupView delivers the touch.
	 */
	public ImageView m_finger = null;
	/**
	 * Every handler resets, stops and nulls this timer before scheduling a new one, so at most one
	 * scheduled event is pending at a time.
	 */
	public CountdownTimer m_moveTimer = null;
	public TutorialTextView m_textView = null;
	public TutorialCircleView m_circleView = null;
	
	/**
	 * Destination of the finger's travel, set by setDestPos.
	 */
	public Point m_dest = new Point();
	/**
	 * Current finger point; this is the point sent to the parent view.
	 */
	public Point m_tapPos = new Point();
	/**
	 * Total travel from the start point to m_dest, divided into MOVE_FINGER_COUNT_MAX steps.
	 */
	public Point m_vec = new Point();
	
	private Rect2 m_tempRect = new Rect2();
	/**
	 * Start of the current travel; eventMoveFinger measures each step from here.
	 */
	private Point m_moveFingerBasePos = new Point();
	/**
	 * Only eventShowLevelupView sets this to true, and step 2 of touchesEnded sets it back to
	 * false, so taps before the level-up view are ignored.
	 */
	public boolean m_closeable;

	
	
	/**
	 * m_state の状態
	 * 
	 */
	public static final int MoveCursor = 0;
	public static final int UpCursor	= 1;
	public static final int ShowLevelupView = 2;	
	
	
	
	/**
	 * Holds MoveCursor, UpCursor or ShowLevelupView; touchesEnded uses it to choose which code it
	 * forwards when a tap interrupts the sequence.
	 */
	public int m_state;
	/**
	 * Quadrant of the destination, split at x 240 and y 160: 0 upper left, 1 upper right, 2 lower
	 * left, 3 lower right.
	 */
	public int m_unitArea;
	
	//チュートリアルシーケンス
	private int m_step = 0;
	
	
	/**
	 * While true, taps and finger steps are ignored.
	 */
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
		// Registers this view so stopCallback runs when the shrink ends.
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);
		// アニメーション作成
		Matrix trans = new Matrix();
		// Only the text view shrinks here; eventEndTutorial removes the circle afterwards.
		trans.setScale(0f, 0f);
		CdView.getAnimationController().putMatrixTarget(m_textView, trans);
		CdView.getAnimationController().endTrack();
	}

	public void initWithFrame(Rect2 rect)
	{
		super.initWithFrame(rect);
		
		// Alpha 0 makes the background fully transparent.
		backgroundColor = Color.argb(0, 0, 0, 0);
	
		/* 指画像作成 */
		m_finger = new ImageView();
		m_finger.attachImage(SpriteFactory.createSprite(R.drawable.land_finger_00) );
		
		// 説明文字列作成
		m_textView = new TutorialTextView();
		m_textView.initWithFrameRes(new Rect2( 240, 10, 0, 0), R.string.Tutorial_Wave_2_main_1);
		
		m_circleView = new TutorialCircleView();
		
		//入力を無視するか
		m_closeable = false;
		m_state = 0;
		
		m_isSuspend = false;

		// The circle is framed here but is added only in step 1 of touchesEnded.
		m_circleView.initWithFrame(new Rect2(77,263,48,48), 9f,3.0f,1.5f,0.5f);
		// m_step becomes 1, the value at which touchesEnded runs its first step.
		m_step++;
		
	}
	
	public void release()
	{
		m_finger.release();
		m_textView.release();
		m_circleView.release();
		
		super.release();
	}

	@Override
	public void start()
	{
		// Scales the parameter point by 1.333 and adds 80 to x; the casts drop fractions. Example:
		// (90, 30) gives (199, 39). setDestPos then finds x < 240 and 24 <= y < 57, so m_dest
		// becomes (199, 79) and m_unitArea 0.
		setDestPos(new Point((int)(getParam_Point1().x * 1.333f + 80.0f), (int)(getParam_Point1().y * 1.333f)));
		
		m_textView.frame(new Rect2( 100, 130, 320, 80));
		addSubView(m_textView);
		
		Matrix trans = new Matrix();
		trans.setScale(0f, 0f);
		// Starts the text at scale 0 so the track below grows it to full size.
		m_textView.transform(trans);
		
		// 表示アニメーション作成
		CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_DRAW_FINGER));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);
		trans.setScale(1f, 1f);
		CdView.getAnimationController().putMatrixTarget(m_textView, trans);
		CdView.getAnimationController().endTrack();
	}

	public void setDestPos(Point parrent_point)
	{
		// Each quadrant tests its y bands from the top down, and the first upper bound that y is
		// below sets the offset; the right-hand quadrants also add 8 to x.
		if(parrent_point.x < 240 && parrent_point.y < 160)
		{	//ゲーム画面の左上だったら
			m_unitArea = 0;
			
			if(parrent_point.y < 24)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 36);
				AppLog.log("appli LevelupTutorialView LU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=36");
			}
			else if(parrent_point.y < 57)
			{
				m_dest.set(parrent_point.x,parrent_point.y + 40);
				AppLog.log("appli LevelupTutorialView LU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=0 y=40");
			}
			else if(parrent_point.y < 151)
			{
				m_dest.set(parrent_point.x,parrent_point.y + 32);
				AppLog.log("appli LevelupTutorialView LU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=0 y=32");
			}
			else
			{
				m_dest.set(parrent_point.x,parrent_point.y + 24);
				AppLog.log("appli LevelupTutorialView LU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=0 y=24");
			}
		}
		else if(parrent_point.x >= 240 && parrent_point.y < 160)
		{
			m_unitArea = 1;
			if(parrent_point.y < 24)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 44);
				AppLog.log("appli LevelupTutorialView RU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=44");
			}
			else if(parrent_point.y < 48)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 40);
				AppLog.log("appli LevelupTutorialView RU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=40");
			}
			else if(parrent_point.y < 88)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 36);
				AppLog.log("appli LevelupTutorialView RU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=40");
			}
			else if(parrent_point.y < 151)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 32);
				AppLog.log("appli LevelupTutorialView RU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=32");
			}
			else
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 24);
				AppLog.log("appli LevelupTutorialView RU dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=24");
			}
		}
		else if(parrent_point.x < 240 && parrent_point.y >= 160)
		{
			m_unitArea = 2;
			
			if(parrent_point.y < 200)
			{
				m_dest.set(parrent_point.x,parrent_point.y + 28);
				AppLog.log("appli LevelupTutorialView LD dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=0 y=28");
			}
			else if(parrent_point.y < 295)
			{
				m_dest.set(parrent_point.x,parrent_point.y + 20);
				AppLog.log("appli LevelupTutorialView LD dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=0 y=20");
			}
			else
			{
				m_dest.set(parrent_point.x,parrent_point.y + 12);
				AppLog.log("appli LevelupTutorialView LD dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=0 y=20");
			}
		}
		else
		{
			// Reached for x >= 240 and y >= 160.
			m_unitArea = 3;
			if(parrent_point.y < 176)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 32);
				AppLog.log("appli LevelupTutorialView RD dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=32");
			}
			else if(parrent_point.y < 183)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 24);
				AppLog.log("appli LevelupTutorialView RD dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=24");
			}
			else if(parrent_point.y < 200)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 28);
				AppLog.log("appli LevelupTutorialView RD dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=28");
			
			}
			else if(parrent_point.y < 248)
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 20);
				AppLog.log("appli LevelupTutorialView RD dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=20");
			
			}
			else
			{
				m_dest.set(parrent_point.x + 8,parrent_point.y + 16);
				AppLog.log("appli LevelupTutorialView RD dest x=" + parrent_point.x + " y=" + parrent_point.y + " add x=8 y=16");
			}
		}
	}
	
	
	public void eventEnterFrame(GameEvent event)
	{
		super.eventEnterFrame(event);
		// There is no timer before the sequence starts or after touchesEnded stops it, so the null
		// check is needed.
		if (m_moveTimer != null) {
			m_moveTimer.tick();
		}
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
	
	@Override
	public void eventMoveFinger(GameEvent event)
	{
		// チュートリアル一時停止中は終了
		if( m_isSuspend)	return;
		
		// One step per event, capped at MOVE_FINGER_COUNT_MAX so the finger never passes m_dest.
		m_moveFingerCount++;
		if( MOVE_FINGER_COUNT_MAX < m_moveFingerCount )
		{
			m_moveFingerCount = MOVE_FINGER_COUNT_MAX;
		}
				
		// Multiplying before dividing keeps integer precision. With m_vec (-80, -40) at count 5,
		// the finger is at base + (-20, -10). At count 20 it equals m_dest exactly, so the test
		// below is met by then at the latest.
		m_tapPos.set( m_moveFingerBasePos.x + m_vec.x * m_moveFingerCount / MOVE_FINGER_COUNT_MAX, m_moveFingerBasePos.y + m_vec.y * m_moveFingerCount / MOVE_FINGER_COUNT_MAX );				
		m_tempRect.set( m_tapPos.x, m_tapPos.y,  m_finger.bounds.width,  m_finger.bounds.height);
		m_finger.frame(m_tempRect);
		
		final int X = m_tapPos.x;
		final int Y = m_tapPos.y;
		final int MARGIN = 2;
		
		// Arrival means both coordinates are within less than MARGIN (2) of m_dest, with strict
		// bounds on both sides.
		if( (X-MARGIN) < m_dest.x && m_dest.x < (X+MARGIN) && (Y-MARGIN) < m_dest.y && m_dest.y < (Y+MARGIN) )
		{
			m_state = UpCursor;
			
			// タイマー停止
			m_moveTimer.reset();
			m_moveTimer.stop();
			m_moveTimer = null;
			
			m_moveTimer = new CountdownTimer();
			// After arrival, a 0.5 s wait that raises EVENT_END_MOVE_FINGER replaces the stepping
			// timer.
			m_moveTimer.schedule(0.5f, this, EVENT_END_MOVE_FINGER, null, true);
		}
		else
		{
			// スプライト、フレームの更新		
			GameEvent tempEvent = new GameEvent(this);
			tempEvent.point = IdPoint.create( new Point( X, Y ) );
			// While the finger is still travelling, code 506 gives the parent the finger's current
			// point.
			this.superView.performSelector(506, tempEvent);			
		}
	}

	@Override
	public void eventRotateFinger(GameEvent event)
	{	//指を回転する
		m_moveTimer.reset();
		m_moveTimer.stop();
		m_moveTimer = null;
		
		//指画像を変える
		m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_01);
		startMoveFinger();
	}
	
	@Override
	public void eventUnRotateFinger(GameEvent event)
	{	//指を本に戻す
		m_moveTimer.reset();
		m_moveTimer.stop();
		m_moveTimer = null;
		
		//指画像を変える
		m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_00);
		m_moveTimer = new CountdownTimer();
		// Waits RELEASE_FINGER_WAIT_TIME (0.2 s) and then raises event 507.
		m_moveTimer.schedule(RELEASE_FINGER_WAIT_TIME, this, EVENT_END_DRAW_FINGER_CIRCLE, null, true);
	}
	
	@Override
	public void eventShowLevelupView(GameEvent event)
	{	//レベルアップビューを表示する
		m_state = ShowLevelupView;
		m_moveTimer.reset();
		m_moveTimer.stop();
		m_moveTimer = null;
		//ステージタッチ処理を発動させる.
		GameEvent tempEvent = new GameEvent(this);
		tempEvent.point = IdPoint.create( m_tapPos );		//タッチ座標
		// Code 508 passes the arrival point to the parent as a stage touch.
		this.superView.performSelector(508, tempEvent);
		//指画像を消す.
		m_finger.removeFromSuperView();
		//次のループで入力可能にする
		m_closeable = true;
		// Event 509 follows after TUTORIAL_OFF_WAIT_TIME (1.5 s).
		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule(TUTORIAL_OFF_WAIT_TIME, this, EVENT_END_NOTOUCH, null, true);
		
	}
	
	@Override
	public void eventCloseLevelupView(GameEvent event)
	{	//レベルアップビューを閉じる
		m_moveTimer.reset();
		m_moveTimer.stop();
		m_moveTimer = null;
		// Sends code 326 to the parent; event 501 follows 0.5 s later to rerun the finger
		// sequence.
		this.superView.performSelector(326);
		//指の表示をやり直す
		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule(TUTORIAL_AUTO_SCROLL_TIME, this, EVENT_BEGIN_TOUCH_PUSH, null, true);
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
		// Passes 511 to the parent once both views are removed.
		this.superView.performSelector(511);
	}
	
	@Override
	public void eventDrawFinger(GameEvent event)
	{
		// Resets the state so a tap during this pass forwards a plain stage touch (code 508).
		m_state = MoveCursor;
		//タイマー停止.
		if (m_moveTimer != null)
		{
			m_moveTimer.reset();
			m_moveTimer.stop();
			m_moveTimer = null;
		}
		
		if(m_unitArea == 0)
		{	//キャラの左上です
			// The start point is 80 px across and 40 px up or down from m_dest, toward the screen
			// centre. For example, area 0 with m_dest (199, 79) starts at (279, 119).
			m_tapPos.set(m_dest.x + 80, m_dest.y + 40);
		}
		else if(m_unitArea == 1)
		{	//キャラの右上です
			m_tapPos.set(m_dest.x - 80, m_dest.y + 40);	
		}
		else if(m_unitArea == 2)
		{	//キャラの左下です
			m_tapPos.set(m_dest.x + 80, m_dest.y - 40);
		}
		else
		{	//キャラの右下です
			m_tapPos.set(m_dest.x - 80, m_dest.y - 40);
		}
		// The sprite is framed 40 px above m_tapPos.
		m_tempRect.set( m_tapPos.x, m_tapPos.y - 40,  m_finger.bounds.width,  m_finger.bounds.height);
		m_finger.frame(m_tempRect);
		//フレイに追加します.
		addSubView(m_finger);
		
		reAddSubview(m_textView);
		
		
		pushFinger();
	}
	
	/**
	 * 一定時間後に指を押す動作へ移る
	 * 
	 */
	public void pushFinger()
	{	
		m_moveTimer = new CountdownTimer();
		// Event 502 is raised after TUTORIAL_AUTO_SCROLL_TIME (0.5 s).
		m_moveTimer.schedule( TUTORIAL_AUTO_SCROLL_TIME, this, EVENT_END_TOUCH_PUSH, null, true );
		
		
	}
	/**
	 * 指の移動を開始する
	 * 
	 */
	public void startMoveFinger()
	{
		// スプライト、フレームの更新		
		GameEvent tempEvent = new GameEvent(this);
		tempEvent.point = IdPoint.create( m_tapPos );
		// Code 503 gives the parent the start point before travel begins.
		this.superView.performSelector(503, tempEvent);			
		
		//移動用の数値を計算.
		m_vec.set(m_dest.x - m_tapPos.x, m_dest.y - m_tapPos.y);
		//移動カウントを初期化.
		m_moveFingerCount = 0;
		//移動開始点を格納
		m_moveFingerBasePos.set( m_tapPos.x, m_tapPos.y );
		//移動タイマー開始.
		m_moveTimer = new CountdownTimer();
		// Schedules event 504 with MOVE_FINGER_WAIT_TIME (0.03 s), the time per travel step.
		m_moveTimer.schedule( MOVE_FINGER_WAIT_TIME, this, EVENT_MOVING_FINGER, null, true );
		
	
	}


	/**
	 * Sets the number of steps, so the travel is m_vec * count / 20.
	 */
	private static final int MOVE_FINGER_COUNT_MAX = 20;		//何フレームかけて移動するか
	private static final float RELEASE_FINGER_WAIT_TIME = 0.2f;	//指を放しタッチする時間
	private static final float MOVE_FINGER_WAIT_TIME = 0.03f;	//1フレーム移動時間
	private static final float TUTORIAL_OFF_WAIT_TIME = 1.5f;
	private static final float TUTORIAL_AUTO_SCROLL_TIME = 0.5f;//自動送り時間
	
	/**
	 * Event codes for this view's timers and createEvent. Codes 503, 506, 508 and 326 are sent to
	 * the parent as literals, and 511 is also passed to the parent at the end.
	 */
	private static final int EVENT_BEGIN_TOUCH_PUSH			= 501;
	private static final int EVENT_END_TOUCH_PUSH			= 502;
	private static final int EVENT_MOVING_FINGER			= 504;
	private static final int EVENT_END_MOVE_FINGER			= 505;
	private static final int EVENT_END_DRAW_FINGER_CIRCLE	= 507;
	private static final int EVENT_END_NOTOUCH				= 509;
	private static final int EVENT_END_RELEASE_FINGER		= 510;
	private static final int EVENT_END_TUTORIAL				= 511;
	
	
	
	/**
	 * Steps taken in the current travel, from 0 to MOVE_FINGER_COUNT_MAX.
	 */
	private int m_moveFingerCount;
	
	
	
	/**
	 * 指のタッチが終了した
	 * 
	 */
	public void touchesEnded()
	{
		//ガード処理
		if (m_isSuspend==false && m_closeable){
			
			//もし移動してきていたらタッチ状態解除イベント発行.
			if (m_step==1){
				// タイマーの停止
				if (m_moveTimer != null)
				{
					// Stops the pending timer so no scheduled step runs after the tap.
					m_moveTimer.reset();
					m_moveTimer.stop();
					m_moveTimer = null;
				}
				//指画像を消す
				m_finger.removeFromSuperView();
				
				
				
				GameEvent tempEvent = new GameEvent(this);
				//唯一のアクション状態クローズ状態に移行する
				switch( m_state )
				{
				case MoveCursor:
					tempEvent.point = IdPoint.create( new Point(m_tapPos.x, m_tapPos.y) );
					this.superView.performSelector(508, tempEvent);
					break;

				case UpCursor:
					//タッチ状態解除.
					tempEvent.point = IdPoint.create( new Point(m_tapPos.x, m_tapPos.y) );
					this.superView.performSelector(EVENT_END_RELEASE_FINGER, tempEvent);
					break;

				case ShowLevelupView:
					this.superView.performSelector(326);
					break;
				}
				
			}
			
			
			//ステップ移動処理.
			switch( m_step )
			{
				case 1:
					// クローズ完了したので次へ進める.
					this.superView.performSelector(326);
					// ラベルを切り替える(左右共通の最後の説明）
					m_textView.initWithFrameRes(new Rect2( 100, 130, 320, 80), R.string.Tutorial_Wave_2_main_2);						
					// The circle is visible only from this step on.
					addSubView( m_circleView );

					// m_closeable is still true, so the next tap reaches case 2.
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
		// Tracks without an Integer tag are ignored.
		if( eventData != null )
		{
			// eventData is always the Integer passed to beginTrack by start or close.
			switch((Integer)eventData)
			{
				case ANIMATION_EVENT_ID_DRAW_FINGER:
					// スライド開始
					createEvent(EVENT_BEGIN_TOUCH_PUSH, new GameEvent(this));	
					break;
				case ANIMATION_EVENT_ID_END_TUTORIAL:
					// 終了
					createEvent(EVENT_END_TUTORIAL, new GameEvent(this));
					break;
			}
		}
	}
	
	
}
