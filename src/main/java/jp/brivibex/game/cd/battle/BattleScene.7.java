/*
 * Runs the battle: it spawns placed units and shots, resolves hits and awards gold, and paints the
 * status panel and range circle. All state lives in public fields and int tables. `entities` holds
 * one row per slot, `flags` holds blocks of 128 values per unit, and `effectPool` and
 * `bulletTable2` hold effect rows. Spawning takes a free slot, clears its row with resetUnit, then
 * fills in the position, target and timing columns. attackUnit lowers an enemy's HP; on a kill it
 * may call checkStageClear, which moves `phase` from PHASE_WAVE to PHASE_READY or PHASE_ENDING.
 * Many branches depend on whether GameConfig.revision is zero.
 */
package jp.brivibex.game.cd.battle;

import android.graphics.Color;

import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.IntTriple;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.text.IntValue;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.device.Vibration;
import jp.brivibex.game.lib.graphics.Graphics;

// Battle scene: wave and unit updates, placement and damage rules, and battle panel drawing.
public class BattleScene extends StageData {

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

    public int elapsedTicks;

    public boolean autoPlay;
    /**
     * Compared against the PHASE_ constants; changed through changeState by checkStageClear.
     */
    public int phase;
    public int bossHitCount;
    /**
     * Decremented once for each kill of an enemy with no follow-up form. At zero the battle ends,
     * unless funds ran out first.
     */
    public int deathTimer;
    public int baseCost;
    /**
     * The value 29 selects other immunity messages and records kills in bulletPoolIds instead of
     * `kills`.
     */
    public int patternIndex;
    public int expCount;
    public int cursorPos;
    public int scrollDx;
    public int scrollDy;

    public int tick;
    /**
     * checkStageClear treats zero or less as the end of the wave and clamps the value to 0.
     */
    public int funds;
    public int lastRevision;

    public int flagBits;

    public long[][] bitmapCache = new long[8][];

    public int animPhase;
    /**
     * updateUnits reads this array as six blocks of 128 starting at 40, 168, 296, 424, 552 and
     * 680. The last block ends at 807, inside the 809 entries. drawUnitIcon also reads entry 5.
     */
    public int[] flags = new int[809];
    /**
     * Entry 7 lowers every enemy shield in attackUnit; entry 4 adds a percentage to the range
     * drawn by drawRangeCell.
     */
    public int[] statBonus;
    /**
     * One row per slot. Slots below 128 come from placeCell and shots come from slot 193 upward.
     * Column 1 holds the row type: 1 or 8 for placed units, 2 for enemies that can be hit, 3 after
     * a form change, 4 or 5 for shots, and 0 after a kill removes the row.
     */
    public int[][] entities;
    /**
     * Indexed by path level; columns 0 and 1 are the start corner and columns 2 and 3 the end
     * corner. spawnUnit interpolates between them.
     */
    public int[][] bounds;
    /**
     * Column 0 is the path length per level; spawnUnit clamps predicted progress to it and divides
     * by it.
     */
    public int[][] cellSize;

    /**
     * Index into GameConfig.comboBonusRates; attackUnit resets it to 0 after a boss hit uses it.
     */
    public int comboCount;

    public int[] kills;
    public int[][] cellMap;

    /**
     * Entry 3 chooses digit frames in the small panel, modulo 10 and modulo 8.
     */
    public int[] digitIcons = new int[25];
    /**
     * Scratch rectangle for drawStatusPanel; it must hold at least four ints before that method
     * runs.
     */
    private int[] pointBuffer;
    public boolean confirmed;
    public int phase2;
    public int[] angles = new int[3];
    public int cameraRow;
    public int selectedIndex;
    public int logEnabled;
    public FadeEffect fadeEffect;
    public int lastActiveRow;
    public int targetIndex;
    public boolean firstDraw;
    public boolean dirty2;
    public boolean locked2;
    /**
     * A row is in use while column 0 is nonzero; addEffect fills the first row whose column 0 is
     * zero.
     */
    public int[][] effectPool;
    /**
     * A row counts as free while column 0 is zero; addParticle stores the spawn argument there.
     */
    public int[][] bulletTable2;
    public int scrollY;

