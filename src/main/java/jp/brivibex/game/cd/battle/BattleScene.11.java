/*
 * Runs a battle map whose units, enemies and effects live as rows of plain int arrays: the
 * entities table holds every object, with its kind in column 1, its map position in columns 18 and
 * 19 and its depth in column 20, while smaller pooled tables hold queued entries and spawned
 * effect particles. Targeting scans fixed slot ranges of the entities table, keeps what lies
 * inside the map and within a squared range, and picks either a random candidate or the enemy with
 * the highest priority. Drawing helpers scale map coordinates to the screen and build framed
 * panels from corner sprites plus filled strips. Per-type records live in flags at offsets 18 and
 * 28, raised by updateMax and tested by needsUpdate.
 */
package jp.brivibex.game.cd.battle;
import android.graphics.Point;
import java.util.Collections;

import jp.brivibex.game.cd.layout.DistanceComparator;
import jp.brivibex.game.cd.text.IntValue;
import jp.brivibex.game.cd.text.MessageDictionary;
import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.SoundEffect;
import jp.brivibex.game.cd.core.ObjectList;
import jp.brivibex.game.cd.core.SaveData;
import jp.brivibex.game.cd.core.CycleSoundEffect;
import jp.brivibex.game.lib.graphics.Graphics;

public class BattleScene extends StageData {
  public int patternIndex;
  public int tick;
  /**
   * Holds per-type records at two offsets: index type + 18 and index type + 28 are each raised to
   * the newest tick by updateMax and compared by needsUpdate.
   */
  public int[] flags = new int[809];
  public CycleSoundEffect[] enemies = new CycleSoundEffect[17];
  public SoundEffect[] effects = new SoundEffect[8];
  public int[] cooldowns = new int[15];
  public boolean[] flags2 = new boolean[14];
  public int bonusCount;
  public int frameTimer;
  public int mapWidth;
  public int mapHeight;
  public boolean initialized;
  /**
   * Row i describes one object; column 1 is its kind (0 means empty), so every scan skips zero
   * rows and tests kinds 1, 2 and 8.
   */
  public int[] statusValues;
  public int animFrame;
  public int cursorTarget;
  public int[][] bulletTable2;
  public int[][] bodyFrames;
  public int[] enemyColorIds;
  /**
   * Reused buffer for findTarget; it needs room for every scanned slot, up to 191 indices.
   */
  public int[] itemXs;
  public int[][] entities;
  /**
   * Draw list filled by countVisible: column 0 is the entity slot and column 1 its depth, so it
   * needs as many rows as entities.
   */
  public int[][] order;
  public int[][] effectSlots;
  public int[][] bounds;
  public int[][] cellSize;
  public int[] candidates;
  public boolean finished3;
  public boolean inTutorial;
  public int animPhase;

  /**
   * Removes earlier highlights first so that only the current kind-8 entities feed boostUnitStat.
   * Columns 2 and 3 of each such entity index cubeTable, and only the entity whose column 2 equals
   * GameConfig.configM receives the boosted flag.
   */
  public void drawEffects(boolean boosted)
  {
    clearHighlights();
    for (int i = 0; i < 321; i++) {
      if (this.entities[i][1] == 8) {
        int cx = this.entities[i][2];
        int cy = this.entities[i][3];
        boostUnitStat(this.entities[i][18], this.entities[i][19], scaleValue(GameConfig.cubeTable[cx][cy][4]), cx - GameConfig.dataCount, boosted && cx == GameConfig.configM);
      }
    }
  }

