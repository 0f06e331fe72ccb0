/*
 * Runs one battle stage as shared public state that the per-frame methods read and mutate.
 * Entities, bullets and attacks are plain int arrays whose slots hold state, type, level, position
 * and timers, and they are looked up in GameConfig.actionTable by type and level. updateFrame
 * drives each tick: once the cursor and board timers allow it, it handles keys, starts or toggles
 * the wave and calls updateEntities, four times when fast-forwarding. A scrolling message log is
 * filled by addMessage and aged by updateMessageTimer. Map loading, end-of-stage tallies and
 * pre-wave tutorials complete the stage flow.
 */
package jp.brivibex.game.cd.battle;
import android.graphics.Paint;
import android.graphics.Point;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import jp.brivibex.game.GameBase;
import jp.brivibex.game.cd.scene.FrameManager;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.core.PresetImage;
import jp.brivibex.game.cd.text.IntValue;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.cd.view.frame.tutorial.LandTutorialData;
import jp.brivibex.game.lib.AppLog;

public class BattleScene extends StageData {
   public PresetImage[] sprites;
   public int currentStep;
   public int[] orderList;
   public int[] rowValues;
   public FadeEffect cursor;
   public int mapOffsetX;
   public int mapOffsetY;
   public int lastScrollX;
   public int lastScrollY;
   public int actionTimer;
   public boolean detailVisible;
   public boolean hasMenu;
   public int cursorPos;
   public int stageRank;
   public int mapWidth;
   public int mapHeight;
   public int dragX;
   public int dragY;
   public int lastIndex;
   public Timer board;
   public int tickCount;
   public int effectCounter;
   public int animPhase;
   public int phaseIndex;
   public int deathTimer;
   public int targetIndex;
   public int elapsedTicks;
   public boolean bulletFlag;
   public boolean finished;
   public boolean hidden;
   /**
    * Toggled by the wave key in updateFrame; while true, animTick advances each frame.
    */
   public boolean flipped;
   /**
    * Takes the previous value of flipped on each wave-key press; while true, updateFrame skips
    * updateEntities.
    */
   public boolean autoTargetFlag;
   public int logEnabled;
   public int logTimer;
   public int logCount;
   public int logFade;
   public int animTick;
   public int cursorTarget;
   public int phase;
   public int lastPhase;
   public int lastRevision;
   public int patternIndex;
   public int[] unitCounts;
   public int[] kills;
   public int roundCounter;
   /**
    * Kept within 0..20 by tryUseItem, and a value of exactly 20 earns bonuses in advanceStage and
    * showTutorial.
    */
   public int funds;
   public int baseCost;
   public int bossHitCount;
   public int expCount;
   public int gameMode;
   public int aliveCount;
   public int selectedIndex;
   public int mapDataWidth;
   public int mapDataHeight;
   public int[][] moveCosts;
   public int spawnCount;
   public boolean inTutorial;
   public int[] angles = new int[3];
   public long[][] bitmapCache = new long[8][];
   public char[] textBuffer = new char[256];
   public ImageHolder[][] groupItems = new ImageHolder[8][];
   public int[] groupSizes = new int[8];
   public byte[] byteBuffer = new byte[25];
   public char[] codeChars = new char[4];
   public char[] nameBuffer = new char[128];
   public int[] cooldowns = new int[15];
   public boolean[] stageFlags = new boolean[14];
   public int[][] bounds;
   public int[][] blockRects;
   public int[][] slotTable;
   public int[] bulletPoolIds;
   /**
    * Holds the message log lines, at most 16, with the oldest at index 0.
    */
   public String[] itemNames;
   /**
    * Parallel to itemNames: 0 for the first line of a message, 1, 2 and so on for wrapped
    * continuation lines, or a negative kind on the first line.
    */
   public int[] messageKinds;
   /**
    * Per-entity records: slot 1 is the state, 2 and 3 are the type and level used with
    * actionTable, and 18 and 19 are the position.
    */
   public int[][] entities;
   public int[][] itemTable;
   /**
    * Indexed as [row][column] by loadMapData.
    */
   public int[][] mapCells;
   public int[] statBonus;
   /**
    * Each row stores column, row and cell value for map cells of value 2 or 3, appended at
    * spawnCount.
    */
   public int[][] spawnPoints;
   private Paint paint;
   public int frameIndex;
   public int costLimit;
   public int difficulty;
   public boolean endFlag;
   public int score;
   public boolean atTarget;
   public boolean gradientRenderable;
   public boolean bulletFlag2;
   public LandTutorialData tutorialData;
   public int cameraRow;

