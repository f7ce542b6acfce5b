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

	public final void loadFrame(int type) {
		final short[] typeInfo= FrameData.objectData[type];
		super.loadFrame(type);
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
		return 0;
	}

	public final int getOffsetY() {
		return this.side;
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
