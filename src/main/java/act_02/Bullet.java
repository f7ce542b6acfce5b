package act_02;

import javax.microedition.lcdui.Graphics;

/**
 * One slot of the 20-entry effect pool (GameConfig.effectPool): a short animation at a world
 * position, optionally drifting, that ends after its lifetime.
 */
final class Bullet extends GameCore {

	byte kind;
	byte type;
	private int timer;
	private int life;

	Bullet() {
		running = false;
	}

	/**
	 * Starts the first free effect of the pool at world (x, y): sprite set pic, picture row kind,
	 * variant, horizontal and vertical speed, and a lifetime in updates (0 = one pass of the
	 * row). With every slot busy nothing is started.
	 */
	static void spawn(int x, int y, int pic, int kind, int variant, int speedX, int speedY, int life) {
		Bullet[] pool = game.effectPool;
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null && !pool[i].running) {
				pool[i].start(x, y, pic, kind, variant, speedX, speedY, life);
				return;
			}
		}
	}

	private void start(int x, int y, int pic, int kind, int variant, int speedX, int speedY, int life) {
		baseX = worldX = x;
		baseY = worldY = y;
		picIndex = pic;
		this.kind = (byte) kind;
		type = (byte) variant;
		horizontalSpeed = speedX;
		verticalSpeed = speedY;
		this.life = life;
		timer = 0;
		visible = true;
		loadFrames(kind);
		running = true;
	}

	public void update() {
		if (!running) {
			return;
		}
		baseX = worldX += horizontalSpeed;
		baseY = worldY += verticalSpeed;
		boolean wrapped = stepFrame();
		if (life > 0 ? ++timer >= life : wrapped) {
			running = false;
		}
	}

	public void paint(Graphics g) {
		drawParts(g, baseX, baseY, true);
	}
}
