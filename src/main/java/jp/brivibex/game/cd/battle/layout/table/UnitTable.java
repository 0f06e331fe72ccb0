package jp.brivibex.game.cd.battle.layout.table;

/**
 * The player's unit kinds, one table per revision, in the order of JobDictionary's job lists.
 * Each kind has one row per level: 0 cost in gil, 1 physical attack, 2 magic attack, 3 freeze
 * frames (motion 7) or armour damage, 4 range, 5 flag bits, 6 frames between attacks, 7 non-zero
 * while a next level exists, 8 motion (4 arcs the shot, 7 freezes instead of hurting), 9 shot
 * speed, 10 area radius, 11 hit effect, 12 attribute, 13 the enemy flags it can hit (1 walkers,
 * 2 flyers). Crystal units attack nothing and boost the units within their range.
 */
public interface UnitTable {

	int[][] jobSoldier = {
		{ 8, 12, 0, 0, 36, 0, 30, 1, 0, 8, 0, 1, 0, 1 },
		{ 15, 20, 0, 0, 38, 0, 30, 1, 0, 8, 0, 1, 0, 1 },
		{ 25, 32, 0, 0, 40, 0, 28, 1, 0, 8, 0, 1, 0, 1 },
		{ 40, 50, 0, 0, 42, 0, 26, 0, 0, 8, 0, 1, 0, 1 } };
	int[][] jobArcher = {
		{ 10, 8, 0, 0, 90, 0, 36, 1, 4, 6, 0, 1, 0, 3 },
		{ 18, 13, 0, 0, 98, 0, 36, 1, 4, 6, 0, 1, 0, 3 },
		{ 28, 20, 0, 0, 106, 0, 34, 1, 4, 6, 0, 1, 0, 3 },
		{ 45, 30, 0, 0, 114, 0, 32, 0, 4, 6, 0, 1, 0, 3 } };
	int[][] jobBlackMage = {
		{ 12, 0, 10, 0, 64, 0, 45, 1, 0, 5, 0, 1, 0, 3 },
		{ 20, 0, 16, 0, 70, 0, 45, 1, 0, 5, 0, 1, 0, 3 },
		{ 32, 0, 26, 0, 76, 0, 42, 1, 0, 5, 0, 1, 0, 3 },
		{ 50, 0, 40, 0, 82, 0, 40, 0, 0, 5, 0, 1, 0, 3 } };
	int[][] jobMonk = {
		{ 10, 10, 0, 0, 34, 0, 20, 1, 0, 8, 0, 1, 0, 1 },
		{ 18, 16, 0, 0, 36, 0, 20, 1, 0, 8, 0, 1, 0, 1 },
		{ 28, 26, 0, 0, 38, 0, 18, 1, 0, 8, 0, 1, 0, 1 },
		{ 45, 40, 0, 0, 40, 0, 16, 0, 0, 8, 0, 1, 0, 1 } };
	int[][] jobFrostMage = {
		{ 12, 0, 2, 20, 60, 0, 60, 1, 7, 5, 0, 1, 0, 3 },
		{ 20, 0, 3, 25, 66, 0, 60, 1, 7, 5, 0, 1, 0, 3 },
		{ 32, 0, 4, 30, 72, 0, 56, 1, 7, 5, 0, 1, 0, 3 },
		{ 50, 0, 6, 40, 78, 0, 52, 0, 7, 5, 0, 1, 0, 3 } };
	int[][] jobThief = {
		{ 8, 7, 0, 0, 36, 0, 15, 1, 0, 8, 0, 1, 0, 1 },
		{ 14, 11, 0, 0, 38, 0, 15, 1, 0, 8, 0, 1, 0, 1 },
		{ 22, 17, 0, 0, 40, 0, 14, 1, 0, 8, 0, 1, 0, 1 },
		{ 35, 26, 0, 0, 42, 0, 13, 0, 0, 8, 0, 1, 0, 1 } };
	int[][] jobFighter = {
		{ 12, 18, 0, 0, 36, 0, 40, 1, 0, 8, 0, 1, 0, 1 },
		{ 20, 28, 0, 0, 38, 0, 40, 1, 0, 8, 0, 1, 0, 1 },
		{ 32, 44, 0, 0, 40, 0, 38, 1, 0, 8, 0, 1, 0, 1 },
		{ 50, 66, 0, 0, 42, 0, 36, 0, 0, 8, 0, 1, 0, 1 } };
	int[][] jobLancer = {
		{ 12, 12, 0, 0, 40, 0, 34, 1, 0, 8, 0, 1, 0, 3 },
		{ 20, 19, 0, 0, 42, 0, 34, 1, 0, 8, 0, 1, 0, 3 },
		{ 32, 30, 0, 0, 44, 0, 32, 1, 0, 8, 0, 1, 0, 3 },
		{ 50, 45, 0, 0, 46, 0, 30, 0, 0, 8, 0, 1, 0, 3 } };
	int[][] jobKnight = {
		{ 14, 20, 0, 0, 36, 0, 36, 1, 0, 8, 0, 1, 0, 1 },
		{ 24, 32, 0, 0, 38, 0, 36, 1, 0, 8, 0, 1, 0, 1 },
		{ 38, 50, 0, 0, 40, 0, 34, 1, 0, 8, 0, 1, 0, 1 },
		{ 60, 76, 0, 0, 42, 0, 32, 0, 0, 8, 0, 1, 0, 1 } };
	int[][] jobSorcerer = {
		{ 16, 0, 14, 0, 64, 0, 50, 1, 0, 5, 0, 1, 0, 3 },
		{ 26, 0, 22, 0, 70, 0, 50, 1, 0, 5, 0, 1, 0, 3 },
		{ 40, 0, 34, 0, 76, 0, 46, 1, 0, 5, 0, 1, 0, 3 },
		{ 62, 0, 52, 0, 82, 0, 44, 0, 0, 5, 0, 1, 0, 3 } };
	int[][] jobGunner = {
		{ 16, 24, 0, 0, 120, 0, 70, 1, 0, 10, 0, 1, 0, 3 },
		{ 26, 38, 0, 0, 130, 0, 70, 1, 0, 10, 0, 1, 0, 3 },
		{ 40, 58, 0, 0, 140, 0, 66, 1, 0, 10, 0, 1, 0, 3 },
		{ 62, 88, 0, 0, 150, 0, 62, 0, 0, 10, 0, 1, 0, 3 } };
	int[][] jobSage = {
		{ 16, 0, 12, 0, 70, 0, 45, 1, 0, 5, 0, 1, 0, 3 },
		{ 26, 0, 19, 0, 76, 0, 45, 1, 0, 5, 0, 1, 0, 3 },
		{ 40, 0, 30, 0, 82, 0, 42, 1, 0, 5, 0, 1, 0, 3 },
		{ 62, 0, 46, 0, 88, 0, 40, 0, 0, 5, 0, 1, 0, 3 } };
	int[][] jobPowerCrystal = {
		{ 20, 0, 0, 0, 40, 0, 30, 1, 0, 1, 0, 0, 0, 0 },
		{ 40, 0, 0, 0, 50, 0, 30, 1, 0, 1, 0, 0, 0, 0 },
		{ 80, 0, 0, 0, 60, 0, 30, 0, 0, 1, 0, 0, 0, 0 } };
	int[][] jobSpeedCrystal = {
		{ 20, 0, 0, 0, 40, 0, 30, 1, 0, 1, 0, 0, 0, 0 },
		{ 40, 0, 0, 0, 50, 0, 30, 1, 0, 1, 0, 0, 0, 0 },
		{ 80, 0, 0, 0, 60, 0, 30, 0, 0, 1, 0, 0, 0, 0 } };
	int[][] jobRangeCrystal = {
		{ 20, 0, 0, 0, 40, 0, 30, 1, 0, 1, 0, 0, 0, 0 },
		{ 40, 0, 0, 0, 50, 0, 30, 1, 0, 1, 0, 0, 0, 0 },
		{ 80, 0, 0, 0, 60, 0, 30, 0, 0, 1, 0, 0, 0, 0 } };