  // Shows a message the first time a unit type appears on the map.
  public void announceUnit(int[] unitData) {
    // Runs once per unit: bit 0 of unitData[17] is set at the end even for a type seen before, and
    // units outside the map rectangle (edges inclusive) are left unmarked so they are checked
    // again later.
    if (((unitData[17] & 0x1) == 0) && (unitData[18] >= 0) && (unitData[19] >= 0) && (unitData[18] <= this.mapWidth) && (unitData[19] <= this.mapHeight))
    {
      int msgId;
      int i = 0;
      // Linear search of the type ids announced so far; frameTimer counts them and is also the
      // next free slot of enemyColorIds.
      for (; (i < this.frameTimer) && (this.enemyColorIds[i] != unitData[2]); i++) {
      }
      if (i >= this.frameTimer) {
        this.enemyColorIds[this.frameTimer] = unitData[2];
        // Moves to this type's entry in the route row, whose records are three values wide when
        // revision is 2 and two values wide otherwise; for example, with two types already seen
        // and revision 0, i is 4 and msgId comes from routeTable[patternIndex][5].
        i = GameConfig.revision != 2 ? this.frameTimer * 2 : this.frameTimer * 3;
        // A stored value of 1 or -1 selects message 20, which carries only the unit type; any
        // other value is passed to message 19.
        if (((msgId = GameConfig.routeTable[this.patternIndex][(1 + i)]) == 1) || (msgId == -1))
          showMessage(MessageDictionary.getMessage(20, new IntValue(unitData[2])));
        else {
          showMessage(MessageDictionary.getMessage(19, new IntValue(unitData[2]), msgId));
        }
        this.frameTimer += 1;
      }
      unitData[17] |= 1;
    }
  }

  public void fillArray(int[] array, int value, int count) {
    for (int i = 0; i < count; i++)
      array[i] = value;
  }

  public void drawStatusEffect(int[] unitData, int[] stats)
  {
    // Bit 0x20 of stats[10] enables the effect. Every sixth value of unitData[5] emits a burst of
    // all three spawn patterns; on other values one particle appears only when randomInt(3)
    // returns 2. Particles start stats[12] above the unit.
    if ((stats[10] & 0x20) != 0)
      if (unitData[5] % 6 == 0) {
        spawnUnit(unitData[18], unitData[19] - stats[12], unitData[12], 0);
        spawnUnit(unitData[18], unitData[19] - stats[12], unitData[12], 1);
        spawnUnit(unitData[18], unitData[19] - stats[12], unitData[12], 2);
      }
      else if (randomInt(3) == 2)
        spawnUnit(unitData[18], unitData[19] - stats[12], unitData[12], 0);
  }

  /**
   * Moves current toward target by at most step and never past it; for example (10, 3, 4) gives 6,
   * (5, 3, 4) gives 3 instead of 1, and an equal current returns target.
   */
  public int approachValue(int current, int target, int step)
  {
    int result = target;

    if (current - target > 0) {
      int diff = current - step;
      if (target <= diff)
        result = diff;
      else
        result = target;
    }
    else if (current - target < 0) {
      int sum = current + step;
      if (target >= sum)
        result = sum;
      else {
        result = target;
      }
    }
    return result;
  }

  /**
   * Returns 0 when the vertical distance dominates and points down (dy > 0), 2 when it points up,
   * 1 or 3 for a dominant rightward or leftward distance, and -1 on an exact diagonal or when both
   * points are equal; from (0,0) to (3,5) it gives 0.
   */
  public int getDirection(int fromX, int fromY, int toX, int toY)
  {
    int dx = toX - fromX;
    int dy = toY - fromY;

    int adx = absolute(dx);
    int ady = absolute(dy);              int ret = 0;

    if (adx < ady) {
      ret = dy > 0 ? 0 : 2;
    }
    else if (adx > ady)
      ret = dx > 0 ? 1 : 3;
    else
      ret = -1;
    return ret;
  }