   // Moves a bullet from its start point (6, 7) toward its target point (8, 9) over bullet[11] ticks.
   public void updateBullet(int[] bullet, int owner) {
      // The tick is incremented before use, so the first call already places the bullet one step
      // along its path.
      bullet[4]++;
      int tick = bullet[4];
      int duration = bullet[11];
      int target = bullet[10];
      int startX = bullet[6];
      int startY = bullet[7];
      int unitType = bullet[2];
      int level = bullet[3];
      int motion = GameConfig.actionTable[unitType][0][8];
      // Only state-5 bullets with a target home in. They keep tracking while bullet[16] is
      // non-negative and the shooter's slot 34 is zero; otherwise the state drops to 0.
      if(target >= 0 && bullet[1] == 5) {
         int shooter = bullet[25];
         if(bullet[16] >= 0 && this.entities[shooter][34] == 0) {
            int targetX = this.entities[target][18];
            int targetY = this.entities[target][19];
            // Targets in the first 128 slots whose type has bit 0 set in action flag 5 are aimed
            // at their slots 13 and 14 instead of their position.
            if(target < 128) {
               int targetType = this.entities[target][2];
               if((GameConfig.actionTable[targetType][0][5] & 1) != 0) {
                  targetX = this.entities[target][13];
                  targetY = this.entities[target][14];
               }
            }

            // Addition binds tighter than the shift, so the end point moves halfway to the target
            // each tick: end 100 and target 140 give 120.
            bullet[8] = targetX + bullet[8] >> 1;
            bullet[9] = targetY + bullet[9] >> 1;
         } else {
            bullet[1] = 0;
         }
      } else {
         // Non-homing bullets set slot 20 from the previous tick's y plus 4.
         bullet[20] = bullet[19] + 4;
      }

      int endX = bullet[8];
      int endY = bullet[9];
      // The old position is saved before it is recomputed, so slots 12 and 13 always hold the
      // previous tick's point.
      bullet[12] = bullet[18];
      bullet[13] = bullet[19];
      if(bullet[1] == 4) {
         // Linear interpolation that truncates: start 0, end 60, duration 6 and tick 2 give 20.
         // The duration must be nonzero because it is the divisor.
         bullet[18] = (endX - startX) * tick / duration + startX;
         bullet[19] = (endY - startY) * tick / duration + startY;
      } else {
         bullet[18] = (endX - startX) * tick / duration + startX;
         bullet[19] = (endY - startY) * tick / duration + startY;
      }

      if(motion == 4 && 5 <= duration) {
         // The lift (duration - tick) * tick is zero at both ends and peaks mid-flight, which
         // makes an arc: duration 10 at tick 5 lifts y by 25.
         bullet[19] -= (duration - tick) * tick;
      }

      // On arrival a state-4 bullet either sets the target's slot 34 from action level field 3
      // (motion 7) or applies a hit, then spawns an effect and clears itself. Other states hold
      // the tick at the duration and set slot 14 as a flag.
      if(duration <= tick) {
         if(bullet[1] == 4) {
            if(motion == 7) {
               this.entities[target][34] = GameConfig.actionTable[unitType][level][3];
               this.entities[target][26] = 2;
            } else {
               this.applyHit(unitType, level, target, bullet[18], bullet[19], owner);
            }

            this.spawnEffect(bullet[18], bullet[19], GameConfig.actionTable[unitType][level][11], owner);
            bullet[1] = 0;
         } else {
            bullet[4] = duration;
            bullet[14] = 1;
         }
      }

   }

   public void setBulletPosition(int[] bullet, int x, int y) {
      bullet[18] = x;
      bullet[19] = y;
      // Slot 20 is reset to the new y, matching the ground line that updateBullet derives from
      // slot 19.
      bullet[20] = bullet[19];
   }

