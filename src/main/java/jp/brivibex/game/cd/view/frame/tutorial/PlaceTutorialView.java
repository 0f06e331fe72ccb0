/*
 * Runs a scripted unit-placement tutorial. A text panel scales in, then a finger sprite glides
 * from a fixed start to the first point of the current m_posDict entry, presses, drags toward the
 * second point, and finally waits for a touch to close. Each phase runs on the single
 * CountdownTimer held in m_moveTimer, which eventEnterFrame ticks; handlers stop the current timer
 * and schedule a new one with the next selector number. Drag positions reach the parent view
 * through performSelector, carrying an IdPoint built from m_tapPos. setStageNo must run before
 * startMoveFinger so that the lookup table is filled.
 */
package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.ImageView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.lib.graphics.Graphics;

public class PlaceTutorialView extends PositionedView implements StopCallback
{
    private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 0;
    private static final int ANIMATION_EVENT_ID_START_MOVE_FINGER = 1;

    /**
     * Indexed by revision * 4 + stage through getPosDictIndex; the 12 slots cover revisions 0 to 2
     * and stages 0 to 3, so callers must keep both within those ranges (revision 2, stage 3 gives
     * slot 11).
     */
    public TutorialPosDict[] m_posDict;
    public int m_stageNo;
    public ImageView m_finger;
    /**
     * Full displacement from the current tap point to m_dest; each animation step moves by a
     * twentieth of it.
     */
    public Point m_vec;
    /**
     * Current finger point; the sprite frame and the IdPoint events sent to the parent are built
     * from it.
     */
    public Point m_tapPos;
    public Point m_dest;
    public Point m_fingerPos;
    public TutorialTextView m_textView;
    public CountdownTimer m_moveTimer;
    /**
     * Steps taken by eventMoveFinger; startMoveFinger resets it, and the move stops once it
     * reaches 20.
     */
    private int m_moveCnt;
    // フレームを閉じられるフラグ
    public boolean m_closeable;
    // ユニットをとったフラグ
    public boolean m_isTakeUnit;
    // 停止フラグ
    public boolean m_isSuspend;

    public PlaceTutorialView()
    {
        super();

        m_posDict  = new TutorialPosDict[12];
        m_finger   = null;
        m_textView = null;
        m_moveTimer = null;
    }

    /**
     * Flattens a (revision, stage) pair into an m_posDict slot; for example revision 1, stage 2
     * gives 6.
     */
    private int getPosDictIndex(int revision, int stageNo)
    {
        return revision * 4 + stageNo;
    }

