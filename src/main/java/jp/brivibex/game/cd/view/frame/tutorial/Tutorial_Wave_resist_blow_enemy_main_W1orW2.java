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
 * Shows a one-step tutorial overlay: a transparent view holding a message box and two circle
 * markers. initWithFrame creates the subviews and must run before start, which sizes and adds
 * them, grows the box from zero scale over 0.2 s and allows closing. The first accepted touch
 * shrinks the box. Once that track stops, stopCallback raises event 511, and eventEndTutorial
 * removes the subviews and passes 511 to the parent.
 */
public class Tutorial_Wave_resist_blow_enemy_main_W1orW2 extends PositionedView implements StopCallback {
    /**
     * The track id travels as the track parameter, so stopCallback can tell the opening and
     * closing animations apart.
     */
    final private static int ANIMATION_EVENT_ID_START_MESSAGE_BOX = 0;
    final private static int ANIMATION_EVENT_ID_END_TUTORIAL = 1;

    public int m_stageNo;

    public boolean m_isSuspend;
    /**
     * Set only from the end of start() until the first accepted touch, so the box closes once.
     */
    public boolean m_closeable;

    /**
     * Goes from 0 to 1 in start(); touchesEnded closes only at 1.
     */
    public int m_step = 0;
    public TutorialTextView m_textView = null;
    public TutorialCircleView m_circleView1 = null;
    public TutorialCircleView m_circleView2 = null;

    @Override
    public void initWithFrame(final Rect2 frame) {
        super.initWithFrame(frame);
        // Alpha 0 makes the overlay's own background invisible.
        backgroundColor = Color.argb(0, 0, 0, 0);

        // Only allocated here; start() gives them frames, so start() needs this method to have run
        // first.
        m_textView = new TutorialTextView();
        m_circleView1 = new TutorialCircleView();
        m_circleView2 = new TutorialCircleView();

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
                // Cleared first so another tap during the 0.2 s shrink cannot start a second end
                // track.
                m_closeable = false;
                close();
                break;
        }
    }

    @Override
    public void start() {
        m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80), R.string.Tutorial_Wave_resist_blow_enemy_main_W1orW2_1);
        // Both markers get the same arguments (6.0, 6.0, 1.0, 1.0), share x = 415 and a 48 x 48
        // size, and differ only in y (68 and 188).
        m_circleView1.initWithFrame(new Rect2(415, 68, 48, 48), 6.0f, 6.0f, 1.0f, 1.0f);
        m_circleView2.initWithFrame(new Rect2(415, 188, 48, 48), 6.0f, 6.0f, 1.0f, 1.0f);

        addSubView(m_textView);
        addSubView(m_circleView1);
        addSubView(m_circleView2);

        // The box starts at zero scale so the track below grows it from nothing; without this it
        // would show at full size at once.
        Matrix scale = new Matrix();
        scale.setScale(0.0f, 0.0f);
        m_textView.transform(scale);

        CdView.getAnimationController().beginTrack(null, new Integer(ANIMATION_EVENT_ID_START_MESSAGE_BOX));
        // Registered after beginTrack so this view is told when this track stops.
        CdView.getAnimationController().setStopCallback(this);

        CdView.getAnimationController().setDuration(0.2f);
        scale.setScale(1.0f, 1.0f);
        CdView.getAnimationController().putMatrixTarget(m_textView, scale);
        CdView.getAnimationController().endTrack();

        m_step++;
        m_closeable = true;
    }

    public void close() {
        // Reverses the opening: the box shrinks to zero scale over 0.2 s under the END id.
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
        // A null parameter carries no track id, so there is nothing to dispatch.
        if (param == null)
            return;

        switch ((Integer) param) {
            case ANIMATION_EVENT_ID_START_MESSAGE_BOX:
                break;
            case ANIMATION_EVENT_ID_END_TUTORIAL:
                // The shrink has finished, so event 511 is raised with this view as its source.
                createEvent(511, new GameEvent(this));
                break;
        }
    }

    /**
     * Draws nothing itself; the subviews do the drawing.
     */
    @Override
    public void drawRect(final Graphics g, final MatrixHolder m) {
    }


    @Override
    public void eventEnterFrame(final GameEvent e) {
        super.eventEnterFrame(e);
    }

    /**
     * Inside and outside touch-ups both reach touchesEnded, so a tap anywhere dismisses the box.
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
        // Both markers and the box are detached before the parent receives 511.
        m_textView.removeFromSuperView();
        m_circleView1.removeFromSuperView();
        m_circleView2.removeFromSuperView();
        superView.performSelector(511);
    }

}
