package act_02;

import javax.microedition.lcdui.Graphics;

/**
 * A scenery sprite placed by a row of FrameData.particleTable (set 2) or overlayTable (set 3):
 * {x, y, type, picIndex, action, firstFrame, lastFrame}, the anchor being the feet. It loops
 * frames firstFrame..lastFrame of its picture row (-1 = up to the end of the row).
 */
final class Particle extends GameCore {

	byte type;
	private int first, last;

	Particle(int index, int set) {
		short[] row = set == 2 ? FrameData.particleTable[index] : FrameData.overlayTable[index];
		baseX = worldX = row[0];
		baseY = worldY = row[1];
		type = (byte) row[2];
		picIndex = row[3];
		loadFrames(row[4]);
		first = row[5];
		last = row[6] < 0 && frames != null ? frames.length - 1 : row[6];
		frameIndex = first;
		running = true;
	}

	public void update() {
		if (!running || frames == null) {
			return;
		}
		frameIndex = frameIndex >= last || frameIndex + 1 >= frames.length ? first : frameIndex + 1;
		frameNo = frames[frameIndex];
	}

	public void paint(Graphics g) {
		drawParts(g, baseX, baseY, true);
	}
}
