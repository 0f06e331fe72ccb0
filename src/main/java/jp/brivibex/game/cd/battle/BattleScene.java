/*
 * Runs one battle screen on top of StageData: it holds the whole battle state as public fields,
 * advances it once per frame and draws the hit-effect and sparkle layers. advanceFrame ticks the
 * shared counters, the cursor fade and the board timer. updateSequence then dispatches on phase.
 * Modal input phases hand control back to the phase saved in lastIndex, and the result phases step
 * through bossIndex sub-steps while polling the board timer. The tip helpers build lists of
 * message keys from the world and the one-based wave number, and queue each key to FrameManager in
 * the order it was added.
 */
package jp.brivibex.game.cd.battle;
import android.graphics.Matrix;
import android.graphics.Paint;

import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.ObjectList;
import jp.brivibex.game.cd.core.PresetImage;
import jp.brivibex.game.cd.core.SoundEffect;
import jp.brivibex.game.cd.text.IdValue;
import jp.brivibex.game.cd.text.IntValue;
import jp.brivibex.game.cd.text.JobDictionary;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.cd.text.SummonDictionary;
import jp.brivibex.game.cd.text.UnitTable;
import jp.brivibex.game.cd.view.frame.tutorial.LandTutorialData;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.OffscreenImage;

public class BattleScene extends StageData
{
    private static IntValue enemyDetail;
    private static IdValue itemDetail;
    public int attackCount;
    public int baseX;
    public int baseY;
    public int deathCount;
    public int stringHeight;
    public PresetImage[] sprites;
    public int actionTimer;
    public boolean initialized;
    public int[] cellCodes;
    public int[] auxCodes;
    public int stepCount;
    /**
     * Stepped once per frame by advanceFrame, so it must be assigned before the first frame runs.
     */
    public FadeEffect cursor;
    public boolean started;
    public int frameIndex;
    public int originY;
    public int currentStep;
    public int lastScrollX;
    public int lastScrollY;
    public boolean atTarget;
    public int menuIndex;
    public int itemCount;
    public int[] cardIds;
    public boolean hasMenu;
    public int cursorPos;
    public int scrollSpeed;
    public int lastRevision;
    public int panelState;
    public int mapWidth;
    public int mapHeight;
    public int resultTimer;
    public int actionPhase;
    /**
     * Phase to return to when a modal input phase (10, 11, 15 to 18, 21, 22 or 25) reports that
     * its handler is done.
     */
    public int lastIndex;
    public int scrollDx;
    public int scrollDy;
    /**
     * Started in phase 0, polled with isExpired in phase 1 and in the result sub-steps, stopped
     * before those waits, and ticked every frame by advanceFrame.
     */
    public Timer board;
    public int bonusCount;
    public int flagBits;
    public int lineIndex;
    public int pivotX;
    public int areaIndex;
    public boolean animDone;
    public int cursorX;
    public int cursorY;
    public int anchorX;
    public int anchorY;
    public int cursorCol;
    public int cursorRow;
    public int followOffsetX;
    public int followOffsetY;
    public int cameraCol;
    public int cameraRow;
    public int targetIndex;
    public int scrollState;
    public boolean firstDraw;
    public boolean bulletFlag;
    public boolean finished;
    public boolean blockedFlag;
    public boolean autoMode;
    public boolean autoTargetFlag;
    /**
     * Counted down every frame of phase 20. Nothing in this class resets it, so once it reaches
     * zero startMusic is called on every later frame of that phase.
     */
    public int bonusFrames;
    /**
     * Makes the lookup rebuild in phase 20 happen only on the first frame of that phase.
     */
    public boolean waveActive;
    public int selectResult;
    public int selectIndex;
    public int menuCursor;
    public int menuOffset;
    public int roundCounter;
    public int enemyCount;
    public int expCount;
    /**
     * Incremented at the top of every updateSequence call; drawUnits uses it to pick each effect's
     * animation cell.
     */
    public int animFrame;
    public int animTick;
    public int subPhase;
    public int phaseTimer;
    public int phase;
    public int lastPhase;
    public int phaseCounter;
    public int patternIndex;
    public int[] slotCounts;
    public int[] slotCosts;
    public int kills;
    public int difficulty;
    public int funds;
    public int baseCost;
    public int bossHitCount;
    public int spawnCount;
    public int gameMode;
    public int deathTimer;
    public int comboCount;
    public int scrollOffset;
    public int frameTimer;
    public boolean sparkleVisible;
    public String[] messageLines;
    public int cursorTarget;
    public int messageCount;
    public boolean drawBlink;
    public boolean attackFlag;
    public int selectedIndex;
    public int choiceIndex;
    public int choiceCount;
    public int mapVersion;
    public int mapFlags;
    public boolean boardDirty;
    public int killCount;
    public int sequenceStep;
    public int frameCount;
    public int[][] effectPool;
    /**
     * Not allocated by the constructor, so it must be assigned before drawUnits runs; it needs
     * GameConfig.effectCount rows of at least eight entries.
     */
    public int[][] hitEffects;
    public boolean hasMark;
    public int fadeLevel;
    public boolean altView;
    public int spawnedCount;
    public boolean blocked;
    public int effectCounter;
    private int pendingValue;
    public int counter;
    /**
     * Snapshot taken by suspendAutoPlay and written back by restoreAutoPlay.
     */
    public boolean savedAutoMode;
    public boolean savedAutoTarget;
    public BattleCursor battleCursor = new BattleCursor();
    public int[] digitIcons = new int[25];
    public int[] angles = new int[3];
    public long[][] bitmapCache = new long[8][];
    public char[] charBuffer = new char[256];
    public char[] charBuffer2 = new char[256];
    /**
     * Entry 5 selects the drawing path in drawUnits (exactly 1) and turns sparkles on in
     * drawEffects (non-zero).
     */
    public int[] flags = new int[809];
    public int[] savedFlags = new int[809];
    public int[] bonusTable = new int[6];
    public ImageHolder[][] groupItems = new ImageHolder[8][];
    public int[] groupSizes = new int[8];
    public byte[] byteBuffer = new byte[25];
    public int[] counters = new int[25];
    public CycleSoundEffect[] enemies = new CycleSoundEffect[17];
    public SoundEffect[] effects = new SoundEffect[8];
    public char[] codeChars = new char[4];
    public char[] inputChars = new char[128];
    public char[] displayChars = new char[128];
    public int[] cooldowns = new int[15];
    public boolean[] slotFlags = new boolean[14];
    public int[][] slotTable;
    public int[][] moveCosts;
    public int[][] bodyFrames;
    public int[] menuState;
    public int[] unitFlags;
    public int[] deckCards;
    public int[] enemyColorIds;
    public int[] itemXs;
    public String[] helpTexts;
    public int[] messageKinds;
    public boolean hasText;
    /**
     * getMaxWaveIndex reads only the first 128 rows: column 1 is the kind, column 2 the group and
     * column 3 the wave index.
     */
    public int[][] entities;
    public int[][] bounds;
    public int[][] markers;
    public int[] banner;
    /**
     * loadWaveTable stores references to the GameConfig rows, so a write through this table also
     * changes the shared configuration data.
     */
    public int[][] waveTable;
    public int[] order;
    public int[] bulletPoolIds;
    public int[][] statBonus;
    public int[][] effectGrid;
    public int[][] effectGridBack;
    public int[] labelWidths;
    public int[] bonusSlots;
    public int[] effectSlots;
    public int[][] unitCounts;
    public int[][] cloudTable;
    public int[] cloudRow;
    /**
     * The x value is kept at ten times the drawn position; drawEffects divides it by 10.
     */
    public int[][] sparklePositions;
    public int[] touchPoint;
    public boolean needsInit;
    public OffscreenImage battleFrame;
    private int[] pointBuffer;
    private Matrix matrix;
    private Paint paint;
    public JobDictionary jobDictionary;
    public SummonDictionary summonDictionary;
    public UnitTable unitData;
    public int stageNo;
    public int score;
    public boolean hasPending;
    public int costLimit;
    public int battleMode;
    public boolean endFlag;
    /**
     * Sub-step inside phases 12 and 14: 0 shows the banner, 1 and 3 wait for the board timer, and
     * 2 steps through the result messages.
     */
    public int bossIndex;
    /**
     * In sub-step 2 it counts frames against resultMessages.length.
     */
    public int targetY;
    public int currentPanel;
    public boolean resultShown;
    public boolean hasAnimation;
    public boolean dirty;
    public boolean locked;
    public boolean hidden;
    public boolean confirmed;
    public boolean enabled;
    public boolean autoPlay;
    public boolean retryConfirmed;
    public boolean completed;
    public boolean inTutorial;
    public LandTutorialData tutorialData;
    public int animPhase;
    public boolean debugMode;
    public int lastCell;
    
