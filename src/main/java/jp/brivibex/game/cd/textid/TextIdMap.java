/*
 * Maps text ids to table indices for the current GameConfig.revision. Revisions 0, 1 and 2 select
 * table0, table1 or table2, with sizes 195, 214 and 238. Any other revision yields size 0 and no
 * table.
 */
package jp.brivibex.game.cd.textid;

import jp.brivibex.game.cd.core.GameConfig;
import jp.brivibex.game.cd.core.TextIds;
import jp.brivibex.game.lib.AppLog;

public class TextIdMap  extends TextIds implements TextIdTable {
    //! テーブル サイズ
    public static int getTableSize(){
        int size = 0;
        switch( GameConfig.revision ){
        case 0:    size = 195; break;
        case 1:    size = 214; break;
        case 2:    size = 238; break;
        default:    break;
        }
        return size;
    }

    //! id -> テーブルIndex に変換
    static public int lookupIndex( int id ){
        int[][] table = null;
        switch( GameConfig.revision ){
        case 0:    table = TextIdMap.table0; break;
        case 1:    table = TextIdMap.table1; break;
        case 2:    table = TextIdMap.table2; break;
        default:    break;
        }

        int index = -1;

        if( table != null ){
            int tableSize = table.length;

            // Linear scan of [id, index] rows; the first match wins, so a later duplicate id is
            // never reached.
            for( int i=0;i<tableSize;++i ){
                if( table[i][0] == id ){
                    index = table[i][1];
                    break;
                }
            }
        }else{
            AppLog.log( "appli error TextIdMap get 001" );
        }

        // The result is -1 both when the revision has no table and when the id is absent, and each
        // case is logged.
        if( index < 0 ){
            AppLog.log( "appli error TextIdMap get 002" );
        }

        return index;
    }

}
