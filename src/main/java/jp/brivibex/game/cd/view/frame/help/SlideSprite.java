/*
 * Steps one image value toward a target for the help screen's animations. start arms the sprite
 * with a state that picks the moving field: 1 moves targetX and 2 moves targetY, each by |speed|
 * per advance. Within one step of targetPos the field snaps to it and arrived is set. State 0
 * means inactive, and inactive or arrived sprites count as finished, so advance does nothing for
 * them.
 */
package jp.brivibex.game.cd.view.frame.help;

import jp.brivibex.game.cd.core.TextIds;
import jp.brivibex.game.lib.graphics.Graphics;

// スライドアニメーション
public class SlideSprite extends TextIds
{
	public int state = 0;
	public int targetX;
	public int targetY;
	public int targetPos;
	public int speed;
	public int arrived;
	public int imageId;

	public void start(int imageId, int state, int targetX, int targetY, int targetPos, int speed)
	{
		this.state = state;
		this.targetX = targetX;
		this.targetY = targetY;
		this.targetPos = targetPos;
		this.speed = speed;
		this.imageId = imageId;
		this.arrived = 0;
	}

	public void drawSlide(Graphics g)
	{
		if (isActive())
			drawImageAlpha(g, imageId, 355, targetX, targetY);
	}

	public boolean isFinished()
	{
		return !isActive() || 1 == arrived;
	}

	public void advance()
	{
		if (isFinished())
			return;
			
		int absSpeed = Math.abs(speed);

		switch (state)
		{
		case 1:
			// Example from 7 toward 40 at speed 10: 17, 27, 37; 37 lies within 30..50, so it snaps
			// to 40.
			if (targetPos - absSpeed <= targetX && targetX <= targetPos + absSpeed)
			{
				targetX = targetPos;
				arrived = 1;
			}
			else
			{
				if (targetX < targetPos)
				{
					targetX += absSpeed;
				}
				else
				{
					targetX -= absSpeed;
				}
			}
			break;

		case 2:
			if (targetPos - absSpeed <= targetY && targetY <= targetPos + absSpeed)
			{
				targetY = targetPos;
				arrived = 1;
			}
			else
			{
				if (targetY < targetPos)
				{
					targetY += absSpeed;
				}
				else
				{
					targetY -= absSpeed;
				}
			}
			break;
		}
	}
	
	public void deactivate()
	{
		state = 0;
	}

	public boolean isActive()
	{
		return state != 0;
	}
}
