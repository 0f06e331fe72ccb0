package jp.brivibex.game.cd.view.frame.tutorial;

import android.graphics.Color;
import android.graphics.Matrix;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.view.frame.PositionedView;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.lib.graphics.Graphics;

/**
 * Shows a one-step tutorial overlay: a transparent view holding a message box and three circle
 * markers. initWithFrame allocates the subviews and must come before start, which sizes and adds
 * them, grows the box from zero scale over 0.2 s and allows closing. The first touch that gets
 * through shrinks the box. When that shrink track stops, stopCallback raises event 511, and
 * eventEndTutorial detaches the subviews and passes 511 on to the parent view.
 */
public class Tutorial_Wave_resist_magic_enemy_main_W1 extends PositionedView implements StopCallback {
    /**
     * The id goes along as the track parameter, and stopCallback switches on it to tell the two
     * animations apart.
     */
    final private static int ANIMATION_EVENT_ID_START_MESSAGE_BOX = 0;
    final private static int ANIMATION_EVENT_ID_END_TUTORIAL = 1;

    public int m_stageNo;

    public boolean m_isSuspend;
    /**
     * True only between the end of start() and the first accepted touch, which keeps close() to a
     * single call.
     */
    public boolean m_closeable;

    /**
     * Moves from 0 to 1 in start(); touchesEnded closes only at step 1.
     */
    public int m_step = 0;
    public TutorialTextView m_textView = null;
    public TutorialCircleView m_circleView1 = null;
    public TutorialCircleView m_circleView2 = null;
    public TutorialCircleView m_circleView3 = null;

    @Override
    public void initWithFrame(final Rect2 frame) {
        super.initWithFrame(frame);
        // Alpha 0 keeps the overlay's own background fully transparent.
        backgroundColor = Color.argb(0, 0, 0, 0);

        // Allocation only; start() gives these their frames, so it depends on this method running
        // first to avoid null fields.
        m_textView = new TutorialTextView();
        m_circleView1 = new TutorialCircleView();
        m_circleView2 = new TutorialCircleView();
        m_circleView3 = new TutorialCircleView();

        m_closeable = false;
        m_isSuspend = false;
    }

    @Override
    public void release() {
        m_textView.release();
        super.release();
    }


    @Override
    public void setStageNo(final int spec) {
        m_stageNo = spec;
    }

    public void touchesEnded() {
        if (m_isSuspend || !m_closeable)
            return;

        switch (m_step) {
            case 1:
                // Cleared before close() so a tap during the 0.2 s shrink cannot begin a second
                // end track.
                m_closeable = false;
                close();
                break;
        }
    }

    @Override
    public void start() {
        m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80), R.string.Tutorial_Wave_resist_magic_enemy_main_W1_1);
        // The first pair is six times the second: 0.7f * 6.0f = 4.2 and 0.9f * 6.0f = 5.4. The
        // three markers share x = 414 and a 48 x 48 size; only y differs (26, 105, 145).
        m_circleView1.initWithFrame(new Rect2(414, 26, 48, 48), 0.7f * 6.0f, 0.9f * 6.0f, 0.7f, 0.9f);
        m_circleView2.initWithFrame(new Rect2(414, 105, 48, 48), 0.7f * 6.0f, 0.9f * 6.0f, 0.7f, 0.9f);
        m_circleView3.initWithFrame(new Rect2(414, 145, 48, 48), 0.7f * 6.0f, 0.9f * 6.0f, 0.7f, 0.9f);

        addSubView(m_textView);
        addSubView(m_circleView1);
        addSubView(m_circleView2);
        addSubView(m_circleView3);

        // Zero scale is applied before the track so the box grows from nothing over 0.2 s rather
        // than appearing at full size.
        Matrix scale = new Matrix();
        scale.setScale(0.0f, 0.0f);
        m_textView.transform(scale);

        CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_START_MESSAGE_BOX));
        // Set after beginTrack so this view receives stopCallback when this track ends.
        CdView.getAnimationController().setStopCallback(this);

        CdView.getAnimationController().setDuration(0.2f);
        scale.setScale(1.0f, 1.0f);
        CdView.getAnimationController().putMatrixTarget(m_textView, scale);
        CdView.getAnimationController().endTrack();

        m_step++;
        m_closeable = true;
    }

    public void close() {
        // The opening run backwards: the box shrinks to zero scale in 0.2 s, tagged with the END
        // id.
        CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_END_TUTORIAL));
        CdView.getAnimationController().setStopCallback(this);

        CdView.getAnimationController().setDuration(0.2f);
        Matrix scale = new Matrix();
        scale.setScale(0.0f, 0.0f);
        CdView.getAnimationController().putMatrixTarget(m_textView, scale);
        CdView.getAnimationController().endTrack();
    }

    @Override
    public void suspend() {
        m_isSuspend = true;
    }

    @Override
    public void resume() {
        m_isSuspend = false;
    }

    @Override
    public void stopCallback(final String className, final boolean finished, final Object param) {
        // With a null parameter there is no track id to act on.
        if (param == null)
            return;

        switch ((Integer) param) {
            case ANIMATION_EVENT_ID_START_MESSAGE_BOX:
                // Opening finished; nothing more is needed because touches are already enabled.
                break;
            case ANIMATION_EVENT_ID_END_TUTORIAL:
                // The box has vanished, so event 511 is raised with this view as source.
                createEvent(511, new GameEvent(this));
                break;
        }
    }

    /**
     * Empty; the overlay's visible content comes only from its subviews.
     */
    @Override
    public void drawRect(final Graphics g, final MatrixHolder m) {
    }


    @Override
    public void eventEnterFrame(final GameEvent e) {
        super.eventEnterFrame(e);
    }

    /**
     * Inside and outside touch-ups share touchesEnded, so tapping anywhere dismisses the message.
     */
    @Override
    public void eventTouchUpInside(final GameEvent e) {
        touchesEnded();
    }

    @Override
    public void eventTouchUpOutside(final GameEvent e) {
        touchesEnded();
    }

    @Override
    public void eventEndTutorial(final GameEvent e) {
        // The box and all three markers are detached before the parent receives 511.
        m_textView.removeFromSuperView();
        m_circleView1.removeFromSuperView();
        m_circleView2.removeFromSuperView();
        m_circleView3.removeFromSuperView();
        superView.performSelector(511);
    }

}
