/*
 * Runs a tutorial overlay that demonstrates a drag. After the text pops in, a finger sprite glides
 * from (180,200) to (40,70) in 30 interpolated steps, presses, picks up a unit, carries it back to
 * (180,200), drops it and waits. Each stage stops the shared m_moveTimer and schedules the next,
 * and all timers advance only through tick in eventEnterFrame. Selectors 503, 508 and 318 go to
 * the parent. pushFinger enables touches; the first accepted touch stops the sequence, drops a
 * held unit if m_isTakeUnit is set, and closes.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.graphics.Graphics;

public class Tutorial_Wave_4_main extends PositionedView implements StopCallback
{
    private static final int							ANIMATION_EVENT_ID_END_TUTORIAL			= 0;
    private static final int							ANIMATION_EVENT_ID_START_MOVE_FINGER	= 1;
    /**
     * Number of steps in each glide; positions are computed from the step count rather than added
     * up step by step.
     */
    private static final int								m_maxMoveCount							= 30;

    private int												m_moveCnt;																										// 指の移動カウント
    public TutorialImageView		m_finger								= null;																									// 指アニメ
    public TutorialTextView			m_textView								= null;																									// テキスト
    /**
     * One timer slot shared by all stages; handlers stop and null it before scheduling the next
     * timer.
     */
    public CountdownTimer												m_moveTimer							= null;
    /**
     * Current finger point; it is sent to the parent with the pick-up and drop selectors.
     */
    public android.graphics.Point	m_tapPos;
    /**
     * Start of the current glide. Interpolation is measured from this point, so it must stay fixed
     * while a glide runs.
     */
    public android.graphics.Point	m_src;
    public android.graphics.Point	m_dest;
    public android.graphics.Point	m_vec;
    public boolean											m_closeable;
    public boolean											m_isSuspend;
    /**
     * True from takeUnit until a cancel or restart; it tells touchesEnded whether a held unit has
     * to be dropped before closing.
     */
    public boolean											m_isTakeUnit;

    @Override
    public void initWithFrame( Rect2 param )
    {
        super.initWithFrame( param );

        backgroundColor = Color.argb( 0x00, 0x00, 0x00, 0x00 );

        // 指初期化
        m_finger = new TutorialImageView();
        // Starts with an empty frame; startMoveFinger sets the real position and size from the
        // image bounds.
        m_finger.initWithFrame( new Rect2(), R.drawable.land_finger_00 );

        m_textView = new TutorialTextView();

        m_moveTimer = null;

        m_closeable = false;
        m_isTakeUnit = false;
        m_isSuspend = false;
    }

    @Override
    public void release()
    {
        m_textView.release();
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
        // Cleared so the tutorial begins without a held unit.
        m_isTakeUnit = false;

        // テキスト表示
        m_textView.initWithFrameRes( new Rect2( 100, 130, 320, 80 ), R.string.Tutorial_Wave_4_main_1 );
        addSubView( m_textView );

        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale( 0.0f, 0.0f );
        m_textView.transform( matrix );

        // アニメ
        CdView.getAnimationController().beginTrack( null, new Integer( ANIMATION_EVENT_ID_START_MOVE_FINGER ) );
        // When this track stops, stopCallback raises event 515.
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
        m_isTakeUnit = false;

        // 指初期化
        m_src = new android.graphics.Point( 180, 200 );
        m_dest = new android.graphics.Point( 40, 70 );
        m_vec = new android.graphics.Point( m_dest.x - m_src.x, m_dest.y - m_src.y );
        // m_tapPos shares the m_src object, but the move handlers always assign new Points instead
        // of editing it, so m_src keeps the start position.
        m_tapPos = m_src;
        // No offset is applied here: the frame's corner is the tap point.
        m_finger.frame( new Rect2( m_tapPos.x, m_tapPos.y, m_finger.bounds.width, m_finger.bounds.height ) );

        addSubView( m_finger );
        // Re-adding the text after the finger keeps the text drawn on top.
        reAddSubview( m_textView );

        // タイマ開始
        m_moveTimer = new CountdownTimer();
        // This timer advances only when eventEnterFrame ticks it.
        m_moveTimer.schedule( (float)0.05, this, 504, null, true );
        m_moveCnt = 0;
    }

    /**
     * 指を動かす
     */
    @Override
    public void eventMoveFinger( GameEvent e )
    {
        if ( m_isSuspend ) return;
        
        m_moveCnt++;
        // The position is start + vector * count / 30, recomputed each step so truncation errors
        // do not add up. With vector (-140,-130), step 15 gives (180-70, 200-65) = (110,135), and
        // step 30 gives exactly (40,70).
        m_tapPos = new android.graphics.Point( m_src.x + ((m_vec.x * m_moveCnt) / m_maxMoveCount), m_src.y
            + ((m_vec.y * m_moveCnt) / m_maxMoveCount) );
        m_finger.frame( new Rect2( m_tapPos.x, m_tapPos.y, m_finger.bounds.width, m_finger.bounds.height ) );

        // At the last step the point is snapped to m_dest and the glide timer is replaced by the
        // press timer.
        if ( m_maxMoveCount <= m_moveCnt )
        {
            // 最後にタッチ座標ジャスト
            m_tapPos = new android.graphics.Point( m_dest.x, m_dest.y );

            // タイマ停止
            m_moveTimer.reset();
            m_moveTimer.stop();
            m_moveTimer = null;

            // 指を押す
            pushFinger();
        }
    }

    /**
     * 指を移動
     */
    @Override
    public void eventMoveUnit( GameEvent e )
    {
        // Uses the same interpolation as eventMoveFinger, but with the return glide set up by
        // takeUnit and the count reset in eventTakeWait.
        if ( m_isSuspend ) return;
        
        m_moveCnt++;
        m_tapPos = new android.graphics.Point( m_src.x + ((m_vec.x * m_moveCnt) / m_maxMoveCount), m_src.y
            + ((m_vec.y * m_moveCnt) / m_maxMoveCount) );
        m_finger.frame( new Rect2( m_tapPos.x, m_tapPos.y, m_finger.bounds.width, m_finger.bounds.height ) );

        if ( m_maxMoveCount <= m_moveCnt )
        {
            // 最後にタッチ座標ジャスト
            m_tapPos = new android.graphics.Point( m_dest.x, m_dest.y );
            GameEvent ev = new GameEvent( this );
            ev.point = IdPoint.create( m_tapPos );
            // Sends selector 503 with the final point, the same selector takeUnit sends at the
            // pick-up point.
            superView.performSelector( 503, ev );

            // タイマ停止
            m_moveTimer.reset();
            m_moveTimer.stop();
            m_moveTimer = null;

            // ユニットを置く
            m_moveTimer = new CountdownTimer();
            m_moveTimer.schedule( (float)0.5, this, 505, null, true );
            // The finger switches to its second frame for the following 0.5-second wait.
            m_finger.setImage( R.drawable.land_finger_01 );
        }
    }

    /**
     * 置くキャンセル
     */
    @Override
    public void eventPlaceCancel( GameEvent e )
    {
        m_isTakeUnit = false;

        // Sends selector 318 to the parent before the sequence restarts.
        superView.performSelector( 318 );

        // タイマ停止
        m_moveTimer.reset();
        // The timer is stopped but not nulled; startMoveFinger below replaces it.
        m_moveTimer.stop();

        // 指初期化
        m_finger.removeFromSuperView();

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

        // The sequence may be at any stage, so a pending timer is stopped if there is one.
        if ( m_moveTimer != null )
        {
            // タイマ停止
            m_moveTimer.reset();
            m_moveTimer.stop();
            m_moveTimer = null;
        }

        // 指初期化
        m_finger.removeFromSuperView();

        // If a unit is held, sends 508 with the current point and then 318, as eventPlaceCancel
        // also does, before closing.
        if ( m_isTakeUnit )
        {
            GameEvent ev = new GameEvent( this );
            ev.point = IdPoint.create( m_tapPos );
            superView.performSelector( 508, ev );
            superView.performSelector( 318 );
        }

        // Cleared so later touches cannot call close again during the closing animation.
        m_closeable = false;
        close();
    }

    /**
     * フレーム更新
     */
    @Override
    public void eventEnterFrame( GameEvent e )
    {
        super.eventEnterFrame( e );

        // The timer is null before the first glide and after touchesEnded stops the sequence.
        if ( m_moveTimer != null )
        {
            m_moveTimer.tick();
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

        // Touches are accepted from the first press onward.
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

        m_finger.setImage( R.drawable.land_finger_01 );

        // ユニットを持つ
        takeUnit();
    }

    /**
     * ユニットを持つ
     */
    public void takeUnit()
    {
        GameEvent ev = new GameEvent( this );
        ev.point = IdPoint.create( m_tapPos );
        // Sends selector 503 with the press point; m_isTakeUnit then records that a unit is held.
        superView.performSelector( 503, ev );

        m_isTakeUnit = true;

        // タイマ開始
        m_src = m_tapPos;
        m_dest = new android.graphics.Point( 180, 200 );
        m_vec = new android.graphics.Point( m_dest.x - m_tapPos.x, m_dest.y - m_tapPos.y );
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule( (float)0.5, this, 513, null, true );
    }

    @Override
    public void eventStartMoveFinger( GameEvent e )
    {
        startMoveFinger();
    }

    /**
     * ユニットを持つ(待ち)
     */
    @Override
    public void eventTakeWait( GameEvent e )
    {
        // ユニットを置く
        GameEvent ev = new GameEvent( this );
        ev.point = IdPoint.create( m_tapPos );
        // Sends selector 508 with the current point before the return glide starts.
        superView.performSelector( 508, ev );

        // タイマ(停止→開始)
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_moveTimer = null;

        m_moveTimer = new CountdownTimer();
        // A short 0.05-second step timer, as for the first glide.
        m_moveTimer.schedule( (float)0.05, this, 514, null, true );
        m_finger.setImage( R.drawable.land_finger_00 );

        // Resets the step count so the return glide starts at m_src.
        m_moveCnt = 0;
    }

    /**
     * 指を戻す
     */
    @Override
    public void eventUnRotateFinger( GameEvent e )
    {
        // ユニットを置く
        GameEvent ev = new GameEvent( this );
        ev.point = IdPoint.create( m_tapPos );
        // Sends 508 with the current point and restores the first finger frame.
        superView.performSelector( 508, ev );

        m_finger.setImage( R.drawable.land_finger_00 );

        // タイマ開始
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_moveTimer = null;

        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule( (float)2.0, this, 512, null, true );
    }

    /**
     *  終了
     */
    @Override
    public void eventEndTutorial( GameEvent e )
    {
        // The finger is removed earlier, in touchesEnded.
        m_textView.removeFromSuperView();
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
        // blCancel is ignored, so a cancelled track raises the same event as a finished one.
        if ( tag != null )
        {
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
        // Shrinks the text to zero over 0.2 seconds; stopCallback raises event 511 when the track
        // stops.
        CdView.getAnimationController().beginTrack( null, new Integer( ANIMATION_EVENT_ID_END_TUTORIAL ) );
        CdView.getAnimationController().setStopCallback( this );
        CdView.getAnimationController().setDuration( 0.2f );
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale( 0.0f, 0.0f );
        CdView.getAnimationController().putMatrixTarget( m_textView, matrix );
        CdView.getAnimationController().endTrack();
    }

    /**
     * Empty: all drawing comes from the subviews.
     */
    @Override
    public void drawRect( Graphics gl, MatrixHolder matrix )
    {

    }
}
