package unnamed;

import act_02.FrameData;

/**
 * Solid block the player is held against; it may shuttle back and forth and carries the player attached to it.
 */
public final class ArrowTrap extends Entity2 implements Hazard {

	/**
	 * Updates moved before turning round; 0 keeps it still.
	 */
	private int range;

	/**
	 * Mode passed to the player's collideHorizontal.
	 */
	private int side;

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		this.range= typeInfo[8];
		this.side= typeInfo[9];
	}

	public final void update() {
		super.update();
		if (isAnimationOver()) {
			this.frameStep= 0;
		}
		if (!this.frozen && this.range > 0) {
			this.posX+= this.stepX;
			this.posY+= this.stepY;
			carry(this.stepX, this.stepY);
			// After range updates it turns round.
			if (++this.tick >= this.range) {
				this.tick= 0;
				this.stepX= (byte)-this.stepX;
				this.stepY= -this.stepY;
			}
		}
	}

	public final int getZoneKind() {
		return this.side;
	}

	/**
	 * GameConfig passes this to the player's collideHorizontal as its mode.
	 */
	public final int getFrame() {
		return this.side;
	}

}
