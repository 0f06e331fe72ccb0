/*
 * Runs the in-game help screen: a column of menu buttons at x 355, a text area for the chosen
 * topic, and slide animations when moving into or out of a nested topic list. Call open before any
 * event or draw, because it creates the buttons and the slide sprites that the constructor leaves
 * null. Touch events only store an index; eventEnterFrame applies it and advances a phase machine
 * (0 fade-in, 1 idle, 2 fade-out, 3–4 entering a child page, 5–6 leaving it). The owner polls
 * isFinished and consumeFullVersionClick.
 */
package jp.brivibex.game.cd.view.frame.help;

import android.graphics.Color;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.card.view.CardViewController;
import jp.brivibex.game.card.view.CdButton;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.card.view.HighlightButton;
import jp.brivibex.game.card.view.MatrixHolder;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.cd.core.Rect2;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.event.GameEvent;
import jp.brivibex.game.cd.resource.ViewFactory;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.util.ResourceUtil;

/**
 * ゲーム内ヘルプ画面
 */
public class HelpFrame extends CdView implements HelpContent, FrameStatus
{
	private CdButton[] itemViews = null;
	private int phase;
	private int page;
	private int selectedIndex;
	/**
	 * Chosen index for each page level, or -1 for none. Two slots allow one nested level, so page
	 * stays 0 or 1 as long as every child entry is a leaf.
	 */
	private int[] selections = null;
	/**
	 * Background alpha, raised only in phase 0.
	 */
	private int alpha;
	/**
	 * True only while idle in phase 1, so the back button is ignored during animations and after
	 * leaving.
	 */
	private boolean canGoBack;
	private CycleSoundEffect sound;
	private SlideSprite[] slides = null;
	private CardViewController listener = null;
	private HighlightButton nextButton;
	private HighlightButton detailButton;
	private boolean finished;
	private boolean fullVersionClicked;
	private HelpTarget[] helpTargets = null;
	private int[] colorTable;

	public HelpFrame()
	{
		helpTargets = helpTargetsShort;
		itemViews = new CdButton[helpTargets.length];
		selections = new int[2];
		// The entries stay null until open fills them.
		slides = new SlideSprite[helpTargets.length];
	}

	/**
	 * Starts the first inactive sprite; if every slot is busy, the request is dropped without any
	 * signal. The busiest case, entering a child page, needs one slot per child plus one for the
	 * header.
	 */
	public void spawnSlide(int imageId, int state, int targetX, int targetY, int targetPos, int speed)
	{
		for (int i = 0; i < slides.length; ++i)
		{
			if (!slides[i].isActive())
			{
				slides[i].start(imageId, state, targetX, targetY, targetPos, speed);
				break;
			}
		}
	}

