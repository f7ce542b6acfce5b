package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

// 游戏主画布：游戏流程状态切换、场景文字、选关与小游戏等界面的数据
public final class
GameConfig extends Canvas implements Runnable {

    public static int frameCount;
    public static int lastKey;
    private int fadeHeight;
    private int actionTimer;
    private int demoTicks;
    private int blinkPhase;
    public int scrollX;
    public int scrollY; //屏幕偏移变量
    private int menuIndex;
    private int menuIndex2;
    private int attackTimer;
    private short currentSceneIndex;
    /**
     * -1 means unset, and phase 0 returns both fields to -1.
     */
    private short introFontSlot = -1;
    private short pendingTarget = -1;
    private short creditsY = 320;
    private short scrollSpeed = 2;
    short[] layoutTable;
    short[] offsetTable;
    private byte introLanguage;
    private byte introTextIndex;
    private String dialogText = null;
    private byte menuSubMode;
    byte doorState = -1;
    public static byte demoState = -1;
    private static byte lastLevel = -1;
    byte gameMode; //游戏状态变量
    static boolean active;
    boolean flagL = false;
    boolean flagM = false;
    boolean flagN = false;
    private static Font font;
    private static GameConfig instance; //单例模式实例
    public GameObject gameObject;
    Camera camera = new Camera();
    private Renderer menu;
    private GameData assets;
    Progress pendingEvent = null;
    Image hudImages[] = new Image[8];
    Image menuImages[] = new Image[5];
    private static int selectorIndex = 0;
    static String[] sceneTable;
    private static String currentSceneCode;
    private byte cursorRow;
    private byte cursorCol = 0;
    private byte cursorDir;
    private boolean introActive = false;
    private boolean introFinished = false;
    // 各区域在四个方向上相连的关卡（-1 表示无）
    private byte[][] zoneLinks = {
            {25, 1, 42, 11},
            {0, -1, 50, 11},
            {18, 1, 0, -1},
            {25, 11, 0, -1},
            {-1, 0, 34, 18},
            {25, 42, -1, 0},
            {34, 50, -1, 0},
            {0, -1, 42, 1}};
    /**
     * This holds one x,y pair per zone: 16 values for the 8 zones of zoneLinks and zoneLevels.
     */
    private int choiceCoords[] = {118, 126, 141, 191, 170, 159, 162, 105, 118, 85, 74, 106, 66, 159, 95, 190};
    /**
     * Eight zones cover levels 0 to 59 without gaps. Zone 0 holds level 0 only, since new int[1]
     * is {0}. Every level in zoneLinks is the first level of one of these zones.
     */
    private int[][] zoneLevels = {new int[1], {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, {11, 12, 13, 14, 15, 16, 17},
            {18, 19, 20, 21, 22, 23, 24}, {25, 26, 27, 28, 29, 30, 31, 32, 33}, {34, 35, 36, 37, 38, 39, 40, 41},
            {42, 43, 44, 45, 46, 47, 48, 49}, {50, 51, 52, 53, 54, 55, 56, 57, 58, 59}};
    private static byte confirmMode;
    private Image frameImages[] = new Image[7];
    private static final int[] cellWidths;
    private boolean optionFlags[];
    private int slotX[];
    private int slotY[];
    private int slotW[];
    private int slotH[];
    private int frameW; // 单帧宽度
    private int frameH; // 单帧高度
    private int reelWrap;
    private boolean bonusActive;
    /**
     * This is volatile so that a write from one thread is seen by the other. Case 14 resets it
     * each time that phase starts.
     */
    private volatile boolean loadDone = false;
    private boolean reelSettled[];
    private static boolean matched[];
    private static int reelSymbols[];
    static short bonusTimer;
    private static short bonusPayout;
    static short bonusElapsed;
    private boolean bannerShown;
    private int rollIndex;
    private int levelIndexes[] = new int[4];
    private int keyIndex = 0;
    private int keyFrame = 0;
    private int pulseCount = 0;
    private int blinkTimer = 0;
    private String messageLines[] = {"客服电话：", "400-000-0000"};
    private String regionNames[] = {"\u5723\u5149\u6559\u5802", "\u5723\u5149\u6bbf\u5802", "\u4ea1\u9b42\u9aa8\u5730",
            "\u5149\u6e90\u9886\u5730", "\u795e\u5723\u9601\u5c42", "\u83ab\u7d22\u91cc\u57ce",
            "\u9ed1\u6697\u58c1\u5792", "\u81ea\u6bc1\u7a7a\u95f4", "\u672a\u5f00\u542f"};
    private String regionDescs[] = {"\u5723\u5149\u7684\u53d1\u6e90\u5730\uff0c\u80fd\u901a\u5f80\u4e16\u754c\u7684&\u4efb\u4f55\u5730\u65b9\u3002&",
            "\u4e3b\u6559\u7684\u5bab\u6bbf\uff0c\u81ea\u4ece\u88ab\u6076\u9b54\u8df5\u8e0f&\u540e\uff0c\u73b0\u5728\u5df2\u662f\u4e00\u5ea7\u5e9f\u57ce\u3002&",
            "\u7528\u6765\u5173\u62bc\u7075\u9b42\u7684\u7a7a\u95f4\u3002&",
            "\u5c06\u62e5\u6709\u5723\u5149\u7684\u7269\u8d28\u8fdb\u884c\u52a0\u5de5\uff0c&\u8fdb\u5316\u540e\u7684\u5149\u8292\u79cd\u5b50\u662f\u4ed6\u4eec\u7684\u5b9d\u7269\u3002&",
            "\u4e00\u4e2a\u795e\u79d8\u7684\u5730\u65b9\uff0c\u5f88\u5c11\u4eba\u77e5\u9053\uff0c&\u8fd9\u662f\u85cf\u653e\u5b9d\u7269\u7684\u6700\u4f73\u573a\u6240\u3002&",
            "\u4e3b\u6559\u4e3a\u513f\u5973\u4eec\u7559\u4e0b\u7684\u57ce\u5821\uff0c\u73b0&\u5728\u88ab\u9b54\u738b\u4fb5\u5360\u3002&",
            "\u539f\u672c\u662f\u5723\u5149\u9a91\u58eb\u4eec\u4fee\u4e60\u7684\u5730\u65b9\uff0c\u88ab&\u9b54\u738b\u5360\u9886\u540e\u5c31\u4e5f\u770b\u4e0d\u89c1\u4e00\u4e1d\u5149\u660e\u3002&",
            "\u5723\u5149\u7cfb\u7684\u81ea\u7206\u88c5\u5236\uff0c\u5f53\u672b\u65e5\u6765&\u4e34\u65f6\u53ef\u4ee5\u4e0e\u654c\u4eba\u540c\u5f52\u4e8e\u5c3d\u3002&",
            "\u672a\u5f00\u542f"};
    static boolean helpVisible;
    private static int introTimer;
    static boolean endingShown;
    private static int endingTimer;
    private static int choiceIndex2;
    private static byte battleMode;
    private static int cursorX; // 选关指示框 X
    private static int cursorY; // 选关指示框 Y
    private int menuTimer = 0;
    private int regionStep;
    private int animFrame = 0;
    private int demoFrame = 0;
    private int costTable[][] = {{100, 160, 240, 320, 400}, {1000, 1600, 2400, 3200, 4000}, {1000, 1600, 2400, 3200, 4000}};
    private int costSpent[] = new int[3];
    static final byte expTableA[];

    //网格布局参数
    private int cellHeight=26;
    private int baseY=50;
    private int baseX=138;
    private int rowGap=3;
    private int colGap=2;
    /**
     * These initializers read baseX, baseY, cellHeight, rowGap and colGap, which must stay
     * declared above them. For example, baseY+2*cellHeight+colGap = 50 + 52 + 2 = 104.
     */
    private int iconX[] = {baseY+60, baseY, baseY, baseY+cellHeight, baseY+2*cellHeight+colGap, baseY+3*cellHeight+colGap, baseY+2*cellHeight+colGap, baseY+3*cellHeight+colGap, baseY+3*cellHeight+colGap, baseY+4*cellHeight+colGap, baseY+5*cellHeight+colGap+rowGap, baseY, baseY, baseY+cellHeight, baseY+cellHeight, baseY+cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY, baseY+cellHeight, baseY+2*cellHeight, baseY+2*cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY+4*cellHeight, baseY, baseY+cellHeight, baseY+2*cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY+4*cellHeight, baseY+5*cellHeight, baseY, baseY+cellHeight, baseY+cellHeight, baseY+cellHeight, baseY+2*cellHeight, baseY+2*cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY, baseY+cellHeight, baseY+2*cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY+4*cellHeight, baseY, baseY, baseY+cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY, baseY+cellHeight, baseY+2*cellHeight, baseY+3*cellHeight, baseY+4*cellHeight};
    private int iconY[] = {baseX+30, baseX, baseX+2*cellHeight+rowGap, baseX+2*cellHeight+rowGap, baseX+2*cellHeight+rowGap, baseX+cellHeight, baseX, baseX+cellHeight, baseX, baseX, baseX, baseX+2*cellHeight, baseX+cellHeight, baseX+cellHeight, baseX, baseX+2*cellHeight, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX, baseX+2*cellHeight, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX, baseX, baseX+2*cellHeight, baseX+2*cellHeight, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX, baseX+2*cellHeight, baseX+2*cellHeight, baseX+cellHeight, baseX, baseX, baseX+cellHeight, baseX+cellHeight, baseX+cellHeight, baseX, baseX, baseX+2*cellHeight, baseX+2*cellHeight, baseX+cellHeight, baseX+cellHeight, baseX, baseX, baseX, baseX, baseX+2*cellHeight, baseX+2*cellHeight, baseX+2*cellHeight, baseX+2*cellHeight, baseX+cellHeight};
    private int iconTimer = 0;
    private int fieldSeq;
    private int columnCount = 8;
    /**
     * Levels 0 to 10 map to 0. From 11 the value rises by one per level and stops at 33.
     */
    private final byte levelTable[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 
        21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 33, 33, 33, 33, 33, 33, 33, 33, 33, 33};
    private final short rollFrames[][] = {
        {4, 4, 13, 80, 2, 2, 64, 89, 3, 3, 116, 88}, {4, 4, 13, 80, 2, 2, 64, 97, 3, 3, 116, 91}, {4, 4, 13, 92, 2, 2, 64, 106, 3, 3, 116, 100}, {4, 4, 13, 94, 2, 2, 64, 108, 3, 3, 116, 102}, {4, 4, 300, 300, 2, 2, 300, 300, 3, 3, 300, 300}, {8, 8, 62, 73}, {7, 7, 67, 70}, {1, 1, 62, 72}, {4, 4, 300, 300, 2, 2, 300, 300, 3, 3, 300, 300}, {8, 8, 62, 73}, {7, 7, 67, 70, 8, 8, 114, 73}, {1, 1, 62, 72, 7, 7, 119, 70}, {8, 8, 10, 73, 1, 1, 114, 72}, {7, 7, 14, 70, 8, 8, 62, 73}, {1, 1, 10, 72, 7, 7, 67, 70, 8, 8, 114, 73}, {1, 1, 62, 72, 7, 7, 119, 70}, {8, 8, 10, 73, 1, 1, 114, 72}, {7, 7, 14, 70, 8, 8, 62, 73}, {1, 1, 10, 72, 4, 4, 66, 94, 8, 8, 114, 73}, {4, 4, 66, 92, 7, 7, 119, 70}, {8, 8, 10, 73, 4, 4, 66, 83, 1, 1, 114, 72}, {7, 7, 14, 70, 4, 4, 66, 79}, {1, 1, 10, 72, 4, 4, 66, 75, 8, 8, 114, 73}, {4, 4, 66, 76, 7, 7, 119, 70}, {6, 6, 12, 103, 4, 4, 66, 80, 1, 1, 114, 72}, {6, 6, 12, 101, 4, 4, 66, 80}, {6, 6, 12, 92, 4, 4, 66, 80, 8, 8, 114, 73}, {6, 6, 12, 88, 4, 4, 66, 80, 7, 7, 119, 70}, {6, 6, 12, 84, 4, 4, 66, 80, 1, 1, 114, 72}, {6, 6, 12, 83, 4, 4, 66, 80}, {6, 6, 12, 89, 4, 4, 66, 80, 5, 5, 116, 102}, {6, 6, 12, 89, 4, 4, 66, 80, 5, 5, 116, 100}, {6, 6, 12, 89, 4, 4, 66, 80, 5, 5, 116, 91}, {6, 6, 12, 89, 4, 4, 66, 80, 5, 5, 116, 88}
    };
    // 每项为 {x, y, 宽, 高}
    private final short panelRects[][] = {
        {0, 0, 51, 60}, {0, 0, 49, 29}, {0, 0, 48, 29}, {0, 0, 48, 46},
        {0, 0, 46, 46}, {0, 0, 47, 30}, {0, 0, 48, 72}, {0, 0, 51, 60}
    };
    private boolean flagW = false;
    boolean harmintro = false;
    private int menuTimer2 = 0;
    private int statBuffer[] = new int[6];

    GameConfig() {
        String[] debugLabels = {"inputSlow\uff08\u5730\u56fe\uff09", "paintSlow(other1)", "updateSlow(act1)",
                "otherslow(other2)"};
        String[] weaponSuffixes = {"\u7ea7\u77ed\u5251", "\u7ea7\u957f\u67aa", "\u7ea7\u94c1\u65a7"};
        ((Canvas) this).setFullScreenMode(true);
        // instance is set before Entity.game reads it through getInstance, so entities never
        // receive null here.
        instance = this;
        menu = new Renderer();
        assets = new GameData();
        pendingEvent = new Progress();            
        Entity.game = getInstance();
        Entity.renderer = menu;
        Entity.gameData = assets;
        // The arguments 0, 0, 8 are the MIDP system face, plain style and small size.
        font = Font.getFont(0, 0, 8);
        frameCount = 0;
        enterPhase((byte) 2, (byte) 2);
        demoState = 0;
        // These are set after enterPhase, so they replace anything it assigned.
        lastLevel = 0;
        (new Thread(this)).start();        
        GameData.initialize();
    }

    // 单例获取
    static GameConfig getInstance() {
        return instance;
    }

    /**
     * Returns the first entry whose inUse is false, or null when every entry is taken. Every
     * element must be non-null.
     */
    static Entity getAvailableEntity(Entity[] defaultArray) {
        for (int defaultArrayIndex = 0; defaultArrayIndex < defaultArray.length; defaultArrayIndex++) {
            if (!defaultArray[defaultArrayIndex].inUse) {
                return defaultArray[defaultArrayIndex];
            }
        }
        return null;
    }

    /**
     * Rects are {x, y, width, height}. The comparisons are strict, so rects that only share an
     * edge do not intersect: {0,0,10,10} and {10,0,5,5} give false. A null rect never intersects
     * anything.
     */
    public static boolean intersectsWithBoth(int[] objects1, int[] objects2) {
        if (objects1 != null && objects2 != null) {
            return objects1[0] < objects2[0] + objects2[2] && objects1[0] + objects1[2] > objects2[0] && objects1[1] < objects2[1] + objects2[3] && objects1[1] + objects1[3] > objects2[1] ? true : false;
        } else {
            return false;
        }
    }

    public final int[] getWindow() {
        return new int[]{this.scrollX, this.scrollY, 240, 320};
    }

    public final int[] getWindow2() {
        // This extends the 240×320 view by 100 on every side: 240 + 200 = 440 and 320 + 200 = 520.
        return new int[]{this.scrollX - 100, this.scrollY - 100, 440, 520};
    }

    static int[] updateRect(int x, int y, int width, int height) {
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
                menuIndex2 = 0;
                assets.loadResources(2, true);
                break;
            case 0: {
                introFontSlot = -1;
                pendingTarget = -1;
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
                gameObject.startRecover(doorState);
                break;
            }
            case 3:
                gameObject.changeAction((byte) 0);
                assets.loadResources(3, true);
                break;
            case 5:
                assets.loadResources(5, true);
                break;
            case 7:
                assets.loadResources(7, true);
                menuSubMode = 0;
                selectorIndex = 0;
                menuIndex2 = 0;
                menuIndex = 0;
                break;
            case 12: {
                initBullets();
                attackTimer = 0;
                gameObject.changeAction((byte) 0);
                this.blinkPhase = 0;
                break;
            }
            case 14: {
                this.gameObject.changeAction((byte) 0);
                this.assets.loadResources(14, true);
                this.optionFlags = new boolean[3];
                this.slotX = new int[3];
                this.slotY = new int[3];
                this.slotW = new int[3];
                this.slotH = new int[3];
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
                // The reel wraps after one full strip. Each cellWidths entry adds one frame
                // height, which is 32 pixels for the frames cut above, so 6 entries would give
                // 192.
                this.reelWrap = cellWidths.length * this.frameH;
                this.bannerShown = false;
                // The ticket count is twice the base value minus the games already used. With
                // baseValue 5 and bonusElapsed 3 this gives 7. The short cast keeps only the low
                // 16 bits.
                bonusTimer = (short) ((this.gameObject.props[16].baseValue << 1) - bonusElapsed);
                // The payout subtracts half the used count, rounded down by integer division. Base
                // 5 with 3 used gives 5 - 1 = 4.
                bonusPayout = (short) (this.gameObject.props[16].baseValue - bonusElapsed / 2);
                System.out.println("---------------->smallGameNum=  " + bonusTimer + ",perObj.pro[PRO_TICKET_GOODS].proBaseValue= " + this.gameObject.props[16].baseValue + ",useSmallGameNum =" + bonusElapsed + ".showGameTicket= " + bonusPayout);
                break;
            }
            case 15: {
                this.blinkPhase = 0;
                break;
            }
            case 17: {
                // Phase 17 reuses resource set 7 rather than a set of its own number.
                assets.loadResources(7, true);
                GameData.setImageFlag(0, true);
                GameData.setImageFlag(9, true);
                // Only the first threshold in expTableA that demoState does not exceed gets its
                // flag. Flags are shifted by one because flag 0 is set just above. If demoState is
                // above every entry, no extra flag is set.
                for (int i = 0; i < expTableA.length; i++) {
                    if (demoState <= expTableA[i]) {
                        GameData.setImageFlag(i + 1, true);
                        break;
                    }
                }
                break;
            }
            case 18: {
                setMode((byte) 18, (byte) 15);
                try {
                    this.regionStep = 0;
                    confirmMode = 0;
                    // choiceCoords holds one x,y pair per zone, so zone z reads indexes 2z and
                    // 2z+1; zone 2 gives (170, 159). Any exception here, such as an index outside
                    // the 16 entries, is printed and the cursor keeps its old position. setMode
                    // has already run by then.
                    cursorX = this.choiceCoords[findZone(demoState) << 1];
                    cursorY = this.choiceCoords[(findZone(demoState) << 1) + 1];
                    this.menuIndex2 = 0;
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
                choiceIndex2 = 0;
                Renderer.resetSelection();
                battleMode = 0;
                // Phases 20 and 21 share resource set 22 with phase 22.
                assets.loadResources(22, true);
                break;
            case 22:
                menuIndex2 = 0;
                menuIndex = 0;
                battleMode = 0;
                Renderer.resetSelection();
                assets.loadResources(22, true);
                break;
            case 23:
                gameObject.changeProperty(7, 1);
                // Values at or above 119 are set back to 119; anything lower grows by 4.
                if (Inventory.capacity >= 119) {
                    Inventory.capacity = 119;
                } else {
                    Inventory.capacity += 4;
                }
                gameObject.raiseMaxValue();
                // This must come after raiseMaxValue, so that property 0 is refilled to the new
                // maximum.
                gameObject.setProValue(0, gameObject.getMaxValue(0));
                introTimer = 0;
                helpVisible = false;
                break;
            case 24:
                endingShown = false;
                endingTimer = 0;
                break;
            case 25:
                active = false;
                break;            
            case 8: {
                attackTimer = 0;
                fadeHeight = 0;
                gameObject.changeAction((byte) 0);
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
        introTextIndex = (byte) (currentSceneCode.charAt(0) - 'a');
        introLanguage = (byte) (currentSceneCode.charAt(1) - 'a');
        dialogText = currentSceneCode.substring(2);
        introActive = true;
        cursorRow = 0;
        introFinished = false;
        blinkPhase = 0;
        demoTicks = 0;
        cursorCol = 0;
        fieldSeq = 0;
        cursorDir = 0;
    }

    final void clearAttackTimer() {
        this.attackTimer = 0;
    }

    final void setCameraLimits(int worldWidth, int worldHeight) {
        Entity entity = this.gameObject;
        // The current and last coordinates are set together, so the object starts at (250, 512)
        // with no previous offset.
        this.gameObject.lastX = 250;
        entity.posX = 250;
        entity = this.gameObject;
        this.gameObject.lastY = 512;
        entity.posY = 512;
    }

    final void centerCamera(int targetX, int targetY) {
        // The camera sits 20 to the left of and 30 above the target, so target (100, 200) gives
        // (80, 170).
        this.camera.posX = targetX - 20;
        this.camera.posY = targetY - 30;
        this.camera.visible = true;
    }
   
}
