/*
 * Holds the battle screen's state in public fields and parallel int tables, and turns touch input
 * into cursor, selection and placement results that the draw methods then read. updateCursor
 * converts touches into a grid cell clamped to 2..38 and calls selectCell, which sets selectedUnit
 * and canPlace from unitMap and terrainMap. drawCursor, drawUnitTooltip and the target finders
 * read those fields, and a tap on a tooltip opens the unit detail. Field positions reach the
 * screen by a ×1.333 scale, and vertical values are further squeezed by 273/320. A free row in the
 * particles table holds one particle, and the sound channels are started and stopped as a group.
 */
package jp.brivibex.game.cd.battle;

import android.graphics.Point;
import android.graphics.Rect;

import jp.brivibex.game.GameMain;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ObjectList;
import jp.brivibex.game.cd.core.SoundChannel;
import jp.brivibex.game.cd.core.SoundSettings;
import jp.brivibex.game.cd.scene.SceneEvents;
import jp.brivibex.game.cd.text.EnemyText;
import jp.brivibex.game.cd.text.IdValue;
import jp.brivibex.game.cd.text.IntValue;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.cd.text.UnitLabels;
import jp.brivibex.game.lib.graphics.Graphics;

public class BattleScene extends StageData
{
	/**
	 * Static, so every instance shares it; drawEnemyInfo calls set(enemyType) on it each frame,
	 * and nothing here assigns it, so it must be non-null before that method runs.
	 */
	private static IdValue enemyNameId = null;
	private static IntValue unitNameId = null;
	public int commandIndex;
	public int waveIndex;
	public int[] rangeTable;
	public FieldInfo fieldInfo;
	public int infoWindowBottom;
	public boolean highlightDisabled;
	public int rangeUnitType;
	public int infoWindowState;
	public int unitCount;
	public int redrawStep;
	public int viewX;
	public int viewY;
	public int targetViewX;
	public int targetViewY;
	public int cursorCol;
	public int cursorRow;
	public int dragStartCol;
	public int dragStartRow;
	public int scrollCol;
	public int scrollRow;
	public int draggedUnitType;
	public int viewMode;
	public boolean cursorMoved;
	public boolean freePlacement;
	public boolean confirmEnabled;
	public int logLineCount;
	public int logScroll;
	public int enemyType;
	public int infoScroll;
	public int bannerScale;
	public int blinkCounter;
	public int difficulty;
	public int gamePhase;
	public int stageNumber;
	public int infoTarget;
	public int lowerCounter;
	public boolean showNextLevel;
	public boolean canPlace;
	public int selectedUnit;
	/**
	 * Per-particle rows: [0] is the active flag, [1] and [2] the screen position, [7] the angle,
	 * [8] the distance, and the life sits at GameConfig.particleLifeIndex.
	 */
	public int[][] particles;
	public int frameCount;
	public boolean soundEnabled;
	public int[] counters = new int[25];
	public int[] gaugeValues = new int[3];
	public int[] flags = new int[809];
	public SoundChannel[] soundChannels = new SoundChannel[8];
	public boolean[] menuFlags = new boolean[14];
	public int[][] areaData;
	public int[][] slotData;
	public String[] logLines;
	public boolean logChanged;
	/**
	 * Rows are unit slots; the code here reads [1] as a state (1 or 8), [2] as the type, [3] as
	 * the level, [13]/[14] and [18]/[19] as positions, and writes [20] of row 192.
	 */
	public int[][] units;
	public int[][] effects;
	public int[] bannerState;
	/**
	 * A 40×40 table indexed [row][col] that holds a unit slot, or a negative value for an empty
	 * cell.
	 */
	public int[][] unitMap;
	public int[][] terrainMap;
	public int[] bonusRates;
	public int upperCounter;
	public int inputStyle;
	public int currentChannel;
	public boolean redrawUi;
	public boolean menuOpen;
	public boolean redrawField;
	public boolean waitingForTap;
	public boolean dragMoveMode;
	public boolean skipNextTap;
	public boolean redrawStatus;
	public boolean zoomEnabled;
	public int queueIndex;
	public int pendingAction;

