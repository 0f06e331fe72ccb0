package jp.brivibex.game.cd.core;

import jp.brivibex.game.GameParams;
import jp.brivibex.game.cd.audio.RevisionConfig;
import jp.brivibex.game.cd.battle.StageData;

/**
 * Process-wide copy of the stage and revision tables. It stays empty until loadConfig runs.
 */
public class GameConfig {
    public static int unitLimit;
    public static int unitCost;
    public static int waveCount;
    public static int waveInterval;
    public static int bonusRate;
    public static int startLevel;
    public static int startMoney;
    public static int[][] unitStats;
    public static int[][] unitRanges;
    public static int[][] unitPowers;
    public static int[][] unitSpeeds;
    public static int[] levelCaps;
    public static int enemyLimit;
    public static int[] enemyStats;
    public static int spawnInterval;
    public static int[][] spawnTable;
    public static int clearBonus;
    public static int maxStage;
    public static int minStage;
    public static int stageTime;
    public static int stageScore;
    public static int revisionMinor;
    public static int revisionZero;
    public static int revisionOne;
    public static boolean stageActive;
    public static int stageIndex;
    public static int revision;
    public static boolean paused;
    public static int pauseCounter;
    public static boolean suspended;
    public static int suspendCounter;
    public static boolean stopped;
    public static int stopCounter;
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

    /**
     * Must run before anything reads these fields. Each call replaces every table with what
     * StageData and RevisionConfig return now.
     */
    public static void loadConfig() {
        revision = GameParams.GetRevision();
        cubeTable = StageData.getCubeTable();
        mainCount = StageData.getMainCount();
        dataCount = StageData.getDataCount();
        rowTable = StageData.getRowTable();
        gridTable = StageData.getGridTable();
        columnTable = StageData.getColumnTable();
        laneTable = StageData.getPositions();
        speedTable = StageData.getSpeedTable();
        waveTable = StageData.getWaveTable();
        delayTable = StageData.getDelayTable();
        lifeCount = StageData.getLifeCount();
        costCount = StageData.getCostCount();
        rangeCount = StageData.getRangeCount();
        pathTable = StageData.getPalette();
        routeTable = StageData.getPaletteTable();
        pointTable = StageData.getDefaults();
        rowCount = StageData.getRowCount();
        stepCount = StageData.getStepCount();
        timeCount = StageData.getTimeCount();
        unitCount = StageData.getUnitCount();
        variantCount = StageData.getVariantCount();
        widthCount = StageData.getWidthCount();
        xCount = StageData.getXCount();
        yCount = StageData.getYCount();
        zCount = StageData.getZCount();
        unitLimit = StageData.getUnitLimit();
        unitCost = StageData.getUnitCost();
        waveCount = StageData.getWaveCount();
        waveInterval = StageData.getWaveInterval();
        bonusRate = StageData.getBonusRate();
        startLevel = StageData.getStartLevel();
        startMoney = StageData.getStartMoney();
        unitStats = StageData.getUnitStats();
        unitRanges = StageData.getUnitRanges();
        unitPowers = StageData.getUnitPowers();
        unitSpeeds = StageData.getUnitSpeeds();
        levelCaps = StageData.getLevelCaps();
        enemyLimit = StageData.getEnemyLimit();
        enemyStats = StageData.getEnemyStats();
        spawnInterval = StageData.getSpawnInterval();
        spawnTable = StageData.getSpawnTable();
        clearBonus = StageData.getClearBonus();
        maxStage = StageData.getMaxStage();
        minStage = StageData.getMinStage();
        stageTime = StageData.getStageTime();
        stageScore = StageData.getStageScore();
        revisionMinor = RevisionConfig.getRevisionMinor();
        revisionZero = RevisionConfig.getRevisionZero();
        revisionOne = RevisionConfig.getRevisionOne();
        // The run-state flags are cleared on every load. The counters are left as they were.
        stageActive = false;
        paused = false;
        suspended = false;
        stopped = false;
    }
}
