package unnamed;

import javax.microedition.lcdui.Graphics;

import act_02.DrawUtil;
import act_02.FrameData;
import act_02.GameCore;

/**
 * Base of the traps: position, box, and an animation of the trap sprite set.
 */
public abstract class Entity2 {

	int posX;

	int posY;

	short width;

	short height;

	/**
	 * 动画组, the traps all use set 6
	 */
	int animSet;

	/**
	 * 当前动画类型
	 */
	int frameType;

	/**
	 * 当前动画的帧序号
	 */
	short frameStep;

	/**
	 * 类型 (column 3 of the trap row)
	 */
	byte trapType;

	int counter;

	int timer;

	int tick;

	boolean moving;

	boolean active;

	boolean frozen;

	byte stepX;

	int stepY;

	/**
	 * Vertical shift of the picture inside the draw area, cleared after each draw.
	 */
	int drawShift;

	/**
	 * Damage done on contact.
	 */
	int contactDamage;

	private final short[] clip= new short[4];

	/**
	 * 加载对象数据
	 *
	 * @param rowIndex int 数据索引
	 */
	public void loadRow(int rowIndex) {
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		animSet= 6;
		this.posX= typeInfo[0];
		this.posY= typeInfo[1];
		this.trapType= (byte)typeInfo[3];
		this.contactDamage= typeInfo[4];
		this.stepY= typeInfo[5];
		this.stepX= (byte)typeInfo[7];
		setFrameType(typeInfo[6]);
		this.moving= false;
		// GameConfig activates a trap once its box comes into view.
		this.active= false;
	}

	/**
	 * Steps the animation. It does not loop: the step stops one past the last frame, which
	 * isAnimationOver reports and draw shows as the last frame.
	 */
	public void update() {
		if (this.frameStep <= FrameData.frameSequences[animSet][frameType].length - 1) {
			++this.frameStep;
		}
	}

	final boolean isAnimationOver() {
		return this.frameStep > FrameData.frameSequences[animSet][frameType].length - 1;
	}

	/**
	 * Starts frame type t from its first step; the box takes that frame's size.
	 */
	final void setFrameType(int t) {
		this.frameType= t;
		this.frameStep= 0;
		this.width= FrameData.frameSizes[animSet][t << 1];
		this.height= FrameData.frameSizes[animSet][(t << 1) + 1];
	}

	public int[] getHitBox() {
		return new int[] { posX, posY, width, height };
	}

	/**
	 * Screen rectangle the trap is drawn in and clipped to.
	 */
	public short[] getDrawArea() {
		return new short[] { (short)(posX - GameCore.game.scrollX),
				(short)(posY - GameCore.game.scrollY), width, height };
	}

	/**
	 * Moves the player along when he is attached to this trap.
	 */
	final void carry(int dx, int dy) {
		if (GameCore.game.mainActor.getAttachment() == this) {
			GameCore.game.mainActor.moveBy(dx, dy);
		}
	}

	public void draw(Graphics g) {
		final short[] area= getDrawArea();
		int step= this.frameStep;
		if (step > FrameData.frameSequences[animSet][frameType].length - 1) {
			step= FrameData.frameSequences[animSet][frameType].length - 1;
		} else if (step < 0) {
			// OrganSwitch holds mode 1 at counter*5-1, which is -1 at level 0.
			step= 0;
		}
		final short[] parts= FrameData.frameParts[animSet][FrameData.frameSequences[animSet][frameType][step]];
		g.setClip(area[0], area[1], area[2], area[3]);
		// Each part is four shorts: signed image index, signed 1-based clip number, x and y offset
		// from the top-left of the draw area.
		for (int i= 0; i < parts.length / 4; i++) {
			int index= i << 2;
			int offset= Math.abs(parts[index + 1]) - 1 << 2;
			for (int j= 0; j < 4; j++) {
				clip[j]= FrameData.clips[animSet][offset + j];
			}
			DrawUtil.drawSprite(g, clip, area[0] + parts[index + 2],
					area[1] + this.drawShift + parts[index + 3],
					GameCore.getFlip(parts[index], parts[index + 1]),
					GameCore.game.spriteSheets[Math.abs(parts[index])]);
		}
		this.drawShift= 0;
		DrawUtil.resetClip(g);
	}

	public boolean isActive() {
		return this.active;
	}

	public int getDamage() {
		return this.contactDamage;
	}

	public boolean isMoving() {
		return moving;
	}

	public void activate(boolean showEntity) {
		this.active= showEntity;
	}

	public void setMoving(boolean nowMoving) {
		this.moving= nowMoving;
	}

	public int getTrapType() {
		return trapType;
	}

	public int getX() {
		return posX;
	}

	public int getY() {
		return posY;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getFrame() {
		return frameType;
	}

	public int getCounter() {
		return counter;
	}

	public void setCounter(int val) {
		this.counter= val;
	}

	public void setY(int val) {
		this.posY= val;
	}

	public void setTimer(int val) {
		this.timer= val;
	}

	public void setFrame(int val) {
		setFrameType(val);
	}

	public void freeze() {
		this.frozen= true;
	}

	public int nextStep() {
		return 0;
	}

	public int getZoneKind() {
		return 0;
	}

	public int getSwitchMode() {
		return 0;
	}

	public void setPressed(boolean val) {
	}

	public int getPriority() {
		return 0;
	}

	public void reset() {
		this.frameStep= 0;
	}

	public int[] getViewBox() {
		return getHitBox();
	}

}
