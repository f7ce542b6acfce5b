package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Hazard;

public final class GameConfig extends Canvas implements Runnable{

	private static final short[] cameraOffsets = { 160, 130, 130, 130, 130, 140 };

	public static int keyState;

	public static int keyStateAlt;

	private int[] hitBox = new int[4];

	private int scrollBase;

	private int scrollOffset;

	private int lastX;

	private int lastY;

	private int fadeHeight;

	private int demoTicks;

	private int dashTicks;

	private int blinkPhase;

	public int scrollX;

	public int scrollY;

	public int frameTick;

	private int menuIndex;

	private int menuIndex2;

	private short introFontSlot = -1;

	private short pendingTarget = -1;

	private short dropOffset;

	static short currentGene = -1;

	static short maxBoundX = -1;

	short[] frameLimits;

	short[] animLengths;

	short[] animFrames;

	byte[] animLoop;

	short mapRows;

	short mapCols;

	byte introAlign;

	private byte slideTypeX;

	private byte slideTypeY;

	private byte demoId = -1;

	private byte menuSubMode;

	static byte loadStep;

	static byte loadPhase;

	static byte stageIndex;

	byte[][] frameData;

	byte[] animFrames2;

	byte[] animDelays;

	byte[] animRate;

	byte[] faceBuf = new byte[4];

	byte doorState = -1;

	byte lastSelected = -1;

	public static byte screenState = -1;

	byte gameMode;

	byte prevPhase;

	byte menuMode;

	private boolean geneReset = false;

	static boolean paused = false;

	static boolean paused2 = false;

	boolean fadingOut;

	private boolean initialized = false;

	public Actor2 hero;

	Actor2 focus;

	public Counters cursor;

	Camera camera = new Camera();

	private FrameData assets;

	Progress[] bullets2;

	public Hazard[] animators;

	Image[] hudImages = new Image[8];

	Image[] bannerImages = new Image[2];

	Image[] menuImages = new Image[5];

	Image[] fontGlyphs = new Image[81];

	Image[] iconImages = new Image[13];

	Image[] layerImages;

	static String[] sceneTable;

	private int[][] stageTable;

	private Image[] frameImages;

	private static final int[] cellWidths;

	private static final int spinLength;

	private boolean[] optionFlags;

	private int[] slotX;

	private int[] slotY;

	private int[] slotW;

	private int[] slotH;

	private static final int[] offsets;

	private int frameW;

	private int frameH;

	private int reelWrap;

	private boolean bonusActive;

	private volatile boolean loadDone;

	private boolean[] reelSettled;

	private boolean allSettled;

	private static boolean[] matched;

	private static int[] reelSymbols;

	private static int bonusStage;

	static short bonusTimer;

	private static short bonusPayout;

	static short bonusElapsed;

	private boolean bannerShown;

	private int rollIndex;

	private static byte[][] bonusTable;

	private int cursorIndex;

	static byte dashSpeed;

	static boolean cameraLocked;

	private static short[] dashThresholds;

	private static void resetTileIndex() {
		for (int idx = 0; idx < DrawUtil.tileIndex.length; idx++) {
			// -1 marks a tile slot as empty.
			DrawUtil.tileIndex[idx] = -1;
		}
	}

	private int findZone(int tile) {
		// Only the first 8 zones are searched. The first match wins, and -1 means the tile belongs
		// to no zone.
		for (int zone = 0; zone < 8; zone++) {
			for (int slot = 0; slot < stageTable[zone].length; slot++) {
				if (tile == stageTable[zone][slot]) {
					return zone;
				}
			}
		}
		return -1;
	}

