/*
 * Runs one battle stage. initGame sizes the arrays from GameConfig, builds the sound effects and
 * restores the 809 saved flags. enterStage then resets the per-stage counters, or takes them from
 * flags when blockedFlag is set, and ends in changeState(0). changeState is the main state machine
 * on phase: some states fall through to a round start, while others only record data or open
 * frames. A second counter, phase2, drives the confirm flow in updateCheckState and picks panels
 * in updateTutorialView. Score, funds and gold stay within fixed bounds and are pushed to
 * FrameManager so the display follows the fields.
 */
package jp.brivibex.game.cd.battle;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import jp.brivibex.game.GameScene;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.PresetImage;
import jp.brivibex.game.cd.core.SoundEffect;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.text.IdValue;
import jp.brivibex.game.cd.text.IntValue;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.cd.view.frame.tutorial.LandTutorialData;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.OffscreenImage;
import jp.brivibex.game.lib.util.ResourceUtil;

// Battle screen state: stage entry, state changes, wave tutorials and the
// saving and loading of the common data.
public class BattleScene extends StageData {
  /**
   * Static and created at most once, in initGame, so every instance shares it.
   */
  private static IntValue markerX1 = null;
  private static IdValue idValue = null;
  public int baseX;
  public int battleCount;
  public int stringHeight;
  public PresetImage[] sprites;
  public int rankValue;
  public boolean waitingConfirm;
  public int[] cellCodes;
  public int[] slotCodes;
  public int stepCount;
  public FadeEffect cursor;
  public int frameIndex;
  public int elapsedTicks;
  public int[] cardIds;
  public int cursorPos;
  public int scrollSpeed;
  public int lastRevision;
  public int mapWidth;
  public int mapHeight;
  public int effectCount;
  public int windowWidth;
  public int lastIndex;
  public int numState;
  public Timer board;
  public int bonusCount;
  public int refreshTick;
  public int lineIndex;
  public int areaIndex;
  public int cursorRow;
  public int infoDisplayCount;
  public int targetIndex;
  public int bulletCount;
  public boolean bulletFlag;
  public boolean finished;
  public boolean blockedFlag;
  public boolean dirty2;
  public boolean autoTargetFlag;
  public int bonusFrames;
  public boolean endFlag;
  public int logEnabled;
  public int clapCount;
  public int numericStep;
  public int readyCount;
  public int pointCount;
  public int cursorTarget;
  public int phase;
  public int expCount;
  public int patternIndex;
  public int[] unitCounts;
  public int[] kills;
  public int roundCounter;
  public int enemyCount;
  public int funds;
  public int baseCost;
  public int gameMode;
  public int deathTimer;
  public int comboCount;
  public int scrollOffset;
  public String[] helpTexts;
  public int phase2;
  public int stepState;
  public boolean boardDirty;
  public int[][] effectPool;
  public int[][] bulletTable2;
  /**
   * Records cursorRow on entry to phase 2 or 5.
   */
  private int savedCursorRow;
  public int tick;
  public boolean scrollLocked;
  public boolean detailVisible;
  public SaveStore saveStore = new SaveStore();
  public int[] digitIcons = new int[25];
  public int[] angles = new int[3];
  public long[][] bitmapCache = new long[8][];
  public char[] charBuffer = new char[256];
  public char[] charBuffer2 = new char[256];
  /**
   * Saved data: saveCommonInfo and loadCommonInfo move all 809 entries. enterStage reads indices 8
   * to 11 when resuming, and initGame passes index 3 to releaseSprite.
   */
  public int[] flags = new int[809];
  public int[] commonInfo2 = new int[809];
  public int[] bonusTable = new int[6];
  public ImageHolder[][] groupItems = new ImageHolder[8][];
  public int[] counters = new int[25];
  public CycleSoundEffect[] enemies = new CycleSoundEffect[17];
  public SoundEffect[] effects = new SoundEffect[8];
  public char[] glyphCodes = new char[128];
  public int[][] bodyFrames;
  public int[] itemXs;
  public int[] bulletPoolIds;
  public int[] itemXs2;
  public int[] statBonus;
  public boolean initialized2;
  public OffscreenImage battleFrame;
  private int[] pointBuffer;
  private Matrix matrix;
  private Paint paint;
  public int lockedScore;
  public boolean scoreLocked;
  public int costLimit;
  public int difficulty;
  public boolean waveActive;
  public int slotX;
  public boolean autoMode;
  public boolean gated;
  public boolean debugMode2;
  public boolean confirmed;
  public boolean initialized;
  public boolean autoItemEnabled;
  public LandTutorialData tutorialData;
  public int animPhase;
  public boolean debugMode;
  public int lastCell;

