/*
 * Draws the battle screen's UI and characters: bordered panels, item icons, the stat rows of an
 * item tier with an upgrade preview and bonus percentages, the status screen chosen by phase, and
 * animated character sprites. All methods paint through the inherited StageData helpers and read
 * GameConfig tables, branching on GameConfig.revision between the older layout (revision 0) and
 * the newer one. Stat rows read percentage bonuses from the entities row at selectedIndex. Sprite
 * drawing keys animation on animTick and shares flags, bodyFrames and sprites with the rest of the
 * scene.
 */
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.PresetImage;
import jp.brivibex.game.cd.text.JobDictionary;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.lib.graphics.Graphics;

/**
 * Scene state shared by the draw methods below and by the rest of the battle code; every field is
 * public and read or written in place.
 */
public class BattleScene extends StageData {
    /**
     * Global animation counter; drawCharacterSprite adds each entity's entity[0] to it, so
     * entities animate out of step with one another.
     */
    public int animTick;
    /**
     * Read and cleared by drawItemIcon, so only the first item-6 icon drawn while it is true gets
     * 1 as the last drawImageRegion argument.
     */
    public boolean firstDraw;
    /**
     * Indexed by image id; drawCharacterSprite takes the GameConfig.uiImageId entry to change its
     * alpha directly.
     */
    public PresetImage[] sprites;
    /**
     * drawCharacterSprite checks flags[5] == 1 before swapping a sprite's alpha between 0xFF and
     * 100.
     */
    public int[] flags = new int[809];
    public int[] commonInfo2 = new int[809];
    /**
     * One body-part frame array per entity, indexed by entity[0] and passed to drawBodyParts.
     */
    public int[][] bodyFrames;
    public int currentPanel;
    /**
     * Entity rows; drawParamRows reads columns 29, 30 and 31 of the selected row as percentage
     * bonuses.
     */
    public int[][] entities;
    public int score;
    public boolean dirty2;
    public boolean dirty3;
    /**
     * In phase 0x0D the screen effect is drawn only once this reaches 16.
     */
    public int dragX;
    public int lastCell;
    public boolean locked2;
    public boolean hidden;
    public boolean autoPlay;
    public boolean debugMode;
    /**
     * Selects the overlay that drawStatusScreen paints on top of the base layers.
     */
    public int phase;
    public int actionTimer;
    /**
     * Passed with phase and targetY to drawStateDialog in phases 0x0C and 0x0E.
     */
    public int bossIndex;
    public int targetY;
    public boolean detailVisible;
    /**
     * Row of entities whose bonus columns drawParamRows applies.
     */
    public int selectedIndex;
    /**
     * Counted up once per drawStatusScreen call while the phase 0x0D effect is shown.
     */
    public int tick;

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
            startWidth = imageWidthAt(0, frameImageIds[frameStyle][0]);
            startHeight = getSpriteHeight(0, frameImageIds[frameStyle][0]);
            endWidth = imageWidthAt(0, frameImageIds[frameStyle][2]);
            endHeight = getSpriteHeight(0, frameImageIds[frameStyle][2]);
        } else {
            startWidth = imageWidthAt(0, frameImageIds[frameStyle][0]);
            startHeight = getSpriteHeight(0, frameImageIds[frameStyle][0]);
            endWidth = imageWidthAt(0, frameImageIds[frameStyle][2]);
            endHeight = getSpriteHeight(0, frameImageIds[frameStyle][2]);
        }
        // The space left between the corners; for example, frameSize 100 with 8-pixel corners
        // gives innerWidth 84, so the right corners start at panelX + 92.
        int innerWidth = frameSize - startWidth - endWidth;
        int innerHeight = totalSize - startHeight - endHeight;
        for (int i = 0; i < 2; i++) {
            drawImageRegion(g, GameConfig.uiImageId, panelX, panelY, startWidth, startHeight, cornerSourcePositions[0][0], cornerSourcePositions[0][1], startWidth, startHeight, 2);
            drawImageRegion(g, GameConfig.uiImageId, panelX + startWidth + innerWidth, panelY, startWidth, startHeight, cornerSourcePositions[2][0], cornerSourcePositions[2][1], startWidth, startHeight, 2);
            drawImageRegion(g, GameConfig.uiImageId, panelX, panelY + totalSize - endHeight, startWidth, startHeight, cornerSourcePositions[1][0], cornerSourcePositions[1][1], startWidth, startHeight, 2);
            drawImageRegion(g, GameConfig.uiImageId, panelX + startWidth + innerWidth, panelY + totalSize - endHeight, startWidth, startHeight, cornerSourcePositions[3][0], cornerSourcePositions[3][1], startWidth, startHeight, 2);
            fillColorRect(g, 2, frameColors[frameStyle][0], panelX + startWidth, panelY, innerWidth, 1);
            fillColorRect(g, 2, frameColors[frameStyle][0], panelX, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, frameColors[frameStyle][0], panelX + frameSize - 4, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, frameColors[frameStyle][0], panelX + startWidth, panelY + totalSize - 4, innerWidth, 1);
            fillColorRect(g, 2, frameColors[frameStyle][1], panelX + startWidth, panelY + 1, innerWidth, 1);
            fillColorRect(g, 2, frameColors[frameStyle][1], panelX + 1, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, frameColors[frameStyle][2], panelX + startWidth, panelY + 2, innerWidth, 1);
            fillColorRect(g, 2, frameColors[frameStyle][2], panelX + 2, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, frameColors[frameStyle][3], panelX + frameSize - 3, panelY + startHeight, 1, innerHeight);
            fillColorRect(g, 2, frameColors[frameStyle][3], panelX + startWidth, panelY + totalSize - 3, innerWidth, 1);
            fillColorRect(g, 2, frameColors[frameStyle][4], panelX + -2 + frameSize, panelY + startHeight, 2, innerHeight);
            fillColorRect(g, 2, frameColors[frameStyle][4], panelX + startWidth, panelY + -2 + totalSize, innerWidth, 2);
            // Shade 5 fills the centre, then the strips between the edge lines and the
            // corner-sized margins, so the whole box is covered with no gaps.
            fillColorRect(g, 2, frameColors[frameStyle][5], panelX + startWidth, panelY + startHeight, innerWidth, innerHeight);
            fillColorRect(g, 2, frameColors[frameStyle][5], panelX + startWidth, panelY + 3, innerWidth, startHeight - 3);
            fillColorRect(g, 2, frameColors[frameStyle][5], panelX + startWidth, panelY + startHeight + innerHeight, innerWidth, endHeight - 4);
            fillColorRect(g, 2, frameColors[frameStyle][5], panelX + 3, panelY + startHeight, startWidth - 3, innerHeight);
            fillColorRect(g, 2, frameColors[frameStyle][5], panelX + startWidth + innerWidth, panelY + startHeight, startWidth - 4, innerHeight);
        }
        // Only styles 0, 1 and 3 get a cursor; style 0 uses cursor variant 0 and styles 1 and 3
        // use variant 1, while any other style draws none even with highlight set.
        if (highlight) {
            if (frameStyle == 0) {
                drawFrameCursor(g, highlightX, highlightY, cursorX, cursorY, 0);
            } else if (frameStyle == 1 || frameStyle == 3) {
                drawFrameCursor(g, highlightX, highlightY, cursorX, cursorY, 1);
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
            drawSpriteClip(2, GameConfig.columnTable[itemType], x - 8, y - 20, (tier - 1) * 16, 0, 16, 27, 1, g);
        } else {
            // Tier 9 reads the top row (source y 0); every other tier reads the row at y 53.
            int iconY = tier == 9 ? 0 : 1;
            if (GameConfig.revision != 0 && itemType == 6) {
                // Item 6 on a non-zero revision comes from its own image, and firstDraw is
                // consumed here so the flag argument is 1 only once.
                drawImageRegion(g, GameConfig.specialIconImageId, x - 21, -38 + y, 43, 53, 215, iconY * 53, 43, 53, this.firstDraw ? 1 : 0);
                this.firstDraw = false;
            } else {
                drawSpriteClip(2, GameConfig.columnTable[itemType], x - 21, y - 38, 215, iconY * 53, 43, 53, 1, g);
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
        if (isFlaggedAt(itemType, tier)) {
            valueColor = 0xFFFF00;
        } else {
            valueColor = 0xFFFFFF;
        }
        if (GameConfig.revision != 0 && itemType >= GameConfig.mainCount) {
            // Items beyond mainCount take a fixed label: index 16 + itemType for tier 0 and 19 +
            // itemType for any other tier.
            drawTextColor(g, JobDictionary.getLabel((tier == 0 ? 16 : 19) + itemType), 5, y + 7, 17, valueColor);
        } else {
            String title = text + MessageDictionary.getLevelPrefix() + " ";
            // The tier is shown one-based, so tier 0 reads as level 1.
            title = title + (tier + 1) + " ";
            text = title + JobDictionary.getItemName(itemType);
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
                    nextText = " " + MessageDictionary.getArrow() + " " + GameConfig.cubeTable[itemType][tier + 1][1];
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
                if (entities[selectedIndex][29] == bonusRateCaps[0]) {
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
                    drawText(g, MessageDictionary.getArrow(), 139, y + 10 + 16, 17);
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
                    nextText = " " + MessageDictionary.getArrow() + " " + GameConfig.cubeTable[itemType][tier + 1][2];
                    if (entities[selectedIndex][29] != 0) {
                        int nextBonus = GameConfig.cubeTable[itemType][tier + 1][2] * entities[selectedIndex][29] / 100;
                        String spacing = LocalizedSettings.makeSpaces(4);
                        int length = ("" + GameConfig.cubeTable[itemType][tier + 1][2]).length();
                        spacing = spacing + LocalizedSettings.makeSpaces(length * 2 + 1);
                        nextBonusText = spacing + formatBonus(nextBonus);
                    }
                }
                int bonusColor;
                if (entities[selectedIndex][29] == bonusRateCaps[0]) {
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
                    drawText(g, MessageDictionary.getArrow(), 139, y + 10 + row * 16, 17);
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
                    text = " " + MessageDictionary.getArrow() + " " + GameConfig.cubeTable[itemType][tier + 1][3];
                    drawText(g, text, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17);
                } else {
                    drawText(g, MessageDictionary.getArrow(), 139, y + 10 + row * 16, 17);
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
                    int bonusColor = entities[selectedIndex][30] != bonusRateCaps[1] && headroom != limit ? 0xFFFFFF : 0xFFFF00;
                    drawTextColor(g, bonus, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, bonusColor);
                }
            } else {
                drawTextColor(g, "" + fourthValue, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, valueColor);
            }
            if (GameConfig.revision != 0) {
                if (nextTier) {
                    nextText = " " + MessageDictionary.getArrow() + " " + GameConfig.cubeTable[itemType][tier + 1][4];
                    if (entities[selectedIndex][30] != 0) {
                        // The next-tier bonus gets its own headroom from the next tier's value, so
                        // the two tiers can be bounded differently.
                        int headroom = 230 - GameConfig.cubeTable[itemType][tier + 1][4];
                        int limit = limit(GameConfig.cubeTable[itemType][tier + 1][4] * entities[selectedIndex][30] / 100, 0, headroom);
                        String spacing = LocalizedSettings.makeSpaces(4);
                        int length = ("" + GameConfig.cubeTable[itemType][tier + 1][4]).length();
                        spacing = spacing + LocalizedSettings.makeSpaces(length * 2 + 1);
                        String nextBonus = spacing + formatBonus(limit);
                        int bonusColor = entities[selectedIndex][30] != bonusRateCaps[1] && headroom != limit ? 0xFFFFFF : 0xFFFF00;
                        drawTextColor(g, nextBonus, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17, bonusColor);
                    }
                }
                drawTextColor(g, text, GameConfig.valueColumnX + 7, y + 10 + row * 16, 18, valueColor);
                drawText(g, nextText, GameConfig.valueColumnX + 7, y + 10 + row * 16, 17);
            } else if (nextTier) {
                drawText(g, MessageDictionary.getArrow(), 139, y + 10 + row * 16, 17);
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
                    nextIntervalText = " " + MessageDictionary.getArrow() + " " + nextInterval;
                    if (entities[selectedIndex][31] != 0) {
                        int nextBonus = entities[selectedIndex][31] * nextInterval / 100;
                        String spacing = LocalizedSettings.makeSpaces(4);
                        int length = ("" + nextInterval).length();
                        spacing = spacing + LocalizedSettings.makeSpaces(length * 2 + 1);
                        nextIntervalBonusText = spacing + formatBonus(nextBonus);
                    }
                }
                int bonusColor;
                if (entities[selectedIndex][31] == bonusRateCaps[2]) {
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
                drawTextColor(g, formatCount(GameConfig.tierValues[tier]), GameConfig.valueColumnX + 10, y + 10 + row * 16, 18, valueColor);
                if (nextTier) {
                    String nextCount = formatCount(GameConfig.tierValues[tier + 1]);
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
        this.drawStage(g, false);
        this.drawCursor(g);
        // The phase indicator shows only when the level is not 2, no unit can be placed and debug
        // flag 3 is visible.
        if (2 != this.getLevel()) {
            if (!this.canPlaceUnit() && isDebugVisible(3)) {
                this.drawPhase(g);
            }
        }
        this.drawTargetInfo(g);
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
                this.drawStateDialog(g, this.phase, this.bossIndex, this.targetY);
                break;
            case 0x000D:
                // The effect waits until dragX reaches 16, and tick counts only the frames on
                // which it is drawn.
                if (16 <= this.dragX) {
                    this.tick++;
                    this.drawScreenEffect(g, 0, 0, 0);
                }
                break;
            case 0x0012:
                this.drawMenuWindow(g, 3);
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
            this.drawMessageWindow(g);
            this.drawStatusIcons(g);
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
        int drawX = (int) ((float) posX * 1.333F);
        int drawY = (int) ((float) posY * 1.333F);
        if (0 != (laneInfo[10] & 0x20)) {
            // Body parts are drawn before the sprite for every pose except 2, which draws them
            // afterwards, so they appear behind or in front of the body.
            if (2 != pose) {
                this.drawBodyParts(g, entity, this.bodyFrames[entity[0]]);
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
            this.setImageAlpha(this, 1, laneInfo[0], 0xFF);
        }
        if (0 < entity[34]) {
            // A positive entity[34] clears the low bit, holding the first frame of the pose's
            // pair.
            frame = frame >> 1 << 1;
        }
        if (flipped) {
            // Flip mode is set only around the sprite draw and reset to 0 afterwards, so later
            // draws are not mirrored.
            g.setFlipMode(1);
        }
        if (0 == GameConfig.revision) {
            // Frames sit side by side in the lane image at frame * frameWidth; the sprite is
            // centred on drawX with its bottom 8 pixels below drawY.
            this.drawSpriteClip(1, laneInfo[0], drawX - (frameWidth >> 1), drawY - frameHeight + 8, frame * frameWidth, 0, frameWidth, frameHeight, 1, g);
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
                this.drawImageRegion(g, GameConfig.uiImageId, drawX - (frameWidth / 2), drawY - frameHeight + 8, frameWidth, frameHeight, frame * frameWidth, GameConfig.pointTable[entity[2] - 0x1D] * 0x44 + 0, frameWidth, frameHeight, 1);
            }
        } else {
            this.drawSpriteClip(1, laneInfo[0], drawX - (frameWidth >> 1), drawY - frameHeight + 8, frame * frameWidth, 0, frameWidth, frameHeight, 1, g);
        }
        if (flipped) {
            g.setFlipMode(0);
        }
        if (0 != (laneInfo[10] & 0x20)) {
            if (2 == pose) {
                this.drawBodyParts(g, entity, this.bodyFrames[entity[0]]);
            }
        }
        // The countdown drops by one per draw call, so entity[26] counts drawn frames.
        if (0 < entity[26]) {
            entity[26]--;
            if (1 == this.flags[5]) {
                this.setImageAlpha(this, 1, laneInfo[0], 100);
            }
        }
    }
}
