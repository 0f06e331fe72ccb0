/*
 * Plays the start-up logo sequence, one main call per frame. SEC_INIT loads the shared and logo
 * image packages. default_logo is then shown for 51 frames. se_logo fades in with colour
 * 0x00ffffff, holds for 4 frames, and fades out. main returns 1 on the frame the fade-out ends and
 * 0 otherwise. draw clears to black and picks the image by section.
 */
package jp.brivibex.game;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.lib.Debug;
import jp.brivibex.game.lib.disp.MGraphics;

public class TraLogo extends GameParams
{
	// −変数
	private static final int	chacheMax				= 51;

	private static final int	SEC_INIT				= 0;
	private static final int	SEC_COMPANY				= 1;
	private static final int	SEC_GAMETITLE_FADE_IN	= 2;
	private static final int	SEC_GAMETITLE_WAIT		= 3;
	private static final int	SEC_GAMETITLE_FADE_OUT	= 4;
	private static final int	SEC_STOP				= 5;
	
	private int					m_traSection;

	private int					m_count;

	// −関数
	@Override
	public void init()
	{
		stopSound();
		setSection(SEC_INIT);
	}

	@Override
	public void release()
	{
		try
		{
			releaseImagePackage(IMAGE_TRA_LOGO);
		}
		catch (Exception e)
		{
			Debug.out("appli error TraLogo release 001 e=" + e);
		}
	}

	public void setSection(int section)
	{
		m_traSection = section;
		switch (section)
		{
		case SEC_COMPANY:
			m_count = 0;
			break;
		case SEC_GAMETITLE_FADE_IN:
			m_fade.setFade(1, 0x00ffffff, 17);
			break;
		case SEC_GAMETITLE_WAIT:
			m_count = 0;
			break;
		case SEC_GAMETITLE_FADE_OUT:
			m_fade.setFade(2, 0x00ffffff, 17);
			break;
		}
	}

	public int main()
	{
		int ret = 0;
		switch (m_traSection)
		{
		case SEC_INIT:
			try
			{
				loadImagePackage(IMAGE_TRA_ALL);
				loadImagePackage(IMAGE_TRA_LOGO);
			}
			catch (Exception e)
			{
				Debug.out("appli error TraLogo main 001 e=" + e);
			}
			// The sequence continues even if loading failed.
			setSection(SEC_COMPANY);
			break;

		case SEC_COMPANY:
			m_count++;
			// m_count starts at 0 on entry and is incremented first, so the switch happens on the
			// 51st call.
			if (m_count >= chacheMax)
			{
				setSection(SEC_GAMETITLE_FADE_IN);
			}
			break;

		case SEC_GAMETITLE_FADE_IN:
			if (m_fade.isEnd())
			{
				m_fade.clear();
				setSection(SEC_GAMETITLE_WAIT);
			}
			break;
		case SEC_GAMETITLE_WAIT:
			m_count++;
			// The switch happens when m_count reaches 4, so the title holds for 4 frames.
			if (3 < m_count)
			{
				setSection(SEC_GAMETITLE_FADE_OUT);
			}
			break;

		case SEC_GAMETITLE_FADE_OUT:
			if (m_fade.isEnd())
			{
				setSection(SEC_STOP);
				// Only this frame returns 1; SEC_STOP afterwards returns 0.
				ret = 1;
			}
			break;
		}
		return ret;
	}

	public void draw(MGraphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, m_screenWidth, m_screenHeight);
		// SEC_INIT and SEC_STOP draw only the black fill.
		switch (m_traSection)
		{
		case SEC_COMPANY:
			drawImage(g, R.drawable.default_logo, 0, 0);
			break;
			
		case SEC_GAMETITLE_FADE_IN:
		case SEC_GAMETITLE_WAIT:
		case SEC_GAMETITLE_FADE_OUT:
			drawImage(g, R.drawable.se_logo, 0, 0);
			break;
		}
	}
}
