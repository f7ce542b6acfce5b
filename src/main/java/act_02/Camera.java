package act_02;

import javax.microedition.lcdui.Graphics;

/**
 * The pet that trails the player: 20 px behind the facing and 30 px above the feet, moving at
 * most speed px per update on each axis. equip(id) shows the pet drawn by sprite set id (the
 * pet of slot id - 12). A fresh one has no pet and stays hidden.
 */
final class Camera extends GameCore {

	int speed = 4;
	int equipped = -1;

	private int targetX, targetY;
	private boolean right = true;

	Camera() {
		running = true;
		visible = false;
	}

	void moveTo(int x, int y, int speed) {
		targetX = x;
		targetY = y;
		this.speed = speed;
	}

	void equip(int id) {
		equipped = id - 12;
		picIndex = id;
		loadFrames(0);
		Actor2 player = game.mainActor;
		if (player != null) {
			right = (player.facingFlags & 1) == 1;
			baseX = targetX = player.baseX - (right ? 20 : -20);
			baseY = targetY = player.baseY - 30;
		}
		visible = true;
	}

	public void update() {
		if (equipped < 0) {
			return;
		}
		// A pet restored from the save has only its slot set.
		if (picIndex != equipped + 12) {
			equip(equipped + 12);
		}
		Actor2 player = game.mainActor;
		if (player != null) {
			right = (player.facingFlags & 1) == 1;
			moveTo(player.baseX - (right ? 20 : -20), player.baseY - 30, speed);
		}
		baseX += Math.max(-speed, Math.min(speed, targetX - baseX));
		baseY += Math.max(-speed, Math.min(speed, targetY - baseY));
		worldX = baseX;
		worldY = baseY;
		stepFrame();
	}

	public void paint(Graphics g) {
		if (equipped >= 0) {
			drawParts(g, baseX, baseY, right);
		}
	}
}
