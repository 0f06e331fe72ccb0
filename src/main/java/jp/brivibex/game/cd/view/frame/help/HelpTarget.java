/*
 * One help menu entry: two indexes into the help screen's button image table, plus either a text
 * resource id (kind 0) or a child list (kind 1, with textId -1).
 */
package jp.brivibex.game.cd.view.frame.help;

// ヘルプ目次
public class HelpTarget
{
	public int kind;
	public int textX;
	public int imageIndex;
	public int textId;
	public HelpTarget[] children;

	public HelpTarget(int anchorTextId, int anchorImageId, int textId)
	{
		kind = 0;
		imageIndex = anchorImageId;
		textX = anchorTextId;
		this.textId = textId;
		children = null;
	}

	public HelpTarget(int anchorTextId, int anchorImageId, HelpTarget[] container)
	{
		kind = 1;
		imageIndex = anchorImageId;
		textX = anchorTextId;
		textId = -1;
		children = container;
	}
}
