/*
 * Stores one touch record for a battle scene: a kind, a state and a timer that start at zero, and
 * start and end points.
 */
package jp.brivibex.game.cd.battle;

import android.graphics.Point;

public class TouchInfo {

	final BattleScene owner;
	
	public int  kind;
	public int  state;
	public int  timer;

	public Point  start;
	public Point  end;
	
	public TouchInfo(BattleScene owner, int kind) {
		super();
		this.owner = owner;
		this.kind = 0;
		this.start = new Point(0, 0);
		this.end = new Point(0, 0);
		this.state = 0;
		this.timer = 0;
		
		this.kind = kind;
		this.start = new Point(0, 0);
		this.end = new Point(0, 0);
		this.state = 0;
		this.timer = 0;
	}

	/**
	 * Keeps the caller's Point objects rather than copies, so later changes to them show through;
	 * the other constructor uses fresh points at 0, 0.
	 */
	public TouchInfo(BattleScene owner, int kind, Point start, Point end) {
		super();
		this.owner = owner;
		this.kind = 0;
		this.start = new Point(0, 0);
		this.end = new Point(0, 0);
		this.state = 0;
		this.timer = 0;
		
		this.kind = kind;
		this.start = start;
		this.end = end;
		this.state = 0;
		this.timer = 0;
	}
	
}