	// Picks the on-screen unit nearest to the given point and stores it as the selection.
	public int findUnitAt(int x, int y)
	{
		// Its start value never matters, because the first hit always wins the comparison below.
		int bestDistance = 0;
		// The offsets come out ordered by distance (0, 1, -1, 2, -2, …), so a larger index means a
		// farther pixel; a range of 24 gives 49 entries, one point ±24 px.
		int[] offsetsX = buildSearchOffsets(0, 24);
		int[] offsetsY = buildSearchOffsets(0, 24);
		ObjectList hits = new ObjectList();
		for (int unit = 0; unit < 128; unit++)
		{
			if (units[unit][1] == 1 || units[unit][1] == 8)
			{
				// Field coordinates are scaled to screen pixels so they can be compared with the
				// touch point.
				int unitX = (int) (units[unit][13] * 1.333F);
				int unitY = (int) (units[unit][14] * 1.333F);
				for (int ix = 0; ix < offsetsX.length; ix++)
				{
					// An exact match against point+offset means the unit lies within ±24 px on
					// both axes; for example, unitX 105 at x 100 matches offset +5, which sits at
					// index 9.
					if (unitX == offsetsX[ix] + x)
					{
						for (int iy = 0; iy < offsetsY.length; iy++)
						{
							if (unitY == offsetsY[iy] + y)
							{
								// x holds the unit index, y the distance rank
								hits.add(new Point(unit, iy + ix));
								// Pushing both counters to the array length ends both loops, so
								// each unit adds at most one hit.
								iy = offsetsY.length;
								ix = offsetsX.length;
							}
						}
					}
				}
			}
		}
		if (!hits.isEmpty())
		{
			int nearest = -1;
			for (int index = 0; index < hits.size(); index++)
			{
				Point point = (Point) hits.get(index);
				// The strict less-than keeps the earliest slot when two ranks tie.
				if (index == 0 || point.y < bestDistance)
				{
					nearest = point.x;
					bestDistance = point.y;
				}
			}
			selectedUnit = nearest;
		}
		else
		{
			selectedUnit = -1;
		}
		return selectedUnit;
	}

	public void playCurrentSound()
	{
		// A channel that is already playing is left alone, so calling this every frame does not
		// restart it; the volume is re-read only when a start happens.
		if (!soundChannels[currentChannel].isPlaying())
		{
			soundChannels[currentChannel].setVolume(SoundSettings.getVolume());
			soundChannels[currentChannel].play(true);
		}
	}

	public void postIdleEvent(int value)
	{
		// The argument is ignored; event 0 is always posted with zero values.
		SceneEvents.post(0, 0, 0, null, null);
	}

	public void drawLogIcons(Graphics g)
	{
		// counters[3] modulo 10 and modulo 8 pick 16-px frame columns, so the two icons cycle on
		// different periods.
		drawSpriteRegion(0, 44, 2, 278, counters[3] % 10 * 16, 0, 15, 15, 1, g);
		drawSpriteRegion(0, 43, 2, 298, counters[3] % 8 * 16, 0, 15, 15, 1, g);
	}

	public void stopAllSounds()
	{
		// Every slot must hold a channel, because the array starts out full of nulls.
		for (int index = 0; index < soundChannels.length; index++)
		{
			soundChannels[index].stop();
		}
	}

	public void changeStage(int stage)
	{
		// The reset must come before the load and the load before the start.
		resetStage();
		loadStage(stage);
		startStage();
	}

	public void drawMessageLog(Graphics g)
	{
		int line = 0;
		g.setColor(255, 255, 255);
		drawNumber(g, 26, 18, 280, upperCounter, 5);
		drawNumber(g, 26, 18, 300, lowerCounter, 5);
		int lineCount = this.logLineCount;
		// At most two log lines are drawn, even when more are stored.
		int visibleLines = 2 < lineCount ? 2 : lineCount;
		Rect clip = g.getClip();
		// The clip holds the scrolled text inside the 43-px log band; the old clip is put back at
		// the end.
		g.setClip(0, 274, 320, 43);
		boolean textCache;
		// While the log is changing or a tap is awaited, the text cache is switched off and then
		// restored to its previous state after drawing.
		if (ENABLE_DRAW_TEXT_CASH && (logChanged || waitingForTap))
		{
			textCache = g.isTextCacheEnabled();
			g.setTextCacheEnabled(false);
		}
		else
		{
			textCache = false;
		}
		int fontSize = getFontSize();
		setFontSize(g, 14);
		for (; line < visibleLines; line++)
		{
			drawOutlinedText(g, logLines[line], 66, line * 16 + 276 - logScroll * 16 / 5, 17);
		}
		setFontSize(g, fontSize);
		if (ENABLE_DRAW_TEXT_CASH && (logChanged || waitingForTap))
		{
			g.setTextCacheEnabled(textCache);
		}
		g.setClip(clip.left, clip.top, clip.width(), clip.height());
	}