	private void paintReels(Graphics graphics) {
		int startX = (240 - (hudImages[1].getWidth() << 1)) / 2;
		graphics.setClip(0, 0, 240, 320);
		int innerW = frameW * 3 + 32;
		int maxY = 236 - frameH - 2;
		int innerH;
		// The window height is capped so the counter frame below it still ends above y = 236.
		if ((innerH = frameH * 3 + 36) > maxY) {
			innerH = maxY;
		}
		int outerW = innerW + 36 + 32;
		int outerH = innerH + 36 + 32;
		int outerX = (240 - outerW) / 2;
		int outerY;
		int bottomY = (outerY = (320 - outerH - 16 - frameH) / 2) + outerH + 16;
		int reelX = outerX + 16 + 18;
		int reelY;
		int reelBase = (reelY = outerY + 16 + 18) - (frameH - innerH / 2);
		graphics.setClip(reelX, reelY, innerW, innerH);
		graphics.setColor(0, 0, 0);
		graphics.fillRect(reelX, reelY, innerW, innerH);
		for (int reel = 0; reel < 3; reel++) {
			// The reel position is offset by half a cell, so the symbol changes at mid-cell. With
			// frameH = 40 and slotX = 70, pos is 90, the symbol index is 2 and the cell is drawn
			// 10 px below reelBase.
			int pos = slotX[reel] + frameH / 2;
			int colX = reelX + reel * (frameW + 16);
			int symIdx = pos / frameH % spinLength;
			int rowY = reelBase + pos % frameH;
			graphics.drawImage(frameImages[cellWidths[symIdx]], colX, rowY, 20);
			// The neighbouring symbols are drawn 18 px above and below and wrap around the strip
			// at both ends.
			int nextIdx = (symIdx + 1) % cellWidths.length;
			int upY = rowY - frameH - 18;
			graphics.drawImage(frameImages[cellWidths[nextIdx]], colX, upY, 20);
			int prevIdx = (symIdx + cellWidths.length - 1) % cellWidths.length;
			int downY = rowY + frameH + 18;
			graphics.drawImage(frameImages[cellWidths[prevIdx]], colX, downY, 20);
		}
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(hudImages[1], startX, 40, 20);
		// Transform 2 draws the same HUD piece mirrored to form the right half.
		graphics.drawRegion(hudImages[1], 0, 0, hudImages[1].getWidth(), hudImages[1].getHeight(), 2,
				startX + hudImages[1].getWidth(), 40, 20);
		DrawUtil.drawFrame(graphics, 102, bottomY, DrawUtil.imageWidth(hudImages[3]) / 6, DrawUtil.imageHeight(hudImages[3]),
				DrawUtil.frameOf(1, 0), hudImages[3]);
		for (int reel = 0; reel < 3; reel++) {
			DrawUtil.drawFrame(graphics, 58 + reel * 44, 117, DrawUtil.imageWidth(hudImages[2]) / 5, DrawUtil.imageHeight(hudImages[2]),
					DrawUtil.frameOf(0, 3), hudImages[2]);
		}
		DrawUtil.drawNumber(graphics, iconImages[2], 120, 215, iconImages[2].getWidth() / 10, iconImages[2].getHeight(),
				bonusTimer, 1);
		graphics.drawImage(fontGlyphs[75], 85, 40, 20);
		graphics.drawImage(hudImages[7], 123, 47, 20);
		DrawUtil.drawNumber(graphics, iconImages[2], 141, 48, iconImages[2].getWidth() / 10, iconImages[2].getHeight(),
				bonusPayout, 2);
		if (bonusActive && allSettled) {
			Graphics gfx = graphics;
			GameConfig self = this;
			DrawUtil.drawOverlay(gfx);
			gfx.drawImage(self.hudImages[4], 0, 27, 20);
			DrawUtil.drawRegion(gfx, 0, 0, self.hudImages[4].getWidth(), self.hudImages[4].getHeight(),
					self.hudImages[4].getWidth(), 27, 1, self.hudImages[4]);
			DrawUtil.drawOverlay(gfx);
			gfx.drawImage(self.hudImages[6], 0, bonusStage * 25 + 34, 20);
			DrawUtil.drawRegion(gfx, 0, 0, self.hudImages[6].getWidth(), self.hudImages[6].getHeight(),
					self.hudImages[6].getWidth(), bonusStage * 25 + 34, 1, self.hudImages[6]);
			DrawUtil.drawOverlay(gfx);
			gfx.drawImage(self.hudImages[5], ((Displayable) self).getWidth() / 2,
					((Displayable) self).getHeight() / 2 - 40, 3);
		}
		if (bannerShown) {
			DrawUtil.drawOverlay(graphics);
			graphics.drawImage(bannerImages[0], ((Displayable) this).getWidth() / 2,
					((Displayable) this).getHeight() / 2, 17);
			graphics.setColor(16777215);
			graphics.drawString("\u4f60\u7684\u6e38\u620f\u7968\u5df2\u7ecf\u7528\u5149\uff01",
					((Displayable) this).getWidth() / 2, ((Displayable) this).getHeight() / 2 + 8, 17);
		}
	}