   /**
    * Slot 27 drives a small state machine: 1 raises the head, 2 lowers it toward the aim, 3
    * strikes and sets the cooldown in slot 11, and 5 returns the head to the unit during that
    * cooldown.
    */
   public void updateAttack(int[] unit, int owner, int unitType, int level, int range) {
      int[] action = GameConfig.actionTable[unitType][level];
      int x = unit[18];
      int y = unit[19];
      // While phase is 9 and a cooldown runs, only the cooldown and the return motion advance. On
      // an inactive frame with no target index, the state and the cooldown are dropped.
      if(this.phase == 9 && unit[11] > 0) {
         if(!this.isActiveFrame()) {
            if(this.targetIndex == -1) {
               unit[27] = 0;
               unit[11] = 0;
            }
         } else {
            unit[5]++;
            if(unit[11] > 0) {
               unit[11]--;
            }

            if(unit[27] == 5) {
               // Slot 28 counts down the return steps; a decrement that lands on 4 is set to 2.
               unit[28]--;
               if(unit[28] == 4) {
                  unit[28] = 2;
               }

               int step = 6 - unit[28];
               int dx = x - unit[22];
               int dy = y - unit[23];
               // The distance is scaled by 4096/2432, the inverse of the factor isInRange uses on
               // radii. A scaled distance of 60 gives 10 segments and a divisor of 6, so each step
               // moves the head by one sixth of dx and dy.
               int distance = sqrt(dx * dx + dy * dy) * 4096 / 2432;
               int segments = distance / 6;
               if(segments > 0) {
                  int divisor = distance / segments;
                  if(divisor <= 0) {
                     divisor = 1;
                  }

                  unit[13] = dx / divisor * step + unit[22];
                  unit[14] = dy / divisor * step + unit[23];
                  unit[20] = unit[14];
                  // Slot 20 keeps the unlifted y, and the head is lifted by step * (6 - step) to
                  // give a short hop.
                  unit[14] -= step * (6 - step);
               }

               // Once the countdown is spent, the stored strike point is cleared and the head
               // snaps back to the unit position.
               if(unit[28] <= 0) {
                  unit[22] = 0;
                  unit[23] = 0;
                  unit[27] = 0;
                  unit[13] = unit[18];
                  unit[14] = unit[19];
               }
            }
         }
      } else {
         int found = this.findTarget(unit[0], x, y, range, unitType, level);
         if(unit[27] > 0 && this.isActiveFrame()) {
            int headX = unit[13];
            int headY = unit[14];
            int aimX;
            int aimY;
            // The aim is refreshed while a target is found; otherwise the last aim in slots 32 and
            // 33 is reused.
            if(found > 0) {
               aimX = this.entities[found][18];
               aimY = this.entities[found][19];
               unit[32] = aimX;
               unit[33] = aimY;
            } else {
               aimX = unit[32];
               aimY = unit[33];
            }

            if(unit[27] == 1) {
               // The head rises 40 per active frame until it reaches -50, then moves over the aim
               // x and the state advances.
               unit[14] -= 40;
               if(unit[14] <= -50) {
                  unit[14] = -50;
                  unit[13] = aimX;
                  unit[28] = 0;
                  unit[27]++;
               }
            } else if(unit[27] == 2) {
               int currentY = unit[14];
               // For four frames the head moves by a quarter of the offset derived from -50 -
               // aimY.
               unit[14] = this.offsetOf(-50 - aimY) / 4 + currentY;
               unit[28]++;
               if(unit[28] >= 4) {
                  unit[27]++;
               }
            } else if(unit[27] == 3) {
               // The strike point is recorded in slots 22 and 23 so that state 5 can move the head
               // back from it.
               unit[22] = unit[13];
               unit[23] = unit[14];
               int type = unit[2];
               int typeLevel = unit[3];
               if(GameConfig.actionTable[type][typeLevel][8] != 0) {
                  unit[21] = 2;
                  if(found >= 0) {
                     this.applyHit(type, typeLevel, found, headX, headY, owner);
                     int effect = this.spawnEffect(this.entities[found][18], this.entities[found][19], 0, owner);
                     if(effect >= 0) {
                        // The effect's slot 20 is copied from the hit entity's slot 20 plus 4.
                        this.entities[effect][20] = this.entities[found][20] + 4;
                     }
                  }
               }

               // The cooldown is scaled down by the unit bonus in slot 31 and by statBonus[3]:
               // base 60 with bonus 20 and 0 gives 60*100/120 = 50, then 50*100/100 = 50.
               unit[11] = action[6] * 100 / (unit[31] + 100) * 100 / (this.statBonus[3] + 100);
               unit[27] = 5;
            }
         } else if(found >= 0 && this.isActiveFrame()) {
            // A target on an idle unit saves the aim point and starts the state machine at 1; with
            // no target the unit moves instead.
            unit[32] = this.entities[found][18];
            unit[33] = this.entities[found][19];
            unit[27]++;
         } else {
            this.moveUnit(unit, unitType, level);
         }

         if(this.isActiveFrame()) {
            unit[5]++;
         }
      }

   }

