/*
 * Keeps five setting bytes in static fields and stores them in CommonConfig.dat through FileStore.
 * resetDefaults fills defaults without touching the file, and load copies up to five stored bytes
 * over the current ones. save writes all five, and saveIfDirty writes only when dirtyFlag is set.
 */
package jp.brivibex.game.cd.core;

import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.io.FileStore;

public class SaveData {
    public static int unlockLevel;
    /**
     * These boxed flags stay null until resetDefaults, or a load that finds data, sets them;
     * saveIfDirty unboxes dirtyFlag, so it throws NullPointerException before then.
     */
    public static Boolean loadedFlag;
    public static Boolean dirtyFlag;
    public static byte[] settings = new byte[5];

    /**
     * Bytes are signed, so each setting holds -128 to 127.
     */
    public static int getSetting(int idx) { return settings[idx]; }

    public static void resetDefaults() {
        settings[0] = 100;
        settings[1] = 1;
        settings[2] = 1;
        settings[3] = 1;
        settings[4] = 1;
        loadedFlag = true;
        dirtyFlag = false;
    }

    public static void setSetting(int idx, byte val) {
        settings[idx] = val;
    }

    public static boolean load() {
        boolean ok = true;
        FileStore store = new FileStore();
        byte[] data = null;
        try {
            store.open("CommonConfig.dat", 1);
            data = store.loadBytes();
            if (data != null) {
                // Loading data marks the settings dirty, so the next saveIfDirty writes them back.
                loadedFlag = false;
                dirtyFlag = true;
                for (int i = 0; i < data.length; i++) {
                    // Bytes beyond the fifth are logged once and ignored; a shorter file leaves
                    // the later settings unchanged.
                    if (5 <= i) {
                        AppLog.log("error CommonComfig load 001");
                        break;
                    }
                    settings[i] = data[i];
                }
            } else {
                ok = false;
            }
        } catch (Exception e) {
            AppLog.log("error CommonComfig load 002 e=" + e);
            ok = false;
        } finally {
            store.reset();
        }
        // Runs after the finally block on success and failure alike, so unlockLevel always takes
        // the current settings[4].
        unlockLevel = settings[4];
        return ok;
    }

    public static boolean save() {
        boolean ok = true;
        FileStore store = new FileStore();
        try {
            store.open("CommonConfig.dat", 2);
            store.saveBytes(settings);
            // Cleared only if saveBytes returns without throwing.
            dirtyFlag = false;
        } catch (Exception e) {
            AppLog.log("error CommonComfig save e=" + e);
            ok = false;
        } finally {
            store.reset();
        }
        return ok;
    }

    public static void saveIfDirty() {
        if (dirtyFlag) {
            save();
        }
    }

    public static int getLevel() { return settings[0]; }
    public static boolean isSoundOn() { return 1 == settings[3]; }
    public static boolean isUnlocked() { return 1 == settings[4]; }
}
