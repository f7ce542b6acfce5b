package unnamed;

/**
 * Animated scenery piece; its animation loops and it hurts on contact only if its row gives damage.
 */
public final class Sprite extends Entity2 implements Hazard {

	public final void update() {
		super.update();
		if (isAnimationOver()) {
			this.frameStep= 0;
		}
	}

}
