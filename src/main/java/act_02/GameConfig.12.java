package act_02;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import unnamed.Hazard;

/**
 * A Canvas that drives the game from its own thread. Each pass of run handles lastKey according to
 * menuMode and gameMode, updates the active state, paints, and sleeps to keep about 50 ms per
 * frame.
 */
public final class GameConfig extends Canvas implements Runnable {
    /**
     * 4 is the value the game menu reads as no submenu chosen.
     */
    private byte actionCode = 4;
    public static int lastKey;
    public static int frameCount;
    private int loadTarget;
    private int actionTimer;
    private int demoTicks;
    private int blinkPhase;
    public int scrollX;
    public int scrollY;
    public int frameTick;
    private int menuIndex;
    private int menuIndex2;
    private short fightCount;
    /**
     * The credits start at 320 and move up by scrollSpeed each frame.
     */
    private short creditsY = 320;
    private short scrollSpeed = 2;
    short[] animLengths2;
    short[] animFrames2;
    short[] layerFixed;
    byte[] animLoop;
    short mapRows;
    short mapCols;

    byte introAlign;
    private String dialogText = null;
    private byte savedState = 0;
    private byte savedSubState = 0;
    private byte menuSubMode;
    private byte loadMode;
    static byte fadeLevel;
    static byte flashLevel;
    static byte levelIndex;
    byte[][] frameData;
    byte[] animFrames;
    byte[] animDelays;
    byte[] animRate;
    byte[] faceBuf = new byte[4];
    byte doorState = -1;
    byte lastSelected = -1;
    public static byte demoState = -1;
    private static byte lastLevel = -1;
    byte gameMode;
    byte menuMode;

    private boolean exitFlag = false;
    private boolean needRedraw = true;
    private boolean needUpdate = true;
    private boolean unlockFlag;
    static boolean paused = false;
    static boolean paused2 = false;
    static boolean dirtyMap = false;
    static boolean active;
    boolean flagN = false;
    private boolean initialized = false;

    Actor2[] actors;
    public Actor2 gameObject;
    public Counters cursor;
    private Spawn[] actorSlots;
    public NpcSprite[] effects;
    private FrameData assets;
    Bullet[] bullets = new Bullet[20];
    Actor[] spareActors = new Actor[10];
    Actor[] panelsB = new Actor[40];

    Particle[] effects3;
    private Particle[] objects;

    Progress[] bullets2;

    Progress[] enemies;
    public Hazard[] animators;
    private Decoration[] decorations = new Decoration[20];
    Decoration[] effects4;
    Image[] bannerImages = new Image[2];

    Image[] menuImages = new Image[5];

    Image[] dialogImages = new Image[5];
    private boolean leftPressed;
    private boolean rightPressed;
    private int animCount = 0;
    private byte cursorRow;
    private byte cursorCol = 0;
    private byte cursorDir;
    private boolean introActive = false;
    private boolean introFinished = false;

    byte storyId;

    private boolean dialogOpen;
    private static byte lastChoice;
    private int choiceIndex;

    private byte[][] choiceTable;
    private int[] choiceCoords;

    private static byte confirmMode;
    private boolean[] optionFlags;

    private int frameH;
    private boolean bonusActive;
    private volatile boolean loadDone;
    private boolean[] reelSettled;
    private static boolean[] matched;
    private static int[] reelSymbols;
    private static int bonusStage;

