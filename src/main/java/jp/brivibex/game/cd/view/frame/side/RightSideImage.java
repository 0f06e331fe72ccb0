/*
 * Draws the right side panel in one of two modes that toggleSide switches between. Mode 0 shows a
 * button image and, for each BattleView slot, the visible cell from slotViewsA or else from
 * slotViewsB, 400 pixels left of its bounds. Mode 1 shows a second button image and two icons,
 * each using its active image only while summoning and while getSlotsPerRow(side, i) is below
 * bound. onStep turns summoning on and onRelease turns it off; setBound, setTarget and the slot
 * movers feed isAnimating, which reports whether anything changed. Like the left panel, it paints
 * into GameScene.rightPanel when offscreen drawing is on, and only when needsRedraw is set.
 */
package jp.brivibex.game.cd.view.frame.side;

import android.graphics.Point;

import com.quanenia.android.crystaldefenderslite.R;

import jp.brivibex.game.GameScene;
import jp.brivibex.game.cd.core.ImageHolder;
import jp.brivibex.game.cd.view.frame.BattleView;
import jp.brivibex.game.cd.view.frame.GridCellView;
import jp.brivibex.game.lib.AppLog;
import jp.brivibex.game.lib.graphics.Graphics;
import jp.brivibex.game.lib.graphics.OffscreenImage;

public class RightSideImage extends SideImage {
	public OffscreenImage offscreenImage;
	public boolean needsRedraw;

	private int side;
	private int variant;
	/**
	 * Either 0 or 1; toggleSide flips it, getState returns it, and it picks which images render
	 * draws.
	 */
	private int mode;
	private boolean summoning;
	/**
	 * Sized to the slot count; its length sets how many slot movers isAnimating advances.
	 */
	private boolean[] slotFlags;
	/**
	 * Makes the next isAnimating report a change; set at construction and by setBound while in
	 * mode 1.
	 */
	private boolean refresh;
	/**
	 * One mover per slot, each placed at that slot's point and advanced by isAnimating.
	 */
	private PointMover[] slotAnims;
	private Point[] slotPoints;
	/**
	 * Set to 1 by setTarget when the target changes, and cleared by the next isAnimating, which
	 * then returns true.
	 */
	private int targetChanged;
	private int target;
	/**
	 * Threshold for isVisibleAt: an id is visible when lookupTable(side, id) is at most limit.
	 */
	private int limit;
	private int bound;
	
	/**
	 * Two icons per side, indexed 0 and 1; the active set comes from summonIconsLow and the
	 * inactive set from summonIconsHigh.
	 */
	private ImageHolder[] activeIcons;
	private ImageHolder[] inactiveIcons;
	
	private BattleView dialog;

	private ImageHolder createIcon(int side, int id) {
		return new ImageHolder(summonIconsLow[side][id]);
	}

	private ImageHolder createAltIcon(int side, int id) {
		return new ImageHolder(summonIconsHigh[side][id]);
	}

	public RightSideImage(int side, int variant) {
		activeIcons = new ImageHolder[2];
		inactiveIcons = new ImageHolder[2];
		offscreenImage = null;
		needsRedraw = true;
        dialog = null;
        
        this.side = side;
        this.variant = variant;
        this.mode = 0;
        this.summoning = false;
        // An invalid side logs and returns early, leaving the slot arrays null and the icon arrays
        // empty.
        if(this.side < 0 || this.side > 2){
            AppLog.log("appli error RightSideImage constructor");
            return;
        }
        
        int[] offsets;
        int slotCount;
        int rowSize;
        // Side 0 has 6 slots in one column at x 20, side 1 has 10 slots in two columns of 5 at x 0
        // and 40, and side 2 has 12 slots in two columns of 6. Each slot's y comes from its
        // position within its column, so side 1 slot 7 uses rowOffsetsB[2] at x 40.
        if (side == 0) {
            slotCount = 6;
            offsets = rowOffsetsA;
            rowSize = slotCount;
        } else if (side == 1) {
            slotCount = 10;
            rowSize = 5;
            offsets = rowOffsetsB;
        } else {
            slotCount = 12;
            rowSize = 6;
            offsets = rowOffsetsA;
        }
        
        slotFlags = new boolean[slotCount];
        
        for(int i = 0; i < slotCount; i++){
        	slotFlags[i] = false;
        }
        refresh = true;
        slotAnims = new PointMover[slotCount];
        slotPoints = new Point[slotCount];
        for (int i = 0; i < slotCount; i++) {
            int x;
            if (side == 0) {
                x = 20;
            } else if (i < rowSize) {
                x = 0;
            } else {
                x = 40;
            }
            slotAnims[i] = new PointMover(x, offsets[i % rowSize]);
            slotPoints[i] = new Point(x, offsets[i % rowSize]);
        }

        for (int i = 0; i < 2; i++) {
            activeIcons[i] = createIcon(this.side, i);
            inactiveIcons[i] = createAltIcon(this.side, i);
        }
		targetChanged = 0;
		target = -1;
		limit = 0;
		bound = 0;
        		
	}

	/**
	 * Sides 0 and 1 give 5 for both kinds; side 2 gives 2 for kind 0 and 5 for kind 1; any other
	 * side gives 0.
	 */
	private static int getSlotsPerRow(int side, int kind) {
		int sum = 0;
		switch (side) {
		case 1:
		case 0: {
			sum = 5;
			break;
		}
		case 2: {
			sum = (kind == 0) ? 2 : 5;
			break;
		}
		}
		return sum;
	}

	private int lookupSlotValue(int side, int id) {
		return playerRightFrames[side][id];
	}

