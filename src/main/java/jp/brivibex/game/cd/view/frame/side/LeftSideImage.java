/*
 * Animates a column of up to five sprites that slide in from the left over a background chosen by
 * side and variant. update moves the column on to a new target id: the front sprite is dropped,
 * the others shift forward and glide to their slots, and the next id enters from x -90. Target ids
 * stop before 29, and onStep with 29 replaces the column with three or four sprites. isAnimating
 * steps every mover and reports change; render repaints only when needsRedraw is set, which
 * happens through setDirty or on every call while offscreen drawing is off.
 */
package jp.brivibex.game.cd.view.frame.side;

import android.graphics.PointF;

import jp.brivibex.game.GameScene;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.OffscreenImage;

public class LeftSideImage extends SideImage {
	public SideImageSprite[] nodes;
	public OffscreenImage offscreenImage;
	/**
	 * Row index into enemyFrames and playerLeftFrames; it must be 0 to 2, otherwise the
	 * constructor logs and leaves nodes null.
	 */
	public int side;
	public int variant;
	public boolean needsRedraw;
	/**
	 * Number of live sprites at the front of nodes, from 0 to 5.
	 */
	private int count;
	/**
	 * Makes the next isAnimating call report a change.
	 */
	public boolean changed;

	/**
	 * Leaves nodes null, with side and variant at 0.
	 */
	public LeftSideImage() {
		nodes = null;
		offscreenImage = null;
		needsRedraw = true;
	}
	
	public LeftSideImage(int side, int variant) {
		nodes = null;
		offscreenImage = null;
		needsRedraw = true;
        
        this.side = side;
        this.variant = variant;
        
        if(side < 0 || side > 2){
            AppLog.log("appli error LeftSideImage constructor");
            return;
        }
		
        count = 0;
        nodes = new SideImageSprite[5];
        for(int i = 0; i < 5; i++){
            nodes[i] = new SideImageSprite();
        }
        changed = true;
	}
	
    static int lookupImageId(int side, int image_id){
    	return enemyFrames[side][image_id];         
    }

	private static int lookupOffset(int side, int type){
        return playerLeftFrames[side][type];
    }
	
	@Override
	public void update(int currentTargetId) {
		// For an empty column, fills slots with consecutive ids from currentTargetId and stops
		// before 29, so id 26 gives ids 26, 27 and 28 and a count of 3.
		if(count <= 0){
            for(int i = 0; i < 5; i++){
                if((currentTargetId + i) < 29){
                    nodes[count].moveTo(currentTargetId + i, -50, columnOffsets5[i]);
                    count++;
                }
            }
            return;
        }
        
        // Drops the front sprite by copying each later sprite one slot forward; every remaining
        // sprite is then sent to its new slot.
        for(int i = 0; i < count - 1; i++){
            nodes[i].copyFrom(nodes[i + 1]);
        }
        
        count--;
        
        for(int i = 0; i < count; i++){
            if((currentTargetId + i) < 29){
                nodes[i].mover.startMoveDelay(-50, columnOffsets5[i], 4);
            }
        }
        
        // Adds the next id at the back, placed at x -90 and sliding to -50 over 4 steps. For
        // example, with 5 sprites and target 10, the shift leaves 4 and id 14 enters slot 4.
        if((count + currentTargetId) < 29){
            nodes[count].moveTo(currentTargetId + count, -90, columnOffsets5[count]);
            count++;
            nodes[count-1].mover.startMoveDelay(-50, columnOffsets5[count-1], 4);
        }
	}

	@Override
	public void render(Graphics g, int x, int y) {
		boolean didNotUseOffscreen = true;
		Graphics gp;
        
        // Turns the dirty flag from setDirty into a single redraw request.
        if(dirty){
            dirty = false;
            needsRedraw = true;
        }
        
        if(ENABLE_MIMAGE_OFFSCREEN){
        	didNotUseOffscreen = false;
            // Fetches the shared GameScene.leftPanel on first use; if getting its Graphics throws,
            // drawing goes straight to g instead.
            if (offscreenImage == null) {
                try {
                	offscreenImage = GameScene.leftPanel;
                    gp = offscreenImage.getGraphics();
                } catch (Exception exception) {
                    AppLog.log("appli error LeftSideImage drawInterface");
                    gp = g;
                    didNotUseOffscreen = true;
                }
            } else {
                gp = offscreenImage.getGraphics();
            }
        }else{
            // Without the buffer nothing carries over between frames, so every call repaints.
            needsRedraw = true;
            gp = g;
            didNotUseOffscreen = true;
        }
		
        if(needsRedraw){
            // Sprite positions are relative to (x, y) and come from each mover's current
            // interpolated point.
            drawImage(gp, lookupOffset(side, variant), x, y);
            for(int i = 0; i < count; i++){
                SideImageSprite sp = nodes[i];
                PointF pt = sp.mover.getCurrent();
                drawImage(gp, lookupImageId(side, sp.index), (int)(x + pt.x), (int)(y + pt.y));
            }
            needsRedraw = false;
        }
        
        // Copies the buffer to g at 0,0 on every call, even when nothing was repainted.
        if(ENABLE_MIMAGE_OFFSCREEN && !didNotUseOffscreen){
            g.drawImage(offscreenImage, 0, 0);
        }
	}

	@Override
	public boolean isAnimating() {
		// Advancing every mover here is what moves the sprites, and the result tells the caller
		// whether a repaint is needed.
		boolean didChange = changed;
        changed = false;
        
        for(int i = 0; i < count; i++){
            if(nodes[i].mover.advance()){
            	didChange = true;
            }
        }
        
        return didChange;
	}

	@Override
	public void onPress(int n) {
        // A press nudges the front sprite to x -20 and a release sends it to -90, each over 4
        // steps; ids of 29 or more are ignored.
        if(n < 29){
            nodes[0].mover.startMoveDelay(-20, columnOffsets5[0], 4);
        }		
	}
	
	public void clearNodes() {
		count = 0;
	}

	@Override
	public void onRelease(int n) {
        if(n < 29){
            nodes[0].mover.startMoveDelay(-90, columnOffsets5[0], 4);
        }
	}
	
	@Override
	public void onStep(int targetId) {
		int numTargets;
        // Only id 29 acts here: the column is cleared and refilled with ids from 29, four for side
        // 2 and three otherwise, each starting at x -90 and sliding to 0 over 10 steps.
        if(targetId != 29){
            return;
        }
        int[] offsets;
        if(2 == side){
            numTargets = 4;
            offsets = columnOffsets4;
        } else {
        	numTargets = 3;
        	offsets = columnOffsets3;
        }
        
        clearNodes();        
 
        for (int i = 0; i < numTargets; i++) {
            nodes[count].moveTo(targetId + i, -90, offsets[i]);
            count++;
            nodes[i].mover.startMoveDelay(0, offsets[i], 10);
        }
	}

	@Override
	public void toggleSide() {
		
		
	}

	@Override
	public int getState() {
		return -1;
	}
	
	@Override
	public void release() {
		// Drops the buffer reference and clears every sprite's points, so nothing here can be
		// drawn or updated afterwards.
		if(offscreenImage != null){
			offscreenImage = null;
        }

        if (nodes != null) {
            for (int i = 0, s = nodes.length; i < s; ++i) {
                if (nodes[i] != null) {
                    nodes[i].clear();
                    nodes[i] = null;
                }
            }
            nodes = null;
        }
	}

}