  public int findTarget(int selfIdx, int sx, int sy, int shootDist, int cubeId, int trackParam)
  {
    int candidateCount = 0;
    int targetCount = 0;

    // Range is scaled by 2432/4096 and then squared so it can be compared with squared distances
    // without a square root; a shootDist of 100 gives 108 * 2432 / 4096 = 64, so hitWidthSq is
    // 4096.
    int hitWidth = shootDist + 8;
    hitWidth = hitWidth * 2432 / 4096;
    int hitWidthSq = hitWidth * hitWidth;

    int[] faceData = GameConfig.cubeTable[cubeId][trackParam];
    int targetMask = faceData[13];

    for (int i = 0; i < 192; i++)
    {
      if (selfIdx != i)
      {
        int[] entity = this.entities[i];

        // Rows whose column 34 or 35 is positive are skipped entirely.
        if ((entity[34] <= 0) && (entity[35] <= 0))
        {
          if (entity[1] == 2)
          {
            int eData = entity[2];
            if ((GameConfig.laneTable[eData][10] & targetMask) != 0)
            {
              int ex = entity[18];
              int ey = entity[19];
              if ((ex >= 0) && (ey >= 0) && (ex < this.mapWidth) && (ey < this.mapHeight))
              {
                int dx = ex - sx;
                int dy = ey - sy;
                int dist = dx * dx + dy * dy;
                // When calcAimDistance reports less than the squared distance, dist is pushed just
                // past the range, so the range test that follows rejects it.
                if (calcAimDistance(selfIdx, dx, dy) < dist) {
                  dist = hitWidthSq + 1;
                }
                if (dist <= hitWidthSq)
                {
                  // Kind-2 entities are collected only when bit 0 of faceData[5] is clear; with
                  // that bit set, only kind-1 entities can be returned.
                  if ((faceData[5] & 0x1) == 0)
                  {
                    this.candidates[candidateCount] = i;
                    candidateCount++;
                  }
                }
              }
            }
          }
          else if (entity[1] == 1)
          {
            // Kind-1 entities are positioned by columns 13 and 14 rather than 18 and 19.
            int x = entity[13];
            int y = entity[14];
            if (((entity[27] == 0) || ((GameConfig.cubeTable[entity[2]][0][5] & 0x4) == 0)) && (x >= 0) && (y >= 0) && (x < this.mapWidth) && (y < this.mapHeight))
            {
              int dx2 = x - sx;
              int dy2 = y - sy;
              int dist2 = dx2 * dx2 + dy2 * dy2;
              if (calcAimDistance(selfIdx, dx2, dy2) >= dist2)
              {
                if (dist2 <= hitWidthSq)
                {
                  this.candidates[candidateCount] = i;
                  candidateCount++;
                }
              }
            }
          }
        }
      }
    }
    // Picks uniformly among the collected slots, so repeated calls can choose different targets;
    // -1 means nothing qualified.
    if (candidateCount == 0)
    {
      targetCount = -1;
    }
    else
    {
      targetCount = this.candidates[randomInt(candidateCount)];
    }

    return targetCount;
  }

  /**
   * Stores into the first row whose column 0 is zero, so a zero id would leave the row looking
   * free; when all GameConfig.widthCount rows are taken the entry is dropped without notice.
   * Column 7 starts at 0.
   */
  public void addEntry(int id, int x, int y, int speed, int spriteColor, int effectId, int sizePercent, int damageKind)
  {
    for (int i = 0; i < GameConfig.widthCount; i++)
    {
      if (this.bulletTable2[i][0] == 0)
      {
          this.bulletTable2[i][0] = id;
          this.bulletTable2[i][1] = x;
          this.bulletTable2[i][2] = y;
          this.bulletTable2[i][3] = speed;
          this.bulletTable2[i][4] = spriteColor;
          this.bulletTable2[i][5] = effectId;
          this.bulletTable2[i][6] = sizePercent;
          this.bulletTable2[i][7] = 0;
          break;
      }
    }
  }

  // Sorts the active entities into draw order by depth and returns how many there are.
  public int countVisible(Graphics g)
  {
    int renderCount = 0;
    for (int i = 0; i < 321; i++) {
        if (this.entities[i][1] != 0)
        {
          int depth = this.entities[i][20];
            int j;
            // Insertion sort by ascending depth: earlier rows with depth greater than or equal to
            // the new one shift back, so among equal depths the later slot is drawn first.
            for (j = renderCount; (j > 0) && (depth <= this.order[(j - 1)][1]); j--)
          {
            this.order[j][0] = this.order[(j - 1)][0];
            this.order[j][1] = this.order[(j - 1)][1];
            this.order[j][2] = this.order[(j - 1)][2];
          }
            this.order[j][0] = i;
            this.order[j][1] = depth;
            renderCount++;
        }
    }
    return renderCount;
  }