    /**
     * Shrinks the text panel to scale 0 over 0.2 s; the track is tagged
     * ANIMATION_EVENT_ID_END_TUTORIAL, so stopCallback raises event 511 when the animation stops.
     */
    public void close()
    {
        CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_END_TUTORIAL));
        CdView.getAnimationController().setStopCallback(this);
        CdView.getAnimationController().setDuration(0.2f);

        Matrix m = new Matrix();
        m.setScale(0, 0);
        CdView.getAnimationController().putMatrixTarget(m_textView, m);

        CdView.getAnimationController().endTrack();
    }

    /**
     * Draws nothing itself; only the finger and text subviews are visible.
     */
    @Override
    public void drawRect(Graphics g, MatrixHolder matrix)
    {
    }

    @Override
    public void eventEndTutorial(GameEvent event)
    {
        // The text view is detached before selector 511 is sent to the parent.
        m_textView.removeFromSuperView();
        superView.performSelector(511);
    }

    @Override
    public void eventEnterFrame(GameEvent e)
    {
        super.eventEnterFrame(e);

        // The timer is null between phases, so it is only ticked while a step is scheduled.
        if (m_moveTimer != null)
        {
            m_moveTimer.tick();
        }
    }

    @Override
    public void eventMoveFinger(GameEvent e)
    {
        // While suspended the step is skipped but the timer keeps firing, so the finger resumes
        // from where it stopped.
        if (m_isSuspend) return;

        m_moveCnt++;

        // From the start (160, 160) to the first point (440, 48), m_vec is (280, -112), so each
        // step adds (14, -5); integer division truncates -112 / 20 to -5.
        m_tapPos = new Point(m_tapPos.x + m_vec.x / 20, m_tapPos.y + m_vec.y / 20);
        m_fingerPos.x += m_vec.x / 20;
        m_fingerPos.y += m_vec.y / 20;
        // The sprite frame follows m_tapPos; m_fingerPos is advanced alongside it but not read
        // here.
        m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y, m_finger.bounds.width, m_finger.bounds.height));

        // After 20 steps x has moved the full 280 but y only 100 of 112, so m_tapPos is snapped
        // onto m_dest before pushFinger starts the press phase.
        if (m_moveCnt >= 20)
        {
            m_moveTimer.reset();
            m_moveTimer.stop();
            m_moveTimer = null;
            m_tapPos = new Point(m_dest.x, m_dest.y);
            pushFinger();
        }
    }

    @Override
    public void eventMoveUnit(GameEvent e)
    {
        if (m_isSuspend) return;

        // Steps toward the second point with no step limit. For example, from (440, 48) to (212,
        // 200) m_vec is (-228, 152) and each step adds (-11, 7).
        m_tapPos = new Point(m_tapPos.x + m_vec.x / 20, m_tapPos.y + m_vec.y / 20);
        m_fingerPos.x += m_vec.x / 20;
        m_fingerPos.y += m_vec.y / 20;
        m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y, m_finger.bounds.width, m_finger.bounds.height));

        // 移動先に到達した
        if (m_tapPos.x <= m_dest.x && m_tapPos.y >= m_dest.y)
        {
            // The arrival test requires the target to lie left of and below the start, which holds
            // for every table entry. In the example above, x passes 212 at step 21 and y passes
            // 200 at step 22, so the move ends at step 22 and snaps onto m_dest.
            m_tapPos = new Point(m_dest.x, m_dest.y);
            m_moveTimer.reset();
            m_moveTimer.stop();
            m_moveTimer = null;
            m_moveTimer = new CountdownTimer();
            m_moveTimer.schedule(0.5f, this, 505, null, true);

            return;
        }

        // Each intermediate point is sent to the parent with selector 506.
        IdPoint idPoint0 = IdPoint.create(m_tapPos);

        GameEvent event0 = new GameEvent(this);
        event0.point = idPoint0;
        superView.performSelector(506, event0);
    }

    @Override
    public void eventPlaceCancel(GameEvent e)
    {
        // Abandons the drag: clears the taken flag, sends 318, stops the timer and restarts from
        // the start point; startMoveFinger re-adds the sprite removed here and replaces the
        // stopped timer.
        m_isTakeUnit = false;
        superView.performSelector(318);
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_finger.removeFromSuperView();
        startMoveFinger();
    }

    @Override
    public void eventRotateFinger(GameEvent e)
    {
        // Ends the press wait, swaps the finger image to land_finger_01 and begins the drag
        // through takeUnit.
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_moveTimer = null;
        m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_01);
        takeUnit();
    }

    @Override
    public void eventStartMoveFinger(GameEvent e)
    {
        startMoveFinger();
    }

    @Override
    public void eventTakeWait(GameEvent e)
    {
        // Replaces the current timer with a 0.05 s timer for selector 514, the same interval
        // startMoveFinger uses for its steps.
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_moveTimer = null;
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(0.05f, this, 514, null, true);
    }

    @Override
    public void eventTouchUpInside(GameEvent e)
    {
        touchesEnded();
    }

    @Override
    public void eventTouchUpOutside(GameEvent e)
    {
        touchesEnded();
    }

    @Override
    public void eventUnRotateFinger(GameEvent e)
    {
        // Restores the land_finger_00 image set in initWithFrame and sends the current point with
        // selector 508.
        m_moveTimer.reset();
        m_moveTimer.stop();
        m_moveTimer = null;
        m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_00);

        GameEvent event0 = new GameEvent(this);
        event0.point = IdPoint.create(m_tapPos);
        superView.performSelector(508, event0);

        // From here on, a touch can close the tutorial through touchesEnded.
        m_closeable = true;
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(1.5f, this, 512, null, true);
    }

    @Override
    public void initWithFrame(Rect2 frame)
    {
        super.initWithFrame(frame);
        backgroundColor = Color.argb(0, 0, 0, 0);

        m_finger = new ImageView();
        m_finger.attachImage(SpriteFactory.createSprite(R.drawable.land_finger_00));

        m_textView = new TutorialTextView();
        // The frame given here is replaced in start, which sets it to (100, 20, 320, 80).
        m_textView.initWithFrame(new Rect2(240, 10, 0, 0), 0);

        m_moveTimer = null;

        m_closeable = false;

        m_isTakeUnit = false;
        m_isSuspend  = false;
    }

    public void pushFinger()
    {
        // Starts the 0.5 s press phase on selector 502; m_tapPos must already sit on the first
        // point.
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(0.5f, this, 502, null, true);
    }

    @Override
    public void release()
    {
        m_textView.release();
        m_finger.release();

        super.release();
    }

    @Override
    public void resume()
    {
        m_isSuspend = false;
    }

    @Override
    public void setStageNo(int stageNo)
    {
        // Each call fills all 12 slots regardless of stageNo, and only m_stageNo chooses which
        // slot is read later. Every first point is (440, 48); only the second points differ by
        // revision and stage.
        m_stageNo = stageNo;

        // タップ位置(start, dest)を定義
        m_posDict[getPosDictIndex(0, 0)] = new TutorialPosDict(new Point(440, 48), new Point(212, 200));
        m_posDict[getPosDictIndex(0, 1)] = new TutorialPosDict(new Point(440, 48), new Point(212, 204));
        m_posDict[getPosDictIndex(0, 2)] = new TutorialPosDict(new Point(440, 48), new Point(212, 196));
        m_posDict[getPosDictIndex(0, 3)] = new TutorialPosDict(new Point(440, 48), new Point(212, 196));

        m_posDict[getPosDictIndex(1, 0)] = new TutorialPosDict(new Point(440, 48), new Point(200, 172));
        m_posDict[getPosDictIndex(1, 1)] = new TutorialPosDict(new Point(440, 48), new Point(224, 220));
        m_posDict[getPosDictIndex(1, 2)] = new TutorialPosDict(new Point(440, 48), new Point(244, 228));
        m_posDict[getPosDictIndex(1, 3)] = new TutorialPosDict(new Point(440, 48), new Point(244, 228));

        m_posDict[getPosDictIndex(2, 0)] = new TutorialPosDict(new Point(440, 48), new Point(240, 212));
        m_posDict[getPosDictIndex(2, 1)] = new TutorialPosDict(new Point(440, 48), new Point(240, 212));
        m_posDict[getPosDictIndex(2, 2)] = new TutorialPosDict(new Point(440, 48), new Point(244, 228));
        m_posDict[getPosDictIndex(2, 3)] = new TutorialPosDict(new Point(440, 48), new Point(244, 228));
    }

    @Override
    public void start()
    {
        // Adds the text view at scale 0 and then animates it to scale 1 over 0.2 s; the tag
        // ANIMATION_EVENT_ID_START_MOVE_FINGER makes stopCallback raise event 515 when it stops.
        m_isTakeUnit = false;

        m_textView.frame(new Rect2(100, 20, 320, 80));
        addSubView(m_textView);

        Matrix m = new Matrix();
        m.setScale(0, 0);
        m_textView.transform(m);

        CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_START_MOVE_FINGER));
        CdView.getAnimationController().setStopCallback(this);
        CdView.getAnimationController().setDuration(0.2f);

        m.setScale(1, 1);
        CdView.getAnimationController().putMatrixTarget(m_textView, m);

        CdView.getAnimationController().endTrack();
    }

    public void startMoveFinger()
    {
        // Places the finger at (160, 160), aims it at the first point for the current revision and
        // stage, and schedules 0.05 s steps on selector 504; m_moveCnt is reset for the 20-step
        // limit in eventMoveFinger.
        m_isTakeUnit = false;
        m_tapPos = new Point(160, 160);
        m_dest = m_posDict[getPosDictIndex(GameConfig.revision, m_stageNo)].first;
        m_vec = new Point(m_dest.x - m_tapPos.x, m_dest.y - m_tapPos.y);
        m_fingerPos = new Point(0, 0);
        m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y, m_finger.bounds.width, m_finger.bounds.height));
        addSubView(m_finger);
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(0.05f, this, 504, null, true);
        m_moveCnt = 0;
    }

    @Override
    public void stopCallback(String anim, boolean isFinish, Object userData)
    {
        // The tracks begun in close and start carry an Integer tag; an untagged stop is ignored.
        if (userData == null) return;

        Integer intUserData = (Integer)userData;

        switch (intUserData.intValue())
        {
            case ANIMATION_EVENT_ID_END_TUTORIAL:
                createEvent(511, new GameEvent(this));
                break;

            case ANIMATION_EVENT_ID_START_MOVE_FINGER:
                createEvent(515, new GameEvent(this));
                break;
        }
    }

    @Override
    public void suspend()
    {
        // Only eventMoveFinger, eventMoveUnit and touchesEnded check this flag; timers and the
        // other handlers keep running.
        m_isSuspend = true;
    }

    public void takeUnit()
    {
        // Sends the current point with selector 503, then aims from that point at the second point
        // and waits 0.5 s on selector 513.
        GameEvent event0 = new GameEvent(this);
        event0.point = IdPoint.create(m_tapPos);
        superView.performSelector(503, event0);

        m_isTakeUnit = true;

        m_dest = m_posDict[getPosDictIndex(GameConfig.revision, m_stageNo)].second;
        m_vec = new Point(m_dest.x - m_tapPos.x, m_dest.y - m_tapPos.y);
        m_moveTimer = new CountdownTimer();
        m_moveTimer.schedule(0.5f, this, 513, null, true);
    }

    public void touchesEnded()
    {
        if (m_isSuspend) return;

        // Touches do nothing until eventUnRotateFinger sets m_closeable. The flag is cleared
        // before close, so another touch during the shrink animation is ignored.
        if (m_closeable)
        {
            if (m_moveTimer != null)
            {
                m_moveTimer.reset();
                m_moveTimer.stop();
                m_moveTimer = null;
            }

            m_finger.removeFromSuperView();

            // If a unit is still held, its point is sent with 508, and selector 318 follows when x
            // is under 400.
            if (m_isTakeUnit)
            {
                GameEvent event0 = new GameEvent(this);
                event0.point = IdPoint.create(m_tapPos);
                superView.performSelector(508, event0);

                if (m_tapPos.x < 400)
                {
                    superView.performSelector(318);
                }
            }

            m_closeable = false;
            close();
        }
    }
}
