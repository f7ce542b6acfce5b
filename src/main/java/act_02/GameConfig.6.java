package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Hazard;

public final class GameConfig extends Canvas implements Runnable {
    public static int lastKey;
    public static int heldKeys;
    public static int keyTimer;
    private int activeEnemyCount;
    private int waveDelay;
    private int geneStage;
    public int scrollX;
    public int scrollY;
    public int scrollSpeed;
    static short currentGene = -1;
    static short maxBoundX = -1;
    short keySprites[];
    short animFrames[];
    byte animRate[];
    short animTimes[];
    private short pendingCount;
    private byte demoId = -1;
    private byte pendingActionId = -1;
    private byte actionX;
    private byte actionY;
    static byte areaIndex;
    static byte levelIndex;
    byte animLoop[];
    byte doorState = -1;
    byte gameMode;
    byte subMode;
    private boolean geneReset = false;
    static boolean menuOpen = false;
    static boolean dialogOpen = false;
    static boolean active;
    boolean loadWave = false;
    boolean dirtyMap = false;
    public Role role;
    private Enemy[] actorSlots;
    Progress[] bullets2;
    Progress[] enemies;
    public Hazard[] animators;
    Decoration[] effects4;
    Image[] fontGlyphs = new Image[81];
    private int phaseTicks;
    private int keyIndex;
    private int keyFrame;
    static boolean helpVisible;
    private static int introTimer;
    static boolean endingShown;
    private static int endingTimer;


    private void updateGame() {
        int debugStage = 0;
        try {
            debugStage++;
            if (animators != null)
                for (int i = 0; i < animators.length; i++)
                    if (!animators[i].isActive() && rectsOverlap(animators[i].getRect(), getViewRect()))
                        animators[i].setActive(true);
            if (enemies != null)
                for (int i = 0; i < enemies.length; i++)
                    if (!enemies[i].activated && rectsOverlap(enemies[i].getRect(), getViewRect()))
                        enemies[i].activated = true;
            if (enemies != null)
                for (int i = 0; i < enemies.length; i++)
                    if (!enemies[i].activated && enemies[i].kind == 11)
                    if ((enemies[i].timer++) >= 35) {
                        enemies[i] = new Progress(i, 0);
                    }
            if (bullets2 != null)
                for (int i = 0; i < bullets2.length; i++) {
                    int[] rect;
                    // The rect is fetched once and reused for all four bounds.
                    if (!bullets2[i].activated && GameCore.isInView((rect = bullets2[i].getRect())[0], rect[1], rect[2], rect[3], scrollX, scrollY)) {
                        bullets2[i].activated = true;
                    }
                }

            debugStage++;
            int geneDebug = 0;
            try {
                geneDebug = 1;
                if (dirtyMap) {
                    geneDebug = 2;
                    short[][] arr = FrameData.geneTable[areaIndex];
                    geneDebug = 20;
                    for (int i = 0; i < arr.length; i++) {
                        // actorSlots must have at least as many entries as the gene row, or this
                        // throws and the catch below logs geneDebug.
                        if (actorSlots[i] != null) {
                            geneDebug = 3;
                            actorSlots[i].respawn(arr, i);
                        }

                    }

                    dirtyMap = false;
                }


                geneDebug = 4;
                if (FrameData.geneTable != null) {

                    if (loadWave) {
                        short[][] arr = FrameData.geneTable[areaIndex];

                        for (int i = 0; i < arr.length; i++) {
                            if (actorSlots[i] != null) {
                                actorSlots[i].spawn(arr, i);
                                // pendingCount only counts spawned actors, so clearing can only be
                                // judged after a wave has actually loaded.
                                pendingCount++;
                            }
                        }


                        loadWave = false;
                    }
                } else {
                    // With no gene table the slots are dropped, so activeEnemyCount stays 0.
                    actorSlots = null;
                }


                geneDebug = 5;

                activeEnemyCount = 0;
                if (actorSlots != null) {
                    for (int i = 0; i < actorSlots.length; i++) {

                        if ((actorSlots[i] != null) && actorSlots[i].alive)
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
                            // dirtyMap.
                            if (geneStage < FrameData.geneConfig[levelIndex][7]) {
                                if (phaseTicks++ >= 20) {
                                    geneStage++;
                                    phaseTicks = 0;
                                    dirtyMap = true;


                                    pendingCount = 0;
                                }
                            } else {
                                geneStage = 0;
                                pendingCount = 0;
                                DrawUtil.stageState[levelIndex] = 2;
                                maxBoundX = -1;
                                currentGene = -1;

                                geneReset = true;
                                waveDelay = 0;
                                // A value of -1 in column 8 means no follow-up action; columns 9
                                // and 10 are its two arguments.
                                if (FrameData.geneConfig[levelIndex][8] != -1) {

                                    setAction(FrameData.geneConfig[levelIndex][8], FrameData.geneConfig[levelIndex][9], FrameData.geneConfig[levelIndex][10]);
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
                // A queued action waits, re-checked every update, until role.entered is 0, and
                // then runs exactly once.
                if (role.entered == 0) {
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
                    performAction(actionX, actionY);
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
                if (helpVisible) {
                    // The timer is not reset here, so after the sixth update setPhase(23) repeats
                    // every update while helpVisible stays true.
                    if (introTimer++ >= 5) {
                        setPhase((byte) 23);
                    }
                }

                if (endingShown) {
                    if (endingTimer++ >= 6) {
                        setPhase((byte) 24);

                    }
                }
                if (active) {
                    if (keyTimer++ >= 5) {
                        setPhase((byte) 25);

                    }
                }
            }
        }
        catch (Exception err) {
            System.out.println("gameControlUpdate error ex = " + err + " debug = " + debugStage);
        }
    }


    public final void setAction(int id, int arg1, int arg2) {
        // demoId is set here but is recomputed from pendingActionId before use. Ids above 127 wrap
        // when cast to byte.
        pendingActionId = demoId = (byte) id;
        actionX = (byte) arg1;
        actionY = (byte) arg2;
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

            short[] fd = DrawUtil.frameParts[keyFrame];
            // Each part takes four shorts: a transform value, a signed sprite number (1-based, its
            // sign also feeding transformFlags), then x and y offsets.
            for (int i = 0; i < fd.length / 4; i++) {
                int offset = i * 4;
                short[] keyFrame = DrawUtil.sprites[Math.abs(fd[offset + 1]) - 1];
                byte flags = GameCore.transformFlags(fd[offset], fd[offset + 1]);
                // The key sits at a world position, so the scroll offset is subtracted to get
                // screen coordinates.
                DrawUtil.drawSprite(g, keyFrame,
                        Counters.keyPos[2] + fd[offset + 2] - this.scrollX,
                        Counters.keyPos[3] + fd[offset + 3] - this.scrollY, flags,fontGlyphs[28]);

            }
        } catch (Exception err) {
            System.out.println(" drawKey paint = " + err + " pic = " + debugStage);
        }
        // The frame advances even if drawing failed.
        keyIndex++;
    }
}