  public int countMarks(int[] unitData)
  {
      // Returns unitData[5] >> 3 passed to limit with bounds 0 and 6, or 0 when the unit's
      // bodyFrames row is null; a value of 30 gives 3, and 100 gives 12 before limit is applied.
      return this.bodyFrames[unitData[0]] != null ? limit(unitData[5] >> 3, 0, 6) : 0;
  }

  /**
   * Collects kind-1 positions, or kind-8 positions when findEnemies is set, from slots 0 to 127,
   * then returns the first point after sorting with DistanceComparator. An empty scan yields (0,
   * 0), which callers cannot tell apart from a real point at the origin.
   */
  public Point findNearestPoint(boolean findEnemies)
  {
    ObjectList targets = new ObjectList();
    Point nearest = null;int id = 1;
    if (findEnemies) {
        id = 8;
    }
    for (int i = 0; i < 128; i++) {
      if (this.entities[i][1] == id)
      {
          int px = this.entities[i][18];
          int py = this.entities[i][19];
          targets.addItem(new Point(px, py));
      }
    }
    if (targets.isEmpty()) {
        nearest = new Point(0, 0);
    } else
    {
      Collections.sort(targets.items, new DistanceComparator());
      nearest = (Point)targets.itemAt(0);
    }
    return nearest;
  }

  public boolean isFinished()
  {
    return this.finished3;
  }

  public void playBossTheme(int bossId) {
    if (!this.initialized)
    {
      // bossId is offset by 8 to index enemies, so it must fall between 8 and 24; the initialized
      // flag lets the theme start only once until that flag is cleared.
      this.enemies[(bossId - 8)].setVolume(SaveData.getLevel());
      this.enemies[(bossId - 8)].playNext();
      this.initialized = true;
    }
  }

  public boolean isReady()
  {
    return this.inTutorial;
  }

  public void drawWindow(Graphics g, int x, int y, int width)
  {
    int tileW = imageWidthAt(0, 22);
    int tileW2 = imageWidthAt(0, 23);
    int tileH = getSpriteHeight(0, 22);
    // Middle width is what remains between the two top corner sprites, so a width smaller than
    // both sprites together gives a negative strip width.
    int midW = width - tileW - tileW2;
    // 4 * 1.333 truncates to 5, so the gap between the top and bottom halves is 5 pixels.
    int offset = (int)(4 * 1.333F);
    drawIcon(0, 22, x, y, 1, g);
    drawIcon(0, 23, x + tileW + midW, y, 1, g);
    drawIcon(0, 24, x, y + tileH + offset, 1, g);
    drawIcon(0, 25, x + tileW + midW, y + tileH + offset, 1, g);
    // Each one-pixel colored strip layers a bevel shade over the flat body color that is filled
    // afterwards.
    g.setColor(0, 49, 84); g.fillRect(x + tileW, y, midW, 1);
    g.setColor(10, 147, 181); g.fillRect(x + tileW, y + 1, midW, 1);
    g.setColor(16, 193, 208); g.fillRect(x + tileW, y + 2, midW, 1);
    g.setColor(2, 49, 80); g.fillRect(x, y + tileH, 1, offset);
    g.setColor(18, 144, 189); g.fillRect(x + 1, y + tileH, 1, offset);
    g.setColor(22, 203, 218); g.fillRect(x + 2, y + tileH, 1, offset);
    g.setColor(11, 106, 166);
    g.fillRect(x + tileW, y + 3, midW, 12);
    g.fillRect(x + tileW, y + tileH + offset, midW, 8);
    g.fillRect(x + 3, y + tileH, 10, offset);
    g.fillRect(x + tileW + midW, y + tileH, 4, offset);
    g.fillRect(x + tileW, y + tileH, midW, offset);
    g.setColor(4, 102, 162); g.fillRect(x + width - 7, y + tileH, 1, offset);
    g.setColor(0, 88, 149); g.fillRect(x + width - 6, y + tileH, 1, offset);
    g.setColor(0, 61, 112); g.fillRect(x + width - 5, y + tileH, 1, offset);
    g.setColor(1, 41, 66); g.fillRect(x + width - 4, y + tileH, 1, offset);
    g.setColor(1, 32, 52); g.fillRect(x + width - 3, y + tileH, 1, offset);
    g.setColor(1, 24, 39); g.fillRect(x + width - 2, y + tileH, 2, offset);
    g.setColor(4, 150, 182); g.fillRect(x + tileW, 2 * tileH + y + offset - 7, midW, 1);
    g.setColor(1, 95, 147); g.fillRect(x + tileW, 2 * tileH + y + offset - 6, midW, 1);
    g.setColor(1, 43, 69); g.fillRect(x + tileW, 2 * tileH + y + offset - 5, midW, 2);
    g.setColor(1, 32, 52); g.fillRect(x + tileW, 2 * tileH + y + offset - 3, midW, 1);
    g.setColor(1, 24, 40); g.fillRect(x + tileW, 2 * tileH + y + offset - 2, midW, 2);
  }

