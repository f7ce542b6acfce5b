/*
 * Base class for the game's animated actors: it keeps their stat slots, facing bits, tile, slope
 * and platform collision, sprite drawing, scripted demo steps and the mapping of input to actions.
 * Movement code sets worldX/worldY to a tentative position while baseX/baseY still hold the
 * previous one; seekGround and the collide methods snap the tentative position, and drawFrame
 * draws at baseX/baseY. Action changes go through the abstract changeAction, and frame selection
 * goes through changeFrame. Script playback runs in order: startScript, then updateDemo on each
 * call, which uses isStepDone and the subclass's nextDemoStep. Static state is shared across
 * instances: dropThroughTicks, GameConfig flags and the Counters item tables.
 */
package act_02;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Hazard;

public abstract class Actor2 extends GameCore {

	/**
	 * Twenty rows of three shorts whose first column equals the row index; changeProperty uses the
	 * row count to bound its slot scan.
	 */
	static final short[][] propTable = {
		{0,150,150},
		{1,0,100},
		{2,1,11},
		{3,8,50},
		{4,4,100},
		{5,0,9999},
		{6,0,9999},
		{7,1,100},
		{8,0,4},
		{9,0,0},
		{10,0,0},
		{11,0,0},
		{12,0,0},
		{13,0,0},
		{14,0,0},
		{15,0,0},
		{16,0,0},
		{17,0,0},
		{18,0,0},
		{19,5,20},
	};

	/**
	 * An effectTimer of 0 means no effect is running; updateDemo counts a nonzero timer up and
	 * clears both fields once it passes effectDuration.
	 */
	short effectTimer;
	short effectDuration;

	short transitionKind = -1;

	/**
	 * updateDemo does nothing while demoScript is -1; startScript sets demoStep to -1 before the
	 * first nextDemoStep.
	 */
	short demoScript;
	short demoStep;

	Hazard attachment;

	Progress ridePlatform = null;

	/**
	 * Element 0 is the step code read by isStepDone; for code 1, element 1 is the target x.
	 */
	short[] stepData;

	/**
	 * When both are -1, no camera pan runs; otherwise updateDemo adds panSpeedX/panSpeedY to the
	 * scroll on every call.
	 */
	short farX = -1, farY = -1;
	short panSpeedX, panSpeedY;

	/**
	 * Bit 0 set gives positive velocities in applyFacing and unmirrored drawing; setFacing
	 * replaces only bit 0.
	 */
	public byte facingFlags; //朝向
	byte moveMode;
	byte actionType;
	boolean alive;
	boolean marked;
	boolean ignoreBorders = false;
	/**
	 * canAct requires this to be 0.
	 */
	byte hitFlag;

	/**
	 * One slot per propTable row; changeProperty and getProValue index it by id.
	 */
	Property[] props = new Property[20];

	boolean isAttacking;
	byte element;
	int jumpState;
	int distance;
	int moveDir = 1;
	int actionStep;
	boolean enabled = true;
	int timer;

	private int airSteerCount;
	private int imageIndex;
	/**
	 * Scratch buffer holding one part's clip rectangle (x, y, width, height), overwritten for
	 * every part in drawFrame.
	 */
	private short[] clipRect = new short[4];
	private int stepCount = 0;
	private int hitPoints;

	/**
	 * Rows of (x, y) anchor offsets used by jumpToPose for actions 27 and 28.
	 */
	private static final byte[][] offsetTable = { { -30, -15 }, { -10, -52 }, { -40, 0 } };

	/**
	 * Counts air attacks (action 21) and is compared with maxAirAttacks before starting another
	 * one.
	 */
	protected byte airAttackCount = 0;
	private byte maxAirAttacks = 3;

	/**
	 * Static, so one drop-through window is shared by every actor that runs handleActionInput.
	 */
	private static int dropThroughTicks = 0;

	/**
	 * -1 means the key was not counted; handleRideInput resets verticalHoldCount to -1 on each
	 * action-1 call.
	 */
	private int verticalHoldCount = -1;
	private int horizontalHoldCount = -1;

	/**
	 * New actors start at frame 0, alive, solid and collidable.
	 */
	Actor2() {
		frameIndex = 0;
		alive = true;
		solid = true;
		collidable = true;
	}

	/**
	 * Tile codes -1, -2 and 0 count as walls for every actor type.
	 */
	static boolean isWallCode(int tile, GameCore actor) {
		if(actor instanceof Spawn)
			return tile == -1 || tile == -2 || tile == 0;
		else
			return tile == -1 || tile == -2 || tile == 0;
	}

	/**
	 * Adjusts stat slot id by delta through addClamped. Slots 0 and 2 return -1 once the result is
	 * 0 or less, and slot 1 returns the result as is. Any other id is adjusted only if some slot
	 * from 3 up has that type; otherwise it returns -1. An exception, such as an unfilled slot or
	 * an id out of range, is logged and gives 0.
	 */
	final int changeProperty(int id, int delta) {
		int amount;
		try {
			switch (id) {

			case 0:
				// A result of 0 and a negative result both become -1, so callers can test for
				// depletion with a single negative check.
				if ((amount = props[id].addClamped(delta)) <= 0) {
					return -1;
				}

				return amount;
			case 1: {
				return props[id].addClamped(delta);
			}
			case 2: {
				if ((amount = props[id].addClamped(delta)) <= 0) {
					return -1;
				}
				else {
					return amount;
				}
			}
			// The scan stops at the first slot whose type matches id, then adjusts slot id itself.
			default: {
				for (int j = 3; j < propTable.length; j++)
					if (this.props[j].type == id) {
						return props[id].addClamped(delta);
					}
			}
			}
		} catch (Exception ex) {
			// Any failure is reported as 0, which callers cannot tell apart from a real value of 0
			// from slot 1.
			System.out.println("changeProperty =  " + ex);
			return 0;
		}

		return -1;

	}

	/**
	 * Returns the slot's current value; a missing slot or a bad id is logged and reads as 0.
	 */
	final int getProValue(int id) {
		try {
			return this.props[id].value;
		} catch (Exception ex) {
			System.out.println("getProValue error ex = " + ex);

		}

		return 0;


	}
	final int getMaxValue(int slotId) {

		return this.props[0].max;

	}

	final void setProValue(int id, int value) {

		props[id].value = (short) value;

	}

