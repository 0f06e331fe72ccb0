/*
 * Holds stage and menu lookup data as statics. A static initializer fills label-id arrays from the
 * F_STR_ accessors and builds fixed numeric tables. Static getters then return one of three
 * candidates per value through SelectRevision, or index worldTable and the label arrays by
 * GameConfig.revision with cases 0, 1 and 2. Many candidate arrays are inherited names rather than
 * fields declared here, and every getter makes its choice again on each call.
 */
package jp.brivibex.game.cd.battle;

import jp.brivibex.game.cd.audio.SoundIds;
import jp.brivibex.game.cd.audio.WorldResources;
import jp.brivibex.game.cd.battle.effect.GameScreen;
import jp.brivibex.game.cd.layout.ColorPalette;
import jp.brivibex.game.cd.layout.DirectionOffsets;
import jp.brivibex.game.cd.layout.DirectionSet;
import jp.brivibex.game.cd.layout.LevelCurve;
import jp.brivibex.game.cd.layout.NeighborOffsets;
import jp.brivibex.game.cd.layout.PermutationTable;
import jp.brivibex.game.cd.layout.SpawnTable;
import jp.brivibex.game.cd.layout.UpgradeTable;
import jp.brivibex.game.cd.battle.layout.table.EnemyTable;
import jp.brivibex.game.cd.battle.layout.table.StageTable;
import jp.brivibex.game.cd.battle.layout.table.TableHelper;
import jp.brivibex.game.cd.battle.layout.table.UnitTable;
import jp.brivibex.game.cd.thresholds.ThresholdTable;

