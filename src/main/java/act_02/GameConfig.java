package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.Hazard;
import java.util.Vector;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import unnamed.ArrowTrap;
import unnamed.CrushTrap;
import unnamed.Enemy;
import unnamed.FlameTrap;
import unnamed.OrganSwitch;
import unnamed.PendulumTrap;
import unnamed.PitTrap;
import unnamed.RisingBubble;
import unnamed.SlidingPlatform;
import unnamed.SpikeTrap;
import unnamed.Sprite;
import unnamed.SwitchTrap;

public final class GameConfig extends Canvas implements Runnable {

    private byte chosenMenuItem = 4;
    private static final short[] cameraOffsets = new short[]{160, 130, 130, 130, 130, 140};

    public static int lastKey;
    private static int heldKeys;
    public static int lastKeyCode;
    public static int ticketBannerTimer;
    // Extra speed of Actor2's free movement; no code of the game writes it.
    static int extraSpeed;
    private int[] scriptTargetBox = new int[4];
    private int scrollBase, activeEnemyCount, savedMenuRow, scrollOffset, scriptTargetX, scriptTargetY, waveIndex, letterboxHeight, loadCompleteCode;
    private int actionTimer;
    private int demoTicks;
    private int dashTicks;
    private int blinkPhase;
    public int scrollX, scrollY, prevScrollX, prevScrollY;
    private int menuIndex, menuRow;
    private int fadeColorIndex;
    private short currentSceneIndex;
    private short slideStepX = -1;
    private short slideStepY = -1;
    private short focusOffset;
    private short creditsY = 320;
    private short scrollSpeed = 2;
    private short introPageEnd;
    static short minBoundX = -1;
    static short maxBoundX = -1;
    short[] layerWidths;
    short[] layerX;
    short[] layerY;
    short[] layerScroll;
    short[] layerFixed;
    byte[] layerLooping;
    short[] mapTiles;
    private short pendingCount;
    short mapRows, mapCols;
    private byte speakerStyle, speakerIndex;
    byte introAlign;
    private String dialogText;
    private byte slideTypeX;
    private byte slideTypeY;
    private byte demoId = -1;
    private byte pendingActionId = -1;
    private byte actionTargetKind;
    private byte actionTargetIndex;
    private byte savedState, savedSubState;
    private byte defaultLimit = 8;
    private byte menuSubMode;
    private byte loadMode;
    static byte fadeLevel;
    static byte waveArea;
    static byte waveConfigRow;
    byte[][] stackedTiles;
    byte[] sheetCells;
    byte[] tileInfo;
    byte[] layerSpeeds;
    byte[] fadeModes = new byte[4];
    byte doorState = -1;
    byte lastSelected = -1;
    public static byte currentLevel = -1;
    private static byte lastLevel = -1;
    byte gameMode;
    byte sheetColumns;
    byte menuMode;
    private boolean exitFlag;
    private boolean cameraReturning;
    private boolean needRedraw = true;
    private boolean needUpdate = true;
    private boolean firstLevelOpen;
    static boolean cameraHeld;
    static boolean cameraFollowX;
    static boolean dirtyMap;
    static boolean ticketBannerPending;
    static boolean suspended;
    boolean waveSpawnPending, waveAdvancePending, musicOn;
    boolean fadingOut;
    boolean hintFadeOut;
    private boolean initialized;
    private static Font font;
    private static GameConfig instance;
    Actor2[] actors;
    public Actor2 mainActor;
    Actor2 focus;
    public Counters playerActor;
    Camera petSprite = new Camera();
    private Spawn[] waveEnemies;
    public NpcSprite[] npcSprites;
    private DrawUtil menu;
    private FrameData assets;
    Quest pendingEvent;
    Bullet[] effectPool = new Bullet[20];
    Actor[] playerShots = new Actor[10];
    Actor[] enemyShots = new Actor[40];
    Particle[] particleSprites;
    private Particle[] overlaySprites;
    Progress[] progressPlatforms;
    Progress[] levelPlatforms;
    public Hazard[] levelTraps;
    private Decoration[] decorations = new Decoration[20];
    Decoration[] levelDecorations;
    Image[] popupImages = new Image[2];
    Image[] hudImages = new Image[8];
    Image[] bannerImages = new Image[2];
    Image[] menuImages = new Image[5];
    Image[] extraImages = new Image[1];
    Image[] fontGlyphs = new Image[81];
    Image introImage;
    Image[] titleImages = new Image[2];
    Image[] dialogImages = new Image[5];
    public Image[] spriteSheets = new Image[60];
    Image[] iconImages = new Image[13];
    Image[] backgroundImages = new Image[4];
    Image[] bgImages = new Image[9];
    Image[] upgradeImages = new Image[16];
    Image[] layerImages;
    Image footerImage;
    Image tileSheet;
    Image[] zoneIcons = new Image[10];
    Image[] sceneImages = new Image[8];
    private static int selectorIndex = 0;
    private boolean leftPressed;
    private boolean rightPressed;
    private int[] scrollOffsets = new int[]{1, 2, 8};
    private int cycleStep = 0;
    private int animCount = 0;
    private static short[] durations = new short[]{200};
    private static int[] speakerNameColors;
    private static String[] speakerNames;
    static String[] sceneTable;
    private static String currentSceneCode;
    private static short[][] layerStyles;
    private static byte[] chapterNpcRanges;
    private int pressBalance;
    private byte cursorRow;
    private byte cursorCol = 0;
    private byte cursorDir;
    private boolean introActive = false;
    private boolean introFinished = false;
    byte storyId ;
    private boolean dialogOpen;
    private static byte[][] petBonuses;
    static short[] slotStates;
    private static byte lastChoice;
    private int choiceIndex;
    private byte[][] choiceTable = {
            {25, 1, 42, 11},
            {0, -1, 50, 11},
            {18, 1, 0, -1},
            {25, 11, 0, -1},
            {-1, 0, 34, 18},
            {25, 42, -1, 0},
            {34, 50, -1, 0},
            {0, -1, 42, 1}};
    private int[] choiceCoords = {118, 126, 141, 191, 170, 159, 162, 105, 118, 85, 74, 106, 66, 159, 95, 190};
    private int[][] stageTable = {new int[1], {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, {11, 12, 13, 14, 15, 16, 17},
            {18, 19, 20, 21, 22, 23, 24}, {25, 26, 27, 28, 29, 30, 31, 32, 33}, {34, 35, 36, 37, 38, 39, 40, 41},
            {42, 43, 44, 45, 46, 47, 48, 49}, {50, 51, 52, 53, 54, 55, 56, 57, 58, 59}};
    private static byte confirmMode;
    private Image[] frameImages = new Image[7];
    private static final int[] reelStrip;
    private static final int spinLength;
    private boolean[] visibleFlags;
    private int[] reelOffsets;
    private int[] fullSpeedSteps;
    private int[] slowSteps;
    private int[] brakeSteps;
    private static final int[] reelSpeeds;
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
    private int defaultIndex;
    private int cursorIndex;
    private int debugCounter;
    private int[] upgradeLevels = new int[4];
    private int pulseCount;
    private int blinkTimer;
    static byte dashSpeed;
    static boolean cameraLocked;
    private static short[] dashThresholds;
    private int phaseTicks;
    private int keyIndex;
    private int keyFrame;
    private String[] messageLines = {"客服电话：", "400-000-0000"};
    private int debugStage;
    static boolean levelUpBannerPending;
    private static int levelUpBannerTimer;
    private static String[] creatureNames;
    private static String[] creatureDescriptions;
    static byte[] slotUnlocked;
    private static int blinkCounter;
    static boolean petBannerPending;
    private static int petBannerTimer;
    static int[] slotLevels;
    static boolean[] upgradeMaxed;
    private static int selectedWeapon;
    private static int barWidthA;
    private static int barWidthB;
    private static int statStep;
    private static int baseStat;
    private static short barThreshold;
    private static byte battleMode;
    private static String[] choiceNames;
    private static String[] armorNames;
    private static String[] musicMenuItems;
    private static String[] mainMenuItems;
    private static int mainMenuCount;
    private static int cursorX;
    private static int cursorY;
    private String[] regionNames = {"\u5723\u5149\u6559\u5802", "\u5723\u5149\u6bbf\u5802", "\u4ea1\u9b42\u9aa8\u5730",
            "\u5149\u6e90\u9886\u5730", "\u795e\u5723\u9601\u5c42", "\u83ab\u7d22\u91cc\u57ce",
            "\u9ed1\u6697\u58c1\u5792", "\u81ea\u6bc1\u7a7a\u95f4", "\u672a\u5f00\u542f"};
    private String[] regionDescs = {"\u5723\u5149\u7684\u53d1\u6e90\u5730\uff0c\u80fd\u901a\u5f80\u4e16\u754c\u7684&\u4efb\u4f55\u5730\u65b9\u3002&",
            "\u4e3b\u6559\u7684\u5bab\u6bbf\uff0c\u81ea\u4ece\u88ab\u6076\u9b54\u8df5\u8e0f&\u540e\uff0c\u73b0\u5728\u5df2\u662f\u4e00\u5ea7\u5e9f\u57ce\u3002&",
            "\u7528\u6765\u5173\u62bc\u7075\u9b42\u7684\u7a7a\u95f4\u3002&",
            "\u5c06\u62e5\u6709\u5723\u5149\u7684\u7269\u8d28\u8fdb\u884c\u52a0\u5de5\uff0c&\u8fdb\u5316\u540e\u7684\u5149\u8292\u79cd\u5b50\u662f\u4ed6\u4eec\u7684\u5b9d\u7269\u3002&",
            "\u4e00\u4e2a\u795e\u79d8\u7684\u5730\u65b9\uff0c\u5f88\u5c11\u4eba\u77e5\u9053\uff0c&\u8fd9\u662f\u85cf\u653e\u5b9d\u7269\u7684\u6700\u4f73\u573a\u6240\u3002&",
            "\u4e3b\u6559\u4e3a\u513f\u5973\u4eec\u7559\u4e0b\u7684\u57ce\u5821\uff0c\u73b0&\u5728\u88ab\u9b54\u738b\u4fb5\u5360\u3002&",
            "\u539f\u672c\u662f\u5723\u5149\u9a91\u58eb\u4eec\u4fee\u4e60\u7684\u5730\u65b9\uff0c\u88ab&\u9b54\u738b\u5360\u9886\u540e\u5c31\u4e5f\u770b\u4e0d\u89c1\u4e00\u4e1d\u5149\u660e\u3002&",
            "\u5723\u5149\u7cfb\u7684\u81ea\u7206\u88c5\u5236\uff0c\u5f53\u672b\u65e5\u6765&\u4e34\u65f6\u53ef\u4ee5\u4e0e\u654c\u4eba\u540c\u5f52\u4e8e\u5c3d\u3002&",
            "\u672a\u5f00\u542f"};
    private int animFrame;
    private int backdropScroll;
    private int edgeStripStep;
    private static byte[] edgeStripFrames;
    private int doorFrame;
    private int[] viewRect;
    private int exitMarkerCellStep;
    private static int exitMarkerBobStep;
    private static byte[] exitMarkerBobOffsets;
    private static byte[] exitMarkerCells;
    private static String[] statusLabels;
    private static String[] hintMessages;
    static int flashTimer;
    static int flashCount;
    static boolean flashing;
    static byte[] flags;
    private static int selectorSlide;
    private static String[] menuLabels;
    private static String[] stageLabels;
    private int[][] costTable = {{100, 160, 240, 320, 400}, {1000, 1600, 2400, 3200, 4000}, {1000, 1600, 2400, 3200, 4000}};
    private int[] costSpent = new int[3];
    private static String[] statLabels;
    private int debugStep;
    static final byte[] zoneLastLevels;
    static final byte[] sequenceBytes;
    static final byte[] offsetBytes;
    private int cellHeight = 26;
    private int iconBaseX = 50;
    private int iconBaseY = 138;
    private int rowGap = 3;
    private int colGap = 2;
    private int[] iconX = {iconBaseX+60, iconBaseX, iconBaseX, iconBaseX+cellHeight, iconBaseX+2*cellHeight+colGap, iconBaseX+3*cellHeight+colGap, iconBaseX+2*cellHeight+colGap, iconBaseX+3*cellHeight+colGap, iconBaseX+3*cellHeight+colGap, iconBaseX+4*cellHeight+colGap, iconBaseX+5*cellHeight+colGap+rowGap, iconBaseX, iconBaseX, iconBaseX+cellHeight, iconBaseX+cellHeight, iconBaseX+cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX, iconBaseX+cellHeight, iconBaseX+2*cellHeight, iconBaseX+2*cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX+4*cellHeight, iconBaseX, iconBaseX+cellHeight, iconBaseX+2*cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX+4*cellHeight, iconBaseX+5*cellHeight, iconBaseX, iconBaseX+cellHeight, iconBaseX+cellHeight, iconBaseX+cellHeight, iconBaseX+2*cellHeight, iconBaseX+2*cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX, iconBaseX+cellHeight, iconBaseX+2*cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX+4*cellHeight, iconBaseX, iconBaseX, iconBaseX+cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX, iconBaseX+cellHeight, iconBaseX+2*cellHeight, iconBaseX+3*cellHeight, iconBaseX+4*cellHeight};
    private int[] iconY = {iconBaseY+30, iconBaseY, iconBaseY+2*cellHeight+rowGap, iconBaseY+2*cellHeight+rowGap, iconBaseY+2*cellHeight+rowGap, iconBaseY+cellHeight, iconBaseY, iconBaseY+cellHeight, iconBaseY, iconBaseY, iconBaseY, iconBaseY+2*cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY, iconBaseY+2*cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY, iconBaseY+2*cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY, iconBaseY, iconBaseY+2*cellHeight, iconBaseY+2*cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY, iconBaseY+2*cellHeight, iconBaseY+2*cellHeight, iconBaseY+cellHeight, iconBaseY, iconBaseY, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY, iconBaseY, iconBaseY+2*cellHeight, iconBaseY+2*cellHeight, iconBaseY+cellHeight, iconBaseY+cellHeight, iconBaseY, iconBaseY, iconBaseY, iconBaseY, iconBaseY+2*cellHeight, iconBaseY+2*cellHeight, iconBaseY+2*cellHeight, iconBaseY+2*cellHeight, iconBaseY+cellHeight};
    private int cursorBlinkTimer;
    private int panelHalfWidth;
    private int portraitRevealHeight;
    private int tickCount;
    private static String[] controlHints;
    private int columnCount = 8;
    private static int frameCounter;
    private final byte[] levelTable = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 
        21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 33, 33, 33, 33, 33, 33, 33, 33, 33, 33};
    private final short[][] rollFrames = {
        {4, 4, 13, 80, 2, 2, 64, 89, 3, 3, 116, 88}, {4, 4, 13, 80, 2, 2, 64, 97, 3, 3, 116, 91}, {4, 4, 13, 92, 2, 2, 64, 106, 3, 3, 116, 100}, {4, 4, 13, 94, 2, 2, 64, 108, 3, 3, 116, 102}, {4, 4, 300, 300, 2, 2, 300, 300, 3, 3, 300, 300}, {8, 8, 62, 73}, {7, 7, 67, 70}, {1, 1, 62, 72}, {4, 4, 300, 300, 2, 2, 300, 300, 3, 3, 300, 300}, {8, 8, 62, 73}, {7, 7, 67, 70, 8, 8, 114, 73}, {1, 1, 62, 72, 7, 7, 119, 70}, {8, 8, 10, 73, 1, 1, 114, 72}, {7, 7, 14, 70, 8, 8, 62, 73}, {1, 1, 10, 72, 7, 7, 67, 70, 8, 8, 114, 73}, {1, 1, 62, 72, 7, 7, 119, 70}, {8, 8, 10, 73, 1, 1, 114, 72}, {7, 7, 14, 70, 8, 8, 62, 73}, {1, 1, 10, 72, 4, 4, 66, 94, 8, 8, 114, 73}, {4, 4, 66, 92, 7, 7, 119, 70}, {8, 8, 10, 73, 4, 4, 66, 83, 1, 1, 114, 72}, {7, 7, 14, 70, 4, 4, 66, 79}, {1, 1, 10, 72, 4, 4, 66, 75, 8, 8, 114, 73}, {4, 4, 66, 76, 7, 7, 119, 70}, {6, 6, 12, 103, 4, 4, 66, 80, 1, 1, 114, 72}, {6, 6, 12, 101, 4, 4, 66, 80}, {6, 6, 12, 92, 4, 4, 66, 80, 8, 8, 114, 73}, {6, 6, 12, 88, 4, 4, 66, 80, 7, 7, 119, 70}, {6, 6, 12, 84, 4, 4, 66, 80, 1, 1, 114, 72}, {6, 6, 12, 83, 4, 4, 66, 80}, {6, 6, 12, 89, 4, 4, 66, 80, 5, 5, 116, 102}, {6, 6, 12, 89, 4, 4, 66, 80, 5, 5, 116, 100}, {6, 6, 12, 89, 4, 4, 66, 80, 5, 5, 116, 91}, {6, 6, 12, 89, 4, 4, 66, 80, 5, 5, 116, 88}
    };
    private final short[][] rollSprites = {
        {0, 0, 51, 60}, {0, 0, 49, 29}, {0, 0, 48, 29}, {0, 0, 48, 46},
        {0, 0, 46, 46}, {0, 0, 47, 30}, {0, 0, 48, 72}, {0, 0, 51, 60}
    };
    private int menuTimer;
    private static final String[] helpMenuItems;
    private static final byte[] blinkPattern;
    private int demoEffectHeight;
    private int demoEffectIndex;
    private static int[] gradientColors;
    static int gradientIndex;
    static short healTotal;
    static short healProgress;
    static short healBaseHp;
    private static int energyFullFrame;
    static byte bannerMode;
    private boolean atExit;
    boolean contactLatched;
    private int slopeView;
    private int switchHitCount;
    private int[] bossAreaBounds = new int[6];
   static {
      int[] glowColors = new int[23];
      glowColors[3] = 4671303;
      glowColors[4] = 4671303;
      glowColors[5] = 4671303;
      glowColors[6] = 6710886;
      glowColors[7] = 6710886;
      glowColors[8] = 6710886;
      glowColors[9] = 11711154;
      glowColors[10] = 11711154;
      glowColors[11] = 11711154;
      glowColors[12] = 16777215;
      glowColors[13] = 11711154;
      glowColors[14] = 11711154;
      glowColors[15] = 11711154;
      glowColors[16] = 6710886;
      glowColors[17] = 6710886;
      glowColors[18] = 6710886;
      glowColors[19] = 4671303;
      glowColors[20] = 4671303;
      glowColors[21] = 4671303;
      (new String[1][])[0] = new String[]{"\u5f53\u9ed1\u591c\u518d\u6b21\u6765\u88ad",
            "\u5c16\u7259\u5229\u722a\u5636\u54ac\u4e00\u5207", "\u661f\u6e90\u4e2d\u7684\u6076\u9b54\u4eec",
            "\u6b63\u5c06\u4e16\u754c\u63a8\u5411\u706d\u4ea1"};
      // All 14 entries hold the same colour: 16750899 = 0xFF9933 as 0xRRGGBB.
      speakerNameColors = new int[]{
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899,
         16750899
      };
      speakerNames = new String[]{"\u9a91\u58eb:", "\u7eb3\u5c3c\u79d1\u53e4\u65af:", "\u5927\u796d\u53f8:",
            "\u4f17\u9a91\u58eb:", "\u4e54\u514b\uff1a", "\u98de\u9f99\uff1a", "\u7f57\u62c9:", "\u517d\u4eba:",
            "\u8c61\u4eba:", "\u4e3b\u6559:", "\u9b54\u7075\u72d0\u602a:", "\u4f17\u9a91\u58eb:",
            "\u6b66\u5668\u5546\u4eba:", "\u88c5\u5907\u5546\u4eba:", "\u5ba0\u7269\u5546\u4eba:"};
      currentSceneCode = null;
      // Nine rows of 25 shorts each; unset slots stay 0 and some slots are set to -1. Rows 2, 3,
      // 5, 6 and 7 are identical, and row 4 differs only in leaving slot 15 at 0 instead of -1.
      short[][] styles = new short[9][];
      short[] style0 = new short[25];
      style0[0] = 128;
      style0[1] = 150;
      style0[2] = 88;
      style0[3] = 40;
      style0[6] = 2;
      style0[7] = 3;
      style0[8] = 2;
      style0[9] = 1;
      style0[15] = -1;
      style0[22] = -1;
      style0[23] = -1;
      style0[24] = -1;
      styles[0] = style0;
      short[] style1 = new short[25];
      style1[1] = 128;
      style1[5] = 2;
      style1[6] = 2;
      style1[20] = -1;
      styles[1] = style1;
      short[] style2 = new short[25];
      style2[1] = 55;
      style2[6] = 2;
      style2[15] = -1;
      styles[2] = style2;
      short[] style3 = new short[25];
      style3[1] = 55;
      style3[6] = 2;
      style3[15] = -1;
      styles[3] = style3;
      short[] style4 = new short[25];
      style4[1] = 55;
      style4[6] = 2;
      styles[4] = style4;
      short[] style5 = new short[25];
      style5[1] = 55;
      style5[6] = 2;
      style5[15] = -1;
      styles[5] = style5;
      short[] style6 = new short[25];
      style6[1] = 55;
      style6[6] = 2;
      style6[15] = -1;
      styles[6] = style6;
      short[] style7 = new short[25];
      style7[1] = 55;
      style7[6] = 2;
      style7[15] = -1;
      styles[7] = style7;
      short[] style8 = new short[25];
      style8[1] = 55;
      style8[2] = -1;
      style8[3] = -1;
      style8[4] = -1;
      style8[5] = 1;
      style8[6] = 2;
      style8[20] = -1;
      styles[8] = style8;
      layerStyles = styles;
      // Nine two-byte pairs. The first byte of every pair is left 0; the second is 3 for pair 0, 4
      // for pairs 1 to 4 and 5 for pairs 5 to 8.
      byte[] pairs = new byte[18];
      pairs[1] = 3;
      pairs[3] = 4;
      pairs[5] = 4;
      pairs[7] = 4;
      pairs[9] = 4;
      pairs[11] = 5;
      pairs[13] = 5;
      pairs[15] = 5;
      pairs[17] = 5;
      chapterNpcRanges = pairs;
      // Six rows of three bytes each. The first byte of each row equals the row's own index, 0 to
      // 5, and slotStates below has one counter per row.
      byte[][] defs = new byte[6][];
      byte[] firstDef = new byte[3];
      firstDef[1] = 4;
      firstDef[2] = 5;
      defs[0] = firstDef;
      defs[1] = new byte[]{1, 3, 5};
      defs[2] = new byte[]{2, 1, 80};
      byte[] fourthDef = new byte[3];
      fourthDef[0] = 3;
      fourthDef[2] = 30;
      defs[3] = fourthDef;
      defs[4] = new byte[]{4, 19, 1};
      defs[5] = new byte[]{5, 17, 5};
      petBonuses = defs;
      slotStates = new short[6];
      // Identity order 0 to 5. spinLength is taken from this array's length, so adding a slot here
      // also changes the count.
      int[] order = new int[6];
      order[1] = 1;
      order[2] = 2;
      order[3] = 3;
      order[4] = 4;
      order[5] = 5;
      reelStrip = order;
      spinLength = order.length;
      // The ids are not sorted, so index 0 holds 8, not 7; keep the order when editing.
      reelSpeeds = new int[]{8, 9, 7};
      // Six two-byte rows. Row 1 starts with 0 because only its second byte is set.
      byte[][] rewards = new byte[6][];
      rewards[0] = new byte[]{7, 1};
      byte[] secondReward = new byte[2];
      secondReward[1] = 5;
      rewards[1] = secondReward;
      rewards[2] = new byte[]{3, 2};
      rewards[3] = new byte[]{4, 2};
      rewards[4] = new byte[]{16, 5};
      rewards[5] = new byte[]{18, 1};
      bonusTable = rewards;
      cameraLocked = false;
      dashThresholds = new short[]{432, 1744};
      levelUpBannerPending = false;
      // creatureNames, creatureDescriptions and slotUnlocked each have six entries; keep them the same
      // length when adding an entry.
      creatureNames = new String[]{"\u767d\u9e3d", "\u5927\u9ec4\u8702", "\u7ae0\u9c7c", "\u8759\u8760", "\u5929\u4f7f",
            "\u7c89\u8272\u8089\u4e38"};
      // Each description is split into segments by '&' and ends with a trailing '&'.
      creatureDescriptions = new String[]{"\u8c61\u5f81\u7740\u548c\u5e73\u7684\u767d\u9e3d&\u589e\u52a0\u9632\u5fa1\u529b&",
            "\u5e76\u80a9\u4f5c\u6218\u7684\u597d\u5e2e\u624b&\u589e\u52a0\u653b\u51fb\u529b&",
            "\u751f\u5728\u6df1\u6d77\u7684\u9ec4\u8272\u602a\u7269&\u589e\u52a0\u9b54\u6cd5\u7684\u589e\u957f\u901f\u5ea6&",
            "\u5438\u8840\u7684\u5b9e\u4e60\u9b54\u6cd5\u5e08&\u589e\u52a0\u751f\u547d\u503c&",
            "\u8bef\u5165\u51e1\u5c18\u7684\u5c0f\u5929\u4f7f&\u589e\u52a0\u654c\u4eba\u6389\u843d\u7ecf\u9a8c\u503c&",
            "\u4f34\u968f\u5947\u5f02\u5149\u8292\u7684\u751f\u7269&\u589e\u52a0\u526f\u6b66\u5668\u653b\u51fb\u529b&"};
      // Only entry 0 starts at 1; the other five start at 0.
      byte[] unlocked = new byte[6];
      unlocked[0] = 1;
      slotUnlocked = unlocked;
      // slotLevels and upgradeMaxed are both four entries long.
      slotLevels = new int[4];
      upgradeMaxed = new boolean[4];
      barThreshold = 170;
      choiceNames = new String[]{"\u70c8\u7130\u77ed\u5251", "\u6df7\u6c8c\u6218\u65a7", "\u96f7\u9706\u957f\u67aa"};
      armorNames = new String[]{"\u6731\u96c0\u94e0\u7532"};
      musicMenuItems = new String[]{"\u97f3\u4e50\u5f00\u542f", "\u97f3\u4e50\u5173\u95ed"};
      int[] menuX = {240, 260, 280, 300, 320, 340};
      int[] menuY = {156, 182, 208, 234, 260, 286};
      int[] menuOffsets = new int[6];
      menuOffsets[1] = 24;
      menuOffsets[2] = 48;
      menuOffsets[3] = 72;
      menuOffsets[4] = 96;
      menuOffsets[5] = 120;
      mainMenuItems = new String[]{"\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e",
            "\u6e38\u620f\u5e2e\u52a9", "\u5173\u4e8e\u4fe1\u606f", "\u9000\u51fa\u6e38\u620f"};
      mainMenuCount = 8;
      short[][] routes = new short[8][];
      short[] route0 = new short[19];
      route0[0] = 118;
      route0[1] = 131;
      route0[3] = 1;
      route0[4] = 118;
      route0[5] = 90;
      route0[6] = 4;
      route0[7] = 2;
      route0[8] = 141;
      route0[9] = 196;
      route0[10] = 1;
      route0[11] = 4;
      route0[12] = 66;
      route0[13] = 164;
      route0[14] = 6;
      route0[15] = 8;
      route0[16] = 162;
      route0[17] = 110;
      route0[18] = 3;
      routes[0] = route0;
      short[] route1 = new short[15];
      route1[0] = 141;
      route1[1] = 196;
      route1[2] = 1;
      route1[3] = 8;
      route1[4] = 170;
      route1[5] = 164;
      route1[6] = 2;
      route1[7] = 4;
      route1[8] = 95;
      route1[9] = 195;
      route1[10] = 7;
      route1[11] = 1;
      route1[12] = 118;
      route1[13] = 131;
      routes[1] = route1;
      short[] route2 = new short[15];
      route2[0] = 170;
      route2[1] = 164;
      route2[2] = 2;
      route2[3] = 2;
      route2[4] = 141;
      route2[5] = 196;
      route2[6] = 1;
      route2[7] = 1;
      route2[8] = 162;
      route2[9] = 110;
      route2[10] = 3;
      route2[11] = 4;
      route2[12] = 118;
      route2[13] = 131;
      routes[2] = route2;
      short[] route3 = new short[15];
      route3[0] = 162;
      route3[1] = 110;
      route3[2] = 3;
      route3[3] = 1;
      route3[4] = 118;
      route3[5] = 90;
      route3[6] = 4;
      route3[7] = 2;
      route3[8] = 170;
      route3[9] = 164;
      route3[10] = 2;
      route3[11] = 4;
      route3[12] = 118;
      route3[13] = 131;
      routes[3] = route3;
      short[] route4 = new short[15];
      route4[0] = 118;
      route4[1] = 90;
      route4[2] = 4;
      route4[3] = 4;
      route4[4] = 74;
      route4[5] = 111;
      route4[6] = 5;
      route4[7] = 8;
      route4[8] = 162;
      route4[9] = 110;
      route4[10] = 3;
      route4[11] = 2;
      route4[12] = 118;
      route4[13] = 131;
      routes[4] = route4;
      short[] route5 = new short[15];
      route5[0] = 74;
      route5[1] = 111;
      route5[2] = 5;
      route5[3] = 1;
      route5[4] = 118;
      route5[5] = 90;
      route5[6] = 4;
      route5[7] = 2;
      route5[8] = 66;
      route5[9] = 164;
      route5[10] = 6;
      route5[11] = 8;
      route5[12] = 118;
      route5[13] = 131;
      routes[5] = route5;
      short[] route6 = new short[15];
      route6[0] = 66;
      route6[1] = 164;
      route6[2] = 6;
      route6[3] = 1;
      route6[4] = 74;
      route6[5] = 111;
      route6[6] = 5;
      route6[7] = 2;
      route6[8] = 95;
      route6[9] = 195;
      route6[10] = 7;
      route6[11] = 8;
      route6[12] = 118;
      route6[13] = 131;
      routes[6] = route6;
      short[] route7 = new short[15];
      route7[0] = 95;
      route7[1] = 195;
      route7[2] = 7;
      route7[3] = 1;
      route7[4] = 118;
      route7[5] = 131;
      route7[7] = 4;
      route7[8] = 66;
      route7[9] = 164;
      route7[10] = 6;
      route7[11] = 8;
      route7[12] = 141;
      route7[13] = 196;
      route7[14] = 1;
      routes[7] = route7;
      byte[] tiers = new byte[6];
      tiers[2] = 1;
      tiers[3] = 1;
      tiers[4] = 2;
      tiers[5] = 2;
      edgeStripFrames = tiers;
      byte[] pairedTiers = new byte[14];
      pairedTiers[2] = 1;
      pairedTiers[3] = 1;
      pairedTiers[4] = 2;
      pairedTiers[5] = 2;
      pairedTiers[6] = 3;
      pairedTiers[7] = 3;
      pairedTiers[8] = 4;
      pairedTiers[9] = 4;
      pairedTiers[10] = 5;
      pairedTiers[11] = 5;
      pairedTiers[12] = 6;
      pairedTiers[13] = 6;
      short[] titleRects = new short[28];
      titleRects[2] = 240;
      titleRects[3] = 30;
      titleRects[5] = 30;
      titleRects[6] = 240;
      titleRects[7] = 43;
      titleRects[9] = 73;
      titleRects[10] = 240;
      titleRects[11] = 33;
      titleRects[13] = 106;
      titleRects[14] = 240;
      titleRects[15] = 30;
      titleRects[17] = 136;
      titleRects[18] = 240;
      titleRects[19] = 40;
      titleRects[21] = 176;
      titleRects[22] = 240;
      titleRects[23] = 43;
      titleRects[25] = 219;
      titleRects[26] = 240;
      titleRects[27] = 44;
      short[][] titleFrames = {{48, 1, -120, -30}, {48, 2, -120, -43}, {48, 3, -120, -33}, {48, 4, -120, -30},
            {48, 5, -120, -40}, {48, 6, -120, -43}, {48, 7, -120, -44}};
      // A nine-step offset cycle of -2, -1, 0, 1, 2, 1, 0, -1, -2. Both ends are -2, so looping
      // from the last entry back to the first shows -2 twice in a row.
      byte[] wave = new byte[9];
      wave[0] = -2;
      wave[1] = -1;
      wave[3] = 1;
      wave[4] = 2;
      wave[5] = 1;
      wave[7] = -1;
      wave[8] = -2;
      exitMarkerBobOffsets = wave;
      // A four-step cycle of 0, 1, 2, 1; wrapping back to index 0 completes the rise and fall.
      byte[] bounce = new byte[4];
      bounce[1] = 1;
      bounce[2] = 2;
      bounce[3] = 1;
      exitMarkerCells = bounce;
      statusLabels = new String[]{"\u98de\u65a7+20", "\u9556\u67aa+10", "\u98de\u5200+30"};
      hintMessages = new String[]{"\u8bf7\u4e0e\u5934\u9876\u5e26\u84dd\u8272\u53f9\u53f7\u7684NPC\u5bf9\u8bdd",
            "\u8bf7\u4e0e\u53f3\u4e0a\u89d2\u7684\u5ba0\u7269\u5e08\u5bf9\u8bdd",
            "\u8bf7\u5728\u7ea2\u8272\u5927\u95e8\u524d\u63095\u952e\u51fa\u57ce"};
      // One flag per tutorial hint, so this array and hintMessages must stay the same length.
      // The game menu tabs start at rest, not sliding.
      flags = new byte[3];
      selectorSlide = 0;
      menuLabels = new String[]{"\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9",
            "\u7ed3\u675f\u6e38\u620f"};
      // Entries 0 to 6 are short texts with no '&'. Entries 7 to 13 are longer texts split by '&',
      // each ending with '&'.
      stageLabels = new String[]{"\u8425\u6551\u738b\u5b50", "\u5bfb\u627e\u7075\u9b42", "\u5f97\u5230\u79cd\u5b50",
            "\u5e26\u56de\u5149\u73af", "\u5bfb\u56de\u8089\u8eab", "\u9b54\u5c4b\u6551\u4e3b",
            "\u6218\u80dc\u6076\u9b54",
            "\u4e3b\u6559\u7684\u513f\u5b50&\u88ab\u602a\u7269\u5173\u5728&\u5723\u5149\u6bbf\u5802\u5e95&\u5c42\uff0c\u8981\u60f3\u4f7f&\u5149\u6e90\u5ef6\u7eed\u5148&\u8981\u6551\u56de\u4e54\u514b&",
            "\u53ea\u6709\u5728\u4ea1\u9b42&\u9aa8\u5730\u627e\u5230\u7f57&\u62c9\u516c\u4e3b\u7684\u7075&\u9b42\uff0c\u624d\u6709&\u7a33\u4f4f\u6559\u5802\u7684&\u5e0c\u671b\u3002&",
            "\u5149\u6e90\u9886\u5730\u7684&\u201c\u65f6\u7a7a\u79cd\u5b50\u201d\u53ef&\u4ee5\u7a33\u4f4f\u6559\u5802\uff0c&\u4e0d\u8fc7\u8981\u5148\u6253\u8d25&\u5b88\u62a4\u5b83\u7684\u517d\u4eba&",
            "\u201c\u5149\u73af\u201d\u53ef&\u4ee5\u4f7f\u79cd\u5b50\u5feb&\u901f\u957f\u5927\uff0c\u8981&\u60f3\u62ff\u5230\u5149\u73af&\u5c31\u8981\u8eb2\u8fc7\u6728&\u661f\u683c\u5c42\u91cc\u7684&\u91cd\u91cd\u673a\u5173\u3002&",
            "\u73b0\u5728\u7684\u9996\u8981&\u4efb\u52a1\u662f\u4ece\u83ab&\u7d22\u91cc\u57ce\u6551\u51fa&\u516c\u4e3b&\u7684\u8089\u8eab\uff0c\u4ee5&\u9632\u6076\u9b54\u7684\u7834\u574f\u3002&",
            "\u4e3b\u6559\u7684\u7075\u9b42&\u88ab\u5173\u5728\u9ed1\u6697&\u58c1\u5792\u7531\u8c61\u4eba&\u770b\u5b88\uff0c\u73b0\u5728&\u5c31\u53bb\u6253\u8d25\u8c61&\u4eba\uff0c\u628a\u6559\u4e3b&\u6551\u56de\u6765\u3002&",
            "\u6076\u9b54\u5728\u81ea\u6bc1&\u7a7a\u95f4\u91cc\u542f\u52a8&\u4e86\u81ea\u6bc1\u5f15\u64ce&\u5c06\u70b8\u6bc1\u65f6\u7a7a\uff0c&\u4e00\u5b9a\u8981\u6d88\u706d&\u8fd9\u4e2a\u6076\u9b54\uff0c&\u963b\u6b62\u8fd9\u75af\u72c2&\u7684\u884c\u4e3a\u3002&"};
      statLabels = new String[]{"\u7b49\u7ea7", "\u7ecf\u9a8c", "\u751f\u547d", "\u9b54\u6cd5", "\u653b\u51fb",
            "\u9632\u5fa1"};
      byte[] marks = new byte[8];
      marks[1] = 10;
      marks[2] = 17;
      marks[3] = 24;
      marks[4] = 33;
      marks[5] = 41;
      marks[6] = 49;
      marks[7] = 59;
      // Ascending thresholds with a leading 0 at index 0. sequenceBytes is the same list
      // shifted left by one, and offsetBytes is that list without 33, so an edit to one of the
      // three must be made in all of them.
      zoneLastLevels = marks;
      sequenceBytes = new byte[]{10, 17, 24, 33, 41, 49, 59};
      offsetBytes = new byte[]{10, 17, 24, 41, 49, 59};
      byte[] startMarks = new byte[8];
      startMarks[1] = 1;
      startMarks[2] = 11;
      startMarks[3] = 18;
      startMarks[4] = 25;
      startMarks[5] = 34;
      startMarks[6] = 42;
      startMarks[7] = 50;
      // These labels contain the key digits 5, 7, 9 and 0 as plain text, so changing a key binding
      // also needs the matching string changed.
      controlHints = new String[]{"\u666e\u901a\u653b\u51fb\uff1a5\u952e", "\u8fdc\u7a0b\u653b\u51fb\uff1a7\u952e",
            "\u5fc5\u6740\u653b\u51fb\uff1a9\u952e", "\u6b66\u5668\u5207\u6362\uff1a0\u952e"};
      frameCounter = 0;
      helpMenuItems = new String[]{"\u6e38\u620f\u63cf\u8ff0", "\u64cd\u4f5c\u8bf4\u660e", "\u4eba\u7269\u4ecb\u7ecd",
            "\u5173\u4e8e\u5185\u5bb9"};
      // Nine help page flags: pages 0 to 3 are 0 and pages 4 to 8 are 1.
      byte[] pageFlags = new byte[9];
      pageFlags[4] = 1;
      pageFlags[5] = 1;
      pageFlags[6] = 1;
      pageFlags[7] = 1;
      pageFlags[8] = 1;
      blinkPattern = pageFlags;
      int[] pageLinks = new int[19];
      pageLinks[1] = 1;
      pageLinks[2] = 2;
      pageLinks[3] = -1;
      pageLinks[4] = -1;
      pageLinks[5] = -1;
      pageLinks[6] = -1;
      pageLinks[7] = -1;
      pageLinks[8] = -1;
      pageLinks[9] = -1;
      pageLinks[10] = -1;
      pageLinks[11] = -1;
      pageLinks[12] = -1;
      pageLinks[13] = -1;
      pageLinks[14] = -1;
      pageLinks[15] = -1;
      pageLinks[16] = -1;
      pageLinks[17] = -1;
      // A 19-step red-only ramp in 0xRR0000 form. It starts at 3080192 = 0x2F0000 and rises
      // through 0x47, 0x5F, 0x77, 0xAF, 0xC7, 0xDF and 0xF7 to pure red, 16711680 = 0xFF0000, at
      // index 8. It then falls back to 0x2F0000 at index 17, and index 18 is left 0, which is
      // black.
      int[] redRamp = new int[19];
      redRamp[0] = 3080192;
      redRamp[1] = 4653056;
      redRamp[2] = 6225920;
      redRamp[3] = 7798784;
      redRamp[4] = 11468800;
      redRamp[5] = 13041664;
      redRamp[6] = 14614528;
      redRamp[7] = 16187392;
      redRamp[8] = 16711680;
      redRamp[9] = 16187392;
      redRamp[10] = 16187392;
      redRamp[11] = 14614528;
      redRamp[12] = 13041664;
      redRamp[13] = 11468800;
      redRamp[14] = 7798784;
      redRamp[15] = 6225920;
      redRamp[16] = 4653056;
      redRamp[17] = 3080192;
      gradientColors = redRamp;
      // Starts at -1: no heal is running.
      healProgress = -1;
   }