	// Returns center, center+1, center-1, center+2, center-2, ... up to range.
	public int[] buildSearchOffsets(int center, int range)
	{
		int next = 1;
		// The array size is 2·range+1; center 0 with range 2 gives {0, 1, -1, 2, -2}, and range 0
		// gives just {center}.
		int[] offsets = new int[range * 2 + 1];
		offsets[0] = center;
		for (int step = 1; step <= range; step++)
		{
			offsets[next] = center + step;
			next++;
			offsets[next] = center - step;
			next++;
		}
		return offsets;
	}

	public int findTargetForSelected(int mode)
	{
		int levelStep = 1;
		int target;
		// Only a valid selection in state 8 is searched; anything else returns -1.
		if (selectedUnit >= 0 && selectedUnit < 321 && units[selectedUnit][1] == 8)
		{
			// With showNextLevel set, the range comes from the next level's stats, which previews
			// the range after an upgrade.
			int level = (!showNextLevel ? 0 : levelStep) + units[selectedUnit][3];
			int type = units[selectedUnit][2];
			target = findTargetInRange(units[selectedUnit][18], units[selectedUnit][19],
					toRangeRadius(GameConfig.unitStats[type][level][4]), mode);
		}
		else
		{
			target = -1;
		}
		return target;
	}

	public void applyUpgrade()
	{
		boolean scenario = true;
		// The old level is read before upgradeSelectedUnit, so a change can be detected;
		// selectedUnit must already be a valid slot.
		int oldLevel = units[selectedUnit][3];
		upgradeSelectedUnit();
		int type = units[selectedUnit][2];
		int level = units[selectedUnit][3];
		boolean standard = GameConfig.unitStats[type][level][7] == 0;
		if (GameConfig.scenarioMode == 0 || units[selectedUnit][1] != 8)
		{
			scenario = false;
		}
		// The detail opens only when the upgrade really raised the level.
		if (level != oldLevel)
		{
			showUnitDetail(type, level, standard, scenario);
		}
	}

	public void openEnemyInfo(int target, int enemyType)
	{
		SceneEvents.post(11, 0, 0, null, null);
		// The touch and tap state are cleared, so the tap that opened the window does not act on
		// it.
		resetTouch();
		clearTap();
		this.enemyType = enemyType;
		infoScroll = 0;
		openWindow(GameConfig.infoWindowWidth, 160, 0, GameConfig.infoWindowHeight, 15);
		changeState(3);
		// A target of -1 keeps the previous infoTarget.
		if (target != -1)
		{
			this.infoTarget = target;
		}
		initEnemyInfo();
	}

	public void drawEnemyInfo(Graphics g)
	{
		// Nothing is drawn unless the window state is 1.
		if (infoWindowState == 1)
		{
			int fontSize = getFontSize();
			setFontSize(g, 14);
			// The content top is placed 33 px above the window's top edge, which is worked out
			// from infoWindowBottom and the window height.
			int top = infoWindowBottom - GameConfig.infoWindowHeight - 23 - 0 - 10;
			drawPortraitFrame(g, 142, top + 50 + 0, 42, 50);
			drawSprite(7, 3, 160, top + 14 + 0, 68, g);
			// From stage 29 onward the name and HP are hidden behind placeholder text.
			if (stageNumber >= 29)
			{
				drawText(g, "??????", 160, top + 39, 68);
				drawText(g, "?", 160, 71 + top, 68);
				drawText(g, new StringBuilder(String.valueOf("HP : ")).append("??????").toString(), 160, top + 120, 68);
			}
			else
			{
				int frameW = GameConfig.enemyStats[enemyType][11];
				int frameH = GameConfig.enemyStats[enemyType][12];
				// (counters[3] & 7) >> 2 gives 0 for ticks 0–3 and 1 for ticks 4–7, so two frames
				// alternate every 4 ticks.
				int frame = (counters[3] & 7) >> 2;
				// Base HP is scaled by a difficulty percentage with integer division; for example,
				// base 200 at rate 150 shows 300.
				int hp = GameConfig.enemyStats[enemyType][1] * GameConfig.hpRates[difficulty] / 100;
				int scaledW = (int) (frameW * 1.333F);
				enemyNameId.set(enemyType);
				drawText(g, EnemyText.getName(enemyNameId), 160, top + 39, 68);
				drawSpriteRegion(1, GameConfig.enemyStats[enemyType][0], 160, top + 44 + 0, frame * scaledW, 0, scaledW,
						(int) (frameH * 1.333F), 4, g);
				drawText(g, "HP : " + hp, 160, top + 120, 68);
			}
			// A help id of -1 means there is no help line; other ids are turned into an index by
			// subtracting F_ENEMY_HELP01().
			if (GameConfig.enemyHelpIds[enemyType] != -1)
			{
				setFontSize(g, 12);
				drawText(g, EnemyText.getHelp(GameConfig.enemyHelpIds[enemyType] - F_ENEMY_HELP01()), 160, top + 140, 68);
			}
			// After 32 frames the icon animates: (frameCount-32)%28/2 runs 0..13, which picks
			// sprites 26..39, each shown for 2 frames.
			if (frameCount > 32)
			{
				drawSprite(3, (frameCount - 32) % 28 / 2 + 26, 236, top + GameConfig.infoIconOffsetY, 1, g);
			}
			setFontSize(g, fontSize);
		}
	}