  /**
   * Draws a 2-pixel outline whose top-left corner sits 2 left and 1 above (x, y); the bottom edge
   * is shortened by 4 so it stays between the side bars.
   */
  public void drawFrame(Graphics g, int x, int y, int w, int h) {
    int i = x - 2;
    int j = y - 1;
    g.setColor(42, 77, 99);
    g.fillRect(i, j, w, 2);
    g.fillRect(i, j + 2, 2, h - 2);
    g.fillRect(i + w - 2, j + 2, 2, h - 2);
    g.fillRect(i + 2, j + h - 2, w - 4, 2);
  }

  /**
   * Corners are 21-pixel sprites from row 4 of columnTable, so the stretched middle is w - 42 by h
   * - 42; offset adds an extra band below the frame, topped by a second pair of corner sprites.
   */
  public void drawBoard(Graphics g, int x, int y, int w, int h, int offset) {
    int mWidth = w - 42;
    int mHeight = h - 42;

    drawIcon(0, this.columnTable[4][0], x, y, 1, g);
    drawIcon(0, this.columnTable[4][1], x + 21 + mWidth, y, 1, g);
    drawIcon(0, this.columnTable[4][2], x, y + h - 21, 1, g);
    drawIcon(0, this.columnTable[4][3], x + 21 + mWidth, y + h - 21, 1, g);
    drawIcon(0, this.columnTable[4][4], x, y + h + offset, 1, g);
    drawIcon(0, this.columnTable[4][5], x + 21 + mWidth, y + h + offset, 1, g);

    g.setColor(0, 48, 79); g.fillRect(x + 21, y, mWidth, 1);
    g.setColor(24, 106, 135); g.fillRect(x, y + 21, 1, mHeight);
    g.setColor(6, 41, 55); g.fillRect(x + 21, y + h - 6, mWidth, 1);
    g.setColor(19, 89, 119); g.fillRect(x + 21, y + 1, mWidth, 1);
    g.setColor(74, 184, 205); g.fillRect(x + 1, y + 21, 1, mHeight);
    g.setColor(68, 155, 182); g.fillRect(x + 21, y + 2, mWidth, 1);
    g.setColor(58, 119, 147); g.fillRect(x + 2, y + 21, 1, mHeight);
    g.setColor(34, 86, 114); g.fillRect(x + w - 5, y + 21, 1, mHeight);
    g.setColor(9, 64, 95); g.fillRect(x + w - 4, y + 21, 1, mHeight);
    g.setColor(0, 34, 55); g.fillRect(x + w - 3, y + 21, 1, mHeight);
    g.setColor(1, 26, 42); g.fillRect(x + w - 2, y + 21, 2, mHeight);
    g.setColor(21, 55, 57); g.fillRect(x + 21, y + h - 5, mWidth, 1);
    g.setColor(39, 100, 102); g.fillRect(x + 21, y + h - 4, mWidth, 1);
    g.setColor(1, 27, 43); g.fillRect(x + 21, y + 63 + mHeight + offset - 2, mWidth, 2);
    g.setColor(50, 97, 127);
    g.fillRect(x + 21, y + 21, mWidth, mHeight);
    g.fillRect(x + 21, y + 3, mWidth, 18);
    g.fillRect(x + 21, y + 21 + mHeight, mWidth, 15);
    g.fillRect(x + 3, y + 21, 18, mHeight);
    g.fillRect(x + 21 + mWidth, y + 21, 16, mHeight);

    g.setColor(21, 125, 122); g.fillRect(x, y + 42 + mHeight, 1, offset);
    g.setColor(35, 115, 117); g.fillRect(x + w - 5, y + 42 + mHeight, 1, offset);
    g.setColor(10, 90, 96); g.fillRect(x + w - 4, y + 42 + mHeight, 1, offset);
    g.setColor(71, 204, 180); g.fillRect(x + 1, y + 42 + mHeight, 1, offset);
    g.setColor(58, 148, 143); g.fillRect(x + 2, y + 42 + mHeight, 1, offset);
    g.setColor(0, 41, 56); g.fillRect(x + w - 3, y + 42 + mHeight, 1, offset);
    g.setColor(2040355); g.setColor(1, 26, 42); g.fillRect(x + w - 2, y + 42 + mHeight, 2, offset);
    g.setColor(51, 126, 128); g.fillRect(x + 3, y + 42 + mHeight, 18, offset);
    g.fillRect(x + 21 + mWidth, y + 42 + mHeight, 16, offset);
    g.fillRect(x + 21, y + 42 + mHeight - 3, mWidth, 18 + 3 + (offset - 2));
    g.setColor(29, 114, 115); g.fillRect(x + 21, y + 63 + mHeight + offset - 5, mWidth, 1);
    g.setColor(2, 65, 77); g.fillRect(x + 21, y + 63 + mHeight + offset - 4, mWidth, 1);
    g.setColor(1, 30, 49); g.fillRect(x + 21, y + 63 + mHeight + offset - 3, mWidth, 1);
  }