	/**
	 * Each call raises slot 0's max by 20 and leaves its value unchanged.
	 */
	final void raiseMaxValue() {

		this.props[0].max += 20;

	}

	/**
	 * A non-negative vertSpeed lets tiles 5 and -5 also stop a fall. Callers pass verticalSpeed.
	 */
	public static boolean isFloorCode(int tile,int vertSpeed) {
		if (vertSpeed >= 0 ) {
			return tile == -2 || tile == 2 || tile == 5 || tile == -5;
		} else {
			return tile == -2 || tile == 2;
		}
	}

	/**
	 * Type 0 sweeps sideways using horizontalSpeed and type 1 sweeps up or down using verticalSpeed.
	 * Tiles are 16 px (<< 4). Returns true only after snapping worldX or worldY to the first
	 * blocking tile found.
	 */
	final boolean seekGround(int type) {
		if (type == 0) { // 水平方向
			if (grounded) {
				return false;
			}

			// Distance from the origin to the front of the hit box: box width plus box offset for
			// the current action (entries at actionId << 1).
			int frontEdge = FrameData.boxSize[picIndex][(actionId << 1)] + FrameData.boxOffset[picIndex][(actionId << 1)];
			int topRow;
			int bottomRow;
			int endColumn;
			int startColumn;

			// The scan runs from the column of the old front edge (baseX) to the new one (worldX),
			// so a fast move cannot skip past a wall column; the rows come from the box's front
			// corners.
			if (horizontalSpeed > 0) {
				topRow = getHitBorder(2)[1];
				bottomRow = getHitBorder(3)[1];

				endColumn = GameConfig.columnOf(worldX + frontEdge);
				startColumn = GameConfig.columnOf(baseX + frontEdge);
				for (int tileColumn = startColumn; tileColumn <= endColumn; tileColumn++) {
					for (int i = topRow; i <= bottomRow; i++) {
						if (isWallCode(game.tileKindAt(tileColumn, i), this)) {
							// Snaps the front edge to the left edge of the blocking column; column
							// 10 with frontEdge = 12 gives worldX = 160 - 12 = 148.
							worldX = (tileColumn << 4) - frontEdge;


							return true;
						}
					}
				}
				return false;
			}

			else if (horizontalSpeed < 0) {
				topRow = getHitBorder(0)[1];
				bottomRow = getHitBorder(1)[1];

				endColumn = GameConfig.columnOf(worldX - frontEdge);
				startColumn = GameConfig.columnOf(baseX - frontEdge);

				for (int tileColumn = startColumn; tileColumn >= endColumn; tileColumn--) {
					for (int i = topRow; i <= bottomRow; i++) {
						if (isWallCode(game.tileKindAt(tileColumn, i), this)) {
							// Precedence makes this (tileColumn + 1) << 4, the right edge of tile column
							// tileColumn; column 10 with frontEdge = 12 puts worldX at 176 + 12 = 188.
							worldX = (tileColumn + 1 << 4) + frontEdge;
							return true;
						}
					}
				}
				return false;
			}
		} else if (type == 1) { // 竖直方向
			// Falling or standing: the scan covers rows from the old feet row down to one row
			// below the new feet, in the feet's column.
			if (verticalSpeed >= 0) {
				int[] feet = getHitBorder(5);
				int lastRow = feet[1] + 1;
				int startRow = GameConfig.rowOf(baseY);
				int tileColumn = feet[0];

				if(verticalSpeed >= 20)
					lastRow = feet[1] + 1;

				// The first floor row wins and the feet land on its top edge; row 7 gives worldY =
				// 7 << 4 = 112.
				for (int i = startRow; i <= lastRow; i++) {

					if (isFloorCode(game.tileKindAt(tileColumn, i), verticalSpeed)) {
						if(this instanceof Counters)
						{
							worldY = i << 4;
							return true;
						}
						worldY = i << 4;

						return true;
					}

				}

				return false;

			} else {
				// Rising: the scan goes upward from one row below the old head row to the new head
				// row.
				int[] head = getHitBorder(6);
				byte height = FrameData.boxSize[picIndex][(actionId << 1) + 1];
				int lastRow = head[1];

				int startRow = GameConfig.rowOf(baseY - height);
				int tileColumn = head[0];

				// A hit puts the head just under the tile; row 3 with a box height of 40 gives
				// worldY = (4 << 4) + 40 = 104.
				for (int i = startRow + 1; i >= lastRow; i--) {
					if (isFloorCode(game.tileKindAt(tileColumn, i), verticalSpeed)) {
						worldY = (i + 1 << 4) + FrameData.boxSize[picIndex][(actionId << 1) + 1];
						return true;
					}
				}

				return false;

			}
		}

		return false;
	}

	/**
	 * Selects the frame sequence for an action and restarts it at frame 0. actionList maps each
	 * action to a sequence index, and -1 means the action number is used directly.
	 */
	final void changeFrame(int action, byte[] actionList) {

		int debug = 0, pic = 0;
		try {
			actionId = (byte) action;

			debug++;

			if ((pic = actionList[action]) == -1) {
				pic = action;
			}
			debug++;
			frames = FrameData.actionFrames[picIndex][pic];

			frameIndex = 0;
			debug++;
			frameNo = frames[frameIndex]; // 第一帧
		} catch (Exception ex) {
			// debug reads 1 after actionId is set, 2 after the sequence lookup and 3 after frames
			// is loaded, so the log shows which step failed.
			System.out.println(" changeFrame = " + ex + " trueActionList = " + pic + " debug = " + debug + " ac = " + action + "trueActionList= " + pic + " pic = " + picIndex);
		}

	}

	/**
	 * Returns false during actions 11, 13, 14 and 22, or while hitFlag is nonzero.
	 */
	final boolean canAct() {
		if (actionId != 14 && actionId != 22 && actionId != 13 && actionId != 11)
			if (this.hitFlag == 0)
				return true;

		return false;
	}

