package unnamed;

import act_02.FrameData;

/**
 * Zone object switched by scripts (moving = switched): 12 climb or hurt zone, 14 ledge that shuttles while
 * switched, 15 slope, 16 barrier that stops hurting while switched.
 */
public final class SwitchTrap extends Entity2 implements Hazard {

	/**
	 * Updates a switched ledge moves before turning round.
	 */
	private int range;

	/**
	 * Zone kind of a type 12 zone (12 climb, 14 back to town); a slope reads its side from the frame type.
	 */
	private int param;

	private int baseType;

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		this.baseType= frameType;
		this.range= typeInfo[8];
		this.param= typeInfo[9];
		this.moving= typeInfo[2] == 1;
	}

	public final void update() {
		super.update();
		if (isAnimationOver()) {
			this.frameStep= 0;
		}
		switch (trapType) {
		case 14:
			if (this.moving && !this.frozen && this.range > 0) {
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
			break;
		case 16:
			// A switched barrier shows the next frame type.
			if (this.frameType != (this.moving ? this.baseType + 1 : this.baseType)) {
				setFrameType(this.moving ? this.baseType + 1 : this.baseType);
			}
			break;
		}
	}

	public final int getDamage() {
		return (trapType == 16 && this.moving) ? 0 : this.contactDamage;
	}

	public final int getZoneKind() {
		return this.param;
	}

	public final int getPriority() {
		return this.param;
	}

}
