/*
 * Holds a Bitmap together with the alpha and anti-alias flag that Graphics copies into its paint
 * before drawing it. Loading by resource id or by name needs setContext to have been called first,
 * and decoding turns off density scaling so pixel sizes match the resource. After recycle the
 * bitmap is null, and width and height read as 0.
 */
package jp.brivibex.game.lib.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image {
	private static Context context = null;
	protected BitmapFactory.Options options = new BitmapFactory.Options();
	protected Bitmap bitmap = null;
	protected int alpha;
	protected boolean antiAlias;

	public static void setContext(Context context){
		Image.context = context;
	}

	public Image(){
		options.inScaled = false;
		alpha = 255;
		antiAlias = false;
	}

	/**
	 * antiAlias is not set here, so it keeps the field default of false.
	 */
	public Image(int id){
		options.inScaled = false;
		bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
		alpha = 255;
	}

	public Image(Bitmap bitmap){
		options.inScaled = false;
		this.bitmap = bitmap;
		alpha = 255;
		antiAlias = false;
	}

	public Image(String resName, String defType){
		int id = context.getResources().getIdentifier(resName, defType, context.getPackageName());
		options.inScaled = false;
		bitmap = BitmapFactory.decodeResource(context.getResources(), id, options);
		alpha = 255;
	}

	public Bitmap getBitmap(){
		return bitmap;
	}

	public void setAlpha(int a){
		alpha = a;
	}
	public void setAntiAlias(boolean flag){
		antiAlias = flag;
	}
	public void recycle(){
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
	}

	public int getWidth(){
		return bitmap != null ? bitmap.getWidth(): 0;
	}
	public int getHeight(){
		return bitmap != null ? bitmap.getHeight(): 0;
	}
	public int getAlpha(){
		return alpha;
	}
	public boolean isAntiAlias(){
		return antiAlias;
	}
}