	/**
	 * Draws the current frame part by part in screen space: world position minus game scroll,
	 * mirrored when bit 0 of facingFlags is clear.
	 */
	void drawFrame(Graphics g) {
		byte flip;
		int index = 0;
		short[] partList = null;


		// picIndex 0 has one part table per actionType (0, 1, 2 and 18); all other pictures share
		// FrameData.frameParts.
		if (picIndex == 0) {
			switch (actionType) {
			case 0:
				partList = FrameData.framePartsNormal[picIndex][frameNo];
				break;
			case 1:
				partList = FrameData.framePartsMelee[picIndex][frameNo];
				break;
			case 2:
				partList = FrameData.framePartsMove[picIndex][frameNo];
				break;
			case 18:
				partList = FrameData.framePartsRebuff[picIndex][frameNo];
				break;
			}
		} else {
			partList = FrameData.frameParts[picIndex][frameNo];
		}


		int px = game.scrollX, py = game.scrollY;

		// Each part is four shorts: signed image index, signed clip number, x offset and y offset.
		// clipRect is reused and overwritten for every part.
		for (int i = 0; i < partList.length / 4; i++) { // 每个部件占 4 个数
			index = i << 2;
			// Clip numbers start at 1 and their sign is ignored here, so clip -3 gives offset (3 -
			// 1) << 2 = 8 into the clip table.
			int offset = Math.abs(partList[index + 1]) - 1 << 2;

			for (int j = 0; j < 4; j++) {
				if (picIndex == 0)
					clipRect[j] = FrameData.playerClips[picIndex][offset + j];
				else
					clipRect[j] = FrameData.clips[picIndex][offset + j];
			}

			// Facing left mirrors the part about baseX and then steps back by the clip width;
			// baseX 100, part x 10 and width 20 at scroll 0 give drawX = 70.
			drawX = (byte) (facingFlags & 1) == 1 ? baseX + partList[index + 2] - px
					: baseX - partList[index + 2] - clipRect[2] - px;
			drawY = baseY + partList[index + 3] - py;

			// The signs of the image index and the clip number feed getFlip; the image index
			// itself is the absolute value.
			flip = GameCore.getFlip(partList[index], partList[index + 1]);
			imageIndex = Math.abs(partList[index]);

			Image im = game.spriteSheets[imageIndex];
			if ((byte) (facingFlags & 1) == 1)
				DrawUtil.drawSprite(g, clipRect, drawX, drawY, flip, im);
			else {
				DrawUtil.drawSpriteFlipped(g, clipRect, drawX, drawY, flip, im);
			}
		}

	}

	public abstract void update();

	public void paint(Graphics g) {
		drawFrame(g);
	}

	abstract void nextDemoStep();

	/**
	 * Keeps a scripted walk heading for its target x.
	 */
	void continueDemoStep(int state) {
		// Only acts for step code 1 with a target while action 1 is running: it turns toward the
		// target and sets the speed to 6 in the facing direction.
		if (stepData != null && stepData[0] == 1 && stepData.length > 1 && actionId == 1) {
			if ((baseX < stepData[1]) != ((facingFlags & 1) == 1)) {
				setFacing((byte) (baseX < stepData[1] ? 1 : 0));
			}
			horizontalSpeed = applyFacing(6);
		}
	}

	/**
	 * Whether the current script step is done.
	 */
	boolean isStepDone() {
		if (stepData == null) {
			return true;
		}
		// Codes 6 and 101 finish at once; codes 100, 104 and 105 wait for the effect timer to pass
		// its duration.
		switch (stepData[0]) {
		case 6:
		case 101:
			return true;
		case 100:
		case 104:
		case 105:
			return effectTimer > effectDuration;
		case 1:
			if (stepData.length > 1) {
				int tx = stepData[1];
				// The step is done on an exact hit or on a crossing between prevX and baseX: prevX
				// 95, baseX 103 and tx 100 give (-5) * 3 < 0, so the actor snaps to 100 and goes
				// to action 0.
				if (baseX == tx || (prevX - tx) * (baseX - tx) < 0) {
					worldX = baseX = tx;
					changeAction((byte) 0);
					return true;
				}
				return false;
			}
			break;
		}
		if (stepData[0] < 0) {
			return true;
		}
		// Any other step code is done when its animation reaches the last frame, or when there is
		// no frame sequence.
		return frames == null || frameIndex >= frames.length - 1;
	}

	abstract void changeAction(byte action);

	public final int[] getNullArray() {
		return null;
	}

	/**
	 * Each call first advances the script if the current step is done, then steers the step, then
	 * ticks the effect timer, then pans the camera. Exceptions are logged with traceStep, which
	 * shows the last stage reached.
	 */
	final void updateDemo() {
		int traceStep = 0;
		try {
			traceStep = 1;
			if (this.demoScript == -1) {
				return;
			}
			boolean stateReady = isStepDone();
			traceStep = 2;
			if (stateReady) {

				traceStep = 3;
				nextDemoStep();
			}

			traceStep = 4;
			continueDemoStep(demoStep);

			traceStep = 5;
			// The comparison uses the value before the increment: timer 1 with duration 3 reads 1,
			// 2, 3 and 4, and clears on the fourth call.
			if (effectTimer != 0 && effectTimer++ > effectDuration) {
				effectTimer = 0;
				effectDuration = 0;
			}

			// The previous scroll is saved before the pan speeds are added.
			if ((this.farX != -1) || (this.farY != -1)) {
				game.prevScrollX = game.scrollX;
				game.prevScrollY = game.scrollY;
				game.scrollX += this.panSpeedX;
				game.scrollY += panSpeedY;
			}

		} catch (Exception ex) {
			System.out.println(" updateDemo = " + ex + " bug = " + traceStep);
		}
	}