    private int rollIndex;
    private int defaultIndex;
    private int cursorIndex;
    private int debugCounter;
    private int[] levelIndexes;
    private int pulseCount;
    private int blinkTimer;
    static int[] slotLevels;
    static boolean[] slotUnlocked2;
    private static int choiceIndex2;
    private static int barWidthA;
    private static int barWidthB;
    private static int statStep;
    private static int baseStat;
    private static short barThreshold;
    private static byte battleMode;
    private static int cursorX;
    private static int cursorY;
    static byte[] flags;
    private int[][] costTable;
    private int[] costSpent;
    private static int frameCounter;
    private int menuTimer;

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
                                                if (game.flagN)
                                                    FrameData.stopMusic(true);
                                                break;
                                        }
                                        break;
                                }
                                // Keys 4 and 8 step the delay by 5 in opposite directions.
                                if (lastKey == 4) {
                                    game.decrementDelay(5);
                                    break;
                                }
                                if (lastKey == 8)
                                    game.incrementDelay(5);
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
                                        // Entry 0 starts playback only when flagN is false, and
                                        // entry 1 stops it only when flagN is true.
                                        switch (game.menuIndex2) {
                                            case 0:
                                                if (!game.flagN)
                                                    FrameData.playMusic();
                                                break;
                                            case 1:
                                                if (game.flagN)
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
                                        if (game.flagN)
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
                                        if (game.gameObject.actionType == 18)
                                            game.gameObject.handleIdleInput(lastKey);
                                        else
                                            game.gameObject.handleActionInput(lastKey);
                                        // Leaving the labelled block here skips the keyReleased(0)
                                        // at its end, so while demoState is 0 the current key is
                                        // still set on the next pass.
                                        if (demoState == 0)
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
                                                switch (game.menuIndex2) {
                                                    case 0:
                                                        // Choice 0 refills property 0 to its maximum before
                                                        // restarting through startPhase(0, 15).
                                                        resetTileIndex();
                                                        game.gameObject.props[0].baseValue = game.gameObject.props[0].maxValue;
                                                        game.startPhase(0, 15);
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
                                                            game.fightCount++;
                                                            if (Quest.isActive(Quest.current())) {
                                                                if (game.fightCount >= Quest.questData[Quest.current()][3]) {
                                                                    // The quest index advances at most to 8 and then
                                                                    // stays there.
                                                                    if (Quest.current() <= 7) {
                                                                        Quest.setCurrent(Quest.current() + 1);
                                                                    }
                                                                    game.introActive = false;
                                                                    game.gameMode = 0;
                                                                } else {
                                                                    game.loadSceneData(game.fightCount);
                                                                }
                                                            } else if (Quest.isCleared(Quest.current())) {
                                                                if (game.fightCount >= Quest.questData[Quest.current()][1]) {
                                                                    game.introActive = false;
                                                                    game.gameMode = 0;
                                                                    // Only the cleared-quest path sets flags[0] to 2.
                                                                    flags[0] = 2;
                                                                } else {
                                                                    game.loadSceneData(game.fightCount);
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
                                                if (game.actionCode != 1 && game.actionCode != 2) {
                                                    if (key == 8) {
                                                        game.menuIndex2 = 0;
                                                        game.rightPressed = true;
                                                        game.moveSelection(3, 4);
                                                    } else if (key == 4) {
                                                        game.menuIndex2 = 0;
                                                        game.leftPressed = true;
                                                        game.moveSelection(3, 8);
                                                    } else if (key == 8192) {
                                                        game.assets.unloadGroup(7, false);
                                                        game.menuIndex2 = 0;
                                                        FrameData.resumeMusic();
                                                        game.actionCode = 4;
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
                                                    if (game.actionCode == 4) {
                                                        switch (lastKey) {
                                                            case 1:
                                                                game.moveSelection(3, 1);
                                                                break;
                                                            case 2:
                                                                game.moveSelection(3, 2);
                                                                break;
                                                            case 16:
                                                            case 4096:
                                                                // menuIndex2 becomes the action code. lastKey is
                                                                // cleared so the action switch below, which runs in
                                                                // this same pass, does not handle the same press
                                                                // again.
                                                                game.actionCode = (byte) game.menuIndex2;
                                                                lastKey = 0;
                                                                if (game.actionCode == 1) {
                                                                    // Opening submenu 1 preselects entry 0 when flagN is
                                                                    // set and entry 1 otherwise.
                                                                    game.defaultIndex = game.flagN ? 0 : 1;
                                                                }
                                                                break;
                                                        }
                                                    }
                                                    // actionCode 4 means no submenu. Code 0 closes the
                                                    // menu and resumes music. Codes 1 and 2 are submenus
                                                    // that go back to 4 on key 8192. Code 3 loads asset
                                                    // groups 6 and 3 before moving on.
                                                    switch (game.actionCode) {
                                                        case 0:
                                                            game.assets.unloadGroup(7, false);
                                                            FrameData.resumeMusic();
                                                            game.actionCode = 4;
                                                            game.setPhase((byte) 0);
                                                            break;
                                                        case 1:
                                                            game.actionCode = 1;
                                                            switch (lastKey) {
                                                                case 1:
                                                                case 2:
                                                                case 16:
                                                                case 4096:
                                                                    game.moveSelection(1, lastKey);
                                                                    game.defaultIndex = game.menuIndex2;
                                                                    // Playback is started only when flagN is false and
                                                                    // stopped only when it is true.
                                                                    switch (game.defaultIndex) {
                                                                        case 0:
                                                                            if (!game.flagN)
                                                                                FrameData.playMusic();
                                                                            break;
                                                                        case 1:
                                                                            if (game.flagN)
                                                                                FrameData.stopMusic(true);
                                                                            break;
                                                                    }
                                                                    break;
                                                                case 8192:
                                                                    game.closeSubmenu(1);
                                                                    game.actionCode = 4;
                                                                    game.defaultIndex = 0;
                                                                    break;
                                                            }
                                                            break;
                                                        case 2:
                                                            game.actionCode = 2;
                                                            switch (lastKey) {
                                                                case 4:
                                                                    game.decrementDelay(3);
                                                                    break;
                                                                case 8:
                                                                    game.incrementDelay(3);
                                                                    break;
                                                                case 8192:
                                                                    game.closeSubmenu(2);
                                                                    game.actionCode = 4;
                                                                    game.cursorIndex = 0;
                                                                    break;
                                                            }
                                                            break;
                                                        case 3:
                                                            game.assets.loadGroup(6, true);
                                                            game.assets.loadGroup(3, true);
                                                            // actionCode goes back to 4 before leaving, which is
                                                            // the value this menu reads as no submenu.
                                                            game.actionCode = 4;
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
                                                    if (isKeyDown(16)) {
                                                        // Another step needs all three conditions: points
                                                        // left in property 5, less spent than the current
                                                        // level's cost, and a level below 4.
                                                        if (game.gameObject.props[5].baseValue > 0
                                                                && game.costSpent[game.menuIndex2] < game.costTable[game.menuIndex2][game.levelIndexes[game.menuIndex2]]
                                                                && game.levelIndexes[game.menuIndex2] < 4) {
                                                            game.gameObject.props[5].addValue(10);
                                                            game.costSpent[game.menuIndex2] += 10;
                                                        }
                                                        // The step is 10 and the test is equality, so a
                                                        // level rises only when its cost is a multiple of
                                                        // 10. The level stops at 4, but index 4 is still
                                                        // read while at the cap, so each costTable row needs
                                                        // five entries. With a cost of 30, holding the key
                                                        // for three frames raises the level and restarts
                                                        // costSpent at 0.
                                                        if (game.costSpent[game.menuIndex2] == game.costTable[game.menuIndex2][game.levelIndexes[game.menuIndex2]]) {
                                                            if (game.levelIndexes[game.menuIndex2] < 4) {
                                                                game.levelIndexes[game.menuIndex2]++;
                                                            } else {
                                                                game.levelIndexes[game.menuIndex2] = 4;
                                                            }
                                                            game.costSpent[game.menuIndex2] = 0;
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
                                            game.gameObject.setProValue(0, game.gameObject.getMaxValue(0));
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
                                                    int randomCount;
                                                    matched[reel] = true;
                                                    switch (reel) {
                                                        case 0:
                                                            randomCount = DrawUtil.random(6);
                                                            reelSymbols[0] = randomCount;
                                                            game.scheduleReel(0, randomCount * game.frameH);
                                                            game.reelSettled[reel] = false;
                                                            break;
                                                        case 1:
                                                            randomCount = DrawUtil.randomNear(reelSymbols[0], 5);
                                                            reelSymbols[1] = randomCount;
                                                            game.scheduleReel(1, randomCount * game.frameH);
                                                            game.reelSettled[reel] = false;
                                                            break;
                                                        case 2:
                                                            randomCount = DrawUtil.randomNear(reelSymbols[1], 5);
                                                            reelSymbols[2] = randomCount;
                                                            game.scheduleReel(2, randomCount * game.frameH);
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
                                                game.optionFlags[0] = false;
                                                game.optionFlags[1] = false;
                                                game.optionFlags[2] = false;
                                                game.assets.unloadGroup(14, false);
                                                game.setPhase((byte) 0);
                                                break;
                                        }
                                        break;
                                    }
                                    case 16: {
                                        int key = lastKey;
                                        if (key == 8192) {
                                            // cgStep -1 and demoState 0 are set before play
                                            // restarts through startPhase(0, 15).
                                            Counters.cgStep = -1;
                                            game.assets.unloadGroup(16, false);
                                            demoState = 0;
                                            game.startPhase(0, 15);
                                        }
                                        game.keyReleased(0);
                                        break;
                                    }
                                    case 17: {
                                        int key = lastKey;
                                        switch (key) {
                                            case 8192:
                                                FrameData.resumeMusic();
                                                game.assets.unloadGroup(7, false);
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
                                                    // cursor stays put. While unlockFlag is false,
                                                    // landing on 1 is redirected to 2. The cursor
                                                    // position comes from choiceCoords as the pair at
                                                    // zone * 2 and zone * 2 + 1, so zone 3 uses entries
                                                    // 6 and 7.
                                                    switch (key) {
                                                        case 1:
                                                            step = 2;
                                                            game.choiceIndex = 0;
                                                            if ((lastChoice = game.choiceTable[game.findZone(demoState)][game.choiceIndex]) != -1) {
                                                                demoState = lastChoice;
                                                                if (game.unlockFlag == false && demoState == 1) {
                                                                    demoState = 2;
                                                                }
                                                                cursorX = game.choiceCoords[game.findZone(demoState) << 1];
                                                                cursorY = game.choiceCoords[(game.findZone(demoState) << 1) + 1];
                                                            }
                                                            break;
                                                        case 2:
                                                            try {
                                                                game.choiceIndex = 1;
                                                                if ((lastChoice = game.choiceTable[game.findZone(demoState)][game.choiceIndex]) != -1) {
                                                                    demoState = lastChoice;
                                                                    if (game.unlockFlag == false && demoState == 1) {
                                                                        demoState = 2;
                                                                    }
                                                                    cursorX = game.choiceCoords[game.findZone(demoState) << 1];
                                                                    cursorY = game.choiceCoords[(game.findZone(demoState) << 1) + 1];
                                                                }
                                                            } catch (Exception ex) {
                                                                System.out.println("input ex  " + ex);
                                                            }
                                                            break;
                                                        case 4:
                                                            game.choiceIndex = 2;
                                                            step = 3;
                                                            if ((lastChoice = game.choiceTable[game.findZone(demoState)][game.choiceIndex]) != -1) {
                                                                demoState = lastChoice;
                                                                if (game.unlockFlag == false && demoState == 1) {
                                                                    demoState = 2;
                                                                }
                                                                cursorX = game.choiceCoords[game.findZone(demoState) << 1];
                                                                cursorY = game.choiceCoords[(game.findZone(demoState) << 1) + 1];
                                                            }
                                                            break;
                                                        case 8:
                                                            game.choiceIndex = 3;
                                                            step = 4;
                                                            lastChoice = game.choiceTable[game.findZone(demoState)][game.choiceIndex];
                                                            step = 5;
                                                            if (lastChoice != -1) {
                                                                demoState = lastChoice;
                                                                if (game.unlockFlag == false && demoState == 1) {
                                                                    demoState = 2;
                                                                }
                                                                cursorX = game.choiceCoords[game.findZone(demoState) << 1];
                                                                cursorY = game.choiceCoords[(game.findZone(demoState) << 1) + 1];
                                                            }
                                                            break;
                                                        case 16:
                                                        case 4096:
                                                            // demoState 0 starts at once. Any other zone needs
                                                            // the zone before it to be cleared, and zone 1 first
                                                            // opens the choice in confirmMode 2.
                                                            if (demoState == 0) {
                                                                game.releaseImages();
                                                                lastLevel = 0;
                                                                game.assets.loadGroup(18, false);
                                                                game.startPhase(0, 15);
                                                                break;
                                                            }
                                                            if (Quest.isCleared(game.findZone(demoState) - 1)) {
                                                                if (demoState == 1) {
                                                                    confirmMode = 2;
                                                                } else {
                                                                    resetTileIndex();
                                                                    game.releaseImages();
                                                                    lastLevel = 0;
                                                                    game.assets.loadGroup(18, false);
                                                                    game.startPhase(0, 15);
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
                                                            game.assets.loadGroup(3, true);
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
                                                        // only in demoState: 1 on key 16 or 4096, and 2 on
                                                        // key 8192.
                                                        case 16:
                                                        case 4096:
                                                            demoState = 1;
                                                            resetTileIndex();
                                                            game.releaseImages();
                                                            lastLevel = 0;
                                                            game.assets.loadGroup(18, false);
                                                            game.startPhase(0, 15);
                                                            break;
                                                        case 8192:
                                                            demoState = 2;
                                                            resetTileIndex();
                                                            game.releaseImages();
                                                            lastLevel = 0;
                                                            game.assets.loadGroup(18, false);
                                                            game.startPhase(0, 15);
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
                                                if (isKeyDown(16)
                                                        && game.gameObject.props[6].baseValue > 0
                                                        && Counters.skillLevels[choiceIndex2] < 6) {
                                                    slotLevels[choiceIndex2] += statStep;
                                                    game.gameObject.props[6].addValue(-statStep);
                                                }

                                                switch (key) {
                                                    case 4:
                                                    case 8:
                                                        game.moveSelection(2, key);
                                                        // choiceIndex2 follows menuIndex after each
                                                        // horizontal move, and the update stage reads the
                                                        // same index.
                                                        choiceIndex2 = game.menuIndex;
                                                        break;
                                                    case 16:
                                                        // Key 16 enters battleMode 2 only for a slot already
                                                        // unlocked, and key 16 in that mode returns to 0.
                                                        if (slotUnlocked2[choiceIndex2]) {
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
                                                        if (Counters.skillLevels[choiceIndex2] < 6) {
                                                            slotLevels[choiceIndex2] = 0;
                                                            barWidthA = 0;
                                                            battleMode = 0;
                                                        } else {
                                                            slotUnlocked2[choiceIndex2] = true;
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
                                                if (isKeyDown(16)
                                                        && game.gameObject.props[6].baseValue > 0
                                                        && Counters.defenceLevel[0] < 6) {
                                                    slotLevels[3] += statStep;
                                                    game.gameObject.props[6].addValue(-statStep);
                                                }

                                                switch (key) {
                                                    case 16:
                                                        if (slotUnlocked2[3]) {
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
                                                            slotUnlocked2[3] = true;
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
                                        game.handleKey(lastKey);
                                        break;
                                }
                                break;
                            case 10:
                                switch (lastKey) {
                                    case 8192:
                                        game.startPhase(16, 1);
                                        break;
                                }
                                break;
                            case 16:
                                if (lastKey == 4096) {
                                    // Resuming restores gameMode and menuMode from savedState and
                                    // savedSubState, and music restarts only when flagN is set.
                                    if (game.flagN)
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
                                            if (game.flagN)
                                                FrameData.stopMusic(true);
                                        } catch (Exception ex) {
                                            System.out.println("MENU_MANY_GAME-input-e" + ex);
                                        }
                                        break;

                                    case 8192:
                                        game.exitFlag = true;
                                        if (game.flagN)
                                            FrameData.stopMusic(true);
                                        break;
                                }
                                break;
                            case 33:
                                switch (lastKey) {
                                    case 4096:
                                        // Confirming clears the save and returns to state 3.
                                        game.assets.clearSave();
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
                                            if (game.flagN)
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
                        // dialog, and gameMode 0 while demoState is 0.
                        game.keyReleased(0);
                    }

                    try {
                        switch (game.menuMode) {
                            case 0:
                                // Mode 0 is left once frameCounter passes 10, and demoState and
                                // lastLevel are reset to 0.
                                if (frameCounter > 10) {
                                    demoState = 0;
                                    lastLevel = 0;
                                    game.switchState((byte) 2, (byte) 2);
                                }
                                break;
                            case 1:
                                updatePlatforms(game.bullets);
                                // This waits until loadTarget reaches 64, and dirtyMap is cleared
                                // before the switch.
                                if (game.loadTarget >= 64) {
                                    dirtyMap = false;
                                    game.switchState((byte) 9, (byte) 9);
                                    switch (game.loadMode) {
                                        case 16:
                                            try {
                                                Vector vector = new Vector();
                                                // The cursor goes in first, so actors[0] is the
                                                // cursor and the spawned actors follow in table
                                                // order. Every element is cast to Actor2 below.
                                                vector.addElement(game.cursor);
                                                try {
                                                    game.updateGame();
                                                    // FrameData.spawnPoints packs a spawn point into one
                                                    // int: bits 21 to 31 hold the row, bits 10 to 20 the
                                                    // column and bit 0 the facing. The 0x7ff mask keeps
                                                    // 11 bits, so each coordinate lies in 0..2047 and
                                                    // the sign carried by the arithmetic shift is
                                                    // dropped. For example, (5 << 21) | (7 << 10) | 1
                                                    // yields row 5, column 7 and facing 1.
                                                    game.gameObject.mapRows = game.gameObject.speedY = FrameData.spawnPoints[lastLevel] >> 21 & 0x7ff;
                                                    game.gameObject.mapCols = game.gameObject.moveY = FrameData.spawnPoints[lastLevel] >> 10 & 0x7ff;
                                                    game.gameObject.setFacing((byte) (FrameData.spawnPoints[lastLevel] & 1));
                                                    game.gameObject.changeAction((byte) 0);
                                                    game.gameObject.startRecover(2);
                                                    game.gameObject.raw = true;
                                                    game.gameObject.rawB = 0;
                                                    Counters.cgStep = 2;
                                                    game.loadTarget = 0;
                                                } catch (Exception exception1) {
                                                    System.out.println("initCgPlayer ex =" + exception1);
                                                }
                                                // Only rows whose sixth column equals 60 get a
                                                // Spawn.
                                                for (int i1 = 0; i1 < FrameData.actorTable.length; i1++)
                                                    if (60 == FrameData.actorTable[i1][5])
                                                        vector.addElement(new Spawn(1, i1, 0));

                                                // Without an NPC table, effects is set to null.
                                                if (FrameData.npcTable != null) {
                                                    game.effects = new NpcSprite[FrameData.npcTable.length];
                                                    for (int l2 = 0; l2 < game.effects.length; l2++)
                                                        game.effects[l2] = new NpcSprite(l2);
                                                } else {
                                                    game.effects = null;
                                                }
                                                game.actors = new Actor2[vector.size()];
                                                for (int l3 = 0; l3 < game.actors.length; l3++)
                                                    game.actors[l3] = (Actor2) vector.elementAt(l3);
                                            } catch (Exception exception2) {
                                                System.out.println("initCgActor error =  " + exception2);
                                            }
                                            game.initEffects();
                                            game.initBullets();
                                            game.initItems();
                                            game.scrollX = 0;
                                            game.scrollY = 0;
                                            game.animCount = 0;
                                            game.faceBuf[3] = 1;
                                            // Full alpha, demoState 60 and phase 16 start the
                                            // scripted sequence. gameMode 4 advances the animation
                                            // only while demoState is 60.
                                            DrawUtil.alpha = 255;
                                            demoState = 60;
                                            game.setPhase((byte) 16);
                                            break;
                                    }
                                }
                                break;
                            case 9:
                                switch (game.gameMode) {
                                    case 0: {
                                        // i2 records the last stage reached and is printed with
                                        // any exception. A failing stage skips the rest of this
                                        // frame's updates, but the frame is still painted.
                                        int i2 = 0;
                                        try {
                                            i2 = 1;
                                            updatePlatforms(game.bullets);
                                            i2 = 2;
                                            game.updatePlayer();
                                            i2 = 3;
                                            updatePlatforms(game.spareActors);
                                            updatePlatforms(game.panelsB);
                                            updatePlatforms(game.effects);
                                            updatePlatforms((Entity[]) null);
                                            i2 = 4;
                                            updatePlatforms(game.actors);
                                            game.updateMenu();
                                            i2 = 5;
                                            updatePlatforms(game.decorations);
                                            updatePlatforms(game.actorSlots);
                                            game.updateAnimators();
                                            updatePlatforms((Entity[]) null);
                                            updatePlatforms((Entity[]) null);
                                            updatePlatforms(game.objects);
                                            updatePlatforms(game.effects4);
                                            updatePlatforms(game.enemies);
                                            updatePlatforms(game.bullets2);
                                            game.updatePlay();
                                            game.checkPendingAction();
                                        } catch (Exception Ex) {
                                            System.out.println("updateGaming error " + Ex + " debug  " + i2);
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
                                                    if (game.gameObject.props[16].baseValue > 0) {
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

                                        updatePlatforms(game.effects);
                                        updatePlatforms(game.actors);
                                        updatePlatforms(game.objects);
                                        break;
                                    case 4: {
                                        int i3 = 0;
                                        try {
                                            i3 = 1;
                                            updatePlatforms(game.actors);
                                            i3 = 2;
                                            if (demoState == 60)
                                                game.advanceAnimation();
                                            i3 = 3;
                                            game.updateTransition();
                                            i3 = 4;
                                            game.updatePlay();
                                            i3 = 5;
                                            game.updateMenu();
                                            updatePlatforms(game.spareActors);
                                            updatePlatforms(game.bullets);
                                            // In gameMode 4, effects4 is updated only while
                                            // demoState is 33.
                                            if (demoState == 33)
                                                updatePlatforms(game.effects4);
                                            i3 = 6;
                                            updatePlatforms(game.effects);
                                            updatePlatforms(game.decorations);
                                            game.updateAnimators();
                                            game.checkPendingAction();
                                            updatePlatforms(game.objects);
                                        } catch (Exception Ex) {
                                            System.out.println("updatedemoex " + Ex + " debug " + i3);
                                        }
                                        break;
                                    }
                                    case 5:
                                        updatePlatforms(game.effects);
                                        updatePlatforms(game.actors);
                                        game.updateMenu();
                                        updatePlatforms(game.objects);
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
                                        updatePlatforms(game.bullets);
                                        game.updateScroll();
                                        break;
                                    case 9:
                                        updatePlatforms(game.enemies);
                                        updatePlatforms(game.bullets2);
                                        updatePlatforms(game.actors);
                                        updatePlatforms(game.bullets);
                                        game.updateAnimators();
                                        game.actionTimer++;
                                        updatePlatforms(game.bullets);
                                        updatePlatforms(game.decorations);
                                        game.updateScroll();
                                        break;
                                    case 12:
                                        game.gameObject.update();
                                        updatePlatforms(game.bullets);
                                        break;
                                    case 14:
                                        game.updateSlots();
                                        break;
                                    case 16:
                                        updatePlatforms(game.actors);
                                        game.advanceAnimation();
                                        game.updateTransition();
                                        game.updatePlay();
                                        updatePlatforms(game.spareActors);
                                        updatePlatforms(game.panelsB);
                                        updatePlatforms(game.effects);
                                        updatePlatforms(game.enemies);
                                        updatePlatforms(game.bullets);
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
                                            statStep = (baseStat = Counters.skillLevels[choiceIndex2] * Counters.skillCosts[choiceIndex2]) / 50;
                                            if (Counters.skillLevels[choiceIndex2] >= 6) {
                                                slotLevels[choiceIndex2] = baseStat;
                                            }
                                            // A full bar raises the skill by one and adds the new
                                            // level times 5 to its power, so going from 2 to 3
                                            // adds 15. At level 6 the slot is pinned to baseStat,
                                            // so the bar reads full and the level stays at 6.
                                            if ((barWidthA = barThreshold * slotLevels[choiceIndex2] / baseStat) >= barThreshold) {
                                                if (Counters.skillLevels[choiceIndex2] >= 6) {
                                                    Counters.skillLevels[choiceIndex2] = 6;
                                                } else {
                                                    Counters.skillLevels[choiceIndex2]++;
                                                    Counters.skillPower[choiceIndex2] += Counters.skillLevels[choiceIndex2] * 5;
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
                                                    game.gameObject.props[4].baseValue += Counters.tempDefence;
                                                    System.out.println("Actor.tempDefence=  " + Counters.tempDefence
                                                            + ",perObj.pro[PRO_DEFENCE].proBaseValue"
                                                            + game.gameObject.props[4].baseValue);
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
                                    game.startPhase(16, 1);
                                } else {
                                    game.creditsY -= game.scrollSpeed;
                                }
                                break;
                            case 15: {
                                int i5 = 0;
                                try {
                                    i5 = 1;
                                    updatePlatforms(game.bullets);
                                    i5 = 2;
                                    if (dirtyMap) {
                                        i5 = 3;
                                        // Loading finishes only when loadTarget equals 10 exactly.
                                        // loadMode 0 builds the level for demoState and clears
                                        // lastSelected.
                                        if (game.loadTarget == 10) {
                                            dirtyMap = false;
                                            game.switchState((byte) 9, (byte) 9);
                                            switch (game.loadMode) {
                                                case 0:
                                                    game.initGame(demoState);
                                                    game.setPhase((byte) 0);
                                                    game.lastSelected = -1;
                                                    break;
                                            }
                                            game.loadTarget = 0;
                                        }
                                    }
                                } catch (Exception ex) {
                                    System.out.println("updateLoading ex=  " + ex + ", debug  " + i5);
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
                                int k2 = 0;
                                try {
                                    k2 = 1;
                                    // With loadMode 4 and initialized set, play starts from level
                                    // 0. loadMode 16 starts phase 16. Every other case switches to
                                    // loadMode.
                                    if (game.loadMode == 4) {
                                        if (game.initialized) {
                                            k2 = 2;
                                            game.initEffects();
                                            game.createData();
                                            k2 = 4;
                                            lastLevel = 0;
                                            k2 = 5;
                                            game.startPhase(0, 15);
                                            k2 = 6;
                                            break;
                                        }
                                        game.switchState(game.loadMode, game.loadMode);
                                        break;
                                    }

                                    if (game.loadMode == 16) {
                                        game.startPhase(16, 1);
                                        break;
                                    }
                                    game.switchState(game.loadMode, game.loadMode);
                                } catch (Exception ex) {
                                    System.out.println("updateEffect error =  " + ex + " debug = " + k2);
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
