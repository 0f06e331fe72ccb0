/*
 * Holds one queued task: its owning battle scene plus a kind, an index and a name.
 */
package jp.brivibex.game.cd.battle;

class PendingTask {

	final BattleScene owner;
	int index;
	int kind;
	String name;

	PendingTask(BattleScene battle, int kind, int index, String name) {
		super();
		owner = battle;
		this.kind = kind;
		this.index = index;
		this.name = name;
	}
}
