/*
 * Holds a layer, row and column and maps them to a cell value from the SpriteTable tables; setup
 * fills the coordinates and marks the cell initialized, and drawing adds nothing over the base
 * view.
 */
package jp.brivibex.game.cd.view.frame;

import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.view.frame.side.SpriteTable;
import jp.brivibex.game.lib.graphics.Graphics;

public class GridCellView extends CdView implements SpriteTable
{
    public int			initialized	= 0;
    private int			layer;
    private int			column;
    private int			row;
    public ImageHolder	image		= null;

    public int getCell()
    {
        int type;
        // Layer 0 reads playerFrames; any other layer value reads playerAltFrames.
        if ( layer == 0 ) {
            // row and column must lie inside the table; before setup all three fields are 0, so
            // this reads playerFrames[0][0].
            type = playerFrames[row][column];
        } else {
            type = playerAltFrames[row][column];
        }
        return type;
    }

    public void setup( Rect2 f, int layer, int row, int column )
    {
        super.initWithFrame( f );
        this.layer = layer;
        this.row = row;
        this.column = column;
        // Set to 1 only here, so 0 means setup has not run.
        initialized = 1;
    }

    @Override
    public void release()
    {
        super.release();
    }

    @Override
    public void drawRect( Graphics g, MatrixHolder matrix )
    {
    }
}