  public void drawUnit(Graphics g, int[] unitData)
  {
    int unitId = unitData[2];
    int drawX = unitData[18];
    int drawY = unitData[19];
    // Map coordinates go to the screen by multiplying by 1.333 and then, for y, by 273/320; an x
    // of 30 becomes 39, and a y of 60 becomes 79 and then 67.
    drawX = (int)(drawX * 1.333F);
    drawY = (int)(drawY * 1.333F);
    drawY = drawY * 273 / 320;
    // The unit type's drawing style comes from cubeTable[type][0][8]; styles 3, 5 and any unlisted
    // value draw nothing.
    switch (GameConfig.cubeTable[unitId][0][8])
    {
    case 3:
    case 5:
    default:
      break;
    case 4:
      int centerX = unitData[12];
      int centerY = unitData[13];
      centerX = (int)(centerX * 1.333F);
      centerY = (int)(centerY * 1.333F);
      centerY = centerY * 273 / 320;
      // Shift binds looser than addition, so these are the midpoints (drawX + centerX) / 2 and
      // (drawY + centerY) / 2, paired with the vector from the point in unitData[12] and [13] to
      // the unit.
      drawCursor(g, drawX + centerX >> 1, drawY + centerY >> 1, drawX - centerX, drawY - centerY);
      break;
    case 1:
      if (GameConfig.revision == 0) {
        // Sprites cycle through three animation frames and are shifted 8 pixels up and left of the
        // unit position.
        drawUnitIcon(g, 2, this.animFrame % 3, drawX - 8, drawY - 8);
      }
      else
        drawUnitIcon(g, 3, this.animFrame % 3, drawX - 8, drawY - 8);
      break;
    case 2:
    case 7:
      drawUnitIcon(g, 0, this.animFrame % 3, drawX - 8, drawY - 8);
      break;
    case 6:
        drawUnitIcon(g, 2, this.animFrame % 3, drawX - 8, drawY - 8);
    }
  }

