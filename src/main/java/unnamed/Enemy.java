package unnamed;

import act_02.FrameData;

/**
 * Trap creature that patrols back and forth and hurts on contact.
 */
public final class Enemy extends Entity2 implements Hazard {

	/**
	 * Updates walked before turning round.
	 */
	private int range;

	/**
	 * Frame type of the first direction; the next frame type is the way back.
	 */
	private int baseType;

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		this.range= typeInfo[8];
		this.baseType= frameType;
	}

	public final void update() {
		super.update();
		if (isAnimationOver()) {
			this.frameStep= 0;
		}
		if (!this.frozen && this.range > 0) {
			this.posX+= this.stepX;
			this.posY+= this.stepY;
			// After range updates it turns round.
			if (++this.tick >= this.range) {
				this.tick= 0;
				this.stepX= (byte)-this.stepX;
				this.stepY= -this.stepY;
				setFrameType(this.frameType == this.baseType ? this.baseType + 1 : this.baseType);
			}
		}
	}

}
