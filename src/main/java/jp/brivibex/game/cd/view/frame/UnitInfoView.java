/*
 * Draws an information panel for one unit in one of two modes: bustup mode (mode 0, the default)
 * shows a job portrait, a name-and-cost line and a job description, while status mode (mode 1)
 * shows a summon portrait, its name and its description. Which portrait set, crystal range and
 * cost apply depends on GameConfig.revision. drawRect fits the description font once through the
 * shared GameConfig.infoFontSize and infoFontSizeFitted fields, and restores the font size and
 * cash mode it changed. Callers choose the unit with setUnitIndex, which also requests a redraw.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Color;
import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.resource.BustImages;
import jp.brivibex.game.cd.text.JobDictionary;
import jp.brivibex.game.cd.text.LocalizedSettings;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.cd.text.SummonDictionary;
import jp.brivibex.game.cd.view.frame.side.SideImage;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.util.ResourceUtil;

public class UnitInfoView extends CdView
{
    /**
     * Selects the entry in the name, description, portrait and cost lookups; the valid range
     * depends on revision and mode.
     */
    public int	unitIndex;
    /**
     * 0 is bustup mode and 1 status mode; any other value draws as status mode because drawRect
     * only tests for bustup mode.
     */
    public int	mode;

    // Shrinks the info font until the widest info text fits in 229 pixels
    private void fitFontSize( Graphics g )
    {
        // table walks both lists in turn, while k remembers which list holds the widest string and
        // max_i its index there.
        int[] table = UnitInfoView.jobInfoIds;
        int[] k = UnitInfoView.jobInfoIds;
        int a = 0;
        int temp = 0;
        // Restarts from 12 on every call, so the result is the first size counting down from 12 at
        // which the widest string fits.
        GameConfig.infoFontSize = 12;
        setFontSize( g, GameConfig.infoFontSize );
        temp = GameUtil.getTextWidth( ResourceUtil.getString2( table[0] ) );
        int max_i = 0;
        // The strict comparison keeps the earlier entry on ties; the job list needs at least one
        // entry because table[0] is read first.
        for ( int i = 1, max = table.length; i < max; i ++ ) {
            a = GameUtil.getTextWidth( ResourceUtil.getString2( table[i] ) );
            if ( temp < a ) {
                temp = a;
                max_i = i;
            }
        }
        table = UnitInfoView.summonInfoIds;
        for ( int i = 0, max = table.length; i < max; i ++ ) {
            a = GameUtil.getTextWidth( ResourceUtil.getString2( table[i] ) );
            if ( temp < a ) {
                temp = a;
                max_i = i;
                k = table;
            }
        }
        // Only the single widest string is remeasured at each step: if it measures 240 at size 12,
        // the size drops to 11, then 10, and so on, stopping at the first size where it is 229 or
        // less.
        while( 229 < temp ){
            GameConfig.infoFontSize -= 1;
            setFontSize( g, GameConfig.infoFontSize );
            temp = GameUtil.getTextWidth( ResourceUtil.getString2( k[max_i] ) );
        }
    }

    public void useBustupMode()
    {
        mode = 0;
    }

    public void setUnitIndex( int index )
    {
        unitIndex = index;
        setNeedsDisplay();
    }

    public void drawName( Graphics g, int y )
    {
        String name = SummonDictionary.getSummonName( unitIndex );
        drawString( g, name, 160, y, 4 );
    }

    public void drawDetail( Graphics g, Point pos )
    {
        String text = new String();
        String ls = "";
        // Past index 6 in revision 1, or past index 8 in revision 2, the unit is shown as a
        // crystal: in revision 2 index 9 shows crystal name 25 followed only by its cost.
        if ( ( GameConfig.revision == 1 && unitIndex > 6 ) || ( GameConfig.revision == 2 && unitIndex > 8 ) ) {
            ls = JobDictionary.getCrystalName( unitIndex + 16 );
            text = ls + "  [" + getCost( unitIndex ) + "G]";
        } else {
            int crystalId = unitIndex;
            ls = JobDictionary.getJobName( crystalId );
            // Other units get the default message, then " 1  ", the job name and the cost in
            // brackets with a G suffix.
            text = MessageDictionary.getDefaultMessage() + " 1  " + ls + "  [" + getCost( unitIndex ) + "G]";
        }
        drawText( g, text, pos.x, pos.y );
    }

    public boolean isBustupMode()
    {
        return ( mode == 0 );
    }

    public boolean isStatusMode()
    {
        return ( mode == 1 );
    }

    public int getUnitIndex()
    {
        return unitIndex;
    }

    public ImageHolder getBustupImage( int index )
    {
        ImageHolder temp = null;
        // Revisions other than 0, 1 and 2 fall through and return null.
        switch ( GameConfig.revision ) {
            case 0:
                temp = getBustupImageSetA( index );
                break;
            case 1:
                temp = getBustupImageSetB( index );
                break;
            case 2:
                temp = getBustupImageSetC( index );
                break;
        }
        return temp;
    }

    public void useStatusMode()
    {
        mode = 1;
    }

    public void drawDescription( Graphics g, Point pos )
    {
        String[] lines = LocalizedSettings.splitText( JobDictionary.getJobDescription( unitIndex ), "\n" );
        for ( int a = 0; a < lines.length; a ++ ) {
            // Lines are 13 pixels apart, so the third line (a = 2) drawn from y 180 lands at 206.
            drawText( g, lines[a], pos.x, pos.y + a * 13 );
        }
    }

    public ImageHolder getBustupImageSetA( int index )
    {
        ImageHolder temp = null;
        // Set A covers indices 0 to 5; any other index logs an error and returns null, which
        // drawRect passes straight to drawImage.
        switch ( index ) {
            case 0:
                temp = BustImages.getBustChara00();
                break;
            case 1:
                temp = BustImages.getDefaultBust();
                break;
            case 2:
                temp = BustImages.getBustChara02();
                break;
            case 3:
                temp = BustImages.getBustChara03();
                break;
            case 4:
                temp = BustImages.getBustChara04();
                break;
            case 5:
                temp = BustImages.getBustChara05();
                break;
            default:
                AppLog.log( "appli error UnitInfoView getBustupImageW1" );
                break;
        }
        return temp;
    }

    public void drawUnitDescription( Graphics g, Point pos )
    {
        String desState = SummonDictionary.getSummonDescription( unitIndex );
        String[] lines = LocalizedSettings.splitText( desState, "\n" );
        for ( int a = 0; a < lines.length; a ++ ) {
            drawText( g, lines[a], pos.x, pos.y + a * 13 );
        }
    }

    public ImageHolder getBustupImageSetB( int index )
    {
        ImageHolder temp = null;
        // Set B covers 0 to 9 and differs from set A at index 3.
        switch ( index ) {
            case 0:
                temp = BustImages.getBustChara00();
                break;
            case 1:
                temp = BustImages.getDefaultBust();
                break;
            case 2:
                temp = BustImages.getBustChara02();
                break;
            case 3:
                temp = BustImages.getBustChara06();
                break;
            case 4:
                temp = BustImages.getBustChara04();
                break;
            case 5:
                temp = BustImages.getBustChara05();
                break;
            case 6:
                temp = BustImages.getBustChara07();
                break;
            case 7:
                temp = BustImages.getBustChara13();
                break;
            case 8:
                temp = BustImages.getBustChara14();
                break;
            case 9:
                temp = BustImages.getBustChara15();
                break;
            default:
                AppLog.log( "appli error UnitInfoView getBustupImageW2" );
                break;
        }
        return temp;
    }

    public ImageHolder getBustupImageSetC( int index )
    {
        ImageHolder temp = null;
        // Set C covers 0 to 11; out-of-range indices log and return null as in the other sets.
        switch ( index ) {
            case 0:
                temp = BustImages.getBustChara08();
                break;
            case 1:
                temp = BustImages.getDefaultBust();
                break;
            case 2:
                temp = BustImages.getBustChara10();
                break;
            case 3:
                temp = BustImages.getBustChara06();
                break;
            case 4:
                temp = BustImages.getBustChara04();
                break;
            case 5:
                temp = BustImages.getBustChara05();
                break;
            case 6:
                temp = BustImages.getBustChara07();
                break;
            case 7:
                temp = BustImages.getBustChara11();
                break;
            case 8:
                temp = BustImages.getBustChara12();
                break;
            case 9:
                temp = BustImages.getBustChara13();
                break;
            case 10:
                temp = BustImages.getBustChara14();
                break;
            case 11:
                temp = BustImages.getBustChara15();
                break;
            default:
                AppLog.log( "appli error UnitInfoView getBustupImageW3" );
                break;
        }
        return temp;
    }

    public int getCost( int maxIndex )
    {
        // maxIndex is the unit index; the cost comes from SideImage.lookupTable keyed by the
        // current revision and that index.
        return SideImage.lookupTable( GameConfig.revision, maxIndex );
    }

    @Override
    public void initWithFrame( Rect2 frame )
    {
        super.initWithFrame( frame );
        backgroundColor = Color.argb( 0x00, 0x00, 0x00, 0x00 );

        exclusiveTouch = true;
        enabled = false;
    }

    @Override
    public void drawRect( Graphics g, MatrixHolder matrix )
    {
        // The dialog body is drawn first at y 149, so the text drawn afterwards lands on top of
        // it.
        drawImage( g, R.drawable.land_dlg_body_levelup, 0, 149 );

        boolean mode = false;
        // In tutorial view the cash mode is switched off while drawing and the saved value is
        // restored at the end; the local mode holds it and is only used in that case.
        if ( GameUtil.m_isTutorialView ) {
            mode = g.isCashMode();
            g.setCashMode( false );
        }
        // The caller's font size is saved here and put back after both branches change it.
        final int tempFontSize = getFontSize();
        setColor( g, 0xffffffff );

        // Fitting runs only while the flag is false, and both the flag and the fitted size are
        // static GameConfig fields shared by every instance.
        if ( !GameConfig.infoFontSizeFitted ) {
            fitFontSize( g );
            GameConfig.infoFontSizeFitted = true;
        }

        if ( isBustupMode() ) {
            drawImage( g, getBustupImage( unitIndex ), 216, 80 );
            // The detail line uses a fixed size 12; only the description below uses the fitted
            // size.
            setFontSize( g, 12 );
            drawDetail( g, new Point( 4, 152 ) );
            setFontSize( g, GameConfig.infoFontSize );
            drawDescription( g, new Point( 4, 180 ) );
        } else {
            // Status mode uses the summon portrait at (106, 0) instead of the revision-specific
            // set.
            drawImage( g, BustImages.getSummonBustByIndex( unitIndex ), 106, 0 );
            setFontSize( g, 12 );
            drawName( g, 152 );
            setFontSize( g, GameConfig.infoFontSize );
            drawUnitDescription( g, new Point( 4, 180 ) );
        }

        setFontSize( g, tempFontSize );
        if ( GameUtil.m_isTutorialView ) {
            g.setCashMode( mode );
        }
    }
}
