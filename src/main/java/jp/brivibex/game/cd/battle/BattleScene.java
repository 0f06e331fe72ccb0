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
import android.graphics.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import jp.brivibex.game.GameScene;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.util.ResourceUtil;
import jp.brivibex.game.cd.battle.effect.MathUtil;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.view.frame.levelup.LevelUpData;
import jp.brivibex.game.cd.view.frame.levelup.StatPair;
import jp.brivibex.game.cd.view.frame.levelup.StatRange;
import jp.brivibex.game.cd.core.IntTriple;
import java.io.DataInputStream;
import android.graphics.Color;
import jp.brivibex.game.lib.device.Vibration;
import jp.brivibex.game.cd.text.LocalizedSettings;
import java.util.Collections;
import jp.brivibex.game.cd.layout.DistanceComparator;
import android.graphics.Rect;

public class BattleScene extends StageData
{
    /**
     * Static and created at most once, in initGame, so every instance shares it.
     */
    /**
     * Static, so every instance shares it; drawEnemyInfo calls set(enemyType) on it each frame,
     * and nothing here assigns it, so it must be non-null before that method runs.
     */
    private static IntValue enemyDetail;
    private static IdValue itemDetail;
    public int attackCount;
    public int baseX;
    public int baseY;
    public int deathCount;
    public int stringHeight;
    /**
     * Indexed by image id; drawCharacterSprite takes the GameConfig.uiImageId entry to change its
     * alpha directly.
     */
    public PresetImage[] sprites;
    public int actionTimer;
    public boolean initialized;
    /**
     * Filled by updateWave with one cosine offset per step, for the first stepCount entries.
     */
    /**
     * Per-row horizontal offsets read by drawSlotBars for rows 0 to stepCount - 1, so it needs at
     * least stepCount entries.
     */
    public int[] cellCodes;
    public int[] auxCodes;
    public int stepCount;
    /**
     * Fader driven by both intro sequences: they start a fade, poll isFinished, then start a
     * second fade.
     */
    /**
     * Fader used by every sequence's closing fade out and back in.
     */
    /**
     * Stepped once per frame by advanceFrame, so it must be assigned before the first frame runs.
     */
    public FadeEffect cursor;
    public boolean started;
    public int frameIndex;
    public int originY;
    /**
     * Moved toward lastScrollX by updateTransition; isAtTarget compares the two to detect that a
     * transition has finished.
     */
    public int currentStep;
    /**
     * Target value for currentStep; lastScrollY is passed alongside it to approachValue.
     */
    public int lastScrollX;
    public int lastScrollY;
    public boolean atTarget;
    /**
     * Current menu entry: `advanceCursor` wraps it modulo 6 and `handleInput` wraps it modulo
     * `itemCount`; `enterState` resets it to 1.
     */
    public int menuIndex;
    /**
     * Modulus for up/down menu movement in `handleInput`; it must be positive or the modulo
     * throws.
     */
    public int itemCount;
    public int[] cardIds;
    public boolean hasMenu;
    /**
     * Row of `entities` whose range and info window are drawn; negative means no entity.
     */
    public int cursorPos;
    /**
     * Added to lastRevision by advanceScroll and then reloaded from defaultValues[4]; decayScroll
     * lowers it by 5 with a floor of 0.
     */
    public int scrollSpeed;
    public int lastRevision;
    /**
     * Three-step panel sequence in updateState: 0 waits for the transition, 1 accepts input, 2
     * waits again and then dispatches.
     */
    public int panelState;
    public int mapWidth;
    public int mapHeight;
    /**
     * During phase 13 paintUnit turns this counter into a pose, and between 16 and 24 into a short
     * hop.
     */
    /**
     * In phase 0x0D the screen effect is drawn only once this reaches 16.
     */
    public int dragX;
    /**
     * Plays the role of dragX for units with a non-negative cell score when revision is non-zero;
     * paintUnit resets it to 0 once it reaches 30 and flips locked2.
     */
    public int actionPhase;
    /**
     * Phase restored by updateState when the panel closes in the default branch.
     */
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
    /**
     * Phase saved by handleMainMenu before leaving, restored by updateState when enemyCount is 1.
     */
    public int flagBits;
    public int lineIndex;
    public int pivotX;
    public int areaIndex;
    public boolean animDone;
    public int cursorX;
    public int cursorY;
    public int anchorX;
    public int anchorY;
    /**
     * Grid column and row of the pointer; `drawPointer` turns them into pixels as cell times 6
     * times 1.333.
     */
    public int cursorCol;
    public int cursorRow;
    public int followOffsetX;
    public int followOffsetY;
    public int cameraCol;
    public int cameraRow;
    /**
     * -1 means nothing chosen; otherwise the cursorPos confirmed in handleMoveInput. While it is
     * set, commitPlacement places instead of opening the menu, and entities of kinds 4, 5 and 6
     * stop updating.
     */
    /**
     * Index of the current target; negative means none, which `getCursorState`, `getCanSelect` and
     * `drawSlot` require.
     */
    public int targetIndex;
    public int scrollState;
    /**
     * Read and cleared by drawItemIcon, so only the first item-6 icon drawn while it is true gets
     * 1 as the last drawImageRegion argument.
     */
    public boolean firstDraw;
    public boolean bulletFlag;
    public boolean finished;
    /**
     * Suppresses the changeState(8) outcome in updateState; cleared only by that method's final
     * branch.
     */
    public boolean blockedFlag;
    public boolean autoMode;
    /**
     * Takes the previous value of flipped on each wave-key press; while true, updateFrame skips
     * updateEntities.
     */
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
    /**
     * Acts as a mode selector in updateState: 0, 1 or 2 picks which phase the closing panel leads
     * to.
     */
    public int enemyCount;
    public int expCount;
    /**
     * Frame counter shared by blink timing, looping sprite frames and the lift trigger in
     * `drawPointer`.
     */
    /**
     * Incremented at the top of every updateSequence call; drawUnits uses it to pick each effect's
     * animation cell.
     */
    public int animFrame;
    /**
     * Global animation counter; drawCharacterSprite adds each entity's entity[0] to it, so
     * entities animate out of step with one another.
     */
    public int animTick;
    public int subPhase;
    /**
     * Per-frame counter read by the sequence steps. runWaveSequenceA increments it itself and
     * zeroes it when the wave is cleared.
     */
    public int phaseTimer;
    /**
     * Scene state number written by many handlers; 23 is the wait state set by enterWaitState.
     */
    /**
     * Compared against the PHASE_ constants; changed through changeState by checkStageClear.
     */
    /**
     * Selects the overlay that drawStatusScreen paints on top of the base layers.
     */
    /**
     * Cursor and selection codes can only be non-default while this equals 9.
     */
    public int phase;
    public int lastPhase;
    public int phaseCounter;
    /**
     * The value 29 selects other immunity messages and records kills in bulletPoolIds instead of
     * `kills`.
     */
    public int patternIndex;
    public int[] slotCounts;
    public int[] slotCosts;
    public int[] kills;
    /**
     * handleSelectInput accepts a confirm only when this equals 2.
     */
    public int difficulty;
    /**
     * Kept within 0..20 by tryUseItem, and a value of exactly 20 earns bonuses in advanceStage and
     * showTutorial.
     */
    /**
     * checkStageClear treats zero or less as the end of the wave and clamps the value to 0.
     */
    public int funds;
    public int baseCost;
    public int bossHitCount;
    public int spawnCount;
    /**
     * Selects tint colours, frame sizes and sprite columns; `setHelpPage` sets it to the chosen
     * row, and it indexes `summonImageIds`.
     */
    public int gameMode;
    /**
     * Reset and then counted up by spawnWave, once per spawned unit; a nonzero value also lets
     * decayScroll be skipped.
     */
    /**
     * Decremented once for each kill of an enemy with no follow-up form. At zero the battle ends,
     * unless funds ran out first.
     */
    public int deathTimer;
    /**
     * Index into GameConfig.comboBonusRates; attackUnit resets it to 0 after a boss hit uses it.
     */
    public int comboCount;
    public int scrollOffset;
    public int frameTimer;
    public boolean sparkleVisible;
    public String[] messageLines;
    public int cursorTarget;
    public int messageCount;
    public boolean drawBlink;
    public boolean attackFlag;
    /**
     * Entity index that blinks while dirty3 is set: paintEntries draws it only on frames where
     * animFrame & 7 is below 4, so it shows for four frames and hides for four.
     */
    /**
     * Row of entities whose bonus columns drawParamRows applies.
     */
    public int selectedIndex;
    public int choiceIndex;
    /**
     * Option count set by openTargetMenu; choiceIndex is kept in 0 to choiceCount - 1 by wrapping.
     */
    public int choiceCount;
    public int mapVersion;
    public int mapFlags;
    public boolean boardDirty;
    /**
     * Step index of the mode 0 state machines, reset to 0 by resetStage2.
     */
    public int killCount;
    public int sequenceStep;
    public int frameCount;
    /**
     * One row per effect slot: column 0 is 1 while active, columns 1 and 2 hold the scaled
     * position, 3 and 4 the velocity, and column GameConfig.timeCount a timer that updateEffects
     * steps.
     */
    /**
     * A row is in use while column 0 is nonzero; addEffect fills the first row whose column 0 is
     * zero.
     */
    /**
     * Effect rows. Column 0 is the active flag, 1-2 position, 3-4 velocity and 5-6 acceleration;
     * in the retreat sequence 7 is an angle and 8 a radius.
     */
    /**
     * One row per slot up to GameConfig.stepCount. Beyond the indices listed above, slot 7 holds
     * an angle and slot 8 a radius in the orbit step, GameConfig.unitCount holds a per-effect
     * tick, GameConfig.alphaIndex holds alpha from 0 to 100, and slot 9 holds the type.
     */
    /**
     * Per-particle rows: [0] is the active flag, [1] and [2] the screen position, [7] the angle,
     * [8] the distance, and the life sits at GameConfig.particleLifeIndex.
     */
    /**
     * Summon effect slots: [0]==1 marks a live slot, [1] and [2] hold the position, [12] is a
     * frame counter, [timeCount] a scale percent, [9] a kind and [unitCount] another counter.
     */
    public int[][] effectPool;
    /**
     * Not allocated by the constructor, so it must be assigned before drawUnits runs; it needs
     * GameConfig.effectCount rows of at least eight entries.
     */
    public int[][] hitEffects;
    public boolean hasMark;
    /**
     * Multiplier for the background tint channels; at 0 the fill colour is black.
     */
    public int fadeLevel;
    public boolean altView;
    /**
     * Number of lanes spawned in the current wave, compared with GameConfig.stepCount.
     */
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
    /**
     * Keeps the last status codes sent, so each `update*Code` method posts only on change.
     */
    public BattleCursor saveStore = new BattleCursor();
    /**
     * Entry 3 chooses digit frames in the small panel, modulo 10 and modulo 8.
     */
    public int[] digitIcons = new int[25];
    public int[] angles = new int[3];
    public long[][] bitmapCache = new long[8][];
    public char[] charBuffer = new char[256];
    public char[] charBuffer2 = new char[256];
    /**
     * Saved data: saveCommonInfo and loadCommonInfo move all 809 entries. enterStage reads indices 8
     * to 11 when resuming, and initGame passes index 3 to releaseSprite.
     */
    /**
     * Has 809 entries, so the last per-entity block (680 + 127 = 807) still fits.
     */
    /**
     * Only index 5 is read here: paintMarks draws anything only when it is non-zero, and a value
     * of 1 makes paintTile cut tiles from GameConfig.tileSheet at offsets taken from gridTable.
     */
    /**
     * Entry 2 equal to 1 redirects main-menu item 1 to state 21.
     */
    /**
     * updateUnits reads this array as six blocks of 128 starting at 40, 168, 296, 424, 552 and
     * 680. The last block ends at 807, inside the 809 entries. drawUnitIcon also reads entry 5.
     */
    /**
     * drawCharacterSprite checks flags[5] == 1 before swapping a sprite's alpha between 0xFF and
     * 100.
     */
    /**
     * flags[3] holds the orientation 0..3 set by turnPlayer; a nonzero flags[5] enables the cloud
     * layer.
     */
    /**
     * Holds per-type records at two offsets: index type + 18 and index type + 28 are each raised to
     * the newest tick by updateMax and compared by needsUpdate.
     */
    /**
     * Copied over from baseStats2 in checkTurn (same length, 809), and read and written at offset
     * 22 by markUnlock.
     */
    /**
     * Entry 5 equal to 1 switches drawing to sheet-based sprites and the cell-style window frame.
     */
    /**
     * Entry 5 selects the drawing path in drawUnits (exactly 1) and turns sparkles on in
     * drawEffects (non-zero).
     */
    public int[] flags = new int[809];
    public int[] savedFlags = new int[809];
    /**
     * bonusTable[0] == 1 enables the wave, and bonusTable[4] is its phase, advanced once per call
     * of advanceAnimation.
     */
    public int[] bonusTable = new int[6];
    public ImageHolder[][] groupItems = new ImageHolder[8][];
    public int[] groupSizes = new int[8];
    public byte[] byteBuffer = new byte[25];
    public CycleSoundEffect[] soundPlayers = new CycleSoundEffect[17];
    public SoundEffect[] musicPlayers = new SoundEffect[8];
    public char[] codeChars = new char[4];
    public char[] inputChars = new char[128];
    public char[] displayChars = new char[128];
    public int[] cooldowns = new int[15];
    public boolean[] slotFlags = new boolean[14];
    public int[][] slotTable;
    /**
     * Scratch rows of [entity index, squared distance] used by applyAreaDamage to keep its nearest
     * targets.
     */
    public int[][] moveCosts;
    /**
     * One body-part frame array per entity, indexed by entity[0] and passed to drawBodyParts.
     */
    /**
     * Six x,y pairs per entry, stored flat as [x0,y0,x1,y1,...].
     */
    public int[][] bodyFrames;
    /**
     * Six menu entries; a value of 1 makes `advanceCursor` skip that entry.
     */
    public int[] menuState;
    public int[] unitFlags;
    public int[] deckCards;
    public int[] enemyColorIds;
    /**
     * Per-enemy-type bit flags. Bit 0x4 and ITEM_BONUS_ATK record that the immunity message for
     * that stat was already shown, so each one appears only once.
     */
    /**
     * Reused buffer for findTarget; it needs room for every scanned slot, up to 191 indices.
     */
    public int[] itemXs;
    public String[] helpTexts;
    /**
     * Parallel to itemNames: 0 for the first line of a message, 1, 2 and so on for wrapped
     * continuation lines, or a negative kind on the first line.
     */
    public int[] messageKinds;
    public boolean hasText;
    /**
     * Row per unit: column 1 is the type, 18 and 19 the position, 2, 3 and 20 are mirrored into
     * flags, and 29 to 31 are percentages used as stat multipliers.
     */
    /**
     * One int row per entity; column 1 chooses how paintEntries draws it (0 draws nothing) and
     * column 2 is the kind used to index GameConfig tables.
     */
    /**
     * Per-entity records: slot 1 is the state, 2 and 3 are the type and level used with
     * actionTable, and 18 and 19 are the position.
     */
    /**
     * Per-entity rows addressed by fixed column indexes (1 kind, 2 and 3 table coordinates, 18 and
     * 19 position); the loops here cover rows 0 to 320.
     */
    /**
     * One row per slot. Slots below 128 come from placeCell and shots come from slot 193 upward.
     * Column 1 holds the row type: 1 or 8 for placed units, 2 for enemies that can be hit, 3 after
     * a form change, 4 or 5 for shots, and 0 after a kill removes the row.
     */
    /**
     * Entity rows; drawParamRows reads columns 29, 30 and 31 of the selected row as percentage
     * bonuses.
     */
    /**
     * One row per unit slot; column 1 is the state. Slots 0-127 are scanned by tryFireAt, 128-191
     * by the aura, and drawEnemies reads rows 0..320, so at least 321 rows are needed.
     */
    /**
     * Per-entity rows: slot 1 being 0 marks the row free for findFreeSlot, and slot 2 holds the
     * job type indexed into GameConfig.cubeTable.
     */
    /**
     * Rows are unit slots; the code here reads [1] as a state (1 or 8), [2] as the type, [3] as
     * the level, [13]/[14] and [18]/[19] as positions, and writes [20] of row 192.
     */
    /**
     * Per-entity rows: [1] type (1 or 8 get a range), [2] and [3] indices into `cubeTable`, [18]
     * and [19] position, [30] an extra percent bonus to range.
     */
    /**
     * getMaxWaveIndex reads only the first 128 rows: column 1 is the kind, column 2 the group and
     * column 3 the wave index.
     */
    public int[][] entities;
    /**
     * Draw sequence: column 0 of row i holds the entities index that is painted i-th.
     */
    /**
     * Draw list filled by countVisible: column 0 is the entity slot and column 1 its depth, so it
     * needs as many rows as entities.
     */
    public int[][] order;
    public int[][] effectSlots;
    public int[] banner;
    /**
     * Each row is a path segment as x0, y0, x1, y1, indexed by entity column 6 and by cellSize.
     */
    /**
     * Indexed by path level; columns 0 and 1 are the start corner and columns 2 and 3 the end
     * corner. spawnUnit interpolates between them.
     */
    /**
     * Per segment: start x, start y, end x, end y.
     */
    /**
     * Rows read by pickWeighted: slots 0-1 and 2-3 are two map cells, slot 4 a bit mask matched
     * between rows and slot 5 the weight.
     */
    /**
     * loadWaveTable stores references to the GameConfig rows, so a write through this table also
     * changes the shared configuration data.
     */
    public int[][] bounds;
    public int[] candidateIndices;
    public int[] bulletPoolIds;
    /**
     * Column 0 is the path length per level; spawnUnit clamps predicted progress to it and divides
     * by it.
     */
    /**
     * Per segment: [0] is the length against which progress is compared, and [1] and [2] scale the
     * sideways offset unit[8] (shifted right by 8).
     */
    public int[][] cellSize;
    /**
     * Indexed [row][col] with 6-unit cells, holding the entity slot placed there.
     */
    /**
     * A 40×40 table indexed [row][col] that holds a unit slot, or a negative value for an empty
     * cell.
     */
    public int[][] cellMap;
    /**
     * Indexed as [row][column] by loadMapData.
     */
    public int[][] mapCells;
    public int[] labelWidths;
    /**
     * Entry 7 lowers every enemy shield in attackUnit; entry 4 adds a percentage to the range
     * drawn by drawRangeCell.
     */
    /**
     * Percentage bonuses: [1] scales hit points, [3] shortens cooldowns, [4] widens range and [5]
     * lowers walking speed.
     */
    /**
     * [0] set to 1 by a confirmed summon, which blocks `getCanSelect`; [4] is a percent bonus
     * added to range.
     */
    public int[] statBonus;
    /**
     * Pick counters indexed by teamIndex + 1, so index 0 serves the -1 case; each pick reads then
     * increments one counter.
     */
    public int[] markers;
    /**
     * Each row stores column, row and cell value for map cells of value 2 or 3, appended at
     * spawnCount.
     */
    /**
     * Obstacle rows of (column, row, type); computeVisibility turns them into 6-by-5 boxes
     * relative to the origin.
     */
    public int[][] spawnPoints;
    /**
     * 32 sight ray lengths per unit, slot k pointing at angle k * 128 on a 4096-per-turn scale, so
     * slot 8 is a quarter turn.
     */
    public int[][] rangeRadii;
    /**
     * Scratch ray lengths for computeVisibility; its whole length is reset to the radius, and at
     * least 32 entries are used.
     */
    public int[] bulletTable;
    /**
     * Per cloud: x, y and leftward speed.
     */
    /**
     * The x value is kept at ten times the drawn position; drawEffects divides it by 10.
     */
    public int[][] cloudTable;
    public int[] touchPoint;
    public boolean needsInit;
    public OffscreenImage battleFrame;
    /**
     * Scratch rectangle for drawStatusPanel; it must hold at least four ints before that method
     * runs.
     */
    private int[] pointBuffer;
    /**
     * Scratch matrix that drawRotatedImage overwrites on every call.
     */
    private Matrix matrix;
    private Paint paint;
    public JobDictionary jobDictionary;
    public SummonDictionary summonDictionary;
    public UnitTable unitData;
    public int stageNo;
    public int score;
    public boolean hasPending;
    /**
     * Budget that tryStepForward compares against the next stage's cost before advancing.
     */
    public int costLimit;
    public boolean endFlag;
    /**
     * Passed with phase and targetY to drawStateDialog in phases 0x0C and 0x0E.
     */
    /**
     * Sub-step inside phases 12 and 14: 0 shows the banner, 1 and 3 wait for the board timer, and
     * 2 steps through the result messages.
     */
    public int bossIndex;
    /**
     * In sub-step 2 it counts frames against defaultValues.length.
     */
    public int targetY;
    public int currentMusic;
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
        this.itemNames = new String[16];
        this.messageKinds = new int[16];
        this.hasText = false;
        this.entities = new int[321][36];
        this.order = new int[321][3];
        this.effectSlots = new int[18][6];
        this.banner = new int[8];
        this.bounds = new int[256][];
        this.candidateIndices = new int[256];
        this.bulletPoolIds = new int[256];
        this.cellSize = new int[256][3];
        this.cellMap = new int[40][40];
        this.mapCells = new int[40][40];
        this.labelWidths = new int[2];
        this.statBonus = new int[8];
        this.markers = new int[256];
        this.spawnPoints = new int[200][3];
        this.rangeRadii = new int[129][32];
        this.bulletTable = new int[32];
        this.cloudTable = new int[3][3];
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
        this.difficulty = 0;
        this.endFlag = false;
        this.bossIndex = 0;
        this.targetY = 0;
        this.currentMusic = 0;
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
     * Advances the frame counter and the message timer before the phase switch, so every phase
     * sees them already updated for this frame, and the frame state after it: a key that makes
     * updateFrame open a menu is not read again by that menu's phase in the same frame.
     */
    private void updateSequence() {
        ++this.animFrame;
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
                this.checkStageClear();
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
                this.updateCursor(0);
                if (this.handleChoiceInput()) {
                    this.setScrollState(0);
                    this.phase = this.lastIndex;
                    this.refresh();
                }
                break;
            }
            case 11: {
                this.updateCursor(0);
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
                        if (this.isKeyPressed(1048576) || this.consumeTap()) {
                            this.updateDisplay();
                            this.playSound(13);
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
                    final int length = this.defaultValues.length;
                    ++this.targetY;
                    if (this.targetY > length) {
                        if (this.isKeyPressed(1048576) || this.consumeTap()) {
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
                if (this.dragX == 1) {
                    FrameManager.addSprite(15, this.patternIndex, 0, null, null);
                    this.shakeScreen(1);
                    this.playSound(23);
                    FrameManager.addSprite(51, 0, 0, null, null);
                    this.showExtraTips(this.GetRevision() + 1, this.patternIndex + 1);
                    FrameManager.addSprite(54, 0, 0, null, null);
                }
                ++this.dragX;
                ++this.actionPhase;
                this.updateEntities();
                // Input is accepted only once resultTimer exceeds 16, so the clear effect plays
                // for a minimum number of frames before it can be dismissed.
                if (16 < this.dragX) {
                    if (this.isKeyPressed(1048576) || this.consumeTap()) {
                        FrameManager.addSprite(10, 0, 0, null, null);
                        this.updateDisplay();
                        this.playSound(13);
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
                this.updateCursor(0);
                if (this.handleSelectInput()) {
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
                this.updateEffects3Switch();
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
        this.updateFrame();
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
        // targetIndex is set before resetTargets runs, so the reset sees the new position. The
        // drag stays in the current phase, where updateFrame commits the drop.
        this.setPendingAction(1);
        this.cursorPos = cursorPos;
        this.targetIndex = this.cursorPos;
        this.resetTargets();
        this.setScrollState(0);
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
                    final int[] cell = GameConfig.gridTable[boostTable[effectId]];
                    // When flags[5] is 1, the frames are taken from one horizontal strip in the
                    // burst image: the source x is the cell origin plus width times the frame
                    // number.
                    this.drawPresetSprite(graphics, GameConfig.effectSheetId, this.hitEffects[i][1], this.hitEffects[i][2], width, height, width * (this.animFrame % effectAnims[effectId][1]) + cell[0], cell[1], width, height, 1);
                }
                else {
                    this.drawSprite(5, effectAnims[effectId][0], this.hitEffects[i][1], this.hitEffects[i][2], width * column, height * row, width, height, 17, graphics);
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
        this.handleEvent(28674, 57396, 1);
    }
    
    public void drawEffects(final Graphics graphics) {
        if (this.sparkleVisible && this.flags[5] != 0) {
            for (int i = 0; i < 3; ++i) {
                // An even pivotX uses frames 0 to 2 and an odd one uses frames 3 to 5. Entries 0
                // and 1 of each frame go where drawUnits passes its source offset, and entries 2
                // and 3 give the size.
                final int[] frame = positionTable[i % 3 + this.pivotX % 2 * 3];
                this.drawPresetSprite(graphics, GameConfig.sparkleImageId, this.cloudTable[i][0] / 10, this.cloudTable[i][1], frame[2], frame[3], frame[0], frame[1], frame[2], frame[3], 2);
            }
        }
    }
    
    public int getUnitLevel(final int group) {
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
        if (this.phase2 == 13 && this.difficulty == 2) {
            this.savedAutoMode = this.autoMode;
            this.savedAutoTarget = this.autoTargetFlag;
            this.autoMode = false;
            this.autoTargetFlag = true;
        }
    }
    
    public void restoreAutoPlay() {
        // Checks the same condition as suspendAutoPlay, so the pair only round-trips if that
        // condition still holds when restoring.
        if (this.phase2 == 13 && this.difficulty == 2) {
            this.autoMode = this.savedAutoMode;
            this.autoTargetFlag = this.savedAutoTarget;
        }
    }
    
    public void showSpeedMenu(final int gameMode) {
        this.gameMode = gameMode;
        // Outside battle mode 2 the menu is refused with message 31. Inside it, funds must be
        // strictly greater than the unit cost: with 100 funds and a cost of 100, message 28 is
        // shown instead.
        if (this.difficulty != 2) {
            this.showMessage(MessageDictionary.getMessage(31));
            this.playSound(17);
        }
        else if (this.funds > this.getUnitCost(this.gameMode)) {
            this.resetTargets();
            this.enterState(18);
            this.playSound(13);
        }
        else {
            this.showMessage(MessageDictionary.getMessage(28));
            this.playSound(17);
        }
    }
    
    public void advanceFrame() {
        // KeyState swaps its key masks first, so the handlers below see this frame's keys.
        super.advanceFrame();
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
                this.bounds[i] = GameConfig.waveData0[i];
            }
        }
        else if (mode == 1) {
            for (int j = 0; j < GameConfig.waveCount1; ++j) {
                this.bounds[j] = GameConfig.waveData1[j];
            }
        }
        else if (mode == 2) {
            for (int k = 0; k < GameConfig.waveCount2; ++k) {
                this.bounds[k] = GameConfig.waveData2[k];
            }
        }
        else if (mode == 3) {
            for (int l = 0; l < GameConfig.waveCount3; ++l) {
                this.bounds[l] = GameConfig.waveData3[l];
            }
        }
    }
    /*
     * Runs one battle stage. initGame sizes the arrays from GameConfig, builds the sound effects and
     * restores the 809 saved flags. enterStage then resets the per-stage counters, or takes them from
     * flags when blockedFlag is set, and ends in changeState(0). changeState is the main state machine
     * on phase: some states fall through to a round start, while others only record data or open
     * frames. A second counter, phase2, drives the confirm flow in updateCheckState and picks music
     * in updateMusic. Score, funds and gold stay within fixed bounds and are pushed to
     * FrameManager so the display follows the fields.
     */
    // Battle screen state: stage entry, state changes, wave tutorials and the
    // saving and loading of the common data.

  public int battleCount;
  public int rankValue;
  public boolean confirmWaiting;
  public int[] slotCodes;
  /**
   * The pointer is drawn only while this is zero.
   */
  public int elapsedTicks;
  public int effectCount;
  public int windowWidth;
  public int numState;
  public int refreshTick;
  public int infoDisplayCount;
  public int bulletCount;
  public boolean dirty2;
  public int logEnabled;
  public int clapCount;
  public int numericStep;
  public int readyCount;
  public int pointCount;
  public int[] unitCounts;
  public int phase2;
  public int loadState;
  /**
   * One row per shot: column 0 holds the shot type and 0 marks the row as free for spawnShot.
   */
  /**
   * A row counts as free while column 0 is zero; addParticle stores the spawn argument there.
   */
  /**
   * Bullet rows. Column 0 is the state, 1-2 position, 3-4 velocity, 5-6 acceleration, and 7 a
   * countdown used by updateExplosions.
   */
  /**
   * Rows up to GameConfig.widthCount with the same layout as effect records. A non-zero slot 0
   * marks the row active.
   */
  /**
   * Effect slots of five ints each (id, x, y, x step, y step); a slot whose id is 0 counts as
   * free in addEffect, and only the first GameConfig.widthCount rows are scanned.
   */
  /**
   * Item effect slots: [0] is the kind (0 free, 1 looping, 2 or 3 one-shot), [1] and [2] the
   * position, [8] a tick count.
   */
  public int[][] bulletTable2;
  /**
   * Records cursorRow on entry to phase 2 or 5.
   */
  private int savedCursorRow;
  /**
   * Counted up once per drawStatusScreen call while the phase 0x0D effect is shown.
   */
  public int tick;
  public boolean scrollLocked;
  public boolean detailVisible;
  /**
   * Receives a copy of flags with the current header and entity values laid over it, so flags
   * itself stays unchanged.
   */
  public int[] commonInfo2 = new int[809];
  public char[] glyphCodes = new char[128];
  public boolean initialized2;
  public int lockedScore;
  public boolean scoreLocked;
  public int slotX;
  public boolean gated;
  public boolean debugMode2;
  public boolean autoItemEnabled;

  public void enterStage(int revision) {
    // The revision is stored before copyTable and loadMapData, because the later FrameManager and
    // initEnemies calls also use it.
    this.cursorTarget = revision;
    loadWaveTable(this.cursorTarget);
    loadMapData(this.cursorTarget);
    clearBanner();

    dirty2 = false;
    cursorPos = 0;

    bulletFlag = false;
    deathTimer = 0;
    autoTargetFlag = false;

    difficulty = 0;
    roundCounter = 0;

    enemyCount = 0;
    scrollOffset = 0;
    finished = false;
    scrollSpeed = defaultValues[4];
    scrollLocked = false;
    detailVisible = false;
    lastCell = -1;
    animPhase = 0;
    debugMode = false;
    confirmed = false;
    fillArray(unitCounts, 0, unitCounts.length);
    fillArray(kills, 0, kills.length);
    // When blockedFlag is set, pattern, funds, score limit and last revision come from
    // flags[8..11] instead of the fresh defaults (score limit 40, funds 20).
    if (!blockedFlag) {
      expCount = 0;
      costLimit = 40;
      patternIndex = 0;
      funds = 20;
      lastRevision = 0;
    } else {
      patternIndex = flags[8];
      funds = flags[9];
      costLimit = flags[10];
      lastRevision = flags[11];
    }
    fillArray(bulletPoolIds, 0, bulletPoolIds.length);

    mapWidth = 240;
    mapHeight = 240;

    comboCount = 0;
    targetIndex = -1;
    baseCost = 10;
    cursorPos = 0;

    resetEntities();
    initCursor();

    // These calls push the new revision, score limit and funds to the display after the values
    // above are settled.
    FrameManager.addSprite(7, GameConfig.revision, this.cursorTarget, null, null);
    FrameManager.addSprite(22, costLimit, 0, null, null);
    FrameManager.addSprite(23, funds, 0, null, null);
    FrameManager.addSprite(34, 0, 0, null, null);

    initIntro();

    clearGrid();
    reset(true);

    logEnabled = 0;

    dirty2 = false;

    bulletFlag = false;

    fillArray(unitFlags, 0, unitFlags.length);

    // Unit updates run only on the resume path.
    if (blockedFlag) {
      updateUnits();
    }

    updateEffects2();

    resetCooldowns();

    // Phase 0 hits the default case, so no round starts here. changeState still calls refresh.
    changeState(0);
    updateMusic();
    // Revision 1 starts a level sized by rowCount. Revision 2 sets up enemies, with the flag true
    // when the stage argument is 2 or more.
    if (GameConfig.revision == 1) {
      startLevel(GameConfig.rowCount);
    }

    if (GameConfig.revision == 2) {
      initEnemies(revision >= 2);
    }
  }

  public void endTurn() {
    // Both branches clear the selection and lastCell. Only difficulty 2 in phase 9 without auto
    // targeting also presses the play key (event 28674, 57398), which pauses the running wave.
    if (difficulty == 2 && phase == 9 && !autoTargetFlag) {
      resetTargets();

      lastCell = -1;
      handleEvent(28674, 57398, 1);
      checkTurn();
    } else {
      resetTargets();

      lastCell = -1;

      checkTurn();
    }
    // Stops every sound effect that exists, so no effect keeps playing into the next turn.
    releaseFrames();
  }

  public void changeState(int newPhase) {
    // The old phase is kept so the overlay states below can remember where to return.
    final int oldPhase = phase;
    phase = newPhase;

    // Breaking out of stateSwitch skips the round start that follows the switch.
    stateSwitch: {
      switch (phase) {
      case 2:
      case 5:
        savedCursorRow = cursorRow;
        break stateSwitch;

      // The round starts only when showTutorial returns false; patternIndex then advances first.
      // Otherwise the method leaves the switch and waits.
      case 4:
        FrameManager.addSprite(51, 0, 0, null, null);
        showPreWaveTips(GetRevision() + 1, patternIndex + 2);
        FrameManager.addSprite(54, 0, 0, null, null);
        if (!showTutorial()) {
          patternIndex++;
          break;
        }
        break stateSwitch;
      // Phase 6 advances the pattern and then starts the round. Phase 7 starts it without
      // advancing.
      case 6:
        patternIndex++;
        break;
      case 7:
        break;
      case 8: {
        // The message appears only on the first wave-8 entry after enterStage, which zeroes
        // logEnabled.
        if (logEnabled == 0) {
          showMessage(MessageDictionary.getMessage(37));
        }
        logEnabled = 1;
        numericStep = 0;
        clapCount = 0;
        String[] keys = new String[2];
        Point point = findNearestPoint(false);
        Point point1 = findNearestPoint(true);
        // The listener gets the wave number (patternIndex + 1) and the nearest points found with
        // each flag value.
        TouchInfo listener = new TouchInfo(this, patternIndex + 1, point, point1);

        // Tutorial pages for the coming wave; the revision picks the variant.
        int count = 0;
        int rev;
        // keys holds two entries, which is enough because no case adds more than two. For example,
        // wave 4 with GetRevision() returning 0 adds the W1orW2 key and then the wave-4 key.
        switch (patternIndex + 1) {
        case 1:
          keys[count++] = "Tutorial_Wave_1_main";
          break;
        case 2:
          keys[count++] = "Tutorial_Wave_2_main";
          break;
        case 3:
          if (GetRevision() + 1 == 3) {
            keys[count++] = "Tutorial_Wave_resist_blow_enemy_main_W3";
          }
          keys[count++] = "Tutorial_Wave_3_main";
          break;
        case 4:
          rev = GetRevision() + 1;
          if (rev == 1 || rev == 2) {
            keys[count++] = "Tutorial_Wave_resist_blow_enemy_main_W1orW2";
          }
          keys[count++] = "Tutorial_Wave_4_main";
          break;
        case 5:
          keys[count++] = "Tutorial_Wave_5_main";
          break;
        case 6:
          if (GetRevision() + 1 == 3) {
            keys[count++] = "Tutorial_Wave_flying_enemy_main_W3";
          }
          break;
        case 7:
          if (GetRevision() + 1 == 2) {
            keys[count++] = "Tutorial_Wave_flying_enemy_main_W2";
          }
          keys[count++] = "Tutorial_Wave_7_main";
          break;
        case 8:
          if (GetRevision() + 1 == 1) {
            keys[count++] = "Tutorial_Wave_resist_magic_enemy_main_W1";
          }
          keys[count++] = "Tutorial_Wave_8_main";
          break;
        case 9:
          if (GetRevision() + 1 == 1) {
            keys[count++] = "Tutorial_Wave_flying_enemy_main_W1";
          }
          break;
        case 12:
          if (GetRevision() + 1 == 2) {
            keys[count++] = "Tutorial_Wave_resist_magic_enemy_main_W2";
          }
          break;
        case 14:
          if (GetRevision() + 1 == 3) {
            keys[count++] = "Tutorial_Wave_resist_magic_enemy_main_W3";
          }
          break;
        case 20:
          if (GetRevision() + 1 == 3) {
            keys[count++] = "Tutorial_Wave_invalid_blow_enemy_main_W3";
          }
          break;
        case 26:
          rev = GetRevision() + 1;
          if (rev == 1 || rev == 2) {
            keys[count++] = "Tutorial_Wave_invalid_blow_enemy_main_W1orW2";
          }
          break;
        case 27:
          rev = GetRevision() + 1;
          if (rev == 2) {
            keys[count++] = "Tutorial_Wave_invalid_magic_enemy_main_W2";
          } else if (rev == 3) {
            keys[count++] = "Tutorial_Wave_invalid_magic_enemy_main_W3";
          }
          break;
        case 28:
          if (GetRevision() + 1 == 1) {
            keys[count++] = "Tutorial_Wave_invalid_magic_enemy_main_W1";
          }
          break;
        default:
          break;
        }

        // Only unread keys are joined with "/" and are then marked read, so each page shows once.
        // Two unread keys give "A/B". If all are read, s stays empty but sprite 50 is still sent.
        if (count > 0) {
          String s = "";
          for (int i = 0; i < count; i++) {
            if (tutorialData.checkUnreadFlag(keys[i])) {
              if (s.length() > 0) {
                s = s + "/";
              }
              s = s + keys[i];
              tutorialData.setReadFlag(keys[i], true);
            }
          }
          FrameManager.addSprite(50, 0, 0, s, listener);
        } else {
          FrameManager.addSprite(54, 0, 0, null, null);
        }
        // Phase 9 is stored whatever was requested, so the tutorial state is left right away.
        phase = 9;
        break stateSwitch;
      }
      case 10:
      case 11:
      case 15:
      case 16:
      case 17:
      case 18:
      case 21:
      case 25:
        // lastIndex changes only when coming from a phase outside this list. Going 10 to 15
        // therefore keeps the phase held before 10. Phase 16 is not in the list, so coming from 16
        // overwrites lastIndex, and coming from 22 does not.
        if (oldPhase != 10 && oldPhase != 11 && oldPhase != 15 && oldPhase != 17 && oldPhase != 18
            && oldPhase != 21 && oldPhase != 25 && oldPhase != 22) {
          lastIndex = oldPhase;
        }
        break stateSwitch;
      case 12:
      case 14:
        FrameManager.addSprite(9, 0, 0, null, null);
        advanceStage();
        tick = 0;
        break stateSwitch;
      case 13:
        FrameManager.addSprite(9, 0, 0, null, null);
        resetStage();
        tick = 0;
        break stateSwitch;
      case 20:
        endFlag = false;
        bonusFrames = 5;
        board.stop(0);
        break stateSwitch;
      // Phase 24 is stored as 20 and differs only in setting endFlag.
      case 24:
        phase = 20;
        endFlag = true;
        bonusFrames = 5;
        board.stop(0);
        break stateSwitch;
      default:
        break stateSwitch;
      }
      // Reached only from plain breaks: phase 4 without a tutorial, 6 and 7.
      reset(true);
      prepareBattle(-1, patternIndex);
      if (patternIndex == 20) {
        updateMusic();
      }
    }
    // Runs on every state change, including the early exits from stateSwitch.
    refresh();
  }

  public void advanceTurn() {
    digitIcons[1]++;
    if (phase2 >= 6) {
      updateMusic();
    }

    clearState();
    updateStatus();
  }

  public void addGold(int add) {
    // add is bounded to 0..99999999 first, so a negative add counts as 0. The sum is then bounded
    // again: 99999990 plus 20 gives 99999999.
    expCount = limit(limit(add, 0, 99999999) + expCount, 0, 99999999);
    // A locked score overrides the addition.
    if (scoreLocked) {
      expCount = lockedScore;
    }
  }

  /**
   * Must run before enterStage, which fills unitCounts and kills.
   */
  public void initGame() {
    initialized = true;
    sprites = new PresetImage[countColumns(11)];
    cardIds = new int[GameConfig.lifeCount];
    helpTexts = new String[RES_TEXT_MAX()];
    unitCounts = new int[GameConfig.costCount];
    kills = new int[GameConfig.costCount];
    cellCodes = new int[GameConfig.rowCount];
    slotCodes = new int[GameConfig.rowCount];
    effectPool = new int[GameConfig.stepCount][GameConfig.variantCount];
    bulletTable2 = new int[GameConfig.widthCount][GameConfig.xCount];
    hitEffects = new int[GameConfig.effectCount][8];

    baseX = getCellCount();
    battleCount = GameConfig.rowCount;

    clearLevelTable();

    // The load result steers recovery below. A result of 2 clears the table, reports the error and
    // sets phase2 to 1, so updateCheckState saves later. A result of 3 saves at once.
    int s1 = loadCommonInfo();
    for (int i = 0; i < musicPlayers.length; i++) {
      musicPlayers[i] = new SoundEffect();
      musicPlayers[i].setSoundId(bgmIds[i]);
    }
    for (int i = 0; i < soundPlayers.length; i++) {
      soundPlayers[i] = new CycleSoundEffect();
      soundPlayers[i].setSoundId(seIds[i]);
    }
    flushResources();
    phase2 = 0;
    loadState = 0;
    if (s1 == 2) {
      clearLevelTable();
      addMessage("セーブデータが壊れています。\nデータを初期化します。　　　", 0);
      phase2 = 1;
    } else if (s1 == 3) {
      saveCommonInfo();
    }

    cursor = new FadeEffect();
    cursor.setup(null, 320, 320);
    board = new Timer();

    // Uses a flag just restored by loadCommonInfo.
    broadcast(flags[3]);

    digitIcons[1]++;
    stringHeight = getStringHeight("□");
    initialized2 = true;

    battleFrame = GameScene.centerPanel;

    // These objects are created only when missing, so calling initGame again keeps the existing
    // ones.
    if (this.pointBuffer == null) {
      this.pointBuffer = new int[4];
    }
    if (this.matrix == null) {
      this.matrix = new Matrix();
    }
    if (this.paint == null) {
      this.paint = new Paint();
    }
    if (enemyDetail == null) {
      enemyDetail = new IntValue(0);
    }
    if (itemDetail == null) {
      itemDetail = new IdValue(0);
    }
  }

  public void addScore(int add) {
    // The increment is bounded to ±99999 and the total to 0..99999. For example, 40 plus -100
    // gives -60, which becomes 0.
    costLimit = limit(add, -99999, 99999) + costLimit;
    costLimit = limit(costLimit, 0, 99999);
    FrameManager.addSprite(22, costLimit, 0, null, null);
  }

  /**
   * Uses the same 0..99999 bound and display update as addScore.
   */
  public void applySetting(int newScore) {
    costLimit = newScore;
    costLimit = limit(costLimit, 0, 99999);
    FrameManager.addSprite(22, costLimit, 0, null, null);
  }

  /**
   * Returns false only when canAct fails. Every other path returns true, whether or not it sets
   * the busy state.
   */
  public boolean handleInput() {
    boolean result = true;

    if (isSupported()) {
      if (consumeTrigger(this)) {
        // Kind -1 goes busy without the counter increment at the end. Kinds 3, 1 and 5 return
        // early when their conditions hold. Kind 4 moves phase2 to 5. Other kinds clear the busy
        // state.
        if (getKeyCode() == -1) {
          setDirty(true);
          startMusic(getStatusObject(), false);
        } else {
          if (getKeyCode() == 3) {
            if (isKeyPressed(2097152)) {
              setDirty(true);
              startMusic(getStatusObject(), false);
              return result;
            }
            if (isKeyPressed(4194304)) {
              releaseFrames();
              setDirty(true);
              startMusic(getStatusObject(), false);
              return result;
            }
          } else if (getKeyCode() == 1) {
            // Before phase2 6, busy starts while steps remain. At exactly 6, busy starts only on
            // the last step.
            if (6 > phase2) {
              if (isDirty() == false) {
                setDirty(true);
                startMusic(getStatusObject(), false);
                return result;
              }
            } else if (6 == phase2 && isDirty() == true) {
              setDirty(true);
              startMusic(getStatusObject(), false);
              return result;
            }
          } else if (getKeyCode() == 4) {
            phase2 = 5;
          } else {
            if (getKeyCode() == 5) {
              setDirty(true);
              startMusic(getStatusObject(), false);
              return result;
            }
            setDirty(false);
          }

          digitIcons[1]++;
        }
      }
    } else {
      result = false;
    }

    return result;
  }

  public void updateMusic() {
    int i = phase2;

    // Music is stopped first, so a phase2 with no case leaves none playing.
    stopMusic(0);

    // phase2 10 with bonusCount 13 uses the case-13 music choice.
    if (i == 10 && bonusCount == 13) {
      i = 13;
    }
    switch (i) {
    // The checks run in order: phase 12 or 14 first, then patternIndex at least 20, then stage and
    // revision. For example, phase 4, pattern 3, cursorTarget 2 and revision 1 play track 1.
    case 13:
      if (phase == 12) {
        playMusic(0, 6, false);
      } else if (phase == 14) {
        playMusic(0, 5, false);
      } else if (patternIndex >= 20) {
        playMusic(0, 3, true);
      } else if (cursorTarget >= 2) {
        if (GameConfig.revision == 1) {
          playMusic(0, 1, true);
        } else {
          playMusic(0, 2, true);
        }
      } else if (GameConfig.revision == 2) {
        playMusic(0, 1, true);
      } else {
        playMusic(0, 0, true);
      }
      break;
    case 8:
      if (lineIndex == 0) {
        playMusic(0, 7, true);
      }
      break;
    case 9:
    case 10:
    case 11:
    case 12:
      playMusic(0, 7, true);
      break;
    }
  }

  public boolean loadMapData(int revision) {
    boolean result = false;
    // The resource id comes from row revision + 12 of valueAt.
    InputStream is = ResourceUtil.getResources().openRawResource(valueAt(revision + 12, 0));
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    byte[] buffer = new byte[512];
    try {
      // The whole stream is read into memory in 512-byte chunks, so the overload below parses the
      // complete map in one call.
      while (true) {
        int nBytesRead = is.read(buffer);
        if (nBytesRead == -1) {
          break;
        }
        os.write(buffer, 0, nBytesRead);
      }
      buffer = os.toByteArray();
      result = loadMapData(buffer, buffer.length);
      os.close();
      os = null;

      is.close();
      is = null;
    } catch (Exception e) {
      AppLog.log("appli error Brew openMapInputStream");
    }

    return result;
  }

  public int getFrameInterval(int fps) {
    // Milliseconds per frame with integer division: 30 fps gives 33. An fps of 0 throws
    // ArithmeticException.
    return 1000 / fps;
  }

  public void releaseFrames() {
    for (int i = 0; i < musicPlayers.length; i++) {
      if (musicPlayers[i] != null) {
        musicPlayers[i].stop();
      }
    }
  }

  public String formatCount(int count) {
    // Splits count into hundreds and the tens digit: 1234 gives 12 and 3, and the ones digit is
    // dropped.
    int lPhysic = count / 100;
    int gf = count - lPhysic * 100;
    return MessageDictionary.getTwoNumberMessage(lPhysic, gf / 10);
  }

  public void updateCheckState() {
    // Steps through the check flow: phase2 0 goes to 3, then 5. Case 1 saves and returns to 0.
    confirmWaiting = false;
    switch (phase2) {
    case 0:
      phase2 = 3;
      digitIcons[1]++;
      break;

    case 1:
      saveCommonInfo();
      phase2 = 0;
      digitIcons[1]++;
      break;

    case 3:
      digitIcons[1]++;
      phase2 = 5;
      break;

    case 5:
      // Acts only when stepState is 1.
      if (1 == loadState) {
        areaIndex = mode;
        playSyokanSound();
        drawHud();
        // The reload path clears blockedFlag. The resume path sets it, so a later enterStage takes
        // its values from flags; it also sets lastIndex to 9.
        if (!hasBackground) {
          blockedFlag = false;

          cursor.reset();
          board.start(0);
          reloadStage(areaIndex);
        } else {
          blockedFlag = true;
          lastIndex = 9;
          cursor.reset();
          board.start(0);
          resetPhase();
          startStage();
        }
      }
      break;

    case 0xd:
      runPhaseUpdate();
      break;
    }
  }

  public String formatBonus(int tmpVal1) {
    // Adds no sign handling: 5 gives "(+5)" and -3 gives "(+-3)".
    String tmpStr = "(+";
    tmpStr = tmpStr + tmpVal1;
    tmpStr = tmpStr + ")";
    return tmpStr;
  }

  public void refresh() {
    updateStatus();
    onIdle2();
  }

  public void onIdle2() {
    // Only phase2 13 does any idle work.
    switch (phase2) {
    case 0xd:
      onIdle();
      break;

    default:
      break;
    }
  }

  public boolean isValid(int index) {
    return true;
  }

  public int getUnitCost(int unitIndex) {
    return GameConfig.spawnTable[unitIndex][1];
  }

  public void useSkill(int unitIndex) {
    // The cost deducted comes from gameMode's row, while the bonuses below come from unitIndex's
    // row.
    funds -= getUnitCost(gameMode);
    FrameManager.addSprite(23, funds, 0, null, null);
    FrameManager.addSprite(39, 0, 0, null, null);
    // Columns 2 to 8 of the unit row fill statBonus[1..7]. Each non-zero entry among 1, 4, 6 and 7
    // triggers its follow-up before cooldowns are rescaled.
    statBonus[0] = 1;
    statBonus[1] = GameConfig.spawnTable[unitIndex][2];
    statBonus[2] = GameConfig.spawnTable[unitIndex][3];
    statBonus[3] = GameConfig.spawnTable[unitIndex][4];
    statBonus[4] = GameConfig.spawnTable[unitIndex][5];
    statBonus[5] = GameConfig.spawnTable[unitIndex][6];
    statBonus[6] = GameConfig.spawnTable[unitIndex][7];
    statBonus[7] = GameConfig.spawnTable[unitIndex][8];
    if (statBonus[1] != 0) {
      drawEnemies();
    }
    if (statBonus[4] != 0) {
      refreshEntities();
    }
    if (statBonus[6] != 0) {
      boardDirty = true;
    }
    if (statBonus[7] != 0) {
      clearMarkers();
    }

    applyCooldownScale();
  }

  public int saveCommonInfo() {
    // Stays 3 if an exception occurs before loadFileData returns.
    int result = 3;
    ByteArrayOutputStream os = new ByteArrayOutputStream();

    try {
      // Each flag is written as four big-endian bytes.
      for (int i = 0; i < flags.length; i++) {
        os.write((flags[i] >> 24) & 0xFF);
        os.write((flags[i] >> 16) & 0xFF);
        os.write((flags[i] >> 8) & 0xFF);
        os.write(flags[i] & 0xFF);
      }
      byte[] recordData = os.toByteArray();
      result = loadFileData(0, getConfigData(), recordData, recordData.length);
      os.close();
      os = null;
    } catch (Exception ex) {
      AppLog.log("appli error setCommonInfoRecordStore");
    }

    return result;
  }

  public int clampLimit(int value) {
    // Caps only the top: 300 gives 230, and -5 stays -5.
    return (value > 230) ? 230 : value;
  }

  public int loadCommonInfo() {
    int tmpLen = 0;
    // 4096 bytes hold the 3236 bytes that 809 flags need, so the reads below never run past the
    // end.
    byte[] recordData = new byte[4096];
    if (recordData == null) {
      return 3;
    }

    int r1 = loadFileData(1, getConfigData(), recordData, 4096);
    // Flags are parsed only on result 0. Otherwise they keep their values and the code goes back
    // to initGame.
    if ((r1 == 0)) {
      // Each flag is stored as four big-endian bytes.
      ByteArrayInputStream is = new ByteArrayInputStream(recordData);
      for (int i = 0; i < flags.length; i++) {
        tmpLen = is.read();
        // The four reads build one int: bytes 00 00 01 2C give 300.
        int value = (tmpLen << 24) & 0xFF000000;
        tmpLen = is.read();
        value |= (tmpLen << 16) & 0x00FF0000;
        tmpLen = is.read();
        value |= (tmpLen << 8) & 0x0000FF00;
        tmpLen = is.read();
        value |= tmpLen & 0x000000FF;
        flags[i] = value;
      }
      try {
        is.close();
        is = null;
      } catch (Exception ex) {
        AppLog.log("appli error loadRecord");
      }

    }

    return r1;
  }

    /*
     * Holds a battle stage's state in public fields and gives helpers that spawn pooled effects and
     * shots, apply area damage, copy a record between the entity table and a flags array, and lay out
     * text. Effects live in rows of effectPool and shots in rows of bulletTable2; a row is free while
     * its column 0 is 0, and each spawn call takes the first free row or drops the request when none
     * is free. flags and commonInfo2 share one layout: header values at indices 2 and 7 to 11, then
     * six 128-entry blocks from 40 to 807 that mirror columns of entities 0 to 127. Entities 0 to 127
     * are scanned as one side (type 1, or also 8 when GameConfig.revision is nonzero), and 128 to 191
     * are the area-damage targets of type 2.
     */

    public int turnCount;
    public int bannerOffset;
    /**
     * Shared by advanceCounter and tickCounter, so calls to either one move the same count.
     */
    public int frameCount2;
    public int[] groupCounts = new int[8];
    public int[] slotValues = new int[25];
    public boolean[] optionFlags = new boolean[14];
    public boolean finished2;
    public boolean dirty3;
    public boolean loaded;

    /**
     * Steps every active effect by one tick in the way chosen by type; any other type value
     * changes nothing.
     */
    public void updateEffects(int type) {
        for (int i = 0; i < GameConfig.stepCount; i++) {
            if (this.effectPool[i][0] == 1) {
                switch (type) {
                    case 2:
                        // A slot spawned with kind 1 starts this timer at 0 and reaches exactly
                        // 100 on the fifth call, which advances the sequence step; a slot that
                        // started at 100 goes straight to 120 and is never counted here.
                        this.effectPool[i][GameConfig.timeCount] += 20;
                        if (this.effectPool[i][GameConfig.timeCount] == 100) {
                            this.killCount++;
                        }
                        break;
                    case 4:
                        // Two type-1 shots per active effect, scattered around its position: this
                        // one gets vx from randomInt(9) + 1 and the next one a negated vx, and
                        // both get a negated vy.
                        spawnShot(1, this.effectPool[i][1] + randomInt(12) - 13, this.effectPool[i][2] + randomInt(40) - 20, randomInt(9) + 1, (randomInt(16) + 3) * -1, 0, randomInt(3) + 1, 15);
                        spawnShot(1, this.effectPool[i][1] + randomInt(12) - 13, this.effectPool[i][2] + randomInt(40) - 20, (randomInt(8) + 1) * -1, (randomInt(16) + 3) * -1, 0, randomInt(3) + 1, 15);
                        break;
                    case 5:
                        // The effect is freed and counted once its y has reached -100 or less;
                        // until then it stays active.
                        if (this.effectPool[i][2] <= -100) {
                            this.effectPool[i][0] = 0;
                            this.killCount++;
                            break;
                        } else {
                            break;
                        }
                }
            }
        }
    }

    /**
     * Zeroes all 809 entries and then writes the fixed starting values, so nothing from an earlier
     * run stays in the table.
     */
    void clearLevelTable() {
        for (int i = 0; i < 809; i++) {
            this.flags[i] = 0;
        }
        this.flags[3] = 2;
        this.flags[4] = 1;
        this.flags[39] = 1;
        this.flags[38] = 1;
        this.flags[5] = 1;
        this.flags[26] = 1;
    }

    /**
     * Spawns a type-3 shot at a random point in one of four quadrants: indices 1 and 3 add 146 to
     * x and indices 2 and 3 add 103 to y. For example, index 3 gives x from 146 and y from 73
     * upward; any other index spawns nothing.
     */
    public void drawGridCell(int index) {
        switch (index) {
            case 0:
                spawnShot(3, randomInt(146), randomInt(120) - 30, 0, 0, 0, 0, 0);
                return;
            case 1:
                spawnShot(3, randomInt(146) + 146, randomInt(120) - 30, 0, 0, 0, 0, 0);
                return;
            case 2:
                spawnShot(3, randomInt(146), randomInt(120) + 103 - 30, 0, 0, 0, 0, 0);
                return;
            case 3:
                spawnShot(3, randomInt(146) + 146, randomInt(120) + 103 - 30, 0, 0, 0, 0, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Writes the header values and the per-entity blocks into flags, then calls syncBuffers.
     * Entities that don't pass the type test leave their old entries alone, so clearLookupState
     * has to run first if stale entries must go.
     */
    public void fillLookupFromState() {
        this.flags[2] = 1;
        this.flags[7] = this.cursorTarget;
        this.flags[8] = this.patternIndex;
        this.flags[9] = this.funds;
        this.flags[10] = this.costLimit;
        this.flags[11] = this.lastRevision;
        for (int i = 0; i < 128; i++) {
            // With revision 0 only type 1 is copied; with any other revision types 1 and 8 are
            // both copied.
            if ((GameConfig.revision == 0 && this.entities[i][1] == 1) || (GameConfig.revision != 0 && (this.entities[i][1] == 1 || this.entities[i][1] == 8))) {
                this.flags[i + 40] = this.entities[i][2];
                this.flags[i + 168] = this.entities[i][1];
                this.flags[i + 296] = this.entities[i][3];
                this.flags[i + 424] = this.entities[i][18];
                this.flags[i + 552] = this.entities[i][19];
                this.flags[i + 680] = this.entities[i][20];
            }
        }
        saveCommonInfo();
    }

    /**
     * Returns true on every period-th call and resets the count then. If the count is already past
     * period, it only matches again after the int wraps.
     */
    public boolean advanceCounter(int period) {
        boolean reached = false;
        this.frameCount2++;
        if (this.frameCount2 == period) {
            this.frameCount2 = 0;
            reached = true;
        }
        return reached;
    }

    /**
     * Builds the same record as fillLookupFromState, but into commonInfo2, starting from a full
     * copy of flags, and without calling syncBuffers.
     */
    public void copyStateToBuffer() {
        copyInts(this.commonInfo2, this.flags, this.commonInfo2.length);
        this.commonInfo2[2] = 1;
        this.commonInfo2[7] = this.cursorTarget;
        this.commonInfo2[8] = this.patternIndex;
        this.commonInfo2[9] = this.funds;
        this.commonInfo2[10] = this.costLimit;
        this.commonInfo2[11] = this.lastRevision;
        for (int i = 0; i < 128; i++) {
            if ((GameConfig.revision == 0 && this.entities[i][1] == 1) || (GameConfig.revision != 0 && (this.entities[i][1] == 1 || this.entities[i][1] == 8))) {
                this.commonInfo2[i + 40] = this.entities[i][2];
                this.commonInfo2[i + 168] = this.entities[i][1];
                this.commonInfo2[i + 296] = this.entities[i][3];
                this.commonInfo2[i + 424] = this.entities[i][18];
                this.commonInfo2[i + 552] = this.entities[i][19];
                this.commonInfo2[i + 680] = this.entities[i][20];
            }
        }
    }

    public boolean isEffectActive(int index) {
        return this.effectPool[index][0] == 1;
    }

    /**
     * Reads the stage number from flags[7], where fillLookupFromState stored cursorTarget. It must
     * be read before clearLookupState zeroes that entry below.
     */
    public void startStage() {
        this.cursorTarget = this.flags[7];
        this.areaIndex = this.cursorTarget;
        // Uses stage + 3, the same offset that drawHud applies to areaIndex.
        tryPlaceUnit(4, this.cursorTarget + 3);
        enterStage(this.cursorTarget);
        setBox(GameConfig.yCount, 120, 0, GameConfig.zCount, 15);
        clearLookupState();
        FrameManager.addSprite(40, 0, 0, null, null);
        prepareBattle(0, this.patternIndex);
    }

    /**
     * The bound is inclusive: a score of exactly 320000 counts as over.
     */
    public boolean isScoreOverLimit(int score) {
        return score >= 320000;
    }

    /**
     * Places the fixed set of unit kinds, using the current area for kind 4, and then loads their
     * sprites.
     */
    public void drawHud() {
        tryPlaceUnit(0, 1);
        tryPlaceUnit(4, this.areaIndex + 3);
        tryPlaceUnit(3, 2);
        tryPlaceUnit(1, 7);
        tryPlaceUnit(2, 8);
        tryPlaceUnit(7, 16);
        loadUnitSprites((Object) null);
    }

    /**
     * Works the same way as advanceCounter on the same frameCount2, so calling both in one frame
     * counts twice.
     */
    public boolean tickCounter(int period) {
        boolean reached = false;
        this.frameCount2++;
        if (this.frameCount2 == period) {
            this.frameCount2 = 0;
            reached = true;
        }
        return reached;
    }

    /**
     * Zeroes exactly the entries that fillLookupFromState writes, then calls syncBuffers so the
     * cleared state is passed on.
     */
    public void clearLookupState() {
        this.flags[2] = 0;
        this.flags[7] = 0;
        this.flags[8] = 0;
        this.flags[9] = 0;
        this.flags[10] = 0;
        this.flags[11] = 0;
        for (int i = 0; i < 128; i++) {
            this.flags[i + 40] = 0;
            this.flags[i + 168] = 0;
            this.flags[i + 296] = 0;
            this.flags[i + 424] = 0;
            this.flags[i + 552] = 0;
            this.flags[i + 680] = 0;
        }
        saveCommonInfo();
    }

    /**
     * Spawns one bullet for the given lane, starting at a negative x built from a random multiple
     * of 3 plus the current mode's configP column 9.
     */
    public void drawLane(int lane) {
        int offset = randomInt(5) * 3 + GameConfig.spawnTable[this.gameMode][9];
        int randomBullet = -offset;
        // Lanes are 41 apart with a random step of 5; for example lane 2 with randomInt(7) = 3
        // gives 82 + 15 + 20 = 117.
        int y = (lane * 41) + (randomInt(7) * 5) + 20;
        int speed = randomInt(6) + 7;
        switch (lane) {
            case 0:
                addScaledEffect(randomBullet, y, speed, 0, 0, 0, 2, 0);
                return;
            case 1:
                spawnAimedBullet(randomBullet, y, 0, 0, 0, 0, randomInt(21) - 10, 2, 0);
                return;
            case 2:
                spawnAimedBullet(randomBullet, y, 0, 0, 0, 0, randomInt(21) - 10, 2, 0);
                return;
            case 3:
                addScaledEffect(randomBullet, y, speed, 0, 0, 0, 2, 0);
                return;
            case 4:
                // Lane 4 starts in a band from y 20 and gets a positive aim term, while lane 5
                // starts from y 190 downward and gets a negative one.
                spawnAimedBullet(randomBullet, randomInt(80) + 20, 0, 0, 0, 0, randomInt(30) + 20, 2, 0);
                return;
            case 5:
                spawnAimedBullet(randomBullet, 190 - randomInt(80), 0, 0, 0, 0, -(randomInt(30) + 20), 2, 0);
                return;
            default:
                return;
        }
    }

    public void resetPhase() {
        this.phase2 = 13;
        refresh();
    }

    /**
     * Zeroes the bonus and cell tables and then refills cellCodes with the stage value, so
     * cellCodes ends up holding the stage in every slot.
     */
    public void startLevel(int stage) {
        this.stepCount = stage;
        fillArray(this.bonusTable, 0, this.bonusTable.length);
        fillArray(this.cellCodes, 0, this.cellCodes.length);
        fillArray(this.slotCodes, 0, this.slotCodes.length);
        this.bonusTable[0] = 1;
        int[] icons = this.digitIcons;
        // Counts one more level start in digitIcons[0].
        icons[0] = icons[0] + 1;
        fillArray(this.cellCodes, this.stepCount, this.cellCodes.length);
        this.bonusTable[5] = 100;
        // Runs last so that it sees the tables as they have just been set up.
        updateWave();
    }

    /**
     * Tests only the single entity at index, not the whole side. It returns index when that entity
     * is type 1, inside the map and within reach of (x, y), and otherwise returns -1.
     */
    public int findHitUnit(int x, int y, int radius, int index) {
        int[] unit = this.entities[index];
        if (unit[1] == 1) {
            int ux = unit[18];
            int uy = unit[19];
            if (ux >= 0 && uy >= 0 && ux < this.mapWidth && uy < this.mapHeight) {
                // Reach scales radius + 8 by 2432/4096 with integer division; for example radius
                // 24 gives 32 * 2432 / 4096 = 19.
                int range = (radius + 8) * 2432 / 4096;
                int dx = ux - x;
                int dy = uy - y;
                if ((dx * dx) + (dy * dy) <= range * range) {
                    // Side effect of a hit: animDone stays true until other code clears it.
                    this.animDone = true;
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Loads through FileLoader.loadData for mode 0 and FileLoader.loadDataAlt otherwise, and
     * returns the length reported.
     */
    public int loadFileData(int mode, String name, byte[] data, int size) {
        int len;
        if (mode == 0) {
            len = fileStore.write(null, name, data, size);
        } else {
            len = fileStore.read(null, name, data, size);
        }
        if (len == 0) {
            return 0;
        }
        // A notice is shown only for mode 0 with a nonzero length; a zero length returns 0 without
        // any notice.
        if (mode == 0) {
            showMessage("\u30e1\u30e2\u30ea\u304c\u8db3\u308a\u307e\u305b\u3093\u3002\n\u30d5\u30a1\u30a4\u30eb\u3092\u5e7e\u3064\u304b\u3000\u3000\n\u524a\u9664\u3057\u3066\u4e0b\u3055\u3044\u3002\u3000\u3000");
            return len;
        }
        return len;
    }

    /**
     * Walks the text one line at a time, measuring each line with getStringWidth and cutting
     * over-wide lines to fit maxWidth, but draws nothing. It returns 0 whatever the input.
     */
    public int wrapText(String text, int maxWidth, int lineSpacing) {
        String nextLine = new String();
        int len = text.length();
        String testString = text;
        while (len > 0) {
            int lineBreak = testString.indexOf("/n");
            int crIndex = testString.indexOf(0, 13);
            int lfIndex = testString.indexOf(0, 10);
            int breakPos = -1;
            if (lineBreak != -1) {
                nextLine = testString.substring(0, lineBreak);
                breakPos = lineBreak;
            } else if (crIndex != -1) {
                nextLine = testString.substring(0, crIndex);
                breakPos = crIndex;
            } else if (lfIndex != -1) {
                nextLine = testString.substring(0, lfIndex);
                breakPos = lfIndex;
            }
            if (breakPos == -1 || getStringWidth(nextLine) >= maxWidth) {
                // no usable break: take as many characters as fit into maxWidth
                int pos = 0;
                int linePos = 0;
                int lineWidth = 0;
                // Adds the width of one character at a time and stops before the one that would
                // take the total past maxWidth.
                while (len > 0 && lineWidth < maxWidth) {
                    int cw = getStringWidth(testString.substring(linePos, linePos + 1));
                    if (cw + lineWidth > maxWidth) {
                        break;
                    }
                    lineWidth += cw;
                    len--;
                    pos++;
                    linePos++;
                }
                if (len > 0) {
                    testString = testString.substring(pos);
                }
            } else if (lineBreak != -1) {
                len -= lineBreak + 1;
                testString = testString.substring(lineBreak + 2);
            } else if (lfIndex == -1 || crIndex == -1) {
                len -= breakPos + 1;
                testString = testString.substring(breakPos + 1);
            } else {
                len -= lfIndex + 1;
                testString = testString.substring(lfIndex + 1);
            }
        }
        return 0;
    }

    public int drawText2(Graphics g, String str, int x, int y, int align) {
        return drawTextColor(g, str, x, y, align, 16777215);
    }

    /**
     * Draws a black copy one pixel to the right first and then the coloured text over it; if the
     * order is swapped, the shadow covers the text.
     */
    public int drawTextColor(Graphics g, String str, int x, int y, int align, int color2) {
        g.setRgb(0, 0, 0);
        drawWrappedText(g, str, x + 1, y, getWidth(), 0, 30, align, g.getTextSize());
        g.setColor(color2);
        return drawWrappedText(g, str, x, y, getWidth(), 0, 30, align, g.getTextSize());
    }

    /**
     * Splits text at "\n" or the two-character "/r" and numbers only the non-empty lines. It draws
     * those numbered from firstLine up to firstLine + lineCount - 1, each lineHeight below the
     * last one drawn, so the first visible line lands at y.
     */
    public int drawWrappedText(Graphics g, String text, int x, int y, int flag, int firstLine, int lineCount, int align, int lineHeight) {
        int drawnCount = 0;
        int length = text.length();
        String newLineChar = new String("\n");
        String rc = new String("/r");
        int rowNum = 0;
        String stringInput = text;
        while (length > 0) {
            int lfIndex = stringInput.indexOf(newLineChar);
            if (lfIndex < 0) {
                lfIndex = -1;
            }
            int rcIndex = stringInput.indexOf(rc);
            if (rcIndex < 0) {
                rcIndex = -1;
            }
            int breakIndex = -1;
            if (lfIndex != -1) {
                breakIndex = lfIndex;
            } else if (rcIndex != -1) {
                breakIndex = rcIndex;
            }
            String st1 = null;
            if (breakIndex != -1) {
                if (rcIndex == -1 || lfIndex == -1) {
                    st1 = stringInput.substring(0, breakIndex);
                    length -= breakIndex + 1;
                    stringInput = stringInput.substring(breakIndex + 1);
                } else {
                    st1 = stringInput.substring(0, lfIndex);
                    length -= rcIndex + 1;
                    stringInput = stringInput.substring(rcIndex + 1);
                }
            } else {
                length -= stringInput.length();
                st1 = stringInput;
            }
            if (st1.length() > 0) {
                // Lines before the window are still counted, which lets a caller scroll by raising
                // firstLine.
                if (firstLine <= drawnCount && drawnCount < firstLine + lineCount) {
                    String string = st1;
                    if (align == 4) {
                        // Align mode 4 always draws at x 160, whatever x was passed in.
                        x = 160;
                    }
                    drawString(g, string, x, (lineHeight * rowNum) + y, align);
                    rowNum++;
                }
                drawnCount++;
            }
        }
        // Positive when there are more non-empty lines than the window shows; for example 5 lines
        // with lineCount 30 return -25.
        return drawnCount - lineCount;
    }

    public String pickRandom(String[] options) {
        return options[MathUtil.randomInt(options.length)];
    }

    public void markFinished() {
        this.finished2 = true;
    }

    public void setPendingAction(int action) {
        this.animPhase = action;
    }

    /**
     * Stores the five values and clears atTarget; the third and fourth values are passed through
     * limit with bounds 15 and 120.
     */
    public void setBox(int x1, int y1, int x2, int y2, int lineWidth) {
        this.frameIndex = x1;
        this.originY = y1;
        this.currentStep = x2;
        this.lastScrollX = y2;
        this.lastScrollY = lineWidth;
        this.atTarget = false;
        this.currentStep = limit(this.currentStep, 15, 120);
        this.lastScrollX = limit(this.lastScrollX, 15, 120);
    }

    /**
     * Writes entries 0 to 2 and 4 to 6 of banner and leaves entry 3 as it was; bannerOffset goes
     * back to 0.
     */
    public void setBulletParams(int range, int speed, int accel, int width, int height, int type) {
        this.banner[0] = type;
        this.banner[1] = range;
        this.banner[2] = speed;
        this.banner[4] = accel;
        this.banner[5] = width;
        this.banner[6] = height;
        this.bannerOffset = 0;
    }

    /**
     * Takes the first free effect slot; when every slot is active, the request is dropped with no
     * error.
     */
    public void spawnEffect(int x, int y, int vx, int vy, int radius, int life, int kind) {
        // Positions are scaled by 1.333 and truncated; for example x 90 gives 119.97, stored as
        // 119.
        int sx = (int) (x * COORD_SCALE);
        int sy = (int) (y * COORD_SCALE);
        for (int i = 0; i < GameConfig.stepCount; i++) {
            if (this.effectPool[i][0] == 0) {
                // The row is zeroed first so that columns not set below don't keep values from the
                // previous effect.
                fillArray(this.effectPool[i], 0, this.effectPool[i].length);
                this.effectPool[i][0] = 1;
                this.effectPool[i][1] = sx;
                this.effectPool[i][2] = sy;
                this.effectPool[i][3] = vx;
                this.effectPool[i][4] = vy;
                this.effectPool[i][5] = radius;
                this.effectPool[i][6] = life;
                this.effectPool[i][7] = 80;
                this.effectPool[i][8] = 0;
                this.effectPool[i][GameConfig.unitCount] = 0;
                this.effectPool[i][10] = kind;
                // Kind 1 starts its timer at 0 so that updateEffects type 2 can count it on
                // reaching 100; every other kind starts at 100.
                this.effectPool[i][GameConfig.timeCount] = kind == 1 ? 0 : 100;
                this.effectPool[i][12] = 0;
                return;
            }
        }
    }

    /**
     * Fills the first free shot row and drops the shot when every row is in use.
     */
    public void spawnShot(int targetType, int x, int y, int vx, int vy, int accel, int explosionRadius, int value) {
        for (int i = 0; i < GameConfig.widthCount; i++) {
            if (this.bulletTable2[i][0] == 0) {
                // Only type-2 shots placed at an even slot index call waitFrames(8) before the row
                // is written.
                if (targetType == 2 && i % 2 == 0) {
                    playSound(8);
                }
                this.bulletTable2[i][0] = targetType;
                this.bulletTable2[i][1] = x;
                this.bulletTable2[i][2] = y;
                this.bulletTable2[i][3] = vx;
                this.bulletTable2[i][4] = vy;
                this.bulletTable2[i][5] = accel;
                this.bulletTable2[i][6] = explosionRadius;
                this.bulletTable2[i][7] = value;
                this.bulletTable2[i][8] = 0;
                return;
            }
        }
    }

    /**
     * Damages type-2 entities 128 to 191, other than sourceIndex, that lie within radius + 16 of
     * (cx, cy). Each power falls off in a straight line with squared distance: for example radius
     * 16 gives a radiusSq of 1024, and a target at a squared distance of 256 with power1 100 takes
     * 768 * 100 / 1024 = 75.
     */
    public void applyAreaDamage(int sourceIndex, int cx, int cy, int radius, int power1, int power2, int power3, int range, int addStat) {
        int hitCount = 0;
        int radiusSq = (radius + 16) * (radius + 16);
        // Keeps the divisions below from dividing by zero when radius is -16.
        if (radiusSq <= 0) {
            radiusSq = 1;
        }
        for (int i = 128; i < 192; i++) {
            if (i != sourceIndex && this.entities[i][1] == 2) {
                int distX = this.entities[i][18] - cx;
                int distY = this.entities[i][19] - cy;
                int distSq = (distX * distX) + (distY * distY);
                if (distSq <= radiusSq) {
                    int p1 = ((radiusSq - distSq) * power1) / radiusSq;
                    int p2 = ((radiusSq - distSq) * power2) / radiusSq;
                    int p3 = ((radiusSq - distSq) * power3) / radiusSq;
                    // With bit 2 of range set, targets are only collected in this pass and hit
                    // after the scan ends; without it, each one is hit at once.
                    if ((range & 2) != 0) {
                        // keep the three nearest targets, sorted by distance
                        int insertPos = 0;
                        while (insertPos < hitCount) {
                            // An equal distance goes after existing entries, so the first one
                            // found keeps its place.
                            if (distSq >= this.moveCosts[insertPos][1]) {
                                insertPos++;
                                continue;
                            }
                            int count = hitCount + 1;
                            if (3 < count) {
                                count = 3;
                            }
                            // Shifts the later entries down by one and drops the last one once
                            // three are held.
                            for (int j = count - 1; insertPos < j; j--) {
                                this.moveCosts[j][0] = this.moveCosts[j - 1][0];
                                this.moveCosts[j][1] = this.moveCosts[j - 1][1];
                            }
                            break;
                        }
                        if (insertPos < 3) {
                            this.moveCosts[insertPos][0] = i;
                            this.moveCosts[insertPos][1] = distSq;
                            // hitCount grows only when the new entry lands at the end of the list.
                            if (insertPos >= hitCount) {
                                hitCount++;
                            }
                        }
                    } else {
                        attackUnit(i, cx, cy, p1, p2, p3, 0, range, addStat);
                    }
                }
            }
        }
        // Works out the powers again from each stored distance, because the values computed during
        // the scan belong to the last entity looked at.
        for (int j = 0; j < hitCount; j++) {
            int p1 = ((radiusSq - this.moveCosts[j][1]) * power1) / radiusSq;
            int p2 = ((radiusSq - this.moveCosts[j][1]) * power2) / radiusSq;
            int p3 = ((radiusSq - this.moveCosts[j][1]) * power3) / radiusSq;
            attackUnit(this.moveCosts[j][0], cx, cy, p1, p2, p3, 0, range, addStat);
        }
    }

    /**
     * Fetches the sprite by group and index and draws it with the full set of transform arguments.
     */
    public void drawSprite(int group, int index, int x, int y, int scaleX, int scaleY, int alpha, int angle, int rotation, Graphics g) {
        drawImage(g, getSprite(group, index), x, y, scaleX, scaleY, alpha, angle, rotation);
    }

    public void drawIcon(int group, int index, int x, int y, int scale, Graphics g) {
        drawImage(g, getSprite(group, index), x, y, scale);
    }

    /**
     * For each type-1 unit inside the map and within the same reach as findHitUnit, adds
     * bonusPerLevel[stat] to column stat + 29 and passes the sum through clampByLimit. When
     * recalculate is true, applyResult then runs once for each boosted unit.
     */
    public void boostUnitStat(int x, int y, int radius, int stat, boolean recalculate) {
        int range = (radius + 8) * 2432 / 4096;
        int rangeSq = range * range;
        for (int i = 0; i < 128; i++) {
            int[] unit = this.entities[i];
            if (unit[1] == 1) {
                int ux = unit[18];
                int uy = unit[19];
                if (ux >= 0 && uy >= 0 && ux < this.mapWidth && uy < this.mapHeight) {
                    int dx = ux - x;
                    int dy = uy - y;
                    if ((dx * dx) + (dy * dy) <= rangeSq) {
                        unit[stat + 29] = clampByLimit(stat, unit[stat + 29] + this.baseCosts[stat]);
                        if (recalculate) {
                            applyResult(unit);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ids below 8 pick a music track: all eight are stopped first so only one plays, and the
     * chosen one plays at the saved volume level. Any other id is passed to playSound instead.
     */
    public void playMusic(int slot, int id, boolean loop) {
        if (id < 8) {
            for (int i = 0; i < this.musicPlayers.length; i++) {
                this.musicPlayers[i].stop();
            }
            this.musicPlayers[id].setVolume(SaveData.getLevel());
            this.musicPlayers[id].play(loop);
            this.currentMusic = id;
            return;
        }
        playSound(id);
    }

    /**
     * Marks the state dirty, refreshes the status, clears lastCell and then sends a LevelUpData to
     * FrameManager. Each stat pairs the value at rank with the value at rank + 1, or at rank again
     * when promote is true; in that case rank + 1 must be a valid index into
     * GameConfig.cubeTable[kind].
     */
    public void beginTurn(int kind, int rank, boolean promote, boolean isEnemy) {
        this.dirty3 = true;
        updateStatus();
        if (this.lastCell != -1) {
            this.lastCell = -1;
        }
        onIdle();
        FrameManager.addSprite(2, this.costLimit, 0, null, null);
        LevelUpData data = new LevelUpData();
        data.level = rank + 1;
        // For an enemy the type id is 16 at rank 0 and 19 above it, plus column 2 of the selected
        // entity.
        data.typeId = isEnemy ? (rank == 0 ? 16 : 19) + this.entities[this.selectedIndex][2] : kind;
        data.highlighted = promote;
        data.alternate = isEnemy;
        data.rank = getUnitLevelValue(kind, rank + 1);
        // The shield bonus is the base times column 30 of the selected entity over 100, kept
        // between 0 and 230 minus the base; for example base 50 at 120 percent gives 60, below the
        // cap of 180.
        data.shieldStat = new StatPair(new StatRange(Integer.valueOf(GameConfig.cubeTable[kind][rank][4]), Integer.valueOf(limit((GameConfig.cubeTable[kind][rank][4] * this.entities[this.selectedIndex][30]) / 100, 0, 230 - GameConfig.cubeTable[kind][rank][4]))), new StatRange(Integer.valueOf(GameConfig.cubeTable[kind][promote ? rank : rank + 1][4]), Integer.valueOf(limit((GameConfig.cubeTable[kind][promote ? rank : rank + 1][4] * this.entities[this.selectedIndex][30]) / 100, 0, 230 - GameConfig.cubeTable[kind][promote ? rank : rank + 1][4]))));
        // An enemy's data ends after the shield stat; the other stats are filled only for the
        // player's side.
        if (isEnemy) {
            FrameManager.setListener(data);
            return;
        }
        // Weapon and armor use columns 1 and 2 of the table scaled by entity column 29, accuracy
        // uses the frame interval of column 6 scaled by column 31, and range (column 3) is not
        // scaled.
        data.weaponStat = new StatPair(new StatRange(Integer.valueOf(GameConfig.cubeTable[kind][rank][1]), Integer.valueOf((GameConfig.cubeTable[kind][rank][1] * this.entities[this.selectedIndex][29]) / 100)), new StatRange(Integer.valueOf(GameConfig.cubeTable[kind][promote ? rank : rank + 1][1]), Integer.valueOf((GameConfig.cubeTable[kind][promote ? rank : rank + 1][1] * this.entities[this.selectedIndex][29]) / 100)));
        data.armorStat = new StatPair(new StatRange(Integer.valueOf(GameConfig.cubeTable[kind][rank][2]), Integer.valueOf((GameConfig.cubeTable[kind][rank][2] * this.entities[this.selectedIndex][29]) / 100)), new StatRange(Integer.valueOf(GameConfig.cubeTable[kind][promote ? rank : rank + 1][2]), Integer.valueOf((GameConfig.cubeTable[kind][promote ? rank : rank + 1][2] * this.entities[this.selectedIndex][29]) / 100)));
        data.accuracyStat = new StatPair(new StatRange(Integer.valueOf(getFrameInterval(GameConfig.cubeTable[kind][rank][6])), Integer.valueOf((getFrameInterval(GameConfig.cubeTable[kind][rank][6]) * this.entities[this.selectedIndex][31]) / 100)), new StatRange(Integer.valueOf(getFrameInterval(GameConfig.cubeTable[kind][promote ? rank : rank + 1][6])), Integer.valueOf((getFrameInterval(GameConfig.cubeTable[kind][promote ? rank : rank + 1][6]) * this.entities[this.selectedIndex][31]) / 100)));
        // The rank used for configN is kept inside the array's bounds, so a top rank repeats the
        // last entry.
        data.rateStat = new StatPair(Integer.valueOf(GameConfig.configN[limit(rank, 0, GameConfig.configN.length - 1)]), Integer.valueOf(GameConfig.configN[limit(promote ? rank : rank + 1, 0, GameConfig.configN.length - 1)]));
        data.rangeStat = new StatPair(Integer.valueOf(GameConfig.cubeTable[kind][rank][3]), Integer.valueOf(GameConfig.cubeTable[kind][promote ? rank : rank + 1][3]));
        FrameManager.setListener(data);
    }

    /**
     * Sets the alpha of one group item and silently does nothing when the group, the index or the
     * item is missing or out of range.
     */
    public void setSlotValue(Object parent, int group, int index, int value) {
        if (this.groupItems != null && group < this.groupItems.length && this.groupItems[group] != null && index < this.groupItems[group].length && this.groupItems[group][index] != null) {
            this.groupItems[group][index].setAlpha(value);
        }
    }

    /**
     * Acts only once, until started is cleared elsewhere: keepGoing calls FrameManager.end, and
     * otherwise FrameManager.reset runs.
     */
    public void startMusic(Object parent, boolean keepGoing) {
        if (!this.started) {
            if (keepGoing) {
                FrameManager.end();
            } else {
                FrameManager.reset();
            }
            this.started = true;
        }
    }

    /*
     * Paints the battle screen's entities, tiles, number readouts, window frames and floating marks on
     * a canvas 320 pixels wide, and ages short-lived effect entries. Each entity is an int row in
     * entities. paintEntries visits the rows in the sequence held by order and dispatches on column 1
     * to paintUnit, paintEntry and other painters. updateEntry advances an effect row until it zeroes
     * that column, after which the row is no longer drawn. Game positions become screen pixels by
     * scaling x and y by 1.333 and then scaling y again by 273/320. Helpers that change orientation,
     * matrix, blend mode or clip set them back to their default before returning.
     */

    public boolean[] flags2 = new boolean[14];
    public boolean locked2;

    public void setTransform(IntTriple o, int xx, int yy, int zz) {
        o.first = xx;
        o.second = yy;
        o.third = zz;
    }

    /**
     * Limits drawing to the top 320x320 square while the overlay is painted, then widens the clip
     * to the whole canvas again so later draws are not cut off.
     */
    public void consumeTrigger(Graphics g) {
        g.clipRect(0, 0, 320, 320);
        drawScreen(g);
        g.clipToCanvas();
    }

    public void paintScreen(Graphics g, int flags) {
        clearScreen(g);
    }

    /**
     * Draws three stacked bars, each ending in a sprite, with each row shifted left by one sprite
     * width and down by the sprite height plus 3. With a sprite 40 wide and 20 high and yy 48, the
     * rows start at y 46, 69 and 92 and their bars are 280, 240 and 200 wide.
     */
    public void paintSlots(Graphics g, int type, int yy) {
        int px = imageWidthAt(3, columnTable[type][0]);
        int pw = px;
        int ph = getSpriteHeight(3, columnTable[type][0]);
        px = 320 - pw;
        yy = yy - 2;
        int k = 0;
        int row = 0;
        while (row < 3) {
            g.setColor(colorTable[type][row]);
            g.fillRect(0, k * ph + yy + k * 3, px - k * pw, ph);
            int spriteIndex;
            // Types 1, 2 and 3 use sprites 12-14, 15-17 and 18-20, one per row; any other type
            // draws sprite 0 on every row.
            switch (type) {
                case 1:
                    spriteIndex = row + 12;
                    break;
                case 2:
                    spriteIndex = row + 15;
                    break;
                case 3:
                    spriteIndex = row + 18;
                    break;
                default:
                    spriteIndex = 0;
                    break;
            }
            drawImage(g, getSprite(3, spriteIndex), px - k * pw, k * ph + yy + k * 3);
            k++;
            row++;
        }
    }

    /**
     * Panel 12 always clears the background and uses slot type 2. Panel 14 clears it and uses type
     * 3 only when funds is exactly 20, and otherwise draws type 1 over what is already there.
     */
    public void paintPanel(Graphics g, int yy, int slot, int index) {
        if (yy == 12) {
            fillRectWithColor(g, 0, 0, 320, 273, 0, 2);
            paintSlots(g, 2, 48);
        } else if (yy == 14) {
            if (this.funds == 20) {
                fillRectWithColor(g, 0, 0, 320, 273, 0, 2);
            }
            if (this.funds == 20) {
                paintSlots(g, 3, 48);
            } else {
                paintSlots(g, 1, 48);
            }
        }
        if (isBannerShown()) {
            // Counts the frames on which the status panel is drawn.
            this.tick++;
            drawStatusPanel(g, 1, slot, index);
        }
        drawBanner(g);
    }

    /**
     * The lane argument is an entry's frame counter, which updateEntry also checks. It is split
     * into a column and a row of waveTable[fundState][3] columns, each cell gW by gH, and drawn
     * centred on slotX and slotY plus the offsets in columns 6 and 7.
     */
    public void paintTile(Graphics g, int fundState, int lane, int slotX, int slotY) {
        int gW = GameConfig.waveTable[fundState][4];
        int gH = GameConfig.waveTable[fundState][5];
        int px2 = GameConfig.waveTable[fundState][6];
        int py2 = GameConfig.waveTable[fundState][7];
        int cx = lane % GameConfig.waveTable[fundState][3];
        int cy = lane / GameConfig.waveTable[fundState][3];
        int[] voteData = GameConfig.gridTable[GameConfig.delayTable[fundState]];
        // In tile-sheet mode the grid loses voteData[2] columns, and cx and cy become pixel
        // offsets from the origin voteData[0], voteData[1]. On row voteData[3] x moves a further
        // voteData[3] cells. The sprite branch below multiplies cx and cy by the cell size itself.
        if (this.flags[5] == 1) {
            cx = lane % (GameConfig.waveTable[fundState][3] - voteData[2]);
            cy = lane / (GameConfig.waveTable[fundState][3] - voteData[2]);
            int type = voteData[0] + cx * gW;
            int yy2 = voteData[1] + cy * gH;
            if (cy == voteData[3]) {
                type += voteData[3] * gW;
            }
            cx = type;
            cy = yy2;
        }
        // Column 1 is the frame count at which updateEntry expires the entry, so a counter that
        // has reached it draws nothing.
        if (lane != GameConfig.waveTable[fundState][1]) {
            if (this.flags[5] == 1) {
                drawImageWithMode(g, GameConfig.tileSheet, (slotX - (gW >> 1)) + px2, (slotY - (gH >> 1)) + py2, gW, gH, cx, cy, gW, gH, 1);
            } else {
                drawSprite(5, GameConfig.waveTable[fundState][0], (slotX - (gW >> 1)) + px2, (slotY - (gH >> 1)) + py2, cx * gW, cy * gH, gW, gH, 17, g);
            }
        }
    }

    /**
     * Draws value with slot digits, each 8 pixels right of the last, using icon fundState + digit.
     * For value 305 and slot 4 the divisor starts at 1000: the leading 0 is skipped and 3, 0, 5
     * are drawn. Digits above slot are dropped, so 12345 with slot 3 shows 345. Negative values
     * draw nothing.
     */
    public void paintNumber(Graphics g, int fundState, int p2, int p3, int value, int slot) {
        if (value >= 0) {
            // display place value
            int val = 1;
            for (int i = 1; i < slot; i++) {
                val = val * 10;
            }
            int rxx = 0;
            int dig = 0;
            while (dig < slot) {
                int val2 = (value / val) % 10;
                val = val / 10;
                // Leading zeros are skipped until the first non-zero digit; after that zeros are
                // drawn.
                if (rxx != 0 || val2 != 0) {
                    drawIcon(0, fundState + val2, p2, p3, 1, g);
                    p2 += 8;
                    rxx = 1;
                }
                dig++;
            }
            // A value of 0 draws no digit in the loop, so a single zero glyph is drawn here.
            if (rxx == 0) {
                drawIcon(0, fundState, p2, p3, 1, g);
            }
        }
    }

    /**
     * The blend mode is set back to 0 afterwards so later fills are not blended.
     */
    public void fillColorRect(Graphics g, int mode, int idx, int x, int y, int w, int h) {
        g.setBlendMode(mode);
        fillRectWithColor(g, x, y, w, h, idx, mode);
        g.setBlendMode(0);
    }

    public void drawPresetSprite(Graphics g, int imageIndex, int x, int y, int w, int h, int sx, int sy, int sw, int sh, int mode) {
        drawImageWithMode(g, this.sprites[imageIndex], x, y, w, h, sx, sy, sw, sh, mode);
    }

    public void drawSpriteTransformed(Graphics g, int imageIndex, int x, int y, int x2, int y2, int x3, int y3, int w, int h, int h2, IntTriple rotScale, IntTriple pivot) {
        drawRotatedImage(g, this.sprites[imageIndex], x, y, x2, y2, x3, y3, w, h, h2, rotScale, pivot);
    }

    public void drawWindowFrame(Graphics g, int slot, int y, int w, int h, int type, boolean secondary, int secondaryX, int secondaryY, int secondaryW, int secondaryH) {
        // Stamps the corner tiles, fills the edges with colored bars, adds stripes for type 3
        // and optionally draws a dotted border.
        int leftW = 0;
        int topH = 0;
        int rightW;
        int bottomH;
        if (type != 3) {
            leftW = imageWidthAt(0, columnTable[type][0]);
            topH = getSpriteHeight(0, columnTable[type][0]);
            rightW = imageWidthAt(0, columnTable[type][2]);
            bottomH = getSpriteHeight(0, columnTable[type][2]);
        } else {
            leftW = imageWidthAt(0, columnTable[type][0]);
            topH = getSpriteHeight(0, columnTable[type][0]);
            rightW = imageWidthAt(0, columnTable[type][2]);
            bottomH = getSpriteHeight(0, columnTable[type][2]);
        }
        // Space between the corner tiles; the edge bars and the body fill use these sizes.
        int innerW = (w - leftW) - rightW;
        int innerH = (h - topH) - bottomH;
        drawIcon(0, columnTable[type][0], slot, y, 1, g);
        drawIcon(0, columnTable[type][1], slot + innerW + leftW, y, 1, g);
        drawIcon(0, columnTable[type][2], slot, y + h - bottomH, 1, g);
        drawIcon(0, columnTable[type][3], slot + innerW + leftW, (y + h) - bottomH, 1, g);
        if (type != 3) {
            g.setRgb(0, 49, 79);
            g.fillRect(slot + leftW, y, innerW, 1);
            g.setRgb(20, 90, 120);
            g.fillRect(slot + leftW, y + 1, innerW, 1);
            g.setRgb(69, 156, 183);
            g.fillRect(slot + leftW, y + 2, innerW, 1);
        } else {
            g.setRgb(6, 68, 99);
            g.fillRect(slot + leftW, y, innerW, 1);
            g.setRgb(59, 147, 174);
            g.fillRect(slot + leftW, y + 1, innerW, 1);
            g.setRgb(47, 95, 125);
            g.fillRect(slot + leftW, y + 2, innerW, 1);
        }
        // The left bars sit at the first three columns, the right bars at the last five, and the
        // bottom lines at the last six rows.
        g.setRgb(21, 99, 129);
        g.fillRect(slot, y + topH, 1, innerH);
        g.setRgb(32, 85, 115);
        g.fillRect((slot + w) - 5, y + topH, 1, innerH);
        g.setRgb(7, 63, 93);
        g.fillRect((slot + w) - 4, y + topH, 1, innerH);
        g.setRgb(48, 98, 130);
        g.fillRect(slot + leftW, (y + h) - 6, innerW, 1);
        g.setRgb(25, 82, 115);
        g.fillRect(slot + leftW, (y + h) - 5, innerW, 1);
        g.setRgb(70, 175, 200);
        g.fillRect(slot + 1, y + topH, 1, innerH);
        g.setRgb(57, 119, 147);
        g.fillRect(slot + 2, y + topH, 1, innerH);
        g.setRgb(0, 34, 55);
        g.fillRect((slot + w) - 3, y + topH, 1, innerH);
        g.setRgb(1, 43, 69);
        g.fillRect(slot + leftW, (y + h) - 4, innerW, 1);
        g.setRgb(1, 26, 42);
        g.fillRect((slot + w) - 2, y + topH, 2, innerH);
        // For type 3 the three-row bottom strip keeps the colour set just above.
        if (type != 3) {
            g.setRgb(1, 27, 43);
        }
        int bottomY = (y + h) - 3;
        g.fillRect(slot + leftW, bottomY, innerW, 3);
        g.setRgb(50, 97, 127);
        g.fillRect(slot + leftW, y + topH, innerW, innerH);
        g.fillRect(slot + leftW, y + 3, innerW, topH - 3);
        g.fillRect(slot + leftW, (y + topH) + innerH, innerW, bottomH - 6);
        g.fillRect(slot + 3, y + topH, leftW - 3, innerH);
        g.fillRect((slot + leftW) + innerW, y + topH, leftW - 5, innerH);
        // Type 3 gets five extra stripes, 24 to 28 pixels below the top, across the inner width.
        if (type == 3) {
            g.setRgb(56, 124, 153);
            g.fillRect(slot + leftW, y + 24, innerW, 1);
            g.setRgb(31, 99, 130);
            g.fillRect(slot + leftW, y + 25, innerW, 1);
            g.setRgb(4, 35, 55);
            g.fillRect(slot + leftW, y + 26, innerW, 1);
            g.setRgb(20, 40, 54);
            g.fillRect(slot + leftW, y + 27, innerW, 1);
            g.setRgb(39, 77, 101);
            g.fillRect(slot + leftW, y + 28, innerW, 1);
        }
        // Type 0 uses dot style 0, types 1 and 3 use style 1, and type 2 gets no border.
        if (secondary) {
            if (type == 0) {
                drawBlockColumn(g, secondaryX, secondaryY, secondaryW, secondaryH, 0);
            } else if (type == 1 || type == 3) {
                drawBlockColumn(g, secondaryX, secondaryY, secondaryW, secondaryH, 1);
            }
        }
    }

    /**
     * Draws frame lane from a sheet of 43x53 cells laid out five to a row, anchored 38 pixels
     * above y and centred on x. For example lane 3 reads column 3 of row 0, at source x 129.
     */
    public void paintCell(Graphics g, int type, int lane, int x, int y, boolean disabled) {
        if (GameConfig.revision != 0 && type >= GameConfig.mainCount) {
            drawUnitIcon2(g, type, lane, x, y);
            return;
        }
        int type2;
        int orientation = 0;
        // Lanes 6 and 7 reuse frames 2 and 3 with orientation 1 applied, and the orientation is
        // reset after drawing.
        if (lane == 6 || lane == 7) {
            type2 = lane - 4;
            g.setOrientation(1);
            orientation = 1;
        } else {
            type2 = lane;
        }
        // Disabled units switch to frames 6, 7 or 8 according to lane.
        if (disabled) {
            switch (lane) {
                case 0:
                case 1:
                    type2 = 6;
                    break;
                case 2:
                case 3:
                case 6:
                case 7:
                    type2 = 7;
                    break;
                case 4:
                case 5:
                    type2 = 8;
                    break;
            }
        }
        int val2 = type2 % 5;
        int val3 = type2 / 5;
        int tmpW;
        int offsetX;
        // Frame 7 is two cells wide (86 pixels) and centred by -43; frame 8 moves one column
        // further right, to column 4 of row 1.
        if (type2 == 7) {
            tmpW = 86;
            offsetX = -43;
        } else if (type2 == 8) {
            tmpW = 43;
            val2++;
            offsetX = -21;
        } else {
            tmpW = 43;
            offsetX = -21;
        }
        // The alternate sheet is drawn at half alpha only on the first call after firstDraw is
        // set, which clears the flag.
        if (GameConfig.revision != 0 && type == 6) {
            drawImageWithMode(g, GameConfig.altUnitSheet, x + offsetX, -38 + y, 43, 53, val2 * 43, val3 * 53, 43, 53, this.firstDraw ? 1 : 0);
            this.firstDraw = false;
        } else {
            drawSprite(2, GameConfig.columnTable[type], x + offsetX, y - 38, val2 * 43, val3 * 53, tmpW, 53, 1, g);
        }
        if (orientation != 0) {
            g.setOrientation(0);
        }
    }

    /**
     * Draws a label 8 pixels high: a left cap, a mid section w minus two cap widths wide, and the
     * same cap icon drawn with orientation 3 at the right end.
     */
    public void drawLabelBox(Graphics g, int slot, int y, int w, boolean secondary) {
        int p3 = imageWidthAt(0, 41);
        int p4 = w - (p3 * 2);
        drawIcon(0, 41, slot, y, 1, g);
        g.setRgb(201, 103, 67);
        g.fillRect(slot + p3, y, p4, 1);
        g.fillRect(slot + p3, y + 7, p4, 1);
        g.setRgb(229, 95, 43);
        g.fillRect(slot + p3, y + 1, p4, 6);
        g.setOrientation(3);
        drawIcon(0, 41, (slot + p3) + p4, y, 1, g);
        g.setOrientation(0);
        if (secondary) {
            drawIcon(0, 38, slot - 5, y - 7, 2, g);
        }
    }

    /**
     * Modes 1 and 2 draw at half alpha; every other mode draws opaque.
     */
    public void drawImageWithMode(Graphics g, ImageHolder img, int x, int y, int w, int h, int sx, int sy, int sw, int h2, int h3) {
        if (1 == h3 || 2 == h3) {
            drawImageAlpha(g, img, x, y, w, h, sx, sy, sw, h2, 0.5f);
        } else {
            drawImage(g, img, x, y, w, h, sx, sy, sw, h2);
        }
    }

    /**
     * Draws the image into the box at x, y of size w by h, rotated and scaled about its centre,
     * then restores the graphics matrix that was in place before.
     */
    public void drawRotatedImage(Graphics g, ImageHolder img, int x, int y, int w, int h, int sx, int sy, int sw, int h2, int h3, IntTriple rotScale, IntTriple pivot) {
        Matrix saved = g.getMatrix();
        this.matrix.set(saved);
        Matrix transform = this.matrix;
        // The pre-operations are applied to points in reverse order: shift by minus half the size,
        // scale, rotate, then move to the box centre. This makes the centre the fixed point.
        transform.preTranslate((w * 0.5f) + x, (h * 0.5f) + y);
        // Angle units run 4096 to a full turn: 0.087890625 is 360/4096, so 1024 gives 90 degrees.
        transform.preRotate(rotScale.third * 0.087890625f);
        // Scale uses 4096 as 1.0, so 2048 draws at half size; the scale comes from pivot and the
        // angle from rotScale.
        transform.preScale(pivot.first * 2.4414062E-4f, pivot.second * 2.4414062E-4f);
        transform.preTranslate(w * (-0.5f), h * (-0.5f));
        g.setMatrix(transform);
        if (1 == h3 || 2 == h3) {
            drawImageAlpha(g, img, 0, 0, w, h, sx, sy, sw, h2, 0.5f);
        } else {
            drawImage(g, img, 0, 0, w, h, sx, sy, sw, h2);
        }
        g.setMatrix(saved);
    }

    public void paintEntries(Graphics g, boolean z) {
        if (GameConfig.revision != 0) {
            // With revision non-zero, animDone is cleared at the start of every paint.
            this.animDone = false;
        }
        int cnt = countVisible(g);
        boolean debugVisible = isDebugVisible(2);
        if (debugVisible) {
            drawMarkers(g);
        }
        for (int i = 0; i < cnt; i++) {
            int idx = this.order[i][0];
            switch (this.entities[idx][1]) {
                case 1:
                    // Entities of categories 1 and 8 go to paintUnit, except that the selected one
                    // blinks while dirty3 is set.
                    if (idx != this.selectedIndex || !this.dirty3) {
                        paintUnit(g, this.entities[idx], idx);
                        break;
                    } else if ((this.animFrame & 7) < 4) {
                        paintUnit(g, this.entities[idx], idx);
                        break;
                    }
                    break;
                case 2:
                    drawCharacterSprite(g, this.entities[idx]);
                    // The health bar is shown only while column 19 is between 1 and 279.
                    if (this.entities[idx][19] > 0 && 280 > this.entities[idx][19]) {
                        drawHpBar(g, this.entities[idx]);
                        break;
                    }
                    break;
                case 4:
                    // Categories 4 and 6 are drawn only while isDebugVisible(2) holds.
                    if (debugVisible) {
                        drawUnit(g, this.entities[idx]);
                        break;
                    }
                    break;
                case 6:
                    if (debugVisible) {
                        paintEntry(g, this.entities[idx]);
                        break;
                    }
                    break;
                case 7:
                    drawPointer(g);
                    break;
                case 8:
                    if (GameConfig.revision != 0) {
                        if (idx != this.selectedIndex || !this.dirty3) {
                            paintUnit(g, this.entities[idx], idx);
                            break;
                        } else if ((this.animFrame & 7) < 4) {
                            paintUnit(g, this.entities[idx], idx);
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Paints an effect entry from its row: column 2 picks the style, column 4 is its frame counter
     * and columns 18 and 19 are its position. Column 24 selects the waveTable row used by
     * paintTile.
     */
    public void paintEntry(Graphics g, int[] unit) {
        int p1 = unit[4];
        int p2 = unit[18];
        int p3 = unit[19];
        int p4 = unit[2];
        int p5 = unit[24];
        // A position of 60, 60 maps to 79 across and 79*273/320 = 67 down.
        int px = (int) (p2 * COORD_SCALE);
        int py = (int) (p3 * COORD_SCALE) * 273 / 320;
        switch (p4) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
                paintTile(g, p5, p1, px, py);
                break;
            case 3:
                int val2 = p1 % 3;
                // Style 3 cycles through three 13x13 frames, centred by the 6-pixel shift.
                drawSprite(3, 4, px - 6, py - 6, val2 * 13, 0, 13, 13, 17, g);
                break;
            case 4:
                break;
        }
    }

    /**
     * Paints a unit row through paintCell, choosing its position, pose, animation step, hop offset
     * and shadow from the row and from the scene's phase counters.
     */
    public void paintUnit(Graphics g, int[] unit, int idx) {
        int kind = unit[2];
        int variant = unit[3];
        int baseX;
        int baseY;
        // Bit 0 of the unit's table flags picks columns 13 and 14 for the position instead of 18
        // and 19.
        if ((GameConfig.cubeTable[kind][variant][5] & 1) == 0) {
            baseX = unit[18];
            baseY = unit[19];
        } else {
            baseX = unit[13];
            baseY = unit[14];
        }
        int px = (int) (baseX * COORD_SCALE);
        int py = (int) (baseY * COORD_SCALE) * 273 / 320;
        int pose = unit[12];
        // Flips between 0 and 1 every four ticks of unit[5] + unit[0].
        int step = (unit[5] + unit[0]) >> 2 & 1;
        if (GameConfig.revision == 0 && this.phase == 13
                || GameConfig.revision != 0 && this.phase == 13 && kind < GameConfig.dataCount) {
            int drag = this.dragX;
            // While dragX is above the pose and at most 24, the pose follows dragX: 10 gives 5 & 3
            // = 1.
            if (pose < this.dragX && this.dragX <= 24) {
                pose = this.dragX >> 1 & 3;
            }
            if (16 <= drag && this.dragX <= 24) {
                pose = 0;
                drag -= 16;
                if (drag <= 8) {
                    // Hop height is (8-d)*d/2 for d = dragX - 16, which is 0 at d 0 and 8 and
                    // peaks at 8 pixels for d 4.
                    py -= (8 - drag) * drag >> 1;
                    unit[12] = 0;
                    step = 0;
                }
            }
        }
        if (GameConfig.revision != 0) {
            int score = -1;
            // Outside phase 23 and with no animation running, a target at or past dataCount gives
            // a cell range as the score. A valid lower target only sets blocked and leaves the
            // score at -1.
            if (this.phase != 23 && !this.hasAnimation) {
                if (this.targetIndex >= GameConfig.dataCount) {
                    score = findTargetAtCursor(idx);
                } else if (GameConfig.revision != 0 && this.targetIndex < GameConfig.dataCount && this.targetIndex != -1) {
                    this.blocked = canPlaceAtCursor(idx);
                }
            } else {
                score = findTargetForSelected(idx);
            }
            if (score >= 0) {
                int al2 = this.actionPhase;
                if (pose < this.actionPhase && this.actionPhase <= 24) {
                    pose = this.actionPhase >> 1 & 3;
                }
                if (16 <= al2 && this.actionPhase <= 24) {
                    al2 -= 16;
                    if (al2 <= 8) {
                        unit[12] = 0;
                        py -= (8 - al2) * al2 >> 1;
                        pose = 0;
                        step = 0;
                    } else {
                        pose = 0;
                    }
                }
                // al2 is reduced by 16 only inside 16..24, so this test sees actionPhase itself
                // and ends the cycle once it reaches 30.
                if (30 <= al2) {
                    this.actionPhase = 0;
                    this.locked2 = !this.locked2;
                }
            }
        }
        // Frame is pose*2 plus the step, with the step held at 0 while frozen or while input 1 is
        // held.
        int frame = (isPaused() || isHeld(1) ? 0 : step) + pose * 2;
        if (kind >= GameConfig.mainCount) {
            frame = this.animFrame;
        } else if (unit[34] > 0) {
            frame = frame >> 1 << 1;
        }
        // Units with flag bit 2 and column 27 at 0 get an 18x7 ellipse drawn just below their body
        // position.
        if (GameConfig.revision != 0 && (GameConfig.cubeTable[kind][variant][5] & 4) == 4 && unit[27] == 0) {
            int shadowX = unit[13] - 7;
            int shadowY = unit[14] + 3;
            g.setRgb(16, 15, 9);
            g.drawArc((int) (shadowX * COORD_SCALE), (int) (shadowY * COORD_SCALE) * 273 / 320, 18, 7, 0, 360);
        }
        if (GameConfig.revision != 0 && (GameConfig.cubeTable[kind][variant][5] & 4) == 4 && unit[27] == 5) {
            paintCell(g, unit[2], frame, px, py, unit[21] > 0);
        } else {
            paintCell(g, unit[2], frame, px, py, unit[21] > 0);
        }
        if (GameConfig.revision != 0) {
            drawEnemySpecial(g, unit, frame);
        }
        // Column 21 shows the disabled frames and counts down once per paint, so it lasts that
        // many paints.
        if (unit[21] > 0) {
            unit[21]--;
        }
    }

    /**
     * Draws marks for one owner: pp2 holds x, y pairs at 2i and 2i+1 and a pose at i+12, and every
     * third mark (i % 3 == 2) is skipped. Each mark is 56x68, drawn at half alpha, centred on its
     * x and ending 8 pixels below its bobbed y.
     */
    public void paintMarks(Graphics g, int[] pp, int[] pp2) {
        if (this.flags[5] != 0) {
            int count = countMarks(pp);
            int[] laneInfo = GameConfig.laneTable[pp[2]];
            int laneField11 = laneInfo[11];
            int laneField12 = laneInfo[12];
            for (int i = 0; i < count; i++) {
                if (i % 3 != 2) {
                    int xx = pp2[(i * 2) + 0];
                    int yy = pp2[(i * 2) + 1];
                    int pose = pp2[i + 12];
                    boolean flipped = false;
                    // Marks later in the list get a smaller delay, clamped to no less than 0,
                    // which sets the phase of the vertical bob.
                    int delay = limit(pp[5] - (i + 1), 0, Integer.MAX_VALUE);
                    int px = (int) (xx * COORD_SCALE);
                    int py = (int) (yy * COORD_SCALE) * 273 / 320;
                    // Pose 3 is drawn as pose 1 mirrored through orientation 1, which is reset
                    // after the draw.
                    if (pose == 3) {
                        pose = 1;
                        flipped = true;
                        g.setOrientation(1);
                    }
                    // The two frames of a pose alternate every 8 animTicks, and pp[0] shifts the
                    // phase for each owner.
                    int frame = pose * 2 + ((this.animTick + pp[0]) / 8 & 1);
                    int bobY = sin(delay * 256) * 4 / 4096 + py;
                    // The sheet row comes from pointTable[pp[2] - 29], so pp[2] is used with a
                    // base of 29.
                    drawImageWithMode(g, GameConfig.markerSheet, px - 28, bobY - 68 + 8, 56, 68, frame * 56, GameConfig.pointTable[pp[2] - 29] * 68 + 0, 56, 68, 1);
                    if (flipped) {
                        g.setOrientation(0);
                    }
                }
            }
        }
    }

    public void setEnabledFlag(boolean aZ) {
        this.dirty2 = aZ;
    }

    /**
     * Advances an effect row by one frame. val1 is the counter before the increment, and setting
     * column 1 to 0 ends the entry, because paintEntries draws nothing for category 0.
     */
    public void updateEntry(int[] unit) {
        int val1 = unit[4];
        unit[4] = unit[4] + 1;
        int val2;
        switch (unit[2]) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
                val2 = GameConfig.waveTable[unit[24]][1];
                break;
            case 3:
                // On its first frame a style 3 entry picks a direction of -1 or 1 at even odds and
                // stores its start position in columns 13 and 14.
                if (val1 == 0) {
                    unit[12] = randomInt(100) < 50 ? -1 : 1;
                    unit[13] = unit[18];
                    unit[14] = unit[19];
                }
                val2 = 5;
                // The entry moves val1 pixels sideways and rises (10-val1)*val1/2. For val1 0 to 5
                // the rise is 0, 4, 8, 10, 12, 12, and val1 5 then expires it.
                unit[18] = unit[13] + (unit[12] * val1);
                unit[19] = unit[14] - (((10 - val1) * val1) / 2);
                break;
            default:
                // Other styles return before this check, so they are never expired here.
                return;
        }
        if (val2 <= val1) {
            unit[1] = 0;
        }
    }

    /*
     * Runs one battle stage as shared public state that the per-frame methods read and mutate.
     * Entities, bullets and attacks are plain int arrays whose slots hold state, type, level, position
     * and timers, and they are looked up in GameConfig.actionTable by type and level. updateFrame
     * drives each tick: once the cursor and board timers allow it, it handles keys, starts or toggles
     * the wave and calls updateEntities, four times when fast-forwarding. A scrolling message log is
     * filled by addMessage and aged by updateMessageTimer. Map loading, end-of-stage tallies and
     * pre-wave tutorials complete the stage flow.
     */

   public int[] orderList;
   public int[] rowValues;
   public int mapOffsetX;
   public int mapOffsetY;
   public int stageRank;
   public int dragY;
   public int tickCount;
   public int phaseIndex;
   /**
    * Toggled by the wave key in updateFrame; while true, animTick advances each frame.
    */
   public boolean flipped;
   public int logTimer;
   public int logCount;
   public int logFade;
   public int mapDataWidth;
   public int mapDataHeight;
   public char[] textBuffer = new char[256];
   /**
    * Holds the message log lines, at most 16, with the oldest at index 0.
    */
   public String[] itemNames;
   public boolean gradientRenderable;
   public boolean bulletFlag2;

   // Moves a bullet from its start point (6, 7) toward its target point (8, 9) over bullet[11] ticks.
   public void updateBullet(int[] bullet, int owner) {
      // The tick is incremented before use, so the first call already places the bullet one step
      // along its path.
      bullet[4]++;
      int tick = bullet[4];
      int duration = bullet[11];
      int target = bullet[10];
      int startX = bullet[6];
      int startY = bullet[7];
      int unitType = bullet[2];
      int level = bullet[3];
      int motion = GameConfig.cubeTable[unitType][0][8];
      // Only state-5 bullets with a target home in. They keep tracking while bullet[16] is
      // non-negative and the shooter's slot 34 is zero; otherwise the state drops to 0.
      if(target >= 0 && bullet[1] == 5) {
         int shooter = bullet[25];
         if(bullet[16] >= 0 && this.entities[shooter][34] == 0) {
            int targetX = this.entities[target][18];
            int targetY = this.entities[target][19];
            // Targets in the first 128 slots whose type has bit 0 set in action flag 5 are aimed
            // at their slots 13 and 14 instead of their position.
            if(target < 128) {
               int targetType = this.entities[target][2];
               if((GameConfig.cubeTable[targetType][0][5] & 1) != 0) {
                  targetX = this.entities[target][13];
                  targetY = this.entities[target][14];
               }
            }

            // Addition binds tighter than the shift, so the end point moves halfway to the target
            // each tick: end 100 and target 140 give 120.
            bullet[8] = targetX + bullet[8] >> 1;
            bullet[9] = targetY + bullet[9] >> 1;
         } else {
            bullet[1] = 0;
         }
      } else {
         // Non-homing bullets set slot 20 from the previous tick's y plus 4.
         bullet[20] = bullet[19] + 4;
      }

      int endX = bullet[8];
      int endY = bullet[9];
      // The old position is saved before it is recomputed, so slots 12 and 13 always hold the
      // previous tick's point.
      bullet[12] = bullet[18];
      bullet[13] = bullet[19];
      if(bullet[1] == 4) {
         // Linear interpolation that truncates: start 0, end 60, duration 6 and tick 2 give 20.
         // The duration must be nonzero because it is the divisor.
         bullet[18] = (endX - startX) * tick / duration + startX;
         bullet[19] = (endY - startY) * tick / duration + startY;
      } else {
         bullet[18] = (endX - startX) * tick / duration + startX;
         bullet[19] = (endY - startY) * tick / duration + startY;
      }

      if(motion == 4 && 5 <= duration) {
         // The lift (duration - tick) * tick is zero at both ends and peaks mid-flight, which
         // makes an arc: duration 10 at tick 5 lifts y by 25.
         bullet[19] -= (duration - tick) * tick;
      }

      // On arrival a state-4 bullet either sets the target's slot 34 from action level field 3
      // (motion 7) or applies a hit, then spawns an effect and clears itself. Other states hold
      // the tick at the duration and set slot 14 as a flag.
      if(duration <= tick) {
         if(bullet[1] == 4) {
            if(motion == 7) {
               this.entities[target][34] = GameConfig.cubeTable[unitType][level][3];
               this.entities[target][26] = 2;
            } else {
               this.performSkillAttack(unitType, level, target, bullet[18], bullet[19], owner);
            }

            this.spawnShot(bullet[18], bullet[19], GameConfig.cubeTable[unitType][level][11], owner);
            bullet[1] = 0;
         } else {
            bullet[4] = duration;
            bullet[14] = 1;
         }
      }

   }

   public void setBulletPosition(int[] bullet, int x, int y) {
      bullet[18] = x;
      bullet[19] = y;
      // Slot 20 is reset to the new y, matching the ground line that updateBullet derives from
      // slot 19.
      bullet[20] = bullet[19];
   }

   /**
    * Slot 27 drives a small state machine: 1 raises the head, 2 lowers it toward the aim, 3
    * strikes and sets the cooldown in slot 11, and 5 returns the head to the unit during that
    * cooldown.
    */
   public void updateAttack(int[] unit, int owner, int unitType, int level, int range) {
      int[] action = GameConfig.cubeTable[unitType][level];
      int x = unit[18];
      int y = unit[19];
      // While phase is 9 and a cooldown runs, only the cooldown and the return motion advance. On
      // an inactive frame with no target index, the state and the cooldown are dropped.
      if(this.phase == 9 && unit[11] > 0) {
         if(!this.hasFreeSelection()) {
            if(this.targetIndex == -1) {
               unit[27] = 0;
               unit[11] = 0;
            }
         } else {
            unit[5]++;
            if(unit[11] > 0) {
               unit[11]--;
            }

            if(unit[27] == 5) {
               // Slot 28 counts down the return steps; a decrement that lands on 4 is set to 2.
               unit[28]--;
               if(unit[28] == 4) {
                  unit[28] = 2;
               }

               int step = 6 - unit[28];
               int dx = x - unit[22];
               int dy = y - unit[23];
               // The distance is scaled by 4096/2432, the inverse of the factor isInRange uses on
               // radii. A scaled distance of 60 gives 10 segments and a divisor of 6, so each step
               // moves the head by one sixth of dx and dy.
               int distance = sqrt(dx * dx + dy * dy) * 4096 / 2432;
               int segments = distance / 6;
               if(segments > 0) {
                  int divisor = distance / segments;
                  if(divisor <= 0) {
                     divisor = 1;
                  }

                  unit[13] = dx / divisor * step + unit[22];
                  unit[14] = dy / divisor * step + unit[23];
                  unit[20] = unit[14];
                  // Slot 20 keeps the unlifted y, and the head is lifted by step * (6 - step) to
                  // give a short hop.
                  unit[14] -= step * (6 - step);
               }

               // Once the countdown is spent, the stored strike point is cleared and the head
               // snaps back to the unit position.
               if(unit[28] <= 0) {
                  unit[22] = 0;
                  unit[23] = 0;
                  unit[27] = 0;
                  unit[13] = unit[18];
                  unit[14] = unit[19];
               }
            }
         }
      } else {
         int found = this.findTarget(unit[0], x, y, range, unitType, level);
         if(unit[27] > 0 && this.hasFreeSelection()) {
            int headX = unit[13];
            int headY = unit[14];
            int aimX;
            int aimY;
            // The aim is refreshed while a target is found; otherwise the last aim in slots 32 and
            // 33 is reused.
            if(found > 0) {
               aimX = this.entities[found][18];
               aimY = this.entities[found][19];
               unit[32] = aimX;
               unit[33] = aimY;
            } else {
               aimX = unit[32];
               aimY = unit[33];
            }

            if(unit[27] == 1) {
               // The head rises 40 per active frame until it reaches -50, then moves over the aim
               // x and the state advances.
               unit[14] -= 40;
               if(unit[14] <= -50) {
                  unit[14] = -50;
                  unit[13] = aimX;
                  unit[28] = 0;
                  unit[27]++;
               }
            } else if(unit[27] == 2) {
               int currentY = unit[14];
               // For four frames the head moves by a quarter of the offset derived from -50 -
               // aimY.
               unit[14] = this.absolute(-50 - aimY) / 4 + currentY;
               unit[28]++;
               if(unit[28] >= 4) {
                  unit[27]++;
               }
            } else if(unit[27] == 3) {
               // The strike point is recorded in slots 22 and 23 so that state 5 can move the head
               // back from it.
               unit[22] = unit[13];
               unit[23] = unit[14];
               int type = unit[2];
               int typeLevel = unit[3];
               if(GameConfig.cubeTable[type][typeLevel][8] != 0) {
                  unit[21] = 2;
                  if(found >= 0) {
                     this.performSkillAttack(type, typeLevel, found, headX, headY, owner);
                     int effect = this.spawnShot(this.entities[found][18], this.entities[found][19], 0, owner);
                     if(effect >= 0) {
                        // The effect's slot 20 is copied from the hit entity's slot 20 plus 4.
                        this.entities[effect][20] = this.entities[found][20] + 4;
                     }
                  }
               }

               // The cooldown is scaled down by the unit bonus in slot 31 and by statBonus[3]:
               // base 60 with bonus 20 and 0 gives 60*100/120 = 50, then 50*100/100 = 50.
               unit[11] = action[6] * 100 / (unit[31] + 100) * 100 / (this.statBonus[3] + 100);
               unit[27] = 5;
            }
         } else if(found >= 0 && this.hasFreeSelection()) {
            // A target on an idle unit saves the aim point and starts the state machine at 1; with
            // no target the unit moves instead.
            unit[32] = this.entities[found][18];
            unit[33] = this.entities[found][19];
            unit[27]++;
         } else {
            this.tryHitEnemy(unit, unitType, level);
         }

         if(this.hasFreeSelection()) {
            unit[5]++;
         }
      }

   }

   public void regenerateHp(int[] unit, int[] stats) {
      // Regeneration needs bit 2 of stats[10] and runs on every eighth animTick.
      if((stats[10] & 4) != 0 && (this.animTick & 7) == 0) {
         // Max HP is stats[1] scaled by a percentage from regenRates. Each pulse adds 5% of it,
         // passed through limit with bounds 1 and 999999, and the total is passed through limit
         // with bounds 0 and maxHp: maxHp 200 heals 10.
         int maxHp = stats[1] * GameConfig.speedTable[this.cursorTarget] / 100;
         unit[9] = limit(limit(maxHp * 5 / 100, 1, 999999) + unit[9], 0, maxHp);
      }

   }

   public boolean reloadSprites(char[] codes, int length) {
      // The code array and length are not used; all sprites are reloaded from column 11.
      return this.loadUnitSprites(null);
   }

   public boolean tryPlaceUnit(int group, int column) {
      // The slot is released even when checkCommand then rejects the column and nothing is loaded.
      this.releaseSlot(group);
      return !this.checkCommand(column) ? false : this.loadItemGroup(null, group, column, false);
   }

   public boolean isInRange(int x, int y, int index) {
      int[] unit = this.entities[index];
      int type = unit[2];
      int level = unit[3];
      // The range plus 8 is scaled by 2432/4096: a range of 120 gives 128*2432/4096 = 76.
      int radius = (this.scaleRange(GameConfig.cubeTable[type][level][4]) + 8) * 2432 / 4096;
      int radiusSq = radius * radius;
      // Only state-8 entities inside the map bounds count, and squared distances are compared so
      // no square root is needed.
      if(unit[1] == 8) {
         int unitX = unit[18];
         int unitY = unit[19];
         if(unitX >= 0 && unitY >= 0 && unitX < this.mapWidth && unitY < this.mapHeight) {
            int dx = unitX - x;
            int dy = unitY - y;
            if(dy * dy + dx * dx <= radiusSq) {
               return true;
            }
         }
      }

      return false;
   }

   public boolean showMessage(String text) {
      // Kind 0 means an ordinary message that also sets bulletFlag.
      return this.addMessage(text, 0);
   }

   // Splits the text into lines that fit the log width and appends them to the message log.
   public boolean addMessage(String text, int kind) {
      int length = text.length();
      if(kind >= 0) {
         // Any non-negative kind sets bulletFlag, which lets updateMessageTimer start fading a log
         // whose first entry is negative.
         this.bulletFlag = true;
      }

      this.paint.setTextSize(12.0F);
      int line = 0;
      int start = 0;
      while(true) {
         int end = text.indexOf(new String("\n"), start);
         boolean newline;
         if(end < 0) {
            newline = false;
            end = length;
         } else {
            newline = true;
         }

         try {
            // The line end is pulled back one character at a time until its measured width plus 2
            // is under 256. A pulled-back line no longer consumes the newline, so the rest of the
            // text wraps onto the next line.
            while((int)this.paint.measureText(text.substring(start, end)) + 2 >= 256) {
               end--;
               newline = false;
            }
         } catch (Throwable e) {
            throw new RuntimeException(e);
         }

         // A full log of 16 lines drops its oldest line name before the new line is appended.
         if(16 <= this.logCount) {
            for(int index = 1; index < this.logCount; ++index) {
               this.itemNames[index - 1] = this.itemNames[index];
            }

            --this.logCount;
         }

         // Only the first line of a negative-kind message keeps that kind; every other line stores
         // its index within the message, so continuation lines are positive.
         if(kind < 0 && line == 0) {
            this.messageKinds[this.logCount] = kind;
         } else {
            this.messageKinds[this.logCount] = line;
         }

         this.itemNames[this.logCount] = text.substring(start, end);
         ++this.logCount;
         if(newline) {
            // The consumed newline is skipped so that it does not start the next line.
            ++end;
         }

         // Text that ends in a newline also finishes here, because skipping the newline reaches
         // the length.
         if(length <= end) {
            // Starting the timer at 5 shortens the first wait in updateMessageTimer.
            this.logTimer = 5;
            return true;
         }

         ++line;
         start = end;
      }
   }

   public boolean loadItemGroup(Object source, int group, int column, boolean reload) {
      // countColumns sets the group size; when it is zero the previous holder array in groupItems
      // is left in place.
      this.groupSizes[group] = this.countColumns(column);
      if(this.groupSizes[group] > 0) {
         this.groupItems[group] = new ImageHolder[this.groupSizes[group]];
         if(this.groupItems[group] == null) {
            return false;
         }

         for(int index = 0; index < this.groupSizes[group]; ++index) {
            // Each holder is built from the low word of the column value.
            this.groupItems[group][index] = new ImageHolder(LOWORD(this.valueAt(column, index)));
         }
      }

      return true;
   }

   public boolean loadUnitSprites(Object source) {
      // The sprites array must hold at least countColumns(11) entries, or the loop runs past its
      // end.
      int count = this.countColumns(11);

      for(int index = 0; index < count; ++index) {
         this.sprites[index] = new PresetImage(LOWORD(this.valueAt(11, index)));
      }

      return true;
   }

   // Map data: two shorts for the size, then records of four shorts (x, y, cell value, extra).
   public boolean loadMapData(byte[] data, int size) {
      boolean failed = false;
      this.clearMapData();
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(stream);
      // size is in bytes; size/2 - 4 shorts are read after the two header shorts, so a size of 40
      // gives 16 values and 4 records.
      int count = size / 2 - 4;
      int[] values = new int[count];
      try {
         this.mapDataWidth = input.readShort();
         this.mapDataHeight = input.readShort();
         for(int index = 0; index < count; ++index) {
            values[index] = input.readShort();
         }

         int recordCount = count / 4;
         int[][] records = new int[recordCount][];
         if(records != null) {
            for(int index = 0; index < recordCount; ++index) {
               records[index] = new int[4];
               if(records[index] == null) {
                  failed = true;
                  break;
               }
            }
         } else {
            failed = true;
         }

         if(!failed) {
            // Only row 0 of mapCells is zero-filled; other rows keep their values unless a record
            // overwrites them.
            fillArray(this.mapCells[0], 0, this.mapCells[0].length);
            for(int index = 0; index < recordCount; ++index) {
               records[index][0] = values[index * 4 + 0];
               records[index][1] = values[index * 4 + 1];
               records[index][2] = values[index * 4 + 2];
               records[index][3] = values[index * 4 + 3];
               // Record field 1 is the row and field 0 the column, so values must lie within the
               // mapCells dimensions.
               this.mapCells[records[index][1]][records[index][0]] = records[index][2];
               // Cells of value 2 or 3 are also appended as spawn points; spawnCount is not reset
               // here.
               if(2 == records[index][2] || 3 == records[index][2]) {
                  this.spawnPoints[this.spawnCount][0] = records[index][0];
                  this.spawnPoints[this.spawnCount][1] = records[index][1];
                  this.spawnPoints[this.spawnCount][2] = records[index][2];
                  ++this.spawnCount;
               }
            }
         }

         if(records != null) {
            for(int index = 0; index < recordCount; ++index) {
               if(records[index] != null) {
                  records[index] = null;
               }
            }
         }

         input.close();
         stream.close();
      } catch (Exception e) {
         AppLog.log("appli error Brew loadMapData");
         failed = true;
      }

      return !failed;
   }

   public boolean tryUseItem(int[] unit, int[] item, int itemIndex) {
      boolean used;
      // Only items with bit 0 set in itemTable field 6 can be used; others leave all state
      // untouched.
      if((this.bounds[itemIndex][6] & 1) != 0) {
         int amount = item[7];
         int type = unit[2];
         // When both the amount and funds exceed 1, the amount is capped at funds: funds 5 and
         // item 8 show 5 and leave funds at 0. Otherwise a fixed message is shown and the full
         // item amount is subtracted.
         if(1 < amount && 1 < this.funds) {
            if(this.funds < amount) {
               amount = this.funds;
            }

            this.showMessage(MessageDictionary.getNumberMessage(amount));
         } else {
            this.showMessage(MessageDictionary.getMessage(12));
         }

         // unitCounts always grows by the uncapped item amount.
         this.unitCounts[type] += item[7];
         this.shakeScreen(2);
         this.playSound(this.randomInt(4) + 18);
         // Funds are passed through limit with bounds 0 and 20, and the new value is sent to
         // sprite 23.
         this.funds = limit(this.funds - amount, 0, 20);
         FrameManager.addSprite(23, this.funds, 0, null, null);
         // The unit is cleared and removed from the list, so aliveCount and the unit list stay in
         // step.
         unit[1] = 0;
         this.clearSlot(unit[0]);
         --this.deathTimer;
         this.checkStageClear();
         used = true;
      } else {
         used = false;
      }

      return used;
   }

   public void updateFrame() {
      // Nothing runs until the cursor fade finishes and the board timer expires.
      if(this.cursor.isFinished() && this.board.isExpired()) {
         if(GameConfig.revision != 0) {
            this.tickElapsed();
         }

         if(this.finished) {
            this.finished = false;
            this.useSkill(this.gameMode);
         }

         if(this.flipped && this.targetIndex < 0) {
            ++this.animTick;
         }

         // When elapsedTicks is 1, the frame only switches to state 9 and clears input.
         if(this.elapsedTicks == 1) {
            this.setScrollState(0);
            this.changeState(9);
            this.lastIndex = 9;
            this.releaseKeys();
            this.refresh();
         } else if(this.isKeyPressed(2097152) || this.isKeyPressed(32768) && this.hasMenu || this.isKeyPressed(32768) && this.targetIndex == 0) {
            if(this.targetIndex >= 0) {
               this.targetIndex = -1;
               this.refresh();
            } else {
               this.enterSetup();
            }
         } else {
            if(this.isKeyPressed(4194304) && this.targetIndex < 0) {
               boolean started = false;
               // Wave start runs once: difficulty 0 first needs an entity in state 1, and any
               // difficulty other than 2 becomes 2, so the second block is skipped after the
               // first.
               if(this.difficulty == 0) {
                  if(!this.hasPlayerUnit()) {
                     this.showMessage(MessageDictionary.getMessage(38));
                     this.showMessage(MessageDictionary.getMessage(37));
                     return;
                  }

                  started = true;
                  this.copyStateToBuffer();
                  FrameManager.addSprite(14, this.patternIndex, 0, null, null);
                  this.difficulty = 2;
                  this.updateState2();
                  this.selectedIndex = -1;
                  this.releaseKeys();
               }

               if(this.difficulty != 2) {
                  started = true;
                  this.copyStateToBuffer();
                  FrameManager.addSprite(14, this.patternIndex, 0, null, null);
                  this.difficulty = 2;
                  this.updateState2();
                  this.selectedIndex = -1;
                  this.releaseKeys();
               }

               if(started) {
                  FrameManager.addSprite(51, 0, 0, null, null);
                  this.showAdvanceWaveTips(this.GetRevision() + 1, this.patternIndex + 1);
                  FrameManager.addSprite(54, 0, 0, null, null);
               }

               this.updateStatus();
               // Each press toggles flipped, and autoTargetFlag takes the old value, so every
               // second press suspends entity updates.
               this.autoTargetFlag = this.flipped;
               this.flipped = !this.flipped;
               if(this.flipped) {
                  this.bulletFlag = true;
                  this.updateState2();
               }

               this.refresh();
            }

            this.updateCursor(0);
            if(!this.autoTargetFlag) {
               if(GameConfig.revision == 2) {
                  this.updateCloudLayer();
               }

               this.updateEntities();
               // Fast-forward or held key 1 runs four entity updates per frame.
               if(this.isLatched() || this.isHeld(1)) {
                  this.updateEntities();
                  this.updateEntities();
                  this.updateEntities();
               }
            }

            this.commitPlacement();
         }
      }

   }

   public boolean hasPlayerUnit() {
      // Scans all 321 entity slots for one in state 1.
      for(int index = 0; index < 321; ++index) {
         if(this.entities[index][1] == 1) {
            return true;
         }
      }

      return false;
   }

   public void clearMessages() {
      this.logCount = 0;
      this.logTimer = 0;
      // Resetting logCount and logTimer together keeps updateMessageTimer from fading entries that
      // no longer exist.
      this.clearMessageBuffer();
   }

   public void updateMessageTimer() {
      int index;
      if(this.logEnabled != 0) {
         if(this.logFade > 0) {
            // A fade lasts until logFade reaches 5, then the oldest entry is removed from both log
            // arrays.
            ++this.logFade;
            if(5 <= this.logFade) {
               for(index = 1; index < this.logCount; ++index) {
                  this.itemNames[index - 1] = this.itemNames[index];
                  this.messageKinds[index - 1] = this.messageKinds[index];
               }

               this.logFade = 0;
               if(this.logCount > 0) {
                  --this.logCount;
               }
            }
         } else if(this.logCount >= 1 && this.messageKinds[0] > 0) {
            this.logFade = 1;
            this.logTimer = 0;
         } else if(this.logCount < 1 || this.messageKinds[0] >= 0 || this.bulletFlag && this.logCount > 2) {
            if(2 < this.logCount) {
               ++this.logTimer;
               if(10 <= this.logTimer) {
                  this.logFade = 1;
                  this.logTimer = 0;
               }
            } else if(this.logCount > 0) {
               ++this.logTimer;
               if(100 <= this.logTimer) {
                  this.logTimer = 0;
                  this.logFade = 1;
               }
            } else {
               this.logTimer = 0;
            }
         }
      }

   }

   public void updatePhase() {
      this.updateSequence();
      // Effects fire only on a phase change, after updateSequence, and phases without a case only
      // update lastPhase.
      if(this.lastPhase != this.phase) {
         switch(this.phase) {
         case 16:
            this.showEffect(0);
            break;
         case 18:
            this.showEffect(3);
            break;
         case 21:
            this.showEffect(1);
            break;
         case 22:
            this.showEffect(2);
            break;
         case 25:
            this.showEffect(4);
         }

         this.lastPhase = this.phase;
      }

   }

   public void resetStage() {
      this.resetCooldowns();
      this.setScrollState(0);
      this.flipped = false;
      this.bulletFlag = false;
      this.autoTargetFlag = false;
      // bossHitCount is reset to costLimit and baseCost is half of funds: costLimit 50 with funds
      // 20 adds 50*10/100 = 5 points.
      this.bossHitCount = this.costLimit;
      this.difficulty = 1;
      this.baseCost = this.funds / 2;
      this.dragX = 0;
      this.dragY = 0;
      this.roundCounter = 0;
      this.addScore(this.costLimit * this.baseCost / 100);
      // Pattern 29 reports every pool entry with id 1 first and then those with id 0, using
      // monster index plus 29.
      if(this.patternIndex == 29) {
         for(int index = 0; index < GameConfig.configQ; ++index) {
            if(this.bulletPoolIds[index] == 1) {
               this.showMessage(MessageDictionary.getMessageWithMonster(40, new IntValue(index + 29)));
            }
         }

         for(int index = 0; index < GameConfig.configQ; ++index) {
            if(this.bulletPoolIds[index] == 0) {
               this.showMessage(MessageDictionary.getMessageWithMonsterAt(new IntValue(index + 29), GameConfig.laneTable[index + 29][7], 1));
            }
         }
      } else {
         int stride;
         // routeTable rows hold groups of 3 fields in revision 2 and of 2 otherwise; the first
         // field is a monster id, and -1 marks an empty group.
         if(GameConfig.revision == 2) {
            stride = 3;
         } else {
            stride = 2;
         }

         for(int index = 0; index < GameConfig.rangeCount / stride; ++index) {
            int monster = GameConfig.routeTable[this.patternIndex][index * stride];
            if(monster != -1) {
               this.showMessage(MessageDictionary.getPlayerMonsterMessageFromBox(41, new IntValue(monster), this.kills[monster]));
               if(this.unitCounts[monster] > 0) {
                  this.showMessage(MessageDictionary.getMessageWithMonsterAt(new IntValue(monster), this.unitCounts[monster], 2));
               }
            }
         }

         for(int index = 0; index < 128; ++index) {
            this.applyResult(this.entities[index]);
         }
      }

      // Kills and unit counts are cleared only after the messages above have read them.
      fillArray(this.kills, 0, this.kills.length);
      fillArray(this.unitCounts, 0, this.unitCounts.length);
   }

   public void advanceStage() {
      int total;
      this.updateMusic();
      this.difficulty = 1;
      this.bossHitCount = this.costLimit;
      // expCount takes the previous lastRevision before lastRevision is replaced by stageRank.
      this.expCount = this.lastRevision;
      this.lastRevision = this.stageRank;
      if(this.phase == 12) {
         // Phase 12 counts one wave fewer, shows message 46 and skips markUnlock. Otherwise the
         // wave count is patternIndex plus 1.
         total = (0 + this.patternIndex) * this.defaultValues[0] + this.funds * this.defaultValues[1] + this.bossHitCount * this.defaultValues[2];
         this.showMessage(MessageDictionary.getMessage(46));
      } else {
         this.markUnlock(this.cursorTarget);
         total = (1 + this.patternIndex) * this.defaultValues[0] + this.funds * this.defaultValues[1] + this.bossHitCount * this.defaultValues[2];
      }

      // Full funds of 20 add the bonus in defaultValues[3].
      if(this.funds == 20) {
         total += this.defaultValues[3];
      }

      this.addGold(total);
      // The max record is updated only when needsUpdate reports a new best score for this slot.
      this.endFlag = this.needsUpdate(this.cursorTarget, this.expCount);
      if(this.endFlag) {
         this.updateMax(this.cursorTarget, this.expCount);
      }

   }

   public boolean showTutorial() {
      this.dragX = 0;
      this.dragY = 0;
      this.advanceScroll();
      // From pattern 29 on, the bullet parameters depend on whether funds are full, and the call
      // always returns true after switching to state 14.
      if(29 <= this.patternIndex) {
         if(this.funds == 20) {
            this.setBulletParams(-65, 48, 66, 0, 40, 3);
         } else {
            this.setBulletParams(160, 48, 0, 0, 40, 1);
         }

         this.changeState(14);
         return true;
      } else {
         Point point = this.findNearestPoint(false);
         Point altPoint = this.findNearestPoint(true);
         TouchInfo touchInfo = new TouchInfo(this, 2 + this.patternIndex, point, altPoint);
         String tutorialKey = null;
         String requiredKey = null;
         // Wave numbers are 2 + patternIndex, and revision numbers count from 1.
         int revisionNumber = this.GetRevision() + 1;
         switch(2 + this.patternIndex) {
         case 2:
            tutorialKey = "Tutorial_Wave_2_pre";
            break;
         case 3:
            tutorialKey = "Tutorial_Wave_3_pre";
            break;
         case 4:
            switch(revisionNumber) {
            case 1:
               tutorialKey = "Tutorial_Wave_4_pre_W1";
               // The wave 4 tutorial in revision 1 and the wave 6 tutorial in revisions 2 and 3
               // each name the other as requiredKey, so each is shown only while both flags still
               // pass checkUnreadFlag.
               requiredKey = "Tutorial_Wave_6_pre_W2orW3";
               break;
            case 2:
            case 3:
               tutorialKey = "Tutorial_Wave_4_pre_W2orW3";
               break;
            case 4:
            }
            break;
         case 5:
            switch(revisionNumber) {
            case 1:
            default:
               break;
            case 2:
            case 3:
               tutorialKey = "Tutorial_Wave_5_pre_W2orW3";
               break;
            case 4:
            }
            break;
         case 6:
            switch(revisionNumber) {
            case 1:
            default:
               break;
            case 2:
            case 3:
               tutorialKey = "Tutorial_Wave_6_pre_W2orW3";
               requiredKey = "Tutorial_Wave_4_pre_W1";
               break;
            case 4:
            }
            break;
         case 7:
            tutorialKey = "Tutorial_Wave_7_pre";
            break;
         case 8:
            tutorialKey = "Tutorial_Wave_8_pre";
         }

         boolean shown;
         // Shown only when a key was chosen and checkUnreadFlag passes for it and for any required
         // key.
         if(tutorialKey != null && this.tutorialData.checkUnreadFlag(tutorialKey) && (requiredKey == null || this.tutorialData.checkUnreadFlag(requiredKey))) {
            shown = true;
         } else {
            shown = false;
         }

         if(shown) {
            // Showing a tutorial marks it read, pauses the battle and switches to state 5; the
            // return value tells the caller whether that happened.
            FrameManager.addSprite(50, 0, 0, tutorialKey, touchInfo);
            this.tutorialData.setReadFlag(tutorialKey, true);
            this.suspendAutoPlay();
            this.changeState(5);
         }

         return shown;
      }
   }

    /*
     * Holds the battle scene's shared state as public fields and advances it once per frame through
     * key-polling handlers. Each handler changes phase, panelState or the selection fields that the
     * next frame's handler reads. The entities table is the central store: column 1 of each row is a
     * kind code (1, 2, 4, 5, 6, 7 or 8). Rows 128 to 191 take units spawned by spawnWave, and row 192
     * holds the cursor unit. The input handlers return true when their menu or selection should close
     * and false to keep it open, so a caller can loop on them frame by frame.
     */
    /**
     * Battle scene: scene state, input handling and battle entity updates.
     */

    public int subState;
    public boolean subFlag;
    public int[] resultValues;
    public int stepValue;
    public int stepLimit;
    public int markX;
    public int markY;
    public int waitCount;
    public int resultValue;
    public int selectValue;
    public int viewX;
    public int viewY;
    public int targetX;
    public boolean markFlag;
    public int enemyIndex;
    public int enemyTimer;
    public int stageTime;
    public boolean stopFlag;
    public int[] colorValues = new int[3];
    public long[][] timeRecords = new long[8][];
    public int[] paramValues = new int[6];
    public int[] statValues = new int[15];
    public boolean[] openedFlags = new boolean[14];
    public int[][] tableRows;
    public int[][] tableCells;
    public int[] rankValues;
    public boolean pauseFlag;
    public boolean lockFlag;
    public boolean moveFlag;
    public boolean openFlag;
    public boolean clearFlag;
    public int levelValue;
    public boolean readyFlag;












    /**
     * Drives the panel through its three states. Revision 2 can page through several pattern
     * entries before the panel closes, and the exit path depends on enemyCount and blockedFlag.
     */
    public void updateState() {
        switch (panelState) {
            case 0:
                // Input is ignored until the opening transition ends; keys are cleared first so
                // the press that opened the panel is not read again.
                if (isAtTarget()) {
                    clearKeys();
                    panelState = 1;
                    tick = 0;
                }

                break;
            case 1:
                tick++;
                if (isKeyPressed(1048576) || consumeTap()) {
                    clearKeys();
                    // Only revision 2 pages. With patternLengths[patternIndex] equal to 3, the
                    // first two confirms load entries 1 and 2 and return to state 0, and the third
                    // (enemyTimer 3) closes the panel.
                    if (GameConfig.revision == 2) {
                        enemyTimer++;
                    }

                    // Other revisions close on the first confirm.
                    if (GameConfig.revision != 2 || patternEntries[patternIndex].length <= enemyTimer) {
                        // Promoting 1 to 2 routes state 2 to its final branch, which restores
                        // lastIndex, rather than to the flagBits branch that a cancel would take.
                        if (enemyCount == 1) {
                            enemyCount = 2;
                        }

                        panelState = 2;
                        setBox(GameConfig.yCount, 160, GameConfig.zCount, 0, 15);
                    } else if (GameConfig.revision == 2) {
                        enemyIndex = patternEntries[patternIndex][enemyTimer];
                        // The last two setBox arguments are swapped relative to the closing call,
                        // so paging replays the opening transition.
                        setBox(GameConfig.yCount, 160, 0, GameConfig.zCount, 15);
                        panelState = 0;
                    }

                    playSound(13);
                } else if (isKeyPressed(2097152) || isKeyPressed(32768)) {
                    if (enemyCount == 1) {
                        setBox(GameConfig.yCount, 160, GameConfig.zCount, 0, 15);
                        panelState = 2;
                    }
                }

                break;
            case 2:
                // Runs once after the closing transition: sprites are queued, the record is
                // updated with both values converted to 1-based, and the phase is chosen.
                if (isAtTarget()) {
                    panelState = 0;
                    FrameManager.addSprite(12, 0, 0, null, null);
                    if (enemyCount == 0) {
                        FrameManager.addSprite(13, patternIndex, 0, null, null);
                    }

                    FrameManager.addSprite(52, 0, 0, null, null);
                    showMainWaveTips(GetRevision() + 1, patternIndex + 1);
                    FrameManager.addSprite(54, 0, 0, null, null);
                    // Mode 0 without blockedFlag goes to state 8; mode 1 restores the phase saved
                    // in flagBits; otherwise the flag and mode are reset and lastIndex is
                    // restored.
                    if (enemyCount == 0 && !blockedFlag) {
                        changeState(8);
                    } else if (enemyCount == 1) {
                        enemyCount = 0;
                        phase = flagBits;
                    } else {
                        blockedFlag = false;
                        enemyCount = 0;
                        this.setScrollState(0);
                        phase = lastIndex;
                    }

                    refresh();
                }
        }

    }

    // ========== Effect system ==========

    /**
     * effectSlots must have at least this many rows for the loops below.
     */
    static final int MAX_EFFECTS = 18;







    public void clearEffects() {
        for (int i = 0; i < MAX_EFFECTS; i++) {
            fillArray(effectSlots[i], 0, effectSlots[i].length);
        }
    }

    /**
     * Slot layout: [0] active flag, [1] and [2] position, [3] and [4] per-step velocity, [5] age.
     * A slot retires after six steps, so velocity (2, -1) from (10, 10) ends at (22, 4).
     */
    public void advanceEffects() {
        for (int i = 0; i < MAX_EFFECTS; i++) {
            if (effectSlots[i][0] == 1) {
                effectSlots[i][1] += effectSlots[i][3];
                effectSlots[i][2] += effectSlots[i][4];
                effectSlots[i][5]++;
                if (effectSlots[i][5] >= 6) {
                    effectSlots[i][0] = 0;
                }
            }
        }
    }



    // ========== Banner animation ==========


    public void clearBanner() {
        fillArray(banner, 0, banner.length);
    }

    /**
     * Entry 7 is set only by updateBanner when its countdown reaches zero.
     */
    public boolean isBannerShown() {
        return this.banner[7] != 0;
    }

    /**
     * banner[0] selects the motion (1 grow offset, 2 drop and bounce, 3 slide and brake). The
     * shared tail then applies velocity and counts banner[6] down; nothing runs while banner[0] is
     * 0.
     */
    public void updateDisplay() {
        if (this.banner[0] != 0) {
            switch (this.banner[0]) {
                case 1:
                    // Grows by 10 per frame, so it reaches the 100 cap after ten frames from zero.
                    bannerOffset += 10;
                    if (bannerOffset > 100) {
                        bannerOffset = 100;
                    }

                    break;
                case 2:
                    // Velocity grows by one each frame. On reaching 48 the position is clamped and
                    // the velocity is reversed at half size with integer division, so 5 becomes
                    // -2.
                    banner[5]++;
                    banner[2] += banner[5];
                    if (banner[2] >= 48) {
                        banner[2] = 48;
                        banner[5] = -(banner[5] / 2);
                    }

                    break;
                case 3:
                    // Horizontal speed drops by 6 per frame and stops at 0; position 160 also
                    // stops it.
                    banner[4] -= 6;
                    if (banner[4] < 0) {
                        banner[4] = 0;
                    }

                    if (banner[1] >= 160) {
                        banner[1] = 160;
                        banner[4] = 0;
                    }
            }

            banner[1] += banner[4];
            // In mode 2 banner[5] is added here as well as in the case above, so the vertical
            // position moves twice per frame.
            banner[2] += banner[5];
            banner[6]--;
            // Event 10 and the shown flag fire only when the decrement lands exactly on zero.
            if (this.banner[6] == 0) {
                FrameManager.addSprite(10, 0, 0, null, null);
                this.banner[7] = 1;
            }

        }
    }

    // ========== Scroll state ==========

    public void advanceScroll() {
        lastRevision += scrollSpeed;
        scrollSpeed = defaultValues[4];
    }

    public void decayScroll() {
        // Lowers the speed only when one of the two flags is set or no units have been spawned.
        if (flipped || autoTargetFlag || deathTimer == 0) {
            scrollSpeed -= 5;
            if (scrollSpeed < 0) {
                scrollSpeed = 0;
            }
        }
    }

    // ========== Map grid system ==========







    /**
     * Rebuilds the lookup structures: clears the selection, marks every cell of the first 40
     * cellMap rows empty (-1), measures each path segment of the current area and records kind-1
     * entities by grid cell.
     */
    public void clearGrid() {
        attackFlag = false;
        selectedIndex = -1;

        for (int i = 0; i < 40; i++) {
            fillArray(cellMap[i], -1, cellMap[i].length);
        }

        // Length and unit direction (scaled by 256) of each path segment
        int count = getAreaSizes()[areaIndex];
        for (int i = 0; i < count; i++) {
            int dx = 1;
            int dy;
            // If the bounds row is missing, dx keeps 1 or its computed value and dy falls back to
            // 1, so the length below stays positive.
            try {
                dx = bounds[i][2] - bounds[i][0];
                dy = bounds[i][3] - bounds[i][1];
            } catch (Throwable e) {
                e.printStackTrace();
                dy = 1;
            }

            cellSize[i][0] = sqrt(dx * dx + dy * dy);
            // Guards the divisions below against a zero-length segment.
            if (cellSize[i][0] <= 0) {
                cellSize[i][0] = 1;
            }

            // Direction scaled by 256. If a 30 by 40 segment measures 50, the unit vector is (153,
            // 204) after integer truncation.
            cellSize[i][1] = dx * 256 / cellSize[i][0];
            cellSize[i][2] = dy * 256 / cellSize[i][0];
        }

        for (int i = 0; i < 128; i++) {
            if (entities[i][1] == 1) {
                // Cells are 6 units wide, so position (125, 37) maps to column 20, row 6; a later
                // entity in the same cell overwrites an earlier one.
                int col = entities[i][18] / 6;
                int row = entities[i][19] / 6;
                cellMap[row][col] = i;
            }
        }

    }

    /**
     * Only a selected kind-1 entity, or kind 8 outside revision 0, opens the menu.
     * cubeTable[row][col][7] nonzero means a next stage exists. Rows at or beyond dataCount get
     * extra options. choiceIndex starts on the last option, which handleChoiceInput treats as
     * cancel.
     */
    public void openTargetMenu() {
        if (selectedIndex >= 0 && (entities[selectedIndex][1] == 1
                || GameConfig.revision != 0 && entities[selectedIndex][1] == 8)) {
            playSound(15);
            int row = entities[selectedIndex][2];
            int col = entities[selectedIndex][3];
            setScrollState(2);
            if (GameConfig.cubeTable[row][col][7] == 0) {
                if (GameConfig.revision != 0 && row >= GameConfig.dataCount) {
                    choiceCount = 2;
                    choiceIndex = choiceCount - 1;
                } else {
                    choiceCount = 1;
                    choiceIndex = choiceCount - 1;
                }
            } else if (GameConfig.revision != 0 && row >= GameConfig.dataCount) {
                choiceCount = 4;
                choiceIndex = choiceCount - 1;
            } else {
                choiceCount = 2;
                choiceIndex = choiceCount - 1;
            }

            changeState(10);
        }

    }

    /**
     * Returns true to close the choice menu (cancel keys, confirm on the last option, or a
     * successful step) and false to keep it open. Up and down wrap, so with four options, up from
     * 0 gives (4 + 0 - 1) % 4 = 3.
     */
    public boolean handleChoiceInput() {
        boolean result = true;
        if (!isKeyPressed(2097152) && !isKeyPressed(32768)) {
            if (isKeyPressed(65536)) {
                if (choiceCount > 1) {
                    playSound(16);
                    choiceIndex = (choiceCount + choiceIndex - 1) % choiceCount;
                }
            } else if (isKeyPressed(131072)) {
                if (choiceCount > 1) {
                    playSound(16);
                    choiceIndex = (choiceCount + choiceIndex + 1) % choiceCount;
                }
            } else if (isKeyPressed(1048576)) {
                releaseKeys();
                if (GameConfig.revision == 0) {
                    if (choiceIndex == choiceCount - 1) {
                        playSound(14);
                        return result;
                    }

                    // Closes only if the step succeeded; on failure the menu stays open with the
                    // message already shown.
                    return tryStepForward();
                }

                // With four options, index 1 enters the wait state with drawBlink set, index 2
                // without it, index 3 cancels and index 0 steps forward.
                if (choiceCount == 4 && choiceIndex == choiceCount - 3) {
                    playSound(13);
                    drawBlink = true;
                    enterWaitState();
                } else if (choiceCount == 4 && choiceIndex == choiceCount - 2) {
                    playSound(13);
                    drawBlink = false;
                    enterWaitState();
                } else {
                    // A two-option menu on a kind-8 entity turns index 0 into the wait-state
                    // action instead of a step.
                    if (choiceCount != 2 || choiceIndex != choiceCount - 2 || entities[selectedIndex][1] != 8) {
                        if (choiceIndex == choiceCount - 1) {
                            playSound(14);
                            return result;
                        }

                        return tryStepForward();
                    }

                    playSound(13);
                    drawBlink = false;
                    enterWaitState();
                }
            }

            // Also reached after entering the wait state, so the handler reports the menu as still
            // open.
            result = false;
        }

        return result;
    }

    /**
     * Advances the selected entity one column along its cubeTable row when a next stage exists and
     * costs no more than costLimit. With costLimit 120 and a cost of 100 it advances and adds -100
     * through addScore. Returns true only on success; a missing next stage fails silently, and an
     * unaffordable one shows message 21.
     */
    public boolean tryStepForward() {
        boolean result = true;
        if (selectedIndex >= 0) {
            int[] entity = entities[selectedIndex];
            if (entity[1] == 1 || GameConfig.revision != 0 && entity[1] == 8) {
                int row = entity[2];
                int col = entity[3];
                if (GameConfig.cubeTable[row][col][7] != 0) {
                    col++;
                    int[] next = GameConfig.cubeTable[row][col];
                    if (costLimit >= next[0]) {
                        decayScroll();
                        if (entity[1] == 8) {
                            showMessage(MessageDictionary.getMessage(59));
                        } else {
                            showMessage(MessageDictionary.getMessageWithJob(9, new IdValue(row)));
                        }

                        // The stage index is advanced before applySpecialFlag and applyResult, so
                        // both see the new stage.
                        entity[3]++;
                        if (GameConfig.revision != 0) {
                            drawEffects(entity[1] == 8 && row == GameConfig.flashCursorPos);
                        }

                        applyResult(entity);
                        addScore(-next[0]);
                        playSound(13);
                        return result;
                    }

                    showMessage(MessageDictionary.getMessage(21));
                    playSound(17);
                }
            }
        }

        return false;
    }


    // ========== Cooldown state ==========


    /**
     * Gates the help pages opened from handleMoveInput.
     */
    public boolean isCooldownReady() {
        return statBonus[0] == 0;
    }

    public void refreshEntities() {
        for (int i = 0; i < 321; i++) {
            applyResult(entities[i]);
        }

    }

    public void resetCooldowns() {
        fillArray(statBonus, 0, statBonus.length);
        boardDirty = false;
    }

    /**
     * A nonzero statBonus[5] sets each kind-2 entity's column 10 to that percentage of its
     * laneTable base, so base 40 at 50 gives 20; zero leaves values unchanged.
     */
    public void applyCooldownScale() {
        if (statBonus[5] != 0) {
            for (int i = 0; i < 321; i++) {
                if (entities[i][1] == 2) {
                    entities[i][10] = GameConfig.laneTable[entities[i][2]][2] * statBonus[5] / 100;
                }
            }

        }
    }

    /**
     * boardDirty clears one tick after the counter reaches zero, so a start of 2 clears on the
     * third tick. Kind-2 entities stay frozen in updateEntities until then.
     */
    public void tickCooldownTimer() {
        if (boardDirty) {
            statBonus[6] -= 1;
            if (statBonus[6] < 0) {
                statBonus[6] = 0;
                boardDirty = false;
            }
        }

    }

    public void clearMarkers() {
        fillArray(itemXs, 0, itemXs.length);
    }

    public void runPhaseUpdate() {
        updatePhase();
    }

    // ========== Unit highlighting ==========

    public void clearHighlights() {
        for (int i = 0; i < 321; i++) {
            if (entities[i][1] == 1) {
                entities[i][29] = 0;
                entities[i][30] = 0;
                entities[i][31] = 0;
            }
        }

    }

    /**
     * Phase 23 with actionPhase restarted at 0; tickElapsed then advances actionPhase.
     */
    public void enterWaitState() {
        phase = 23;
        actionPhase = 0;
    }

    /**
     * Returns true on confirm, key 32768 or tap (with a sound) and on key 2097152 (silently);
     * false otherwise.
     */
    public boolean handleMenuInput() {
        boolean result = true;
        if (!isKeyPressed(1048576) && !isKeyPressed(32768)) {
            if (consumeTap()) {
                clearKeys();
                playSound(14);
            } else if (!isKeyPressed(2097152)) {
                result = false;
            }
        } else {
            playSound(14);
        }

        return result;
    }

    public void tickElapsed() {
        if (confirmed2 || animDone) {
            actionPhase += 1;
        }
    }

    /**
     * Places the cursor at grid cell (20, 20), selects that cell and resets entity 192 as kind 7,
     * with its column 20 holding the cursor row.
     */
    public void initCursor() {
        elapsedTicks = -1;
        cursorX = 325;
        cursorY = 273;
        cursorCol = 20;
        cursorRow = 20;
        cameraCol = 20;
        cameraRow = 20;
        targetIndex = -1;
        this.setScrollState(1);
        selectCellAt(cursorCol, cursorRow);
        resetUnit(192, 7, 0, 0);
        entities[192][20] = cursorRow;
    }

    /**
     * Placement first runs placeCell as a trial (false) and spends only if it succeeds, then
     * places for real. A trial result of -1 fails silently and -2 or lower shows message 29. With
     * attackFlag set the choice is always cleared afterwards; without it the choice is kept and
     * message 18 shown.
     */
    public void commitPlacement() {
        if (isKeyPressed(1048576) || takePendingFlag()) {
            if (targetIndex >= 0) {
                if (attackFlag) {
                    int placed = placeCell(cursorCol, cursorRow, false);
                    if (placed >= 0) {
                        if (trySpend(targetIndex, 0, 0)) {
                            if (placeCell(cursorCol, cursorRow, true) >= 0) {
                                decayScroll();
                                selectCellAt(cursorCol, cursorRow);
                                showMessage(MessageDictionary.getMessageWithJob(17, new IdValue(targetIndex)));
                                playSound(13);
                            }
                        } else {
                            showMessage(MessageDictionary.getMessage(18));
                            playSound(17);
                        }
                    } else if (-2 >= placed) {
                        showMessage(MessageDictionary.getMessage(29));
                        playSound(17);
                    }

                    targetIndex = -1;
                    refresh();
                } else {
                    showMessage(MessageDictionary.getMessage(18));
                    playSound(17);
                }
            } else if (selectedIndex >= 0) {
                openTargetMenu();
            }
        }

    }

    public void resetEntities() {
        for (int i = 0; i < 321; i++) {
            fillArray(entities[i], 0, entities[i].length);
        }

        clearEffects();
    }

    /**
     * Clears the spawned rows 128 to 191 and rows 193 to 320, leaving rows 0 to 127 and the cursor
     * row 192 intact.
     */
    public void clearEntityRanges() {
        int i;
        for (i = 128; i < 192; ++i) {
            fillArray(entities[i], 0, entities[i].length);
        }

        for (i = 193; i < 321; ++i) {
            fillArray(entities[i], 0, entities[i].length);
        }

        for (i = 193; i < 321; ++i) {
            fillArray(entities[i], 0, entities[i].length);
        }

    }

    public boolean hasFreeSelection() {
        return targetIndex < 0 && flipped;
    }

    /**
     * Dispatches on each entity's kind. Kind 2 moves only when no choice is pending, flipped is
     * set and the board is not dirty; kinds 4 to 6 pause while a choice is pending. The cooldown
     * timer and effects advance once per call, after all entities.
     */
    public void updateEntities() {
        for (int i = 0; i < 321; i++) {
            switch (entities[i][1]) {
                case 1:
                    updateEnemyAttack(entities[i], i);
                    break;
                case 2:
                    if (hasFreeSelection() && !boardDirty) {
                        updateEnemy(entities[i]);
                    }
                    break;
                case 4:
                case 5:
                    if (targetIndex < 0) {
                        updateBullet(entities[i], i);
                    }
                    break;
                case 6:
                    if (targetIndex < 0) {
                        updateEntry(entities[i]);
                    }
            }
        }

        tickCooldownTimer();
        advanceEffects();
    }

    /**
     * Reads the current pattern's routeTable row as (unit, count, route) triplets in revision 2
     * and as pairs otherwise, with route -1. It stops at a -1 unit or past rangeCount. Units go
     * into free rows 128 to 191; when none are free, a unit is skipped without stopping the loop.
     */
    public void spawnWave() {
        int index = 0;
        int delay = 0;
        deathTimer = 0;

        fillArray(markers, 0, markers.length);

        while (true) {
            int unitId;
            int count;
            int route;
            if (GameConfig.revision == 2) {
                if (GameConfig.rangeCount <= index * 3 || GameConfig.routeTable[patternIndex][index * 3] == -1) {
                    return;
                }

                unitId = GameConfig.routeTable[patternIndex][index * 3 + 0];
                count = GameConfig.routeTable[patternIndex][index * 3 + 1];
                route = GameConfig.routeTable[patternIndex][index * 3 + 2];
            } else {
                if (GameConfig.rangeCount <= index * 2 || GameConfig.routeTable[patternIndex][index * 2] == -1) {
                    return;
                }

                unitId = GameConfig.routeTable[patternIndex][index * 2 + 0];
                count = GameConfig.routeTable[patternIndex][index * 2 + 1];
                route = -1;
            }

            for (int i = 0; i < count; i++) {
                int slot = findFreeSlot(128, 192);
                if (slot >= 0) {
                    int path = pickWeighted(-1, route);
                    int x = bounds[path][0];
                    int y = bounds[path][1];
                    // Start points below 240 are moved to 300.
                    if (y > 240) {
                        y = 300;
                    }

                    resetUnit(slot, 2, x, y);
                    entities[slot][2] = unitId;
                    entities[slot][6] = path;
                    // Gives units of one group the offsets 0, 3, 1, 4, 2 and then repeats.
                    entities[slot][8] = i * 3 % 5;
                    // Base speed scaled as a percentage, so a base of 20 with speedTable 150 gives
                    // 30.
                    entities[slot][9] = GameConfig.laneTable[unitId][1] * GameConfig.speedTable[cursorTarget] / 100;
                    entities[slot][10] = GameConfig.laneTable[unitId][2];
                    if (unitId >= 29) {
                        setTrail(slot, x, y);
                    } else {
                        clearSlot(slot);
                    }

                    // The first unit spawned gets delay 0; each later unit adds its type's
                    // laneTable entry 8. A value of 10 gives delays 0, 10, 20 and so on across the
                    // whole wave.
                    if (deathTimer > 0) {
                        delay += GameConfig.laneTable[unitId][8];
                    }

                    entities[slot][11] = delay;
                    int direction = getDirection(bounds[path][0], bounds[path][1], bounds[path][2], bounds[path][3]);
                    if (direction >= 0) {
                        // A negative direction leaves the slot's previous value from resetUnit in
                        // place.
                        entities[slot][12] = direction;
                    }

                    entities[slot][13] = pickWeighted(path, -1);
                    deathTimer++;
                }
            }

            index++;
        }

    }


    // ========== Battle system ==========

    public void updateTransition() {
        currentStep = approachValue(currentStep, lastScrollX, lastScrollY);
        // Cached copy; isAtTarget recomputes it directly, so it does not depend on this having run
        // first.
        atTarget = currentStep == lastScrollX;
    }

    public boolean isAtTarget() {
        return this.currentStep == this.lastScrollX;
    }

    /**
     * With flipped or autoTargetFlag, menuState[1] is set and the menu has 5 items instead of 6;
     * the sprite receives the last item index.
     */
    public void enterSetup() {
        hasMenu = false;
        fillArray(menuState, 0, menuState.length);

        if (flipped || autoTargetFlag) {
            menuState[1] = 1;
            itemCount = 5;
        } else {
            itemCount = 6;
        }

        menuIndex = 0;
        this.setScrollState(2);
        changeState(15);
        suspendAutoPlay();
        FrameManager.addSprite(21, itemCount - 1, 0, null, null);
    }

    /**
     * Menu items 0 to 4 and the direct keys 16 to 256 trigger the same actions, except that key 32
     * enters state 25 where item 1 uses changeState(20). Before a battle or system effect, phase
     * is saved in flagBits for updateState. Returns true for cancel, any action, key 512 and an
     * index above 4.
     */
    public boolean handleMainMenu() {
        boolean result = true;

        if (!isKeyPressed(2097152) && !isKeyPressed(32768)) {
            if (isKeyPressed(1048576)) {
                releaseKeys();
                playSound(13);
                if (menuIndex == 0) {
                    flagBits = phase;
                    prepareBattle(1, patternIndex);
                } else if (menuIndex == 1) {
                    if (flags[2] == 1) {
                        enterState(21);
                    } else {
                        changeState(20);
                    }
                } else if (menuIndex == 2) {
                    enterState(16);
                } else if (menuIndex == 3) {
                    enterState(22);
                } else {
                    if (menuIndex != 4) {
                        return result;
                    }

                    flagBits = phase;
                    playSound(13);
                }
            } else if (isKeyRepeated(65536)) {
                playSound(16);
                advanceCursor(-1);
            } else if (isKeyRepeated(131072)) {
                playSound(16);
                advanceCursor(1);
            } else if (isKeyPressed(16)) {
                releaseKeys();
                clearKeys();
                playSound(13);
                flagBits = phase;
                prepareBattle(1, patternIndex);
            } else if (isKeyPressed(32)) {
                releaseKeys();
                clearKeys();
                playSound(13);
                if (flags[2] == 1) {
                    enterState(21);
                } else {
                    enterState(25);
                }
            } else if (isKeyPressed(64)) {
                releaseKeys();
                clearKeys();
                playSound(13);
                enterState(16);
            } else if (isKeyPressed(128)) {
                releaseKeys();
                clearKeys();
                playSound(13);
                enterState(22);
            } else if (isKeyPressed(256)) {
                releaseKeys();
                clearKeys();
                playSound(13);
                flagBits = phase;
                playSound(13);
            } else if (isKeyPressed(512)) {
                releaseKeys();
                clearKeys();
                playSound(13);
                return result;
            }

            result = false;
        }

        return result;
    }

    public void enterConfirm() {
        playSound(15);
        this.setScrollState(1);
        changeState(11);
        clearKeys();
    }

    /**
     * Clears column 26 on every entity, then gives each preset target that is not -1 a value of
     * 100.
     */
    public void resetTargets() {
        for (int i = 0; i < 321; ++i) {
            entities[i][26] = 0;
        }

        if (GameConfig.spawnTable[0][0] != -1) {
            setSlotValue(this, 1, GameConfig.spawnTable[0][0], 100);
        }

        if (GameConfig.spawnTable[1][0] != -1) {
            setSlotValue(this, 1, GameConfig.spawnTable[1][0], 100);
        }
    }

    /**
     * Left opens the confirm step only in gameMode 1 and right only in gameMode 0. Confirm needs
     * difficulty 2 and funds strictly above the unit cost, otherwise message 31 or 28 is shown.
     * Returns true only on cancel.
     */
    public boolean handleSelectInput() {
        boolean result = true;
        if (!isKeyRepeated(65536) && !isTouchLeft() || gameMode != 1) {
            if (!isKeyRepeated(131072) && !isTouchRight() || gameMode != 0) {
                if (isKeyPressed(2097152) || isKeyPressed(32768)) {
                    targetIndex = -1;
                    resetTargets();
                    this.setScrollState(0);
                    autoMode = false;
                    FrameManager.addSprite(25, 0, 0, null, null);
                    return result;
                }

                if (isKeyPressed(1048576) || consumeTap()) {
                    clearKeys();
                    releaseKeys();
                    if (difficulty != 2) {
                        showMessage(MessageDictionary.getMessage(31));
                        playSound(17);
                    } else if (funds > getUnitCost(gameMode)) {
                        resetTargets();
                        enterState(18);
                        playSound(13);
                        autoMode = false;
                        FrameManager.addSprite(25, 0, 0, null, null);
                    } else {
                        showMessage(MessageDictionary.getMessage(28));
                        playSound(17);
                    }
                }
            } else {
                enterConfirm();
            }
        } else {
            enterConfirm();
        }

        return false;
    }

    /**
     * Keys 262144 and 524288 move by one; left and right jump a whole row outside revision 0,
     * otherwise they open help page 0 or 1 when the cooldown is ready. Returns true when the
     * selection ends, either cancelled or confirmed with targetIndex set.
     */
    public boolean handleMoveInput() {
        boolean result = false;
        int step;
        if (isKeyRepeated(262144)) {
            step = -1;
        } else if (isKeyRepeated(524288)) {
            step = 1;
        } else if (!isKeyRepeated(65536) && !isTouchLeft()) {
            if (!isKeyRepeated(131072) && !isTouchRight()) {
                if (isKeyPressed(2097152) || isKeyPressed(32768)) {
                    if (GameConfig.revision != 0) {
                        cursorPos = 0;
                    }

                    targetIndex = -1;
                    resetTargets();
                    this.setScrollState(0);
                    autoMode = false;
                    FrameManager.addSprite(25, 0, 0, null, null);
                    return true;
                }

                if (isKeyPressed(1048576)) {
                    releaseKeys();
                    // A failed spend clears the choice and queues pending action 0, and the
                    // selection stays open.
                    if (!trySpend(cursorPos, 0, 3)) {
                        targetIndex = -1;
                        playSound(17);
                        showMessage(MessageDictionary.getMessage(21));
                        setPendingAction(0);
                        return result;
                    }

                    targetIndex = cursorPos;
                    resetTargets();
                    this.setScrollState(0);
                    drawPlayer();
                    playSound(13);
                    autoMode = false;
                    FrameManager.addSprite(25, 0, 0, null, null);
                    return true;
                }

                step = 0;
            } else if (GameConfig.revision != 0 && cursorPos < GameConfig.rowLength) {
                step = GameConfig.rowLength;
            } else if (isValid(1) && isCooldownReady()) {
                playSound(15);
                setHelpPage(1);
                step = 0;
            } else {
                step = 0;
            }
        } else if (GameConfig.revision != 0 && cursorPos >= GameConfig.rowLength) {
            step = -GameConfig.rowLength;
        } else if (isValid(0) && isCooldownReady()) {
            playSound(15);
            setHelpPage(0);
            step = 0;
        } else {
            step = 0;
        }

        if (step != 0) {
            playSound(16);
            if (GameConfig.revision != 0) {
                int row;
                if (cursorPos >= GameConfig.rowLength) {
                    row = 1;
                } else {
                    row = 0;
                }

                if (absolute(step) == 1) {
                    // wrap around within the current row
                    int rowStart = GameConfig.rowLength * row;
                    // With rowLength 5, position 9 plus one gives (9 - 5 + 1 + 5) % 5 + 5 = 5,
                    // wrapping to the start of row 1.
                    cursorPos = (cursorPos - row * GameConfig.rowLength + step + GameConfig.rowLength)
                            % GameConfig.rowLength + rowStart;
                } else {
                    // Row jumps wrap over dataCount plus extraCount entries; with a total of 10,
                    // position 2 plus 5 gives 7.
                    cursorPos = (cursorPos + step + GameConfig.dataCount + GameConfig.extraCount)
                            % (GameConfig.dataCount + GameConfig.extraCount);
                }
            } else {
                // Adding dataCount before the modulo keeps a step of -1 from position 0
                // non-negative.
                cursorPos = (cursorPos + step + GameConfig.dataCount) % GameConfig.dataCount;
            }
        }

        return result;
    }

    public void markClosing() {
        autoMode = true;
    }

    public void onIdle() {

    }



    public boolean confirmed2;

    /*
     * Runs the battle: it spawns placed units and shots, resolves hits and awards gold, and paints the
     * status panel and range circle. All state lives in public fields and int tables. `entities` holds
     * one row per slot, `flags` holds blocks of 128 values per unit, and `effectPool` and
     * `bulletTable2` hold effect rows. Spawning takes a free slot, clears its row with resetUnit, then
     * fills in the position, target and timing columns. attackUnit lowers an enemy's HP; on a kill it
     * may call checkStageClear, which moves `phase` from PHASE_WAVE to PHASE_READY or PHASE_ENDING.
     * Many branches depend on whether GameConfig.revision is zero.
     */
    // Battle scene: wave and unit updates, placement and damage rules, and battle panel drawing.


    /**
     * Column indices into an `entities` row. attackUnit subtracts damage from column 9 and the
     * flat reduction from column 10, and never lets column 10 drop below 12.
     */
    public static final int LANE_HP_CUR = 9;
    public static final int LANE_HP_MAX = 10;
    public static final int LANE_REF_A = 11;
    /**
     * attackUnit sets this column to 2 whenever a hit deals a positive total.
     */
    public static final int LANE_ANIM = 26;
    /**
     * When revision is nonzero, spawnUnit copies this column from the owner's row into the new
     * shot.
     */
    public static final int LANE_FLIP = 29;

    /**
     * drawStatusPanel adds an extra reward row when funds equals this value.
     */
    public static final int FUNDS_TARGET = 20;
    /**
     * placeCell multiplies grid cells by this to get world coordinates, so cell (3, 5) lands at
     * (18, 30).
     */
    public static final int GRID_BLOCK_SIZE = 6;
    /**
     * Converts world units to screen units, with truncation at each cast: 30 becomes 39 and 60
     * becomes 79.
     */
    public static final float COORD_SCALE = 1.333F;

    /**
     * Width and height of one animation frame, so frame n starts n * 20 pixels to the right in the
     * sheet.
     */
    public static final int FRAME_SIZE = 20;

    /**
     * Source rectangle (x, y, w, h) that drawStatusPanel copies into pointBuffer before drawing
     * the panel image.
     */
    private static final int[] PANEL_SRC = {0, 272, 133, 59};

    public static final int ITEM_BONUS_ATK = 2;

    /**
     * checkStageClear only acts while phase equals PHASE_WAVE, and it leaves that phase for either
     * READY or ENDING.
     */
    public static final int PHASE_WAVE = 9;
    public static final int PHASE_READY = 12;
    public static final int PHASE_ENDING = 13;









    public int lastActiveRow;
    public int scrollY;


    public int[] cooldowns2 = new int[15];

    public int[] rotateTable;

    /**
     * The funds check comes first, so an exhausted wave goes to PHASE_READY even when deathTimer
     * is also zero. Returns true only when a transition happened; attackUnit calls this right
     * after lowering deathTimer.
     */
    public boolean checkStageClear() {
        boolean updated = false;
        if (phase == PHASE_WAVE) {
            if (funds <= 0) {
                resetCooldowns();
                // Funds may have gone negative, so they are clamped before the ready screen shows
                // them.
                funds = 0;
                setBulletParams(160, -30, 0, 0, 0x28, 2);
                changeState(PHASE_READY);
                clearPending();
                FrameManager.addSprite(0x33, 0, 0, null, null);
                // Both numbers are shown 1-based, so revision 0 and pattern 4 display as 1 and 5.
                showWaveTips(GetRevision() + 1, patternIndex + 1);
                FrameManager.addSprite(0x36, 0, 0, null, null);
                updated = true;
            } else if (deathTimer <= 0) {
                deathTimer = 0;
                resetCooldowns();
                changeState(PHASE_ENDING);
                updated = true;
            }
        }
        return updated;
    }

    public void updateUnits() {
        for (int i = 0; i < 128; i++) {
            int status = flags[i + 168];
            // Revision 0 accepts only status 1. Later revisions also accept 8, the type placeCell
            // gives when cursorPos is at or above GameConfig.dataCount.
            boolean alive = GameConfig.revision == 0 ? status == 1 : status == 1 || status == 8;
            if (alive) {
                placeUnit(i, flags[i + 40], flags[i + 168], flags[i + 296],
                        flags[i + 424], flags[i + 552], flags[i + 680]);
                // The entries at offsets 424 and 552 are the coordinates also passed to
                // spawnEnemy.
                selectCellAt(flags[i + 424], flags[i + 552]);
            }
        }
        logEnabled = 1;
        if (GameConfig.revision != 0) {
            drawEffects(true);
        }
    }

    public void updateEffects2() {
        for (int i = 0; i < GameConfig.costCount; i++) {
            setSlotValue(this, 1, i, 0x64);
        }
    }

    public void readScrollInput() {
        scrollDx = 0;
        scrollDy = 0;
        // Left has priority over right and up over down when both are held. Both deltas are
        // cleared first, so no input means no scroll.
        if (isKeyPressed(0x40000)) {
            scrollDx = -1;
        } else if (isKeyPressed(0x80000)) {
            scrollDx = 1;
        }
        if (isKeyPressed(0x10000)) {
            scrollDy = -1;
        } else if (isKeyPressed(0x20000)) {
            scrollDy = 1;
        }
    }

    public int imageWidthAt(int sheetId, int imageId) {
        int width = 0;
        ImageHolder img = getSprite(sheetId, imageId);
        // Only kind 1 holders have a width here; any other kind logs and returns 0.
        if (1 == img.kind) {
            width = getImageWidth(img.imageId);
        } else {
            AppLog.log("appli error Brew getImageWidth");
        }
        return width;
    }

    public int spawnUnit(int startX, int startY, int targetSlot, int unitType, int level, int ownerSlot) {
        // Returns -1 when no slot in the 193..321 search is free; otherwise the returned slot has
        // been fully initialised.
        int slot = findFreeSlot(193, 321);
        if (slot >= 0) {
            int typeFlags = GameConfig.cubeTable[unitType][level][5];
            // Bit 0 of the unit's flags picks row type 5 instead of 4; both branches store the
            // owner slot in column 25.
            if ((typeFlags & 1) == 0) {
                resetUnit(slot, 4, startX, startY);
                entities[slot][25] = ownerSlot;
                if (GameConfig.revision != 0) {
                    entities[slot][LANE_FLIP] = entities[ownerSlot][LANE_FLIP];
                }
            } else {
                resetUnit(slot, 5, startX, startY);
                entities[slot][25] = ownerSlot;
                if (GameConfig.revision != 0) {
                    entities[slot][LANE_FLIP] = entities[ownerSlot][LANE_FLIP];
                }
            }
            int targetX = entities[targetSlot][18];
            int targetY = entities[targetSlot][19];
            // For a target below 128 whose enemy type has flag bit 0 set, aim at its columns 13
            // and 14 instead of 18 and 19.
            if (targetSlot < 128) {
                int enemyType = entities[targetSlot][2];
                int enemyFlags = GameConfig.cubeTable[enemyType][0][5];
                if ((enemyFlags & 1) != 0) {
                    targetX = entities[targetSlot][13];
                    targetY = entities[targetSlot][14];
                }
            }
            int velocityX = targetX - startX;
            int velocityY = targetY - startY;
            int[] targetEntity = entities[targetSlot];
            // Manhattan distance. For example, distance 100 with posLvl 4 gives 100 * 2432 / 16384
            // = 14 steps.
            int distance = absolute(velocityX) + absolute(velocityY);
            int posLvl = GameConfig.cubeTable[unitType][level][9];
            // steps the target moves while the shot is on its way
            distance = distance * 16 * 152 / (posLvl * 0x1000);
            int targetLevel = targetEntity[6];
            // Targets at 128 and above move along a path, so the shot aims where the target will
            // be. Progress is clamped to the path length and then mapped linearly between the
            // bounds corners. With corners (0,0) and (100,50), length 200 and progress 50, the aim
            // point is (25, 12).
            if (targetSlot >= 128) {
                int progress = (targetEntity[7] + targetEntity[10] * distance) * 256 / 0x1800;
                if (cellSize[targetLevel][0] <= progress) {
                    progress = cellSize[targetLevel][0];
                }
                targetX = bounds[targetLevel][2] - bounds[targetLevel][0];
                targetX = targetX * progress / cellSize[targetLevel][0] + bounds[targetLevel][0];
                targetY = bounds[targetLevel][3] - bounds[targetLevel][1];
                targetY = targetY * progress / cellSize[targetLevel][0] + bounds[targetLevel][1];
                velocityX = targetX - startX;
                velocityY = targetY - startY;
            }
            entities[slot][2] = unitType;
            entities[slot][3] = level;
            // Euclidean length converted to ticks by dividing by speed. Length 243 gives 243 *
            // 4096 / 2432 = 409, and posLvl 4 then gives 102 ticks. Duration is never below 1.
            int travelTime = sqrt(velocityX * velocityX + velocityY * velocityY);
            int speed = travelTime * 0x1000 / (16 * 152);
            if (posLvl <= 0) {
                posLvl = 1;
            }
            int duration = speed / posLvl;
            if (duration <= 0) {
                duration = 1;
            }
            // Columns 6 to 9 hold start and aim, 10 the target slot, 11 the tick count, and 12 and
            // 13 the current position, which starts at the origin.
            entities[slot][6] = startX;
            entities[slot][7] = startY;
            entities[slot][8] = targetX;
            entities[slot][9] = targetY;
            entities[slot][10] = targetSlot;
            entities[slot][11] = duration;
            entities[slot][12] = startX;
            entities[slot][13] = startY;
        } else {
            slot = -1;
        }
        return slot;
    }

    public int placeCell(int cellX, int cellY, boolean apply) {
        int slot = -1;
        // Only a 40 x 40 grid is accepted; outside it the result is -1.
        if (cellX >= 0 && cellY >= 0 && cellX < 40 && cellY < 40) {
            slot = findFreeSlot(0, 128);
            // With apply false, this only reports the slot that would be used, without writing to
            // it.
            if (apply && slot >= 0) {
                int x = cellX * GRID_BLOCK_SIZE;
                int y = cellY * GRID_BLOCK_SIZE;
                int type;
                if (GameConfig.revision != 0) {
                    type = cursorPos >= GameConfig.dataCount ? 8 : 1;
                    resetUnit(slot, type, x, y);
                } else {
                    resetUnit(slot, 1, x, y);
                    // Type 0 here only keeps the flash check below false; the row itself is type
                    // 1.
                    type = 0;
                }
                entities[slot][2] = cursorPos;
                entities[slot][20] = y;
                entities[slot][13] = x;
                entities[slot][14] = y;
                // Recording the slot in cellMap links the grid cell to its unit row.
                cellMap[cellY][cellX] = slot;
                Position pos = new Position();
                pos.x = x;
                pos.y = y;
                pos.z = cursorPos;
                if (GameConfig.revision != 0) {
                    // The flash shows only for a type 8 unit whose cursor equals
                    // GameConfig.flashCursorPos.
                    boolean flash = type == 8 && cursorPos == GameConfig.flashCursorPos;
                    drawEffects(flash);
                }
                applyResult(entities[slot]);
            }
        }
        return slot;
    }

    public int drawMessage(Graphics graphics, String text, int x, int y, int style) {
        // Forwards to drawWrappedText with fixed arguments 320, 0 and 30 and the graphics' current
        // colour.
        return drawWrappedText(graphics, text, x, y, 320, 0, 30, style, graphics.getTextSize());
    }

    public void shakeScreen(int event) {
        // Vibrates with the event code only when SaveData reports sound on; otherwise the call
        // does nothing.
        if (SaveData.isSoundOn()) {
            Vibration.startVibration(event);
        }
    }

    public void resetUnit(int index, int type, int targetX, int targetY) {
        // Clears the whole row so no column survives from the slot's previous occupant. Column 20
        // starts equal to targetY, and callers overwrite other columns afterwards.
        fillArray(entities[index], 0, entities[index].length);
        entities[index][0] = index;
        entities[index][1] = type;
        entities[index][18] = targetX;
        entities[index][19] = targetY;
        entities[index][20] = targetY;
    }

    public void addEffect(int scale, int size, int dx, int dy, int x, int y, int type) {
        int scaledX = (int) (scale * COORD_SCALE);
        int scaledY = (int) (size * COORD_SCALE);
        // Uses the first row whose column 0 is zero. When every row is busy, the effect is
        // silently dropped.
        for (int i = 0; i < GameConfig.stepCount; i++) {
            if (effectPool[i][0] == 0) {
                fillArray(effectPool[i], 0, effectPool[i].length);
                effectPool[i][0] = 1;
                effectPool[i][1] = scaledX;
                effectPool[i][2] = scaledY;
                effectPool[i][3] = dx;
                effectPool[i][4] = dy;
                effectPool[i][5] = x;
                effectPool[i][6] = y;
                effectPool[i][7] = 0x50;
                effectPool[i][8] = 0;
                // The column at GameConfig.timeCount starts at 0 for type 1 and at 100 for every
                // other type.
                effectPool[i][GameConfig.timeCount] = type == 1 ? 0 : 100;
                break;
            }
        }
    }

    public void addParticle(int spawn, int x, int y, int dx, int dy, int life, int alpha, int spin) {
        for (int i = 0; i < GameConfig.widthCount; i++) {
            // The first free row is taken. A spawn value of 0 leaves the row looking free to the
            // next call.
            if (bulletTable2[i][0] == 0) {
                bulletTable2[i][0] = spawn;
                bulletTable2[i][1] = x;
                bulletTable2[i][2] = y;
                bulletTable2[i][3] = dx;
                bulletTable2[i][4] = dy;
                bulletTable2[i][5] = life;
                bulletTable2[i][6] = alpha;
                bulletTable2[i][7] = 0;
                break;
            }
        }
    }

    public void attackUnit(int targetSlot, int defenderX, int defenderY, int attack, int attackRatio,
            int attackFlat, int spawn, int ref, int delay) {
        // Only rows of type 2 take damage; any other type ignores the hit entirely.
        if (entities[targetSlot][1] == 2) {
            int type = entities[targetSlot][2];
            int[] enemyData = GameConfig.laneTable[type];
            int bonus = statBonus[7];
            int dmg = 0;
            int shield;
            int result;
            // Damage is scaled by the part of the shield that is left. Example: shield 30, bonus
            // 10, attack 50 gives (100 - 20) * 50 / 100 = 40. Without a bonus, a shield of 100 or
            // more also shows a one-time immunity message.
            if (bonus != 0) {
                shield = enemyData[4] - bonus;
                if (shield < 0) {
                    shield = 0;
                }
                dmg = (100 - shield) * attack / 100;
            } else if (attack > 0) {
                shield = 100 - enemyData[4];
                result = shield * attack / 100;
                dmg = result;
                if (100 <= enemyData[4] && (itemXs[type] & 0x4) == 0) {
                    itemXs[type] |= 0x4;
                    if (patternIndex == 29) {
                        showMessage(MessageDictionary.getMessageWithMonsters(0xf, new IntValue(type), 1));
                    } else {
                        showMessage(MessageDictionary.getMessageWithMonsters(0xd, new IntValue(type), 2));
                    }
                }
            }
            // The ratio part works the same way with shield column 5 and bit ITEM_BONUS_ATK.
            if (bonus != 0) {
                shield = enemyData[5] - bonus;
                if (shield < 0) {
                    shield = 0;
                }
                shield = 100 - shield;
                result = shield * attackRatio / 100;
            } else if (attackRatio > 0) {
                shield = 100 - enemyData[5];
                result = shield * attackRatio / 100;
                if (100 <= enemyData[5] && (itemXs[type] & ITEM_BONUS_ATK) == 0) {
                    itemXs[type] |= ITEM_BONUS_ATK;
                    if (patternIndex == 29) {
                        showMessage(MessageDictionary.getMessageWithMonsters(0x10, new IntValue(type), 1));
                    } else {
                        showMessage(MessageDictionary.getMessageWithMonsters(0xe, new IntValue(type), 2));
                    }
                }
            } else {
                result = 0;
            }
            entities[targetSlot][LANE_HP_CUR] -= dmg + result + spawn;
            // The hit animation is set only when the summed damage is positive.
            if (dmg + result + spawn > 0) {
                entities[targetSlot][LANE_ANIM] = 2;
            }
            // The flat reduction uses shield column 3 minus the bonus, bounded to 0..100 by limit.
            // Shield 40 with attackFlat 20 takes 12 from column 10.
            shield = statBonus[7];
            result = enemyData[3] - shield;
            int low = 0;
            int high = 0x64;
            shield = limit(result, low, high);
            shield = 100 - shield;
            result = shield * attackFlat / 100;
            if (result > 0) {
                entities[targetSlot][LANE_HP_MAX] -= result;
                if (entities[targetSlot][LANE_HP_MAX] <= 12) {
                    entities[targetSlot][LANE_HP_MAX] = 12;
                }
            }

            if (entities[targetSlot][LANE_HP_CUR] <= 0) {
                // Pattern 29 records the kill in bulletPoolIds, indexed from type 0x1d, instead of
                // counting it in `kills`.
                if (patternIndex == 29) {
                    bulletPoolIds[entities[targetSlot][2] - 0x1d] = 1;
                } else {
                    kills[type]++;
                }
                int killGold = enemyData[6];
                result = 100;
                if (killGold * 100 > 0) {
                    // A boss hit uses the combo rate as a percentage, resets the combo, fires
                    // three shots and plays sound 22. A normal kill fires one shot at rate 100.
                    if (tryFireAt(defenderX, defenderY, type)) {
                        result = GameConfig.comboBonusRates[comboCount];
                        comboCount = 0;
                        spawnShot(defenderX - 10, defenderY - 16, 3, delay);
                        spawnShot(defenderX, defenderY - 16, 3, delay);
                        spawnShot(defenderX + 10, defenderY - 16, 3, delay);
                        playSound(22);
                    } else {
                        spawnShot(defenderX, defenderY - 16, 3, delay);
                    }
                }
                int result2 = result;
                // The remainder rounds up at half. Gold 7 at rate 150 gives 7 * 150 / 100 = 10
                // plus (1050 % 100) * 2 / 100 = 1, so 11 in total.
                killGold = killGold * result2 / 100;
                shield = enemyData[6] * result2 % 100;
                result = shield * 2 / 100;
                result = killGold + result;
                addScore(result);
                // A non-negative column 9 turns the enemy into its next form, which gets fresh HP
                // from laneTable. Otherwise the kill counts toward deathTimer and the row is
                // freed.
                if (enemyData[9] >= 0) {
                    entities[targetSlot][LANE_REF_A] = 16;
                    entities[targetSlot][1] = 3;
                    entities[targetSlot][LANE_HP_CUR] = GameConfig.laneTable[enemyData[9]][1];
                } else {
                    // deathTimer is lowered before checkStageClear, so the kill that brings it to
                    // zero ends the battle at once.
                    deathTimer--;
                    checkStageClear();
                    clearSlot(targetSlot);
                    entities[targetSlot][1] = 0;
                }
            }

        }
    }

    public void drawScaledSprite(int group, int slot, int dstX, int dstY, int srcX, int srcY, int w, int h, int scale, Graphics graphics) {
        // Scale is a percentage: 100 draws unscaled, 150 turns a 40-pixel width into 60, and 0 or
        // less draws nothing.
        if (scale == 100) {
            drawSprite(group, slot, dstX, dstY, srcX, srcY, w, h, 1, graphics);
        } else if (scale > 0) {
            int dstW = w * scale / 100;
            int dstH = h * scale / 100;
            ImageHolder img = getSprite(group, slot);
            drawImage(graphics, img, dstX, dstY, dstW, dstH, srcX, srcY, w, h);
        }

    }

    public void drawScreen(Graphics graphics) {
        if (13 == phase2) {
            drawStatusScreen(graphics, false);
        } else if (4 == phase2 || 5 == phase2) {
            paintScreen(graphics, 22);
        }
        // The fade is drawn last on every call, so it covers whichever screen phase2 selected.
        cursor.draw(graphics);
    }

    public void onPaintHook(Graphics graphics, int value) {
    }

    /**
     * Previews the range of the next level, level + 1, as an ellipse around the selected unit.
     * Nothing is drawn for type 4, for a zero current range, or when no next level exists.
     */
    public void drawRangeCell(Graphics graphics, int type, int level) {
        int RANGE_BASE = 4;
        int range = GameConfig.cubeTable[type][level][RANGE_BASE];
        int ptX = entities[selectedIndex][18];
        int ptY = entities[selectedIndex][19];
        if (type == 4) {
            return;
        }
        if (range > 0 && level + 1 < GameConfig.rowTable[type]) {
            // Vertical positions and radii are squashed by 273/320, so a horizontal radius of 46
            // becomes a vertical one of 39.
            ptY = ptY * 273 / 320;
            int size = GameConfig.cubeTable[type][level + 1][RANGE_BASE];
            int sizeBonus = size * statBonus[4] / 100;
            size += sizeBonus;
            if (GameConfig.revision != 0) {
                int revRange = GameConfig.cubeTable[type][level + 1][RANGE_BASE];
                // Column 30 of the selected row adds a further percentage of the base range.
                size += revRange * entities[selectedIndex][30] / 100;
            }
            graphics.setRgb(0, 255, 0);
            ptX = (int) (ptX * COORD_SCALE);
            ptY = (int) (ptY * COORD_SCALE);
            size = (int) (scaleRange(size) * COORD_SCALE);
            // Radius 60 becomes 79 after scaling and then 79 * 2432 / 4096 = 46 pixels.
            size = size * 16 * 152 / 0x1000;
            // The ellipse is drawn only while locked2 is set, but the colour is always reset to
            // white afterwards.
            if (locked2) {
                graphics.drawStrokeArc(ptX - size, ptY - size * 273 / 320, size * 2, size * 273 * 2 / 320, 0, 360);
            }
            graphics.setRgb(255, 255, 255);
        }
    }

    // Mode 0 draws the small in-battle panel; other modes draw the larger score panel.
    public void drawStatusPanel(Graphics graphics, int mode, int stage, int scaleIndex) {
        int[] src = pointBuffer;
        src[0] = PANEL_SRC[0];
        src[1] = PANEL_SRC[1];
        src[2] = PANEL_SRC[2];
        src[3] = PANEL_SRC[3];
        int panelW;
        int panelH;
        int panelOffset;
        if (mode == 0) {
            panelW = 180;
            panelH = 80;
            panelOffset = 24;
        } else {
            panelW = 0x118;
            panelH = 86;
            panelOffset = 0;
        }
        // Centres the panel on x 160: width 180 starts at 70 and width 280 starts at 20.
        int panelX = 80 * 2 - panelW / 2;
        int delta;
        int panelY;
        int lines;
        if (mode == 0) {
            delta = 60;
            panelY = 0;
        } else {
            // In the score panel, panelY counts rows: 5, or 6 when funds equals 20, so the board
            // height is 79 or 96.
            panelY = 5;
            if (funds == 20) {
                panelY = 6;
            }
            delta = panelY * 17 - 6;
        }
        if (mode != 0) {
            int iconX = panelX + panelW - 7 - 20;
            int rowY = panelH + 10;
            int labelX = iconX - 50 - 20;
            drawBoard(graphics, panelX, panelH + 2, panelW, delta, 4);
            for (int i = 0; i < panelY - 1; i++) {
                drawIcon(0, 45, iconX, rowY + 15 * i, 2, graphics);
            }
            graphics.setRgb(255, 255, 255);
            // Row labels are joined with newlines into one string and drawn in a single call after
            // the numbers. Each row is 15 pixels below the previous one.
            StringBuilder sb = new StringBuilder().append(MessageDictionary.getMessage(32)).append("\n");
            String str = sb.toString();
            // During PHASE_READY the pattern count shown is patternIndex; otherwise it is
            // patternIndex + 1.
            if (phase == PHASE_READY) {
                drawCountNumber(graphics, 0x1a, iconX - 24, rowY - 1, patternIndex * defaultValues[0], 4);
                drawIcon(3, 25, labelX, rowY, 2, graphics);
                drawCountNumber(graphics, 0x1a, labelX - 18, rowY - 1, patternIndex, 2);
            } else {
                drawCountNumber(graphics, 0x1a, iconX - 24, rowY - 1, (patternIndex + 1) * defaultValues[0], 4);
                drawIcon(3, 25, labelX, rowY, 2, graphics);
                drawCountNumber(graphics, 0x1a, labelX - 18, rowY - 1, patternIndex + 1, 2);
            }
            sb = new StringBuilder().append(str).append(MessageDictionary.getMessage(33)).append("\n");
            str = sb.toString();
            drawCountNumber(graphics, 0x1a, iconX - 24, rowY + 15 - 1, funds * defaultValues[1], 2);
            drawIcon(3, 25, labelX, rowY + 15, 2, graphics);
            drawCountNumber(graphics, 0x1a, labelX - 18, rowY + 15 - 1, funds, 2);
            lines = 2;
            if (funds == FUNDS_TARGET) {
                sb = new StringBuilder().append(str).append(MessageDictionary.getMessage(54)).append("\n");
                str = sb.toString();
                drawCountNumber(graphics, 0x1a, iconX - 24, rowY + 30 - 1, defaultValues[3], 4);
                lines = 3;
            }
            sb = new StringBuilder().append(str).append(MessageDictionary.getMessage(34)).append("\n");
            str = sb.toString();
            drawCountNumber(graphics, 0x1a, iconX - 24, rowY + 15 * lines - 1, bossHitCount * defaultValues[2], 4);
            drawIcon(3, 25, labelX, rowY + 15 * lines, 2, graphics);
            drawCountNumber(graphics, 0x1a, labelX - 18, rowY + 15 * lines - 1, bossHitCount, 5);
            lines++;
            sb = new StringBuilder().append(str).append(MessageDictionary.getMessage(35)).append("\n");
            str = sb.toString();
            drawCountNumber(graphics, 0x1a, iconX - 24, rowY + 15 * lines - 1, lastRevision, 4);
            int panelSize = lines + 1;
            // Saves the current font size so the labels can use size 15 and the caller's size
            // comes back afterwards.
            int line = getFontSize();
            setFontSize(graphics, 0xf);
            drawText2(graphics, str, panelX + 5, panelH + 10, 20 - 3);
            drawText2(graphics, MessageDictionary.getMessage(36), panelX + 5, rowY + 15 * panelY - 3 + 0, 20 - 3);
            setFontSize(graphics, line);
            drawCountNumber(graphics, 0x1a, iconX - 24, rowY + 15 * panelY - 3 + 0, expCount, 5);
            drawIcon(0, 45, iconX, rowY + 15 * panelY - 1 + 0, 2, graphics);
            if (stage >= 2) {
                // Indices past the end reuse the last scaleTable entry.
                if (scaleIndex >= curveSamples.length - 1) {
                    scaleIndex = curveSamples.length - 1;
                }
                // Percent values become 16.16 fixed point and degrees become 1024ths, then both
                // are rescaled to 4096. For example, scale 50 gives 2048 and 90 degrees gives
                // 1024.
                int scaleX = (int) (curveSamples[scaleIndex][0] / 100.0F * 0x10000);
                int scaleY = (int) (curveSamples[scaleIndex][1] / 100.0F * 0x10000);
                int scale = (int) (curveSamples[scaleIndex][2] / 360.0F * 1024);
                ImageHolder imgArrow = getSprite(7, 7);
                int arrowW = getImageWidth(imgArrow.imageId);
                int arrowH = getImageHeight(imgArrow.imageId);
                int delay = rowY + 15 * panelY + 19;
                ImageHolder imgPanel = getSprite(6, GameConfig.panelSpriteId);
                int panelDraw = 68;
                drawImage(graphics, imgPanel, 162, delay, src[0], src[1], src[2], src[3], panelDraw);
                int rotScale = 4096;
                int rotIndex = scale * rotScale / 1024;
                IntTriple rot = new IntTriple();
                rot.third = rotIndex;
                IntTriple scl = new IntTriple();
                scl.first = scaleX * rotScale / 0x10000;
                scl.second = scaleY * rotScale / 0x10000;
                drawRotatedImage(graphics, imgArrow, 162 - arrowW / 2, delay - arrowH / 2, imgArrow.size.width, imgArrow.size.height, 0, 0, imgArrow.size.width, imgArrow.size.height, 0, rot, scl);
            }
            // After tick 32, the frame cycles from 40 to 53, advancing every two ticks. Its y
            // position depends on whether the extra funds row is shown.
            if (tick > 0x20) {
                if (funds == 20) {
                    drawIcon(3, (tick - 0x20) % 28 / 2 + 40, 272, 182, 1, graphics);
                    return;
                }
                drawIcon(3, (tick - 0x20) % 28 / 2 + 40, 272, 164, 1, graphics);
            }
        }
        else{
            drawBoard(graphics, panelX, panelH, panelW, delta, 15);
            // The total is bossHitCount scaled by baseCost as a percentage.
            int total = bossHitCount * baseCost / 100;
            int sprY = panelH + 11;
            drawIcon(7, 5, 160, sprY, 68, graphics);
            int digitId1 = 0x2C;
            int digitId2 = 0x2B;
            drawSprite(0, digitId1, 133 - panelOffset, panelH + 20 - 2, digitIcons[3] % 10 * 0x10, 0, 15, 15, 1, graphics);
            drawSprite(0, digitId2, 133 - panelOffset, panelH + 39 - 2, digitIcons[3] % 8 * 0x10, 0, 15, 15, 1, graphics);
            drawIcon(3, 22, 150 - panelOffset, panelH + 24 - 2, 1, graphics);
            drawIcon(3, 22, 150 - panelOffset, panelH + 44 - 2, 1, graphics);
            drawIcon(7, 6, 168 - panelOffset + 13, panelH + 21 - 2 + 7, 68, graphics);
            drawIcon(7, 6, 168 - panelOffset + 13, panelH + 40 - 2 + 7, 68, graphics);
            drawIcon(7, 0, 160, panelH + 60 + 4, 68, graphics);
            drawSprite(0, digitId1, 133 - panelOffset, panelH + 60 + 11, digitIcons[3] % 10 * 0x10, 0, 15, 15, 1, graphics);
            paintNumber(graphics, 0x1a, 203 - panelOffset, panelH + 21 - 2, bossHitCount, 5);
            paintNumber(graphics, 0x1a, 203 - panelOffset, panelH + 40 - 2, funds, 2);
            paintNumber(graphics, 0x1a, 203 - panelOffset, panelH + 60 + 12, total, 5);
            if (tick > 0x20) {
                drawIcon(3, (tick - 0x20) % 28 / 2 + 40, 224, 150, 1, graphics);
            }
        }

    }

    public void drawUnitIcon(Graphics graphics, int unitType, int animFrame, int dstX, int dstY) {
        int mappedId = mapTypeToId(unitType);
        int[] src = GameConfig.gridTable[mappedId];
        int srcScale = 17;
        // When flags[5] is 1, the frame is cut from the grid sheet at the mapped type's origin;
        // otherwise sprite group 5 is used.
        if (flags[5] == 1) {
            drawPresetSprite(graphics, GameConfig.effectSheetId, dstX, dstY, FRAME_SIZE, FRAME_SIZE, src[0] + animFrame * FRAME_SIZE, src[1], FRAME_SIZE, FRAME_SIZE, 1);
        } else {
            int group6 = 5;
            drawSprite(group6, unitType, dstX, dstY, animFrame * FRAME_SIZE, 0, FRAME_SIZE, FRAME_SIZE, srcScale, graphics);
        }
    }

    public void drawCountNumber(Graphics graphics, int slotId0, int x, int y, int value, int maxDigits) {
        // Digits are drawn from the ones place leftward in 9-pixel steps with frame slotId0 +
        // digit. The value 305 at x 100 puts 5 at 100, 0 at 91 and 3 at 82. Zero draws a single 0,
        // and negative values draw nothing.
        int remaining = value;
        if (remaining >= 0) {
            while (true) {
                int highValue = remaining / 10;
                int frame = slotId0 + (remaining - highValue * 10);
                drawIcon(0, frame, x, y, 1, graphics);
                if (remaining < 10) {
                    break;
                }
                x -= 9;
                remaining = highValue;
            }
        }
    }

    public void fillRectWithColor(Graphics graphics, int x, int y, int w, int h, int color, int colorKey) {
        // The colour's RGB parts are always filled at alpha 128.
        graphics.setColorWithAlpha(Color.red(color), Color.green(color), Color.blue(color), 128);
        graphics.fillRect(x, y, w, h);
    }

    /*
     * Draws the battle screen's UI and characters: bordered panels, item icons, the stat rows of an
     * item tier with an upgrade preview and bonus percentages, the status screen chosen by phase, and
     * animated character sprites. All methods paint through the inherited StageData helpers and read
     * GameConfig tables, branching on GameConfig.revision between the older layout (revision 0) and
     * the newer one. Stat rows read percentage bonuses from the entities row at selectedIndex. Sprite
     * drawing keys animation on animTick and shares flags, bodyFrames and sprites with the rest of the
     * scene.
     */
    /**
     * Scene state shared by the draw methods below and by the rest of the battle code; every field is
     * public and read or written in place.
     */


    /**
     * Paints a bordered box of frameSize by totalSize at panelX, panelY: four corner images from
     * the UI sheet, then one-pixel edge lines in frameColors shades 0 to 4, then shade 5 fills the
     * interior and the gaps between corners and edges. Corner sizes come from the frameImageIds
     * entries 0 and 2 of the chosen style.
     */
    public void drawCellFrame(Graphics g, int panelX, int panelY, int frameSize, int totalSize, int frameStyle, boolean highlight, int highlightX, int highlightY, int cursorX, int cursorY) {
        int startWidth = 0;
        int startHeight = 0;
        int endWidth = 0;
        int endHeight = 0;
        if (frameStyle != 3) {
            startWidth = imageWidthAt(0, columnTable[frameStyle][0]);
            startHeight = getSpriteHeight(0, columnTable[frameStyle][0]);
            endWidth = imageWidthAt(0, columnTable[frameStyle][2]);
            endHeight = getSpriteHeight(0, columnTable[frameStyle][2]);
        } else {
            startWidth = imageWidthAt(0, columnTable[frameStyle][0]);
            startHeight = getSpriteHeight(0, columnTable[frameStyle][0]);
            endWidth = imageWidthAt(0, columnTable[frameStyle][2]);
            endHeight = getSpriteHeight(0, columnTable[frameStyle][2]);
        }
        // The space left between the corners; for example, frameSize 100 with 8-pixel corners
        // gives innerWidth 84, so the right corners start at panelX + 92.
        int innerWidth = frameSize - startWidth - endWidth;
        int innerHeight = totalSize - startHeight - endHeight;
        for (int i = 0; i < 2; i++) {
            drawPresetSprite(g, GameConfig.uiImageId, panelX, panelY, startWidth, startHeight, slotPositions[0][0], slotPositions[0][1], startWidth, startHeight, 2);
            drawPresetSprite(g, GameConfig.uiImageId, panelX + startWidth + innerWidth, panelY, startWidth, startHeight, slotPositions[2][0], slotPositions[2][1], startWidth, startHeight, 2);
            drawPresetSprite(g, GameConfig.uiImageId, panelX, panelY + totalSize - endHeight, startWidth, startHeight, slotPositions[1][0], slotPositions[1][1], startWidth, startHeight, 2);
            drawPresetSprite(g, GameConfig.uiImageId, panelX + startWidth + innerWidth, panelY + totalSize - endHeight, startWidth, startHeight, slotPositions[3][0], slotPositions[3][1], startWidth, startHeight, 2);
            fillColorRect(g, 2, palettes[frameStyle][0], panelX + startWidth, panelY, innerWidth, 1);
            fillColorRect(g, 2, palettes[frameStyle][0], panelX, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, palettes[frameStyle][0], panelX + frameSize - 4, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, palettes[frameStyle][0], panelX + startWidth, panelY + totalSize - 4, innerWidth, 1);
            fillColorRect(g, 2, palettes[frameStyle][1], panelX + startWidth, panelY + 1, innerWidth, 1);
            fillColorRect(g, 2, palettes[frameStyle][1], panelX + 1, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, palettes[frameStyle][2], panelX + startWidth, panelY + 2, innerWidth, 1);
            fillColorRect(g, 2, palettes[frameStyle][2], panelX + 2, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, palettes[frameStyle][3], panelX + frameSize - 3, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, palettes[frameStyle][3], panelX + startWidth, panelY + totalSize - 3, innerWidth, 1);
            fillColorRect(g, 2, palettes[frameStyle][4], panelX + -2 + frameSize, panelY + startHeight, 2, innerHeight);
            fillColorRect(g, 2, palettes[frameStyle][4], panelX + startWidth, panelY + -2 + totalSize, innerWidth, 2);
            // Shade 5 fills the centre, then the strips between the edge lines and the
            // corner-sized margins, so the whole box is covered with no gaps.
            fillColorRect(g, 2, palettes[frameStyle][5], panelX + startWidth, panelY + startHeight, innerWidth, innerHeight);
            fillColorRect(g, 2, palettes[frameStyle][5], panelX + startWidth, panelY + 3, innerWidth, startHeight - 3);
            fillColorRect(g, 2, palettes[frameStyle][5], panelX + startWidth, panelY + startHeight + innerHeight, innerWidth, endHeight - 4);
            fillColorRect(g, 2, palettes[frameStyle][5], panelX + 3, panelY + startHeight, startWidth - 3, innerHeight);
            fillColorRect(g, 2, palettes[frameStyle][5], panelX + startWidth + innerWidth, panelY + startHeight, startWidth - 4, innerHeight);
        }
        // Only styles 0, 1 and 3 get a cursor; style 0 uses cursor variant 0 and styles 1 and 3
        // use variant 1, while any other style draws none even with highlight set.
        if (highlight) {
            if (frameStyle == 0) {
                drawBlockColumn(g, highlightX, highlightY, cursorX, cursorY, 0);
            } else if (frameStyle == 1 || frameStyle == 3) {
                drawBlockColumn(g, highlightX, highlightY, cursorX, cursorY, 1);
            }
        }
    }
    /**
     * Draws one item icon anchored at x, y. On a non-zero revision, items at or beyond
     * GameConfig.mainCount use a 16 by 27 cell chosen by tier; every other item uses a 43 by 53
     * cell whose row depends on whether the tier is 9.
     */
    public void drawItemIcon(Graphics g, int itemType, int tier, int x, int y, boolean visible) {
        if (GameConfig.revision != 0 && itemType >= GameConfig.mainCount) {
            // Source x is (tier - 1) * 16, so tier 1 reads from 0 and tier 3 from 32; a tier of 0
            // would give a negative source x.
            drawSprite(2, GameConfig.columnTable[itemType], x - 8, y - 20, (tier - 1) * 16, 0, 16, 27, 1, g);
        } else {
            // Tier 9 reads the top row (source y 0); every other tier reads the row at y 53.
            int iconY = tier == 9 ? 0 : 1;
            if (GameConfig.revision != 0 && itemType == 6) {
                // Item 6 on a non-zero revision comes from its own image, and firstDraw is
                // consumed here so the flag argument is 1 only once.
                drawPresetSprite(g, GameConfig.specialIconImageId, x - 21, -38 + y, 43, 53, 215, iconY * 53, 43, 53, this.firstDraw ? 1 : 0);
                this.firstDraw = false;
            } else {
                drawSprite(2, GameConfig.columnTable[itemType], x - 21, y - 38, 215, iconY * 53, 43, 53, 1, g);
            }
        }
    }
    /**
     * Draws an item's title row, then one 16-pixel row for each positive stat in
     * GameConfig.cubeTable[itemType][tier] columns 1 to 4, then on a non-zero revision an interval
     * row and, for item 5, a count row. With nextTier set it also shows the tier + 1 values after
     * an arrow, so that tier must exist in the table. The local row counter advances only when a
     * row is drawn.
     */
    public void drawParamRows(Graphics g, int itemType, int tier, int y, boolean nextTier) {
        String text = new String();
        String nextText = new String();
        String bonusText = new String();
        String nextBonusText = new String();
        int valueColor;
        // Values of a flagged item tier are drawn in yellow (0xFFFF00); all others are white.
        if (isStandardUnit(itemType, tier)) {
            valueColor = 0xFFFF00;
        } else {
            valueColor = 0xFFFFFF;
        }
        if (GameConfig.revision != 0 && itemType >= GameConfig.mainCount) {
            // Items beyond mainCount take a fixed label: index 16 + itemType for tier 0 and 19 +
            // itemType for any other tier.
            drawTextColor(g, JobDictionary.getCrystalName((tier == 0 ? 16 : 19) + itemType), 5, y + 7, 17, valueColor);
        } else {
            String title = text + MessageDictionary.getDefaultMessage() + " ";
            // The tier is shown one-based, so tier 0 reads as level 1.
            title = title + (tier + 1) + " ";
            text = title + JobDictionary.getJobName(itemType);
            drawTextColor(g, text, 5, y + 7, 17, valueColor);
        }
        // A first stat of zero or less skips its row, and the next stat then takes row 1 instead
        // of row 2.
        int firstValue = GameConfig.cubeTable[itemType][tier][1];
        int row;
        if (firstValue > 0) {
            if (GameConfig.revision != 0) {
                nextText = new String();
                bonusText = new String();
                nextBonusText = new String();
            }
            drawText(g, MessageDictionary.getMessage(5), 5, y + 10 + 16, 17);
            if (GameConfig.revision != 0) {
                text = "" + firstValue;
                if (entities[selectedIndex][29] != 0) {
                    // The bonus is an integer percentage of the base value; rate 20 on a value of
                    // 150 gives 30.
                    bonusText = formatBonus(entities[selectedIndex][29] * firstValue / 100);
                    int length = bonusText.length();
                    // The base value is padded with (2 * bonus length - 1) spaces, so a
                    // 3-character bonus adds 5, which keeps the value clear of the bonus drawn at
                    // the same x.
                    text = text + LocalizedSettings.makeSpaces(length * 2 - 1);
                }
                if (nextTier) {
                    nextText = " " + MessageDictionary.getAlternateMessage() + " " + GameConfig.cubeTable[itemType][tier + 1][1];
                    if (entities[selectedIndex][29] != 0) {
                        int nextBonus = GameConfig.cubeTable[itemType][tier + 1][1] * entities[selectedIndex][29] / 100;
                        String spacing = LocalizedSettings.makeSpaces(4);
                        // The next-tier bonus is pushed right by 4 spaces plus (2 * digits + 1)
                        // spaces for the next value; a next value of 180 gives 4 + 7 = 11 spaces,
                        // which puts the bonus after the arrow and number.
                        int length = ("" + GameConfig.cubeTable[itemType][tier + 1][1]).length();
                        spacing = spacing + LocalizedSettings.makeSpaces(length * 2 + 1);
                        nextBonusText = spacing + formatBonus(nextBonus);
                    }
                }
                int bonusColor;
                // Once the rate equals the first cap in bonusRateCaps, the bonus text turns
                // yellow.
                if (entities[selectedIndex][29] == refundValues[0]) {
                    bonusColor = 0xFFFF00;
                } else {
                    bonusColor = 0xFFFFFF;
                }
                // All four strings share one x and differ only by the anchor flag and padding, so
                // their order and the spaces built above decide how they line up.
                drawTextColor(g, bonusText, GameConfig.valueColumnX + 7, y + 10 + 16, 18, bonusColor);
                drawTextColor(g, nextBonusText, GameConfig.valueColumnX + 7, y + 10 + 16, 17, bonusColor);
                drawTextColor(g, text, GameConfig.valueColumnX + 7, y + 10 + 16, 18, valueColor);
                drawText(g, nextText, GameConfig.valueColumnX + 7, y + 10 + 16, 17);
            } else {
                drawTextColor(g, "" + firstValue, GameConfig.valueColumnX + 7, y + 10 + 16, 18, valueColor);
                if (nextTier) {
                    drawText(g, MessageDictionary.getAlternateMessage(), 139, y + 10 + 16, 17);
                    drawText(g, "" + GameConfig.cubeTable[itemType][tier + 1][1], 162, y + 10 + 16, 17);
                }
            }
            row = 2;
        } else {
            row = 1;
        }
        int secondValue = GameConfig.cubeTable[itemType][tier][2];
        if (secondValue > 0) {
            if (GameConfig.revision != 0) {
                nextText = new String();
                bonusText = new String();
                nextBonusText = new String();
            }
            drawText(g, MessageDictionary.getMessage(5), 5, y + 10 + row * 16, 17);
            if (GameConfig.revision != 0) {
                text = "" + secondValue;
                if (entities[selectedIndex][29] != 0) {
                    bonusText = formatBonus(entities[selectedIndex][29] * secondValue / 100);
                    int length = bonusText.length();
                    text = text + LocalizedSettings.makeSpaces(length * 2 - 1);
                }
                if (nextTier) {
                    nextText = " " + MessageDictionary.getAlternateMessage() + " " + GameConfig.cubeTable[itemType][tier + 1][2];
                    if (entities[selectedIndex][29] != 0) {
                        int nextBonus = GameConfig.cubeTable[itemType][tier + 1][2] * entities[selectedIndex][29] / 100;
                        String spacing = LocalizedSettings.makeSpaces(4);
                        int length = ("" + GameConfig.cubeTable[itemType][tier + 1][2]).length();
                        spacing = spacing + LocalizedSettings.makeSpaces(length * 2 + 1);
                        nextBonusText = spacing + formatBonus(nextBonus);
                    }
                }
                int bonusColor;
                if (entities[selectedIndex][29] == refundValues[0]) {
                    bonusColor = 0xFFFF00;
                } else {
                    bonusColor = 0xFFFFFF;
                }
                drawTextColor(g, bonusText, GameConfig.valueColumnX + 7, y + 10 + 16, 18, bonusColor);
                drawTextColor(g, nextBonusText, GameConfig.valueColumnX + 7, y + 10 + 16, 17, bonusColor);
                drawTextColor(g, text, GameConfig.valueColumnX + 7, y + 10 + 16, 18, valueColor);
                drawText(g, nextText, GameConfig.valueColumnX + 7, y + 10 + 16, 17);
            } else {
                drawTextColor(g, "" + secondValue, GameConfig.valueColumnX + 7, y + 10 + 16, 18, valueColor);
                if (nextTier) {
                    drawText(g, MessageDictionary.getAlternateMessage(), 139, y + 10 + row * 16, 17);
                    drawText(g, "" + GameConfig.cubeTable[itemType][tier + 1][2], 162, y + 10 + row * 16, 17);
                }
            }
            row++;
        }
        int thirdValue = GameConfig.cubeTable[itemType][tier][3];
        if (thirdValue > 0) {
            // The third stat has no bonus; its label is message 52 only for item 8 on revision 2,
            // and message 6 otherwise.
            if (GameConfig.revision == 2 && itemType == 8) {
                drawText(g, MessageDictionary.getMessage(52), 5, y + 10 + row * 16, 17);
            } else {
                drawText(g, MessageDictionary.getMessage(6), 5, y + 10 + row * 16, 17);
            }
            drawTextColor(g, "" + thirdValue, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, valueColor);
            if (nextTier) {
                if (GameConfig.revision != 0) {
                    text = " " + MessageDictionary.getAlternateMessage() + " " + GameConfig.cubeTable[itemType][tier + 1][3];
                    drawText(g, text, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17);
                } else {
                    drawText(g, MessageDictionary.getAlternateMessage(), 139, y + 10 + row * 16, 17);
                    drawText(g, "" + GameConfig.cubeTable[itemType][tier + 1][3], 162, y + 10 + row * 16, 17);
                }
            }
            row++;
        }
        int fourthValue = GameConfig.cubeTable[itemType][tier][4];
        // Item 4 never shows its fourth stat, even when the value is positive.
        if (fourthValue > 0 && itemType != 4) {
            if (GameConfig.revision != 0) {
                nextText = new String();
                new String();
                new String();
            }
            if (GameConfig.revision != 0 && itemType >= GameConfig.mainCount) {
                drawText(g, MessageDictionary.getMessage(48), 5, y + 10 + row * 16, 17);
            } else {
                drawText(g, MessageDictionary.getMessage(7), 5, y + 10 + row * 16, 17);
            }
            if (GameConfig.revision != 0) {
                text = "" + fourthValue;
                if (entities[selectedIndex][30] != 0) {
                    // The headroom keeps value plus bonus within 230; the raw percentage bonus
                    // goes through limit with bounds 0 and that headroom before it is shown.
                    int headroom = 230 - fourthValue;
                    int limit = limit(entities[selectedIndex][30] * fourthValue / 100, 0, headroom);
                    String bonus = formatBonus(limit);
                    int length = bonus.length();
                    text = text + LocalizedSettings.makeSpaces(length * 2 - 1);
                    // The bonus is yellow when either the rate has reached the second cap or the
                    // bonus came out equal to the headroom; otherwise it is white.
                    int bonusColor = entities[selectedIndex][30] != refundValues[1] && headroom != limit ? 0xFFFFFF : 0xFFFF00;
                    drawTextColor(g, bonus, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, bonusColor);
                }
            } else {
                drawTextColor(g, "" + fourthValue, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, valueColor);
            }
            if (GameConfig.revision != 0) {
                if (nextTier) {
                    nextText = " " + MessageDictionary.getAlternateMessage() + " " + GameConfig.cubeTable[itemType][tier + 1][4];
                    if (entities[selectedIndex][30] != 0) {
                        // The next-tier bonus gets its own headroom from the next tier's value, so
                        // the two tiers can be bounded differently.
                        int headroom = 230 - GameConfig.cubeTable[itemType][tier + 1][4];
                        int limit = limit(GameConfig.cubeTable[itemType][tier + 1][4] * entities[selectedIndex][30] / 100, 0, headroom);
                        String spacing = LocalizedSettings.makeSpaces(4);
                        int length = ("" + GameConfig.cubeTable[itemType][tier + 1][4]).length();
                        spacing = spacing + LocalizedSettings.makeSpaces(length * 2 + 1);
                        String nextBonus = spacing + formatBonus(limit);
                        int bonusColor = entities[selectedIndex][30] != refundValues[1] && headroom != limit ? 0xFFFFFF : 0xFFFF00;
                        drawTextColor(g, nextBonus, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17, bonusColor);
                    }
                }
                drawTextColor(g, text, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, valueColor);
                drawText(g, nextText, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17);
            } else if (nextTier) {
                drawText(g, MessageDictionary.getAlternateMessage(), 139, y + 10 + row * 16, 17);
                drawText(g, "" + GameConfig.cubeTable[itemType][tier + 1][4], 162, y + 10 + row * 16, 17);
            }
            row++;
        }
        if (GameConfig.revision != 0) {
            // Only main items on a non-zero revision get an interval row, built from column 6
            // through getFrameInterval and skipped when that result is not positive; its bonus
            // uses entity column 31 and the third cap.
            int interval = getFrameInterval(GameConfig.cubeTable[itemType][tier][6]);
            if (interval > 0 && itemType < GameConfig.mainCount) {
                String intervalText = "" + interval;
                String nextIntervalText = new String();
                String intervalBonusText = new String();
                String nextIntervalBonusText = new String();
                drawText(g, MessageDictionary.getMessage(47), 5, y + 10 + row * 16, 17);
                if (entities[selectedIndex][31] != 0) {
                    intervalBonusText = formatBonus(entities[selectedIndex][31] * interval / 100);
                    int length = intervalBonusText.length();
                    intervalText = intervalText + LocalizedSettings.makeSpaces(length * 2 - 1);
                }
                if (nextTier) {
                    int nextInterval = getFrameInterval(GameConfig.cubeTable[itemType][tier + 1][6]);
                    nextIntervalText = " " + MessageDictionary.getAlternateMessage() + " " + nextInterval;
                    if (entities[selectedIndex][31] != 0) {
                        int nextBonus = entities[selectedIndex][31] * nextInterval / 100;
                        String spacing = LocalizedSettings.makeSpaces(4);
                        int length = ("" + nextInterval).length();
                        spacing = spacing + LocalizedSettings.makeSpaces(length * 2 + 1);
                        nextIntervalBonusText = spacing + formatBonus(nextBonus);
                    }
                }
                int bonusColor;
                if (entities[selectedIndex][31] == refundValues[2]) {
                    bonusColor = 0xFFFF00;
                } else {
                    bonusColor = 0xFFFFFF;
                }
                drawTextColor(g, intervalBonusText, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, bonusColor);
                drawTextColor(g, nextIntervalBonusText, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17, bonusColor);
                drawTextColor(g, intervalText, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, valueColor);
                drawText(g, nextIntervalText, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17);
                row++;
            }
            // Item 5 adds a count row from GameConfig.tierValues, shown 3 pixels further right
            // than the other values and followed by message 56 and the next tier's count.
            if (itemType == 5) {
                drawText(g, MessageDictionary.getMessage(49), 5, y + 10 + row * 16, 17);
                drawTextColor(g, formatCount(GameConfig.configN[tier]), GameConfig.valueColumnX + 10, y + 10 + row * 16, 18, valueColor);
                if (nextTier) {
                    String nextCount = formatCount(GameConfig.configN[tier + 1]);
                    drawText(g, " " + MessageDictionary.getMessage(56) + " " + nextCount, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17);
                }
            }
        }
    }
    /**
     * Builds the status screen in layers: the base scene, header, slot, stage and cursor first,
     * then one overlay chosen by phase, then the footer group on top. The order of the calls is
     * the stacking order, so later draws cover earlier ones.
     */
    public void drawStatusScreen(Graphics g, boolean isShown) {
        this.drawAll(g);
        this.drawHeader(g);
        this.drawSlot(g);
        this.paintEntries(g, false);
        this.drawCursor(g);
        // The phase indicator shows only when the level is not 2, no unit can be placed and debug
        // flag 3 is visible.
        if (2 != this.getLevel()) {
            if (!this.canPlaceUnit() && isDebugVisible(3)) {
                this.drawPhase(g);
            }
        }
        this.drawUnitTooltip(g);
        switch (this.phase) {
            default:
                break;
            case 0x0003:
                this.drawPanel(g);
                this.drawEnemyInfo(g);
                break;
            case 0x0009:
                break;
            case 0x000A:
                this.drawSlotItem(g);
                break;
            case 0x000C:
            case 0x000E:
                this.paintPanel(g, this.phase, this.bossIndex, this.targetY);
                break;
            case 0x000D:
                // The effect waits until dragX reaches 16, and tick counts only the frames on
                // which it is drawn.
                if (16 <= this.dragX) {
                    this.tick++;
                    this.drawStatusPanel(g, 0, 0, 0);
                }
                break;
            case 0x0012:
                this.onPaintHook(g, 3);
                break;
        }
        // Phase 0x13 is handled after the switch, so its summon layers are drawn over the cursor
        // and target info.
        if (0x0013 == this.phase) {
            this.drawSyokanByMode(g);
            this.drawSyokanEffectByMode(g);
        }
        // Footer, message window and status icons come last so they stay above every phase
        // overlay.
        if (this.isDebugVisible(0)) {
            this.drawFooter(g);
            this.drawMessageLog(g);
            this.drawLogIcons(g);
        }
    }
    /**
     * Draws one entity's animated sprite. The entity row supplies the laneTable index (2), pose
     * (12), position (18, 19), animation offset (0), an alpha countdown (26), a frame hold (34)
     * and, on revision 0, a bob phase (5). Lanes with bit 0x20 set in laneInfo[10] use larger
     * frames and add body parts drawn through drawBodyParts.
     */
    public void drawCharacterSprite(Graphics g, int[] entity) {
        int[] laneInfo = GameConfig.laneTable[entity[2]];
        int pose = entity[12];
        int posX = entity[18];
        // The y value is scaled by 0x111/0x140 (273/320), then both axes are scaled by 1.333; y
        // 320 becomes 273 and then 363, and x 120 becomes 159.
        int posY = entity[19] * 0x111 / 0x140;
        boolean flipped = false;
        // Pose 3 reuses pose 1's frames drawn mirrored.
        if (0x3 == pose) {
            flipped = true;
            pose = 1;
        }
        // Each pose owns two frames, and the low bit of (animTick + entity[0]) >> 1 alternates
        // between them; + binds before >>, so the shift applies to the sum. For pose 2 with a sum
        // of 5, 5 >> 1 = 2 and 2 & 1 = 0, giving frame 4.
        int frame;
        if (0 == GameConfig.revision) {
            // On revision 0, lanes 0x1D and 0x1E shift by 3, so their frame changes every 8 ticks
            // instead of every 2.
            if (0x1D == entity[2] || 0x1E == entity[2]) {
                frame = pose * 2 + (this.animTick + entity[0] >> 3 & 1);
            } else {
                frame = pose * 2 + (this.animTick + entity[0] >> 1 & 1);
            }
        } else {
            frame = pose * 2 + (this.animTick + entity[0] >> 1 & 1);
        }
        int offsetX = laneInfo[11];
        int offsetY = laneInfo[12];
        int frameHeight;
        int frameWidth;
        // Bit 0x20 of laneInfo[10] selects the large frame size, which differs between revision 0
        // (53 by 64) and later revisions (56 by 68); otherwise frames are 43 by 54.
        if (0 == (laneInfo[10] & 0x20)) {
            frameWidth = 43;
            frameHeight = 0x36;
        } else if (0 == GameConfig.revision) {
            frameWidth = 0x35;
            frameHeight = 0x40;
        } else {
            frameWidth = 0x38;
            frameHeight = 0x44;
        }
        int drawX = (int) (posX * COORD_SCALE);
        int drawY = (int) (posY * COORD_SCALE);
        if (0 != (laneInfo[10] & 0x20)) {
            // Body parts are drawn before the sprite for every pose except 2, which draws them
            // afterwards, so they appear behind or in front of the body.
            if (2 != pose) {
                this.paintMarks(g, entity, this.bodyFrames[entity[0]]);
            }
            if (0 == GameConfig.revision && 0x1F != entity[2]) {
                // Revision 0 adds a vertical bob of sin(entity[5] * 256) * 4 / 4096, except on
                // lane 0x1F.
                drawY += this.sin(entity[5] * 0x100) * 4 / 0x1000;
            }
        }
        // While the countdown is positive and flags[5] is 1, the lane image is drawn at alpha 0xFF
        // and set back to 100 after the countdown steps down.
        if (0 < entity[26] && 1 == this.flags[5]) {
            this.setSlotValue(this, 1, laneInfo[0], 0xFF);
        }
        if (0 < entity[34]) {
            // A positive entity[34] clears the low bit, holding the first frame of the pose's
            // pair.
            frame = frame >> 1 << 1;
        }
        if (flipped) {
            // Flip mode is set only around the sprite draw and reset to 0 afterwards, so later
            // draws are not mirrored.
            g.setOrientation(1);
        }
        if (0 == GameConfig.revision) {
            // Frames sit side by side in the lane image at frame * frameWidth; the sprite is
            // centred on drawX with its bottom 8 pixels below drawY.
            this.drawSprite(1, laneInfo[0], drawX - (frameWidth >> 1), drawY - frameHeight + 8, frame * frameWidth, 0, frameWidth, frameHeight, 1, g);
        } else if (0 != (laneInfo[10] & 0x20)) {
            // Large sprites on later revisions come from the UI sheet at row pointTable[entity[2]
            // - 0x1D] * 0x44, so their lane index must be at least 0x1D. Odd countdown values draw
            // at full alpha, and the sheet's alpha is then set to 100.
            if (0 != (entity[26] & 1)) {
                ImageHolder image = this.sprites[GameConfig.uiImageId];
                image.setAlpha(0xFF);
                this.drawImage(g, image, drawX - (frameWidth / 2), drawY - frameHeight + 8, frameWidth, frameHeight, frame * frameWidth, GameConfig.pointTable[entity[2] - 0x1D] * 0x44 + 0, frameWidth, frameHeight);
                image.setAlpha(100);
            } else {
                this.drawPresetSprite(g, GameConfig.uiImageId, drawX - (frameWidth / 2), drawY - frameHeight + 8, frameWidth, frameHeight, frame * frameWidth, GameConfig.pointTable[entity[2] - 0x1D] * 0x44 + 0, frameWidth, frameHeight, 1);
            }
        } else {
            this.drawSprite(1, laneInfo[0], drawX - (frameWidth >> 1), drawY - frameHeight + 8, frame * frameWidth, 0, frameWidth, frameHeight, 1, g);
        }
        if (flipped) {
            g.setOrientation(0);
        }
        if (0 != (laneInfo[10] & 0x20)) {
            if (2 == pose) {
                this.paintMarks(g, entity, this.bodyFrames[entity[0]]);
            }
        }
        // The countdown drops by one per draw call, so entity[26] counts drawn frames.
        if (0 < entity[26]) {
            entity[26]--;
            if (1 == this.flags[5]) {
                this.setSlotValue(this, 1, laneInfo[0], 100);
            }
        }
    }

    /*
     * Runs one frame of battle logic on a stage. Enemy units walk along path segments, attacker units
     * pick targets within range and spawn shots, and auras heal or boost nearby allies. Pooled effect,
     * bullet and cloud tables are also advanced each frame. Units are int rows in `entities` whose
     * columns are shared by index across methods, though some columns mean different things for
     * walkers and attackers (unit[13] is a segment index in updateEnemy but an x position for
     * attackers). GameConfig.revision picks one of three intro, update and effect routines. The intro
     * sequences are per-frame state machines that end by resetting and calling
     * changeState(lastIndex).
     */


    public int stateCode;
    public int[] rangeTable;
    public int auxCounter;
    public boolean menuLocked;
    public boolean skipRequested;
    public boolean inputLocked;
    public boolean hudHidden;
    public int frameDelay;
    public boolean introSkipped;
    public int battleTimer;
    public int nextPhase;
    public int scrollX;
    public int lastHitLevel;
    /**
     * Step index of the other-mode state machines, reset to 0 by resetStage2.
     */
    public int sequenceStepB;
    public int cellCodesReset2;
    public int[] gaugeValues = new int[3];
    public int frameTick;
    public int hudMode;
    public int lapCount;
    public boolean soundPlaying;
    public int loadStep;
    public boolean overlayVisible;

	/**
	 * Draws only units whose cube stats[5] has bit 4. Position is unit[13],[14] scaled by 1.333.
	 * For unit[27] of 1 the three copies go down 10 px apart; for 2 or 3 they go up starting 30
	 * above: with drawY 100 that gives 100,110,120 or 70,60,50. waveActive is set on every drawn
	 * copy.
	 */
	public void drawEnemySpecial(Graphics g, int[] unit, int index) {
        int type = unit[2];
        int level = unit[3];
        if((GameConfig.cubeTable[type][level][5] & 4) == 4) {
            int baseX = unit[13];
            int baseY = unit[14];
            int drawX = (int)(baseX * COORD_SCALE);
            int drawY = (int)(baseY * COORD_SCALE);
            if(unit[27] == 1 || unit[27] == 2 || unit[27] == 3) {
                for(int k = 0; k < 3; k++) {
                    int y;
                    if(unit[27] == 1)
                        y = drawY + k * 10;
                    else
                        y = ((drawY - k * 10) - 30);
                    waveActive = true;
                    paintCell(g, type, index, drawX, y, unit[21] > 0);
                }

            }
        }
    }

	/**
	 * Does nothing until phase2 reaches 6. With side keys, bit 0x40000 steps -1 and bit 0x80000
	 * steps +1. Otherwise bit 1024 steps +1 and also starts actionTimer at 16.
	 */
	public void turnPlayer(boolean useSideKeys) {
        boolean flag = true;
        if(phase2 >= 6) {
            int step = 0;
            if(useSideKeys) {
                if(isKeyPressed(0x40000))
                    step = -1;
                else
                if(isKeyPressed(0x80000))
                    step = 1;
            } else
            if(isKeyPressed(1024)) {
                step = 1;
                actionTimer = 16;
            }
            if(step != 0) {
                // rotate through the four orientations
                flags[3] = (flags[3] + 4 + step) % 4;
                setSoundEnabled(flags[3] != 0 ? flag : false);
                broadcast(flags[3]);
                // Orientation 0 releases frames; any other orientation updates the view. The HUD
                // is refreshed in both cases.
                if(flags[3] != 0)
                    updateMusic();
                else
                    releaseFrames();
                updateStatus();
            }
        }
    }

    /**
     * Walker update. stats come from laneTable, not cubeTable. While unit[34] counts down the unit
     * does not move; when it reaches 0, unit[35] starts a 10-frame count.
     */
    public void updateEnemy(int[] unit) {
        int[] stats = GameConfig.laneTable[unit[2]];
        int segment = unit[6];
        pushRecord(unit);
        if(unit[35] > 0)
            unit[35]--;
        if(unit[34] > 0) {
            unit[34]--;
            if(unit[34] == 0)
                unit[35] = 10;
        } else {
            // Speed changes only on even animTick values, i.e. every other frame. Status bit 0x10,
            // set by applyBuffAura, doubles both the step and the top speed.
            if((animTick & 1) == 0) {
                int step = 2;
                int maxSpeed = stats[2];
                if((unit[4] & 0x10) != 0) {
                    step = 4;
                    maxSpeed <<= 1;
                }
                // statBonus[5] removes a percentage of top speed: max 40 with bonus 25 gives 30.
                // Below half the limit the speed grows by the full step, and above half by half
                // the step. With limit 30 and step 2, a speed of 10 gains 2 and a speed of 20
                // gains 1. Speed is never lowered here.
                int speedLimit = maxSpeed - (statBonus[5] * maxSpeed) / 100;
                // accelerate towards the speed limit
                if(unit[10] < speedLimit)
                    if(unit[10] < speedLimit >> 1) {
                        if(unit[10] >= speedLimit + 2)
                            step >>= 1;
                        unit[10] += step;
                    } else {
                        unit[10] += step >> 1;
                    }
            }
            // unit[5] counts walking frames. unit[11] is a pause, set to 4 at each segment change,
            // during which position is frozen.
            unit[5]++;
            if(unit[11] > 0) {
                unit[11]--;
            } else {
                regenerateHp(unit, stats);
                applyBuffAura(unit, stats);
                unit[7] += unit[10];
                // (unit[7] << 8) / 6144 equals unit[7] / 24, so progress is measured in 1/24 of a
                // length unit: a segment of length 10 ends once unit[7] reaches 240.
                if(cellSize[segment][0] <= (unit[7] << 8) / 6144) {
                    unit[7] = 0;
                    unit[11] = 4;
                    // unit[13] already holds the next segment, so it becomes current, and
                    // pickWeighted chooses the one after it.
                    unit[6] = unit[13];
                    int current = unit[6];
                    int next = pickWeighted(current, -1);
                    // On an early return, unit[6] has already advanced but unit[13] still equals
                    // it, and position is not updated this frame.
                    if(tryUseItem(unit, stats, current))
                        return;
                    unit[13] = next;
                    int dir = getDirection(bounds[current][0], bounds[current][1], bounds[current][2], bounds[current][3]);
                    if(dir >= 0)
                        unit[12] = dir;
                    segment = unit[6];
                }
                int dx = bounds[segment][2] - bounds[segment][0];
                int dy = bounds[segment][3] - bounds[segment][1];
                // Interpolates along the segment: the result divided by 6144 equals
                // dx*unit[7]/(len*24). With dx 48, len 10 and unit[7] 120: 48*120*16 = 92160,
                // divided by 10 is 9216, shifted left by 4 is 147456, and divided by 6144 is 24,
                // halfway.
                int offset = ((dx * unit[7]) << 4) / cellSize[segment][0] << 4;
                int x = bounds[segment][0] + offset / 6144;
                offset = ((dy * unit[7]) << 4) / cellSize[segment][0] << 4;
                int y = bounds[segment][1] + offset / 6144;
                // Shifts the point sideways by unit[8], using the segment's perpendicular factors.
                x -= (cellSize[segment][2] * unit[8]) >> 8;
                y += (cellSize[segment][1] * unit[8]) >> 8;
                // Passes the average of the new point and the previous position, so the unit
                // closes half the gap each frame.
                setBulletPosition(unit, x + unit[18] >> 1, y + unit[19] >> 1);
                drawStatusEffect(unit, stats);
                announceUnit(unit);
            }
        }
    }

    /**
     * Attacker update, with the same pause handling as updateEnemy. Range is stats[4] plus
     * statBonus[4] percent, plus unit[30] percent when revision is nonzero, then scaled. With 50,
     * 20% and 10%: 50+10 = 60, plus 5 gives 65.
     */
    public void updateEnemyAttack(int[] unit, int index) {
        if(unit[35] > 0)
            unit[35]--;
        if(unit[34] > 0) {
            unit[34]--;
            if(unit[34] == 0)
                unit[35] = 10;
        } else {
            int type = unit[2];
            int level = unit[3];
            int x = unit[18];
            int y = unit[19];
            int[] stats = GameConfig.cubeTable[type][level];
            int range = stats[4] + (stats[4] * statBonus[4]) / 100;
            if(GameConfig.revision != 0)
                range += (stats[4] * unit[30]) / 100;
            range = scaleRange(range);
            // Units without stats[5] bit 1 stay put and shoot. Units with the bit run
            // updateEnemyAi, or updateUnitMovement when revision is nonzero and bit 4 is set.
            if((GameConfig.cubeTable[type][level][5] & 1) == 0) {
                if(hasFreeSelection()) {
                    unit[5]++;
                    if(unit[11] > 0)
                        unit[11]--;
                    else {
                        int target;
                        // Only revision 2 lets type 8 use findTarget; every other case uses
                        // findEnemy.
                        if(GameConfig.revision == 2) {
                            if(8 == type)
                                target = findTarget(unit[0], x, y, range, type, level);
                            else
                                target = findEnemy(unit[0], x, y, range, type, level);
                        } else {
                            target = findEnemy(unit[0], x, y, range, type, level);
                        }
                        // Cooldown example for stats[6] 60, unit[31] 20, statBonus[3] 50: 6000/120
                        // = 50, then 5000/150 = 33 frames; each division truncates.
                        if(target >= 0) {
                            // cooldown shortened by the unit's and the global speed bonus
                            if(GameConfig.revision != 0)
                                unit[11] = (((stats[6] * 100) / (unit[31] + 100)) * 100) / (statBonus[3] + 100);
                            else
                                unit[11] = (stats[6] * 100) / (statBonus[3] + 100);
                            int shot = spawnUnit(x, y, target, type, level, index);
                            if(shot >= 0) {
                                // Column 10 of the spawned shot holds the entity it aims at; the
                                // shooter turns to face it and sets unit[21] to 2.
                                int aim = entities[shot][10];
                                int dir = getDirection(x, y, entities[aim][18], entities[aim][19]);
                                if(dir >= 0) {
                                    unit[12] = dir;
                                    unit[21] = 2;
                                }
                            }
                        }
                    }
                }
            } else if(GameConfig.revision == 0 || (GameConfig.cubeTable[type][level][5] & 4) != 4) {
                updateEnemyAi(unit, index, type, level, range);
            } else {
                updateAttack(unit, index, type, level, range);
            }
        }
    }

    /**
     * Walks a mobile unit from unit[13],[14] back toward its anchor unit[18],[19]. This happens
     * only when no target is being placed, dragX is outside 1..23, phase is not 10, 11 or 15, and
     * the unit has cube bit 1.
     */
    public void tryHitEnemy(int[] unit, int type, int level) {
        if(!autoTargetFlag && targetIndex < 0 && phase != 15 && phase != 11 && phase != 10 && (dragX <= 0 || dragX >= 24) && ((GameConfig.cubeTable[type][level][5] & 1) != 0)) {
            if(unit[27] > 0) {
                unit[27] = 0;
                unit[28] = 0;
                unit[22] = 0;
                unit[23] = 0;
            }
            // Waits 20 frames after a shot before walking home; updateEnemyAi resets unit[15] to 0
            // when it fires.
            if(unit[15] < 20)
                unit[15]++;
            else {
                int targetX = unit[18];
                int targetY = unit[19];
                int curX = unit[13];
                int curY = unit[14];
                int dx = targetX - curX;
                int dy = targetY - curY;
                // Scales the distance by 4096/2432, about 1.68: dx 30 and dy 40 give 50, and
                // 204800/2432 = 84.
                int distance = (sqrt(dx * dx + dy * dy) << 12) / 2432;
                int speed = GameConfig.cubeTable[type][level][9];
                if(speed > 0) {
                    int steps;
                    // At least one step, so the last move lands exactly on the anchor. With
                    // distance 84 and speed 7 there are 12 steps, moving 30/12 = 2 and 40/12 = 3
                    // this frame.
                    if((steps = distance / speed) <= 0)
                        steps = 1;
                    unit[13] = curX + (targetX - curX) / steps;
                    unit[14] = curY + (targetY - curY) / steps;
                    unit[20] = unit[14];
                    if(dx == 0 && dy == 0) {
                        // At the anchor, facing turns every other animFrame until it wraps from 3
                        // back to 0, where the unit[12] > 0 test stops it.
                        if(unit[12] > 0 && (animFrame & 1) == 0)
                            unit[12] = (unit[12] + 1) & 3;
                    } else {
                        if(!hasFreeSelection())
                            unit[5]++;
                        int dir = getDirection(curX, curY, targetX, targetY);
                        if(dir >= 0)
                            unit[12] = dir;
                    }
                }
            }
        }
    }

    /**
     * In phase 9, with a cooldown running, the unit is carrying a shot it launched; otherwise it
     * looks for a new enemy or walks home.
     */
    public void updateEnemyAi(int[] unit, int index, int type, int level, int range) {
        int x = unit[18];
        int y = unit[19];
        int lastTick = 1;
        int[] stats = GameConfig.cubeTable[type][level];
        // Without a free selection, the carry is dropped only when targetIndex is -1.
        if(phase == 9 && unit[11] > 0) {
            if(!hasFreeSelection()) {
                if(targetIndex == -1)
                    unit[11] = 0;
            } else {
                unit[5]++;
                // Counts down to 1, not 0, so that the release check below can see unit[11] ==
                // lastTick.
                if(lastTick < unit[11])
                    unit[11]--;
                // unit[10] is the carried shot and unit[8] is the entity it aims at; both are
                // stored when the shot is spawned below.
                int targetId = unit[10];
                int linkedId = unit[8];
                if(entities[targetId][1] == 5) {
                    int curX = unit[13];
                    int curY = unit[14];
                    int targetX = entities[targetId][18];
                    int targetY = entities[targetId][19];
                    // Moves the target point 17 px toward the anchor x, clamped so that it never
                    // crosses unit[18].
                    if(targetX < unit[18]) {
                        targetX += 17;
                        if(unit[18] < targetX)
                            targetX = unit[18];
                    }
                    if(targetX >= unit[18]) {
                        targetX -= 17;
                        if(unit[18] > targetX)
                            targetX = unit[18];
                    }
                    targetY += 8;
                    // Moves halfway from the current position toward the adjusted point each
                    // frame.
                    int midX = (targetX + curX) >> 1;
                    int midY = (targetY + curY) >> 1;
                    int dx = midX - x;
                    int dy = midY - y;
                    int distSq = dx * dx + dy * dy;
                    // keep the carried target within range
                    if(range * range < distSq) {
                        int dist = sqrt(distSq);
                        if(dist <= 0)
                            dist = 1;
                        midX = x + dx / dist;
                        midY = y + dy / dist;
                    }
                    int dir = getDirection(unit[13], unit[14], midX, midY);
                    if(dir >= 0)
                        unit[12] = dir;
                    unit[13] = midX;
                    unit[14] = midY;
                    unit[20] = unit[14];
                    // Releases when the shot's column 14 is nonzero and the countdown has bottomed
                    // out. The shot's state is cleared and, if cube stats[8] is nonzero, a launch
                    // and a follow-up shot at the aimed entity are fired.
                    if(entities[targetId][14] != 0 && unit[11] == lastTick) {
                        entities[targetId][1] = 0;
                        int ownType = unit[2];
                        int ownLevel = unit[3];
                        if(GameConfig.cubeTable[ownType][ownLevel][8] != 0) {
                            unit[21] = 2;
                            performSkillAttack(ownType, ownLevel, linkedId, midX, midY, index);
                            int shot = spawnShot(entities[linkedId][18], entities[linkedId][19], 0, index);
                            if(shot >= 0)
                                entities[shot][20] = entities[linkedId][20] + 4;
                        }
                        unit[11] = 0;
                    }
                } else {
                    // The shot has left state 5, so the carry ends.
                    unit[11] = 0;
                }
            }
        } else {
            int enemy;
            // A new attack needs both an enemy in range and a free selection. Otherwise the unit
            // returns toward its anchor.
            if((enemy = findEnemy(unit[0], x, y, range, type, level)) >= 0 && hasFreeSelection()) {
                unit[15] = 0;
                int startX = unit[13];
                int startY = unit[14];
                int shot;
                if((shot = spawnUnit(startX, startY, enemy, type, level, index)) >= 0) {
                    // Stores the launch point in unit[6],[7], the aimed entity in unit[8] and the
                    // shot slot in unit[10]. These are read by the carry branch above.
                    unit[6] = startX;
                    unit[7] = startY;
                    unit[8] = entities[shot][10];
                    unit[10] = shot;
                    if(GameConfig.revision != 0)
                        unit[11] = (((stats[6] * 100) / (unit[31] + 100)) * 100) / (statBonus[3] + 100);
                    else
                        unit[11] = (stats[6] * 100) / (statBonus[3] + 100);
                    unit[16] = unit[0];
                    int dir = getDirection(startX, startY, entities[enemy][18], entities[enemy][19]);
                    if(dir >= 0)
                        unit[12] = dir;
                }
            } else {
                tryHitEnemy(unit, type, level);
            }
            if(hasFreeSelection())
                unit[5]++;
        }
    }

    /**
     * Runs only for units with unit[17] bit 1 whose lane stats[10] has bit 8 (heal) or bit 0x10
     * (speed).
     */
    public void applyBuffAura(int[] unit, int[] stats) {
        if(((stats[10] & 0x18) != 0) && ((unit[17] & 1) != 0)) {
            for(int j = 128; j < 192; j++) {
                // Affects allies in slots 128-191 that are in state 2, have [17] bit 1 and lie
                // within 10 px (squared distance at most 100), excluding the unit itself.
                if(j == unit[0] || entities[j][1] != 2 || (entities[j][17] & 1) == 0 || 100 < ((entities[j][18] - unit[18]) * (entities[j][18] - unit[18]) + (entities[j][19] - unit[19]) * (entities[j][19] - unit[19])))
                    continue;
                int[] allyStats = GameConfig.laneTable[entities[j][2]];
                if(((stats[10] & 8) != 0)) {
                    // Heals 5% of max hit points, at least 1, and never above the maximum.
                    // allyStats[1] 200 with speedTable 150 gives a max of 300 and a heal of 15.
                    int maxHp = (allyStats[1] * GameConfig.speedTable[cursorTarget]) / 100;
                    int heal = limit((5 * maxHp) / 100, 1, 999999);
                    entities[j][9] = limit(heal + entities[j][9], 0, maxHp);
                }
                if(((stats[10] & 0x10) != 0)) {
                    int status = entities[j][4];
                    // Bit 0x10 is never cleared here, so the speed boost read by updateEnemy
                    // persists.
                    status |= 0x10;
                    entities[j][4] = status;
                }
            }

        }
    }

    /**
     * count must not exceed either array's length.
     */
    public void copyInts(int[] dest, int[] src, int count) {
        for(int j = 0; j < count; j++)
            dest[j] = src[j];

    }

    /**
     * Read-and-clear, so each setting of finished2 is reported once.
     */
    public boolean takePendingFlag() {
        boolean flag = finished2;
        finished2 = false;
        return flag;
    }

    /**
     * Fires from the first state-1, type-5 entity in slots 0-127 within 32 px of (x, y). The shot
     * spawns at (x-4, y-16), and the method records that entity's level. The distSq < 0 test drops
     * products that overflowed.
     */
    public boolean tryFireAt(int x, int y, int option) {
        boolean flag = true;
        for( int i = 0; i < 128; i++) {
            if(entities[i][1] != 1 || entities[i][2] != 5)
                continue;
            int dx = entities[i][13] - x;
            int dy = entities[i][14] - y;
            int distSq = dx * dx + dy * dy;
            if(distSq < 0 || distSq >= 1024)
                continue;
            entities[i][21] = 2;
            spawnShot(x - 4, y - 16, 5, i);
            lastHitLevel = entities[i][3];
            return flag;
        }

        return false;
    }

    /**
     * Revision-2 effect step: acceleration into velocity, velocity into position. Only state-1
     * rows are cleared when leaving x -10..320 or y -10..310.
     */
    public void updateBullets() {
        for(int i = 0; i < GameConfig.widthCount; i++) {
            if(bulletTable2[i][0] == 0)
                continue;
            bulletTable2[i][3] += bulletTable2[i][5];
            bulletTable2[i][4] += bulletTable2[i][6];
            bulletTable2[i][1] += bulletTable2[i][3];
            bulletTable2[i][2] += bulletTable2[i][4];
            if(bulletTable2[i][0] == 1 && (bulletTable2[i][1] < -10 || bulletTable2[i][1] > 320 || bulletTable2[i][2] < -10 || bulletTable2[i][2] > 310))
                fillArray(bulletTable2[i], 0, bulletTable2[i].length);
        }

    }

    /**
     * While a target is being placed, y is scaled by 273/320 (row 20: 120 becomes 102). Range uses
     * level 0 of cursorPos. Multiplying by 2432/4096 inverts the 4096/2432 factor used in
     * tryHitEnemy.
     */
    public void drawPlayer() {
        if(targetIndex >= 0) {
            int i = cursorCol * 6;
            int j = cursorRow * 6;
            j = (j * 273) / 320;
            int k = scaleRange(GameConfig.cubeTable[cursorPos][0][4] + (GameConfig.cubeTable[cursorPos][0][4] * statBonus[4]) / 100);
            k = (k * 2432) / 4096;
            computeVisibility(128, i, j, k);
        }
    }

    /**
     * Assumes at least 200 effect rows and 129 blockRects rows.
     */
    public void resetEffects() {
        spawnCount = 0;
        for(int i = 0; i < 200; i++)
            fillArray(spawnPoints[i], 0, spawnPoints[i].length);

        for(int j = 0; j < 129; j++)
            fillArray(rangeRadii[j], 0, rangeRadii[j].length);

        fillArray(bulletTable, 0, bulletTable.length);
    }

    public void updateCloudLayer() {
        // Clouds move only when autoMode2 is set and flags[5] is nonzero.
        if(sparkleVisible && flags[5] != 0) {
            for(int i = 0; i < 3; i++) {
                cloudTable[i][0] -= cloudTable[i][2];
                // respawn a cloud at the right edge once it has left the screen
                if(cloudTable[i][0] < -(positionTable[i][2] * 10)) {
                    // Respawns at 3200 plus ten times randomInt(10), with the lane y scaled by
                    // 1.333: for i = 1 and randomInt(3) = 2, (40+20+10)*1.333 gives 93.
                    cloudTable[i][0] = (10 * randomInt(10) + 3200);
                    cloudTable[i][1] = (int)(((i * 40 + 10 * randomInt(3)) + 10) * COORD_SCALE);
                    cloudTable[i][2] = 8 + randomInt(10);
                }
            }

        }
    }

    public void advanceAnimation() {
        // updateWave always returns true, so the phase advances on every call while bonusTable[0]
        // is 1.
        if(bonusTable[0] == 1)
            if(updateWave())
                bonusTable[4]++;
    }

    public boolean updateWave() {
        boolean flag = true;
        // The amplitude falls along the steps: with stepCount 50, step 0 has 10 and steps 46
        // onward have 0. The division by 4096 rescales the cos result.
        for(int i = 0; i < stepCount; i++) {
            int j = bonusTable[4] + i;
            int k = (stepCount - i) / 5;
            cellCodes[i] = (cos(j << 8) * k) / 4096;
        }
        return flag;
    }

    public void flushResources() {
        FrameManager.begin();
    }

    /**
     * Always null.
     */
    public Object getStatusObject() {
        return null;
    }

    public void releaseMonsterImages() {
        if(groupItems[1] == null) {
            AppLog.log("appli error Brew releaseMonsterExImage");
        } else {
            for(int i = 0; i < groupItems[1].length; i++)
                groupItems[1][i].releaseFlash();
        }
    }

    public void drawEnemies() {
    	// For every state-2 slot, max hit points are laneTable[type][1] scaled by speedTable then
    	// by statBonus[1], left to right: 200, 150 and 110 give 300, then 330.
    	for (int i = 0; i < 321; i++)
		{
			if(entities[i][1] == 2)
			{
				attackUnit(i, entities[i][18], entities[i][19], 0, 0, 0, GameConfig.laneTable[entities[i][2]][1] * GameConfig.speedTable[cursorTarget] / 100 * statBonus[1] / 100, 0, i);
			}
		}
	}

    public void initIntro() {
        // Revisions 0, 1 and 2 pick the start routine; any other value is only logged.
        switch(GameConfig.revision) {
        default:
            AppLog.log("appli error initSyokanAni");
            break;
        case 0:
        	startStageA();
            break;
        case 1:
        	startStageB();
            break;
        case 2:
        	resetStage2();
            break;
        }
    }

    public void updateIntro() {
        switch(GameConfig.revision) {
        default:
            AppLog.log("appli error syokanAniContlor");
            break;
        case 0:
        	updateSpriteTable();
            break;
        case 1:
        	updateEffectSequence();
            break;
        case 2:
        	updateEnemiesAndSwitch();
            break;
        }
    }

    public void updateEffects3Switch() {
        switch(GameConfig.revision) {
        default:
            AppLog.log("appli error syokanEfContlor");
            break;
        case 0:
            updateExplosions();
            break;
        case 1:
            moveBullets();
            break;
        case 2:
        	updateBullets();
            break;
        }
    }

	/**
	 * Also called at the end of each sequence, so the next run starts again from step 0.
	 */
	public void startStageA() {
		clearEffectTable();
		clearSprites();
		killCount = 0;
		sequenceStepB = 0;
		frameCount2 = 0;
		cellCodesReset2 = 0;
		altView = false;
		// Level 0 skips clearing the pending action and the unpause.
		if(getLevel() != 0) {
			setPendingAction(0);
			if(isActive()) {
				FrameManager.setPaused(false);
				setEnabledFlag(false);
			}
		}
	}

	public void clearEffectTable() {
		// Clears every row, unlike clearEffectTableB, which stops at GameConfig.stepCount.
		for(int i = 0; i < effectPool.length; i++) {
			for(int j = 0; j < effectPool[i].length; j++) {
				effectPool[i][j] = 0;
			}
		}
	}

	public void updateSpriteTable() {
		// With a nonzero gameMode, velocity is applied in 1/800 units; with gameMode 0 it is
		// applied whole.
		for(int i = 0; i < GameConfig.stepCount; i++) {
			if(effectPool[i][0] == 1) {
				effectPool[i][3] += effectPool[i][5];
				effectPool[i][4] += effectPool[i][6];
				if(gameMode != 0)
				{
					effectPool[i][1] += effectPool[i][3] / 800;
					effectPool[i][2] += effectPool[i][4] / 800;
				}else{
					effectPool[i][1] += effectPool[i][3];
					effectPool[i][2] += effectPool[i][4];
				}
			}
		}
		if(gameMode == 0)
			runIntroSequence();
		else
			runRetreatSequence();
	}

	public void runIntroSequence() {
		switch(killCount) {
		case 0:
			frameCount2++;
			// The frame counter divided by 2, modulo 6, steps 0..5 every two frames, so step 0
			// lasts 10 frames before pinning at 5.
			cellCodesReset2 = frameCount2 / 2 % 6;
			if(cellCodesReset2 >= 5) {
				cellCodesReset2 = 5;
				frameCount2 = 0;
				killCount++;
			}
			break;
		case 1:
			spawnEffect(120, 110, 0, 0, 0, 0, 1);
			killCount++;
			break;
		case 2:
			// This switch never leaves steps 2 or 5 itself; it keeps calling updateEffects with
			// the current step.
			updateEffects(killCount);
			break;
		case 3:
			frameCount2++;
			if(frameCount2 >= 4) {
				frameCount2 = 0;
				killCount++;
			}
			break;
		case 4:
			frameCount2++;
			updateEffects(killCount);
			// After 60 frames the pool is cleared and one new effect is spawned, with -1 in its
			// sixth argument.
			if(frameCount2 >= 60) {
				frameCount2 = 0;
				clearEffectTable();
				spawnEffect(120, 110, 0, 0, 0, -1, 0);
				killCount++;
			}
			break;
		case 5:
			effectPool[0][12]++;
			updateEffects(killCount);
			break;
		case 6:
			// Starts fade mode 2 toward 0xffffff; step 7 waits for it to finish before starting
			// mode 1.
			cursor.fadeTo(2, 0xffffff);
			killCount++;
			break;
		case 7:
			if(cursor.isFinished()) {
				cursor.fadeTo(1, 0xffffff);
				killCount++;
			}
			break;
		case 8:
			startStageA();
			// changeState runs after startStageA, so the new state sees zeroed sequence counters.
			changeState(lastIndex);
			restoreAutoPlay();
			break;
		}
	}

	public void runRetreatSequence() {
		switch(sequenceStepB) {
		case 0:
			frameCount2++;
			cellCodesReset2 = frameCount2 / 2 % 6;
			if(cellCodesReset2 >= 5) {
				cellCodesReset2 = 5;
				frameCount2 = 0;
				sequenceStepB++;
			}
			break;
		case 1:
			altView = true;
			// Four orbiting effects at angles spaced 1024 apart, each passed 160.
			spawnOrbit(512, 160);
			spawnOrbit(1536, 160);
			spawnOrbit(2560, 160);
			spawnOrbit(3584, 160);
			sequenceStepB++;
			break;
		case 2:
			// spiral the four effects in towards the centre
			for(int i = 0; i < 4; i++) {
				// Step 2 ends only when column 8 hits exactly 0, so the starting radius must be a
				// multiple of 5.
				effectPool[i][7] -= 512;
				effectPool[i][8] -= 5;
				effectPool[i][1] = (int)((effectPool[i][8] * cos(effectPool[i][7])) / 4096) + 160;
				effectPool[i][2] = (int)((effectPool[i][8] * sin(effectPool[i][7])) / 4096) + 146;
			}

			if(effectPool[0][8] == 0) {
				clearEffectTable();
				altView = false;
				spawnEffect(120, 110, 0, 0, 0, 0, 0);
				sequenceStepB++;
			}
			break;
		case 3:
			frameCount2++;
			if(frameCount2 >= 10) {
				frameCount2 = 0;
				sequenceStepB++;
			}
			break;
		case 4:
			frameCount2++;
			// Fires on frames 1, 4, 7 and so on, drawing randomInt(2)+2 cells and 10 particles
			// each time, for 50 frames.
			if(frameCount2 % 3 == 1) {
				int num = randomInt(2) + 2;
				for(int i = 0; i < num; i++) {
					drawGridCell(randomInt(4));
				}
				shakeScreen(10);
			}
			if(frameCount2 >= 50) {
				frameCount2 = 0;
				sequenceStepB++;
			}
			break;
		case 5:
			cursor.fadeTo(2, 0xffffff);
			sequenceStepB++;
			break;
		case 6:
			if(cursor.isFinished()) {
				cursor.fadeTo(1, 0xffffff);
				sequenceStepB++;
			}
			break;
		case 7:
			startStageA();
			changeState(lastIndex);
			restoreAutoPlay();
			break;
		}
	}

	public void clearSprites() {
		for(int i = 0; i < GameConfig.widthCount; i++) {
			fillArray(bulletTable2[i], 0, bulletTable2[i].length);
		}
	}

	// moves the effects; timed ones burst into an explosion when their counter runs out
	public void updateExplosions() {
		// Only state-1 rows count down column 7. At zero only the state flag is cleared, and the
		// explosion is placed at the last position. Other nonzero states keep moving without
		// limit.
		for(int i = 0; i < GameConfig.widthCount; i++) {
			if(bulletTable2[i][0] == 0)
				continue;
			bulletTable2[i][3] += bulletTable2[i][5];
			bulletTable2[i][4] += bulletTable2[i][6];
			bulletTable2[i][1] += bulletTable2[i][3];
			bulletTable2[i][2] += bulletTable2[i][4];
			if(bulletTable2[i][0] == 1)
			{
				bulletTable2[i][7]--;
				if(bulletTable2[i][7] <= 0) {
					bulletTable2[i][0] = 0;
					spawnShot(2, bulletTable2[i][1], bulletTable2[i][2], 0, 0, 0, 0, 0);
				}
			}
		}
	}

	/**
	 * Same reset as startStageA, but it clears only the first stepCount effect rows, calls
	 * drawAllBullets and resets hasMark instead of altView.
	 */
	public void startStageB() {
		clearEffectTableB();
		drawAllBullets();
		killCount = 0;
		sequenceStepB = 0;
		frameCount2 = 0;
		cellCodesReset2 = 0;
		hasMark = false;
		if(getLevel() != 0) {
			setPendingAction(0);
			if(isActive()) {
				FrameManager.setPaused(false);
				setEnabledFlag(false);
			}
		}
	}

	public void clearEffectTableB() {
		for(int i = 0; i < GameConfig.stepCount; i++) {
			fillArray(effectPool[i], 0, effectPool[i].length);
		}
	}

    /*
     * Runs the battle scene's scripted sequences and keeps its effect, bullet and unit tables, with
     * drawing helpers for frames, arrows, blocks and HP bars. Each frame, updateEffectSequence or
     * updateEnemiesAndSwitch first moves every active effect record and then advances one step of a
     * mode-dependent state machine. The step counter is killCount in mode 0 and sequenceStepB
     * otherwise. Sequences end with a white fade out and back through cursor, then reset the stage and
     * return to lastIndex. Effect adders take the first free slot in effectPool, and in mode 0 re-sort
     * it so records with larger y come first.
     */
    // Stage sequences, effect and bullet tables, unit spawning and drawing helpers of the battle scene.
    // Effect records (effectPool) hold: [0] active flag, [1]/[2] position, [3]/[4] speed,
    // [5]/[6] acceleration, all scaled by 1000.


	public int pendingState;
	public int stageIndex;
	public int activeSlot;
	public int hitCount;
	public int waveIndex;
	public int allyCount;
	public int scoreValue;
	public int highScore;
	public int[] itemCounts = new int[15];
	public boolean[] unlockFlags = new boolean[14];
	public int[] targetList;
	public int[] rewardList;
	public int gauge;
	public int bonusLevel;
	public int queueLength;
	public boolean ready;
	
	/**
	 * Integrates velocity before position, so acceleration shows on the same frame. For example,
	 * speed 0 with acceleration 1000 gives speed 1000 and a 1000 position gain after one call. The
	 * scripted step runs after motion, so it sees the positions updated this frame.
	 */
	public void updateEffectSequence() {
		for (int j = 0; j < GameConfig.stepCount; j++) {
			if (effectPool[j][0] == 1) {
				effectPool[j][3] += effectPool[j][5];
				effectPool[j][4] += effectPool[j][6];
				
				effectPool[j][1] += effectPool[j][3];
				effectPool[j][2] += effectPool[j][4];
			}
		}
		
		if (gameMode == 0) {
			runSequenceEasy();
		} else {
			runSequenceHard();
		}
	}
	
	/**
	 * Each call advances at most one step. Steps 1, 3 and 6 act once and move on at once, while
	 * the others wait on a counter, on radius reaching 0 or on the fader.
	 */
	public void runSequenceEasy() {
		if (killCount == 0) {
			// Cycles fadeLevel through 0..5, changing every two frames, until the counter
			// completes and pins it at 5.
			fadeLevel = (frameCount2 / 2) % 6;
			
			if(advanceCounter(6)) {
				fadeLevel = 5;
				killCount++;
			}
		} else if (killCount == 1) {
			altView = true;
			
			spawnLongParticle(512, 160);
			
			killCount++;
		} else if (killCount == 2) {
			// Spirals the first four effects inward around (160,146). Each frame the angle drops
			// by 512 and the radius by 8, and cos/sin products are divided by 4096. The step ends
			// only when the radius reaches exactly 0.
			for (int j = 0; j < 4; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][7] -= 512;
					effectPool[j][8] -= 8;
					effectPool[j][1] = (160 + (effectPool[j][8] * cos(effectPool[j][7]) / 4096));
					effectPool[j][2] = (146 + (effectPool[j][8] * sin(effectPool[j][7]) / 4096));

					effectPool[j][GameConfig.alphaIndex] -= 45;
					if (effectPool[j][GameConfig.alphaIndex] <= 100) {
						effectPool[j][GameConfig.alphaIndex] = 100;
					}
					
					if (effectPool[j][8] == 0) {
						altView = false;
						clearEffectTableB();
						addEffect(120, 110, 0, 0, 0, 0, 0);
						killCount++;
					}
				}
			}
		} else if (killCount == 3) {
			// Emits 64 particles whose last argument steps by 64: 0, 64, ..., 4032.
			for (int j = 0; j < 64; j++) {
				addEffect(1, 150, 136, j * 64);
			}
			
			killCount++;
		} else if (killCount == 4) {
			if (advanceCounter(4)) {
				killCount++;
			}
		} else if (killCount == 5) {
			int n;
			
			// Calls drawStatusIcon n times on even frames only, where n is randomInt(2) plus 3.
			n = randomInt(2) + 3;
			if (frameCount2 % 2 == 0) {
				for (int j = 0; j < n; j++) {
					drawIconAt(2, randomInt(4));
				}
			}
			
			if (frameCount2 % 3 == 0) {
				shakeScreen(8);
			}
			
			if (advanceCounter(50)) {
				killCount++;
			}
		} else if (killCount == 6) {
			// ======================================================================
			// Transition out
			cursor.fadeTo(2, 0xFFFFFF);
			
			killCount++;
		} else if (killCount == 7) {
			if (cursor.isFinished()) {
				cursor.fadeTo(1, 0xFFFFFF);
				
				killCount++;
			}
		} else if (killCount == 8) {
			// Reset, state change and auto-play restore run in this order. This step keeps being
			// reached on each call until something moves away from it.
			startStageB();
			changeState(lastIndex);
			restoreAutoPlay();
		}
	}
	
	/**
	 * Same shape as runSequenceEasy. Step 2 fades the new effect in by raising alpha 10 per frame,
	 * capped at 100. Step 6 fades it out by lowering alpha 10 per frame, floored at 0.
	 */
	public void runSequenceHard() {
		if (sequenceStepB == 0) {
			fadeLevel = (frameCount2 / 2) % 6;
			
			if(advanceCounter(6)) {
				fadeLevel = 5;
				sequenceStepB++;
			}
		} else if (sequenceStepB == 1) {
			altView = true;
			
			addEffect(170, 70, -5, 12, 0, -2, 1);
			
			sequenceStepB++;
		} else if (sequenceStepB == 2) {
			
			if (advanceCounter(10)) {
				sequenceStepB++;
			}
			
			for (int j = 0; j < GameConfig.stepCount; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][GameConfig.alphaIndex] += 10;
					if (effectPool[j][GameConfig.alphaIndex] >= 100) {
						effectPool[j][GameConfig.alphaIndex] = 100;
					}
				}
			}
		} else if (sequenceStepB == 3) {
			// Clears the pool and places a still effect at (120,82), so later steps work on a
			// single record.
			altView = false;
			clearEffectTableB();
			addEffect(120, 82, 0, 0, 0, 0, 0);
			
			shakeScreen(12);
			
			sequenceStepB++;
		} else if (sequenceStepB == 4) {
			int n;
			
			n = randomInt(2) + 8;
			for (int j = 0; j < n; j++) {
				drawIconAt(3, randomInt(4));
			}
			
			if (advanceCounter(40)) {
				sequenceStepB++;
			}
		} else if (sequenceStepB == 5) {
			clearEffectTableB();
			altView = true;
			
			addEffect(120, 82, -7, 12, 0, -3, 0);
			
			sequenceStepB++;
		} else if (sequenceStepB == 6) {
			
			if (advanceCounter(10)) {
				sequenceStepB++;
			}
			
			for (int j = 0; j < GameConfig.stepCount; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][GameConfig.alphaIndex] -= 10;
					if (effectPool[j][GameConfig.alphaIndex] <= 0) {
						effectPool[j][GameConfig.alphaIndex] = 0;
					}
				}
			}
		} else if (sequenceStepB == 7) {
			// ======================================================================
			// Transition out
			cursor.fadeTo(2, 0xFFFFFF);
			
			sequenceStepB++;
		} else if (sequenceStepB == 8) {
			if (cursor.isFinished()) {
				cursor.fadeTo(1, 0xFFFFFF);
				
				sequenceStepB++;
			}
		} else if (sequenceStepB == 9) {
			startStageB();
			changeState(lastIndex);
			restoreAutoPlay();
		}
	}
	
	/**
	 * Zeroes every bullet row and draws nothing. It does the same as clearBullets.
	 */
	public void drawAllBullets() {
		for (int j = 0; j < GameConfig.widthCount; j++) {
			fillArray(bulletTable2[j], 0, bulletTable2[j].length);
		}
	}
	
	/**
	 * Integrates like the effects. Only rows whose flag is exactly 1 are removed on leaving x
	 * -10..320 or y -10..310. For example, x 318 with speed 4 reaches 322 and the row is zeroed.
	 * Rows with other non-zero flags keep moving past the edges.
	 */
	public void moveBullets() {
		for (int j = 0; j < GameConfig.widthCount; j++) {
			if (bulletTable2[j][0] != 0) {
				bulletTable2[j][3] += bulletTable2[j][5];
				bulletTable2[j][4] += bulletTable2[j][6];
				bulletTable2[j][1] += bulletTable2[j][3];
				bulletTable2[j][2] += bulletTable2[j][4];
				
				if (bulletTable2[j][0] == 1 && (bulletTable2[j][1] < -10 || bulletTable2[j][1] > 320 || bulletTable2[j][2] < -10 || bulletTable2[j][2] > 320 - 10)) {
					fillArray(bulletTable2[j], 0, bulletTable2[j].length);
				}
			}
		}
	}
	
	/**
	 * Clears both tables and every sequence counter, so either state machine starts from step 0.
	 * The pause and flag changes apply only when getLevel() is non-zero and isActive() holds.
	 */
	public void resetStage2() {
		clearEnemyList();
		clearBullets();
		killCount = 0;
		sequenceStepB = 0;
		frameCount2 = 0;
		fadeLevel = 0;
		spawnedCount = 0;
		altView = false;
		if (getLevel() != 0) {
			setPendingAction(0);
			if (isActive()) {
				FrameManager.setPaused(false);
				setEnabledFlag(false);
			}
		}
	}
	
	public void clearEnemyList() {
		for (int j = 0; j < GameConfig.stepCount; j++) {
			fillArray(effectPool[j], 0, effectPool[j].length);
		}
	}
	
	/**
	 * Exchange sort, descending by y. A pair is swapped through buf only when both slots are
	 * active, so inactive slots keep their indices. For example, y 50000 at j and 90000 at k swap,
	 * leaving 90000 first.
	 */
	public void sortEnemiesByY() {
		int[] buf = new int[GameConfig.variantCount];
		
		for (int j = 0; j < GameConfig.stepCount - 1; j++) {
			if (isEffectActive(j)) {
				for (int k = j + 1; k < GameConfig.stepCount; k++) {
					if (isEffectActive(k) && effectPool[j][2] < effectPool[k][2]) {
						fillArray(buf, 0, buf.length);
						copyInts(buf, effectPool[j], buf.length);
						copyInts(effectPool[j], effectPool[k], effectPool[j].length);
						copyInts(effectPool[k], buf, effectPool[k].length);
					}
				}
			}
		}
	}
	
	/**
	 * Zeroes any moving record whose x makes isScoreOverLimit report true, which frees that slot
	 * for the adders.
	 */
	public void updateEnemiesAndSwitch() {
		for (int j = 0; j < GameConfig.stepCount; j++) {
			if (effectPool[j][0] == 1) {
				effectPool[j][3] += effectPool[j][5];
				effectPool[j][4] += effectPool[j][6];
				
				effectPool[j][1] += effectPool[j][3];
				effectPool[j][2] += effectPool[j][4];
				
				if (isScoreOverLimit(effectPool[j][1])) {
					fillArray(effectPool[j], 0, effectPool[j].length);
				}
			}
		}
		
		if (gameMode == 0) {
			runWaveSequenceA();
		} else {
			runWaveSequenceB();
		}
	}
	
	/**
	 * Step 1 is the wave itself. It keeps spawning, shaking and drawing icons until isWaveCleared
	 * finds no active effect.
	 */
	public void runWaveSequenceA() {
		if (killCount == 0) {
			if(tickCounter(6)) {
				killCount++;
			}
		} else if (killCount == 1) {
			if (frameCount2 % 6 == 0) {
				int t1;
				
				// The limit is checked only before a burst, and a burst is twice (randomInt(2)+2),
				// so it is always even. spawnedCount can therefore end above GameConfig.stepCount.
				if (spawnedCount < GameConfig.stepCount) {
					t1 = randomInt(2) + 2;
					t1 *= 2;
					
					for (int j = 0; j < t1; j++) {
						spawnedCount++;
						drawLane(randomInt(6));	
					}
				}
			}
			
			if (frameCount2 % 12 == 0) {
				shakeScreen(24);
			}
			
			if (frameCount2 >= 30) {
				if (frameCount2 % 2 == 0) {
					int b;
					int c;
					
					b = randomInt(3) + 2;
					c = randomInt(4);
					
					// Draws b icons at consecutive indices from c, wrapping at 4. For example, c=3
					// and b=3 gives 3, 0, 1.
					for (int j = 0; j < b; j++) {
						drawIconAt(1, (c + j) % 4);
					}
				}
			}
			
			frameCount2++;
			
			if (isWaveCleared()) {
				frameCount2 = 0;
				killCount++;
			}
			
			// Sorted every frame because spawning and motion both change the y order.
			sortEnemiesByY();
		} else if (killCount == 2) {
			// ======================================================================
			// Transition out
			cursor.fadeTo(2, 0xFFFFFF);
			
			killCount++;
		} else if (killCount == 3) {
			if (cursor.isFinished()) {
				cursor.fadeTo(1, 0xFFFFFF);
				
				killCount++;
			}
		} else if (killCount == 4) {
	    	resetStage2();
	    	changeState(lastIndex);
	    	restoreAutoPlay();
		}
	}
        
    /**
     * Returns false at the first active slot. It returns true only when no slot is active, which
     * includes a stepCount of 0.
     */
    public boolean isWaveCleared() {
        boolean cleared = false;
        
        for (int j = 0; j < GameConfig.stepCount; j++) {
            if (isEffectActive(j)) {
                return cleared;
            }
        }
        
        cleared = true;
        
        return cleared;
    }
	
	/**
	 * Mirrors runSequenceHard, but places effects through addScaledEffect with screen scaling and
	 * uses tickCounter as the step timer.
	 */
	public void runWaveSequenceB() {
		if (sequenceStepB == 0) {
			fadeLevel = (frameCount2 / 2) % 6;
			
			if(tickCounter(6)) {
				fadeLevel = 5;
				sequenceStepB++;
			}
		} else if (sequenceStepB == 1) {
			altView = true;
			
			addScaledEffect(170, 70, -5, 12, 0, -2, 1, 1);
			
			sequenceStepB++;
		} else if (sequenceStepB == 2) {
			
			if (tickCounter(10)) {
				sequenceStepB++;
			}
			
			for (int j = 0; j < GameConfig.stepCount; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][GameConfig.alphaIndex] += 10;
					if (effectPool[j][GameConfig.alphaIndex] >= 100) {
						effectPool[j][GameConfig.alphaIndex] = 100;
					}
				}
			}
		} else if (sequenceStepB == 3) {
			altView = false;
			clearEnemyList();
			addScaledEffect(120, 82, 0, 0, 0, 0, 0, 0);
			
			shakeScreen(12);
			
			sequenceStepB++;
		} else if (sequenceStepB == 4) {
			int n;
			
			// Let the first effect bob up and down
			effectPool[0][GameConfig.unitCount]++;
			// Truncates y to whole units before adding 2·sin/4096. The offset is added to the
			// current y each frame rather than to a fixed base, so the sine drives the per-frame
			// change.
			effectPool[0][2] = (effectPool[0][2] / 1000 + sin(effectPool[0][GameConfig.unitCount] * 256) * 2 / 4096) * 1000;
			
			n = randomInt(2) + 8;
			for (int j = 0; j < n; j++) {
				drawIconAt(2, randomInt(4));
			}
			
			if (tickCounter(40)) {
				sequenceStepB++;
			}
		} else if (sequenceStepB == 5) {
			clearEnemyList();
			altView = true;
			
			addScaledEffect(120, 82, -7, 12, 0, -3, 1, 0);
			
			sequenceStepB++;
		} else if (sequenceStepB == 6) {
			
			if (tickCounter(10)) {
				sequenceStepB++;
			}
			
			for (int j = 0; j < GameConfig.stepCount; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][GameConfig.alphaIndex] -= 10;
					if (effectPool[j][GameConfig.alphaIndex] <= 0) {
						effectPool[j][GameConfig.alphaIndex] = 0;
					}
				}
			}
		} else if (sequenceStepB == 7) {
			// ======================================================================
			// Transition out
			cursor.fadeTo(2, 0xFFFFFF);

			sequenceStepB++;
		} else if (sequenceStepB == 8) {
			if (cursor.isFinished()) {
				cursor.fadeTo(1, 0xFFFFFF);

				sequenceStepB++;
			}
		} else if (sequenceStepB == 9) {
			resetStage2();
			changeState(lastIndex);
			restoreAutoPlay();
		}
	}
	
	public void clearBullets() {
		for (int j = 0; j < GameConfig.widthCount; j++) {
			fillArray(bulletTable2[j], 0, bulletTable2[j].length);
		}
	}

	// Returns image height
	public int getSpriteHeight(int a, int b) {
		ImageHolder bi = null;
		int h;
		
		h = 0;
		
		bi = getSprite(a, b);
		if (1 == bi.kind) {
			h = getImageHeight(bi.imageId);
		} else {
			AppLog.log("appli error Brew getImageHeight");
		}
				
		return h;
	}
	
	/**
	 * Returns the slot from findFreeSlot(193, 321), or -1 when it is negative. c picks the
	 * feedback: a shake whose strength depends on GameConfig.revision, or a sound. d must be a
	 * valid entity index, because its slot 2 is copied into slot 24.
	 */
	public int spawnShot(int type, int b, int c, int d) {
        int id;
        
        id = -1;
        
        id = findFreeSlot(193, 321);
        
        if (id >= 0) {
            if (c == 2) {
                if (GameConfig.revision == 0) {
                    shakeScreen(8);
                } else {
                    shakeScreen(10);
                }
            } else if (c == 0) {
                playSound(1, 9, false);
            } else if (c == 1) {
                playSound(1, 11, false);
            } else if (c == 6) {
                if (GameConfig.revision == 2) {
                    shakeScreen(8);
                }
            }
            
            resetUnit(id, 6, type, b);
            entities[id][2] = c;
            entities[id][20] = b + 8;
            entities[id][24] = entities[d][2];
        } else {
            id = -1;
        }
        
        return id;
    }
	
	public void applyModeAt(int index) {
		setPendingAction(curveModes[index]);
	}
	
	// Sets all six trail points of one entry to the same position
	public void setTrail(int index, int x, int y) {
		for (int j = 0; j < 6; j++) {
			bodyFrames[index][j * 2 + 0] = x;
			bodyFrames[index][j * 2 + 1] = y;
		}
	}
	
	/**
	 * Each power is base + base·bonusRates[2]/100, plus base·entities[attacker][29]/100 when
	 * revision is non-zero. For example, base 200, bonus 10 and attacker 25 give 20+200+50 = 270,
	 * or 220 in revision 0. Each percentage term truncates separately.
	 */
	public void performSkillAttack(int table, int skill, int x, int y, int direction, int attacker) {
		int base1 = GameConfig.cubeTable[table][skill][1];
		int base2 = GameConfig.cubeTable[table][skill][2];
		int base3 = GameConfig.cubeTable[table][skill][3];
		int power1;
		int power2;
		int power3;
		
		// Apply the percentage bonuses to the base values
		if (GameConfig.revision != 0) {
			power1 = statBonus[2] * base1 / 100 + base1 + base1 * entities[attacker][29] / 100;
			power2 = statBonus[2] * base2 / 100 + base2 + base2 * entities[attacker][29] / 100;
			power3 = statBonus[2] * base3 / 100 + base3 + entities[attacker][29] * base3 / 100;
		} else {
			power1 = base1 + statBonus[2] * base1 / 100;
			power2 = base2 + statBonus[2] * base2 / 100;
			power3 = base3 + statBonus[2] * base3 / 100;
		}
		
		int attribute = GameConfig.cubeTable[table][skill][12];
		// Column 10 of the skill row is scaled by 2432/4096. For example, 100 becomes 59, and only
		// a positive result triggers area damage, while the single-target attack always runs.
		int radius = GameConfig.cubeTable[table][skill][10] * 2432 / 4096;
		if (radius > 0) {
			applyAreaDamage(x, y, direction, radius, power1, power2, power3, attribute, attacker);
		}
		attackUnit(x, y, direction, power1, power2, power3, 0, attribute, attacker);
	}
	
	public void placeUnit(int slot, int kind, int reserved, int param, int x, int y, int tag) {
		// Revision 0 always uses unit mode 1. Later revisions use mode 8 for kinds at or above
		// GameConfig.largeKindFrom.
		if (GameConfig.revision != 0) {
			if (kind >= GameConfig.dataCount) {
				resetUnit(slot, 8, x, y);
			} else {
				resetUnit(slot, 1, x, y);
			}
		} else {
			resetUnit(slot, 1, x, y);
		}
		entities[slot][2] = kind;
		entities[slot][20] = tag;
		entities[slot][3] = param;
		entities[slot][13] = x;
		entities[slot][14] = y;
		
		// Grid cells are 6 units wide, so x 35 and y 14 map to col 5 and row 2. Coordinates
		// outside the grid would index past unitGrid.
		int col = x / 6;
		int row = y / 6;
		cellMap[row][col] = slot;
		applyResult(entities[slot]);
		
		if ((GameConfig.cubeTable[stageIndex][0][5] & 1) != 0) {
			Position info = new Position();
			info.x = x;
			info.y = y;
			info.z = kind;
		}
	}
	
	/**
	 * Position is multiplied by 1.333 and truncated before the ×1000 scaling, so x 120 is stored
	 * as 159000. Velocity and acceleration are not scaled by 1.333. When every slot is active,
	 * nothing is added.
	 */
	public void addScaledEffect(int x, int y, int vx, int vy, int ax, int ay, int type, int fadeIn) {
		int transparent = 0;
		int sx = (int) (x * COORD_SCALE);
		int sy = (int) (y * COORD_SCALE);
		int slot = 0;
		
		// Use the first free slot
		while (slot < GameConfig.stepCount) {
			if (isEffectActive(slot)) {
				slot++;
				continue;
			}
			
			fillArray(effectPool[slot], 0, effectPool[slot].length);
			effectPool[slot][0] = 1;
			effectPool[slot][1] = sx * 1000;
			effectPool[slot][2] = sy * 1000;
			effectPool[slot][3] = vx * 1000;
			effectPool[slot][4] = vy * 1000;
			effectPool[slot][5] = ax * 1000;
			effectPool[slot][6] = ay * 1000;
			effectPool[slot][9] = type;
			effectPool[slot][GameConfig.unitCount] = 0;
			// fadeIn 1 starts the effect at alpha 0, and any other value starts it at 100.
			effectPool[slot][GameConfig.alphaIndex] = fadeIn != 1 ? 100 : transparent;
			
			if (gameMode == 0) {
				// In mode 0 the new record may be moved by the sort, so its slot index is not
				// stable afterwards.
				sortEnemiesByY();
			}
			break;
		}
	}
	
	/**
	 * Position is stored ×1000 without the 1.333 scaling. ax and ay are stored as given, not
	 * multiplied, so they must already be in record units.
	 */
	public void spawnAimedBullet(int x, int y, int vx, int vy, int ax, int ay, int targetDy, int type, int fadeIn) {
		int slot = 0;
		
		// Use the first free slot
		while (slot < GameConfig.stepCount) {
			if (isEffectActive(slot)) {
				slot++;
				continue;
			}
			
			fillArray(effectPool[slot], 0, effectPool[slot].length);
			effectPool[slot][0] = 1;
			effectPool[slot][1] = x * 1000;
			effectPool[slot][2] = y * 1000;
			
			// Aim towards a point near the right edge with a random speed
			int angle = atan2(-(y - (y + targetDy)), -(x - (320 + randomInt(20) * 2)));
			int speed = randomInt(6) + 6;
			effectPool[slot][3] = cos(angle) / 6 * speed * 1000 / 512;
			effectPool[slot][4] = sin(angle) / 6 * speed * 1000 / 512;
			effectPool[slot][5] = ax;
			effectPool[slot][6] = ay;
			effectPool[slot][9] = type;
			effectPool[slot][GameConfig.unitCount] = 0;
			effectPool[slot][GameConfig.alphaIndex] = fadeIn == 1 ? 0 : 100;
			break;
		}
	}
	
	public void clearScreen(Graphics g) {
		setColor(g, 0);
		g.fillRect(0, 0, 320, 320);
	}
	
	public void drawWindowFrame(Graphics g, int x, int y, int width) {
		// Corner widths come from sprites 22 and 23. The middle span is whatever width remains, so
		// width must be at least their sum for the fills to be non-negative.
		int leftWidth = imageWidthAt(0, 22);
		int rightWidth = imageWidthAt(0, 23);
		int cornerHeight = getSpriteHeight(0, 22);
		int middle = width - leftWidth - rightWidth;
		
		// Corners
		drawIcon(0, 22, x, y, 1, g);
		drawIcon(0, 23, x + leftWidth + middle, y, 1, g);
		// Bottom corners sit cornerHeight + 4 below the top, and the 4-pixel gap between them is
		// filled by the side stripes below.
		drawIcon(0, 24, x, y + cornerHeight + 4, 1, g);
		drawIcon(0, 25, x + leftWidth + middle, y + cornerHeight + 4, 1, g);
		
		// Edges and body
		g.setRgb(0, 51, 105);
		g.fillRect(x + leftWidth, y, middle, 1);
		g.fillRect(x + leftWidth, cornerHeight * 2 + y + 4 - 4, middle, 1);
		g.fillRect(x, y + cornerHeight, 1, 4);
		g.fillRect(x + width - 4, y + cornerHeight, 1, 4);
		g.setRgb(19, 195, 208);
		g.fillRect(x + leftWidth, y + 1, middle, 1);
		g.fillRect(x + 1, y + cornerHeight, 1, 4);
		g.setRgb(14, 135, 179);
		g.fillRect(x + leftWidth, y + 2, middle, 1);
		g.fillRect(x + 2, y + cornerHeight, 1, 4);
		g.setRgb(11, 106, 166);
		g.fillRect(x + leftWidth, y + 3, middle, 8);
		g.fillRect(x + leftWidth, y + cornerHeight + 4, middle, 7);
		g.fillRect(x + 3, y + cornerHeight, 7, 4);
		g.fillRect(x + leftWidth + middle, y + cornerHeight, 4, 4);
		g.fillRect(x + leftWidth, y + cornerHeight, middle, 4);
		g.setRgb(27, 31, 35);
		g.fillRect(x + width - 3, y + cornerHeight, 1, 4);
		g.fillRect(x + leftWidth, cornerHeight * 2 + y + 4 - 3, middle, 1);
		g.setRgb(7, 9, 11);
		g.fillRect(x + width - 2, y + cornerHeight, 2, 4);
		g.fillRect(x + leftWidth, cornerHeight * 2 + y + 4 - 2, middle, 2);
	}
	
	public void drawDirectionArrow(Graphics g, int x, int y, int dx, int dy) {
		// Counts as mostly vertical when |dx|·92 < |dy|·38. For example, dx 3 and dy 10 gives 276
		// < 380. The horizontal test is the same with the axes swapped, and a zero vector draws
		// nothing.
		if (abs(dx) * 92 < abs(dy) * 38) {
			// Mostly vertical
			if (dy < 0) {
				g.setOrientation(3);
			}
			// Straight arrows take the source at x offset 20, and diagonal ones take offset 0.
			// Flip mode is reset to 0 after any flip so later draws are unaffected.
			drawSprite(3, 0, x - 10, -10 + y, 20, 0, 20, 20, 17, g);
			if (dy < 0) {
				g.setOrientation(0);
			}
		} else if (abs(dy) * 92 < abs(dx) * 38) {
			// Mostly horizontal
			if (dx < 0) {
				g.setOrientation(4);
			} else {
				g.setOrientation(5);
			}
			drawSprite(3, 0, x - 10, -10 + y, 20, 0, 20, 20, 17, g);
			g.setOrientation(0);
		} else if (dx != 0 || dy != 0) {
			// Diagonal
			boolean flipped = true;
			if (dx > 0) {
				if (dy < 0) {
					g.setOrientation(3);
				} else {
					g.setOrientation(5);
				}
			} else if (dy < 0) {
				g.setOrientation(4);
			} else {
				flipped = false;
			}
			drawSprite(3, 0, x - 10, y - 10, 0, 0, 20, 20, 17, g);
			if (flipped) {
				g.setOrientation(0);
			}
		}
	}
	
	// Draws a column of 7x7 blocks shaded with the given color set
	public void drawBlockColumn(Graphics g, int x, int y, int gap, int count, int colorSet) {
		// Blocks repeat every 7+gap pixels, so gap 2 puts them at y, y+9 and y+18. The five colors
		// paint, in order, three corner pixels, the top and left edges, the right and bottom
		// edges, the bottom-right pixel and the 5x5 interior.
		for (int j = 0; j < count; j++) {
			g.setColor(bannerColors[colorSet][0]);
			g.fillRect(x, (7 + gap) * j + y, 1, 1);
			g.fillRect(x + 7 - 1, (7 + gap) * j + y, 1, 1);
			g.fillRect(x, (7 + gap) * j + y + 7 - 1, 1, 1);
			g.setColor(bannerColors[colorSet][1]);
			g.fillRect(x + 1, (7 + gap) * j + y, 5, 1);
			g.fillRect(x, (7 + gap) * j + y + 1, 1, 5);
			g.setColor(bannerColors[colorSet][2]);
			g.fillRect(x + 7 - 1, (7 + gap) * j + y + 1, 1, 5);
			g.fillRect(x + 1, (7 + gap) * j + y + 7 - 1, 5, 1);
			g.setColor(bannerColors[colorSet][3]);
			g.fillRect(x + 7 - 1, (7 + gap) * j + y + 7 - 1, 1, 1);
			g.setColor(bannerColors[colorSet][4]);
			g.fillRect(x + 1, (7 + gap) * j + y + 1, 5, 5);
		}
	}
	
	public void drawHpBar(Graphics g, int[] unit) {
		int top = 5;
		int unitX = unit[18];
		int unitY = unit[19];
		// Scales unit slots 18 and 19 to screen space, with y further squeezed by 273/320. The bar
		// goes 42 pixels above the unit.
		int screenX = (int) (unitX * COORD_SCALE);
		int screenY = (int) (unitY * COORD_SCALE) * 273 / 320;
		int above = screenY - 42;
		
		// Top stays at 5 only when the bar would sit above 5 and the team's slot 1 is 2 or more.
		// When screenY is 313 or more, the bar drops to 273.
		if (above >= 5 || bounds[unit[6]][1] < 2) {
			if (screenY >= 313) {
				top = 273;
			} else {
				top = above;
			}
		}
		
		g.setRgb(0, 0, 0);
		g.fillRect(screenX - 10, top, 20, 4);
		g.setRgb(0, 255, 0);
		
		int barWidth;
		// Max HP is the unit-type base times the difficulty rate over 100. Current HP in slot 9 is
		// scaled to 18 pixels, so 50 of 100 gives 9. A non-positive max, or a result of 0 or less,
		// draws a 1-pixel bar.
		if (GameConfig.laneTable[unit[2]][1] * GameConfig.speedTable[cursorTarget] / 100 <= 0) {
			barWidth = 1;
		} else {
			barWidth = unit[9] * 18 / (GameConfig.laneTable[unit[2]][1] * GameConfig.speedTable[cursorTarget] / 100);
		}
		top++;
		g.fillRect(screenX - 10 + 1, top, barWidth <= 0 ? 1 : barWidth, 2);
	}

    /*
     * Runs a battle map whose units, enemies and effects live as rows of plain int arrays: the
     * entities table holds every object, with its kind in column 1, its map position in columns 18 and
     * 19 and its depth in column 20, while smaller pooled tables hold queued entries and spawned
     * effect particles. Targeting scans fixed slot ranges of the entities table, keeps what lies
     * inside the map and within a squared range, and picks either a random candidate or the enemy with
     * the highest priority. Drawing helpers scale map coordinates to the screen and build framed
     * panels from corner sprites plus filled strips. Per-type records live in flags at offsets 18 and
     * 28, raised by updateMax and tested by needsUpdate.
     */

  /**
   * Row i describes one object; column 1 is its kind (0 means empty), so every scan skips zero
   * rows and tests kinds 1, 2 and 8.
   */
  public int[] statusValues;
  public boolean finished3;

  /**
   * Removes earlier highlights first so that only the current kind-8 entities feed boostUnitStat.
   * Columns 2 and 3 of each such entity index cubeTable, and only the entity whose column 2 equals
   * GameConfig.configM receives the boosted flag.
   */
  public void drawEffects(boolean boosted)
  {
    clearHighlights();
    for (int i = 0; i < 321; i++) {
      if (this.entities[i][1] == 8) {
        int cx = this.entities[i][2];
        int cy = this.entities[i][3];
        boostUnitStat(this.entities[i][18], this.entities[i][19], scaleRange(GameConfig.cubeTable[cx][cy][4]), cx - GameConfig.dataCount, boosted && cx == GameConfig.flashCursorPos);
      }
    }
  }

  // Shows a message the first time a unit type appears on the map.
  public void announceUnit(int[] unitData) {
    // Runs once per unit: bit 0 of unitData[17] is set at the end even for a type seen before, and
    // units outside the map rectangle (edges inclusive) are left unmarked so they are checked
    // again later.
    if (((unitData[17] & 0x1) == 0) && (unitData[18] >= 0) && (unitData[19] >= 0) && (unitData[18] <= this.mapWidth) && (unitData[19] <= this.mapHeight))
    {
      int msgId;
      int i = 0;
      // Linear search of the type ids announced so far; frameTimer counts them and is also the
      // next free slot of enemyColorIds.
      for (; (i < this.frameTimer) && (this.enemyColorIds[i] != unitData[2]); i++) {
      }
      if (i >= this.frameTimer) {
        this.enemyColorIds[this.frameTimer] = unitData[2];
        // Moves to this type's entry in the route row, whose records are three values wide when
        // revision is 2 and two values wide otherwise; for example, with two types already seen
        // and revision 0, i is 4 and msgId comes from routeTable[patternIndex][5].
        i = GameConfig.revision != 2 ? this.frameTimer * 2 : this.frameTimer * 3;
        // A stored value of 1 or -1 selects message 20, which carries only the unit type; any
        // other value is passed to message 19.
        if (((msgId = GameConfig.routeTable[this.patternIndex][(1 + i)]) == 1) || (msgId == -1))
          showMessage(MessageDictionary.getMessageWithMonster(20, new IntValue(unitData[2])));
        else {
          showMessage(MessageDictionary.getMessageWithMonsters(19, new IntValue(unitData[2]), msgId));
        }
        this.frameTimer += 1;
      }
      unitData[17] |= 1;
    }
  }

  public void fillArray(int[] array, int value, int count) {
    for (int i = 0; i < count; i++)
      array[i] = value;
  }

  public void drawStatusEffect(int[] unitData, int[] stats)
  {
    // Bit 0x20 of stats[10] enables the effect. Every sixth value of unitData[5] emits a burst of
    // all three spawn patterns; on other values one particle appears only when randomInt(3)
    // returns 2. Particles start stats[12] above the unit.
    if ((stats[10] & 0x20) != 0)
      if (unitData[5] % 6 == 0) {
        spawnUnit(unitData[18], unitData[19] - stats[12], unitData[12], 0);
        spawnUnit(unitData[18], unitData[19] - stats[12], unitData[12], 1);
        spawnUnit(unitData[18], unitData[19] - stats[12], unitData[12], 2);
      }
      else if (randomInt(3) == 2)
        spawnUnit(unitData[18], unitData[19] - stats[12], unitData[12], 0);
  }

  /**
   * Moves current toward target by at most step and never past it; for example (10, 3, 4) gives 6,
   * (5, 3, 4) gives 3 instead of 1, and an equal current returns target.
   */
  public int approachValue(int current, int target, int step)
  {
    int result = target;

    if (current - target > 0) {
      int diff = current - step;
      if (target <= diff)
        result = diff;
      else
        result = target;
    }
    else if (current - target < 0) {
      int sum = current + step;
      if (target >= sum)
        result = sum;
      else {
        result = target;
      }
    }
    return result;
  }

  /**
   * Returns 0 when the vertical distance dominates and points down (dy > 0), 2 when it points up,
   * 1 or 3 for a dominant rightward or leftward distance, and -1 on an exact diagonal or when both
   * points are equal; from (0,0) to (3,5) it gives 0.
   */
  public int getDirection(int fromX, int fromY, int toX, int toY)
  {
    int dx = toX - fromX;
    int dy = toY - fromY;

    int adx = absolute(dx);
    int ady = absolute(dy);              int ret = 0;

    if (adx < ady) {
      ret = dy > 0 ? 0 : 2;
    }
    else if (adx > ady)
      ret = dx > 0 ? 1 : 3;
    else
      ret = -1;
    return ret;
  }

  public int findTarget(int selfIdx, int sx, int sy, int shootDist, int cubeId, int trackParam)
  {
    int candidateCount = 0;
    int targetCount = 0;

    // Range is scaled by 2432/4096 and then squared so it can be compared with squared distances
    // without a square root; a shootDist of 100 gives 108 * 2432 / 4096 = 64, so hitWidthSq is
    // 4096.
    int hitWidth = shootDist + 8;
    hitWidth = hitWidth * 2432 / 4096;
    int hitWidthSq = hitWidth * hitWidth;

    int[] faceData = GameConfig.cubeTable[cubeId][trackParam];
    int targetMask = faceData[13];

    for (int i = 0; i < 192; i++)
    {
      if (selfIdx != i)
      {
        int[] entity = this.entities[i];

        // Rows whose column 34 or 35 is positive are skipped entirely.
        if ((entity[34] <= 0) && (entity[35] <= 0))
        {
          if (entity[1] == 2)
          {
            int eData = entity[2];
            if ((GameConfig.laneTable[eData][10] & targetMask) != 0)
            {
              int ex = entity[18];
              int ey = entity[19];
              if ((ex >= 0) && (ey >= 0) && (ex < this.mapWidth) && (ey < this.mapHeight))
              {
                int dx = ex - sx;
                int dy = ey - sy;
                int dist = dx * dx + dy * dy;
                // When calcAimDistance reports less than the squared distance, dist is pushed just
                // past the range, so the range test that follows rejects it.
                if (calcAimDistance(selfIdx, dx, dy) < dist) {
                  dist = hitWidthSq + 1;
                }
                if (dist <= hitWidthSq)
                {
                  // Kind-2 entities are collected only when bit 0 of faceData[5] is clear; with
                  // that bit set, only kind-1 entities can be returned.
                  if ((faceData[5] & 0x1) == 0)
                  {
                    this.candidateIndices[candidateCount] = i;
                    candidateCount++;
                  }
                }
              }
            }
          }
          else if (entity[1] == 1)
          {
            // Kind-1 entities are positioned by columns 13 and 14 rather than 18 and 19.
            int x = entity[13];
            int y = entity[14];
            if (((entity[27] == 0) || ((GameConfig.cubeTable[entity[2]][0][5] & 0x4) == 0)) && (x >= 0) && (y >= 0) && (x < this.mapWidth) && (y < this.mapHeight))
            {
              int dx2 = x - sx;
              int dy2 = y - sy;
              int dist2 = dx2 * dx2 + dy2 * dy2;
              if (calcAimDistance(selfIdx, dx2, dy2) >= dist2)
              {
                if (dist2 <= hitWidthSq)
                {
                  this.candidateIndices[candidateCount] = i;
                  candidateCount++;
                }
              }
            }
          }
        }
      }
    }
    // Picks uniformly among the collected slots, so repeated calls can choose different targets;
    // -1 means nothing qualified.
    if (candidateCount == 0)
    {
      targetCount = -1;
    }
    else
    {
      targetCount = this.candidateIndices[randomInt(candidateCount)];
    }

    return targetCount;
  }

  /**
   * Stores into the first row whose column 0 is zero, so a zero id would leave the row looking
   * free; when all GameConfig.widthCount rows are taken the entry is dropped without notice.
   * Column 7 starts at 0.
   */
  public void addEntry(int id, int x, int y, int speed, int spriteColor, int effectId, int sizePercent, int damageKind)
  {
    for (int i = 0; i < GameConfig.widthCount; i++)
    {
      if (this.bulletTable2[i][0] == 0)
      {
          this.bulletTable2[i][0] = id;
          this.bulletTable2[i][1] = x;
          this.bulletTable2[i][2] = y;
          this.bulletTable2[i][3] = speed;
          this.bulletTable2[i][4] = spriteColor;
          this.bulletTable2[i][5] = effectId;
          this.bulletTable2[i][6] = sizePercent;
          this.bulletTable2[i][7] = 0;
          break;
      }
    }
  }

  // Sorts the active entities into draw order by depth and returns how many there are.
  public int countVisible(Graphics g)
  {
    int renderCount = 0;
    for (int i = 0; i < 321; i++) {
        if (this.entities[i][1] != 0)
        {
          int depth = this.entities[i][20];
            int j;
            // Insertion sort by ascending depth: earlier rows with depth greater than or equal to
            // the new one shift back, so among equal depths the later slot is drawn first.
            for (j = renderCount; (j > 0) && (depth <= this.order[(j - 1)][1]); j--)
          {
            this.order[j][0] = this.order[(j - 1)][0];
            this.order[j][1] = this.order[(j - 1)][1];
            this.order[j][2] = this.order[(j - 1)][2];
          }
            this.order[j][0] = i;
            this.order[j][1] = depth;
            renderCount++;
        }
    }
    return renderCount;
  }

  public int countMarks(int[] unitData)
  {
      // Returns unitData[5] >> 3 passed to limit with bounds 0 and 6, or 0 when the unit's
      // bodyFrames row is null; a value of 30 gives 3, and 100 gives 12 before limit is applied.
      return this.bodyFrames[unitData[0]] != null ? limit(unitData[5] >> 3, 0, 6) : 0;
  }

  /**
   * Collects kind-1 positions, or kind-8 positions when findEnemies is set, from slots 0 to 127,
   * then returns the first point after sorting with DistanceComparator. An empty scan yields (0,
   * 0), which callers cannot tell apart from a real point at the origin.
   */
  public Point findNearestPoint(boolean findEnemies)
  {
    ObjectList targets = new ObjectList();
    Point nearest = null;int id = 1;
    if (findEnemies) {
        id = 8;
    }
    for (int i = 0; i < 128; i++) {
      if (this.entities[i][1] == id)
      {
          int px = this.entities[i][18];
          int py = this.entities[i][19];
          targets.addItem(new Point(px, py));
      }
    }
    if (targets.isEmpty()) {
        nearest = new Point(0, 0);
    } else
    {
      Collections.sort(targets.items, new DistanceComparator());
      nearest = (Point)targets.itemAt(0);
    }
    return nearest;
  }

  public boolean isFinished()
  {
    return this.finished3;
  }

  public void playSound(int soundId) {
    if (!this.initialized)
    {
      // soundId is offset by 8 to index soundPlayers, so it must fall between 8 and 24; the
      // initialized flag lets the theme start only once until that flag is cleared.
      this.soundPlayers[(soundId - 8)].setVolume(SaveData.getLevel());
      this.soundPlayers[(soundId - 8)].playNext();
      this.initialized = true;
    }
  }

  public boolean isReady()
  {
    return this.inTutorial;
  }

  public void drawWindow(Graphics g, int x, int y, int width)
  {
    int tileW = imageWidthAt(0, 22);
    int tileW2 = imageWidthAt(0, 23);
    int tileH = getSpriteHeight(0, 22);
    // Middle width is what remains between the two top corner sprites, so a width smaller than
    // both sprites together gives a negative strip width.
    int midW = width - tileW - tileW2;
    // 4 * 1.333 truncates to 5, so the gap between the top and bottom halves is 5 pixels.
    int offset = (int)(4 * COORD_SCALE);
    drawIcon(0, 22, x, y, 1, g);
    drawIcon(0, 23, x + tileW + midW, y, 1, g);
    drawIcon(0, 24, x, y + tileH + offset, 1, g);
    drawIcon(0, 25, x + tileW + midW, y + tileH + offset, 1, g);
    // Each one-pixel colored strip layers a bevel shade over the flat body color that is filled
    // afterwards.
    g.setRgb(0, 49, 84); g.fillRect(x + tileW, y, midW, 1);
    g.setRgb(10, 147, 181); g.fillRect(x + tileW, y + 1, midW, 1);
    g.setRgb(16, 193, 208); g.fillRect(x + tileW, y + 2, midW, 1);
    g.setRgb(2, 49, 80); g.fillRect(x, y + tileH, 1, offset);
    g.setRgb(18, 144, 189); g.fillRect(x + 1, y + tileH, 1, offset);
    g.setRgb(22, 203, 218); g.fillRect(x + 2, y + tileH, 1, offset);
    g.setRgb(11, 106, 166);
    g.fillRect(x + tileW, y + 3, midW, 12);
    g.fillRect(x + tileW, y + tileH + offset, midW, 8);
    g.fillRect(x + 3, y + tileH, 10, offset);
    g.fillRect(x + tileW + midW, y + tileH, 4, offset);
    g.fillRect(x + tileW, y + tileH, midW, offset);
    g.setRgb(4, 102, 162); g.fillRect(x + width - 7, y + tileH, 1, offset);
    g.setRgb(0, 88, 149); g.fillRect(x + width - 6, y + tileH, 1, offset);
    g.setRgb(0, 61, 112); g.fillRect(x + width - 5, y + tileH, 1, offset);
    g.setRgb(1, 41, 66); g.fillRect(x + width - 4, y + tileH, 1, offset);
    g.setRgb(1, 32, 52); g.fillRect(x + width - 3, y + tileH, 1, offset);
    g.setRgb(1, 24, 39); g.fillRect(x + width - 2, y + tileH, 2, offset);
    g.setRgb(4, 150, 182); g.fillRect(x + tileW, 2 * tileH + y + offset - 7, midW, 1);
    g.setRgb(1, 95, 147); g.fillRect(x + tileW, 2 * tileH + y + offset - 6, midW, 1);
    g.setRgb(1, 43, 69); g.fillRect(x + tileW, 2 * tileH + y + offset - 5, midW, 2);
    g.setRgb(1, 32, 52); g.fillRect(x + tileW, 2 * tileH + y + offset - 3, midW, 1);
    g.setRgb(1, 24, 40); g.fillRect(x + tileW, 2 * tileH + y + offset - 2, midW, 2);
  }

  /**
   * Draws a 2-pixel outline whose top-left corner sits 2 left and 1 above (x, y); the bottom edge
   * is shortened by 4 so it stays between the side bars.
   */
  public void drawFrame(Graphics g, int x, int y, int w, int h) {
    int i = x - 2;
    int j = y - 1;
    g.setRgb(42, 77, 99);
    g.fillRect(i, j, w, 2);
    g.fillRect(i, j + 2, 2, h - 2);
    g.fillRect(i + w - 2, j + 2, 2, h - 2);
    g.fillRect(i + 2, j + h - 2, w - 4, 2);
  }

  /**
   * Corners are 21-pixel sprites from row 4 of columnTable, so the stretched middle is w - 42 by h
   * - 42; offset adds an extra band below the frame, topped by a second pair of corner sprites.
   */
  public void drawBoard(Graphics g, int x, int y, int w, int h, int offset) {
    int mWidth = w - 42;
    int mHeight = h - 42;

    drawIcon(0, this.columnTable[4][0], x, y, 1, g);
    drawIcon(0, this.columnTable[4][1], x + 21 + mWidth, y, 1, g);
    drawIcon(0, this.columnTable[4][2], x, y + h - 21, 1, g);
    drawIcon(0, this.columnTable[4][3], x + 21 + mWidth, y + h - 21, 1, g);
    drawIcon(0, this.columnTable[4][4], x, y + h + offset, 1, g);
    drawIcon(0, this.columnTable[4][5], x + 21 + mWidth, y + h + offset, 1, g);

    g.setRgb(0, 48, 79); g.fillRect(x + 21, y, mWidth, 1);
    g.setRgb(24, 106, 135); g.fillRect(x, y + 21, 1, mHeight);
    g.setRgb(6, 41, 55); g.fillRect(x + 21, y + h - 6, mWidth, 1);
    g.setRgb(19, 89, 119); g.fillRect(x + 21, y + 1, mWidth, 1);
    g.setRgb(74, 184, 205); g.fillRect(x + 1, y + 21, 1, mHeight);
    g.setRgb(68, 155, 182); g.fillRect(x + 21, y + 2, mWidth, 1);
    g.setRgb(58, 119, 147); g.fillRect(x + 2, y + 21, 1, mHeight);
    g.setRgb(34, 86, 114); g.fillRect(x + w - 5, y + 21, 1, mHeight);
    g.setRgb(9, 64, 95); g.fillRect(x + w - 4, y + 21, 1, mHeight);
    g.setRgb(0, 34, 55); g.fillRect(x + w - 3, y + 21, 1, mHeight);
    g.setRgb(1, 26, 42); g.fillRect(x + w - 2, y + 21, 2, mHeight);
    g.setRgb(21, 55, 57); g.fillRect(x + 21, y + h - 5, mWidth, 1);
    g.setRgb(39, 100, 102); g.fillRect(x + 21, y + h - 4, mWidth, 1);
    g.setRgb(1, 27, 43); g.fillRect(x + 21, y + 63 + mHeight + offset - 2, mWidth, 2);
    g.setRgb(50, 97, 127);
    g.fillRect(x + 21, y + 21, mWidth, mHeight);
    g.fillRect(x + 21, y + 3, mWidth, 18);
    g.fillRect(x + 21, y + 21 + mHeight, mWidth, 15);
    g.fillRect(x + 3, y + 21, 18, mHeight);
    g.fillRect(x + 21 + mWidth, y + 21, 16, mHeight);

    g.setRgb(21, 125, 122); g.fillRect(x, y + 42 + mHeight, 1, offset);
    g.setRgb(35, 115, 117); g.fillRect(x + w - 5, y + 42 + mHeight, 1, offset);
    g.setRgb(10, 90, 96); g.fillRect(x + w - 4, y + 42 + mHeight, 1, offset);
    g.setRgb(71, 204, 180); g.fillRect(x + 1, y + 42 + mHeight, 1, offset);
    g.setRgb(58, 148, 143); g.fillRect(x + 2, y + 42 + mHeight, 1, offset);
    g.setRgb(0, 41, 56); g.fillRect(x + w - 3, y + 42 + mHeight, 1, offset);
    g.setColor(2040355); g.setRgb(1, 26, 42); g.fillRect(x + w - 2, y + 42 + mHeight, 2, offset);
    g.setRgb(51, 126, 128); g.fillRect(x + 3, y + 42 + mHeight, 18, offset);
    g.fillRect(x + 21 + mWidth, y + 42 + mHeight, 16, offset);
    g.fillRect(x + 21, y + 42 + mHeight - 3, mWidth, 18 + 3 + (offset - 2));
    g.setRgb(29, 114, 115); g.fillRect(x + 21, y + 63 + mHeight + offset - 5, mWidth, 1);
    g.setRgb(2, 65, 77); g.fillRect(x + 21, y + 63 + mHeight + offset - 4, mWidth, 1);
    g.setRgb(1, 30, 49); g.fillRect(x + 21, y + 63 + mHeight + offset - 3, mWidth, 1);
  }

  public void drawUnit(Graphics g, int[] unitData)
  {
    int unitId = unitData[2];
    int drawX = unitData[18];
    int drawY = unitData[19];
    // Map coordinates go to the screen by multiplying by 1.333 and then, for y, by 273/320; an x
    // of 30 becomes 39, and a y of 60 becomes 79 and then 67.
    drawX = (int)(drawX * COORD_SCALE);
    drawY = (int)(drawY * COORD_SCALE);
    drawY = drawY * 273 / 320;
    // The unit type's drawing style comes from cubeTable[type][0][8]; styles 3, 5 and any unlisted
    // value draw nothing.
    switch (GameConfig.cubeTable[unitId][0][8])
    {
    case 3:
    case 5:
    default:
      break;
    case 4:
      int centerX = unitData[12];
      int centerY = unitData[13];
      centerX = (int)(centerX * COORD_SCALE);
      centerY = (int)(centerY * COORD_SCALE);
      centerY = centerY * 273 / 320;
      // Shift binds looser than addition, so these are the midpoints (drawX + centerX) / 2 and
      // (drawY + centerY) / 2, paired with the vector from the point in unitData[12] and [13] to
      // the unit.
      drawDirectionArrow(g, drawX + centerX >> 1, drawY + centerY >> 1, drawX - centerX, drawY - centerY);
      break;
    case 1:
      if (GameConfig.revision == 0) {
        // Sprites cycle through three animation frames and are shifted 8 pixels up and left of the
        // unit position.
        drawUnitIcon(g, 2, this.animFrame % 3, drawX - 8, drawY - 8);
      }
      else
        drawUnitIcon(g, 3, this.animFrame % 3, drawX - 8, drawY - 8);
      break;
    case 2:
    case 7:
      drawUnitIcon(g, 0, this.animFrame % 3, drawX - 8, drawY - 8);
      break;
    case 6:
        drawUnitIcon(g, 2, this.animFrame % 3, drawX - 8, drawY - 8);
    }
  }

  /**
   * True when either record for this id is below tick; only after updateMax has raised both to at
   * least tick does it return false.
   */
  public boolean needsUpdate(int id, int tick) {
    boolean result = this.flags[id + 28] < tick;
    return this.flags[(id + 18)] >= tick ? result : true;
  }

  public int getLevel()
  {
    return this.animPhase;
  }

  public int findEnemy(int selfIdx, int sx, int sy, int shootDist, int cubeId, int trackParam)
  {
    int hitWidth = shootDist + 8;
    hitWidth = hitWidth * 2432 / 4096;
    int hitWidthSq = hitWidth * hitWidth;
    int targetId = -1;
    int targetPriority = 0;
    int targetIndex = -1;

    int[] faceData = GameConfig.cubeTable[cubeId][trackParam];
    int targetMask = faceData[13];
    int bossAdjust = 0;
    // With revision 2 and cursorTarget of at least 2, the lower map edge accepted for predicted
    // positions is extended by 20.
    if ((GameConfig.revision == 2) && (cursorTarget >= 2))
      bossAdjust = 20;
    // Only slots 128 to 191 are considered as enemies.
    for (int i = 128; i < 192; i++)
    {
      int[] entity = this.entities[i];
      if (entity[1] == 2)
      {
        int eData = entity[2];
        int[] eFaceData = GameConfig.laneTable[eData];
        int targetCount = 0;
        // When faceData[1] or faceData[2] is nonzero, each one sets a bit if it is not positive or
        // if the enemy type has the matching itemXs bit (0x4 for faceData[1], 0x2 for
        // faceData[2]); an enemy that sets both bits is skipped.
        if ((faceData[1] != 0) || (faceData[2] != 0))
        {
          if (((this.itemXs[eData] & 0x4) != 0) && (faceData[1] > 0) || (faceData[1] <= 0))
          {
            targetCount |= 1;
          }
          if (((this.itemXs[eData] & 0x2) != 0) && (faceData[2] > 0) || (faceData[2] <= 0))
          {
            targetCount |= 2;
          }
          if ((targetCount & 0x3) == 3)
          {
            continue;
          }
        }
        if ((eFaceData[10] & targetMask) != 0)
        {
          int ex = entity[18];
          int ey = entity[19];
          if ((ex >= 0) && (ey >= 0) && (ex < this.mapWidth) && (ey < this.mapHeight))
          {
            int dx = ex - sx;
            int dy = ey - sy;
            int dist = dx * dx + dy * dy;
            if (calcAimDistance(selfIdx, dx, dy) < dist) {
              dist = hitWidthSq + 1;
            }
            if (dist <= hitWidthSq)
            {
              // Estimate where the enemy will be on its path when the shot arrives.
              int d = (absolute(dx) + absolute(dy)) * 2432 / (faceData[9] * 4096);
              int entityType = entity[6];
              // The travel estimate is combined with speed in entity[10] and progress in entity[7]
              // and then clamped to the path length cellSize[type][0].
              d = (d * entity[10] + entity[7]) * 256 / 6144;
              if (this.cellSize[entityType][0] <= d)
                d = this.cellSize[entityType][0];
              // Linear interpolation between the path's start bounds[t][0..1] and end
              // bounds[t][2..3]; with length 100, a path from (0,0) to (200,50) and d = 25, the
              // predicted point is (50, 12).
              int xs = d * (this.bounds[entityType][2] - this.bounds[entityType][0]) / this.cellSize[entityType][0] + this.bounds[entityType][0];

              int ys = d * (this.bounds[entityType][3] - this.bounds[entityType][1]) / this.cellSize[entityType][0] + this.bounds[entityType][1];

              int ofs = 0;
              int ofs2 = 0;
              // With bit 0 of faceData[5] set, predicted points must also stay 16 pixels inside
              // the left, top, right and bottom edges.
              if ((faceData[5] & 0x1) != 0)
              {
                ofs = 16;
                ofs2 = 16;
              }

              if ((ofs <= xs) && (ofs2 <= ys) && (xs < this.mapWidth - ofs) && (ys < this.mapHeight - ofs2 + bossAdjust))
              {
                xs -= sx;
                ys -= sy;
                dist = xs * xs + ys * ys;
                if (dist <= hitWidthSq)
                {
                  // Prefer the enemy furthest along its path.
                  if (targetId < entityType) {
                    targetPriority = entity[7];
                    targetId = entityType;
                    targetIndex = i;
                  }
                  else if ((targetId == entityType) && (targetPriority < entity[7]))
                  {
                    targetPriority = entity[7];
                    targetIndex = i;
                  }
                }
              }
            }
          }
        }
      }
    }
    return targetIndex;
  }

  public void stopMusic(int flag) {
    // Stops every music player only when flag is 0; each element of musicPlayers must be
    // non-null here.
    if (flag == 0)
      for (int j = 0; j < this.musicPlayers.length; j++)
        this.musicPlayers[j].stop();
  }

  /**
   * Raises both records for type to tick and calls refreshRecords only when at least one of them
   * actually rose, so a repeated tick causes no refresh.
   */
  public void updateMax(int type, int tick)
  {
    boolean changed = false;
    if (this.flags[(type + 28)] < tick) {
      this.flags[(type + 28)] = tick;
      changed = true;
    }
    if (this.flags[(type + 18)] < tick) {
      this.flags[(type + 18)] = tick;
      changed = true;
    }
    if (changed)
      saveCommonInfo();
  }

  public void spawnUnit(int px, int py, int life, int type)
  {
    // Only the first free slot of the 18 is used; when none is free the request is dropped. The
    // slot is zeroed first so that no value from an earlier effect remains.
    for (int i = 0; i < 18; i++)
    {
      if (this.effectSlots[i][0] == 0)
      {
          fillArray(this.effectSlots[i], 0, this.effectSlots[i].length);
          this.effectSlots[i][0] = 1;
          // Row life of directionOffsets gives the base offset from the given position in columns
          // 0 and 1, which also serve as the velocity, and a side vector in columns 2 and 3.
          this.effectSlots[i][1] = (px + this.offsets[life][0]);
          this.effectSlots[i][2] = (py + this.offsets[life][1]);
          this.effectSlots[i][3] = this.offsets[life][0];
          this.effectSlots[i][4] = this.offsets[life][1];
          // Type 1 pushes 6 times (col 2, col 3) sideways, type 0 pushes 6 times (col 3, col 2),
          // and type 2, where 1 - type is -1, pushes minus 6 times (col 3, col 2). Two
          // randomInt(4) jitters are subtracted from each axis.
          this.effectSlots[i][1] += this.offsets[life][2] * 6 * (type & 0x1) - randomInt(4);
          this.effectSlots[i][2] += this.offsets[life][3] * 6 * (type & 0x1) - randomInt(4);
          this.effectSlots[i][1] += this.offsets[life][3] * 6 * (1 - type) - randomInt(4);
          this.effectSlots[i][2] += this.offsets[life][2] * 6 * (1 - type) - randomInt(4);
          break;
      }
    }
  }

  public void drawAll(Graphics g) {
    if (this.cursorTarget == 0)
      drawIcon(4, 0, 0, 0, 1, g);
    else if (this.cursorTarget == 1)
      drawIcon(4, 0, 0, 0, 1, g);
    else if (this.cursorTarget == 2)
      drawIcon(4, 0, 0, 0, 1, g);
    else {
      drawIcon(4, 0, 0, 0, 1, g);
    }
    // Debug overlay: marks every kind-1 entity in slots 0 to 127 at its map position, labeled with
    // its column 2.
    if (isDebugVisible(1))
    {
      for (int i = 0; i < 128; i++)
        if (this.entities[i][1] == 1)
          drawMarker(g, this.entities[i][18], this.entities[i][19], this.entities[i][2]);
    }
  }

    /*
     * Draws the battle screen's header, footer, phase panel, unit icons, spark effects and outlined
     * sight ranges, and keeps the per-unit sight polygons those drawings use. A unit's sight is 32 ray
     * lengths per unit in rangeRadii. computeVisibility fills them by casting rays against obstacle
     * cells and smoothing the result. applyResult supplies the origin and radius, drawRange outlines
     * the shape, and calcAimDistance looks up the squared ray length for a direction. Effect slots,
     * weighted picks and unlock flags all work by scanning fixed tables owned by this object, so those
     * arrays must be set up before the first call.
     */
    // Battle scene: drawing of the battle panels and effects, the sight range calculation and several state updates.

    public int[] recovery;
    public int unlockCount;
    public int unlockIndex;
    public boolean moveComplete;
    public int cursorTurns;
    public long[][] styleCodes = new long[8][];
    public int[] buildCosts = new int[15];
    public boolean[] inputFlags = new boolean[14];
    public int entityIndex;
    public int skipCount;

    /**
     * Row y positions are 16 pixels apart from a start row t. With revision non-zero and an
     * extended type (blockType >= dataCount), t moves up two rows. That case shows four lines
     * instead of two, so the block stays inside the panel. The highlight box sits on row
     * choiceIndex + t.
     */
    public void drawBlockInfo(Graphics g, int blockType, int TargetType, int baseX) {
        int t;
        if (0 != GameConfig.revision) {
            if (blockType < GameConfig.dataCount) {
                t = GameConfig.configU;
            } else {
                t = GameConfig.configU - 2;
            }
        } else {
            t = GameConfig.configU;
        }
        // Slot 7 of the block's first entry decides between the full panel and the short one.
        if (0 != GameConfig.cubeTable[blockType][TargetType][7]) {
            g.setRgb(255, 255, 255);
            if (0 != GameConfig.cubeTable[blockType][TargetType][7]) {
                drawLabelBox(g, 56, (baseX + 23) + ((choiceIndex + t) * 16), 160, true);
            }
            if (0 != GameConfig.revision && blockType >= GameConfig.dataCount) {
                drawText2(g, new StringBuilder().append(MessageDictionary.getMessage(26)).append(LocalizedSettings.makeSpaces(2)).append("[").append(MessageDictionary.getCountMessage(10, getUnitLevelValue(blockType, TargetType + 1))).append("]").toString(), 59, (baseX + 15) + (t * 16), 17);
                drawText2(g, MessageDictionary.getMessage(25), 59, (baseX + 15) + ((t + 1) * 16), 17);
                drawText2(g, MessageDictionary.getMessage(27), 59, (baseX + 15) + ((t + 2) * 16), 17);
                drawText2(g, MessageDictionary.getMessage(11), 59, (baseX + 15) + ((t + 3) * 16), 17);
            } else {
                drawText2(g, new StringBuilder().append(MessageDictionary.getMessage(8)).append(LocalizedSettings.makeSpaces(2)).append("[").append(MessageDictionary.getCountMessage(10, getUnitLevelValue(blockType, TargetType + 1))).append("]").toString(), 59, (baseX + 15) + (t * 16), 17);
                drawText2(g, MessageDictionary.getMessage(11), 59, (baseX + 15) + ((t + 1) * 16), 17);
            }
        } else if (0 != GameConfig.revision) {
            if (blockType >= GameConfig.dataCount) {
                drawLabelBox(g, 56, (baseX + 18) + ((choiceIndex + t) * 16), 135, true);
                drawText2(g, MessageDictionary.getMessage(27), 59, baseX + 10 + (t * 16), 17);
                drawText2(g, MessageDictionary.getMessage(11), 59, baseX + 10 + ((t + 1) * 16), 17);
            }
        }
    }

    public void drawUnitIcon2(Graphics g, int blockType, int idx, int x, int y) {
        int I = animFrame & 15;
        int mIdx = I >> 2;
        // The frame column is (idx % 8) * 16, so idx picks one of eight 16-pixel frames in a 16x27
        // strip.
        drawSprite(2, GameConfig.columnTable[blockType], x - 8, y - 20, (idx % 8) * 16, 0, 16, 27, 1, g);
        if (0 == GameConfig.revision || !blocked || mIdx >= 3) {
            return;
        }
        int[] m = upgradeBonuses[mIdx];
        // Clearing blocked means one call draws the sparks, and they show again only after blocked
        // is set once more.
        blocked = false;
        for (int j = 0; j < 2; j++) {
            drawPresetSprite(g, GameConfig.effectSheetId, (x - 8) + ((cos((j * 2048) + (I << 9)) * ((I + 5) >> 1)) / 4096), (y - I) - 10, m[2], m[3], m[0] + GameConfig.gridTable[blockType - GameConfig.mainCount + 10][0], m[1] + GameConfig.gridTable[blockType - GameConfig.mainCount + 10][1], m[2], m[3], 0);
        }
    }

    public void drawSlotBars(Graphics g, int g2, int patIdx, int x, int y, int alpha) {
        int pH = getSpriteHeight(g2, patIdx);
        int pW = imageWidthAt(g2, patIdx);
        if (1 != bonusTable[0] || pW <= 0) {
            return;
        }
        // Row i is drawn from source row i with height pH - i at x + cellCodes[i]. Each pass
        // starts one row lower, and per-row offsets skew the sprite horizontally.
        for (int i = 0; i < stepCount; i++) {
            drawSprite(g2, patIdx, cellCodes[i] + x, y + i, 0, i, pW, pH - i, alpha, g);
        }
    }

    public void reset(boolean flag) {
        this.frameTimer = 0;
        this.subPhase = 0;
        // The clearing calls run only when flag is true, and before spawnWave and resetTargets
        // rebuild the wave and targets.
        if (flag) {
            clearMessages();
            clearEntityRanges();
            releaseMonsterImages();
        }
        spawnWave();
        resetTargets();
        FrameManager.addSprite(8, this.patternIndex, 0, null, null);
    }

    public void pushRecord(int[] attr) {
        // Pushes the newest (x, y) pair from attr[18], attr[19] to U[0], U[1], and attr[12] to
        // U[12]. Older entries shift one place back first. With L1 = 3, the pair at 2-3 moves to
        // 4-5, 0-1 moves to 2-3, and U[13] moves to U[14] before U[12] moves to U[13].
        int L1 = countMarks(attr);
        int[] U = this.bodyFrames[attr[0]];
        // Entries whose attr[2] is below 29 leave their history untouched.
        if (null == this.bodyFrames || attr[2] < 29) {
            return;
        }
        int L12 = L1 - 1;
        // The copy runs from the back so no entry is overwritten before it has moved.
        while (L12 > 0) {
            U[(L12 << 1) + 0] = U[((L12 << 1) + 0) - 2];
            U[(L12 << 1) + 1] = U[((L12 << 1) + 1) - 2];
            U[L12 + 12] = U[(L12 + 12) - 1];
            L12--;
        }
        U[0] = attr[18];
        U[1] = attr[19];
        U[12] = attr[12];
    }

    public boolean trySpend(int type, int level, int flag) {
        // With flag 0 and levelValue within costLimit, levelValue is charged through
        // addScore(-levelValue) and true is returned when it is non-zero. Example: limit 100,
        // value 40, flag 0 charges 40 and returns true. With flags other than 0 and 1, nothing is
        // charged and only affordability is returned.
        int levelValue = getUnitLevelValue(type, level);
        int ret = 0;
        boolean ret2 = false;
        if (levelValue <= this.costLimit) {
            ret = 0 == flag ? levelValue : 0;
            ret2 = true;
        }
        boolean ret3 = (flag != 0 && 1 != flag || ret != 0) ? ret2 : false;
        if (ret > 0) {
            addScore(-ret);
        }
        return ret3;
    }

    public int clampByLimit(int i, int val) {
        // Caps only from above: values under valueCaps[i], negatives included, pass through
        // unchanged.
        if (val > this.refundValues[i]) {
            return this.refundValues[i];
        }
        return val;
    }

    /**
     * Returns Integer.MAX_VALUE when the unit's job has no sight shape. The test is bit 1 of
     * cubeTable slot 5 under revision 0; otherwise bit 4 or an extended type rules it out. In
     * every other case it returns the squared ray length for the slot nearest the direction (x,
     * y). A caller can compare that against a squared distance without a square root.
     */
    public int calcAimDistance(int i, int x, int y) {
        int r = Integer.MAX_VALUE;
        int jobType = this.entities[i][2];
        int bd = GameConfig.cubeTable[jobType][0][5];
        if (0 == GameConfig.revision) {
            if ((bd & 1) == 0) {
                return r;
            }
        } else if ((bd & 4) != 0 || jobType >= GameConfig.dataCount) {
            return r;
        }
        // Fold the direction into one quadrant, then into one octant, and pick one of 32 direction slots.
        int sx1;
        int other;
        // Each quadrant gets a base slot (0, 8, 16 or 24) and is turned so the angle inside it is
        // measured from the slot axis. For x < 0 and y < 0, the roles of |x| and |y| swap.
        if (x < 0) {
            if (y < 0) {
                other = -y;
                sx1 = 16;
                y = -x;
            } else {
                other = -x;
                sx1 = 8;
            }
        } else if (y < 0) {
            sx1 = 24;
            other = x;
            y = -y;
        } else {
            sx1 = 0;
            other = y;
            y = x;
        }
        boolean isTop;
        int longer;
        // After this step y holds the shorter leg and longer the longer one. isTop records that
        // the angle lies past the quadrant's diagonal.
        if (y < other) {
            longer = other;
            isTop = true;
        } else {
            longer = y;
            y = other;
            isTop = false;
        }
        int sy2;
        // The three tests compare y / longer against about 0.098, 0.302 and 0.535. These split the
        // half-quadrant into four steps, one per direction slot. Example: x = 10, y = 0 gives y =
        // 0 and sy2 = 0, so slot 0 is used.
        if ((y * 254) + (longer * (-25)) < 0) {
            sy2 = 0;
        } else if ((y * 245) + (longer * (-74)) < 0) {
            sy2 = 1;
        } else if ((y * 226) + (longer * (-121)) < 0) {
            sy2 = 2;
        } else {
            sy2 = 3;
        }
        if (isTop) {
            // Past the diagonal the slot counts back from the quadrant's far axis. Example: x = 0,
            // y = 10 gives sy2 = 0 mirrored to 8, a quarter turn.
            sy2 = 8 - sy2;
        }
        // The modulo wraps 24 + 8 back to slot 0.
        int sy1 = (sx1 + sy2) % 32;
        return rangeRadii[i][sy1] * rangeRadii[i][sy1];
    }

    public void addEffect(int effectID, int x, int y, int angle) {
        int i = 0;
        // Takes the first free slot among widthCount rows; when none is free, the effect is
        // dropped without notice.
        while (true) {
            if (i >= GameConfig.widthCount) {
                break;
            } else if (0 != this.bulletTable2[i][0]) {
                i++;
            } else {
                this.bulletTable2[i][0] = effectID;
                this.bulletTable2[i][1] = x;
                this.bulletTable2[i][2] = y;
                // cos and sin are 4096-scaled, so dividing by 128 gives a per-frame step from -32
                // to 32.
                this.bulletTable2[i][3] = cos(angle) / 128;
                this.bulletTable2[i][4] = sin(angle) / 128;
                break;
            }
        }
    }

    public void releaseSlot(int index) {
        // Every item up to groupSizes[index] is reset before the group reference is dropped; an
        // already empty slot is skipped.
        if (null != this.groupItems[index]) {
            for (int i = 0; i < this.groupSizes[index]; i++) {
                this.groupItems[index][i].reset();
            }
            this.groupItems[index] = null;
        }
    }

    public void drawPhase(Graphics backG) {
        if (0 == this.cursorTarget) {
            drawIcon(4, 1, 0, 273, 33, backG);
            return;
        }
        if (1 == this.cursorTarget) {
            drawIcon(4, 1, 0, 273, 33, backG);
            return;
        }
        if (2 == this.cursorTarget) {
            // Under revision 2, effects are drawn before the icon so the icon stays on top.
            if (2 == GameConfig.revision) {
                drawEffects(backG);
            }
            drawIcon(4, 1, 0, 273, 33, backG);
            return;
        }
        if (2 == GameConfig.revision) {
            drawEffects(backG);
        }
        drawIcon(4, 1, 0, 273, 33, backG);
        if (1 != GameConfig.revision) {
            return;
        }
        // Revision 1 alone advances the shared animation and draws the same bar sprite at three
        // fixed spots.
        advanceAnimation();
        drawSlotBars(backG, 4, 2, 128, 82, 4);
        drawSlotBars(backG, 4, 2, 160, 187, 4);
        drawSlotBars(backG, 4, 2, 280, 90, 4);
    }

    public void drawMarker(Graphics g, int mX, int mY, int mType) {
        if (0 == GameConfig.revision) {
            // Map coordinates are scaled by 1.333 on both axes, and y is then scaled by 273/320.
            // drawRange and applyResult use the same mapping for the sight outline.
            int x = (int) (mY * COORD_SCALE);
            int x1 = (int) (mX * COORD_SCALE);
            drawIcon(0, 36, x1, (x * 273) / 320, 68, g);
        } else if (0 == GameConfig.revision || mType < GameConfig.mainCount) {
            int x2 = (int) (mY * COORD_SCALE);
            int x3 = (int) (mX * COORD_SCALE);
            drawIcon(0, 36, x3, (x2 * 273) / 320, 68, g);
        }
    }

    public void drawRange(Graphics g, int t, int offsetX, int offsetY, int otherField2) {
        int jobType;
        // Indices from 128 up stand for the cursor's job instead of an entity, but rangeRadii
        // still needs a row for t.
        if (t < 128) {
            jobType = this.entities[t][2];
        } else {
            jobType = this.cursorPos;
        }
        int bd = GameConfig.cubeTable[jobType][0][5];
        if (0 == GameConfig.revision) {
            if ((bd & 1) == 0) {
                return;
            }
        } else if ((bd & 4) != 0 || jobType >= GameConfig.dataCount) {
            return;
        }
        g.setColor(16776960);
        // The start point is slot 31 (3968 = 31 * 128). The loop then draws edges 31->0, 0->1,
        // ..., 30->31, closing the 32-sided outline.
        int lx1 = offsetX + ((int) (cos(3968) * rangeRadii[t][31] * COORD_SCALE) >> 12);
        int ly1 = ((int) (sin(3968) * rangeRadii[t][31] * COORD_SCALE * 273.0f / 320.0f) >> 12) + offsetY;
        for (int i2 = 0; i2 < 32; i2++) {
            // Each vertex is the ray length for slot i2, scaled like drawMarker's coordinates; >>
            // 12 removes the 4096 scale of cos and sin.
            int ex1 = offsetX + ((int) (cos((i2 * 4096) / 32) * rangeRadii[t][i2] * COORD_SCALE) >> 12);
            int ey1 = ((int) (sin((i2 * 4096) / 32) * rangeRadii[t][i2] * COORD_SCALE * 273.0f / 320.0f) >> 12) + offsetY;
            g.drawLine(lx1, ly1, ex1, ey1);
            lx1 = ex1;
            ly1 = ey1;
        }
    }

    public void initEnemies(boolean autoMode) {
        this.sparkleVisible = autoMode;
        for (int i = 0; i < 3; i++) {
            // Cloud x is stored ten times larger than the placement value, spaced 80 apart per row
            // plus a random multiple of 40. Row 1 with a roll of 2 gives (80 + 5 + 80) * 10 =
            // 1650.
            this.cloudTable[i][0] = (i * 80) + 5 + (randomInt(6) * 40);
            this.cloudTable[i][0] = this.cloudTable[i][0] * 10;
            this.cloudTable[i][1] = (i * 40) + 10 + (10 * randomInt(3));
            this.cloudTable[i][2] = 8 + randomInt(10);
        }
    }

    public void applyResult(int[] result) {
        // Only results whose slot 1 equals 1 rebuild the unit's sight.
        if (1 != result[1]) {
            return;
        }
        int bX = result[2];
        int bY = result[3];
        // The radius comes from block slot 4, raised by result[30] percent under a non-zero
        // revision and by statBonuses[4] percent in every case. It is then passed through
        // applyStatScale and multiplied by 2432/4096. Example: 100 with 20% and 10% gives 130
        // before scaling.
        int[] block = GameConfig.cubeTable[bX][bY];
        int y = result[19];
        int maxHP = block[4];
        if (0 != GameConfig.revision) {
            maxHP += (block[4] * result[30]) / 100;
        }
        int maxHP2 = maxHP + ((block[4] * this.statBonus[4]) / 100);
        // The y origin gets the same 273/320 vertical scale used when drawing, so rays and
        // outlines share one space.
        int y2 = (y * 273) / 320;
        computeVisibility(result[0], result[18], y2, (scaleRange(maxHP2) * 2432) / 4096);
    }

    public boolean isActive() {
        return this.debugMode;
    }

    public int findFreeSlot(int s, int e) {
        // Searches [s, e) and returns -2 when every row there is taken.
        for (int i = s; i < e; i++) {
            if (0 == this.entities[i][1]) {
                return i;
            }
        }
        return -2;
    }

    public void update() {
        // At level 0 the scene queues action 2, suspends auto play and keeps the current turn
        // state in lastCell. At other levels, if not in debug mode, it pauses frames and sets the
        // enabled flag.
        if (0 == getLevel()) {
            setPendingAction(2);
            suspendAutoPlay();
            this.lastCell = getConfirmButtonState();
        } else if (!isActive()) {
            FrameManager.setPaused(true);
            setEnabledFlag(true);
        }
    }

    public void computeVisibility(int index, int originX, int originY, int radius) {
        int jobType;
        // Same job lookup and sight check as drawRange; a job with no sight shape leaves the
        // unit's rangeRadii row as it was.
        if (index < 128) {
            jobType = this.entities[index][2];
        } else {
            jobType = this.cursorPos;
        }
        int bd = GameConfig.cubeTable[jobType][0][5];
        if (0 == GameConfig.revision) {
            if ((bd & 1) == 0) {
                return;
            }
        } else if ((bd & 4) != 0 || jobType >= GameConfig.dataCount) {
            return;
        }
        // Cast 32 rays from the origin and cut each one at the nearest obstacle cell edge it crosses.
        fillArray(this.bulletTable, radius, this.bulletTable.length);
        for (int i = 0; i < this.spawnCount; i++) {
            // Under a non-zero revision, cells of type 2 block sight only when bit 1 of the job's
            // slot 5 is set.
            if (0 == GameConfig.revision || 2 != this.spawnPoints[i][2] || (bd & 1) != 0) {
                for (int k = 0; k < 32; k++) {
                    // Cells are 6 units wide and 5 tall, taken relative to the origin, so all the
                    // edge tests below work on the ray starting at (0, 0).
                    int left = (this.spawnPoints[i][0] * 6) - originX;
                    int top = (this.spawnPoints[i][1] * 5) - originY;
                    int right = left + 6;
                    int bottom = top + 5;
                    // Boxes wholly outside the square of side 2 * radius around the origin cannot
                    // cut any ray and are skipped.
                    if (right >= -radius && bottom >= -radius && left <= radius && top <= radius) {
                        // dirX, dirY is the ray's full-length end point for slot k, on the same
                        // 128-per-slot angle scale as rangeRadii.
                        int dirX = cos(k * 128) * radius >> 12;
                        int dirY = sin(k * 128) * radius >> 12;
                        // Each of the eight tests covers one box edge and one ray sign. Each
                        // checks that the edge lies within the ray's reach along its axis and that
                        // the ray passes between the edge's end points. Cross-multiplication does
                        // this without dividing.
                        if (left >= 0 && dirX > 0 && left <= dirX && top * dirX <= left * dirY && left * dirY <= bottom * dirX) {
                            int crossing = left * dirY / dirX;
                            // The distance is radius scaled by how far along the ray the edge
                            // lies. With radius 40, dirX 40 and left 12, a hit stops the ray at
                            // 12.
                            int distance = radius * left / dirX;
                            if (distance < this.bulletTable[k]) {
                                this.bulletTable[k] = distance;
                            }
                        }
                        if (right >= 0 && dirX > 0 && right <= dirX && top * dirX <= right * dirY && right * dirY <= bottom * dirX) {
                            int crossing = right * dirY / dirX;
                            int distance = radius * right / dirX;
                            if (distance < this.bulletTable[k]) {
                                this.bulletTable[k] = distance;
                            }
                        }
                        if (right <= 0 && dirX < 0 && right >= dirX && top * dirX >= right * dirY && right * dirY >= bottom * dirX) {
                            int crossing = right * dirY / dirX;
                            int distance = radius * right / dirX;
                            if (distance < this.bulletTable[k]) {
                                this.bulletTable[k] = distance;
                            }
                        }
                        if (left <= 0 && dirX < 0 && left >= dirX && top * dirX >= left * dirY && left * dirY >= bottom * dirX) {
                            int crossing = left * dirY / dirX;
                            int distance = radius * left / dirX;
                            if (distance < this.bulletTable[k]) {
                                this.bulletTable[k] = distance;
                            }
                        }
                        if (top >= 0 && dirY > 0 && top <= dirY && left * dirY <= top * dirX && top * dirX <= right * dirY) {
                            int crossing = top * dirX / dirY;
                            int distance = radius * top / dirY;
                            if (distance < this.bulletTable[k]) {
                                this.bulletTable[k] = distance;
                            }
                        }
                        if (bottom >= 0 && dirY > 0 && bottom <= dirY && left * dirY <= bottom * dirX && bottom * dirX <= right * dirY) {
                            int crossing = bottom * dirX / dirY;
                            int distance = radius * bottom / dirY;
                            if (distance < this.bulletTable[k]) {
                                this.bulletTable[k] = distance;
                            }
                        }
                        if (top <= 0 && dirY < 0 && top >= dirY && left * dirY >= top * dirX && top * dirX >= right * dirY) {
                            int crossing = top * dirX / dirY;
                            int distance = top * radius / dirY;
                            if (distance < this.bulletTable[k]) {
                                this.bulletTable[k] = distance;
                            }
                        }
                        if (bottom <= 0 && dirY < 0 && bottom >= dirY && left * dirY >= bottom * dirX && bottom * dirX >= right * dirY) {
                            int crossing = bottom * dirX / dirY;
                            int distance = radius * bottom / dirY;
                            if (distance < this.bulletTable[k]) {
                                this.bulletTable[k] = distance;
                            }
                        }
                    }
                }
            }
        }
        // Smooth the ray lengths twice against their neighbours.
        for (int i = 0; i < 32; i++) {
            // Each pass reads only bulletTable and writes rangeRadii, so every slot sees its
            // neighbours' values from before the pass. A ray longer than a neighbour moves halfway
            // toward it: b = 100, next 60, previous 120 gives 80. A ray no longer than both
            // neighbours keeps its length.
            this.rangeRadii[index][i] = this.bulletTable[i];
            if (this.bulletTable[i] > this.bulletTable[(i + 1) % 32]) {
                this.rangeRadii[index][i] = ((this.bulletTable[(i + 1) % 32] - this.rangeRadii[index][i]) >> 1) + this.bulletTable[i];
            }
            if (this.bulletTable[i] > this.bulletTable[((i + 32) - 1) % 32]) {
                this.rangeRadii[index][i] = ((this.bulletTable[((i + 32) - 1) % 32] - this.rangeRadii[index][i]) >> 1) + this.bulletTable[i];
            }
        }
        // The first pass's result is copied back so the second pass smooths the already smoothed
        // lengths.
        for (int i = 0; i < 32; i++) {
            this.bulletTable[i] = this.rangeRadii[index][i];
        }
        for (int i = 0; i < 32; i++) {
            this.rangeRadii[index][i] = this.bulletTable[i];
            if (this.bulletTable[i] > this.bulletTable[(i + 1) % 32]) {
                this.rangeRadii[index][i] = ((this.bulletTable[(i + 1) % 32] - this.rangeRadii[index][i]) >> 1) + this.bulletTable[i];
            }
            if (this.bulletTable[i] > this.bulletTable[((i + 32) - 1) % 32]) {
                this.rangeRadii[index][i] = ((this.bulletTable[((i + 32) - 1) % 32] - this.rangeRadii[index][i]) >> 1) + this.bulletTable[i];
            }
        }
    }

    public void drawPanel(Graphics g) {
        // Up to step 15 the panel is too small to draw. After that it is centred on x = 160 with
        // width frameIndex, and it grows up and down together with currentStep.
        if (this.currentStep <= 15) {
            return;
        }
        drawWindowFrame(g, 160 - (this.frameIndex / 2), (this.originY - this.currentStep) - 23 - 10, this.frameIndex, (this.currentStep * 2) + 14, 3, false, 0, 0, 0, 0);
    }

    public boolean checkCommand(int com) {
        // Only command 11 does anything; every other command is accepted and returns true.
        if (11 == com) {
            return reloadSprites((char[]) null, 0);
        }
        return true;
    }

    public int pickWeighted(int teamIndex, int debugIndex) {
        int curRand;
        int G = 0;
        int total = 0;
        int pTeam = 0;
        int i = 0;
        if (-1 == teamIndex) {
            // With teamIndex -1, candidates are rows whose second cell lies inside the map and
            // whose first cell lies outside it, that is, entries coming in from the edge.
            for (int pTeam2 = 0; pTeam2 < getAreaSizes()[this.areaIndex]; pTeam2++) {
                if (this.bounds[pTeam2][2] >= 0 && this.bounds[pTeam2][3] >= 0 && this.bounds[pTeam2][2] < this.mapWidth && this.bounds[pTeam2][3] < this.mapHeight) {
                    if (this.bounds[pTeam2][0] < 0 || this.bounds[pTeam2][1] < 0 || this.bounds[pTeam2][0] >= this.mapWidth || this.bounds[pTeam2][1] >= this.mapHeight) {
                        total += this.bounds[pTeam2][5];
                        this.candidateIndices[i] = pTeam2;
                        i++;
                    }
                }
            }
            // Total is raised to 1 when there are no candidates or no weight, so the modulo below
            // never divides by zero.
            if (total <= 0) {
                total = 1;
            }
            // The roll comes from a per-team counter that goes up by one each call, not from a
            // random source, so picks cycle through the weights in turn.
            curRand = this.markers[teamIndex + 1] % total;
            int[] counters = this.markers;
            int slot = teamIndex + 1;
            counters[slot] = counters[slot] + 1;
            // Under revision 2, a debugIndex other than -1 replaces the roll with a fixed value.
            if (2 == GameConfig.revision && -1 != debugIndex) {
                curRand = debugIndex;
            }
            G = 0;
            // Walks the cumulative weights and returns the first candidate whose running sum
            // passes the roll. Weights 3 and 5 with roll 4 give sums 3 then 8, so the second
            // candidate is picked.
            for (int t = 0; t < i; t++) {
                int pTeam3 = this.candidateIndices[t];
                G += this.bounds[pTeam3][5];
                if (curRand < G) {
                    return pTeam3;
                }
            }
            return this.candidateIndices[0];
        }
        // For a real team, candidates are rows whose first cell equals the team's second cell and
        // which share at least one bit of slot 4, i.e. rows that continue from it.
        for (int pTeam4 = 0; pTeam4 < getAreaSizes()[this.areaIndex]; pTeam4++) {
            if (this.bounds[teamIndex][2] == this.bounds[pTeam4][0] && this.bounds[teamIndex][3] == this.bounds[pTeam4][1] && 0 != (this.bounds[teamIndex][4] & this.bounds[pTeam4][4])) {
                total += this.bounds[pTeam4][5];
                this.candidateIndices[pTeam] = pTeam4;
                pTeam++;
            }
        }
        if (total <= 0) {
            total = 1;
        }
        curRand = this.markers[teamIndex + 1] % total;
        int[] counters2 = this.markers;
        int slot2 = teamIndex + 1;
        counters2[slot2] = counters2[slot2] + 1;
        if (2 == GameConfig.revision && -1 != debugIndex) {
            curRand = debugIndex;
        }
        G = 0;
        for (int t2 = 0; t2 < pTeam; t2++) {
            int pTeam5 = this.candidateIndices[t2];
            G += this.bounds[pTeam5][5];
            if (curRand < G) {
                return pTeam5;
            }
        }
        return this.candidateIndices[0];
    }

    public void updateState2() {
        int level = getLevel();
        // Level 2 restores what update suspended at level 0. It queues action 0, turns auto play
        // back on and clears lastCell when nothing is selected, then falls into the level 1
        // unpause. updateStatus runs at every level.
        switch (level) {
            case 2:
                setPendingAction(0);
                restoreAutoPlay();
                if (-1 == this.selectedIndex && -1 != this.lastCell) {
                    this.lastCell = -1;
                }
                // falls through
            case 1:
                if (isActive()) {
                    FrameManager.setPaused(false);
                    setEnabledFlag(false);
                }
                break;
            default:
                break;
        }
        updateStatus();
    }

    public void drawHeader(Graphics g) {
        g.setRgb(47, 94, 124);
        g.fillRect(262, 0, 58, 20);
        g.setRgb(20, 50, 72);
        g.fillRect(262, 20, 58, 2);
        g.setRgb(7, 27, 41);
        g.fillRect(262, 22, 58, 2);
        drawIcon(3, 24, 262, 0, 2, g);
        drawIcon(3, 6, 255, 0, 1, g);
        // patternIndex is shown plus one, and numbers 1 to 9 start two pixels further right than
        // two-digit ones.
        paintNumber(g, 26, this.patternIndex < 9 ? 302 : 300, 3, this.patternIndex + 1, 2);
    }

    public boolean broadcast(int vol) {
        // Every one of the eight effect slots must hold an object, since each gets setVolume
        // without a null test.
        for (int i = 0; i < this.musicPlayers.length; i++) {
            this.musicPlayers[i].setVolume(vol);
        }
        return true;
    }

    public void checkTurn() {
        // Only menu state 13 does anything. Difficulty 2 or phases 5, 12, 13 and 14 reload
        // statusFlags from baseStats2 and refresh the unlocks; any other case rebuilds the lookup
        // from the current state.
        if (13 == this.phase2) {
            if (2 == this.difficulty || 12 == this.phase || 13 == this.phase || 14 == this.phase || 5 == this.phase) {
                copyInts(this.flags, this.commonInfo2, this.commonInfo2.length);
                saveCommonInfo();
            } else {
                fillLookupFromState();
            }
        }
    }

    public void markUnlock(int Index) {
        // The flag at Index + 22 steps from 0 to 1. When funds equal 20, it steps on to 2,
        // refreshing after each change. So a flag at 0 with funds 20 ends at 2 after two
        // refreshes.
        if (0 == this.flags[Index + 22]) {
            this.flags[Index + 22] = 1;
            saveCommonInfo();
        }
        if (20 != this.funds || 2 == this.flags[Index + 22]) {
            return;
        }
        this.flags[Index + 22] = 2;
        saveCommonInfo();
    }

    public void drawFooter(Graphics g) {
        // The footer fills y 273 to 320 across the full 320-pixel width. The right block starts
        // after the left box (48 pixels) plus the width of image 0, frame 0.
        int WW1 = imageWidthAt(0, 0);
        g.setRgb(7, 29, 35);
        g.fillRect(0, 273, 320, 47);
        drawIcon(0, 0, 48, 320, 33, g);
        g.setRgb(25, 69, 116);
        g.fillRect(1, 276, 47, 41);
        g.setRgb(23, 44, 66);
        g.fillRect(48 + WW1, 276, 320 - (48 + WW1), 41);
    }

    /*
     * Holds the battle screen's state in public fields and parallel int tables, and turns touch input
     * into cursor, selection and placement results that the draw methods then read. updateCursor
     * converts touches into a grid cell clamped to 2..38 and calls selectCell, which sets selectedUnit
     * and canPlace from unitMap and terrainMap. drawCursor, drawUnitTooltip and the target finders
     * read those fields, and a tap on a tooltip opens the unit detail. Field positions reach the
     * screen by a ×1.333 scale, and vertical values are further squeezed by 273/320. A free row in the
     * particles table holds one particle, and the sound channels are started and stopped as a group.
     */

	public int commandIndex;
	public boolean highlightDisabled;
	public int unitCount;
	public int redrawStep;
	public int targetViewX;
	public int targetViewY;
	public int scrollCol;
	public int scrollRow;
	public int viewMode;
	public boolean cursorMoved;
	public boolean freePlacement;
	public int infoScroll;
	public boolean showNextLevel;
	public boolean[] menuFlags = new boolean[14];
	public int[][] areaData;
	public boolean logChanged;
	public boolean redrawUi;
	public boolean redrawField;
	public boolean waitingForTap;
	public boolean dragMoveMode;
	public boolean skipNextTap;
	public boolean redrawStatus;
	public boolean zoomEnabled;
	public int queueIndex;

	// Picks the on-screen unit nearest to the given point and stores it as the selection.
	public int findUnitAt(int x, int y)
	{
		// Its start value never matters, because the first hit always wins the comparison below.
		int bestDistance = 0;
		// The offsets come out ordered by distance (0, 1, -1, 2, -2, …), so a larger index means a
		// farther pixel; a range of 24 gives 49 entries, one point ±24 px.
		int[] offsetsX = buildSearchOffsets(0, 24);
		int[] offsetsY = buildSearchOffsets(0, 24);
		ObjectList hits = new ObjectList();
		for (int unit = 0; unit < 128; unit++)
		{
			if (entities[unit][1] == 1 || entities[unit][1] == 8)
			{
				// Field coordinates are scaled to screen pixels so they can be compared with the
				// touch point.
				int unitX = (int) (entities[unit][13] * COORD_SCALE);
				int unitY = (int) (entities[unit][14] * COORD_SCALE);
				for (int ix = 0; ix < offsetsX.length; ix++)
				{
					// An exact match against point+offset means the unit lies within ±24 px on
					// both axes; for example, unitX 105 at x 100 matches offset +5, which sits at
					// index 9.
					if (unitX == offsetsX[ix] + x)
					{
						for (int iy = 0; iy < offsetsY.length; iy++)
						{
							if (unitY == offsetsY[iy] + y)
							{
								// x holds the unit index, y the distance rank
								hits.addItem(new Point(unit, iy + ix));
								// Pushing both counters to the array length ends both loops, so
								// each unit adds at most one hit.
								iy = offsetsY.length;
								ix = offsetsX.length;
							}
						}
					}
				}
			}
		}
		if (!hits.isEmpty())
		{
			int nearest = -1;
			for (int index = 0; index < hits.size(); index++)
			{
				Point point = (Point) hits.itemAt(index);
				// The strict less-than keeps the earliest slot when two ranks tie.
				if (index == 0 || point.y < bestDistance)
				{
					nearest = point.x;
					bestDistance = point.y;
				}
			}
			selectedIndex = nearest;
		}
		else
		{
			selectedIndex = -1;
		}
		return selectedIndex;
	}

	public void playCurrentSound()
	{
		// A channel that is already playing is left alone, so calling this every frame does not
		// restart it; the volume is re-read only when a start happens.
		if (!musicPlayers[currentMusic].isPlaying())
		{
			musicPlayers[currentMusic].setVolume(SaveData.getLevel());
			musicPlayers[currentMusic].play(true);
		}
	}

	public void postIdleEvent(int value)
	{
		// The argument is ignored; event 0 is always posted with zero values.
		FrameManager.addSprite(0, 0, 0, null, null);
	}

	public void drawLogIcons(Graphics g)
	{
		// digitIcons[3] modulo 10 and modulo 8 pick 16-px frame columns, so the two icons cycle on
		// different periods.
		drawSprite(0, 44, 2, 278, digitIcons[3] % 10 * 16, 0, 15, 15, 1, g);
		drawSprite(0, 43, 2, 298, digitIcons[3] % 8 * 16, 0, 15, 15, 1, g);
	}

	public void dispose()
	{
		// Every slot must hold a channel, because the array starts out full of nulls.
		for (int index = 0; index < musicPlayers.length; index++)
		{
			musicPlayers[index].stop();
		}
	}

	public void changeStage(int stage)
	{
		// The reset must come before the load and the load before the start.
		resetStage();
		loadMapData(stage);
		startStage();
	}

	public void drawMessageLog(Graphics g)
	{
		int line = 0;
		g.setRgb(255, 255, 255);
		paintNumber(g, 26, 18, 280, costLimit, 5);
		paintNumber(g, 26, 18, 300, funds, 5);
		int lineCount = this.logCount;
		// At most two log lines are drawn, even when more are stored.
		int visibleLines = 2 < lineCount ? 2 : lineCount;
		Rect clip = g.getClipBounds();
		// The clip holds the scrolled text inside the 43-px log band; the old clip is put back at
		// the end.
		g.clipRect(0, 274, 320, 43);
		boolean textCache;
		// While the log is changing or a tap is awaited, the text cache is switched off and then
		// restored to its previous state after drawing.
		if (ENABLE_DRAW_TEXT_CASH && (logChanged || waitingForTap))
		{
			textCache = g.isCashMode();
			g.setCashMode(false);
		}
		else
		{
			textCache = false;
		}
		int fontSize = getFontSize();
		setFontSize(g, 14);
		for (; line < visibleLines; line++)
		{
			drawMessage(g, itemNames[line], 66, line * 16 + 276 - logFade * 16 / 5, 17);
		}
		setFontSize(g, fontSize);
		if (ENABLE_DRAW_TEXT_CASH && (logChanged || waitingForTap))
		{
			g.setCashMode(textCache);
		}
		g.clipRect(clip.left, clip.top, clip.width(), clip.height());
	}

	// Returns center, center+1, center-1, center+2, center-2, ... up to range.
	public int[] buildSearchOffsets(int center, int range)
	{
		int next = 1;
		// The array size is 2·range+1; center 0 with range 2 gives {0, 1, -1, 2, -2}, and range 0
		// gives just {center}.
		int[] offsets = new int[range * 2 + 1];
		offsets[0] = center;
		for (int step = 1; step <= range; step++)
		{
			offsets[next] = center + step;
			next++;
			offsets[next] = center - step;
			next++;
		}
		return offsets;
	}

	public int findTargetForSelected(int mode)
	{
		int levelStep = 1;
		int target;
		// Only a valid selection in state 8 is searched; anything else returns -1.
		if (selectedIndex >= 0 && selectedIndex < 321 && entities[selectedIndex][1] == 8)
		{
			// With showNextLevel set, the range comes from the next level's stats, which previews
			// the range after an upgrade.
			int level = (!showNextLevel ? 0 : levelStep) + entities[selectedIndex][3];
			int type = entities[selectedIndex][2];
			target = findHitUnit(entities[selectedIndex][18], entities[selectedIndex][19],
					scaleRange(GameConfig.cubeTable[type][level][4]), mode);
		}
		else
		{
			target = -1;
		}
		return target;
	}

	public void changeCellDirection()
	{
		boolean scenario = true;
		// The old level is read before upgradeSelectedUnit, so a change can be detected;
		// selectedUnit must already be a valid slot.
		int oldLevel = entities[selectedIndex][3];
		tryStepForward();
		int type = entities[selectedIndex][2];
		int level = entities[selectedIndex][3];
		boolean standard = GameConfig.cubeTable[type][level][7] == 0;
		if (GameConfig.scenarioMode == 0 || entities[selectedIndex][1] != 8)
		{
			scenario = false;
		}
		// The detail opens only when the upgrade really raised the level.
		if (level != oldLevel)
		{
			beginTurn(type, level, standard, scenario);
		}
	}

	public void prepareBattle(int target, int enemyIndex)
	{
		FrameManager.addSprite(11, 0, 0, null, null);
		// The touch and tap state are cleared, so the tap that opened the window does not act on
		// it.
		reset();
		consumeTap();
		this.enemyIndex = GameConfig.routeTable[enemyIndex][0];
		infoScroll = 0;
		setBox(GameConfig.yCount, 160, 0, GameConfig.zCount, 15);
		changeState(3);
		// A target of -1 keeps the previous enemyCount.
		if (target != -1)
		{
			this.enemyCount = target;
		}
		initEnemyInfo();
	}

	public void drawEnemyInfo(Graphics g)
	{
		// Nothing is drawn unless the window state is 1.
		if (panelState == 1)
		{
			int fontSize = getFontSize();
			setFontSize(g, 14);
			// The content top is placed 33 px above the window's top edge, which is worked out
			// from infoWindowBottom and the window height.
			int top = originY - GameConfig.zCount - 23 - 0 - 10;
			drawFrame(g, 142, top + 50 + 0, 42, 50);
			drawIcon(7, 3, 160, top + 14 + 0, 68, g);
			// From stage 29 onward the name and HP are hidden behind placeholder text.
			if (patternIndex >= 29)
			{
				drawText(g, "??????", 160, top + 39, 68);
				drawText(g, "?", 160, 71 + top, 68);
				drawText(g, new StringBuilder(String.valueOf("HP : ")).append("??????").toString(), 160, top + 120, 68);
			}
			else
			{
				int frameW = GameConfig.laneTable[enemyIndex][11];
				int frameH = GameConfig.laneTable[enemyIndex][12];
				// (digitIcons[3] & 7) >> 2 gives 0 for ticks 0–3 and 1 for ticks 4–7, so two frames
				// alternate every 4 ticks.
				int frame = (digitIcons[3] & 7) >> 2;
				// Base HP is scaled by a difficulty percentage with integer division; for example,
				// base 200 at rate 150 shows 300.
				int hp = GameConfig.laneTable[enemyIndex][1] * GameConfig.speedTable[cursorTarget] / 100;
				int scaledW = (int) (frameW * COORD_SCALE);
				enemyDetail.setValue(enemyIndex);
				drawText(g, UnitTable.getUnitName(enemyDetail), 160, top + 39, 68);
				drawSprite(1, GameConfig.laneTable[enemyIndex][0], 160, top + 44 + 0, frame * scaledW, 0, scaledW,
						(int) (frameH * COORD_SCALE), 4, g);
				drawText(g, "HP : " + hp, 160, top + 120, 68);
			}
			// A help id of -1 means there is no help line; other ids are turned into an index by
			// subtracting F_ENEMY_HELP01().
			if (GameConfig.enemyHelpIds[enemyIndex] != -1)
			{
				setFontSize(g, 12);
				drawText(g, UnitTable.getUnitDescription(GameConfig.enemyHelpIds[enemyIndex] - F_ENEMY_HELP01()), 160, top + 140, 68);
			}
			// After 32 frames the icon animates: (frameCount-32)%28/2 runs 0..13, which picks
			// sprites 26..39, each shown for 2 frames.
			if (frameCount > 32)
			{
				drawIcon(3, (frameCount - 32) % 28 / 2 + 26, 236, top + GameConfig.infoIconOffsetY, 1, g);
			}
			setFontSize(g, fontSize);
		}
	}

	public int findTargetAtCursor(int mode)
	{
		// Grid cells are 6 field units wide, and the range uses level-0 stats, so draggedUnitType
		// must be 0 or more.
		return findHitUnit(cursorCol * 6, cursorRow * 6, scaleRange(GameConfig.cubeTable[targetIndex][0][4]), mode);
	}

	public void clearState()
	{
		// Restarting redrawStep at 0 and raising all three flags forces a full repaint.
		redrawStep = 0;
		redrawField = true;
		redrawUi = true;
		redrawStatus = true;
	}

	public void selectCellAt(int col, int row)
	{
		// Starting from freePlacement means placement stays allowed in that mode even on blocked
		// or occupied cells.
		boolean placeable = this.freePlacement;
		selectedIndex = -1;
		attackFlag = false;
		// Out-of-grid cells and terrain codes 0, 2, 3 and 16 leave nothing selected.
		if (col >= 0 && row >= 0 && col < 40 && row < 40 && mapCells[row][col] != 2 && mapCells[row][col] != 0
				&& mapCells[row][col] != 3 && mapCells[row][col] != 16)
		{
			if (cellMap[row][col] < 0)
			{
				int dir;
				// look for a unit in the eight surrounding cells
				for (dir = 0; dir < 8; dir++)
				{
					// The neighbours are checked in neighborOffsets order, and the first occupied
					// one becomes the selection.
					int nx = directions[dir][0] + col;
					int ny = directions[dir][1] + row;
					if (nx >= 0 && ny >= 0 && nx < 40 && ny < 40 && cellMap[ny][nx] >= 0)
					{
						selectedIndex = cellMap[ny][nx];
						break;
					}
				}
				// A dir count that reaches 8 means all eight neighbours were empty, so the cell
				// can take a new unit.
				if (8 <= dir)
				{
					placeable = true;
				}
			}
			else
			{
				selectedIndex = cellMap[row][col];
			}
		}
		if (placeable)
		{
			attackFlag = true;
		}
	}

	public void drawMarkers(Graphics g)
	{
		// Effects are drawn only while flags[5] is non-zero.
		if (flags[5] != 0)
		{
			for (int index = 0; index < 18; index++)
			{
				if (effectSlots[index][0] == 1)
				{
					// effects[...][5] modulo 3 steps through a 20-px strip of three frames.
					int frame = effectSlots[index][5] % 3;
					int x = (int) (effectSlots[index][1] * COORD_SCALE);
					int y = (int) (effectSlots[index][2] * COORD_SCALE);
					drawPresetSprite(g, GameConfig.effectSheetId, x, y, 20, 20, GameConfig.gridTable[6][0] + frame * 20,
							GameConfig.gridTable[6][1], 20, 20, 1);
				}
			}
		}
	}

	public void clearHints()
	{
		redrawUi = true;
	}

	public void drawBanner(Graphics g)
	{
		if (banner[0] != 0)
		{
			// Kind 1 is drawn scaled and centred at y 48; other kinds are drawn at the stored
			// position in [1] and [2].
			if (banner[0] != 1)
			{
				drawIcon(7, curveModes[banner[0]], banner[1], banner[2], 4, g);
			}
			else
			{
				int imageId = curveModes[banner[0]];
				int width = imageWidthAt(7, imageId);
				drawScaleImage(g, getSprite(7, imageId), 160 - width / 2, 48, 100, bannerOffset);
			}
		}
	}

	public boolean canPlaceAtCursor(int type)
	{
		// Grid cells are turned into field units (×6) before the check.
		return isInRange(cursorCol * 6, cursorRow * 6, type);
	}

	public boolean isStandardUnit(int type, int level)
	{
		return GameConfig.cubeTable[type][level][7] == 0;
	}

	public void requestMenu()
	{
		showMessage(MessageDictionary.getMessage(13));
		// updateCursor treats the next tap as the end of this wait and posts event 31.
		waitingForTap = true;
	}

	public void setViewMode(int viewMode)
	{
		this.viewMode = viewMode;
	}

	// Starts a short-lived particle at the given angle and distance from the field center.
	public void spawnOrbit(int angle, int distance)
	{
		int index = 0;
		// The first row with [0] == 0 is taken; when every row is busy, no particle is spawned.
		while (index < GameConfig.stepCount)
		{
			if (effectPool[index][0] != 0)
			{
				index++;
				continue;
			}
			// The whole row is cleared, so no field left by an earlier particle carries over.
			fillArray(effectPool[index], 0, effectPool[index].length);
			effectPool[index][0] = 1;
			effectPool[index][7] = angle;
			effectPool[index][8] = distance;
			effectPool[index][GameConfig.alphaIndex] = 100;
			// The cos product is divided by 4096 before adding 160, which places the particle
			// `distance` away from (160, 146) along the angle.
			effectPool[index][1] = cos(angle) * distance / 4096 + 160;
			effectPool[index][2] = sin(angle) * distance / 4096 + 146;
			break;
		}
	}

	public void drawUnitTooltip(Graphics g)
	{
		// The tooltip is skipped while the menu is open.
		if (!hasMenu)
		{
			boolean textCache;
			// The tutorial view switches off the text cache and puts it back at the end.
			if (m_isTutorialView)
			{
				textCache = g.isCashMode();
				g.setCashMode(false);
			}
			else
			{
				textCache = false;
			}
			switch (phase)
			{
				case 9:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case 25:
					// A finished tap while nothing is being dragged is hit-tested, using the
					// release point when one is pending and the current touch otherwise, with y
					// shifted 36 px.
					if (targetIndex < 0 && pendingTap && !isEnded())
					{
						if (isReleased())
						{
							setReleased(false);
							Point2 point = anchor;
							findUnitAt(point.x, point.y + 36);
						}
						else
						{
							Point2 point = getCurrent();
							findUnitAt(point.x, point.y + 36);
						}
						// A miss clears the pending tap, the release and the tap, so none of them
						// is handled again.
						if (selectedIndex < 0)
						{
							pendingTap = false;
							setReleased(false);
							consumeTap();
						}
					}
					if (selectedIndex >= 0 && targetIndex < 0)
					{
						int type = entities[selectedIndex][2];
						int level = entities[selectedIndex][3];
						int x = (int) (entities[selectedIndex][18] * COORD_SCALE);
						// Vertical screen values are further scaled by 273/320, as in drawCursor.
						int y = (int) (entities[selectedIndex][19] * COORD_SCALE) * 273 / 320;
						String s = new String();
						String label;
						// Standard units (stat 7 equal to 0) show "level.N(rank)name"; special
						// types in scenario mode take fixed texts at type+19 or type+16 instead;
						// levels are shown counting from 1.
						if (GameConfig.cubeTable[type][level][7] == 0)
						{
							if (GameConfig.scenarioMode == 0)
							{
								String prefix = new StringBuilder(String.valueOf(s)).append(MessageDictionary.getDefaultMessage())
										.append(".").toString();
								String withLevel = new StringBuilder(String.valueOf(prefix)).append(level + 1).toString();
								String withRank = new StringBuilder(String.valueOf(withLevel)).append("(")
										.append(MessageDictionary.getSpecialMessage()).append(")").toString();
								itemDetail.setValue(type);
								label = new StringBuilder(String.valueOf(withRank)).append(JobDictionary.getJobName(itemDetail)).toString();
							}
							else if (type >= GameConfig.dataCount)
							{
								label = JobDictionary.getCrystalName(type + 19);
							}
							else
							{
								String prefix = new StringBuilder(String.valueOf(s)).append(MessageDictionary.getDefaultMessage())
										.append(".").toString();
								String withLevel = new StringBuilder(String.valueOf(prefix)).append(level + 1).toString();
								String withRank = new StringBuilder(String.valueOf(withLevel)).append("(")
										.append(MessageDictionary.getSpecialMessage()).append(")").toString();
								label = new StringBuilder(String.valueOf(withRank)).append(JobDictionary.getJobName(type)).toString();
							}
						}
						else if (GameConfig.scenarioMode != 0 && type >= GameConfig.dataCount)
						{
							label = JobDictionary.getCrystalName(type + 16);
						}
						else
						{
							String prefix = new StringBuilder(String.valueOf(s)).append(MessageDictionary.getDefaultMessage()).append(".")
									.toString();
							String withLevel = new StringBuilder(String.valueOf(prefix)).append(level + 1).toString();
							String withSpace = new StringBuilder(String.valueOf(withLevel)).append(" ").toString();
							label = new StringBuilder(String.valueOf(withSpace)).append(JobDictionary.getJobName(type)).toString();
						}
						int fontSize = getFontSize();
						setFontSize(g, 14);
						int width = getStringWidth(label) + 17;
						// The tooltip sits 64 px above the unit; if that goes off the top, it is
						// pinned at y 0 and moved beside the unit, to the right on the left half
						// of the screen and to the left on the right half.
						y -= 64;
						// keep the tooltip inside the screen
						if (y < 0)
						{
							if (x < 160)
							{
								x += 12;
								y = 0;
							}
							else
							{
								x -= width + 12;
								y = 0;
							}
						}
						else
						{
							x -= width >> 1;
						}
						if (x < 5)
						{
							x = 5;
						}
						int right = x + width;
						// The right edge is clamped to 315; for example, x 300 with width 40 gives
						// right 340, so x moves back by 25 to 275.
						if (right >= 320)
						{
							right -= 315;
							x -= right;
						}
						if (flags[5] == 1 && !highlightDisabled)
						{
							drawWindowFrame(g, x, y, width);
						}
						else
						{
							drawWindow(g, x, y, width);
						}
						if (GameConfig.cubeTable[type][level][7] == 0)
						{
							g.setRgb(255, 255, 0);
						}
						else
						{
							g.setRgb(255, 255, 255);
						}
						drawMessage(g, label, x + 7, y + 6, 17);
						setFontSize(g, fontSize);
						// A tap on a shown tooltip is used up; skipNextTap throws away exactly one
						// such tap, and any later tap closes the tooltip and opens the unit
						// detail.
						if (pendingTap)
						{
							consumeTap();
							if (skipNextTap)
							{
								skipNextTap = false;
								break;
							}
							int tappedType = entities[selectedIndex][2];
							int tappedLevel = entities[selectedIndex][3];
							boolean standard = GameConfig.cubeTable[type][tappedLevel][7] == 0;
							boolean scenario = GameConfig.scenarioMode != 0 && entities[selectedIndex][1] == 8;
							clearState();
							beginTurn(tappedType, tappedLevel, standard, scenario);
						}
					}
					if (m_isTutorialView)
					{
						g.setCashMode(textCache);
					}
					break;
				default:
					break;
			}
		}
	}

	public int getCursorButtonState()
	{
		// The result is 2 when a menu or dialog is open or the input mode is 2, and 1 in phase 15,
		// with menuOpen set, or while a unit with flag (0, 2) is dragged in phase 9 view 0;
		// otherwise it is 2 while dragging, 0 in phase 9 without free placement, and 2 in all
		// other cases.
		int state = 1;
		if (!isActive() && !isReady() && getLevel() != 2)
		{
			if ((phase != 9 || viewMode != 0 || selectedIndex >= 0 && targetIndex < 0 || targetIndex < 0
					|| !hasUnitFlag(targetIndex, 0, 2)) && phase != 15 && !hasMenu)
			{
				state = targetIndex >= 0 ? 2 : phase == 9 && !freePlacement ? 0 : 2;
			}
		}
		else
		{
			state = 2;
		}
		return state;
	}

	public void updateCursor(int inputType)
	{
		int absoluteMove = 0;
		int prevCol = this.cursorCol;
		int prevRow = this.cursorRow;
		int moveX;
		int moveY;
		// Input type 1 turns the release point into a cell (8 px per column, 7 px per row) and
		// moves by the difference from the current cell.
		if (inputType == 1)
		{
			if (pendingTap)
			{
				pendingTap = false;
				Point2 point = anchor;
				moveX = point.x / 8 - this.cursorCol;
				moveY = point.y / 7 - this.cursorRow;
			}
			else
			{
				moveY = 0;
				moveX = 0;
			}
		}
		else
		{
			if (consumeRelease())
			{
				pendingRelease = false;
			}
			// While a tap is awaited, the tap ends the wait and returns early, which also skips
			// the view easing below.
			if (waitingForTap)
			{
				if (consumeTap())
				{
					consumeTap();
					FrameManager.addSprite(31, 0, 0, null, null);
					waitingForTap = false;
					return;
				}
				moveY = 0;
				moveX = 0;
			}
			else if (isEnded())
			{
				Point2 point = getCurrent();
				Point2 start = getPrevious();
				// Drag mode is absolute: the start cell plus the distance dragged in cells; for
				// example, start.x 80 and point.x 104 give 13-10, that is dragStartCol+3.
				if (dragMoveMode)
				{
					int dragCols = point.x / 8 - start.x / 8;
					moveX = followOffsetX + dragCols;
					moveY = point.y / 7 - start.y / 7 + followOffsetY;
					absoluteMove = 1;
				}
				else
				{
					moveX = point.x / 8 - this.cursorCol;
					// Without drag mode the cursor jumps to the cell under the finger, with the
					// touch's y first shifted up 40 px.
					moveY = (point.y - 40) / 7 - this.cursorRow;
				}
			}
			else
			{
				moveY = 0;
				moveX = 0;
			}
		}
		// Moves are applied only in view mode 0, yet onCursorMoved below still runs whenever a
		// move was requested.
		if ((moveX != 0 || moveY != 0) && viewMode == 0)
		{
			if (absoluteMove != 0)
			{
				// Clamping to 2..38 keeps a two-cell margin inside the 40-cell grid.
				this.cursorCol = limit(moveX, 2, 38);
				this.cursorRow = limit(moveY, 2, 38);
			}
			else
			{
				this.cursorCol = limit(this.cursorCol + moveX, 2, 38);
				this.cursorRow = limit(this.cursorRow + moveY, 2, 38);
			}
			if (prevCol != this.cursorCol || prevRow != this.cursorRow)
			{
				selectCellAt(this.cursorCol, this.cursorRow);
				setViewMode(viewMode);
				// The scroll anchor follows only once the cursor is more than 3 cells away from
				// it.
				if (abs(this.cursorCol - scrollCol) > 3)
				{
					scrollCol = this.cursorCol;
				}
				if (abs(this.cursorRow - scrollRow) > 3)
				{
					scrollRow = this.cursorRow;
				}
			}
		}
		// The view closes half the remaining gap on each call; for example, 0 toward 100 goes 50,
		// 75, 87, and so on.
		viewX = (targetViewX - viewX) / 2 + viewX;
		viewY = (targetViewY - viewY) / 2 + viewY;
		if (viewMode == 0)
		{
			entities[192][20] = 9999;
		}
		else
		{
			entities[192][20] = viewY;
		}
		if (moveX != 0 || moveY != 0)
		{
			drawPlayer();
		}
	}

	// Like spawnParticle, but the particle lives longer.
	public void spawnLongParticle(int angle, int distance)
	{
		int index = 0;
		while (index < GameConfig.stepCount)
		{
			if (effectPool[index][0] != 0)
			{
				index++;
				continue;
			}
			fillArray(effectPool[index], 0, effectPool[index].length);
			effectPool[index][0] = 1;
			effectPool[index][7] = angle;
			effectPool[index][8] = distance;
			effectPool[index][GameConfig.alphaIndex] = 700;
			effectPool[index][1] = 160 + cos(angle) * distance / 4096;
			effectPool[index][2] = sin(angle) * distance / 4096 + 146;
			break;
		}
	}

	public void drawCursor(Graphics g)
	{
		if (viewMode == 0)
		{
			int cellX = cursorCol * 6;
			int cellY = cursorRow * 6;
			// For example, column 10 gives field 60 and screen x 79, and row 10 gives 79, then
			// 79·273/320 = 67.
			int screenX = (int) (cellX * COORD_SCALE);
			int screenY = (int) (cellY * COORD_SCALE) * 273 / 320;
			// The pulse takes one of 8 phases from animFrame and darkens the inner rectangle by
			// 32 per unit of pulse.
			int pulse = sin((animFrame & 7) * 256) * 4 / 4096;
			int boxX = screenX - 6;
			int boxY = screenY - 5;
			int boxW = (int) (12 * COORD_SCALE);
			int boxH = (int) (10 * COORD_SCALE);
			if (targetIndex >= 0 && hasUnitFlag(targetIndex, 0, 2))
			{
				// The range radius is raised by the bonusRates[4] percentage, scaled to the
				// screen, and then multiplied by 2432/4096.
				int radius = (int) (scaleRange(GameConfig.cubeTable[targetIndex][0][4]
						+ GameConfig.cubeTable[targetIndex][0][4] * statBonus[4] / 100) * COORD_SCALE) * 2432 / 4096;
				drawRange(g, 128, screenX, screenY, radius);
				int frameColor;
				// The ring is white when placement is allowed and getUnitAtCell finds something,
				// and red otherwise; its height is squashed by 273/320 to match the field.
				if (attackFlag && placeCell(cursorCol, cursorRow, false) >= 0)
				{
					g.setRgb(255, 255, 255);
					g.drawArc(screenX - radius, screenY - radius * 273 / 320, radius * 2, radius * 273 / 320 * 2, 0, 360);
					frameColor = 255;
				}
				else
				{
					g.setRgb(255, 0, 0);
					g.drawArc(screenX - radius, screenY - radius * 273 / 320, radius * 2, radius * 273 / 320 * 2, 0, 360);
					frameColor = 16711680;
				}
				fillRectWithColor(g, boxX - 1 - 1, boxY - 1, boxW + 4, boxH + 4, frameColor, 1);
				g.setRgb(255 - pulse * 32, 255 - pulse * 32, 255 - pulse * 32);
				g.strokeRect(boxX - 2 - 1, boxY - 2, boxW + 4 + 1, boxH + 4 + 1);
			}
			else if (isEnded() && !consumeTap())
			{
				g.setRgb(0, 0, 0);
				fillRectWithColor(g, boxX - 1 - 1, boxY - 1, boxW + 4, boxH + 4, 16711680, 1);
				g.setRgb(255 - pulse * 32, 255 - pulse * 32, 255 - pulse * 32);
				g.strokeRect(boxX - 2 - 1, boxY - 2, boxW + 4 + 1, boxH + 4 + 1);
			}
		}
	}

	public int getConfirmButtonState()
	{
		// The result is 2 unless every condition holds (phase 9, input style 2, no drag, no menu
		// or dialog, no pending action); then it is 1 or 0 according to confirmEnabled.
		return getLevel() != 2 && targetIndex < 0 && phase != 11 && phase != 17 && phase != 15
				&& !hasMenu && !isActive() && !isReady() && difficulty == 2 && phase == 9
				&& lastCell == -1 ? autoTargetFlag ? 1 : 0 : 2;
	}

	public void clearSlot(int slot)
	{
		// Every entry in the slot row is zeroed.
		fillArray(bodyFrames[slot], 0, bodyFrames[slot].length);
	}

	// Places a panel into one of the four screen quadrants.
	public void placePanel(int panel, int quadrant)
	{
		// Quadrants add 146 px horizontally and 103 px vertically to the scaled base; any other
		// quadrant value leaves the panel unchanged.
		switch (quadrant)
		{
			case 0:
				spawnShot(panel, randomInt(146), randomInt(120), 0, 0, 0, 0, 0);
				break;
			case 1:
				spawnShot(panel, randomInt(146) + 146, randomInt(120), 0, 0, 0, 0, 0);
				break;
			case 2:
				spawnShot(panel, randomInt(146), randomInt(120) + 103, 0, 0, 0, 0, 0);
				break;
			case 3:
				spawnShot(panel, randomInt(146) + 146, randomInt(120) + 103, 0, 0, 0, 0, 0);
				break;
			default:
				break;
		}
	}

    /*
     * Holds the battle screen's state in public fields and draws its layers: the dragged drop pointer,
     * the range ellipse and info window for the selected entity, and summon animations picked by
     * `GameConfig.revision`. `cursorPos` and `targetIndex` decide which of these run; a negative value
     * means nothing is selected. Several draw methods also change state as they go: they advance frame
     * counters in `effectPool` and `bulletTable2`, free finished slots, and commit a drop when its
     * fall ends. Menu input wraps `menuIndex` and either commits a summon or changes state.
     * `updateStatus` posts four status codes to `FrameManager`, each only when it differs from the
     * copy kept in `saveStore`.
     */

    public int offsetValue;
    /**
     * Icon set by `setMode` and drawn twice by `drawPointer`, as a ground frame and a lifted
     * frame.
     */
    public int dropIconId;
    public int keyState;
    public int entryCount;
    public boolean visible;
    public boolean touched;
    public boolean[] enabledFlags = new boolean[14];
    public boolean valid;
    public boolean pressed;
    public boolean opened;
    public boolean waiting;
    public boolean zoomed;
    public int pending;
    public boolean running;
    public int updateCount;

    /**
     * Draws the dragged icon above its shadow. While dragging, the lift grows in steps of 4; while
     * releasing, it shrinks by 4 each frame, and once it goes below zero the drop is committed on
     * the cursor cell. Example: col 10 gives x = (int)(60*1.333) = 79, and row 10 gives y =
     * 79*273/320 = 67.
     */
    public void drawPointer(Graphics g2) {
        if (this.elapsedTicks == 0) {
            int absX = (int) ((this.cursorCol * 6) * COORD_SCALE);
            // The y axis is compressed by 273/320, the same ratio used for the range ellipse.
            int dropY = ((int) ((this.cursorRow * 6) * COORD_SCALE)) * 273 / 320;
            // Drawing requires a target index of zero or more and a successful `trySpend` call for
            // that target.
            if ((this.cursorPos < 0 || this.targetIndex >= 0) && this.targetIndex >= 0 && trySpend(this.targetIndex, 0, 2)) {
                int absY;
                if (isEnded()) {
                    // Lifting starts at a map edge or once `animFrame` exceeds `getSpeedLimit()`
                    // by more than 5; until then the icon sits on its shadow.
                    if (isLocked() || this.animFrame > getThreshold() + 5) {
                        if (offsetValue < 24) {
                            offsetValue += 4;
                        }
                        absY = dropY - offsetValue;
                    } else {
                        absY = dropY;
                    }
                } else if (isChanged()) {
                    offsetValue += -4;
                    // A negative lift means the icon has landed: reset the action phase, scroll,
                    // select the cell, mark it confirmed and post sound 20 (-1 for an attack, -2
                    // otherwise) before `finishDrop`.
                    if (offsetValue < 0) {
                        setPendingAction(0);
                        updateCursor(1);
                        selectCellAt(this.cursorCol, this.cursorRow);
                        this.confirmed = true;
                        if (this.attackFlag) {
                            FrameManager.addSprite(20, -1, 0, null, null);
                        } else {
                            FrameManager.addSprite(20, -2, 0, null, null);
                        }
                        reset();
                    }
                    absY = dropY - offsetValue;
                } else {
                    absY = dropY;
                }
                // Draws the shadow frame (10) at ground level, then the icon frame (9) raised by
                // the current lift.
                drawItemIcon(g2, this.dropIconId, 10, absX, dropY, false);
                drawItemIcon(g2, this.dropIconId, 9, absX, absY, false);
            }
        }
    }

    /**
     * Returns 2 unless every blocking condition is clear. When clear, it returns 0 for flipped
     * with difficulty 2, 1 for not flipped with any other difficulty, and 2 for the two mixed
     * cases.
     */
    public int getCursorState() {
        int state = 2;
        if (!this.inputLocked && !isReady() && !isActive() && getLevel() != 2 && this.phase == 9 && this.targetIndex < 0) {
            if (this.flipped) {
                if (this.difficulty == 2) {
                    state = 0;
                }
            } else if (this.difficulty != 2) {
                state = 1;
            }
        }
        return state;
    }

    /**
     * Sets a two-entry menu starting on entry 1, so `handleInput`'s up and down moves alternate
     * between 0 and 1, then switches scroll state and game state.
     */
    public void enterState(int targetState) {
        for (int i = 0; i < GameConfig.lifeCount; i++) {
            int i2 = this.gameMode;
            if (GameConfig.revision == 2 && i == 3) {
                i += i2;
            }
        }
        this.itemCount = 2;
        this.menuIndex = 1;
        setScrollState(2);
        changeState(targetState);
    }

    /**
     * Adds entry `x` at one cell of a 2×2 grid anchored at `layout(146)` and `layout(120)`: cases
     * 1 and 3 shift right by 146, cases 2 and 3 shift down by 103. Any other value adds nothing.
     */
    public void drawIconAt(int x, int x2) {
        int x_pos = 0;
        int y_pos = 0;
        switch (x2) {
            case 0:
                x_pos = randomInt(146);
                y_pos = randomInt(120);
                break;
            case 1:
                x_pos = randomInt(146) + 146;
                y_pos = randomInt(120);
                break;
            case 2:
                x_pos = randomInt(146);
                y_pos = randomInt(120) + 103;
                break;
            case 3:
                x_pos = randomInt(146) + 146;
                y_pos = randomInt(120) + 103;
                break;
            default:
                return;
        }
        addEntry(x, x_pos, y_pos, 0, 0, 0, 0, 0);
    }

    /**
     * Draws the range of the selected entity when no target is chosen: a white ellipse and
     * `drawRange`, or a highlighted cell, depending on animation state. `drawBlink` records
     * whether the cell form was drawn this frame.
     */
    public void drawSlot(Graphics g2) {
        if (this.cursorPos >= 0 && this.targetIndex < 0) {
            if (this.entities[this.cursorPos][1] == 1 || (GameConfig.revision != 0 && this.entities[this.cursorPos][1] == 8)) {
                int range;
                int type = this.entities[this.cursorPos][2];
                int level = this.entities[this.cursorPos][3];
                int imageX = this.entities[this.cursorPos][18];
                int imageY = this.entities[this.cursorPos][19];
                int now_x = (int) (imageX * COORD_SCALE);
                int now_y = ((int) (imageY * COORD_SCALE)) * 273 / 320;
                if (GameConfig.revision == 0) {
                    // Range is the base value plus a `statBonus[4]` percent. For revision 0, base
                    // 100 with a bonus of 20 gives 120.
                    range = GameConfig.cubeTable[type][level][4] + ((GameConfig.cubeTable[type][level][4] * this.statBonus[4]) / 100);
                } else if (this.entities[this.cursorPos][1] == 1) {
                    // Type 1 in later revisions also adds the entity's own percent: base 100,
                    // bonus 20 and [30]=10 give 100+20+10 = 130. Both bonuses are taken from the
                    // base value, so they do not compound.
                    range = (GameConfig.cubeTable[type][level][4] + ((GameConfig.cubeTable[type][level][4] * this.statBonus[4]) / 100)) + ((GameConfig.cubeTable[type][level][4] * this.entities[this.cursorPos][30]) / 100);
                } else {
                    range = GameConfig.cubeTable[type][level][4];
                }
                // Converts range to a pixel radius. A scaled range of 60 gives (int)(79.98) = 79,
                // then 79*2432/4096 = 46.
                int radius = ((int) (scaleRange(range) * COORD_SCALE)) * 2432 / 4096;
                g2.setRgb(255, 255, 255);
                if (!this.hasAnimation) {
                    // Ellipse width is twice the radius and height is twice radius*273/320,
                    // matching the squashed y axis used for positions.
                    g2.drawArc(now_x - radius, now_y - ((radius * 273) / 320), radius * 2, ((radius * 273) * 2) / 320, 0, 360);
                    drawRange(g2, this.cursorPos, now_x, now_y, radius);
                } else if (this.entities[this.cursorPos][1] == 1) {
                    g2.drawArc(now_x - radius, now_y - ((radius * 273) / 320), radius * 2, ((radius * 273) * 2) / 320, 0, 360);
                    drawRange(g2, this.cursorPos, now_x, now_y, radius);
                    // Blink the cell on half of every 8 frames.
                    if ((this.animFrame & 7) < 4) {
                        this.drawBlink = true;
                        drawRangeCell(g2, type, level);
                    }
                } else if (!this.locked2 || level >= 1) {
                    if (level < 1) {
                        if (this.actionPhase >= 30) {
                            this.drawBlink = true;
                            drawRangeCell(g2, type, level);
                        } else {
                            this.drawBlink = false;
                            g2.drawArc(now_x - radius, now_y - ((radius * 273) / 320), radius * 2, ((radius * 273) * 2) / 320, 0, 360);
                            drawRange(g2, this.cursorPos, now_x, now_y, radius);
                        }
                    } else {
                        this.drawBlink = false;
                        g2.drawArc(now_x - radius, now_y - ((radius * 273) / 320), radius * 2, ((radius * 273) * 2) / 320, 0, 360);
                        drawRange(g2, this.cursorPos, now_x, now_y, radius);
                    }
                } else if (!this.animDone) {
                    if (this.actionPhase >= 32) {
                        if (this.actionPhase >= 64) {
                            this.actionPhase = 0;
                            this.drawBlink = true;
                            drawRangeCell(g2, type, level);
                        } else {
                            this.drawBlink = false;
                            g2.drawArc(now_x - radius, now_y - ((radius * 273) / 320), radius * 2, ((radius * 273) * 2) / 320, 0, 360);
                            drawRange(g2, this.cursorPos, now_x, now_y, radius);
                        }
                    } else {
                        this.drawBlink = true;
                        drawRangeCell(g2, type, level);
                    }
                } else {
                    this.drawBlink = true;
                    drawRangeCell(g2, type, level);
                }
            }
        }
    }

    /**
     * Returns 1 only when nothing blocks selection, including a summon already confirmed through
     * `statBonus[0]`.
     */
    public int getCanSelect() {
        if (getLevel() == 2 || this.phase != 9 || this.targetIndex >= 0 || this.statBonus[0] != 0 || isReady() || isActive() || this.inputLocked) {
            return 0;
        }
        return 1;
    }

    /**
     * Group 6 reads `sprites`; group 7 builds a new holder from the localized value of the stored
     * image id; other groups return the stored holder. Any failure, such as a bad index, is
     * printed and rethrown as a `RuntimeException`.
     */
    public ImageHolder getSprite(int i, int l) {
        try {
            switch (i) {
                case 6:
                    return this.sprites[l];
                case 7:
                    return new ImageHolder(LocalizedSettings.lookupEsValue(this.groupItems[i][l].imageId));
                default:
                    return this.groupItems[i][l];
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Adding 6 keeps the sum non-negative for dir -1: index 0 moves to 5. Entries marked 1 are
     * skipped by recursing in the same direction, so at least one of the six entries must be
     * something other than 1.
     */
    public void advanceCursor(int dir) {
        this.menuIndex = (((this.menuIndex + 6) + dir) % 6);
        if (this.menuState[this.menuIndex] == 1) {
            advanceCursor(dir);
        }
    }

    /**
     * Draws the info window for the selected entity of type 1, or of type 8 after revision 0,
     * sizing it from the row count and the number of choices.
     */
    public void drawSlotItem(Graphics g2) {
        if (this.cursorPos >= 0) {
            if (this.entities[this.cursorPos][1] == 1 || (GameConfig.revision != 0 && this.entities[this.cursorPos][1] == 8)) {
                int subRect;
                int baseY;
                int cy = this.entities[this.cursorPos][2];
                int cx = this.entities[this.cursorPos][3];
                // Entities with y below 136 put the window at `windowTopY`, others at 24, so the
                // choice depends on where the entity sits.
                if (this.entities[this.cursorPos][19] < 136) {
                    baseY = GameConfig.windowTopY;
                } else {
                    baseY = 24;
                }
                // A nonzero [7] field shows the range cell only while the first choice is active;
                // the flag is also passed to `drawParamRows`.
                boolean flg = GameConfig.cubeTable[cy][cx][7] != 0 && this.choiceIndex == 0;
                if (GameConfig.revision == 0 || cy < GameConfig.dataCount) {
                    subRect = GameConfig.paramRowCount;
                } else {
                    subRect = GameConfig.paramRowCount - 2;
                }
                if (flg) {
                    drawRangeCell(g2, cy, cx);
                }
                // Flagged cells drop to one row fewer than `paramRowCount`; data at or beyond
                // `dataCount` in later revisions drops two.
                if (isStandardUnit(cy, cx) && (GameConfig.revision == 0 || (GameConfig.revision != 0 && cy < GameConfig.dataCount))) {
                    subRect = GameConfig.paramRowCount - 1;
                }
                if (this.flags[5] == 1) {
                    // Height is 20 per choice plus 19 per row: 2 choices and 5 rows give 40+95 =
                    // 135.
                    drawCellFrame(g2, 2, baseY + 2, 316, (this.choiceCount * 20) + (subRect * 19), 1, true, 320, baseY + 14, 9, 2);
                } else {
                    drawWindowFrame(g2, 2, baseY + 2, 316, (this.choiceCount * 20) + (subRect * 19), 1, true, 320, baseY + 14, 9, 2);
                }
                drawParamRows(g2, cy, cx, baseY, flg);
                drawBlockInfo(g2, cy, cx, baseY);
            }
        }
    }

    // Each update*Code method sends its status code only when it has changed.
    public void updatePhaseCode() {
        int c0 = getCursorButtonState();
        if (saveStore.phaseCode != c0) {
            saveStore.phaseCode = c0;
            FrameManager.addSprite(27, saveStore.phaseCode, 0, null, null);
        }
    }

    /**
     * Picks the summon drawing routine for revisions 0, 1 and 2; any other revision only logs.
     */
    public void drawSyokanByMode(Graphics g2) {
        switch (GameConfig.revision) {
            case 0:
                drawEnemies(g2);
                return;
            case 1:
                drawStageAnim(g2);
                return;
            case 2:
                drawEffects2(g2);
                return;
            default:
                AppLog.log("appli error drawSyokanAni");
                return;
        }
    }

    /**
     * Returns true when either blocking flag is set, or when a confirm handler reports its choice
     * as handled. Up and down wrap using `itemCount`: with 2 items, up from 0 gives (2+0-1)%2 = 1.
     */
    public boolean handleInput(int buttonFlags) {
        if (isKeyPressed(2097152) || isKeyPressed(32768)) {
            return true;
        }
        if (isKeyPressed(1048576)) {
            // Entry 0 ends any drop before passing the button value to the main menu; entry 1 uses
            // the simple menu, and other entries do nothing.
            if (this.menuIndex == 0) {
                reset();
                playSound(13);
                return handleMenuChoice(buttonFlags);
            } else if (this.menuIndex == 1) {
                return handleSimpleChoice(buttonFlags);
            }
        } else if (isKeyPressed(65536)) {
            playSound(16);
            this.menuIndex = (((this.itemCount + this.menuIndex) - 1) % this.itemCount);
        } else if (isKeyPressed(131072)) {
            playSound(16);
            this.menuIndex = (((this.itemCount + this.menuIndex) + 1) % this.itemCount);
        }
        return false;
    }

    public void updateDCode() {
        int nowDCode = getConfirmButtonState();
        if (saveStore.turnCode != nowDCode) {
            saveStore.turnCode = nowDCode;
            FrameManager.addSprite(29, saveStore.turnCode, 0, null, null);
        }
    }

    public void drawSyokanEffectByMode(Graphics g2) {
        switch (GameConfig.revision) {
            case 0:
                drawItems(g2);
                return;
            case 1:
                drawItemsAlt(g2);
                return;
            case 2:
                drawUnits(g2);
                return;
            default:
                AppLog.log("appli error drawSyokanEffect");
                return;
        }
    }

    /**
     * Choices 0, 1, 2 and 4 play sound 41, then reload or change state, and return false. Choice 3
     * commits a summon only when funds strictly exceed the cost: with funds equal to the cost it
     * returns false.
     */
    public boolean handleMenuChoice(int sel) {
        if (sel == 0) {
            FrameManager.addSprite(41, 0, 0, null, null);
            reloadStage(this.cursorTarget);
        } else if (sel != 3) {
            if (sel == 1) {
                FrameManager.addSprite(41, 0, 0, null, null);
                changeState(20);
            } else if (sel == 4) {
                FrameManager.addSprite(41, 0, 0, null, null);
                changeState(20);
            } else if (sel == 2) {
                FrameManager.addSprite(41, 0, 0, null, null);
                changeState(24);
            }
            return false;
        } else if (this.funds > getUnitCost(this.gameMode)) {
            this.finished = true;
            // Setting this makes `getCanSelect` return 0 from now on.
            this.statBonus[0] = 1;
            FrameManager.addSprite(38, 0, 0, null, null);
            return true;
        }
        return false;
    }

    public void updateCCode() {
        int nowCCode = getCursorState();
        if (saveStore.cursorCode != nowCCode) {
            saveStore.cursorCode = nowCCode;
            FrameManager.addSprite(28, saveStore.cursorCode, 0, null, null);
        }
    }

    /**
     * Fills a tint scaled by `fadeLevel`, then draws live summon slots from the highest index
     * down, so lower slots end up on top.
     */
    public void drawEnemies(Graphics g2) {
        if (this.gameMode == 0) {
            // Both green terms are shifted by 8, so mode 0 has red 48*f and green 29*f; at
            // fadeLevel 3 that is red 144, green 87, blue 0.
            fillRectWithColor(g2, 0, 0, 320, 273, (this.fadeLevel * 48 << 16) + (this.fadeLevel * 26 << 8) + (this.fadeLevel * 3 << 8), 2);
        } else {
            // Red 51*f stays within a byte up to fadeLevel 5.
            fillRectWithColor(g2, 0, 0, 320, 273, (this.fadeLevel * 51 << 16) + (this.fadeLevel * 42 << 8), 2);
        }
        for (int i = GameConfig.stepCount - 1; i >= 0; i--) {
            if (this.effectPool[i][0] == 1) {
                int t1 = this.effectPool[i][GameConfig.timeCount];
                if (this.flags[5] == 1 && this.hasMark) {
                    // (counter/2)%2 switches frames every two ticks: [12]=5 gives frame 0, [12]=6
                    // gives frame 1 at x 56.
                    drawPresetSprite(g2, GameConfig.summonSheetId, this.effectPool[i][1] - 28, this.effectPool[i][2] - 34, 56, 68, ((this.effectPool[i][12] / 2) % 2) * 56, 68, 56, 68, 1);
                } else {
                    drawScaledSprite(1, GameConfig.spawnTable[this.gameMode][0], this.effectPool[i][1] - 26, this.effectPool[i][2] - 32, ((this.effectPool[i][12] / 2) % 2) * 53, 0, 53, 64, t1, g2);
                }
            }
        }
    }

    /**
     * Sends command 13 and returns true for choices 0 to 4, with choice 3 also restoring auto
     * play; any other value returns false and sends nothing.
     */
    public boolean handleSimpleChoice(int sel) {
        boolean isShow = true;
        if (sel == 0) {
            playSound(13);
        } else if (sel == 3) {
            playSound(13);
            restoreAutoPlay();
        } else if (sel == 1) {
            playSound(13);
        } else if (sel == 4) {
            playSound(13);
        } else if (sel == 2) {
            playSound(13);
        } else {
            isShow = false;
        }
        return isShow;
    }

    public void updateSCode() {
        int nowSCode = getCanSelect();
        if (saveStore.canSelectCode != nowSCode) {
            saveStore.canSelectCode = nowSCode;
            FrameManager.addSprite(30, saveStore.canSelectCode, 0, null, null);
        }
    }

    /**
     * Jumps straight to an entry without the wrap or skip rules of `advanceCursor`.
     */
    public void setSelectedIndex(int buttonId) {
        this.menuIndex = buttonId;
        handleEvent(28674, 57396, 1);
    }

    /**
     * Draws item effects. Sizes come from `kurandornu[n][3..4]`; `ase_kaisuu[n]` gives the image,
     * the frame count and the columns per row; `hanpukaisuu[n]` picks the grid origin on the
     * sheet.
     */
    public void drawItems(Graphics g2) {
        for (int i = 0; i < GameConfig.widthCount; i++) {
            int n = this.bulletTable2[i][0];
            int w = kurandornu[n][3];
            int h = kurandornu[n][4];
            if (n == 1) {
                if (this.flags[5] == 1) {
                    int[] effect_pic = GameConfig.gridTable[hanpukaisuu[n]];
                    drawPresetSprite(g2, GameConfig.effectSheetId, this.bulletTable2[i][1], this.bulletTable2[i][2], w, h, (this.animFrame % ase_kaisuu[n][1]) * w + effect_pic[0], effect_pic[1], w, h, 1);
                } else {
                    drawSprite(5, ase_kaisuu[n][0], this.bulletTable2[i][1], this.bulletTable2[i][2], (this.animFrame % ase_kaisuu[n][1]) * w, 0, w, h, 17, g2);
                }
            } else if (n == 2 || n == 3) {
                // One-shot kinds count their own ticks in [8] and free the slot by setting the
                // kind to 0 once the count reaches the frame count.
                int[] iArr = this.bulletTable2[i];
                iArr[8] = iArr[8] + 1;
                // The frame comes from the shared `animFrame`, laid out in rows: 6 frames in 3
                // columns with `animFrame` 10 gives 10%6 = 4, so column 1, row 1.
                int int_cou = this.animFrame % ase_kaisuu[n][1] % ase_kaisuu[n][2];
                int int_cou2 = this.animFrame % ase_kaisuu[n][1] / ase_kaisuu[n][2];
                if (this.flags[5] == 1) {
                    int[] effect_pic2 = GameConfig.gridTable[hanpukaisuu[n]];
                    drawPresetSprite(g2, GameConfig.effectSheetId, this.bulletTable2[i][1], this.bulletTable2[i][2], w, h, effect_pic2[0] + (int_cou * w), effect_pic2[1] + (int_cou2 * h), w, h, 1);
                } else {
                    drawSprite(5, ase_kaisuu[n][0], this.bulletTable2[i][1], this.bulletTable2[i][2], int_cou * w, int_cou2 * h, w, h, 17, g2);
                }
                if (this.bulletTable2[i][8] >= ase_kaisuu[n][1]) {
                    this.bulletTable2[i][0] = 0;
                }
            }
        }
    }

    /**
     * Maps 0..3 to 9..6 in reverse; any other input gives -1.
     */
    public int mapTypeToId(int p) {
        switch (p) {
            case 0:
                return 9;
            case 1:
                return 8;
            case 2:
                return 7;
            case 3:
                return 6;
            default:
                return -1;
        }
    }

    /**
     * Checks and posts codes in a fixed order: phase (27), turn (29), cursor (28), select (30).
     */
    public void updateStatus() {
        updatePhaseCode();
        updateDCode();
        updateCCode();
        updateSCode();
    }

    /**
     * Draws summons for revision 1: a tint, a brown shadow ellipse unless a nonzero mode uses
     * `altView`, then a sprite from column `gameMode*112`, row 204.
     */
    public void drawStageAnim(Graphics g2) {
        if (this.gameMode == 0) {
            fillRectWithColor(g2, 0, 0, 320, 273, (this.fadeLevel * 48 << 16) + (this.fadeLevel * 26 << 8) + (this.fadeLevel * 3 << 8), 2);
        } else {
            fillRectWithColor(g2, 0, 0, 320, 273, (this.fadeLevel * 5 << 16) + (this.fadeLevel * 49 << 8) + (this.fadeLevel * 2 << 8), 1);
        }
        for (int i = GameConfig.stepCount - 1; i >= 0; i--) {
            if (this.effectPool[i][0] == 1) {
                if (this.gameMode == 0 || !this.altView) {
                    g2.setRgb(64, 48, 32);
                    g2.drawArc(this.effectPool[i][1] - 10, this.effectPool[i][2] + 16, 20, 6, 0, 360);
                }
                int real_scl = this.effectPool[i][GameConfig.timeCount];
                IntTriple trans = new IntTriple();
                IntTriple scale = new IntTriple();
                // Scale percent becomes 4096-based fixed point: 50 gives 2048, which is half size.
                setTransform(scale, (real_scl * 4096) / 100, (real_scl * 4096) / 100, 4096);
                setTransform(trans, 0, 0, 0);
                if (this.flags[5] == 1 && this.altView) {
                    drawSpriteTransformed(g2, GameConfig.summonSheetId, this.effectPool[i][1] - 28, this.effectPool[i][2] - 34, 56, 68, this.gameMode * 112, 204, 56, 68, 1, trans, scale);
                } else {
                    drawPresetSprite(g2, GameConfig.summonSheetId, this.effectPool[i][1] - 28, this.effectPool[i][2] - 34, 56, 68, this.gameMode * 112, 204, 56, 68, 1);
                }
            }
        }
    }

    /**
     * Posts the current `summonId` as entry 37.
     */
    public void playSyokanSound() {
        FrameManager.addSprite(37, this.areaIndex, 0, null, null);
    }

    /**
     * Wraps help text `F_SYOKAN_HELP01()+newRow` to width 220 and stores the result for that row.
     * `newRow` then becomes `gameMode`, so it must also be a valid index wherever `gameMode` is
     * used.
     */
    public void setHelpPage(int newRow) {
        String str = new String(SummonDictionary.getSummonDescription(newRow));
        this.labelWidths[newRow] = wrapText(str, 220, getStringHeight(str));
        this.gameMode = newRow;
        changeState(17);
        resetTargets();
    }

    /**
     * Same layout as `drawItems`, but sizes come from `altEffectSizes`, frame data from
     * `itemAnimatableContainerEntries` and the grid index from `houbi`.
     */
    public void drawItemsAlt(Graphics g2) {
        for (int i = 0; i < GameConfig.widthCount; i++) {
            int n = this.bulletTable2[i][0];
            int w = altEffectSizes[n][3];
            int h = altEffectSizes[n][4];
            if (n == 1) {
                if (this.flags[5] == 1) {
                    int[] effect_pic = GameConfig.gridTable[houbi[n]];
                    drawPresetSprite(g2, GameConfig.effectSheetId, this.bulletTable2[i][1], this.bulletTable2[i][2], w, h, (this.animFrame % itemAnimatableContainerEntries[n][1]) * w + effect_pic[0], effect_pic[1], w, h, 1);
                } else {
                    drawSprite(5, itemAnimatableContainerEntries[n][0], this.bulletTable2[i][1], this.bulletTable2[i][2], (this.animFrame % itemAnimatableContainerEntries[n][1]) * w, 0, w, h, 17, g2);
                }
            } else if (n == 2 || n == 3) {
                // A one-shot slot is freed when its own tick count reaches the frame count in [1].
                int[] iArr = this.bulletTable2[i];
                iArr[8] = iArr[8] + 1;
                int int_cou = (this.animFrame % itemAnimatableContainerEntries[n][1]) % itemAnimatableContainerEntries[n][2];
                int int_cou2 = (this.animFrame % itemAnimatableContainerEntries[n][1]) / itemAnimatableContainerEntries[n][2];
                if (this.flags[5] == 1) {
                    int[] effect_pic2 = GameConfig.gridTable[houbi[n]];
                    drawPresetSprite(g2, GameConfig.effectSheetId, this.bulletTable2[i][1], this.bulletTable2[i][2], w, h, effect_pic2[0] + (int_cou * w), effect_pic2[1] + (int_cou2 * h), w, h, 1);
                } else {
                    drawSprite(5, itemAnimatableContainerEntries[n][0], this.bulletTable2[i][1], this.bulletTable2[i][2], int_cou * w, int_cou2 * h, w, h, 17, g2);
                }
                if (this.bulletTable2[i][8] >= itemAnimatableContainerEntries[n][1]) {
                    this.bulletTable2[i][0] = 0;
                }
            }
        }
    }

    /**
     * Sends command 13 and restores auto play before clearing the input lock and the animation
     * flags.
     */
    public void resetState() {
        playSound(13);
        restoreAutoPlay();
        this.inputLocked = false;
        this.hasAnimation = false;
        this.confirmed2 = false;
    }

    /**
     * Stores the icon that `drawPointer` will show, then enters state 11 with a fade.
     */
    public void setMode(int iconId) {
        setPendingAction(1);
        this.dropIconId = iconId;
        changeState(11);
        handleEvent(28674, 57396, 1);
    }

    /**
     * Draws summons for revision 2. Positions are stored in thousandths, so 160000 draws at x 160.
     * A nonzero mode uses a tint and 56×76 frames; mode 0 skips the tint and uses 43×54 frames.
     */
    public void drawEffects2(Graphics g2) {
        int draw_px;
        int determine_w;
        if (this.gameMode != 0) {
            fillRectWithColor(g2, 0, 0, 320, 273, (this.fadeLevel * 37 << 16) + (this.fadeLevel * 45 << 8) + (this.fadeLevel * 47), 2);
            determine_w = 76;
            draw_px = 56;
        } else {
            determine_w = 54;
            draw_px = 43;
        }
        for (int i = GameConfig.stepCount - 1; i >= 0; i--) {
            if (this.effectPool[i][0] == 1) {
                int add_p;
                // Mode 0 advances its counter on every draw and alternates frames each call; other
                // modes read the counter unchanged and alternate every two counts.
                if (this.gameMode == 0) {
                    int[] iArr = this.effectPool[i];
                    int i2 = GameConfig.unitCount;
                    iArr[i2] = iArr[i2] + 1;
                    add_p = (this.effectPool[i][GameConfig.unitCount] % 2) * draw_px;
                } else {
                    add_p = ((this.effectPool[i][GameConfig.unitCount] / 2) % 2) * draw_px;
                }
                if (this.gameMode == 1) {
                    if (!this.altView) {
                        g2.setRgb(64, 48, 32);
                        g2.drawArc((this.effectPool[i][1] / 1000) - 10, (this.effectPool[i][2] / 1000) + 18, 20, 6, 0, 360);
                    }
                }
                int n = this.effectPool[i][9];
                int real_scl = this.effectPool[i][GameConfig.timeCount];
                int src_x;
                int scl_add_p;
                // Kind 1 uses the fourth column, draw mode 1 and the second sheet row; draw mode
                // is reset to 0 after drawing so later sprites are unaffected.
                if (n == 1) {
                    src_x = draw_px * 3;
                    g2.setBlendMode(1);
                    scl_add_p = 1;
                } else {
                    src_x = n * draw_px + add_p;
                    scl_add_p = 0;
                }
                // Only mode 1 scales from the unit sheet at x 213; other modes draw unscaled from
                // the first summon image at `src_x`.
                if (this.gameMode == 1) {
                    IntTriple trans = new IntTriple();
                    IntTriple scale = new IntTriple();
                    setTransform(scale, (real_scl * 4096) / 100, (real_scl * 4096) / 100, 4096);
                    setTransform(trans, 0, 0, 0);
                    drawSpriteTransformed(g2, GameConfig.unitSheetId, (this.effectPool[i][1] / 1000) - (draw_px / 2), (this.effectPool[i][2] / 1000) - (determine_w / 2), draw_px, determine_w, add_p + 213, (scl_add_p * determine_w) + 232, draw_px, determine_w, this.altView ? 1 : 0, trans, scale);
                } else {
                    drawSprite(1, GameConfig.spawnTable[0][0], this.effectPool[i][1] / 1000, this.effectPool[i][2] / 1000, src_x, 0, draw_px, determine_w, 1, g2);
                }
                if (n == 1) {
                    g2.setBlendMode(0);
                }
            }
        }
    }

    public boolean optionEnabled;

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void setTouchPhase(int elapsedTicks) {
        this.elapsedTicks = elapsedTicks;
    }

    /**
     * Clears the keys and the touch through KeyState's own resetState, which the battle's
     * resetState hides.
     */
    public void releaseKeys() {
        super.resetState();
    }

    public void resetInput() {
        this.releaseKeys();
    }

    public boolean isTouchLeft() {
        return this.swipeActive && this.swipeX < 0;
    }

    public boolean isTouchRight() {
        return this.swipeActive && this.swipeX > 0;
    }

    /**
     * Ranges are kept in map units in cubeTable column 4, so they pass through unchanged.
     */
    public int scaleRange(int range) {
        return range;
    }

    /**
     * Starts the stage from scratch: the battle update runs from here on, the stage images load,
     * enterStage resets the counters, and the suspend record is cleared.
     */
    public void reloadStage(int stage) {
        this.resetPhase();
        // A restart during a wave starts the new stage stopped, as a new battle does.
        this.flipped = false;
        this.areaIndex = stage;
        this.tryPlaceUnit(4, stage + 3);
        this.enterStage(stage);
        this.setBox(GameConfig.yCount, 120, 0, GameConfig.zCount, 15);
        this.clearLookupState();
    }

    public void clearMapData() {
        for (int i = 0; i < this.mapCells.length; i++) {
            fillArray(this.mapCells[i], 0, this.mapCells[i].length);
        }
        this.spawnCount = 0;
    }

    /**
     * Path segment counts of the four stages.
     */
    public int[] getAreaSizes() {
        return new int[] { GameConfig.waveCount0, GameConfig.waveCount1, GameConfig.waveCount2, GameConfig.waveCount3 };
    }

    public void initEnemyInfo() {
        this.enemyTimer = 0;
        this.panelState = 0;
    }

    public boolean hasUnitFlag(int type, int level, int bit) {
        return (GameConfig.cubeTable[type][level][5] & bit) != 0;
    }

    public void clearMessageBuffer() {
        this.logFade = 0;
    }

    public void setPrepared(boolean prepared) {
        this.blockedFlag = prepared;
    }

    public void startSequence() {
        this.initIntro();
    }

    public void advanceSequence() {
        this.updateIntro();
    }

    public void stopSequence() {
        this.initIntro();
    }

    public void setAnimStep(int id) {
        this.playSound(id);
    }

    /**
     * Shows the next level's range while the level-up view is open; resetState undoes it.
     */
    public void proceed() {
        this.hasAnimation = true;
        this.inputLocked = true;
        this.confirmed2 = true;
    }
}
