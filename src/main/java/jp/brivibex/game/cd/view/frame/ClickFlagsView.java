/*
 * Latches title-menu button clicks as boolean flags that the owner polls later: each click handler
 * sets its flag, count reports how many are pending, and consumeFirst hands them out one at a time
 * in index order, while the debug button skips the flags and calls the TitleScene directly.
 */
package jp.brivibex.game.cd.view.frame;

import jp.brivibex.game.TitleScene;
import jp.brivibex.game.card.view.CdView;
import jp.brivibex.game.cd.event.GameEvent;

public class ClickFlagsView extends CdView
{
    public static final int CLICK_OPTION = 0;
    public static final int CLICK_HELP = 1;
    public static final int CLICK_NEW_GAME = 2;
    public static final int CLICK_CONTINUE = 3;
    public static final int CLICK_BACK_FROM_CONTINUE = 4;
    public static final int CLICK_PAZDORA = 5;
    public static final int CLICK_MAX = 6;

    /**
     * One slot per CLICK_ constant; repeated clicks of the same button before they are consumed
     * collapse into one pending flag.
     */
    public boolean[] flags = new boolean[ CLICK_MAX ];
    private TitleScene listener = null;

    public ClickFlagsView(TitleScene t)
    {
        listener = t;
    }

    public void reset() {
        for (int i = 0; i < flags.length; ++i) {
            flags[i] = false;
        }
    }

    public void setFlag(int i, boolean b) {
        // i must be 0 to CLICK_MAX - 1, or the array access throws.
        flags[i] = b;
    }

    public int count() {
        int count = 0;
        for (int i = 0; i < flags.length; ++i) {
            if (flags[i]) {
                ++count;
            }
        }
        return count;
    }

    public int consumeFirst()
    {
        // Scans from index 0, so with NEW_GAME (2) and CONTINUE (3) both set, successive calls
        // return 2, then 3, then -1 once none remain.
        for (int i = 0; i < flags.length; ++i) {
            if (flags[i]) {
                setFlag(i, false);
                return i;
            }
        }
        return -1;
    }

    @Override
    public void eventClickedOption(GameEvent e)
    {
        setFlag(CLICK_OPTION, true);
    }
    @Override
    public void eventClickedHelp(GameEvent e)
    {
        setFlag(CLICK_HELP, true);
    }

    @Override
    public void eventClickedNewGame(GameEvent e)
    {
        setFlag(CLICK_NEW_GAME, true);
    }

    @Override
    public void eventClickedContinue(GameEvent e)
    {
        setFlag(CLICK_CONTINUE, true);
    }

    @Override
    public void eventClickedBackFormContinue(GameEvent e)
    {
        setFlag(CLICK_BACK_FROM_CONTINUE, true);
    }

    @Override
    public void eventClickedPazdora(GameEvent e)
    {
        setFlag(CLICK_PAZDORA, true);
    }

    @Override
    public void eventClickedDebugButton(GameEvent e)
    {
        // The listener comes from the constructor and may be null, in which case a debug click
        // does nothing.
        if (listener != null) {
            listener.toggleHelp();
        }
    }
}