  /**
   * True when either record for this id is below tick; only after updateMax has raised both to at
   * least tick does it return false.
   */
  public boolean needsUpdate(int id, int tick) {
    boolean result = this.flags[(id + 28)] < tick ? true : false;
    return this.flags[(id + 18)] >= tick ? result : true;
  }

  public int getLevel()
  {
    return this.animPhase;
  }

  public int findEnemy(int selfIdx, int sx, int sy, int shootDist, int cubeId, int trackParam)
  {
    int hitWidth = shootDist + 8;
    hitWidth = hitWidth * 2432 / 4096;
    int hitWidthSq = hitWidth * hitWidth;
    int targetId = -1;
    int targetPriority = 0;
    int targetIndex = -1;

    int[] faceData = GameConfig.cubeTable[cubeId][trackParam];
    int targetMask = faceData[13];
    int bossAdjust = 0;
    // With revision 2 and cursorTarget of at least 2, the lower map edge accepted for predicted
    // positions is extended by 20.
    if ((GameConfig.revision == 2) && (cursorTarget >= 2))
      bossAdjust = 20;
    // Only slots 128 to 191 are considered as enemies.
    for (int i = 128; i < 192; i++)
    {
      int[] entity = this.entities[i];
      if (entity[1] == 2)
      {
        int eData = entity[2];
        int[] eFaceData = GameConfig.laneTable[eData];
        int targetCount = 0;
        // When faceData[1] or faceData[2] is nonzero, each one sets a bit if it is not positive or
        // if the enemy type has the matching itemXs bit (0x4 for faceData[1], 0x2 for
        // faceData[2]); an enemy that sets both bits is skipped.
        if ((faceData[1] != 0) || (faceData[2] != 0))
        {
          if (((this.itemXs[eData] & 0x4) != 0) && (faceData[1] > 0) || (faceData[1] <= 0))
          {
            targetCount |= 1;
          }
          if (((this.itemXs[eData] & 0x2) != 0) && (faceData[2] > 0) || (faceData[2] <= 0))
          {
            targetCount |= 2;
          }
          if ((targetCount & 0x3) == 3)
          {
            continue;
          }
        }
        if ((eFaceData[10] & targetMask) != 0)
        {
          int ex = entity[18];
          int ey = entity[19];
          if ((ex >= 0) && (ey >= 0) && (ex < this.mapWidth) && (ey < this.mapHeight))
          {
            int dx = ex - sx;
            int dy = ey - sy;
            int dist = dx * dx + dy * dy;
            if (calcAimDistance(selfIdx, dx, dy) < dist) {
              dist = hitWidthSq + 1;
            }
            if (dist <= hitWidthSq)
            {
              // Estimate where the enemy will be on its path when the shot arrives.
              int d = (absolute(dx) + absolute(dy)) * 2432 / (faceData[9] * 4096);
              int entityType = entity[6];
              // The travel estimate is combined with speed in entity[10] and progress in entity[7]
              // and then clamped to the path length cellSize[type][0].
              d = (d * entity[10] + entity[7]) * 256 / 6144;
              if (this.cellSize[entityType][0] <= d)
                d = this.cellSize[entityType][0];
              // Linear interpolation between the path's start bounds[t][0..1] and end
              // bounds[t][2..3]; with length 100, a path from (0,0) to (200,50) and d = 25, the
              // predicted point is (50, 12).
              int xs = d * (this.bounds[entityType][2] - this.bounds[entityType][0]) / this.cellSize[entityType][0] + this.bounds[entityType][0];

              int ys = d * (this.bounds[entityType][3] - this.bounds[entityType][1]) / this.cellSize[entityType][0] + this.bounds[entityType][1];

              int ofs = 0;
              int ofs2 = 0;
              // With bit 0 of faceData[5] set, predicted points must also stay 16 pixels inside
              // the left, top, right and bottom edges.
              if ((faceData[5] & 0x1) != 0)
              {
                ofs = 16;
                ofs2 = 16;
              }

              if ((ofs <= xs) && (ofs2 <= ys) && (xs < this.mapWidth - ofs) && (ys < this.mapHeight - ofs2 + bossAdjust))
              {
                xs -= sx;
                ys -= sy;
                dist = xs * xs + ys * ys;
                if (dist <= hitWidthSq)
                {
                  // Prefer the enemy furthest along its path.
                  if (targetId < entityType) {
                    targetPriority = entity[7];
                    targetId = entityType;
                    targetIndex = i;
                  }
                  else if ((targetId == entityType) && (targetPriority < entity[7]))
                  {
                    targetPriority = entity[7];
                    targetIndex = i;
                  }
                }
              }
            }
          }
        }
      }
    }
    return targetIndex;
  }

