package act_02;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing helpers of the game: image regions with the game's own transform codes, sprite parts,
 * digit strips, arrows, the screen fade and the small UI animation counters.
 */
public class DrawUtil {

	/** Fade level 0..255 of the black overlay. */
	public static int alpha;
	/** While set, drawTopLayer darkens the screen by fadeStep per frame. */
	public static boolean fadeActive;
	public static int fadeStep = 20;

	/** Per spawn group (waveConfigRow): -1 not cleared, 2 cleared. */
	public static byte[] levelStates = new byte[64];
	/** Tile slots, -1 = empty; cleared on new game, continue and retry. */
	public static byte[] tileIndex = new byte[64];
	/** Indexed by GameConfig.doorState; 0 lets the pending door script play (phase 4). */
	public static byte[] doorStates = new byte[40];
	/** Door script started when level (mode) begins; -1 = none. */
	public static byte[] levelDoors = new byte[64];
	/** Door script of chapters 0..6 in the town; -1 = none. */
	public static byte[] chapterDoors = { -1, -1, -1, -1, -1, -1, -1 };
	public static int[] scores = new int[8];

	/** Tab labels of the game menu; tab k shows page k: system, mission, status, map. */
	public static String[] tabLabels = { "系统", "任务", "状态", "地图" };

	/** Frame numbers (into frameParts) of the locked-slot animation; frameIndex steps through row 0. */
	public static int frameIndex;
	public static byte[][] frameTable = { { 4, 4, 5, 5, 6, 6, 7, 7, 6, 6, 5, 5 } };

	/** Key animations, one row per digit '0'..'9', of frame numbers into frameParts. */
	public static byte[][] keyAnims;
	/** Frames of the key/lock sheet: parts of 4 shorts {transform, 1-based sprite, dx, dy}. */
	public static short[][] frameParts = {
		{ 1, 1, -8, -16 }, { 1, 2, -8, -16 }, { 1, 3, -8, -16 }, { 1, 4, -8, -16 },
		{ 1, 5, -8, -16 }, { 1, 6, -8, -16 }, { 1, 7, -8, -16 }, { 1, 8, -8, -16 } };
	/** Clip rectangles {sx, sy, w, h} in the key/lock sheet (GameConfig.fontGlyphs[28]). */
	public static short[][] keyClips = {
		{ 0, 0, 16, 16 }, { 16, 0, 16, 16 }, { 32, 0, 16, 16 }, { 48, 0, 16, 16 },
		{ 0, 16, 16, 16 }, { 16, 16, 16, 16 }, { 32, 16, 16, 16 }, { 48, 16, 16, 16 } };

	/** Camera slide deltas [type][step]; the step counts down to 0, each row sums to 0. */
	public static byte[][] slideTableX = {
		{ 0, -1, 1, -2, 2, -2, 2, 0 },
		{ 0, -2, 2, -4, 4, -4, 4, 0 },
		{ -2, -2, -2, -2, 2, 2, 2, 2 } };
	public static byte[][] slideTableY = {
		{ 0, -1, 1, -2, 2, -2, 2, 0 },
		{ 0, -2, 2, -4, 4, -4, 4, 0 },
		{ -2, -2, -2, -2, 2, 2, 2, 2 } };

	/** Screen flash colours, one per frame (GameConfig.drawFade mode 1). */
	public static int[] fadeColors = { 0xffffff, 0x000000, 0xffffff, 0x000000 };

	// Cell sequences of the UI animations used by frameOf: 6, 4, 5 and 5 cells.
	private static final byte[][] frameLoops = {
		{ 0, 1, 2, 3, 4, 5 }, { 0, 1, 2, 3 }, { 0, 1, 2, 3, 4 }, { 0, 1, 2, 3, 4 } };
	private static int[] frameTicks = new int[4];

	// wave rows: 5 = step of a 2 px bob (sums to 0), 6 = bob offset, 7 = column of a 7-frame strip.
	// Rows 0..4 are not used.
	private static final byte[][] waveTable = { null, null, null, null, null,
		{ 0, 1, 0, 1, 0, -1, 0, -1 },
		{ 0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 },
		{ 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 } };
	private static int[] waveTicks = new int[8];

