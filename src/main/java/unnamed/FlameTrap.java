package unnamed;

import act_02.FrameData;

/**
 * Flame jet that is idle for a while, then burns for a while; it hurts only while burning.
 */
public final class FlameTrap extends Entity2 implements Hazard {

	private int idleTime;

	private int burnTime;

	private int idleType;

	private int burnType;

	private boolean burning;

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		this.burnType= frameType;
		this.idleTime= typeInfo[2];
		this.idleType= typeInfo[8];
		this.burnTime= typeInfo[9];
		this.burning= false;
		setFrameType(this.idleType);
		this.timer= this.idleTime;
	}

	public final void update() {
		super.update();
		if (isAnimationOver()) {
			this.frameStep= 0;
		}
		// A frozen flame keeps its current state.
		if (!this.frozen && --this.timer <= 0) {
			this.burning= !this.burning;
			setFrameType(this.burning ? this.burnType : this.idleType);
			this.timer= this.burning ? this.burnTime : this.idleTime;
		}
	}

	public final int getDamage() {
		return this.burning ? this.contactDamage : 0;
	}

}
