package act_02;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Root of every object in a level: position, the in-use flag, animation state and bounds. The
 * GameConfig constructor fills the three statics.
 */
public abstract class GameCore {

	public static GameConfig game;
	static DrawUtil renderer;
	static FrameData gameData;

	boolean running;
	boolean visible = true;

	int baseX, baseY;
	int worldX, worldY;
	int prevX, prevY;
	int drawX, drawY;
	int verticalSpeed, horizontalSpeed;

	byte actionId;
	int picIndex;
	int frameIndex;
	int frameNo;
	byte[] frames;

	boolean grounded;
	boolean solid;
	boolean collidable;
	int slopeY;
	byte slopeIndex;
	byte npcType;
	byte npcBoundCount;

	public abstract void update();

	public abstract void paint(Graphics g);

	public int[] getBounds() {
		return getBounds(false);
	}

	/**
	 * Body box {x, y, w, h} of the current action, the anchor being the feet. true measures from
	 * the new position (worldX, worldY), false from the drawn one (baseX, baseY).
	 */
	public int[] getBounds(boolean newPosition) {
		int x = newPosition ? worldX : baseX;
		int y = newPosition ? worldY : baseY;
		int w = FrameData.boxSize[picIndex][actionId << 1];
		int h = FrameData.boxSize[picIndex][(actionId << 1) + 1];
		return new int[] { x + FrameData.boxOffset[picIndex][actionId << 1], y - h, w, h };
	}

	boolean isCollidable() {
		return collidable;
	}

	/**
	 * True when the rect overlaps the 240x320 view at (scrollX, scrollY).
	 */
	static boolean isInView(int x, int y, int w, int h, int scrollX, int scrollY) {
		return x < scrollX + 240 && x + w > scrollX && y < scrollY + 320 && y + h > scrollY;
	}

	static boolean overlapsRect(int x, int y, int w, int h, int[] r) {
		return GameConfig.rectsIntersect(new int[] { x, y, w, h }, r);
	}

	/**
	 * A negative image index mirrors the part and a negative clip number flips it upside down;
	 * both together turn it by 180 degrees.
	 */
	public static byte getFlip(short img, short clip) {
		if (img < 0) {
			return (byte) (clip < 0 ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR);
		}
		return (byte) (clip < 0 ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE);
	}

	/**
	 * Starts picture row action of picIndex at its first frame.
	 */
	final void loadFrames(int action) {
		try {
			actionId = (byte) action;
			frames = FrameData.actionFrames[picIndex][action];
			frameIndex = 0;
			frameNo = frames[0];
		} catch (Exception ex) {
			System.out.println(" loadFrames = " + ex + " pic = " + picIndex + " ac = " + action);
		}
	}

	/**
	 * Advances one frame; returns true when the row wrapped back to its first frame.
	 */
	final boolean stepFrame() {
		if (frames == null || frames.length == 0) {
			return true;
		}
		boolean wrapped = false;
		if (++frameIndex >= frames.length) {
			frameIndex = 0;
			wrapped = true;
		}
		frameNo = frames[frameIndex];
		return wrapped;
	}

	/**
	 * Draws picture frameNo of picIndex with its anchor at world (x, y). Facing left mirrors
	 * every part about x, as Actor2.drawFrame does.
	 */
	final void drawParts(Graphics g, int x, int y, boolean right) {
		try {
			short[] parts = FrameData.frameParts[picIndex][frameNo];
			short[] clip = new short[4];
			for (int i = 0; i < parts.length / 4; i++) {
				int index = i << 2;
				int offset = Math.abs(parts[index + 1]) - 1 << 2;
				for (int j = 0; j < 4; j++) {
					clip[j] = FrameData.clips[picIndex][offset + j];
				}
				drawX = right ? x + parts[index + 2] - game.scrollX : x - parts[index + 2] - clip[2] - game.scrollX;
				drawY = y + parts[index + 3] - game.scrollY;
				Image im = game.spriteSheets[Math.abs(parts[index])];
				if (right) {
					DrawUtil.drawSprite(g, clip, drawX, drawY, getFlip(parts[index], parts[index + 1]), im);
				} else {
					DrawUtil.drawSpriteFlipped(g, clip, drawX, drawY, getFlip(parts[index], parts[index + 1]), im);
				}
			}
		} catch (Exception ex) {
			System.out.println(" drawParts = " + ex + " pic = " + picIndex + " frame = " + frameNo);
		}
	}
}