	// Game transform codes 0..3 (bit 0 mirror x, bit 1 mirror y) as MIDP transforms.
	private static final int[] regionTransforms = { Sprite.TRANS_NONE, Sprite.TRANS_MIRROR,
		Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_ROT180 };
	// A MIDP transform followed by a horizontal mirror.
	private static final int[] mirrored = { Sprite.TRANS_MIRROR, Sprite.TRANS_ROT180, Sprite.TRANS_NONE,
		Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_ROT90, Sprite.TRANS_MIRROR_ROT270, Sprite.TRANS_MIRROR_ROT90,
		Sprite.TRANS_ROT270 };

	// One band of the black overlay, rebuilt when the alpha changes.
	private static int[] shade = new int[240 * 16];
	private static int shadeAlpha = -1;

	// Streaks of the credits backdrop, one y per line.
	private static int[] lineY = new int[0];

	private static final Random rnd = new Random();

	static {
		byte[] spin = { 0, 0, 1, 1, 2, 2, 3, 3 };
		keyAnims = new byte[10][];
		for (int i = 0; i < keyAnims.length; i++) {
			keyAnims[i] = spin;
		}
		for (int i = 0; i < levelStates.length; i++) {
			levelStates[i] = -1;
		}
		for (int i = 0; i < tileIndex.length; i++) {
			tileIndex[i] = -1;
		}
		for (int i = 0; i < levelDoors.length; i++) {
			levelDoors[i] = -1;
		}
	}

