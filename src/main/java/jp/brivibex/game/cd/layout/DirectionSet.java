/*
 * Declares nothing itself and inherits the directions table from DirectionOffsets.
 */
package jp.brivibex.game.cd.layout;

public interface DirectionSet extends DirectionOffsets {
}