	public int findTargetAtCursor(int mode)
	{
		// Grid cells are 6 field units wide, and the range uses level-0 stats, so draggedUnitType
		// must be 0 or more.
		return findTargetInRange(cursorCol * 6, cursorRow * 6, toRangeRadius(GameConfig.unitStats[draggedUnitType][0][4]), mode);
	}

	public void requestRedraw()
	{
		// Restarting redrawStep at 0 and raising all three flags forces a full repaint.
		redrawStep = 0;
		redrawField = true;
		redrawUi = true;
		redrawStatus = true;
	}

	public void selectCell(int col, int row)
	{
		// Starting from freePlacement means placement stays allowed in that mode even on blocked
		// or occupied cells.
		boolean placeable = this.freePlacement;
		selectedUnit = -1;
		canPlace = false;
		// Out-of-grid cells and terrain codes 0, 2, 3 and 16 leave nothing selected.
		if (col >= 0 && row >= 0 && col < 40 && row < 40 && terrainMap[row][col] != 2 && terrainMap[row][col] != 0
				&& terrainMap[row][col] != 3 && terrainMap[row][col] != 16)
		{
			if (unitMap[row][col] < 0)
			{
				int dir;
				// look for a unit in the eight surrounding cells
				for (dir = 0; dir < 8; dir++)
				{
					// The neighbours are checked in neighborOffsets order, and the first occupied
					// one becomes the selection.
					int nx = neighborOffsets[dir][0] + col;
					int ny = neighborOffsets[dir][1] + row;
					if (nx >= 0 && ny >= 0 && nx < 40 && ny < 40 && unitMap[ny][nx] >= 0)
					{
						selectedUnit = unitMap[ny][nx];
						break;
					}
				}
				// A dir count that reaches 8 means all eight neighbours were empty, so the cell
				// can take a new unit.
				if (8 <= dir)
				{
					placeable = true;
				}
			}
			else
			{
				selectedUnit = unitMap[row][col];
			}
		}
		if (placeable)
		{
			canPlace = true;
		}
	}

	public void drawEffects(Graphics g)
	{
		// Effects are drawn only while flags[5] is non-zero.
		if (flags[5] != 0)
		{
			for (int index = 0; index < 18; index++)
			{
				if (effects[index][0] == 1)
				{
					// effects[...][5] modulo 3 steps through a 20-px strip of three frames.
					int frame = effects[index][5] % 3;
					int x = (int) (effects[index][1] * 1.333F);
					int y = (int) (effects[index][2] * 1.333F);
					drawImageRegion(g, GameConfig.effectImage, x, y, 20, 20, GameConfig.effectSources[6][0] + frame * 20,
							GameConfig.effectSources[6][1], 20, 20, 1);
				}
			}
		}
	}

	public void requestUiRedraw()
	{
		redrawUi = true;
	}

