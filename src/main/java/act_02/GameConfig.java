package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.Hazard;

/**
 * As a Canvas this is the MIDP drawing and key-event surface. Implementing Runnable lets an
 * instance be handed to a Thread as its body.
 */
public final class GameConfig extends Canvas implements Runnable {

    private byte actionCode = 4;
    /**
     * Final fixes only the array reference; the six elements can still be overwritten.
     */
    private static final short[] cameraOffsets = new short[]{160, 130, 130, 130, 130, 140};

    /**
     * Static fields are shared by every instance and are not reset when a new GameConfig is
     * constructed. They keep their values as long as the class stays loaded.
     */
    public static int lastKey;
    private static int heldKeys;
    public static int frameCount;
    public static int keyTimer;
    private int[] hitBox = new int[4];
    private int scrollBase, activeEnemyCount, scrollLimit, scrollOffset, lastX, lastY, geneStage, fadeHeight, loadTarget;
    private int actionTimer;
    private int demoTicks;
    private int dashTicks;
    private int blinkPhase;
    public int scrollX, scrollY, extraFrames, frameTick;
    private int menuIndex, menuIndex2;
    private int attackTimer;
    /**
     * Short fields hold -32768 to 32767. The 320 and 2 assigned below fit within that range.
     */
    private short fightCount;
    /**
     * These start at -1 rather than the default 0, so a read before any assignment sees -1.
     */
    private short introFontSlot = -1;
    private short pendingTarget = -1;
    private short dropOffset;
    private short creditsY = 320;
    private short scrollSpeed = 2;
    private short introSavedCount;
    static short currentGene = -1;
    static short maxBoundX = -1;
    short[] frameLimits;
    short[] keySprites;
    short[] animLengths;
    short[] animFrames;
    short[] layerFixed;
    byte[] animLoop;
    short[] scriptCodesE;
    private short pendingCount;
    short mapRows, mapCols;
    private byte introLanguage, introTextIndex;
    byte introAlign;
    private String dialogText;
    private byte slideTypeX;
    private byte slideTypeY;
    /**
     * Byte fields hold -128 to 127. Adding 1 to 127 wraps to -128, so counters kept here must stay
     * inside that range.
     */
    private byte demoId = -1;
    private byte pendingActionId = -1;
    private byte actionX;
    private byte actionY;
    private byte savedState, savedSubState;
    private byte defaultLimit = 8;
    private byte menuSubMode;
    private byte loadMode;
    static byte fadeLevel;
    static byte flashLevel;
    static byte levelIndex;
    byte[][] frameData;
    byte[] animFrames2;
    byte[] animDelays;
    byte[] animRate;
    byte[] faceBuf = new byte[4];
    byte doorState = -1;
    byte lastSelected = -1;
    public static byte demoState = -1;
    private static byte lastLevel = -1;
    byte gameMode;
    byte prevPhase;
    byte menuMode;
    private boolean exitFlag;
    private boolean geneReset;
    /**
     * These two start true, unlike the other flags, which default to false. The first pass that
     * reads them therefore sees them set.
     */
    private boolean needRedraw = true;
    private boolean needUpdate = true;
    private boolean flagS;
    static boolean paused;
    static boolean paused2;
    static boolean dirtyMap;
    static boolean active;
    boolean flagL, flagM, flagN;
    boolean fadingOut;
    boolean paused3;
    private boolean initialized;
    private static Font font;
    /**
     * Static, so one reference is held for the class rather than one per object.
     */
    private static GameConfig instance;
    Actor2[] actors;
    public Actor2 mainActor; // NOTE: main actor
    Actor2 focus;
    public Counters cursor;
    Camera camera = new Camera();
    private Spawn[] actorSlots;
    public NpcSprite[] effects;
    private DrawUtil menu;
    private FrameData assets;
    Quest pendingEvent;
    /**
     * Arrays of objects start with every slot null and cannot grow. For example, at most 20 Bullet
     * entries fit here, and reading an unfilled slot yields null.
     */
    Bullet[] bullets = new Bullet[20];
    Actor[] effects2 = new Actor[10];
    Actor[] panelsB = new Actor[40];
    Particle[] effects3;
    private Particle[] objects;
    Progress[] bullets2;
    Progress[] enemies;
    public Hazard[] animators;
    private Decoration[] decorations = new Decoration[20];
    Decoration[] effects4;
    /**
     * Each Image array stays all null until its images are loaded into it.
     */
    Image[] popupImages = new Image[2];
    Image[] hudImages = new Image[8];
    Image[] bannerImages = new Image[2];
    Image[] menuImages = new Image[5];
    Image[] extraImages = new Image[1];
    Image[] fontGlyphs = new Image[81];
    Image introImage;
    Image[] titleImages = new Image[2];
    Image[] dialogImages = new Image[5];
    Image[] spriteSheets = new Image[60];
    Image[] iconImages = new Image[13];
    Image[] backgroundImages = new Image[4];
    Image[] bgImages = new Image[9];
    Image[] iconImages2 = new Image[16];
    Image[] layerImages;
    Image footerImage;
    Image tileSheet;
    Image[] iconImages3 = new Image[10];
    Image[] sceneImages = new Image[8];
    private static int pendingLoads = 0;
    private boolean leftPressed;
    private boolean rightPressed;
    /**
     * values: 1, 2, 8
     */
    private int[] scrollOffsets = new int[]{1, 2, 8};
    private int cycleStep = 0;
    private int animCount = 0;
    private static short[] durations = new short[]{200};
    private static int[] colorTable;
    private static String[] classNames;
    static String[] sceneTable;
    private static String currentSceneCode;
    private static short[][] monsterStats;
    private static byte[] tierCosts;
    private int spawnCount;
    private byte cursorRow;
    private byte cursorCol = 0;
    private byte cursorDir;
    private boolean introActive = false;
    private boolean introFinished = false;
    byte storyId ;
    private boolean dialogOpen;
    private static byte[][] encounterTables;
    static short[] slotStates;
    private static byte lastChoice;
    private int choiceIndex;
    private byte[][] choiceTable;
    private int[] choiceCoords;
    private int[][] stageTable;
    private static byte confirmMode;
    private Image[] frameImages;
    /**
     * A static final with no initializer here must be assigned exactly once in a static
     * initializer block, or the class will not compile.
     */
    private static final int[] cellWidths;
    private static final int spinLength;
    private boolean[] visibleFlags;
    private int[] slotX;
    private int[] slotY;
    private int[] slotW;
    private int[] slotH;
    private static final int[] offsets;
    private int frameW;
    private int frameH;
    private int reelWrap;
    private boolean bonusActive;
    /**
     * Volatile, so a write made on one thread is seen by reads on another without locking. It does
     * not make a read-then-write on this flag atomic.
     */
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
    private int[] levelIndexes;
    private int pulseCount;
    private int blinkTimer;
    static byte dashSpeed;
    static boolean cameraLocked;
    private static short[] dashThresholds;
    private int phaseTicks;
    private int keyIndex;
    private int keyFrame;
    private String[] messageLines;
    private int debugStage;
    static boolean helpVisible;
    private static int introTimer;
    private static String[] creatureNames;
    private static String[] creatureDescriptions;
    static byte[] slotUnlocked;
    private static int blinkCounter;
    static boolean endingShown;
    private static int endingTimer;
    static int[] slotLevels;
    static boolean[] slotUnlocked2;
    private static int choiceIndex2;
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
    private String[] regionNames;
    private String[] regionDescs;
    private int animFrame;
    private int regionStep;
    private int demoFrame;
    private static byte[] demoTexts;
    private int doorFrame;
    private int[] indexTable;
    private int effectFrame;
    private static int harmFrame;
    private static byte[] harmOffsets;
    private static byte[] dirOffsets;
    private static String[] statusLabels;
    private static String[] hintMessages;
    static int flashTimer;
    static int flashCount;
    static boolean flashing;
    static byte[] flags;
    private static int hintIndex;
    private static String[] menuLabels;
    private static String[] stageLabels;
    private int[][] costTable;
    private int[] costSpent;
    private static String[] statLabels;
    private int debugStep;
    static final byte[] patternBytes;
    static final byte[] sequenceBytes;
    static final byte[] offsetBytes;
    private int cellHeight;
    private int baseY;
    private int baseX;
    private int rowGap;
    private int colGap;
    private int[] iconX;
    private int[] iconY;
    private int iconTimer;
    private int panelOffset;
    private int fieldSeq;
    private int tickCount;
    private static String[] controlHints;
    private int columnCount;
    private static int frameCounter;
    /**
     * An instance final with no initializer must be assigned exactly once in every constructor
     * before it completes.
     */
    private final byte[] levelTable;
    private final short[][] rollFrames;
    private final short[][] rollSprites;
    private int menuTimer;
    private static final String[] helpMenuItems;
    private static final byte[] blinkPattern;
    private int demoEffectHeight;
    private int demoEffectIndex;
    private static int[] gradientColors;
    static int bonusCount;
    static short stepX;
    static short stepY;
    static short stepDelay;
    private static int tickTotal;
    static byte bannerMode;
    private boolean harmVisible;
    boolean saveDirty;
    private int patternIndex;
    private int menuTimer2;
    private int[] statBuffer;
}
