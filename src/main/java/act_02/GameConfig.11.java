package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MapObject;

public final class GameConfig extends Canvas implements Runnable {

    public static int input;
    public static int lastInput;
    private int[] box_bk = new int[4];
    private int lastPosX;
    private int lastPosY;
    public int frameTick;
    public int gameTick;
    private short pendingIndex = -1;
    short[] visibleCols;
    short[] tileData;
    short[] visibleRows;
    short mapHeight;
    short mapWidth;
    byte tileSize;
    private byte curMonsterType;
    static byte animStep;
    static byte animFrame;
    byte[] columnOffsets;
    byte lastLevel = -1;
    public static byte state = -1;
    private static byte bossGate = -1;
    byte stageId;
    byte stageMode;
    private static Font FONT_SMALL;
    Actor[] enemies;
    public Actor player;
    public Counters cursor;
    private Boss[] bosses;
    public Npc[] npcs;
    TileData3[] tileEffects = new TileData3[20];
    Bullet[] bullets = new Bullet[40];
    Monster[] props;
    Monster[] monsters;
    public MapObject[] gameworld;
    private Particle[] particlePool = new Particle[20];
    Particle[] effects4;
    Image[] iconBitmaps = new Image[5];
    Image[] mainBitmaps = new Image[13];
    Image[] hudBitmaps = new Image[4];
    static byte[] isSelected;
    private static int[] healColors;
    static int healIndex;
    static short healTotal;
    static short healCycle;
    static short healBase;
    private static int healBoost;
    static byte mirror_num;
    private boolean atExit;
    boolean yScale;
    private int viewWidth;
    private int attackCount;
    private int[] bounds;

