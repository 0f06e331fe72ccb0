package jp.brivibex.game.cd.layout;

/**
 * Per-entry values for three entries: two four-value tables and two value lists.
 */
public interface UpgradeTable {

    static int[][] createUpgradeStats() {
        return new int[][] { {10,0,18,18}, {0,8,10,10}, {0,0,6,8} };
    }

    static int[][] createUpgradeBonuses() {
        return new int[][] { {20,0,18,24}, {7,0,12,15}, {0,0,7,10} };
    }

    /**
     * Rows line up by entry index across all four arrays, so each needs three rows or elements.
     */
    int[][] upgradeBonuses = createUpgradeBonuses();
    int[]   baseCosts      = { 50, 25, 50 };
    int[]   refundValues   = { 200, 100, 200 };
    int[][] upgradeStats   = createUpgradeStats();
}
