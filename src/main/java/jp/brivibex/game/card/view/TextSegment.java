package jp.brivibex.game.card.view;

/**
 * テロップのブロック.
 * テキストと画像の混成した場合のテキスト表示用クラス.
 */
class TextSegment {
	/**
	 * Exactly one of text and imagePath is set; drawing uses text first.
	 */
	public String text;
	public String imagePath;
	public int color;

	final TelopView owner;
	
	/**
	 * テキストのブロック.
	 * @param text 表示する文字列
	 * @param color 表示する文字の色
	 */
	public TextSegment(TelopView owner, String text, String imagePath, int color) {
		this.owner = owner;
		this.text = text;
		this.imagePath = imagePath;
		this.color = color;
	}
}
