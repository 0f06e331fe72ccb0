/*
 * Runs a guided step: a message box and a circle appear, then a finger image slides from (160,160)
 * to a pick-up point, presses, carries a unit to a drop point and waits for a tap to close. Each
 * step is driven by a CountdownTimer kept in m_moveTimer, ticked on every enter-frame event.
 * Handlers stop and drop the current timer before scheduling the next numbered event. Positions
 * come from m_posDict, indexed by GameConfig.revision and m_stageNo, so setStageNo must run before
 * startMoveFinger. Closing scales the views to zero over 0.2 s, and the animation's stop callback
 * raises event 511.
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

public class Tutorial_Wave_1_main extends PositionedView implements
		StopCallback {
	/**
	 * Passed as the param to beginTrack and handed back to stopCallback to tell the two animations
	 * apart.
	 */
	private static final int ANIMATION_EVENT_ID_END_TUTORIAL = 0;
	private static final int ANIMATION_EVENT_ID_START_MOVE_FINGER = 1;
	public int m_stageNo;
	private int m_moveCnt;
	public Point m_tapPos;
	public Point m_src;
	public Point m_vec;
	public Point m_dest;
	/**
	 * Holds 3 levels by 4 stages, 12 entries in all. first is the finger's pick-up target and
	 * second is the drop target.
	 */
	public TutorialPosDict[] m_posDict = new TutorialPosDict[12];
	public ImageView m_finger = null;
	public TutorialTextView m_textView = null;
	public TutorialCircleView m_circleView = null;
	public CountdownTimer m_moveTimer = null;
	public boolean m_closeable;
	public boolean m_isTakeUnit;
	public boolean m_isSuspend;

	/**
	 * Example: level 1, stage 2 gives 1*4+2 = 6. Only levels 0 to 2 and stages 0 to 3 land on
	 * filled entries.
	 */
	private int getPosDictIndex(int level, int stageNo) {
		return level * 4 + stageNo;
	}

	/**
	 * Only the text and circle shrink here; the finger is already removed by touchesEnded.
	 */
	public void close() {
		CdView.getAnimationController().beginTrack(null,
				new Integer(ANIMATION_EVENT_ID_END_TUTORIAL));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);

		Matrix mtx = new Matrix();
		mtx.setScale(0.0f, 0.0f);
		CdView.getAnimationController().putMatrixTarget(m_textView, mtx);
		CdView.getAnimationController().putMatrixTarget(m_circleView, mtx);

		CdView.getAnimationController().endTrack();
	}

	@Override
	public void drawRect(Graphics g, MatrixHolder parentMatrix) {
	}

	@Override
	public void eventEndTutorial(GameEvent e) {
		// Child views are detached before superView is notified.
		m_textView.removeFromSuperView();
		m_circleView.removeFromSuperView();

		superView.performSelector(511);
	}

	@Override
	public void eventEnterFrame(GameEvent e) {
		super.eventEnterFrame(e);
		// The timer advances only through these frame events and is null between some steps.
		if (m_moveTimer != null) {
			m_moveTimer.tick();
		}
	}

	@Override
	public void eventMoveFinger(GameEvent e) {
		if (m_isSuspend != false) {
			return;
		}

		// Linear move in 20 steps: position = src + vec*cnt/20, using integer division after the
		// multiply. Example: src (160,160) to dest (440,48) gives vec (280,-112); at cnt 5 that is
		// (230,132). The finger is drawn 10 px above the point.
		m_moveCnt++;
		m_tapPos = new Point((int) m_src.x + m_vec.x * m_moveCnt
				/ 20, (int) m_src.y + m_vec.y * m_moveCnt
				/ 20);
		m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y - 10, m_finger.bounds.width,
				m_finger.bounds.height));

		// At step 20 the point snaps exactly to dest, avoiding rounding drift, and pushFinger
		// makes the view closeable.
		if (20 <= m_moveCnt) {
			m_moveTimer.reset();
			m_moveTimer.stop();
			m_moveTimer = null;
			m_tapPos = new Point(m_dest.x, m_dest.y);
			pushFinger();
		}
	}

	@Override
	public void eventMoveUnit(GameEvent e) {
		if (m_isSuspend != false) {
			return;
		}

		m_moveCnt++;
		m_tapPos = new Point((int) m_src.x + m_vec.x * m_moveCnt
				/ 20, (int) m_src.y + m_vec.y * m_moveCnt
				/ 20);
		m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y - 10, m_finger.bounds.width,
				m_finger.bounds.height));

		// Each step also passes the current point to superView with selector 506.
		GameEvent ge = new GameEvent(this);
		ge.point = IdPoint.create(m_tapPos);
		superView.performSelector(506, ge);

		// After the last step, event 505 is scheduled after 0.5 s.
		if (20 <= m_moveCnt) {
			m_moveTimer.reset();
			m_moveTimer.stop();
			m_moveTimer = null;
			m_tapPos = new Point(m_dest.x, m_dest.y);
			m_moveTimer = new CountdownTimer();
			m_moveTimer.schedule(0.5f, this, 505, null, true);
		}
	}

	@Override
	public void eventPlaceCancel(GameEvent e) {
		// Drops the carried unit state, tells superView 318, stops the timer, hides the finger and
		// restarts the move from (160,160).
		m_isTakeUnit = false;
		superView.performSelector(318);

		m_moveTimer.reset();
		m_moveTimer.stop();
		m_finger.removeFromSuperView();
		startMoveFinger();
	}

	/**
	 * Swaps to the _01 finger sprite, then begins carrying via takeUnit.
	 */
	@Override
	public void eventRotateFinger(GameEvent e) {
		m_moveTimer.reset();
		m_moveTimer.stop();
		m_moveTimer = null;
		m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_01);
		takeUnit();
	}

	@Override
	public void eventStartMoveFinger(GameEvent e) {
		startMoveFinger();
	}

	/**
	 * Restarts the 20-step counter on a 0.05 s timer for event 514.
	 */
	@Override
	public void eventTakeWait(GameEvent e) {
		m_moveTimer.reset();
		m_moveTimer.stop();
		m_moveTimer = null;

		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule(0.05f, this, 514, null, true);
		m_moveCnt = 0;
	}

	@Override
	public void eventTouchUpInside(GameEvent e) {
		touchesEnded();
	}

	@Override
	public void eventTouchUpOutside(GameEvent e) {
		touchesEnded();
	}

	/**
	 * Restores the _00 sprite, sends the point with 508, then schedules 512 after 1.5 s.
	 */
	@Override
	public void eventUnRotateFinger(GameEvent e) {
		m_moveTimer.reset();
		m_moveTimer.stop();
		m_moveTimer = null;
		m_finger.image = SpriteFactory.createSprite(R.drawable.land_finger_00);

		GameEvent ge = new GameEvent(this);
		ge.point = IdPoint.create(m_tapPos);
		superView.performSelector(508, ge);

		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule(1.5f, this, 512, null, true);
	}

	/**
	 * Child views are only created here; start and startMoveFinger add them.
	 */
	@Override
	public void initWithFrame(Rect2 bounds) {
		super.initWithFrame(bounds);
		backgroundColor = Color.argb(0, 0, 0, 0);

		m_finger = new ImageView();
		m_finger.attachImage(SpriteFactory
				.createSprite(R.drawable.land_finger_00));
		m_textView = new TutorialTextView();
		m_circleView = new TutorialCircleView();

		m_moveTimer = null;
		m_closeable = false;
		m_isTakeUnit = false;
		m_isSuspend = false;
	}

	/**
	 * From here on a tap closes the tutorial.
	 */
	public void pushFinger() {
		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule(0.5f, this, 502, null, true);
		m_closeable = true;
	}

	@Override
	public void release() {
		m_textView.release();
		m_circleView.release();
		m_finger.release();
		super.release();
	}

	@Override
	public void resume() {
		m_isSuspend = false;
	}

	/**
	 * Refills the whole table on every call; the entries do not depend on stageNo. Example: level
	 * 1, stage 2 gives first (340,48) and second (130,120).
	 */
	@Override
	public void setStageNo(int stageNo) {
		m_stageNo = stageNo;

		m_posDict[getPosDictIndex(0, 0)] = new TutorialPosDict(new Point(440,
				48), new Point(275, 120));
		m_posDict[getPosDictIndex(0, 1)] = new TutorialPosDict(new Point(440,
				48), new Point(275, 120));
		m_posDict[getPosDictIndex(0, 2)] = new TutorialPosDict(new Point(440,
				48), new Point(290, 120));
		m_posDict[getPosDictIndex(0, 3)] = new TutorialPosDict(new Point(440,
				48), new Point(290, 120));
		m_posDict[getPosDictIndex(1, 0)] = new TutorialPosDict(new Point(340,
				48), new Point(188, 120));
		m_posDict[getPosDictIndex(1, 1)] = new TutorialPosDict(new Point(340,
				48), new Point(188, 120));
		m_posDict[getPosDictIndex(1, 2)] = new TutorialPosDict(new Point(340,
				48), new Point(130, 120));
		m_posDict[getPosDictIndex(1, 3)] = new TutorialPosDict(new Point(340,
				48), new Point(130, 120));
		m_posDict[getPosDictIndex(2, 0)] = new TutorialPosDict(new Point(340,
				48), new Point(192, 156));
		m_posDict[getPosDictIndex(2, 1)] = new TutorialPosDict(new Point(340,
				48), new Point(192, 156));
		m_posDict[getPosDictIndex(2, 2)] = new TutorialPosDict(new Point(340,
				48), new Point(130, 150));
		m_posDict[getPosDictIndex(2, 3)] = new TutorialPosDict(new Point(340,
				48), new Point(130, 150));
	}

	/**
	 * The text view starts at scale 0 and grows to 1 over 0.2 s. When that animation stops,
	 * stopCallback raises 515.
	 */
	@Override
	public void start() {
		m_isTakeUnit = false;

		m_textView.initWithFrameRes(new Rect2(100, 130, 320, 80),
				R.string.Tutorial_Wave_1_main_1);

		m_circleView.initWithFrame(new Rect2(77, 263, 48, 48), 9.0f, 3.0f,
				1.5f, 0.5f);
		addSubView(m_textView);
		addSubView(m_circleView);

		Matrix mtx = new Matrix();
		mtx.setScale(0.0f, 0.0f);
		m_textView.transform(mtx);

		CdView.getAnimationController().beginTrack(null,
				new Integer(ANIMATION_EVENT_ID_START_MOVE_FINGER));
		CdView.getAnimationController().setStopCallback(this);
		CdView.getAnimationController().setDuration(0.2f);

		mtx.setScale(1.0f, 1.0f);
		CdView.getAnimationController().putMatrixTarget(m_textView, mtx);
		CdView.getAnimationController().putMatrixTarget(m_circleView, mtx);

		CdView.getAnimationController().endTrack();
	}

	/**
	 * The finger starts at (160,160) and heads for the current level and stage's first point;
	 * m_tapPos shares the m_src object, and both are only ever replaced, never changed in place.
	 */
	public void startMoveFinger() {
		m_isTakeUnit = false;
		m_src = new Point(160, 160);
		m_dest = m_posDict[getPosDictIndex(GameConfig.revision, m_stageNo)].first;
		m_vec = new Point(m_dest.x - m_src.x, m_dest.y - m_src.y);
		m_tapPos = m_src;

		m_finger.frame(new Rect2(m_tapPos.x, m_tapPos.y - 10, m_finger.bounds.width,
				m_finger.bounds.height));
		addSubView(m_finger);

		reAddSubview(m_textView);
		reAddSubview(m_circleView);

		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule(0.05f, this, 504, null, true);
		m_moveCnt = 0;
	}

	/**
	 * A null param or an unknown id is ignored.
	 */
	@Override
	public void stopCallback(String stopId, boolean interrupted, Object param) {
		if (param != null) {
			int id = ((Integer) param).intValue();
			switch (id) {
			case ANIMATION_EVENT_ID_END_TUTORIAL:
				createEvent(511, new GameEvent(this));
				break;

			case ANIMATION_EVENT_ID_START_MOVE_FINGER:
				createEvent(515, new GameEvent(this));
				break;
			}
		}
	}

	@Override
	public void suspend() {
		m_isSuspend = true;
	}

	/**
	 * Sends the press point with 503, then aims from the current point to the table's second
	 * point. m_isTakeUnit makes a closing tap also release the unit. Event 513 follows after 0.5
	 * s.
	 */
	public void takeUnit() {
		GameEvent ge = new GameEvent(this);
		ge.point = IdPoint.create(m_tapPos);
		superView.performSelector(503, ge);

		m_isTakeUnit = true;
		m_src = m_tapPos;
		m_dest = m_posDict[getPosDictIndex(GameConfig.revision, m_stageNo)].second;
		m_vec = new Point(m_dest.x - m_tapPos.x, m_dest.y - m_tapPos.y);

		m_moveTimer = new CountdownTimer();
		m_moveTimer.schedule(0.5f, this, 513, null, true);
	}

	/**
	 * Ignored while suspended or before pushFinger has set m_closeable.
	 */
	public void touchesEnded() {
		if (m_isSuspend != false) {
			return;
		}
		if (m_closeable == false) {
			return;
		}

		if (m_moveTimer != null) {
			m_moveTimer.reset();
			m_moveTimer.stop();
			m_moveTimer = null;
		}
		m_finger.removeFromSuperView();

		// While a unit is carried, it is released at the current point with 508, and 318 is sent
		// before closing.
		if (m_isTakeUnit) {
			GameEvent ge = new GameEvent(this);
			ge.point = IdPoint.create(m_tapPos);
			superView.performSelector(508, ge);
			superView.performSelector(318);
		}

		// Cleared first so that taps during the 0.2 s close animation are ignored.
		m_closeable = false;
		close();
	}

}
