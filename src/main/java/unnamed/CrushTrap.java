package unnamed;

import act_02.FrameData;

/**
 * Machine whose box starts the slot machine (GameConfig phase 14) once; afterwards it shows its used frames.
 */
public final class CrushTrap extends Entity2 implements Hazard {

	private int baseType;

	private int usedType;

	/**
	 * -1 keeps the machine from starting.
	 */
	private int process;

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		this.baseType= frameType;
		this.usedType= typeInfo[8];
		this.process= typeInfo[9];
	}

	public final void update() {
		super.update();
		if (isAnimationOver()) {
			this.frameStep= 0;
		}
		// GameConfig sets moving when it starts the slot machine.
		if (this.moving && this.frameType == this.baseType) {
			setFrameType(this.usedType);
		}
	}

	public final int nextStep() {
		return this.process;
	}

	public final void reset() {
		// Makes the machine usable again.
		this.moving= false;
		setFrameType(this.baseType);
	}

}
