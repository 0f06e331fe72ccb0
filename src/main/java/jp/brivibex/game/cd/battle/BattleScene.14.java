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
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.IntTriple;
import jp.brivibex.game.cd.core.PresetImage;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;

public class BattleScene extends StageData {
    public int offsetValue;
    public int levelValue;
    public PresetImage[] sprites;
    public int[] rangeTable;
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
    /**
     * Icon set by `setMode` and drawn twice by `drawPointer`, as a ground frame and a lifted
     * frame.
     */
    public int dropIconId;
    public int keyState;
    public int summonId;
    public int actionPhase;
    public boolean animDone;
    /**
     * Grid column and row of the pointer; `drawPointer` turns them into pixels as cell times 6
     * times 1.333.
     */
    public int cursorCol;
    public int cursorRow;
    /**
     * Index of the current target; negative means none, which `getCursorState`, `getCanSelect` and
     * `drawSlot` require.
     */
    public int targetIndex;
    /**
     * The pointer is drawn only while this is zero.
     */
    public int elapsedTicks;
    public boolean summonConfirmed;
    public boolean flipped;
    /**
     * Frame counter shared by blink timing, looping sprite frames and the lift trigger in
     * `drawPointer`.
     */
    public int animFrame;
    public int cursorTarget;
    /**
     * Cursor and selection codes can only be non-default while this equals 9.
     */
    public int phase;
    public int funds;
    /**
     * Selects tint colours, frame sizes and sprite columns; `setHelpPage` sets it to the chosen
     * row, and it indexes `summonImageIds`.
     */
    public int gameMode;
    public String[] helpTexts;
    public boolean drawBlink;
    public boolean attackFlag;
    /**
     * Row of `entities` whose range and info window are drawn; negative means no entity.
     */
    public int cursorPos;
    public int choiceIndex;
    public int choiceCount;
    /**
     * Summon effect slots: [0]==1 marks a live slot, [1] and [2] hold the position, [12] is a
     * frame counter, [timeCount] a scale percent, [9] a kind and [unitCount] another counter.
     */
    public int[][] effectPool;
    /**
     * Item effect slots: [0] is the kind (0 free, 1 looping, 2 or 3 one-shot), [1] and [2] the
     * position, [8] a tick count.
     */
    public int[][] bulletTable2;
    public boolean hasMark;
    /**
     * Multiplier for the background tint channels; at 0 the fill colour is black.
     */
    public int fadeLevel;
    public boolean altView;
    public int entryCount;
    public boolean visible;
    public boolean touched;
    /**
     * Keeps the last status codes sent, so each `update*Code` method posts only on change.
     */
    public BattleCursor saveStore = new BattleCursor();
    public int[] colorValues = new int[3];
    /**
     * Entry 5 equal to 1 switches drawing to sheet-based sprites and the cell-style window frame.
     */
    public int[] flags = new int[809];
    public int[] slotValues = new int[6];
    public ImageHolder[][] groupItems = new ImageHolder[8][];
    public boolean[] enabledFlags = new boolean[14];
    /**
     * Six menu entries; a value of 1 makes `advanceCursor` skip that entry.
     */
    public int[] menuState;
    /**
     * Per-entity rows: [1] type (1 or 8 get a range), [2] and [3] indices into `cubeTable`, [18]
     * and [19] position, [30] an extra percent bonus to range.
     */
    public int[][] entities;
    public int[] labelWidths;
    /**
     * [0] set to 1 by a confirmed summon, which blocks `getCanSelect`; [4] is a percent bonus
     * added to range.
     */
    public int[] statBonus;
    public int frameCount;
    public int difficulty;
    public boolean valid;
    public boolean hasAnimation;
    public boolean inputLocked;
    public boolean locked2;
    public boolean pressed;
    public boolean confirmed;
    public boolean opened;
    public boolean confirmed2;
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
            int absX = (int) (((float) (this.cursorCol * 6)) * 1.333F);
            // The y axis is compressed by 273/320, the same ratio used for the range ellipse.
            int dropY = ((int) (((float) (this.cursorRow * 6)) * 1.333F)) * 273 / 320;
            // Drawing requires a target index of zero or more and a successful `trySpend` call for
            // that target.
            if ((this.cursorPos < 0 || this.targetIndex >= 0) && this.targetIndex >= 0 && trySpend(this.targetIndex, 0, 2)) {
                int absY;
                if (isDragging()) {
                    // Lifting starts at a map edge or once `animFrame` exceeds `getSpeedLimit()`
                    // by more than 5; until then the icon sits on its shadow.
                    if (isAtEdge() || this.animFrame > getSpeedLimit() + 5) {
                        if (getDropOffset() < 24) {
                            shiftDrop(4);
                        }
                        absY = dropY - getDropOffset();
                    } else {
                        absY = dropY;
                    }
                } else if (isReleasing()) {
                    shiftDrop(-4);
                    // A negative lift means the icon has landed: reset the action phase, scroll,
                    // select the cell, mark it confirmed and post sound 20 (-1 for an attack, -2
                    // otherwise) before `finishDrop`.
                    if (getDropOffset() < 0) {
                        setActionPhase(0);
                        scrollMap(1);
                        selectCellAt(this.cursorCol, this.cursorRow);
                        this.confirmed = true;
                        if (this.attackFlag) {
                            FrameManager.addSprite(20, -1, 0, null, null);
                        } else {
                            FrameManager.addSprite(20, -2, 0, null, null);
                        }
                        finishDrop();
                    }
                    absY = dropY - getDropOffset();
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
                x_pos = layout(146);
                y_pos = layout(120);
                break;
            case 1:
                x_pos = layout(146) + 146;
                y_pos = layout(120);
                break;
            case 2:
                x_pos = layout(146);
                y_pos = layout(120) + 103;
                break;
            case 3:
                x_pos = layout(146) + 146;
                y_pos = layout(120) + 103;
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
                int e_y;
                int e_y2 = this.entities[this.cursorPos][2];
                int x = this.entities[this.cursorPos][3];
                int imageX = this.entities[this.cursorPos][18];
                int imageY = this.entities[this.cursorPos][19];
                int now_x = (int) (((float) imageX) * 1.333F);
                int now_y = ((int) (((float) imageY) * 1.333F)) * 273 / 320;
                if (GameConfig.revision == 0) {
                    // Range is the base value plus a `statBonus[4]` percent. For revision 0, base
                    // 100 with a bonus of 20 gives 120.
                    e_y = GameConfig.cubeTable[e_y2][x][4] + ((GameConfig.cubeTable[e_y2][x][4] * this.statBonus[4]) / 100);
                } else if (this.entities[this.cursorPos][1] == 1) {
                    // Type 1 in later revisions also adds the entity's own percent: base 100,
                    // bonus 20 and [30]=10 give 100+20+10 = 130. Both bonuses are taken from the
                    // base value, so they do not compound.
                    e_y = (GameConfig.cubeTable[e_y2][x][4] + ((GameConfig.cubeTable[e_y2][x][4] * this.statBonus[4]) / 100)) + ((GameConfig.cubeTable[e_y2][x][4] * this.entities[this.cursorPos][30]) / 100);
                } else {
                    e_y = GameConfig.cubeTable[e_y2][x][4];
                }
                // Converts range to a pixel radius. A scaled range of 60 gives (int)(79.98) = 79,
                // then 79*2432/4096 = 46.
                int e2_y = ((int) (getScaledRange(e_y) * 1.333F)) * 2432 / 4096;
                g2.setColor(255, 255, 255);
                if (!this.hasAnimation) {
                    // Ellipse width is twice the radius and height is twice radius*273/320,
                    // matching the squashed y axis used for positions.
                    g2.drawArc(now_x - e2_y, now_y - ((e2_y * 273) / 320), e2_y * 2, ((e2_y * 273) * 2) / 320, 0, 360);
                    drawRange(g2, this.cursorPos, now_x, now_y, e2_y);
                } else if (this.entities[this.cursorPos][1] == 1) {
                    g2.drawArc(now_x - e2_y, now_y - ((e2_y * 273) / 320), e2_y * 2, ((e2_y * 273) * 2) / 320, 0, 360);
                    drawRange(g2, this.cursorPos, now_x, now_y, e2_y);
                    // Blink the cell on half of every 8 frames.
                    if ((this.animFrame & 7) < 4) {
                        this.drawBlink = true;
                        drawRangeCell(g2, e_y2, x);
                    }
                } else if (!this.locked2 || x >= 1) {
                    if (x < 1) {
                        if (this.actionPhase >= 30) {
                            this.drawBlink = true;
                            drawRangeCell(g2, e_y2, x);
                        } else {
                            this.drawBlink = false;
                            g2.drawArc(now_x - e2_y, now_y - ((e2_y * 273) / 320), e2_y * 2, ((e2_y * 273) * 2) / 320, 0, 360);
                            drawRange(g2, this.cursorPos, now_x, now_y, e2_y);
                        }
                    } else {
                        this.drawBlink = false;
                        g2.drawArc(now_x - e2_y, now_y - ((e2_y * 273) / 320), e2_y * 2, ((e2_y * 273) * 2) / 320, 0, 360);
                        drawRange(g2, this.cursorPos, now_x, now_y, e2_y);
                    }
                } else if (!this.animDone) {
                    if (this.actionPhase >= 32) {
                        if (this.actionPhase >= 64) {
                            this.actionPhase = 0;
                            this.drawBlink = true;
                            drawRangeCell(g2, e_y2, x);
                        } else {
                            this.drawBlink = false;
                            g2.drawArc(now_x - e2_y, now_y - ((e2_y * 273) / 320), e2_y * 2, ((e2_y * 273) * 2) / 320, 0, 360);
                            drawRange(g2, this.cursorPos, now_x, now_y, e2_y);
                        }
                    } else {
                        this.drawBlink = true;
                        drawRangeCell(g2, e_y2, x);
                    }
                } else {
                    this.drawBlink = true;
                    drawRangeCell(g2, e_y2, x);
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
                if (isFlaggedAt(cy, cx) && (GameConfig.revision == 0 || (GameConfig.revision != 0 && cy < GameConfig.dataCount))) {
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
                drawTileInfo(g2, cy, cx, baseY);
            }
        }
    }

    // Each update*Code method sends its status code only when it has changed.
    public void updatePhaseCode() {
        int c0 = getInputState();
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
        if (hasFlag(2097152) || hasFlag(32768)) {
            return true;
        }
        if (hasFlag(1048576)) {
            // Entry 0 ends any drop before passing the button value to the main menu; entry 1 uses
            // the simple menu, and other entries do nothing.
            if (this.menuIndex == 0) {
                finishDrop();
                sendCommand(13);
                return handleMenuChoice(buttonFlags);
            } else if (this.menuIndex == 1) {
                return handleSimpleChoice(buttonFlags);
            }
        } else if (hasFlag(65536)) {
            sendCommand(16);
            this.menuIndex = (((this.itemCount + this.menuIndex) - 1) % this.itemCount);
        } else if (hasFlag(131072)) {
            sendCommand(16);
            this.menuIndex = (((this.itemCount + this.menuIndex) + 1) % this.itemCount);
        }
        return false;
    }

    public void updateDCode() {
        int nowDCode = getTurnState();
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
            this.summonConfirmed = true;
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
                    drawSprite(g2, GameConfig.summonSheetId, this.effectPool[i][1] - 28, this.effectPool[i][2] - 34, 56, 68, ((this.effectPool[i][12] / 2) % 2) * 56, 68, 56, 68, 1);
                } else {
                    drawScaledSprite(1, GameConfig.summonImageIds[this.gameMode][0], this.effectPool[i][1] - 26, this.effectPool[i][2] - 32, ((this.effectPool[i][12] / 2) % 2) * 53, 0, 53, 64, t1, g2);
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
            sendCommand(13);
        } else if (sel == 3) {
            sendCommand(13);
            restoreAutoPlay();
        } else if (sel == 1) {
            sendCommand(13);
        } else if (sel == 4) {
            sendCommand(13);
        } else if (sel == 2) {
            sendCommand(13);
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
        startFade(28674, 57396, 1);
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
                    drawSprite(g2, GameConfig.effectSheetId, this.bulletTable2[i][1], this.bulletTable2[i][2], w, h, (this.animFrame % ase_kaisuu[n][1]) * w + effect_pic[0], effect_pic[1], w, h, 1);
                } else {
                    drawImageRegion(5, ase_kaisuu[n][0], this.bulletTable2[i][1], this.bulletTable2[i][2], (this.animFrame % ase_kaisuu[n][1]) * w, 0, w, h, 17, g2);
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
                    drawSprite(g2, GameConfig.effectSheetId, this.bulletTable2[i][1], this.bulletTable2[i][2], w, h, effect_pic2[0] + (int_cou * w), effect_pic2[1] + (int_cou2 * h), w, h, 1);
                } else {
                    drawImageRegion(5, ase_kaisuu[n][0], this.bulletTable2[i][1], this.bulletTable2[i][2], int_cou * w, int_cou2 * h, w, h, 17, g2);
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
                    g2.setColor(64, 48, 32);
                    g2.fillArc(this.effectPool[i][1] - 10, this.effectPool[i][2] + 16, 20, 6, 0, 360);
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
                    drawSprite(g2, GameConfig.summonSheetId, this.effectPool[i][1] - 28, this.effectPool[i][2] - 34, 56, 68, this.gameMode * 112, 204, 56, 68, 1);
                }
            }
        }
    }

    /**
     * Posts the current `summonId` as entry 37.
     */
    public void playSyokanSound() {
        FrameManager.addSprite(37, this.summonId, 0, null, null);
    }

    /**
     * Wraps help text `F_SYOKAN_HELP01()+newRow` to width 220 and stores the result for that row.
     * `newRow` then becomes `gameMode`, so it must also be a valid index wherever `gameMode` is
     * used.
     */
    public void setHelpPage(int newRow) {
        String str = new String(this.helpTexts[F_SYOKAN_HELP01() + newRow]);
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
                    drawSprite(g2, GameConfig.effectSheetId, this.bulletTable2[i][1], this.bulletTable2[i][2], w, h, (this.animFrame % itemAnimatableContainerEntries[n][1]) * w + effect_pic[0], effect_pic[1], w, h, 1);
                } else {
                    drawImageRegion(5, itemAnimatableContainerEntries[n][0], this.bulletTable2[i][1], this.bulletTable2[i][2], (this.animFrame % itemAnimatableContainerEntries[n][1]) * w, 0, w, h, 17, g2);
                }
            } else if (n == 2 || n == 3) {
                // A one-shot slot is freed when its own tick count reaches the frame count in [1].
                int[] iArr = this.bulletTable2[i];
                iArr[8] = iArr[8] + 1;
                int int_cou = (this.animFrame % itemAnimatableContainerEntries[n][1]) % itemAnimatableContainerEntries[n][2];
                int int_cou2 = (this.animFrame % itemAnimatableContainerEntries[n][1]) / itemAnimatableContainerEntries[n][2];
                if (this.flags[5] == 1) {
                    int[] effect_pic2 = GameConfig.gridTable[houbi[n]];
                    drawSprite(g2, GameConfig.effectSheetId, this.bulletTable2[i][1], this.bulletTable2[i][2], w, h, effect_pic2[0] + (int_cou * w), effect_pic2[1] + (int_cou2 * h), w, h, 1);
                } else {
                    drawImageRegion(5, itemAnimatableContainerEntries[n][0], this.bulletTable2[i][1], this.bulletTable2[i][2], int_cou * w, int_cou2 * h, w, h, 17, g2);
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
        sendCommand(13);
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
        startFade(28674, 57396, 1);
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
                        g2.setColor(64, 48, 32);
                        g2.fillArc((this.effectPool[i][1] / 1000) - 10, (this.effectPool[i][2] / 1000) + 18, 20, 6, 0, 360);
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
                    g2.setDrawMode(1);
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
                    drawImageRegion(1, GameConfig.summonImageIds[0][0], this.effectPool[i][1] / 1000, this.effectPool[i][2] / 1000, src_x, 0, draw_px, determine_w, 1, g2);
                }
                if (n == 1) {
                    g2.setDrawMode(0);
                }
            }
        }
    }
}
