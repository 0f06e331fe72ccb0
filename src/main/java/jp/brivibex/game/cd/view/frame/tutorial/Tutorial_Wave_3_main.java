/*
 * Runs a scripted tutorial overlay. start() pops a text box in by animating its scale from 0 to 1,
 * and when that track stops, stopCallback raises event 515. startMoveFinger then moves a finger
 * sprite from (300,130) toward (440,10) in 20 timer-driven steps. pushFinger, eventRotateFinger,
 * takeUnit, eventTakeWait and eventUnRotateFinger each stop the shared m_moveTimer and schedule
 * the next one, sending selectors to the parent along the way. Every timer advances only when
 * eventEnterFrame ticks it. Touches are ignored until pushFinger sets m_closeable; the first
 * accepted touch shows the second text and the circles, and the second touch closes the overlay.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.card.view.ImageView;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.graphics.Graphics;

public class Tutorial_Wave_3_main extends PositionedView implements StopCallback
{
    /**
     * Integer tags passed to beginTrack; stopCallback switches on them to choose which event to
     * raise when a scale track stops.
     */
    private static final int		ANIMATION_EVENT_ID_END_TUTORIAL			= 0;
    private static final int		ANIMATION_EVENT_ID_START_MOVE_FINGER	= 1;

    /**
     * Set true when selector 304 is sent by takeUnit or by the step-1 touch, and false when 304 is
     * sent by eventPlaceCancel or by the step-2 touch. Step 1 of touchesEnded reads it so that 304
     * is sent there only if it has not already been sent.
     */
    private boolean					m_blUnitPageChanged	= false;
    /**
     * Set to 1 by start and to 2 by the first accepted touch; touchesEnded branches on it.
     */
    private int						m_step				= 0;
    private int						m_moveCnt;											// 指の移動カウント
    public ImageView				m_finger			= null;								// 指アニメ
    public TutorialTextView		m_textView			= null;								// テキスト(1つ目)
    public TutorialCircleView	m_circleView1		= null;								// サークル
    public TutorialCircleView	m_circleView2		= null;								// サークル
    /**
     * One timer slot reused by every stage of the finger sequence. Handlers stop and null it
     * before scheduling the next timer, and eventEnterFrame ticks it only while it is non-null.
     */
    public CountdownTimer			m_moveTimer			= null;
    /**
     * Current finger target point; eventUnRotateFinger sends it to the parent inside a GameEvent.
     */
    public android.graphics.Point		m_tapPos;
    public android.graphics.Point		m_dest;
    public android.graphics.Point		m_vec;
    public android.graphics.Point		m_fingerPos;
    /**
     * False until pushFinger runs, so touches during the opening animation and the finger's travel
     * are ignored.
     */
    public boolean					m_closeable;
    /**
     * Set by suspend and cleared by resume. While it is set, finger steps and touches are skipped,
     * but eventEnterFrame keeps ticking the timer.
     */
    public boolean					m_isSuspend;

    @Override
    public void initWithFrame(Rect2 param)
    {
        super.initWithFrame(param);

        // Fully transparent background so the game stays visible under the overlay.
        backgroundColor = Color.argb(0x00, 0x00, 0x00, 0x00);

        m_finger = new ImageView();
        m_finger.attachImage(SpriteFactory.createSprite(R.drawable.land_finger_00));

        m_textView = new TutorialTextView();

        m_circleView1 = new TutorialCircleView();
        m_circleView2 = new TutorialCircleView();

        m_moveTimer = null;

        m_closeable = false;
        m_isSuspend = false;
    }

    @Override
    public void release()
    {
        m_textView.release();
        m_circleView1.release();
        m_circleView2.release();
        m_finger.release();
        super.release();
    }

    @Override
    public void suspend()
    {
        m_isSuspend = true;
    }

    @Override
    public void resume()
    {
        m_isSuspend = false;
    }

    @Override
    public void start()
    {
        // テキスト表示

        m_textView.initWithFrameRes( new Rect2( 100, 130, 320, 80 ), R.string.Tutorial_Wave_3_main_1 );
        // The circles are only initialised here; they are added to the view in the step-1 branch
        // of touchesEnded.
        m_circleView1.initWithFrame( new Rect2( 77, 283, 48, 48 ), 9, 3, (float)1.5, (float)0.5 );
        m_circleView2.initWithFrame( new Rect2( 413, 90, 48, 48 ), 6, 9, 1, (float)1.5 );
        addSubView( m_textView );

        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // The text starts at scale zero so the 0.2-second track below grows it to full size.
        matrix.setScale( 0.0f, 0.0f );
        m_textView.transform( matrix );

        // m_step becomes 1 here, although touches stay blocked until pushFinger sets m_closeable.
        m_step++;

        // アニメ
        CdView.getAnimationController().beginTrack( null, new Integer( ANIMATION_EVENT_ID_START_MOVE_FINGER ) );
        // Registers this object so that stopCallback receives the START_MOVE_FINGER tag when this
        // track ends.
        CdView.getAnimationController().setStopCallback( this );
        CdView.getAnimationController().setDuration( 0.2f );
        matrix.setScale( 1.0f, 1.0f );
        CdView.getAnimationController().putMatrixTarget( m_textView, matrix );
        CdView.getAnimationController().endTrack();

    }

    /**
     * 指を初期化
     */
    public void startMoveFinger()
    {
        // 指初期化
        m_tapPos = new android.graphics.Point( 300, 130 );
        m_dest = new android.graphics.Point( 440, 10 );
        // Each step moves by this vector divided by 20. (140,-120) gives (7,-6) per step, which
        // reaches exactly (440,10) after 20 steps.
        m_vec = new android.graphics.Point( m_dest.x - m_tapPos.x, m_dest.y - m_tapPos.y );
        m_fingerPos = new android.graphics.Point( 0, 0 );
        // The finger image is drawn 5 left and 10 up from the tap point, the same offset used on
        // every move.
        m_finger.frame( new Rect2( m_tapPos.x - 5, m_tapPos.y - 10, m_finger.bounds.width, m_finger.bounds.height ) );

        addSubView( m_finger );
        // Re-adding the text view after the finger keeps the text drawn over it.
        reAddSubview( m_textView );

        // タイマ開始
        m_moveTimer = new CountdownTimer();
        // This timer only advances when eventEnterFrame calls tick.
        m_moveTimer.schedule( (float)0.05, this, 504, null, true );
        m_moveCnt = 0;
    }

    /**
     * 指を動かす
     */
    @Override
    public void eventMoveFinger( GameEvent e )
    {
        // Returning before m_moveCnt is incremented holds the finger in place while suspended.
        if ( m_isSuspend ) return;
        
        m_moveCnt++;
        // Integer division truncates, so a vector component not divisible by 20 would leave the
        // finger short of the target; m_tapPos is therefore snapped to m_dest after the last step.
        m_tapPos = new android.graphics.Point( m_tapPos.x + m_vec.x / 20, m_tapPos.y + m_vec.y / 20 );
        m_fingerPos.x += m_vec.x / 20;
        m_fingerPos.y += m_vec.y / 20;
        m_finger.frame( new Rect2( m_tapPos.x - 5, m_tapPos.y - 10, m_finger.bounds.width, m_finger.bounds.height ) );

        if ( 20 <= m_moveCnt )
        {
            // タイマ停止
            m_moveTimer.reset();
            // After 20 steps the timer is stopped and nulled before pushFinger installs the next
            // timer in the same field.
            m_moveTimer.stop();
            m_moveTimer = null;

            // 最後にタッチ座標ジャスト
            m_tapPos = new android.graphics.Point( m_dest.x, m_dest.y );

            // 指を押す
            pushFinger();
        }
    }

    /**
     * 指を押す
     */
    public void pushFinger()
    {
        // タイマ開始
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule( (float)0.5, this, 502, null, true );

        // From this point a touch can advance the tutorial, even while later timers are still
        // pending.
        m_closeable = true;
    }

    /**
     * 指を回す
     */
    @Override
    public void eventRotateFinger( GameEvent e )
    {
        // タイマ停止
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_moveTimer = null;

        // Switches the finger sprite to its second frame while the unit is held.
        m_finger.image = SpriteFactory.createSprite( R.drawable.land_finger_01 );

        // ユニットを持つ
        takeUnit();
    }

    /**
     * ユニットを持つ
     */
    public void takeUnit()
    {
        // Sends selector 304 to the parent and records that it has been sent.
        superView.performSelector( 304, null );
        m_blUnitPageChanged = true;

        // タイマ開始
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule( (float)0.5, this, 513, null, true );
    }

    /**
     * ユニットを持つ(待ち)
     */
    @Override
    public void eventTakeWait( GameEvent e )
    {
        // タイマ停止
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_moveTimer = null;

        // タイマ開始
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule( (float)0.5, this, 505, null, true );
    }

    /**
     * 指を戻す
     */
    @Override
    public void eventUnRotateFinger( GameEvent e )
    {
        // タイマ停止
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_moveTimer = null;

        // Restores the first finger frame before the drop event is sent.
        m_finger.image = SpriteFactory.createSprite( R.drawable.land_finger_00 );

        // ユニットを置く
        GameEvent ev = new GameEvent( this );
        // The event carries m_tapPos, which eventMoveFinger snapped to (440,10).
        ev.point = IdPoint.create( m_tapPos );
        superView.performSelector( 508, ev );

        // タイマ開始
        m_moveTimer = new CountdownTimer();
        // The longest wait in the sequence, 2.25 seconds.
        m_moveTimer.schedule( (float)2.25, this, 512, null, true );
    }

    @Override
    public void eventStartMoveFinger( GameEvent e )
    {
        startMoveFinger();
    }

    /**
     * 置くキャンセル
     */
    @Override
    public void eventPlaceCancel( GameEvent e )
    {
        // Unlike the other handlers, this one stops the timer but does not null it;
        // startMoveFinger below replaces it with a new one.
        superView.performSelector( 318 );
    
        // タイマ停止
        m_moveTimer.reset();
        m_moveTimer.stop();

        // 指初期化
        m_finger.removeFromSuperView();

        // Sends 304 again and clears the flag so the restarted sequence begins from the unset
        // state.
        superView.performSelector( 304, null );
        m_blUnitPageChanged = false;

        // 最初から
        startMoveFinger();
    }

    /**
     * タッチ終了
     */
    @Override
    public void eventTouchUpInside( GameEvent e )
    {
        touchesEnded();
    }

    /**
     * タッチ終了
     */
    @Override
    public void eventTouchUpOutside( GameEvent e )
    {
        touchesEnded();
    }

    /**
     * タッチ終了
     */
    public void touchesEnded()
    {
        if ( m_isSuspend ) return;
        if ( !m_closeable )
        {
            return;
        }

        // In step 1 a touch cancels any pending finger timer and hides the finger, so it ends the
        // demonstration at whatever stage it has reached.
        if ( m_step == 1 )
        {
            if ( m_moveTimer != null )
            {
                // タイマ停止
                m_moveTimer.reset();
                m_moveTimer.stop();
                m_moveTimer = null;
            }

            // 指初期化
            m_finger.removeFromSuperView();

            // Makes sure 304 has been sent once before the second text appears, whether or not
            // takeUnit already ran.
            if ( !m_blUnitPageChanged )
            {
                superView.performSelector( 304, null );
                m_blUnitPageChanged = true;
            }
        }

        switch ( m_step )
        {
            case 1 :
                // テキスト変更
                m_textView.initWithFrameRes( new Rect2( 100, 130, 320, 80 ), R.string.Tutorial_Wave_3_main_2 );

                addSubView( m_circleView1 );
                addSubView( m_circleView2 );
                // After this, the next touch takes the step-2 branch and closes the overlay.
                m_step++;
                break;
            case 2 :
                {
                    // Sends 304 once more and clears the flag before closing.
                    superView.performSelector( 304, null );
                    m_blUnitPageChanged = false;
                    // Clearing m_closeable blocks further touches while the closing animation
                    // runs.
                    m_closeable = false;
                    close();
                }
                break;
        }

    }

    /**
     * フレーム更新
     */
    @Override
    public void eventEnterFrame( GameEvent e )
    {
        super.eventEnterFrame( e );

        // The timer is null before the first stage and after touchesEnded stops the sequence,
        // hence the check.
        if ( m_moveTimer != null )
        {
            m_moveTimer.tick();
        }

    }

    /**
     *  終了
     */
    @Override
    public void eventEndTutorial( GameEvent e )
    {
        // Removes the overlay's views; touchesEnded already removed the finger.
        m_textView.removeFromSuperView();
        m_circleView1.removeFromSuperView();
        m_circleView2.removeFromSuperView();
        superView.performSelector( 511 );
    }

    /**
     * アニメーション終了コールバック
     * @param msg
     * @param blCancel
     * @param tag
     */
    @Override
    public void stopCallback( String msg, boolean blCancel, Object tag )
    {
        // blCancel is not checked, so a cancelled track raises the same event as a completed one.
        if ( tag != null )
        {
            // A non-null tag is assumed to be an Integer, since the tags passed to beginTrack
            // are always Integer.
            switch ( (Integer)tag )
            {
                case ANIMATION_EVENT_ID_END_TUTORIAL :
                    {
                        GameEvent e = new GameEvent( this );
                        createEvent( 511, e );
                    }
                    break;
                case ANIMATION_EVENT_ID_START_MOVE_FINGER :
                    {
                        GameEvent e = new GameEvent( this );
                        createEvent( 515, e );
                    }
                    break;
            }
        }
    }

    /**
     * 閉じる
     */
    public void close()
    {
        // Shrinks the text to scale zero over 0.2 seconds; stopCallback raises event 511 when the
        // track stops.
        CdView.getAnimationController().beginTrack( null, new Integer( ANIMATION_EVENT_ID_END_TUTORIAL ) );
        CdView.getAnimationController().setStopCallback( this );
        CdView.getAnimationController().setDuration( 0.2f );
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale( 0.0f, 0.0f );
        CdView.getAnimationController().putMatrixTarget( m_textView, matrix );
        CdView.getAnimationController().endTrack();
    }

    /**
     * Draws nothing itself; all visible content comes from subviews.
     */
    @Override
    public void drawRect( Graphics gl, MatrixHolder matrix )
    {
    }
}