	private void tickBonusCountdown() {
		// While no bonus is showing, each call starts a new spin. It counts one tick off the
		// timer, marks every reel as free-spinning and clears the symbols.
		if (!bonusActive) {
			// Once the timer is spent, prop 16 ends at 0 and the banner stays up, which blocks
			// further spins.
			if (bonusTimer <= 0) {
				if (hero.props[16].value > 0) {
					hero.props[16].value--;
				}
				hero.props[16].value = 0;
				bannerShown = true;
				bonusElapsed = 0;
			}
			if (!bannerShown) {
				bonusTimer--;
				bonusElapsed++;
				// For example, prop 16 = 10 and 6 elapsed ticks give a payout of 7.
				bonusPayout = (short) (hero.props[16].value - bonusElapsed / 2);
				rollIndex = 0;
				loadDone = true;
				for (int reel = 0; reel < matched.length; reel++) {
					matched[reel] = false;
					reelSettled[reel] = true;
				}
				for (int reel = 0; reel < reelSymbols.length; reel++) {
					reelSymbols[reel] = 0;
				}
				return;
			}
		} else {
			// A bonus showing costs one call, and then the next call spins again.
			bonusActive = false;
		}
	}

	// Steps every reel through its spin phases; pays out once all reels have stopped.
	private void settleReels() {
		if (loadDone) {
			GameConfig self = this;
			allSettled = true;
			for (int reel = 0; reel < 3; reel++) {
				if (!self.optionFlags[reel]) {
					if (self.reelSettled[reel]) {
						self.allSettled = false;
						self.advanceReel(reel, offsets[reel]);
					} else if (self.slotY[reel] > 0) {
						self.allSettled = false;
						self.advanceReel(reel, offsets[reel]);
						self.slotY[reel]--;
					} else if (self.slotW[reel] > 0) {
						self.allSettled = false;
						self.advanceReel(reel, offsets[reel] - 1);
						self.slotW[reel]--;
					} else if (self.slotH[reel] > 0) {
						self.allSettled = false;
						self.advanceReel(reel, (self.slotH[reel] + 4 - 1) / 4);
						self.slotH[reel]--;
					}
				}
			}
			if (self.allSettled) {
				// Clearing loadDone here makes the payout below happen once per spin.
				self.loadDone = false;
				if (self.bonusActive) {
					switch (bonusStage) {
						case 0:
						case 1:
						case 2:
						case 3:
						case 5:
							// Each bonusTable row is a pair: the hero property index, then the
							// amount added to it.
							self.hero.props[bonusTable[bonusStage][0]].value += bonusTable[bonusStage][1];
							break;
						case 4:
							self.hero.props[bonusTable[bonusStage][0]].value += bonusTable[bonusStage][1];
							// Stage 4 changes the ticket count, so the payout and timer are worked
							// out again from it.
							bonusPayout = (short) (self.hero.props[16].value - bonusElapsed / 2);
							bonusTimer = (short) ((self.hero.props[16].value << 1) - bonusElapsed);
							break;
						default:
							break;
					}
					// Prop 6 gets its extra 30 only when the three symbols differ.
					if (reelSymbols[0] == reelSymbols[1] && reelSymbols[1] == reelSymbols[2]) {
						return;
					}
					self.hero.props[6].value += 30;
					return;
				}
			}
			return;
		}
	}

