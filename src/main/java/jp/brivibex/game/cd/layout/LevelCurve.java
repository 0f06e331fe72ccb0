/*
 * Holds a constant float table of thirty three-value rows and a short int list.
 */
package jp.brivibex.game.cd.layout;

/**
 * Thirty sample rows: the first two values fall from 150 to 90 while the third rises to 720.
 */
public interface LevelCurve {

    /**
     * Covers rows 0 to 29, and in each row the first two values are equal. They drop by 3 per row,
     * so row 10 is 150 - 3*10 = 120, and they reach 90 at row 20. They stay there through row 25,
     * then go 100, 110, 105, 100. The third value rises by a shrinking step and stays at 720 from
     * row 20 on.
     */
    float[][] curveSamples = {
        {150.0f,150.0f,335.0f},{147.0f,147.0f,345.0575f},{144.0f,144.0f,358.82303f},{141.0f,141.0f,375.83984f},
        {138.0f,138.0f,395.6512f},{135.0f,135.0f,417.80038f},{132.0f,132.0f,441.8307f},{129.0f,129.0f,467.2853f},
        {126.0f,126.0f,493.7076f},{123.0f,123.0f,520.6408f},{120.0f,120.0f,547.6281f},{117.0f,117.0f,574.2129f},
        {114.0f,114.0f,599.9384f},{111.0f,111.0f,624.34784f},{108.0f,108.0f,646.98456f},{105.0f,105.0f,667.3918f},
        {102.0f,102.0f,685.1128f},{99.0f,99.0f,699.69086f},{96.0f,96.0f,710.66925f},{93.0f,93.0f,717.5912f},
        {90.0f,90.0f,720.0f},{90.0f,90.0f,720.0f},{90.0f,90.0f,720.0f},{90.0f,90.0f,720.0f},
        {90.0f,90.0f,720.0f},{90.0f,90.0f,720.0f},{100.0f,100.0f,720.0f},{110.0f,110.0f,720.0f},
        {105.0f,105.0f,720.0f},{100.0f,100.0f,720.0f}
    };
    /**
     * Four ints: -1, then 1, 2 and 4, each double the one before.
     */
    int[]     curveModes   = { -1, 1, 2, 4 };
}
