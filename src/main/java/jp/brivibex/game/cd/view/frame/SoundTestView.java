/*
 * Debug screen that steps through a fixed list of raw sound resources and plays the selected one.
 * Button events only record a pending step in direction; the per-frame handler applies it and
 * wraps the index, and drawRect shows the current name over a translucent panel. The three buttons
 * built in initWithFrame deliver those events to this view.
 */
package jp.brivibex.game.cd.view.frame;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.GameUtil;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.core.MessageLog;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.ViewFactory;
import jp.brivibex.game.lib.graphics.Graphics;

public class SoundTestView extends CdView
{
    /**
     * Parallel to soundNames: entry i of each must describe the same sound, so both arrays need
     * the same order and length, 27 entries each.
     */
    private static final int[]		soundResIds	= {
        R.raw.battle_se_fire,
        R.raw.battle_se_kearu,
        R.raw.battle_se_punch,
        R.raw.battle_se_slow2,
        R.raw.battle_se_thunder,
        R.raw.bgm_1,
        R.raw.bgm_2,
        R.raw.bgm_4,
        R.raw.bgm_5,
        R.raw.bgm_6,
        R.raw.logose,
        R.raw.me_1,
        R.raw.me_2,
        R.raw.me_3,
        R.raw.me_4,
        R.raw.menu_se_01,
        R.raw.menu_se_04,
        R.raw.menu_se_05,
        R.raw.menu_se_08,
        R.raw.menu_se_11,
        R.raw.menu_se_17,
        R.raw.menu_se_18,
        R.raw.menu_se_19,
        R.raw.menu_se_20,
        R.raw.menu_se_21,
        R.raw.menu_se_22,
        R.raw.se_tyokobo,
    };

    private static final String[]	soundNames	= {
        "battle_se_fire",
        "battle_se_kearu",
        "battle_se_punch",
        "battle_se_slow2",
        "battle_se_thunder",
        "bgm_1",
        "bgm_2",
        "bgm_4",
        "bgm_5",
        "bgm_6",
        "logose",
        "me_1",
        "me_2",
        "me_3",
        "me_4",
        "menu_se_01",
        "menu_se_04",
        "menu_se_05",
        "menu_se_08",
        "menu_se_11",
        "menu_se_17",
        "menu_se_18",
        "menu_se_19",
        "menu_se_20",
        "menu_se_21",
        "menu_se_22",
        "se_tyokobo",
    };

    private int						index		= 0;
    /**
     * Pending step: 0 none, 1 forward, 2 back; it is cleared once a frame applies it.
     */
    private int						direction;

    public SoundTestView()
    {
        index = 0;
        direction = 0;
    }

    @Override
    public void initWithFrame( Rect2 f )
    {
        super.initWithFrame( f );
        addSubView( ViewFactory.createDoublePlayerView( new Rect2( 10, 40, 80, 51 ), R.drawable.land_option_carsol, R.drawable.land_option_carsol, this, 1001, 1002 ) );
        addSubView( ViewFactory.createDoublePlayerView( new Rect2( 10, 160, 80, 51 ), R.drawable.land_option_carsol, R.drawable.land_option_carsol, this, 1003, 1004 ) );
        addSubView( ViewFactory.createPlayerView( new Rect2( 10, 220, 80, 51 ), R.drawable.land_option_carsol, R.drawable.land_gm_btn_play_01, this, 1005 ) );
    }

    @Override
    public void eventDebugGilUpOn( GameEvent e )
    {
        // Only records the request; the index moves on the next eventEnterFrame, so several
        // presses within one frame count as one step.
        direction = 1;
    }

    /**
     * Release does nothing, so holding the button steps only once per press.
     */
    @Override
    public void eventDebugGilUpOff( GameEvent e )
    {
    }

    @Override
    public void eventDebugGilDownOn( GameEvent e )
    {
        direction = 2;
    }

    @Override
    public void eventDebugGilDownOff( GameEvent e )
    {
    }

    @Override
    public void eventDebugGilSet( GameEvent e )
    {
        // Plays whatever sound the cursor is on now, with the other arguments fixed at 0 and
        // false.
        GameUtil.playSound( 0, soundResIds[index], false );
    }

    @Override
    public void eventEnterFrame( GameEvent e )
    {
        // A pending step is applied once and then cleared, so the index moves by at most one per
        // frame.
        if ( 1 == direction ) {
            index ++;
            direction = 0;
        } else if ( 2 == direction ) {
            index --;
            direction = 0;
        }
        // Adding the length before the modulo keeps the result non-negative: stepping back from 0
        // gives (-1 + 27) % 27 = 26, and stepping forward from 26 gives 27 % 27 = 0.
        index = ( index + soundResIds.length ) % soundResIds.length;
    }

    @Override
    public void drawRect( Graphics g, MatrixHolder matrix )
    {
        // Half-transparent black over the whole bounds dims whatever lies beneath the panel.
        g.setColorWithAlpha( 0x00, 0x00, 0x00, 0x80 );
        g.fillRect( 0, 0, bounds.width, bounds.height );
        g.setColor( 0xFFFFFFFF );
        if ( index >= 0 && index < soundResIds.length ) {
            drawString( g, "SOUND", 50, 30, 68 );
            drawString( g, soundNames[index], 50, 125, 68 );
            drawString( g, "PLAY", 50, 220, 36 );
        }
        // The message log is drawn last, on top of the panel, at (100, 0).
        MessageLog.draw( g, 100, 0 );
    }
}