   public void regenerateHp(int[] unit, int[] stats) {
      // Regeneration needs bit 2 of stats[10] and runs on every eighth animTick.
      if((stats[10] & 4) != 0 && (this.animTick & 7) == 0) {
         // Max HP is stats[1] scaled by a percentage from regenRates. Each pulse adds 5% of it,
         // passed through limit with bounds 1 and 999999, and the total is passed through limit
         // with bounds 0 and maxHp: maxHp 200 heals 10.
         int maxHp = stats[1] * GameConfig.regenRates[this.cursorTarget] / 100;
         unit[9] = limit(limit(maxHp * 5 / 100, 1, 999999) + unit[9], 0, maxHp);
      }

   }

   public boolean reloadSprites(char[] codes, int length) {
      // The code array and length are not used; all sprites are reloaded from column 11.
      return this.loadUnitSprites(null);
   }

   public boolean tryPlaceUnit(int group, int column) {
      // The slot is released even when checkCommand then rejects the column and nothing is loaded.
      this.releaseSlot(group);
      return !this.checkCommand(column) ? false : this.loadItemGroup(null, group, column, false);
   }

   public boolean isInRange(int x, int y, int index) {
      int[] unit = this.entities[index];
      int type = unit[2];
      int level = unit[3];
      // The range plus 8 is scaled by 2432/4096: a range of 120 gives 128*2432/4096 = 76.
      int radius = (this.getRange(GameConfig.actionTable[type][level][4]) + 8) * 2432 / 4096;
      int radiusSq = radius * radius;
      // Only state-8 entities inside the map bounds count, and squared distances are compared so
      // no square root is needed.
      if(unit[1] == 8) {
         int unitX = unit[18];
         int unitY = unit[19];
         if(unitX >= 0 && unitY >= 0 && unitX < this.mapWidth && unitY < this.mapHeight) {
            int dx = unitX - x;
            int dy = unitY - y;
            if(dy * dy + dx * dx <= radiusSq) {
               return true;
            }
         }
      }

      return false;
   }

   public boolean showMessage(String text) {
      // Kind 0 means an ordinary message that also sets bulletFlag.
      return this.addMessage(text, 0);
   }

   // Splits the text into lines that fit the log width and appends them to the message log.
   public boolean addMessage(String text, int kind) {
      int length = text.length();
      if(kind >= 0) {
         // Any non-negative kind sets bulletFlag, which lets updateMessageTimer start fading a log
         // whose first entry is negative.
         this.bulletFlag = true;
      }

      this.paint.setTextSize(12.0F);
      int line = 0;
      int start = 0;
      while(true) {
         int end = text.indexOf(new String("\n"), start);
         boolean newline;
         if(end < 0) {
            newline = false;
            end = length;
         } else {
            newline = true;
         }

         try {
            // The line end is pulled back one character at a time until its measured width plus 2
            // is under 256. A pulled-back line no longer consumes the newline, so the rest of the
            // text wraps onto the next line.
            while((int)this.paint.measureText(text.substring(start, end)) + 2 >= 256) {
               end--;
               newline = false;
            }
         } catch (Throwable e) {
            throw new RuntimeException(e);
         }

         // A full log of 16 lines drops its oldest line name before the new line is appended.
         if(16 <= this.logCount) {
            for(int index = 1; index < this.logCount; ++index) {
               this.itemNames[index - 1] = this.itemNames[index];
            }

            --this.logCount;
         }

         // Only the first line of a negative-kind message keeps that kind; every other line stores
         // its index within the message, so continuation lines are positive.
         if(kind < 0 && line == 0) {
            this.messageKinds[this.logCount] = kind;
         } else {
            this.messageKinds[this.logCount] = line;
         }

         this.itemNames[this.logCount] = text.substring(start, end);
         ++this.logCount;
         if(newline) {
            // The consumed newline is skipped so that it does not start the next line.
            ++end;
         }

         // Text that ends in a newline also finishes here, because skipping the newline reaches
         // the length.
         if(length <= end) {
            // Starting the timer at 5 shortens the first wait in updateMessageTimer.
            this.logTimer = 5;
            return true;
         }

         ++line;
         start = end;
      }
   }

