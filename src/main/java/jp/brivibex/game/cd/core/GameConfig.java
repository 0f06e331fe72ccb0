/*
 * Holds game-wide tables and counts in static fields that the rest of the game reads directly.
 * loadConfig fills nearly all of them in one pass from StageData, GameParams and RevisionConfig.
 * It also builds the per-kind help text ids and the two sheet images, and clears the font-fit and
 * pause flags. Before it runs, arrays are null and counts are 0, apart from the fields given
 * defaults here.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.GameParams;
import jp.brivibex.game.cd.audio.RevisionConfig;
import jp.brivibex.game.cd.battle.StageData;
import jp.brivibex.game.cd.text.UnitTable;

public class GameConfig {
    public static int valueColumnX;
    public static int windowTopY;
    public static int alphaIndex;
    public static int effectCount;
    public static int rowLength;
    public static int extraCount;
    public static int configQ;
    public static int[][] waveData0;
    public static int[][] waveData1;
    public static int[][] waveData2;
    public static int[][] waveData3;
    public static int[] configN;
    public static int scenarioMode;
    public static int[] comboBonusRates;
    public static int flashCursorPos;
    public static int[][] spawnTable;
    public static int paramRowCount;
    public static int configU;
    public static int waveCount0;
    public static int waveCount1;
    public static int waveCount2;
    public static int waveCount3;
    public static int revisionMinor;
    public static int revisionZero;
    public static int revisionOne;
    public static boolean infoFontSizeFitted;
    public static int infoFontSize;
    public static int revision;
    public static boolean pauseFlagA;
    /**
     * counterAb, counterD and counterF are never reset by loadConfig, unlike the pause flags
     * beside them.
     */
    public static int counterAb;
    public static boolean pauseFlagC;
    public static int counterD;
    public static boolean pauseFlagE;
    public static int counterF;
    public static int[][][] cubeTable;
    public static int mainCount;
    public static int dataCount;
    public static int[] rowTable;
    public static int[][] gridTable;
    public static int[] columnTable;
    public static int[][] laneTable;
    public static int[] speedTable;
    public static int[][] waveTable;
    public static int[] delayTable;
    public static int lifeCount;
    public static int costCount;
    public static int rangeCount;
    public static int[] pathTable;
    public static int[][] routeTable;
    public static int[] pointTable;
    public static int rowCount;
    public static int stepCount;
    public static int timeCount;
    public static int unitCount;
    public static int variantCount;
    public static int widthCount;
    public static int xCount;
    public static int yCount;
    public static int zCount;
    public static int[] enemyHelpIds;
    /**
     * Fixed default that loadConfig does not change.
     */
    public static int infoIconOffsetY = 160;
    /**
     * Sheets among the world's textures (BattleScene.sprites, world table group 11): effects and
     * clouds are cut from the first, the rest from the second.
     */
    public static int effectSheetId = 0;
    /**
     * Like effectSheetId, these sheet indexes keep their defaults; loadConfig does not set them.
     */
    public static int sparkleImageId = 0;
    public static int uiImageId = 1;
    public static int summonSheetId = 1;
    public static int unitSheetId = 1;
    public static int specialIconImageId = 1;
    public static int panelSpriteId = 1;
    /**
     * Built by loadConfig from StageData.valueAt(11, 0) and valueAt(11, 1); null before it runs.
     */
    public static ImageHolder tileSheet;
    public static ImageHolder markerSheet;
    public static ImageHolder altUnitSheet;

    public static void loadConfig() {
        revision = GameParams.GetRevision();
        cubeTable = StageData.getCubes();
        mainCount = StageData.getValueU();
        dataCount = StageData.getValueS();
        rowTable = StageData.getArrayB();
        gridTable = StageData.getTablesB();
        columnTable = StageData.getArrayC();
        laneTable = StageData.getPositions();
        speedTable = StageData.getArrayF();
        waveTable = StageData.getTablesC();
        delayTable = StageData.getArrayA();
        lifeCount = StageData.getLimitC();
        costCount = StageData.getLimitB();
        rangeCount = StageData.getValueW();
        pathTable = StageData.getPalette();
        routeTable = StageData.getPaletteTable();
        pointTable = StageData.getDefaults();
        rowCount = StageData.getValueF();
        stepCount = StageData.getValueG();
        timeCount = StageData.getValueE();
        unitCount = StageData.getValueC();
        // variantCount and xCount both read getValueK, so after a load they always hold the same
        // value.
        variantCount = StageData.getValueK();
        widthCount = StageData.getValueD();
        xCount = StageData.getValueK();
        yCount = StageData.getValueH();
        zCount = StageData.getValueN();
        valueColumnX = StageData.getValueT();
        windowTopY = StageData.getValueJ();
        // alphaIndex is a copy of timeCount (getValueE), taken after timeCount is set above.
        alphaIndex = timeCount;
        effectCount = StageData.getValueB();
        rowLength = StageData.getLimitA();
        extraCount = StageData.getValueQ();
        configQ = StageData.getValueI();
        waveData0 = StageData.getRowsA();
        waveData1 = StageData.getRowsB();
        waveData2 = StageData.getRowsC();
        waveData3 = StageData.getRowsD();
        configN = StageData.getArrayE();
        scenarioMode = StageData.getValueA();
        comboBonusRates = StageData.getArrayD();
        flashCursorPos = StageData.getValueV();
        spawnTable = StageData.getSpawnTable();
        paramRowCount = StageData.getValueL();
        configU = StageData.getValueM();
        waveCount0 = StageData.getCountA();
        waveCount1 = StageData.getCountB();
        waveCount2 = StageData.getCountC();
        waveCount3 = StageData.getCountD();
        // Help line of each monster kind, -1 for a kind without one.
        enemyHelpIds = new int[costCount];
        for (int i = 0; i < costCount; i++) {
            int id = UnitTable.getUnitIdForRevision(i);
            // An id below 19 maps onto consecutive help lines from F_ENEMY_HELP01: id 0 gives
            // F_ENEMY_HELP01 itself, id 5 gives F_ENEMY_HELP01 + 5, and ids of 19 or more give -1.
            enemyHelpIds[i] = id < 19 ? TextIds.F_ENEMY_HELP01() + id : -1;
        }
        // Each load builds new holders, so references to the sheets taken before the load no
        // longer match these fields.
        tileSheet = new ImageHolder(GameParams.LOWORD(StageData.valueAt(11, 0)));
        markerSheet = new ImageHolder(GameParams.LOWORD(StageData.valueAt(11, 1)));
        // altUnitSheet shares the markerSheet object instead of holding a copy, so setAlpha or
        // clear on one shows in the other.
        altUnitSheet = markerSheet;
        revisionMinor = RevisionConfig.getRevisionMinor();
        revisionZero = RevisionConfig.getRevisionZero();
        revisionOne = RevisionConfig.getRevisionOne();
        // The views' font-fit flags are cleared on every load, so each view fits its size again.
        infoFontSizeFitted = false;
        pauseFlagA = false;
        pauseFlagC = false;
        pauseFlagE = false;
    }
}
