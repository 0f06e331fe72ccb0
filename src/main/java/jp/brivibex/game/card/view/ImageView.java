/*
 * View that draws one image at its own origin; attachImage also sizes the view to that image.
 */
package jp.brivibex.game.card.view;

import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.lib.graphics.Graphics;

/**
 * 画像描画ビュー.
 */
public class ImageView extends CdView {

	public ImageHolder image = null;

	/**
	 * 画像を設定する.
	 * frameはリソースのサイズを設定します.
	 */
	public void attachImage(ImageHolder image) {
		// The frame is placed at (0, 0), so any position must be set afterwards.
		Rect2 rect = new Rect2(
				0,
				0,
				image.size.width,
				image.size.height);
		super.initWithFrame(rect);
		this.setImage(image);
	}

	
	/**
	 * 画像を設定する.
	 */
	public void setImage(ImageHolder image) {
		this.image = image;
	}


	@Override
	public void drawRect(Graphics g, MatrixHolder info) {
		super.drawRect(g, info);
		this.drawImage(g, this.image, 0, 0);
	}

}
