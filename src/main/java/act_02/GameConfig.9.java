package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Hazard;

public final class GameConfig extends Canvas implements Runnable {
	public static int sharedValue;
	public static int sharedCount;
	//过场黑边的高度
	private int letterboxHeight;
	private int introCharCount;
	private int arrowOffset;
	//镜头坐标
	public int x;
	public int y;
	public int hudImage3;
	private int menuIndex;
	private short dialogId;
	private short dialogState = -1;
	private short savedFontNum;
	short[] hudBase;
	short[] offsetTable;
	byte[] typeTable;
	short[] valueTable;
	short savedPosX;
	short savedPosY;
	private byte introLanguage;
	private byte introTextIndex;
	byte introAlign;
	private String introText = null;
	byte[][] dataRows;
	byte[] auxData;
	byte[] extraData;
	byte[] miscData;
	byte[] inBuf = new byte[4];
	byte pendingIndex = -1;
	public static byte demoState = -1;
	byte gameMode;
	static boolean haltFlag = false;
	static boolean skipFlag;
	boolean fadingOut;
	boolean inputLocked = false;
	private static Font font;

	public Actor2 dinosaur;
	Actor2 targetActor;
	public Counters camera;
	SurfaceDriver surface = new SurfaceDriver();
	public NpcSprite[] moveActorAI;
	Quest quest = null;

	Bullet[] bullets = new Bullet[20];
	Actor[] bgActors = new Actor[10];
	Actor[] tileActors = new Actor[40];
	private Particle[] objects;
	Progress[] enemies;
	Progress[] miniMode;

	public Hazard[] harmIndicators;
	private Decoration[] DangerIndicators = new Decoration[20];
	Decoration[] decorations;
	//图片缓冲
	Image[] OrangeFontImage = new Image[2];
	Image[] BoldFontImage = new Image[81];
	Image portraitImage;
	Image[] layoutImage = new Image[5];
	Image[] TranslationImage = new Image[4];
	Image mapImage;
	Image[] mapIconImage = new Image[10];
	private static int selectorIndex = 0;
	private boolean selectorNext;
	private boolean selectorPrev;
	private static int[] nameColors;
	private static String[] speakerNames;
	private byte introLine;
	private byte introPage = 0;
	private byte introScroll;
	private boolean introShowing = false;
	private boolean pageComplete = false;
	private int introDebugStep;
	private int demoFrame;
	private static byte[] demoTexts;
	private int[] indexTable;
	private int effectFrame;
	private static int harmFrame;
	private static byte[] harmOffsets;
	private static byte[] dirOffsets;
	private static String[] hitTexts;
	private static String[] tutorialTexts;
	static int flashTimer;
	static int flashCount;
	static boolean flashing;
	static byte[] tutorialProgress;
	private static int selectorOffset;
	private static String[] menuTexts;
	private static String[] stageTexts;
	private static String[] statNames;
	private int statsDebugStep;
	static final byte[] stageThresholds;
	private int[] mapCursorX;
	private int[] mapCursorY;
	private int mapBlink;
	private int menuWidth;
	private int portraitReveal;
	private int cinemaBar;
	private int demoEffectIndex;
	private boolean showHarmEffect;

