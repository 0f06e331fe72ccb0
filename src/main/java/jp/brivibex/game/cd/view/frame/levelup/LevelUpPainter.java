/*
 * Draws one level-up panel from the LevelUpData passed to setData: a title line, then up to three
 * stat rows chosen by job id and by GameConfig.revision. Each row shows a label, the current value
 * at x 158 and, unless the panel is highlighted, an arrow and the next value faded by alpha. Most
 * stat cells are StatPair objects whose first and second are the current and next StatRange,
 * printed as min or min(+max). The first row drawn fits a shared font size into
 * GameConfig.counterAb and sets GameConfig.pauseFlagA, so later rows and panels reuse that size
 * while the flag stays set.
 */
package jp.brivibex.game.cd.view.frame.levelup;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.TextIds;
import jp.brivibex.game.cd.text.JobDictionary;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.util.ResourceUtil;

public class LevelUpPainter extends TextIds {
    
    /**
     * Indices into messageIds for the status labels that fitFontSize measures; the widest of them
     * sets the font size.
     */
    private static final int[] statusId = { 5, 6, 7, 47, 48, 49, 52 };
    
    /**
     * Must be set through setData before any draw call, because every draw method reads it without
     * a null check.
     */
    public LevelUpData data;
    /**
     * Fade level for the arrow and next value, turned into a draw alpha by getDrawAlpha in
     * drawRow.
     */
    public float alpha;
    
    public LevelUpPainter() {
    }
    
    public void reset() {
        
    }
    
    public void setData(LevelUpData data) {
        this.data = data;
    }
    
    public void drawInterface(Graphics g) {
        // Yellow marks the highlighted panel; the title keeps this color, while drawRow resets to
        // white for its own labels.
        setColor(g, (data.highlighted) ? 0xffffff00 : 0xffffffff);
        drawTitle(g);
        drawBody(g);
    }
    
    public void drawTitle(Graphics g) {
        String leftText = new String();
        // Crystal panels (alternate) show only the name; job panels put the level text and two
        // spaces before it, so level 3 reads as the default message, ".3", two spaces, then the
        // name.
        if (data.alternate) {
            leftText = getTypeName();
        } else {
            leftText = LevelUpPainter.this.getLevelText() + "  " + getTypeName();
        }
        
        drawText(g, leftText, 10, 79);
        
    }
    
    public void drawBody(Graphics g) {
        // Job panels pick their rows by job id; alternate panels draw one row only.
        if (!data.alternate) {
            drawByType(g);
        } else {
            drawFirstRow(g);
        }
    }
    
    /**
     * Rows sit at steps 0 to 2 (y 110, 124, 138). The third row, and for job 5 also the second,
     * appear only when GameConfig.revision is at least 1. Job 14 always draws three rows, and ids
     * not listed draw nothing.
     */
    public void drawByType(Graphics g) {
        switch (data.getType()) {
            
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 11:
            case 12:
            case 13:
                
                // For ids 1 and 13, isOtherType selects the armor row; for the other ids in this
                // group, isSpecialType selects the weapon row.
                drawStatus(g, 0);
                drawBonusRow(g, 1);
                if (GameConfig.revision >= 1) {
                    drawPrimaryRow(g, 2);
                }
                
                break;
                
            case 4:
                // Id 4 is in isOtherType, so this draws the armor row, followed by a count row
                // read from rangeStat.
                drawStatus(g, 0);
                drawCountRow(g, 1);
                if (GameConfig.revision >= 1) {
                    drawPrimaryRow(g, 2);
                }
                break;
            case 5:
                drawBonusRow(g, 0);
                if (GameConfig.revision >= 1) {
                    drawPrimaryRow(g, 1);
                    drawPowerRow(g, 2);
                }
                break;

            case 14:
                drawRangeRow(g, 0);
                drawBonusRow(g, 1);
                drawPrimaryRow(g, 2);
                
                break;
            
            default:
                break;
        }
    }
    
    public void drawFirstRow(Graphics g) {
        drawBonusRow(g, 0);
    }
    
    public void drawBonusRow(Graphics g, int step) {
        // Job panels get the shield row here; alternate panels, reaching this through
        // drawFirstRow, get drawAccuracyRow.
        if (!data.alternate) {
            drawShieldRow(g, step);
        } else {
            drawAccuracyRow(g, step);
        }
    }
    
    /**
     * A job id in neither group draws nothing, and that step stays empty.
     */
    public void drawStatus(Graphics g, int step) {
        if (data.isSpecialType()) {
            drawWeaponRow(g, step);
        } else if (data.isOtherType()) {
            drawArmorRow(g, step);
        }
    }
    
