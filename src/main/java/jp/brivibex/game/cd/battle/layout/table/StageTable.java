package jp.brivibex.game.cd.battle.layout.table;

/**
 * The roads of the four stages of each world, in map units (the map is 240 by 240, 40 cells of 6).
 * A row is a segment x0, y0, x1, y1, direction bits, weight, flags. Monsters enter on a segment that
 * starts outside the map and ends inside it, go on to a segment that starts where theirs ends and
 * shares a direction bit, and steal crystals on entering a segment whose flag bit 0 is set. The
 * maps res/raw/w*_st_* mark the cells beside these roads as places for units. Worlds 2 and 3 use
 * the roads of world 1.
 */
public interface StageTable {

	int[][] rowsA = {
		{ 51, -30, 51, 99, 1, 1, 0 },
		{ 51, 99, 189, 99, 1, 1, 0 },
		{ 189, 99, 189, 195, 1, 1, 0 },
		{ 189, 195, 99, 195, 1, 1, 0 },
		{ 99, 195, 99, 231, 1, 1, 0 },
		{ 99, 231, 99, 249, 1, 1, 1 } };
	int[][] rowsB = rowsA;
	int[][] rowsC = rowsA;
	int[][] rowsD = {
		{ -30, 39, 195, 39, 1, 1, 0 },
		{ 195, 39, 195, 111, 1, 1, 0 },
		{ 195, 111, 45, 111, 1, 1, 0 },
		{ 45, 111, 45, 183, 1, 1, 0 },
		{ 45, 183, 195, 183, 1, 1, 0 },
		{ 195, 183, 195, 231, 1, 1, 0 },
		{ 195, 231, 195, 249, 1, 1, 1 } };
	int[][] rowsE = rowsD;
	int[][] rowsF = rowsD;
	int[][] rowsG = {
		{ 219, 270, 219, 33, 1, 1, 0 },
		{ 219, 33, 123, 33, 1, 1, 0 },
		{ 123, 33, 123, 207, 1, 1, 0 },
		{ 123, 207, 27, 207, 1, 1, 0 },
		{ 27, 207, 27, 9, 1, 1, 0 },
		{ 27, 9, 27, -9, 1, 1, 1 } };
	int[][] rowsH = rowsG;
	int[][] rowsI = rowsG;
	int[][] rowsJ = {
		{ -30, 63, 63, 63, 1, 1, 0 },
		{ 63, 63, 63, 159, 1, 1, 0 },
		{ 63, 159, 117, 159, 1, 1, 0 },
		{ 117, 159, 117, 231, 1, 1, 0 },
		{ 117, 231, 117, 249, 1, 1, 1 },
		{ 270, 63, 177, 63, 1, 1, 0 },
		{ 177, 63, 177, 159, 1, 1, 0 },
		{ 177, 159, 117, 159, 1, 1, 0 } };
	int[][] rowsK = rowsJ;
	int[][] rowsL = rowsJ;

	/**
	 * Origins on the effect sheet: x, y, columns a row lacks, and the row that starts shifted (-1
	 * for none). Hit marks, item effects and markers use rows 0 to 9, the crystal sparks 10 to 12.
	 */
	int[][] tablesA = {
		{ 0, 0, 0, -1 }, { 0, 32, 0, -1 }, { 0, 64, 0, -1 }, { 0, 96, 0, -1 }, { 0, 128, 0, -1 },
		{ 0, 160, 0, -1 }, { 0, 192, 0, -1 }, { 0, 224, 0, -1 }, { 0, 256, 0, -1 }, { 0, 288, 0, -1 },
		{ 0, 320, 0, -1 }, { 0, 336, 0, -1 }, { 0, 352, 0, -1 } };
	int[][] tablesB = tablesA;
	int[][] tablesC = tablesA;

	/** The monster kinds of each wave in the order they come, which the enemy panel pages through. */
	int[][] patternEntries = TableHelper.getKinds();
}
