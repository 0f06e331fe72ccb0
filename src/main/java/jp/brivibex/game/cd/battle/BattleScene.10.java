/*
 * Runs the battle scene's scripted sequences and keeps its effect, bullet and unit tables, with
 * drawing helpers for frames, arrows, blocks and HP bars. Each frame, updateEffectSequence or
 * updateEnemiesAndSwitch first moves every active effect record and then advances one step of a
 * mode-dependent state machine. The step counter is killCount in mode 0 and sequenceStepB
 * otherwise. Sequences end with a white fade out and back through cursor, then reset the stage and
 * return to lastIndex. Effect adders take the first free slot in effectPool, and in mode 0 re-sort
 * it so records with larger y come first.
 */
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.core.ActorData;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.RecordData;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;

// Stage sequences, effect and bullet tables, unit spawning and drawing helpers of the battle scene.
// Effect records (effectPool) hold: [0] active flag, [1]/[2] position, [3]/[4] speed,
// [5]/[6] acceleration, all scaled by 1000.
public class BattleScene extends Position {

	public int pendingState;
	/**
	 * Fader used by every sequence's closing fade out and back in.
	 */
	public ScreenFader cursor;
	public int stageIndex;
	public int lastIndex;
	public int activeSlot;
	public int difficulty;
	/**
	 * Per-frame counter read by the sequence steps. runWaveSequenceA increments it itself and
	 * zeroes it when the wave is cleared.
	 */
	public int phaseTimer;
	public int bonusCount;
	public int comboCount;
	public int hitCount;
	public int missCount;
	public int waveIndex;
	public int gameMode;
	public int enemyCount;
	public int allyCount;
	public int scoreValue;
	public int highScore;
	/**
	 * Step index of the mode 0 state machines, reset to 0 by resetStage2.
	 */
	public int killCount;
	/**
	 * Step index of the other-mode state machines, reset to 0 by resetStage2.
	 */
	public int sequenceStepB;
	public int frameCount2;
	/**
	 * One row per slot up to GameConfig.stepCount. Beyond the indices listed above, slot 7 holds
	 * an angle and slot 8 a radius in the orbit step, GameConfig.unitCount holds a per-effect
	 * tick, GameConfig.alphaIndex holds alpha from 0 to 100, and slot 9 holds the type.
	 */
	public int[][] effectPool;
	/**
	 * Rows up to GameConfig.widthCount with the same layout as effect records. A non-zero slot 0
	 * marks the row active.
	 */
	public int[][] bulletTable2;
	public int fadeLevel;
	public boolean altView;
	/**
	 * Number of lanes spawned in the current wave, compared with GameConfig.stepCount.
	 */
	public int spawnedCount;
	public boolean paused;
	public int[] rankValues = new int[3];
	public int[] slotValues = new int[8];
	public byte[] stageFlags = new byte[25];
	public int[] counters = new int[25];
	public RecordData[] records = new RecordData[17];
	public ActorData[] actors = new ActorData[8];
	public int[] itemCounts = new int[15];
	public boolean[] unlockFlags = new boolean[14];
	/**
	 * Six x,y pairs per entry, stored flat as [x0,y0,x1,y1,...].
	 */
	public int[][] trailPoints;
	public int[] orderList;
	public int[] targetList;
	public int[] rewardList;
	public int[][] entities;
	public int[][] teamInfo;
	/**
	 * Indexed [row][col] with 6-unit cells, holding the entity slot placed there.
	 */
	public int[][] unitGrid;
	public int[] bonusRates;
	public int gauge;
	public int bonusLevel;
	public int queueLength;
	public boolean ready;
	
	/**
	 * Integrates velocity before position, so acceleration shows on the same frame. For example,
	 * speed 0 with acceleration 1000 gives speed 1000 and a 1000 position gain after one call. The
	 * scripted step runs after motion, so it sees the positions updated this frame.
	 */
	public void updateEffectSequence() {
		for (int j = 0; j < GameConfig.stepCount; j++) {
			if (effectPool[j][0] == 1) {
				effectPool[j][3] += effectPool[j][5];
				effectPool[j][4] += effectPool[j][6];
				
				effectPool[j][1] += effectPool[j][3];
				effectPool[j][2] += effectPool[j][4];
			}
		}
		
		if (gameMode == 0) {
			runSequenceEasy();
		} else {
			runSequenceHard();
		}
	}
	
