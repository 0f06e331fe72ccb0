/*
 * Paints the battle screen's entities, tiles, number readouts, window frames and floating marks on
 * a canvas 320 pixels wide, and ages short-lived effect entries. Each entity is an int row in
 * entities. paintEntries visits the rows in the sequence held by order and dispatches on column 1
 * to paintUnit, paintEntry and other painters. updateEntry advances an effect row until it zeroes
 * that column, after which the row is no longer drawn. Game positions become screen pixels by
 * scaling x and y by 1.333 and then scaling y again by 273/320. Helpers that change orientation,
 * matrix, blend mode or clip set them back to their default before returning.
 */
package jp.brivibex.game.cd.battle;

import android.graphics.Matrix;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.IntTriple;
import jp.brivibex.game.cd.core.PresetImage;
import jp.brivibex.game.lib.graphics.Graphics;

public class BattleScene extends StageData {
    public boolean[] flags2 = new boolean[14];
    public char[] codeChars = new char[4];
    public int funds;
    public int[] cardIds;
    /**
     * Entity index that blinks while dirty3 is set: paintEntries draws it only on frames where
     * animFrame & 7 is below 4, so it shows for four frames and hides for four.
     */
    public int selectedIndex;
    public boolean locked2;
    public boolean dirty2;
    public boolean dirty3;
    public boolean firstDraw;
    public boolean hasAnimation;
    public boolean blocked;
    /**
     * Only index 5 is read here: paintMarks draws anything only when it is non-zero, and a value
     * of 1 makes paintTile cut tiles from GameConfig.tileSheet at offsets taken from gridTable.
     */
    public int[] flags = new int[809];
    public int targetIndex;
    public boolean autoPlay;
    public boolean confirmed;
    public int tick;
    /**
     * Plays the role of dragX for units with a non-negative cell score when revision is non-zero;
     * paintUnit resets it to 0 once it reaches 30 and flips locked2.
     */
    public int actionPhase;
    /**
     * During phase 13 paintUnit turns this counter into a pose, and between 16 and 24 into a short
     * hop.
     */
    public int dragX;
    public int phase;
    public int animPhase;
    public int animFrame;
    public boolean animDone;
    /**
     * One int row per entity; column 1 chooses how paintEntries draws it (0 draws nothing) and
     * column 2 is the kind used to index GameConfig tables.
     */
    public int[][] entities;
    /**
     * Draw sequence: column 0 of row i holds the entities index that is painted i-th.
     */
    public int[][] order;
    public PresetImage[] sprites;
    public int animTick;
    public boolean debugMode;
    /**
     * Scratch matrix that drawRotatedImage overwrites on every call.
     */
    private Matrix matrix;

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
        paintOverlay(g);
        g.clipToCanvas();
    }

    public void paintScreen(Graphics g, int flags) {
        fillScreen(g);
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
    public void paintBox(Graphics g, int mode, int idx, int x, int y, int w, int h) {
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
            leftW = imageWidthAt(0, frameTable[type][0]);
            topH = getSpriteHeight(0, frameTable[type][0]);
            rightW = imageWidthAt(0, frameTable[type][2]);
            bottomH = getSpriteHeight(0, frameTable[type][2]);
        } else {
            leftW = imageWidthAt(0, frameTable[type][0]);
            topH = getSpriteHeight(0, frameTable[type][0]);
            rightW = imageWidthAt(0, frameTable[type][2]);
            bottomH = getSpriteHeight(0, frameTable[type][2]);
        }
        // Space between the corner tiles; the edge bars and the body fill use these sizes.
        int innerW = (w - leftW) - rightW;
        int innerH = (h - topH) - bottomH;
        drawIcon(0, frameTable[type][0], slot, y, 1, g);
        drawIcon(0, frameTable[type][1], slot + innerW + leftW, y, 1, g);
        drawIcon(0, frameTable[type][2], slot, y + h - bottomH, 1, g);
        drawIcon(0, frameTable[type][3], slot + innerW + leftW, (y + h) - bottomH, 1, g);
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
                drawDotBorder(g, secondaryX, secondaryY, secondaryW, secondaryH, 0);
            } else if (type == 1 || type == 3) {
                drawDotBorder(g, secondaryX, secondaryY, secondaryW, secondaryH, 1);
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
                        drawHealthBar(g, this.entities[idx]);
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
        int px = (int) (p2 * 1.333f);
        int py = (int) (p3 * 1.333f) * 273 / 320;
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
        int px = (int) (baseX * 1.333f);
        int py = (int) (baseY * 1.333f) * 273 / 320;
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
                    score = getCellRange(idx);
                } else if (GameConfig.revision != 0 && this.targetIndex < GameConfig.dataCount && this.targetIndex != -1) {
                    this.blocked = isFlagged(idx);
                }
            } else {
                score = getSpecialCellScore(idx);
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
        int frame = (isFrozen() || isInputHeld(1) ? 0 : step) + pose * 2;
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
            g.drawArc((int) (shadowX * 1.333f), (int) (shadowY * 1.333f) * 273 / 320, 18, 7, 0, 360);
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
                    int px = (int) (xx * 1.333f);
                    int py = (int) (yy * 1.333f) * 273 / 320;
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
}
