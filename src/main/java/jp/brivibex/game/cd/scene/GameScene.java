/*
 * Turns integer event codes into calls on one current battle scene. start stores a new Command,
 * creates a fresh BattleScene and dispatches code 0, whose applyCommand initializes the scene and
 * sets pending. eventEnterFrame then advances the scene each frame while pending holds and the
 * scene is not paused. Code 1 disposes the scene and clears pending, which stops those updates.
 */
package jp.brivibex.game.cd.scene;

import jp.brivibex.game.cd.battle.BattleScene;
import jp.brivibex.game.cd.battle.Point2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.event.GameEventDispatcher;

public class GameScene extends GameEventDispatcher {

	private Point2 tapInput;
	private Point2 dragInput;
	private Point2 flickInput;
	public boolean pending;
	public Command command;
	public BattleScene stage;

	public GameScene() {
		this.stage = null;
		this.command = null;
		this.pending = false;
		this.tapInput = new Point2();
		this.dragInput = new Point2();
		this.flickInput = new Point2();
	}

	/**
	 * Returns true for codes 0 to 3 and 6 and otherwise passes on whatever the forwarded handlers
	 * report; every setter-style code falls through to false. Most codes dereference scene.stage,
	 * so start must have run first.
	 */
	private boolean handleCommand(GameScene scene, int type, int x, int y) {
		boolean flag = true;
		BattleScene battle = scene.stage;
		switch (type) {
		case 0:
			return applyCommand(battle, this.command);
		case 1:
			onDestroy(scene);
			return flag;
		case 2:
			onPause(scene);
			// Beyond onPause, a non-zero level clears the pending action, and a scene that is
			// still active also pauses the shared frame view and clears its enabled flag.
			if (battle != null && battle.getLevel() != 0) {
				battle.setPendingAction(0);
				if (battle.isActive()) {
					FrameManager.setPaused(false);
					battle.setEnabledFlag(false);
					return flag;
				}
			}
			return flag;
		case 3:
			onStop(scene);
			return flag;
		case 6:
			return flag;

		// Input codes reach the scene only while it is not paused; a paused scene makes them break
		// out and return false.
		case 256:
		case 257:
		case 258:
		case 260:
		case 261:
		case 28674:
			if (!battle.isPaused()) {
				return battle.handleEvent(type, x, y);
			}
			break;
		case 262:
			if (!battle.isPaused()) {
				return battle.handleTap(x, y);
			}
			break;
		case 263:
			if (!battle.isPaused()) {
				return battle.clearTouch(x, y);
			}
			break;
		case 264:
			if (!battle.isPaused()) {
				return battle.setSwipe(x, y);
			}
			break;
		case 265:
			if (battle.isPaused()) {
				break;
			}
			return battle.broadcast(x);

		case 272:
			battle.applySetting(x);
			break;
		case 273:
			// limit keeps the score within 0 to 99999999.
			battle.score = limit(x, 0, 99999999);
			break;
		case 274:
			// prepareBattle reads the pattern index back from this field, so it is stored first;
			// the -1 argument here contrasts with the 1 used by code 28694.
			battle.patternIndex = x;
			battle.setPrepared(true);
			battle.prepareBattle(-1, battle.patternIndex);
			break;
		case 275:
			// Only x = 0 disables the option; any other value, such as 2, enables it.
			if (x == 0) {
				flag = false;
			}
			battle.optionEnabled = flag;
			break;
		case 276:
			battle.startSequence();
			break;
		case 277:
			battle.advanceSequence();
			break;
		case 278:
			battle.stopSequence();
			break;
		case 1029:
			return false;
		case 28673:
			if (!battle.isPaused()) {
				battle.resetInput();
			}
			break;
		case 28675:
			// y is shifted by TAP_TRANSRATE_Y, and each input kind reuses its own Point2 rather
			// than allocating one per event.
			this.dragInput.set(x, y + TAP_TRANSRATE_Y);
			battle.applyInput(dragInput, battle.animFrame);
			// Once the drag is applied, the cursor column and row become the follow offsets.
			battle.followOffsetX = battle.cursorCol;
			battle.followOffsetY = battle.cursorRow;
			break;
		case 28676:
			this.tapInput.set(x, y + TAP_TRANSRATE_Y);
			battle.consumeTap(tapInput);
			break;
		case 28677:
			this.flickInput.set(x, y + TAP_TRANSRATE_Y);
			battle.applyFlick(flickInput);
			battle.holdSlot(battle.animFrame);
			if (battle != null)
				battle.refreshState();
			break;
		case 28678:
			battle.confirmed = false;
			battle.setPendingAction(0);
			battle.markFinished();
			break;
		case 28679:
			battle.changeCellDirection();
			break;
		case 28680:
			battle.clearHints();
			break;
		case 28688:
			battle.setMode(x);
			break;
		case 28689:
			battle.setBattleSpeed(x);
			break;
		case 28690:
			battle.setSelectedIndex(x);
			break;
		case 28691:
			battle.confirmed = false;
			battle.clearState();
			break;
		case 28692:
			battle.resetState();
			break;
		case 28693:
			battle.requestMenu();
			break;
		case 28694:
			if (battle != null) {
				// Restarts the battle: input and state are reset, the animation step is set to 13
				// and phase is copied into flagBits, then the battle is prepared again with the
				// stored pattern index.
				battle.resetInput();
				battle.reset();
				battle.setAnimStep(13);
				battle.flagBits = battle.phase;
				battle.prepareBattle(1, battle.patternIndex);
			}
			break;
		case 28695:
			battle.confirmed = false;
			battle.setPendingAction(0);
			// With a target chosen and the scene running, the event is re-sent as code 28674
			// through handleEvent.
			if (battle.targetIndex == -1 || battle.isPaused()) {
				break;
			}
			return battle.handleEvent(28674, x, y);

		case 28696:
			battle.proceed();
			break;
		case 28697:
			battle.markClosing();
			break;
		case 28704:
			battle.setStage(x);
			break;
		case 28705:
			if (battle != null) {
				battle.update();
			}
			break;
		case 28706:
			battle.showSpeedMenu(x);
			break;
		case 28707:
			battle.suspendAutoPlay();
			break;
		case 28708:
			battle.restoreAutoPlay();
			break;
		case 28709:
			battle.autoPlay = true;
			break;
		case 28710:
			battle.startTutorial();
			break;
		case 28711:
			battle.endTutorial();
			break;
		case 28712:
			battle.locked = true;
			break;
		case 28713:
			battle.locked = false;
			break;
		default:
			break;
		}
		return false;
	}

