package unnamed;

import act_02.FrameData;
import act_02.GameCore;

/**
 * Blade or ball swinging on a pendulum; the hurting box follows the swing.
 */
public final class PendulumTrap extends Entity2 implements Hazard {

	/**
	 * 摆动半径
	 */
	private int radius;

	/**
	 * Step in the 40-step swing cycle.
	 */
	private int phase;

	private int offsetX;

	private int offsetY;

	private void swing() {
		// sinTable holds sin*64, so the bob reaches radius px to either side. It rises by
		// dx*dx/(2*radius) towards the ends: radius 64 at dx 32 lifts it 8 px.
		this.offsetX= FrameData.sinTable[this.phase] * this.radius >> 6;
		this.offsetY= this.radius > 0 ? this.offsetX * this.offsetX / (this.radius << 1) : 0;
	}

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		this.radius= typeInfo[8];
		this.phase= typeInfo[9] % 40;
		swing();
	}

	public final void update() {
		super.update();
		if (isAnimationOver()) {
			this.frameStep= 0;
		}
		if (!this.frozen) {
			this.phase= (this.phase + 1) % 40;
			swing();
		}
	}

	public final short[] getDrawArea() {
		return new short[] { (short)(posX + this.offsetX - GameCore.game.scrollX),
				(short)(posY - this.offsetY - GameCore.game.scrollY), width, height };
	}

	public final int[] getHitBox() {
		return new int[] { posX + this.offsetX, posY - this.offsetY, width, height };
	}

	public final int[] getViewBox() {
		// The whole reach of the swing, so it is drawn whenever any part of the arc is in view.
		return new int[] { posX - this.radius, posY - this.radius, width + (this.radius << 1), height + this.radius };
	}

}
