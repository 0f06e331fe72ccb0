package jp.brivibex.game.cd.battle;

/**
 * The four status codes last posted to the view as codes 27 to 30. Each starts at -1, which no
 * code has, so the first update posts all four.
 */
public class BattleCursor {
    public int phaseCode = -1;
    public int turnCode = -1;
    public int cursorCode = -1;
    public int canSelectCode = -1;
}
