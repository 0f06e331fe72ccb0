/*
 * Adds a drawable bitmap to Image: createImage allocates an empty ARGB_8888 bitmap, and
 * getGraphics wraps it in a Canvas on its first call after that. recycle detaches the canvas from
 * the Graphics before freeing the bitmap.
 */
package jp.brivibex.game.lib.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.brivibex.game.lib.AppLog;

public class OffscreenImage extends Image {
	private Graphics graphics = new Graphics();
	private Canvas canvas = null;

	/**
	 * Before createImage succeeds, this returns a Graphics with no canvas, and the next call tries
	 * again; exceptions are swallowed.
	 */
	public Graphics getGraphics(){
		try{
			if( graphics.getCanvas() == null ){
				if( bitmap != null ){
					canvas = new Canvas(bitmap);
					if( canvas != null ){
						graphics.setCanvas(canvas);
					}
				}
			}
		}
		catch(Exception e){}
		return graphics;
	}

	public OffscreenImage(){
		options.inScaled = false;
		alpha = 255;
		antiAlias = false;
	}

	public boolean createImage(int width, int height){
		boolean isSuccess = false;
		while(true){
			if((width <= 0) || (height <= 0)){
				AppLog.log("appli error MImageOffscreen createImage 001");
				break;
			}
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if(bitmap == null){
				AppLog.log("appli error MImageOffscreen createImage 003");
				break;
			}
			isSuccess = true;
			break;
		}
		return isSuccess;
	}

	@Override
	public void recycle() {
		graphics.setCanvas((Canvas)null);
		if(canvas != null){
			canvas = null;
		}
		super.recycle();
	}
}