	//开始画游戏
	private void drawGaming(Graphics g) {
		// Records the last step reached, so the outer catch can report where drawing failed; any
		// exception skips every layer after it for this frame.
		int bug = 0;
		try {
			bug = 2000;
			indexTable = getViewRect();
			bug = 2001;

			//画游戏的界面
			drawScene(g);

			bug = 1;
			//画可见区域内的粒子
			if (objects != null) {
				// Particles of type 7, 9 and 10 are left out of this pass; the others are drawn
				// only when visible, active and overlapping the view rectangle.
				for (int t = 0; t < objects.length; t++) {
					if (objects[t].visible && objects[t].active && intersects(objects[t].getBounds(), indexTable)
							&& objects[t].type != 9 && objects[t].type != 7 && objects[t].type != 10) {
						objects[t].draw(g);
					}
				}
			}

			bug = 2;
			drawActors(g, decorations);
			bug = 3;
			bug = 333;
			drawActors(g, enemies);
			bug = 3334;
			drawActors(g, miniMode);

			bug = 4;
			bug = 5;
			bug = 6;
			drawActors(g, moveActorAI);
			//画危险提示
			if (harmIndicators != null) {
				// A separate catch keeps a failure among the danger hints from cancelling the
				// layers drawn after them.
				try {
					for (int t = 0; t < harmIndicators.length; t++) {
						if (harmIndicators[t].isActive() && intersects(harmIndicators[t].getBounds(), getViewRect())) {
							harmIndicators[t].draw(g);
						}
					}
				} catch (Exception exception) {
					System.out.println(" ex = " + exception + " bug = -1" + "  harmCut.length = " + harmIndicators.length);
				}
			}

			drawSpecialActors(g, objects);

			if (demoState == 3) {
				// Cycles demoFrame over 0..length-1; with 5 entries it runs 0,1,2,3,4,0.
				if (demoFrame >= demoTexts.length - 1) {
					demoFrame = 0;
				} else {
					demoFrame++;
				}
				DrawUtil.resetClip(g);
				DrawUtil.drawStrip(g, 0, 0 - y + 10, 240, 48, demoTexts[demoFrame], BoldFontImage[38]);
				DrawUtil.drawStrip(g, 0, 288 - y + 64 - 10, 240, BoldFontImage[39].getHeight() / 3, demoTexts[demoFrame], BoldFontImage[39]);
			}

			//画场景变换的效果
			bug = 8;
			drawFade(g);
			drawHint(g, inBuf[0]);
			drawSpecialActors(g, bullets);

			bug = 11;
			//画npc人物动画
			drawNpcs(g);

			bug = 12;
			drawObjects(g);

			if (surface.visible) {
				surface.draw(g);
			}

			drawEffect(g, 0);
			drawEffect(g, 1);
			bug = 13;
			drawNearbyActors(g, tileActors);

			bug = 14;
			drawActors(g, bgActors);

			bug = 15;
			drawActors(g, DangerIndicators);

			bug = 16;
			bug = 9;
			drawActors(g, bullets);
			drawHud(g);

			bug = 17;
			//画过场时候横向渐变的黑色块
			if (gameMode == 8 || gameMode == 9) {
				g.setClip(0, 0, 240, 320);
				g.setColor(0);
				g.fillRect(0, 0, 240, letterboxHeight);
				g.fillRect(0, 320 - letterboxHeight, 240, letterboxHeight);
				//过渡特效
				if (fadingOut) {
					if (letterboxHeight == 0) {
						leaveStage();
					} else {
						letterboxHeight -= 8;
					}
				} else if (letterboxHeight != 32 && !fadingOut) {
					letterboxHeight += 4;
				}
			}

			bug = 18;
			bug = 19;
			bug = 20;
			bug = 21;
			bug = 22;
			bug = 23;
			try {
				if (demoState != 1) {
					if (demoState == 3) {
						if (gameMode == 4) {
							g.setClip(0, 0, 240, 320);
							g.setColor(0);
							g.fillRect(0, 0, 240, cinemaBar);
							// The bottom bar is twice the top bar; at the full 30 it is 60 px
							// tall.
							g.fillRect(0, 320 - (cinemaBar << 1), 240, (cinemaBar << 1));
							//画红线
							g.setColor(16711680);
							g.fillRect(0, 320 - (cinemaBar << 1), 240, 1);
							g.fillRect(0, cinemaBar, 240, 1);
							//过渡特效
							if (fadingOut) {
								if (cinemaBar == 0) {
									leaveStage();
								} else {
									cinemaBar -= 10;
								}
							} else if (cinemaBar != 30 && !fadingOut) {
								cinemaBar += 6;
							}
						}
					} else {
						if (gameMode == 4 || gameMode == 5) {
							//画正常的过渡特效
							g.setColor(0xffffff);
							g.setClip(0, 0, 240, 320);
							//特殊地图中按节奏闪屏
							if (isInSpecialMap()) {
								if (dinosaur.frameIndex == FrameData.frames[dinosaur.actionId].length - 1) {
									byte[] TEMP = new byte[]{1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0};

									if ((dinosaur.commands[0] == 100) && dinosaur.counter <= 20) {

										if (demoEffectIndex < TEMP.length - 1) {
											demoEffectIndex++;
										} else {
											demoEffectIndex = TEMP.length - 1;
										}
										if (TEMP[demoEffectIndex] == 1) {
											g.fillRect(0, 0, 240, 320);
										}
									}
								}
							}

							g.setColor(0);
							g.fillRect(0, 0, 240, cinemaBar);
							// The bottom bar is 16 px taller than the top one, so a strip stays
							// even when cinemaBar is 0.
							g.fillRect(0, 320 - cinemaBar - 16, 240, cinemaBar + 16);
							//画红线
							g.setColor(16711680);
							g.fillRect(0, cinemaBar, 240, 1);

							g.fillRect(0, 320 - cinemaBar - 16, 240, 1);

							//过渡特效
							if (fadingOut) {
								if (cinemaBar == 0) {
									leaveStage();
								} else {
									cinemaBar -= 10;
								}
							} else if (cinemaBar != 30 && !fadingOut) {
								cinemaBar += 6;
							}
						}
					}
				}
			} catch (Exception exception) {
				System.out.println("drawDemoEffect error =  " + exception + "debug = 0");
			}

			drawIntroduce(g);
			DrawUtil.drawTopLayer(g);
			bug = 24;
			drawHint(g, inBuf[3]);
			bug = 25;
			bug = 27;
			// Command 104 draws the indicator with true, 105 with false.
			if (targetActor.commands != null && (targetActor.commands[0] == 104 || targetActor.commands[0] == 105)) {
				DrawUtil.drawIndicator(g, targetActor.commands[0] == 104, 25);
			}
			drawEffect(g, 2);
		} catch (Exception exception) {
			System.out.println("drawGaming error" + exception + " debug =  " + bug);
		}
	}

