/*
 * Wraps one Android Matrix that the controller passes to every view's draw.
 */
package jp.brivibex.game.card.view;

import android.graphics.Matrix;

public class MatrixHolder
{
	public Matrix matrix;
	
	public MatrixHolder()
	{
		matrix=new Matrix();
	}
	
	public void reset()
	{
		matrix.reset();
	}
}