    GameConfig() {
        String[] debugLabels = {"inputSlow\uff08\u5730\u56fe\uff09", "paintSlow(other1)", "updateSlow(act1)",
                "otherslow(other2)"};
        String[] weaponSuffixes = {"\u7ea7\u77ed\u5251", "\u7ea7\u957f\u67aa", "\u7ea7\u94c1\u65a7"};
        setFullScreenMode(true);
        // instance is set before GameCore.game reads it through getInstance, so entities never
        // receive null here.
        instance = this;
        menu = new DrawUtil();
        assets = new FrameData();
        pendingEvent = new Quest();            
        GameCore.game = getInstance();
        GameCore.renderer = menu;
        GameCore.gameData = assets;
        // The arguments 0, 0, 8 are the MIDP system face, plain style and small size.
        font = Font.getFont(0, 0, 8);
        lastKeyCode = 0;
        // The texts and the image manifest come first: the logo state loads the menu images by it.
        FrameData.initialize();
        // The game starts on the logo (menuMode 0); run() moves on to the music prompt after it.
        switchState((byte) 0, (byte) 0);
        currentLevel = 0;
        // These are set after switchState, so they replace anything it assigned.
        lastLevel = 0;
        (new Thread(this)).start();        
    }
    // 单例获取
    static GameConfig getInstance() {
        return instance;
    }
    /**
     * Returns the first entry whose running is false, or null when every entry is taken. Every
     * element must be non-null.
     */
    static GameCore findIdle(GameCore[] pool) {
        for (int i = 0; i < pool.length; i++) {
            if (!pool[i].running) {
                return pool[i];
            }
        }
        return null;
    }
    /**
     * Rects are {x, y, width, height}. The comparisons are strict, so rects that only share an
     * edge do not intersect: {0,0,10,10} and {10,0,5,5} give false. A null rect never intersects
     * anything.
     */
    public static boolean rectsIntersect(int[] rectA, int[] rectB) {
        if (rectA != null && rectB != null) {
            return rectA[0] < rectB[0] + rectB[2] && rectA[0] + rectA[2] > rectB[0] && rectA[1] < rectB[1] + rectB[3] && rectA[1] + rectA[3] > rectB[1];
        } else {
            return false;
        }
    }
    public final int[] getWindow() {
        return new int[]{this.scrollX, this.scrollY, 240, 320};
    }
    public final int[] getWideWindow() {
        // This extends the 240×320 view by 100 on every side: 240 + 200 = 440 and 320 + 200 = 520.
        return new int[]{this.scrollX - 100, this.scrollY - 100, 440, 520};
    }
    static int[] makeRect(int x, int y, int width, int height) {
        return new int[]{x, y, width, height};
    }
    // 设置游戏模式并初始化
    final void setPhase(byte newPhase) {
        // These two counters restart on every phase change, including values that fall through to
        // default.
        demoTicks = 0;
        actionTimer = 0;
        switch (newPhase) {
            case 2:
                menuRow = 0;
                assets.loadResources(2, true);
                break;
            case 0: {
                slideStepX = -1;
                slideStepY = -1;
                break;
            }
            case 1: {
                // This replaces the field defaults of 320 and 2.
                this.creditsY = 245;
                this.scrollSpeed = 1;
                break;
            }
            case 4: {
                // doorState is -1 unless it has been assigned since construction.
                mainActor.startScript(doorState);
                break;
            }
            case 3:
                mainActor.changeAction((byte) 0);
                assets.loadResources(3, true);
                break;
            case 5:
                assets.loadResources(5, true);
                break;
            case 7:
                assets.loadResources(7, true);
                menuSubMode = 0;
                selectorIndex = 0;
                menuRow = 0;
                menuIndex = 0;
                break;
            case 12: {
                initProjectiles();
                fadeColorIndex = 0;
                mainActor.changeAction((byte) 0);
                this.blinkPhase = 0;
                break;
            }
            case 14: {
                this.mainActor.changeAction((byte) 0);
                this.assets.loadResources(14, true);
                this.visibleFlags = new boolean[3];
                this.reelOffsets = new int[3];
                this.fullSpeedSteps = new int[3];
                this.slowSteps = new int[3];
                this.brakeSteps = new int[3];
                // matched and reelSymbols are static, yet they are rebuilt every time phase 14
                // starts, so earlier contents are dropped.
                matched = new boolean[3];
                this.reelSettled = new boolean[3];
                reelSymbols = new int[3];
                this.bonusActive = false;
                this.loadDone = false;
                this.rollIndex = 0;
                // Six 28×32 frames are cut side by side from hudImages[0] at x = 0, 28, … 140.
                // That image must be at least 168 wide and 32 high, or createImage throws. Slot 6
                // of frameImages is not filled here.
                this.frameImages[0] = Image.createImage(this.hudImages[0], 0, 0, 28, 32, 0);
                this.frameImages[1] = Image.createImage(this.hudImages[0], 28, 0, 28, 32, 0);
                this.frameImages[2] = Image.createImage(this.hudImages[0], 56, 0, 28, 32, 0);
                this.frameImages[3] = Image.createImage(this.hudImages[0], 84, 0, 28, 32, 0);
                this.frameImages[4] = Image.createImage(this.hudImages[0], 112, 0, 28, 32, 0);
                this.frameImages[5] = Image.createImage(this.hudImages[0], 140, 0, 28, 32, 0);
                this.frameW = this.frameImages[0].getWidth();
                this.frameH = this.frameImages[0].getHeight();
                // The reel wraps after one full strip. Each reelStrip entry adds one frame
                // height, which is 32 pixels for the frames cut above, so 6 entries would give
                // 192.
                this.reelWrap = reelStrip.length * this.frameH;
                this.bannerShown = false;
                // The ticket count is twice the base value minus the games already used. With
                // baseValue 5 and bonusElapsed 3 this gives 7.
                bonusTimer = (short) ((this.mainActor.props[16].value << 1) - bonusElapsed);
                // The payout subtracts half the used count, rounded down by integer division. Base
                // 5 with 3 used gives 5 - 1 = 4.
                bonusPayout = (short) (this.mainActor.props[16].value - bonusElapsed / 2);
                System.out.println("---------------->smallGameNum=  " + bonusTimer + ",perObj.pro[PRO_TICKET_GOODS].proBaseValue= " + this.mainActor.props[16].value + ",useSmallGameNum =" + bonusElapsed + ".showGameTicket= " + bonusPayout);
                break;
            }
            case 15: {
                this.blinkPhase = 0;
                break;
            }
            case 17: {
                // Phase 17 reuses resource set 7 rather than a set of its own number.
                assets.loadResources(7, true);
                FrameData.setZoneIcon(0, true);
                FrameData.setZoneIcon(9, true);
                // Only the first threshold in zoneLastLevels that currentLevel does not exceed gets its
                // flag. Flags are shifted by one because flag 0 is set just above. If currentLevel is
                // above every entry, no extra flag is set.
                for (int i = 0; i < zoneLastLevels.length; i++) {
                    if (currentLevel <= zoneLastLevels[i]) {
                        FrameData.setZoneIcon(i + 1, true);
                        break;
                    }
                }
                break;
            }
            case 18: {
                startLoading((byte) 18, (byte) 15);
                try {
                    this.backdropScroll = 0;
                    confirmMode = 0;
                    // choiceCoords holds one x,y pair per zone, so zone z reads indexes 2z and
                    // 2z+1; zone 2 gives (170, 159). Any exception here, such as an index outside
                    // the 16 entries, is printed and the cursor keeps its old position. index
                    // has already run by then.
                    cursorX = this.choiceCoords[findZone(currentLevel) << 1];
                    cursorY = this.choiceCoords[(findZone(currentLevel) << 1) + 1];
                    this.menuRow = 0;
                    this.menuIndex = 0;
                } catch (Exception e) {
                    System.out.println("initSceneSelect error = " + e);
                }
                break;
            }
            case 19:
                assets.loadResources(19, true);
                break;
            case 21:
            case 20:
                menuIndex = 0;
                selectedWeapon = 0;
                DrawUtil.reset();
                battleMode = 0;
                // Phases 20 and 21 share resource set 22 with phase 22.
                assets.loadResources(22, true);
                break;
            case 22:
                menuRow = 0;
                menuIndex = 0;
                battleMode = 0;
                DrawUtil.reset();
                assets.loadResources(22, true);
                break;
            case 23:
                mainActor.changeProperty(7, 1);
                // Values at or above 119 are set back to 119; anything lower grows by 4.
                if (Counters.capacity >= 119) {
                    Counters.capacity = 119;
                } else {
                    Counters.capacity += 4;
                }
                mainActor.raiseMaxValue();
                // This must come after raiseMaxValue, so that property 0 is refilled to the new
                // maximum.
                mainActor.setProValue(0, mainActor.getMaxValue(0));
                levelUpBannerTimer = 0;
                levelUpBannerPending = false;
                break;
            case 24:
                petBannerPending = false;
                petBannerTimer = 0;
                break;
            case 25:
                ticketBannerPending = false;
                break;            
            case 8: {
                fadeColorIndex = 0;
                letterboxHeight = 0;
                mainActor.changeAction((byte) 0);
                break;
            }
            default:
                break;
        }
        // gameMode changes only after the case has run, so the setup code above still sees the
        // previous mode.
        this.gameMode = newPhase;
    }
    // 按场景表中的编码载入场景文字：前两个字符为索引，其后为文本
    final void loadSceneData(int sceneIndex) {
        currentSceneIndex = (short) sceneIndex;
        currentSceneCode = sceneTable[sceneIndex];
        // Both characters count up from 'a', so a code starting "cb" gives text index 2 and
        // language 1. A code shorter than two characters throws.
        speakerIndex = (byte) (currentSceneCode.charAt(0) - 'a');
        speakerStyle = (byte) (currentSceneCode.charAt(1) - 'a');
        dialogText = currentSceneCode.substring(2);
        introActive = true;
        cursorRow = 0;
        introFinished = false;
        blinkPhase = 0;
        demoTicks = 0;
        cursorCol = 0;
        portraitRevealHeight = 0;
        cursorDir = 0;
    }
    final void clearFadeColorIndex() {
        this.fadeColorIndex = 0;
    }
    final void placePlayerAtStart(int worldWidth, int worldHeight) {
        // The current and last coordinates are set together, so the object starts at (250, 512)
        // with no previous offset.
        this.mainActor.worldX = 250;
        this.mainActor.baseX = 250;
        this.mainActor.worldY = 512;
        this.mainActor.baseY = 512;
    }
    final void placePet(int targetX, int targetY) {
        // The pet sits 20 to the left of and 30 above the target, so target (100, 200) gives
        // (80, 170).
        this.petSprite.baseX = targetX - 20;
        this.petSprite.baseY = targetY - 30;
        this.petSprite.visible = true;
    }

