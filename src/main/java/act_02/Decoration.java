package act_02;

import javax.microedition.lcdui.Graphics;

/**
 * A decoration or pickup, drawn from picture row `type` of the common effect sprite set 1.
 * Mode 1 is a one-shot particle (hit sparks from the 20-slot pool); mode 2 is placed by a
 * FrameData.decorationTable row {x, y, type} and loops. Types 7, 8 and 9 are crystals: the
 * player picks them up into crystals[type - 7].
 */
final class Decoration extends GameCore {

	static int[] crystals = new int[3];

	byte type;
	byte mode;

	Decoration() {
		running = false;
	}

	void setup(int x, int y, int type, int mode) {
		baseX = worldX = x;
		baseY = worldY = y;
		this.type = (byte) type;
		this.mode = (byte) mode;
		picIndex = 1;
		visible = true;
		loadFrames(type);
		running = true;
	}

	public void update() {
		if (!running) {
			return;
		}
		if (stepFrame() && mode == 1) {
			running = false;
			return;
		}
		if (mode == 2 && type >= 7 && type <= 9) {
			Actor2 player = game.mainActor;
			if (player != null && GameConfig.rectsIntersect(player.getBounds(true), getBounds())) {
				crystals[type - 7]++;
				running = false;
			}
		}
	}

	public void paint(Graphics g) {
		drawParts(g, baseX, baseY, true);
	}
}
