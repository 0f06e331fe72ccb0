/*
 * Runs one frame of battle logic on a stage. Enemy units walk along path segments, attacker units
 * pick targets within range and spawn shots, and auras heal or boost nearby allies. Pooled effect,
 * bullet and cloud tables are also advanced each frame. Units are int rows in `entities` whose
 * columns are shared by index across methods, though some columns mean different things for
 * walkers and attackers (unit[13] is a segment index in updateEnemy but an x position for
 * attackers). GameConfig.revision picks one of three intro, update and effect routines. The intro
 * sequences are per-frame state machines that end by resetting and calling
 * changeState(returnState).
 */
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;

public class BattleScene extends StageData {

    public int stateCode;
    public int actionTimer;
    /**
     * Filled by updateWave with one cosine offset per step, for the first stepCount entries.
     */
    public int[] cellCodes;
    public int[] rangeTable;
    public int stepCount;
    /**
     * Fader driven by both intro sequences: they start a fade, poll isFinished, then start a
     * second fade.
     */
    public ScreenFader cursor;
    public int cursorPos;
    public int dragX;
    /**
     * State passed to changeState when an intro sequence finishes.
     */
    public int returnState;
    public int auxCounter;
    public int cursorCol;
    public int cursorRow;
    public int targetIndex;
    public boolean waveActive;
    public boolean menuLocked;
    public boolean skipRequested;
    public boolean inputLocked;
    public boolean hudHidden;
    public boolean autoTargetFlag;
    public int frameDelay;
    public boolean introSkipped;
    public int animFrame;
    public int animTick;
    public int battleTimer;
    public int cursorTarget;
    public int phase;
    public int phaseTimer;
    public int nextPhase;
    public int selectIndex;
    public int[] slotValues;
    public int[] slotCounts;
    public int menuIndex;
    public int scrollX;
    public int scrollY;
    public int scrollSpeed;
    public int gameMode;
    public int lastHitLevel;
    public boolean autoMode2;
    public int phase2;
    public int subPhase;
    public int sequenceStepB;
    public int frameCount2;
    /**
     * Effect rows. Column 0 is the active flag, 1-2 position, 3-4 velocity and 5-6 acceleration;
     * in the retreat sequence 7 is an angle and 8 a radius.
     */
    public int[][] effectPool;
    /**
     * Bullet rows. Column 0 is the state, 1-2 position, 3-4 velocity, 5-6 acceleration, and 7 a
     * countdown used by updateExplosions.
     */
    public int[][] bulletTable2;
    public boolean altView;
    public int cellCodesReset2;
    public boolean hasMark;
    public int effectCounter;
    public int[] gaugeValues = new int[3];
    public char[] textBuffer = new char[256];
    /**
     * flags[3] holds the orientation 0..3 set by turnPlayer; a nonzero flags[5] enables the cloud
     * layer.
     */
    public int[] flags = new int[809];
    /**
     * bonusTable[0] == 1 enables the wave, and bonusTable[4] is its phase, advanced once per call
     * of advanceAnimation.
     */
    public int[] bonusTable = new int[6];
    public ImageHolder[][] groupItems = new ImageHolder[8][];
    public boolean[] optionFlags = new boolean[14];
    /**
     * One row per unit slot; column 1 is the state. Slots 0-127 are scanned by tryFireAt, 128-191
     * by the aura, and drawEnemies reads rows 0..320, so at least 321 rows are needed.
     */
    public int[][] entities;
    /**
     * Per segment: start x, start y, end x, end y.
     */
    public int[][] bounds;
    /**
     * Per segment: [0] is the length against which progress is compared, and [1] and [2] scale the
     * sideways offset unit[8] (shifted right by 8).
     */
    public int[][] cellSize;
    /**
     * Percentage bonuses: [1] scales hit points, [3] shortens cooldowns, [4] widens range and [5]
     * lowers walking speed.
     */
    public int[] statBonus;
    public int[][] effectTable;
    public int[][] blockRects;
    public int[] bulletTable;
    /**
     * Per cloud: x, y and leftward speed.
     */
    public int[][] cloudTable;
    public int frameTick;
    public int hudMode;
    public int lapCount;
    public boolean soundPlaying;
    public int loadStep;
    public boolean finished2;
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
            int drawX = (int)((float)baseX * 1.333F);
            int drawY = (int)((float)baseY * 1.333F);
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
                if(hasFlag(0x40000))
                    step = -1;
                else
                if(hasFlag(0x80000))
                    step = 1;
            } else
            if(hasFlag(1024)) {
                step = 1;
                actionTimer = 16;
            }
            if(step != 0) {
                // rotate through the four orientations
                flags[3] = (flags[3] + 4 + step) % 4;
                setFlipped(flags[3] != 0 ? flag : false);
                releaseSprite(flags[3]);
                // Orientation 0 releases frames; any other orientation updates the view. The HUD
                // is refreshed in both cases.
                if(flags[3] != 0)
                    updateTutorialView();
                else
                    releaseFrames();
                refreshHud();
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
                healUnit(unit, stats);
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
                    if(useItem(unit, stats, current))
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
                setUnitPosition(unit, x + unit[18] >> 1, y + unit[19] >> 1);
                drawStatusEffect(unit, stats);
                registerTarget(unit);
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
                updateUnitMovement(unit, index, type, level, range);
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
                            launchShot(ownType, ownLevel, linkedId, midX, midY, index);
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
        effectCounter = 0;
        for(int i = 0; i < 200; i++)
            fillArray(effectTable[i], 0, effectTable[i].length);

        for(int j = 0; j < 129; j++)
            fillArray(blockRects[j], 0, blockRects[j].length);

        fillArray(bulletTable, 0, bulletTable.length);
    }

    public void updateCloudLayer() {
        // Clouds move only when autoMode2 is set and flags[5] is nonzero.
        if(autoMode2 && flags[5] != 0) {
            for(int i = 0; i < 3; i++) {
                cloudTable[i][0] -= cloudTable[i][2];
                // respawn a cloud at the right edge once it has left the screen
                if(cloudTable[i][0] < -(positionTable[i][2] * 10)) {
                    // Respawns at 3200 plus ten times randomInt(10), with the lane y scaled by
                    // 1.333: for i = 1 and randomInt(3) = 2, (40+20+10)*1.333 gives 93.
                    cloudTable[i][0] = (10 * randomInt(10) + 3200);
                    cloudTable[i][1] = (int)(((i * 40 + 10 * randomInt(3)) + 10) * 1.333F);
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
				spawnAttack(i, entities[i][18], entities[i][19], 0, 0, 0, GameConfig.laneTable[entities[i][2]][1] * GameConfig.speedTable[cursorTarget] / 100 * statBonus[1] / 100, 0, i);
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
        	updateCharacters();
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
		subPhase = 0;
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
		switch(subPhase) {
		case 0:
			frameCount2++;
			// The frame counter divided by 2, modulo 6, steps 0..5 every two frames, so step 0
			// lasts 10 frames before pinning at 5.
			cellCodesReset2 = frameCount2 / 2 % 6;
			if(cellCodesReset2 >= 5) {
				cellCodesReset2 = 5;
				frameCount2 = 0;
				subPhase++;
			}
			break;
		case 1:
			spawnEffect(120, 110, 0, 0, 0, 0, 1);
			subPhase++;
			break;
		case 2:
			// This switch never leaves steps 2 or 5 itself; it keeps calling updateEffects with
			// the current step.
			updateEffects(subPhase);
			break;
		case 3:
			frameCount2++;
			if(frameCount2 >= 4) {
				frameCount2 = 0;
				subPhase++;
			}
			break;
		case 4:
			frameCount2++;
			updateEffects(subPhase);
			// After 60 frames the pool is cleared and one new effect is spawned, with -1 in its
			// sixth argument.
			if(frameCount2 >= 60) {
				frameCount2 = 0;
				clearEffectTable();
				spawnEffect(120, 110, 0, 0, 0, -1, 0);
				subPhase++;
			}
			break;
		case 5:
			effectPool[0][12]++;
			updateEffects(subPhase);
			break;
		case 6:
			// Starts fade mode 2 toward 0xffffff; step 7 waits for it to finish before starting
			// mode 1.
			cursor.fadeTo(2, 0xffffff);
			subPhase++;
			break;
		case 7:
			if(cursor.isFinished()) {
				cursor.fadeTo(1, 0xffffff);
				subPhase++;
			}
			break;
		case 8:
			startStageA();
			// changeState runs after startStageA, so the new state sees zeroed sequence counters.
			changeState(returnState);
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
				spawnParticles(10);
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
			changeState(returnState);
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
					spawnExplosion(2, bulletTable2[i][1], bulletTable2[i][2], 0, 0, 0, 0, 0);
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
		subPhase = 0;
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

}