	public void drawBanner(Graphics g)
	{
		if (bannerState[0] != 0)
		{
			// Kind 1 is drawn scaled and centred at y 48; other kinds are drawn at the stored
			// position in [1] and [2].
			if (bannerState[0] != 1)
			{
				drawSprite(7, bannerImageIds[bannerState[0]], bannerState[1], bannerState[2], 4, g);
			}
			else
			{
				int imageId = bannerImageIds[bannerState[0]];
				int width = getSpriteWidth(7, imageId);
				drawScaleImage(g, getSpriteImage(7, imageId), 160 - width / 2, 48, 100, bannerScale);
			}
		}
	}

	public boolean canPlaceAtCursor(int type)
	{
		// Grid cells are turned into field units (×6) before the check.
		return canPlaceAt(cursorCol * 6, cursorRow * 6, type);
	}

	public boolean isStandardUnit(int type, int level)
	{
		return GameConfig.unitStats[type][level][7] == 0;
	}

	public void beginTapWait()
	{
		showMessage(13);
		// updateCursor treats the next tap as the end of this wait and posts event 31.
		waitingForTap = true;
	}

	public void setViewMode(int viewMode)
	{
		this.viewMode = viewMode;
	}

	// Starts a short-lived particle at the given angle and distance from the field center.
	public void spawnParticle(int angle, int distance)
	{
		int index = 0;
		// The first row with [0] == 0 is taken; when every row is busy, no particle is spawned.
		while (index < GameConfig.particleCount)
		{
			if (particles[index][0] != 0)
			{
				index++;
				continue;
			}
			// The whole row is cleared, so no field left by an earlier particle carries over.
			clearArray(particles[index], 0, particles[index].length);
			particles[index][0] = 1;
			particles[index][7] = angle;
			particles[index][8] = distance;
			particles[index][GameConfig.particleLifeIndex] = 100;
			// The cos product is divided by 4096 before adding 160, which places the particle
			// `distance` away from (160, 146) along the angle.
			particles[index][1] = cos(angle) * distance / 4096 + 160;
			particles[index][2] = sin(angle) * distance / 4096 + 146;
			break;
		}
	}