   public boolean loadItemGroup(Object source, int group, int column, boolean reload) {
      // countColumns sets the group size; when it is zero the previous holder array in groupItems
      // is left in place.
      this.groupSizes[group] = this.countColumns(column);
      if(this.groupSizes[group] > 0) {
         this.groupItems[group] = new ImageHolder[this.groupSizes[group]];
         if(this.groupItems[group] == null) {
            return false;
         }

         for(int index = 0; index < this.groupSizes[group]; ++index) {
            // Each holder is built from the low word of the column value.
            this.groupItems[group][index] = new ImageHolder(GameBase.LOWORD(this.valueAt(column, index)));
         }
      }

      return true;
   }

   public boolean loadUnitSprites(Object source) {
      // The sprites array must hold at least countColumns(11) entries, or the loop runs past its
      // end.
      int count = this.countColumns(11);

      for(int index = 0; index < count; ++index) {
         this.sprites[index] = new PresetImage(LOWORD(this.valueAt(11, index)));
      }

      return true;
   }

   // Map data: two shorts for the size, then records of four shorts (x, y, cell value, extra).
   public boolean loadMapData(byte[] data, int size) {
      boolean failed = false;
      this.clearMapData();
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream input = new DataInputStream(stream);
      // size is in bytes; size/2 - 4 shorts are read after the two header shorts, so a size of 40
      // gives 16 values and 4 records.
      int count = size / 2 - 4;
      int[] values = new int[count];
      try {
         this.mapDataWidth = input.readShort();
         this.mapDataHeight = input.readShort();
         for(int index = 0; index < count; ++index) {
            values[index] = input.readShort();
         }

         int recordCount = count / 4;
         int[][] records = new int[recordCount][];
         if(records != null) {
            for(int index = 0; index < recordCount; ++index) {
               records[index] = new int[4];
               if(records[index] == null) {
                  failed = true;
                  break;
               }
            }
         } else {
            failed = true;
         }

         if(!failed) {
            // Only row 0 of mapCells is zero-filled; other rows keep their values unless a record
            // overwrites them.
            fillArray(this.mapCells[0], 0, this.mapCells[0].length);
            for(int index = 0; index < recordCount; ++index) {
               records[index][0] = values[index * 4 + 0];
               records[index][1] = values[index * 4 + 1];
               records[index][2] = values[index * 4 + 2];
               records[index][3] = values[index * 4 + 3];
               // Record field 1 is the row and field 0 the column, so values must lie within the
               // mapCells dimensions.
               this.mapCells[records[index][1]][records[index][0]] = records[index][2];
               // Cells of value 2 or 3 are also appended as spawn points; spawnCount is not reset
               // here.
               if(2 == records[index][2] || 3 == records[index][2]) {
                  this.spawnPoints[this.spawnCount][0] = records[index][0];
                  this.spawnPoints[this.spawnCount][1] = records[index][1];
                  this.spawnPoints[this.spawnCount][2] = records[index][2];
                  ++this.spawnCount;
               }
            }
         }

         if(records != null) {
            for(int index = 0; index < recordCount; ++index) {
               if(records[index] != null) {
                  records[index] = null;
               }
            }
         }

         input.close();
         stream.close();
      } catch (Exception e) {
         AppLog.log("appli error Brew loadMapData");
         failed = false;
      }

      return !failed;
   }

   public boolean tryUseItem(int[] unit, int[] item, int itemIndex) {
      boolean used;
      // Only items with bit 0 set in itemTable field 6 can be used; others leave all state
      // untouched.
      if((this.itemTable[itemIndex][6] & 1) != 0) {
         int amount = item[7];
         int type = unit[2];
         // When both the amount and funds exceed 1, the amount is capped at funds: funds 5 and
         // item 8 show 5 and leave funds at 0. Otherwise a fixed message is shown and the full
         // item amount is subtracted.
         if(1 < amount && 1 < this.funds) {
            if(this.funds < amount) {
               amount = this.funds;
            }

            this.showMessage(MessageDictionary.getUseMessage(amount));
         } else {
            this.showMessage(MessageDictionary.getMessage(12));
         }

         // unitCounts always grows by the uncapped item amount.
         this.unitCounts[type] += item[7];
         this.triggerEffect(2);
         this.playSound(this.randomInt(4) + 18);
         // Funds are passed through limit with bounds 0 and 20, and the new value is sent to
         // sprite 23.
         this.funds = limit(this.funds - amount, 0, 20);
         FrameManager.addSprite(23, this.funds, 0, null, null);
         // The unit is cleared and removed from the list, so aliveCount and the unit list stay in
         // step.
         unit[1] = 0;
         this.removeUnit(unit[0]);
         --this.aliveCount;
         this.refreshUnitList();
         used = true;
      } else {
         used = false;
      }

      return used;
   }

