/*
 * Shows one tutorial text box with two highlight circles, popping the text in by animating its
 * scale from 0 to 1 over 0.2 seconds. start sets m_step to 1 and m_closeable to true at once, so
 * the first touch that arrives while not suspended calls close, which shrinks the text back to
 * zero. When that closing track stops, stopCallback raises event 511. eventEndTutorial then
 * removes the text and circles and sends selector 511 to the parent.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.graphics.Graphics;

public class Tutorial_Wave_3_pre extends PositionedView implements StopCallback
{
    /**
     * Tags for the two scale tracks. stopCallback acts only on ANIMATION_EVENT_ID_END_TUTORIAL, so
     * the opening track ends without raising an event.
     */
    private static final int	ANIMATION_EVENT_ID_START_MESSAGE_BOX	= 0;
    private static final int	ANIMATION_EVENT_ID_END_TUTORIAL			= 1;

    /**
     * Becomes 1 in start; touchesEnded acts only in step 1.
     */
    public int								m_step			= 0;
    public int								m_stageNo;
    public TutorialTextView		m_textView		= null;			// テキスト(1つ目)
    public TutorialCircleView	m_circleView1	= null;			// サークル
    public TutorialCircleView	m_circleView2	= null;			// サークル
    /**
     * Cleared by the first accepted touch so that repeated touches during the closing animation do
     * not call close again.
     */
    public boolean						m_closeable;
    /**
     * While true, touchesEnded returns immediately.
     */
    public boolean						m_isSuspend;

    @Override
    public void initWithFrame( Rect2 param )
    {
        super.initWithFrame( param );

        // Transparent background so the game shows through the overlay.
        backgroundColor = Color.argb( 0x00, 0x00, 0x00, 0x00 );
        m_textView = new TutorialTextView();
        m_circleView1 = new TutorialCircleView();
        m_circleView2 = new TutorialCircleView();
        m_closeable = false;
        m_isSuspend = false;
    }

    @Override
    public void release()
    {
        m_textView.release();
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
        m_textView.initWithFrameRes( new Rect2( 100, 130, 320, 80 ), R.string.Tutorial_Wave_3_pre_1 );
        m_circleView1.initWithFrame( new Rect2( 77, 263, 48, 48 ), 9, 3, (float)1.5, (float)0.5 );
        // The second circle sits 20 pixels below the first and uses the same timing parameters.
        m_circleView2.initWithFrame( new Rect2( 77, 283, 48, 48 ), 9, 3, (float)1.5, (float)0.5 );
        addSubView( m_textView );
        addSubView( m_circleView1 );
        addSubView( m_circleView2 );

        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // The text is set to scale zero first so the track below grows it from nothing.
        matrix.setScale( 0.0f, 0.0f );
        m_textView.transform( matrix );

        // アニメ
        CdView.getAnimationController().beginTrack( null, new Integer( ANIMATION_EVENT_ID_START_MESSAGE_BOX ) );
        CdView.getAnimationController().setStopCallback( this );
        CdView.getAnimationController().setDuration( 0.2f );
        matrix.setScale( 1.0f, 1.0f );
        CdView.getAnimationController().putMatrixTarget( m_textView, matrix );
        CdView.getAnimationController().endTrack();

        m_step++;
        // Touches are accepted immediately, even while the opening animation is still running.
        m_closeable = true;
    }

    /**
     * ステージ番号セット
     */
    @Override
    public void setStageNo( int stageNo )
    {
        m_stageNo = stageNo;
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

        switch ( m_step )
        {
            case 1 :
                {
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
        // No timers run here, so frame updates only reach the base class.
        super.eventEnterFrame( e );
    }

    /**
     * 終了
     */
    @Override
    public void eventEndTutorial( GameEvent e )
    {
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
        if ( tag != null )
        {
            // A non-null tag is cast to Integer; both tags passed to beginTrack in this class are
            // Integer objects.
            switch ( (Integer)tag )
            {
                case ANIMATION_EVENT_ID_END_TUTORIAL :
                    {
                        GameEvent e = new GameEvent( this );
                        createEvent( 511, e );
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
        // アニメ
        CdView.getAnimationController().beginTrack( null, new Integer( ANIMATION_EVENT_ID_END_TUTORIAL ) );
        CdView.getAnimationController().setStopCallback( this );
        CdView.getAnimationController().setDuration( 0.2f );
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale( 0.0f, 0.0f );
        CdView.getAnimationController().putMatrixTarget( m_textView, matrix );
        CdView.getAnimationController().endTrack();
    }

    /**
     * Empty: all drawing is done by the subviews.
     */
    @Override
    public void drawRect( Graphics gl, MatrixHolder matrix )
    {
    }
}
