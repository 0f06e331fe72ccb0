/*
 * Saves and loads byte arrays by file name through FileStore, returning 0 on success and 3 on
 * failure, with the FileStore reset in both cases.
 */
package jp.brivibex.game.cd.battle.effect;

import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.io.FileStore;

public class SaveStore {
    public SaveStore() {
    }

    /**
     * Opens in mode 2 before saving, where read uses mode 1.
     */
    public int write(Object obj, String fileName, byte[] data, int length) {
        int result;
        result = 0;
        FileStore MSFFile = new FileStore();
        try {
            MSFFile.open(fileName, 2);
            MSFFile.saveBytes(data);
        } catch (Exception e) {
            AppLog.log("appli error MSFFile Write e=" + e);
            return 3;
        } finally {
            MSFFile.reset();
        }
        return result;
    }

    /**
     * Copies the loaded bytes into data from index 0; a null load gives 3, and a data array
     * shorter than the load throws inside the try, so it is logged and gives 3 after a partial
     * copy.
     */
    public int read(Object obj, String fileName, byte[] data, int length) {
        int result;
        result = 0;
        FileStore MSFFile = new FileStore();
        try {
            MSFFile.open(fileName, 1);
            byte[] buf = MSFFile.loadBytes();
            if (buf != null) {
                for (int index = 0; index < buf.length; ++index) {
                    data[index] = buf[index];
                }
                return result;
            } else {
                return 3;
            }
        } catch (Exception e) {
            AppLog.log("appli error MSFFile Read e=" + e);
            return 3;
        } finally {
            MSFFile.reset();
        }
    }
}