public class StageData extends GameScreen implements ThresholdTable, SoundIds, WorldResources, ColorPalette,
		DirectionOffsets, DirectionSet, LevelCurve, NeighborOffsets, PermutationTable, SpawnTable, UpgradeTable,
		EnemyTable, StageTable, UnitTable {

	/**
	 * Label-id arrays for three variants: A and B hold five slots and C holds six; the last slot
	 * of each stays 0, and getMenuLabels rewrites these arrays in place.
	 */
	public static int[] menuLabelsA;
	public static int[] menuLabelsB;
	public static int[] menuLabelsC;
	/**
	 * Help-option id arrays in the same three sizes, mixing -1 entries with F_STR_MENU_HELP ids;
	 * getHelpOptions rewrites them in place.
	 */
	public static int[] helpOptionsA;
	public static int[] helpOptionsB;
	public static int[] helpOptionsC;
    /**
     * Five fixed numbers; getDefaults does not return this array but the permutation candidates.
     */
    public static int[] defaultValues;

	/**
	 * Six rows of four numbers: rows 0 and 3, and rows 1 and 4, differ only in their first value,
	 * and rows 2 and 5 differ only in their second; getPositions does not read this table.
	 */
	public static final int[][] positionTable;

    /**
     * Five rows of six: the first four rows end in two -1 entries, and only row 4 fills all six
     * slots.
     */
    public static final int[][] columnTable;
	/**
	 * Four rows of three, with row 0 left all zero; rows 1 to 3 hold the consecutive runs 12 to
	 * 14, 15 to 17 and 18 to 20.
	 */
	public static final int[][] rowTable;
	/**
	 * Same shape as rowTable, with row 0 all zero.
	 */
	public static final int[][] colorTable;
	/**
	 * Four rows of five: row 0 is -1 followed by zeros, and rows 1 to 3 hold fixed counts;
	 * kurandornu matches it except in the last two columns, for example 15 against 20 in row 1.
	 */
	public static final int[][] ase_kaisuu;
	public static final int[][] kurandornu;
	/**
	 * Four values; houbi matches them except in the last entry, 5 against 9.
	 */
	public static final int[] hanpukaisuu;
	/**
	 * Rows 0 to 2 copy those of ase_kaisuu, while row 3 starts with 0; altEffectSizes pairs with
	 * kurandornu the same way.
	 */
	public static final int[][] itemAnimatableContainerEntries;
	public static final int[][] altEffectSizes;
	public static final int[] houbi;
	/**
	 * Three rows: row 0 is -1 then zeros, and row 2 starts with 0; effectSizes matches it except
	 * that 32 becomes 43 and 15 becomes 20.
	 */
	public static final int[][] effectAnims;
	public static final int[][] effectSizes;
	/**
	 * Three entries, of which only the last is non-zero.
	 */
	public static final int[] boostTable;

	static {
        // These first label values hold only until a getMenuLabels or getHelpOptions call refills
        // the array for the current revision.
        int[] temp0 = new int[5];
        temp0[0] = F_STR_CHACK_MENU1();
        temp0[1] = F_STR_CHACK_MENU3();
        temp0[2] = F_STR_CHACK_MENU4();
        temp0[3] = F_STR_CHACK_MENU2();
        menuLabelsA = temp0;
        int[] temp1 = new int[5];
        temp1[0] = F_STR_CHACK_MENU1();
        temp1[1] = F_STR_CHACK_MENU3();
        temp1[2] = F_STR_CHACK_MENU4();
        temp1[3] = F_STR_CHACK_MENU2();
        menuLabelsB = temp1;
        int[] temp2 = new int[6];
        temp2[0] = F_STR_CHACK_MENU1();
        temp2[1] = F_STR_CHACK_MENU3();
        temp2[2] = F_STR_CHACK_MENU4();
        temp2[3] = F_STR_CHACK_MENU5();
        temp2[4] = F_STR_CHACK_MENU2();
        menuLabelsC = temp2;
            int[] tempA = new int[5];
            tempA[0] = -1;
            tempA[1] = F_STR_MENU_HELP2();
            tempA[2] = F_STR_MENU_HELP4();
            tempA[3] = -1;
            tempA[4] = F_STR_MENU_HELP2();
        helpOptionsA = tempA;
            int[] tempB = new int[5];
            tempB[0] = -1;
            tempB[1] = F_STR_MENU_HELP2();
            tempB[2] = F_STR_MENU_HELP4();
            tempB[3] = -1;
            tempB[4] = F_STR_MENU_HELP2();
        helpOptionsB = tempB;
            int[] tempC = new int[6];
            tempC[0] = -1;
            tempC[1] = F_STR_MENU_HELP2();
            tempC[2] = F_STR_MENU_HELP4();
            tempC[3] = -1;
            tempC[4] = -1;
            tempC[5] = F_STR_MENU_HELP2();
        helpOptionsC = tempC;
        defaultValues = new int[]{100, 200, 1, 1000, 30};
		// Every row gets a fresh array even though the temp and temps locals are reused, so no two
		// rows share storage.
		int[][] temps = new int[6][];
		int[] temp = new int[4];
		temp[0] = 0;
		temp[1] = 157;
		temp[2] = 145;
		temp[3] = 71;
		temps[0] = temp;
		temp = new int[4];
		temp[0] = 300;
		temp[1] = 113;
		temp[2] = 84;
		temp[3] = 42;
		temps[1] = temp;
		temp = new int[4];
		temp[0] = 0;
		temp[1] = 315;
		temp[2] = 212;
		temp[3] = 68;
		temps[2] = temp;
		temp = new int[4];
		temp[0] = 145;
		temp[1] = 157;
		temp[2] = 145;
		temp[3] = 71;
		temps[3] = temp;
		temp = new int[4];
		temp[0] = 215;
		temp[1] = 113;
		temp[2] = 84;
		temp[3] = 42;
		temps[4] = temp;
		temp = new int[4];
		temp[0] = 0;
		temp[1] = 246;
		temp[2] = 212;
		temp[3] = 68;
		temps[5] = temp;
		positionTable = temps;
		int[][] values = new int[5][];
		temp = new int[6];
		temp[0] = 10;
		temp[1] = 11;
		temp[2] = 12;
		temp[3] = 13;
		temp[4] = -1;
		temp[5] = -1;
		values[0] = temp;
		temp = new int[6];
		temp[0] = 2;
		temp[1] = 3;
		temp[2] = 4;
		temp[3] = 5;
		temp[4] = -1;
		temp[5] = -1;
		values[1] = temp;
		temp = new int[6];
		temp[0] = 14;
		temp[1] = 15;
		temp[2] = 16;
		temp[3] = 17;
		temp[4] = -1;
		temp[5] = -1;
		values[2] = temp;
		temp = new int[6];
		temp[0] = 6;
		temp[1] = 7;
		temp[2] = 8;
		temp[3] = 9;
		temp[4] = -1;
		temp[5] = -1;
		values[3] = temp;
		temp = new int[6];
		temp[0] = 2;
		temp[1] = 3;
		temp[2] = 18;
		temp[3] = 19;
		temp[4] = 20;
		temp[5] = 21;
		values[4] = temp;
		columnTable = values;
		temps = new int[4][];
		// A new int[] starts all zero, so a row that is only allocated and never written stays
		// zero.
		temp = new int[3];
		temps[0] = temp;
		temp = new int[3];
		temp[0] = 12;
		temp[1] = 13;
		temp[2] = 14;
		temps[1] = temp;
		temp = new int[3];
		temp[0] = 15;
		temp[1] = 16;
		temp[2] = 17;
		temps[2] = temp;
		temp = new int[3];
		temp[0] = 18;
		temp[1] = 19;
		temp[2] = 20;
		temps[3] = temp;
		rowTable = temps;
		temps = new int[4][];
		temp = new int[3];
		temps[0] = temp;
		temp = new int[3];
		temp[0] = 42879;
		temp[1] = 1093516;
		temp[2] = 2340247;
		temps[1] = temp;
		temp = new int[3];
		temp[0] = 4802889;
		temp[1] = 5526612;
		temp[2] = 6250335;
		temps[2] = temp;
		temp = new int[3];
		temp[0] = 14640640;
		temp[1] = 15236117;
		temp[2] = 15830575;
		temps[3] = temp;
		colorTable = temps;
		temps = new int[4][];
		temp = new int[5];
		temp[0] = -1;
		temps[0] = temp;
		temp = new int[5];
		temp[0] = 2;
		temp[1] = 3;
		temp[2] = 3;
		temp[3] = 15;
		temp[4] = 15;
		temps[1] = temp;
		temp = new int[5];
		temp[0] = 4;
		temp[1] = 8;
		temp[2] = 4;
		temp[3] = 32;
		temp[4] = 32;
		temps[2] = temp;
		temp = new int[5];
		temp[0] = 8;
		temp[1] = 8;
		temp[2] = 4;
		temp[3] = 32;
		temp[4] = 60;
		temps[3] = temp;
		ase_kaisuu = temps;
		temps = new int[4][];
		temp = new int[5];
		temp[0] = -1;
		temps[0] = temp;
		temp = new int[5];
		temp[0] = 2;
		temp[1] = 3;
		temp[2] = 3;
		temp[3] = 20;
		temp[4] = 20;
		temps[1] = temp;
		temp = new int[5];
		temp[0] = 4;
		temp[1] = 8;
		temp[2] = 4;
		temp[3] = 43;
		temp[4] = 43;
		temps[2] = temp;
		temp = new int[5];
		temp[0] = 8;
		temp[1] = 8;
		temp[2] = 4;
		temp[3] = 43;
		temp[4] = 80;
		temps[3] = temp;
		kurandornu = temps;
		temp = new int[4];
		temp[0] = 0;
		temp[1] = 7;
		temp[2] = 1;
		temp[3] = 5;
		hanpukaisuu = temp;
		temps = new int[4][];
		temp = new int[5];
		temp[0] = -1;
        temps[0] = temp;
        temp = new int[5];
        temp[0] = 2;
        temp[1] = 3;
        temp[2] = 3;
        temp[3] = 15;
        temp[4] = 15;
        temps[1] = temp;
        temp = new int[5];
        temp[0] = 4;
        temp[1] = 8;
        temp[2] = 4;
        temp[3] = 32;
        temp[4] = 32;
        temps[2] = temp;
		// Index 0 is not written here, so this row begins with 0 rather than -1.
		temp = new int[5];
		temp[1] = 3;
		temp[2] = 3;
		temp[3] = 15;
		temp[4] = 15;
		temps[3] = temp;
		itemAnimatableContainerEntries = temps;
		temps = new int[4][];
		temp = new int[5];
		temp[0] = -1;
        temps[0] = temp;
        temp = new int[5];
        temp[0] = 2;
        temp[1] = 3;
        temp[2] = 3;
        temp[3] = 20;
        temp[4] = 20;
        temps[1] = temp;
        temp = new int[5];
        temp[0] = 4;
        temp[1] = 8;
        temp[2] = 4;
        temp[3] = 43;
        temp[4] = 43;
        temps[2] = temp;
		temp = new int[5];
		temp[1] = 3;
		temp[2] = 3;
		temp[3] = 20;
		temp[4] = 20;
		temps[3] = temp;
		altEffectSizes = temps;
		temp = new int[4];
		temp[0] = 0;
		temp[1] = 7;
		temp[2] = 1;
		temp[3] = 9;
		houbi = temp;
		temps = new int[3][];
		temp = new int[5];
		temp[0] = -1;
        temps[0] = temp;
        temp = new int[5];
        temp[0] = 6;
        temp[1] = 5;
        temp[2] = 5;
        temp[3] = 32;
        temp[4] = 32;
        temps[1] = temp;
		temp = new int[5];
		temp[1] = 3;
		temp[2] = 3;
		temp[3] = 15;
		temp[4] = 15;
		temps[2] = temp;
		effectAnims = temps;
		temps = new int[3][];
		temp = new int[5];
		temp[0] = -1;
        temps[0] = temp;
        temp = new int[5];
        temp[0] = 6;
        temp[1] = 5;
        temp[2] = 5;
        temp[3] = 43;
        temp[4] = 43;
        temps[1] = temp;
		temp = new int[5];
		temp[1] = 3;
		temp[2] = 3;
		temp[3] = 20;
		temp[4] = 20;
		temps[2] = temp;
		effectSizes = temps;
		temp = new int[3];
		temp[0] = 0;
		temp[1] = 0;
		temp[2] = 9;
		boostTable = temp;
	}

	/** Cells along each side of a stage map. */
	public static int getCellCount() {
		return 40;
	}

	/**
	 * Length of row i of worldTable for the current revision; an i outside that table throws
	 * ArrayIndexOutOfBoundsException, and valueAt needs its j below this count.
	 */
	public static int countColumns(final int i) {
		return worldTable[jp.brivibex.game.cd.core.GameConfig.revision][i].length;
	}

	/**
	 * The cast unboxes the Object chosen by SelectRevision; the candidates 5, 5 and 6 equal the
	 * lengths of menuLabelsA, menuLabelsB and menuLabelsC.
	 */
	public static int getLimitA() {
		return (Integer) SelectRevision(5, 5, 6);
	}

	/**
	 * Refills the current revision's array on each call, writing 0 into the final slot, and
	 * returns the shared static array itself rather than a copy; for a revision outside 0 to 2
	 * nothing is refilled, but SelectRevision still picks a result.
	 */
	public static int[] getMenuLabels() {
		switch (jp.brivibex.game.cd.core.GameConfig.revision) {
		case 0:
			menuLabelsA[0] = F_STR_CHACK_MENU1();
			menuLabelsA[1] = F_STR_CHACK_MENU3();
			menuLabelsA[2] = F_STR_CHACK_MENU4();
			menuLabelsA[3] = F_STR_CHACK_MENU2();
			menuLabelsA[4] = 0;
			break;
		case 1:
			menuLabelsB[0] = F_STR_CHACK_MENU1();
			menuLabelsB[1] = F_STR_CHACK_MENU3();
			menuLabelsB[2] = F_STR_CHACK_MENU4();
			menuLabelsB[3] = F_STR_CHACK_MENU2();
			menuLabelsB[4] = 0;
			break;
		case 2:
			menuLabelsC[0] = F_STR_CHACK_MENU1();
			menuLabelsC[1] = F_STR_CHACK_MENU3();
			menuLabelsC[2] = F_STR_CHACK_MENU4();
			menuLabelsC[3] = F_STR_CHACK_MENU5();
			menuLabelsC[4] = F_STR_CHACK_MENU2();
			menuLabelsC[5] = 0;
			break;
		default:
			break;
		}
		return (int[]) SelectRevision(menuLabelsA, menuLabelsB, menuLabelsC);
		
	}

	/**
	 * Same refill pattern as getMenuLabels, but the result comes straight from the switch, so a
	 * revision other than 0, 1 or 2 returns null.
	 */
	public static int[] getHelpOptions() {
		int[] arr = null;
		switch (jp.brivibex.game.cd.core.GameConfig.revision) {
		case 0:
			helpOptionsA[0] = -1;
			helpOptionsA[1] = F_STR_MENU_HELP2();
			helpOptionsA[2] = F_STR_MENU_HELP4();
			helpOptionsA[3] = -1;
			helpOptionsA[4] = F_STR_MENU_HELP2();
			arr = helpOptionsA;
			break;
		case 1:
			helpOptionsB[0] = -1;
			helpOptionsB[1] = F_STR_MENU_HELP2();
			helpOptionsB[2] = F_STR_MENU_HELP4();
			helpOptionsB[3] = -1;
			helpOptionsB[4] = F_STR_MENU_HELP2();
			arr = helpOptionsB;
			break;
		case 2:
			helpOptionsC[0] = -1;
			helpOptionsC[1] = F_STR_MENU_HELP2();
			helpOptionsC[2] = F_STR_MENU_HELP4();
			helpOptionsC[3] = -1;
			helpOptionsC[4] = -1;
			helpOptionsC[5] = F_STR_MENU_HELP2();
			arr = helpOptionsC;
			break;
		default:
			break;
		}
		return arr;
	}

	public static int getLimitB() {
		return (Integer) SelectRevision(32, 32, 35);
	}

	public static int getLimitC() {
		return (Integer) SelectRevision(6, 6, 12);
	}

	/**
	 * Candidates come from positionsA to positionsC, not from positionTable above.
	 */
	public static int[][] getPositions() {
		return (int[][]) SelectRevision(positionsA, positionsB, positionsC);
	}

	public static int[] getPalette() { return TableHelper.getPalette(); }

	public static int[][] getPaletteTable() { return TableHelper.getPaletteTable(); }

	/**
	 * Returns the permutation candidates, not defaultValues.
	 */
	public static int[] getDefaults() {
		return (int[]) SelectRevision(permutationA, permutationB, permutationC);
	}

	public static int getValueA() {
		return (Integer) SelectRevision(0, 19, 50);
	}

	public static int getValueB() {
		return (Integer) SelectRevision(4, 4, 45);
	}

	public static int getValueC() {
		return (Integer) SelectRevision(11, 9, 8);
	}

	public static int getValueD() {
		return (Integer) SelectRevision(9, 0, 7);
	}

	public static int getValueE() {
		return (Integer) SelectRevision(13, 10, 10);
	}

	public static int getValueF() {
		return (Integer) SelectRevision(50, 70, 70);
	}

	public static int getValueG() {
		return (Integer) SelectRevision(9, 9, 8);
	}

	public static int getValueH() {
		return (Integer) SelectRevision(206, 206, 212);
	}

	/**
	 * The second and third candidates are the same table, tablesE; getArrayA and getArrayE share
	 * their last two candidates in the same way.
	 */
	public static int[][] getTablesC() {
		return (int[][]) SelectRevision(tablesD, tablesE, tablesE);
	}

	public static int[] getArrayA() {
		return (int[]) SelectRevision(arrayT, arrayU, arrayU);
	}

	public static int getValueI() {
		return (Integer) SelectRevision(3, 3, 4);
	}

	/**
	 * Fixed at 320, with no per-revision choice.
	 */
	public static int getWidth() {
		return 320;
	}

	public static int getValueJ() {
		return (Integer) SelectRevision(148, 188, 188);
	}

	public static int getValueK() {
		return (Integer) SelectRevision(90, 50, 50);
	}

	public static int getValueL() {
		return (Integer) SelectRevision(3, 4, 4);
	}

	public static int getValueM() {
		return (Integer) SelectRevision(3, 4, 4);
	}

	public static int getValueN() {
		return (Integer) SelectRevision(80, 102, 102);
	}

	/**
	 * Same candidates as getValueH: 206, 206 and 212.
	 */
	public static int getValueO() {
		return getValueH();
	}

	/**
	 * Same candidates as getValueN: 80, 102 and 102.
	 */
	public static int getValueP() {
		return getValueN();
	}

	public static int getValueQ() {
		return (Integer) SelectRevision(0, 3, 3);
	}

	public static int getValueR() {
		// The first candidate is -1, while the other two are positive.
		return (Integer) SelectRevision(-1, 5, 6);
	}

	public static int getValueS() {
		return (Integer) SelectRevision(6, 7, 9);
	}

	public static int getValueT() {
		return (Integer) SelectRevision(120, 142, 142);
	}

	/**
	 * Row count of the table getRowsA currently picks; each count getter chooses through its rows
	 * getter on every call.
	 */
	public static int getCountA() {
		return getRowsA().length;
	}

	public static int getCountB() {
		return getRowsB().length;
	}

	public static int getCountC() {
		return getRowsC().length;
	}

	public static int getCountD() {
		return getRowsD().length;
	}

	public static int[][] getRowsA() {
		return (int[][]) SelectRevision(rowsA, rowsB, rowsC);
	}

	public static int[][] getRowsB() {
		return (int[][]) SelectRevision(rowsD, rowsE, rowsF);
	}

	public static int[][] getRowsC() {
		return (int[][]) SelectRevision(rowsG, rowsH, rowsI);
	}

    public static int[][] getRowsD() {
        return (int[][]) SelectRevision(rowsJ, rowsK, rowsL);
    }

    public static int[] getArrayB() {
        return (int[]) SelectRevision(arrayF, arrayG, arrayH);
    }

    public static int[] getArrayC() {
        return (int[]) SelectRevision(arrayI, arrayJ, arrayK);
    }

    public static int getValueU() {
        return getValueS();
    }

    /**
     * One above getValueS, so the candidate 9 gives 10; getValueU repeats getValueS unchanged.
     */
    public static int getValueV() {
        return getValueS()+1;
    }

    public static int[] getArrayD() {
        return (int[]) SelectRevision(arrayL, arrayM, arrayN);
    }

    public static int[][][] getCubes() {
        return (int[][][]) SelectRevision(cubesA, cubesB, cubesC);
    }

    public static int[] getArrayE() {
        return (int[]) SelectRevision(arrayO, arrayP, arrayP);
    }

    public static int[] getArrayF() {
        return (int[]) SelectRevision(arrayQ, arrayR, arrayS);
    }

    public static int getValueW() {
        return (Integer) SelectRevision(36, 31, 33);
    }

    public static int[][] getSpawnTable() {
        return (int[][]) SelectRevision(spawnA, spawnB, spawnC);
    }

    public static int[][] getTablesB() {
        return (int[][]) SelectRevision(tablesA, tablesB, tablesC);
    }

    /**
     * Reads worldTable for the current revision; i must be a valid row and j must be below
     * countColumns(i), or the lookup throws.
     */
    public static int valueAt(int i, int j) {
        return worldTable[jp.brivibex.game.cd.core.GameConfig.revision][i][j];
    }
}