	public void drawUnitTooltip(Graphics g)
	{
		// The tooltip is skipped while the menu is open.
		if (!menuOpen)
		{
			boolean textCache;
			// The tutorial view switches off the text cache and puts it back at the end.
			if (GameMain.m_isTutorialView)
			{
				textCache = g.isTextCacheEnabled();
				g.setTextCacheEnabled(false);
			}
			else
			{
				textCache = false;
			}
			switch (gamePhase)
			{
				case 9:
				case 15:
				case 16:
				case 20:
				case 21:
				case 22:
				case 25:
					// A finished tap while nothing is being dragged is hit-tested, using the
					// release point when one is pending and the current touch otherwise, with y
					// shifted 36 px.
					if (draggedUnitType < 0 && isTapped() && !isTouching())
					{
						if (hasRelease())
						{
							setRelease(false);
							TouchPoint point = getReleasePoint();
							findUnitAt(point.x, point.y + 36);
						}
						else
						{
							TouchPoint point = getTouchPoint();
							findUnitAt(point.x, point.y + 36);
						}
						// A miss clears the pending tap, the release and the tap, so none of them
						// is handled again.
						if (selectedUnit < 0)
						{
							setPendingTap(false);
							setRelease(false);
							clearTap();
						}
					}
					if (selectedUnit >= 0 && draggedUnitType < 0)
					{
						int type = units[selectedUnit][2];
						int level = units[selectedUnit][3];
						int x = (int) (units[selectedUnit][18] * 1.333F);
						// Vertical screen values are further scaled by 273/320, as in drawCursor.
						int y = (int) (units[selectedUnit][19] * 1.333F) * 273 / 320;
						String s = new String();
						String label;
						// Standard units (stat 7 equal to 0) show "level.N(rank)name"; special
						// types in scenario mode take fixed texts at type+19 or type+16 instead;
						// levels are shown counting from 1.
						if (GameConfig.unitStats[type][level][7] == 0)
						{
							if (GameConfig.scenarioMode == 0)
							{
								String prefix = new StringBuilder(String.valueOf(s)).append(UnitLabels.levelLabel())
										.append(".").toString();
								String withLevel = new StringBuilder(String.valueOf(prefix)).append(level + 1).toString();
								String withRank = new StringBuilder(String.valueOf(withLevel)).append("(")
										.append(UnitLabels.rankLabel()).append(")").toString();
								unitNameId.set(type);
								label = new StringBuilder(String.valueOf(withRank)).append(MessageDictionary.getName(unitNameId)).toString();
							}
							else if (type >= GameConfig.specialUnitStart)
							{
								label = MessageDictionary.getText(type + 19);
							}
							else
							{
								String prefix = new StringBuilder(String.valueOf(s)).append(UnitLabels.levelLabel())
										.append(".").toString();
								String withLevel = new StringBuilder(String.valueOf(prefix)).append(level + 1).toString();
								String withRank = new StringBuilder(String.valueOf(withLevel)).append("(")
										.append(UnitLabels.rankLabel()).append(")").toString();
								label = new StringBuilder(String.valueOf(withRank)).append(MessageDictionary.getUnitName(type)).toString();
							}
						}
						else if (GameConfig.scenarioMode != 0 && type >= GameConfig.specialUnitStart)
						{
							label = MessageDictionary.getText(type + 16);
						}
						else
						{
							String prefix = new StringBuilder(String.valueOf(s)).append(UnitLabels.levelLabel()).append(".")
									.toString();
							String withLevel = new StringBuilder(String.valueOf(prefix)).append(level + 1).toString();
							String withSpace = new StringBuilder(String.valueOf(withLevel)).append(" ").toString();
							label = new StringBuilder(String.valueOf(withSpace)).append(MessageDictionary.getUnitName(type)).toString();
						}
						int fontSize = getFontSize();
						setFontSize(g, 14);
						int width = getStringWidth(label) + 17;
						// The tooltip sits 64 px above the unit; if that goes off the top, it is
						// pinned at y 0 and moved beside the unit, to the right on the left half
						// of the screen and to the left on the right half.
						y -= 64;
						// keep the tooltip inside the screen
						if (y < 0)
						{
							if (x < 160)
							{
								x += 12;
								y = 0;
							}
							else
							{
								x -= width + 12;
								y = 0;
							}
						}
						else
						{
							x -= width >> 1;
						}
						if (x < 5)
						{
							x = 5;
						}
						int right = x + width;
						// The right edge is clamped to 315; for example, x 300 with width 40 gives
						// right 340, so x moves back by 25 to 275.
						if (right >= 320)
						{
							right -= 315;
							x -= right;
						}
						if (flags[5] == 1 && !highlightDisabled)
						{
							drawTooltipFrameHighlighted(g, x, y, width);
						}
						else
						{
							drawTooltipFrame(g, x, y, width);
						}
						if (GameConfig.unitStats[type][level][7] == 0)
						{
							g.setColor(255, 255, 0);
						}
						else
						{
							g.setColor(255, 255, 255);
						}
						drawOutlinedText(g, label, x + 7, y + 6, 17);
						setFontSize(g, fontSize);
						// A tap on a shown tooltip is used up; skipNextTap throws away exactly one
						// such tap, and any later tap closes the tooltip and opens the unit
						// detail.
						if (isTapped())
						{
							clearTap();
							if (skipNextTap)
							{
								skipNextTap = false;
								break;
							}
							int tappedType = units[selectedUnit][2];
							int tappedLevel = units[selectedUnit][3];
							boolean standard = GameConfig.unitStats[type][tappedLevel][7] == 0;
							boolean scenario = GameConfig.scenarioMode != 0 && units[selectedUnit][1] == 8;
							closeTooltip();
							showUnitDetail(tappedType, tappedLevel, standard, scenario);
						}
					}
					if (GameMain.m_isTutorialView)
					{
						g.setTextCacheEnabled(textCache);
					}
					break;
				default:
					break;
			}
		}
	}

	public int getCursorButtonState()
	{
		// The result is 2 when a menu or dialog is open or the input mode is 2, and 1 in phase 15,
		// with menuOpen set, or while a unit with flag (0, 2) is dragged in phase 9 view 0;
		// otherwise it is 2 while dragging, 0 in phase 9 without free placement, and 2 in all
		// other cases.
		int state = 1;
		if (!isMenuOpen() && !isDialogOpen() && getInputMode() != 2)
		{
			if ((gamePhase != 9 || viewMode != 0 || selectedUnit >= 0 && draggedUnitType < 0 || draggedUnitType < 0
					|| !hasUnitFlag(draggedUnitType, 0, 2)) && gamePhase != 15 && !menuOpen)
			{
				state = draggedUnitType >= 0 ? 2 : gamePhase == 9 && !freePlacement ? 0 : 2;
			}
		}
		else
		{
			state = 2;
		}
		return state;
	}

