package act_02;

import javax.microedition.lcdui.Graphics;

/**
 * One projectile or attack object of the pools playerShots (10) and enemyShots (40). It flies at
 * (speedX, speedY) and hurts the player; once the player reflects it (attackEnemies sets hurtsEnemies and
 * turns speedX round) it hurts the enemies instead. Flag 0 means it can be reflected.
 */
final class Actor extends GameCore {

	int noReflect;
	boolean hurtsEnemies;
	int speedX;
	int speedY;
	int damage;

	Actor() {
		running = false;
	}

	/**
	 * Starts the first free object of pool at world (x, y) with picture row action of sprite
	 * set pic. Returns it, or null when every slot is busy.
	 */
	static Actor shoot(Actor[] pool, int x, int y, int pic, int action, int speedX, int speedY, int damage, int noReflect) {
		for (int i = 0; i < pool.length; i++) {
			if (pool[i] != null && !pool[i].running) {
				Actor a = pool[i];
				a.baseX = a.worldX = x;
				a.baseY = a.worldY = y;
				a.picIndex = pic;
				a.speedX = speedX;
				a.speedY = speedY;
				a.damage = damage;
				a.noReflect = noReflect;
				a.hurtsEnemies = false;
				a.visible = true;
				a.loadFrames(action);
				a.running = true;
				return a;
			}
		}
		return null;
	}

	public void update() {
		if (!running) {
			return;
		}
		baseX = worldX += speedX;
		baseY = worldY += speedY;
		// A standing attack lasts one pass of its row; a moving one until it leaves the area
		// around the view.
		if (stepFrame() && speedX == 0 && speedY == 0
				|| !GameConfig.rectsIntersect(getBounds(), game.getWideWindow())) {
			running = false;
			return;
		}
		int[] box = getBounds();
		if (hurtsEnemies) {
			Actor2[] actors = game.actors;
			for (int i = 0; actors != null && i < actors.length; i++) {
				if (actors[i] instanceof Spawn && actors[i].alive
						&& GameConfig.rectsIntersect(actors[i].getBounds(true), box)
						&& ((Spawn) actors[i]).isVulnerable()) {
					((Spawn) actors[i]).takeHit();
					running = false;
					return;
				}
			}
		} else {
			Actor2 player = game.mainActor;
			if (player != null && player.isCollidable()
					&& GameConfig.rectsIntersect(player.getBounds(true), box)) {
				game.damagePlayer(box, damage);
				running = false;
			}
		}
	}

	public void paint(Graphics g) {
		drawParts(g, baseX, baseY, speedX >= 0);
	}
}
