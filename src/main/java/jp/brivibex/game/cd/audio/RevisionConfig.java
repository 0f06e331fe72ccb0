/*
 * Gives integer settings per revision: two come from the inherited SelectRevision call and two are
 * fixed at 0 and 1.
 */
package jp.brivibex.game.cd.audio;

import jp.brivibex.game.cd.core.TextIds;

/**
 * Values chosen per revision through SelectRevision.
 */
public class RevisionConfig extends TextIds {

    public static int getRevisionMajor() {
        // The result is cast to Integer and unboxed, so a null or non-Integer result throws.
        return (Integer) SelectRevision(2, 3, 3);
    }

    public static int getRevisionMinor() {
        return (Integer) SelectRevision(1, 2, 2);
    }

    public static int getRevisionZero() {
        return 0;
    }

    public static int getRevisionOne() {
        return 1;
    }
}
