/*
 * Records a file name and a mode (1 for read, 2 for write) in open, then each load or save call
 * checks that mode, opens the named file through the shared library reference cast to MLibrary,
 * and closes the stream before returning. setLibrary must therefore be called before any load or
 * save. Checked exceptions come back unchecked through sneakyThrow. A missing file makes a load
 * return null and makes a save do nothing. reset returns the object to the unopened state.
 */
package jp.brivibex.game.lib.io;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.MLibrary;

/**
 * @class FileStore
 * <p>ファイルを読み書きするためのクラスです.</p>
 */
public class FileStore {

	/** ライブラリの参照 */
	private static Object library;

	/** ファイル名 */
	private String fileName;

	/** 読み込みか書き込みか（0: 未オープン, 1: 読み込み, 2: 書き込み） */
	private int mode;

	/**
	 * ライブラリの参照をセットします.
	 * 
	 * @param lib ライブラリ
	 */
	public static void setLibrary( Object lib ){
		library = lib;
	}

	/**
	 * ファイルを解放します.
	 */
	public void reset(){
		this.fileName = "";
		this.mode = 0;	
	}

	/**
	 * ファイルにプロパティを保存します.
	 * 書き込みモードで開かれていない場合は例外を投げます.
	 * 
	 * @param props 保存するプロパティ
	 */
	public void saveProperties( Properties props ){
		try {
			// A store that was reset or opened for reading fails here before any file is touched.
			if( this.mode != 2 ){
				throw new Exception( "Not open mode is WRITE" );
			}

			// 書き込み
			FileOutputStream fos = null;
			// MODE_PRIVATE replaces any existing content, so each save writes the whole file from
			// the start.
			try {

				// 最初から書き込み
				fos = ( (MLibrary)library ).openFileOutput( this.fileName, Context.MODE_PRIVATE );
				props.store( fos, "save props file" );	
			} catch (FileNotFoundException e){
				// ファイルが開けない場合は何もしない
			} finally {
				// If openFileOutput threw FileNotFoundException, fos is still null, so nothing is
				// written and the caller sees no error.
				if( fos != null ){
					fos.flush();			
					fos.close();
				}
			}
		} catch ( Throwable t ){
			// The original Throwable, such as an IOException from store, reaches the caller
			// unchanged even though no throws clause is declared.
			throw sneakyThrow( t );
		}
	}

	/**
	 * ファイルにバイトを保存します.
	 * 書き込みモードで開かれていない場合は例外を投げます.
	 * 
	 * @param buf 保存するバイトバッファ
	 */
	public void saveBytes( byte[] buf ){
		try {
			if( this.mode != 2 ){
				throw new Exception( "Not open mode is WRITE" );
			}

			// 書き込み
			FileOutputStream fos = null;
			try {

				// 最初から書き込み
				fos = ( (MLibrary)library ).openFileOutput( this.fileName, Context.MODE_PRIVATE );
				fos.write( buf );
			} catch (FileNotFoundException e){
				// ファイルが開けない場合は何もしない
			} finally {
				if( fos != null ){
					fos.flush();			
					fos.close();
				}
			}
		} catch ( Throwable t ){
			throw sneakyThrow( t );
		}
	}

	/**
	 * ファイルを開きます.
	 * 
	 * @param fileName 読み書きするファイル名.
	 * @param mode 読み込みか書き込みか
	 * @return 無事に開いたか
	 */
	public boolean open( String fileName, int mode ){

		// A null or empty name leaves the fields untouched, so any earlier open stays in effect.
		if ( fileName == null || fileName.length() == 0 ){
			AppLog.log( "no filename" );
			return false;
		}

		this.fileName = fileName;
		// The mode is stored as given; only 1 and 2 unlock loads and saves.
		this.mode = mode;

		return true;
	}

	/**
	 * ファイルを読み込んでバイトとして返します.
	 * 読み込みモードで開かれていない場合は例外を投げます.
	 * 
	 * @return 読み込んだバイト列. ファイルが無い場合は null.
	 */
	public byte[] loadBytes(){
		try {
			if ( this.mode != 1 ){
				throw new Exception( "Not open mode is READ" );
			}

			byte[] obj = null;

			// 読み込み
			FileInputStream fis = null;
			try {

				// 最初から読み込み
				fis = ( (MLibrary)library ).openFileInput( this.fileName );


				// availableでバイト配列を確保
				obj = new byte[ fis.available() ];
				// The length check is needed because reading into a zero-length array returns 0,
				// never -1, so an empty file would loop forever; such a file yields an empty
				// array, not null.
				while( obj.length > 0 && fis.read( obj ) != -1 ){
					continue;
				}


			} catch (FileNotFoundException e){
				// ファイルが無い
				return null;
			} finally {
				if( fis != null ){
					fis.close();
				}
			}
			return obj;
		} catch ( Throwable t ){
			throw sneakyThrow( t );
		}
	}

	/**
	 * ファイルを読み込んでプロパティとして返します.
	 * 読み込みモードで開かれていない場合は例外を投げます.
	 * 
	 * @return 読み込んだプロパティ. ファイルが無い場合は null.
	 */
	public Properties loadProperties(){
		try {
			if ( this.mode != 1 ){
				throw new Exception( "Not open mode is READ" );
			}

			Properties obj = null;

			// 読み込み
			FileInputStream fis = null;		
			try {
				// 最初から読み込み
				fis = ( (MLibrary)library ).openFileInput( this.fileName );
				
				// The Properties object is built only after the file opens, so a missing file
				// gives null rather than an empty set.
				obj = new Properties();
				obj.load( fis ); 
			} catch (FileNotFoundException e){
				// ファイルが無い
				return null;
			} finally {
				if( fis != null ){
					fis.close();
				}
			}
			return obj;
		} catch ( Throwable t ){
			throw sneakyThrow( t );
		}
	}

	/**
	 * 検査例外を宣言なしでそのまま投げ直します.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T {
		// At call sites T is inferred as RuntimeException and the erased cast does nothing, so t
		// is thrown as it is.
		throw (T) t;
	}

}