	public void onUpdate() {
	}

	public void dispatchCommand(int command, int x, int y) {
		this.handleCommand(this, command, x, y);
	}

	public void enqueue(int type, Object data, int extra) {
		this.start(type, data, extra);
	}

	public void onPause(Object arg) {
		this.stage.endTurn();
		this.stage.pause();
	}

	public boolean applyCommand(BattleScene stage, Command command) {
		stage.init(this, command);
		stage.initGame();
		// Setting pending hands the scene to eventEnterFrame, which calls updateStage from then
		// on; the method always returns true.
		this.pending = true;
		return true;
	}

	public void updateStage() {
		BattleScene battle = this.stage;
		if (!battle.isPaused()) {
			battle.advanceFrame();
			battle.advanceAnimation();
		}
	}

	public void start(int command, Object data, int extra) {
		this.command = new Command();
		this.command.type = command;
		this.command.data = data;
		this.command.extra = extra;
		// Each call replaces both the command and the scene object, and dispatch code 0 then
		// initializes the new scene.
		this.stage = new BattleScene();
		this.dispatchCommand(0, 0, 0);
	}

	public void onStop(Object arg) {
		this.stage.setVibrationEnabled(false);
		this.stage.resume();
		this.stage.advanceTurn();
	}

	public void onDestroy(Object arg) {
		this.stage.dispose();
		this.stage = null;
		// Clearing pending stops eventEnterFrame from calling updateStage once stage is null.
		this.pending = false;
	}

	@Override
	public void eventEnterFrame(GameEvent event) {
		if (this.pending) {
			updateStage();
		}
	}

}