    private void draw_hud(Graphics g) {
        int _wj_cp = 0;
        try {
            if (state == 60) {
                return;
            }

            g.setFont(FONT_SMALL);
            DrawUtil.resetClip(g);

            // Screen positions assume a fixed 240x320 display.
            g.drawImage(hudBitmaps[2], 240 - hudBitmaps[2].getWidth(),
                    320 - hudBitmaps[2].getHeight(), Graphics.TOP | Graphics.HCENTER);
            if (state != 1) {
                g.drawImage(mainBitmaps[5], 0, 320 - mainBitmaps[10].getHeight(),
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(mainBitmaps[10], 240 - mainBitmaps[10].getWidth(),
                        320 - mainBitmaps[10].getHeight(),
                        Graphics.TOP | Graphics.LEFT);
            }

            // _wj_cp records the last step reached, so the catch below can report where drawing
            // failed.
            _wj_cp = 2;

            g.drawImage(mainBitmaps[6], 0, 0, Graphics.TOP | Graphics.LEFT);

            _wj_cp = 120;

            if (Counters.selectedIndex != -1) {
                DrawUtil.drawNumber(g, mainBitmaps[2], 42, 48, mainBitmaps[2].getWidth() / 10,
                        mainBitmaps[2].getHeight(), Counters.values[Counters.selectedIndex],
                        3);
            }
            _wj_cp = 112;
            // first three entries are thresholds, the last three the values picked for them
            short[] random_num =
                    { 10, 100, 1000, 42, 60, 72, 5, 15, 21 };
            mirror_num = 33;
            for (int i = 0; i < random_num.length / 3; i++) {
                if (player.attrs[6].value >= random_num[i]) {
                    mirror_num = (byte) random_num[i + 3];
                }
            }
            g.drawImage(mainBitmaps[4], 240 - mainBitmaps[4].getWidth(), 0,
                    Graphics.TOP | Graphics.LEFT);

            DrawUtil.drawNumber(
                    g,
                    mainBitmaps[2],
                    222,
                    32,
                    mainBitmaps[2].getWidth() / 10,
                    mainBitmaps[2].getHeight(),
                    player.attrs[6].value, 1);
            DrawUtil.resetClip(g);

            // HP bar
            _wj_cp = 3;
            // The HP bar is 50 px wide at full health. For example, 30 of 60 HP gives 25 px. A
            // maxValue of 0 throws, and the outer catch reports it with the last checkpoint.
            int health_hp_w = player.attrs[0].value * 50 / player.attrs[0].maxValue;
            g.setColor(0x0000FF00);
            g.fillRect(3, 37, health_hp_w, 3);
            // Energy bar, animated while full
            _wj_cp = 4;
            // The energy bar is 125 px wide at full. For example, 50 of 100 gives 62 px after
            // integer division.
            int mp_bar = player.attrs[1].value * 125 / player.attrs[1].maxValue;
            if (mp_bar > 0) {
                if (player.attrs[1].value >= player.attrs[1].maxValue) {
                    // While energy is full, healBoost cycles 0, 1, 2 so the frame overlay
                    // animates.
                    healBoost = (healBoost >= 2) ? 0
                            : (healBoost + 1);
                    DrawUtil.drawBar(g, 0, 0, mp_bar, 16,
                            (240 - hudBitmaps[3].getWidth()) / 2 - 4,
                            320 - hudBitmaps[3].getHeight() - 1, 0,
                            hudBitmaps[3]);
                    DrawUtil.drawBarFrame(
                            g,
                            (240 - mainBitmaps[7].getWidth()) / 2 - 4,
                            320 - mainBitmaps[7].getHeight(), mp_bar,
                            mainBitmaps[7].getHeight(), healBoost, mainBitmaps[7]);
                } else {

                    DrawUtil.drawBar(g, 0, 0, mp_bar, 16,
                            (240 - hudBitmaps[3].getWidth()) / 2 - 4,
                            320 - hudBitmaps[3].getHeight() - 1, 0,
                            hudBitmaps[3]);
                }
            }
            // healIndex climbs one step per frame and then holds on the last colour, so the fade
            // plays once.
            if (healIndex >= healColors.length - 1) {
                healIndex = healColors.length - 1;
            } else {
                healIndex++;
            }
            _wj_cp = 13;
            g.setColor(healColors[healIndex]);
            _wj_cp = 10;
            // A healCycle of -1 means no heal is running. Otherwise HP rises by 2 per frame. On
            // the last step HP is set to exactly healBase + healTotal, so odd totals don't
            // overshoot, and the result is then capped at maxValue.
            if (healCycle != -1) {
                if ((healCycle += 2) < healTotal) {
                    player.attrs[0].value += 2;
                } else {
                    _wj_cp = 11;
                    player.attrs[0].value = (short) (healBase + healTotal);
                    healCycle = -1;
                }
                _wj_cp = 12;
                if (player.attrs[0].value >= player.attrs[0].maxValue) {
                    player.attrs[0].value = player.attrs[0].maxValue;
                }
            }
            _wj_cp = 6;

            // boss health bars
            int blood_cp = 0;
            // Boss bars have their own catch and checkpoint, so a failure here is reported
            // separately from the rest of the HUD.
            try {
                blood_cp = 1;
                if (checkBlood()) {
                    for (int i = 0; i < enemies.length - 1; i++) {
                        if (enemies[i] instanceof Boss && enemies[i].attrs[0].value > 0) {
                            DrawUtil.resetClip(g);
                            blood_cp = 2;
                            g.drawRegion(mainBitmaps[12], 0, 0, 192, 16, 0, 24, 62 + i * 30,
                                    Graphics.TOP | Graphics.LEFT);
                            blood_cp = 3;
                            // The bar frame is the top 192x16 of the image, and the fill is a
                            // strip starting at source y 16, up to 144 px wide. Each boss's bar
                            // sits 30 px below the previous one.
                            g.drawRegion(
                                    mainBitmaps[12],
                                    0,
                                    16,
                                    (enemies[i].attrs[0].value * 144) / enemies[i].attrs[0].maxValue,
                                    10, 0, 48, 65 + i * 30, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            } catch (Exception ex) {
                System.out.println("drawBlood error  " + ex + ",debug " + blood_cp);
            }

        } catch (Exception ex1) {
            System.out.println("------------->ex1=  " + ex1 + " debug= " + _wj_cp);
        }
    }

    static boolean checkBlood() {
        // Boss health bars are drawn only in these states.
        byte[] enemyList = { 10, 17, 24, 41, 49, 59 };
        for (int i = 0; i < enemyList.length; i++) {
            if (enemyList[i] == state) {
                return true;
            }
        }
        return false;
    }

    public static int get(int x) {
        // Non-negative x gives x / 16. Negative x gives the truncated quotient minus one. For
        // example, -5 gives -1 and -20 gives -2.
        if (x < 0) {
            return (x / 16) - 1;
        }
        return (x / 16);
    }

    public static int aGet(int x) {
        if (x < 0) {
            return (x / 16) - 1;
        }
        return (x / 16);
    }

    public final int getPos(int x, int y) {
        // Cells outside the map return 0 without reading the arrays.
        if (x < 0 || x >= mapWidth || y < 0 || y >= mapHeight) {
            return 0;
        }
        int code = visibleRows[y * mapWidth + x];
        // Each code selects a pair of columnOffsets entries, and the second entry of the pair is
        // returned. For example, a code of 3 or -3 reads index 5.
        return columnOffsets[(Math.abs(code) - 1 << 1) + 1];
    }

    final boolean catchBullet(int[] a_reg) {
        int _wj_cp = 0;
        boolean res = false;
        try {
            _wj_cp = 1;
            Bullet m = (Bullet) playerHit(a_reg, bullets);
            _wj_cp = 2;
            // The first active bullet in the region is reflected, but only if its flag is 0. This
            // does not affect the return value, which reports boss hits only.
            if (m != null){
	            if(m.flag == 0){
	            	m.morph = true;
	            	m.speedX = -m.speedX;
	            }	
            }
            
            _wj_cp = 3;
            res = false;

            _wj_cp = 4;
            if (enemies != null) {
                for (int i = 0; i < enemies.length; i++) {
                    if (enemies[i] != null
                            && GameWorld.contain(enemies[i].getHitBound(true), a_reg)) {
                        // A boss takes a hit only while it is alive and vulnerable. Any such hit
                        // also marks the player as attacking.
                        if (enemies[i] instanceof Boss
                                && enemies[i].alive
                                && ((Boss) enemies[i]).isVulnerable()) {
                            res = true;
                            player.isAttacking = true;
                            ((Boss) enemies[i]).takeHit();
                        }
                    }
                }
            }
            if (BGData.bossData != null && bosses != null) {
                for (int i = 0; i < bosses.length; i++) {
                    if (bosses[i] != null
                            && bosses[i].alive
                            && GameWorld.contain(
                                    bosses[i].getHitBound(true), a_reg)
                            && bosses[i].isVulnerable()) {
                        res = true;
                        player.isAttacking = true;
                        bosses[i].takeHit();
                    }
                }
            }

        } catch (Exception e) {
            System.out.println("attackEnemy error  = " + e + " debug = "
                    + _wj_cp);
            // Any exception counts as no hit. The checkpoint value shows how far the scan got.
            return false;
        }

        _wj_cp = 6;
        return (res);
    }

    final void catchPlayer(int[] a_reg, int damage) {
        // Damage applies only while the player can collide, so an invulnerable player ignores the
        // region.
        if (player.isCollision()
                && GameWorld.contain(player.getHitBound(true), a_reg)) {
            cursor.setTopY(damage);
        }
    }

    final void catchMonster(int[] reg, int damage) {
        // NPCs are hit only in states 0 and 60. NPCs in state 3 are skipped, and each overlapping
        // NPC takes 5 damage.
        if (npcs == null || (state != 0 && state != 60)) {
            return;
        }
        for (int i = 0; i < npcs.length; i++) {
            if (npcs[i].state == 3)
                continue;
            if (GameWorld.contain(npcs[i].getBodyBound(true), reg)) {
                npcs[i].damage(5);
            }
        }
    }

    final void catchBase(int[] a_reg) {
        if (!player.isCollision()
                || !GameWorld.contain(player.getHitBound(true), a_reg)) {
            return;
        }
        player.doAction((byte) 26);
    }

    public final void index(byte index, byte data) {
        // The old data is destroyed before the new monster type is loaded, and the type is
        // recorded only after the load succeeds.
        destroy(data, data);
        BGData.loadMonster(index);

        curMonsterType = index;
    }

    final void hit(int[] a_reg) {
        if (BGData.levelGroup != null) {
            for (int i_0 = 0; i_0 < BGData.levelGroup.length; i_0++) {
                int[] a_reg_0 = new int[4];
                for (int j = 0; j < 4; j++) {
                    a_reg_0[j] = BGData.levelGroup[i_0][j];
                }
                if (GameWorld.contain(a_reg, a_reg_0)) {
                    if (state == 0) {
                        if (isSelected[1] == 2) {
                            atExit = true;
                            // In state 0 an exit only fires when isSelected[1] is 2 and the input
                            // is 16. Without that input, atExit just marks that the player is
                            // standing at the exit.
                            if (input == 16) {
                                setGameState((byte) 18);
                                isSelected[2] = 2;
                                return;
                            }

                        }
                    } else {
                        // Each levelGroup row holds a 4-int region, then the state to switch to at
                        // [4] and the boss gate at [5]. The player is detached so that they don't
                        // stay bound to an object from the old area.
                        state = lastLevel = (byte) BGData.levelGroup[i_0][4];
                        bossGate = (byte) BGData.levelGroup[i_0][5];
                        player.setAttach(null);
                    }
                    return;
                }
                // This reset runs only after a row that did not match. A matching row returns
                // above, so atExit stays set while the player stands in the exit region.
                atExit = false;
            }
        }
    }

    final void interact(int[] a_reg) {
        if (gameworld != null) {
            for (int i = 0; i < gameworld.length; i++) {

                if (!gameworld[i].isActive()) {
                    continue;
                }

                if (!GameWorld.contain(gameworld[i].getBox(), a_reg)) {
                    // Leaving an object's box releases the player only if they were attached to
                    // that same object.
                    if (player.getAttach() != null
                            && (player.getAttach() == gameworld[i])) {
                        player.setAttach(null);
                    }

                    continue;
                }
                switch (gameworld[i].getModel()) {
                    case 8: {

                        if (GameWorld.contain(gameworld[i].getBox(),
                                player.getHitBound(true))
                                && (gameworld[i].getProcess() != -1)
                                && !gameworld[i].isEnd()) {
                            // complete(true) and isEnd() together make this fire once: after
                            // completion the object reports ended and state 14 is not entered
                            // again.
                            gameworld[i].complete(true);
                            setGameState((byte) 14);

                        }

                    }
                        break;
                    case 9: {
                        if (player.getAttach() == null) {
                            player.setAttach(gameworld[i]);
                        }
                        player.alignTo(gameworld[i].getX(),
                                gameworld[i].getY(),
                                gameworld[i].getWidth(),
                                gameworld[i].getLength());
                    }
                        break;
                    case 10:
                    case 13:
                        break;
                    case 12: {
                        // Health is applied only while the flash timer is idle and the object's
                        // fullV is neither 12 nor 14. Those two values drive the climb and the
                        // stage reset below instead.
                        if (cursor.flashTimer == 0
                                && gameworld[i].getFullV() != 12
                                && gameworld[i].getFullV() != 14) {
                            cursor.setTopY(gameworld[i].getHealth());
                        } else {
                            if (!yScale
                                    && gameworld[i].getFullV() == 12) {
                                // The offset is read from the levelInfo row at player.distance, at
                                // column 1 + 2 * direction, so each direction has its own entry.
                                byte back_ob = BGData.levelInfo[player.distance][1 + (player.direction << 1)];
                                if (cursor.action == 4) {
                                    cursor.targetY = cursor.targetX = gameworld[i]
                                            .getY()
                                            + back_ob;

                                } else if (cursor.action == 5
                                        || cursor.action == 12) {
                                    cursor.targetY = cursor.targetX = gameworld[i]
                                            .getY()
                                            + back_ob + 3;
                                }

                                if (cursor.action == 4 || cursor.action == 5
                                        || cursor.action == 12
                                        || cursor.action == 21) {

                                    cursor.setAction((byte) 42);
                                    yScale = true;
                                }

                            } else  {
                                if (gameworld[i].getFullV() == 14) {
                                    state = 0;
                                    // A fullV of 14 forces state 0 and reloads monster type 0 with
                                    // destroy data 15.
                                    index((byte) 0, (byte) 15);
                                }

                            }
                        }
                    }
                        break;
                    case 15: {

                        player.setAttach(gameworld[i]);

                        // Objects of length 45 or more take views 2 and 3, shorter ones take 0 and
                        // 1, and the zoom level picks between each pair. The view decides which
                        // edge the slope is measured from below.
                        if (gameworld[i].getLength() >= 45) {
                            if (cursor.getZoomLevel() == 0) {
                                viewWidth = 2;
                            } else {
                                viewWidth = 3;
                            }
                        } else {
                            if (cursor.getZoomLevel() == 1) {
                                viewWidth = 0;
                            } else {
                                viewWidth = 1;
                            }
                        }
                        byte back_ob = BGData.levelInfo[player.distance][1 + (player.direction << 1)];
                        int tmp_dele = 0;
                        switch (viewWidth) {
                            case 0: {
                                // tmp_dele is the horizontal distance of the pivot from the left
                                // edge (views 0 and 3) or the right edge (views 1 and 2). Views 1
                                // and 3 measure down from the bottom, y + height, instead of up
                                // from y.
                                tmp_dele = cursor.pivotX - gameworld[i].getX();
                                cursor.pivotY = cursor.targetX = gameworld[i]
                                        .getY() + tmp_dele + back_ob;
                                break;
                            }
                            case 1: {
                                tmp_dele = (gameworld[i].getX() + gameworld[i]
                                        .getWidth()) - cursor.pivotX;
                                cursor.pivotY = cursor.targetX = gameworld[i]
                                        .getY()
                                        + gameworld[i].getHeight()
                                        - tmp_dele + back_ob;
                                break;
                            }
                            case 2: {
                                tmp_dele = (gameworld[i].getX() + gameworld[i]
                                        .getWidth()) - cursor.pivotX;
                                cursor.pivotY = cursor.targetX = gameworld[i]
                                        .getY() + tmp_dele + back_ob;
                                break;
                            }
                            case 3: {
                                tmp_dele = cursor.pivotX - gameworld[i].getX();
                                cursor.pivotY = cursor.targetX = gameworld[i]
                                        .getY()
                                        + gameworld[i].getHeight()
                                        - tmp_dele + back_ob;
                                break;
                            }
                            default:
                                break;
                        }
                        if (cursor.action == 4 || cursor.action == 5
                                || cursor.action == 12 || cursor.action == 1) {

                            cursor.setAction((byte) 48);
                            // Only view 0 moves with positive speed. All other views move at -8.
                            cursor.speedY = viewWidth == 0 ? 8
                                    : -8;
                            // yScale latches so that the action switch happens once per contact
                            // and isn't restarted every frame while the player overlaps.
                            yScale = true;

                        }
                    }
                        break;
                    case 14: {

                        // Moving in direction 1 binds the player to this object. Moving in
                        // direction 0 binds to the previous object, and the i > 0 guard keeps
                        // index 0 from reaching back to -1.
                        if (player.moveDir == 1) {
                            if (player.getAttach() == null) {
                                player.setAttach(gameworld[i]);
                            }

                        } else if (player.moveDir == 0 && i > 0) {
                            player.setAttach(gameworld[i - 1]);
                        }
                        // State 0 uses collisionFall. Every other state uses collionFall2.
                        if (state == 0) {
                            player.collisionFall(gameworld[i].getX(),
                                    gameworld[i].getY(),
                                    gameworld[i].getWidth(),
                                    gameworld[i].getHeight());
                        } else {
                            player.collionFall2(gameworld[i].getX(),
                                    gameworld[i].getY(),
                                    gameworld[i].getWidth(),
                                    gameworld[i].getHeight());
                        }
                        if (player.jumpState == 0) {
                            cursor.setTopY(gameworld[i].getHealth());
                        }
                    }
                        break;
                    default: {
                        if (player.jumpState == 0) {
                            cursor.setTopY(gameworld[i].getHealth());
                        }
                    }
                        break;

                }
            }
        }
    }

    final void checkSwitch(int[] a_reg) {
        int _wj_cp = 0;
        try {
            if (gameworld != null) {
                _wj_cp = 1;
                for (int i = 0; i < gameworld.length; i++) {
                    _wj_cp = 2;
                    if (!gameworld[i].isActive()) {
                        continue;
                    }
                    _wj_cp = 3;
                    if (!GameWorld.contain(gameworld[i].getBox(), a_reg)) {
                        continue;
                    }
                    _wj_cp = 4;
                    boolean switched = false;
                    if (gameworld[i].getModel() == 10 || gameworld[i].getModel() == 13) {
                        if (gameworld[i].getParamA() == player.element && player.element == 0) {
                            // attackCount is a single counter shared by every switch. Every third
                            // element-0 hit raises the level of whichever switch took that third
                            // hit. Levels are capped at 4.
                            attackCount++;
                            if (gameworld[i].getLength() != 2) {
                                TileData3.SetParticle(gameworld[i].getX(),
                                        gameworld[i].getY() + gameworld[i].getHeight() / 4,
                                        1, 15, 1, 0, 0, 3);
                            }
                            gameworld[i].loadMap(20);
                            if (attackCount == 3) {
                                int lvl = gameworld[i].getLevel();
                                lvl++;
                                gameworld[i].setLevel(lvl);
                                attackCount = 0;
                            }
                            if (gameworld[i].getLevel() >= 4) {
                                gameworld[i].setLevel(4);
                            }
                            switched = true;
                        } else if (gameworld[i].getParamA() == player.element && player.element == 2) {
                            gameworld[i].setUnlocked(true);
                            switched = true;
                            if (gameworld[i].getLength() != 4) {
                                TileData3.SetParticle(gameworld[i].getX(),
                                        gameworld[i].getY() + gameworld[i].getHeight() / 2 + 5,
                                        1, 15, 2, 0, 0, 4);
                            }
                        } else if (gameworld[i].getParamA() == player.element && player.element == 1) {
                            // Element 1 raises the level on every hit, with the same cap of 4.
                            int lvl = gameworld[i].getLevel();
                            lvl++;
                            gameworld[i].setLevel(lvl);
                            if (gameworld[i].getLevel() >= 4) {
                                gameworld[i].setLevel(4);
                            }
                            if (gameworld[i].getLength() != 7) {
                                TileData3.SetParticle(gameworld[i].getX(),
                                        gameworld[i].getY() + gameworld[i].getHeight() / 4,
                                        1, 15, 3, 0, 0, 3);
                            }
                            switched = true;
                        } else if (gameworld[i].getParamA() == 3) {
                            for (int j = 0; j < effects4.length; j++) { // 需要crystal解锁
                                // This branch consumes one crystals[0], and only while some effect
                                // of type 7 exists. One crystal opens one switch.
                                if (effects4[j].type == 7 && Particle.crystals[0] > 0) {
                                    Particle.crystals[0]--;
                                    switched = true;
                                    gameworld[i].setUnlocked(true);
                                    break;
                                }
                            }
                        }
                    }
                    _wj_cp = 6;
                    if (switched) {
                        // Completion is marked only when one of the branches above accepted the
                        // hit. A mismatched element leaves the switch untouched.
                        gameworld[i].complete(true);
                    }
                }
            }
        } catch (Exception e2) {
            System.out.println("checkSwitch   ex = " + e2 + "  bug= "
                    + _wj_cp);
        }
    }

    
    final boolean openDoor(int[] a_reg) {

        try {

            if (gameworld != null) {

                // When no crystal of any kind is held, this returns false without testing any box.
                if (Particle.crystals[0] > 0 || Particle.crystals[1] > 0 || Particle.crystals[2] > 0) {
                    for (int i = 0; i < gameworld.length; i++) {

                        if (gameworld[i].isActive()
                                && GameWorld.contain(gameworld[i]
                                        .getBox(), a_reg)) {
                            for (int j = 0; j < effects4.length; j++) { // 需要crystal解锁
                                // The first active box overlapping the region is completed and
                                // true is returned. It is unlocked only if a type-7 effect exists
                                // and crystals[0] is positive, and that costs one crystal.
                                if (effects4[j].type == 7 && Particle.crystals[0] > 0) {
                                    Particle.crystals[0]--;
                                    gameworld[i].setUnlocked(true);
                                    break;
                                }
                            }
                            gameworld[i].complete(true);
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

    static GameWorld playerHit(int[] a_reg, GameWorld[] list) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.length; i++) {
            // The first active entry overlapping the region is returned. A null list or null slots
            // give null.
            if (list[i] != null && list[i].active
                    && GameWorld.contain(a_reg, list[i].getBound())) {
                return list[i];
            }
        }
        return null;
    }

    final TileData3 findFoe(int[] a_reg, int kind) {
        for (int i = 0; i < tileEffects.length; i++) {
            // Only active effects of the requested kind are tested. The first overlap wins.
            if (tileEffects[i] == null || !tileEffects[i].active
                    || tileEffects[i].kind != kind) {
                continue;
            }
            if (GameWorld.contain(a_reg, tileEffects[i].getBound())) {
                return tileEffects[i];
            }
        }
        return null;
    }

    final Monster getPosToRemove(int[] a_reg) {
        if (monsters == null) {
            return null;
        }
        for (int i = 0; i < monsters.length; i++) {
            int[] gap;
            if (monsters[i] == null) {
                continue;
            }
            gap = monsters[i].getBound();
            // Monsters without a bound are skipped. The bound is passed to containRect as four
            // separate values.
            if (gap != null && (monsters[i].active)
                    && GameWorld.containRect(gap[0], gap[1], gap[2],
                            gap[3], a_reg)) {
                return monsters[i];
            }
        }
        return null;
    }

    final boolean switchBoss(int[] a_reg) {
        for (int i = 0; i < BGData.bossAreas.length; i++) {
            // Only boss areas whose entry [5] equals the current state are tested. Each area's
            // first five values are copied into bounds before the test.
            if (state == BGData.bossAreas[i][5]) {
                bounds[0] = BGData.bossAreas[i][0];
                bounds[1] = BGData.bossAreas[i][1];
                bounds[2] = BGData.bossAreas[i][2];
                bounds[3] = BGData.bossAreas[i][3];
                bounds[4] = BGData.bossAreas[i][4];
                if (GameWorld.contain(a_reg, bounds)) {
                    return true;
                }
            }
        }
        return false;
    }

    final void attackNPC(int i, int j, byte p) {

        // Stage 16 spawns no particles. A p of -1 means no particle, and when the pool has no free
        // particle nothing is spawned.
        if (stageId == 16) {
            return;
        }

        if (p == -1) {
            return;
        }

        Particle particle = (Particle) findFree(particlePool);
        if (particle != null) {
            particle.spawn(i, j, p, 1);
        }
    }

    public final void otherSource(int heroAction, int posToRemove) {
        switch (heroAction) {

            case 0:
                if (posToRemove != -1) {
                    // This flips the object's completion and records its bottom-left point and
                    // box, so later steps can refer back to the last used object.
                    gameworld[posToRemove]
                            .complete(!gameworld[posToRemove].isEnd());
                    lastPosX = gameworld[posToRemove].getX();
                    lastPosY = gameworld[posToRemove].getY()
                            + gameworld[posToRemove].getHeight();
                    box_bk = gameworld[posToRemove].getBox();
                }

                break;
            case 1:
                if (posToRemove != -1) {
                    // This only ever turns a monster off. Calling it again on a disabled monster
                    // changes only the recorded position.
                    if (monsters[posToRemove].enabled) {
                        monsters[posToRemove].enabled = !monsters[posToRemove].enabled;
                    }

                    lastPosX = monsters[posToRemove].x;
                    lastPosY = monsters[posToRemove].y + monsters[posToRemove].height;
                    box_bk = monsters[posToRemove].getBound();
                }

                break;
            case 2:

                if (posToRemove != -1) {
                    // The prop's toggle flips between 0 and 1.
                    props[posToRemove].toggle = (byte) (props[posToRemove].toggle == 0 ? 1 : 0);
                }

                break;
            case 3:
                if (posToRemove != -1) {
                    gameworld[posToRemove].advanceAll();
                }

                break;
            case 4:

                if (posToRemove != -1) {
                    // no villager is bound here, so this toggle dereferences null
                    ((Villager) null).flag = !((Villager) null).flag;

                }

                break;
            case 5:

                if (posToRemove != -1) {
                    gameworld[posToRemove].setMode(5);
                }

                break;
            case 11:

                if (posToRemove != -1) {
                    // Object 5 in state 1 is triggered before all of its stages advance.
                    if (posToRemove == 5
                            && state == 1) {
                        gameworld[posToRemove].trigger();
                    }
                    gameworld[posToRemove].advanceAll();
                }

                break;

             case 7:

                if (posToRemove != -1) {
                    
                    gameworld[posToRemove].setMode(1);
                }

                break;    
            case 6:
            	 if (posToRemove != -1) {
                     
                     gameworld[posToRemove].advanceAll();
                 }
            	 break;
            case 8:
            	 if (posToRemove != -1) {
            	     // This re-applies the object's current mode.
            	     gameworld[posToRemove].setMode(gameworld[posToRemove].getMode());
            	 }
       	         break;
            case 9:
            	 if (posToRemove != -1) {
            	     // The packed argument holds a range: the high bits give the first index and
            	     // the low four bits the last. For example, 0x25 (37) covers objects 2 to 5,
            	     // and each one's y grows by its index times 100, so object 3 gets 300 added.
            	     int b_0 = posToRemove&0x0F;
                     int a = posToRemove>>4;
                     for(int i=a;i<=b_0;i++){
                         int tmp = gameworld[i].getY() +(i*100);
                         gameworld[i].setY(tmp);
                     }
            	 }
        	 break;
            case 10:
            	 if (posToRemove != -1) {
            	     // The frame loops inside frameRange: after reaching frameRange[1] it wraps to
            	     // frameRange[0].
            	     if(monsters[posToRemove].frame >= monsters[posToRemove].frameRange[1]){
                         monsters[posToRemove].frame =monsters[posToRemove].frameRange[0];
                     }
                     else{
                         monsters[posToRemove].frame++;
                     }
            	 }
            	 break;
            case 12:
            	if(posToRemove != -1){
            		gameworld[posToRemove].advanceAll();            		
            	}
          	 break;

            default:
                break;

        }
    }

    final void removeEnemies() {

        for (int i = 0; i < bullets.length; i++) {
            // Every bullet slot must hold a bullet, since a null slot throws here.
            bullets[i].active = false;
        }
    }

}
