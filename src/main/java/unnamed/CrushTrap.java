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

	public final void loadFrame(int type) {
		final short[] typeInfo= FrameData.objectData[type];
		super.loadFrame(type);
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

	public final int[] getHitBox() {
		return super.getHitBox();
	}

	public final boolean isActive() {
		return this.active;
	}

	public final int getLength() {
		return this.length;
	}

	public final boolean isMoving() {
		return moving;
	}

	public final void activate(boolean showEntity) {
		this.active= showEntity;
	}

	public final void setMoving(boolean CanMoving) {
		this.moving= CanMoving;
	}

	public final int nextStep() {
		return this.process;
	}

	public final int getOffsetY() {
		return 0;
	}

	public final int getSpriteId() {
		return spriteId;
	}

	public final void setLayer(int val) {
		setFrameType(val);
	}

	public final int getX() {
		return posX;
	}

	public final int getMode() {
		return posY;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getFrame() {
		return frameType;
	}

	public final int getState() {
		return 0;
	}

	public final int getCounter() {
		return counter;
	}

	public final void setCounter(int val) {
		this.counter= val;
	}

	public final void trigger() {
		this.frozen= true;
	}

	public final void setAlpha(int val) {
		this.posY= val;
	}

	public final void setTimer(int val) {
		this.timer= val;
	}

	public final void setPressed(boolean val) {
	}

	public final int getPriority() {
		return 0;
	}

	public final void reset() {
		// Makes the machine usable again.
		this.moving= false;
		setFrameType(this.baseType);
	}

	public final int[] getHitBoxCopy() {
		return super.getHitBox();
	}

}