   public void updateFrame() {
      // Nothing runs until the cursor fade finishes and the board timer expires.
      if(this.cursor.isFinished() && this.board.isExpired()) {
         if(GameConfig.revision != 0) {
            this.tickElapsed();
         }

         if(this.finished) {
            this.finished = false;
            this.useSkill(this.gameMode);
         }

         if(this.flipped && this.targetIndex < 0) {
            ++this.animTick;
         }

         // When elapsedTicks is 1, the frame only switches to state 9 and clears input.
         if(this.elapsedTicks == 1) {
            this.setScrollState(0);
            this.changeState(9);
            this.lastIndex = 9;
            this.clearInput();
            this.refresh();
         } else if(this.isKeyPressed(2097152) || this.isKeyPressed(32768) && this.hasMenu || this.isKeyPressed(32768) && this.targetIndex == 0) {
            if(this.targetIndex >= 0) {
               this.targetIndex = -1;
               this.refresh();
            } else {
               this.enterSetup();
            }
         } else {
            if(this.isKeyPressed(4194304) && this.targetIndex < 0) {
               boolean started = false;
               // Wave start runs once: difficulty 0 first needs an entity in state 1, and any
               // difficulty other than 2 becomes 2, so the second block is skipped after the
               // first.
               if(this.difficulty == 0) {
                  if(!this.hasPlayerUnit()) {
                     this.showMessage(MessageDictionary.getMessage(38));
                     this.showMessage(MessageDictionary.getMessage(37));
                     return;
                  }

                  started = true;
                  this.copyStateToBuffer();
                  FrameManager.addSprite(14, this.patternIndex, 0, null, null);
                  this.difficulty = 2;
                  this.updateState2();
                  this.selectedIndex = -1;
                  this.clearInput();
               }

               if(this.difficulty != 2) {
                  started = true;
                  this.copyStateToBuffer();
                  FrameManager.addSprite(14, this.patternIndex, 0, null, null);
                  this.difficulty = 2;
                  this.updateState2();
                  this.selectedIndex = -1;
                  this.clearInput();
               }

               if(started) {
                  FrameManager.addSprite(51, 0, 0, null, null);
                  this.showAdvanceWaveTips(this.GetRevision() + 1, this.patternIndex + 1);
                  FrameManager.addSprite(54, 0, 0, null, null);
               }

               this.refreshHud();
               // Each press toggles flipped, and autoTargetFlag takes the old value, so every
               // second press suspends entity updates.
               this.autoTargetFlag = this.flipped;
               this.flipped = !this.flipped;
               if(this.flipped) {
                  this.bulletFlag = true;
                  this.updateState2();
               }

               this.refresh();
            }

            this.scrollMap(0);
            if(!this.autoTargetFlag) {
               if(GameConfig.revision == 2) {
                  this.updateCloudLayer();
               }

               this.updateEntities();
               // Fast-forward or held key 1 runs four entity updates per frame.
               if(this.isFastForward() || this.isKeyHeld(1)) {
                  this.updateEntities();
                  this.updateEntities();
                  this.updateEntities();
               }
            }

            this.commitPlacement();
         }
      }

   }

   public boolean hasPlayerUnit() {
      // Scans all 321 entity slots for one in state 1.
      for(int index = 0; index < 321; ++index) {
         if(this.entities[index][1] == 1) {
            return true;
         }
      }

      return false;
   }

   public void clearMessages() {
      this.logCount = 0;
      this.logTimer = 0;
      // Resetting logCount and logTimer together keeps updateMessageTimer from fading entries that
      // no longer exist.
      this.clearMessageBuffer();
   }

