package unnamed;

import act_02.FrameData;
import act_02.GameCore;

/**
 * Element switch like OrganSwitch; when triggered it writes its tile code over the whole width of the pit.
 */
public final class PitTrap extends Entity2 implements Hazard {

	/**
	 * Required element: 0, 1, 2, or 3 for a crystal
	 */
	private int mode;

	private int tileX;

	private int tileY;

	private int tileCode;

	/**
	 * Tiles written, one per 16 px of the loaded width.
	 */
	private int tiles;

	private int baseType;

	private int activeType;

	private int doneType;

	private boolean triggered;

	/**
	 * Mode 2 trigger, shared by every pit.
	 */
	private static boolean pressed;

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		this.tileX= typeInfo[2];
		this.tileY= typeInfo[4];
		this.tileCode= typeInfo[5];
		this.baseType= frameType;
		this.activeType= typeInfo[7];
		this.doneType= typeInfo[8];
		// Rows store the mode one-based, as for OrganSwitch.
		this.mode= typeInfo[9] - 1;
		this.tiles= width >> 4;
		this.active= true;
	}

	public final void update() {
		// Every 20 updates mode 0 loses one level unless frozen, never below zero.
		if (--this.timer <= 0) {
			if (this.mode == 0 && !this.frozen) {
				--this.counter;
			}
			if (this.counter <= 0) {
				this.counter= 0;
			}
			this.timer= 20;
		}
		super.update();
		if (this.frameType == this.activeType) {
			// The pressed animation holds at the step of the current level: counter*4 in mode 0,
			// counter*5-1 in mode 1, where reaching the hold at level 4 moves on to 5.
			if (this.mode == 0 && this.frameStep >= this.counter << 2) {
				this.frameStep= (short)(this.counter << 2);
			} else if (this.mode == 1 && this.frameStep >= this.counter * 5) {
				if (this.counter == 4) {
					++this.counter;
				}
				this.frameStep= (short)(this.counter * 5 - 1);
			}
		}
		if ((this.mode == 0 && this.counter == 4) || (this.mode == 2 && pressed)
				|| (this.mode == 1 && this.counter == 5)) {
			if (this.mode == 0) {
				this.frozen= true;
			}
			this.triggered= true;
		}
		// The tiles change once, after the pressed animation ends.
		if (this.frameType == this.activeType && this.triggered && isAnimationOver()) {
			for (int i= 0; i < this.tiles; i++) {
				GameCore.game.setTile(this.tileCode, this.tileX + i, this.tileY);
				GameCore.game.refreshTile(this.tileX + i, this.tileY);
			}
			setFrameType(this.doneType);
			this.triggered= false;
		}
		if (this.moving) {
			if (this.frameType == this.baseType) {
				setFrameType(this.activeType);
			}
			this.moving= false;
		}
	}

	public final int getDamage() {
		return 0;
	}

	public final int getSwitchMode() {
		return this.mode;
	}

	public final void setPressed(boolean val) {
		pressed= val;
	}

}
