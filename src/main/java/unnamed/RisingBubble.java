/*
 * Repeats a cycle on a vertical offset that is zero or negative: a slow climb to nearly the full
 * height, a fast return to zero, then a pause. The offset raises the hit strip, the lowest eighth
 * of the sprite, and shortens the drawn area.
 */
package unnamed;

import act_02.GameCore;

public final class RisingBubble extends Entity2 implements Hazard {

	/**
	 * 上升参数
	 */
	private int offset;

	public final void loadRow(int rowIndex) {
		super.loadRow(rowIndex);
		this.offset= 0;
	}

	public final void update() {
		super.update();
		if (moving) {
			// Climbs while the offset is at or above -(height - height/8); height 64 and stepY 4
			// give 0, -2, … -58, then stop.
			if (this.offset >= (-(this.height - (this.height / 8)))) {
				offset-= (this.stepY / 2);
				this.moving= true;
			} else {
				this.tick= 0;
				this.moving= false;
			}
		} else if (this.offset + (stepY << 3) < 0) {
			offset+= stepY << 3;
		} else {
			this.offset= 0;

			// Compared before increment, so the pause lasts 21 updates.
			if (this.tick++ >= 20) {
				this.moving= true;
				this.tick= 0;
			}
		}
	}

	public final short[] getDrawArea() {
		// Adds the offset to drawShift on each call; the rectangle is in screen coordinates.
		this.drawShift+= this.offset;
		return new short[] { (short)(posX - GameCore.game.scrollX),
				(short)(posY - GameCore.game.scrollY), width,
				(short)(height + this.offset), };
	}

	public final int[] getHitBox() {
		// Height 64 gives an 8-high strip at posY + offset + 56.
		return new int[] { posX, posY + offset + height - (height / 8), width, height / 8 };
	}

	public final boolean isActive() {
		return this.active;
	}

	public final int getDamage() {
		return this.contactDamage;
	}

	public final boolean isMoving() {
		return false;
	}

	public final void activate(boolean showEntity) {
		this.active= true;
	}

	/**
	 * Ignored; only update changes moving.
	 */
	public final void setMoving(boolean nowMoving) {

	}

	public final int nextStep() {
		return 0;
	}

	public final int getZoneKind() {
		return 0;
	}

	public final int getTrapType() {
		return 0;
	}

	public final void setFrame(int val) {
	}

	public final int getX() {
		return 0;
	}

	public final int getY() {
		return 0;
	}

	public final int getWidth() {
		return 0;
	}

	public final int getHeight() {
		return 0;
	}

	public final int getFrame() {
		return 0;
	}

	public final int getSwitchMode() {
		return 0;
	}

	public final int getCounter() {
		return 0;
	}

	public final void setCounter(int val) {
	}

	public final void freeze() {
	}

	public final void setY(int val) {
	}

	public final void setTimer(int val) {
	}

	public final void setPressed(boolean val) {
	}

	public final int getPriority() {
		return 0;
	}

	public final void reset() {
	}

	public final int[] getViewBox() {
		return new int[] { posX, posY + offset + height - (height / 8), width, height / 8 };
	}

}
