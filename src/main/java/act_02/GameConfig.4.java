package act_02;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import unnamed.ArrowTrap;
import unnamed.CrushTrap;
import unnamed.Enemy;
import unnamed.FlameTrap;
import unnamed.Hazard;
import unnamed.OrganSwitch;
import unnamed.PendulumTrap;
import unnamed.PitTrap;
import unnamed.RisingBubble;
import unnamed.SlidingPlatform;
import unnamed.SpikeTrap;
import unnamed.Sprite;
import unnamed.SwitchTrap;

/**
 * Game canvas and main loop owner. It keeps level, menu and input state, much of it static.
 */
public final class GameConfig extends Canvas implements Runnable {

    private static final short[] dropLimits = new short[] { 160, 130, 130, 130, 130, 140 };
    public static int lastKey;
    private static int heldKeys;
    public static int key;
    public static int frameCount;
    private int savedPhase;
    private int scrollOffset;
    private int geneStage;
    private int loadTarget;
    private int actionTimer, demoTicks, blinkPhase;
    public int scrollX, scrollY, frameTick;
    private int menuIndex, menuIndex2, attackTimer;
    private short introFontSlot = -1;
    private short pendingTarget = -1;
    private short dropOffset;
    private short creditsY = 320;
    private short scrollSpeed = 2;
    static short currentGene = -1;
    static short maxBoundX = -1;
    short[] frameLimits;
    short[] keySprites;
    short[] layerBase;
    short[] animFrames;
    short[] layerFixed;
    byte[] animLoop;
    short[] scriptCodesE;
    private short pendingCount;
    short mapRows, mapCols;
    byte introAlign;
    private byte savedState = 0;
    private byte savedSubState = 0;
    private byte slotCount = 8;
    private byte loadMode;
    static byte fadeLevel, flashLevel, levelIndex;
    byte[][] frameData;
    byte[] animFrames2;
    byte[] animDelays;
    byte[] animRate;
    byte[] faceBuf = new byte[4];
    byte doorState = -1, lastSelected = -1;
    public static byte demoState = -1;
    private static byte lastLevel = -1;
    byte gameMode, menuMode;
    private boolean geneReset = false;
    private boolean needRedraw = true;
    private boolean unlockFlag;
    static boolean paused = false, paused2 = false;
    static boolean dirtyMap = false;
    static boolean active;
    boolean flagL = false;
    boolean flagM = false;
    boolean flagN = false;
    boolean fadingOut;
    boolean paused3 = false;
    private boolean initialized = false;
    Actor2[] actors;
    public Actor2 player;
    Actor2 focus;
    public Counters cursor;
    Camera camera = new Camera();
    private Spawn[] actorSlots;
    public NpcSprite[] effects;
    private GameData assets;
    Quest pendingEvent = null;
    Bullet[] bullets = new Bullet[20];
    Actor[] effects2 = new Actor[10];
    Actor[] panelsB = new Actor[40];
    Particle[] effects3;
    private Particle[] effects4;
    Progress[] bullets2;
    Progress[] enemies;
    public Hazard[] animators;
    private Decoration[] decorations = new Decoration[20];
    Decoration[] scene;
    Image[] bannerImages = new Image[2];
    Image[] menuImages = new Image[5];
    Image[] layerImages;
    private static short[][] monsterStats;
    private static byte[] tierCosts;
    private int keyFrames;
    private boolean introActive = false;
    private boolean dialogOpen;
    private static byte[][] encounterTables;
    static short[] slotStates;
    static boolean cameraLocked;
    private int phaseTicks;
    private static int introTimer;
    static byte[] slotUnlocked;
    private static int blinkCounter;
    private static int endingTimer;
    static int[] slotLevels;
    static boolean[] slotUnlocked2;
    private static byte battleMode;
    private int demoFrame;
    static int flashTimer, flashCount;
    static boolean flashing;
    static byte[] flags;
    private int tickCount;
    private static int frameCounter;
    private int demoEffectHeight, demoEffectIndex;
    private boolean harmVisible;