  public void enterStage(int revision) {
    // The revision is stored before copyTable and loadMapData, because the later FrameManager and
    // initEnemies calls also use it.
    this.cursorTarget = revision;
    copyTable(this.cursorTarget);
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

    fillArray(itemXs2, 0, itemXs2.length);

    // Unit updates run only on the resume path.
    if (blockedFlag) {
      updateUnits();
    }

    updateEffects2();

    resetCooldowns();

    // Phase 0 hits the default case, so no round starts here. changeState still calls refresh.
    changeState(0);
    updateTutorialView();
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
    // targeting also sends sprite 28674.
    if (difficulty == 2 && phase == 9 && !autoTargetFlag) {
      resetSelection();

      lastCell = -1;
      FrameManager.addSprite(28674, 57398, 1, null, null);
      finishTurnActions();
    } else {
      resetSelection();

      lastCell = -1;

      finishTurnActions();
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
        WaveTutorialListener listener = new WaveTutorialListener(this, patternIndex + 1, point, point1);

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
        updateTutorialView();
      }
    }
    // Runs on every state change, including the early exits from stateSwitch.
    refresh();
  }

  public void advanceTurn() {
    digitIcons[1]++;
    if (phase2 >= 6) {
      updateTutorialView();
    }

    tickPhase();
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
    sprites = new PresetImage[getHandleCount()];
    cardIds = new int[GameConfig.lifeCount];
    helpTexts = new String[RES_TEXT_MAX()];
    unitCounts = new int[GameConfig.costCount];
    kills = new int[GameConfig.costCount];
    cellCodes = new int[GameConfig.rowCount];
    slotCodes = new int[GameConfig.rowCount];
    effectPool = new int[GameConfig.stepCount][GameConfig.variantCount];
    bulletTable2 = new int[GameConfig.widthCount][GameConfig.xCount];

    baseX = getCellCount();
    battleCount = getRowCount();

    clearLevelTable();

    // The load result steers recovery below. A result of 2 clears the table, reports the error and
    // sets phase2 to 1, so updateCheckState saves later. A result of 3 saves at once.
    int s1 = loadCommonInfo();
    for (int i = 0; i < effects.length; i++) {
      effects[i] = new SoundEffect();
      effects[i].setSoundId(charaSoundIds[i]);
    }
    for (int i = 0; i < enemies.length; i++) {
      enemies[i] = new CycleSoundEffect();
      enemies[i].setSoundId(troopSoundIds[i]);
    }
    flushResources();
    phase2 = 0;
    stepState = 0;
    if (s1 == 2) {
      clearLevelTable();
      showDataError("セーブデータが壊れています。\nデータを初期化します。　　　", 0);
      phase2 = 1;
    } else if (s1 == 3) {
      saveCommonInfo();
    }

    cursor = new FadeEffect();
    cursor.setup(null, 320, 320);
    board = new Timer();

    // Uses a flag just restored by loadCommonInfo.
    releaseSprite(flags[3]);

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
    if (markerX1 == null) {
      markerX1 = new IntValue(0);
    }
    if (idValue == null) {
      idValue = new IdValue(0);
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
  public void setScore(int newScore) {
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

    if (canAct()) {
      if (isPhaseReady(this)) {
        // Kind -1 goes busy without the counter increment at the end. Kinds 3, 1 and 5 return
        // early when their conditions hold. Kind 4 moves phase2 to 5. Other kinds clear the busy
        // state.
        if (getPhaseKind() == -1) {
          setBusy(true);
          startMusic(getStatusObject(), false);
        } else {
          if (getPhaseKind() == 3) {
            if (hasFlag(2097152)) {
              setBusy(true);
              startMusic(getStatusObject(), false);
              return result;
            }
            if (hasFlag(4194304)) {
              releaseFrames();
              setBusy(true);
              startMusic(getStatusObject(), false);
              return result;
            }
          } else if (getPhaseKind() == 1) {
            // Before phase2 6, busy starts while steps remain. At exactly 6, busy starts only on
            // the last step.
            if (6 > phase2) {
              if (isLastStep() == false) {
                setBusy(true);
                startMusic(getStatusObject(), false);
                return result;
              }
            } else if (6 == phase2 && isLastStep() == true) {
              setBusy(true);
              startMusic(getStatusObject(), false);
              return result;
            }
          } else if (getPhaseKind() == 4) {
            phase2 = 5;
          } else {
            if (getPhaseKind() == 5) {
              setBusy(true);
              startMusic(getStatusObject(), false);
              return result;
            }
            setBusy(false);
          }

          digitIcons[1]++;
        }
      }
    } else {
      result = false;
    }

    return result;
  }

  public void updateTutorialView() {
    int i = phase2;

    // Panels are cleared first, so a phase2 with no case leaves none open.
    resetAll(0);

    // phase2 10 with bonusCount 13 uses the case-13 panel choice.
    if (i == 10 && bonusCount == 13) {
      i = 13;
    }
    switch (i) {
    // The checks run in order: phase 12 or 14 first, then patternIndex at least 20, then stage and
    // revision. For example, phase 4, pattern 3, cursorTarget 2 and revision 1 open panel 1.
    case 13:
      if (phase == 12) {
        openPanel(0, 6, false);
      } else if (phase == 14) {
        openPanel(0, 5, false);
      } else if (patternIndex >= 20) {
        openPanel(0, 3, true);
      } else if (cursorTarget >= 2) {
        if (GameConfig.revision == 1) {
          openPanel(0, 1, true);
        } else {
          openPanel(0, 2, true);
        }
      } else if (GameConfig.revision == 2) {
        openPanel(0, 1, true);
      } else {
        openPanel(0, 0, true);
      }
      break;
    case 8:
      if (lineIndex == 0) {
        openPanel(0, 7, true);
      }
      break;
    case 9:
    case 10:
    case 11:
    case 12:
      openPanel(0, 7, true);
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
    for (int i = 0; i < effects.length; i++) {
      if (effects[i] != null) {
        effects[i].stop();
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
    waitingConfirm = false;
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
      if (1 == stepState) {
        areaIndex = nextArea;
        playSyokanSound();
        drawHud();
        // The reload path clears blockedFlag. The resume path sets it, so a later enterStage takes
        // its values from flags; it also sets lastIndex to 9.
        if (!pendingReload) {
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
      reset2();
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
    return GameConfig.unitParams[unitIndex][1];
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
    statBonus[1] = GameConfig.unitParams[unitIndex][2];
    statBonus[2] = GameConfig.unitParams[unitIndex][3];
    statBonus[3] = GameConfig.unitParams[unitIndex][4];
    statBonus[4] = GameConfig.unitParams[unitIndex][5];
    statBonus[5] = GameConfig.unitParams[unitIndex][6];
    statBonus[6] = GameConfig.unitParams[unitIndex][7];
    statBonus[7] = GameConfig.unitParams[unitIndex][8];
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
}