	public void open(Rect2 frame, CardViewController r)
	{
		super.initWithFrame(frame);

		listener = r;
		finished = false;
		fullVersionClicked = false;
		colorTable = landManualButtons;
		sound = new CycleSoundEffect();
		sound.setSoundId(R.raw.menu_se_01);
		page = 0;

		for (int i = 0; i < selections.length; ++i)
		{
			selections[i] = -1;
		}

		canGoBack = false;
		selectedIndex = -1;
		// One event kind per item button; eventKinds[i] is read for every itemView, which caps the
		// entries at eight.
		int[] eventKinds =
		{ 901, 902, 903, 904, 905, 906, 907, 908 };

		for (int i = 0; i < itemViews.length; ++i)
		{
			itemViews[i] = new CdButton();
			// The buttons are 32 px tall on a 33 px pitch from y 7, giving rows at 7, 40, 73 and
			// so on.
			itemViews[i].initWithFrame(new Rect2(355, 7 + 33 * i, 115, 32));
			itemViews[i].addTarget(this, eventKinds[i], 101);
			addSubView(itemViews[i]);

			if (i < helpTargets.length)
			{
				itemViews[i].hidden = false;
				// The entry's two indexes pick this button's images from colorTable.
				ViewFactory.attachSlots(itemViews[i], colorTable[helpTargets[i].textX], colorTable[helpTargets[i].imageIndex]);
			}
			else
			{
				itemViews[i].hidden = true;
			}
		}

		nextButton = ViewFactory.createSingleView(new Rect2(355, 274, 127, 37), R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, this, 804);
		nextButton.setTitle(ResourceUtil.getString2(R.string.l_message_3));
		nextButton.setHighlight(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
		nextButton.setTextOffset(51, 18);
		nextButton.setFontSize2(14);
		addSubView(nextButton);
		detailButton = ViewFactory.createSingleView(new Rect2(250, 274, 127, 37), R.drawable.land_btn_base_00, R.drawable.land_btn_base_01, this, 809);
		String string = ResourceUtil.getString2(R.string.get_full_info2);
		detailButton.setTitle(string);
		detailButton.setHighlight(LAND_BTN_BASE_COLOR_NORMAL, LAND_BTN_BASE_COLOR_HIGHLIGHTED);
		// A title that contains a line break is raised 5 px, so its offset is 13 instead of 18.
		detailButton.setTextOffset(55, 18 - (string.indexOf("\n") >= 0 ? 5 : 0));
		detailButton.setFontSize2(13);
		addSubView(detailButton);

		// The sprites are made here rather than in the constructor, so each open starts with fresh
		// ones.
		for (int i = 0; i < slides.length; ++i)
		{
			slides[i] = new SlideSprite();
		}

		resetSlides();
		alpha = 0;
		phase = 0;

		// Text caching stays off until the fade-in completes in eventEnterFrame.
		if (listener != null)
		{
			listener.setTextCacheEnabled(false, HelpFrame.class);
		}
	}

	public void drawSlides(Graphics g)
	{
		for (int i = 0; i < slides.length; ++i)
		{
			if (slides[i].isActive())
				slides[i].drawSlide(g);
		}
	}

	@Override
	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * Walks from the root list through the choices made on each earlier page and returns the list
	 * shown on targetPage. It stops early and returns the list reached so far if a page has no
	 * choice (this is logged) or if its choice is a leaf. Example: targetPage 1 with selections[0]
	 * = 4 returns helpTargetsShort[4].children, which is helpPageTwoShort.
	 */
	public HelpTarget[] getTargets(int targetPage)
	{
		HelpTarget[] targets = helpTargets;

		for (int p = 0; p < targetPage; ++p)
		{
			if (selections[p] < 0)
			{
				AppLog.log("appli error getHelpContentTargetList 001 page=" + targetPage);
				break;
			}

			if (1 != targets[selections[p]].kind)
				break;

			targets = targets[selections[p]].children;
		}

		if (targets == null)
		{
			AppLog.log("appli error getHelpContentTargetList 002 page=" + targetPage);
		}

		return targets;
	}

	@Override
	public boolean consumeFullVersionClick()
	{
		// Reads and clears the flag, so each click is reported once.
		boolean clicked = fullVersionClicked;
		fullVersionClicked = false;
		return clicked;
	}

	/**
	 * Plays the next menu sound at the saved level. It is called on each selection, each accepted
	 * back press and each full-version press.
	 */
	public void stopSound2()
	{
		if (sound != null)
		{
			sound.setVolume(SaveData.getLevel());
			sound.playNext();
		}
	}

	/**
	 * Lays out the buttons for the current page and highlights its selection. Child pages start
	 * one row lower, at y 40, which leaves the top row for the parent entry that drawRect paints
	 * at y 7. Rows past the end of the list are hidden. State 2 marks the selected button and 1
	 * the others; with no selection (-1), every button gets 1.
	 */
	public void updateButtons()
	{
		HelpTarget[] targets = getTargets(page);

		if (targets != null)
		{
			int y = 7;

			if (page > 0)
				y = 40;

			for (int i = 0; i < itemViews.length; ++i)
			{
				itemViews[i].frame(new Rect2(355, y + 33 * i, 115, 32));

				if (i < targets.length)
				{
					itemViews[i].hidden = false;
					ViewFactory.attachSlots(itemViews[i], colorTable[targets[i].textX], colorTable[targets[i].imageIndex]);
				}
				else
				{
					itemViews[i].hidden = true;
				}
			}

			for (int j = 0; j < itemViews.length; j++)
			{
				if (j == selections[page])
				{
					itemViews[j].setState(2);
				}
				else
				{
					itemViews[j].setState(1);
				}
			}
		}
		else
		{
			AppLog.log("appli error setHelpButtonView m_page=" + page);
		}
	}

	@Override
	public void drawRect(Graphics g, MatrixHolder m)
	{
		// The background is always drawn at the current alpha. The parent header and topic text
		// are drawn only while idle, and the slides go on top of everything.
		drawImageAlpha(g, R.drawable.land_manual_bg, 0, 0, alpha);

		if (1 == phase)
		{
			if (page > 0)
			{
				int previous = page - 1;
				HelpTarget[] targets = getTargets(previous);
				// Repeats the parent entry's image in the top row, where phase 3 slid it.
				drawImage(g, colorTable[targets[selections[previous]].textX], 355, 7);
			}

			if (selections[page] >= 0)
			{
				HelpTarget[] targets = getTargets(page);

				// Container entries carry textId -1, so only leaf topics draw text.
				if (targets[selections[page]].textId >= 0)
				{
					setColor(g, Color.rgb(0, 0, 0));
					drawText(g, targets[selections[page]].textId, 0, 10);
				}
			}
		}

		drawSlides(g);
	}

	public void hideButtons()
	{
		for (int i = 0; i < itemViews.length; ++i)
		{
			itemViews[i].hidden = true;
		}
	}

	@Override
	public void eventClickedBackButton(GameEvent e)
	{
		// Ignored unless idle. On the top page it starts the fade-out and phase 2. On a child page
		// it hides the buttons, pins the parent header at y 7 and fades the child entries out;
		// phases 5 and 6 then slide the header home and return to the parent page.
		if (canGoBack)
		{
			canGoBack = false;

			if (page <= 0)
			{
				phase = 2;
				m_fade.start(2, 16777215, 17);

				if (listener != null)
				{
					listener.setTextCacheEnabled(false, HelpFrame.class);
				}
			}
			else
			{
				resetSlides();
				phase = 5;
				hideButtons();

				// Runs once, for the parent page only.
				for (int idx = page - 1, i = 0; i < 1; ++i)
				{
					HelpTarget[] targets = getTargets(idx + i);
					spawnSlide(colorTable[targets[selections[idx + i]].textX], 1, 7, 255, 7, 10);
				}

				HelpTarget[] targets = getTargets(page);

				// 現ページの項目はフェードアウト
				for (int i = 0; i < targets.length; ++i)
				{
					// State 2 steps the second value from 255 down by 25 each frame (230, 205, …,
					// 30, 5) and snaps to 0 on the eleventh advance.
					spawnSlide(colorTable[targets[i].textX], 2, itemViews[i].bounds.y, 255, 0, 25);
				}
			}

			stopSound2();
		}
	}

	@Override
	public void eventClickedGetFullVersion(GameEvent e)
	{
		// Only sets a flag for the owner, not checked against phase or canGoBack.
		fullVersionClicked = true;
		stopSound2();
	}

	@Override
	public void eventEnterFrame(GameEvent e)
	{
		// Moves every slide first, so the allSlidesDone tests below see this frame's movement.
		updateSlides();

		switch (phase)
		{
		case 0:
			// Alpha climbs 63 per frame: 63, 126, 189, 252, then limit(315, 0, 255). The next
			// frame meets the test and enters phase 1.
			if (255 <= alpha)
			{
				phase = 1;
				// Touches made during the fade-in are dropped here.
				selectedIndex = -1;
				canGoBack = true;

				if (listener != null)
				{
					listener.setTextCacheEnabled(true, HelpFrame.class);
				}
				break;
			}

			alpha = limit(63 + alpha, 0, 255);
			break;

		case 1:
			// A touch stored by an eventTouchIndex handler is applied here, on the next idle
			// frame.
			if (selectedIndex >= 0)
			{
				selections[page] = selectedIndex;

				for (int i = 0; i < itemViews.length; i++)
				{
					if (i == selections[page])
					{
						itemViews[i].setState(2);
					}
					else
					{
						itemViews[i].setState(1);
					}
				}

				HelpTarget[] targets = getTargets(page);

				// Choosing a container slides its button from its row up to y 7, moves down one
				// page with the first child preselected, and waits in phase 3. Choosing a leaf
				// only changes the selection, and drawRect then shows its text.
				if (1 == targets[selections[page]].kind)
				{
					spawnSlide(colorTable[targets[selections[page]].imageIndex], 1, itemViews[selections[page]].bounds.y, 255, 7, 10);
					++page;
					selections[page] = 0;
					hideButtons();
					phase = 3;
					canGoBack = false;
				}

				selectedIndex = -1;
				stopSound2();
			}
			break;

		case 2:
			// The back button started this fade; finished is set once it ends.
			if (m_fade.isDone())
				finished = true;
			break;

		case 3:
			// After the parent has slid up, the children slide down from y 7 to rows 40, 73 and so
			// on. A header sprite is started at 7 with target 7, so it arrives at once and only
			// keeps the parent drawn.
			if (allSlidesDone())
			{
				resetSlides();
				phase = 4;
				HelpTarget[] targets = getTargets(page);

				for (int i = 0; i < targets.length; ++i)
				{
					spawnSlide(colorTable[targets[i].textX], 1, 7, 255, 7 + 33 * (i + 1), 10);
				}

				targets = getTargets(page - 1);
				spawnSlide(colorTable[targets[selections[page - 1]].textX], 1, 7, 255, 7, 10);
			}
			break;

		case 4:
			// Real buttons replace the slides, at the rows where the slides stopped.
			if (allSlidesDone())
			{
				resetSlides();
				phase = 1;
				updateButtons();
				canGoBack = true;
			}
			break;

		case 5:
			// After the fade-out, the header slides from 7 back to its old row, e.g. 7 + 33 * 4 =
			// 139 for entry 4.
			if (allSlidesDone())
			{
				resetSlides();
				phase = 6;

				for (int idx = page - 1, i = 0; i < 1; ++i)
				{
					HelpTarget[] targets = getTargets(idx + i);
					spawnSlide(colorTable[targets[selections[idx + i]].textX], 1, 7, 255, 7 + 33 * selections[idx + i], 10);
				}
			}
			break;

		case 6:
			// Returns to the parent page with its selection cleared, so no entry is highlighted
			// and no text shows. selections[1] keeps its old value until the next descent
			// overwrites it with 0.
			if (allSlidesDone())
			{
				resetSlides();
				phase = 1;
				--page;
				selections[page] = -1;
				selectedIndex = -1;
				updateButtons();
				canGoBack = true;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Each touch handler only records its index for eventEnterFrame.
	 */
	@Override
	public void eventTouchIndex0(GameEvent e)
	{
		selectedIndex = 0;
	}

	@Override
	public void eventTouchIndex1(GameEvent e)
	{
		selectedIndex = 1;
	}

	@Override
	public void eventTouchIndex2(GameEvent e)
	{
		selectedIndex = 2;
	}

	@Override
	public void eventTouchIndex3(GameEvent e)
	{
		selectedIndex = 3;
	}

	@Override
	public void eventTouchIndex4(GameEvent e)
	{
		selectedIndex = 4;
	}

	@Override
	public void eventTouchIndex5(GameEvent e)
	{
		selectedIndex = 5;
	}

	@Override
	public void eventTouchIndex6(GameEvent e)
	{
		selectedIndex = 6;
	}

	@Override
	public void eventTouchIndex7(GameEvent e)
	{
		selectedIndex = 7;
	}

	/**
	 * Inactive sprites count as done, so this is true when none were spawned.
	 */
	public boolean allSlidesDone()
	{
		for (int i = 0; i < slides.length; ++i)
		{
			if (!slides[i].isFinished())
				return false;
		}

		return true;
	}

	public void updateSlides()
	{
		for (int i = 0; i < slides.length; ++i)
		{
			if (!slides[i].isFinished())
				slides[i].advance();
		}
	}

	/**
	 * Called before each new set is spawned, because finished but still active sprites keep
	 * drawing.
	 */
	public void resetSlides()
	{
		for (int i = 0; i < slides.length; ++i)
		{
			slides[i].deactivate();
		}
	}
}
