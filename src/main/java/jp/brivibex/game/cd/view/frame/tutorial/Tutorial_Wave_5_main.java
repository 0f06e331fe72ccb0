/*
 * Runs a guided drag demonstration. After a text box grows in, a finger sprite presses at a start
 * point, slides to a target in 20 steps and releases. Each press, move and release goes to the
 * parent as an event code with the current point. The points come from a 3×4 table, chosen by
 * GameConfig.revision and the stage number, which setStageNo fills, so it must run before
 * startMoveFinger. One CountdownTimer, ticked in eventEnterFrame, paces every step, and each
 * handler drops the running timer before scheduling the next. After the release, a tap hides the
 * finger, shrinks the text and reports code 511.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.ImageView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.lib.graphics.Graphics;

public class Tutorial_Wave_5_main extends PositionedView implements StopCallback
{
    // ////////////////////////////////////////////////////////////////////////
    //
    // 定数.
    //
    // ////////////////////////////////////////////////////////////////////////
    private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 0;
    private static final int ANIMATION_EVENT_ID_START_MOVE_FINGER = 1;
    
    // ////////////////////////////////////////////////////////////////////////
    //
    // メンバ変数.
    //
    // ////////////////////////////////////////////////////////////////////////
    public TutorialPosDict[] m_posDict = new TutorialPosDict[12];
    
    public ImageView m_finger = null;
    public TutorialTextView m_textView = null;
    /**
     * The single pacing timer. It is null when nothing is scheduled and advances only through
     * eventEnterFrame.
     */
    public CountdownTimer m_moveTimer = null;
    
    public int m_stageNo;
    public Point m_src;
    public Point m_dest;
    public Point m_vec;
    /**
     * Step counter of a slide. The finger sits at m_src + m_vec * m_moveCnt / 20 and reaches
     * m_dest at 20.
     */
    private int m_moveCnt;
    /**
     * The point last sent to the parent with a press, move or release.
     */
    public Point m_tapPos;
    
    public boolean m_closeable;
    /**
     * Set by the simulated press in eventMoveFinger and cleared by pushFinger or eventPlaceCancel.
     * touchesEnded uses it to send a release before closing.
     */
    public boolean m_isTakeUnit;
    public boolean m_isSuspend;
    
    
    // ////////////////////////////////////////////////////////////////////////
    //
    // 関数.
    //
    // ////////////////////////////////////////////////////////////////////////
    @Override public void initWithFrame(Rect2 r)
    {
        super.initWithFrame(r);
        backgroundColor = Color.argb(0, 0, 0, 0);
        m_finger = new ImageView();
        // The finger_00 image is shown whenever a release (code 508) is sent, and finger_01
        // whenever a press (code 503) is sent.
        m_finger.attachImage(SpriteFactory.createSprite(R.drawable.land_finger_00));
        m_textView = new TutorialTextView();
        m_moveTimer = null;
        
        m_closeable = false;
        m_isTakeUnit = false;
        m_isSuspend = false;
    }
    
    @Override public void release()
    {
        m_textView.release();
        m_finger.release();
        super.release();
    }
    
    @Override public void eventEnterFrame(GameEvent e)
    {
        super.eventEnterFrame(e);
        // The timer advances only while this view receives frame events.
        if(m_moveTimer != null)    m_moveTimer.tick();
    }
    
    @Override public void drawRect(Graphics gl, MatrixHolder matrixHolder)
    {
    }
    
    public void touchesEnded()
    {
        // Taps only count once pushFinger has set m_closeable, so the demo cannot be cut short in
        // the middle of a slide.
        if(!m_isSuspend && m_closeable)
        {
            // Stops the pending timer (pushFinger leaves a 0.5 s one) so it cannot fire after the
            // finger is gone.
            if(m_moveTimer != null)
            {
                m_moveTimer.stop();
                m_moveTimer.reset();
                m_moveTimer = null;
            }
            m_finger.removeFromSuperView();
            // If a unit is still held, it is first released at m_tapPos with code 508, and code
            // 318 is sent before closing.
            if(m_isTakeUnit)
            {
                GameEvent e = new GameEvent(this);
                e.point = IdPoint.create(m_tapPos);
                superView.performSelector(508, e);
                
                superView.performSelector(318);
            }
            
            // Cleared before close() so repeated taps during the shrink animation start only one
            // close track.
            m_closeable = false;
            
            close();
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
        m_isTakeUnit = false;
        m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80), R.string.Tutorial_Wave_5_main_1);
        addSubView(m_textView);
        
        Matrix m = new Matrix();
        m.setScale(0f, 0f);
        m_textView.transform(m);
        
        // With this id, stopCallback posts event 515 when the 0.2 s grow animation of the text box
        // ends.
        Object arg = new Integer(ANIMATION_EVENT_ID_START_MOVE_FINGER);
        CdView.getAnimationController().beginTrack(null, arg);
        CdView.getAnimationController().setStopCallback(this);
        CdView.getAnimationController().setDuration(0.2f);
        m.setScale(1f, 1f);
        CdView.getAnimationController().putMatrixTarget(m_textView, m);
        CdView.getAnimationController().endTrack();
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
        // Rows are revisions 0–2 and columns are stages 0–3, each entry holding a (start, target)
        // pair. All starts have y 48, and stages 0/1 and 2/3 share targets within a row. A stage
        // above 3 falls into the next row's slots, and indexes past 11 are outside the array.
        m_posDict[getPosDictIndex(0, 0)] = new TutorialPosDict(new Point(440, 48), new Point(275, 120));
        m_posDict[getPosDictIndex(0, 1)] = new TutorialPosDict(new Point(440, 48), new Point(275, 120));
        m_posDict[getPosDictIndex(0, 2)] = new TutorialPosDict(new Point(440, 48), new Point(290, 120));
        m_posDict[getPosDictIndex(0, 3)] = new TutorialPosDict(new Point(440, 48), new Point(290, 120));
        m_posDict[getPosDictIndex(1, 0)] = new TutorialPosDict(new Point(340, 48), new Point(188, 120));
        m_posDict[getPosDictIndex(1, 1)] = new TutorialPosDict(new Point(340, 48), new Point(188, 120));
        m_posDict[getPosDictIndex(1, 2)] = new TutorialPosDict(new Point(340, 48), new Point(130, 120));
        m_posDict[getPosDictIndex(1, 3)] = new TutorialPosDict(new Point(340, 48), new Point(130, 120));
        m_posDict[getPosDictIndex(2, 0)] = new TutorialPosDict(new Point(340, 48), new Point(192, 156));
        m_posDict[getPosDictIndex(2, 1)] = new TutorialPosDict(new Point(340, 48), new Point(192, 156));
        m_posDict[getPosDictIndex(2, 2)] = new TutorialPosDict(new Point(340, 48), new Point(130, 150));
        m_posDict[getPosDictIndex(2, 3)] = new TutorialPosDict(new Point(340, 48), new Point(130, 150));
    }

    @Override public void eventStartMoveFinger(GameEvent e)
    {
        startMoveFinger();
    }
    
    public void startMoveFinger()
    {
        // Also the restart path after a cancelled placement, so nothing counts as held yet.
        m_isTakeUnit = false;
        
        // Example for revision 0, stage 0: src is (440,48) and dest is (275,120), so m_vec is
        // (-165,72).
        m_src = m_posDict[getPosDictIndex(GameConfig.revision, m_stageNo)].first;
        m_dest = m_posDict[getPosDictIndex(GameConfig.revision, m_stageNo)].second;
        m_vec = new Point(m_dest.x - m_src.x, m_dest.y - m_src.y);
        
        m_tapPos = m_src;
        // The finger is placed 10 units above the tap point, at its own bounds size.
        m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y - 10, m_finger.bounds.width, m_finger.bounds.height));
        addSubView(m_finger);
        // The text box is added again after the finger has been added.
        reAddSubview(m_textView);
        
        m_moveTimer = new CountdownTimer();
        // The first step fires after 0.75 s with code 504. The faster 0.05 s pace is set up inside
        // eventMoveFinger.
        m_moveTimer.schedule(0.75f, this, 504, null, true);
        m_moveCnt = 0;
    }
    
    @Override public void stopCallback(String action, boolean finished, Object context)
    {
        // Tracks with no context are ignored. Otherwise the context is the boxed id given in
        // start() or close().
        if(context == null) return;
        
        int param = (Integer)context;
        switch(param)
        {
        case ANIMATION_EVENT_ID_END_TUTORIAL:
            createEvent(511, new GameEvent(this));
            break;
        case ANIMATION_EVENT_ID_START_MOVE_FINGER:
            createEvent(515, new GameEvent(this));
            break;
        }
    }
    
    public void close()
    {
        Object arg = new Integer(ANIMATION_EVENT_ID_END_TUTORIAL);
        CdView.getAnimationController().beginTrack(null, arg);
        CdView.getAnimationController().setStopCallback(this);
        CdView.getAnimationController().setDuration(0.2f);
        Matrix m = new Matrix();
        m.setScale(0f, 0f);
        CdView.getAnimationController().putMatrixTarget(m_textView, m);
        CdView.getAnimationController().endTrack();
    }
    
    @Override public void eventMoveFinger(GameEvent e)
    {
        // While suspended, ticks are dropped without advancing m_moveCnt, so the slide resumes
        // from the same step.
        if(m_isSuspend) return;
        // Step 0 switches to the pressed image, sends a press (code 503) at the start point and
        // marks the unit as held.
        if(m_moveCnt == 0)
        {
            m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_01);
            GameEvent e2 = new GameEvent(this);
            e2.point = IdPoint.create(m_tapPos);
            superView.performSelector(503, e2);
            m_isTakeUnit = true;
            m_moveCnt++;
        }
        else
        {
            // On the first move, the 0.75 s timer is replaced by a 0.05 s one with the same code.
            if(m_moveCnt == 1)
            {
                m_moveTimer.stop();
                m_moveTimer.reset();
                m_moveTimer = null;
                
                m_moveTimer = new CountdownTimer();
                m_moveTimer.schedule(0.05f, this, 504, null, true);
            }
            m_moveCnt++;
            // Integer math multiplies before dividing and truncates toward zero. With src (440,48)
            // and vec (-165,72) at m_moveCnt 2: x = 440 + (-330/20) = 424 and y = 48 + 144/20 =
            // 55. m_moveCnt goes from 1 to 2 before this line, so the first point shown is the
            // 2/20 one.
            m_tapPos = new Point(m_src.x + m_vec.x * m_moveCnt / 20, m_src.y + m_vec.y * m_moveCnt / 20);
            m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y - 10, m_finger.bounds.width, m_finger.bounds.height));
            
            GameEvent e2 = new GameEvent(this);
            e2.point = IdPoint.create(m_tapPos);
            // Each intermediate point goes to the parent as code 506.
            superView.performSelector(506, e2);
            
            // At step 20 the formula gives exactly m_dest. The timer is dropped and pushFinger
            // releases there, which allows closing.
            if(20 <= m_moveCnt)
            {
                m_moveTimer.stop();
                m_moveTimer.reset();
                m_moveTimer = null;
                
                m_tapPos = new Point(m_dest.x, m_dest.y);
                pushFinger();
            }
        }
    }

    @Override public void eventMoveUnit(GameEvent e)
    {
        if(m_isSuspend) return;
        // Uses the same 20-step interpolation, but over the m_src and m_vec set by takeUnit, and
        // sends no per-step event. m_moveCnt must start from 0, which eventTakeWait ensures.
        m_moveCnt++;
        m_tapPos = new Point(m_src.x + m_vec.x * m_moveCnt / 20, m_src.y + m_vec.y * m_moveCnt / 20);
        m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y - 10, m_finger.bounds.width, m_finger.bounds.height));
        // At step 20 it presses at m_dest with code 503 and replaces the timer with a 0.5 s one
        // using code 505.
        if(20 <= m_moveCnt)
        {
            m_tapPos = new Point(m_dest.x, m_dest.y);
            m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_01);
            GameEvent e2 = new GameEvent(this);
            e2.point = IdPoint.create(m_tapPos);
            superView.performSelector(503, e2);
            
            m_moveTimer.stop();
            m_moveTimer.reset();
            m_moveTimer = null;
            
            m_moveTimer = new CountdownTimer();
            m_moveTimer.schedule(0.5f, this, 505, null, true);
        }
    }
    
    public void takeUnit()
    {
        // Starts a second leg from the finger's current point toward the fixed point (440,300),
        // waiting 0.5 s with code 513 first.
        m_src = m_tapPos;
        m_dest = new Point(440, 300);
        m_vec = new Point(m_dest.x - m_src.x, m_dest.y - m_src.y);
        
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(0.5f, this, 513, null, true);
    }
    
    public void pushFinger()
    {
        // Release: shows the raised image, sends code 508 at m_tapPos, clears the held flag,
        // schedules a 0.5 s timer with code 502 and allows taps to close.
        m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_00);
        GameEvent e = new GameEvent(this);
        e.point = IdPoint.create(m_tapPos);
        superView.performSelector(508, e);
        
        m_isTakeUnit = false;
        
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(0.5f, this, 502, null, true);
        
        m_closeable = true;
    }

    @Override public void eventTakeWait(GameEvent e)
    {
        // Like the other timer handlers, this assumes m_moveTimer is non-null. It swaps in a 0.05
        // s timer with code 514 and restarts the step count used by eventMoveUnit.
        m_moveTimer.stop();
        m_moveTimer.reset();
        m_moveTimer = null;
        
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(0.05f, this, 514, null, true);
        
        m_moveCnt = 0;
    }

    @Override public void eventRotateFinger(GameEvent e)
    {
        // Drops the current timer and starts the second leg from the current point.
        m_moveTimer.stop();
        m_moveTimer.reset();
        m_moveTimer = null;
        takeUnit();
    }

    @Override public void eventUnRotateFinger(GameEvent e)
    {
        // Releases at m_tapPos with the raised image and then waits 1.5 s with code 512. Closing
        // stays disabled.
        m_moveTimer.stop();
        m_moveTimer.reset();
        m_moveTimer = null;
        m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_00);
        GameEvent e2 = new GameEvent(this);
        e2.point = IdPoint.create(m_tapPos);
        superView.performSelector(508, e2);
        
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(1.5f, this, 512, null, true);
    }
    
    @Override public void eventPlaceCancel(GameEvent e)
    {
        // Sends code 318 and restarts the whole demo from the table's start point. The old timer
        // is stopped here and replaced in startMoveFinger.
        m_isTakeUnit = false;
        superView.performSelector(318);
        
        m_moveTimer.stop();
        m_moveTimer.reset();
        m_finger.removeFromSuperView();
        startMoveFinger();
    }
    
    @Override public void eventEndTutorial(GameEvent e)
    {
        // Only the text box is detached here, since touchesEnded already removed the finger.
        m_textView.removeFromSuperView();
        superView.performSelector(511);
    }
    
    private int getPosDictIndex(int y, int x)
    {
        // Row-major index with 4 columns, for example getPosDictIndex(1, 2) = 1*4 + 2 = 6.
        int _w = 4;
        return (y * _w + x);
    }
}
