/*
 * Keeps a platform waiting until the main actor enters a zone beside it, then after a delay
 * switches to a sliding frame and moves it by stepX each update until its hit box leaves the
 * window, when it deactivates. Frames 5 and 7 wait, with zones to the left and right; 4 and 6
 * slide.
 */
package unnamed;

import act_02.FrameData;
import act_02.GameConfig;
import act_02.GameCore;

public final class SlidingPlatform extends Entity2 implements Hazard {

	/**
	 * 是否已开始滑动
	 */
	private boolean sliding;

	public final void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		super.loadRow(rowIndex);
		// Column 7 gives the horizontal speed.
		this.stepX= (byte)typeInfo[7];
	}

	public final void update() {
		super.update();
		final int[] watchZone;
		switch (frameType) {
		case 5:
			// 96 wide and five heights tall, from two heights above the platform.
			watchZone= new int[] { this.posX - 84,
					this.posY - 2 * this.height, 96, 5 * this.height };
			break;

		case 7:
			watchZone= new int[] { this.posX + 30,
					this.posY - 2 * this.height, 96, 5 * this.height };
			break;

		default:
			watchZone= null;
			break;

		}
		// Once the actor is seen, moving stays set; while waiting, an animation past its end loops
		// from step 7.
		if (GameConfig.rectsIntersect(watchZone, GameCore.game.mainActor.getBounds(true))) {
			this.moving= true;
		} else if ((this.frameStep > FrameData.frameSequences[animSet][frameType].length - 1)
				&& (!(this.moving))) {
			this.frameStep= 7;
		}

		if (this.moving) {
			if (this.frameStep > FrameData.frameSequences[animSet][frameType].length - 1) {
				// tick is compared before increment; at 25 the frame drops one (5 to 4, 7 to 6)
				// and sliding starts, otherwise the tail from step 7 replays.
				if (this.tick++ == 25) {
					this.setFrameType(this.frameType - 1);
					this.sliding= true;
				} else
					this.frameStep= 7;
			}
			if (this.sliding) {
				// Frame 4 moves left, any other frame right.
				this.posX-= (frameType == 4) ? this.stepX : -this.stepX;
			}
			if (GameConfig.rectsIntersect(super.getHitBox(), GameCore.game.getWindow())) {
				;
			} else {
				this.active= false;
			}
		}

	}

	public final int[] getHitBox() {
		// Other frame types return null.
		switch (frameType) {

		case 4:
			return new int[] { posX + 7, posY + 2, width, height };

		case 5:
			return new int[] { posX + 18, posY + 3, width, height };

		case 6:
			return new int[] { posX + 30, posY + 2, width, height };

		case 7:
			return new int[] { posX + 16, posY + 3, width, height };
		}
		return null;
	}

	public final boolean isActive() {
		return active;
	}

	public final int getDamage() {
		return this.contactDamage;
	}

	public final boolean isMoving() {
		return moving;
	}

	public final void activate(boolean showEntity) {
		this.active= true;
	}

	public final void setMoving(boolean nowMoving) {
		this.moving= nowMoving;
	}

	public final int nextStep() {
		// Shares tick with the slide delay, so each call shortens it.
		return this.tick++;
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
		return super.getHitBox();
	}

}