    private void initGame(byte mode) {
        int _debug = 0;
        try {
            byte _init = mode;
            GameConfig self = this;
            Vector enemyActors = new Vector();

            // Player, actor and whole-game setup each have their own try, so a failure in one is
            // logged with its step number and the later stages still run.
            int _actorDebug = 0;
            try {
                _actorDebug = 1;
                int _playerDebug = 0;
                try {
                    _playerDebug = 1;
                    self.syncScreens();
                    _playerDebug = 2;
                    // spawn point packs x in bits 21-31, y in bits 10-20 and the facing in bit 0
                    self.player.mapRows = self.player.startX = GameData.spawnPoints[lastLevel] >> 21 & 0x7FF;
                    self.player.mapCols = self.player.startY = GameData.spawnPoints[lastLevel] >> 10 & 0x7FF;
                    // Only bit 0 is read as facing. Bits 1-9 are not used here.
                    self.player.setFacing((byte) (GameData.spawnPoints[lastLevel] & 0x1));
                    _playerDebug = 3;
                    if (demoState == 3) {
                        _playerDebug = 6;
                        self.player.actionArg = 18;
                        self.player.changeAction((byte) 51);
                    } else {
                        if (demoState == 4) {
                            self.player.actionArg = 0;
                        }
                        _playerDebug = 5;
                        self.player.changeAction((byte) 0);
                    }
                    _playerDebug = 4;
                    if (self.initialized && self.camera.visible) {
                        // The camera is offset 20 px horizontally, with the side chosen by
                        // direction, and 30 px up from the player.
                        self.camera.moveTo(self.player.mapRows - (self.player.direction == 1 ? 20 : -20), self.player.mapCols - 30, self.camera.speed);
                    }
                    if (self.camera.visible) {
                        self.centerCamera(self.player.mapRows - (self.player.direction == 1 ? 20 : -20), self.player.mapCols - 30);
                    }
                    _playerDebug = 5;
                    self.player.enabled = true;
                    self.fadingOut = false;
                    self.player.timer = 0;
                    self.loadTarget = 0;
                } catch (Exception e2) {
                    System.out.println(new StringBuffer().append("initPlayer = ").append(e2).append(",debug  = ").append(_playerDebug).toString());
                }

                _actorDebug = 2;
                if (GameData.enemyTable != null) {
                    Spawn.count = 0;
                    for (int index = 0; index < GameData.enemyTable.length; index++) {
                        // Column 5 of an enemy row names the mode it belongs to. Only enemies for
                        // this mode are spawned. Spawn.count restarts at zero for them.
                        if (_init != GameData.enemyTable[index][5]) continue;
                        enemyActors.addElement(new Spawn(1, index, 0));
                    }
                }

                _actorDebug = 3;
                if (GameData.propTable != null) {
                    for (int index = 0; index < GameData.propTable.length; index++) {
                        enemyActors.addElement(new Spawn(2, index, 0));
                    }
                }
                if (_init == 0) {
                    if (GameData.characterTable != null) {
                        if (Quest.getState(Quest.currentChapter()) == 1) {
                            // tierCosts holds one inclusive (from, to) id pair per chapter at
                            // indices 2c and 2c+1. A chapter in state 1 uses the next chapter's
                            // pair. The shift binds looser than +, so chapter 2 reads indices 4
                            // and 5, or 6 and 7 when in state 1.
                            self.initActorRange(tierCosts[Quest.currentChapter() + 1 << 1], tierCosts[(Quest.currentChapter() + 1 << 1) + 1]);
                        } else {
                            self.initActorRange(tierCosts[Quest.currentChapter() << 1], tierCosts[(Quest.currentChapter() << 1) + 1]);
                        }
                    }
                } else if (GameData.characterTable != null) {
                    self.effects = new NpcSprite[GameData.characterTable.length];
                    // Demo state 10 with quest 0 in state 1 gets no NPC sprites at all.
                    if (demoState != 10 || Quest.getState(0) != 1) {
                        for (int index = 0; index < self.effects.length; index++) {
                            self.effects[index] = new NpcSprite(index);
                        }
                    } else {
                        self.effects = null;
                    }
                } else {
                    self.effects = null;
                }

                _actorDebug = 4;
                if (GameData.slotTable != null) {
                    self.actorSlots = new Spawn[self.slotCount];
                    for (int index = 0; index < self.actorSlots.length; index++) {
                        if (self.actorSlots[index] != null) continue;
                        self.actorSlots[index] = new Spawn();
                    }
                }

                _actorDebug = 5;
                // Actors are ordered enemies, then props, then the cursor last. Each element is
                // cast to Actor2, and a failed cast is reported by the catch below.
                enemyActors.addElement(self.cursor);

                _actorDebug = 6;
                self.actors = new Actor2[enemyActors.size()];
                for (int enemyIndex = 0; enemyIndex < self.actors.length; enemyIndex++) {
                    self.actors[enemyIndex] = (Actor2) enemyActors.elementAt(enemyIndex);
                }
            } catch (Exception ex) {
                System.out.println(new StringBuffer().append(" init actor ex = ").append(ex).append(" bug = ").append(_actorDebug).toString());
            }

            // This call order matters. initOtherInfo reads actors, effects, player and focus, so
            // it must run after the actor block above has built them. The player is bound and
            // placed only after resetLevel.
            _debug = 1;
            this.initSprites();
            _debug = 2;
            this.initTraps();
            _debug = 3;
            this.initBullets();
            this.initEffects();
            this.initPools();
            _debug = 4;
            this.initOtherInfo(mode);
            GameData.resetLevel();
            _debug = 5;
            GameData.bindActor(this.player);
            _debug = 6;
            GameData.placeActor(this.player);
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("initGameing error =  ").append(ex).append(" debug = ").append(_debug).toString());
        }
    }

    final void resetInfo() {
        int _debug = 0;
        try {
            _debug = 1;
            pendingCount = 0;
            this.blinkPhase = 0;
            this.geneStage = 0;
            if (actorSlots != null) {
                for (int slotIndex = 0; slotIndex < actorSlots.length; slotIndex++) {
                    if (actorSlots[slotIndex] == null || !actorSlots[slotIndex].alive) continue;
                    actorSlots[slotIndex].alive = false;
                }
            }

            this.paused3 = false;
            // A level state of 2 is kept. Any other state is reset to -1.
            if (Renderer.levelStates[levelIndex] != 2) {
                Renderer.levelStates[levelIndex] = -1;
            }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("afreshInfor error  = ").append(ex).append(" debug =  ").append(_debug).toString());
        }
    }

    private void initOtherInfo(int mode) {
        int _debug = 0;
        try {
            this.geneReset = false;
            // Only mode 3 starts paused.
            paused = mode == 3;
            cameraLocked = false;
            this.flagL = false;
            this.flagM = false;
            this.harmVisible = false;
            Counters.selected = null;
            flashing = false;
            Renderer.fadeActive = false;
            Renderer.fadeStep = 20;
            flashTimer = 0;
            this.demoEffectIndex = 0;
            flashCount = 0;
            this.introFontSlot = -1;
            this.pendingTarget = -1;
            currentGene = -1;
            maxBoundX = -1;
            pendingCount = 0;
            levelIndex = 0;
            this.demoEffectHeight = 0;
            this.demoFrame = 0;
            this.phaseTicks = 0;
            this.attackTimer = 0;
            introTimer = 0;
            endingTimer = 0;
            Renderer.alpha = 0;
            this.scrollOffset = 0;
            this.geneStage = 0;
            this.player.setAttachment((Hazard) null);

            _debug = 1;
            if (Renderer.levelStates[levelIndex] != 2) {
                Renderer.levelStates[levelIndex] = -1;
            }

            _debug = 2;
            for (int lvlIndex = 0; lvlIndex < Counters.levelFlags.length; lvlIndex++) {
                Counters.levelFlags[lvlIndex] = 1;
            }

            if (this.animFrames != null) {
                for (int frameIndex = 0; frameIndex < this.animFrames.length; frameIndex++) {
                    this.animFrames[frameIndex] = 0;
                }
            }

            _debug = 3;
            for (int k = 0; k < this.faceBuf.length; k++) {
                this.faceBuf[k] = 0;
            }

            // The previous focus must be non-null here. A NullPointerException would be caught at
            // the end and skip the whole focus, scroll and door setup.
            this.focus.targetId = -1;
            Renderer.reset();
            _debug = 4;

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
                if (self.effects == null) break;
                for (int effectIndex = 0; effectIndex < self.effects.length; effectIndex++) {
                    if (self.effects[effectIndex] == null || !self.effects[effectIndex].visible || self.effects[effectIndex].type != 8 && self.effects[effectIndex].type != 9) continue;
                    self.focus = self.effects[effectIndex];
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
                self.focus = self.player;
            }
        }
            try {
                // With dropOffset 160 and a 240 px wide view, a focus with facingFlags 1 sits 80
                // px from the left edge and any other focus sits 160 px from it. For example, x
                // 500 facing 1 gives scrollX 420.
                self.dropOffset = dropLimits[0];
                if (self.focus.facingFlags == 1) {
                    self.scrollX = self.focus.mapRows + self.dropOffset - 240;
                } else {
                    self.scrollX = self.focus.mapRows - self.dropOffset;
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
                self.scrollY = self.focus.mapCols - 120;
                if (self.scrollY < 0) {
                    self.scrollY = 0;
                }
                if (self.scrollY > (self.mapRows << 4) - 320) {
                    self.scrollY = (self.mapRows << 4) - 320;
                }
            } catch (Exception e) {
                System.out.println(new StringBuffer().append("get poss ex ").append(e).toString());
            }

            _debug = 5;
            this.faceBuf[3] = 1;
            Renderer.alpha = 255;
        // Picks the door for the mode. levelDoors is indexed by mode, so it must have an entry for
        // every mode that reaches it. Mode 2 keeps the current doorState.
        switch (mode) {
            case 0: {
                // Mode 0 refills stat 0 to its max. An unlocked chapter 6 overrides the current
                // chapter's door.
                self.player.stats[0].current = self.player.stats[0].max;
                if (!Quest.isFinished(Quest.currentChapter())) {
                    self.doorState = Renderer.chapterDoors[Quest.currentChapter()];
                }
                if (!Quest.isUnlocked(6)) break;
                self.doorState = Renderer.chapterDoors[6];
                break;
            }
            case 1: {
                self.unlockFlag = false;
                self.doorState = Renderer.levelDoors[mode];
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                self.doorState = Renderer.levelDoors[mode];
                // Mode 3 recomputes scrollX from the player with no edge clamp.
                self.scrollX = self.player.mapRows + dropLimits[0] - 240;
                break;
            }
            case 10: {
                if (Quest.getState(0) != 1) {
                    self.doorState = Renderer.levelDoors[mode];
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
                self.doorState = Renderer.levelDoors[mode];
                break;
            }
            default: {
                self.doorState = Renderer.levelDoors[mode];
            }
        }
        } catch (Exception ex) {
            System.out.println(new StringBuffer().append("initotherinfo  e  = ").append(ex).append(" bug = ").append(_debug).toString());
        }
    }

    final void initRollMap(int mapIndex) {
        int _debug = 0;
        try {
            _debug = 1;
            for (int l = 0; l < layerImages.length; l++) {
                _debug = 1;
                // Each monsterStats row keeps five-column blocks per field: 0-4 layerBase, 5-9
                // animRate, 10-14 keySprites, 15-19 layerFixed, 20-24 animLoop. Layer 2 reads
                // columns 2, 7, 12, 17 and 22, so this layout holds at most five layers.
                this.animRate[l] = (byte) monsterStats[mapIndex][l + 5];
                _debug = 2;
                this.keySprites[l] = monsterStats[mapIndex][l + 10];
                _debug = 3;
                this.layerFixed[l] = monsterStats[mapIndex][l + 15];
                _debug = 4;
                this.animLoop[l] = (byte) monsterStats[mapIndex][l + 20];
                _debug = 5;
                this.layerBase[l] = monsterStats[mapIndex][l];
                _debug = 6;
                this.frameLimits[l] = (short) this.layerImages[l].getWidth();
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("initRollMap error  ").append(e).append(" debug ").append(_debug).toString());
        }
    }

    /**
     * The range is inclusive: from 3 to 7 makes five sprites, ids 3 to 7 at indices 0 to 4. A to
     * below from - 1 gives a negative size and throws.
     */
    public final void initActorRange(int from, int to) {
        this.effects = new NpcSprite[to - from + 1];
        for (int index = from; index < to + 1; index++) {
            this.effects[index - from] = new NpcSprite(index);
        }
    }

    /**
     * Kind 3 spawns are the focus candidates for modes 3, 4, 7 and 10-13 in initOtherInfo. Killing
     * them returns the camera to the player.
     */
    final void resetFocus() {
        this.introActive = false;
        this.fadingOut = false;
        paused = false;
        this.focus = this.player;
        this.doorState = -1;
        for (int actorIndex = 0; actorIndex < this.actors.length; actorIndex++) {
            if (!(this.actors[actorIndex] instanceof Spawn) || ((Spawn) this.actors[actorIndex]).kind != 3) continue;
            this.actors[actorIndex].alive = false;
        }
    }

    private void initSprites() {
        if (GameData.particleTable != null) {
            this.effects3 = new Particle[GameData.particleTable.length];
            for (int spriteIndex = 0; spriteIndex < this.effects3.length; spriteIndex++) {
                // The second argument tells the two Particle sets apart: 2 for particleTable and 3
                // for overlayTable.
                this.effects3[spriteIndex] = new Particle(spriteIndex, 2);
            }
        } else {
            this.effects3 = null;
        }

        if (GameData.overlayTable != null) {
            this.effects4 = new Particle[GameData.overlayTable.length];
            for (int spriteIndex = 0; spriteIndex < this.effects4.length; spriteIndex++) {
                this.effects4[spriteIndex] = new Particle(spriteIndex, 3);
            }
        } else {
            this.effects4 = null;
        }

        if (GameData.decorationTable != null) {
            this.scene = new Decoration[GameData.decorationTable.length];
            for (int spriteIndex = 0; spriteIndex < this.scene.length; spriteIndex++) {
                this.scene[spriteIndex] = new Decoration();
                // A decoration takes the first three columns of its table row.
                this.scene[spriteIndex].setup(GameData.decorationTable[spriteIndex][0], GameData.decorationTable[spriteIndex][1], GameData.decorationTable[spriteIndex][2], 2);
            }
        } else {
            this.scene = null;
        }
    }

    private void initTraps() {
        int _debug = 0;
        try {
            if (this.animators != null) {
                for (int trapIndex = 0; trapIndex < this.animators.length; trapIndex++) {
                    // Hazards from the previous level in state 2 are deactivated before the array
                    // is replaced.
                    if (this.animators[trapIndex].getState() != 2) continue;
                    this.animators[trapIndex].setActive(false);
                }
            }

            if (GameData.trapTable != null) {
                this.animators = new Hazard[GameData.trapTable.length];
                _debug = 3;
                for (int trapIndex = 0; trapIndex < GameData.trapTable.length; trapIndex++) {
                    short trapType = GameData.trapTable[trapIndex][3];

                    _debug = 4;
                    // trapTable column 3 selects the class. A type with no case here (5, 11, or
                    // anything above 16) leaves the slot null. The init call below then throws,
                    // and the catch skips the remaining traps, initItems and the progress table.
                    switch (trapType) {
                        case 0: {
                            this.animators[trapIndex] = new Sprite();
                            break;
                        }
                        case 1: {
                            this.animators[trapIndex] = new PendulumTrap();
                            break;
                        }
                        case 2: {
                            this.animators[trapIndex] = new Enemy();
                            break;
                        }
                        case 3: {
                            this.animators[trapIndex] = new RisingBubble();
                            break;
                        }
                        case 4: {
                            this.animators[trapIndex] = new FlameTrap();
                            break;
                        }
                        case 6: {
                            this.animators[trapIndex] = new SlidingPlatform();
                            break;
                        }
                        case 7: {
                            this.animators[trapIndex] = new SpikeTrap();
                            break;
                        }
                        case 8: {
                            this.animators[trapIndex] = new CrushTrap();
                            break;
                        }
                        case 9: {
                            this.animators[trapIndex] = new ArrowTrap();
                            break;
                        }
                        case 10: {
                            _debug = 5;
                            this.animators[trapIndex] = new OrganSwitch();
                            break;
                        }
                        case 12:
                        case 14:
                        case 15:
                        case 16:
                            this.animators[trapIndex] = new SwitchTrap();
                            break;
                        case 13:
                            this.animators[trapIndex] = new PitTrap();
                    }

                    _debug = 6;
                    this.animators[trapIndex].init(trapIndex);
                    _debug = 7;
                }
            } else {
                this.animators = null;
            }
            _debug = 1;
            this.initItems();
            _debug = 2;
            if (GameData.progressTable != null) {
                this.bullets2 = new Progress[GameData.progressTable.length];
                for (int index = 0; index < this.bullets2.length; index++) {
                    this.bullets2[index] = new Progress(index, 100);
                }
            } else {
                this.bullets2 = null;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("initTrap  ex = ").append(e).append(" bug = ").append(_debug).toString());
        }
    }

    private void initBullets() {
        for (int slotIndex = 0; slotIndex < this.effects2.length; slotIndex++) {
            this.effects2[slotIndex] = new Actor();
        }

        for (int slotIndex = 0; slotIndex < this.panelsB.length; slotIndex++) {
            this.panelsB[slotIndex] = new Actor();
        }
    }

    private void initEffects() {
        for (int slotIndex = 0; slotIndex < this.bullets.length; slotIndex++) {
            this.bullets[slotIndex] = new Bullet();
        }
    }

    private void initPools() {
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
                this.assets.loadScreen(2, true);
                break;
            case 18:
                // Only type 18 uses subtype.
                this.loadMode = subtype;
                break;
            case 0:
                this.assets.loadScreen(0, true);
                GameData.loadMenu();
                break;
            case 3:
                this.menuIndex = 0;
                this.dialogOpen = false;
                this.assets.loadScreen(3, true);
                // Menu screen 3 restores the row saved when one of screens 4-7 was opened.
                this.menuIndex2 = this.savedPhase;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                // Saved here so returning to screen 3 restores the same row.
                this.savedPhase = this.menuIndex2;
                this.menuIndex = 0;
                this.menuIndex2 = 0;
                this.creditsY = 320;
                break;
            case 10:
                this.creditsY = 260;
                this.scrollSpeed = 1;
                this.assets.loadScreen(10, true);
                break;
            case 15:
                this.actionTimer = 9;
                this.tickCount = 0;
                for (int slotIndex = 0; slotIndex < this.bullets.length; slotIndex++) {
                    this.bullets[slotIndex].active = false;
                }
                // All bullets are deactivated first so this spawn is the only one active on the
                // ending screen.
                Bullet.spawn(2 + this.scrollX, 0 + this.scrollY, 1, 5, 0, 0, 0, 20);
                Renderer.allocateLines(GameData.endingTable.length);
                this.assets.loadScreen(15, true);
        }

        // menuMode is set after loading so the switch above can still compare against the old
        // mode.
        this.menuMode = type;
    }

    public final void hideNotify() {
        this.pauseGame();
    }

    final void pauseGame() {
        if (this.flagN) {
            GameData.setSoundEnabled(false);
        }

        // Only the first pause saves the state. A repeated hideNotify would otherwise overwrite
        // savedState with the pause state itself. Keys are cleared so a key held when the pause
        // came does not stay set.
        if (this.menuMode != 16) {
            this.savedState = this.gameMode;
            this.savedSubState = this.menuMode;
            heldKeys = 0;
            key = 0;
            lastKey = 0;
            this.switchState((byte) 16, (byte) 16);
        }
    }

    static boolean isKeyHeld(int key) {
        // True if any bit of the given mask is held.
        return (heldKeys & key) != 0;
    }

    public final void keyPressed(int eventKey) {
        int index = 0;
        key = eventKey;
        int key_mapped = 0;
        index = this.getKeyCode(eventKey);
        lastKey = index;
        key_mapped = index;
        // heldKeys accumulates one bit per key down. Unmapped codes give 0 and leave it unchanged.
        heldKeys |= key_mapped;
        this.keyFrames = 1;
        this.needRedraw = true;
    }

    public final void keyReleased(int eventKey) {
        int key_mapped = this.getKeyCode(eventKey);
        heldKeys &= ~key_mapped;
        lastKey = 0;
        // key is cleared only when keyFrames was already negative before this release, i.e. after
        // more releases than presses.
        if (this.keyFrames < 0) {
            key = 0;
        }
        --this.keyFrames;
    }

    // Maps device key codes to the game's key bit flags.
    public final int getKeyCode(int eventKey) {
        int key_mapped = 0;
        // The number keys 2, 8, 4, 6 and 5 (codes 50, 56, 52, 54, 53) share bits 1, 2, 4, 8 and 16
        // with codes -1 to -5. Any code not listed maps to 0.
        switch (eventKey) {
            case -22:
            case -7:
            case 22: {
                key_mapped = 8192;
                break;
            }
            case -21:
            case -6:
            case 21: {
                key_mapped = 4096;
                break;
            }
            case 53:
            case -5: {
                key_mapped = 16;
                break;
            }
            case 54:
            case -4: {
                key_mapped = 8;
                break;
            }
            case 52:
            case -3: {
                key_mapped = 4;
                break;
            }
            case 56:
            case -2: {
                key_mapped = 2;
                break;
            }
            case 50:
            case -1: {
                key_mapped = 1;
                break;
            }
            case 35: {
                key_mapped = 2048;
                break;
            }
            case 42: {
                key_mapped = 1024;
                break;
            }
            case 48: {
                key_mapped = 32;
                break;
            }
            case 49: {
                key_mapped = 64;
                break;
            }
            case 51: {
                key_mapped = 128;
                break;
            }
            case 55: {
                key_mapped = 256;
                break;
            }
            case 57: {
                key_mapped = 512;
                break;
            }
        }
        return key_mapped;
    }

    private void clearData() {
        Quest.progress = 0;
        this.unlockFlag = true;
        // A fresh camera starts hidden, so initGame skips the camera moves.
        camera = new Camera();
        camera.visible = false;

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

        for (int l = 0; l < Counters.counts.length; ++l) {
            Counters.counts[l] = 0;
        }

        for (int l = 0; l < slotUnlocked2.length; ++l) {
            slotUnlocked2[l] = false;
        }

        // After a reset only slot 0 is unlocked.
        slotUnlocked = new byte[]{1, 0, 0, 0, 0, 0};

        for (int l = 0; l < Renderer.scores.length; ++l) {
            Renderer.scores[l] = 0;
        }

        for (int l = 0; l < slotLevels.length; ++l) {
            slotLevels[l] = 0;
        }
    }

    private void handleKey(int eventKey) {
        switch (battleMode) {
            case 0:
                switch (eventKey) {
                    case 1:
                    case 2:
                        this.moveSelection(1, eventKey);
                        break;
                    case 4:
                    case 8:
                        this.moveSelection(2, eventKey);
                        break;
                    case 16:
                    case 4096:
                        try {
                            // Slots form a grid three columns wide, matching the six entries of
                            // slotUnlocked. menuIndex 2 on row 1 gives slot 5.
                            int slot = this.menuIndex + this.menuIndex2 * 3;
                            // Locked slots ignore the select key.
                            if (slotUnlocked[slot] != 1) break;
                            blinkCounter = 0;
                            battleMode = 1;
                            flags[1] = 2;
                            int matched = -1;
                            // Re-selecting the slot already equipped changes nothing. Otherwise
                            // the new slot's bonus is applied, the others' bonuses are removed,
                            // and the camera equips slot + 12.
                            if (camera.equipped != slot) {
                                // encounterTables rows hold the slot in column 0, the stat index
                                // in column 1 and the amount in column 2. slotStates keeps the
                                // applied amount per row so it can be taken back later. Only the
                                // first row for the slot is applied.
                                for (int l = 0; l < encounterTables.length; ++l) {
                                    if (encounterTables[l][0] != slot) continue;
                                    slotStates[l] = encounterTables[l][2];
                                    matched = l;
                                    switch (l) {
                                        case 2:
                                            this.player.stats[encounterTables[l][1]].max = slotStates[l];
                                            break;
                                        case 3:
                                            this.player.stats[encounterTables[l][1]].max += slotStates[l];
                                            break;
                                        default:
                                            this.player.stats[encounterTables[l][1]].current += slotStates[l];
                                    }
                                    break;
                                }
                                // Rows whose column 0 equals matched are kept. Every other row has
                                // its stored amount reversed by the same rule used to apply it:
                                // row 2's max returns to 100, row 3's max is reduced, and the rest
                                // reduce current. The stored amount is then zeroed.
                                for (int l = 0; l < encounterTables.length; ++l) {
                                    if (encounterTables[l][0] == matched) continue;
                                    switch (l) {
                                        case 2:
                                            this.player.stats[encounterTables[l][1]].max = 100;
                                            slotStates[l] = 0;
                                            break;
                                        case 3:
                                            this.player.stats[encounterTables[l][1]].max -= slotStates[l];
                                            slotStates[l] = 0;
                                            break;
                                        default:
                                            this.player.stats[encounterTables[l][1]].current -= slotStates[l];
                                            slotStates[l] = 0;
                                    }
                                }
                                camera.equip(slot + 12);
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
}