    public int[] bulletPoolIds;
    /**
     * Per-enemy-type bit flags. Bit 0x4 and ITEM_BONUS_ATK record that the immunity message for
     * that stat was already shown, so each one appears only once.
     */
    public int[] itemXs;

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
                resetWaveState();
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
                resetWaveState();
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
                spawnEnemy(i, flags[i + 40], flags[i + 168], flags[i + 296],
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
        for (int i = 0; i < GameConfig.transformCount; i++) {
            setTransform(this, 1, i, 0x64);
        }
    }

    public void readScrollInput() {
        scrollDx = 0;
        scrollDy = 0;
        // Left has priority over right and up over down when both are held. Both deltas are
        // cleared first, so no input means no scroll.
        if (hasFlag(0x40000)) {
            scrollDx = -1;
        } else if (hasFlag(0x80000)) {
            scrollDx = 1;
        }
        if (hasFlag(0x10000)) {
            scrollDy = -1;
        } else if (hasFlag(0x20000)) {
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
        return drawWrappedText(graphics, text, x, y, 320, 0, 30, style, graphics.getColor());
    }

    public void logEvent(int event) {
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
                    if (isBossHit(defenderX, defenderY, type)) {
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
                    clearRow(targetSlot);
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
            paintOverlay(graphics, 22);
        }
        // The fade is drawn last on every call, so it covers whichever screen phase2 selected.
        fadeEffect.draw(graphics);
    }

    public void onPaintHook(Graphics graphics, int value) {
    }

    /**
     * Previews the range of the next level, col + 1, as an ellipse around the selected unit.
     * Nothing is drawn for row 4, for a zero current range, or when no next level exists.
     */
    public void drawRangeCell(Graphics graphics, int row, int col) {
        int RANGE_BASE = 4;
        int range = GameConfig.cubeTable[row][col][RANGE_BASE];
        int ptX = (int) entities[selectedIndex][6 + 12];
        int ptY = (int) entities[selectedIndex][6 + 13];
        if (row == 4) {
            return;
        }
        if (range > 0 && col + 1 < GameConfig.rowTable[row]) {
            // Vertical positions and radii are squashed by 273/320, so a horizontal radius of 46
            // becomes a vertical one of 39.
            ptY = ptY * 273 / 320;
            int size = GameConfig.cubeTable[row][col + 1][RANGE_BASE];
            int sizeBonus = size * statBonus[4] / 100;
            size += sizeBonus;
            if (GameConfig.revision != 0) {
                int revRange = GameConfig.cubeTable[row][col + 1][RANGE_BASE];
                // Column 30 of the selected row adds a further percentage of the base range.
                size += revRange * entities[selectedIndex][3 + 27] / 100;
            }
            graphics.setRgb(0, 255, 0);
            ptX = (int) (ptX * COORD_SCALE);
            ptY = (int) (ptY * COORD_SCALE);
            size = (int) (radiusOf(size) * COORD_SCALE);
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
                if (scaleIndex >= scaleTable.length - 1) {
                    scaleIndex = scaleTable.length - 1;
                }
                // Percent values become 16.16 fixed point and degrees become 1024ths, then both
                // are rescaled to 4096. For example, scale 50 gives 2048 and 90 degrees gives
                // 1024.
                int scaleX = (int) (scaleTable[scaleIndex][0] / 100.0F * 0x10000);
                int scaleY = (int) (scaleTable[scaleIndex][1] / 100.0F * 0x10000);
                int scale = (int) (scaleTable[scaleIndex][2] / 360.0F * 1024);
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
                drawImageTransformed(graphics, imgArrow, 162 - arrowW / 2, delay - arrowH / 2, imgArrow.size.width, imgArrow.size.height, 0, 0, imgArrow.size.width, imgArrow.size.height, 0, rot, scl);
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
            drawSprite(graphics, GameConfig.unitImage, dstX, dstY, FRAME_SIZE, FRAME_SIZE, src[0] + animFrame * FRAME_SIZE, src[1], FRAME_SIZE, FRAME_SIZE, 1);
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
}