  public void resetAll(int flag) {
    // Stops every effect only when flag is 0; each element of effects must be non-null here.
    if (flag == 0)
      for (int j = 0; j < this.effects.length; j++)
        this.effects[j].stop();
  }

  /**
   * Raises both records for type to tick and calls refreshRecords only when at least one of them
   * actually rose, so a repeated tick causes no refresh.
   */
  public void updateMax(int type, int tick)
  {
    boolean changed = false;
    if (this.flags[(type + 28)] < tick) {
      this.flags[(type + 28)] = tick;
      changed = true;
    }
    if (this.flags[(type + 18)] < tick) {
      this.flags[(type + 18)] = tick;
      changed = true;
    }
    if (changed)
      refreshRecords();
  }

  public void spawnUnit(int px, int py, int life, int type)
  {
    // Only the first free slot of the 18 is used; when none is free the request is dropped. The
    // slot is zeroed first so that no value from an earlier effect remains.
    for (int i = 0; i < 18; i++)
    {
      if (this.effectSlots[i][0] == 0)
      {
          fillArray(this.effectSlots[i], 0, this.effectSlots[i].length);
          this.effectSlots[i][0] = 1;
          // Row life of directionOffsets gives the base offset from the given position in columns
          // 0 and 1, which also serve as the velocity, and a side vector in columns 2 and 3.
          this.effectSlots[i][1] = (px + this.directionOffsets[life][0]);
          this.effectSlots[i][2] = (py + this.directionOffsets[life][1]);
          this.effectSlots[i][3] = this.directionOffsets[life][0];
          this.effectSlots[i][4] = this.directionOffsets[life][1];
          // Type 1 pushes 6 times (col 2, col 3) sideways, type 0 pushes 6 times (col 3, col 2),
          // and type 2, where 1 - type is -1, pushes minus 6 times (col 3, col 2). Two
          // randomInt(4) jitters are subtracted from each axis.
          this.effectSlots[i][1] += this.directionOffsets[life][2] * 6 * (type & 0x1) - randomInt(4);
          this.effectSlots[i][2] += this.directionOffsets[life][3] * 6 * (type & 0x1) - randomInt(4);
          this.effectSlots[i][1] += this.directionOffsets[life][3] * 6 * (1 - type) - randomInt(4);
          this.effectSlots[i][2] += this.directionOffsets[life][2] * 6 * (1 - type) - randomInt(4);
          break;
      }
    }
  }

  public void drawAll(Graphics g) {
    if (this.cursorTarget == 0)
      drawIcon(4, 0, 0, 0, 1, g);
    else if (this.cursorTarget == 1)
      drawIcon(4, 0, 0, 0, 1, g);
    else if (this.cursorTarget == 2)
      drawIcon(4, 0, 0, 0, 1, g);
    else {
      drawIcon(4, 0, 0, 0, 1, g);
    }
    // Debug overlay: marks every kind-1 entity in slots 0 to 127 at its map position, labeled with
    // its column 2.
    if (isDebugVisible(1))
    {
      for (int i = 0; i < 128; i++)
        if (this.entities[i][1] == 1)
          drawMarker(g, this.entities[i][18], this.entities[i][19], this.entities[i][2]);
    }
  }
}
