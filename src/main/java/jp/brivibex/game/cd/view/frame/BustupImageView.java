/*
 * Wraps one player-frame sprite, chosen by color and direction, in a transparent view that draws
 * it at its top-left corner; setup must run before drawing, and release frees the sprite.
 */
package jp.brivibex.game.cd.view.frame;

import android.graphics.Color;

import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.resource.SpriteFactory;
import jp.brivibex.game.cd.view.frame.player.PlayerFrames;
import jp.brivibex.game.lib.graphics.Graphics;

public class BustupImageView extends CdView implements PlayerFrames
{
    ImageHolder	image;

    public static ImageHolder getIcon( int currentColor, int currentDirection )
    {
        // Indexes playerFrameIds as [color][direction], so both values must lie within that
        // table's bounds.
        return SpriteFactory.createSprite( playerFrameIds[currentColor][currentDirection] );
    }

    public void setup( Rect2 r, int i, int color )
    {
        super.initWithFrame( r );
        backgroundColor = Color.argb( 0x00, 0x00, 0x00, 0x00 );
        // The arguments swap order here: the third setup parameter is the color and goes first.
        image = getIcon( color, i );
    }

    @Override
    public void release()
    {
        // The sprite is cleared before the base class releases the view.
        image.clear();
        super.release();
    }

    @Override
    public void drawRect( Graphics g, MatrixHolder matrix )
    {
        drawImage( g, image, 0, 0 );
    }
}
