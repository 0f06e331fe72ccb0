package jp.brivibex.game.cd.battle.layout.table;

/**
 * The monster kinds, in the order of the l_enemy names. Columns: 0 image in the world's monster
 * sheet, 1 hit points before the stage rate, 2 top speed, 3 armour, 4 and 5 percent of physical and
 * magic damage resisted (100 is immune), 6 gold dropped, 7 crystals stolen at the exit, 8 frames
 * between two of a group, 9 the kind it turns into when beaten (-1 none), 10 flag bits (1 walks,
 * 2 flies, 4 heals itself, 0x20 large), 11 and 12 frame width and height. Kinds from 29 on are
 * bosses.
 */
public interface EnemyTable {

	int[][] positionsA = {
		{ 0, 30, 20, 0, 0, 0, 3, 1, 24, -1, 1, 43, 54 },
		{ 1, 24, 28, 0, 0, 0, 3, 1, 20, -1, 2, 43, 54 },
		{ 2, 40, 14, 0, 50, 0, 4, 1, 28, -1, 1, 43, 54 },
		{ 3, 36, 32, 0, 0, 0, 4, 1, 18, -1, 1, 43, 54 },
		{ 4, 50, 18, 0, 25, 0, 4, 1, 24, -1, 1, 43, 54 },
		{ 5, 30, 36, 0, 0, 0, 3, 1, 16, -1, 1, 43, 54 },
		{ 6, 90, 18, 0, 0, 0, 5, 1, 26, -1, 1, 43, 54 },
		{ 7, 110, 12, 0, 0, 0, 5, 1, 30, -1, 1, 43, 54 },
		{ 8, 70, 26, 0, 0, 0, 5, 1, 22, -1, 2, 43, 54 },
		{ 9, 100, 20, 0, 0, 50, 6, 1, 24, -1, 1, 43, 54 },
		{ 10, 80, 20, 0, 100, 0, 6, 1, 24, -1, 1, 43, 54 },
		{ 11, 140, 20, 0, 0, 0, 6, 1, 24, -1, 1, 43, 54 },
		{ 12, 110, 34, 0, 0, 0, 6, 1, 18, -1, 1, 43, 54 },
		{ 13, 90, 28, 0, 0, 50, 6, 1, 20, -1, 2, 43, 54 },
		{ 14, 150, 36, 0, 0, 0, 7, 1, 18, -1, 1, 43, 54 },
		{ 15, 160, 22, 0, 50, 0, 7, 1, 24, -1, 2, 43, 54 },
		{ 16, 200, 14, 0, 25, 0, 7, 1, 30, -1, 1, 43, 54 },
		{ 17, 280, 16, 0, 0, 0, 8, 1, 30, -1, 1, 43, 54 },
		{ 18, 150, 24, 0, 0, 100, 8, 1, 22, -1, 1, 43, 54 },
		{ 19, 240, 26, 20, 0, 0, 8, 1, 24, -1, 1, 43, 54 },
		{ 20, 260, 34, 0, 0, 0, 8, 1, 20, -1, 1, 43, 54 },
		{ 21, 380, 16, 0, 0, 0, 9, 1, 30, -1, 5, 43, 54 },
		{ 22, 220, 30, 0, 0, 0, 8, 1, 20, -1, 2, 43, 54 },
		{ 23, 360, 18, 0, 0, 0, 9, 1, 28, -1, 1, 43, 54 },
		{ 24, 500, 12, 0, 50, 0, 10, 1, 32, -1, 1, 43, 54 },
		{ 25, 450, 20, 0, 25, 25, 10, 1, 26, -1, 1, 43, 54 },
		{ 26, 400, 28, 0, 0, 0, 10, 1, 24, -1, 2, 43, 54 },
		{ 27, 420, 18, 0, 50, 0, 10, 1, 28, -1, 1, 43, 54 },
		{ 28, 380, 24, 0, 50, 50, 10, 1, 24, -1, 1, 43, 54 },
		{ 29, 1200, 16, 0, 0, 0, 50, 5, 40, -1, 0x21, 53, 64 },
		{ 30, 2000, 18, 0, 0, 0, 80, 5, 40, -1, 0x22, 53, 64 },
		{ 31, 3000, 12, 0, 25, 0, 120, 5, 40, -1, 0x21, 53, 64 } };
	int[][] positionsB = positionsA;
	int[][] positionsC = {
		positionsA[0], positionsA[1], positionsA[2], positionsA[3], positionsA[4], positionsA[5], positionsA[6],
		positionsA[7], positionsA[8], positionsA[9], positionsA[10], positionsA[11], positionsA[12], positionsA[13],
		positionsA[14], positionsA[15], positionsA[16], positionsA[17], positionsA[18], positionsA[19],
		positionsA[20], positionsA[21], positionsA[22], positionsA[23], positionsA[24], positionsA[25],
		positionsA[26], positionsA[27], positionsA[28], positionsA[29], positionsA[30], positionsA[31],
		{ 32, 4000, 14, 0, 25, 25, 150, 5, 40, -1, 0x21, 56, 68 },
		{ 0, 160, 22, 0, 0, 0, 7, 1, 24, -1, 1, 43, 54 },
		{ 1, 140, 30, 0, 0, 0, 7, 1, 20, -1, 2, 43, 54 } };

	/** Percent of each kind's hit points, by stage. */
	int[] arrayQ = { 100, 115, 130, 150 };
	int[] arrayR = { 120, 160, 200, 250 };
	int[] arrayS = { 150, 200, 250, 300 };
}