	/**
	 * Each call advances at most one step. Steps 1, 3 and 6 act once and move on at once, while
	 * the others wait on a counter, on radius reaching 0 or on the fader.
	 */
	public void runSequenceEasy() {
		if (killCount == 0) {
			// Cycles fadeLevel through 0..5, changing every two frames, until the counter
			// completes and pins it at 5.
			fadeLevel = (frameCount2 / 2) % 6;
			
			if(advanceCounter(6)) {
				fadeLevel = 5;
				killCount++;
			}
		} else if (killCount == 1) {
			altView = true;
			
			spawnHitEffect(512, 160);
			
			killCount++;
		} else if (killCount == 2) {
			// Spirals the first four effects inward around (160,146). Each frame the angle drops
			// by 512 and the radius by 8, and cos/sin products are divided by 4096. The step ends
			// only when the radius reaches exactly 0.
			for (int j = 0; j < 4; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][7] -= 512;
					effectPool[j][8] -= 8;
					effectPool[j][1] = (160 + (effectPool[j][8] * cos(effectPool[j][7]) / 4096));
					effectPool[j][2] = (146 + (effectPool[j][8] * sin(effectPool[j][7]) / 4096));

					effectPool[j][GameConfig.alphaIndex] -= 45;
					if (effectPool[j][GameConfig.alphaIndex] <= 100) {
						effectPool[j][GameConfig.alphaIndex] = 100;
					}
					
					if (effectPool[j][8] == 0) {
						altView = false;
						clearEffectTableB();
						addEffect(120, 110, 0, 0, 0, 0, 0);
						killCount++;
					}
				}
			}
		} else if (killCount == 3) {
			// Emits 64 particles whose last argument steps by 64: 0, 64, ..., 4032.
			for (int j = 0; j < 64; j++) {
				addParticle(1, 150, 136, j * 64);
			}
			
			killCount++;
		} else if (killCount == 4) {
			if (advanceCounter(4)) {
				killCount++;
			}
		} else if (killCount == 5) {
			int n;
			
			// Calls drawStatusIcon n times on even frames only, where n is randomInt(2) plus 3.
			n = randomInt(2) + 3;
			if (frameCount2 % 2 == 0) {
				for (int j = 0; j < n; j++) {
					drawStatusIcon(2, randomInt(4));
				}
			}
			
			if (frameCount2 % 3 == 0) {
				shakeScreen(8);
			}
			
			if (advanceCounter(50)) {
				killCount++;
			}
		} else if (killCount == 6) {
			// ======================================================================
			// Transition out
			cursor.fadeTo(2, 0xFFFFFF);
			
			killCount++;
		} else if (killCount == 7) {
			if (cursor.isFinished()) {
				cursor.fadeTo(1, 0xFFFFFF);
				
				killCount++;
			}
		} else if (killCount == 8) {
			// Reset, state change and auto-play restore run in this order. This step keeps being
			// reached on each call until something moves away from it.
			startStageB();
			changeState(lastIndex);
			restoreAutoPlay();
		}
	}
	
	/**
	 * Same shape as runSequenceEasy. Step 2 fades the new effect in by raising alpha 10 per frame,
	 * capped at 100. Step 6 fades it out by lowering alpha 10 per frame, floored at 0.
	 */
	public void runSequenceHard() {
		if (sequenceStepB == 0) {
			fadeLevel = (frameCount2 / 2) % 6;
			
			if(advanceCounter(6)) {
				fadeLevel = 5;
				sequenceStepB++;
			}
		} else if (sequenceStepB == 1) {
			altView = true;
			
			addEffect(170, 70, -5, 12, 0, -2, 1);
			
			sequenceStepB++;
		} else if (sequenceStepB == 2) {
			
			if (advanceCounter(10)) {
				sequenceStepB++;
			}
			
			for (int j = 0; j < GameConfig.stepCount; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][GameConfig.alphaIndex] += 10;
					if (effectPool[j][GameConfig.alphaIndex] >= 100) {
						effectPool[j][GameConfig.alphaIndex] = 100;
					}
				}
			}
		} else if (sequenceStepB == 3) {
			// Clears the pool and places a still effect at (120,82), so later steps work on a
			// single record.
			altView = false;
			clearEffectTableB();
			addEffect(120, 82, 0, 0, 0, 0, 0);
			
			shakeScreen(12);
			
			sequenceStepB++;
		} else if (sequenceStepB == 4) {
			int n;
			
			n = randomInt(2) + 8;
			for (int j = 0; j < n; j++) {
				drawStatusIcon(3, randomInt(4));
			}
			
			if (advanceCounter(40)) {
				sequenceStepB++;
			}
		} else if (sequenceStepB == 5) {
			clearEffectTableB();
			altView = true;
			
			addEffect(120, 82, -7, 12, 0, -3, 0);
			
			sequenceStepB++;
		} else if (sequenceStepB == 6) {
			
			if (advanceCounter(10)) {
				sequenceStepB++;
			}
			
			for (int j = 0; j < GameConfig.stepCount; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][GameConfig.alphaIndex] -= 10;
					if (effectPool[j][GameConfig.alphaIndex] <= 0) {
						effectPool[j][GameConfig.alphaIndex] = 0;
					}
				}
			}
		} else if (sequenceStepB == 7) {
			// ======================================================================
			// Transition out
			cursor.fadeTo(2, 0xFFFFFF);
			
			sequenceStepB++;
		} else if (sequenceStepB == 8) {
			if (cursor.isFinished()) {
				cursor.fadeTo(1, 0xFFFFFF);
				
				sequenceStepB++;
			}
		} else if (sequenceStepB == 9) {
			startStageB();
			changeState(lastIndex);
			restoreAutoPlay();
		}
	}
	
	/**
	 * Zeroes every bullet row and draws nothing. It does the same as clearBullets.
	 */
	public void drawAllBullets() {
		for (int j = 0; j < GameConfig.widthCount; j++) {
			fillArray(bulletTable2[j], 0, bulletTable2[j].length);
		}
	}
	
	/**
	 * Integrates like the effects. Only rows whose flag is exactly 1 are removed on leaving x
	 * -10..320 or y -10..310. For example, x 318 with speed 4 reaches 322 and the row is zeroed.
	 * Rows with other non-zero flags keep moving past the edges.
	 */
	public void moveBullets() {
		for (int j = 0; j < GameConfig.widthCount; j++) {
			if (bulletTable2[j][0] != 0) {
				bulletTable2[j][3] += bulletTable2[j][5];
				bulletTable2[j][4] += bulletTable2[j][6];
				bulletTable2[j][1] += bulletTable2[j][3];
				bulletTable2[j][2] += bulletTable2[j][4];
				
				if (bulletTable2[j][0] == 1 && (bulletTable2[j][1] < -10 || bulletTable2[j][1] > 320 || bulletTable2[j][2] < -10 || bulletTable2[j][2] > 320 - 10)) {
					fillArray(bulletTable2[j], 0, bulletTable2[j].length);
				}
			}
		}
	}
	
	/**
	 * Clears both tables and every sequence counter, so either state machine starts from step 0.
	 * The pause and flag changes apply only when getLevel() is non-zero and isActive() holds.
	 */
	public void resetStage2() {
		clearEnemyList();
		clearBullets();
		killCount = 0;
		sequenceStepB = 0;
		frameCount2 = 0;
		fadeLevel = 0;
		spawnedCount = 0;
		altView = false;
		if (getLevel() != 0) {
			setPendingAction(0);
			if (isActive()) {
				FrameManager.setPaused(false);
				setEnabledFlag(false);
			}
		}
	}
	
	public void clearEnemyList() {
		for (int j = 0; j < GameConfig.stepCount; j++) {
			fillArray(effectPool[j], 0, effectPool[j].length);
		}
	}
	
	/**
	 * Exchange sort, descending by y. A pair is swapped through buf only when both slots are
	 * active, so inactive slots keep their indices. For example, y 50000 at j and 90000 at k swap,
	 * leaving 90000 first.
	 */
	public void sortEnemiesByY() {
		int[] buf = new int[GameConfig.recordSize];
		
		for (int j = 0; j < GameConfig.stepCount - 1; j++) {
			if (isEffectActive(j)) {
				for (int k = j + 1; k < GameConfig.stepCount; k++) {
					if (isEffectActive(k) && effectPool[j][2] < effectPool[k][2]) {
						fillArray(buf, 0, buf.length);
						copyInts(buf, effectPool[j], buf.length);
						copyInts(effectPool[j], effectPool[k], effectPool[j].length);
						copyInts(effectPool[k], buf, effectPool[k].length);
					}
				}
			}
		}
	}
	
	/**
	 * Zeroes any moving record whose x makes isScoreOverLimit report true, which frees that slot
	 * for the adders.
	 */
	public void updateEnemiesAndSwitch() {
		for (int j = 0; j < GameConfig.stepCount; j++) {
			if (effectPool[j][0] == 1) {
				effectPool[j][3] += effectPool[j][5];
				effectPool[j][4] += effectPool[j][6];
				
				effectPool[j][1] += effectPool[j][3];
				effectPool[j][2] += effectPool[j][4];
				
				if (isScoreOverLimit(effectPool[j][1])) {
					fillArray(effectPool[j], 0, effectPool[j].length);
				}
			}
		}
		
		if (gameMode == 0) {
			runWaveSequenceA();
		} else {
			runWaveSequenceB();
		}
	}
	
	/**
	 * Step 1 is the wave itself. It keeps spawning, shaking and drawing icons until isWaveCleared
	 * finds no active effect.
	 */
	public void runWaveSequenceA() {
		if (killCount == 0) {
			if(tickCounter(6)) {
				killCount++;
			}
		} else if (killCount == 1) {
			if (frameCount2 % 6 == 0) {
				int t1;
				
				// The limit is checked only before a burst, and a burst is twice (randomInt(2)+2),
				// so it is always even. spawnedCount can therefore end above GameConfig.stepCount.
				if (spawnedCount < GameConfig.stepCount) {
					t1 = randomInt(2) + 2;
					t1 *= 2;
					
					for (int j = 0; j < t1; j++) {
						spawnedCount++;
						drawLane(randomInt(6));	
					}
				}
			}
			
			if (frameCount2 % 12 == 0) {
				shakeScreen(24);
			}
			
			if (frameCount2 >= 30) {
				if (frameCount2 % 2 == 0) {
					int b;
					int c;
					
					b = randomInt(3) + 2;
					c = randomInt(4);
					
					// Draws b icons at consecutive indices from c, wrapping at 4. For example, c=3
					// and b=3 gives 3, 0, 1.
					for (int j = 0; j < b; j++) {
						drawIconAt(1, (c + j) % 4);
					}
				}
			}
			
			frameCount2++;
			
			if (isWaveCleared()) {
				frameCount2 = 0;
				killCount++;
			}
			
			// Sorted every frame because spawning and motion both change the y order.
			sortEnemiesByY();
		} else if (killCount == 2) {
			// ======================================================================
			// Transition out
			cursor.fadeTo(2, 0xFFFFFF);
			
			killCount++;
		} else if (killCount == 3) {
			if (cursor.isFinished()) {
				cursor.fadeTo(1, 0xFFFFFF);
				
				killCount++;
			}
		} else if (killCount == 4) {
	    	resetStage2();
	    	changeState(lastIndex);
	    	restoreAutoPlay();
		}
	}
        
    /**
     * Returns false at the first active slot. It returns true only when no slot is active, which
     * includes a stepCount of 0.
     */
    public boolean isWaveCleared() {
        boolean cleared = false;
        
        for (int j = 0; j < GameConfig.stepCount; j++) {
            if (isEffectActive(j)) {
                return cleared;
            }
        }
        
        cleared = true;
        
        return cleared;
    }
	
	/**
	 * Mirrors runSequenceHard, but places effects through addScaledEffect with screen scaling and
	 * uses tickCounter as the step timer.
	 */
	public void runWaveSequenceB() {
		if (sequenceStepB == 0) {
			fadeLevel = (frameCount2 / 2) % 6;
			
			if(tickCounter(6)) {
				fadeLevel = 5;
				sequenceStepB++;
			}
		} else if (sequenceStepB == 1) {
			altView = true;
			
			addScaledEffect(170, 70, -5, 12, 0, -2, 1, 1);
			
			sequenceStepB++;
		} else if (sequenceStepB == 2) {
			
			if (tickCounter(10)) {
				sequenceStepB++;
			}
			
			for (int j = 0; j < GameConfig.stepCount; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][GameConfig.alphaIndex] += 10;
					if (effectPool[j][GameConfig.alphaIndex] >= 100) {
						effectPool[j][GameConfig.alphaIndex] = 100;
					}
				}
			}
		} else if (sequenceStepB == 3) {
			altView = false;
			clearEnemyList();
			addScaledEffect(120, 82, 0, 0, 0, 0, 0, 0);
			
			shakeScreen(12);
			
			sequenceStepB++;
		} else if (sequenceStepB == 4) {
			int n;
			
			// Let the first effect bob up and down
			effectPool[0][GameConfig.unitCount]++;
			// Truncates y to whole units before adding 2·sin/4096. The offset is added to the
			// current y each frame rather than to a fixed base, so the sine drives the per-frame
			// change.
			effectPool[0][2] = (effectPool[0][2] / 1000 + sin(effectPool[0][GameConfig.unitCount] * 256) * 2 / 4096) * 1000;
			
			n = randomInt(2) + 8;
			for (int j = 0; j < n; j++) {
				drawIconAt(2, randomInt(4));
			}
			
			if (tickCounter(40)) {
				sequenceStepB++;
			}
		} else if (sequenceStepB == 5) {
			clearEnemyList();
			altView = true;
			
			addScaledEffect(120, 82, -7, 12, 0, -3, 1, 0);
			
			sequenceStepB++;
		} else if (sequenceStepB == 6) {
			
			if (tickCounter(10)) {
				sequenceStepB++;
			}
			
			for (int j = 0; j < GameConfig.stepCount; j++) {
				if (effectPool[j][0] == 1) {
					effectPool[j][GameConfig.alphaIndex] -= 10;
					if (effectPool[j][GameConfig.alphaIndex] <= 0) {
						effectPool[j][GameConfig.alphaIndex] = 0;
					}
				}
			}
		} else if (sequenceStepB == 7) {
			// ======================================================================
			// Transition out
			cursor.fadeTo(2, 0xFFFFFF);

			sequenceStepB++;
		} else if (sequenceStepB == 8) {
			if (cursor.isFinished()) {
				cursor.fadeTo(1, 0xFFFFFF);

				sequenceStepB++;
			}
		} else if (sequenceStepB == 9) {
			resetStage2();
			changeState(lastIndex);
			restoreAutoPlay();
		}
	}
	
	public void clearBullets() {
		for (int j = 0; j < GameConfig.widthCount; j++) {
			fillArray(bulletTable2[j], 0, bulletTable2[j].length);
		}
	}

	// Returns image height
	public int getSpriteHeight(int a, int b) {
		ImageHolder bi = null;
		int h;
		
		h = 0;
		
		bi = getSprite(a, b);
		if (1 == bi.kind) {
			h = getImageHeight(bi.imageId);
		} else {
			AppLog.log("appli error Brew getImageHeight");
		}
				
		return h;
	}
	
	/**
	 * Returns the slot from findFreeSlot(193, 321), or -1 when it is negative. c picks the
	 * feedback: a shake whose strength depends on GameConfig.revision, or a sound. d must be a
	 * valid entity index, because its slot 2 is copied into slot 24.
	 */
	public int spawnShot(int type, int b, int c, int d) {
        int id;
        
        id = -1;
        
        id = findFreeSlot(193, 321);
        
        if (id >= 0) {
            if (c == 2) {
                if (GameConfig.revision == 0) {
                    shakeScreen(8);
                } else {
                    shakeScreen(10);
                }
            } else if (c == 0) {
                playSound(1, 9, false);
            } else if (c == 1) {
                playSound(1, 11, false);
            } else if (c == 6) {
                if (GameConfig.revision == 2) {
                    shakeScreen(8);
                }
            }
            
            resetUnit(id, 6, type, b);
            entities[id][2] = c;
            entities[id][20] = b + 8;
            entities[id][24] = entities[d][2];
        } else {
            id = -1;
        }
        
        return id;
    }
	
	public void applyModeAt(int index) {
		applyMode(modeTable[index]);
	}
	
	// Sets all six trail points of one entry to the same position
	public void setTrail(int index, int x, int y) {
		for (int j = 0; j < 6; j++) {
			trailPoints[index][j * 2 + 0] = x;
			trailPoints[index][j * 2 + 1] = y;
		}
	}
	
	/**
	 * Each power is base + base·bonusRates[2]/100, plus base·entities[attacker][29]/100 when
	 * revision is non-zero. For example, base 200, bonus 10 and attacker 25 give 20+200+50 = 270,
	 * or 220 in revision 0. Each percentage term truncates separately.
	 */
	public void performSkillAttack(int table, int skill, int x, int y, int direction, int attacker) {
		int base1 = GameConfig.skillTable[table][skill][1];
		int base2 = GameConfig.skillTable[table][skill][2];
		int base3 = GameConfig.skillTable[table][skill][3];
		int power1;
		int power2;
		int power3;
		
		// Apply the percentage bonuses to the base values
		if (GameConfig.revision != 0) {
			power1 = bonusRates[2] * base1 / 100 + base1 + base1 * entities[attacker][29] / 100;
			power2 = bonusRates[2] * base2 / 100 + base2 + base2 * entities[attacker][29] / 100;
			power3 = bonusRates[2] * base3 / 100 + base3 + entities[attacker][29] * base3 / 100;
		} else {
			power1 = base1 + bonusRates[2] * base1 / 100;
			power2 = base2 + bonusRates[2] * base2 / 100;
			power3 = base3 + bonusRates[2] * base3 / 100;
		}
		
		int attribute = GameConfig.skillTable[table][skill][12];
		// Column 10 of the skill row is scaled by 2432/4096. For example, 100 becomes 59, and only
		// a positive result triggers area damage, while the single-target attack always runs.
		int radius = GameConfig.skillTable[table][skill][10] * 2432 / 4096;
		if (radius > 0) {
			applyAreaDamage(x, y, direction, radius, power1, power2, power3, attribute, attacker);
		}
		attackUnit(x, y, direction, power1, power2, power3, 0, attribute, attacker);
	}
	
	public void placeUnit(int slot, int kind, int reserved, int param, int x, int y, int tag) {
		// Revision 0 always uses unit mode 1. Later revisions use mode 8 for kinds at or above
		// GameConfig.largeKindFrom.
		if (GameConfig.revision != 0) {
			if (kind >= GameConfig.largeKindFrom) {
				resetUnit(slot, 8, x, y);
			} else {
				resetUnit(slot, 1, x, y);
			}
		} else {
			resetUnit(slot, 1, x, y);
		}
		entities[slot][2] = kind;
		entities[slot][20] = tag;
		entities[slot][3] = param;
		entities[slot][13] = x;
		entities[slot][14] = y;
		
		// Grid cells are 6 units wide, so x 35 and y 14 map to col 5 and row 2. Coordinates
		// outside the grid would index past unitGrid.
		int col = x / 6;
		int row = y / 6;
		unitGrid[row][col] = slot;
		applyResult(entities[slot]);
		
		if ((GameConfig.skillTable[stageIndex][0][5] & 1) != 0) {
			PlacementInfo info = new PlacementInfo();
			info.x = x;
			info.y = y;
			info.kind = kind;
		}
	}
	
	/**
	 * Position is multiplied by 1.333 and truncated before the ×1000 scaling, so x 120 is stored
	 * as 159000. Velocity and acceleration are not scaled by 1.333. When every slot is active,
	 * nothing is added.
	 */
	public void addScaledEffect(int x, int y, int vx, int vy, int ax, int ay, int type, int fadeIn) {
		int transparent = 0;
		int sx = (int) (x * 1.333F);
		int sy = (int) (y * 1.333F);
		int slot = 0;
		
		// Use the first free slot
		while (slot < GameConfig.stepCount) {
			if (isEffectActive(slot)) {
				slot++;
				continue;
			}
			
			fillArray(effectPool[slot], 0, effectPool[slot].length);
			effectPool[slot][0] = 1;
			effectPool[slot][1] = sx * 1000;
			effectPool[slot][2] = sy * 1000;
			effectPool[slot][3] = vx * 1000;
			effectPool[slot][4] = vy * 1000;
			effectPool[slot][5] = ax * 1000;
			effectPool[slot][6] = ay * 1000;
			effectPool[slot][9] = type;
			effectPool[slot][GameConfig.unitCount] = 0;
			// fadeIn 1 starts the effect at alpha 0, and any other value starts it at 100.
			effectPool[slot][GameConfig.alphaIndex] = fadeIn != 1 ? 100 : transparent;
			
			if (gameMode == 0) {
				// In mode 0 the new record may be moved by the sort, so its slot index is not
				// stable afterwards.
				sortEnemiesByY();
			}
			break;
		}
	}
	
	/**
	 * Position is stored ×1000 without the 1.333 scaling. ax and ay are stored as given, not
	 * multiplied, so they must already be in record units.
	 */
	public void addAimedEffect(int x, int y, int vx, int vy, int ax, int ay, int targetDy, int type, int fadeIn) {
		int slot = 0;
		
		// Use the first free slot
		while (slot < GameConfig.stepCount) {
			if (isEffectActive(slot)) {
				slot++;
				continue;
			}
			
			fillArray(effectPool[slot], 0, effectPool[slot].length);
			effectPool[slot][0] = 1;
			effectPool[slot][1] = x * 1000;
			effectPool[slot][2] = y * 1000;
			
			// Aim towards a point near the right edge with a random speed
			int angle = atan2(-(y - (y + targetDy)), -(x - (320 + randomInt(20) * 2)));
			int speed = randomInt(6) + 6;
			effectPool[slot][3] = cos(angle) / 6 * speed * 1000 / 512;
			effectPool[slot][4] = sin(angle) / 6 * speed * 1000 / 512;
			effectPool[slot][5] = ax;
			effectPool[slot][6] = ay;
			effectPool[slot][9] = type;
			effectPool[slot][GameConfig.unitCount] = 0;
			effectPool[slot][GameConfig.alphaIndex] = fadeIn == 1 ? 0 : 100;
			break;
		}
	}
	
	public void clearScreen(Graphics g) {
		setColor(g, 0);
		g.fillRect(0, 0, 320, 320);
	}
	
	public void drawWindowFrame(Graphics g, int x, int y, int width) {
		// Corner widths come from sprites 22 and 23. The middle span is whatever width remains, so
		// width must be at least their sum for the fills to be non-negative.
		int leftWidth = getSpriteWidth(0, 22);
		int rightWidth = getSpriteWidth(0, 23);
		int cornerHeight = getSpriteHeight(0, 22);
		int middle = width - leftWidth - rightWidth;
		
		// Corners
		drawIcon(0, 22, x, y, 1, g);
		drawIcon(0, 23, x + leftWidth + middle, y, 1, g);
		// Bottom corners sit cornerHeight + 4 below the top, and the 4-pixel gap between them is
		// filled by the side stripes below.
		drawIcon(0, 24, x, y + cornerHeight + 4, 1, g);
		drawIcon(0, 25, x + leftWidth + middle, y + cornerHeight + 4, 1, g);
		
		// Edges and body
		g.setColor(0, 51, 105);
		g.fillRect(x + leftWidth, y, middle, 1);
		g.fillRect(x + leftWidth, cornerHeight * 2 + y + 4 - 4, middle, 1);
		g.fillRect(x, y + cornerHeight, 1, 4);
		g.fillRect(x + width - 4, y + cornerHeight, 1, 4);
		g.setColor(19, 195, 208);
		g.fillRect(x + leftWidth, y + 1, middle, 1);
		g.fillRect(x + 1, y + cornerHeight, 1, 4);
		g.setColor(14, 135, 179);
		g.fillRect(x + leftWidth, y + 2, middle, 1);
		g.fillRect(x + 2, y + cornerHeight, 1, 4);
		g.setColor(11, 106, 166);
		g.fillRect(x + leftWidth, y + 3, middle, 8);
		g.fillRect(x + leftWidth, y + cornerHeight + 4, middle, 7);
		g.fillRect(x + 3, y + cornerHeight, 7, 4);
		g.fillRect(x + leftWidth + middle, y + cornerHeight, 4, 4);
		g.fillRect(x + leftWidth, y + cornerHeight, middle, 4);
		g.setColor(27, 31, 35);
		g.fillRect(x + width - 3, y + cornerHeight, 1, 4);
		g.fillRect(x + leftWidth, cornerHeight * 2 + y + 4 - 3, middle, 1);
		g.setColor(7, 9, 11);
		g.fillRect(x + width - 2, y + cornerHeight, 2, 4);
		g.fillRect(x + leftWidth, cornerHeight * 2 + y + 4 - 2, middle, 2);
	}
	
	public void drawDirectionArrow(Graphics g, int x, int y, int dx, int dy) {
		// Counts as mostly vertical when |dx|·92 < |dy|·38. For example, dx 3 and dy 10 gives 276
		// < 380. The horizontal test is the same with the axes swapped, and a zero vector draws
		// nothing.
		if (abs(dx) * 92 < abs(dy) * 38) {
			// Mostly vertical
			if (dy < 0) {
				g.setFlipMode(3);
			}
			// Straight arrows take the source at x offset 20, and diagonal ones take offset 0.
			// Flip mode is reset to 0 after any flip so later draws are unaffected.
			drawSprite(3, 0, x - 10, -10 + y, 20, 0, 20, 20, 17, g);
			if (dy < 0) {
				g.setFlipMode(0);
			}
		} else if (abs(dy) * 92 < abs(dx) * 38) {
			// Mostly horizontal
			if (dx < 0) {
				g.setFlipMode(4);
			} else {
				g.setFlipMode(5);
			}
			drawSprite(3, 0, x - 10, -10 + y, 20, 0, 20, 20, 17, g);
			g.setFlipMode(0);
		} else if (dx != 0 || dy != 0) {
			// Diagonal
			boolean flipped = true;
			if (dx > 0) {
				if (dy < 0) {
					g.setFlipMode(3);
				} else {
					g.setFlipMode(5);
				}
			} else if (dy < 0) {
				g.setFlipMode(4);
			} else {
				flipped = false;
			}
			drawSprite(3, 0, x - 10, y - 10, 0, 0, 20, 20, 17, g);
			if (flipped) {
				g.setFlipMode(0);
			}
		}
	}
	
	// Draws a column of 7x7 blocks shaded with the given color set
	public void drawBlockColumn(Graphics g, int x, int y, int gap, int count, int colorSet) {
		// Blocks repeat every 7+gap pixels, so gap 2 puts them at y, y+9 and y+18. The five colors
		// paint, in order, three corner pixels, the top and left edges, the right and bottom
		// edges, the bottom-right pixel and the 5x5 interior.
		for (int j = 0; j < count; j++) {
			g.setColorValue(blockColors[colorSet][0]);
			g.fillRect(x, (7 + gap) * j + y, 1, 1);
			g.fillRect(x + 7 - 1, (7 + gap) * j + y, 1, 1);
			g.fillRect(x, (7 + gap) * j + y + 7 - 1, 1, 1);
			g.setColorValue(blockColors[colorSet][1]);
			g.fillRect(x + 1, (7 + gap) * j + y, 5, 1);
			g.fillRect(x, (7 + gap) * j + y + 1, 1, 5);
			g.setColorValue(blockColors[colorSet][2]);
			g.fillRect(x + 7 - 1, (7 + gap) * j + y + 1, 1, 5);
			g.fillRect(x + 1, (7 + gap) * j + y + 7 - 1, 5, 1);
			g.setColorValue(blockColors[colorSet][3]);
			g.fillRect(x + 7 - 1, (7 + gap) * j + y + 7 - 1, 1, 1);
			g.setColorValue(blockColors[colorSet][4]);
			g.fillRect(x + 1, (7 + gap) * j + y + 1, 5, 5);
		}
	}
	
	public void drawHpBar(Graphics g, int[] unit) {
		int top = 5;
		int unitX = unit[18];
		int unitY = unit[19];
		// Scales unit slots 18 and 19 to screen space, with y further squeezed by 273/320. The bar
		// goes 42 pixels above the unit.
		int screenX = (int) (unitX * 1.333F);
		int screenY = (int) (unitY * 1.333F) * 273 / 320;
		int above = screenY - 42;
		
		// Top stays at 5 only when the bar would sit above 5 and the team's slot 1 is 2 or more.
		// When screenY is 313 or more, the bar drops to 273.
		if (above >= 5 || teamInfo[unit[6]][1] < 2) {
			if (screenY >= 313) {
				top = 273;
			} else {
				top = above;
			}
		}
		
		g.setColor(0, 0, 0);
		g.fillRect(screenX - 10, top, 20, 4);
		g.setColor(0, 255, 0);
		
		int barWidth;
		// Max HP is the unit-type base times the difficulty rate over 100. Current HP in slot 9 is
		// scaled to 18 pixels, so 50 of 100 gives 9. A non-positive max, or a result of 0 or less,
		// draws a 1-pixel bar.
		if (GameConfig.unitStats[unit[2]][1] * GameConfig.difficultyRates[difficulty] / 100 <= 0) {
			barWidth = 1;
		} else {
			barWidth = unit[9] * 18 / (GameConfig.unitStats[unit[2]][1] * GameConfig.difficultyRates[difficulty] / 100);
		}
		top++;
		g.fillRect(screenX - 10 + 1, top, barWidth <= 0 ? 1 : barWidth, 2);
	}
	
}
