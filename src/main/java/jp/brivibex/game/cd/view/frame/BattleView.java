/*
 * Runs the landscape battle screen. It owns the side panels, the on-screen buttons, the unit
 * slots, the dialogs, the tutorial overlay and the loading screen, and it turns touches and button
 * events into numbered commands sent to a GameScene engine. The engine answers through
 * dispatchCommand, which sends each command type to a view change such as opening a dialog,
 * updating slots or starting a tutorial. Dialogs move through the animation controller under an
 * Integer tag, and stopCallback maps each finished tag to a follow-up event or to cleanup. Touches
 * are split into a left strip below x=80, a battle field from 80 to 400 whose points are shifted
 * left by 80 before they reach the engine, and a right slot panel from x=400; a shared set of
 * flags, summed up by isBlocked, decides which input is ignored. initView must run first, then
 * startBattle builds the engine, and release tears everything down.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.cd.battle.TouchInfo;
import jp.brivibex.game.cd.core.CountdownTimer;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.EventThread;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.ObjectList;
import jp.brivibex.game.cd.core.PendingValue;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.scene.GameScene;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.cd.resource.ViewFactory;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.card.view.CardViewController;
import jp.brivibex.game.card.view.CdButton;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.HighlightButton;
import jp.brivibex.game.card.view.ImageView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.card.view.StopCallback;
import jp.brivibex.game.card.view.TelopView;
import jp.brivibex.game.cd.view.frame.levelup.LevelUpData;
import jp.brivibex.game.cd.view.frame.side.LeftSideImage;
import jp.brivibex.game.cd.view.frame.side.RightSideImage;
import jp.brivibex.game.cd.view.frame.side.SideImage;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;

public class BattleView extends CdView implements StopCallback
{
	/**
	 * Static, so the push and release counts are shared by every BattleView instance and keep
	 * their values after release; eventPushedSkipButton and eventReleasedSkipButton each add one
	 * per event.
	 */
	private static int skipPushCount = 0;
	private static int skipReleaseCount = 0;

    /**
     * Set and cleared by engine commands 9 and 10. While true, a touch on the right panel opens no
     * slot, and moves on the field do not send command 28705.
     */
    public boolean summonMenuOpen;
    /**
     * Becomes true when a unit dragged from the slot panel crosses into the battle field.
     * eventPlaceFix or cancelPlacement clear it, and a later touch on the right panel or the left
     * strip cancels the placement.
     */
    public boolean placingUnit;
    public boolean dragLocked;
    /**
     * 0 before any touch. It is 1 while a touch is tracked on the battle field, 2 when the touch
     * began on the left strip, and 3 when it began on a visible slot or left the field.
     * handleTouchMove treats a change from 2 or 3 to 1 as the start of a new field touch.
     */
    public int touchMode;
    public boolean dragPopupShown;
    /**
     * Image that follows the finger while a unit is dragged from a slot. It is drawn at dragX and
     * dragY, and only one exists at a time (see dragPopupShown).
     */
    BustupImageView dragPopup;
    /**
     * dragX and dragY are the popup's top-left corner, derived from the finger position in
     * updateDragPosition.
     */
    public int dragX;
    public int dragY;
    public int stageId;
    public int stageNo;
    public int pendingCommand;
    public int selectedCount;
    public int selectedUnit;
    public int panX;
    public int panY;
    public CdButton pauseButton;
    public CdButton playButton;
    public CdButton speedButton;
    public CdButton sideMenuButton;
    public CdButton telopButton;
    /**
     * Last mode passed to setSpeedMode. The wave start button acts only when this is 1, and the
     * skip button acts only when it is not 1.
     */
    public int waveMode;
    public boolean buttonHeld;
    public CycleSoundEffect menuSound;
    public boolean needsRedraw;
    public boolean inputLocked;
    public DebugView debugView;
    public int phase;
    public int loadingFrame;
    /**
     * tutorialStage, tutorialPosA and tutorialPosB keep the last startTutorial arguments, so a
     * chained tutorial named after a slash starts with the same stage and points.
     */
    public int tutorialStage;
    public Point tutorialPosA;
    public Point tutorialPosB;
    public boolean debugShown;
    public CardViewController sceneManager;
    public boolean hasSelection;
    public int selectedIndex;
    public boolean dragActive;
    public int pressedIndex;
    public boolean showingWave;
    public boolean speedRequested;
    public int slotCursor;
    /**
     * Slot-drag progress: 0 idle, 1 holding a unit from the panel with the popup shown, 2 after
     * the held unit has entered the battle field.
     */
    public int touchState;
    public int turnCounter;
    public int tickCounter;
    public boolean autoPlay;
    public boolean inputPaused;
    public int lastResult;
    public boolean cutscenePlaying;
    public boolean battleInputEnabled;
    public boolean dragging;
    public boolean pauseRequested;
    public boolean menuTransition;
    public OptionView optionView;
    public boolean messageShown;
    public boolean messageOpen;
    public ConfirmView messageView;
    public boolean levelupShown;
    /**
     * True while openRangeView has lowered the level-up dialog. Touch moves are then ignored, and
     * a touch on the right panel keeps the stage selection.
     */
    public boolean levelupPaused;
    public LevelupDialogView levelupView;
    public boolean unitSelectOpen;
    public int selectedLevel;
    /**
     * Set by requestUnitSelect so that a second request made before the close event arrives does
     * nothing. eventClosedUnitSelectView clears it together with unitSelectOpen.
     */
    public boolean unitSelectClosing;
    public UnitInfoView unitInfoView;
    public boolean unitInfoOpen;
    public boolean sideMenuOpen;
    public MenuListView sideMenuView;
    public int selectedSlot;
    public boolean slotsVisible;
    public boolean dialogOpen;
    /**
     * Number of slots for the current revision (6, 10 or 12), set by layoutSlots. It stays 0 until
     * then, so every slot loop does nothing before startBattle.
     */
    public int slotCount = 0;
    /**
     * Per-slot state: 0 not yet evaluated, 1 when SideImage.lookupTable for the slot is at most
     * the current wave, 2 otherwise. It decides which of the two overlaid cell views is shown.
     */
    public int[] slotState = new int[12];
    /**
     * slotViewsA and slotViewsB hold two cells for each slot at the same frame, built with style 0
     * and style 1. For a slot with state 1 only the A cell shows, for state 2 only the B cell, and
     * both are hidden while the slot is selected.
     */
    public GridCellView[] slotViewsA = new GridCellView[12];
    public GridCellView[] slotViewsB = new GridCellView[12];
    /**
     * Second half of a tutorial name of the form "A/B". closeTutorial starts it once the first
     * tutorial ends.
     */
    public String pendingTutorial = null;
    public boolean inputEnabledFlag = true;
    public TelopView tipsView = null;
    public ObjectList hitRectA = null;
    public ObjectList hitRectB = null;
    public ObjectList hitRectC = null;
    public ObjectList hitRectD = null;
    /**
     * Last tips text, replayed when the tips button is clicked.
     */
    public String tipsText = null;
    /**
     * Counts eventEnterFrame calls and wraps at 60.
     */
    public int frameCounter = 0;
    /**
     * Scratch matrix reused by showSideMenu, which resets it before each use.
     */
    private Matrix tmpMatrix = null;
    private Integer zeroValue = null;
    /**
     * leftRect, rightRect and bottomRect are scratch hit rectangles that handleTouchDown refills
     * on every touch; leftRect is reused for the battle-field test as well.
     */
    private Rect2 leftRect = null;
    private Rect2 rightRect = null;
    private Rect2 bottomRect = null;
    private Integer zeroBoxed = null;
    /**
     * Scratch frame for unitInfoView, refilled with the on-screen position when the view opens and
     * the off-screen position when it closes.
     */
    private Rect2 summonRect = null;
    public GameSpeedView battleLayer = null;
    public GameScene engine = null;
    /**
     * Ticked once per frame by eventEnterFrame; startBattle schedules it with the engine as its
     * target.
     */
    public CountdownTimer timer = null;
    public SideImage leftPanel = null;
    public SideImage rightPanel = null;
    public ImageHolder leftBackground = null;
    public ImageHolder rightBackground = null;
    public ImageView loadingIcon = null;
    public ImageView loadingBackground = null;
    public CdView loadingScreen = null;
    public EventThread loadingAnim = null;
    /**
     * Ticked by eventEnterFrame while the loading screen is up; hideLoadingScreen stops it and
     * clears it.
     */
    public CountdownTimer loadingTimer = null;
    /**
     * Tutorial overlay built by reflection in startTutorial. Every method that adds a dialog
     * removes it and adds it again so that it stays on top.
     */
    public PositionedView tutorial = null;

    /**
     * Allocates only the scratch objects and the hit lists. The view state and the buttons are set
     * up in initView, which must run before any other method.
     */
    public BattleView() {
        this.tipsView = null;

        this.hitRectA = new ObjectList();
        this.hitRectB = new ObjectList();
        this.hitRectC = new ObjectList();
        this.hitRectD = new ObjectList();
        this.tmpMatrix = new Matrix();

        this.zeroValue = new Integer(0);
        this.leftRect = new Rect2();
        this.rightRect = new Rect2();
        this.bottomRect = new Rect2();
        this.zeroBoxed = new Integer(0);

        this.summonRect = new Rect2();
    }

    /**
     * Acts only when the unit select view is open and not already closing. It posts event 322 once
     * and marks the view as closing so that repeated calls do nothing.
     */
    private void requestUnitSelect() {
        if (unitSelectOpen && !unitSelectClosing) {
            unitSelectClosing = true;
            createEvent(322, new GameEvent(this));
        }
    }

    /**
     * Animates the level-up view's bounds to (80,55,330,220), the same rectangle setLevelInfo
     * uses, over 0.2 s. Its tag 8 makes stopCallback post event 323 when the animation ends.
     */
    private void openLevelupView() {
        playMenuSound();

        getAnimationController().beginTrack(null, new Integer(8));
        getAnimationController().setStopCallback(this);
        getAnimationController().setDuration(0.2F);
        getAnimationController().putBoundsTarget(levelupView, new Rect2(80, 55, 330, 220));
        getAnimationController().endTrack();

        levelupShown = true;
        levelupPaused = false;
    }

    private void clearTutorialState() {
        ;
    }

    /**
     * Does nothing unless a tutorial is showing. It drops the overlay and clears the global
     * tutorial flag first, then closes any message, cancels a placement and closes the level-up
     * dialog. Only after that does it either start the chained tutorial or tell the engine
     * (command 28711) that tutorials are over and show the tips again.
     */
    private void closeTutorial() {
        if (tutorial != null) {
            tutorial.removeFromSuperView();
            tutorial.release();
            tutorial = null;

            GameUtil.m_isTutorialView = false;

            if (messageView != null) {
                messageView.removeFromSuperView();
                messageView.release();
                messageView = null;
            }
            messageShown = false;

            // messageShown and messageOpen are both cleared because the message view they tracked
            // has just been released.
            if (messageOpen) {
                messageOpen = false;
            }

            clearTutorialState();
            cancelPlacement();

            closeLevelup();

            // A tutorial name may chain a follow-up tutorial after a slash
            if (pendingTutorial != null) {
                startTutorial(pendingTutorial, tutorialStage, tutorialPosA,
                            tutorialPosB);
                pendingTutorial = null;
            } else {
                engine.dispatchCommand(28711, 0, 0);
                showTipsView();
            }
        }
    }

    /**
     * Hides the tips and empties their queue first, so no stale text shows. The telop button and
     * the tips view are then added only when SaveData.isUnlocked() reports true, and removed
     * otherwise.
     */
    private void updateTips() {
        hideTipsView();
        tipsView.clearQueue();

        if (SaveData.isUnlocked()) {
            addSubView(telopButton);
            addSubView(tipsView);
        } else {
            telopButton.removeFromSuperView();
            tipsView.removeFromSuperView();
        }
    }

    /**
     * Unlike updateTips, removes the tips view and its button without checking the save data;
     * eventMenuOption uses it while the option view covers the screen.
     */
    private void hideTips() {
        hideTipsView();
        tipsView.clearQueue();

        telopButton.removeFromSuperView();
        tipsView.removeFromSuperView();
    }

    /**
     * Starts only when no tutorial is showing and the name is non-empty, so calls made during a
     * tutorial are dropped.
     */
    private void startTutorial(String type, int stage, Point pos1, Point pos2) {
        if (tutorial == null && type != null && 0 < type.length()) {
            tutorialStage = stage;
            tutorialPosA = pos1;
            tutorialPosB = pos2;

            // For "A/B" it loads A and keeps B as pendingTutorial. Parts after a second slash are
            // not used.
            String[] parts = type.split("/");
            if (1 < parts.length) {
                type = parts[0];
                pendingTutorial = parts[1];
            }

            try {
                // The class name is the tutorial package plus the given name. The class must be a
                // PositionedView with a public no-argument constructor, or one of the caught
                // exceptions is printed and tutorial stays null.
                Class tutorialClass = Class.forName("jp.brivibex.game.cd.view.frame.tutorial." + type);

                if (tutorialClass != null) {
                    tutorial = (PositionedView)tutorialClass.newInstance();
                    tutorial.initWithFrame(bounds);
                    tutorial.setStageNo(stageNo);
                    tutorial.setPosition(pos1, pos2);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // On success the engine gets command 28710, the paired command to 28711 in
            // closeTutorial. The overlay is added last so it is topmost, and the global flag
            // suppresses the drag tips in handleTouchDown.
            if (tutorial != null) {
                engine.dispatchCommand(28710, 0, 0);
                addSubView(tutorial);
                tutorial.start();

                GameUtil.m_isTutorialView = true;
            } else {
                closeTutorial();
            }
        }
    }

    /**
     * Reached through command 7 with the panel size. The right panel gets this view as its dialog,
     * and slots are made visible last because setSlotsVisible reads rightPanel's state.
     */
    private void initPanels(int width, int height) {
        this.leftPanel = new LeftSideImage(width, height);
        this.leftBackground = new ImageHolder();
        this.leftBackground.setImageObject(this.leftPanel);

        this.rightPanel = new RightSideImage(width, height);
        ((RightSideImage)this.rightPanel).setDialog(this);
        this.rightBackground = new ImageHolder();
        this.rightBackground.setImageObject(this.rightPanel);

        setSlotsVisible(true);
    }

    /**
     * Opens at most one message at a time, at (80,40,320,160). The view starts scaled to zero and
     * grows to full size over 0.2 s under tag 2, for which stopCallback has no case. messageShown
     * then blocks input through isBlocked until eventClosedMessageView clears it.
     */
    private void showMessage(int mode, int flag) {
        if (!messageShown) {
            messageView = new ConfirmView();
            messageView.initWithFrame(new Rect2(80, 40, 320, 160));

            messageView.setMode(mode, flag);
            messageView.setActions(this, 314, 315);

            Matrix mat = new Matrix();

            mat.setScale(0.0f, 0.0f);
            messageView.transform(mat);

            getAnimationController().beginTrack(null, new Integer(2));
            getAnimationController().setStopCallback(this);
            getAnimationController().setDuration(0.2f);

            // The same Matrix object is rescaled to 1 and given as the animation target, so the
            // growth runs from scale 0 to scale 1.
            mat.setScale(1.0f, 1.0f);
            getAnimationController().putMatrixTarget(messageView, mat);
            getAnimationController().endTrack();

            messageShown = true;

            addSubView(messageView);

            // Keep the tutorial overlay on top
            if (tutorial != null) {
                tutorial.removeFromSuperView();
                addSubView(tutorial);
            }
        }
    }

    /**
     * Both panels receive the same state value.
     */
    private void updatePanelsState(int state) {
        leftPanel.update(state);
        rightPanel.update(state);
    }

    /**
     * Builds the full-screen side menu once, wiring six action ids from 308 to 313. It grows from
     * scale 0 over 0.3 s under tag 0, which stopCallback ignores; it closes again through
     * playMenuCloseAnim and eventClosedSideMenuView.
     */
    private void showSideMenu(int mode) {
        if (!sideMenuOpen) {
            sideMenuView = new MenuListView();
            sideMenuView.setup(new Rect2(0, 0, 480, 320), mode);
            sideMenuView.setActions(this, 308, 309, 310, 311, 312, 313);

            // The matrix must be reset because it is shared with earlier calls and still holds
            // their scale.
            tmpMatrix.reset();

            Matrix mat = tmpMatrix;
            mat.setScale(0.0f, 0.0f);
            sideMenuView.transform(mat);

            // The tag is boxed into a field, so beginTrack gets an Integer 0.
            zeroValue = 0;

            getAnimationController().beginTrack(null, zeroValue);
            getAnimationController().setStopCallback(this);
            getAnimationController().setDuration(0.3f);

            mat.setScale(1.0f, 1.0f);
            getAnimationController().putMatrixTarget(sideMenuView, mat);
            getAnimationController().endTrack();

            sideMenuOpen = true;

            addSubView(sideMenuView);
        }
    }

    /**
     * Always replaces any open confirmation. The bar is built at y=320, just below the 320-high
     * view, and slides up to y=266 over 0.2 s under tag 6. Mode -2 wires action 316 and any other
     * mode wires 317, with 318 as the second action in both cases.
     */
    private void showConfirmDialog(int mode) {
        if (messageOpen) {
            messageView.removeFromSuperView();
            messageView.release();
            messageView = null;
        }

        messageView = new ConfirmView();
        messageView.initWithFrame(new Rect2(80, 320, 320, 52));
        messageView.setMode(mode, 0);

        if (tutorial != null) {
            // During a tutorial the confirmation is built disabled, so the tutorial keeps control
            // of the flow.
            messageView.disabled = true;
        }

        if (mode == -2) {
            messageView.setActions(this, 316, 318);
        } else {
            messageView.setActions(this, 317, 318);
        }

        getAnimationController().beginTrack(null, new Integer(6));
        getAnimationController().setStopCallback(this);
        getAnimationController().setDuration(0.2f);
        getAnimationController().putBoundsTarget(messageView, new Rect2(80, 266, 320, 52));
        getAnimationController().endTrack();

        messageOpen = true;

        addSubView(messageView);

        if (tutorial != null) {
            tutorial.removeFromSuperView();
            addSubView(tutorial);
        }
    }

    /**
     * Entry point for commands from the engine. value, extra, s and ti mean different things per
     * case, unknown types are ignored, and the result is always 0. Case 50 reads ti's fields, so
     * the caller must pass a non-null TouchInfo for that type.
     */
    public int dispatchCommand(int type, int value, int extra, String s, TouchInfo ti) {
        switch (type) {
        case 2:
            selectedLevel = value;
            break;
        case 3:
            markDirty(value);
            break;
        case 4:
            inputLocked = true;
            break;
        case 5:
            inputLocked = false;
            break;
        case 7:
            initPanels(value, extra);
            break;
        case 8:
            updatePanelsState(value);
            break;
        case 9:
            summonMenuOpen = true;

            // Opening the summon menu while the right panel is on its other side (state 1) flips
            // it back through reloadPanel.
            if (rightPanel != null && rightPanel.getState() == 1) {
                reloadPanel();
            }
            break;
        case 10:
            summonMenuOpen = false;
            break;
        case 11:
            dialogOpen = true;
            break;
        case 12:
            dialogOpen = false;
            break;
        case 13:
            setPanelStateB(value);
            break;
        case 14:
            setPanelStateC(value);
            break;
        case 15:
            setPanelStateD(value);
            break;
        case 19:
            showMessage(value, extra);
            break;
        case 20:
            showConfirmDialog(value);
            break;
        case 21:
            showSideMenu(value);
            break;
        case 22:
            setWaveProgress(value);
            break;
        case 23:
            setPanelStateE(value);
            break;
        case 25:
            requestUnitSelect();
            break;
        case 27:
            setPauseVisible(value);
            break;
        case 28:
            setSpeedMode(value);
            break;
        case 29:
            setPlayButtonState(value);
            break;
        case 30:
            setSkipButtonVisible(value);
            break;
        case 31:
            openLevelupView();
            break;
        case 33:
            reloadPanel();
            break;
        case 37:
            stageNo = value;
            break;
        case 38:
            inputPaused = true;
            break;
        case 39:
            inputPaused = false;
            break;
        case 40:
            battleInputEnabled = true;
            break;
        case 41:
            battleInputEnabled = false;
            break;
        case 50:
            // ti.kind becomes tutorialStage, and ti.start and ti.end become the two tutorial
            // points.
            startTutorial(s, ti.kind, ti.start, ti.end);
            break;
        case 51:
            hideTipsView();
            break;
        case 52:
            clearTipsView();
            break;
        case 53:
            setTipsText(s);
            break;
        case 54:
            showTipsView();
            break;
        }

        return 0;
    }

    /**
     * Must run before anything else: it installs the scene manager's animator, which every dialog
     * method uses through getAnimationController. Pause sits top-left (hidden), play bottom-left
     * at y=269 so its 51 px end at 320, speed bottom-right, the side menu button top-right and the
     * telop button at x=310. Returns this so the caller can chain.
     */
    public CdView initView(Rect2 bounds, int stageId, CardViewController sm) {
        super.initWithFrame(bounds);

        setAnimationController(sm.getAnimator());

        this.pauseButton =
            ViewFactory.createSingleView(new Rect2(0, 0, 80, 51),
                                         LocalizedSettings.lookupEsValue(4),
                                         LocalizedSettings.lookupEsValue(5),
                                         this, 302);

        addSubView(pauseButton);
        pauseButton.hidden = true;

        this.playButton = new HighlightButton();
        this.playButton.initWithFrame(new Rect2(0, 269, 80, 51));
        ViewFactory.attachSlots(this.playButton,
                              R.drawable.land_gm_btn_play_00,
                              R.drawable.land_gm_btn_play_01);

        this.playButton.addTarget(this, 303, 103);
        addSubView(this.playButton);

        this.speedButton = new HighlightButton();
        this.speedButton.initWithFrame(new Rect2(400, 269, 80, 51));

        // The speed button starts with localized images and no action target; setSpeedMode wires
        // its actions later.
        ViewFactory.attachSlots(this.speedButton,
                              LocalizedSettings.lookupEsValue(2),
                              LocalizedSettings.lookupEsValue(3));

        addSubView(this.speedButton);
        // 2 is not 1, so until setSpeedMode changes it the wave start handler ignores clicks and
        // the skip handlers act.
        this.waveMode = 2;

        this.sideMenuButton = new CdButton();
        this.sideMenuButton.initWithFrame(new Rect2(400, 0, 80, 30));

        this.sideMenuButton.addTarget(this, 304, 103);
        addSubView(this.sideMenuButton);

        this.telopButton = new HighlightButton();
        this.telopButton.initWithFrame(new Rect2(310, 0, 25, 30));
        ViewFactory.attachSlots(this.telopButton,
                              R.drawable.telop_chara,
                              R.drawable.telop_chara_on);

        // The telop button and the tips view are created here but not added; updateTips adds them
        // when the save data allows.
        this.telopButton.addTarget(this, 338, 103);

        this.tipsView = new TelopView();
        this.tipsView.setOrigin(42, 2);

        // Every button gets the shared push, release and cancel targets, so buttonHeld follows
        // whichever button is being touched.
        registerButtons(this.pauseButton);
        registerButtons(this.playButton);
        registerButtons(this.speedButton);
        registerButtons(this.sideMenuButton);
        registerButtons(this.telopButton);

        this.unitInfoView = new UnitInfoView();
        this.unitInfoView.initWithFrame(new Rect2(80, 320, 320, 248));

        this.unitInfoOpen = false;
        this.tutorial = null;

        GameUtil.m_isTutorialView = false;

        this.inputPaused = false;
        this.buttonHeld = false;
        this.battleInputEnabled = false;
        this.phase = 1;
        this.sceneManager = sm;

        this.stageId = stageId;
        this.pauseRequested = false;
        this.selectedCount = 0;
        this.selectedUnit = 0;
        this.panX = 0;
        this.panY = 0;
        this.pendingCommand = 57360;

        this.pressedIndex = -1;
        this.dragActive = false;
        this.hasSelection = false;
        this.selectedIndex = -1;
        this.battleLayer = null;
        this.engine = null;
        this.optionView = null;
        this.menuTransition = false;
        this.messageView = null;
        this.messageShown = false;
        this.messageOpen = false;
        this.unitSelectOpen = false;
        this.unitSelectClosing = false;
        this.levelupView = null;
        this.levelupShown = false;
        this.levelupPaused = false;
        this.selectedSlot = -1;
        this.slotsVisible = false;

        // Clears all 12 entries, not just slotCount, because slotCount is still 0 until
        // layoutSlots runs.
        for (int i = 0; i < 12; ++i) {
            this.slotState[i] = 0;
            this.slotViewsA[i] = null;
            this.slotViewsB[i] = null;
        }

        this.sideMenuView = null;
        this.sideMenuOpen = false;
        this.dragPopup = null;
        this.dragPopupShown = false;
        this.dialogOpen = false;
        this.summonMenuOpen = false;
        this.placingUnit = false;
        this.dragLocked = false;
        this.touchMode = 0;

        this.turnCounter = 0;
        this.tickCounter = 0;
        this.autoPlay = false;
        this.needsRedraw = false;
        this.inputLocked = false;
        this.showingWave = false;
        this.speedRequested = false;
        this.slotCursor = 0;
        this.cutscenePlaying = false;
        this.lastResult = 0;

        this.menuSound = new CycleSoundEffect();
        this.menuSound.setSoundId(R.raw.menu_se_01);

        return this;
    }

    /**
     * The flag value is not used. needsRedraw is set and then cleared by the next unblocked
     * updateFrame.
     */
    public void markDirty(int flag) {
        needsRedraw = true;
    }

    /**
     * Creates the popup only if none is shown. It uses the current dragX and dragY, which
     * handleTouchDown refreshes right after through updateDragPosition.
     */
    public void showDragPopup(int imageId, int dropX) {
        if (!dragPopupShown) {
            dragPopup = new BustupImageView();
            dragPopup.setup(new Rect2(dragX, dragY, 53, 44), imageId, dropX);
            dragPopupShown = true;

            addSubView(dragPopup);
        }
    }

    /**
     * Ignores touches while battle input is off, locked or paused, during a cutscene, under any
     * blocking overlay, or while a drag popup is up. Otherwise the touch is routed by region: open
     * status info, battle field, right panel or left strip.
     */
    public void handleTouchDown(Point point) {
        if (!battleInputEnabled || inputLocked || inputPaused || cutscenePlaying ||
            isBlocked() || dragPopupShown) {
            return;
        }

        // With unit status shown, a tap outside the left strip, the right strip and the bottom bar
        // closes it. A tap inside them runs the tag-14 animation instead.
        if (unitInfoOpen && unitInfoView.isStatusMode()) {
            leftRect.set(0, 0, 80, 320);
            rightRect.set(400, 0, 80, 320);
            bottomRect.set(80, 275, 320, 45);

            if (!CdRectContainsPoint(leftRect, point) &&
                !CdRectContainsPoint(rightRect, point) &&
                !CdRectContainsPoint(bottomRect, point)) {
                closeUnitInfoView();
            } else {
                playUnitInfoOpenAnim();
            }
        } else {
            dragging = false;
            touchState = 0;

            // Battle field from x=80 to 400. The point is shifted into field coordinates, e.g.
            // (150,60) becomes (70,60), before it goes to the engine.
            leftRect.set(80, 0, 320, 320);

            if (CdRectContainsPoint(leftRect, point)) {
                touchMode = 1;

                resetTouchState();

                engine.dispatchCommand(28675, point.x - 80, point.y);
                engine.stage.setTouchPhase(0);
                return;
            }

            // Right panel. A touch here first clears the stage selection (unless the range view is
            // open) and cancels any placement in progress.
            if (point.x >= 400) {
                if (rightPanel != null) {
                    if (!levelupPaused) {
                        engine.stage.selectedIndex = -1;
                    }

                    if (placingUnit) {
                        cancelPlacement();
                    }

                    if (!dialogOpen && !summonMenuOpen && !levelupPaused &&
                        !dragLocked) {
                        // State 1 shows two unit entries: y in (80,144) opens entry 0 and y in
                        // (160,224) opens entry 1.
                        if (rightPanel.getState() == 1) {
                            if (80 < point.y && point.y < 144) {
                                openUnitInfo(0);
                                return;
                            }

                            if (160 < point.y && point.y < 224) {
                                openUnitInfo(1);
                                return;
                            }
                        } else if (40 <= point.y && point.y < 280) {
                            int slot;

                            // Slots are laid out in one or two columns depending on the revision
                            switch (GameConfig.revision) {
                            case 0:
                                // Revision 0 uses one column of 40 px rows and ignores x, e.g.
                                // y=130 gives (90/40)%6 = slot 2. Revision 1 uses 48 px rows, with
                                // x>440 adding 5, e.g. (450,140) gives row 2 and slot 7. Revision
                                // 2 uses 40 px rows with x>440 adding 6, e.g. (460,250) gives slot
                                // 11.
                                slot = (point.y - 40) / 40 % 6;
                                break;
                            case 1: {
                                int row = (point.y - 40) / 48;
                                slot = (440 < point.x ? row + 5 : row) % 10;
                                break;
                            }
                            case 2: {
                                int row = (point.y - 40) / 40;
                                slot = (440 < point.x ? row + 6 : row) % 12;
                                break;
                            }
                            default:
                                slot = 0;
                                break;
                            }

                            // Only a visible slot starts a drag: popup, panel target and highlight
                            // are set, and touchState 1 with touchMode 3 lets handleTouchMove
                            // carry the unit into the field.
                            if (rightPanel.isVisibleAt(slot)) {
                                showDragPopup(slot,
                                              GameConfig.revision);
                                updateDragPosition(point);

                                rightPanel.setTarget(slot);
                                selectSlot(slot);

                                touchState = 1;
                                touchMode = 3;

                                // 0: running unit, 1: shooting unit, -1: neither
                                int adv = -1;

                                switch (GetRevision() + 1) {
                                case 1:
                                    switch (slot) {
                                    case 0:
                                    case 3:
                                        adv = 0;
                                        break;
                                    case 1:
                                    case 2:
                                    case 4:
                                    case 6:
                                        adv = 1;
                                        break;
                                    }
                                    break;
                                case 2:
                                    switch (slot) {
                                    case 1:
                                    case 2:
                                    case 4:
                                    case 6:
                                        adv = 1;
                                        break;
                                    case 0:
                                    case 3:
                                        adv = 0;
                                        break;
                                    }
                                    break;
                                case 3:
                                    switch (slot) {
                                    case 0:
                                    case 3:
                                        adv = 0;
                                        break;
                                    case 1:
                                    case 2:
                                    case 4:
                                    case 6:
                                    case 7:
                                    case 8:
                                        adv = 1;
                                        break;
                                    }
                                    break;
                                }

                                // Outside tutorials, a level-1 unit first queues the
                                // same-character tip, and the drag tip for the unit kind is queued
                                // after it. setTipsText enqueues both, and tipsText ends up
                                // holding the second.
                                if (!GameUtil.m_isTutorialView) {
                                    if (engine.stage.getUnitLevel(slot) == 1) {
                                        if (adv >= 0) {
                                            setTipsText("Tips_set_same_character_LV1_main");
                                        }
                                    }

                                    switch (adv) {
                                    case 0:
                                        setTipsText("Tips_Wave_main_drag_running_character");
                                        break;
                                    case 1:
                                        setTipsText("Tips_Wave_main_drag_shooting_character");
                                        break;
                                    }
                                }
                            }
                            // The unit view is opened for any slot in the area, visible or not.
                            openUnitSelectAt(slot);
                        }
                    }
                }
            } else {
                // Left strip, x below 80. handleTouchUp reads mode 2 to open the left-side dialog.
                touchMode = 2;
            }
        }
    }

    /**
     * Builds the engine only when none exists, so repeated calls do nothing until releaseEngine
     * has dropped it. The 320×320 battle layer starts disabled and is registered with FrameManager
     * before the engine is queued.
     */
    public void startBattle(Object config, int waveIndex) {
        if (!isEngineReady()) {
            battleLayer = new GameSpeedView();
            battleLayer.initWithFrame(new Rect2(80, 0, 320, 320));

            FrameManager.setFrame(battleLayer);

            addSubView(battleLayer);
            battleLayer.enabled = false;

            engine = new GameScene();
            engine.enqueue(stageId, config, waveIndex);

            timer = new CountdownTimer();
            timer.schedule(0.0f, engine, 1, new GameEvent(this), true);

            // Slots go in the right strip at (400,24,80,248) and stay hidden until the panel shows
            // them; updateTips then restores the tips according to the save data.
            layoutSlots(new Rect2(400, 24, 80, 248), GameConfig.revision);
            setSlotsVisible(false);

            updateTips();
        }
    }

    /**
     * Stores the text for replay by the tips button, queues it and shows the tips view.
     */
    public void setTipsText(String text) {
        tipsText = text;
        tipsView.enqueueText(text);
        tipsView.show();
    }

    /**
     * Places slotCount pairs of 40×44 cells relative to frame. Revision 0 uses one column at x=20.
     * Revisions 1 and 2 use two columns at x=0 and x=40, splitting at 5 and 6 cells. For example,
     * revision 1, i=7 gives x=400+40 and y=24+columnOffsetsB[2].
     */
    public void layoutSlots(Rect2 frame, int revision) {
        Point origin = new Point(0, 0);
        // The revision indexes this array directly, so it must be 0, 1 or 2.
        int[] counts = new int[]{ 6, 10, 12 };
        slotCount = counts[revision];

        for (int i = 0; i < slotCount; ++i) {
            if (revision == 0) {
                origin.x = 20;
                origin.y = columnOffsetsA[i];
            } else if (revision == 1) {
                if (i < 5) {
                    origin.x = 0;
                } else {
                    origin.x = 40;
                }
                origin.y = columnOffsetsB[i % 5];
            } else {
                if (i < 6) {
                    origin.x = 0;
                } else {
                    origin.x = 40;
                }
                origin.y = columnOffsetsA[i % 6];
            }

            origin.x += frame.x;
            origin.y += frame.y;

            // The two cells for a slot share one frame and differ only in style; setSlotsVisible,
            // updateSlots and selectSlot decide which one is shown.
            slotViewsA[i] = new GridCellView();
            slotViewsA[i].setup(new Rect2(origin.x, origin.y, 40, 44),
                                              0, revision, i);
            slotViewsA[i].enabled = false;
            addSubView(slotViewsA[i]);

            slotViewsB[i] = new GridCellView();
            slotViewsB[i].setup(new Rect2(origin.x, origin.y, 40, 44),
                                              1, revision, i);
            slotViewsB[i].enabled = false;
            addSubView(slotViewsB[i]);
        }
    }

    /**
     * Adds three targets for control events 101, 104 and 105, which lead to the push, cancel and
     * drag-out handlers that track buttonHeld.
     */
    public void registerButtons(CdButton view) {
        view.addTarget(this, 206, 101);
        view.addTarget(this, 207, 104);
        view.addTarget(this, 301, 105);
    }

    /**
     * A second call while the dialog exists only refreshes its data and replays the level-up
     * animation. The first call tells the engine (28680), builds the dialog and runs a tag-4
     * animation, after which stopCallback posts event 330.
     */
    public void setLevelInfo(LevelUpData info) {
        if (levelupView != null) {
            refreshLevelup(info);
        } else {
            playMenuSound();

            levelupShown = true;
            engine.dispatchCommand(28680, 0, 0);

            levelupView = new LevelupDialogView();
            levelupView.initWithFrame(new Rect2(80, 55, 330, 220));

            addSubView(levelupView);

            // During a tutorial the overlay is lifted back above the new dialog and the dialog is
            // dismissed.
            if (tutorial != null) {
                tutorial.removeFromSuperView();
                addSubView(tutorial);

                levelupView.dismiss();
            }

            levelupView.setTargets(this, 326, 327, 328, 329);
            levelupView.setLevel(selectedLevel);
            levelupView.setLevelInfo(info);
            levelupView.setEntering(false);

            getAnimationController().beginTrack(null, new Integer(4));
            getAnimationController().setStopCallback(this);
            getAnimationController().setDuration(0.2f);
            getAnimationController().putBoundsTarget(levelupView, new Rect2(80, 55, 330, 220));
            getAnimationController().endTrack();

            levelupPaused = false;
        }
    }

    /**
     * Panels are drawn at x=0 and x=400, on either side of the 320-wide battle field.
     */
    public void drawPanels(Graphics g) {
        if (leftBackground != null) {
            drawImage(g, leftBackground, 0, 0);
        }

        if (rightBackground != null) {
            drawImage(g, rightBackground, 400, 0);
        }
    }

    public void setInputLock(boolean locked) {
        ;
    }

    /**
     * Any open overlay blocks touch-down and touch-move. Touch-up is handed to
     * closeLevelupIfOutside instead, and updateFrame stops counting.
     */
    public boolean isBlocked() {
        return menuTransition || messageShown || levelupShown ||
            unitSelectOpen || sideMenuOpen;
    }

    /**
     * The dispatch runs at once, while removal of the dialog waits for the tag-5 animation to
     * finish in stopCallback.
     */
    public void closeLevelup() {
        hideLevelup();
        engine.dispatchCommand(28692, 0, 0);
    }

    /**
     * Only 0 shows and enables the pause button; 1 and 2 both hide it, and other values change
     * nothing.
     */
    public void setPauseVisible(int visible) {
        switch (visible) {
        case 0:
            pauseButton.hidden = false;
            pauseButton.enabled = true;
            break;
        case 1:
            pauseButton.hidden = true;
            break;
        case 2:
            pauseButton.hidden = true;
            break;
        }
    }

    /**
     * Centres the 53-wide popup on the finger and puts its bottom edge 20 px above it: (420,100)
     * gives (394,36), whose bottom is at 36+44 = 80.
     */
    public void updateDragPosition(Point p) {
        dragX = p.x - 26;
        dragY = p.y - 44 - 20;

        if (dragPopupShown) {
            dragPopup.frame(new Rect2(dragX, dragY, 53, 44));
        }
    }

    /**
     * Requires levelupView to exist; it updates the level and data, then replays the level-up
     * animation.
     */
    public void refreshLevelup(LevelUpData info) {
        levelupView.setLevel(selectedLevel);
        levelupView.setLevelInfo(info);
        levelupView.setNeedsDisplay();
        levelupView.startLevelupAnimation();
    }

    /**
     * Shows slots only while the right panel is in state 0. A slot with state 0 keeps its previous
     * hidden flags, since neither branch matches it. rightPanel must exist here because its state
     * is read before the null check below.
     */
    public void setSlotsVisible(boolean visible) {
        slotsVisible = visible;

        if (visible) {
            if (rightPanel.getState() == 0) {
                for (int i = 0; i < slotCount; ++i) {
                    if (slotState[i] == 1) {
                        slotViewsA[i].hidden = false;
                        slotViewsB[i].hidden = true;
                    } else if (slotState[i] == 2) {
                        slotViewsA[i].hidden = true;
                        slotViewsB[i].hidden = false;
                    }
                }
            } else {
                for (int i = 0; i < slotCount; ++i) {
                    slotViewsA[i].hidden = true;
                    slotViewsB[i].hidden = true;
                }
            }
        } else {
            for (int i = 0; i < slotCount; ++i) {
                slotViewsA[i].hidden = true;
                slotViewsB[i].hidden = true;
            }
        }

        if (rightPanel != null) {
            rightPanel.setDirty(true);
        }
    }

    /**
     * Slides the dialog down to y=320, off the bottom, under tag 5. stopCallback then calls
     * removeLevelup to release it and clear its flags.
     */
    public void hideLevelup() {
        if (levelupView != null) {
            getAnimationController().beginTrack(null, new Integer(5));
            getAnimationController().setStopCallback(this);
            getAnimationController().setDuration(0.2f);
            getAnimationController().putBoundsTarget(levelupView, new Rect2(80, 320, 330, 220));
            getAnimationController().endTrack();
        }
    }

    /**
     * Mode 0 shows double-speed images and moves the button from action 305 to 306 and 307 on four
     * control events. Mode 1 undoes that, restores 305 and re-registers the shared targets. Mode 2
     * hides the button.
     */
    public void setSpeedMode(int mode) {
        switch (mode) {
        case 0:
            speedButton.hidden = false;
            pauseButton.enabled = true;

            ViewFactory.attachSlots(speedButton,
                                  R.drawable.land_gm_btn_doublespeed_00,
                                  R.drawable.land_gm_btn_doublespeed_01);

            speedButton.removeTarget(this, 305, 103);
            speedButton.addTarget(this, 306, 104);
            speedButton.addTarget(this, 307, 101);
            speedButton.addTarget(this, 306, 103);
            speedButton.addTarget(this, 306, 105);
            break;
        case 1:
            speedButton.hidden = false;
            pauseButton.enabled = true;

            ViewFactory.attachSlots(speedButton,
                                  LocalizedSettings.lookupEsValue(2),
                                  LocalizedSettings.lookupEsValue(3));

            speedButton.removeTarget(this, 306, 104);
            speedButton.removeTarget(this, 307, 101);
            speedButton.removeTarget(this, 306, 103);
            speedButton.removeTarget(this, 306, 105);
            speedButton.addTarget(this, 305, 103);

            registerButtons(speedButton);
            break;
        case 2:
            speedButton.hidden = true;
            break;
        }

        // Stored for any value, even one that matches no case, and read by the wave start and skip
        // handlers.
        waveMode = mode;
    }

    /**
     * Ignores moves under the same conditions as touch-down, and also while the range view is open
     * or unit status is shown.
     */
    public void handleTouchMove(Point point) {
        if (!battleInputEnabled || inputLocked || inputPaused || cutscenePlaying ||
            isBlocked() || levelupPaused) {
            return;
        }

        if (unitInfoOpen && unitInfoView.isStatusMode()) {
            return;
        }

        dragging = true;

        if (CdRectContainsPoint(new Rect2(80, 0, 320, 320),
                                              point)) {
            if (rightPanel != null) {
                boolean flag = false;

                // A unit dragged from the side panel enters the field
                if (touchState == 1) {
                    // Handing the unit to the field tells the engine (28691), closes the popup,
                    // sends the held slot index through sendCost, and clears the highlight. The
                    // panel target stays set until touch-up.
                    flag = true;
                    placingUnit = true;
                    engine.dispatchCommand(28691, 0, 0);
                    touchState = 2;

                    closeDragPopup();
                    sendCost(rightPanel.getTarget());
                    selectSlot(-1);
                }

                // A touch that began off the field, or came back in, is first reported as a fresh
                // field touch (28675); after that every move sends 28676.
                if (touchMode == 3) {
                    touchMode = 1;

                    resetTouchState();

                    if (unitInfoOpen && unitInfoView.isBustupMode()) {
                        closeUnitInfoView();
                    }

                    engine.dispatchCommand(28675, point.x - 80, point.y);
                } else if (touchMode == 2) {
                    touchMode = 1;

                    resetTouchState();

                    engine.dispatchCommand(28675, point.x - 80, point.y);
                }

                engine.dispatchCommand(28676, point.x - 80, point.y);

                if (!dialogOpen && !summonMenuOpen && !dragLocked) {
                    engine.dispatchCommand(28705, 0, 0);
                }

                // After a hand-over the stage's touch phase is reset, just as handleTouchDown does
                // for a direct field touch.
                if (flag) {
                    engine.stage.setTouchPhase(0);
                }
            }
        } else {
            // Leaving the field ends the field touch with 28677, the same command a touch-up on
            // the field sends, and sets touchMode 3 so that coming back starts a new one.
            if (touchMode == 1) {
                touchMode = 3;
                engine.dispatchCommand(28677,
                                                   point.x - 80,
                                                   point.y);
            }

            // The popup follows the finger only over the right panel and only before the unit has
            // entered the field.
            if (point.x >= 400 && touchState == 1) {
                updateDragPosition(point);
            }
        }
    }

    /**
     * Runs when the tag-5 hide animation ends. It drops the dialog and both level-up flags, which
     * unblocks input.
     */
    public void removeLevelup() {
        if (levelupView != null) {
            levelupView.removeFromSuperView();
            levelupView.release();
            levelupView = null;
        }

        levelupShown = false;
        levelupPaused = false;
    }

    /**
     * State 0 shows the pause images and state 1 the play images on the same button; state 2 hides
     * it.
     */
    public void setPlayButtonState(int state) {
        switch (state) {
        case 0:
            playButton.hidden = false;
            pauseButton.enabled = true;
            ViewFactory.attachSlots(playButton,
                                  R.drawable.land_gm_btn_pause_00,
                                  R.drawable.land_gm_btn_pause_01);
            break;
        case 1:
            playButton.hidden = false;
            pauseButton.enabled = true;
            ViewFactory.attachSlots(playButton,
                                  R.drawable.land_gm_btn_play_00,
                                  R.drawable.land_gm_btn_play_01);
            break;
        case 2:
            playButton.hidden = true;
            break;
        }
    }

    /**
     * While an overlay blocks input, only a tap outside the level-up dialog is handled. Otherwise
     * the field touch is ended, a left-strip tap below y=40 may open the left dialog, and any slot
     * drag is cleared.
     */
    public void handleTouchUp(Point point) {
        if (!battleInputEnabled || inputLocked || inputPaused || cutscenePlaying) {
            return;
        }

        if (!isBlocked()) {
            if (unitInfoOpen && unitInfoView.isStatusMode()) {
                return;
            }

            // With a dialog or summon menu open, the release still reaches the engine so it can
            // end its touch.
            if (dialogOpen || summonMenuOpen || dragLocked) {
                engine.dispatchCommand(28677, point.x - 80, point.y);
            } else {
                Rect2 battleRect = new Rect2(80, 0, 320, 320);

                if (CdRectContainsPoint(battleRect, point)) {
                    engine.dispatchCommand(28677, point.x - 80, point.y);
                } else if (point.x < 80 && leftPanel != null && touchMode == 2) {
                    if (placingUnit) {
                        cancelPlacement();
                    } else if (40 < point.y && !dialogOpen && !summonMenuOpen &&
                               !placingUnit && !messageOpen && !dragLocked) {
                        dialogOpen = true;

                        engine.dispatchCommand(28694, 0, 0);
                    }
                }

                // Clears any slot drag: the popup goes only while it is still shown (touchState
                // 1), then the panel target and highlight are reset.
                if (touchState != 0) {
                    if (rightPanel == null) {
                        return;
                    }

                    if (touchState == 1) {
                        closeDragPopup();
                    }

                    touchState = 0;

                    rightPanel.setTarget(-1);
                    selectSlot(-1);
                }

                if (unitInfoOpen && unitInfoView.isBustupMode()) {
                    closeUnitInfoView();
                }
            }
        } else {
            closeLevelupIfOutside(point);
        }
    }

    @Override
    public void drawRect(Graphics g, MatrixHolder mh) {
        updateFrame();
        drawPanels(g);
    }

    /**
     * Flips the right panel to its other side; slot cells show only on side 0.
     */
    public void reloadPanel() {
        rightPanel.toggleSide();
        rightPanel.setDirty(true);

        if (rightPanel.getState() == 0) {
            setSlotsVisible(true);
        } else {
            setSlotsVisible(false);
        }
    }

    /**
     * Does nothing before initPanels has made the right panel. 0 hides the side menu button and 1
     * shows it.
     */
    public void setSkipButtonVisible(int visible) {
        if (rightPanel != null) {
            rightPanel.setDirty(true);

            switch (visible) {
            case 0:
                sideMenuButton.hidden = true;
                break;
            case 1:
                sideMenuButton.hidden = false;
                pauseButton.enabled = true;
                break;
            }
        }
    }

    /**
     * Closes the level-up dialog on a tap outside its bounds, unless the unit select view is open
     * and not closing. levelupView must exist whenever levelupShown is true.
     */
    public void closeLevelupIfOutside(Point point) {
        if ((!unitSelectOpen || unitSelectClosing) && levelupShown &&
            !CdRectContainsPoint(levelupView.bounds, point)) {
            closeLevelup();
        }
    }

    @Override
    public void eventBeganLandscapeTutorial(GameEvent ev) {
        handleTouchDown(ev.point.get());
    }

    @Override
    public void eventCanceledButton(GameEvent ev) {
        buttonHeld = false;
        setInputLock(true);
    }

    @Override
    public void eventCanceledSummonInfoView(GameEvent ev) {
        unitInfoOpen = false;
        engine.dispatchCommand(28713, 0, 0);
        engine.dispatchCommand(28708, 0, 0);

        unitInfoView.removeFromSuperView();
    }

    @Override
    public void eventClickedBomButton(GameEvent ev) {
        engine.dispatchCommand(28674, 57377, 1);
    }

    @Override
    public void eventClickedChangeUnitPageButton(GameEvent ev) {
        buttonHeld = false;
        setInputLock(true);

        if (!menuTransition && !levelupShown && !unitSelectOpen &&
            !sideMenuOpen && !unitInfoOpen) {
            playMenuSound();
            reloadPanel();
        }
    }

    @Override
    public void eventClickedDebugButton(GameEvent ev) {
        if (!debugShown) {
            debugView.gil = selectedLevel;
            debugView.refresh();
            addSubView(debugView);
            debugShown = true;
        } else {
            removeSubView(debugView);
            debugShown = false;
        }
    }

    @Override
    public void eventClickedMenuButton(GameEvent ev) {
        buttonHeld = false;
        setInputLock(true);

        if (!isBlocked() && !unitInfoOpen) {
            if (engine != null && engine.stage != null) {
                engine.stage.selectedIndex = -1;
            }

            if (levelupShown) {
                closeLevelup();
            } else {
                playMenuSound();
                engine.dispatchCommand(28674, 57397, 1);
            }
        }
    }

    @Override
    public void eventClickedPauseButton(GameEvent ev) {
        buttonHeld = false;
        setInputLock(true);

        if (!isBlocked() && !unitInfoOpen) {
            playMenuSound();
            engine.dispatchCommand(28674, 57398, 1);
        }
    }

    @Override
    public void eventClickedTipsButton(GameEvent ev) {
        if (tipsText != null) {
            setTipsText(tipsText);
            showTipsView();
        }
    }

    @Override
    public void eventClickedWaveStartButton(GameEvent ev) {
        buttonHeld = false;
        setInputLock(true);

        if (!isBlocked() && !unitInfoOpen) {
            if (waveMode == 1) {
                playMenuSound();
                engine.dispatchCommand(28674, 57398, 1);

                if (rightPanel != null && rightPanel.getState() == 1) {
                    reloadPanel();
                }
            }
        }
    }

    @Override
    public void eventClosedMessageView(GameEvent ev) {
        if (messageView != null) {
            messageView.removeFromSuperView();
            messageView.release();
            messageView = null;
        }

        messageShown = false;
    }

    @Override
    public void eventClosedSideMenuView(GameEvent ev) {
        if (sideMenuView != null) {
            sideMenuView.removeFromSuperView();
            sideMenuView.release();
            sideMenuView = null;
        }

        sideMenuOpen = false;
    }

    @Override
    public void eventClosedUnitInfoView(GameEvent ev) {
        unitInfoOpen = false;

        engine.dispatchCommand(28713, 0, 0);

        if (unitInfoView.isStatusMode()) {
            engine.dispatchCommand(28706, unitInfoView.getUnitIndex(), 0);
        } else {
            engine.dispatchCommand(28708, 0, 0);
        }

        unitInfoView.removeFromSuperView();
    }

    @Override
    public void eventClosedUnitSelectView(GameEvent ev) {
        unitSelectOpen = false;
        unitSelectClosing = false;

        engine.dispatchCommand(28697, 0, 1);
    }

    @Override
    public void eventDownedLevelupView(GameEvent ev) {
        engine.dispatchCommand(28693, 0, 0);
    }

    @Override
    public void eventDragOutButton(GameEvent ev) {
        buttonHeld = false;
        setInputLock(true);
    }

    @Override
    public void eventEndTutorial(GameEvent ev) {
        closeTutorial();
    }

    @Override
    public void eventEnterFrame(GameEvent ev) {
        if (loadingTimer != null) {
            loadingTimer.tick();
        }

        if (timer != null) {
            timer.tick();
        }

        // Once the option view reports finished, it is removed, the tips come back through
        // updateTips, and menuTransition is cleared, which unblocks input.
        if (menuTransition && optionView.isFinished()) {
            if (optionView != null) {
                sceneManager.removeView(optionView);
                optionView.release();
                optionView = null;
                updateTips();
            }

            menuTransition = false;
            sceneManager.setTextCacheEnabled(true, null);
        }

        ++frameCounter;

        // Request a garbage collection once every 60 frames
        if (60 <= frameCounter) {
            frameCounter = 0;
            System.gc();
        }

        if (engine != null && engine.stage != null) {
            boolean isTopMessage = false;

            // A message in mode -1 tells the stage to wait for confirmation; any other mode, or no
            // message, clears the wait.
            if (messageView != null && -1 == messageView.getMode()) {
                isTopMessage = true;
            }

            engine.stage.confirmWaiting = isTopMessage;
        }
    }

    @Override
    public void eventLevelup(GameEvent ev) {
        engine.dispatchCommand(28679, 0, 0);
    }

    @Override
    public void eventLevelupCancel(GameEvent ev) {
        closeLevelup();
    }

    @Override
    public void eventMenuCancel(GameEvent ev) {
        engine.dispatchCommand(28674, 57385, 1);
        playMenuCloseAnim();
    }

    @Override
    public void eventMenuEnemyCheck(GameEvent ev) {
        engine.dispatchCommand(28674, 57380, 1);
        playMenuCloseAnim();
    }

    @Override
    public void eventMenuOption(GameEvent ev) {
        optionView = new OptionView();
        optionView.initWithFrame(new Rect2(0, 0, m_screenWidth, m_screenHeight));
        sceneManager.addView(optionView);

        menuTransition = true;
        sceneManager.setTextCacheEnabled(true, OptionView.class);

        hideTips();
        playMenuSound();
    }

    @Override
    public void eventMenuRestart(GameEvent ev) {
        engine.dispatchCommand(28674, 57382, 1);
        playMenuCloseAnim();
    }

    @Override
    public void eventMenuTitle(GameEvent ev) {
        engine.dispatchCommand(28674, 57383, 1);
        playMenuCloseAnim();
    }

    @Override
    public void eventMenuTyudan(GameEvent ev) {
        engine.dispatchCommand(28674, 57381, 1);
        playMenuCloseAnim();
    }

    @Override
    public void eventMessageNo(GameEvent ev) {
        engine.dispatchCommand(28690, 1, 0);
        playMessageCloseAnim();
    }

    @Override
    public void eventMessageYes(GameEvent ev) {
        engine.dispatchCommand(28690, 0, 0);
        playMessageCloseAnim();
    }

    @Override
    public void eventNowLoading(GameEvent ev) {
        boolean loaded = false;

        int stageLevel = getParams(0);
        int stageIndex = getParams(1);

        try {
            loadImagePackage(landDialogAndMenu);
            loadImagePackage(worldImageSets[stageLevel]);
            loadImagePackage(mapPairSets[stageLevel][stageIndex]);
            loadImagePackage(landOkWaveStartMenu);
            loadImagePackage(localizeSets[stageLevel]);
            loadImagePackage(landOptionImages);
            loadImagePackage(emptyImages);

            loaded = true;
        } catch (Exception e) {
            AppLog.log("appli error MainView eventNowLoading e=" + e);
            // Param 2 holds a result code: 1 for a win (setResultWin), 2 for a loss
            // (setResultLose) and 3 for a loading failure here.
            setParams(2, 3);
        }

        // The loading screen is removed whether or not loading worked.
        hideLoadingScreen();

        if (loaded) {
            PendingValue.setPendingValue(2);
            engine.stage.loadState = 1;
        }
    }

    @Override
    public void eventNowLoadingAnime(GameEvent ev) {
        if (loadingIcon != null) {
            // Cycles through the icons, wrapping to 0; with 8 icons, frame 7 is followed by frame
            // 0.
            loadingFrame = (loadingFrame + 1) % landLoadingIcons.length;
            loadingIcon.setImage(SpriteFactory.createSpriteWithFlag(
                                                              landLoadingIcons[loadingFrame], true));
        }
    }

    @Override
    public void eventOpenedLevelupView(GameEvent ev) {
        levelupView.startLevelupAnimation();
    }

    @Override
    public void eventOpenedUnitSelectView(GameEvent ev) {
        unitSelectOpen = true;
        unitSelectClosing = false;
    }

    @Override
    public void eventPlaceBad(GameEvent ev) {
        ;
    }

    @Override
    public void eventPlaceFix(GameEvent ev) {
        placingUnit = false;

        engine.dispatchCommand(28678, 0, 0);
        closeMessageView();
    }

    @Override
    public void eventPlacePutCancel(GameEvent ev) {
        cancelPlacement();
    }

    @Override
    public void eventPushButton(GameEvent ev) {
        buttonHeld = true;
        setInputLock(false);
    }

    @Override
    public void eventPushedSkipButton(GameEvent ev) {
        ++skipPushCount;

        if (waveMode != 1) {
            playMenuSound();

            buttonHeld = true;

            setInputLock(false);

            engine.dispatchCommand(257, 57376, 1);
        }
    }

    @Override
    public void eventReleasedSkipButton(GameEvent ev) {
        ++skipReleaseCount;
        endSkip();
    }

    @Override
    public void eventReviewedLevelupStatus(GameEvent ev) {
        levelupView.startHideAnimation();
    }

    @Override
    public void eventSummonSelect(GameEvent ev) {
        engine.dispatchCommand(28689, ev.count, 0);
    }

    @Override
    public void eventTouchCancel(GameEvent ev) {
        ;
    }

    @Override
    public void eventTouchDown(GameEvent ev) {
        handleTouchDown(ev.toLocalPoint(this));
    }

    @Override
    public void eventTouchMove(GameEvent ev) {
        handleTouchMove(ev.toLocalPoint(this));
    }

    @Override
    public void eventTouchUpInside(GameEvent ev) {
        handleTouchUp(ev.toLocalPoint(this));
    }

    @Override
    public void eventTouchUpOutside(GameEvent ev) {
        handleTouchUp(ev.toLocalPoint(this));
    }

    @Override
    public void eventTouchesEndedLandscapeTutorial(GameEvent ev) {
        handleTouchUp(ev.point.get());
    }

    @Override
    public void eventTouchesEnededLandscapeTutorialCancel(GameEvent ev) {
        engine.dispatchCommand(28709, 0, 0);
        handleTouchUp(ev.point.get());
    }

    @Override
    public void eventTouchesMovedLandscapeTutorial(GameEvent ev) {
        handleTouchMove(ev.point.get());
    }

    @Override
    public void eventUnitSelect(GameEvent ev) {
        engine.dispatchCommand(28688, ev.index, 0);
    }

    @Override
    public void eventViewLevelupRange(GameEvent ev) {
        engine.dispatchCommand(28696, 0, 0);
    }

    @Override
    public void eventViewRange(GameEvent ev) {
        openRangeView();
    }

    /**
     * Reads the volume from the save data before each play, so a changed setting takes effect on
     * the next sound.
     */
    public void playMenuSound() {
        if (menuSound != null) {
            menuSound.setVolume(SaveData.getLevel());
            menuSound.playNext();
        }
    }

    public void setPanelStateB(int param) {
        leftPanel.onStep(param);
        rightPanel.onStep(param);
    }

    public void setPanelStateC(int param) {
        leftPanel.onPress(param);
        rightPanel.onPress(param);
    }

    public boolean isEngineReady() {
        return engine != null;
    }

    /**
     * Drops the battle layer and its frame first, then gives the engine a final update before
     * clearing it.
     */
    public void releaseEngine() {
        if (battleLayer != null) {
            battleLayer.removeFromSuperView();
            battleLayer.release();
            battleLayer = null;
        }

        FrameManager.releaseFrame();

        if (engine != null) {
            // The engine gets a last update before it is dropped. isEngineReady then reports
            // false, so startBattle can build a new one. The timer and the touches that drive it
            // stop with it, while the screen fades out.
            engine.onUpdate();
            engine = null;
            timer = null;
            battleInputEnabled = false;
        }
    }

    public void setPanelStateD(int param) {
        leftPanel.onRelease(param);
        rightPanel.onRelease(param);
    }

    public void setResultWin() {
        setParams(2, 1);
    }

    public void setWaveProgress(int wave) {
        rightPanel.setLimit(wave);

        updateSlots(wave);
    }

    public void setResultLose() {
        setParams(2, 2);
    }

    /**
     * Recomputes every slot against the current wave and touches views only for slots whose state
     * changed, and only while slots are visible. For example, if the table gives 3 for a slot,
     * wave 2 makes it state 2 and wave 3 makes it state 1.
     */
    public void updateSlots(int currentWave) {
        int revision = GameConfig.revision;

        for (int i = 0; i < slotCount; ++i) {
            int newState = 0;

            if (SideImage.lookupTable(revision, i) <= currentWave) {
                newState = 1;
            } else {
                newState = 2;
            }

            if (slotState[i] != newState) {
                slotState[i] = newState;

                if (slotsVisible) {
                    if (newState == 1) {
                        slotViewsA[i].hidden = false;
                        slotViewsB[i].hidden = true;
                    } else if (newState == 2) {
                        slotViewsA[i].hidden = true;
                        slotViewsB[i].hidden = false;
                    } else {
                        slotViewsA[i].hidden = true;
                        slotViewsB[i].hidden = true;
                    }
                }
            }
        }

        rightPanel.setDirty(true);
    }

    /**
     * Shrinks the side menu to zero over 0.3 s under tag 1, after which stopCallback posts event
     * 324.
     */
    public void playMenuCloseAnim() {
        getAnimationController().beginTrack(null, new Integer(1));
        getAnimationController().setStopCallback(this);
        getAnimationController().setDuration(0.3f);

        Matrix mat = new Matrix();

        mat.setScale(0.0f, 0.0f);
        getAnimationController().putMatrixTarget(sideMenuView, mat);
        getAnimationController().endTrack();
    }

    public void setPanelStateE(int param) {
        rightPanel.setBound(param);
    }

    /**
     * Shrinks the message view to zero over 0.2 s under tag 3, after which stopCallback posts
     * event 325.
     */
    public void playMessageCloseAnim() {
        getAnimationController().beginTrack(null, new Integer(3));
        getAnimationController().setStopCallback(this);
        getAnimationController().setDuration(0.2f);

        Matrix mat = new Matrix();

        mat.setScale(0.0f, 0.0f);
        getAnimationController().putMatrixTarget(messageView, mat);
        getAnimationController().endTrack();
    }

    /**
     * Restores the previously selected slot's cell from its state, then hides both cells of the
     * new slot so the panel drawing shows through. -1 clears the selection.
     */
    public void selectSlot(int slot) {
        if (selectedSlot != -1) {
            if (slotState[selectedSlot] == 1) {
                slotViewsA[selectedSlot].hidden = false;
                slotViewsB[selectedSlot].hidden = true;
            } else if (slotState[selectedSlot] == 2) {
                slotViewsA[selectedSlot].hidden = true;
                slotViewsB[selectedSlot].hidden = false;
            }
        }

        selectedSlot = slot;

        if (selectedSlot != -1) {
            slotViewsA[selectedSlot].hidden = true;
            slotViewsB[selectedSlot].hidden = true;
        }

        rightPanel.setDirty(true);
    }

    /**
     * Also clears messageOpen, but only when a view existed.
     */
    public void closeMessageView() {
        if (messageView != null) {
            messageView.removeFromSuperView();
            messageView.release();
            messageView = null;
            messageOpen = false;
        }
    }

    public void openUnitInfo(int slot) {
        unitInfoView.useStatusMode();
        showUnitInfoView(slot);
    }

    /**
     * Counts only while nothing blocks input. tickCounter rises every second frame and wraps after
     * 100: 100 goes to 101 and is reset to 0. Animating panels are marked dirty so they redraw.
     */
    public void updateFrame() {
        if (!isBlocked()) {
            ++turnCounter;

            if (turnCounter % 2 == 0) {
                ++tickCounter;

                if (100 < tickCounter) {
                    tickCounter = 0;
                }
            }

            if (leftPanel != null &&
                leftPanel.isAnimating()) {
                leftPanel.setDirty(true);
            }

            if (rightPanel != null &&
                rightPanel.isAnimating()){
                rightPanel.setDirty(true);
            }

            needsRedraw = false;
        }
    }

    public void openUnitSelectAt(int slot) {
        unitInfoView.useBustupMode();
        showUnitInfoView(slot);
    }

    /**
     * Moves the level-up dialog down to y=224 so the field shows above it, clears levelupShown and
     * sets levelupPaused. The dialog no longer blocks input, but touch-moves stay off until it
     * returns. Tag 9 makes stopCallback post event 331.
     */
    public void openRangeView() {
        levelupView.setEntering(true);
        levelupView.startShowAnimation();

        getAnimationController().beginTrack(null, new Integer(9));
        getAnimationController().setStopCallback(this);
        getAnimationController().setDuration(0.2f);
        getAnimationController().putBoundsTarget(levelupView, new Rect2(80, 224, 330, 220));
        getAnimationController().endTrack();

        levelupShown = false;
        levelupPaused = true;
    }

    /**
     * Tells the engine about the open view (28712 and 28707), places the view at (80,27) and keeps
     * any tutorial overlay above it.
     */
    public void showUnitInfoView(int slot) {
        engine.dispatchCommand(28712, 0, 0);
        engine.dispatchCommand(28707, 0, 0);

        unitInfoOpen = true;
        unitInfoView.setUnitIndex(slot);

        summonRect.set(80, 27, 320, 248);

        unitInfoView.frame(summonRect);

        addSubView(unitInfoView);

        if (tutorial != null) {
            tutorial.removeFromSuperView();
            addSubView(tutorial);
        }
    }

    public void closeDragPopup() {
        if (dragPopup != null) {
            dragPopup.removeFromSuperView();
            dragPopup.release();
            dragPopup = null;
        }

        dragPopupShown = false;
    }

    public void sendCost(int cost) {
        engine.dispatchCommand(28704, cost, 0);
    }

    /**
     * Moves the view off-screen at once, without an animation, and runs the same cleanup as
     * eventClosedUnitInfoView with a null event.
     */
    public void closeUnitInfoView() {
        if (unitInfoOpen) {
            summonRect.set(80, 320, 320, 248);
            unitInfoView.frame(summonRect);
            eventClosedUnitInfoView(null);
        }
    }

    /**
     * Always tells the engine (28695) and closes any message, even when no placement was in
     * progress.
     */
    public void cancelPlacement() {
        placingUnit = false;
        engine.dispatchCommand(28695, 57397, 1);
        closeMessageView();
    }

    @Override
    public void release() {
        releaseEngine();

        if (leftPanel != null) {
            leftPanel.release();
            leftPanel = null;
        }

        if (leftBackground != null) {
            leftBackground.clear();
            leftBackground = null;
        }

        if (rightPanel != null) {
            rightPanel.release();
            rightPanel = null;
        }

        if (rightBackground != null) {
            rightBackground.clear();
            rightBackground = null;
        }

        if (messageView != null) {
            messageView.release();
            messageView = null;
        }

        if (sideMenuView != null) {
            sideMenuView.release();
            sideMenuView = null;
        }

        if (levelupView != null) {
            levelupView.release();
            levelupView = null;
        }

        if (pauseButton != null) {
            pauseButton.release();
            pauseButton = null;
        }

        if (playButton != null) {
            playButton.release();
            playButton = null;
        }

        if (speedButton != null) {
            speedButton.release();
            speedButton = null;
        }

        if (sideMenuButton != null) {
            sideMenuButton.release();
            sideMenuButton = null;
        }

        if (telopButton != null) {
            telopButton.release();
            telopButton = null;
        }

        if (tipsView != null) {
            tipsView.release();
            tipsView = null;
        }

        if (dragPopup != null) {
            dragPopup.release();
            dragPopup = null;
        }

        if (unitInfoView != null) {
            unitInfoView.release();
            unitInfoView = null;
        }

        for (int i = 0; i < 12; ++i) {
            if (slotViewsA[i] != null) {
                slotViewsA[i].release();
                slotViewsA[i] = null;
            }

            if (slotViewsB[i] != null) {
                slotViewsB[i].release();
                slotViewsB[i] = null;
            }
        }

        super.release();
    }

    /**
     * Mirrors eventPushedSkipButton: under the same waveMode check it sends 258 to end the skip.
     */
    public void endSkip() {
        if (waveMode != 1) {
            buttonHeld = false;

            setInputLock(true);

            engine.dispatchCommand(258, 57376, 1);
        }
    }

    @Override
    public void stopCallback(String id, boolean complete, Object extra) {
        if (extra != null) {
            int flag = (Integer)extra;

            switch (flag) {
            case 1:
                createEvent(324, new GameEvent(this));
                break;
            case 3:
                createEvent(325, new GameEvent(this));
                break;
            case 4:
                createEvent(330, new GameEvent(this));
                break;
            case 5:
                removeLevelup();
                break;
            case 8:
                createEvent(323, new GameEvent(this));
                break;
            case 9:
                createEvent(331, new GameEvent(this));
                break;
            case 11:
                createEvent(332, new GameEvent(this));
                break;
            case 14:
                createEvent(334, new GameEvent(this));
                break;
            }
        }
    }

    /**
     * Builds a black full-screen view with a background image and an icon, then starts a timer
     * firing event 335 and a thread posting event 333 on this view. hideLoadingScreen must follow,
     * since it stops both.
     */
    public void showLoadingScreen() {
        loadingScreen = new CdView();
        loadingScreen.initWithFrame(new Rect2(0, 0, 480, 320));
        loadingScreen.backgroundColor = Color.argb(255, 0, 0, 0);
        loadingScreen.drawLoadState = 1;

        ImageHolder bgBitmap =
            SpriteFactory.createSpriteWithFlag(LocalizedSettings.lookupEsValue(17), true);

        ImageView bgView = new ImageView();
        bgView.setImage(bgBitmap);
        loadingBackground = bgView;

        // The background is right-aligned to x=460 at y=280; a 120-wide image sits at x=340, and
        // the 34×34 icon goes just left of it at x=306.
        loadingBackground.frame(new Rect2(460 - bgBitmap.size.width,
                                                        280,
                                                        bgBitmap.size.width,
                                                        bgBitmap.size.height));

        loadingBackground.drawLoadState = 1;

        ImageHolder iconBitmap =
            SpriteFactory.createSpriteWithFlag(R.drawable.land_loading_ico_00, true);

        ImageView iconView = new ImageView();
        iconView.setImage(iconBitmap);
        loadingIcon = iconView;

        loadingIcon.frame(new Rect2(loadingBackground.bounds.x - 34,
                                                  278,
                                                  34,
                                                  34));

        loadingIcon.drawLoadState = 1;
        loadingFrame = 0;

        addSubView(loadingScreen);
        addSubView(loadingBackground);
        addSubView(loadingIcon);

        loadingTimer = new CountdownTimer();
        loadingTimer.schedule(0.0f, this, 335, null, true);

        loadingAnim = new EventThread();
        loadingAnim.setEvent(this,
                                        333,
                                        null);
        loadingAnim.start();
    }

    /**
     * Views are removed only if the screen exists, but the timer and the thread are used without
     * checks, so this must come after showLoadingScreen.
     */
    public void hideLoadingScreen() {
        if (loadingScreen != null) {
            loadingBackground.removeFromSuperView();
            loadingBackground.release();
            loadingBackground = null;

            loadingIcon.removeFromSuperView();
            loadingIcon.release();
            loadingIcon = null;

            loadingScreen.removeFromSuperView();
            loadingScreen.release();
            loadingScreen = null;
        }

        loadingTimer.stop();
        loadingTimer = null;

        loadingAnim.pause();
        loadingAnim.reset();
        loadingAnim = null;
    }

    /**
     * Runs only while unit info is open. It moves the view down to y=640 over 0.2 s under tag 14,
     * after which stopCallback posts event 334.
     */
    public void playUnitInfoOpenAnim() {
        if (unitInfoOpen) {
            getAnimationController().beginTrack(null, new Integer(14));
            getAnimationController().setStopCallback(this);
            getAnimationController().setDuration(0.2f);
            getAnimationController().putBoundsTarget(unitInfoView, new Rect2(80, 640, 320, 248));
            getAnimationController().endTrack();
        }
    }

    /**
     * Closes any open message, which makes room for a new touch on the field.
     */
    public void resetTouchState() {
        closeMessageView();
    }

    public void hideTipsView() {
        tipsView.hide();
    }

    public void clearTipsView() {
        tipsView.hide();
    }

    public void showTipsView() {
        tipsView.show();
    }
}