	public void updateCursor(int inputType)
	{
		int absoluteMove = 0;
		int prevCol = this.cursorCol;
		int prevRow = this.cursorRow;
		int moveX;
		int moveY;
		// Input type 1 turns the release point into a cell (8 px per column, 7 px per row) and
		// moves by the difference from the current cell.
		if (inputType == 1)
		{
			if (hasPendingTap())
			{
				setPendingTap(false);
				TouchPoint point = getReleasePoint();
				moveX = point.x / 8 - this.cursorCol;
				moveY = point.y / 7 - this.cursorRow;
			}
			else
			{
				moveY = 0;
				moveX = 0;
			}
		}
		else
		{
			if (hasTouchCancel())
			{
				clearTouchCancel();
			}
			// While a tap is awaited, the tap ends the wait and returns early, which also skips
			// the view easing below.
			if (waitingForTap)
			{
				if (isTapped())
				{
					clearTap();
					SceneEvents.post(31, 0, 0, null, null);
					waitingForTap = false;
					return;
				}
				moveY = 0;
				moveX = 0;
			}
			else if (isTouching())
			{
				TouchPoint point = getTouchPoint();
				TouchPoint start = getTouchStartPoint();
				// Drag mode is absolute: the start cell plus the distance dragged in cells; for
				// example, start.x 80 and point.x 104 give 13-10, that is dragStartCol+3.
				if (dragMoveMode)
				{
					int dragCols = point.x / 8 - start.x / 8;
					moveX = dragStartCol + dragCols;
					moveY = point.y / 7 - start.y / 7 + dragStartRow;
					absoluteMove = 1;
				}
				else
				{
					moveX = point.x / 8 - this.cursorCol;
					// Without drag mode the cursor jumps to the cell under the finger, with the
					// touch's y first shifted up 40 px.
					moveY = (point.y - 40) / 7 - this.cursorRow;
				}
			}
			else
			{
				moveY = 0;
				moveX = 0;
			}
		}
		// Moves are applied only in view mode 0, yet onCursorMoved below still runs whenever a
		// move was requested.
		if ((moveX != 0 || moveY != 0) && viewMode == 0)
		{
			if (absoluteMove != 0)
			{
				// Clamping to 2..38 keeps a two-cell margin inside the 40-cell grid.
				this.cursorCol = limit(moveX, 2, 38);
				this.cursorRow = limit(moveY, 2, 38);
			}
			else
			{
				this.cursorCol = limit(this.cursorCol + moveX, 2, 38);
				this.cursorRow = limit(this.cursorRow + moveY, 2, 38);
			}
			if (prevCol != this.cursorCol || prevRow != this.cursorRow)
			{
				selectCell(this.cursorCol, this.cursorRow);
				setViewMode(viewMode);
				// The scroll anchor follows only once the cursor is more than 3 cells away from
				// it.
				if (abs(this.cursorCol - scrollCol) > 3)
				{
					scrollCol = this.cursorCol;
				}
				if (abs(this.cursorRow - scrollRow) > 3)
				{
					scrollRow = this.cursorRow;
				}
			}
		}
		// The view closes half the remaining gap on each call; for example, 0 toward 100 goes 50,
		// 75, 87, and so on.
		viewX = (targetViewX - viewX) / 2 + viewX;
		viewY = (targetViewY - viewY) / 2 + viewY;
		if (viewMode == 0)
		{
			units[192][20] = 9999;
		}
		else
		{
			units[192][20] = viewY;
		}
		if (moveX != 0 || moveY != 0)
		{
			onCursorMoved();
		}
	}

	// Like spawnParticle, but the particle lives longer.
	public void spawnLongParticle(int angle, int distance)
	{
		int index = 0;
		while (index < GameConfig.particleCount)
		{
			if (particles[index][0] != 0)
			{
				index++;
				continue;
			}
			clearArray(particles[index], 0, particles[index].length);
			particles[index][0] = 1;
			particles[index][7] = angle;
			particles[index][8] = distance;
			particles[index][GameConfig.particleLifeIndex] = 700;
			particles[index][1] = 160 + cos(angle) * distance / 4096;
			particles[index][2] = sin(angle) * distance / 4096 + 146;
			break;
		}
	}

