/*
 * Runs a lever trap whose data comes from a row of FrameData.trapTable; once its mode's condition
 * is met and the pressed animation ends, it writes a tile into the level. Other code raises the
 * counter with setCounter, the shared pressed flag with setPressed, or the moving request with
 * setMoving. update then turns a request into the pressed frame, caps the animation by the
 * counter, tests the condition and swaps the tile.
 */
package unnamed;

import act_02.Counters;
import act_02.FrameData;
import act_02.GameConfig;
import act_02.GameCore;
import act_02.Quest;

/**
 * 风琴操纵杆
 */
public final class OrganSwitch extends Entity2 implements Hazard {

	/**
	 * 该变量控制风琴杆的操作类型
	 */
	private byte mode;

	/**
	 * 触发X坐标
	 */
	private byte triggerX;

	/**
	 * 触发Y坐标
	 */
	private byte triggerY;

	/**
	 * Tile value written at (triggerX, triggerY) when the lever fires.
	 */
	private byte tileCode;

	/**
	 * 操纵杆静止状态帧索引
	 */
	private byte baseType;

	/**
	 * 按下操纵杆时的帧
	 */
	private byte activeType;

	/**
	 * Frame type shown after the tile has been written.
	 */
	private byte doneType;

	/**
	 * 是否已满足触发条件
	 */
	private boolean triggered;

	/**
	 * 模式2的触发标记，所有实例共用
	 */
	private static boolean pressed;

	public OrganSwitch() {
		this.mode= 0;
		this.triggered= false;
	}

	/**
	 * 加载对象数据
	 *
	 * @param rowIndex int 数据索引
	 */
	public final void loadRow(int rowIndex) {
		// Row columns in order: position, trigger X, trap type, trigger Y, tile, base, active and
		// done frames, then mode stored one higher, so a stored 1 gives mode 0.
		final short[] typeInfo= FrameData.trapTable[rowIndex];
		animSet= 6;
		this.posX= typeInfo[0];
		this.posY= typeInfo[1];
		this.triggerX= (byte)typeInfo[2];
		this.trapType= (byte)typeInfo[3];
		this.triggerY= (byte)typeInfo[4];
		this.tileCode= (byte)typeInfo[5];
		this.frameType= typeInfo[6];
		this.baseType= (byte)typeInfo[6];
		this.activeType= (byte)typeInfo[7];
		this.doneType= (byte)typeInfo[8];
		this.mode= (byte)(typeInfo[9] - 1);
		// Sizes are stored as width/height pairs, so frame type 3 reads indices 6 and 7.
		this.width= FrameData.frameSizes[animSet][frameType << 1];
		this.height= FrameData.frameSizes[animSet][(frameType << 1) + 1];
		this.moving= false;
		this.active= true;
	}

	public final int getFrame() {
		return frameType;
	}

	/**
	 * 风琴触发逻辑更新
	 */
	public final void update() {
		// Stage marker printed with any exception to show how far the update got.
		int bug= 0;
		timer--;
		if (timer <= 0) {
			// Every 20 updates mode 0 loses one counter point unless frozen; the counter never
			// goes below 0.
			if (this.mode == 0) {
				if (!frozen) {
					--this.counter;
				}
			}
			if ((this.counter <= 0)) {
				this.counter= 0;
			}
			this.timer= 20;
		}
		try {
			super.update();
			if (frameType == activeType) {
				switch (this.mode) {
				case 0:
					// Mode 0 holds the animation at counter*4 steps, e.g. counter 3 stops at step
					// 12.
					if (this.frameStep >= counter << 2) {
						this.frameStep= (short)(this.counter << 2);
					}
					break;
				case 1:
					// Mode 1 holds at counter*5; reaching it with counter 4 raises the counter to
					// 5, giving step 24 and meeting the mode 1 condition.
					if (this.frameStep >= counter * 5) {
						if (counter == 4) {
							++this.counter;
						}
						this.frameStep= (short)((this.counter * 5) - 1);
					}
					break;
				case 2:
					break;

				}
			}
			bug= 1;
			// Fires for mode 0 with counter 4, mode 2 with pressed set, or mode 1 with counter 5.
			if (!(this.mode != 0 || this.counter != 4)
					|| !(this.mode != 2 || !this.pressed)
					|| !(this.mode != 1 || this.counter != 5)) {

				if ((GameConfig.currentLevel == 10) && (this.mode == 1)) {
					Quest.eventFlag= true;
				}
				if ((this.mode == 0) && (this.counter == 4)) {
					// Freezing stops the mode 0 drain, keeping the counter at 4.
					this.frozen= true;
				}
				this.triggered= true;
			}
			// Waits for the active animation to end, then writes the tile, shows the done frame,
			// clears item count 0 and redraws the cell; clearing triggered ends this firing.
			if (frameType == activeType && this.triggered && isAnimationOver()) {
				bug= 2;
				GameCore.game.setTile(tileCode, this.triggerX, this.triggerY);
				setFrameType(this.doneType);
				bug= 8;
				Counters.itemCounts[0]= 0;
				GameCore.game.refreshTile(this.triggerX, this.triggerY);
				bug= 9;
				this.triggered= false;
			}
			bug= 3;
			// A moving request starts the press only from the rest frame and is cleared either
			// way.
			if (!(this.moving))
				;
			else {
				if (frameType == baseType) {
					frameType= activeType;
				}
				this.moving= false;
			}
			return;
		} catch (Exception ex) {
			System.out.println("OrganSwitch  update ex = " + ex + "  bug = "
					+ bug + "");
		}
	}

	public final int[] getHitBox() {
		return super.getHitBox();
	}

	public final int nextStep() {
		return 0;
	}

	public final boolean isActive() {
		return active;
	}

	public final int getHeight() {
		return height;
	}

	public final int getDamage() {
		return 0;
	}

	public final boolean isMoving() {
		return false;
	}

	public final int getZoneKind() {
		return 0;
	}

	public final int getTrapType() {
		return trapType;
	}

	public final int getWidth() {
		return width;
	}

	public final int getX() {
		return posX;
	}

	public final int getY() {
		return posY;
	}

	public final void activate(boolean showEntity) {
	}

	public final void setMoving(boolean nowMoving) {
		this.moving= nowMoving;
	}

	public final void setFrame(int val) {
	}

	public final int getSwitchMode() {
		return mode;
	}

	public final int getCounter() {
		return counter;
	}

	public final void setCounter(int val) {
		this.counter= val;
	}

	public final void freeze() {
		this.frozen= true;
	}

	public final void setY(int val) {
	}

	public final void setTimer(int val) {
		this.timer= val;
	}

	public final void setPressed(boolean val) {
		// pressed is static, so this sets it for every OrganSwitch.
		this.pressed= val;
	}

	public final int getPriority() {
		return 0;
	}

	public final void reset() {
	}

	public final int[] getViewBox() {
		return super.getHitBox();
	}

}