	public DrawUtil() {
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * Draws the rectangle (sx, sy, w, h) of img at (dx, dy). trans is the game's code: 0 none,
	 * 1 mirrored left-right (2 upside down, 3 both). The clip is left at the target rectangle.
	 */
	public static void drawRegion(Graphics g, int sx, int sy, int w, int h, int dx, int dy, int trans, Image img) {
		g.setClip(dx, dy, w, h);
		int iw = img.getWidth();
		int ih = img.getHeight();
		int x = (trans & 1) != 0 ? dx + w + sx - iw : dx - sx;
		int y = (trans & 2) != 0 ? dy + h + sy - ih : dy - sy;
		if ((trans & 3) == 0) {
			g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawRegion(img, 0, 0, iw, ih, regionTransforms[trans & 3], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/** Draws cell number frame of img cut into cellW x cellH cells, row by row. */
	public static void drawFrame(Graphics g, int x, int y, int cellW, int cellH, int frame, Image img) {
		int cols = img.getWidth() / cellW;
		if (cols < 1) {
			cols = 1;
		}
		drawRegion(g, frame % cols * cellW, frame / cols * cellH, cellW, cellH, x, y, 0, img);
	}

	/**
	 * Draws value with a strip of the ten digits 0..9. mode 1: x is the right edge, 2: x is the
	 * centre, 3: x is the left edge.
	 */
	public static void drawNumber(Graphics g, Image digits, int x, int y, int digitW, int digitH, int value, int mode) {
		int count = 1;
		for (int v = value / 10; v > 0; v /= 10) {
			count++;
		}
		int left = x;
		if (mode == 1) {
			left = x - count * digitW;
		} else if (mode == 2) {
			left = x - count * digitW / 2;
		}
		int v = value;
		for (int i = count - 1; i >= 0; i--) {
			drawRegion(g, v % 10 * digitW, 0, digitW, digitH, left + i * digitW, y, 0, digits);
			v /= 10;
		}
	}

	/** A filled arrowhead 6 px deep and 11 px wide: dir 0 up, 1 down, 2 left, 3 right. */
	public static void drawArrow(Graphics g, int x, int y, int dir, int color) {
		g.setColor(color);
		switch (dir) {
		case 0:
			g.fillTriangle(x + 5, y - 3, x, y + 3, x + 10, y + 3);
			break;
		case 1:
			g.fillTriangle(x + 5, y + 3, x, y - 3, x + 10, y - 3);
			break;
		case 2:
			g.fillTriangle(x, y, x + 6, y - 5, x + 6, y + 5);
			break;
		default:
			g.fillTriangle(x + 6, y, x, y - 5, x, y + 5);
			break;
		}
	}

	/** One step of the black fade: towards black when fadeOut, else back to clear. */
	public static void stepFade(Graphics g, boolean fadeOut, int step) {
		if (fadeOut) {
			alpha += step;
			if (alpha > 255) {
				alpha = 255;
			}
		} else {
			alpha -= step;
			if (alpha < 0) {
				alpha = 0;
			}
		}
		if (alpha > 0) {
			drawShade(g, alpha);
		}
	}

	/** Top layer of a game frame: the fade-out started by fadeActive. */
	public static void drawTopLayer(Graphics g) {
		if (fadeActive) {
			alpha += fadeStep;
			if (alpha > 255) {
				alpha = 255;
			}
			drawShade(g, alpha);
		}
	}

	private static void drawShade(Graphics g, int a) {
		if (a != shadeAlpha) {
			int c = a << 24;
			for (int i = 0; i < shade.length; i++) {
				shade[i] = c;
			}
			shadeAlpha = a;
		}
		g.setClip(0, 0, 240, 320);
		for (int y = 0; y < 320; y += 16) {
			g.drawRGB(shade, 0, 240, 0, y, 240, 16, true);
		}
	}

	/** Draws the clip {sx, sy, w, h} of img at (x, y) with the MIDP transform trans. */
	public static void drawSprite(Graphics g, short[] clip, int x, int y, byte trans, Image img) {
		g.drawRegion(img, clip[0], clip[1], clip[2], clip[3], trans, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** drawSprite for a part facing left: the part is mirrored as well. */
	public static void drawSpriteFlipped(Graphics g, short[] clip, int x, int y, byte trans, Image img) {
		g.drawRegion(img, clip[0], clip[1], clip[2], clip[3], mirrored[trans & 7], x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static int imageWidth(Image img) {
		return img == null ? 0 : img.getWidth();
	}

	public static int imageHeight(Image img) {
		return img == null ? 0 : img.getHeight();
	}

	/** Current cell of UI animation anim, on its own counter slot; one cell every two calls. */
	public static int frameOf(int slot, int anim) {
		byte[] loop = frameLoops[anim];
		if (frameTicks[slot] >= loop.length * 2) {
			frameTicks[slot] = 0;
		}
		return loop[frameTicks[slot]++ / 2];
	}

	/** Next value of wave row, on counter slot. */
	public static int wave(int row, int slot) {
		byte[] seq = waveTable[row];
		if (waveTicks[slot] >= seq.length) {
			waveTicks[slot] = 0;
		}
		return seq[waveTicks[slot]++];
	}

	/** Index 0..39 of FrameData.sinTable pointing along (dx, dy): dx ~ sin[a], dy ~ sin[(a + 10) % 40]. */
	public static int angleOf(int dx, int dy) {
		int best = 0;
		int bestDot = Integer.MIN_VALUE;
		for (int a = 0; a < 40; a++) {
			int dot = dx * FrameData.sinTable[a] + dy * FrameData.sinTable[(a + 10) % 40];
			if (dot > bestDot) {
				bestDot = dot;
				best = a;
			}
		}
		return best;
	}

	public static int random(int n) {
		return Math.abs(rnd.nextInt() % n);
	}

	/** A value one below, equal to or one above center, kept within 0..max. */
	public static int randomNear(int center, int max) {
		int v = center + random(3) - 1;
		if (v < 0) {
			v = 0;
		}
		if (v > max) {
			v = max;
		}
		return v;
	}

	/** Draws frame frameTable[anim][frameIndex] of the key/lock sheet with (x, y) at its bottom centre. */
	public static void drawFrame(Graphics g, int x, int y, int anim) {
		short[] parts = frameParts[frameTable[anim][frameIndex]];
		for (int i = 0; i < parts.length / 4; i++) {
			int offset = i << 2;
			drawSprite(g, keyClips[Math.abs(parts[offset + 1]) - 1], x + parts[offset + 2], y + parts[offset + 3],
					GameCore.getFlip(parts[offset], parts[offset + 1]), GameCore.game.fontGlyphs[28]);
		}
	}

	/** Credits backdrop: the streaks set up by allocateLines rise step px per call. */
	public static void drawStreaks(Graphics g, int step) {
		resetClip(g);
		g.setColor(0x404040);
		for (int i = 0; i < lineY.length; i++) {
			lineY[i] -= step;
			if (lineY[i] < -12) {
				lineY[i] = 320;
			}
			int x = 12 + i * 97 % 216;
			g.drawLine(x, lineY[i], x, lineY[i] + 12);
		}
	}

	/** Sets up n streaks spread over the screen height. */
	public static void allocateLines(int n) {
		lineY = new int[n];
		for (int i = 0; i < n; i++) {
			lineY[i] = i * 332 / n;
		}
	}

	/** Restarts the UI animation counters. */
	public static void reset() {
		frameIndex = 0;
		for (int i = 0; i < frameTicks.length; i++) {
			frameTicks[i] = 0;
		}
		for (int i = 0; i < waveTicks.length; i++) {
			waveTicks[i] = 0;
		}
	}
}