    /*
     * rows
     */
    
    public void drawRow(Graphics g, int row, String text, String val1, String val2) {
        int y = rowY(row);
        // Saved so the caller's font size can be restored at the end; fitFontSize also starts its
        // search from this size.
        int currentSize = getFontSize();
        
        setColor(g, 0xffffffff);
        // the shared font size is fitted once, on the first row drawn
        if (!GameConfig.pauseFlagA) {
            fitFontSize(g, currentSize);
            GameConfig.pauseFlagA = true;
        }
        // Every row uses the fitted size, whichever row triggered the fit.
        setFontSize(g, GameConfig.counterAb);
        
        drawText(g, text, 4, y);
        
        // On a highlighted panel the current value turns yellow, and the arrow and next value are
        // skipped entirely.
        if (data.highlighted) {
            setColor(g, 0xffffff00);
        }
        // val1 is drawn at x 158 and the arrow starts at 160, so the current value, the arrow and
        // the next value read left to right with a 2-pixel gap.
        drawString(g, val1, 158, y, 2);
        
        if (!data.highlighted) {
            int arrowAlpha = getDrawAlpha(alpha);
            if (!data.highlighted) {
                g.setColorWithAlpha(0xff, 0xff, 0xff, arrowAlpha);
            } else {
                g.setColorWithAlpha(0xff, 0xff, 0x00, arrowAlpha);
            }
            String arrow = ResourceUtil.getString2(R.string.l_message_56);
            drawString(g, arrow, 160, y, 1);
            // val2 starts 2 pixels past the measured width of the arrow.
            drawString(g, val2, 160 + 2 + getStringWidth(arrow), y, 1);
        }
        
        setFontSize(g, currentSize);
    }
    
    /**
     * Each cell prints min alone when max is 0 or less, and otherwise min(+max), so min 12 with
     * max 3 gives "12(+3)". max must hold an Integer, because it is cast and unboxed.
     */
    public void drawArmorRow(Graphics g, int row) {
        drawRow(
            g,
            row,
            MessageDictionary.getMessage(5),
            (((Integer) ((StatRange) data.armorStat.first).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.armorStat.first).min)
                    : new String(((StatRange) data.armorStat.first).min + "(+"
                            + ((StatRange) data.armorStat.first).max + ")"),
            (((Integer) ((StatRange) data.armorStat.second).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.armorStat.second).min)
                    : new String(((StatRange) data.armorStat.second).min + "(+"
                            + ((StatRange) data.armorStat.second).max + ")"));
    }
    
    public void drawShieldRow(Graphics g, int row) {
        
        drawRow(
            g,
            row,
            MessageDictionary.getMessage(7),
            (((Integer) ((StatRange) data.shieldStat.first).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.shieldStat.first).min)
                    : new String(((StatRange) data.shieldStat.first).min + "(+"
                            + ((StatRange) data.shieldStat.first).max + ")"),
            (((Integer) ((StatRange) data.shieldStat.second).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.shieldStat.second).min)
                    : new String(((StatRange) data.shieldStat.second).min + "(+"
                            + ((StatRange) data.shieldStat.second).max + ")"));
    }
    
    public void drawWeaponRow(Graphics g, int row) {
        drawRow(
            g,
            row,
            MessageDictionary.getMessage(5),
            (((Integer) ((StatRange) data.weaponStat.first).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.weaponStat.first).min)
                    : new String(((StatRange) data.weaponStat.first).min + "(+"
                            + ((StatRange) data.weaponStat.first).max + ")"),
            (((Integer) ((StatRange) data.weaponStat.second).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.weaponStat.second).min)
                    : new String(((StatRange) data.weaponStat.second).min + "(+"
                            + ((StatRange) data.weaponStat.second).max + ")"));
    }
    
    public void drawAccuracyRow(Graphics g, int row) {
        drawRow(
            g,
            row,
            MessageDictionary.getMessage(48),
            (((Integer) ((StatRange) data.shieldStat.first).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.shieldStat.first).min)
                    : new String(((StatRange) data.shieldStat.first).min + "(+"
                            + ((StatRange) data.shieldStat.first).max + ")"),
            (((Integer) ((StatRange) data.shieldStat.second).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.shieldStat.second).min)
                    : new String(((StatRange) data.shieldStat.second).min + "(+"
                            + ((StatRange) data.shieldStat.second).max + ")"));
    }
    