   public void updateMessageTimer() {
      int index;
      if(this.logEnabled != 0) {
         if(this.logFade > 0) {
            // A fade lasts until logFade reaches 5, then the oldest entry is removed from both log
            // arrays.
            ++this.logFade;
            if(5 <= this.logFade) {
               for(index = 1; index < this.logCount; ++index) {
                  this.itemNames[index - 1] = this.itemNames[index];
                  this.messageKinds[index - 1] = this.messageKinds[index];
               }

               this.logFade = 0;
               if(this.logCount > 0) {
                  --this.logCount;
               }
            }
         } else if(this.logCount >= 1 && this.messageKinds[0] > 0) {
            this.logFade = 1;
            this.logTimer = 0;
         } else if(this.logCount < 1 || this.messageKinds[0] >= 0 || this.bulletFlag && this.logCount > 2) {
            if(2 < this.logCount) {
               ++this.logTimer;
               if(10 <= this.logTimer) {
                  this.logFade = 1;
                  this.logTimer = 0;
               }
            } else if(this.logCount > 0) {
               ++this.logTimer;
               if(100 <= this.logTimer) {
                  this.logTimer = 0;
                  this.logFade = 1;
               }
            } else {
               this.logTimer = 0;
            }
         }
      }

   }

   public void updatePhase() {
      this.updateSequence();
      // Effects fire only on a phase change, after updateSequence, and phases without a case only
      // update lastPhase.
      if(this.lastPhase != this.phase) {
         switch(this.phase) {
         case 16:
            this.showEffect(0);
            break;
         case 18:
            this.showEffect(3);
            break;
         case 21:
            this.showEffect(1);
            break;
         case 22:
            this.showEffect(2);
            break;
         case 25:
            this.showEffect(4);
         }

         this.lastPhase = this.phase;
      }

   }

   public void resetStage() {
      this.resetCooldowns();
      this.setScrollState(0);
      this.flipped = false;
      this.bulletFlag = false;
      this.autoTargetFlag = false;
      // bossHitCount is reset to costLimit and baseCost is half of funds: costLimit 50 with funds
      // 20 adds 50*10/100 = 5 points.
      this.bossHitCount = this.costLimit;
      this.difficulty = 1;
      this.baseCost = this.funds / 2;
      this.dragX = 0;
      this.dragY = 0;
      this.roundCounter = 0;
      this.addScore(this.costLimit * this.baseCost / 100);
      // Pattern 29 reports every pool entry with id 1 first and then those with id 0, using
      // monster index plus 29.
      if(this.patternIndex == 29) {
         for(int index = 0; index < GameConfig.configQ; ++index) {
            if(this.bulletPoolIds[index] == 1) {
               this.showMessage(MessageDictionary.getMessageWithMonster(40, new IntValue(index + 29)));
            }
         }

         for(int index = 0; index < GameConfig.configQ; ++index) {
            if(this.bulletPoolIds[index] == 0) {
               this.showMessage(MessageDictionary.getMessageWithMonsterAt(new IntValue(index + 29), GameConfig.laneTable[index + 29][7], 1));
            }
         }
      } else {
         int stride;
         // routeTable rows hold groups of 3 fields in revision 2 and of 2 otherwise; the first
         // field is a monster id, and -1 marks an empty group.
         if(GameConfig.revision == 2) {
            stride = 3;
         } else {
            stride = 2;
         }

         for(int index = 0; index < GameConfig.rangeCount / stride; ++index) {
            int monster = GameConfig.routeTable[this.patternIndex][index * stride];
            if(monster != -1) {
               this.showMessage(MessageDictionary.getPlayerMonsterMessageFromBox(41, new IntValue(monster), this.kills[monster]));
               if(this.unitCounts[monster] > 0) {
                  this.showMessage(MessageDictionary.getMessageWithMonsterAt(new IntValue(monster), this.unitCounts[monster], 2));
               }
            }
         }

         for(int index = 0; index < 128; ++index) {
            this.applyResult(this.entities[index]);
         }
      }

      // Kills and unit counts are cleared only after the messages above have read them.
      fillArray(this.kills, 0, this.kills.length);
      fillArray(this.unitCounts, 0, this.unitCounts.length);
   }

