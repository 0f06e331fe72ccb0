/*
 * Keeps one shared static seed, set from the clock when it is zero and stepped by 32479.
 */
package jp.brivibex.game.lib.util;

/**
 * @class RandomSeed
 * ランダムシードを扱います
 */
public class RandomSeed {

	/** 乱数の種です */
	private static int seed;

	/**
	 * シードを進めて 0 ～ rangeint-1 の乱数を返します
	 */
	public static final int nextInt( int rangeint ){
		if( seed == 0 ){
			seed = (int)System.currentTimeMillis();
		}
		seed += 32479;
		
		// シード値の下位2バイトを入れ替えて使う
		long v = (long)(seed & 0xFFFF);	// 長整数型にしないと大きい値が出てこない.
		v = ((v      ) & 0xFF) << 8 | 
			((v >> 8 ) & 0xFF)      ;
		
		// For example, low bits 0x1234 swap to 0x3412 (13330); with range 10, 133300/65535 gives
		// 2. When v is 65535, the result equals the range, and the modulo turns it into 0.
		long val = ( v * (long)rangeint ) / 65535L;	
		// 65535で割るのは0～rangeint-1 に分散できるようにするため
		return ((int)val) % rangeint;
		
	}

	/**
	 * ランダムでシードを進めます
	 */
	public static final void advanceSeed(){

		if( seed == 0 ){
			seed = (int)System.currentTimeMillis();
		}
		long c = System.currentTimeMillis() % 1000;
		if( c < 500 ){
			seed += c;
		}
		seed += 32479;
		seed &= 0xFFFF;
		
	}

}
