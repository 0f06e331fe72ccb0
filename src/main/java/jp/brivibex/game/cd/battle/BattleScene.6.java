/*
 * Holds the battle scene's shared state as public fields and advances it once per frame through
 * key-polling handlers. Each handler changes phase, panelState or the selection fields that the
 * next frame's handler reads. The entities table is the central store: column 1 of each row is a
 * kind code (1, 2, 4, 5, 6, 7 or 8). Rows 128 to 191 take units spawned by spawnWave, and row 192
 * holds the cursor unit. The input handlers return true when their menu or selection should close
 * and false to keep it open, so a caller can loop on them frame by frame.
 */
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.text.IdValue;
import jp.brivibex.game.cd.text.MessageDictionary;

/**
 * Battle scene: scene state, input handling and battle entity updates.
 */
public class BattleScene extends StageData {
    public int subState;
    public boolean subFlag;
    /**
     * Moved toward lastScrollX by updateTransition; isAtTarget compares the two to detect that a
     * transition has finished.
     */
    public int currentStep;
    public boolean atTarget;
    public int menuIndex;
    public int itemCount;
    public int[] resultValues;
    public boolean hasMenu;
    public int cursorPos;
    public int lastRevision;
    /**
     * Three-step panel sequence in updateState: 0 waits for the transition, 1 accepts input, 2
     * waits again and then dispatches.
     */
    public int panelState;
    public int stepValue;
    public int stepLimit;
    public int markX;
    public int markY;
    /**
     * Phase restored by updateState when the panel closes in the default branch.
     */
    public int lastIndex;
    public int frameCount;
    public int waitCount;
    public BattleContext context;
    public int resultValue;
    /**
     * Phase saved by handleMainMenu before leaving, restored by updateState when enemyCount is 1.
     */
    public int flagBits;
    public int selectValue;
    public int areaIndex;
    public int cursorX;
    public int cursorY;
    public int viewX;
    public int viewY;
    public int cursorCol;
    public int cursorRow;
    public int targetX;
    public int targetY;
    public int cameraCol;
    public int cameraRow;
    /**
     * -1 means nothing chosen; otherwise the cursorPos confirmed in handleMoveInput. While it is
     * set, commitPlacement places instead of opening the menu, and entities of kinds 4, 5 and 6
     * stop updating.
     */
    public int targetIndex;
    public boolean markFlag;
    /**
     * Suppresses the changeState(8) outcome in updateState; cleared only by that method's final
     * branch.
     */
    public boolean blockedFlag;
    public int enemyIndex;
    public int enemyTimer;
    public int bannerOffset;
    public int cursorTarget;
    public int patternIndex;
    /**
     * Acts as a mode selector in updateState: 0, 1 or 2 picks which phase the closing panel leads
     * to.
     */
    public int enemyCount;
    public int funds;
    public int gameMode;
    /**
     * Reset and then counted up by spawnWave, once per spawned unit; a nonzero value also lets
     * decayScroll be skipped.
     */
    public int deathTimer;
    public boolean attackFlag;
    public int stageTime;
    public int tick;
    public boolean stopFlag;
    public int[] colorValues = new int[3];
    public long[][] timeRecords = new long[8][];
    /**
     * Entry 2 equal to 1 redirects main-menu item 1 to state 21.
     */
    public int[] flags = new int[809];
    public int[] paramValues = new int[6];
    public char[] codeChars = new char[4];
    public char[] textBuffer = new char[128];
    public char[] nameBuffer = new char[128];
    public int[] statValues = new int[15];
    public boolean[] openedFlags = new boolean[14];
    public int[][] tableRows;
    public int[][] tableCells;
    public int[] menuState;
    public int[] rankValues;
    public int[] itemXs;
    /**
     * Per-entity rows addressed by fixed column indexes (1 kind, 2 and 3 table coordinates, 18 and
     * 19 position); the loops here cover rows 0 to 320.
     */
    public int[][] entities;
    /**
     * Each row is a path segment as x0, y0, x1, y1, indexed by entity column 6 and by cellSize.
     */
    public int[][] bounds;
    public int[] markers;
    public int counter;
    /**
     * Budget that tryStepForward compares against the next stage's cost before advancing.
     */
    public int costLimit;
    public boolean pauseFlag;
    public boolean lockFlag;
    public boolean moveFlag;
    public boolean autoMode;
    public boolean openFlag;
    public boolean clearFlag;
    public int levelValue;
    public boolean readyFlag;

    /**
     * Target value for currentStep; lastScrollY is passed alongside it to approachValue.
     */
    public int lastScrollX;

    public int lastScrollY;

    /**
     * Added to lastRevision by advanceScroll and then reloaded from defaultValues[4]; decayScroll
     * lowers it by 5 with a floor of 0.
     */
    public int scrollSpeed;

    public boolean flipped, autoTargetFlag;

    /**
     * handleSelectInput accepts a confirm only when this equals 2.
     */
    public int difficulty;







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
                if (isKeyPressed(1048576) || isTapped()) {
                    clearKeys();
                    // Only revision 2 pages. With patternLengths[patternIndex] equal to 3, the
                    // first two confirms load entries 1 and 2 and return to state 0, and the third
                    // (enemyTimer 3) closes the panel.
                    if (GameConfig.revision == 2) {
                        enemyTimer++;
                    }

                    // Other revisions close on the first confirm.
                    if (GameConfig.revision != 2 || patternLengths[patternIndex] <= enemyTimer) {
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
                    updateRecord(GetRevision() + 1, patternIndex + 1);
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

    public int[][] effectSlots;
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

    public int[] banner;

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
    public void updateBanner() {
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
                triggerEvent(10);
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

    public int[][] cellMap;
    public int[][] cellSize;

    public int selectedIndex;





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
                            applySpecialFlag(entity[1] == 8 && row == GameConfig.specialUnitType);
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

    public int[] statBonus;
    public boolean boardDirty;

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
            if (isTapped()) {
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
                        stepUnit(entities[i], i);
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
                        fillRowPairs(slot, x, y);
                    } else {
                        clearRow(slot);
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
        setupMenu();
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
                    playSystemEffect(13);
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
                playSystemEffect(13);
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

        if (GameConfig.presetTargets[0][0] != -1) {
            setSlotValue(this, 1, GameConfig.presetTargets[0][0], 100);
        }

        if (GameConfig.presetTargets[1][0] != -1) {
            setSlotValue(this, 1, GameConfig.presetTargets[1][0], 100);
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

                if (isKeyPressed(1048576) || isTapped()) {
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
            } else if (hasHelpPage(1) && isCooldownReady()) {
                playSound(15);
                setHelpPage(1);
                step = 0;
            } else {
                step = 0;
            }
        } else if (GameConfig.revision != 0 && cursorPos >= GameConfig.rowLength) {
            step = -GameConfig.rowLength;
        } else if (hasHelpPage(0) && isCooldownReady()) {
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

    /**
     * Scene state number written by many handlers; 23 is the wait state set by enterWaitState.
     */
    public int phase;
    public int elapsedTicks;
    public int actionPhase;

    public boolean animDone;
    public boolean drawBlink;
    /**
     * Option count set by openTargetMenu; choiceIndex is kept in 0 to choiceCount - 1 by wrapping.
     */
    public int choiceCount;
    public int choiceIndex;

    public boolean confirmed2;

}