	private void advanceReel(int reel, int step) {
		slotX[reel] = (slotX[reel] + step) % reelWrap;
	}

	// Splits the remaining distance to the target into full-speed, slower and slowing-down steps.
	private void scheduleReel(int reel, int target) {
		int offset = 0;
		int count;
		if ((count = offsets[reel] - 1) > 0) {
			offset = count * 4 * (count + 1) / 2;
		}
		slotH[reel] = offsets[reel] - 1 << 2;
		while (true) {
			int diff;
			// If the target lies behind the reel, or needs more slower steps than rounds allows,
			// the target moves one full wrap ahead and is tried again. This loop only ends if
			// reelWrap is positive.
			if ((diff = target - slotX[reel] - offset) >= 0) {
				int rounds = (diff + offsets[reel] - 1) / offsets[reel];
				slotW[reel] = rounds * offsets[reel] - diff;
				slotY[reel] = rounds - slotW[reel];
				if (slotY[reel] >= 0) {
					return;
				}
			}
			target += reelWrap;
		}
	}

	private void releaseImages() {
		for (int idx = 0; idx < menuImages.length; idx++) {
			menuImages[idx] = null;
		}
		System.gc();
	}

	private void beginTransition() {
		// Releasing first means the old and new assets are never held together.
		assets.release();
		assets.load(3, true);
		switchState((byte) 18, (byte) 3);
	}

	private void leaveStage() {
		// Only modes 4, 5, 8 and 9 reset the stage state.
		switch (gameMode) {
			case 4:
			case 5:
			case 8:
			case 9:
				fadingOut = false;
				setPhase((byte) 0);
				hero.actionStep = 0;
				fadeHeight = 0;
				resetFocus();
				break;
			default:
				break;
		}
	}

	private void resetSelection(int index) {
		menuSubMode = 0;
		this.menuIndex2 = index;
		menuIndex = 0;
		blinkPhase = 0;
	}

	/**
	 * Directions 1 and 2 clamp menuIndex2 to the range 0..limit, while 4 and 8 wrap menuIndex
	 * around it.
	 */
	private void moveSelection(int limit, int direction) {
		switch (direction) {
			case 1: {
				int next;
				if (menuIndex2 > 0) {
					menuIndex2 = next = menuIndex2 - 1;
				} else {
					next = 0;
				}
				menuIndex2 = next;
				return;
			}
			case 2: {
				int next;
				if (menuIndex2 < limit) {
					menuIndex2 = next = menuIndex2 + 1;
				} else {
					next = limit;
				}
				menuIndex2 = next;
				return;
			}
			case 4: {
				int next;
				if (menuIndex > 0) {
					menuIndex = next = menuIndex - 1;
				} else {
					next = limit;
				}
				menuIndex = next;
				return;
			}
			case 8: {
				int next;
				if (menuIndex < limit) {
					menuIndex = next = menuIndex + 1;
				} else {
					next = 0;
				}
				menuIndex = next;
			}
			default:
				break;
		}
	}

	/**
	 * Counting below 0 jumps to fallback.
	 */
	private void decrementDelay(int fallback) {
		int next;
		if (cursorIndex != 0) {
			cursorIndex = next = cursorIndex - 1;
		} else {
			next = fallback;
		}
		cursorIndex = next;
	}

	/**
	 * Counting past limit wraps to 0.
	 */
	private void incrementDelay(int limit) {
		int next;
		if (cursorIndex != limit) {
			cursorIndex = next = cursorIndex + 1;
		} else {
			next = 0;
		}
		cursorIndex = next;
	}