	public void drawCursor(Graphics g)
	{
		if (viewMode == 0)
		{
			int cellX = cursorCol * 6;
			int cellY = cursorRow * 6;
			// For example, column 10 gives field 60 and screen x 79, and row 10 gives 79, then
			// 79·273/320 = 67.
			int screenX = (int) (cellX * 1.333F);
			int screenY = (int) (cellY * 1.333F) * 273 / 320;
			// The pulse takes one of 8 phases from blinkCounter and darkens the inner rectangle by
			// 32 per unit of pulse.
			int pulse = sin((blinkCounter & 7) * 256) * 4 / 4096;
			int boxX = screenX - 6;
			int boxY = screenY - 5;
			int boxW = (int) (12 * 1.333F);
			int boxH = (int) (10 * 1.333F);
			if (draggedUnitType >= 0 && hasUnitFlag(draggedUnitType, 0, 2))
			{
				// The range radius is raised by the bonusRates[4] percentage, scaled to the
				// screen, and then multiplied by 2432/4096.
				int radius = (int) (toRangeRadius(GameConfig.unitStats[rangeUnitType][0][4]
						+ GameConfig.unitStats[rangeUnitType][0][4] * bonusRates[4] / 100) * 1.333F) * 2432 / 4096;
				fillRangeCircle(g, 128, screenX, screenY, radius);
				int frameColor;
				// The ring is white when placement is allowed and getUnitAtCell finds something,
				// and red otherwise; its height is squashed by 273/320 to match the field.
				if (canPlace && getUnitAtCell(cursorCol, cursorRow, false) >= 0)
				{
					g.setColor(255, 255, 255);
					g.drawArc(screenX - radius, screenY - radius * 273 / 320, radius * 2, radius * 273 / 320 * 2, 0, 360);
					frameColor = 255;
				}
				else
				{
					g.setColor(255, 0, 0);
					g.drawArc(screenX - radius, screenY - radius * 273 / 320, radius * 2, radius * 273 / 320 * 2, 0, 360);
					frameColor = 16711680;
				}
				drawFrameRect(g, boxX - 1 - 1, boxY - 1, boxW + 4, boxH + 4, frameColor, 1);
				g.setColor(255 - pulse * 32, 255 - pulse * 32, 255 - pulse * 32);
				g.drawRect(boxX - 2 - 1, boxY - 2, boxW + 4 + 1, boxH + 4 + 1);
			}
			else if (isTouching() && !isTapped())
			{
				g.setColor(0, 0, 0);
				drawFrameRect(g, boxX - 1 - 1, boxY - 1, boxW + 4, boxH + 4, 16711680, 1);
				g.setColor(255 - pulse * 32, 255 - pulse * 32, 255 - pulse * 32);
				g.drawRect(boxX - 2 - 1, boxY - 2, boxW + 4 + 1, boxH + 4 + 1);
			}
		}
	}

	public int getConfirmButtonState()
	{
		// The result is 2 unless every condition holds (phase 9, input style 2, no drag, no menu
		// or dialog, no pending action); then it is 1 or 0 according to confirmEnabled.
		return getInputMode() != 2 && draggedUnitType < 0 && gamePhase != 11 && gamePhase != 17 && gamePhase != 15
				&& !menuOpen && !isMenuOpen() && !isDialogOpen() && inputStyle == 2 && gamePhase == 9
				&& pendingAction == -1 ? confirmEnabled ? 1 : 0 : 2;
	}

	public void clearSlot(int slot)
	{
		// Every entry in the slot row is zeroed.
		clearArray(slotData[slot], 0, slotData[slot].length);
	}

	// Places a panel into one of the four screen quadrants.
	public void placePanel(int panel, int quadrant)
	{
		// Quadrants add 146 px horizontally and 103 px vertically to the scaled base; any other
		// quadrant value leaves the panel unchanged.
		switch (quadrant)
		{
			case 0:
				setPanel(panel, scaleToScreen(146), scaleToScreen(120), 0, 0, 0, 0, 0);
				break;
			case 1:
				setPanel(panel, scaleToScreen(146) + 146, scaleToScreen(120), 0, 0, 0, 0, 0);
				break;
			case 2:
				setPanel(panel, scaleToScreen(146), scaleToScreen(120) + 103, 0, 0, 0, 0, 0);
				break;
			case 3:
				setPanel(panel, scaleToScreen(146) + 146, scaleToScreen(120) + 103, 0, 0, 0, 0, 0);
				break;
			default:
				break;
		}
	}
}
