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

	public final void loadFrame(int type) {
		final short[] typeInfo= FrameData.objectData[type];
		super.loadFrame(type);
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

	public final int[] getHitBox() {
		return super.getHitBox();
	}

	public final boolean isActive() {
		return this.active;
	}

	public final int getLength() {
		return this.burning ? this.length : 0;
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
		return 0;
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
		this.frameStep= 0;
	}

	public final int[] getHitBoxCopy() {
		return super.getHitBox();
	}

}