	public final void createData() {
		try {
			// After initialisation, the counters are restored from saved data. Any exception is
			// printed and the loads after it are skipped.
			if (!initialized) {
				cursor = new Counters();
			} else {
				cursor = new Counters();
				FrameData.loadSaved(cursor);
			}
			resetTileIndex();
			assets.loadBase();
			assets.loadTables();
			assets.loadImages();
			assets.loadMaps();
			sceneTable = FrameData.splitStrings(FrameData.readResource("string"), 0);
			return;
		} catch (Exception ex) {
			System.out.println(new StringBuffer("createData error = ").append(ex).toString());
			return;
		}
	}

	public final boolean updateScroll() {
		// Scroll limits are in 16 px tiles against a 240x320 screen.
		scrollY = focus.y - 120;
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollY > (mapRows << 4) - 320) {
			scrollY = (mapRows << 4) - 320;
		}
		// Returns false while a vertical slide still has steps to consume.
		if (pendingTarget >= 0) {
			scrollY -= DrawUtil.slideTableY[slideTypeY][pendingTarget];
			hero.slideY -= DrawUtil.slideTableY[slideTypeY][pendingTarget];
			pendingTarget--;
			return false;
		}
		return true;
	}

	private void updateDemo() {
		try {
			updateGame();
			if (demoId == 99) {
				if (gameMode == 8 && demoTicks++ > 20) {
					// The 40-entry sine table is read a quarter turn later (+10) to get the
					// cosine. The >> 6 means the entries are scaled by 64, so the drift is 6 px
					// per tick.
					int angle = DrawUtil.angleOf(lastX - hero.x, lastY - hero.y);
					int dx = 6 * FrameData.sinTable[angle] >> 6;
					int dy = 6 * FrameData.sinTable[(angle + 10) % 40] >> 6;
					scrollX += dx;
					scrollY += dy;
					int dyTmp = dy;
					int dxTmp = dx;
					GameConfig self = this;
					// The test uses the half of the screen that trails the drift direction. The
					// free drift goes on only while that half misses hitBox and the view is still
					// inside the map. Otherwise phase 9 starts.
					if (!GameCore.intersects(dyTmp < 0 ? new int[] { self.scrollX, self.scrollY + 160, 240, 160 }
							: dyTmp > 0 ? new int[] { self.scrollX, self.scrollY, 240, 160 }
							: dxTmp > 0 ? new int[] { self.scrollX, self.scrollY, 120, 320 }
							: dxTmp < 0 ? new int[] { self.scrollX + 120, self.scrollY, 120, 320 }
							: new int[] { self.scrollX, self.scrollY, 240, 320 }, hitBox)) {
						GameConfig game = this;
						if ((scrollX >= 0 && game.scrollY >= 0 && game.scrollX + 240 <= game.mapCols << 4
								&& game.scrollY + 320 <= game.mapRows << 4 ? 0 : 1) == 0) {
							return;
						}
					}
					setPhase((byte) 9);
					return;
				}
				return;
			}
			if (gameMode != 8) {
				return;
			}
			// A demoPaths row is read as: index 1 is the x step, 2 is the y step, 3 is the first
			// moving tick and 4 is the last. The phase changes at the last tick.
			byte dxStep = FrameData.demoPaths[demoId][1];
			byte dyStep = FrameData.demoPaths[demoId][2];
			byte endTick = FrameData.demoPaths[demoId][4];
			demoTicks++;
			if (demoTicks >= FrameData.demoPaths[demoId][3] && demoTicks <= endTick) {
				scrollX += dxStep;
				scrollY += dyStep;
			}
			if (demoTicks < endTick) {
				return;
			}
			setPhase((byte) 9);
			return;
		} catch (Exception ex) {
			System.out.println(new StringBuffer("update demo error =  ").append(ex).toString());
			return;
		}
	}

	private void updateMenu() {
		if (camera != null && camera.active) {
			camera.update();
		}
	}

	private void checkPendingAction() {
		if (lastSelected != -1) {
			setMode((byte) 0, (byte) 15);
		}
	}

	private static void updatePlatforms(GameCore[] actors) {
		if (actors != null) {
			for (int idx = 0; idx < actors.length; idx++) {
				if (actors[idx] != null && actors[idx].active) {
					actors[idx].update();
				}
			}
			return;
		}
	}

	private void updateAnimators() {
		GameConfig self = this;
		if (animators != null) {
			for (int idx = 0; idx < self.animators.length; idx++) {
				if (self.animators[idx].isActive()) {
					self.animators[idx].update();
				}
			}
			return;
		}
	}

	final void mirrorDrop() {
		// Mirrors the focus distance to the other side of the 240 px screen.
		dropOffset = (short) (240 - dropOffset);
	}

	private void updatePlay() {
		if (screenState == 3) {
			GameConfig self = this;
			if (screenState == 3) {
				if (self.gameMode != 4) {
					if (self.hero.action == 14 || self.hero.action == 22) {
						return;
					}
					// While dashing, the speed is fixed at 2 below the first threshold. Past it,
					// the speed rises by 1 every 10 ticks, to at most 6 and then at most 10 past
					// the second threshold.
					if (self.scrollX < dashThresholds[0]) {
						dashSpeed = 2;
						self.scrollX += dashSpeed;
					} else if (self.scrollX < dashThresholds[1]) {
						if (self.dashTicks++ % 10 == 0 && dashSpeed < 6) {
							dashSpeed++;
						}
						self.scrollX += dashSpeed;
					} else {
						if (self.dashTicks++ % 10 == 0 && dashSpeed < 10) {
							dashSpeed++;
						}
						self.scrollX += dashSpeed;
					}
					// A hero left behind by the scroll is pushed along at 16 px from the left
					// edge. When the camera is locked, the hero instead gets action 14 once the
					// scroll is 16 px past him.
					if (self.hero.x - 16 <= self.scrollX) {
						if (!cameraLocked) {
							self.cursor.x = self.scrollX + 16;
						} else if (self.scrollX >= self.hero.x + 16) {
							self.hero.setProValue(0, 0);
							self.hero.changeAction((byte) 14);
						}
					} else if (self.hero.x + 16 >= self.scrollX + 240) {
						self.cursor.x = self.scrollX + 240 - 16;
					}
				}
				if (self.scrollX < 0) {
					self.scrollX = 0;
				}
				if (self.scrollX + 240 > self.mapCols << 4) {
					self.scrollX = (self.mapCols << 4) - 240;
				}
				// In this mode scrollY follows the focus only during a jump.
				if (self.hero.jumpState != 0) {
					self.scrollY = self.focus.y - 100;
				}
				if (self.scrollY < 0) {
					self.scrollY = 0;
				}
				if (self.scrollY + 320 > self.mapRows << 4) {
					self.scrollY = (self.mapRows << 4) - 320;
				}
				self.applySlide();
			}
			return;
		}
		if (screenState == 60) {
			if (paused) {
				return;
			}
			if (paused2) {
				// dropOffset grows by 8 per tick up to 160. The focus then sits 160 px from the
				// left edge, or 80 px when facing is 1.
				dropOffset += 8;
				if (dropOffset >= cameraOffsets[0]) {
					dropOffset = cameraOffsets[0];
				}
				if (!geneReset) {
					scrollX = focus.facing == 1 ? focus.x + dropOffset - 240 : focus.x - dropOffset;
				} else {
					int target;
					// During a reset, the camera eases toward its goal in 4 px steps instead of
					// jumping, and the reset ends on arrival.
					if ((target = focus.facing == 1 ? focus.x + dropOffset - 240 - scrollBase
							: focus.x - dropOffset - scrollBase) > 0) {
						if (scrollOffset < target) {
							scrollOffset += 4;
						} else {
							geneReset = false;
							scrollOffset = target;
						}
					} else if (scrollOffset > target) {
						scrollOffset -= 4;
					} else {
						geneReset = false;
						scrollOffset = target;
					}
					scrollX = scrollBase + scrollOffset;
				}
			}
			if (scrollX < 0) {
				scrollX = 0;
			}
			if (scrollX + 240 > mapCols << 4) {
				scrollX = (mapCols << 4) - 240;
			}
			scrollY = focus.y - 120;
			if (scrollY < 0) {
				scrollY = 0;
			}
			if (scrollY + 320 > mapRows << 4) {
				scrollY = (mapRows << 4) - 320;
			}
			applySlide();
			return;
		}
		if (paused) {
			return;
		}
		dropOffset += 8;
		if (dropOffset >= cameraOffsets[0]) {
			dropOffset = cameraOffsets[0];
		}
		if (!geneReset) {
			scrollX = focus.facing == 1 ? focus.x + dropOffset - 240 : focus.x - dropOffset;
		} else {
			int target;
			if ((target = focus.facing == 1 ? focus.x + dropOffset - 240 - scrollBase
					: focus.x - dropOffset - scrollBase) > 0) {
				if (scrollOffset < target) {
					scrollOffset += 4;
				} else {
					geneReset = false;
					scrollOffset = target;
				}
			} else if (scrollOffset > target) {
				scrollOffset -= 4;
			} else {
				geneReset = false;
				scrollOffset = target;
			}
			scrollX = scrollBase + scrollOffset;
		}
		// Stage bounds keep the view 16 px inside currentGene and keep its right edge at or before
		// maxBoundX.
		if (currentGene != -1 || maxBoundX != -1) {
			if (scrollX < currentGene + 16) {
				scrollBase = scrollX = currentGene + 16;
			} else {
				scrollBase = scrollX;
			}
			if (scrollX + 240 >= maxBoundX) {
				scrollBase = scrollX = maxBoundX - 240;
			} else {
				scrollBase = scrollX;
			}
		}
		if (scrollX < 0) {
			scrollX = 0;
		}
		if (scrollX + 240 > mapCols << 4) {
			scrollX = (mapCols << 4) - 240;
		}
		scrollY = focus.y - 120;
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollY + 320 > mapRows << 4) {
			scrollY = (mapRows << 4) - 320;
		}
		applySlide();
	}

	final void resetDash() {
		if (screenState == 3) {
			scrollX = 0;
			dashSpeed = 2;
			cameraLocked = false;
		}
	}

	private void updateLayers() {
		if (layerImages != null) {
			for (int idx = 0; idx < layerImages.length; idx++) {
				if (animLoop[idx] != 0) {
					animFrames[idx] += animRate[idx];
					if (animFrames[idx] >= frameLimits[idx]) {
						animFrames[idx] = 0;
					}
				} else {
					// A non-looping layer scrolls at a fraction of scrollX; a rate of 2 gives
					// quarter speed.
					animFrames[idx] = (short) (scrollX >> animRate[idx]);
				}
			}
			return;
		}
	}

	/**
	 * stepX and stepY are the starting slide-table indices, and any negative value means no slide
	 * on that axis.
	 */
	public final void setSlide(int typeX, int typeY, int stepX, int stepY) {
		slideTypeX = (byte) typeX;
		slideTypeY = (byte) typeY;
		pendingTarget = (short) stepY;
		introFontSlot = (short) stepX;
	}

	private void applySlide() {
		// The same table entry is taken off both the scroll and the hero, so the hero keeps his
		// place on screen. The index counts down to 0, one entry per call.
		if (pendingTarget >= 0) {
			scrollY -= DrawUtil.slideTableY[slideTypeY][pendingTarget];
			hero.slideY -= DrawUtil.slideTableY[slideTypeY][pendingTarget];
			pendingTarget--;
		}
		if (introFontSlot >= 0) {
			scrollX -= DrawUtil.slideTableX[slideTypeX][introFontSlot];
			hero.slideX -= DrawUtil.slideTableX[slideTypeX][introFontSlot];
			introFontSlot--;
		}
	}

}