	private boolean isSummoning() {
		return summoning;
	}

	public void setDialog(BattleView view) {
		dialog = view;
	}
	@Override
	public void render(Graphics g, int x, int y) {
		Graphics target;
        boolean didNotUseOffscreen = true;
        int offsetX;
        int offsetY;
        
        // Turns the dirty flag from setDirty into a single redraw request.
        if(dirty){
            dirty = false;
            needsRedraw = true;
        }
        
        if(ENABLE_MIMAGE_OFFSCREEN){
        	didNotUseOffscreen = false;
            // Fetches the shared GameScene.rightPanel on first use; if getting its Graphics
            // throws, drawing goes straight to g instead.
            if(offscreenImage == null){
                try {
                    offscreenImage = GameScene.rightPanel;
                    target = offscreenImage.getGraphics();
                } catch (Exception exception) {
                    AppLog.log("appli error RightSideImage drawInterface");
                    target = g;
                    didNotUseOffscreen = true;
                    
                }
            } else {
                target = offscreenImage.getGraphics();
            }
            // the offscreen panel is drawn from its own origin
            offsetX = 0;
            offsetY = 0;
        } else {
            // Direct drawing places the panel at (x, y) through offsetX and offsetY and repaints
            // on every call; x and y are zeroed because they matter only for the buffer copy,
            // which this branch skips.
            needsRedraw = true;
            target = g;
            offsetX = x;
            offsetY = y;
            x = y = 0;
            didNotUseOffscreen = true;
            
        }
        if(needsRedraw){
            // Each image id passes through LOWORD before it indexes m_img.
            int offset = lookupSlotValue(side, variant);            
            target.drawImage(m_img[LOWORD(offset)], offsetX, offsetY);
            
            if(mode == 0){
                if (dialog != null) {
                    if (!dialog.sideMenuButton.hidden) {
                    	target.drawImage(m_img[LOWORD(R.drawable.land_dlg_btn_summon_00)], offsetX + 30,
                                offsetY + 5);
                    }
                        // For each slot, a visible view from slotViewsA wins, and the matching
                        // slotViewsB view is drawn only when the A view is hidden.
                        for (int i = 0; i < dialog.slotCount; i++) {
                        GridCellView slot = dialog.slotViewsA[i];
                        if (!slot.hidden) {
                        	target.drawImage(m_img[LOWORD(slot.getCell())], offsetX + slot.bounds.x - 400,
                                    offsetY + slot.bounds.y);
                        } else {
                            slot = dialog.slotViewsB[i];
                            if (!slot.hidden) {
                            	target.drawImage(m_img[LOWORD(slot.getCell())], offsetX + slot.bounds.x - 400,
                                        offsetY + slot.bounds.y);
                            }
                        }
                    }                	
                }
            
            }else{
                if (dialog != null) {
                    if (!dialog.sideMenuButton.hidden) {
                    	target.drawImage(m_img[LOWORD(R.drawable.land_dlg_btn_summon_01)], offsetX + 30,
                                offsetY + 5);
                    }            	
                }            	
                
                for(int i = 0; i < 2; i++){
                	
                    // On side 2 with bound 3 while summoning, icon 0 is active (2 < 3) and icon 1
                    // is inactive (5 < 3 is false); when not summoning, both are inactive. The
                    // icons sit at x 10 and y 80 and 160.
                    if((getSlotsPerRow(side, i) < bound) && isSummoning()){
                    	target.drawImage(m_img[LOWORD(activeIcons[i].imageId)], offsetX + 10, offsetY + 80 + i * 80);
                    } else {                    	
                    	target.drawImage(m_img[LOWORD(inactiveIcons[i].imageId)],offsetX + 10, offsetY + 80 + i * 80);
                    }                                    
                }                
            }            

            needsRedraw = false;            
        }
        
        if (ENABLE_MIMAGE_OFFSCREEN && !didNotUseOffscreen){
            // Copies the buffer to (x, y) on every call, even when nothing was repainted.
            g.drawImage(offscreenImage, x, y);
        }
	}

	@Override
	public boolean isAnimating() {		
        // Advances every slot mover, and a pending target change forces true even when nothing
        // moved.
        boolean didChange = refresh;
        refresh = false;
        
        for (int i = 0; i < slotFlags.length; i++) {
            if(slotAnims[i].advance()){
                didChange = true;
            }
        }
        
        if(1 == targetChanged){
            targetChanged = 0;
        } else {
        	return didChange;
        }
        return true;
	}

	@Override
	public void onPress(int n) {
	}
	
	@Override
	public void onRelease(int n) {
        summoning = false;		
	}

	@Override
	public void toggleSide() {
		mode = (mode == 0) ? 1 : 0;
	}

	@Override
	public int getTarget() {
		return this.target;
	}

	@Override
	public int getState() {
		return mode;
	}
	
	@Override
	public void setBound(int num) {
		bound = num;
        // Only mode 1 drawing depends on bound, so only then is a change reported.
        if(mode == 1){
            refresh = true;
        }		
	}

	@Override
	public void setLimit(int num) {
		limit = num;		
	}

	@Override
	public boolean isVisibleAt(int id) {
		// Negative ids are rejected before lookupTable is called.
		return (0 <= id) && (lookupTable(side, id) <= limit);
	}

	@Override
	public void onStep(int targetId) {
        summoning = true;
	}
	
	@Override
	public void setTarget(int num){
        // Only a different value counts as a change, so setting the same target again does not
        // make isAnimating return true.
        if(num != target){
            target = num;
            targetChanged = 1;
        } else {
        	return;
        }
    }	
}