    public static String getConfigName() {
        return getConfigData();
    }
    
    public static String getConfigData() {
        // SelectRevision chooses one of the three file names.
        return (String)SelectRevision("config1.dat", "config2.dat", "config3.dat");
    }
    
    /**
     * Allocates the fixed-size tables and sets the starting flags: locked starts true, enabled
     * true, the cost limit is 40 and lastCell is -1 for no cell.
     */
    public BattleScene() {
        this.slotTable = new int[14][3];
        this.moveCosts = new int[16][2];
        this.bodyFrames = new int[321][18];
        this.menuState = new int[6];
        this.unitFlags = new int[6];
        this.deckCards = new int[4];
        this.enemyColorIds = new int[256];
        this.itemXs = new int[256];
        this.helpTexts = new String[16];
        this.messageKinds = new int[16];
        this.hasText = false;
        this.entities = new int[321][36];
        this.bounds = new int[321][3];
        this.markers = new int[18][6];
        this.banner = new int[8];
        this.waveTable = new int[256][];
        this.order = new int[256];
        this.bulletPoolIds = new int[256];
        this.statBonus = new int[256][3];
        this.effectGrid = new int[40][40];
        this.effectGridBack = new int[40][40];
        this.labelWidths = new int[2];
        this.bonusSlots = new int[8];
        this.effectSlots = new int[256];
        this.unitCounts = new int[200][3];
        this.cloudTable = new int[129][32];
        this.cloudRow = new int[32];
        this.sparklePositions = new int[3][3];
        this.touchPoint = new int[2];
        this.needsInit = true;
        this.battleFrame = null;
        this.pointBuffer = null;
        this.matrix = null;
        this.paint = null;
        this.jobDictionary = new JobDictionary();
        this.summonDictionary = new SummonDictionary();
        this.unitData = new UnitTable();
        this.stageNo = 0;
        this.score = 0;
        this.hasPending = false;
        this.costLimit = 40;
        this.battleMode = 0;
        this.endFlag = false;
        this.bossIndex = 0;
        this.targetY = 0;
        this.currentPanel = 0;
        this.resultShown = false;
        this.hasAnimation = false;
        this.dirty = false;
        this.locked = true;
        this.hidden = false;
        this.confirmed = false;
        this.enabled = true;
        this.autoPlay = false;
        this.retryConfirmed = false;
        this.completed = false;
        this.inTutorial = false;
        (this.tutorialData = new LandTutorialData()).load();
        this.animPhase = 0;
        this.debugMode = false;
        this.lastCell = -1;
    }
    