	private void drawEffect(Graphics g, int type) {
		switch (type) {
			case 0:
			{
				if (showHarmEffect) {
					DrawUtil.resetClip(g);
					//如果播放到结尾则从头开始
					if (harmFrame++ >= harmOffsets.length - 1) {
						harmFrame = 0;
					}
					// Picks a 29×29 cell at x = 29 * dirOffsets[effectFrame]. effectFrame cycles
					// 0..3, so dirOffsets needs at least 4 entries.
					g.drawRegion(BoldFontImage[66], 29 * dirOffsets[effectFrame], 0, 29, 29, 0, dinosaur.posX - x - 15, dinosaur.posY - y - 70 + harmOffsets[harmFrame], 20);
					if (effectFrame > 2) {
						effectFrame = 0;
					} else {
						effectFrame++;
					}
				}
			}
			break;
			case 1:
				//画人物掉血效果
				if (flashing) {
					DrawUtil.resetClip(g);
					// Switches between red and white every frame. The text rises 2 px per frame
					// and clears after flashTimer reaches 50, which takes 26 frames.
					if (flashCount++ % 2 == 0) {
						g.setColor(0xff0000);
					} else {
						g.setColor(0xffffff);
					}
					g.drawString(hitTexts[Counters.hitTextIndex], dinosaur.posX - 15 * 2 - x, dinosaur.posY - 40 - flashTimer - y, 20);

					if (flashTimer >= 50) {
						flashing = false;
						flashCount = 0;
						flashTimer = 0;
					} else {
						flashTimer += 2;
					}

				}

			break;
			case 2://第一关的教学提示
				// Tutorial hints show only in demoState 0, gameMode 0, and while cinemaBar is
				// non-zero.
				if (demoState == 0) {
					if (gameMode == 0) {
						if (cinemaBar != 0) {
							if (!Quest.isAvailable(Quest.currentQuest())) {
								DrawUtil.resetClip(g);
								g.drawImage(OrangeFontImage[1], getWidth() / 2, getHeight() / 2 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
								g.setColor(0xffffff);
								g.drawString(tutorialTexts[0], getWidth() / 2, getHeight() / 2 + 8 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
							}
							if (tutorialProgress[0] == 2 && tutorialProgress[1] != 2) {
								DrawUtil.resetClip(g);
								g.drawImage(OrangeFontImage[1], getWidth() / 2, getHeight() / 2 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
								g.setColor(0xffffff);
								g.drawString(tutorialTexts[1], getWidth() / 2, getHeight() / 2 + 8 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
							}
							if (tutorialProgress[1] == 2 && tutorialProgress[2] == 0) {
								DrawUtil.resetClip(g);
								g.drawImage(OrangeFontImage[1], getWidth() / 2, getHeight() / 2 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
								g.setColor(0xffffff);
								g.drawString(tutorialTexts[2], getWidth() / 2, getHeight() / 2 + 8 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
							}
						}
					}
				}
				break;
			default:
		}
	}

	//画左右滚动的选择器
	private void drawSelector(Graphics g, int total) {
		// Slides 20 px per frame, and a 60 px slot takes 3 frames. The index moves, with
		// wraparound, only once the offset reaches a multiple of 60, and the offset is then reset.
		if (selectorNext) {
			selectorOffset -= 20;
			if (selectorOffset % 60 == 0) {//选择器选择后
				selectorNext = false;
				selectorOffset = 0;
				selectorIndex = (((selectorIndex == total - 1) ? 0 : (selectorIndex + 1)));
			}
		}
		if (selectorPrev) {
			selectorOffset += 20;
			if (selectorOffset % 60 == 0) { //选择器选择后
				selectorPrev = false;
				selectorOffset = 0;
				selectorIndex = (((selectorIndex == 0) ? (total - 1) : (selectorIndex - 1)));
			}
		}
		int itemX = 0;
		// Slot t sits at 104 + (t-2)*60 and shows label (t + index + total - 2) % total, so slot 2
		// is the current one. Adding total-2 instead of subtracting 2 keeps the modulo
		// non-negative. Example: with total 5 and index 0, slots 0..2 show labels 3, 4, 0.
		int offset = total - 2;
		for (int t = 0; t < total; t++) {
			g.setColor(0x606135);
			itemX = (t - 2) * 60;
			g.drawString(DrawUtil.selectorLabels[(offset + t + selectorIndex) % total], 104 + itemX + selectorOffset, 64, 20);
		}

		// Draws the current label again in yellow over its grey copy.
		g.setColor(0xffff00);
		g.drawString(DrawUtil.selectorLabels[selectorIndex], 104 + selectorOffset, 64, 20);

		if (selectorOffset == 0) {
			//左右箭头
			int arrowShift;
			// Arrows bob through shifts 0,1,2,0 and repeat every 4 frames. They are drawn only
			// while the selector is at rest.
			if (arrowOffset <= 2) {
				arrowShift = arrowOffset++;
			} else {
				arrowShift = 0;
				arrowOffset = 0;
			}
			DrawUtil.drawArrow(g, 104 + arrowShift - 10, 74, 2, 0xffff00);
			DrawUtil.drawArrow(g, 146 - arrowShift + 4, 74, 3, 0xffff00);
		}
	}

	//画带边框图片的选区
	private void drawMenuItems(Graphics g) {
		g.setClip(0, 0, 240, 320);
		// Items appear only once menuWidth has grown to the frame width. Rows are 24 px apart, and
		// menuTexts needs 4 entries.
		if (menuWidth >= layoutImage[0].getWidth()) {
			g.drawImage(TranslationImage[1], 56, 127 + menuIndex * 24, 20);
			DrawUtil.drawImageRegion(g, 0, 0, TranslationImage[1].getWidth(), TranslationImage[1].getHeight(), 155, 127 + menuIndex * 24,
					1, TranslationImage[1]);


			g.setClip(0, 0, 240, 320);
			//画选区的字体
			for (int t = 0; t < 4; t++) {
				int itemColor;
				if (t == menuIndex) {
					itemColor = 0xeff385;
				} else {
					itemColor = 0x606135;
				}
				drawOutlinedText(g, menuTexts[t], getWidth() / 2, (320 - layoutImage[0].getHeight() >> 1) + 76 + t * 24, Graphics.HCENTER | Graphics.TOP, 0, itemColor);
			}
		}
	}

	//画选择关卡
	private void drawStageList(Graphics g) {
		DrawUtil.resetClip(g);
		for (int t = 0; t < 6; t++) {
			g.drawImage(layoutImage[3], 35, 118 + t * 24, 20);
		}
		//画界面的字体
		for (int t = 0; t < Quest.questStates.length; t++) {
			g.setColor(0xefde48);
			// State 0 draws the stage name in bright colour. State 1 draws it dimmed with a line
			// through it.
			if (Quest.questStates[t] == 0) {
				g.drawString(stageTexts[t], 37, 95 + t * 24, 20);
			}
			if (Quest.questStates[t] == 1) {
				g.setColor(0x827728);
				g.drawString(stageTexts[t], 37, 95 + t * 24, 20);
				g.drawLine(35, 103 + t * 24, 98, 103 + t * 24);
			}
		}

		// Stage descriptions start at stageTexts index 7. Each '&'-separated piece goes on its own
		// line, 20 px apart, with a black copy 1 px down-right as a shadow.
		String[] ashuo = splitByAmpersand(stageTexts[Quest.currentQuest() + 7]);
		g.setColor(0);
		if (Quest.isAvailable(Quest.currentQuest())) {
			for (int t = 0; t < ashuo.length; t++) {
				g.drawString(ashuo[t], 114, 98 + t * 20, 20);
			}
			g.setColor(0xffffff);
			for (int t = 0; t < ashuo.length; t++) {
				g.drawString(ashuo[t], 113, 97 + t * 20, 20);
			}
		}
	}

	//画内容属性值的框
	private void drawStats(Graphics g) {
		try {

			statsDebugStep = 1;
			g.setClip(0, 0, 240, 320);

			//画界面的文本
			statsDebugStep = 2;
			int[] statNum = null;
			g.setColor(0);

			statsDebugStep = 3;
			// The value order must match statNames. The fifth value adds Counters.statBonus[0] to
			// props[3].
			statNum = new int[]{dinosaur.props[7].value, dinosaur.props[5].value, dinosaur.props[0].value, dinosaur.props[1].value, dinosaur.props[3].value + Counters.statBonus[0], dinosaur.props[4].value,};

			statsDebugStep = 4;
			for (int t = 0; t < 6; t++) {
				g.drawString((statNames[t] + ":            " + statNum[t]), 61, 111 + t * 24, 20);
			}

			statsDebugStep = 5;
			g.setColor(0xffffff);

			for (int t = 0; t < 6; t++) {
				g.drawString((statNames[t] + ":            " + statNum[t]), 60, 110 + t * 24, 20);
			}
			statsDebugStep = 6;
		} catch (Exception exception) {
			System.out.println("doing=========" + exception + "debug11===================" + statsDebugStep);
		}
	}

	//画地图上的关卡图标和光标
	private void drawIconAnim(Graphics g) {
		g.setClip(0, 0, 240, 320);

		int t = 0;
		// Uses the icon of the first threshold not below demoState; icon index is 1 + threshold
		// index.
		for (t = 0; t < stageThresholds.length; t++) {
			if (demoState <= stageThresholds[t]) {
				if (demoState == 0) {
					g.drawImage(mapIconImage[1 + t], 113, 172, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(mapIconImage[1 + t], 53, 141, 20);
				}
				break;
			}
		}

		//光标闪烁
		if (mapBlink <= 2) {
			g.drawImage(mapIconImage[0], mapCursorX[demoState], mapCursorY[demoState], 20);
			mapBlink++;
		} else if (mapBlink > 2) {
			g.drawImage(mapIconImage[9], mapCursorX[demoState] + 1, mapCursorY[demoState] + 1, 20);
			mapBlink = 0;
		}
	}

	//画地图界面
	private void drawMapTitle(Graphics g) {
		g.setClip(0, 0, 240, 320);

		// The layout image is drawn, then a mirrored copy is drawn right beside it, so the pair of
		// total width 2w is centred on the 240 px screen.
		g.drawImage(layoutImage[0], (240 - (layoutImage[0].getWidth() << 1)) / 2, (320 - layoutImage[0].getHeight()) / 2, 20);
		g.drawRegion(layoutImage[0], 0, 0, layoutImage[0].getWidth(), layoutImage[0].getHeight(), 0x02, (240 - (layoutImage[0].getWidth() << 1)) / 2 + (layoutImage[0].getWidth()),
				(320 - layoutImage[0].getHeight()) / 2, 20);

		g.setColor(0xede046);
		g.drawString("地图", 120, 66, Graphics.HCENTER | Graphics.TOP);

		int t = 0;
		for (t = 0; t < stageThresholds.length; t++) {
			if (demoState <= stageThresholds[t]) {
				if (demoState == 0) {
					g.drawImage(mapIconImage[1 + t], 113, 172, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(mapIconImage[1 + t], 53, 141, 20);
				}
				break;
			}
		}
		//光标闪烁
		if (mapBlink <= 2) {
			g.drawImage(mapIconImage[0], mapCursorX[demoState], mapCursorY[demoState], 20);
			mapBlink++;
		} else if (mapBlink > 2) {
			g.drawImage(mapIconImage[9], mapCursorX[demoState] + 1, mapCursorY[demoState] + 1, 20);
			mapBlink = 0;
		}
	}

	//画对话框,逐字显示对话文本
	private void drawIntroduce(Graphics g) {
		if (introShowing) {
			if (dialogId != -1) {
				int textY = 320 - mapImage.getHeight() + 15;
				String str = introText;
				int bug = 0;
				try {
					if (pageComplete) {
						// Once the page is complete, the count jumps to the whole page
						// (savedFontNum + 1).
						introCharCount = savedFontNum + 1;
					} else {
						//本页最后一个字的位置
						int pageEnd = 22 + introPage * 11;
						if (pageEnd >= str.length()) {
							pageEnd = str.length() - 1;
						}

						// One more character per frame until the count passes the page end.
						if (introCharCount <= pageEnd) {
							introCharCount++;
						} else {
							pageComplete = true;
						}
						savedFontNum = (short) pageEnd;
					}

					bug = 1;
					String str2 = str.substring(0, introCharCount);

					bug = 2;
					g.setClip(0, 0, 240, 320);
					//字折行截取
					int lineChars = 0, lineStart = 0;
					String[] ass = new String[30];

					introDebugStep = 1;
					//画文本框属性
					int boxHeight = mapImage.getHeight() - 3;
					int portraitHeight = portraitImage.getHeight();

					int portraitRows = portraitHeight / 10;
					int portraitWidth = portraitImage.getWidth();
					// introAlign 1 puts the portrait against the right edge.
					int portraitX = introAlign == 1 ? 240 - portraitImage.getWidth() : 0;

					// Each 10 px band of the portrait reveals one more row per frame, capped at
					// 10, so the portrait opens like blinds over 10 frames.
					portraitReveal++;
					//渐变
					if (portraitReveal >= 10) {
						portraitReveal = 10;

					}

					introDebugStep = 2;
					//画人物头像
					if (introLanguage == 2) {
						for (int t = 0; t < portraitRows; t++) {
							DrawUtil.drawImageRegion(g, 0, t * 10, portraitWidth, portraitReveal, portraitX, 320 - boxHeight - portraitHeight + t * 10,
									introAlign, portraitImage);
						}
					}

					introDebugStep = 3;
					g.setClip(0, 0, 240, 320);
					// The dialog box image is drawn at the bottom, with a second copy placed right
					// after it.
					g.drawImage(mapImage, 0, 320 - mapImage.getHeight(), 20);
					DrawUtil.drawImageRegion(g, 0, 0, DrawUtil.imageWidth(mapImage), DrawUtil.imageHeight(mapImage), DrawUtil.imageWidth(mapImage),
							320 - mapImage.getHeight(), 1, mapImage);

					//截断文字显示文字
					introDebugStep = 4;
					DrawUtil.resetClip(g);
					lineStart = 0;
					lineChars = 0;
					introLine = 0;
					introDebugStep = 5;
					for (int t = 0; t < str2.length(); t++) {
						if (introLine == 0) {
							//第一行要给人名留出位置
							if (lineChars == 11 - font.stringWidth(speakerNames[introTextIndex]) / font.stringWidth("任")) {
								introLine++;
								lineStart = t;
								lineChars = 0;
							}
						} else {
							if (lineChars == 11) {
								introLine++;
								lineStart = t;
								lineChars = 0;
							}
						}
						ass[introLine] = str2.substring(lineStart, t + 1);
						lineChars++;
					}

					introDebugStep = 7;
					//画正文
					g.setClip(0, 0, 240, 320);
					int nameWidth = font.stringWidth(speakerNames[introTextIndex]);
					for (int t = 0; t < 2; t++) {
						if (ass[introScroll + t] != null) {
							if (introScroll + t == 0) {
								g.setColor(0);
								g.drawString(speakerNames[introTextIndex], 16, textY + t * 21 + 1, Graphics.LEFT | Graphics.TOP);
								g.setColor(nameColors[introLanguage]);
								g.drawString(speakerNames[introTextIndex], 15, textY + t * 21, Graphics.LEFT | Graphics.TOP);
								g.setColor(0);
								g.drawString(ass[introScroll + t], nameWidth + 16, textY + t * 21 + 1, Graphics.LEFT | Graphics.TOP);
								g.setColor(0xff9933);
								g.drawString(ass[introScroll + t], nameWidth + 15, textY + t * 21, Graphics.LEFT | Graphics.TOP);
							} else {
								g.setColor(0);
								g.drawString(ass[introScroll + t], 16, textY + t * 21 + 1, Graphics.LEFT | Graphics.TOP);
								g.setColor(0xff9933);
								g.drawString(ass[introScroll + t], 15, textY + t * 21, Graphics.LEFT | Graphics.TOP);
							}
						}
					}
				} catch (Exception exception) {
					System.out.println("drawIntroduce error = " + exception + " debug = " + bug + " count = " + introCharCount + " legth = " + str.length() + "beginKey = " + pageComplete
							+ "temp_key " + introPage + "saveFontNum = " + savedFontNum);
				}
			}
		}
	}
}
