package unnamed;

import act_02.FrameData;
import act_02.GameCore;

/**
 * Spikes that rise out of the floor, stay out, and sink again; only the part out of the floor hurts.
 */
public final class SpikeTrap extends Entity2 implements Hazard {

	/**
	 * Height of the part out of the floor.
	 */
	private int shown;

	private int wait;

	/**
	 * 0 hidden, 1 rising, 2 out, 3 sinking
	 */
	private byte phase;

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		this.wait= typeInfo[9];
		this.shown= 0;
		this.phase= 0;
		this.timer= this.wait;
	}

	public final void update() {
		super.update();
		if (isAnimationOver()) {
			this.frameStep= 0;
		}
		if (this.frozen) {
			return;
		}
		switch (this.phase) {
		case 0:
		case 2:
			if (--this.timer <= 0) {
				++this.phase;
			}
			break;
		case 1:
			this.shown+= this.stepY;
			if (this.shown >= this.height) {
				this.shown= this.height;
				this.phase= 2;
				this.timer= this.wait;
			}
			break;
		case 3:
			this.shown-= this.stepY;
			if (this.shown <= 0) {
				this.shown= 0;
				this.phase= 0;
				this.timer= this.wait;
			}
			break;
		}
	}

	public final short[] getDrawArea() {
		// The top of the spikes shows above the floor line at posY+height.
		return new short[] { (short)(posX - GameCore.game.scrollX),
				(short)(posY + height - this.shown - GameCore.game.scrollY), width, (short)this.shown };
	}

	public final int[] getHitBox() {
		return new int[] { posX, posY + height - this.shown, width, this.shown };
	}

	public final int getDamage() {
		return this.shown > 0 ? this.contactDamage : 0;
	}

}