    private void initGame(byte mode) {
        int step = 0;
        try {
            GameConfig self = this;
            Vector actorList = new Vector();

            // Player, actor and whole-game setup each have their own try, so a failure in one is
            // logged with its step number and the later stages still run.
            int actorStep = 0;
            try {
                actorStep = 1;
                int playerStep = 0;
                try {
                    playerStep = 1;
                    self.focusOnPlayer();
                    playerStep = 2;
                    // spawn point packs x in bits 21-31, y in bits 10-20 and the facing in bit 0
                    self.mainActor.baseX = self.mainActor.worldX = FrameData.spawnPoints[lastLevel] >> 21 & 0x7FF;
                    self.mainActor.baseY = self.mainActor.worldY = FrameData.spawnPoints[lastLevel] >> 10 & 0x7FF;
                    // Only bit 0 is read as facing. Bits 1-9 are not used here.
                    self.mainActor.setFacing((byte) (FrameData.spawnPoints[lastLevel] & 0x1));
                    playerStep = 3;
                    if (currentLevel == 3) {
                        playerStep = 6;
                        self.mainActor.actionType = 18;
                        self.mainActor.changeAction((byte) 51);
                    } else {
                        if (currentLevel == 4) {
                            self.mainActor.actionType = 0;
                        }
                        playerStep = 5;
                        self.mainActor.changeAction((byte) 0);
                    }
                    playerStep = 4;
                    if (self.initialized && self.petSprite.visible) {
                        // The pet is offset 20 px horizontally, with the side chosen by
                        // direction, and 30 px up from the player.
                        self.petSprite.moveTo(self.mainActor.baseX - (self.mainActor.facingFlags == 1 ? 20 : -20), self.mainActor.baseY - 30, self.petSprite.speed);
                    }
                    if (self.petSprite.visible) {
                        self.placePet(self.mainActor.baseX - (self.mainActor.facingFlags == 1 ? 20 : -20), self.mainActor.baseY - 30);
                    }
                    playerStep = 5;
                    self.mainActor.enabled = true;
                    self.fadingOut = false;
                    self.mainActor.timer = 0;
                    self.loadCompleteCode = 0;
                } catch (Exception e) {
                    System.out.println(new StringBuffer().append("initPlayer = ").append(e).append(",debug  = ").append(playerStep).toString());
                }

                actorStep = 2;
                if (FrameData.actorTable != null) {
                    Spawn.count = 0;
                    for (int index = 0; index < FrameData.actorTable.length; index++) {
                        // Column 5 of an enemy row names the mode it belongs to. Only enemies for
                        // this mode are spawned. Spawn.count restarts at zero for them.
                        if (mode != FrameData.actorTable[index][5]) continue;
                        actorList.addElement(new Spawn(1, index, 0));
                    }
                }

                actorStep = 3;
                if (FrameData.propTable != null) {
                    for (int index = 0; index < FrameData.propTable.length; index++) {
                        actorList.addElement(new Spawn(2, index, 0));
                    }
                }
                if (mode == 0) {
                    if (FrameData.npcTable != null) {
                        if (Quest.getState(Quest.current()) == 1) {
                            // chapterNpcRanges holds one inclusive (from, to) id pair per chapter at
                            // indices 2c and 2c+1. A chapter in state 1 uses the next chapter's
                            // pair, so chapter 2 reads indices 4
                            // and 5, or 6 and 7 when in state 1.
                            self.initNpcRange(chapterNpcRanges[Quest.current() + 1 << 1], chapterNpcRanges[(Quest.current() + 1 << 1) + 1]);
                        } else {
                            self.initNpcRange(chapterNpcRanges[Quest.current() << 1], chapterNpcRanges[(Quest.current() << 1) + 1]);
                        }
                    }
                } else if (FrameData.npcTable != null) {
                    self.npcSprites = new NpcSprite[FrameData.npcTable.length];
                    // Demo state 10 with quest 0 in state 1 gets no NPC sprites at all.
                    if (currentLevel != 10 || Quest.getState(0) != 1) {
                        for (int index = 0; index < self.npcSprites.length; index++) {
                            self.npcSprites[index] = new NpcSprite(index);
                        }
                    } else {
                        self.npcSprites = null;
                    }
                } else {
                    self.npcSprites = null;
                }

                actorStep = 4;
                if (FrameData.slotTable != null) {
                    self.waveEnemies = new Spawn[self.defaultLimit];
                    for (int index = 0; index < self.waveEnemies.length; index++) {
                        if (self.waveEnemies[index] != null) continue;
                        self.waveEnemies[index] = new Spawn();
                    }
                }

                actorStep = 5;
                // Actors are ordered enemies, then props, then the playerActor last. Each element is
                // cast to Actor2, and a failed cast is reported by the catch below.
                actorList.addElement(self.playerActor);

                actorStep = 6;
                self.actors = new Actor2[actorList.size()];
                for (int actorIndex = 0; actorIndex < self.actors.length; actorIndex++) {
                    self.actors[actorIndex] = (Actor2) actorList.elementAt(actorIndex);
                }
            } catch (Exception ex) {
                System.out.println(new StringBuffer().append(" init actor ex = ").append(ex).append(" bug = ").append(actorStep).toString());
            }

            // This call order matters. initOtherInfo reads actors, npcSprites, player and focus, so
            // it must run after the actor block above has built them. The player is bound and
            // placed only after resetLevel.
            step = 1;
            this.initSprites();
            step = 2;
            this.initTraps();
            step = 3;
            this.initProjectiles();
            this.initEffects();
            this.initDecorations();
            step = 4;
            this.initOtherInfo(mode);
            FrameData.resetLevel();
            step = 5;
            FrameData.bindActor(this.mainActor);
            step = 6;
            FrameData.placeCompanion(this.mainActor);
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("initGameing error =  ").append(ex).append(" debug = ").append(step).toString());
        }
    }
    final void resetWaveState() {
        int step = 0;
        try {
            step = 1;
            pendingCount = 0;
            this.blinkPhase = 0;
            this.waveIndex = 0;
            if (waveEnemies != null) {
                for (int slotIndex = 0; slotIndex < waveEnemies.length; slotIndex++) {
                    if (waveEnemies[slotIndex] == null || !waveEnemies[slotIndex].alive) continue;
                    waveEnemies[slotIndex].alive = false;
                }
            }

            this.hintFadeOut = false;
            // A level state of 2 is kept. Any other state is reset to -1.
            if (DrawUtil.levelStates[waveConfigRow] != 2) {
                DrawUtil.levelStates[waveConfigRow] = -1;
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("afreshInfor error  = ").append(ex).append(" debug =  ").append(step).toString());
        }
    }
    private void initOtherInfo(int mode) {
        int step = 0;
        try {
            this.cameraReturning = false;
            // Only mode 3 starts paused.
            cameraHeld = mode == 3;
            cameraLocked = false;
            this.waveSpawnPending = false;
            this.waveAdvancePending = false;
            this.atExit = false;
            Counters.lastHitEnemy = null;
            flashing = false;
            DrawUtil.fadeActive = false;
            DrawUtil.fadeStep = 20;
            flashTimer = 0;
            this.demoEffectIndex = 0;
            flashCount = 0;
            this.slideStepX = -1;
            this.slideStepY = -1;
            minBoundX = -1;
            maxBoundX = -1;
            pendingCount = 0;
            waveConfigRow = 0;
            this.demoEffectHeight = 0;
            this.edgeStripStep = 0;
            this.phaseTicks = 0;
            this.fadeColorIndex = 0;
            levelUpBannerTimer = 0;
            petBannerTimer = 0;
            DrawUtil.alpha = 0;
            this.scrollOffset = 0;
            this.waveIndex = 0;
            this.mainActor.setAttachment(null);

            step = 1;
            if (DrawUtil.levelStates[waveConfigRow] != 2) {
                DrawUtil.levelStates[waveConfigRow] = -1;
            }

            step = 2;
            for (int lvlIndex = 0; lvlIndex < Counters.armedZones.length; lvlIndex++) {
                Counters.armedZones[lvlIndex] = 1;
            }

            if (this.layerScroll != null) {
                for (int frameIndex = 0; frameIndex < this.layerScroll.length; frameIndex++) {
                    this.layerScroll[frameIndex] = 0;
                }
            }

            step = 3;
            for (int k = 0; k < this.fadeModes.length; k++) {
                this.fadeModes[k] = 0;
            }

            // The previous focus must be non-null here. A NullPointerException would be caught at
            // the end and skip the whole focus, scroll and door setup.
            this.focus.transitionKind = -1;
            DrawUtil.reset();
            step = 4;

            GameConfig self = this;
        // Picks the actor the camera follows. The loops do not break, so the last matching actor
        // wins. If none matches, focus keeps the value it had before this call.
        switch (mode) {
            case 3:
            case 4:
            case 7:
            case 10:
            case 11:
            case 12:
            case 13: {
                for (int actorIndex = 0; actorIndex < self.actors.length; actorIndex++) {
                    if (self.actors[actorIndex] instanceof Spawn && ((Spawn) self.actors[actorIndex]).kind == 3 && self.actors[actorIndex].alive) {
                        self.focus = self.actors[actorIndex];
                    }
                }
                break;
            }
            case 5:
            case 8:
            case 9: {
                if (self.npcSprites == null) break;
                for (int effectIndex = 0; effectIndex < self.npcSprites.length; effectIndex++) {
                    if (self.npcSprites[effectIndex] == null || !self.npcSprites[effectIndex].visible || self.npcSprites[effectIndex].npcType != 8 && self.npcSprites[effectIndex].npcType != 9) continue;
                    self.focus = self.npcSprites[effectIndex];
                }
                break;
            }
            case 14: {
                // doorState is only reassigned in the second switch below, so this test sees the
                // value left by the previous level.
                if (self.doorState != 35) break;
                for (int actorIndex = 0; actorIndex < self.actors.length; actorIndex++) {
                    if (!(self.actors[actorIndex] instanceof Spawn) || ((Spawn) self.actors[actorIndex]).variant != 1 || !self.actors[actorIndex].alive) continue;
                    self.focus = self.actors[actorIndex];
                }
                break;
            }
            default: {
                self.focus = self.mainActor;
            }
        }
            try {
                // With focusOffset 160 and a 240 px wide view, a focus with facingFlags 1 sits 80
                // px from the left edge and any other focus sits 160 px from it. For example, x
                // 500 facing 1 gives scrollX 420.
                self.focusOffset = cameraOffsets[0];
                if (self.focus.facingFlags == 1) {
                    self.scrollX = self.focus.baseX + self.focusOffset - 240;
                } else {
                    self.scrollX = self.focus.baseX - self.focusOffset;
                }
                if (self.scrollX < 0) {
                    self.scrollX = 0;
                }
                // The map is mapCols tiles of 16 px wide, so 40 columns give 640 px and a largest
                // scrollX of 400.
                if (self.scrollX + 240 > self.mapCols << 4) {
                    self.scrollX = (self.mapCols << 4) - 240;
                }
                // The focus is placed 120 px below the top of the 320 px tall view. Scrolling is
                // then clamped to mapRows * 16 - 320.
                self.scrollY = self.focus.baseY - 120;
                if (self.scrollY < 0) {
                    self.scrollY = 0;
                }
                if (self.scrollY > (self.mapRows << 4) - 320) {
                    self.scrollY = (self.mapRows << 4) - 320;
                }
            } catch (Exception e) {
                System.out.println(new StringBuffer().append("get poss ex ").append(e).toString());
            }

            step = 5;
            this.fadeModes[3] = 1;
            DrawUtil.alpha = 255;
        // Picks the door for the mode. levelDoors is indexed by mode, so it must have an entry for
        // every mode that reaches it. Mode 2 keeps the current doorState.
        switch (mode) {
            case 0: {
                // Mode 0 refills stat 0 to its max. An unlocked chapter 6 overrides the current
                // chapter's door.
                self.mainActor.props[0].value = self.mainActor.props[0].max;
                if (!Quest.isObjectiveDone(Quest.current())) {
                    self.doorState = DrawUtil.chapterDoors[Quest.current()];
                }
                if (!Quest.isTaken(6)) break;
                self.doorState = DrawUtil.chapterDoors[6];
                break;
            }
            case 1: {
                self.firstLevelOpen = false;
                self.doorState = DrawUtil.levelDoors[mode];
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                self.doorState = DrawUtil.levelDoors[mode];
                // Mode 3 recomputes scrollX from the player with no edge clamp.
                self.scrollX = self.mainActor.baseX + cameraOffsets[0] - 240;
                break;
            }
            case 10: {
                if (Quest.getState(0) != 1) {
                    self.doorState = DrawUtil.levelDoors[mode];
                    break;
                }
                // Once quest 0 is in state 1, mode 10 always uses door 36.
                self.doorState = 36;
                break;
            }
            case 11: 
            case 13: 
            case 17: {
                // Modes 11, 13 and 17 keep their current door once quest 1 is in state 1.
                if (Quest.getState(1) == 1) break;
                self.doorState = DrawUtil.levelDoors[mode];
                break;
            }
            default: {
                self.doorState = DrawUtil.levelDoors[mode];
            }
        }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("initotherinfo  e  = ").append(ex).append(" bug = ").append(step).toString());
        }
    }
    final void initRollMap(int mapIndex) {
        int step = 0;
        try {
            step = 1;
            for (int l = 0; l < layerImages.length; l++) {
                step = 1;
                // Each layerStyles row keeps five-column blocks per field: 0-4 layerY, 5-9
                // layerSpeeds, 10-14 layerX, 15-19 layerFixed, 20-24 layerLooping. Layer 2 reads
                // columns 2, 7, 12, 17 and 22, so this layout holds at most five layers.
                this.layerSpeeds[l] = (byte) layerStyles[mapIndex][l + 5];
                step = 2;
                this.layerX[l] = layerStyles[mapIndex][l + 10];
                step = 3;
                this.layerFixed[l] = layerStyles[mapIndex][l + 15];
                step = 4;
                this.layerLooping[l] = (byte) layerStyles[mapIndex][l + 20];
                step = 5;
                this.layerY[l] = layerStyles[mapIndex][l];
                step = 6;
                this.layerWidths[l] = (short) this.layerImages[l].getWidth();
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("initRollMap error  ").append(e).append(" debug ").append(step).toString());
        }
    }
    /**
     * The range is inclusive: from 3 to 7 makes five sprites, ids 3 to 7 at indices 0 to 4. A to
     * below from - 1 gives a negative size and throws.
     */
    public final void initNpcRange(int from, int to) {
        this.npcSprites = new NpcSprite[to - from + 1];
        for (int index = from; index < to + 1; index++) {
            this.npcSprites[index - from] = new NpcSprite(index);
        }
    }
    /**
     * Kind 3 spawns are the focus candidates for modes 3, 4, 7 and 10-13 in initOtherInfo. Killing
     * them returns the camera to the player.
     */
    final void resetFocus() {
        this.introActive = false;
        this.fadingOut = false;
        cameraHeld = false;
        this.focus = this.mainActor;
        this.doorState = -1;
        for (int actorIndex = 0; actorIndex < this.actors.length; actorIndex++) {
            if (!(this.actors[actorIndex] instanceof Spawn) || ((Spawn) this.actors[actorIndex]).kind != 3) continue;
            this.actors[actorIndex].alive = false;
        }
    }
    private void initSprites() {
        if (FrameData.particleTable != null) {
            this.particleSprites = new Particle[FrameData.particleTable.length];
            for (int spriteIndex = 0; spriteIndex < this.particleSprites.length; spriteIndex++) {
                // The second argument tells the two Particle sets apart: 2 for particleTable and 3
                // for overlayTable.
                this.particleSprites[spriteIndex] = new Particle(spriteIndex, 2);
            }
        } else {
            this.particleSprites = null;
        }

        if (FrameData.overlayTable != null) {
            this.overlaySprites = new Particle[FrameData.overlayTable.length];
            for (int spriteIndex = 0; spriteIndex < this.overlaySprites.length; spriteIndex++) {
                this.overlaySprites[spriteIndex] = new Particle(spriteIndex, 3);
            }
        } else {
            this.overlaySprites = null;
        }

        if (FrameData.decorationTable != null) {
            this.levelDecorations = new Decoration[FrameData.decorationTable.length];
            for (int spriteIndex = 0; spriteIndex < this.levelDecorations.length; spriteIndex++) {
                this.levelDecorations[spriteIndex] = new Decoration();
                // A decoration takes the first three columns of its table row.
                this.levelDecorations[spriteIndex].setup(FrameData.decorationTable[spriteIndex][0], FrameData.decorationTable[spriteIndex][1], FrameData.decorationTable[spriteIndex][2], 2);
            }
        } else {
            this.levelDecorations = null;
        }
    }
    private void initTraps() {
        int step = 0;
        try {
            if (this.levelTraps != null) {
                for (int trapIndex = 0; trapIndex < this.levelTraps.length; trapIndex++) {
                    // Hazards from the previous level in state 2 are deactivated before the array
                    // is replaced.
                    if (this.levelTraps[trapIndex].getSwitchMode() != 2) continue;
                    this.levelTraps[trapIndex].activate(false);
                }
            }

            if (FrameData.trapTable != null) {
                this.levelTraps = new Hazard[FrameData.trapTable.length];
                step = 3;
                for (int trapIndex = 0; trapIndex < FrameData.trapTable.length; trapIndex++) {
                    short trapType = FrameData.trapTable[trapIndex][3];

                    step = 4;
                    // trapTable column 3 selects the class. A type with no case here (5, 11, or
                    // anything above 16) leaves the slot null. The init call below then throws,
                    // and the catch skips the remaining traps, initPlatforms and the progress table.
                    switch (trapType) {
                        case 0: {
                            this.levelTraps[trapIndex] = new Sprite();
                            break;
                        }
                        case 1: {
                            this.levelTraps[trapIndex] = new PendulumTrap();
                            break;
                        }
                        case 2: {
                            this.levelTraps[trapIndex] = new Enemy();
                            break;
                        }
                        case 3: {
                            this.levelTraps[trapIndex] = new RisingBubble();
                            break;
                        }
                        case 4: {
                            this.levelTraps[trapIndex] = new FlameTrap();
                            break;
                        }
                        case 6: {
                            this.levelTraps[trapIndex] = new SlidingPlatform();
                            break;
                        }
                        case 7: {
                            this.levelTraps[trapIndex] = new SpikeTrap();
                            break;
                        }
                        case 8: {
                            this.levelTraps[trapIndex] = new CrushTrap();
                            break;
                        }
                        case 9: {
                            this.levelTraps[trapIndex] = new ArrowTrap();
                            break;
                        }
                        case 10: {
                            step = 5;
                            this.levelTraps[trapIndex] = new OrganSwitch();
                            break;
                        }
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            this.levelTraps[trapIndex] = new SwitchTrap();
                            break;
                        case 13:
                            this.levelTraps[trapIndex] = new PitTrap();
                    }

                    step = 6;
                    this.levelTraps[trapIndex].loadRow(trapIndex);
                    step = 7;
                }
            } else {
                this.levelTraps = null;
            }
            step = 1;
            this.initPlatforms();
            step = 2;
            if (FrameData.progressTable != null) {
                this.progressPlatforms = new Progress[FrameData.progressTable.length];
                for (int index = 0; index < this.progressPlatforms.length; index++) {
                    this.progressPlatforms[index] = new Progress(index, 100);
                }
            } else {
                this.progressPlatforms = null;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("initTrap  ex = ").append(e).append(" bug = ").append(step).toString());
        }
    }
    private void initProjectiles() {
        for (int slotIndex = 0; slotIndex < this.playerShots.length; slotIndex++) {
            this.playerShots[slotIndex] = new Actor();
        }

        for (int slotIndex = 0; slotIndex < this.enemyShots.length; slotIndex++) {
            this.enemyShots[slotIndex] = new Actor();
        }
    }
    private void initEffects() {
        for (int slotIndex = 0; slotIndex < this.effectPool.length; slotIndex++) {
            this.effectPool[slotIndex] = new Bullet();
        }
    }
    private void initDecorations() {
        for (int slotIndex = 0; slotIndex < this.decorations.length; slotIndex++) {
            this.decorations[slotIndex] = new Decoration();
        }
    }
    private void switchState(byte type, byte subtype) {
        // Type 16 is the pause state entered from pauseGame. Pausing keeps these timers so the
        // saved state resumes where it stopped.
        if (type != 16) {
            this.blinkPhase = 0;
            this.demoTicks = 0;
            this.actionTimer = 0;
        }

        frameCounter = 0;
        switch (type) {
            case 2:
                this.assets.loadResources(2, true);
                break;
            case 18:
                // Only type 18 uses subtype.
                this.loadMode = subtype;
                break;
            case 0:
                this.assets.loadResources(0, true);
                FrameData.loadMenu();
                break;
            case 3:
                this.menuIndex = 0;
                this.dialogOpen = false;
                this.assets.loadResources(3, true);
                // Menu screen 3 restores the row saved when one of screens 4-7 was opened.
                this.menuRow = this.savedMenuRow;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                // Saved here so returning to screen 3 restores the same row.
                this.savedMenuRow = this.menuRow;
                this.menuIndex = 0;
                this.menuRow = 0;
                this.creditsY = 320;
                break;
            case 10:
                this.creditsY = 260;
                this.scrollSpeed = 1;
                this.assets.loadResources(10, true);
                break;
            case 15:
                this.actionTimer = 9;
                this.tickCount = 0;
                for (int slotIndex = 0; slotIndex < this.effectPool.length; slotIndex++) {
                    this.effectPool[slotIndex].running = false;
                }
                // All bullets are deactivated first so this spawn is the only one active on the
                // ending screen.
                Bullet.spawn(2 + this.scrollX, 0 + this.scrollY, 1, 5, 0, 0, 0, 20);
                DrawUtil.allocateLines(FrameData.endingTable.length);
                this.assets.loadResources(15, true);
        }

        // menuMode is set after loading so the switch above can still compare against the old
        // mode.
        this.menuMode = type;
    }
    public final void hideNotify() {
        this.pauseGame();
    }
    final void pauseGame() {
        if (this.musicOn) {
            FrameData.stopMusic(false);
        }

        // Only the first pause saves the state. A repeated hideNotify would otherwise overwrite
        // savedState with the pause state itself. Keys are cleared so a key held when the pause
        // came does not stay set.
        if (this.menuMode != 16) {
            this.savedState = this.gameMode;
            this.savedSubState = this.menuMode;
            heldKeys = 0;
            lastKeyCode = 0;
            lastKey = 0;
            this.switchState((byte) 16, (byte) 16);
        }
    }
    static boolean isKeyHeld(int keyMask) {
        // True if any bit of the given mask is held.
        return (heldKeys & keyMask) != 0;
    }
    public final void keyPressed(int eventKey) {
        int keyBit = 0;
        lastKeyCode = eventKey;
        keyBit = this.getKeyCode(eventKey);
        lastKey = keyBit;
        // heldKeys accumulates one bit per key down. Unmapped codes give 0 and leave it unchanged.
        heldKeys |= keyBit;
        this.pressBalance = 1;
        this.needRedraw = true;
    }
    public final void keyReleased(int eventKey) {
        int keyBit = this.getKeyCode(eventKey);
        heldKeys &= ~keyBit;
        lastKey = 0;
        // lastKeyCode is cleared only when pressBalance was already negative before this release, i.e. after
        // more releases than presses.
        if (this.pressBalance < 0) {
            lastKeyCode = 0;
        }
        --this.pressBalance;
    }
    // Maps device key codes to the game's key bit flags.
    public final int getKeyCode(int eventKey) {
        int keyBit = 0;
        // The number keys 2, 8, 4, 6 and 5 (codes 50, 56, 52, 54, 53) share bits 1, 2, 4, 8 and 16
        // with codes -1 to -5. Any code not listed maps to 0.
        switch (eventKey) {
            case -22:
            case -7:
            case 22: {
                keyBit = 8192;
                break;
            }
            case -21:
            case -6:
            case 21: {
                keyBit = 4096;
                break;
            }
            case 53:
            case -5: {
                keyBit = 16;
                break;
            }
            case 54:
            case -4: {
                keyBit = 8;
                break;
            }
            case 52:
            case -3: {
                keyBit = 4;
                break;
            }
            case 56:
            case -2: {
                keyBit = 2;
                break;
            }
            case 50:
            case -1: {
                keyBit = 1;
                break;
            }
            case 35: {
                keyBit = 2048;
                break;
            }
            case 42: {
                keyBit = 1024;
                break;
            }
            case 48: {
                keyBit = 32;
                break;
            }
            case 49: {
                keyBit = 64;
                break;
            }
            case 51: {
                keyBit = 128;
                break;
            }
            case 55: {
                keyBit = 256;
                break;
            }
            case 57: {
                keyBit = 512;
                break;
            }
        }
        return keyBit;
    }
    private void clearData() {
        Quest.progress = 0;
        this.firstLevelOpen = true;
        // A fresh pet starts hidden, so initGame skips the pet moves.
        petSprite = new Camera();
        petSprite.visible = false;

        for (int l = 0; l < flags.length; ++l) {
            flags[l] = 0;
        }

        for (int l = 0; l < slotStates.length; ++l) {
            slotStates[l] = 0;
        }

        for (int l = 0; l < Quest.eventStates.length; ++l) {
            // Event states reset to -1 while other counters reset to 0.
            Quest.eventStates[l] = -1;
        }

        for (int l = 0; l < Counters.itemCounts.length; ++l) {
            Counters.itemCounts[l] = 0;
        }

        for (int l = 0; l < upgradeMaxed.length; ++l) {
            upgradeMaxed[l] = false;
        }

        // After a reset only slot 0 is unlocked.
        slotUnlocked = new byte[]{1, 0, 0, 0, 0, 0};

        for (int l = 0; l < DrawUtil.scores.length; ++l) {
            DrawUtil.scores[l] = 0;
        }

        for (int l = 0; l < slotLevels.length; ++l) {
            slotLevels[l] = 0;
        }
    }
    private void handleSlotKey(int keyBit) {
        switch (battleMode) {
            case 0:
                switch (keyBit) {
                    case 1:
                    case 2:
                        this.moveSelection(1, keyBit);
                        break;
                    case 4:
                    case 8:
                        this.moveSelection(2, keyBit);
                        break;
                    case 16:
                    case 4096:
                        try {
                            // Slots form a grid three columns wide, matching the six entries of
                            // slotUnlocked. menuIndex 2 on row 1 gives slot 5.
                            int slot = this.menuIndex + this.menuRow * 3;
                            // Locked slots ignore the select key.
                            if (slotUnlocked[slot] != 1) break;
                            blinkCounter = 0;
                            battleMode = 1;
                            flags[1] = 2;
                            int appliedRow = -1;
                            // Re-selecting the slot already equipped changes nothing. Otherwise
                            // the new slot's bonus is applied, the others' bonuses are removed,
                            // and the pet equips slot + 12.
                            if (petSprite.equipped != slot) {
                                // petBonuses rows hold the slot in column 0, the stat index
                                // in column 1 and the amount in column 2. slotStates keeps the
                                // applied amount per row so it can be taken back later. Only the
                                // first row for the slot is applied.
                                for (int l = 0; l < petBonuses.length; ++l) {
                                    if (petBonuses[l][0] != slot) continue;
                                    slotStates[l] = petBonuses[l][2];
                                    appliedRow = l;
                                    switch (l) {
                                        case 2:
                                            this.mainActor.props[petBonuses[l][1]].max = slotStates[l];
                                            break;
                                        case 3:
                                            this.mainActor.props[petBonuses[l][1]].max += slotStates[l];
                                            break;
                                        default:
                                            this.mainActor.props[petBonuses[l][1]].value += slotStates[l];
                                    }
                                    break;
                                }
                                // The matched row is kept. Every other row has
                                // its stored amount reversed by the same rule used to apply it:
                                // row 2's max returns to 100, row 3's max is reduced, and the rest
                                // reduce current. The stored amount is then zeroed.
                                for (int l = 0; l < petBonuses.length; ++l) {
                                    if (l == appliedRow) continue;
                                    switch (l) {
                                        case 2:
                                            this.mainActor.props[petBonuses[l][1]].max = 100;
                                            slotStates[l] = 0;
                                            break;
                                        case 3:
                                            this.mainActor.props[petBonuses[l][1]].max -= slotStates[l];
                                            slotStates[l] = 0;
                                            break;
                                        default:
                                            this.mainActor.props[petBonuses[l][1]].value -= slotStates[l];
                                            slotStates[l] = 0;
                                    }
                                }
                                petSprite.equip(slot + 12);
                                // A new pet at the side shows its banner (phase 24) back in play.
                                petBannerPending = true;
                            }
                        } catch (Exception e) {
                            System.out.println(new StringBuffer().append("ex = ").append(e).toString());
                        }
                        break;
                    case 8192:
                        // Key bit 8192, from codes -22, -7 and 22, leaves this screen.
                        this.setPhase((byte) 0);
                }
                break;
        }
    }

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
			// frameH = 40 and reelOffsets = 70, pos is 90, the symbol index is 2 and the cell is drawn
			// 10 px below reelBase.
			int pos = reelOffsets[reel] + frameH / 2;
			int colX = reelX + reel * (frameW + 16);
			int symIdx = pos / frameH % spinLength;
			int rowY = reelBase + pos % frameH;
			graphics.drawImage(frameImages[reelStrip[symIdx]], colX, rowY, 20);
			// The neighbouring symbols are drawn 18 px above and below and wrap around the strip
			// at both ends.
			int nextIdx = (symIdx + 1) % reelStrip.length;
			int upY = rowY - frameH - 18;
			graphics.drawImage(frameImages[reelStrip[nextIdx]], colX, upY, 20);
			int prevIdx = (symIdx + reelStrip.length - 1) % reelStrip.length;
			int downY = rowY + frameH + 18;
			graphics.drawImage(frameImages[reelStrip[prevIdx]], colX, downY, 20);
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
			GameConfig self = this;
			DrawUtil.resetClip(graphics);
			graphics.drawImage(self.hudImages[4], 0, 27, 20);
			DrawUtil.drawRegion(graphics, 0, 0, self.hudImages[4].getWidth(), self.hudImages[4].getHeight(),
					self.hudImages[4].getWidth(), 27, 1, self.hudImages[4]);
			DrawUtil.resetClip(graphics);
			graphics.drawImage(self.hudImages[6], 0, bonusStage * 25 + 34, 20);
			DrawUtil.drawRegion(graphics, 0, 0, self.hudImages[6].getWidth(), self.hudImages[6].getHeight(),
					self.hudImages[6].getWidth(), bonusStage * 25 + 34, 1, self.hudImages[6]);
			DrawUtil.resetClip(graphics);
			graphics.drawImage(self.hudImages[5], self.getWidth() / 2,
					self.getHeight() / 2 - 40, 3);
		}
		if (bannerShown) {
			DrawUtil.resetClip(graphics);
			graphics.drawImage(bannerImages[0], this.getWidth() / 2,
					this.getHeight() / 2, 17);
			graphics.setColor(16777215);
			graphics.drawString("\u4f60\u7684\u6e38\u620f\u7968\u5df2\u7ecf\u7528\u5149\uff01",
					this.getWidth() / 2, this.getHeight() / 2 + 8, 17);
		}
	}
	private void tickBonusCountdown() {
		// While no bonus is showing, each call starts a new spin. It counts one tick off the
		// timer, marks every reel as free-spinning and clears the symbols.
		if (!bonusActive) {
			// Once the timer is spent, prop 16 ends at 0 and the banner stays up, which blocks
			// further spins.
			if (bonusTimer <= 0) {
				if (mainActor.props[16].value > 0) {
					mainActor.props[16].value--;
				}
				mainActor.props[16].value = 0;
				bannerShown = true;
				bonusElapsed = 0;
			}
			if (!bannerShown) {
				bonusTimer--;
				bonusElapsed++;
				// For example, prop 16 = 10 and 6 elapsed ticks give a payout of 7.
				bonusPayout = (short) (mainActor.props[16].value - bonusElapsed / 2);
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
				if (!self.visibleFlags[reel]) {
					if (self.reelSettled[reel]) {
						self.allSettled = false;
						self.advanceReel(reel, reelSpeeds[reel]);
					} else if (self.fullSpeedSteps[reel] > 0) {
						self.allSettled = false;
						self.advanceReel(reel, reelSpeeds[reel]);
						self.fullSpeedSteps[reel]--;
					} else if (self.slowSteps[reel] > 0) {
						self.allSettled = false;
						self.advanceReel(reel, reelSpeeds[reel] - 1);
						self.slowSteps[reel]--;
					} else if (self.brakeSteps[reel] > 0) {
						self.allSettled = false;
						self.advanceReel(reel, (self.brakeSteps[reel] + 4 - 1) / 4);
						self.brakeSteps[reel]--;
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
							self.mainActor.props[bonusTable[bonusStage][0]].value += bonusTable[bonusStage][1];
							break;
						case 4:
							self.mainActor.props[bonusTable[bonusStage][0]].value += bonusTable[bonusStage][1];
							// Stage 4 changes the ticket count, so the payout and timer are worked
							// out again from it.
							bonusPayout = (short) (self.mainActor.props[16].value - bonusElapsed / 2);
							bonusTimer = (short) ((self.mainActor.props[16].value << 1) - bonusElapsed);
							// The won tickets show their banner (phase 25) back in play.
							ticketBannerPending = true;
							break;
						default:
							break;
					}
					// Prop 6 gets its extra 30 only when the three symbols differ.
					if (reelSymbols[0] == reelSymbols[1] && reelSymbols[1] == reelSymbols[2]) {
						return;
					}
					self.mainActor.props[6].value += 30;
					return;
				}
			}
			return;
		}
	}
	private void advanceReel(int reel, int step) {
		reelOffsets[reel] = (reelOffsets[reel] + step) % reelWrap;
	}
	// Splits the remaining distance to the target into full-speed, slower and slowing-down steps.
	private void scheduleReel(int reel, int target) {
		int offset = 0;
		int count;
		if ((count = reelSpeeds[reel] - 1) > 0) {
			offset = count * 4 * (count + 1) / 2;
		}
		brakeSteps[reel] = reelSpeeds[reel] - 1 << 2;
		while (true) {
			int diff;
			// If the target lies behind the reel, or needs more slower steps than rounds allows,
			// the target moves one full wrap ahead and is tried again. This loop only ends if
			// reelWrap is positive.
			if ((diff = target - reelOffsets[reel] - offset) >= 0) {
				int rounds = (diff + reelSpeeds[reel] - 1) / reelSpeeds[reel];
				slowSteps[reel] = rounds * reelSpeeds[reel] - diff;
				fullSpeedSteps[reel] = rounds - slowSteps[reel];
				if (fullSpeedSteps[reel] >= 0) {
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
		assets.loadResources(3, true);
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
				mainActor.actionStep = 0;
				letterboxHeight = 0;
				resetFocus();
				break;
			default:
				break;
		}
	}
	private void resetSelection(int index) {
		menuSubMode = 0;
		this.menuRow = index;
		menuIndex = 0;
		blinkPhase = 0;
	}
	/**
	 * Directions 1 and 2 clamp menuRow to the range 0..limit, while 4 and 8 wrap menuIndex
	 * around it.
	 */
	private void moveSelection(int limit, int direction) {
		switch (direction) {
			case 1: {
				int next;
				if (menuRow > 0) {
					menuRow = next = menuRow - 1;
				} else {
					next = 0;
				}
				menuRow = next;
				return;
			}
			case 2: {
				int next;
				if (menuRow < limit) {
					menuRow = next = menuRow + 1;
				} else {
					next = limit;
				}
				menuRow = next;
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
	private void decrementCursor(int fallback) {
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
	private void incrementCursor(int limit) {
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
				playerActor = new Counters();
			} else {
				playerActor = new Counters();
				FrameData.loadSaved(playerActor);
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
		scrollY = focus.baseY - 120;
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollY > (mapRows << 4) - 320) {
			scrollY = (mapRows << 4) - 320;
		}
		// Returns false while a vertical slide still has steps to consume.
		if (slideStepY >= 0) {
			scrollY -= DrawUtil.slideTableY[slideTypeY][slideStepY];
			mainActor.worldY -= DrawUtil.slideTableY[slideTypeY][slideStepY];
			slideStepY--;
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
					int angle = DrawUtil.angleOf(scriptTargetX - mainActor.baseX, scriptTargetY - mainActor.baseY);
					int dx = 6 * FrameData.sinTable[angle] >> 6;
					int dy = 6 * FrameData.sinTable[(angle + 10) % 40] >> 6;
					scrollX += dx;
					scrollY += dy;
					GameConfig self = this;
					// The test uses the half of the screen that trails the drift direction. The
					// free drift goes on only while that half misses scriptTargetBox and the view is still
					// inside the map. Otherwise phase 9 starts.
					if (!rectsIntersect(dy < 0 ? new int[] { self.scrollX, self.scrollY + 160, 240, 160 }
							: dy > 0 ? new int[] { self.scrollX, self.scrollY, 240, 160 }
							: dx > 0 ? new int[] { self.scrollX, self.scrollY, 120, 320 }
							: dx < 0 ? new int[] { self.scrollX + 120, self.scrollY, 120, 320 }
							: new int[] { self.scrollX, self.scrollY, 240, 320 }, scriptTargetBox)) {
						if ((scrollX >= 0 && self.scrollY >= 0 && self.scrollX + 240 <= self.mapCols << 4
								&& self.scrollY + 320 <= self.mapRows << 4 ? 0 : 1) == 0) {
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
	private void updatePet() {
		if (petSprite != null && petSprite.running) {
			petSprite.update();
		}
	}
	private void checkPendingAction() {
		if (lastSelected != -1) {
			startLoading((byte) 0, (byte) 15);
		}
	}
	private static void updatePool(GameCore[] pool) {
		if (pool != null) {
			for (int idx = 0; idx < pool.length; idx++) {
				if (pool[idx] != null && pool[idx].running) {
					pool[idx].update();
				}
			}
			return;
		}
	}
	private void updateAnimators() {
		if (levelTraps != null) {
			for (int idx = 0; idx < levelTraps.length; idx++) {
				if (levelTraps[idx].isActive()) {
					levelTraps[idx].update();
				}
			}
			return;
		}
	}
	final void mirrorFocusOffset() {
		// Mirrors the focus distance to the other side of the 240 px screen.
		focusOffset = (short) (240 - focusOffset);
	}
	private void updatePlay() {
		if (currentLevel == 3) {
			GameConfig self = this;
			if (currentLevel == 3) {
				if (self.gameMode != 4) {
					if (self.mainActor.actionId == 14 || self.mainActor.actionId == 22) {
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
					if (self.mainActor.baseX - 16 <= self.scrollX) {
						if (!cameraLocked) {
							self.playerActor.baseX = self.scrollX + 16;
						} else if (self.scrollX >= self.mainActor.baseX + 16) {
							self.mainActor.setProValue(0, 0);
							self.mainActor.changeAction((byte) 14);
						}
					} else if (self.mainActor.baseX + 16 >= self.scrollX + 240) {
						self.playerActor.baseX = self.scrollX + 240 - 16;
					}
				}
				if (self.scrollX < 0) {
					self.scrollX = 0;
				}
				if (self.scrollX + 240 > self.mapCols << 4) {
					self.scrollX = (self.mapCols << 4) - 240;
				}
				// In this mode scrollY follows the focus only during a jump.
				if (self.mainActor.jumpState != 0) {
					self.scrollY = self.focus.baseY - 100;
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
		if (currentLevel == 60) {
			if (cameraHeld) {
				return;
			}
			if (cameraFollowX) {
				// focusOffset grows by 8 per tick up to 160. The focus then sits 160 px from the
				// left edge, or 80 px when facing is 1.
				focusOffset += 8;
				if (focusOffset >= cameraOffsets[0]) {
					focusOffset = cameraOffsets[0];
				}
				if (!cameraReturning) {
					scrollX = focus.facingFlags == 1 ? focus.baseX + focusOffset - 240 : focus.baseX - focusOffset;
				} else {
					int target;
					// During a reset, the camera eases toward its goal in 4 px steps instead of
					// jumping, and the reset ends on arrival.
					if ((target = focus.facingFlags == 1 ? focus.baseX + focusOffset - 240 - scrollBase
							: focus.baseX - focusOffset - scrollBase) > 0) {
						if (scrollOffset < target) {
							scrollOffset += 4;
						} else {
							cameraReturning = false;
							scrollOffset = target;
						}
					} else if (scrollOffset > target) {
						scrollOffset -= 4;
					} else {
						cameraReturning = false;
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
			scrollY = focus.baseY - 120;
			if (scrollY < 0) {
				scrollY = 0;
			}
			if (scrollY + 320 > mapRows << 4) {
				scrollY = (mapRows << 4) - 320;
			}
			applySlide();
			return;
		}
		if (cameraHeld) {
			return;
		}
		focusOffset += 8;
		if (focusOffset >= cameraOffsets[0]) {
			focusOffset = cameraOffsets[0];
		}
		if (!cameraReturning) {
			scrollX = focus.facingFlags == 1 ? focus.baseX + focusOffset - 240 : focus.baseX - focusOffset;
		} else {
			int target;
			if ((target = focus.facingFlags == 1 ? focus.baseX + focusOffset - 240 - scrollBase
					: focus.baseX - focusOffset - scrollBase) > 0) {
				if (scrollOffset < target) {
					scrollOffset += 4;
				} else {
					cameraReturning = false;
					scrollOffset = target;
				}
			} else if (scrollOffset > target) {
				scrollOffset -= 4;
			} else {
				cameraReturning = false;
				scrollOffset = target;
			}
			scrollX = scrollBase + scrollOffset;
		}
		// Stage bounds keep the view 16 px inside minBoundX and keep its right edge at or before
		// maxBoundX.
		if (minBoundX != -1 || maxBoundX != -1) {
			if (scrollX < minBoundX + 16) {
				scrollBase = scrollX = minBoundX + 16;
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
		scrollY = focus.baseY - 120;
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (scrollY + 320 > mapRows << 4) {
			scrollY = (mapRows << 4) - 320;
		}
		applySlide();
	}
	final void resetDash() {
		if (currentLevel == 3) {
			scrollX = 0;
			dashSpeed = 2;
			cameraLocked = false;
		}
	}
	private void updateLayers() {
		if (layerImages != null) {
			for (int idx = 0; idx < layerImages.length; idx++) {
				if (layerLooping[idx] != 0) {
					layerScroll[idx] += layerSpeeds[idx];
					if (layerScroll[idx] >= layerWidths[idx]) {
						layerScroll[idx] = 0;
					}
				} else {
					// A non-looping layer scrolls at a fraction of scrollX; a rate of 2 gives
					// quarter speed.
					layerScroll[idx] = (short) (scrollX >> layerSpeeds[idx]);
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
		slideStepY = (short) stepY;
		slideStepX = (short) stepX;
	}
	private void applySlide() {
		// The same table entry is taken off both the scroll and the hero, so the hero keeps his
		// place on screen. The index counts down to 0, one entry per call.
		if (slideStepY >= 0) {
			scrollY -= DrawUtil.slideTableY[slideTypeY][slideStepY];
			mainActor.worldY -= DrawUtil.slideTableY[slideTypeY][slideStepY];
			slideStepY--;
		}
		if (slideStepX >= 0) {
			scrollX -= DrawUtil.slideTableX[slideTypeX][slideStepX];
			mainActor.worldX -= DrawUtil.slideTableX[slideTypeX][slideStepX];
			slideStepX--;
		}
	}

    private void updateGame() {
        int debugStage = 0;
        try {
            debugStage++;
            if (levelTraps != null)
                for (int i = 0; i < levelTraps.length; i++)
                    if (!levelTraps[i].isActive() && rectsIntersect(levelTraps[i].getViewBox(), getWindow()))
                        levelTraps[i].activate(true);
            if (levelPlatforms != null)
                for (int i = 0; i < levelPlatforms.length; i++)
                    if (!levelPlatforms[i].activated && rectsIntersect(levelPlatforms[i].getBounds(), getWindow()))
                        levelPlatforms[i].activated = true;
            if (levelPlatforms != null)
                for (int i = 0; i < levelPlatforms.length; i++)
                    if (!levelPlatforms[i].running && levelPlatforms[i].kind == 11)
                    if ((levelPlatforms[i].timer++) >= 35) {
                        levelPlatforms[i] = new Progress(i, 0);
                    }
            if (progressPlatforms != null)
                for (int i = 0; i < progressPlatforms.length; i++) {
                    int[] rect;
                    if (!progressPlatforms[i].activated && GameCore.isInView((rect = progressPlatforms[i].getBounds())[0], rect[1], rect[2], rect[3], scrollX, scrollY)) {
                        progressPlatforms[i].activated = true;
                    }
                }

            debugStage++;
            int geneDebug = 0;
            try {
                geneDebug = 1;
                if (waveAdvancePending) {
                    geneDebug = 2;
                    short[][] wave = FrameData.geneTable[waveArea];
                    geneDebug = 20;
                    for (int i = 0; i < wave.length; i++) {
                        // waveEnemies must have at least as many entries as the gene row, or this
                        // throws and the catch below logs geneDebug.
                        if (waveEnemies[i] != null) {
                            geneDebug = 3;
                            waveEnemies[i].respawn(wave, i);
                        }

                    }

                    waveAdvancePending = false;
                }


                geneDebug = 4;
                if (FrameData.geneTable != null) {

                    if (waveSpawnPending) {
                        short[][] wave = FrameData.geneTable[waveArea];

                        for (int i = 0; i < wave.length; i++) {
                            if (waveEnemies[i] != null) {
                                waveEnemies[i].spawn(wave, i);
                                // pendingCount only counts spawned actors, so clearing can only be
                                // judged after a wave has actually loaded.
                                pendingCount++;
                            }
                        }


                        waveSpawnPending = false;
                    }
                } else {
                    // With no gene table the slots are dropped, so activeEnemyCount stays 0.
                    waveEnemies = null;
                }


                geneDebug = 5;

                activeEnemyCount = 0;
                if (waveEnemies != null) {
                    for (int i = 0; i < waveEnemies.length; i++) {

                        if ((waveEnemies[i] != null) && waveEnemies[i].alive)
                            activeEnemyCount++;
                    }
                }

                geneDebug = 6;
                try {
                    if (pendingCount > 0)
                    {
                        // every enemy of the current wave is gone
                        if (activeEnemyCount <= 0) {
                            // Column 7 of the level config is the last stage index. When a stage
                            // is cleared the next one starts 21 idle updates later through
                            // waveAdvancePending.
                            if (waveIndex < FrameData.geneConfig[waveConfigRow][7]) {
                                if (phaseTicks++ >= 20) {
                                    waveIndex++;
                                    phaseTicks = 0;
                                    waveAdvancePending = true;


                                    pendingCount = 0;
                                }
                            } else {
                                waveIndex = 0;
                                pendingCount = 0;
                                DrawUtil.levelStates[waveConfigRow] = 2;
                                maxBoundX = -1;
                                minBoundX = -1;

                                cameraReturning = true;
                                scrollOffset = 0;
                                // A value of -1 in column 8 means no follow-up action; columns 9
                                // and 10 are its two arguments.
                                if (FrameData.geneConfig[waveConfigRow][8] != -1) {

                                    setPendingAction(FrameData.geneConfig[waveConfigRow][8], FrameData.geneConfig[waveConfigRow][9], FrameData.geneConfig[waveConfigRow][10]);
                                }

                            }
                        }
                    } else {
                        pendingCount = 0;
                    }
                }
                catch (Exception err) {
                    System.out.println("judgeGeneEnemy  errro =  " + err);
                }
            }
            catch (Exception err) {
                System.out.println("generror=   " + err + "debug  " + geneDebug );
            }
            debugStage++;


            if (this.pendingActionId != -1) {
                // A queued action waits, re-checked every update, until mainActor.jumpState is 0, and
                // then runs exactly once.
                if (mainActor.jumpState == 0) {
                    // The stored id is one above the action table row, so id 1 reads row 0. Id 100
                    // gives 99 and switches to phase 8 without a table lookup; id 101 gives 100
                    // and skips the phase change.
                    demoId = (byte) (pendingActionId - 1);
                    if(demoId!=100){
                        if(demoId==99){
                            setPhase( (byte) 8);
                        }else if(FrameData.actionTable[demoId][0]==pendingActionId){

                            setPhase( (byte) 8);
                        }
                    }
                    runScriptAction(actionTargetKind, actionTargetIndex);
                    pendingActionId = -1;
                }
            }


            if (doorState != -1) {
                // A pending door switches to phase 4 only once its state reaches 0; -1 means no
                // door is pending.
                if (DrawUtil.doorStates[doorState] == 0) {
                    setPhase((byte) 4);
                    doorState = -1;
                }
            }

            if (gameMode == 0) {
                if (levelUpBannerPending) {
                    if (levelUpBannerTimer++ >= 5) {
                        setPhase((byte) 23);
                    }
                }

                if (petBannerPending) {
                    if (petBannerTimer++ >= 6) {
                        setPhase((byte) 24);

                    }
                }
                if (ticketBannerPending) {
                    if (ticketBannerTimer++ >= 5) {
                        setPhase((byte) 25);

                    }
                }
            }
        }
        catch (Exception err) {
            System.out.println("gameControlUpdate error ex = " + err + " debug = " + debugStage);
        }
    }
    public final void setPendingAction(int id, int targetKind, int targetIndex) {
        // demoId is set here but is recomputed from pendingActionId before use.
        pendingActionId = demoId = (byte) id;
        actionTargetKind = (byte) targetKind;
        actionTargetIndex = (byte) targetIndex;
    }
    // draws one frame of the key animation and advances to the next frame
    private void drawKeys(Graphics g) {
        // keyPos[1] holds a digit character selecting the animation
        if (keyIndex >  DrawUtil.keyAnims[Counters.keyPos[1] - 48].length-1) {
            keyIndex = 0;
        }
        keyFrame = DrawUtil.keyAnims[Counters.keyPos[1] - 48][keyIndex];
        int debugStage = 0;
        try {

            short[] parts = DrawUtil.frameParts[keyFrame];
            // Each part takes four shorts: a transform value, a signed sprite number (1-based, its
            // sign also feeding transformFlags), then x and y offsets.
            for (int i = 0; i < parts.length / 4; i++) {
                int offset = i * 4;
                short[] sprite = DrawUtil.keyClips[Math.abs(parts[offset + 1]) - 1];
                byte flip = GameCore.getFlip(parts[offset], parts[offset + 1]);
                // The key sits at a world position, so the scroll offset is subtracted to get
                // screen coordinates.
                DrawUtil.drawSprite(g, sprite,
                        Counters.keyPos[2] + parts[offset + 2] - this.scrollX,
                        Counters.keyPos[3] + parts[offset + 3] - this.scrollY, flip,fontGlyphs[28]);

            }
        } catch (Exception err) {
            System.out.println(" drawKey paint = " + err + " pic = " + debugStage);
        }
        // The frame advances even if drawing failed.
        keyIndex++;
    }

   /**
    * Any exception thrown while drawing is caught and printed together with debugStage, so a
    * failing frame is left partly drawn instead of reaching the platform. Set debugStage before
    * each risky call so the printed stage points at the step that failed.
    */
   public final void paint(Graphics graphics) {
      try {
         graphics.setFont(font);
         switch(this.menuMode) {
         case 0:
            try {
               ++frameCounter;
               graphics.setColor(16777215);
               graphics.fillRect(0, 0, 240, 320);
               graphics.drawImage(FrameData.images[0], 120, 160, 3);
            } catch (Exception ex) {
               System.out.println("draw logo ex=  " + ex);
            }
            return;
         case 1:
            this.drawLoading(graphics);
            return;
         case 2:
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.setColor(16777215);
            graphics.drawString("是否开启音乐?", 120, 40, 17);
            graphics.drawString("是", 2, 300, 20);
            graphics.drawString("否", 220, 300, 20);
            return;
         case 3:
            if(!this.dialogOpen) {
               this.debugStage = 1;
               this.drawMainMenu(graphics);
            } else {
               this.debugStage = 2;
               this.drawMainMenu(graphics);
               DrawUtil.resetClip(graphics);
               graphics.drawImage(this.footerImage, 0, 105, 20);
               // A second copy of the footer is placed directly right of the first, at x equal to
               // its width.
               DrawUtil.drawRegion(graphics, 0, 0, this.footerImage.getWidth(), this.footerImage.getHeight(), this.footerImage.getWidth(), 105, 1, this.footerImage);
               DrawUtil.resetClip(graphics);
               // The banner sits flush with the bottom edge because y is the screen height minus
               // its own height.
               graphics.drawImage(this.bannerImages[0], 0, 320 - this.bannerImages[0].getHeight(), 20);
               graphics.setColor(0);
               graphics.drawString("重新开始游戏覆盖原记录", this.getWidth() / 2, 125, 17);
               graphics.setColor(16777215);
               graphics.drawString("确定", 5, 320 - font.getHeight() - 5, 20);
               // Doubling one full-width character's width right-aligns the two-character label
               // with a 5-pixel margin. A longer label needs a larger multiple.
               graphics.drawString("取消", 240 - (font.stringWidth("刘") << 1) - 5, 320 - font.getHeight() - 5, 20);
            }
            return;
         case 4:
            this.debugStage = 3;
            graphics.drawImage(this.backgroundImages[0], 0, 0, 20);
            graphics.setColor(8026746);
            graphics.drawString(FrameData.texts[30], this.getWidth() / 2, this.getHeight() / 2, 17);
            drawBackButton(graphics);
            return;
         case 5:
            this.debugStage = 4;
            graphics.drawImage(this.backgroundImages[0], 0, 0, 20);
            this.debugStage = 5;
            this.drawOptionsMenu(graphics);
            return;
         case 6:
            this.debugStage = 6;
            this.drawTextPage(graphics, FrameData.helpText);
            return;
         case 7:
            this.debugStage = 7;
            String[] lines = this.messageLines;
            graphics.drawImage(this.backgroundImages[0], 0, 0, 20);
            this.drawTextList(graphics, lines, this.menuIndex);
            graphics.setColor(16777215);
            // This is shown as "current / total". menuIndex is zero-based, hence the + 1.
            graphics.drawString(String.valueOf(this.menuIndex + 1), 108, 287, 20);
            graphics.drawString("/", 120, 287, 20);
            // page count, rounded up
            graphics.drawString(String.valueOf(lines.length % this.columnCount != 0 ? lines.length / this.columnCount + 1 : lines.length / this.columnCount), 130, 287, 20);
            // blinkPhase runs 0, 1, 2, 3 and back to 0, a four-frame cycle.
            if(this.blinkPhase <= 2) {
               ++this.blinkPhase;
            } else {
               this.blinkPhase = 0;
            }

            graphics.setClip(0, 0, 240, 320);
            drawBackButton(graphics);
            return;
         case 8:
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.setColor(16777215);
            graphics.drawString("确定退出", 120, 106, 17);
            graphics.drawString("是", 10, 300, 20);
            // One character's width fits the one-character label "否" against a 10-pixel right
            // margin.
            graphics.drawString("否", 240 - font.stringWidth("王") - 10, 300, 20);
            return;
         case 9:
            switch(this.gameMode) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
               this.debugStage = 12;
               this.drawGaming(graphics);
               this.debugStage = 13;
               // The null check has to come first. Keys are drawn only while the active item is id
               // 108 with a nonzero second value.
               if(Counters.keyPos != null && Counters.keyPos[0] == 108 && Counters.keyPos[1] != 0) {
                  this.drawKeys(graphics);
               }
               return;
            case 1:
               this.debugStage = 33;
               this.drawCredits(graphics);
               return;
            case 2:
               this.debugStage = 34;
               this.drawGaming(graphics);
               DrawUtil.resetClip(graphics);
               graphics.drawImage(this.popupImages[0], this.getWidth() / 2, this.getHeight() / 2, 3);
               graphics.setColor(16777215);
               graphics.drawString("再次挑战", this.getWidth() / 2, this.getHeight() / 2 - 15, 17);
               graphics.drawString("退出游戏", this.getWidth() / 2, this.getHeight() / 2 + 15, 17);
               // The cursor moves 30 pixels per entry, matching the two labels placed 15 above and
               // 15 below the centre.
               graphics.drawImage(this.popupImages[1], 57, 145 + this.menuRow * 30, 20);
               return;
            case 7:
               this.debugStage = 18;
               this.drawGaming(graphics);
               graphics.setClip(0, 0, 240, 320);
               // the panel opens 8 pixels wider each frame until it reaches full width
               int width;
               // With an image width of 100, demoTicks climbs 8, 16, ... 96. At 96 it is at least
               // 92, so the width snaps to 100. demoTicks can therefore end up to 7 above the
               // image width, but panelHalfWidth never does.
               if(this.demoTicks >= this.dialogImages[0].getWidth() - 8) {
                  width = this.dialogImages[0].getWidth();
               } else {
                  this.demoTicks = width = this.demoTicks + 8;
               }
               this.panelHalfWidth = width;
               // The shift binds looser than the minus, so this is (320 - h) / 2. The clip is 2 *
               // panelHalfWidth wide and centred on x = 120.
               graphics.setClip(120 - this.panelHalfWidth, 320 - this.dialogImages[0].getHeight() >> 1, this.panelHalfWidth << 1, this.dialogImages[0].getHeight());
               // The image is half of the panel: it is drawn once on the left and once mirrored to
               // its right (transform 2), giving a panel 2w wide centred on the screen.
               graphics.drawImage(this.dialogImages[0], (240 - (this.dialogImages[0].getWidth() << 1)) / 2, (320 - this.dialogImages[0].getHeight()) / 2, 20);
               graphics.drawRegion(this.dialogImages[0], 0, 0, this.dialogImages[0].getWidth(), this.dialogImages[0].getHeight(), 2, (240 - (this.dialogImages[0].getWidth() << 1)) / 2 + this.dialogImages[0].getWidth(), (320 - this.dialogImages[0].getHeight()) / 2, 20);
               this.drawSelector(graphics, DrawUtil.tabLabels.length);
               // The first 9 columns of the image are drawn at both moving clip edges so the panel
               // keeps a border while it opens.
               DrawUtil.drawRegion(graphics, 0, 0, 9, this.dialogImages[0].getHeight(), 120 - this.panelHalfWidth, 320 - this.dialogImages[0].getHeight() >> 1, 0, this.dialogImages[0]);
               DrawUtil.drawRegion(graphics, 0, 0, 9, this.dialogImages[0].getHeight(), 120 + this.panelHalfWidth - 9, 320 - this.dialogImages[0].getHeight() >> 1, 1, this.dialogImages[0]);
               // Sub-mode 0 takes its page from chosenMenuItem, which starts at 4, so the system page
               // shows until chosenMenuItem changes.
               switch(this.menuSubMode) {
               case 0:
                  switch(this.chosenMenuItem) {
                  case 1:
                     this.drawSettingsList(graphics);
                     return;
                  case 2:
                     this.drawTextPage(graphics, FrameData.helpText);
                     return;
                  case 4:
                     this.drawMenuItems(graphics);
                     return;
                  default:
                     return;
                  }
               case 3:
                  this.drawQuestList(graphics);
                  return;
               case 4:
                  this.drawStats(graphics);
                  return;
               case 5:
                  this.drawMapIcons(graphics);
                  return;
               default:
                  return;
               }
            case 12:
               this.debugStage = 15;
               this.drawGaming(graphics);
               this.debugStage = 16;
               return;
            case 13:
               return;
            case 14:
               this.debugStage = 25;
               this.drawGaming(graphics);
               this.debugStage = 26;
               this.paintReels(graphics);
               return;
            case 15:
               this.debugStage = 27;
               this.drawGaming(graphics);
               return;
            case 16:
            case 19:
               this.debugStage = 14;
               // step records progress for this mode's own catch. That catch swallows the error,
               // so the outer handler never sees it and debugStage stays 14.
               int step = 0;

               try {
                  step = 1;
                  // The view rectangle is refreshed at the start of every frame of this mode,
                  // before anything is drawn.
                  this.viewRect = this.getWindow();
                  step = 2;
                  // Draw order is back to front: scene, platforms, fade, objects, nearby actors,
                  // effects, bullets, NPC sprites, then the dialog. Moving a call changes what covers
                  // what.
                  this.drawScene(graphics);
                  step = 3;
                  this.drawActors(graphics, this.levelPlatforms);
                  step = 4;
                  this.drawFade(graphics);
                  // The hint is drawn twice: once with fadeModes[0] under the objects and
                  // again with fadeModes[3] above the HUD.
                  this.drawHint(graphics, this.fadeModes[0]);
                  this.drawObjects(graphics);
                  step = 5;
                  this.drawNearbyActors(graphics, this.enemyShots);
                  step = 14;
                  this.drawActors(graphics, this.playerShots);
                  this.drawActors(graphics, this.effectPool);
                  step = 6;
                  this.drawNpcSprites(graphics, this.npcSprites);
                  step = 7;
                  this.drawDialogBox(graphics);
                  DrawUtil.drawTopLayer(graphics);
                  this.drawHint(graphics, this.fadeModes[3]);
               } catch (Exception ex) {
                  System.out.println("draw  " + ex + ",debug = " + step);
               }
               return;
            case 17:
               this.debugStage = 34;
               this.drawGaming(graphics);
               this.debugStage = 36;
               this.drawMapPage(graphics);
               return;
            case 18:
               this.debugStage = 17;
               switch(confirmMode) {
               case 0:
                  this.drawSceneSelect(graphics);
                  DrawUtil.resetClip(graphics);
                  String leftLabel = FrameData.texts[9];
                  String rightLabel = FrameData.texts[11];
                  graphics.setColor(0);
                  // Each label is drawn in black one pixel off and then in colour, giving a drop
                  // shadow. The right label's shadow sits one pixel to the left.
                  graphics.drawString(leftLabel, 11, 300, 20);
                  graphics.setColor(14733480);
                  graphics.drawString(leftLabel, 10, 299, 20);
                  graphics.setColor(0);
                  graphics.drawString(rightLabel, 240 - font.stringWidth(rightLabel) - 10 + 1 - 2, 299, 20);
                  graphics.setColor(14733480);
                  graphics.drawString(rightLabel, 240 - font.stringWidth(rightLabel) - 10, 299, 20);
                  return;
               case 1:
                  this.drawSceneSelect(graphics);
                  DrawUtil.resetClip(graphics);
                  graphics.drawImage(this.footerImage, 0, 30, 20);
                  DrawUtil.drawRegion(graphics, 0, 0, this.footerImage.getWidth(), this.footerImage.getHeight(), this.footerImage.getWidth(), 30, 1, this.footerImage);
                  DrawUtil.resetClip(graphics);
                  graphics.drawImage(this.bannerImages[0], 0, 320 - this.bannerImages[0].getHeight(), 20);
                  graphics.setColor(0);
                  graphics.drawString("是否返回主界面", this.getWidth() / 2, 50, 17);
                  graphics.setColor(16777215);
                  graphics.drawString("是", 5, 320 - font.getHeight() - 5, 20);
                  graphics.drawString("否", 240 - font.stringWidth("刘") - 5, 320 - font.getHeight() - 5, 20);
                  return;
               case 2:
                  this.drawSceneSelect(graphics);
                  DrawUtil.resetClip(graphics);
                  graphics.drawImage(this.footerImage, 0, 30, 20);
                  DrawUtil.drawRegion(graphics, 0, 0, this.footerImage.getWidth(), this.footerImage.getHeight(), this.footerImage.getWidth(), 30, 1, this.footerImage);
                  DrawUtil.resetClip(graphics);
                  graphics.drawImage(this.bannerImages[0], 0, 320 - this.bannerImages[0].getHeight(), 20);
                  graphics.setColor(0);
                  graphics.drawString("是否进入教学关", this.getWidth() / 2, 50, 17);
                  graphics.setColor(16777215);
                  graphics.drawString("是", 5, 320 - font.getHeight() - 5, 20);
                  graphics.drawString("否", 240 - font.stringWidth("刘") - 5, 320 - font.getHeight() - 5, 20);
                  return;
               default:
                  return;
               }
            case 20:
               this.debugStage = 19;
               this.drawGaming(graphics);
               this.debugStage = 20;
               DrawUtil.resetClip(graphics);
               switch(battleMode) {
               case 0:
                  this.drawTitleBanner(graphics, choiceNames);
                  this.drawStatBars(graphics);
                  return;
               case 1:
                  this.drawTitleBanner(graphics, choiceNames);
                  this.drawStatBars(graphics);
                  // selectedWeapon indexes both choiceNames and Counters.skillLevels, so the two
                  // arrays must stay the same length.
                  this.drawLevelUpNotice(graphics, choiceNames[selectedWeapon], Counters.skillLevels[selectedWeapon]);
                  return;
               case 2:
                  this.drawTitleBanner(graphics, choiceNames);
                  this.drawStatBars(graphics);
                  this.drawMaxLevelNotice(graphics);
                  return;
               default:
                  return;
               }
            case 21:
               this.debugStage = 21;
               this.drawGaming(graphics);
               this.debugStage = 22;
               DrawUtil.resetClip(graphics);
               switch(battleMode) {
               case 0:
                  this.drawUpgradeStats(graphics);
                  return;
               case 1:
                  this.drawUpgradeStats(graphics);
                  this.drawLevelUpNotice(graphics, armorNames[0], Counters.defenceLevel[0]);
                  return;
               case 2:
                  this.drawUpgradeStats(graphics);
                  this.drawMaxLevelNotice(graphics);
                  return;
               default:
                  return;
               }
            case 22:
               this.debugStage = 23;
               this.drawGaming(graphics);
               this.debugStage = 24;
               DrawUtil.resetClip(graphics);
               switch(battleMode) {
               case 0:
                  this.drawSlotGrid(graphics);
                  return;
               case 1:
                  this.drawSlotGrid(graphics);
                  DrawUtil.resetClip(graphics);
                  graphics.drawImage(this.upgradeImages[10], this.getWidth() / 2, this.getHeight() / 2 + 36 - 15, 17);
                  graphics.setColor(16777215);
                  graphics.drawString("选择了该宠物", this.getWidth() / 2, this.getHeight() / 2 - 10 + 36, 17);
                  // leave the notice after a few frames
                  if(blinkCounter++ >= 10) {
                     blinkCounter = 0;
                     this.setPhase((byte) 0);
                  }
                  return;
               default:
                  return;
               }
            case 23:
               this.debugStage = 28;
               this.drawGaming(graphics);
               DrawUtil.resetClip(graphics);
               graphics.drawImage(this.bannerImages[0], this.getWidth() / 2, this.getHeight() / 2, 17);
               graphics.setColor(16777215);
               graphics.drawString("人物等级提升至" + this.mainActor.props[7].value + "级", this.getWidth() / 2, this.getHeight() / 2 + 8, 17);
               return;
            case 24:
               this.debugStage = 29;
               this.drawGaming(graphics);
               this.debugStage = 30;
               DrawUtil.resetClip(graphics);
               graphics.drawImage(this.bannerImages[0], this.getWidth() / 2, this.getHeight() / 2, 17);
               graphics.setColor(16777215);
               graphics.drawString("获得新的宠物！", this.getWidth() / 2, this.getHeight() / 2 + 8, 17);
               return;
            case 25:
               this.debugStage = 31;
               this.drawGaming(graphics);
               this.debugStage = 32;
               DrawUtil.resetClip(graphics);
               graphics.drawImage(this.bannerImages[0], this.getWidth() / 2, this.getHeight() / 2, 17);
               graphics.setColor(16777215);
               graphics.drawString("获得小游戏的入场票", this.getWidth() / 2, this.getHeight() / 2 + 8, 17);
               return;
            default:
               return;
            }
         case 10:
            this.debugStage = 9;
            return;
         case 15:
            this.debugStage = 10;
            this.drawLoading(graphics);
            return;
         case 16:
            this.debugStage = 11;
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.setColor(16777215);
            graphics.drawString(FrameData.texts[0], this.getWidth() / 2, this.getHeight() / 2, 17);
            graphics.drawString(FrameData.texts[1], 10, 300, 20);
            graphics.drawString(FrameData.texts[2], 240 - font.stringWidth(FrameData.texts[2]) - 10, 300, 20);
            return;
         case 17:
            return;
         case 18:
            this.debugStage = 8;
            this.drawCheckerboard(graphics);
            return;
         case 19:
            // frameCounter is static and also counted up by the logo screen (menuMode 0), so
            // whatever value it holds on entry counts toward the intro. With a levelTable of
            // length 5 and a counter starting at 0, the intro draws four frames and the fifth call
            // moves on.
            if(++frameCounter <= this.levelTable.length - 1) {
               graphics.setColor(0);
               graphics.fillRect(0, 0, 240, 320);
               graphics.setClip(0, 0, 240, 320);
               graphics.drawImage(FrameData.images[2], 120, 40, 17);
               this.drawRollLogo(graphics);
               return;
            }
            // The flag makes the intro finishing work run only once. It is cleared only after both
            // calls return.
            if(FrameData.introPending) {
               FrameData.finishIntro();
               FrameData.prepareMenu();
               FrameData.introPending = false;
            }
            // The counter is zeroed after the state switch so the next screen that uses it starts
            // from 0.
            this.switchState((byte) 3, (byte) 3);
            frameCounter = 0;
            return;
         case 21:
            graphics.drawImage(FrameData.images[3], 0, 0, 20);
            graphics.setColor(16777215);
            graphics.drawString("更多精彩游戏", 120, 117, 17);
            graphics.drawString("尽在游戏频道", 120, 137, 17);
            graphics.drawString("wap.portal.example", 120, 157, 17);
            graphics.drawString("确定", 10, 300, 20);
            graphics.drawString("退出", 240 - (font.stringWidth("王") << 1) - 10, 300, 20);
            return;
         case 33:
            graphics.setClip(0, 0, 240, 320);
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.setColor(255, 255, 255);
            graphics.drawString("返回到主菜单", 120, 30, 17);
            graphics.drawString("是", 5, 300, 20);
            graphics.drawString("否", 220, 300, 20);
            return;
         case 103:
            graphics.drawImage(FrameData.images[3], 0, 0, 20);
            graphics.setColor(16777215);
            graphics.drawString("你确定要访问游戏", 120, 117, 17);
            graphics.drawString("频道并退出游戏吗？", 120, 137, 17);
            graphics.drawString("确定", 10, 300, 20);
            graphics.drawString("返回", 240 - (font.stringWidth("王") << 1) - 10, 300, 20);
            return;
         default:
            break;
         }
      } catch (Exception ex) {
         System.out.println("paint error " + ex + "debuge===========" + this.debugStage);
      }

   }

    private void drawSlotGrid(Graphics graphics) {
        int tilew = dialogImages[0].getWidth();
        int tileh = dialogImages[0].getHeight();
        // Shift binds looser than minus, so this is (240 - 2*tilew) / 2. It centres two tiles on
        // the 240-px screen; tilew 100 gives x0 20 and x1 120.
        int x0 = 240 - (tilew << 1) >> 1;
        int x1 = x0 + tilew;
        int ty = 56;
        // The grid is 3 columns by 2 rows, numbered col + row*3 (0..5). menuIndex 2, menuRow 1
        // selects slot 5.
        int selectedIndex = menuIndex + (menuRow * 3);
        graphics.drawImage(dialogImages[0], x0, ty, Graphics.TOP | Graphics.LEFT);
        // Transform 2 is the MIDP mirror, so the right tile is the left one flipped.
        graphics.drawRegion(dialogImages[0], 0, 0, tilew, tileh, 2, x1, ty, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0xffffff);
        if (slotUnlocked[selectedIndex] == 1) {
            graphics.drawString(creatureNames[selectedIndex], this.getWidth() / 2, 66, Graphics.TOP | Graphics.HCENTER);
        }

        // ── Animation tick ───────────────────────────────────────────────
        if (DrawUtil.frameIndex >= DrawUtil.frameTable[0].length - 1) {
            DrawUtil.frameIndex = 0;
        } else {
            DrawUtil.frameIndex++;
        }
        // ── Grid cells ───────────────────────────────────────────────────
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 2; row++) {
                DrawUtil.resetClip(graphics);
                graphics.drawImage(upgradeImages[1], 52 + col * (DrawUtil.imageWidth(upgradeImages[1]) + 8),
                        106 + row * (DrawUtil.imageHeight(upgradeImages[1]) + 3), Graphics.TOP | Graphics.LEFT);
                if (slotUnlocked[col + row * 3] == 1) {
                    graphics.setColor(0xffff00);
                    DrawUtil.drawFrame(
                            graphics, 55 + col * (DrawUtil.imageWidth(upgradeImages[1]) + 8),
                            114 + row * (DrawUtil.imageHeight(upgradeImages[1]) + 3), 32, 32,
                            col + row * 3, upgradeImages[15]);
                } else {
                    DrawUtil.drawFrame(graphics,
                            52 + col * (DrawUtil.imageWidth(upgradeImages[1]) + 8) + 20,
                            106 + row * (DrawUtil.imageHeight(upgradeImages[1]) + 3) + 35, 0);
                }

            }
        }
        DrawUtil.resetClip(graphics);
        // The cursor sits 14 px below the cell top (120 against 106).
        graphics.drawImage(upgradeImages[2], 52 + menuIndex * (DrawUtil.imageWidth(upgradeImages[1]) + 8),
                120 + menuRow * (DrawUtil.imageHeight(upgradeImages[1]) + 3), Graphics.TOP | Graphics.LEFT);

        graphics.setColor(0xffffff);
        // Because splitByAmpersand drops text after the last '&', every description line must end
        // with '&' to appear.
        String[] skillDesc = splitByAmpersand(creatureDescriptions[selectedIndex]);
        for (int i = 0; i < skillDesc.length; i++) {
            if (slotUnlocked[selectedIndex] == 1) {
                // The first line is drawn white and the rest green. Nothing is drawn for a locked
                // slot.
                if (i == 0) {
                    graphics.setColor(0xffffff);
                    graphics.drawString(skillDesc[i], this.getWidth() / 2, 210 + i * 25, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.setColor(0x01fe0d);
                    graphics.drawString(skillDesc[i], this.getWidth() / 2, 210 + i * 25, Graphics.TOP | Graphics.HCENTER);

                }

            }
        }

    }
    private void drawTitleBanner(Graphics graphics, String[] items) {
        int tilew = dialogImages[0].getWidth();
        int tileh = dialogImages[0].getHeight();
        int x0 = 240 - (tilew << 1) >> 1;
        int x1 = x0 + tilew;
        int ty = 56;
        graphics.drawImage(dialogImages[0], x0, ty, Graphics.TOP | Graphics.LEFT);
        graphics.drawRegion(dialogImages[0], 0, 0, tilew, tileh, 2, x1, ty, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(upgradeImages[0], x0 + 10, ty + 35, Graphics.TOP | Graphics.LEFT);
        int imgX = 240 - iconImages[4].getWidth() >> 1;
        imgX -= 6;
        int imgY = 60 + upgradeImages[0].getHeight() + 6 + 36;
        imgY -= 10;
        graphics.drawImage(iconImages[4], imgX, imgY, Graphics.TOP | Graphics.LEFT);
        DrawUtil.drawNumber(graphics, iconImages[2],
                imgX + iconImages[2].getWidth() - 72, imgY + 2 + 30, iconImages[2].getWidth() / 10,
                iconImages[2].getHeight(), mainActor.props[6].value, 1);
        // ── Title text ───────────────────────────────────────────────────
        DrawUtil.resetClip(graphics);

        // Same precedence as x0: (240 - width) / 2 centres the title.
        int titleX = 240 - font.stringWidth(items[menuIndex]) >> 1;
        int textWid = font.stringWidth(items[menuIndex]);
        graphics.setColor(0xffffff);
        graphics.drawString(items[menuIndex], titleX, ty + 7, Graphics.TOP | Graphics.LEFT);
        // The side bars appear only when there is more than one item to page through.
        if (items.length > 1) {
            DrawUtil.drawArrow(graphics, (titleX - 10 - 3), ty + 18, 2, 0xeedf46);

            DrawUtil.drawArrow(graphics, titleX + textWid + 10, ty + 18, 3, 0xeedf46);
        }
    }
    private void drawStatBars(Graphics graphics) {
        int tilew = dialogImages[0].getWidth();
        int x0 = 240 - (tilew << 1) >> 1;
        graphics.drawImage(upgradeImages[13], 38, 91, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(upgradeImages[13], 150, 91, Graphics.TOP | Graphics.LEFT);
        DrawUtil.drawFrame(graphics,
                57 + menuIndex * 56, 81,
                DrawUtil.imageWidth(upgradeImages[4]) / 6, DrawUtil.imageHeight(upgradeImages[4]),
                DrawUtil.frameOf(0, 0), upgradeImages[4]);

        DrawUtil.drawFrame(graphics, 169,
                170, DrawUtil.imageWidth(upgradeImages[9]) / 6, DrawUtil.imageHeight(upgradeImages[9]),
                DrawUtil.frameOf(1, 0), upgradeImages[9]);

        DrawUtil.resetClip(graphics);
        int iconFrame = DrawUtil.frameOf(2, 1);

        for (int i = 0; i < 3; i++) {
            DrawUtil.drawFrame(graphics,
                    x0 + 12 + i * 56 + 7, 96,
                    DrawUtil.imageWidth(upgradeImages[i + 5]) / 4, DrawUtil.imageHeight(upgradeImages[i + 5]),
                    iconFrame, upgradeImages[i + 5]);
        }
        // Entries are level, value, baseStat and level*5. baseStat is hidden once the slot level
        // is 6 or more.
        int[] statValues = new int[]{Counters.skillLevels[selectedWeapon], Counters.skillPower[selectedWeapon],
            baseStat, Counters.skillLevels[selectedWeapon] * 5};

        for (int i = 0; i < statValues.length; i++) {
            if (Counters.skillLevels[selectedWeapon] >= 6 && i == 2) {
                ; // skip rendering for this index
            } else {
                // i/3 is 0 for the first three entries, giving y 151, 171 and 191 at x 113. The
                // fourth entry goes to x 133, y 206.
                DrawUtil.drawNumber(graphics, upgradeImages[8],
                        113 + (i / 3) * 20,
                        120 - (i / 3) * 5 + i * 20 + 36 - 5,
                        DrawUtil.imageWidth(upgradeImages[8]) / 10, DrawUtil.imageHeight(upgradeImages[8]), statValues[i], 1);
            }
        }
        DrawUtil.resetClip(graphics);

        graphics.setColor(0x00aab9);

        graphics.fillRect(34, 221, barWidthA, 6);

        // This fires only while battleMode is 0, so it switches once, when the bar reaches
        // barThreshold and the slot is not yet flagged.
        if (battleMode == 0 && barWidthA >= barThreshold && !upgradeMaxed[selectedWeapon]) {
            battleMode = 1;
        }
    }
    private void drawMaxLevelNotice(Graphics graphics) {
        graphics.drawImage(bannerImages[0],
                this.getWidth() / 2,
                (this.getHeight() / 2 + 36) - 15,
                Graphics.HCENTER | Graphics.TOP);

        graphics.setColor(0xffffff);
        graphics.drawString("\u7ea7\u522b\u5df2\u5347\u6ee1", this.getWidth() / 2,
                this.getHeight() / 2 - 10 + 36,
                Graphics.HCENTER | Graphics.TOP);
    }
    private void drawLevelUpNotice(Graphics graphics, String label, byte level) {
        graphics.drawImage(bannerImages[0],
                this.getWidth() / 2,
                (this.getHeight() / 2 + 36) - 15,
                Graphics.HCENTER | Graphics.TOP);

        graphics.setColor(0xffffff);

        // The byte level is concatenated as a decimal number.
        graphics.drawString(label + "\u5df2\u5347\u81f3" + level + "\u7ea7",
                this.getWidth() / 2,
                this.getHeight() / 2 - 10 + 36,
                Graphics.HCENTER | Graphics.TOP);
    }
    private void drawUpgradeStats(Graphics graphics) {
        drawTitleBanner(graphics, armorNames);
        graphics.drawImage(upgradeImages[12], 33, 149, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(upgradeImages[11], 92,
                203, Graphics.TOP | Graphics.LEFT);

        int tilew = dialogImages[0].getWidth();
        int x0 = 240 - (tilew << 1) >> 1;
        int iconFrame = DrawUtil.frameOf(2, 2);

        DrawUtil.drawFrame(graphics, x0 + 56 + 12 + 7, 96, DrawUtil.imageWidth(upgradeImages[14]) / 5,
                DrawUtil.imageHeight(upgradeImages[14]), iconFrame, upgradeImages[14]);

        // Same layout as drawStatBars for the hero, with level*2 as the last entry.
        int[] statValues = new int[]{Counters.defenceLevel[0], Counters.defenceBonus[0], baseStat,
            Counters.defenceLevel[0] << 1};
        for (int i = 0; i < statValues.length; i++) {
            if (Counters.defenceLevel[0] >= 6 && i == 2) {
                ; // skip rendering for this index
            } else {
                DrawUtil.drawNumber(graphics, upgradeImages[8],
                        113 + (i / 3) * 20,
                        120 - (i / 3) * 5 + i * 20 + 36 - 5,
                        DrawUtil.imageWidth(upgradeImages[8]) / 10, DrawUtil.imageHeight(upgradeImages[8]), statValues[i], 1);
            }
        }

        DrawUtil.resetClip(graphics);
        graphics.setColor(0x00aab9);
        graphics.fillRect(34, 221, barWidthB, 6);
        if (battleMode == 0) {
            if (barWidthB >= barThreshold && !upgradeMaxed[3]) {
                // Applied before battleMode changes, so it runs at most once per 0-to-1 switch.
                assets.applyLevel(Counters.defenceLevel[0] - 2);
                battleMode = 1;
            }
        }

    }
    private void focusOnPlayer() {
        // Both references end up on the same object. This compiles only because Counters is an
        // Actor2.
        this.focus = this.playerActor;
        this.mainActor = this.playerActor;
    }
    private void initPlatforms() {
        // One Platform per definition, created with its index. With no definitions, levelPlatforms stays
        // null and readers must check for that.
        if (FrameData.platformDefs != null) {
            this.levelPlatforms = new Progress[FrameData.platformDefs.length];
            for (int iter = 0; iter < this.levelPlatforms.length; iter++) {
                this.levelPlatforms[iter] = new Progress(iter, 0);
            }
        } else {
            this.levelPlatforms = null;
        }
    }
    private void drawCheckerboard(Graphics graphics) {
        int gridColumn = 0;
        int gridRow = 0;

        // The grid is 16 columns by 21 rows of squares centred 16 px apart from (8,8). Each side
        // is 2*demoTicks, so 0 draws nothing and 8 tiles the screen. The caller sets the colour.
        for (gridColumn = 0; gridColumn <= 15; gridColumn++) {
            for (gridRow = 0; gridRow <= 20; gridRow++) {
                graphics.fillRect(8 + (gridColumn << 4) - this.demoTicks, 8 + (gridRow << 4) - this.demoTicks,
                        2 * this.demoTicks, 2 * this.demoTicks);
            }

        }

    }
    private void drawOptionsMenu(Graphics graphics) {
        int i;
        // Exceptions are printed and swallowed, so a failed draw skips the menu for this frame
        // only.
        try {
            DrawUtil.resetClip(graphics);
            // The highlight follows musicOn (0 on, 1 off), not navigation, because it is
            // reassigned on every draw.
            this.menuRow = this.musicOn ? 0 : 1;
            for (i = 0; i < musicMenuItems.length; i++) {
                int color = i == this.menuRow ? 0xeff385 : 0x606135;
                drawOutlinedText(graphics, musicMenuItems[i], this.getWidth() / 2,
                        (320 - this.dialogImages[0].getHeight() >> 1)
                        + 76 + ((36) * i),
                        Graphics.TOP | Graphics.HCENTER, 0, color);
            }
            // The marker row (127 + 36*i) is fixed and does not use the dialog height the text
            // rows use.
            graphics.drawImage(this.menuImages[4], 60,
                    127 + 36 * this.menuRow, Graphics.TOP | Graphics.LEFT);
            drawBackButton(graphics);
        } catch (Exception e) {
            System.out.println(new StringBuffer("drawSetting =  ").append(e).toString());
        }
    }
    private void drawSettingsList(Graphics graphics) {
        int i;
        try {
            DrawUtil.resetClip(graphics);
            for (i = 0; i < musicMenuItems.length; i++) {
                int color = i == this.defaultIndex ? 0xeff385 : 0x606135;
                drawOutlinedText(graphics, musicMenuItems[i], this.getWidth() / 2,
                        (320 - this.dialogImages[0].getHeight() >> 1)
                        + 76 + ((36) * i),
                        Graphics.TOP | Graphics.HCENTER, 0, color);
            }
            graphics.drawImage(this.menuImages[4], 60,
                    127 + 36 * this.defaultIndex, Graphics.TOP | Graphics.LEFT);
        } catch (Exception e) {
            System.out.println(new StringBuffer("drawSetting =  ").append(e).toString());
        }
    }
    private void drawMainMenu(Graphics graphics) {
        try {
            graphics.setClip(0, 0, 240, 320);
            graphics.drawImage(this.menuImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
            String label = mainMenuItems[this.cursorIndex];
            graphics.setColor(0);
            graphics.drawString(label, 121, 288, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString(label, 122, 288, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString(label, 121, 289, Graphics.HCENTER | Graphics.TOP);
            // Pairs (dx,dy) are (-1,0), (1,0), (0,-1), (0,1). They give a 1-px black outline under
            // the final green text.
            byte[] offsets = new byte[8];
            offsets[0] = -1;
            offsets[2] = 1;
            offsets[5] = -1;
            offsets[7] = 1;
            // offsets[i], offsets[i+1] plus 1 give (1,2), (2,1) and (1,1), a black shadow down and
            // right of the text.
            for (int i = 1; i < 4; i++) {
                graphics.drawString(label, 120 + offsets[i] + 1, 287 + offsets[i + 1] + 1,
                        Graphics.HCENTER | Graphics.TOP);
            }
            // Outline pass
            for (int i = 0; i < offsets.length / 2; i++) {
                graphics.setColor(0);
                graphics.drawString(label, 120 + offsets[i << 1], 287 + offsets[(i << 1) + 1],
                        Graphics.HCENTER | Graphics.TOP);
            }
            graphics.setColor(0x00ff66);
            graphics.drawString(label, 120, 287,
                    Graphics.HCENTER | Graphics.TOP);
            int arrowOffset;
            // arrowOffset repeats 0,1,2,0. The right arrow moves right and the left one moves left
            // by the same amount.
            if (this.blinkPhase <= 2) {
                arrowOffset = this.blinkPhase;
                this.blinkPhase = arrowOffset + 1;
            } else {
                arrowOffset = 0;
                this.blinkPhase = 0;
            }
            graphics.drawImage(this.menuImages[3], arrowOffset + 163, 290, Graphics.HCENTER | Graphics.TOP);
            DrawUtil.drawRegion(graphics, 0, 0, 10, 12, 73 - arrowOffset, 290, 1, this.menuImages[3]);
            // Resets the clip to the full 240x320 screen for whatever draws next.
            graphics.setClip(0, 0, 240, 320);
        } catch (Exception e) {
            System.out.println(new StringBuffer("draw main menu ex=  ").append(e).toString());
        }
    }
    private void drawSceneSelect(Graphics graphics) {
        // Records the last stage reached so the catch below can print where drawing stopped.
        int debugStep = 0;
        try {
            DrawUtil.resetClip(graphics);
            graphics.setColor(0);
            debugStep = 1;
            graphics.fillRect(0, 0, 240, 320);
            for (int i = 0; i < 3; i++) {
                DrawUtil.drawRegion(graphics, 0, 0,
                        DrawUtil.imageWidth(this.sceneImages[5]),
                        DrawUtil.imageHeight(this.sceneImages[5]),
                        i * this.sceneImages[5].getWidth() - this.backdropScroll, 0, i % 2, this.sceneImages[5]);
            }
            // Three copies scroll left 2 px per frame and wrap once the offset reaches twice the
            // image width. i % 2 alternates the transform between neighbouring copies.
            if (this.backdropScroll >= this.sceneImages[5].getWidth() << 1) {
                this.backdropScroll = 0;
            } else {
                this.backdropScroll += 2;
            }
            debugStep = 2;
            DrawUtil.resetClip(graphics);
            graphics.drawImage(this.sceneImages[0],
                    (240 - (this.sceneImages[0].getWidth() << 1)) / 2,
                    (320 - this.sceneImages[0].getHeight()) / 2 - 15, Graphics.TOP | Graphics.LEFT);
            graphics.drawRegion(this.sceneImages[0], 0, 0,
                    this.sceneImages[0].getWidth(), this.sceneImages[0].getHeight(), 2,
                    (240 - (this.sceneImages[0].getWidth() << 1)) / 2
                    + this.sceneImages[0].getWidth(), (320 - this.sceneImages[0].getHeight()) / 2
                    - 15, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(sceneImages[7], 67, 85, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(sceneImages[6], 65, 5, Graphics.TOP | Graphics.LEFT);
            DrawUtil.resetClip(graphics);
            if (currentLevel == 0) {
                graphics.drawRegion(
                        this.sceneImages[1], 0 + this.blinkTimer, 8, 10, 8, 0,
                        cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
            }
            // animFrame runs 0..9. Frames 0-4 use sceneImages[3] and frames 5-9 use
            // sceneImages[4] one pixel further up-left, so the index stays at 3 or 4.
            if (this.animFrame >= 10) {
                this.animFrame = 0;
            }
            graphics.drawImage(sceneImages[3 + this.animFrame / 5], cursorX - 4
                    + (this.animFrame / 5 == 0 ? 0 : -1), cursorY - 4 + (this.animFrame / 5 == 0 ? 0 : -1),
                    Graphics.TOP | Graphics.LEFT);
            debugStep = 3;
            graphics.setColor(65535);
            // choiceCoords holds x,y pairs. The loop starts at 1, so pair 0 is never read here,
            // and slot i is drawn from Quest.getState(i - 1).
            for (int i = 1; i < mainMenuCount; i++) {
                if (Quest.getState(i - 1) == 0) {
                    graphics.drawRegion(sceneImages[1], 0 + this.blinkTimer, 0, 10, 8, 0,
                            this.choiceCoords[i << 1],
                            this.choiceCoords[(i << 1) + 1],
                            Graphics.TOP | Graphics.LEFT);
                    // The 9x20 flag switches frames every five ticks and sits 24 px above its
                    // marker.
                    if (this.animFrame / 5 == 0) {
                        graphics.drawRegion(this.sceneImages[2], 0, 0, 9, 20,
                                0, this.choiceCoords[i << 1],
                                this.choiceCoords[(i << 1) + 1]
                                - 24, Graphics.TOP | Graphics.LEFT);
                    } else {
                        graphics.drawRegion(this.sceneImages[2], 9, 0, 9, 20,
                                0, this.choiceCoords[i << 1],
                                this.choiceCoords[(i << 1) + 1]
                                - 24, Graphics.TOP | Graphics.LEFT);
                    }
                } else if (Quest.getState(i - 1) == 1) {
                    graphics.drawRegion(this.sceneImages[1],
                            0, 8, 10, 8, 0,
                            this.choiceCoords[i << 1], this.choiceCoords[(i << 1)
                            + 1], Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawRegion(this.sceneImages[1], 60, 0, 10, 8, 0,
                            this.choiceCoords[i << 1],
                            this.choiceCoords[(i << 1) + 1],
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            debugStep = 6;
            String[] lines;
            // && binds tighter than ||, so zone 0 always shows its own title and text, and a later
            // zone only does once the zone before it is cleared. Otherwise entry 8 is shown, so
            // both arrays need at least nine entries.
            if (findZone(currentLevel) > 0
                    && Quest.isTaken(findZone(currentLevel) - 1) || findZone(currentLevel) == 0) {
                lines = splitByAmpersand(regionDescs[findZone(currentLevel)]);
                graphics.setColor(0);
                graphics.drawString(regionNames[findZone(currentLevel)],
                        this.getWidth() / 2 + 1, 10, Graphics.HCENTER | Graphics.TOP);
                graphics.setColor(0x00ff66);
                graphics.drawString(regionNames[findZone(currentLevel)],
                        this.getWidth() / 2, 11, Graphics.HCENTER | Graphics.TOP);
            } else {
                debugStep = 7;
                lines = splitByAmpersand(regionDescs[8]);

                graphics.setColor(0);
                graphics.drawString(regionNames[8],
                        this.getWidth() / 2 + 1,
                        10, Graphics.HCENTER | Graphics.TOP);

                graphics.setColor(0xe0d0a8);
                graphics.drawString(regionNames[8],
                        this.getWidth() / 2, 11,
                        Graphics.HCENTER | Graphics.TOP);
            }
            debugStep = 4;
            byte[] offsets = new byte[4];
            offsets[0] = 20;
            offsets[1] = 10;
            debugStep = 5;
            for (int i = 0; i < lines.length; i++) {

                graphics.setColor(0);
                graphics.drawString(lines[i], 5, 240 + i * 20 + 1
                        + offsets[lines.length - 1] + 3, Graphics.LEFT | Graphics.TOP);
                graphics.setColor(0xffd57f);
                graphics.drawString(lines[i], 4, 240 + i * 20
                        + offsets[lines.length - 1] + 3, Graphics.LEFT | Graphics.TOP);
            }

            // Only reached when nothing above threw, so a failing frame does not advance the
            // animation.
            this.animFrame++;
        } catch (Exception e) {

            System.out.println(new StringBuffer("drawSelectScene errror  ").append(e).append(",debug ")
                    .append(debugStep).toString());

        }
    }
    // Splits text at each '&'; text after the last '&' is dropped
    private static String[] splitByAmpersand(String text) {
        String[] result = null;
        try {
            Vector vec = new Vector();
            int start = 0;

            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) == '&') {
                    vec.addElement(text.substring(start, i));
                    start = i + 1;
                }
            }

            result = new String[vec.size()];
            vec.copyInto(result);
        } catch (Exception e) {
            System.out.println(new StringBuffer("retunStr error  = ").append(e).toString());
        }
        return result;
    }
    private void drawCredits(Graphics graphics) {
        // Short-circuit: actionTimer counts only after creditsY reaches 220 or less. Once it has
        // passed 56 it is clamped back, so it holds at 56.
        if (creditsY <= 220 && actionTimer++ >= 56) {
            actionTimer = 56;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        DrawUtil.drawStreaks(graphics, 2);
        DrawUtil.resetClip(graphics);
        graphics.setColor(0xffffff);
        for (int i = 0; i < FrameData.creditLines.length; i++) {

            graphics.drawString(FrameData.creditLines[i], this.getWidth() / 2,
                    i * 20 + creditsY, Graphics.TOP | Graphics.HCENTER);

        }

        // The masks are drawn after the text so they hide credit lines outside the window from y
        // 80 to 239. The red lines mark its edges.
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 80);
        graphics.setColor(0);
        graphics.fillRect(0, 240, 240, 80);
        graphics.setColor(0xff0000);
        graphics.fillRect(0, 239, 240, 1);
        graphics.fillRect(0, 80, 240, 1);
        graphics.setColor(0xffffff);

        // demoTicks is shared with drawCheckerboard, which uses it as a square size. Here it
        // cycles through blinkPattern, and the hint shows only where the pattern holds 1.
        if (this.demoTicks < blinkPattern.length - 1) {
            this.demoTicks++;
        } else {
            this.demoTicks = 0;
        }
        if (blinkPattern[this.demoTicks] == 1) {
            String str = FrameData.texts[25];
            // Right-aligned with a 10 px margin.
            graphics.drawString(str, 240 - font.stringWidth(str) - 10,
                    297, Graphics.TOP | Graphics.LEFT);
        }

    }

	//开始画游戏
	private void drawGaming(Graphics g) {
		// Records the last step reached, so the outer catch can report where drawing failed; any
		// exception skips every layer after it for this frame.
		int drawStep = 0;
		try {
			drawStep = 2000;
			viewRect = getWindow();
			drawStep = 2001;

			//画游戏的界面
			drawScene(g);

			drawStep = 1;
			//画可见区域内的粒子
			if (overlaySprites != null) {
				// Particles of type 7, 9 and 10 are left out of this pass; the others are drawn
				// only when visible, active and overlapping the view rectangle.
				for (int t = 0; t < overlaySprites.length; t++) {
					if (overlaySprites[t].visible && overlaySprites[t].running && rectsIntersect(overlaySprites[t].getBounds(), viewRect)
							&& overlaySprites[t].type != 9 && overlaySprites[t].type != 7 && overlaySprites[t].type != 10) {
						overlaySprites[t].paint(g);
					}
				}
			}

			drawStep = 2;
			drawActors(g, levelDecorations);
			drawStep = 333;
			drawActors(g, progressPlatforms);
			drawStep = 3334;
			drawActors(g, levelPlatforms);

			drawStep = 6;
			drawActors(g, npcSprites);
			//画危险提示
			if (levelTraps != null) {
				// A separate catch keeps a failure among the danger hints from cancelling the
				// layers drawn after them.
				try {
					for (int t = 0; t < levelTraps.length; t++) {
						if (levelTraps[t].isActive() && rectsIntersect(levelTraps[t].getViewBox(), getWindow())) {
							levelTraps[t].draw(g);
						}
					}
				} catch (Exception exception) {
					System.out.println(" ex = " + exception + " bug = -1" + "  harmCut.length = " + levelTraps.length);
				}
			}

			drawSpecialActors(g, overlaySprites);

			if (currentLevel == 3) {
				// Cycles edgeStripStep over 0..length-1; with 5 entries it runs 0,1,2,3,4,0.
				if (edgeStripStep >= edgeStripFrames.length - 1) {
					edgeStripStep = 0;
				} else {
					edgeStripStep++;
				}
				DrawUtil.resetClip(g);
				DrawUtil.drawFrame(g, 0, 0 - scrollY + 10, 240, 48, edgeStripFrames[edgeStripStep], fontGlyphs[38]);
				DrawUtil.drawFrame(g, 0, 288 - scrollY + 64 - 10, 240, fontGlyphs[39].getHeight() / 3, edgeStripFrames[edgeStripStep], fontGlyphs[39]);
			}

			//画场景变换的效果
			drawStep = 8;
			drawFade(g);
			drawHint(g, fadeModes[0]);
			drawSpecialActors(g, effectPool);

			drawStep = 11;
			//画npc人物动画
			drawWaveEnemies(g);

			drawStep = 12;
			drawObjects(g);

			if (petSprite.visible) {
				petSprite.paint(g);
			}

			drawEffect(g, 0);
			drawEffect(g, 1);
			drawStep = 13;
			drawNearbyActors(g, enemyShots);

			drawStep = 14;
			drawActors(g, playerShots);

			drawStep = 15;
			drawActors(g, decorations);

			drawStep = 9;
			drawActors(g, effectPool);
			drawHud(g);

			drawStep = 17;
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

			drawStep = 23;
			try {
				if (currentLevel != 1) {
					if (currentLevel == 3) {
						if (gameMode == 4) {
							g.setClip(0, 0, 240, 320);
							g.setColor(0);
							g.fillRect(0, 0, 240, demoEffectHeight);
							// The bottom bar is twice the top bar; at the full 30 it is 60 px
							// tall.
							g.fillRect(0, 320 - (demoEffectHeight << 1), 240, (demoEffectHeight << 1));
							//画红线
							g.setColor(16711680);
							g.fillRect(0, 320 - (demoEffectHeight << 1), 240, 1);
							g.fillRect(0, demoEffectHeight, 240, 1);
							//过渡特效
							if (fadingOut) {
								if (demoEffectHeight == 0) {
									leaveStage();
								} else {
									demoEffectHeight -= 10;
								}
							} else if (demoEffectHeight != 30 && !fadingOut) {
								demoEffectHeight += 6;
							}
						}
					} else {
						if (gameMode == 4 || gameMode == 5) {
							//画正常的过渡特效
							g.setColor(0xffffff);
							g.setClip(0, 0, 240, 320);
							//特殊地图中按节奏闪屏
							if (showsBossBars()) {
								if (mainActor.frameIndex == FrameData.actionFrames[0][mainActor.actionId].length - 1) {
									byte[] flashPattern = new byte[]{1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0};

									if ((mainActor.stepData[0] == 100) && mainActor.effectTimer <= 20) {

										if (demoEffectIndex < flashPattern.length - 1) {
											demoEffectIndex++;
										} else {
											demoEffectIndex = flashPattern.length - 1;
										}
										if (flashPattern[demoEffectIndex] == 1) {
											g.fillRect(0, 0, 240, 320);
										}
									}
								}
							}

							g.setColor(0);
							g.fillRect(0, 0, 240, demoEffectHeight);
							// The bottom bar is 16 px taller than the top one, so a strip stays
							// even when demoEffectHeight is 0.
							g.fillRect(0, 320 - demoEffectHeight - 16, 240, demoEffectHeight + 16);
							//画红线
							g.setColor(16711680);
							g.fillRect(0, demoEffectHeight, 240, 1);

							g.fillRect(0, 320 - demoEffectHeight - 16, 240, 1);

							//过渡特效
							if (fadingOut) {
								if (demoEffectHeight == 0) {
									leaveStage();
								} else {
									demoEffectHeight -= 10;
								}
							} else if (demoEffectHeight != 30 && !fadingOut) {
								demoEffectHeight += 6;
							}
						}
					}
				}
			} catch (Exception exception) {
				System.out.println("drawDemoEffect error =  " + exception + "debug = 0");
			}

			drawDialogBox(g);
			DrawUtil.drawTopLayer(g);
			drawStep = 24;
			drawHint(g, fadeModes[3]);
			drawStep = 25;
			drawStep = 27;
			// Command 104 draws the indicator with true, 105 with false.
			if (focus.stepData != null && (focus.stepData[0] == 104 || focus.stepData[0] == 105)) {
				DrawUtil.stepFade(g, focus.stepData[0] == 104, 25);
			}
			drawEffect(g, 2);
		} catch (Exception exception) {
			System.out.println("drawGaming error" + exception + " debug =  " + drawStep);
		}
	}
	private void drawEffect(Graphics g, int type) {
		switch (type) {
			case 0:
			{
				if (atExit) {
					DrawUtil.resetClip(g);
					//如果播放到结尾则从头开始
					if (exitMarkerBobStep++ >= exitMarkerBobOffsets.length - 1) {
						exitMarkerBobStep = 0;
					}
					// Picks a 29×29 cell at x = 29 * exitMarkerCells[exitMarkerCellStep]. exitMarkerCellStep cycles
					// 0..3, so exitMarkerCells needs at least 4 entries.
					g.drawRegion(fontGlyphs[66], 29 * exitMarkerCells[exitMarkerCellStep], 0, 29, 29, 0, mainActor.baseX - scrollX - 15, mainActor.baseY - scrollY - 70 + exitMarkerBobOffsets[exitMarkerBobStep], 20);
					if (exitMarkerCellStep > 2) {
						exitMarkerCellStep = 0;
					} else {
						exitMarkerCellStep++;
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
					g.drawString(statusLabels[Counters.pickupTextIndex], mainActor.baseX - 15 * 2 - scrollX, mainActor.baseY - 40 - flashTimer - scrollY, 20);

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
				// Tutorial hints show only in currentLevel 0, gameMode 0, and while demoEffectHeight is
				// non-zero.
				if (currentLevel == 0) {
					if (gameMode == 0) {
						if (demoEffectHeight != 0) {
							if (!Quest.isTaken(Quest.current())) {
								DrawUtil.resetClip(g);
								g.drawImage(bannerImages[1], getWidth() / 2, getHeight() / 2 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
								g.setColor(0xffffff);
								g.drawString(hintMessages[0], getWidth() / 2, getHeight() / 2 + 8 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
							}
							if (flags[0] == 2 && flags[1] != 2) {
								DrawUtil.resetClip(g);
								g.drawImage(bannerImages[1], getWidth() / 2, getHeight() / 2 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
								g.setColor(0xffffff);
								g.drawString(hintMessages[1], getWidth() / 2, getHeight() / 2 + 8 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
							}
							if (flags[1] == 2 && flags[2] == 0) {
								DrawUtil.resetClip(g);
								g.drawImage(bannerImages[1], getWidth() / 2, getHeight() / 2 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
								g.setColor(0xffffff);
								g.drawString(hintMessages[2], getWidth() / 2, getHeight() / 2 + 8 - 40 - 48, Graphics.HCENTER | Graphics.TOP);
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
		if (leftPressed) {
			selectorSlide -= 20;
			if (selectorSlide % 60 == 0) {//选择器选择后
				leftPressed = false;
				selectorSlide = 0;
				selectorIndex = (((selectorIndex == total - 1) ? 0 : (selectorIndex + 1)));
			}
		}
		if (rightPressed) {
			selectorSlide += 20;
			if (selectorSlide % 60 == 0) { //选择器选择后
				rightPressed = false;
				selectorSlide = 0;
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
			g.drawString(DrawUtil.tabLabels[(offset + t + selectorIndex) % total], 104 + itemX + selectorSlide, 64, 20);
		}

		// Draws the current label again in yellow over its grey copy.
		g.setColor(0xffff00);
		g.drawString(DrawUtil.tabLabels[selectorIndex], 104 + selectorSlide, 64, 20);

		if (selectorSlide == 0) {
			//左右箭头
			int arrowShift;
			// Arrows bob through shifts 0,1,2,0 and repeat every 4 frames. They are drawn only
			// while the selector is at rest.
			if (blinkPhase <= 2) {
				arrowShift = blinkPhase++;
			} else {
				arrowShift = 0;
				blinkPhase = 0;
			}
			DrawUtil.drawArrow(g, 104 + arrowShift - 10, 74, 2, 0xffff00);
			DrawUtil.drawArrow(g, 146 - arrowShift + 4, 74, 3, 0xffff00);
		}
	}
	//画带边框图片的选区
	private void drawMenuItems(Graphics g) {
		g.setClip(0, 0, 240, 320);
		// Items appear only once panelHalfWidth has grown to the frame width. Rows are 24 px apart, and
		// menuLabels needs 4 entries.
		if (panelHalfWidth >= dialogImages[0].getWidth()) {
			g.drawImage(backgroundImages[1], 56, 127 + menuRow * 24, 20);
			DrawUtil.drawRegion(g, 0, 0, backgroundImages[1].getWidth(), backgroundImages[1].getHeight(), 155, 127 + menuRow * 24,
					1, backgroundImages[1]);


			g.setClip(0, 0, 240, 320);
			//画选区的字体
			for (int t = 0; t < 4; t++) {
				int itemColor;
				if (t == menuRow) {
					itemColor = 0xeff385;
				} else {
					itemColor = 0x606135;
				}
				drawOutlinedText(g, menuLabels[t], getWidth() / 2, (320 - dialogImages[0].getHeight() >> 1) + 76 + t * 24, Graphics.HCENTER | Graphics.TOP, 0, itemColor);
			}
		}
	}
	//画选择关卡
	private void drawQuestList(Graphics g) {
		DrawUtil.resetClip(g);
		for (int t = 0; t < 6; t++) {
			g.drawImage(dialogImages[3], 35, 118 + t * 24, 20);
		}
		//画界面的字体
		for (int t = 0; t < Quest.eventStates.length; t++) {
			g.setColor(0xefde48);
			// State 0 draws the stage name in bright colour. State 1 draws it dimmed with a line
			// through it.
			if (Quest.eventStates[t] == 0) {
				g.drawString(stageLabels[t], 37, 95 + t * 24, 20);
			}
			if (Quest.eventStates[t] == 1) {
				g.setColor(0x827728);
				g.drawString(stageLabels[t], 37, 95 + t * 24, 20);
				g.drawLine(35, 103 + t * 24, 98, 103 + t * 24);
			}
		}

		// Stage descriptions start at stageLabels index 7. Each '&'-separated piece goes on its own
		// line, 20 px apart, with a black copy 1 px down-right as a shadow.
		String[] descriptionLines = splitByAmpersand(stageLabels[Quest.current() + 7]);
		g.setColor(0);
		if (Quest.isTaken(Quest.current())) {
			for (int t = 0; t < descriptionLines.length; t++) {
				g.drawString(descriptionLines[t], 114, 98 + t * 20, 20);
			}
			g.setColor(0xffffff);
			for (int t = 0; t < descriptionLines.length; t++) {
				g.drawString(descriptionLines[t], 113, 97 + t * 20, 20);
			}
		}
	}
	//画内容属性值的框
	private void drawStats(Graphics g) {
		try {

			debugStep = 1;
			g.setClip(0, 0, 240, 320);

			//画界面的文本
			debugStep = 2;
			int[] statNum = null;
			g.setColor(0);

			debugStep = 3;
			// The value order must match statLabels. The fifth value adds Counters.skillPower[0] to
			// props[3].
			statNum = new int[]{mainActor.props[7].value, mainActor.props[5].value, mainActor.props[0].value, mainActor.props[1].value, mainActor.props[3].value + Counters.skillPower[0], mainActor.props[4].value,};

			debugStep = 4;
			for (int t = 0; t < 6; t++) {
				g.drawString((statLabels[t] + ":            " + statNum[t]), 61, 111 + t * 24, 20);
			}

			debugStep = 5;
			g.setColor(0xffffff);

			for (int t = 0; t < 6; t++) {
				g.drawString((statLabels[t] + ":            " + statNum[t]), 60, 110 + t * 24, 20);
			}
			debugStep = 6;
		} catch (Exception exception) {
			System.out.println("doing=========" + exception + "debug11===================" + debugStep);
		}
	}
	//画地图上的关卡图标和光标
	private void drawMapIcons(Graphics g) {
		g.setClip(0, 0, 240, 320);

		int t = 0;
		// Uses the icon of the first threshold not below currentLevel; icon index is 1 + threshold
		// index.
		for (t = 0; t < zoneLastLevels.length; t++) {
			if (currentLevel <= zoneLastLevels[t]) {
				if (currentLevel == 0) {
					g.drawImage(zoneIcons[1 + t], 113, 172, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(zoneIcons[1 + t], 53, 141, 20);
				}
				break;
			}
		}

		//光标闪烁
		if (cursorBlinkTimer <= 2) {
			g.drawImage(zoneIcons[0], iconX[currentLevel], iconY[currentLevel], 20);
			cursorBlinkTimer++;
		} else if (cursorBlinkTimer > 2) {
			g.drawImage(zoneIcons[9], iconX[currentLevel] + 1, iconY[currentLevel] + 1, 20);
			cursorBlinkTimer = 0;
		}
	}
	//画地图界面
	private void drawMapPage(Graphics g) {
		g.setClip(0, 0, 240, 320);

		// The layout image is drawn, then a mirrored copy is drawn right beside it, so the pair of
		// total width 2w is centred on the 240 px screen.
		g.drawImage(dialogImages[0], (240 - (dialogImages[0].getWidth() << 1)) / 2, (320 - dialogImages[0].getHeight()) / 2, 20);
		g.drawRegion(dialogImages[0], 0, 0, dialogImages[0].getWidth(), dialogImages[0].getHeight(), 0x02, (240 - (dialogImages[0].getWidth() << 1)) / 2 + (dialogImages[0].getWidth()),
				(320 - dialogImages[0].getHeight()) / 2, 20);

		g.setColor(0xede046);
		g.drawString("地图", 120, 66, Graphics.HCENTER | Graphics.TOP);

		int t = 0;
		for (t = 0; t < zoneLastLevels.length; t++) {
			if (currentLevel <= zoneLastLevels[t]) {
				if (currentLevel == 0) {
					g.drawImage(zoneIcons[1 + t], 113, 172, Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawImage(zoneIcons[1 + t], 53, 141, 20);
				}
				break;
			}
		}
		//光标闪烁
		if (cursorBlinkTimer <= 2) {
			g.drawImage(zoneIcons[0], iconX[currentLevel], iconY[currentLevel], 20);
			cursorBlinkTimer++;
		} else if (cursorBlinkTimer > 2) {
			g.drawImage(zoneIcons[9], iconX[currentLevel] + 1, iconY[currentLevel] + 1, 20);
			cursorBlinkTimer = 0;
		}
	}
	//画对话框,逐字显示对话文本
	private void drawDialogBox(Graphics g) {
		if (introActive) {
			if (currentSceneIndex != -1) {
				int textY = 320 - footerImage.getHeight() + 15;
				String str = dialogText;
				int drawStep = 0;
				try {
					if (introFinished) {
						// Once the page is complete, the count jumps to the whole page
						// (introPageEnd + 1).
						demoTicks = introPageEnd + 1;
					} else {
						//本页最后一个字的位置
						int pageEnd = 22 + cursorCol * 11;
						if (pageEnd >= str.length()) {
							pageEnd = str.length() - 1;
						}

						// One more character per frame until the count passes the page end.
						if (demoTicks <= pageEnd) {
							demoTicks++;
						} else {
							introFinished = true;
						}
						introPageEnd = (short) pageEnd;
					}

					drawStep = 1;
					String shownText = str.substring(0, demoTicks);

					drawStep = 2;
					g.setClip(0, 0, 240, 320);
					//字折行截取
					int lineChars = 0, lineStart = 0;
					String[] wrappedLines = new String[30];

					debugCounter = 1;
					//画文本框属性
					int boxHeight = footerImage.getHeight() - 3;
					int portraitHeight = introImage.getHeight();

					int portraitRows = portraitHeight / 10;
					int portraitWidth = introImage.getWidth();
					// introAlign 1 puts the portrait against the right edge.
					int portraitX = introAlign == 1 ? 240 - introImage.getWidth() : 0;

					// Each 10 px band of the portrait reveals one more row per frame, capped at
					// 10, so the portrait opens like blinds over 10 frames.
					portraitRevealHeight++;
					//渐变
					if (portraitRevealHeight >= 10) {
						portraitRevealHeight = 10;

					}

					debugCounter = 2;
					//画人物头像
					if (speakerStyle == 2) {
						for (int t = 0; t < portraitRows; t++) {
							DrawUtil.drawRegion(g, 0, t * 10, portraitWidth, portraitRevealHeight, portraitX, 320 - boxHeight - portraitHeight + t * 10,
									introAlign, introImage);
						}
					}

					debugCounter = 3;
					g.setClip(0, 0, 240, 320);
					// The dialog box image is drawn at the bottom, with a second copy placed right
					// after it.
					g.drawImage(footerImage, 0, 320 - footerImage.getHeight(), 20);
					DrawUtil.drawRegion(g, 0, 0, DrawUtil.imageWidth(footerImage), DrawUtil.imageHeight(footerImage), DrawUtil.imageWidth(footerImage),
							320 - footerImage.getHeight(), 1, footerImage);

					//截断文字显示文字
					debugCounter = 4;
					DrawUtil.resetClip(g);
					lineStart = 0;
					lineChars = 0;
					cursorRow = 0;
					debugCounter = 5;
					for (int t = 0; t < shownText.length(); t++) {
						if (cursorRow == 0) {
							//第一行要给人名留出位置
							if (lineChars == 11 - font.stringWidth(speakerNames[speakerIndex]) / font.stringWidth("任")) {
								cursorRow++;
								lineStart = t;
								lineChars = 0;
							}
						} else {
							if (lineChars == 11) {
								cursorRow++;
								lineStart = t;
								lineChars = 0;
							}
						}
						wrappedLines[cursorRow] = shownText.substring(lineStart, t + 1);
						lineChars++;
					}

					debugCounter = 7;
					//画正文
					g.setClip(0, 0, 240, 320);
					int nameWidth = font.stringWidth(speakerNames[speakerIndex]);
					for (int t = 0; t < 2; t++) {
						if (wrappedLines[cursorDir + t] != null) {
							if (cursorDir + t == 0) {
								g.setColor(0);
								g.drawString(speakerNames[speakerIndex], 16, textY + t * 21 + 1, Graphics.LEFT | Graphics.TOP);
								g.setColor(speakerNameColors[speakerStyle]);
								g.drawString(speakerNames[speakerIndex], 15, textY + t * 21, Graphics.LEFT | Graphics.TOP);
								g.setColor(0);
								g.drawString(wrappedLines[cursorDir + t], nameWidth + 16, textY + t * 21 + 1, Graphics.LEFT | Graphics.TOP);
								g.setColor(0xff9933);
								g.drawString(wrappedLines[cursorDir + t], nameWidth + 15, textY + t * 21, Graphics.LEFT | Graphics.TOP);
							} else {
								g.setColor(0);
								g.drawString(wrappedLines[cursorDir + t], 16, textY + t * 21 + 1, Graphics.LEFT | Graphics.TOP);
								g.setColor(0xff9933);
								g.drawString(wrappedLines[cursorDir + t], 15, textY + t * 21, Graphics.LEFT | Graphics.TOP);
							}
						}
					}
				} catch (Exception exception) {
					System.out.println("drawIntroduce error = " + exception + " debug = " + drawStep + " count = " + demoTicks + " legth = " + str.length() + "beginKey = " + introFinished
							+ "temp_key " + cursorCol + "saveFontNum = " + introPageEnd);
				}
			}
		}
	}

    /**
     * Grows a progress bar, actionTimer pixels wide, out of backgroundImages[3]. It is clamped to
     * the image width so drawRegion never reads past it, and once full it sets loadCompleteCode (64 from
     * menuMode 1, otherwise 10).
     */
    private void drawLoading(Graphics graphics) {
        int step = 0;
        try {
            step = 1;
            graphics.drawImage(backgroundImages[0], 0, 0, 20);
            for (int i = 0; i < controlHints.length; i++) {
                drawOutlinedText(graphics, controlHints[i], this.getWidth() / 2, 100 + (i * 25), 17, 16777215, 0);
            }
            graphics.setColor(16777215);
            if (actionTimer >= backgroundImages[3].getWidth()) {
                actionTimer = backgroundImages[3].getWidth();
                loadCompleteCode = menuMode == 1 ? 64 : 10;
            } else if (!dirtyMap) {
                // Without dirtyMap, the last 80 pixels advance only 2 pixels every tenth call, so
                // the bar lingers near the end. With dirtyMap it grows 10 pixels per call.
                if (actionTimer >= backgroundImages[3].getWidth() - 80) {
                    if (tickCount++ % 10 == 0) {
                        actionTimer += 2;
                    }
                } else {
                    actionTimer += 2;
                }
            } else {
                actionTimer += 10;
            }
            graphics.drawImage(backgroundImages[2], 240 - backgroundImages[2].getWidth(), 280, 17);
            DrawUtil.drawRegion(graphics, 0, 0, actionTimer, 16, ((240 - backgroundImages[3].getWidth()) / 2) + 8 - 12, 280, 0, backgroundImages[3]);
        } catch (Exception exc) {
            System.out.println(new StringBuffer("drawLoading  error =  ").append(exc).append(",debug ").append(step).toString());
        }
    }
    /**
     * Shows one page of lines, columnCount rows per page; columnCount must be nonzero. Mode 6
     * pages by menuIndex, mode 9 by cursorIndex, and any other mode draws nothing.
     */
    private void drawTextPage(Graphics graphics, String[] lines) {
        switch (menuMode) {
            case 6:
                graphics.drawImage(backgroundImages[0], 0, 0, 20);
                drawTextList(graphics, lines, menuIndex);
                graphics.setColor(16777215);
                graphics.drawString(String.valueOf(menuIndex + 1), 108, 287, 20);
                graphics.drawString("/", 120, 287, 20);
                // Page total is a ceiling division: 11 lines at 5 per page gives 3.
                graphics.drawString(String.valueOf(lines.length % columnCount != 0 ? (lines.length / columnCount) + 1 : lines.length / columnCount), 130, 287, 20);
                if (blinkPhase <= 2) {
                    blinkPhase++;
                } else {
                    blinkPhase = 0;
                }
                graphics.setClip(0, 0, 240, 320);
                drawBackButton(graphics);
                break;
            case 9:
                DrawUtil.resetClip(graphics);
                graphics.drawImage(backgroundImages[0], 0, 0, 20);
                drawTextList(graphics, lines, cursorIndex);
                graphics.setColor(16777215);
                graphics.drawString(String.valueOf(cursorIndex + 1), 108, 287, 20);
                graphics.drawString("/", 120, 287, 20);
                graphics.drawString(String.valueOf(lines.length % columnCount != 0 ? (lines.length / columnCount) + 1 : lines.length / columnCount), 130, 287, 20);
                if (blinkPhase <= 2) {
                    blinkPhase++;
                } else {
                    blinkPhase = 0;
                }
                graphics.setClip(0, 0, 240, 320);
                drawBackButton(graphics);
                break;
        }
    }
    /**
     * Black copy one pixel down-right, then white on top, forms a drop shadow. The x position
     * leaves room for two reference glyphs plus a 10-pixel margin from the right edge.
     */
    private static void drawBackButton(Graphics graphics) {
        graphics.setColor(0);
        graphics.drawString("返回", (240 - (font.stringWidth("王") << 1)) - 9, 301, 20);
        graphics.setColor(16777215);
        graphics.drawString("返回", (240 - (font.stringWidth("王") << 1)) - 10, 300, 20);
    }
    /**
     * Advances one entry of levelTable per call and wraps to 0 after the last. A negative entry
     * draws nothing for that tick.
     */
    private void drawRollLogo(Graphics graphics) {
        try {
            menuTimer++;
            if (menuTimer > levelTable.length - 1) {
                menuTimer = 0;
            }
            byte index;
            if ((index = levelTable[menuTimer]) >= 0) {
                short[] parts = rollFrames[index];
                // each part is four shorts: image index, sprite id, x, y
                for (int part = 0; part < parts.length / 4; part++) {
                    short spriteId = parts[(part << 2) + 1];
                    // The sprite id's sign is ignored, and both sprite id and image index are
                    // 1-based. Parts whose image is not loaded are skipped.
                    short[] frame = rollSprites[Math.abs(spriteId) - 1];
                    int rollX = parts[(part << 2) + 2];
                    int rollY = parts[(part << 2) + 3];
                    int tileIndex = parts[part << 2] - 1;
                    if (FrameData.images[tileIndex] != null) {
                        DrawUtil.drawRegion(graphics, frame[0], frame[1], frame[2], frame[3], rollX + 32, rollY + 39, 0, FrameData.images[tileIndex]);
                    }
                }
            }
        } catch (Exception exc) {
            System.out.println(new StringBuffer("drawRollLogo er: ").append(exc).toString());
        }
    }
    /**
     * Draws the text at the eight neighbouring one-pixel offsets in outlineColor, then the text
     * itself on top. Anchor 17 is HCENTER | TOP, and the flags argument is not read.
     */
    private static void drawOutlinedText(Graphics graphics, String text, int x, int y, int flags, int textColor, int outlineColor) {
        byte[] offsets = new byte[16];
        offsets[0] = -1;
        offsets[1] = -1;
        offsets[2] = -1;
        offsets[3] = 0;
        offsets[4] = -1;
        offsets[5] = 1;
        offsets[6] = 0;
        offsets[7] = 1;
        offsets[8] = 1;
        offsets[9] = 1;
        offsets[10] = 1;
        offsets[11] = 0;
        offsets[12] = 1;
        offsets[13] = -1;
        offsets[14] = 0;
        offsets[15] = -1;

        // Draw outline
        graphics.setColor(outlineColor);
        for (int i = 0; i < offsets.length >> 1; i++) {
            graphics.drawString(text, x + offsets[(i << 1)], y + offsets[(i << 1) + 1], 17);
        }

        // Draw text
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, 17);
    }
    private void drawTextList(Graphics graphics, String[] lines, int page) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16777215);

        // The last page may be short, so the row end is capped at lines.length.
        int end = (page + 1) * columnCount > lines.length ? lines.length : (page + 1) * columnCount;

        for (int row = page * columnCount; row < end; row++) {
            graphics.setColor(0);
            graphics.drawString(lines[row], (this.getWidth() / 2) + 1, 41 + ((row - (page * columnCount)) * 30), 17);
            graphics.setColor(16777215);
            graphics.drawString(lines[row], this.getWidth() / 2, 40 + ((row - (page * columnCount)) * 30), 17);
        }

        // Second pass recolours every occurrence of each keyword over the already drawn white
        // text. Keywords longer than the line never match.
        for (int row = page * columnCount; row < end; row++) {
            for (int kw = 0; kw < helpMenuItems.length; kw++) {
                for (int pos = 0; pos <= lines[row].length() - helpMenuItems[kw].length(); pos++) {
                    String before = lines[row].substring(0, pos);
                    String substr = lines[row].substring(pos, pos + helpMenuItems[kw].length());

                    if (substr.equals(helpMenuItems[kw])) {
                        // Draw outline
                        graphics.setColor(0);
                        // x is the left edge of the line, centred on a 240-pixel screen, plus the
                        // width of the text before the match. That is why the anchor here is 20,
                        // TOP | LEFT, rather than centred.
                        graphics.drawString(
                                substr,
                                ((240 - font.stringWidth(lines[row])) / 2) + font.stringWidth(before) + 1,
                                41 + ((row - (page * columnCount)) * 30),
                                20
                        );

                        // Draw highlight
                        graphics.setColor(5350142);
                        graphics.drawString(
                                substr,
                                ((240 - font.stringWidth(lines[row])) / 2) + font.stringWidth(before),
                                40 + ((row - (page * columnCount)) * 30),
                                20
                        );
                    }
                }
            }
        }
    }
    /**
     * Called once per transition tick. Layer 0 scrolls 1 pixel and layer 1 scrolls 2 pixels, and
     * each wraps after passing its image height. Layer 2 moves 8 pixels up to 720, then returns to
     * 8 and restarts cycleStep.
     */
    private void advanceAnimation() {
        if (scrollOffsets[0] > bgImages[0].getHeight()) {
            scrollOffsets[0] = 1;
        } else {
            scrollOffsets[0]++;
        }

        if (scrollOffsets[1] > bgImages[1].getHeight()) {
            scrollOffsets[1] = 2;
        } else {
            scrollOffsets[1] += 2;
        }

        if (scrollOffsets[2] > 720) {
            scrollOffsets[2] = 8;
            cycleStep = 0;
        } else {
            scrollOffsets[2] += 8;
        }

        // At 8 pixels per call against 48 pixels per step, cycleStep rises roughly every sixth
        // call and by at most one per call. drawScene draws the sparkle only for steps 1 to 5.
        if (scrollOffsets[2] > 48 * cycleStep) {
            cycleStep++;
        }
    }
    /**
     * Returns true exactly once, on the call that finishes the current focus transition.
     * eventState -1, unknown states and caught exceptions all return false.
     */
    public final boolean updateTransition() {
        int step = 0;
        try {
            step = 1;
            if (focus.transitionKind == -1) {
                return false;
            }
            step = 2;
            switch (focus.transitionKind) {
                case 0:
                    animCount++;
                    advanceAnimation();
                    // With the single 200 entry in durations this finishes after 250 calls.
                    if (animCount >= durations[durations.length - 1] + 50) {
                        animCount = 0;
                        return true;
                    }
                    break;
                case 1:
                    actionTimer++;
                    // After the fifth call, doorFrame moves one step per call, because actionTimer
                    // is only cleared when the door reaches its end frame (3 when opening, 0 when
                    // closing).
                    if (actionTimer > 4) {
                        doorFrame++;
                        if (doorFrame >= 3) {
                            doorFrame = 3;
                            actionTimer = 0;
                            return true;
                        }
                    }
                    break;
                case 2:
                    actionTimer++;
                    if (actionTimer > 4) {
                        doorFrame--;
                        if (doorFrame < 0) {
                            doorFrame = 0;
                            actionTimer = 0;
                            return true;
                        }
                    }
                    break;
                default:
                    return false;
            }
        } catch (Exception exc) {
            System.out.println(new StringBuffer("updateother infor ex =  ").append(exc).append(" debug = ").append(step).toString());
        }
        return false;
    }
    private void drawScene(Graphics graphics) {
        switch (currentLevel) {
            case 0:
                updateLayers();
                drawBackground(graphics);
                drawTiles(graphics);
                break;
            case 60:
                int step = 0;
                try {
                    step = 1;
                    GameConfig self = this;
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, 240, 320);

                    // Background animation
                    for (int y = 0; y < 4; y++) {
                        for (int x = 0; x < 3; x++) {
                            // Tiles the two 128-pixel backgrounds 3 wide and 4 high, shifted
                            // diagonally by their scroll offsets. The extra row starting at -128
                            // covers the gap the downward shift opens at the top.
                            graphics.drawImage(self.bgImages[0], (x << 7) - self.scrollOffsets[0], -128 + (y << 7) + self.scrollOffsets[0], 20);
                            graphics.drawImage(self.bgImages[1], (x << 7) - self.scrollOffsets[1], -128 + (y << 7) + self.scrollOffsets[1], 20);
                        }
                    }

                    // Animated elements
                    switch (self.cycleStep) {
                        case 1:
                        case 5:
                            graphics.drawRegion(self.bgImages[2], 0, 18, 5, 5, 0, 235 - self.scrollOffsets[2], 40 + self.scrollOffsets[2], 20);
                            graphics.drawRegion(self.bgImages[2], 0, 18, 5, 5, 0, 400 - self.scrollOffsets[2], 80 + self.scrollOffsets[2], 20);
                            graphics.drawRegion(self.bgImages[2], 0, 18, 5, 5, 0, 320 - self.scrollOffsets[2], -130 + self.scrollOffsets[2], 20);
                            break;
                        case 2:
                        case 4:
                            graphics.drawRegion(self.bgImages[2], 0, 0, 16, 16, 0, 235 - self.scrollOffsets[2] - 8, 40 + self.scrollOffsets[2] - 4, 20);
                            graphics.drawRegion(self.bgImages[2], 0, 0, 16, 16, 0, 400 - self.scrollOffsets[2] - 8, 80 + self.scrollOffsets[2] - 4, 20);
                            graphics.drawRegion(self.bgImages[2], 0, 0, 16, 16, 0, 320 - self.scrollOffsets[2] - 8, -130 + self.scrollOffsets[2] - 4, 20);
                            break;
                        case 3:
                            graphics.drawRegion(self.bgImages[2], 16, 0, 23, 23, 0, 235 - self.scrollOffsets[2] - 12, 40 + self.scrollOffsets[2] - 6, 20);
                            graphics.drawRegion(self.bgImages[2], 16, 0, 23, 23, 0, 400 - self.scrollOffsets[2] - 12, 80 + self.scrollOffsets[2] - 6, 20);
                            graphics.drawRegion(self.bgImages[2], 16, 0, 23, 23, 0, 320 - self.scrollOffsets[2] - 12, -130 + self.scrollOffsets[2] - 6, 20);
                            break;
                    }

                    step = 2;
                    drawTiles(graphics);

                    step = 3;
                    DrawUtil.resetClip(graphics);
                    graphics.drawImage(self.bgImages[4], 64 - self.scrollX, 162 - self.scrollY + 222, 20);

                    step = 4;
                    if (doorFrame <= 0) {
                        graphics.drawImage(self.bgImages[5], 208 - self.scrollX, 367 - self.scrollY, 20);
                    }
                    if (self.focus.transitionKind != -1) {
                        switch (self.focus.transitionKind) {
                            case 1:
                            case 2:
                                try {
                                    graphics.setColor(self.actionTimer % 2 == 0 ? 16777215 : 0);
                                    graphics.fillRect(208 - self.scrollX, 367 - self.scrollY, 80, 128);
                                    // Door images start at bgImages[5]. doorFrame stays within
                                    // 0..3, so the highest index read is bgImages[8] of 9. The
                                    // fill behind it alternates white and black with actionTimer
                                    // parity.
                                    graphics.drawImage(self.bgImages[5 + self.doorFrame], 208 - self.scrollX, 367 - self.scrollY, 20);
                                } catch (Exception exc) {
                                    System.out.println(new StringBuffer("drawDoorOpen_Close error ex = ").append(exc).toString());
                                }
                                break;
                        }
                    }

                    step = 5;
                    String skip = "跳过";
                    DrawUtil.resetClip(graphics);

                    // actionTimer wraps over blinkPattern's length, and the skip label shows only
                    // where the pattern holds 1.
                    if (self.actionTimer < blinkPattern.length - 1) {
                        self.actionTimer++;
                    } else {
                        self.actionTimer = 0;
                    }

                    if (blinkPattern[self.actionTimer] == 1) {
                        graphics.setColor(16777215);
                        graphics.drawString(skip, 200, 300, 20);
                    }

                } catch (Exception exc) {
                    System.out.println(new StringBuffer("drawMap  error ex  ").append(exc).append(",debug ").append(step).toString());
                }
                break;
            default:
                updateLayers();
                drawBackground(graphics);
                drawTiles(graphics);
                break;
        }
    }
    private void drawActors(Graphics graphics, GameCore[] actors) {
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                // Entries are culled against the view rectangle held in viewRect. The array may
                // be null, but its elements must not be.
                if (actors[i].running && rectsIntersect(actors[i].getBounds(), viewRect)) {
                    actors[i].paint(graphics);
                }
            }
        }
    }
    private void drawItems(Graphics graphics, Bullet[] items) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Type 27 effects are left out here and drawn only by drawOverlays, so they can go
                // in a separate pass.
                if (items[i].running && items[i].type != 27 && rectsIntersect(items[i].getBounds(), viewRect)) {
                    items[i].paint(graphics);
                }
            }
        }
    }
    private void drawOverlays(Graphics graphics, Bullet[] items) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].running && items[i].type == 27 && rectsIntersect(items[i].getBounds(), viewRect)) {
                    items[i].paint(graphics);
                }
            }
        }
    }
    private void drawSpecialActors(Graphics graphics, GameCore[] actors) {
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                if (actors[i].running && actors[i].visible && rectsIntersect(actors[i].getBounds(), viewRect) && actors[i].actionId == 15) {
                    actors[i].paint(graphics);
                }
            }
        }
    }
    private void drawNpcSprites(Graphics graphics, NpcSprite[] npcs) {
        if (npcs != null) {
            for (int i = 0; i < npcs.length; i++) {
                if (npcs[i].running && rectsIntersect(npcs[i].getBounds(false), viewRect)) {
                    npcs[i].paint(graphics);
                }
            }
        }
    }
    private void drawNearbyActors(Graphics graphics, GameCore[] actors) {
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                // Culls against a 340x420 rectangle that starts 100 pixels above and left of the
                // scroll origin, instead of viewRect.
                if (actors[i].running && rectsIntersect(actors[i].getBounds(), makeRect(scrollX - 100, scrollY - 100, 340, 420))) {
                    actors[i].paint(graphics);
                }
            }
        }
    }
    private void drawObjects(Graphics graphics) {
        int step = 0;

        try {
            step = 1;
            for (int i = 0; i < actors.length; i++) {
                step = 2;
                if (actors[i] != null && actors[i].alive && actors[i].visible) {
                    step = 3;
                    // In demo states 49 and 59, every visible object is drawn without culling. A
                    // Spawn is drawn when either of its two bounds touches the view.
                    if (currentLevel == 49 || currentLevel == 59) {
                        actors[i].paint(graphics);
                    } else if (actors[i] instanceof Spawn) {
                        if (rectsIntersect(actors[i].getBounds(false), viewRect) || rectsIntersect(((Spawn) actors[i]).getAttackBounds(), viewRect)) {
                            step = 4;
                            actors[i].paint(graphics);
                        }
                    } else if (rectsIntersect(actors[i].getBounds(false), viewRect)) {
                        step = 4;
                        actors[i].paint(graphics);
                    }
                }
            }
        } catch (Exception exc) {
            System.out.println(new StringBuffer("drawAct error  ").append(exc).append(" debug = ").append(step).toString());
        }

    }
    private void drawWaveEnemies(Graphics graphics) {
        if (waveEnemies != null) {
            for (int i = 0; i < waveEnemies.length; i++) {
                if (waveEnemies[i] != null && waveEnemies[i].alive && waveEnemies[i].visible && rectsIntersect(waveEnemies[i].getBounds(true), viewRect)) {
                    waveEnemies[i].paint(graphics);
                }
            }
        }
    }
    private void drawFade(Graphics graphics) {
        if (fadeModes[1] == 1 || fadeModes[1] == 2) {
            graphics.setClip(0, 0, 240, 320);
            if (fadeModes[1] == 1) {
                // Mode 1 paints one fadeColors entry per call. The call after the last colour
                // draws nothing and restarts the sequence. Mode 2 is solid black.
                if (fadeColorIndex <= DrawUtil.fadeColors.length - 1) {
                    graphics.setColor(DrawUtil.fadeColors[fadeColorIndex]);
                    graphics.fillRect(0, 0, 240, 320);
                    fadeColorIndex++;
                } else {
                    fadeColorIndex = 0;
                }
            } else if (fadeModes[1] == 2) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
            }
        }
    }
    private void drawHint(Graphics graphics, int hint) {
        if (hint == 1) {
            DrawUtil.stepFade(graphics, hintFadeOut, 25);
        }
    }
    /**
     * Each layer is repeated across the 240-pixel width, one copy every layerWidths[i] pixels. The
     * first copy starts at minus (layerScroll[i] mod layerWidths[i]), so the strip wraps
     * seamlessly. layerWidths entries must be positive, or the modulo fails and the loop never
     * ends.
     */
    private void drawBackground(Graphics graphics) {
        try {
            DrawUtil.resetClip(graphics);
            for (int i = 0; i < layerImages.length; i++) {
                layerX[i] = (short) (-(layerScroll[i] % layerWidths[i]));
                while (layerX[i] < 240) {
                    if (layerFixed[i] == -1) {
                        graphics.drawImage(layerImages[i], 0, layerY[i], 20);
                    } else {
                        if (currentLevel == 0 && layerX[i] < 0) {
                            layerX[i] = 0;
                        }
                        graphics.drawImage(layerImages[i], layerX[i], layerY[i], 20);
                    }
                    layerX[i] += layerWidths[i];
                }
            }

        } catch (Exception exc) {
            System.out.println("o = " + exc);
        }
    }
    /**
     * Draws only the 16-pixel map cells under the 240x320 view, clamped to the map. For example,
     * scrollX 100 gives columns 6 up to (340 / 16) + 1 = 22, capped at mapCols.
     */
    private void drawTiles(Graphics graphics) {
        int minCol = scrollX / 16 < 0 ? 0 : scrollX / 16;
        int minRow = scrollY / 16 < 0 ? 0 : scrollY / 16;
        int maxCol = (scrollX + 240) / 16 + 1 > mapCols ? mapCols : (scrollX + 240) / 16 + 1;
        int maxRow = (scrollY + 320) / 16 + 1 > mapRows ? mapRows : (scrollY + 320) / 16 + 1;

        int row = minRow;

        GameConfig game = this;

        if (minCol >= 0 && maxCol <= game.mapCols &&
                row >= 0 && maxRow <= game.mapRows) {
            for (; row < maxRow; row++) {
                int py = (row << 4) - game.scrollY;
                for (int col = minCol; col < maxCol; col++) {
                    int px = (col << 4) - game.scrollX;
                    // The map is row-major with mapCols cells per row. The lookup below reads
                    // tileInfo at (tile - 1) * 2 because subtraction binds tighter than the
                    // shift, so tile 3 reads entry 4.
                    short tile = game.mapTiles[row * game.mapCols + col];

                    // negative map entries select the mirrored tile
                    int code = tile >= 0
                            ? game.tileInfo[tile - 1 << 1]
                            : -game.tileInfo[Math.abs(tile) - 1 << 1];

                    // code indexes sheetCells. A zero code, or a code with magnitude at or past
                    // the table length, is never drawn as a single tile.
                    boolean valid = Math.abs(code) < game.sheetCells.length;
                    boolean nonZero = code != 0;

                    if (valid & nonZero) {
                        game.drawTile(graphics, code, px, py);
                    } else if (code <= -game.sheetCells.length) {
                        // composite tile made of two stacked layers
                        int frame = 127 - Math.abs(code);
                        // The stackedTiles row is 127 minus the code's magnitude: code -120 selects
                        // row 7. Both layers are drawn at the same cell, first entry underneath.
                        game.drawTile(graphics, game.stackedTiles[frame][0], px, py);
                        game.drawTile(graphics, game.stackedTiles[frame][1], px, py);
                    }
                }
            }
        }
    }
    /**
     * tileSheet is a grid of 16x16 cells, sheetColumns cells per row, and sheetCells holds 1-based
     * cell numbers. With sheetColumns 8, cell 10 becomes index 9, which is column 1, row 1, so the
     * source is (16, 16). sheetColumns must not be zero.
     */
    private void drawTile(Graphics graphics, int code, int x, int y) {
        if (code > 0) {
            DrawUtil.drawRegion(graphics, (sheetCells[code] - 1) % sheetColumns << 4, (sheetCells[code] - 1) / sheetColumns << 4, 16, 16, x, y, 0, tileSheet);
            return;
        }
        // A negative code draws the same cell as its magnitude, but with transform 1 instead of 0.
        DrawUtil.drawRegion(graphics, (sheetCells[Math.abs(code)] - 1) % sheetColumns << 4, (sheetCells[Math.abs(code)] - 1) / sheetColumns << 4, 16, 16, x, y, 1, tileSheet);
    }

    private void drawHud(Graphics g) {
        int checkpoint = 0;
        try {
            if (currentLevel == 60) {
                return;
            }

            g.setFont(font);
            DrawUtil.resetClip(g);

            // Screen positions assume a fixed 240x320 display.
            g.drawImage(backgroundImages[2], 240 - backgroundImages[2].getWidth(),
                    320 - backgroundImages[2].getHeight(), Graphics.TOP | Graphics.HCENTER);
            if (currentLevel != 1) {
                g.drawImage(iconImages[5], 0, 320 - iconImages[10].getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(iconImages[10], 240 - iconImages[10].getWidth(),
                        320 - iconImages[10].getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }

            // checkpoint records the last step reached, so the catch below can report where drawing
            // failed.
            checkpoint = 2;

            g.drawImage(iconImages[6], 0, 0, Graphics.TOP | Graphics.LEFT);

            checkpoint = 120;

            if (Counters.selectedItem != -1) {
                DrawUtil.drawNumber(g, iconImages[2], 42, 48, iconImages[2].getWidth() / 10,
                        iconImages[2].getHeight(), Counters.itemCounts[Counters.selectedItem],
                        3);
            }
            checkpoint = 112;
            // first three entries are thresholds, the next three the values picked for them
            short[] bannerSteps =
                    { 10, 100, 1000, 42, 60, 72, 5, 15, 21 };
            bannerMode = 33;
            for (int i = 0; i < bannerSteps.length / 3; i++) {
                if (mainActor.props[6].value >= bannerSteps[i]) {
                    bannerMode = (byte) bannerSteps[i + 3];
                }
            }
            g.drawImage(iconImages[4], 240 - iconImages[4].getWidth(), 0,
                    Graphics.TOP | Graphics.LEFT);

            DrawUtil.drawNumber(
                    g,
                    iconImages[2],
                    222,
                    32,
                    iconImages[2].getWidth() / 10,
                    iconImages[2].getHeight(),
                    mainActor.props[6].value, 1);
            DrawUtil.resetClip(g);

            // HP bar
            checkpoint = 3;
            // The HP bar is 50 px wide at full health. For example, 30 of 60 HP gives 25 px. A
            // max of 0 throws, and the outer catch reports it with the last checkpoint.
            int hpBarWidth = mainActor.props[0].value * 50 / mainActor.props[0].max;
            g.setColor(0x0000FF00);
            g.fillRect(3, 37, hpBarWidth, 3);
            // Energy bar, animated while full
            checkpoint = 4;
            // The energy bar is 125 px wide at full. For example, 50 of 100 gives 62 px after
            // integer division.
            int energyBarWidth = mainActor.props[1].value * 125 / mainActor.props[1].max;
            if (energyBarWidth > 0) {
                if (mainActor.props[1].value >= mainActor.props[1].max) {
                    // While energy is full, energyFullFrame cycles 0, 1, 2 so the frame overlay
                    // animates.
                    energyFullFrame = (energyFullFrame >= 2) ? 0
                            : (energyFullFrame + 1);
                    DrawUtil.drawRegion(g, 0, 0, energyBarWidth, 16,
                            (240 - backgroundImages[3].getWidth()) / 2 - 4,
                            320 - backgroundImages[3].getHeight() - 1, 0,
                            backgroundImages[3]);
                    DrawUtil.drawFrame(
                            g,
                            (240 - iconImages[7].getWidth()) / 2 - 4,
                            320 - iconImages[7].getHeight(), energyBarWidth,
                            iconImages[7].getHeight(), energyFullFrame, iconImages[7]);
                } else {

                    DrawUtil.drawRegion(g, 0, 0, energyBarWidth, 16,
                            (240 - backgroundImages[3].getWidth()) / 2 - 4,
                            320 - backgroundImages[3].getHeight() - 1, 0,
                            backgroundImages[3]);
                }
            }
            // gradientIndex climbs one step per frame and then holds on the last colour, so the fade
            // plays once.
            if (gradientIndex >= gradientColors.length - 1) {
                gradientIndex = gradientColors.length - 1;
            } else {
                gradientIndex++;
            }
            checkpoint = 13;
            g.setColor(gradientColors[gradientIndex]);
            checkpoint = 10;
            // A healProgress of -1 means no heal is running. Otherwise HP rises by 2 per frame. On
            // the last step HP is set to exactly healBaseHp + healTotal, so odd totals don't
            // overshoot, and the result is then capped at max.
            if (healProgress != -1) {
                if ((healProgress += 2) < healTotal) {
                    mainActor.props[0].value += 2;
                } else {
                    checkpoint = 11;
                    mainActor.props[0].value = (short) (healBaseHp + healTotal);
                    healProgress = -1;
                }
                checkpoint = 12;
                if (mainActor.props[0].value >= mainActor.props[0].max) {
                    mainActor.props[0].value = mainActor.props[0].max;
                }
            }
            checkpoint = 6;

            // boss health bars
            int bossBarCheckpoint = 0;
            // Boss bars have their own catch and checkpoint, so a failure here is reported
            // separately from the rest of the HUD.
            try {
                bossBarCheckpoint = 1;
                if (showsBossBars()) {
                    for (int i = 0; i < actors.length - 1; i++) {
                        if (actors[i] instanceof Spawn && actors[i].props[0].value > 0) {
                            DrawUtil.resetClip(g);
                            bossBarCheckpoint = 2;
                            g.drawRegion(iconImages[12], 0, 0, 192, 16, 0, 24, 62 + i * 30,
                                    Graphics.TOP | Graphics.LEFT);
                            bossBarCheckpoint = 3;
                            // The bar frame is the top 192x16 of the image, and the fill is a
                            // strip starting at source y 16, up to 144 px wide. Each boss's bar
                            // sits 30 px below the previous one.
                            g.drawRegion(
                                    iconImages[12],
                                    0,
                                    16,
                                    (actors[i].props[0].value * 144) / actors[i].props[0].max,
                                    10, 0, 48, 65 + i * 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            } catch (Exception ex) {
                System.out.println("drawBlood error  " + ex + ",debug " + bossBarCheckpoint);
            }

        } catch (Exception ex1) {
            System.out.println("------------->ex1=  " + ex1 + " debug= " + checkpoint);
        }
    }
    static boolean showsBossBars() {
        // Boss health bars are drawn only in these states.
        byte[] enemyList = { 10, 17, 24, 41, 49, 59 };
        for (int i = 0; i < enemyList.length; i++) {
            if (enemyList[i] == currentLevel) {
                return true;
            }
        }
        return false;
    }
    public static int columnOf(int x) {
        // Non-negative x gives x / 16. Negative x gives the truncated quotient minus one. For
        // example, -5 gives -1 and -20 gives -2.
        if (x < 0) {
            return (x / 16) - 1;
        }
        return (x / 16);
    }
    public static int rowOf(int x) {
        if (x < 0) {
            return (x / 16) - 1;
        }
        return (x / 16);
    }
    public final int tileKindAt(int x, int y) {
        // Cells outside the map return 0 without reading the arrays.
        if (x < 0 || x >= mapCols || y < 0 || y >= mapRows) {
            return 0;
        }
        int code = mapTiles[y * mapCols + x];
        // Each code selects a pair of tileInfo entries, and the second entry of the pair is
        // returned. For example, a code of 3 or -3 reads index 5.
        return tileInfo[(Math.abs(code) - 1 << 1) + 1];
    }
    public final void setTile(int code, int tx, int ty) {
        // The cell takes a new tile id; drawTiles and tileKindAt both read it from here.
        mapTiles[ty * mapCols + tx] = (short) code;
    }
    public final void refreshTile(int tx, int ty) {
        // Redraws the 16x16 cell where it lies on screen.
        repaint((tx << 4) - scrollX, (ty << 4) - scrollY, 16, 16);
    }
    final boolean attackEnemies(int[] region) {
        int checkpoint = 0;
        boolean bossHit = false;
        try {
            checkpoint = 1;
            Actor projectile = (Actor) findOverlapping(region, enemyShots);
            checkpoint = 2;
            // The first active bullet in the region is reflected, but only if its flag is 0. This
            // does not affect the return value, which reports boss hits only.
            if (projectile != null){
	            if(projectile.noReflect == 0){
	            	projectile.hurtsEnemies = true;
	            	projectile.speedX = -projectile.speedX;
	            }	
            }
            
            checkpoint = 3;
            bossHit = false;

            checkpoint = 4;
            if (actors != null) {
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i] != null
                            && rectsIntersect(actors[i].getBounds(true), region)) {
                        // A boss takes a hit only while it is alive and vulnerable. Any such hit
                        // also marks the player as attacking.
                        if (actors[i] instanceof Spawn
                                && actors[i].alive
                                && ((Spawn) actors[i]).isVulnerable()) {
                            bossHit = true;
                            mainActor.isAttacking = true;
                            ((Spawn) actors[i]).takeHit();
                        }
                    }
                }
            }
            if (FrameData.bossData != null && waveEnemies != null) {
                for (int i = 0; i < waveEnemies.length; i++) {
                    if (waveEnemies[i] != null
                            && waveEnemies[i].alive
                            && rectsIntersect(
                                    waveEnemies[i].getBounds(true), region)
                            && waveEnemies[i].isVulnerable()) {
                        bossHit = true;
                        mainActor.isAttacking = true;
                        waveEnemies[i].takeHit();
                    }
                }
            }

        } catch (Exception e) {
            System.out.println("attackEnemy error  = " + e + " debug = "
                    + checkpoint);
            // Any exception counts as no hit. The checkpoint value shows how far the scan got.
            return false;
        }

        checkpoint = 6;
        return (bossHit);
    }
    final void damagePlayer(int[] region, int damage) {
        // Damage applies only while the player can collide, so an invulnerable player ignores the
        // region.
        if (mainActor.isCollidable()
                && rectsIntersect(mainActor.getBounds(true), region)) {
            playerActor.receiveDamage(damage);
        }
    }
    final void attackNpcs(int[] region, int damage) {
        // NPCs are hit only in states 0 and 60. NPCs in state 3 are skipped, and each overlapping
        // NPC takes 5 damage.
        if (npcSprites == null || (currentLevel != 0 && currentLevel != 60)) {
            return;
        }
        for (int i = 0; i < npcSprites.length; i++) {
            if (npcSprites[i].actionId == 3)
                continue;
            if (rectsIntersect(npcSprites[i].getBounds(true), region)) {
                npcSprites[i].takeDamage(5);
            }
        }
    }
    final void npcAttackPlayer(int[] region) {
        if (!mainActor.isCollidable()
                || !rectsIntersect(mainActor.getBounds(true), region)) {
            return;
        }
        mainActor.changeAction((byte) 26);
    }
    public final void startLoading(byte loadType, byte loadingScreen) {
        // The loading screen is entered before the new level data is loaded, and the type is
        // recorded after the load has run.
        switchState(loadingScreen, loadingScreen);
        FrameData.loadForMode(loadType);

        loadMode = loadType;
    }
    final void checkExits(int[] region) {
        if (FrameData.exitTable != null) {
            for (int i = 0; i < FrameData.exitTable.length; i++) {
                int[] exitRegion = new int[4];
                for (int j = 0; j < 4; j++) {
                    exitRegion[j] = FrameData.exitTable[i][j];
                }
                if (rectsIntersect(region, exitRegion)) {
                    if (currentLevel == 0) {
                        if (flags[1] == 2) {
                            atExit = true;
                            // In state 0 an exit only fires when flags[1] is 2 and the input
                            // is 16. Without that input, atExit just marks that the player is
                            // standing at the exit.
                            if (lastKey == 16) {
                                setPhase((byte) 18);
                                flags[2] = 2;
                                return;
                            }

                        }
                    } else {
                        Quest.leaveLevel(currentLevel, FrameData.exitTable[i][4]);
                        // Each exitTable row holds a 4-int region, then the state to switch to at
                        // [4] and the boss gate at [5]. The player is detached so that they don't
                        // stay bound to an object from the old area.
                        currentLevel = lastSelected = (byte) FrameData.exitTable[i][4];
                        lastLevel = (byte) FrameData.exitTable[i][5];
                        mainActor.setAttachment(null);
                    }
                    return;
                }
                // This reset runs only after a row that did not match. A matching row returns
                // above, so atExit stays set while the player stands in the exit region.
                atExit = false;
            }
        }
    }
    final void interact(int[] region) {
        if (levelTraps != null) {
            for (int i = 0; i < levelTraps.length; i++) {

                if (!levelTraps[i].isActive()) {
                    continue;
                }

                if (!rectsIntersect(levelTraps[i].getHitBox(), region)) {
                    // Leaving an object's box releases the player only if they were attached to
                    // that same object.
                    if (mainActor.getAttachment() != null
                            && (mainActor.getAttachment() == levelTraps[i])) {
                        mainActor.setAttachment(null);
                    }

                    continue;
                }
                switch (levelTraps[i].getTrapType()) {
                    case 8: {

                        if (rectsIntersect(levelTraps[i].getHitBox(),
                                mainActor.getBounds(true))
                                && (levelTraps[i].nextStep() != -1)
                                && !levelTraps[i].isMoving()) {
                            // setMoving(true) and isMoving() together make this fire once: after
                            // completion the object reports ended and state 14 is not entered
                            // again.
                            levelTraps[i].setMoving(true);
                            setPhase((byte) 14);

                        }

                    }
                        break;
                    case 9: {
                        if (mainActor.getAttachment() == null) {
                            mainActor.setAttachment(levelTraps[i]);
                        }
                        mainActor.collideHorizontal(levelTraps[i].getX(),
                                levelTraps[i].getY(),
                                levelTraps[i].getWidth(),
                                levelTraps[i].getFrame());
                    }
                        break;
                    case 10:
                    case 13:
                        break;
                    case 12: {
                        // Damage is applied only while the flash timer is idle and the object's
                        // zone kind is neither 12 nor 14. Those two values drive the climb and the
                        // stage reset below instead.
                        if (playerActor.flashTimer == 0
                                && levelTraps[i].getZoneKind() != 12
                                && levelTraps[i].getZoneKind() != 14) {
                            playerActor.receiveDamage(levelTraps[i].getDamage());
                        } else {
                            if (!contactLatched
                                    && levelTraps[i].getZoneKind() == 12) {
                                // The offset is read from the levelInfo row at player.distance, at
                                // column 1 + 2 * direction, so each direction has its own entry.
                                byte standOffset = FrameData.levelInfo[mainActor.distance][1 + (mainActor.getFacing() << 1)];
                                if (playerActor.actionId == 4) {
                                    playerActor.worldY = playerActor.baseY = levelTraps[i]
                                            .getY()
                                            + standOffset;

                                } else if (playerActor.actionId == 5
                                        || playerActor.actionId == 12) {
                                    playerActor.worldY = playerActor.baseY = levelTraps[i]
                                            .getY()
                                            + standOffset + 3;
                                }

                                if (playerActor.actionId == 4 || playerActor.actionId == 5
                                        || playerActor.actionId == 12
                                        || playerActor.actionId == 21) {

                                    playerActor.changeAction((byte) 42);
                                    contactLatched = true;
                                }

                            } else  {
                                if (levelTraps[i].getZoneKind() == 14) {
                                    Quest.leaveLevel(currentLevel, 0);
                                    currentLevel = 0;
                                    // A zone kind of 14 forces state 0 and loads level type 0 with
                                    // loading screen 15.
                                    startLoading((byte) 0, (byte) 15);
                                }

                            }
                        }
                    }
                        break;
                    case 15: {

                        mainActor.setAttachment(levelTraps[i]);

                        // Objects of length 45 or more take views 2 and 3, shorter ones take 0 and
                        // 1, and the zoom level picks between each pair. The view decides which
                        // edge the slope is measured from below.
                        if (levelTraps[i].getFrame() >= 45) {
                            if (playerActor.getSlopeView() == 0) {
                                slopeView = 2;
                            } else {
                                slopeView = 3;
                            }
                        } else {
                            if (playerActor.getSlopeView() == 1) {
                                slopeView = 0;
                            } else {
                                slopeView = 1;
                            }
                        }
                        byte standOffset = FrameData.levelInfo[mainActor.distance][1 + (mainActor.getFacing() << 1)];
                        int edgeDistance = 0;
                        switch (slopeView) {
                            case 0: {
                                // edgeDistance is the horizontal distance of the pivot from the left
                                // edge (views 0 and 3) or the right edge (views 1 and 2). Views 1
                                // and 3 measure down from the bottom, y + height, instead of up
                                // from y.
                                edgeDistance = playerActor.worldX - levelTraps[i].getX();
                                playerActor.worldY = playerActor.baseY = levelTraps[i]
                                        .getY() + edgeDistance + standOffset;
                                break;
                            }
                            case 1: {
                                edgeDistance = (levelTraps[i].getX() + levelTraps[i]
                                        .getWidth()) - playerActor.worldX;
                                playerActor.worldY = playerActor.baseY = levelTraps[i]
                                        .getY()
                                        + levelTraps[i].getHeight()
                                        - edgeDistance + standOffset;
                                break;
                            }
                            case 2: {
                                edgeDistance = (levelTraps[i].getX() + levelTraps[i]
                                        .getWidth()) - playerActor.worldX;
                                playerActor.worldY = playerActor.baseY = levelTraps[i]
                                        .getY() + edgeDistance + standOffset;
                                break;
                            }
                            case 3: {
                                edgeDistance = playerActor.worldX - levelTraps[i].getX();
                                playerActor.worldY = playerActor.baseY = levelTraps[i]
                                        .getY()
                                        + levelTraps[i].getHeight()
                                        - edgeDistance + standOffset;
                                break;
                            }
                            default:
                                break;
                        }
                        if (playerActor.actionId == 4 || playerActor.actionId == 5
                                || playerActor.actionId == 12 || playerActor.actionId == 1) {

                            playerActor.changeAction((byte) 48);
                            // Only view 0 moves with positive speed. All other views move at -8.
                            playerActor.horizontalSpeed = slopeView == 0 ? 8
                                    : -8;
                            // contactLatched latches so that the action switch happens once per contact
                            // and isn't restarted every frame while the player overlaps.
                            contactLatched = true;

                        }
                    }
                        break;
                    case 14: {

                        // Moving in direction 1 binds the player to this object. Moving in
                        // direction 0 binds to the previous object, and the i > 0 guard keeps
                        // index 0 from reaching back to -1.
                        if (mainActor.moveDir == 1) {
                            if (mainActor.getAttachment() == null) {
                                mainActor.setAttachment(levelTraps[i]);
                            }

                        } else if (mainActor.moveDir == 0 && i > 0) {
                            mainActor.setAttachment(levelTraps[i - 1]);
                        }
                        // State 0 uses collideFall. Every other state uses collideFallWide.
                        if (currentLevel == 0) {
                            mainActor.collideFall(levelTraps[i].getX(),
                                    levelTraps[i].getY(),
                                    levelTraps[i].getWidth(),
                                    levelTraps[i].getHeight());
                        } else {
                            mainActor.collideFallWide(levelTraps[i].getX(),
                                    levelTraps[i].getY(),
                                    levelTraps[i].getWidth(),
                                    levelTraps[i].getHeight());
                        }
                        if (mainActor.jumpState == 0) {
                            playerActor.receiveDamage(levelTraps[i].getDamage());
                        }
                    }
                        break;
                    default: {
                        if (mainActor.jumpState == 0) {
                            playerActor.receiveDamage(levelTraps[i].getDamage());
                        }
                    }
                        break;

                }
            }
        }
    }
    final void checkSwitch(int[] region) {
        int checkpoint = 0;
        try {
            if (levelTraps != null) {
                checkpoint = 1;
                for (int i = 0; i < levelTraps.length; i++) {
                    checkpoint = 2;
                    if (!levelTraps[i].isActive()) {
                        continue;
                    }
                    checkpoint = 3;
                    if (!rectsIntersect(levelTraps[i].getHitBox(), region)) {
                        continue;
                    }
                    checkpoint = 4;
                    boolean switched = false;
                    if (levelTraps[i].getTrapType() == 10 || levelTraps[i].getTrapType() == 13) {
                        if (levelTraps[i].getSwitchMode() == mainActor.element && mainActor.element == 0) {
                            // switchHitCount is a single counter shared by every switch. Every third
                            // element-0 hit raises the level of whichever switch took that third
                            // hit. Levels are capped at 4.
                            switchHitCount++;
                            if (levelTraps[i].getFrame() != 2) {
                                Bullet.spawn(levelTraps[i].getX(),
                                        levelTraps[i].getY() + levelTraps[i].getHeight() / 4,
                                        1, 15, 1, 0, 0, 3);
                            }
                            levelTraps[i].setTimer(20);
                            if (switchHitCount == 3) {
                                int lvl = levelTraps[i].getCounter();
                                lvl++;
                                levelTraps[i].setCounter(lvl);
                                switchHitCount = 0;
                            }
                            if (levelTraps[i].getCounter() >= 4) {
                                levelTraps[i].setCounter(4);
                            }
                            switched = true;
                        } else if (levelTraps[i].getSwitchMode() == mainActor.element && mainActor.element == 2) {
                            levelTraps[i].setPressed(true);
                            switched = true;
                            if (levelTraps[i].getFrame() != 4) {
                                Bullet.spawn(levelTraps[i].getX(),
                                        levelTraps[i].getY() + levelTraps[i].getHeight() / 2 + 5,
                                        1, 15, 2, 0, 0, 4);
                            }
                        } else if (levelTraps[i].getSwitchMode() == mainActor.element && mainActor.element == 1) {
                            // Element 1 raises the level on every hit, with the same cap of 4.
                            int lvl = levelTraps[i].getCounter();
                            lvl++;
                            levelTraps[i].setCounter(lvl);
                            if (levelTraps[i].getCounter() >= 4) {
                                levelTraps[i].setCounter(4);
                            }
                            if (levelTraps[i].getFrame() != 7) {
                                Bullet.spawn(levelTraps[i].getX(),
                                        levelTraps[i].getY() + levelTraps[i].getHeight() / 4,
                                        1, 15, 3, 0, 0, 3);
                            }
                            switched = true;
                        } else if (levelTraps[i].getSwitchMode() == 3) {
                            for (int j = 0; j < levelDecorations.length; j++) { // 需要crystal解锁
                                // This branch consumes one crystals[0], and only while some effect
                                // of type 7 exists. One crystal opens one switch.
                                if (levelDecorations[j].type == 7 && Decoration.crystals[0] > 0) {
                                    Decoration.crystals[0]--;
                                    switched = true;
                                    levelTraps[i].setPressed(true);
                                    break;
                                }
                            }
                        }
                    }
                    checkpoint = 6;
                    if (switched) {
                        // Completion is marked only when one of the branches above accepted the
                        // hit. A mismatched element leaves the switch untouched.
                        levelTraps[i].setMoving(true);
                    }
                }
            }
        } catch (Exception e2) {
            System.out.println("checkSwitch   ex = " + e2 + "  bug= "
                    + checkpoint);
        }
    }
    final boolean openDoor(int[] region) {

        try {

            if (levelTraps != null) {

                // When no crystal of any kind is held, this returns false without testing any box.
                if (Decoration.crystals[0] > 0 || Decoration.crystals[1] > 0 || Decoration.crystals[2] > 0) {
                    for (int i = 0; i < levelTraps.length; i++) {

                        if (levelTraps[i].isActive()
                                && rectsIntersect(levelTraps[i]
                                        .getHitBox(), region)) {
                            for (int j = 0; j < levelDecorations.length; j++) { // 需要crystal解锁
                                // The first active box overlapping the region is completed and
                                // true is returned. It is unlocked only if a type-7 effect exists
                                // and crystals[0] is positive, and that costs one crystal.
                                if (levelDecorations[j].type == 7 && Decoration.crystals[0] > 0) {
                                    Decoration.crystals[0]--;
                                    levelTraps[i].setPressed(true);
                                    break;
                                }
                            }
                            levelTraps[i].setMoving(true);
                            return true;
                        }
                    }
                } else {
                    return false;
                }

            }

        } catch (Exception e2) {
            System.out.println("checkSwitch   ex = " + e2 + "  bug= "
                    + 0);

            return false;
        }
        return false;
    }
    static GameCore findOverlapping(int[] region, GameCore[] list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.length; i++) {
            // The first active entry overlapping the region is returned. A null list or null slots
            // give null.
            if (list[i] != null && list[i].running
                    && rectsIntersect(region, list[i].getBounds())) {
                return list[i];
            }
        }
        return null;
    }
    final Bullet findEffect(int[] region, int kind) {
        for (int i = 0; i < effectPool.length; i++) {
            // Only active effects of the requested kind are tested. The first overlap wins.
            if (effectPool[i] == null || !effectPool[i].running
                    || effectPool[i].kind != kind) {
                continue;
            }
            if (rectsIntersect(region, effectPool[i].getBounds())) {
                return effectPool[i];
            }
        }
        return null;
    }
    final Progress findPlatform(int[] region) {
        if (levelPlatforms == null) {
            return null;
        }
        for (int i = 0; i < levelPlatforms.length; i++) {
            int[] bounds;
            if (levelPlatforms[i] == null) {
                continue;
            }
            bounds = levelPlatforms[i].getBounds();
            // Platforms without a bound are skipped. The bound is passed to overlapsRect as four
            // separate values.
            if (bounds != null && (levelPlatforms[i].running)
                    && GameCore.overlapsRect(bounds[0], bounds[1], bounds[2],
                            bounds[3], region)) {
                return levelPlatforms[i];
            }
        }
        return null;
    }
    final boolean inBossArea(int[] region) {
        for (int i = 0; i < FrameData.bossAreas.length; i++) {
            // Only boss areas whose entry [5] equals the current state are tested. Each area's
            // first five values are copied into bounds before the test.
            if (currentLevel == FrameData.bossAreas[i][5]) {
                bossAreaBounds[0] = FrameData.bossAreas[i][0];
                bossAreaBounds[1] = FrameData.bossAreas[i][1];
                bossAreaBounds[2] = FrameData.bossAreas[i][2];
                bossAreaBounds[3] = FrameData.bossAreas[i][3];
                bossAreaBounds[4] = FrameData.bossAreas[i][4];
                if (rectsIntersect(region, bossAreaBounds)) {
                    return true;
                }
            }
        }
        return false;
    }
    final void spawnParticle(int x, int y, byte particleType) {

        // Stage 16 spawns no particles. A particleType of -1 means no particle, and when the pool has no free
        // particle nothing is spawned.
        if (gameMode == 16) {
            return;
        }

        if (particleType == -1) {
            return;
        }

        Decoration particle = (Decoration) findIdle(decorations);
        if (particle != null) {
            particle.setup(x, y, particleType, 1);
        }
    }
    public final void runScriptAction(int actionKind, int targetIndex) {
        switch (actionKind) {

            case 0:
                if (targetIndex != -1) {
                    // This flips the object's completion and records its bottom-left point and
                    // box, so later steps can refer back to the last used object.
                    levelTraps[targetIndex]
                            .setMoving(!levelTraps[targetIndex].isMoving());
                    scriptTargetX = levelTraps[targetIndex].getX();
                    scriptTargetY = levelTraps[targetIndex].getY()
                            + levelTraps[targetIndex].getHeight();
                    scriptTargetBox = levelTraps[targetIndex].getHitBox();
                }

                break;
            case 1:
                if (targetIndex != -1) {
                    // This only ever turns a platform off. Calling it again on a disabled platform
                    // changes only the recorded position.
                    if (levelPlatforms[targetIndex].enabled) {
                        levelPlatforms[targetIndex].enabled = !levelPlatforms[targetIndex].enabled;
                    }

                    scriptTargetX = levelPlatforms[targetIndex].baseX;
                    scriptTargetY = levelPlatforms[targetIndex].baseY + levelPlatforms[targetIndex].height;
                    scriptTargetBox = levelPlatforms[targetIndex].getBounds();
                }

                break;
            case 2:

                if (targetIndex != -1) {
                    // The platform's toggle flips between 0 and 1.
                    progressPlatforms[targetIndex].toggle = (byte) (progressPlatforms[targetIndex].toggle == 0 ? 1 : 0);
                }

                break;
            case 3:
                if (targetIndex != -1) {
                    levelTraps[targetIndex].reset();
                }

                break;
            case 4:

                if (targetIndex != -1) {
                    // no villager is bound here, so this toggle dereferences null
                    ((Villager) null).flag = !((Villager) null).flag;

                }

                break;
            case 5:

                if (targetIndex != -1) {
                    levelTraps[targetIndex].setY(5);
                }

                break;
            case 11:

                if (targetIndex != -1) {
                    // Object 5 in state 1 is triggered before all of its stages advance.
                    if (targetIndex == 5
                            && currentLevel == 1) {
                        levelTraps[targetIndex].freeze();
                    }
                    levelTraps[targetIndex].reset();
                }

                break;

             case 7:

                if (targetIndex != -1) {
                    
                    levelTraps[targetIndex].setY(1);
                }

                break;    
            case 6:
            	 if (targetIndex != -1) {
                     
                     levelTraps[targetIndex].reset();
                 }
            	 break;
            case 8:
            	 if (targetIndex != -1) {
            	     // This re-applies the object's current mode.
            	     levelTraps[targetIndex].setY(levelTraps[targetIndex].getPriority());
            	 }
       	         break;
            case 9:
            	 if (targetIndex != -1) {
            	     // The packed argument holds a range: the high bits give the first index and
            	     // the low four bits the last. For example, 0x25 (37) covers objects 2 to 5,
            	     // and each one's y grows by its index times 100, so object 3 gets 300 added.
            	     int lastIndex = targetIndex&0x0F;
                     int firstIndex = targetIndex>>4;
                     for(int i=firstIndex;i<=lastIndex;i++){
                         levelTraps[i].setFrame(levelTraps[i].getY() +(i*100));
                     }
            	 }
        	 break;
            case 10:
            	 if (targetIndex != -1) {
            	     // The frame loops inside frameRange: after reaching frameRange[1] it wraps to
            	     // frameRange[0].
            	     if(levelPlatforms[targetIndex].frame >= levelPlatforms[targetIndex].frameRange[1]){
                         levelPlatforms[targetIndex].frame =levelPlatforms[targetIndex].frameRange[0];
                     }
                     else{
                         levelPlatforms[targetIndex].frame++;
                     }
            	 }
            	 break;
            case 12:
            	if(targetIndex != -1){
            		levelTraps[targetIndex].reset();            		
            	}
          	 break;

            default:
                break;

        }
    }
    final void clearProjectiles() {

        for (int i = 0; i < enemyShots.length; i++) {
            // Every bullet slot must hold a bullet, since a null slot throws here.
            enemyShots[i].running = false;
        }
    }

    /**
     * The loop continues until exitFlag is set or the thread is interrupted, and then calls
     * destroyApp(true).
     */
    public final void run() {
        try {
            while (!exitFlag) {
                long startTime = System.currentTimeMillis();
                // The frame body runs while needRedraw or needUpdate is set. needRedraw is cleared
                // after each pass, and needUpdate is not changed in this method.
                if (needRedraw || needUpdate) {
                    GameConfig game = this;
                    // input handling; some branches skip the final key reset
                    input: {
                        switch (game.menuMode) {
                            case 2:
                                switch (lastKey) {
                                    // Both answers reset menuTimer and move to state 3. Key 4096
                                    // turns sound on and key 8192 turns it off.
                                    case 4096:
                                        FrameData.soundOn = true;
                                        FrameData.playMusic();
                                        game.menuTimer = 0;
                                        game.switchState((byte) 3, (byte) 3);
                                        break;
                                    case 8192:
                                        FrameData.soundOn = false;
                                        FrameData.disableSound();
                                        game.menuTimer = 0;
                                        game.switchState((byte) 3, (byte) 3);
                                        break;
                                }
                                break;
                            case 3:
                                // While the dialog opened for a new game over a save is showing,
                                // only its keys count. Key 4096 rebuilds the data and starts anew,
                                // and key 8192 closes the dialog. Leaving through "break input"
                                // also keeps lastKey set.
                                if (game.dialogOpen) {
                                    switch (lastKey) {
                                        case 4096:
                                            // initialized is cleared before createData and
                                            // clearData, so the state 18 code below does not take
                                            // the continue path.
                                            game.initialized = false;
                                            game.createData();
                                            game.clearData();
                                            game.switchState((byte) 18, (byte) 16);
                                            break;
                                        case 8192:
                                            game.dialogOpen = false;
                                            break;
                                    }
                                    break input;
                                }
                                switch (lastKey) {
                                    case 16:
                                    case 4096:
                                        switch (game.cursorIndex) {
                                            case 0:
                                                // With a save present, the player is asked first.
                                                // Without one, a new game starts at once.
                                                if (FrameData.hasSave()) {
                                                    game.dialogOpen = true;
                                                    break;
                                                }
                                                game.initialized = false;
                                                game.createData();
                                                game.clearData();
                                                game.switchState((byte) 18, (byte) 16);
                                                break;
                                            case 1:
                                                // initialized is what the state 18 code below checks
                                                // when loadMode is 4, and here it is set only when a
                                                // save exists.
                                                if (FrameData.hasSave()) {
                                                    game.releaseImages();
                                                    game.initialized = true;
                                                }
                                                game.switchState((byte) 18, (byte) 4);
                                                break;
                                            case 2:
                                                game.switchState((byte) 18, (byte) 5);
                                                break;
                                            case 3:
                                                game.switchState((byte) 18, (byte) 6);
                                                break;
                                            case 4:
                                                game.switchState((byte) 18, (byte) 7);
                                                break;
                                            case 5:
                                                // Setting exitFlag ends the loop after this pass,
                                                // and destroyApp runs once the loop is left.
                                                game.exitFlag = true;
                                                if (game.musicOn)
                                                    FrameData.stopMusic(true);
                                                break;
                                        }
                                        break;
                                }
                                // Keys 4 and 8 step the delay by 5 in opposite directions.
                                if (lastKey == 4) {
                                    game.decrementCursor(5);
                                    break;
                                }
                                if (lastKey == 8)
                                    game.incrementCursor(5);
                                break;
                            case 4:
                            case 17:
                                switch (lastKey) {
                                    case 8192:
                                        game.switchState((byte) 18, (byte) 3);
                                        break;
                                }
                                break;
                            case 5:
                                switch (lastKey) {
                                    case 1:
                                    case 2:
                                        game.moveSelection(1, lastKey);
                                        // Entry 0 starts playback only when musicOn is false, and
                                        // entry 1 stops it only when musicOn is true.
                                        switch (game.menuRow) {
                                            case 0:
                                                if (!game.musicOn)
                                                    FrameData.playMusic();
                                                break;
                                            case 1:
                                                if (game.musicOn)
                                                    FrameData.stopMusic(true);
                                                break;
                                        }
                                        break;
                                    case 8192:
                                        game.switchState((byte) 18, (byte) 3);
                                        break;
                                }
                                break;
                            case 6:
                            case 7:
                                switch (lastKey) {
                                    case 4:
                                    case 8:
                                        // Mode 7 shares the back key with mode 6 but ignores
                                        // horizontal moves.
                                        if (game.menuMode != 7)
                                            game.moveSelection(3, lastKey);
                                        break;
                                    case 8192:
                                        game.switchState((byte) 18, (byte) 3);
                                        break;
                                }
                                break;
                            case 8:
                                switch (lastKey) {
                                    case 4096:
                                        game.exitFlag = true;
                                        if (game.musicOn)
                                            FrameData.stopMusic(true);
                                        break;
                                    case 8192:
                                        game.switchState((byte) 18, (byte) 3);
                                        break;
                                }
                                break;
                            case 9:
                                switch (game.gameMode) {
                                    case 0: {
                                        int key = lastKey;
                                        switch (key) {
                                            case 4096:
                                                game.setPhase((byte) 7);
                                                game.keyReleased(0);
                                                break;
                                            case 8192:
                                                game.setPhase((byte) 17);
                                                game.keyReleased(0);
                                                break;
                                        }
                                        // The player object takes the key in both cases, and
                                        // actionType 18 routes it to the idle handler.
                                        if (game.mainActor.actionType == 18)
                                            game.mainActor.handleRideInput(lastKey);
                                        else
                                            game.mainActor.handleActionInput(lastKey);
                                        // Leaving the labelled block here skips the keyReleased(0)
                                        // at its end, so while currentLevel is 0 the current key is
                                        // still set on the next pass.
                                        if (currentLevel == 0)
                                            break input;
                                        break;
                                    }
                                    case 1: {
                                        int key = lastKey;
                                        if (key == 8192)
                                            game.beginTransition();
                                        break;
                                    }
                                    case 2: {
                                        int key = lastKey;
                                        switch (key) {
                                            case 1:
                                            case 2:
                                                game.moveSelection(1, key);
                                                break;

                                            case 16:
                                            case 4096:
                                                switch (game.menuRow) {
                                                    case 0:
                                                        // Choice 0 refills property 0 to its maximum before
                                                        // restarting through startLoading(0, 15).
                                                        resetTileIndex();
                                                        game.mainActor.props[0].value = game.mainActor.props[0].max;
                                                        game.startLoading((byte) 0, (byte) 15);
                                                        break;
                                                    case 1:
                                                        game.beginTransition();
                                                        break;
                                                }
                                                break;
                                        }
                                        break;
                                    }
                                    case 3:
                                    case 5:
                                    case 19: {
                                        int key = lastKey;
                                        switch (key) {
                                            case 1:
                                            case 2:
                                            case 16:
                                                try {
                                                    // advance the dialog page, or finish the dialog on the last one
                                                    if (game.cursorDir + 2 - 1 < game.cursorRow) {
                                                        // The page advances while cursorDir + 1 is below
                                                        // cursorRow. With cursorRow 5 and cursorDir starting
                                                        // at 0, four presses bring cursorDir to 4, and the
                                                        // fifth marks the dialog finished.
                                                        game.cursorDir++;
                                                        game.cursorCol++;
                                                        game.introFinished = false;
                                                        break;
                                                    }
                                                    game.introFinished = true;
                                                    // Each exit below also needs demoTicks to equal the
                                                    // text length. A press made before the whole text is
                                                    // shown sets introFinished but leaves the dialog
                                                    // open.
                                                    if (game.gameMode == 5 && game.demoTicks == game.dialogText.length() && game.introFinished) {
                                                        game.introActive = false;
                                                        game.gameMode = 4;
                                                    }
                                                    if (game.gameMode == 3 && game.demoTicks == game.dialogText.length() && game.introFinished) {
                                                        // storyId 6 is a chain of fights, and every finished
                                                        // dialog counts one. An active quest ends the chain
                                                        // after questData[q][3] fights and a cleared one
                                                        // after questData[q][1]. Until then, the next scene
                                                        // is loaded with the running count.
                                                        if (game.storyId == 6) {
                                                            game.currentSceneIndex++;
                                                            if (Quest.isObjectiveDone(Quest.current())) {
                                                                if (game.currentSceneIndex >= Quest.questData[Quest.current()][3]) {
                                                                    // The quest index advances at most to 8 and then
                                                                    // stays there.
                                                                    if (Quest.current() <= 7) {
                                                                        Quest.setCurrent(Quest.current() + 1);
                                                                    }
                                                                    game.introActive = false;
                                                                    game.gameMode = 0;
                                                                } else {
                                                                    game.loadSceneData(game.currentSceneIndex);
                                                                }
                                                            } else if (Quest.isTaken(Quest.current())) {
                                                                if (game.currentSceneIndex >= Quest.questData[Quest.current()][1]) {
                                                                    game.introActive = false;
                                                                    game.gameMode = 0;
                                                                    // Only the cleared-quest path sets flags[0] to 2.
                                                                    flags[0] = 2;
                                                                } else {
                                                                    game.loadSceneData(game.currentSceneIndex);
                                                                }
                                                            }
                                                        } else {
                                                            game.introActive = false;
                                                        }
                                                    }
                                                    if (game.gameMode == 19 && game.demoTicks == game.dialogText.length() && game.introFinished) {
                                                        game.introActive = false;
                                                        game.gameMode = 16;
                                                    }
                                                } catch (Exception ex) {
                                                    System.out.println("updateDialog error = " + ex);
                                                }
                                                break;
                                        }
                                        break;
                                    }
                                    case 7: {
                                        int key = lastKey;
                                        try {
                                            // Menu keys are ignored until demoTicks reaches the
                                            // width of dialogImages[0] minus 8. With a 120 pixel
                                            // wide image, they start to count at 112.
                                            if (game.demoTicks < game.dialogImages[0].getWidth() - 8)
                                                break;
                                            // Tab changes are taken only while no left or right
                                            // move is latched and neither submenu 1 nor submenu 2
                                            // is open.
                                            if (!game.leftPressed && !game.rightPressed) {
                                                if (game.chosenMenuItem != 1 && game.chosenMenuItem != 2) {
                                                    if (key == 8) {
                                                        game.menuRow = 0;
                                                        game.rightPressed = true;
                                                        game.moveSelection(3, 4);
                                                    } else if (key == 4) {
                                                        game.menuRow = 0;
                                                        game.leftPressed = true;
                                                        game.moveSelection(3, 8);
                                                    } else if (key == 8192) {
                                                        game.assets.loadResources(7, false);
                                                        game.menuRow = 0;
                                                        FrameData.resumeMusic();
                                                        game.chosenMenuItem = 4;
                                                        game.setPhase((byte) 0);
                                                    }
                                                }
                                                // menuIndex picks the page: 0, 1, 2 and 3 map to 0,
                                                // 3, 4 and 5, while 4 maps to 7 and 5 maps to 6.
                                                switch (game.menuIndex) {
                                                    case 0:
                                                        game.menuSubMode = 0;
                                                        break;
                                                    case 1:
                                                        game.menuSubMode = 3;
                                                        break;
                                                    case 2:
                                                        game.menuSubMode = 4;
                                                        break;
                                                    case 3:
                                                        game.menuSubMode = 5;
                                                        break;
                                                    case 4:
                                                        game.menuSubMode = 7;
                                                        break;
                                                    case 5:
                                                        game.menuSubMode = 6;
                                                        break;
                                                }
                                            }
                                            switch (game.menuSubMode) {
                                                case 0:
                                                    if (game.chosenMenuItem == 4) {
                                                        switch (lastKey) {
                                                            case 1:
                                                                game.moveSelection(3, 1);
                                                                break;
                                                            case 2:
                                                                game.moveSelection(3, 2);
                                                                break;
                                                            case 16:
                                                            case 4096:
                                                                // menuRow becomes the action code. lastKey is
                                                                // cleared so the action switch below, which runs in
                                                                // this same pass, does not handle the same press
                                                                // again.
                                                                game.chosenMenuItem = (byte) game.menuRow;
                                                                lastKey = 0;
                                                                if (game.chosenMenuItem == 1) {
                                                                    // Opening submenu 1 preselects entry 0 when musicOn is
                                                                    // set and entry 1 otherwise.
                                                                    game.defaultIndex = game.musicOn ? 0 : 1;
                                                                }
                                                                break;
                                                        }
                                                    }
                                                    // chosenMenuItem 4 means no submenu. Code 0 closes the
                                                    // menu and resumes music. Codes 1 and 2 are submenus
                                                    // that go back to 4 on key 8192. Code 3 loads asset
                                                    // groups 6 and 3 before moving on.
                                                    switch (game.chosenMenuItem) {
                                                        case 0:
                                                            game.assets.loadResources(7, false);
                                                            FrameData.resumeMusic();
                                                            game.chosenMenuItem = 4;
                                                            game.setPhase((byte) 0);
                                                            break;
                                                        case 1:
                                                            game.chosenMenuItem = 1;
                                                            switch (lastKey) {
                                                                case 1:
                                                                case 2:
                                                                case 16:
                                                                case 4096:
                                                                    game.moveSelection(1, lastKey);
                                                                    game.defaultIndex = game.menuRow;
                                                                    // Playback is started only when musicOn is false and
                                                                    // stopped only when it is true.
                                                                    switch (game.defaultIndex) {
                                                                        case 0:
                                                                            if (!game.musicOn)
                                                                                FrameData.playMusic();
                                                                            break;
                                                                        case 1:
                                                                            if (game.musicOn)
                                                                                FrameData.stopMusic(true);
                                                                            break;
                                                                    }
                                                                    break;
                                                                case 8192:
                                                                    game.resetSelection(1);
                                                                    game.chosenMenuItem = 4;
                                                                    game.defaultIndex = 0;
                                                                    break;
                                                            }
                                                            break;
                                                        case 2:
                                                            game.chosenMenuItem = 2;
                                                            switch (lastKey) {
                                                                case 4:
                                                                    game.decrementCursor(3);
                                                                    break;
                                                                case 8:
                                                                    game.incrementCursor(3);
                                                                    break;
                                                                case 8192:
                                                                    game.resetSelection(2);
                                                                    game.chosenMenuItem = 4;
                                                                    game.cursorIndex = 0;
                                                                    break;
                                                            }
                                                            break;
                                                        case 3:
                                                            game.assets.loadResources(6, true);
                                                            game.assets.loadResources(3, true);
                                                            // chosenMenuItem goes back to 4 before leaving, which is
                                                            // the value this menu reads as no submenu.
                                                            game.chosenMenuItem = 4;
                                                            game.switchState((byte) 18, (byte) 33);
                                                            break;
                                                    }
                                                    break;
                                                case 3:
                                                    switch (lastKey) {
                                                        case 1:
                                                        case 2:
                                                            game.moveSelection(5, key);
                                                            break;
                                                    }
                                                    break;
                                                case 7:
                                                    // holding the key spends points on the selected upgrade
                                                    if (isKeyHeld(16)) {
                                                        // Another step needs all three conditions: points
                                                        // left in property 5, less spent than the current
                                                        // level's cost, and a level below 4.
                                                        if (game.mainActor.props[5].value > 0
                                                                && game.costSpent[game.menuRow] < game.costTable[game.menuRow][game.upgradeLevels[game.menuRow]]
                                                                && game.upgradeLevels[game.menuRow] < 4) {
                                                            game.mainActor.props[5].addClamped(-10);
                                                            game.costSpent[game.menuRow] += 10;
                                                        }
                                                        // The step is 10 and the test is equality, so a
                                                        // level rises only when its cost is a multiple of
                                                        // 10. The level stops at 4, but index 4 is still
                                                        // read while at the cap, so each costTable row needs
                                                        // five entries. With a cost of 30, holding the key
                                                        // for three frames raises the level and restarts
                                                        // costSpent at 0.
                                                        if (game.costSpent[game.menuRow] == game.costTable[game.menuRow][game.upgradeLevels[game.menuRow]]) {
                                                            if (game.upgradeLevels[game.menuRow] < 4) {
                                                                game.upgradeLevels[game.menuRow]++;
                                                            } else {
                                                                game.upgradeLevels[game.menuRow] = 4;
                                                            }
                                                            game.costSpent[game.menuRow] = 0;
                                                        }
                                                    }
                                                    switch (lastKey) {
                                                        case 1:
                                                        case 2:
                                                            game.moveSelection(2, key);
                                                            break;
                                                    }
                                                    break;
                                            }
                                        } catch (Exception ex) {
                                            System.out.println("inputGameMenu = ex = " + ex);
                                            System.out.println("debug============" + game.debugCounter);
                                        }
                                        break;
                                    }
                                    case 12:
                                        // Once blinkPhase reaches 5, any key continues and
                                        // restores property 0 to its maximum.
                                        if (lastKey != 0 && game.blinkPhase >= 5) {
                                            game.setPhase((byte) 18);
                                            game.mainActor.setProValue(0, game.mainActor.getMaxValue(0));
                                        }
                                        break;
                                    case 14: {
                                        int key = lastKey;
                                        switch (key) {
                                            case 16:
                                                // Until loadDone is set, the key ticks the bonus
                                                // countdown instead of rolling a reel.
                                                if (!game.loadDone) {
                                                    game.tickBonusCountdown();
                                                    break;
                                                }
                                                // Each press starts one reel, in the order 0, 1, 2.
                                                // matched marks started reels and rollIndex only
                                                // grows, so presses after the third start nothing.
                                                // Reel 0 is drawn freely, while reels 1 and 2 are
                                                // drawn near the previous reel's symbol. The scroll
                                                // target is the symbol times frameH, so symbol 3
                                                // with frameH 24 stops at 72.
                                                if (game.rollIndex <= 2 && !matched[game.rollIndex]) {
                                                    int reel = game.rollIndex;
                                                    int symbol;
                                                    matched[reel] = true;
                                                    switch (reel) {
                                                        case 0:
                                                            symbol = DrawUtil.random(6);
                                                            reelSymbols[0] = symbol;
                                                            game.scheduleReel(0, symbol * game.frameH);
                                                            game.reelSettled[reel] = false;
                                                            break;
                                                        case 1:
                                                            symbol = DrawUtil.randomNear(reelSymbols[0], 5);
                                                            reelSymbols[1] = symbol;
                                                            game.scheduleReel(1, symbol * game.frameH);
                                                            game.reelSettled[reel] = false;
                                                            break;
                                                        case 2:
                                                            symbol = DrawUtil.randomNear(reelSymbols[1], 5);
                                                            reelSymbols[2] = symbol;
                                                            game.scheduleReel(2, symbol * game.frameH);
                                                            game.reelSettled[reel] = false;
                                                            break;
                                                    }
                                                    // After the third reel, three equal symbols make
                                                    // that symbol the bonusStage, and any other result
                                                    // uses stage 6. bonusActive is set either way.
                                                    if (matched[2]) {
                                                        if (reelSymbols[0] == reelSymbols[1] && reelSymbols[1] == reelSymbols[2]) {
                                                            bonusStage = reelSymbols[0];
                                                            game.bonusActive = true;
                                                        } else {
                                                            bonusStage = 6;
                                                            game.bonusActive = true;
                                                        }
                                                    }
                                                    game.rollIndex++;
                                                }
                                                break;
                                            case 8192:
                                                // Leaving clears the three option flags and unloads
                                                // asset group 14 before returning to phase 0.
                                                game.visibleFlags[0] = false;
                                                game.visibleFlags[1] = false;
                                                game.visibleFlags[2] = false;
                                                game.assets.loadResources(14, false);
                                                game.setPhase((byte) 0);
                                                break;
                                        }
                                        break;
                                    }
                                    case 16: {
                                        int key = lastKey;
                                        if (key == 8192) {
                                            // cgStep -1 and currentLevel 0 are set before play
                                            // restarts through startLoading(0, 15).
                                            Counters.cgStep = -1;
                                            game.assets.loadResources(16, false);
                                            currentLevel = 0;
                                            game.startLoading((byte) 0, (byte) 15);
                                        }
                                        game.keyReleased(0);
                                        break;
                                    }
                                    case 17: {
                                        int key = lastKey;
                                        switch (key) {
                                            case 8192:
                                                FrameData.resumeMusic();
                                                game.assets.loadResources(7, false);
                                                game.setPhase((byte) 0);
                                                break;
                                        }
                                        break;
                                    }
                                    case 18: {
                                        int key = lastKey;
                                        // step marks how far the handler got and is printed with
                                        // any exception.
                                        int step = 0;
                                        try {
                                            step = 1;
                                            // confirmMode 0 moves on the zone map, 1 asks whether
                                            // to leave for state 3, and 2 asks which entry to use
                                            // for zone 1.
                                            switch (confirmMode) {
                                                case 0:
                                                    // Keys 1, 2, 4 and 8 read columns 0 to 3 of the
                                                    // current zone's row in choiceTable. A value of -1
                                                    // means there is no neighbour that way, and the
                                                    // cursor stays put. While firstLevelOpen is false,
                                                    // landing on 1 is redirected to 2. The cursor
                                                    // position comes from choiceCoords as the pair at
                                                    // zone * 2 and zone * 2 + 1, so zone 3 uses entries
                                                    // 6 and 7.
                                                    switch (key) {
                                                        case 1:
                                                            step = 2;
                                                            game.choiceIndex = 0;
                                                            if ((lastChoice = game.choiceTable[game.findZone(currentLevel)][game.choiceIndex]) != -1) {
                                                                currentLevel = lastChoice;
                                                                if (game.firstLevelOpen == false && currentLevel == 1) {
                                                                    currentLevel = 2;
                                                                }
                                                                cursorX = game.choiceCoords[game.findZone(currentLevel) << 1];
                                                                cursorY = game.choiceCoords[(game.findZone(currentLevel) << 1) + 1];
                                                            }
                                                            break;
                                                        case 2:
                                                            try {
                                                                game.choiceIndex = 1;
                                                                if ((lastChoice = game.choiceTable[game.findZone(currentLevel)][game.choiceIndex]) != -1) {
                                                                    currentLevel = lastChoice;
                                                                    if (game.firstLevelOpen == false && currentLevel == 1) {
                                                                        currentLevel = 2;
                                                                    }
                                                                    cursorX = game.choiceCoords[game.findZone(currentLevel) << 1];
                                                                    cursorY = game.choiceCoords[(game.findZone(currentLevel) << 1) + 1];
                                                                }
                                                            } catch (Exception ex) {
                                                                System.out.println("input ex  " + ex);
                                                            }
                                                            break;
                                                        case 4:
                                                            game.choiceIndex = 2;
                                                            step = 3;
                                                            if ((lastChoice = game.choiceTable[game.findZone(currentLevel)][game.choiceIndex]) != -1) {
                                                                currentLevel = lastChoice;
                                                                if (game.firstLevelOpen == false && currentLevel == 1) {
                                                                    currentLevel = 2;
                                                                }
                                                                cursorX = game.choiceCoords[game.findZone(currentLevel) << 1];
                                                                cursorY = game.choiceCoords[(game.findZone(currentLevel) << 1) + 1];
                                                            }
                                                            break;
                                                        case 8:
                                                            game.choiceIndex = 3;
                                                            step = 4;
                                                            lastChoice = game.choiceTable[game.findZone(currentLevel)][game.choiceIndex];
                                                            step = 5;
                                                            if (lastChoice != -1) {
                                                                currentLevel = lastChoice;
                                                                if (game.firstLevelOpen == false && currentLevel == 1) {
                                                                    currentLevel = 2;
                                                                }
                                                                cursorX = game.choiceCoords[game.findZone(currentLevel) << 1];
                                                                cursorY = game.choiceCoords[(game.findZone(currentLevel) << 1) + 1];
                                                            }
                                                            break;
                                                        case 16:
                                                        case 4096:
                                                            // currentLevel 0 starts at once. Any other zone needs
                                                            // the zone before it to be cleared, and zone 1 first
                                                            // opens the choice in confirmMode 2.
                                                            if (currentLevel == 0) {
                                                                game.releaseImages();
                                                                lastLevel = 0;
                                                                game.assets.loadResources(18, false);
                                                                game.startLoading((byte) 0, (byte) 15);
                                                                break;
                                                            }
                                                            if (Quest.isTaken(game.findZone(currentLevel) - 1)) {
                                                                if (currentLevel == 1) {
                                                                    confirmMode = 2;
                                                                } else {
                                                                    resetTileIndex();
                                                                    game.releaseImages();
                                                                    lastLevel = 0;
                                                                    game.assets.loadResources(18, false);
                                                                    game.startLoading((byte) 0, (byte) 15);
                                                                }
                                                            }
                                                            break;
                                                        case 8192:
                                                            confirmMode = 1;
                                                            break;
                                                    }
                                                    break;
                                                case 1:
                                                    switch (key) {
                                                        case 16:
                                                        case 4096:
                                                            game.assets.loadResources(3, true);
                                                            game.switchState((byte) 18, (byte) 3);
                                                            break;
                                                        case 8192:
                                                            confirmMode = 0;
                                                            break;
                                                    }
                                                    break;

                                                case 2:
                                                    switch (key) {
                                                        // Both answers start play the same way and differ
                                                        // only in currentLevel: 1 on key 16 or 4096, and 2 on
                                                        // key 8192.
                                                        case 16:
                                                        case 4096:
                                                            currentLevel = 1;
                                                            resetTileIndex();
                                                            game.releaseImages();
                                                            lastLevel = 0;
                                                            game.assets.loadResources(18, false);
                                                            game.startLoading((byte) 0, (byte) 15);
                                                            break;
                                                        case 8192:
                                                            currentLevel = 2;
                                                            resetTileIndex();
                                                            game.releaseImages();
                                                            lastLevel = 0;
                                                            game.assets.loadResources(18, false);
                                                            game.startLoading((byte) 0, (byte) 15);
                                                            break;
                                                    }
                                                    break;
                                            }
                                        } catch (Exception ex) {
                                            System.out.println("ex1  " + ex + ",debug = " + step);
                                        }
                                        break;
                                    }
                                    case 20: {
                                        int key = lastKey;
                                        switch (battleMode) {
                                            case 0:
                                                // While key 16 is held, statStep points move each
                                                // frame from property 6 into the selected slot,
                                                // until the skill reaches level 6.
                                                if (isKeyHeld(16)
                                                        && game.mainActor.props[6].value > 0
                                                        && Counters.skillLevels[selectedWeapon] < 6) {
                                                    slotLevels[selectedWeapon] += statStep;
                                                    game.mainActor.props[6].addClamped(-statStep);
                                                }

                                                switch (key) {
                                                    case 4:
                                                    case 8:
                                                        game.moveSelection(2, key);
                                                        // selectedWeapon follows menuIndex after each
                                                        // horizontal move, and the update stage reads the
                                                        // same index.
                                                        selectedWeapon = game.menuIndex;
                                                        break;
                                                    case 16:
                                                        // Key 16 enters battleMode 2 only for a slot already
                                                        // unlocked, and key 16 in that mode returns to 0.
                                                        if (upgradeMaxed[selectedWeapon]) {
                                                            battleMode = 2;
                                                        }
                                                        break;
                                                    case 8192:
                                                        game.setPhase((byte) 0);
                                                        break;
                                                }
                                                break;
                                            // battleMode 1 resets the slot's progress while the
                                            // skill is below 6, and marks the slot unlocked once
                                            // the skill is at 6.
                                            case 1:
                                                switch (key) {
                                                    case 16:
                                                        if (Counters.skillLevels[selectedWeapon] < 6) {
                                                            slotLevels[selectedWeapon] = 0;
                                                            barWidthA = 0;
                                                            battleMode = 0;
                                                        } else {
                                                            upgradeMaxed[selectedWeapon] = true;
                                                            battleMode = 2;
                                                        }
                                                        break;
                                                    case 8192:
                                                        game.setPhase((byte) 0);
                                                        break;
                                                }
                                                break;
                                            case 2:
                                                switch (key) {
                                                    case 16:
                                                        battleMode = 0;
                                                        break;
                                                }
                                                break;
                                        }
                                        break;
                                    }
                                    case 21: {
                                        int key = lastKey;
                                        switch (battleMode) {
                                            case 0:
                                                if (isKeyHeld(16)
                                                        && game.mainActor.props[6].value > 0
                                                        && Counters.defenceLevel[0] < 6) {
                                                    slotLevels[3] += statStep;
                                                    game.mainActor.props[6].addClamped(-statStep);
                                                }

                                                switch (key) {
                                                    case 16:
                                                        if (upgradeMaxed[3]) {
                                                            battleMode = 2;
                                                        }
                                                        break;
                                                    case 8192:
                                                        game.setPhase((byte) 0);
                                                        break;
                                                }
                                                break;
                                            case 1:
                                                switch (key) {
                                                    case 16:
                                                        if (Counters.defenceLevel[0] < 6) {
                                                            slotLevels[3] = 0;
                                                            barWidthB = 0;
                                                            battleMode = 0;
                                                        } else {
                                                            upgradeMaxed[3] = true;
                                                            battleMode = 2;
                                                        }
                                                        break;
                                                    case 8192:
                                                        game.setPhase((byte) 0);
                                                        break;
                                                }
                                                break;
                                            case 2:
                                                switch (key) {
                                                    case 16:
                                                        battleMode = 0;
                                                        break;
                                                }
                                                break;
                                        }
                                        break;
                                    }
                                    case 22:
                                        game.handleSlotKey(lastKey);
                                        break;
                                }
                                break;
                            case 10:
                                switch (lastKey) {
                                    case 8192:
                                        game.startLoading((byte) 16, (byte) 1);
                                        break;
                                }
                                break;
                            case 16:
                                if (lastKey == 4096) {
                                    // Resuming restores gameMode and menuMode from savedState and
                                    // savedSubState, and music restarts only when musicOn is set.
                                    if (game.musicOn)
                                        FrameData.playMusic();
                                    game.gameMode = game.savedState;
                                    game.menuMode = game.savedSubState;
                                    break;
                                }
                                if (lastKey == 8192)
                                    game.switchState((byte) 18, (byte) 8);
                                break;
                            case 21:
                                switch (lastKey) {
                                    case 4096:
                                        try {
                                            // exitFlag is set only if platformRequest returns
                                            // without throwing. On an exception, the error is
                                            // printed and the menu stays.
                                            Twin.instance.platformRequest("http://games.example/more");
                                            game.exitFlag = true;
                                            if (game.musicOn)
                                                FrameData.stopMusic(true);
                                        } catch (Exception ex) {
                                            System.out.println("MENU_MANY_GAME-input-e" + ex);
                                        }
                                        break;

                                    case 8192:
                                        game.exitFlag = true;
                                        if (game.musicOn)
                                            FrameData.stopMusic(true);
                                        break;
                                }
                                break;
                            case 33:
                                switch (lastKey) {
                                    case 4096:
                                        // Confirming writes the save (clearSave) and returns to state 3.
                                        game.assets.writeSave();
                                        game.switchState((byte) 3, (byte) 3);
                                        break;
                                    case 8192:
                                        game.switchState((byte) 18, (byte) 9);
                                        break;
                                }
                                break;
                            case 103:
                                switch (lastKey) {
                                    case 4096:
                                        try {
                                            // As in mode 21, exitFlag is set only when
                                            // platformRequest returns normally.
                                            Twin.instance.platformRequest("http://games.example/more");
                                            game.exitFlag = true;
                                            if (game.musicOn)
                                                FrameData.stopMusic(true);
                                        } catch (Exception ex) {
                                            System.out.println("MENU_MANY_GAME-input-e" + ex);
                                        }
                                        break;

                                    case 8192:
                                        game.switchState((byte) 18, (byte) 3);
                                        break;
                                }
                                break;
                        }
                        // This runs only when the switch above falls through. Branches that leave
                        // with "break input" keep lastKey set for the next pass: the open new-game
                        // dialog, and gameMode 0 while currentLevel is 0.
                        game.keyReleased(0);
                    }

                    try {
                        switch (game.menuMode) {
                            case 0:
                                // Mode 0 is left once frameCounter passes 10, and currentLevel and
                                // lastLevel are reset to 0.
                                if (frameCounter > 10) {
                                    currentLevel = 0;
                                    lastLevel = 0;
                                    game.switchState((byte) 2, (byte) 2);
                                }
                                break;
                            case 1:
                                updatePool(game.effectPool);
                                // This waits until loadCompleteCode reaches 64, and dirtyMap is cleared
                                // before the switch.
                                if (game.loadCompleteCode >= 64) {
                                    dirtyMap = false;
                                    game.switchState((byte) 9, (byte) 9);
                                    switch (game.loadMode) {
                                        case 16:
                                            try {
                                                Vector vector = new Vector();
                                                // The playerActor goes in first, so actors[0] is the
                                                // playerActor and the spawned actors follow in table
                                                // order. Every element is cast to Actor2 below.
                                                vector.addElement(game.playerActor);
                                                try {
                                                    game.focusOnPlayer();
                                                    // FrameData.spawnPoints packs a spawn point into one
                                                    // int: bits 21 to 31 hold the row, bits 10 to 20 the
                                                    // column and bit 0 the facing. The 0x7ff mask keeps
                                                    // 11 bits, so each coordinate lies in 0..2047 and
                                                    // the sign carried by the arithmetic shift is
                                                    // dropped. For example, (5 << 21) | (7 << 10) | 1
                                                    // yields row 5, column 7 and facing 1.
                                                    game.mainActor.baseX = game.mainActor.worldX = FrameData.spawnPoints[lastLevel] >> 21 & 0x7ff;
                                                    game.mainActor.baseY = game.mainActor.worldY = FrameData.spawnPoints[lastLevel] >> 10 & 0x7ff;
                                                    game.mainActor.setFacing((byte) (FrameData.spawnPoints[lastLevel] & 1));
                                                    game.mainActor.changeAction((byte) 0);
                                                    game.mainActor.startScript(2);
                                                    game.mainActor.enabled = true;
                                                    game.mainActor.timer = 0;
                                                    Counters.cgStep = 2;
                                                    game.loadCompleteCode = 0;
                                                } catch (Exception exception1) {
                                                    System.out.println("initCgPlayer ex =" + exception1);
                                                }
                                                // Only rows whose sixth column equals 60 get a
                                                // Spawn.
                                                for (int i = 0; i < FrameData.actorTable.length; i++)
                                                    if (60 == FrameData.actorTable[i][5])
                                                        vector.addElement(new Spawn(1, i, 0));

                                                // Without an NPC table, npcSprites is set to null.
                                                if (FrameData.npcTable != null) {
                                                    game.npcSprites = new NpcSprite[FrameData.npcTable.length];
                                                    for (int i = 0; i < game.npcSprites.length; i++)
                                                        game.npcSprites[i] = new NpcSprite(i);
                                                } else {
                                                    game.npcSprites = null;
                                                }
                                                game.actors = new Actor2[vector.size()];
                                                for (int i = 0; i < game.actors.length; i++)
                                                    game.actors[i] = (Actor2) vector.elementAt(i);
                                            } catch (Exception exception2) {
                                                System.out.println("initCgActor error =  " + exception2);
                                            }
                                            game.initEffects();
                                            game.initProjectiles();
                                            game.initPlatforms();
                                            game.scrollX = 0;
                                            game.scrollY = 0;
                                            game.animCount = 0;
                                            game.fadeModes[3] = 1;
                                            // Full alpha, currentLevel 60 and phase 16 start the
                                            // scripted sequence. gameMode 4 advances the animation
                                            // only while currentLevel is 60.
                                            DrawUtil.alpha = 255;
                                            currentLevel = 60;
                                            game.setPhase((byte) 16);
                                            break;
                                    }
                                }
                                break;
                            case 9:
                                switch (game.gameMode) {
                                    case 0: {
                                        // checkpoint records the last stage reached and is printed with
                                        // any exception. A failing stage skips the rest of this
                                        // frame's updates, but the frame is still painted.
                                        int checkpoint = 0;
                                        try {
                                            checkpoint = 1;
                                            updatePool(game.effectPool);
                                            checkpoint = 2;
                                            game.updateDemo();
                                            checkpoint = 3;
                                            updatePool(game.playerShots);
                                            updatePool(game.enemyShots);
                                            updatePool(game.npcSprites);
                                            updatePool(null);
                                            checkpoint = 4;
                                            updatePool(game.actors);
                                            game.updatePet();
                                            checkpoint = 5;
                                            updatePool(game.decorations);
                                            updatePool(game.waveEnemies);
                                            game.updateAnimators();
                                            updatePool(null);
                                            updatePool(null);
                                            updatePool(game.overlaySprites);
                                            updatePool(game.levelDecorations);
                                            updatePool(game.levelPlatforms);
                                            updatePool(game.progressPlatforms);
                                            game.updatePlay();
                                            game.checkPendingAction();
                                        } catch (Exception ex) {
                                            System.out.println("updateGaming error " + ex + " debug  " + checkpoint);
                                        }
                                        break;
                                    }
                                    case 1:
                                        // The credits rise by scrollSpeed each frame. Starting
                                        // from 320 at speed 2, creditsY passes -50 after 186
                                        // frames, about 9.3 seconds at 50 ms a frame.
                                        if (game.creditsY < -50)
                                            game.beginTransition();
                                        else
                                            game.creditsY -= game.scrollSpeed;
                                        break;
                                    case 3:
                                        // Once the dialog has closed, routing by storyId waits for
                                        // actionTimer to pass 10 frames. storyId 7 goes to phase
                                        // 14 only while property 16 is above zero.
                                        if (!game.introActive && game.actionTimer++ >= 10)
                                            switch (game.storyId) {
                                                case 7:
                                                    if (game.mainActor.props[16].value > 0) {
                                                        game.setPhase((byte) 14);
                                                        break;
                                                    }
                                                    game.setPhase((byte) 0);
                                                    break;
                                                case 8:
                                                    game.setPhase((byte) 0);
                                                    break;
                                                case 9:
                                                    game.setPhase((byte) 20);
                                                    break;
                                                case 10:
                                                    game.setPhase((byte) 21);
                                                    break;
                                                case 11:
                                                    game.setPhase((byte) 22);
                                                    break;
                                            }

                                        updatePool(game.npcSprites);
                                        updatePool(game.actors);
                                        updatePool(game.overlaySprites);
                                        break;
                                    case 4: {
                                        int checkpoint = 0;
                                        try {
                                            checkpoint = 1;
                                            updatePool(game.actors);
                                            checkpoint = 2;
                                            if (currentLevel == 60)
                                                game.advanceAnimation();
                                            checkpoint = 3;
                                            game.updateTransition();
                                            checkpoint = 4;
                                            game.updatePlay();
                                            checkpoint = 5;
                                            game.updatePet();
                                            updatePool(game.playerShots);
                                            updatePool(game.effectPool);
                                            // In gameMode 4, levelDecorations is updated only while
                                            // currentLevel is 33.
                                            if (currentLevel == 33)
                                                updatePool(game.levelDecorations);
                                            checkpoint = 6;
                                            updatePool(game.npcSprites);
                                            updatePool(game.decorations);
                                            game.updateAnimators();
                                            game.checkPendingAction();
                                            updatePool(game.overlaySprites);
                                        } catch (Exception ex) {
                                            System.out.println("updatedemoex " + ex + " debug " + checkpoint);
                                        }
                                        break;
                                    }
                                    case 5:
                                        updatePool(game.npcSprites);
                                        updatePool(game.actors);
                                        game.updatePet();
                                        updatePool(game.overlaySprites);
                                        break;
                                    case 7:
                                        switch (game.menuSubMode) {
                                            case 7:
                                                // pulseCount counts from 0 to 6 and then starts
                                                // over.
                                                if (game.pulseCount < 6) {
                                                    game.pulseCount++;
                                                    break;
                                                }
                                                game.pulseCount = 0;
                                                break;
                                        }
                                        break;
                                    case 8:
                                        updatePool(game.effectPool);
                                        game.updateDemo();
                                        break;
                                    case 9:
                                        updatePool(game.levelPlatforms);
                                        updatePool(game.progressPlatforms);
                                        updatePool(game.actors);
                                        updatePool(game.effectPool);
                                        game.updateAnimators();
                                        game.actionTimer++;
                                        updatePool(game.decorations);
                                        game.updateScroll();
                                        break;
                                    case 12:
                                        game.mainActor.update();
                                        updatePool(game.effectPool);
                                        break;
                                    case 14:
                                        game.settleReels();
                                        break;
                                    case 16:
                                        updatePool(game.actors);
                                        game.advanceAnimation();
                                        game.updateTransition();
                                        game.updatePlay();
                                        updatePool(game.playerShots);
                                        updatePool(game.enemyShots);
                                        updatePool(game.npcSprites);
                                        updatePool(game.levelPlatforms);
                                        updatePool(game.effectPool);
                                        break;
                                    case 18:
                                        // blinkTimer steps by 10 and wraps at 60, so one cycle
                                        // takes six frames: 0, 10, 20, 30, 40, 50.
                                        game.blinkTimer += 10;
                                        if (game.blinkTimer >= 60)
                                            game.blinkTimer = 0;
                                        break;
                                    case 20:
                                        // fill the skill bar; a full bar raises the skill level
                                        if (battleMode == 0) {
                                            // baseStat is level times cost and statStep is a
                                            // fiftieth of it, so fifty held frames fill the bar.
                                            // With level 2 and cost 100, baseStat is 200 and
                                            // statStep is 4. With barThreshold 60 and 100 points
                                            // in the slot, the bar is 30 wide.
                                            statStep = (baseStat = Counters.skillLevels[selectedWeapon] * Counters.skillCosts[selectedWeapon]) / 50;
                                            if (Counters.skillLevels[selectedWeapon] >= 6) {
                                                slotLevels[selectedWeapon] = baseStat;
                                            }
                                            // A full bar raises the skill by one and adds the new
                                            // level times 5 to its power, so going from 2 to 3
                                            // adds 15. At level 6 the slot is pinned to baseStat,
                                            // so the bar reads full and the level stays at 6.
                                            if ((barWidthA = barThreshold * slotLevels[selectedWeapon] / baseStat) >= barThreshold) {
                                                if (Counters.skillLevels[selectedWeapon] >= 6) {
                                                    Counters.skillLevels[selectedWeapon] = 6;
                                                } else {
                                                    Counters.skillLevels[selectedWeapon]++;
                                                    Counters.skillPower[selectedWeapon] += Counters.skillLevels[selectedWeapon] * 5;
                                                }
                                            }
                                        }
                                        break;
                                    case 21:
                                        // fill the defence bar; a full bar raises the defence level
                                        if (battleMode == 0) {
                                            statStep = (baseStat = Counters.defenceLevel[0] * Counters.defenceCost[0]) / 50;
                                            if (Counters.defenceLevel[0] >= 6) {
                                                slotLevels[3] = baseStat;
                                            }
                                            // This follows the same rule as the skill bar, but
                                            // uses slot 3 and defence entry 0 and keeps the width
                                            // in barWidthB.
                                            if ((barWidthB = barThreshold * slotLevels[3] / baseStat) >= barThreshold) {
                                                if (Counters.defenceLevel[0] >= 6) {
                                                    Counters.defenceLevel[0] = 6;
                                                } else {
                                                    Counters.defenceLevel[0]++;
                                                    // The shift binds looser than the minus, so this is
                                                    // (level - 1) * 2. Reaching defence level 4 gives a
                                                    // bonus of 6, which is added both to defenceBonus
                                                    // and to the defence property below.
                                                    Counters.tempDefence = (short) (Counters.defenceLevel[0] - 1 << 1);
                                                    Counters.defenceBonus[0] += Counters.defenceLevel[0] - 1 << 1;
                                                    game.mainActor.props[4].value += Counters.tempDefence;
                                                    System.out.println("Actor.tempDefence=  " + Counters.tempDefence
                                                            + ",perObj.pro[PRO_DEFENCE].proBaseValue"
                                                            + game.mainActor.props[4].value);
                                                }
                                            }
                                        }
                                        break;
                                    case 23:
                                    case 24:
                                    case 25:
                                        // Phases 23 to 25 hold for 41 frames, about two seconds,
                                        // then reset actionTimer and return to phase 0.
                                        if (game.actionTimer++ >= 40) {
                                            game.actionTimer = 0;
                                            game.setPhase((byte) 0);
                                        }
                                        break;
                                }
                                break;
                            case 10:
                                // This is the same scroll, but the exit is below -70, which from
                                // 320 at speed 2 takes 196 frames.
                                if (game.creditsY < -70) {
                                    game.startLoading((byte) 16, (byte) 1);
                                } else {
                                    game.creditsY -= game.scrollSpeed;
                                }
                                break;
                            case 15: {
                                int checkpoint = 0;
                                try {
                                    checkpoint = 1;
                                    updatePool(game.effectPool);
                                    checkpoint = 2;
                                    if (dirtyMap) {
                                        checkpoint = 3;
                                        // Loading finishes only when loadCompleteCode equals 10 exactly.
                                        // loadMode 0 builds the level for currentLevel and clears
                                        // lastSelected.
                                        if (game.loadCompleteCode == 10) {
                                            dirtyMap = false;
                                            game.switchState((byte) 9, (byte) 9);
                                            switch (game.loadMode) {
                                                case 0:
                                                    game.initGame(currentLevel);
                                                    game.setPhase((byte) 0);
                                                    game.lastSelected = -1;
                                                    break;
                                            }
                                            game.loadCompleteCode = 0;
                                        }
                                    }
                                } catch (Exception ex) {
                                    System.out.println("updateLoading ex=  " + ex + ", debug  " + checkpoint);
                                }
                                break;
                            }
                            case 18: {
                                // The transition waits 8 frames, about 400 ms, by counting
                                // demoTicks up before acting on loadMode.
                                if (game.demoTicks < 8) {
                                    game.demoTicks++;
                                    break;
                                }
                                int checkpoint = 0;
                                try {
                                    checkpoint = 1;
                                    // With loadMode 4 and initialized set, play starts from level
                                    // 0. loadMode 16 starts phase 16. Every other case switches to
                                    // loadMode.
                                    if (game.loadMode == 4) {
                                        if (game.initialized) {
                                            checkpoint = 2;
                                            game.initEffects();
                                            game.createData();
                                            checkpoint = 4;
                                            lastLevel = 0;
                                            checkpoint = 5;
                                            game.startLoading((byte) 0, (byte) 15);
                                            checkpoint = 6;
                                            break;
                                        }
                                        game.switchState(game.loadMode, game.loadMode);
                                        break;
                                    }

                                    if (game.loadMode == 16) {
                                        game.startLoading((byte) 16, (byte) 1);
                                        break;
                                    }
                                    game.switchState(game.loadMode, game.loadMode);
                                } catch (Exception ex) {
                                    System.out.println("updateEffect error =  " + ex + " debug = " + checkpoint);
                                }
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        System.out.println("update error = " + ex + "state " + game.menuMode + "gameState= " + game.gameMode);
                    }

                    // serviceRepaints waits for the paint to finish, so drawing is done before the
                    // frame timing below.
                    repaint();
                    serviceRepaints();
                    Thread.yield();
                    needRedraw = false;
                }
                // keep a frame time of about 50 ms
                long elapsed;
                // A frame lasts at least 50 ms, so after 32 ms of work the thread sleeps 18. A
                // frame that already took 50 ms or more still sleeps 1 ms, so other threads get a
                // turn.
                if ((elapsed = System.currentTimeMillis() - startTime) < 50L) {
                    Thread.sleep(50L - elapsed);
                    continue;
                }
                Thread.sleep(1L);
            }
        } catch (InterruptedException ex) {
            System.out.println("run error = " + ex);
        }
        // This runs whether the loop ended through exitFlag or through an interrupt.
        Twin.instance.destroyApp(true);
    }

}