    private void showExtraTips(final int world, final int wave) {
    }
    
    /**
     * Calls the four tip builders in a fixed order; each one queues its own sprites, so this order
     * is also the order in which the tips are queued.
     */
    private void showWaveTips(final int world, final int wave) {
        this.showPreWaveTips(world, wave);
        this.showMainWaveTips(world, wave);
        this.showAdvanceWaveTips(world, wave);
        this.showExtraTips(world, wave);
    }
    
    static {
        BattleScene.enemyDetail = null;
        BattleScene.itemDetail = null;
    }
    
    /**
     * On revision 2 the index is remapped before both lookups: 4 becomes 5, and 3 is shifted by
     * gameMode, so gameMode 1 turns 3 into 4. That new 4 is not bumped again because the branches
     * are exclusive. The label and the help text are then read at the same index.
     */
    private void showEffect(int index) {
        if (GameConfig.revision == 2) {
            if (index == 4) {
                ++index;
            }
            else if (index == 3) {
                index += this.gameMode;
            }
        }
        FrameManager.addSprite(19, this.getMenuLabels()[index], this.getHelpOptions()[index], null, null);
    }
    
    /**
     * Advances the frame counter, the frame state and the message timer before the phase switch,
     * so every phase sees them already updated for this frame.
     */
    private void updateSequence() {
        ++this.animFrame;
        this.updateFrame();
        this.updateMessageTimer();
        switch (this.phase) {
            case 0: {
                // Phase 0 starts the board timer and phase 1 waits for it to expire before moving
                // on to phase 2.
                this.board.start(0);
                this.changeState(1);
                break;
            }
            case 1: {
                if (this.board.isExpired()) {
                    this.changeState(2);
                }
                break;
            }
            // While the scene is ready, phase 9 only clears the tutorial flag; otherwise it keeps
            // servicing the wait. It never changes the phase itself.
            case 9: {
                if (this.isReady()) {
                    this.inTutorial = false;
                    break;
                }
                this.updateWaiting();
                break;
            }
            case 2: {
                // The wave-1 tutorial is shown once and then marked read. The break leaves the
                // battle setup for a later frame, so the tutorial comes before the setup.
                if (this.tutorialData.checkUnreadFlag("Tutorial_Wave_1_pre")) {
                    FrameManager.addSprite(50, 0, 0, "Tutorial_Wave_1_pre", new TouchInfo(this, this.patternIndex + 1));
                    this.tutorialData.setReadFlag("Tutorial_Wave_1_pre", true);
                    break;
                }
                // The setup is wrapped in sprites 40, 51 and 54. The tips get a one-based world
                // (GetRevision() + 1) and a one-based wave (patternIndex + 1), so patternIndex 0
                // is wave 1.
                if (!this.isReady()) {
                    this.clearPending();
                    FrameManager.addSprite(40, 0, 0, null, null);
                    this.prepareBattle(-1, this.patternIndex);
                    FrameManager.addSprite(51, 0, 0, null, null);
                    this.showPreWaveTips(this.GetRevision() + 1, this.patternIndex + 1);
                    FrameManager.addSprite(54, 0, 0, null, null);
                }
                break;
            }
            case 3: {
                this.updateTransition();
                this.updateState();
                break;
            }
            case 5: {
                // Phase 5 moves to phase 6 on the first frame in which the scene is no longer
                // ready.
                if (!this.isReady()) {
                    this.changeState(6);
                }
                break;
            }
            case 10: {
                // In phases 10 and 11 the map keeps scrolling while the handler runs. When the
                // handler reports done, the phase returns to lastIndex. Phase 10 resets the scroll
                // state; phase 11 records selectResult 1 instead.
                this.scrollMap(0);
                if (this.handleSelectInput()) {
                    this.setScrollState(0);
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            case 11: {
                this.scrollMap(0);
                if (this.handleMoveInput()) {
                    this.selectResult = 1;
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            case 12:
            case 14: {
                // Phases 12 and 14 advance actionPhase and the entities on every frame, then run
                // the bossIndex sub-step.
                ++this.actionPhase;
                this.updateEntities();
                if (this.bossIndex == 0) {
                    if (this.isBannerShown()) {
                        // The banner is only dismissed when the 1048576 flag is set or a skip is
                        // requested. endFlag then chooses between stepping through the result
                        // messages (sub-step 2) and stopping the board and waiting for it
                        // (sub-step 1).
                        if (this.checkFlag(1048576) || this.isSkipRequested()) {
                            this.updateDisplay();
                            this.queueState(13);
                            if (this.endFlag) {
                                this.bossIndex = 2;
                                break;
                            }
                            this.board.stop(0);
                            this.bossIndex = 1;
                        }
                        break;
                    }
                    this.updateDisplay();
                    break;
                }
                if (this.bossIndex == 1) {
                    // Sub-steps 1 and 3 do nothing until the board timer expires, then clear
                    // pending work and restart music from the status object.
                    if (this.board.isExpired()) {
                        this.clearPending();
                        this.startMusic(this.getStatusObject(), true);
                    }
                    break;
                }
                if (this.bossIndex == 2) {
                    // Sub-step 2 example: with three messages and targetY at 0, frames that raise
                    // targetY to 1, 2 and 3 just redraw. From 4 onward it waits for the flag or a
                    // skip before stopping the board and moving to sub-step 3.
                    final int length = this.resultMessages.length;
                    ++this.targetY;
                    if (this.targetY > length) {
                        if (this.checkFlag(1048576) || this.isSkipRequested()) {
                            this.updateDisplay();
                            this.board.stop(0);
                            this.bossIndex = 3;
                        }
                        break;
                    }
                    this.updateDisplay();
                    break;
                }
                if (this.bossIndex == 3 && this.board.isExpired()) {
                    this.clearPending();
                    this.startMusic(this.getStatusObject(), true);
                }
                break;
            }
            case 13: {
                // The setup runs only on the frame where resultTimer is 1. The increment right
                // after moves the timer past 1, so the setup does not repeat.
                if (this.resultTimer == 1) {
                    FrameManager.addSprite(15, this.patternIndex, 0, null, null);
                    this.setCount(1);
                    this.queueState(23);
                    FrameManager.addSprite(51, 0, 0, null, null);
                    this.showExtraTips(this.GetRevision() + 1, this.patternIndex + 1);
                    FrameManager.addSprite(54, 0, 0, null, null);
                }
                ++this.resultTimer;
                ++this.actionPhase;
                this.updateClearEffect();
                // Input is accepted only once resultTimer exceeds 16, so the clear effect plays
                // for a minimum number of frames before it can be dismissed.
                if (16 < this.resultTimer) {
                    if (this.checkFlag(1048576) || this.isSkipRequested()) {
                        FrameManager.addSprite(10, 0, 0, null, null);
                        this.updateDisplay();
                        this.queueState(13);
                        this.changeState(4);
                    }
                    break;
                }
                this.updateDisplay();
                break;
            }
            case 15: {
                // Phases 15, 16, 21, 22 and 25 share one pattern. When the handler returns true,
                // the scroll state is reset, the phase goes back to lastIndex and the view is
                // refreshed.
                if (this.handleMainMenu()) {
                    this.setScrollState(0);
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            case 16: {
                if (this.handleInput(0)) {
                    this.setScrollState(0);
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            case 17: {
                // Like phase 11, phase 17 scrolls the map and sets selectResult to 1 instead of
                // resetting the scroll state.
                this.scrollMap(0);
                if (this.handleSpeedInput()) {
                    this.selectResult = 1;
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            case 18: {
                if (this.handleInput(3)) {
                    this.setScrollState(0);
                    this.phase = this.lastIndex;
                    this.refresh();
                    // These checks run after the phase has already been restored. A finished
                    // battle overrides that with phase 19, and the auto-target flag switches auto
                    // mode off.
                    if (this.finished) {
                        FrameManager.addSprite(33, 0, 0, null, null);
                        this.changeState(19);
                    }
                    if (this.autoTargetFlag) {
                        this.autoMode = false;
                    }
                }
                break;
            }
            case 19: {
                this.updateEffects();
                this.updateIntro();
                break;
            }
            case 20: {
                // The lookup is cleared before it is refilled, so no entries from an earlier wave
                // survive.
                if (!this.waveActive) {
                    this.waveActive = true;
                    this.clearLookupState();
                    this.fillLookupFromState();
                }
                --this.bonusFrames;
                if (this.bonusFrames <= 0 && this.waveActive) {
                    this.startMusic(this.getStatusObject(), false);
                }
                break;
            }
            case 21: {
                if (this.handleInput(1)) {
                    this.setScrollState(0);
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            case 22: {
                if (this.handleInput(2)) {
                    this.setScrollState(0);
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            case 23: {
                // On revision 0 this phase never exits here; on other revisions it jumps straight
                // to phase 10 without going through changeState.
                if (GameConfig.revision != 0 && this.handleMenuInput()) {
                    this.phase = 10;
                }
                break;
            }
            case 25: {
                if (this.handleInput(4)) {
                    this.setScrollState(0);
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            default:
                break;
        }
    }
    
    private boolean canPlaceUnit() {
        // Short-circuit order matters: trySpend runs, and may spend, only when the scroll state is
        // 0 and a target is selected.
        return this.scrollState == 0 && this.targetIndex >= 0 && this.trySpend(this.targetIndex, 0, 2);
    }
    
    public static int getUnitLevelValue(final int row, final int column) {
        int value;
        // rowTable gives the number of valid columns in each row. For example, with rowTable[row]
        // of 3, columns 0 to 2 read the cube table and column 3 returns 0. The row itself is not
        // checked.
        if (GameConfig.rowTable[row] > column) {
            value = GameConfig.cubeTable[row][column][0];
        }
        else {
            value = 0;
        }
        return value;
    }
    
    /**
     * Only waves 2 to 30 get a pre-wave tip. Waves 10, 20 and 30 get a fixed key, and the ranges
     * between them get one random key from their pool. World 3 has a larger pool for waves 21 to
     * 29.
     */
    private void showPreWaveTips(final int world, final int wave) {
        final String[] tips2to9 = { "Tips_Wave_2to9_pre_1", "Tips_Wave_2to9_pre_2", "Tips_Wave_2to9_pre_3" };
        final String[] tips11to19 = { "Tips_Wave_11to19_pre_1", "Tips_Wave_11to19_pre_2", "Tips_Wave_11to19_pre_3", "Tips_Wave_11to19_pre_4" };
        final String[] tips21to29 = { "Tips_Wave_21to29_pre_1", "Tips_Wave_21to29_pre_2" };
        final String[] tips21to29World3 = { "Tips_Wave_21to29_pre_1", "Tips_Wave_21to29_pre_2", "Tips_Wave_21to29_pre_3_W3", "Tips_Wave_21to29_pre_4_W3" };
        final ObjectList list = new ObjectList();
        if (2 <= wave && wave <= 9) {
            list.addItem(this.pickRandom(tips2to9));
        }
        else if (wave == 10) {
            list.addItem("Tips_Wave_10_pre");
        }
        else if (11 <= wave && wave <= 19) {
            list.addItem(this.pickRandom(tips11to19));
        }
        else if (wave == 20) {
            list.addItem("Tips_Wave_20_pre");
        }
        else if (21 <= wave && wave <= 29) {
            if (world == 3) {
                list.addItem(this.pickRandom(tips21to29World3));
            }
            else {
                list.addItem(this.pickRandom(tips21to29));
            }
        }
        else if (wave == 30) {
            list.addItem("Tips_Wave_30_pre");
        }
        // Each key is queued as its own sprite 53, carried in the text argument, in list order.
        for (int i = 0; i < list.size(); ++i) {
            FrameManager.addSprite(53, 0, 0, (String)list.itemAt(i), null);
        }
    }
    
    /**
     * Unlike the pre-wave tips, wave 10 falls in the second range here. Waves 20 and 30 get no
     * range tip and can only receive keys from the world-and-wave table. In waves 10 to 19, world
     * 2 adds two keys after the common one and world 3 adds one.
     */
    private void showMainWaveTips(final int world, final int wave) {
        final ObjectList list = new ObjectList();
        if (1 <= wave && wave <= 9) {
            list.addItem(this.pickRandom(new String[] { "Tips_Wave_1to9_main_1", "Tips_Wave_1to9_main_2", "Tips_Wave_1to9_main_3" }));
        }
        else if (10 <= wave && wave <= 19) {
            list.addItem("Tips_Wave_11to19_main_1");
            switch (world) {
                case 2: {
                    list.addItem("Tips_Wave_11to19_main_3_W2");
                    list.addItem("Tips_Wave_11to19_main_2_W2orW3");
                    break;
                }
                case 3: {
                    list.addItem("Tips_Wave_11to19_main_2_W2orW3");
                    break;
                }
            }
        }
        else if (21 <= wave && wave <= 29) {
            switch (world) {
                case 1: {
                    list.addItem("Tips_Wave_21to29_main_1_W1");
                    break;
                }
                case 2: {
                    list.addItem(this.pickRandom(new String[] { "Tips_Wave_21to29_main_1_W2", "Tips_Wave_21to29_main_2_W2orW3", "Tips_Wave_21to29_main_3_W2orW3" }));
                    break;
                }
                case 3: {
                    list.addItem(this.pickRandom(new String[] { "Tips_Wave_21to29_main_1_W3", "Tips_Wave_21to29_main_2_W2orW3", "Tips_Wave_21to29_main_3_W2orW3", "Tips_Wave_21to29_main_4_W3" }));
                    break;
                }
            }
        }
        // Tips tied to a single world and wave
        final PendingTask[] array = { new PendingTask(this, 1, 9, "Tips_Wave_flying_enemy_main_W1"), new PendingTask(this, 2, 7, "Tips_Wave_flying_enemy_main_W2"), new PendingTask(this, 3, 6, "Tips_Wave_fying_enemy_main_W3"), new PendingTask(this, 1, 8, "Tips_Wave_resist_magic_enemy_main_W1"), new PendingTask(this, 2, 12, "Tips_Wave_resist_magic_enemy_main_W2"), new PendingTask(this, 3, 14, "Tips_resist_magic_enemy_main_W3"), new PendingTask(this, 1, 28, "Tips_Wave_invalid_magic_enemy_main_W1"), new PendingTask(this, 2, 27, "Tips_Wave_invalid_magic_enemy_main_W2"), new PendingTask(this, 3, 27, "Tips_Wave_invalid_magic_enemy_main_W3"), new PendingTask(this, 1, 4, "Tips_Wave_resist_blow_enemy_main_W1orW2"), new PendingTask(this, 2, 4, "Tips_Wave_resist_blow_enemy_main_W1orW2"), new PendingTask(this, 3, 3, "Tips_Wave_resist_blow_enemy_main_W3"), new PendingTask(this, 1, 26, "Tips_Wave_invalid_blow_enemy_main_W1orW2"), new PendingTask(this, 2, 26, "Tips_Wave_invalid_blow_enemy_main_W1orW2"), new PendingTask(this, 3, 20, "Tips_Wave_invalid_blow_enemy_Main_W3") };
        // Every entry is checked with no early exit, so a world and wave pair matching several
        // entries gets all of them. For example, world 1 wave 9 gets a random 1-to-9 tip and then
        // the flying-enemy key for world 1.
        for (final PendingTask pendingTask : array) {
            if (pendingTask.kind == world && pendingTask.index == wave) {
                list.addItem(pendingTask.name);
            }
        }
        for (int i = 0; i < list.size(); ++i) {
            FrameManager.addSprite(53, 0, 0, (String)list.itemAt(i), null);
        }
    }
    
    /**
     * Only waves 1 to 9 and 11 to 19 get an advance tip; waves 10 and 20 onward get none.
     */
    private void showAdvanceWaveTips(final int world, final int wave) {
        final ObjectList list = new ObjectList();
        if (1 <= wave && wave <= 9) {
            list.addItem(this.pickRandom(new String[] { "Tips_Wave_1to9_advance_1", "Tips_Wave_1to9_advance_2", "Tips_Wave_1to9_advance_3", "Tips_Wave_1to9_advance_4", "Tips_Wave_1to9_advance_5" }));
        }
        else if (11 <= wave && wave <= 19) {
            list.addItem(this.pickRandom(new String[] { "Tips_Wave_11to19_advance_1", "Tips_Wave_11to19_advance_2", "Tips_Wave_11to19_advance_3" }));
        }
        for (int i = 0; i < list.size(); ++i) {
            FrameManager.addSprite(53, 0, 0, (String)list.itemAt(i), null);
        }
    }
    
    public void resetView() {
    }
    
    public void startTutorial() {
        // Cleared again in phase 9 once the scene is ready, or by endTutorial.
        this.inTutorial = true;
    }
    
    public void setStage(final int cursorPos) {
        // targetIndex is set before resetTargets runs, so the reset sees the new position;
        // confirmed is cleared last, after the wait state has been entered.
        this.setPendingAction(1);
        this.cursorPos = cursorPos;
        this.targetIndex = this.cursorPos;
        this.resetTargets();
        this.setScrollState(0);
        this.enterWaitState();
        this.confirmed = false;
    }
    
    // Each hit effect slot holds the effect id, its position and, at index 7, the frames shown so far.
    public void drawUnits(final Graphics graphics) {
        for (int i = 0; i < GameConfig.effectCount; ++i) {
            final int effectId = this.hitEffects[i][0];
            final int width = effectSizes[effectId][3];
            final int height = effectSizes[effectId][4];
            if (effectId != 0) {
                ++this.hitEffects[i][7];
                final int column = this.animFrame % effectAnims[effectId][1] % effectAnims[effectId][2];
                final int row = this.animFrame % effectAnims[effectId][1] / effectAnims[effectId][2];
                if (this.flags[5] == 1) {
                    final int[] cell = GameConfig.effectCells[effectCellIndexes[effectId]];
                    // When flags[5] is 1, the frames are taken from one horizontal strip in the
                    // burst image: the source x is the cell origin plus width times the frame
                    // number.
                    this.drawImageRegion(graphics, GameConfig.burstImageId, this.hitEffects[i][1], this.hitEffects[i][2], width, height, width * (this.animFrame % effectAnims[effectId][1]) + cell[0], cell[1], width, height, 1);
                }
                else {
                    this.drawLayerImage(5, effectAnims[effectId][0], this.hitEffects[i][1], this.hitEffects[i][2], width * column, height * row, width, height, 17, graphics);
                }
                // The counter is raised before this check, so an effect with 6 frames frees its
                // slot after it has been drawn 6 times.
                if (this.hitEffects[i][7] >= effectAnims[effectId][1]) {
                    this.hitEffects[i][0] = 0;
                }
            }
        }
    }
    
    public void endTutorial() {
        this.inTutorial = false;
        // Saves the read flags that setReadFlag changed in phase 2, so the tutorial is not shown
        // again.
        this.tutorialData.save();
    }
    
    public void setBattleSpeed(final int gameMode) {
        this.gameMode = gameMode;
        this.changeState(17);
        // Switches to phase 17 right after storing the mode, so the speed handler sees the new
        // value.
        this.applyTint(28674, 57396, 1);
    }
    
    public void drawEffects(final Graphics graphics) {
        if (this.sparkleVisible && this.flags[5] != 0) {
            for (int i = 0; i < 3; ++i) {
                // An even pivotX uses frames 0 to 2 and an odd one uses frames 3 to 5. Entries 0
                // and 1 of each frame go where drawUnits passes its source offset, and entries 2
                // and 3 give the size.
                final int[] frame = sparkleFrames[i % 3 + this.pivotX % 2 * 3];
                this.drawImageRegion(graphics, GameConfig.sparkleImageId, this.sparklePositions[i][0] / 10, this.sparklePositions[i][1], frame[2], frame[3], frame[0], frame[1], frame[2], frame[3], 2);
            }
        }
    }
    
    public int getMaxWaveIndex(final int group) {
        // Counts only kinds 1 and 8; a negative group means every group. The result is the highest
        // index plus one, so it is 0 when nothing matches. For example, indices 0 and 2 give 3.
        int maxIndex = -1;
        for (int i = 0; i < 128; ++i) {
            switch (this.entities[i][1]) {
                case 1:
                case 8: {
                    if (group >= 0 && group != this.entities[i][2]) {
                        break;
                    }
                    final int index = this.entities[i][3];
                    if (maxIndex < index) {
                        maxIndex = index;
                    }
                    break;
                }
            }
        }
        return maxIndex + 1;
    }
    
    public void suspendAutoPlay() {
        // Takes effect only when cursorTarget is 13 and battleMode is 2. It then saves both flags,
        // turns auto mode off and forces auto-target on.
        if (this.cursorTarget == 13 && this.battleMode == 2) {
            this.savedAutoMode = this.autoMode;
            this.savedAutoTarget = this.autoTargetFlag;
            this.autoMode = false;
            this.autoTargetFlag = true;
        }
    }
    
    public void restoreAutoPlay() {
        // Checks the same condition as suspendAutoPlay, so the pair only round-trips if that
        // condition still holds when restoring.
        if (this.cursorTarget == 13 && this.battleMode == 2) {
            this.autoMode = this.savedAutoMode;
            this.autoTargetFlag = this.savedAutoTarget;
        }
    }
    
    public void showSpeedMenu(final int gameMode) {
        this.gameMode = gameMode;
        // Outside battle mode 2 the menu is refused with message 31. Inside it, funds must be
        // strictly greater than the unit cost: with 100 funds and a cost of 100, message 28 is
        // shown instead.
        if (this.battleMode != 2) {
            this.showMessage(MessageDictionary.getMessage(31));
            this.queueState(17);
        }
        else if (this.funds > this.getUnitCost(this.gameMode)) {
            this.resetTargets();
            this.enterState(18);
            this.queueState(13);
        }
        else {
            this.showMessage(MessageDictionary.getMessage(28));
            this.queueState(17);
        }
    }
    
    public void advanceFrame() {
        // The mask keeps the counter non-negative: adding 1 to Integer.MAX_VALUE overflows to
        // Integer.MIN_VALUE, and the mask turns that into 0.
        this.baseY = (this.baseY + 1 & Integer.MAX_VALUE);
        // baseY % 6 / 3 gives 0 for remainders 0 to 2 and 1 for 3 to 5, so the value toggles every
        // three frames.
        this.deathCount = this.baseY % 6 / 3;
        this.digitIcons[3] = this.baseY;
        this.digitIcons[2] = this.digitIcons[3] % 6 / 3;
        this.digitIcons[0] = 1;
        this.cursor.step();
        this.board.tick();
        this.turnPlayer(false);
        // The check state is skipped while paused, but the timers above still tick and the view is
        // always refreshed.
        if (!this.isPaused()) {
            this.updateCheckState();
        }
        this.refresh();
    }
    
    public void loadWaveTable(final int mode) {
        // Copies row references from the chosen GameConfig set. The count must not exceed the
        // table's 256 rows. Rows past the count keep whatever an earlier load left, and any mode
        // other than 0 to 3 leaves the table unchanged.
        if (mode == 0) {
            for (int i = 0; i < GameConfig.waveCount0; ++i) {
                this.waveTable[i] = GameConfig.waveData0[i];
            }
        }
        else if (mode == 1) {
            for (int j = 0; j < GameConfig.waveCount1; ++j) {
                this.waveTable[j] = GameConfig.waveData1[j];
            }
        }
        else if (mode == 2) {
            for (int k = 0; k < GameConfig.waveCount2; ++k) {
                this.waveTable[k] = GameConfig.waveData2[k];
            }
        }
        else if (mode == 3) {
            for (int l = 0; l < GameConfig.waveCount3; ++l) {
                this.waveTable[l] = GameConfig.waveData3[l];
            }
        }
    }
}
