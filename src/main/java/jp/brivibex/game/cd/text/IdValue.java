/*
 * Mutable box around one int; JobDictionary.getJobName reads its value field as a job slot.
 */
package jp.brivibex.game.cd.text;

public class IdValue {

	public int value;

	public IdValue(int i) {
		setValue(i);
	}

	public void setValue(int i) {
		value = i;
	}
}