	int[][][] cubesA = { jobSoldier, jobArcher, jobBlackMage, jobMonk, jobFrostMage, jobThief };
	int[][][] cubesB = { jobSoldier, jobArcher, jobBlackMage, jobFighter, jobFrostMage, jobThief, jobLancer,
			jobPowerCrystal, jobSpeedCrystal, jobRangeCrystal };
	int[][][] cubesC = { jobKnight, jobArcher, jobSorcerer, jobFighter, jobFrostMage, jobThief, jobLancer, jobGunner,
			jobSage, jobPowerCrystal, jobSpeedCrystal, jobRangeCrystal };

	/** Levels per kind: the row count of each kind above. */
	int[] arrayF = { 4, 4, 4, 4, 4, 4 };
	int[] arrayG = { 4, 4, 4, 4, 4, 4, 4, 3, 3, 3 };
	int[] arrayH = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 3 };

	/** Each kind's image in the world's player sheet. */
	int[] arrayI = { 0, 1, 2, 3, 4, 5 };
	int[] arrayJ = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	int[] arrayK = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	/** Percent of the gold a boss drops, by combo count. */
	int[] arrayL = { 150, 200, 300 };
	int[] arrayM = { 150, 200, 300 };
	int[] arrayN = { 150, 200, 300 };

	/** Gold bonus in percent per level, as the level-up view and the unit panel show it. */
	int[] arrayO = { 100, 110, 120, 130 };
	int[] arrayP = { 100, 110, 120, 130 };

	/**
	 * The hit mark each kind leaves: image, frames it lasts, unused, columns on the sheet, width,
	 * height, x and y offset.
	 */
	int[][] tablesD = {
		{ 0, 6, 0, 3, 32, 32, 0, 0 }, { 1, 6, 0, 3, 32, 32, 0, 0 }, { 2, 6, 0, 3, 32, 32, 0, 0 },
		{ 0, 6, 0, 3, 32, 32, 0, 0 }, { 3, 6, 0, 3, 32, 32, 0, 0 }, { 0, 6, 0, 3, 32, 32, 0, 0 } };
	int[][] tablesE = {
		{ 0, 6, 0, 3, 32, 32, 0, 0 }, { 1, 6, 0, 3, 32, 32, 0, 0 }, { 2, 6, 0, 3, 32, 32, 0, 0 },
		{ 0, 6, 0, 3, 32, 32, 0, 0 }, { 3, 6, 0, 3, 32, 32, 0, 0 }, { 0, 6, 0, 3, 32, 32, 0, 0 },
		{ 1, 6, 0, 3, 32, 32, 0, 0 }, { 1, 6, 0, 3, 32, 32, 0, 0 }, { 2, 6, 0, 3, 32, 32, 0, 0 },
		{ 2, 6, 0, 3, 32, 32, 0, 0 }, { 2, 6, 0, 3, 32, 32, 0, 0 }, { 2, 6, 0, 3, 32, 32, 0, 0 } };

	/** Each kind's row of the sheet origins (StageTable's tablesA..C) for its hit mark. */
	int[] arrayT = { 0, 1, 2, 0, 3, 0 };
	int[] arrayU = { 0, 1, 2, 0, 3, 0, 1, 1, 2, 2, 2, 2 };
}
