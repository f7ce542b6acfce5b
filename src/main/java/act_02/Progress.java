package act_02;

import javax.microedition.lcdui.Graphics;

/**
 * A platform built from a row of FrameData.platformDefs (mode 0) or progressTable (other modes):
 * {x, y, width, height, kind, picIndex, action, range, speed}, (x, y) being its top-left corner.
 * Kind 1 moves right and back over range px, kind 2 down and back, kind 11 falls once stood on
 * and, after it has left the view, is rebuilt by GameConfig (which counts timer meanwhile).
 * Other kinds stand still. It moves only once activated (first seen), and carries the actor
 * standing on it. Scripts can stop it (enabled), switch it to the next picture row (toggle 1)
 * or step its picture (frame, which otherwise loops over frameRange).
 */
final class Progress extends GameCore {

	boolean activated;
	byte kind;
	int timer;
	boolean enabled = true;
	int height;
	byte toggle;
	int frame;
	int[] frameRange = new int[2];

	private Actor2 rider;
	private int width;
	private byte action;
	private int startX, startY;
	private int range, speed;
	private int dir = 1;
	private int fall;

	Progress(int index, int mode) {
		short[] row = mode == 0 ? FrameData.platformDefs[index] : FrameData.progressTable[index];
		baseX = worldX = startX = row[0];
		baseY = worldY = startY = row[1];
		width = row[2];
		height = row[3];
		kind = (byte) row[4];
		picIndex = row[5];
		action = (byte) row[6];
		loadFrames(action);
		frameRange[1] = frames == null ? 0 : frames.length - 1;
		range = row[7];
		speed = row[8];
		running = true;
	}

	void setRider(Actor2 a) {
		rider = a;
	}

	int getTop() {
		return baseY;
	}

	public int[] getBounds(boolean next) {
		return new int[] { baseX, baseY, width, height };
	}

	public void update() {
		if (!running || !activated) {
			return;
		}
		if (actionId != action + toggle) {
			loadFrames(action + toggle);
		}
		int dx = 0, dy = 0;
		switch (enabled ? kind : 0) {
		case 1:
			dx = speed * dir;
			if (baseX + dx >= startX + range || baseX + dx <= startX) {
				dir = -dir;
			}
			break;
		case 2:
			dy = speed * dir;
			if (baseY + dy >= startY + range || baseY + dy <= startY) {
				dir = -dir;
			}
			break;
		case 11:
			// It holds for 15 updates once stood on, then drops its rider and falls faster and
			// faster.
			if (rider != null || fall > 0) {
				if (++fall > 15) {
					if (rider != null) {
						rider.detach();
					}
					dy = verticalSpeed += 1;
				}
			}
			break;
		}
		baseX = worldX += dx;
		baseY = worldY += dy;
		carry(dx, dy);
		if (enabled) {
			frame = frame >= frameRange[1] ? frameRange[0] : frame + 1;
		}
		if (frames != null && frame < frames.length) {
			frameIndex = frame;
			frameNo = frames[frame];
		}

		if (kind == 11 && (baseY > game.scrollY + 320 || baseY > game.mapRows << 4)) {
			running = false;
			activated = false;
		}
	}

	/**
	 * Takes on the main actor when it comes down onto the top (or walks on at its height; not
	 * while it drops through in action 3), moves the rider with the platform and lets it go when
	 * it jumps or walks off.
	 */
	private void carry(int dx, int dy) {
		Actor2 p = game.mainActor;
		if (rider == null && p != null && fall <= 15 && !p.isAttached() && p.verticalSpeed >= 0
				&& p.baseX >= baseX && p.baseX <= baseX + width
				&& p.baseY >= baseY && (p.baseY - p.verticalSpeed < baseY - dy
				|| p.baseY - p.verticalSpeed <= baseY - dy + 2 && p.actionId != 3)) {
			p.attach(this);
			p.collideFall(baseX, baseY, width, 1);
		}
		if (rider == null) {
			return;
		}
		if (rider.ridePlatform != this) {
			rider = null;
			return;
		}
		if (rider.verticalSpeed < 0 || rider.baseX < baseX || rider.baseX > baseX + width) {
			rider.detach();
			return;
		}
		rider.moveBy(dx, dy);
		rider.worldX = rider.baseX;
		rider.worldY = rider.baseY = baseY;
		rider.verticalSpeed = 0;
		rider.grounded = true;
	}

	public void paint(Graphics g) {
		drawParts(g, baseX, baseY, true);
	}
}
