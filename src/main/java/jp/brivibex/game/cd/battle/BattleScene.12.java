/*
 * Draws the battle screen's header, footer, phase panel, unit icons, spark effects and outlined
 * sight ranges, and keeps the per-unit sight polygons those drawings use. A unit's sight is 32 ray
 * lengths per unit in rangeRadii. computeVisibility fills them by casting rays against obstacle
 * cells and smoothing the result. applyResult supplies the origin and radius, drawRange outlines
 * the shape, and calcAimDistance looks up the squared ray length for a direction. Effect slots,
 * weighted picks and unlock flags all work by scanning fixed tables owned by this object, so those
 * arrays must be set up before the first call.
 */
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.SoundEffect;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.lib.graphics.Graphics;

// Battle scene: drawing of the battle panels and effects, the sight range calculation and several state updates.
public class BattleScene extends StageData {
    public int frameCount;
    public int phase2;
    public int frameCount2;
    /**
     * Per-row horizontal offsets read by drawSlotBars for rows 0 to stepCount - 1, so it needs at
     * least stepCount entries.
     */
    public int[] cellCodes;
    public int[] recovery;
    public int stepCount;
    public int frameIndex;
    public int originY;
    public int currentStep;
    public int selectedUnit;
    public int cursorPos;
    public int mapWidth;
    public int mapHeight;
    public int areaIndex;
    public int unlockCount;
    public int unlockIndex;
    public boolean moveComplete;
    public int animFrame;
    public int subPhase;
    public int cursorTarget;
    public int phase;
    public int patternIndex;
    public int funds;
    public int frameTimer;
    public boolean autoMode2;
    public int menuState;
    public int selectedIndex;
    public int choiceIndex;
    public int cursorTurns;
    /**
     * Effect slots of five ints each (id, x, y, x step, y step); a slot whose id is 0 counts as
     * free in addEffect, and only the first GameConfig.widthCount rows are scanned.
     */
    public int[][] bulletTable2;
    public boolean blocked;
    public int obstacleCount;
    public BattleCursor currentParty = new BattleCursor();
    public long[][] styleCodes = new long[8][];
    /**
     * Copied over from baseStats2 in checkTurn (same length, 809), and read and written at offset
     * 22 by markUnlock.
     */
    public int[] statusFlags = new int[809];
    public int[] baseStats2 = new int[809];
    public int[] bonusTable = new int[6];
    public ImageHolder[][] groupItems = new ImageHolder[8][];
    public int[] groupSizes = new int[8];
    public SoundEffect[] effects = new SoundEffect[8];
    public int[] buildCosts = new int[15];
    public boolean[] inputFlags = new boolean[14];
    public int[][] bodyFrames;
    /**
     * Per-entity rows: slot 1 being 0 marks the row free for findFreeSlot, and slot 2 holds the
     * job type indexed into GameConfig.cubeTable.
     */
    public int[][] entities;
    /**
     * Rows read by pickWeighted: slots 0-1 and 2-3 are two map cells, slot 4 a bit mask matched
     * between rows and slot 5 the weight.
     */
    public int[][] bounds;
    /**
     * Pick counters indexed by teamIndex + 1, so index 0 serves the -1 case; each pick reads then
     * increments one counter.
     */
    public int[] markers;
    public int[] candidateIndices;
    public int[] statBonuses;
    /**
     * Obstacle rows of (column, row, type); computeVisibility turns them into 6-by-5 boxes
     * relative to the origin.
     */
    public int[][] obstacleCells;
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
    public int[][] cloudTable;
    public int score;
    public int costLimit;
    public int difficulty;
    public int effectCounter;
    public int entityIndex;
    public int skipCount;
    public boolean debugMode;
    public int lastCell;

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
        int[] m = sparkRects[mIdx];
        // Clearing blocked means one call draws the sparks, and they show again only after blocked
        // is set once more.
        blocked = false;
        for (int j = 0; j < 2; j++) {
            drawImage(g, GameConfig.configX, (x - 8) + ((cos((j * 2048) + (I << 9)) * ((I + 5) >> 1)) / 4096), (y - I) - 10, m[2], m[3], m[0] + GameConfig.gridTable[blockType - GameConfig.mainCount + 10][0], m[1] + GameConfig.gridTable[blockType - GameConfig.mainCount + 10][1], m[2], m[3], 0);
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
        if (val > this.valueCaps[i]) {
            return this.valueCaps[i];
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
            int x = (int) (mY * 1.333f);
            int x1 = (int) (mX * 1.333f);
            drawIcon(0, 36, x1, (x * 273) / 320, 68, g);
        } else if (0 == GameConfig.revision || mType < GameConfig.mainCount) {
            int x2 = (int) (mY * 1.333f);
            int x3 = (int) (mX * 1.333f);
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
        int lx1 = offsetX + ((int) (cos(3968) * rangeRadii[t][31] * 1.333f) >> 12);
        int ly1 = ((int) (sin(3968) * rangeRadii[t][31] * 1.333f * 273.0f / 320.0f) >> 12) + offsetY;
        for (int i2 = 0; i2 < 32; i2++) {
            // Each vertex is the ray length for slot i2, scaled like drawMarker's coordinates; >>
            // 12 removes the 4096 scale of cos and sin.
            int ex1 = offsetX + ((int) (cos((i2 * 4096) / 32) * rangeRadii[t][i2] * 1.333f) >> 12);
            int ey1 = ((int) (sin((i2 * 4096) / 32) * rangeRadii[t][i2] * 1.333f * 273.0f / 320.0f) >> 12) + offsetY;
            g.drawLine(lx1, ly1, ex1, ey1);
            lx1 = ex1;
            ly1 = ey1;
        }
    }

    public void initEnemies(boolean autoMode) {
        this.autoMode2 = autoMode;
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
        int maxHP2 = maxHP + ((block[4] * this.statBonuses[4]) / 100);
        // The y origin gets the same 273/320 vertical scale used when drawing, so rays and
        // outlines share one space.
        int y2 = (y * 273) / 320;
        computeVisibility(result[0], result[18], y2, (applyStatScale(maxHP2) * 2432) / 4096);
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
            this.lastCell = getTurnState();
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
        fillInts(this.bulletTable, radius, this.bulletTable.length);
        for (int i = 0; i < this.obstacleCount; i++) {
            // Under a non-zero revision, cells of type 2 block sight only when bit 1 of the job's
            // slot 5 is set.
            if (0 == GameConfig.revision || 2 != this.obstacleCells[i][2] || (bd & 1) != 0) {
                for (int k = 0; k < 32; k++) {
                    // Cells are 6 units wide and 5 tall, taken relative to the origin, so all the
                    // edge tests below work on the ray starting at (0, 0).
                    int left = (this.obstacleCells[i][0] * 6) - originX;
                    int top = (this.obstacleCells[i][1] * 5) - originY;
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
            for (int pTeam2 = 0; pTeam2 < spawnCounts()[this.areaIndex]; pTeam2++) {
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
        for (int pTeam4 = 0; pTeam4 < spawnCounts()[this.areaIndex]; pTeam4++) {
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
        for (int i = 0; i < this.effects.length; i++) {
            this.effects[i].setVolume(vol);
        }
        return true;
    }

    public void checkTurn() {
        // Only menu state 13 does anything. Difficulty 2 or phases 5, 12, 13 and 14 reload
        // statusFlags from baseStats2 and refresh the unlocks; any other case rebuilds the lookup
        // from the current state.
        if (13 == this.menuState) {
            if (2 == this.difficulty || 12 == this.phase || 13 == this.phase || 14 == this.phase || 5 == this.phase) {
                copyInts(this.statusFlags, this.baseStats2, this.baseStats2.length);
                refreshUnlocks();
            } else {
                fillLookupFromState();
            }
        }
    }

    public void markUnlock(int Index) {
        // The flag at Index + 22 steps from 0 to 1. When funds equal 20, it steps on to 2,
        // refreshing after each change. So a flag at 0 with funds 20 ends at 2 after two
        // refreshes.
        if (0 == this.statusFlags[Index + 22]) {
            this.statusFlags[Index + 22] = 1;
            refreshUnlocks();
        }
        if (20 != this.funds || 2 == this.statusFlags[Index + 22]) {
            return;
        }
        this.statusFlags[Index + 22] = 2;
        refreshUnlocks();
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
}
