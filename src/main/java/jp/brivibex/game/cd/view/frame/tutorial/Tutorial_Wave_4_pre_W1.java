/*
 * Shows a one-step tutorial popup made of a text box and a highlight circle, and reports when it
 * has been dismissed. start() adds both views, grows the text box from scale 0, sets m_step to 1
 * and allows closing. A touch-up, inside or outside, goes to touchesEnded, which runs close()
 * once. close() shrinks the text box, and when that animation stops, stopCallback posts event 511.
 * eventEndTutorial then detaches both views and calls the parent with code 511. While m_isSuspend
 * is set, taps are ignored but animations keep running.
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

public class Tutorial_Wave_4_pre_W1 extends PositionedView implements StopCallback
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
    public TutorialCircleView m_circleView = null;

    public int m_stageNo;
    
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
        m_circleView = new TutorialCircleView();
        // Taps are ignored until start() has opened the text box.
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
        // Both flags must allow the tap. m_closeable is cleared below before close(), so a second
        // tap during the shrink animation cannot start another close track.
        if(!m_isSuspend && m_closeable)
        {
            // Only step 1, the value start() leaves, reacts. At step 0, before start(), taps do
            // nothing.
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
        m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80), R.string.Tutorial_Wave_4_pre_W1_1);
        m_circleView.initWithFrame(new Rect2(77, 283, 48, 48), 9f, 3f, 1.5f, 0.5f);
        addSubView(m_textView);
        addSubView(m_circleView);
        
        // The text box starts at scale 0 so the track below can grow it to full size.
        Matrix m = new Matrix();
        m.setScale(0f, 0f);
        m_textView.transform(m);
        
        Object arg = new Integer(ANIMATION_EVENT_ID_START_MESSAGE_BOX);
        // The boxed id travels as the track context and comes back in stopCallback. For this id
        // stopCallback has no case, so the end of the opening animation triggers nothing.
        CdView.getAnimationController().beginTrack(null, arg);
        CdView.getAnimationController().setStopCallback(this);
        CdView.getAnimationController().setDuration(0.2f);
        m.setScale(1f, 1f);
        CdView.getAnimationController().putMatrixTarget(m_textView, m);
        CdView.getAnimationController().endTrack();
        
        // Moves m_step from 0 to 1 and allows closing at once, even while the grow animation is
        // still running.
        m_step++;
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
    
    @Override public void setStageNo(int stageNo)
    {
        m_stageNo = stageNo;
    }
    
    @Override public void stopCallback(String action, boolean finished, Object context)
    {
        // Tracks with no context are ignored. Otherwise the context must be an Integer, like the
        // ids passed by start() and close().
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
        // Shrinks only the text box to scale 0 over 0.2 s; the circle view is not animated. The
        // END_TUTORIAL id makes stopCallback post event 511 once the track stops.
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
        // Both subviews are detached before the parent is told with code 511.
        m_textView.removeFromSuperView();
        m_circleView.removeFromSuperView();
        superView.performSelector(511);
    }
}