	/**
	 * Grounds the actor on the first slope box that contains worldX/worldY and sets slopeY to the
	 * surface height there. It returns 0 when the actor is grounded on a slope, and -1 otherwise,
	 * including when the level has no slopes.
	 */
	final int checkCollision() {
		int y0 = 0, x0 = 0, width = 0, height = 0, dir = 0;
		int contactBoxIndex = -1;

		if(FrameData.slopes == null)
			return -1;

		slopeY = 0;

		// Each slope row holds x, y, width, height, direction and an index into slopeHeights.
		for (int i = 0; i < FrameData.slopes.length; i++) {
			x0 = FrameData.slopes[i][0];
			y0 = FrameData.slopes[i][1];
			width = FrameData.slopes[i][2];
			height = FrameData.slopes[i][3];
			dir = FrameData.slopes[i][4];
			short slope = FrameData.slopes[i][5];
			int subY;

			if (worldX >= x0 && worldX <= (x0 + width) && worldY >= y0
					&& worldY <= (y0 + height)) {

				// A square box is a 45-degree slope where the height equals the x distance; other
				// boxes look up the height per x, with the distance floored at 0.
				if (width == height) {
					subY = worldX - x0;
				}
				else
				{
					subY = worldX - x0 <= 0 ? 0 : worldX - x0;
					subY = FrameData.slopeHeights[slope][subY];
				}
				// Direction 0 measures from the bottom, so y shrinks as x grows; x0 100, y0 200, a
				// 32-pixel square and worldX 110 give slopeY = 232 - 10 = 222.
				this.slopeY = dir == 0 ? ((y0 + height) - subY) : subY + y0;

				boolean groundState = false;

				// The actor counts as grounded within 5 px above the surface, or within 13 px
				// while moving sideways without falling.
				if (this.verticalSpeed > 0) {
					if(worldY >= slopeY-5)
						groundState = true;
				}
				else if(this.horizontalSpeed != 0){
					if(worldY >= slopeY-13)
						groundState = true;
				}
				else{
					if(worldY >= slopeY-5)
						groundState = true;
				}

				if (groundState) {
					contactBoxIndex = i;
					this.slopeIndex = (byte) i;
					this.grounded = true;
				}
				// Only the first box that contains the position is considered, whether or not the
				// actor grounds on it.
				break;
			}
			else if(verticalSpeed >= 0)
				if((this.grounded == true) && this.slopeIndex == i)
					if(worldX > x0+width)
					{
						// An actor grounded on this slope that walks past either end is pinned to
						// the matching top or bottom edge, chosen by direction and side, so it
						// leaves the slope level with it.
						if(dir != 1)
							this.worldY = y0;
						else
							this.worldY = y0+height;
					}
					else if(worldX < x0)
					{
						if(dir == 1)
							this.worldY = y0;
						else
							this.worldY = y0+height;
					}
		}

		// contactBoxIndex is set only when groundState held, so an actor that is merely inside a
		// box still returns -1.
		if (contactBoxIndex != -1) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * moveMode 0 and 1 both give 0; any other mode gives -1.
	 */
	final byte getDirection() {

		switch (moveMode) {
		case 0:
			return 0;
		case 1:
			return 0;
		}

		return -1;

	}

	public final void moveBy(int dx, int vy) {
		this.baseX += dx;
		this.baseY += vy;
	}

	/**
	 * Returns the hit box as x, y, width, height with y at the feet, using the world or the base
	 * position. Facing left mirrors the box about x.
	 */
	public int[] getBounds(boolean atWorld) {

		int x = atWorld ? this.worldX : this.baseX;
		int y = atWorld ? this.worldY : this.baseY;

		// Facing left with x 100, offset 4 and width 20 gives left = 100 - 24 = 76.
		int leftOffset = (byte) (facingFlags & 1) == 1 ? FrameData.boxOffset[picIndex][(actionId << 1)] : -(FrameData.boxSize[picIndex][(actionId << 1)] + FrameData.boxOffset[picIndex][(actionId << 1)]);

		return new int[] { x + leftOffset, y - FrameData.boxSize[picIndex][(actionId << 1) + 1], FrameData.boxSize[picIndex][(actionId << 1)], FrameData.boxSize[picIndex][(actionId << 1) + 1] }; // x/y/width/height
	}

	/**
	 * Resolves contact with a platform edge. In pushMode 1, feet at the platform top push the
	 * actor back and start action 3, while a slightly higher platform lifts the actor onto it. In
	 * other modes a falling actor lands, and a moving actor is pushed to the side it came from.
	 */
	public final void collideHorizontal(int platformX, int platformY, int platformWidth, int pushMode) {

		int width = FrameData.boxSize[picIndex][(actionId << 1)] + FrameData.boxOffset[picIndex][(actionId << 1)];
		if (pushMode == 1) {
			// Fires when platformY is within 1 px of the feet, i.e. baseY - 2 < platformY < baseY
			// + 2.
			if (baseY - 2 < platformY && baseY + 2 > platformY) {
				if (worldX < platformX) {
					worldX = baseX = worldX - width;
					changeAction((byte) 3);
				}
				return;
			}
			// Places the actor one pixel below platformY, stops the fall and ends action 3 or 15.
			if (baseY - 3 <= platformY)
			{
				if(this.worldY > platformY)
				{
					worldY = baseY = platformY + 1;
					verticalSpeed = 0;
					if (actionId == 3 || actionId == 15)
						changeAction((byte) 0);
				}
				return;
			}
			if(prevX > platformX)
				return;
		}
		else
		{
			// A fall that started at or above platformY lands one pixel below it.
			if(verticalSpeed > 0 && this.baseY <= platformY)
			{
				worldY = baseY = platformY + 1;
				changeAction((byte) 0);
			}
			if (this.baseY < platformY + 2 || this.horizontalSpeed == 0)
				return;
			if (prevX > platformX) {
				worldX = baseX = platformX + platformWidth + width;
				horizontalSpeed = 0;
				return;
			}
		}
		// Fall-through for contact from the left: the front edge is placed at platformX and
		// sideways movement stops.
		worldX = baseX = platformX - width;
		horizontalSpeed = 0;

	}

	/**
	 * During action 1 this pushes the actor out sideways when its previous y was below the
	 * platform's half height; during action 3 or 15 it lands the actor on top.
	 */
	public final void collideFall(int platformX, int platformY, int platformWidth,
			int platformHeight) {

		int width = FrameData.boxSize[picIndex][(actionId << 1)] + FrameData.boxOffset[picIndex][(actionId << 1)];
		switch (actionId) {
		case 1:
			// The right push uses platformWidth once and the left push subtracts it as well, so
			// the two sides are not symmetric about platformX.
			if (prevX > platformX && prevY > platformY - platformHeight / 2) {
				worldX = baseX = platformX + platformWidth + width;
				horizontalSpeed = 0;
				return;
			}
			if (prevX < platformX && prevY > platformY - platformHeight / 2) {
				worldX = baseX = platformX - width - platformWidth;
				horizontalSpeed = 0;
				return;
			}
			break;
		case 3:
		case 15:
			// Lands one pixel below the platform top, platformY - platformHeight.
			worldY = baseY = platformY - platformHeight + 1;
			verticalSpeed = 0;
			changeAction((byte) 0);
			break;
		}

	}

	/**
	 * Same as collideFall, except that actions 4 and 11 also land and the landing y is 5 px below
	 * the platform top.
	 */
	public final void collideFallWide(int platformX, int platformY, int platformWidth,
			int platformHeight) {

		int width = FrameData.boxSize[picIndex][(actionId << 1)] + FrameData.boxOffset[picIndex][(actionId << 1)];
		switch (actionId) {
		case 1:
			if (prevX > platformX && prevY > platformY - platformHeight / 2) {
				worldX = baseX = platformX + platformWidth + width;
				horizontalSpeed = 0;
				return;
			}
			if (prevX < platformX && prevY > platformY - platformHeight / 2) {
				worldX = baseX = platformX - width - platformWidth;
				horizontalSpeed = 0;
				return;
			}
			break;
		case 3:
		case 4:
		case 11:
		case 15:
			worldY = baseY = platformY - platformHeight + 5;
			verticalSpeed = 0;
			changeAction((byte) 0);
			break;
		}

	}

	/**
	 * Returns the attack box of the current frame in world coordinates as x, y, width, height,
	 * taken from table row attackType. It returns null when there is no table, when ignoreBorders
	 * is set, or when the action or frame has no box (-1). Errors are logged and also give null.
	 */
	final int[] getActorAttackBorder(int attackType) {

		try {

			byte actionBoxRow, frameBox;

			if (FrameData.attackBoxIndex == null || this.ignoreBorders
					|| (actionBoxRow = FrameData.attackBoxIndex[attackType][actionId]) == -1
					|| FrameData.attackFrameBoxes[attackType][actionBoxRow][frameIndex] == -1) {
				return null;
			}

			int[] attackBorder = new int[4];
			frameBox = FrameData.attackFrameBoxes[attackType][actionBoxRow][frameIndex];
			attackBorder[0] = baseX
			+ FrameData.attackBoxes[attackType][frameBox][0];
			attackBorder[1] = baseY
			+ FrameData.attackBoxes[attackType][frameBox][1];
			attackBorder[2] = FrameData.attackBoxes[attackType][frameBox][2];
			attackBorder[3] = FrameData.attackBoxes[attackType][frameBox][3];

			// Facing left mirrors the box: baseX 100, box x 10 and width 30 give left = 100 - 10 -
			// 30 = 60.
			if ((byte) (facingFlags & 1) == 0)
				attackBorder[0] =  (baseX - FrameData.attackBoxes[attackType][frameBox][0]) - attackBorder[2]; // 朝左时镜像
			return attackBorder;

		} catch (Exception ex) {

			System.out.println("getActorAttackBorder error  =  " + ex +",type = " + attackType);
		}

		return null;
	}

	/**
	 * Same lookup as getActorAttackBorder, but the table row is picIndex and ignoreBorders is not
	 * checked.
	 */
	final int[] getEnemyAttackBorder() {
		byte index = 0;
		try {
			index = 1;
			if (FrameData.attackBoxIndex == null) {
				return null;
			}
			index = 2;
			byte actionBoxRow = FrameData.attackBoxIndex[picIndex][actionId];

			index = 3;
			if (actionBoxRow == -1 || FrameData.attackFrameBoxes[picIndex][actionBoxRow][frameIndex] == -1) {
				return null;
			}
			index = 4;
			int[] attackBorder = new int[4];

			// 此后 index 兼作攻击框序号
			index = FrameData.attackFrameBoxes[picIndex][actionBoxRow][frameIndex];

			attackBorder[0] = baseX + FrameData.attackBoxes[picIndex][index][0];
			attackBorder[1] = baseY + FrameData.attackBoxes[picIndex][index][1];
			attackBorder[2] = FrameData.attackBoxes[picIndex][index][2];
			attackBorder[3] = FrameData.attackBoxes[picIndex][index][3];

			if ((byte) (facingFlags & 1) == 0)
				attackBorder[0] = (baseX - FrameData.attackBoxes[picIndex][index][0]) - attackBorder[2];

			return attackBorder;

		} catch (Exception ex) {
			// index holds the last stage reached (1 to 4), or the box number once the box is read.
			System.out.println("getEnemyAttackBorder error = " + ex + " pic = "+ picIndex +" action = "+actionId+" debug - "+index +"frameCounter  = "+ this.frameIndex +",debug "+ index + "pic = "+this.picIndex);
			ex.printStackTrace();

		}

		return null;
	}

	// 0..3: 包围盒四角; 4..7: 以脚底为基准的点
	final int[] getHitBorder(int id) {

		// Returns the tile column and row of a reference point on the hit box.
		int pointX = 0, pointY = 0;

		// The base position is used only when GameConfig.fadeLevel is 3; otherwise the world
		// position is used.
		int[] border = GameConfig.fadeLevel == 3 ? this.getBounds(false): getBounds(true);

		int left = border[0];
		int top = border[1];
		// right is one past the box, while bottom is its last pixel row, so bottom stays inside
		// the feet row.
		int right = border[0] + border[2];
		int bottom = border[1] + border[3] - 1;

		switch (id) {
		case 0: {
			pointX = left;
			pointY = top;
			break;
		}
		case 1:
			pointX = left;
			pointY = bottom;
			break;

		case 2:
			pointX = right;
			pointY = top;
			break;

		case 3:
			pointX = right;
			pointY = bottom;
			break;

		// Points 4 to 7 use worldX even when fadeLevel selects base bounds: one tile above the
		// head, the feet, the head, and one tile above the feet.
		case 4:
			pointX = worldX;
			pointY = worldY - FrameData.boxSize[picIndex][(actionId << 1) + 1] - 16;
			break;

		case 5:
			pointX = worldX;
			pointY = worldY;
			break;

		case 6:
			pointX = worldX;
			pointY = worldY - FrameData.boxSize[picIndex][(actionId << 1) + 1];
			break;
		case 7:
			pointX = worldX;
			pointY = worldY - 16;
			break;

		}
		return new int[] { GameConfig.columnOf(pointX), GameConfig.rowOf(pointY) };

	}

	/**
	 * Links both sides: this actor records the carrier and the carrier records this actor as
	 * rider.
	 */
	final void attach(Progress carrier) {
		this.ridePlatform = carrier;
		carrier.setRider(this);
	}

	final void detach() {
		// ridePlatform must be set, and both sides of the link are cleared together.
		this.ridePlatform.setRider(null);
		this.ridePlatform = null;
	}

	final boolean isAttached() {
		if (this.ridePlatform != null)
			return true;

		return false;
	}

	/**
	 * Returns only bit 0, so bit 1 never affects facing tests.
	 */
	final byte getFacing() {

		return (byte) (this.facingFlags & 1);

	}

	final void setFacing(byte facingBit) {

		// Bit 1 is kept and bit 0 is replaced, so facingBit must be 0 or 1, otherwise extra bits stick.
		this.facingFlags &= 2;
		this.facingFlags |= facingBit;
		// Only the main actor shifts the camera focus when turning.
		if(this.equals(game.mainActor))
			game.mirrorFocusOffset();

	}

	/**
	 * Tests the single tile column at the front edge of the current box, moving in the direction
	 * of horizontalSpeed. On a wall it snaps worldX like seekGround and returns true. Outside
	 * actionType 18, the speed sign must agree with the facing.
	 */
	boolean hitsWallAhead() {
		int width, tileY0 = 0, tileY1 = 0, tileX;

		width = FrameData.boxSize[picIndex][(actionId << 1)] + FrameData.boxOffset[picIndex][(actionId << 1)];

		// actionType 18 also records the result in GameConfig.suspended when moving right, and
		// checks left movement regardless of facing.
		if(actionType == 18)
		{
			tileY0 = this.getHitBorder(2)[1];
			tileY1 = this.getHitBorder(3)[1];

			tileX = getHitBorder(2)[0];

			if (horizontalSpeed > 0) {
				if ((byte) (this.facingFlags & 1) == 1) {

					for (int j = tileY0; j <= tileY1; j++) {

						if (isWallCode(game.tileKindAt(tileX, j),this)) {
							this.worldX = (tileX << 4) - width;
							GameConfig.suspended = true;
							return true;
						}
						// Cleared after each open row, so only a wall hit leaves it true.
						GameConfig.suspended = false;
					}
				}
			}

			if (horizontalSpeed < 0) {
				tileY0 = getHitBorder(0)[1];
				tileY1 = getHitBorder(1)[1];

				tileX = getHitBorder(0)[0];

				for (int j = tileY0; j <= tileY1; j++) {
					if (isWallCode(game.tileKindAt(tileX, j),this)) {
						this.worldX = (tileX + 1 << 4) + width;
						return true;
					}
				}
				return false;

			}
		}
		else
		{
			tileY0 = getHitBorder(2)[1];
			tileY1 = getHitBorder(3)[1];

			tileX = getHitBorder(2)[0];

			if (horizontalSpeed > 0) {
				if ((byte) (this.facingFlags & 1) == 1) {

					for (int j = tileY0; j <= tileY1; j++) {

						if (isWallCode(game.tileKindAt(tileX, j),this)) {
							this.worldX = (tileX << 4) - width;

							return true;
						}
					}
				}
			}

			// Moving left while facing right falls through and returns false.
			if (horizontalSpeed < 0) {
				if ((byte) (this.facingFlags & 1) == 0) {
					tileY0 = getHitBorder(0)[1];
					tileY1 = getHitBorder(1)[1];

					tileX = getHitBorder(0)[0];

					for (int j = tileY0; j <= tileY1; j++) {
						if (isWallCode(game.tileKindAt(tileX, j),this)) {
							this.worldX = (tileX + 1 << 4) + width;

							return true;
						}
					}
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Returns the magnitude of velocity signed by facing: 6 or -6 both give 6 facing right and -6
	 * facing left.
	 */
	final int applyFacing(int velocity) {

		int absValue = Math.abs(velocity);

		if ((byte) (this.facingFlags & 1) == 1)
			return absValue;
		else
			return -(absValue);

	}

	/**
	 * Accelerates by accel per step until the distance reaches height jumpHeight, then returns the negated
	 * speed, i.e. the launch speed for that height. accel = 2, jumpHeight = 10 runs speeds 2, 4, 6 over
	 * distances 2, 6, 12, returning -6 with stepCount 6. accel must be positive whenever jumpHeight > 0, or
	 * the loop never ends.
	 */
	protected int fallSimulate(int accel, int jumpHeight) {// 速度,高度

		int v = 0, s = 0;
		// stepCount advances by 2 per loop step, so it ends at twice the number of steps.
		stepCount = 0;

		while (s < jumpHeight) {// 下落的步骤
			s += (v += accel);
			stepCount += 2;
		}
		return -v;
	}

	public void setHitPoints(int newHitPoints) {
		this.hitPoints = newHitPoints;
	}

	public int getHitPoints() {
		return this.hitPoints;
	}

	/**
	 * Puts the actor in pose poseAction. For 27 and 28 it anchors to a box and stops all motion;
	 * every pose then restarts its frame sequence through the action map for actionType.
	 */
	final void jumpToPose(
			final byte poseAction,
			final int offsetRow,
			final int boxX,
			final int boxY,
			final int boxFacing
	)
	{

		switch (poseAction) {

		case 27:
		case 28:
			if (hitsWallAhead()) {
				// Actions 27 and 28 anchor to the given box using offsetTable[offsetRow], so offsetRow
				// must be 0..2. The x offset is mirrored by boxFacing.
				baseX = boxX + (boxFacing == 0 ? offsetTable[offsetRow][0] : -offsetTable[offsetRow][0]);
			}
			else
				baseX = worldX;

			baseY = boxY + offsetTable[offsetRow][1];
			verticalSpeed = 0;
			horizontalSpeed = 0;

			break;

		}


		// hitsWallAhead may already have moved worldX before the frame change.
		changeFrame(poseAction, FrameData.actionMaps[this.actionType]);

	}

	/**
	 * demoStep -1 lets nextDemoStep start from the beginning of the script.
	 */
	final void startScript(int scriptNo) {

		this.demoStep = -1;
		// The byte cast wraps values above 127: 200 becomes -56, and 255 becomes -1, which
		// updateDemo treats as no script.
		this.demoScript = (byte) scriptNo;
		nextDemoStep();

	}

	/**
	 * Handles input while riding. In action 0 any of key codes 1, 2, 4 or 8 starts action 1. In
	 * action 1, codes 1 and 2 set a vertical speed of 4 plus GameConfig.extraSpeed (negative for
	 * 1), and codes 4 and 8 set a horizontal speed. No key returns to action 0.
	 */
	final void handleRideInput(int flag) {
		switch (actionId) {


		case 0:

			if (GameConfig.isKeyHeld(1)) {
				changeAction((byte) 1);
				return;
			}
			if (GameConfig.isKeyHeld(2)) {
				changeAction((byte) 1);
				return;
			}
			if (GameConfig.isKeyHeld(4)) {
				changeAction((byte) 1);
				return;
			}
			if (GameConfig.isKeyHeld(8)) {
				changeAction((byte) 1);
				return;
			}
			break;
		case 1:
			// Reset on every call, so left or right input below always finds -1, zeroes verticalSpeed and
			// returns.
			verticalHoldCount = -1;
			if (GameConfig.isKeyHeld(1)) {

				verticalSpeed = -GameConfig.extraSpeed - 4;
				verticalHoldCount++;
				horizontalHoldCount = -1;
				return;
			}
			if (GameConfig.isKeyHeld(2)) {

				verticalSpeed = GameConfig.extraSpeed + 4;
				verticalHoldCount++;
				horizontalHoldCount = -1;
				return;
			}
			// Code 4 gives -extraSpeed / 2 and code 8 gives extraSpeed + 4; both also zero
			// verticalSpeed.
			if (GameConfig.isKeyHeld(4)) {
				horizontalSpeed = -GameConfig.extraSpeed / 2;
				horizontalHoldCount++;
				if (verticalHoldCount == -1) {
					verticalSpeed = 0;
					return;
				}
			}else if (GameConfig.isKeyHeld(8)) {

				horizontalSpeed = GameConfig.extraSpeed + 4;
				horizontalHoldCount++;
				if (verticalHoldCount == -1) {
					verticalSpeed = 0;
					return;
				}
			}
			else{
				changeAction((byte) 0); return;}
			break;

		}

	}

	/**
	 * Maps the one-shot flag and the held keys to actions and speeds according to the current
	 * actionId. Actions 8, 9, 17 and 19 ignore input.
	 */
	final void handleActionInput(int flag) {

		// Once set to 1 by the drop-through case, the counter advances on each call and clears on the
		// third, giving a short window.
		if(dropThroughTicks != 0)
			if(dropThroughTicks++ >= 3)
				dropThroughTicks = 0;


		switch (actionId) {

		case 0:
			// Each case matches one exact flag value, so a flag with several bits set hits none of
			// them.
			switch (flag) {
			case 1:
				changeAction((byte) 5);
				break;
			case 2: {
				// Standing on tile code 5 turns the down input into a drop (action 3) and opens
				// the drop-through window; otherwise it starts action 41.
				int[] b = getHitBorder(5);
				if (game.tileKindAt(b[0], b[1]) == 5) {
					changeAction((byte) 3);
					dropThroughTicks = 1;
					break;
				}
				changeAction((byte) 41);
				break;
			}
			case 16:
				// A door opened within the world-position bounds gives action 45; otherwise the
				// input becomes action 8.
				if (game.openDoor(getBounds(true))) {
					changeAction((byte) 45);
					break;
				}
				changeAction((byte) 8);
				break;
			case 32:
				// The bullet's x depends on the main actor's whole facingFlags being 0, not just
				// bit 0, and it is offset by 26 px in that case.
				Bullet.spawn(game.mainActor.facingFlags == 0 ? game.mainActor.baseX + 26 : game.mainActor.baseX, game.mainActor.baseY + 3,
						1, 16, 0, 0, 0, 6);
				changeAction((byte) 49);
				break;
			case 64:
				if ((byte) (this.facingFlags & 1) == 1)
					this.setFacing((byte) 0);
				changeAction((byte) 4);
				break;
			case 128:
				if ((byte) (this.facingFlags & 1) == 0)
					this.setFacing((byte) 1);
				changeAction((byte) 4);
				break;
			case 256:
				if (Counters.selectedItem == -1)
					return;
				// An item is used only when its count is above 0 and the cooldown is 0; then the
				// count drops by one and the cooldown restarts from the item's table.
				if (Counters.itemCounts[Counters.selectedItem] > 0 && Counters.selectedItem != -1 && Counters.itemCooldown == 0) {
					changeAction((byte) 44);
					Counters.itemCounts[Counters.selectedItem]--;
					if (Counters.selectedItem != -1)
						Counters.itemCooldown = Counters.cooldowns[Counters.selectedItem];
				}
				break;
			case 512:
				// Action 13 starts only when slot 1 is at or above its max.
				if (props[1].value >= props[1].max)
					changeAction((byte) 13);
				break;
			}

			// A held key 4 or 8 runs after the flag switch and starts action 1, replacing any
			// action the flag chose in the same call.
			if (GameConfig.isKeyHeld(4)) {
				if ((byte) (this.facingFlags & 1) == 1)
					this.setFacing((byte) 0);
				changeAction((byte) 1);
				return;
			}
			if (GameConfig.isKeyHeld(8)) {
				if ((byte) (this.facingFlags & 1) == 0)
					this.setFacing((byte) 1);
				changeAction((byte) 1);
				return;
			}
			break;

		case 1:
			// Walking sets the speed to 6 in the held direction; no held key returns to action 0,
			// but the flags are still handled.
			if (GameConfig.isKeyHeld(4)) {
				if ((byte) (this.facingFlags & 1) == 1) {
					this.setFacing((byte) 0);
				}
				horizontalSpeed = -6;
			} else if (GameConfig.isKeyHeld(8)) {
				// During actionType 3, key 8 returns before any flag is handled.
				if (actionType == 3){
					return;
				}
				if ((byte) (this.facingFlags & 1) == 0) {
					this.setFacing((byte) 1);
				}
				horizontalSpeed = 6;
			}
			else {
				changeAction((byte) 0);
			}

			// Flags 1, 64 and 128 return at once; flag 16 starts action 8, and every path then
			// returns.
			switch (flag) {
			case 1:
				changeAction((byte) 5);
				return;
			case 16:
				changeAction((byte) 8);
				break;
			case 64:
				if ((byte) (this.facingFlags & 1) == 1)
					this.setFacing((byte) 0);
				changeAction((byte) 4);
				return;
			case 128:
				if ((byte) (this.facingFlags & 1) == 0)
					this.setFacing((byte) 1);
				changeAction((byte) 4);
				return;
			}
			return;

		case 2:
			switch (flag) {
			case 1: {
				// Point 4 is the tile one row above the head; action 40 starts only if that tile
				// is not code 2 or -2, and otherwise the input is dropped.
				int[] b = getHitBorder(4);
				if(game.tileKindAt(b[0],b[1]) != 2 && game.tileKindAt(b[0],b[1]) != -2)
				{
					changeAction((byte) 40);
					break;
				}
				return;
			}
			case 2:
				if(isAttached())
					changeAction((byte) 3);
				break;
			}

			if (GameConfig.isKeyHeld(4)) {
				if ((byte) (this.facingFlags & 1) == 1) {
					this.setFacing((byte) 0);
				}
				changeAction((byte) 7);
				return;
			}
			if (GameConfig.isKeyHeld(8)) {
				if ((byte) (this.facingFlags & 1) == 0)
					this.setFacing((byte) 1);
				changeAction((byte) 7);
				return;
			}
			break;

		case 3:
		case 4:
		case 5:
		case 15:
		case 24:
			// Steering in these actions gives a speed of 6, or 0 when hitsWallAhead finds a wall;
			// no key leaves the speed unchanged.
			if (GameConfig.isKeyHeld(4)) {
				if ((byte) (this.facingFlags & 1) == 1)
					this.setFacing((byte) 0);
				horizontalSpeed = this.hitsWallAhead() ? 0 : -6;
			} else if (GameConfig.isKeyHeld(8)) {
				if ((byte) (this.facingFlags & 1) == 0)
					this.setFacing((byte) 1);
				horizontalSpeed = this.hitsWallAhead() ? 0 : 6;
			}

			switch (flag) {
			case 16:
				// Action 21 may be started at most maxAirAttacks times until airAttackCount is reset.
				if(airAttackCount >= maxAirAttacks)
					return;
				changeAction((byte) 21);
				++airAttackCount;
				break;
			}
			return;

		// Flag 1 is tested as in action 2; key 4 or 8 moves at speed 3, and no key returns to
		// action 2.
		case 7:
			switch (flag) {
			case 1: {
				int[] b = getHitBorder(4);
				if(game.tileKindAt(b[0],b[1]) != 2 && game.tileKindAt(b[0],b[1]) != -2)
				{
					changeAction((byte) 40);
					break;
				}
				return;
			}
			}

			if (GameConfig.isKeyHeld(4)) {
				if ((byte) (this.facingFlags & 1) == 1) {
					this.setFacing((byte) 0);
				}
				horizontalSpeed = -3;
				return;
			}
			if (GameConfig.isKeyHeld(8)) {
				if ((byte) (this.facingFlags & 1) == 0)
					this.setFacing((byte) 1);
				horizontalSpeed = 3;
				return;
			}
			changeAction((byte) 2);
			return;

		case 8:
			return;
		case 9:
			return;

		case 12:
			if (GameConfig.isKeyHeld(4)) {
				if ((byte) (this.facingFlags & 1) == 1) {
					this.setFacing((byte) 0);
				}
				// Counts steering calls, capped at 4, and resets when the keys are released or an
				// air attack starts.
				this.airSteerCount++;
				if(airSteerCount >= 4)
					airSteerCount = 4;

				horizontalSpeed = hitsWallAhead() ? 0 : -5;

			} else if (GameConfig.isKeyHeld(8)) {

				if ((byte) (this.facingFlags & 1) == 0){
					this.setFacing((byte) 1);
				}
				this.airSteerCount++;
				if(airSteerCount >= 4)
					airSteerCount = 4;
				horizontalSpeed = hitsWallAhead() ? 0 : 5;

			}
			else {
				horizontalSpeed = 0;
				this.airSteerCount = 0;
			}

			switch (flag) {
			case 16:
				if(airAttackCount >= maxAirAttacks)
					return;
				changeAction((byte) 21);
				++airAttackCount;
				airSteerCount = 0;
				break;
			}
			return;

		case 17:
		case 19:
			return;

		case 42:
			// Without key 4 or 8, key 2 drops to action 3; otherwise the actor stays in action 42.
			// Either key switches to action 43.
			if (!GameConfig.isKeyHeld(4) && !GameConfig.isKeyHeld(8))
			{
				if (GameConfig.isKeyHeld(2)) {
					changeAction((byte) 3);
					return;
				}
				break;
			}
			changeAction((byte) 43);
			return;

		case 43:
			if (GameConfig.isKeyHeld(4)) {

				if ((byte) (this.facingFlags & 1) == 1)
					this.setFacing((byte) 0);

				// When a threat is near, the action switches to 3, but the speed of 3 is still set
				// afterward.
				if(isThreatNear((byte)(this.facingFlags & 1)))
					changeAction((byte) 3);

				horizontalSpeed = -3;
				return;
			}
			if (GameConfig.isKeyHeld(8)) {

				if ((byte) (this.facingFlags & 1) == 0)
					this.setFacing((byte) 1);

				if(isThreatNear((byte)(this.facingFlags & 1)))
					changeAction((byte) 3);

				horizontalSpeed = 3;
				return;
			}

			if(isThreatNear((byte)(this.facingFlags & 1)))
			{
				changeAction((byte) 3);
				return;
			}

			changeAction((byte) 42);
			break;
		}
	}

	public final Hazard getAttachment() {
		return attachment;
	}
	public final void setAttachment(Hazard attachment) {
		this.attachment = attachment;
	}

	/**
	 * Only traps of type 12 are checked, and the first one that matches gives true. Facing 0 tests
	 * the previous x minus the box width against the trap's left x; facing 1 tests the previous x
	 * plus the box width against its right end.
	 */
	private boolean isThreatNear(byte facing) {

		byte offsetX = FrameData.boxSize[picIndex][actionId << 1];

		if(game.levelTraps != null) {
			for(int i = 0; i < game.levelTraps.length; i++)
			{
				if(game.levelTraps[i].getTrapType() != 12)
					continue;

				switch(facing)
				{
				case 0:
					if(this.prevX - offsetX <= game.levelTraps[i].getX())
						return true;

					break;

				case 1:
					if(this.prevX + offsetX > game.levelTraps[i].getX() + game.levelTraps[i].getWidth())
						return true;

					break;
				}
			}
			return false;
		}
		return false;
	}

}
