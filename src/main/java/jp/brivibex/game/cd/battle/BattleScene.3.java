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
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.battle.effect.MathUtil;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.core.SoundEffect;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.view.frame.levelup.LevelUpData;
import jp.brivibex.game.cd.view.frame.levelup.StatPair;
import jp.brivibex.game.cd.view.frame.levelup.StatRange;
import jp.brivibex.game.lib.graphics.Graphics;

public class BattleScene extends StageData {
    public int turnCount;
    public int[] cellCodes;
    public int[] cellBuffer;
    public int stepCount;
    public SubScene subScene;
    public boolean started;
    public int frameIndex;
    public int originY;
    public int currentStep;
    public int lastScrollX;
    public int lastScrollY;
    public boolean atTarget;
    public int lastRevision;
    public int mapWidth;
    public int mapHeight;
    public int areaIndex;
    public boolean animDone;
    public int cameraCol;
    public int bonusFrames;
    public int bannerOffset;
    public int cursorTarget;
    public int patternIndex;
    public int funds;
    public int gameMode;
    public boolean autoMode;
    public int phase2;
    public int selectedIndex;
    public int killCount;
    /**
     * Shared by advanceCounter and tickCounter, so calls to either one move the same count.
     */
    public int frameCount2;
    /**
     * One row per effect slot: column 0 is 1 while active, columns 1 and 2 hold the scaled
     * position, 3 and 4 the velocity, and column GameConfig.timeCount a timer that updateEffects
     * steps.
     */
    public int[][] effectPool;
    /**
     * One row per shot: column 0 holds the shot type and 0 marks the row as free for spawnShot.
     */
    public int[][] bulletTable2;
    public boolean enabled;
    public BattleCursor battleCursor = new BattleCursor();
    public int[] digitIcons = new int[25];
    /**
     * Has 809 entries, so the last per-entity block (680 + 127 = 807) still fits.
     */
    public int[] flags = new int[809];
    /**
     * Receives a copy of flags with the current header and entity values laid over it, so flags
     * itself stays unchanged.
     */
    public int[] commonInfo2 = new int[809];
    public int[] bonusTable = new int[6];
    public ImageHolder[][] groupItems = new ImageHolder[8][];
    public int[] groupCounts = new int[8];
    public byte[] slotFlags = new byte[25];
    public int[] slotValues = new int[25];
    public CycleSoundEffect[] cycleEffects = new CycleSoundEffect[17];
    public SoundEffect[] effects = new SoundEffect[8];
    public boolean[] optionFlags = new boolean[14];
    /**
     * Scratch rows of [entity index, squared distance] used by applyAreaDamage to keep its nearest
     * targets.
     */
    public int[][] moveCosts;
    /**
     * Row per unit: column 1 is the type, 18 and 19 the position, 2, 3 and 20 are mirrored into
     * flags, and 29 to 31 are percentages used as stat multipliers.
     */
    public int[][] entities;
    public int[] banner;
    public int costLimit;
    public int currentPanel;
    public boolean finished2;
    public boolean dirty3;
    public boolean loaded;
    public int animPhase;
    public int lastCell;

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
                        // 100 on the fifth call, which counts one kill; a slot that started at 100
                        // goes straight to 120 and is never counted here.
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
        syncBuffers();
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
        syncBuffers();
    }

    /**
     * Spawns one bullet for the given lane, starting at a negative x built from a random multiple
     * of 3 plus the current mode's configP column 9.
     */
    public void drawLane(int lane) {
        int offset = randomInt(5) * 3 + GameConfig.configP[this.gameMode][9];
        int randomBullet = -offset;
        // Lanes are 41 apart with a random step of 5; for example lane 2 with randomInt(7) = 3
        // gives 82 + 15 + 20 = 117.
        int y = (lane * 41) + (randomInt(7) * 5) + 20;
        int speed = randomInt(6) + 7;
        switch (lane) {
            case 0:
                spawnBulletVelocity(randomBullet, y, speed, 0, 0, 0, 2, 0);
                return;
            case 1:
                spawnAimedBullet(randomBullet, y, 0, 0, 0, 0, randomInt(21) - 10, 2, 0);
                return;
            case 2:
                spawnAimedBullet(randomBullet, y, 0, 0, 0, 0, randomInt(21) - 10, 2, 0);
                return;
            case 3:
                spawnBulletVelocity(randomBullet, y, speed, 0, 0, 0, 2, 0);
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
        fillArray(this.cellBuffer, 0, this.cellBuffer.length);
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
            len = FileLoader.loadData(null, name, data, size);
        } else {
            len = FileLoader.loadDataAlt(null, name, data, size);
        }
        if (len == 0) {
            return 0;
        }
        // A notice is shown only for mode 0 with a nonzero length; a zero length returns 0 without
        // any notice.
        if (mode == 0) {
            showNotice("\u30e1\u30e2\u30ea\u304c\u8db3\u308a\u307e\u305b\u3093\u3002\n\u30d5\u30a1\u30a4\u30eb\u3092\u5e7e\u3064\u304b\u3000\u3000\n\u524a\u9664\u3057\u3066\u4e0b\u3055\u3044\u3002\u3000\u3000");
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
        return drawTextShadowed(g, str, x, y, align, 16777215);
    }

    /**
     * Draws a black copy one pixel to the right first and then the coloured text over it; if the
     * order is swapped, the shadow covers the text.
     */
    public int drawTextShadowed(Graphics g, String str, int x, int y, int align, int color2) {
        g.setColor(0, 0, 0);
        drawWrappedText(g, str, x + 1, y, isAutoMode2(), 0, 30, align, g.getFontHeight());
        g.setColor(color2);
        return drawWrappedText(g, str, x, y, isAutoMode2(), 0, 30, align, g.getFontHeight());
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
        int sx = (int) (x * 1.333f);
        int sy = (int) (y * 1.333f);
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
                    waitFrames(8);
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
                        unit[stat + 29] = clampByLimit(stat, unit[stat + 29] + this.bonusPerLevel[stat]);
                        if (recalculate) {
                            applyResult(unit);
                        }
                    }
                }
            }
        }
    }

    /**
     * Ids below 8 pick a sound effect: all eight are stopped first so only one plays, and the
     * chosen one plays at the saved volume level. Any other id is passed to waitFrames instead.
     */
    public void openPanel(int slot, int id, boolean show) {
        if (id < 8) {
            for (int i = 0; i < this.effects.length; i++) {
                this.effects[i].stop();
            }
            this.effects[id].setVolume(SaveData.getLevel());
            this.effects[id].play(show);
            this.currentPanel = id;
            return;
        }
        waitFrames(id);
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
}
