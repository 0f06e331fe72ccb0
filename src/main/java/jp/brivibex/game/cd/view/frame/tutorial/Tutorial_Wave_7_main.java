/*
 * Shows a single tutorial text box and reports when the player has dismissed it. start() adds the
 * box, grows it from scale 0 to full size over 0.2 s, sets m_step to 1 and allows closing.
 * Touch-ups inside or outside call touchesEnded, which runs close() once. close() shrinks the box
 * back to 0, and when that track stops, stopCallback posts event 511. eventEndTutorial detaches
 * the box and calls the parent with code 511. Taps are ignored while m_isSuspend is set.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.lib.graphics.Graphics;

public class Tutorial_Wave_7_main extends PositionedView implements StopCallback
{
    // ////////////////////////////////////////////////////////////////////////
    //
    // 定数.
    //
    // ////////////////////////////////////////////////////////////////////////
    private static final int ANIMATION_EVENT_ID_START_MESSAGE_BOX = 0;
    private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 1;
    
    // ////////////////////////////////////////////////////////////////////////
    //
    // メンバ変数.
    //
    // ////////////////////////////////////////////////////////////////////////
    public TutorialTextView m_textView = null;

    public int m_step = 0;
    public boolean m_closeable;
    public boolean m_isSuspend;
    
    
    // ////////////////////////////////////////////////////////////////////////
    //
    // 関数.
    //
    // ////////////////////////////////////////////////////////////////////////
    @Override public void initWithFrame(Rect2 r)
    {
        super.initWithFrame(r);
        // Alpha is 0, so the frame's own background color is fully transparent.
        backgroundColor = Color.argb(0, 0, 0, 0);
        m_textView = new TutorialTextView();
        // Taps stay ignored until start() runs.
        m_closeable = false;
        m_isSuspend = false;
    }
    
    @Override public void release()
    {
        m_textView.release();
        super.release();
    }
    
    @Override public void eventEnterFrame(GameEvent e)
    {
        super.eventEnterFrame(e);
    }
    
    @Override public void drawRect(Graphics gl, MatrixHolder matrixHolder)
    {
    }
    
    public void touchesEnded()
    {
        // Both flags must allow the tap. m_closeable is cleared before close(), so further taps
        // during the shrink animation start no second close track.
        if(!m_isSuspend && m_closeable)
        {
            // Only step 1, the value start() leaves, closes the box.
            switch(m_step)
            {
            // テキスト表示Step.
            case 1:
                m_closeable = false;
                
                close();
                
                break;
            }
        }
    }
    
    @Override public void eventTouchUpInside(GameEvent e)
    {
        touchesEnded();
    }
    
    @Override public void eventTouchUpOutside(GameEvent e)
    {
        touchesEnded();
    }
    
    @Override public void start()
    {
        m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80), R.string.Tutorial_Wave_7_main_1);
        addSubView(m_textView);
        
        Matrix m = new Matrix();
        m.setScale(0f, 0f);
        // The box starts at scale 0 so the track can grow it.
        m_textView.transform(m);
        
        Object arg = new Integer(ANIMATION_EVENT_ID_START_MESSAGE_BOX);
        // This id has no case in stopCallback, so the end of the grow animation does nothing.
        CdView.getAnimationController().beginTrack(null, arg);
        CdView.getAnimationController().setStopCallback(this);
        CdView.getAnimationController().setDuration(0.2f);
        m.setScale(1f, 1f);
        CdView.getAnimationController().putMatrixTarget(m_textView, m);
        CdView.getAnimationController().endTrack();
        
        m_step++;
        // Closing is allowed at once, even before the grow animation has finished.
        m_closeable = true;
    }

    @Override public void suspend()
    {
        m_isSuspend = true;
    }
    
    @Override public void resume()
    {
        m_isSuspend = false;
    }
    
    @Override public void stopCallback(String action, boolean finished, Object context)
    {
        // Null-context tracks are ignored. Otherwise the context must be an Integer, as start()
        // and close() pass.
        if(context == null) return;
        
        int param = (Integer)context;
        switch(param)
        {
        case ANIMATION_EVENT_ID_END_TUTORIAL:
        	createEvent(511, new GameEvent(this));
            break;
        }
    }
    
    public void close()
    {
        // The END_TUTORIAL id makes stopCallback post event 511 when this 0.2 s shrink finishes.
        Object arg = new Integer(ANIMATION_EVENT_ID_END_TUTORIAL);
        CdView.getAnimationController().beginTrack(null, arg);
        CdView.getAnimationController().setStopCallback(this);
        CdView.getAnimationController().setDuration(0.2f);
        Matrix m = new Matrix();
        m.setScale(0f, 0f);
        CdView.getAnimationController().putMatrixTarget(m_textView, m);
        CdView.getAnimationController().endTrack();
    }

    @Override public void eventEndTutorial(GameEvent e)
    {
        // The box is detached before the parent is told with code 511.
        m_textView.removeFromSuperView();
        superView.performSelector(511);
    }
}