    /**
     * rangeStat holds plain values that are printed as they are, without the min(+max) form.
     */
    public void drawRangeRow(Graphics g, int row) {
        drawRow(g, row, MessageDictionary.getMessage(52), "" + data.rangeStat.first, ""
                + data.rangeStat.second);
    }
    
    /**
     * Reads the same rangeStat as drawRangeRow; only the label message differs.
     */
    public void drawCountRow(Graphics g, int row) {
        drawRow(g, row, MessageDictionary.getMessage(6), "" + data.rangeStat.first, ""
                + data.rangeStat.second);
    }
    
    public void drawPrimaryRow(Graphics g, int row) {
        drawRow(
            g,
            row,
            MessageDictionary.getMessage(47),
            (((Integer) ((StatRange) data.accuracyStat.first).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.accuracyStat.first).min)
                    : new String(((StatRange) data.accuracyStat.first).min + "(+"
                            + ((StatRange) data.accuracyStat.first).max + ")"),
            (((Integer) ((StatRange) data.accuracyStat.second).max).intValue() <= 0)
                    ? new String("" + ((StatRange) data.accuracyStat.second).min)
                    : new String(((StatRange) data.accuracyStat.second).min + "(+"
                            + ((StatRange) data.accuracyStat.second).max + ")"));
    }
    
    /**
     * rateStat holds Integer hundredths that formatRate shows with one decimal, so 150 becomes
     * 1.5.
     */
    public void drawPowerRow(Graphics g, int row) {
        drawRow(g, row, MessageDictionary.getMessage(49),
            formatRate(((Integer)data.rateStat.first).intValue()),
            formatRate(((Integer)data.rateStat.second).intValue()));
    }
    
    /**
     * Step 0 lands at y 110 and each later step is 14 pixels lower; the title line is at y 79.
     */
    public int rowY(int row) {
        return row * 14 + 110;
    }
    
    public String getLevelText() {
        return MessageDictionary.getDefaultMessage() + "." + data.level;
    }
    
    public String getTypeName() {
        return (data.alternate) ? JobDictionary.getCrystalName(data.typeId) : JobDictionary
                .getJobName(data.typeId);
    }
    
    /**
     * Wraps rank in brackets with a G suffix, so rank 300 gives "[300G]".
     */
    public String getLabelTag() {
        return ("[" + data.rank + "G]");
    }
    
    /**
     * Keeps one decimal and drops the last digit: 257 gives whole 2, hundredths 57, tenths 5.
     * Locale index 0 then appends a resource word to "2.5", and any other locale returns "x2.5".
     */
    public String formatRate(int r) {
        int whole;
        int hundredths, tenths;
        whole = r / 100;
        hundredths = r - whole * 100;
        tenths = hundredths / 10;
        
        if (LocalizedSettings.detectLocaleIndex() == 0) {
            return whole + "." + tenths + ResourceUtil.getString2(R.string.jp_rate_word);
        } else {
            return "x" + whole + "." + tenths;
        }
    }
    
    public String buildHeader() {
        String text = new String();
        return text + MessageDictionary.getMessage(8) + getLabelTag();
    }
    
    public String buildFooter() {
        String text = new String();
        return text + MessageDictionary.getMessage(26) + getLabelTag();
    }
    
    // shrinks the shared font size until the widest status label plus the sample text fits in 229 pixels
    private void fitFontSize(Graphics g, int currentSize) {
        // Each fit restarts from the caller's size and only ever lowers GameConfig.counterAb.
        GameConfig.counterAb = currentSize;
        setFontSize(g, GameConfig.counterAb);
        int w = 0;
        int max = 0;
        int index = 0;
        
        // Finds the status label with the largest rendered width; only a strictly larger width
        // replaces max, so on a tie the first label is kept.
        int i = 0;
        for (w = GameUtil.getStringWidth(ResourceUtil.getString2(messageIds[statusId[i]]));
                i < statusId.length;
                ++i) {
            int sw = GameUtil.getStringWidth(ResourceUtil.getString2(messageIds[statusId[i]]));
            
            if (max < sw) {
                max = sw;
                index = i;
            }
        }
        
        // The test text is the widest label followed by a sample string from resources.
        String hello = new String(
            ResourceUtil.getString2(messageIds[statusId[index]])
                    + ResourceUtil.getString2(R.string.levelup_unit_status_test_text));
        
        // Lowers the size by one per pass and measures again until the text is 229 pixels wide or
        // less.
        for (w = GameUtil.getStringWidth(hello); w > 229; w = GameUtil.getStringWidth(hello)) {
            GameConfig.counterAb--;
            setFontSize(g, GameConfig.counterAb);
        }
    }
}