   public void advanceStage() {
      int total;
      this.updateTutorialView();
      this.difficulty = 1;
      this.bossHitCount = this.costLimit;
      // expCount takes the previous lastRevision before lastRevision is replaced by stageRank.
      this.expCount = this.lastRevision;
      this.lastRevision = this.stageRank;
      if(this.phase == 12) {
         // Phase 12 counts one wave fewer, shows message 46 and skips markUnlock. Otherwise the
         // wave count is patternIndex plus 1.
         total = (0 + this.patternIndex) * this.defaultValues[0] + this.funds * this.defaultValues[1] + this.bossHitCount * this.defaultValues[2];
         this.showMessage(MessageDictionary.getMessage(46));
      } else {
         this.markUnlock(this.cursorTarget);
         total = (1 + this.patternIndex) * this.defaultValues[0] + this.funds * this.defaultValues[1] + this.bossHitCount * this.defaultValues[2];
      }

      // Full funds of 20 add the bonus in defaultValues[3].
      if(this.funds == 20) {
         total += this.defaultValues[3];
      }

      this.addGold(total);
      // The max record is updated only when needsUpdate reports a change for this slot and rank.
      this.endFlag = this.needsUpdate(this.cursorTarget, this.lastRevision);
      if(this.endFlag) {
         this.updateMax(this.cursorTarget, this.lastRevision);
      }

   }

   public boolean showTutorial() {
      this.dragX = 0;
      this.dragY = 0;
      this.advanceScroll();
      // From pattern 29 on, the bullet parameters depend on whether funds are full, and the call
      // always returns true after switching to state 14.
      if(29 <= this.patternIndex) {
         if(this.funds == 20) {
            this.setBulletParams(-65, 48, 66, 0, 40, 3);
         } else {
            this.setBulletParams(160, 48, 0, 0, 40, 1);
         }

         this.changeState(14);
         return true;
      } else {
         Point point = this.findNearestPoint(false);
         Point altPoint = this.findNearestPoint(true);
         TouchInfo touchInfo = new TouchInfo(this, 2 + this.patternIndex, point, altPoint);
         String tutorialKey = null;
         String requiredKey = null;
         // Wave numbers are 2 + patternIndex, and revision numbers count from 1.
         int revisionNumber = this.GetRevision() + 1;
         switch(2 + this.patternIndex) {
         case 2:
            tutorialKey = "Tutorial_Wave_2_pre";
            break;
         case 3:
            tutorialKey = "Tutorial_Wave_3_pre";
            break;
         case 4:
            switch(revisionNumber) {
            case 1:
               tutorialKey = "Tutorial_Wave_4_pre_W1";
               // The wave 4 tutorial in revision 1 and the wave 6 tutorial in revisions 2 and 3
               // each name the other as requiredKey, so each is shown only while both flags still
               // pass checkUnreadFlag.
               requiredKey = "Tutorial_Wave_6_pre_W2orW3";
               break;
            case 2:
            case 3:
               tutorialKey = "Tutorial_Wave_4_pre_W2orW3";
               break;
            case 4:
            }
            break;
         case 5:
            switch(revisionNumber) {
            case 1:
            default:
               break;
            case 2:
            case 3:
               tutorialKey = "Tutorial_Wave_5_pre_W2orW3";
               break;
            case 4:
            }
            break;
         case 6:
            switch(revisionNumber) {
            case 1:
            default:
               break;
            case 2:
            case 3:
               tutorialKey = "Tutorial_Wave_6_pre_W2orW3";
               requiredKey = "Tutorial_Wave_4_pre_W1";
               break;
            case 4:
            }
            break;
         case 7:
            tutorialKey = "Tutorial_Wave_7_pre";
            break;
         case 8:
            tutorialKey = "Tutorial_Wave_8_pre";
         }

         boolean shown;
         // Shown only when a key was chosen and checkUnreadFlag passes for it and for any required
         // key.
         if(tutorialKey != null && this.tutorialData.checkUnreadFlag(tutorialKey) && (requiredKey == null || this.tutorialData.checkUnreadFlag(requiredKey))) {
            shown = true;
         } else {
            shown = false;
         }

         if(shown) {
            // Showing a tutorial marks it read, pauses the battle and switches to state 5; the
            // return value tells the caller whether that happened.
            FrameManager.addSprite(50, 0, 0, tutorialKey, touchInfo);
            this.tutorialData.setReadFlag(tutorialKey, true);
            this.pauseBattle();
            this.changeState(5);
         }

         return shown;
      }
   }
}
