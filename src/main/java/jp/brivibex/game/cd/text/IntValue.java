/*
 * Mutable box around one int whose value field UnitTable and MessageDictionary read as a unit
 * index.
 */
package jp.brivibex.game.cd.text;

public class IntValue {

	public int value;

	public IntValue(int v) {
		setValue(v);
	}

	public void setValue(int v) {
		value = v;
	}
}
