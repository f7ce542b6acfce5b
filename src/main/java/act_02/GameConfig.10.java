package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameConfig extends Canvas implements Runnable {

    public static int frameCount;
    public static int elapsedTicks;
    private int loadTarget;
    private int actionTimer;
    private int blinkPhase;
    public int scrollX;
    public int scrollY;
    private int menuIndex;
    private int attackTimer;

    private short introFontSlot = -1;

    short[] frameLimits;
    short[] keySprites;
    short[] animLengths;
    short[] animFrames;
    short[] layerFixed;
    short[] scriptCodesE;
    short mapRows;
    short mapCols;
    static byte sceneFlag;
    static byte stageFlag;
    static byte eventFlag;
    byte[][] frameData;
    byte[] animFrames2;
    byte[] animDelays;
    byte[] tileAttributes;
    byte[] faceBuf = new byte[4];
    byte doorState = -1;
    public static byte demoState = -1;
    byte prevPhase;
    byte menuMode;
    static boolean dirtyMap = false;
    static boolean suspended;
    boolean paused3 = false;
    private static Font font;
    Actor[] objects;
    public Actor player;
    Actor focus;
    private FlyingActor[] flyingActors;
    public Particle[] particlePool;
    Image[] backgroundImages = new Image[4];
    Image[] bgImages = new Image[9];
    Image[] layerImages;
    Image tileSheet;

    private int[] scrollOffsets = {1, 2, 8};
    private int cycleStep = 0;
    private int animCount = 0;
    private static short[] durations = {200};
    private int cursorIndex;

    private int doorFrame;
    private int[] indexTable;
    private int tickCount;
    private static String[] controlHints;
    private int columnCount;
    private final byte[] levelTable;
    private final short[][] rollFrames;
    private final short[][] rollSprites;
    private int menuTimer;
    private static final String[] helpMenuItems;
    private static final byte[] blinkPattern;

    /**
     * Grows a progress bar, actionTimer pixels wide, out of backgroundImages[3]. It is clamped to
     * the image width so drawRegion never reads past it, and once full it sets loadTarget (64 from
     * menuMode 1, otherwise 10).
     */
    private void drawLoading(Graphics graphics) {
        int step = 0;
        try {
            step = 1;
            graphics.drawImage(backgroundImages[0], 0, 0, 20);
            for (int i = 0; i < controlHints.length; i++) {
                drawOutlinedText(graphics, controlHints[i], ((Displayable) this).getWidth() / 2, 100 + (i * 25), 17, 16777215, 0);
            }
            graphics.setColor(16777215);
            if (actionTimer >= backgroundImages[3].getWidth()) {
                actionTimer = backgroundImages[3].getWidth();
                loadTarget = menuMode == 1 ? 64 : 10;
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
            GraphicsUtil.drawRegion(graphics, 0, 0, actionTimer, 16, ((240 - backgroundImages[3].getWidth()) / 2) + 8 - 12, 280, 0, backgroundImages[3]);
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
                GraphicsUtil.resetClip(graphics);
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
                    if (GameData.images[tileIndex] != null) {
                        GraphicsUtil.drawRegion(graphics, frame[0], frame[1], frame[2], frame[3], rollX + 32, rollY + 39, 0, GameData.images[tileIndex]);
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
        byte[] dirs = offsets;

        // Draw outline
        graphics.setColor(outlineColor);
        for (int i = 0; i < dirs.length >> 1; i++) {
            graphics.drawString(text, x + dirs[(i << 1)], y + dirs[(i << 1) + 1], 17);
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
            graphics.drawString(lines[row], (((Displayable) this).getWidth() / 2) + 1, 41 + ((row - (page * columnCount)) * 30), 17);
            graphics.setColor(16777215);
            graphics.drawString(lines[row], ((Displayable) this).getWidth() / 2, 40 + ((row - (page * columnCount)) * 30), 17);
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
            if (focus.eventState == -1) {
                return false;
            }
            step = 2;
            switch (focus.eventState) {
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
        switch (demoState) {
            case 0:
                updateLayers();
                drawBackground(graphics);
                drawTiles(graphics);
                break;
            case 60:
                int step = 0;
                try {
                    step = 1;
                    Graphics g = graphics;
                    GameConfig self = this;
                    g.setColor(0);
                    g.fillRect(0, 0, 240, 320);

                    // Background animation
                    for (int y = 0; y < 4; y++) {
                        for (int x = 0; x < 3; x++) {
                            // Tiles the two 128-pixel backgrounds 3 wide and 4 high, shifted
                            // diagonally by their scroll offsets. The extra row starting at -128
                            // covers the gap the downward shift opens at the top.
                            g.drawImage(self.bgImages[0], (x << 7) - self.scrollOffsets[0], -128 + (y << 7) + self.scrollOffsets[0], 20);
                            g.drawImage(self.bgImages[1], (x << 7) - self.scrollOffsets[1], -128 + (y << 7) + self.scrollOffsets[1], 20);
                        }
                    }

                    // Animated elements
                    switch (self.cycleStep) {
                        case 1:
                        case 5:
                            g.drawRegion(self.bgImages[2], 0, 18, 5, 5, 0, 235 - self.scrollOffsets[2], 40 + self.scrollOffsets[2], 20);
                            g.drawRegion(self.bgImages[2], 0, 18, 5, 5, 0, 400 - self.scrollOffsets[2], 80 + self.scrollOffsets[2], 20);
                            g.drawRegion(self.bgImages[2], 0, 18, 5, 5, 0, 320 - self.scrollOffsets[2], -130 + self.scrollOffsets[2], 20);
                            break;
                        case 2:
                        case 4:
                            g.drawRegion(self.bgImages[2], 0, 0, 16, 16, 0, 235 - self.scrollOffsets[2] - 8, 40 + self.scrollOffsets[2] - 4, 20);
                            g.drawRegion(self.bgImages[2], 0, 0, 16, 16, 0, 400 - self.scrollOffsets[2] - 8, 80 + self.scrollOffsets[2] - 4, 20);
                            g.drawRegion(self.bgImages[2], 0, 0, 16, 16, 0, 320 - self.scrollOffsets[2] - 8, -130 + self.scrollOffsets[2] - 4, 20);
                            break;
                        case 3:
                            g.drawRegion(self.bgImages[2], 16, 0, 23, 23, 0, 235 - self.scrollOffsets[2] - 12, 40 + self.scrollOffsets[2] - 6, 20);
                            g.drawRegion(self.bgImages[2], 16, 0, 23, 23, 0, 400 - self.scrollOffsets[2] - 12, 80 + self.scrollOffsets[2] - 6, 20);
                            g.drawRegion(self.bgImages[2], 16, 0, 23, 23, 0, 320 - self.scrollOffsets[2] - 12, -130 + self.scrollOffsets[2] - 6, 20);
                            break;
                    }

                    step = 2;
                    drawTiles(graphics);

                    step = 3;
                    g = graphics;
                    self = this;
                    GraphicsUtil.resetClip(g);
                    g.drawImage(self.bgImages[4], 64 - self.scrollX, 162 - self.scrollY + 222, 20);

                    step = 4;
                    g = graphics;
                    self = this;
                    if (doorFrame <= 0) {
                        g.drawImage(self.bgImages[5], 208 - self.scrollX, 367 - self.scrollY, 20);
                    }
                    if (self.focus.eventState != -1) {
                        switch (self.focus.eventState) {
                            case 1:
                            case 2:
                                Graphics g2 = g;
                                GameConfig self2 = self;
                                try {
                                    g2.setColor(self2.actionTimer % 2 == 0 ? 16777215 : 0);
                                    g2.fillRect(208 - self2.scrollX, 367 - self2.scrollY, 80, 128);
                                    // Door images start at bgImages[5]. doorFrame stays within
                                    // 0..3, so the highest index read is bgImages[8] of 9. The
                                    // fill behind it alternates white and black with actionTimer
                                    // parity.
                                    g2.drawImage(self2.bgImages[5 + self2.doorFrame], 208 - self2.scrollX, 367 - self2.scrollY, 20);
                                } catch (Exception exc) {
                                    System.out.println(new StringBuffer("drawDoorOpen_Close error ex = ").append(exc).toString());
                                }
                                break;
                        }
                    }

                    step = 5;
                    String skip = "跳过";
                    g = graphics;
                    self = this;
                    GraphicsUtil.resetClip(g);

                    // actionTimer wraps over blinkPattern's length, and the skip label shows only
                    // where the pattern holds 1.
                    if (self.actionTimer < blinkPattern.length - 1) {
                        self.actionTimer++;
                    } else {
                        self.actionTimer = 0;
                    }

                    if (blinkPattern[self.actionTimer] == 1) {
                        g.setColor(16777215);
                        g.drawString(skip, 200, 300, 20);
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

    private void drawActors(Graphics graphics, Entity[] actors) {
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                // Entries are culled against the view rectangle held in indexTable. The array may
                // be null, but its elements must not be.
                if (actors[i].alive && rectsOverlap(actors[i].getBounds(), indexTable)) {
                    actors[i].draw(graphics);
                }
            }
        }
    }

    private void drawItems(Graphics graphics, Effects[] items) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                // Type 27 effects are left out here and drawn only by drawOverlays, so they can go
                // in a separate pass.
                if (items[i].alive && items[i].type != 27 && rectsOverlap(items[i].getBounds(), indexTable)) {
                    items[i].draw(graphics);
                }
            }
        }
    }

    private void drawOverlays(Graphics graphics, Effects[] items) {
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].alive && items[i].type == 27 && rectsOverlap(items[i].getBounds(), indexTable)) {
                    items[i].draw(graphics);
                }
            }
        }
    }

    private void drawSpecialActors(Graphics graphics, Entity[] actors) {
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                if (actors[i].alive && actors[i].visible && rectsOverlap(actors[i].getBounds(), indexTable) && actors[i].state == 15) {
                    actors[i].draw(graphics);
                }
            }
        }
    }

    private void drawParticles(Graphics graphics, Particle[] particles) {
        if (particles != null) {
            for (int i = 0; i < particles.length; i++) {
                if (particles[i].alive && rectsOverlap(particles[i].getBounds(false), indexTable)) {
                    particles[i].draw(graphics);
                }
            }
        }
    }

    private void drawNearbyActors(Graphics graphics, Entity[] actors) {
        if (actors != null) {
            for (int i = 0; i < actors.length; i++) {
                // Culls against a 340x420 rectangle that starts 100 pixels above and left of the
                // scroll origin, instead of indexTable.
                if (actors[i].alive && rectsOverlap(actors[i].getBounds(), makeRect(scrollX - 100, scrollY - 100, 340, 420))) {
                    actors[i].draw(graphics);
                }
            }
        }
    }

    private void drawObjects(Graphics graphics) {
        int step = 0;

        try {
            step = 1;
            for (int i = 0; i < objects.length; i++) {
                step = 2;
                if (objects[i] != null && objects[i].alive && objects[i].visible) {
                    step = 3;
                    // In demo states 49 and 59, every visible object is drawn without culling. A
                    // FlyingActor is drawn when either of its two bounds touches the view.
                    if (demoState == 49 || demoState == 59) {
                        objects[i].draw(graphics);
                    } else if (objects[i] instanceof FlyingActor) {
                        if (rectsOverlap(objects[i].getBounds(false), indexTable) || rectsOverlap(((FlyingActor) objects[i]).getSecondaryBounds(), indexTable)) {
                            step = 4;
                            objects[i].draw(graphics);
                        }
                    } else if (rectsOverlap(objects[i].getBounds(false), indexTable)) {
                        step = 4;
                        objects[i].draw(graphics);
                    }
                }
            }
        } catch (Exception exc) {
            System.out.println(new StringBuffer("drawAct error  ").append(exc).append(" debug = ").append(step).toString());
        }

    }

    private void drawNpcs(Graphics graphics) {
        if (flyingActors != null) {
            for (int i = 0; i < flyingActors.length; i++) {
                if (flyingActors[i] != null && flyingActors[i].alive && flyingActors[i].visible && rectsOverlap(flyingActors[i].getBounds(true), indexTable)) {
                    flyingActors[i].draw(graphics);
                }
            }
        }
    }

    private void drawFade(Graphics graphics) {
        if (faceBuf[1] == 1 || faceBuf[1] == 2) {
            graphics.setClip(0, 0, 240, 320);
            if (faceBuf[1] == 1) {
                // Mode 1 paints one fadeColors entry per call. The call after the last colour
                // draws nothing and restarts the sequence. Mode 2 is solid black.
                if (attackTimer <= GraphicsUtil.fadeColors.length - 1) {
                    graphics.setColor(GraphicsUtil.fadeColors[attackTimer]);
                    graphics.fillRect(0, 0, 240, 320);
                    attackTimer++;
                } else {
                    attackTimer = 0;
                }
            } else if (faceBuf[1] == 2) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 240, 320);
            }
        }
    }

    private void drawHint(Graphics graphics, int hint) {
        if (hint == 1) {
            GraphicsUtil.drawPrompt(graphics, paused3, 25);
        }
    }

    /**
     * Each layer is repeated across the 240-pixel width, one copy every frameLimits[i] pixels. The
     * first copy starts at minus (animFrames[i] mod frameLimits[i]), so the strip wraps
     * seamlessly. frameLimits entries must be positive, or the modulo fails and the loop never
     * ends.
     */
    private void drawBackground(Graphics graphics) {
        try {
            GraphicsUtil.resetClip(graphics);
            for (int i = 0; i < layerImages.length; i++) {
                keySprites[i] = (short) (-(animFrames[i] % frameLimits[i]));
                while (keySprites[i] < 240) {
                    if (layerFixed[i] == -1) {
                        graphics.drawImage(layerImages[i], 0, animLengths[i], 20);
                    } else {
                        if (demoState == 0) {
                            keySprites[i] = 0;
                        }
                        graphics.drawImage(layerImages[i], keySprites[i], animLengths[i], 20);
                    }
                    keySprites[i] += frameLimits[i];
                }
            }

        } catch (Exception exc) {
            System.out.println(new StringBuffer("o = ").append(exc).toString());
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

        int endCol = maxCol;
        int row = minRow;
        int startCol = minCol;

        Graphics graphics1 = graphics;
        GameConfig game = this;

        if (startCol >= 0 && endCol <= game.mapCols &&
                row >= 0 && maxRow <= game.mapRows) {
            for (; row < maxRow; row++) {
                int py = (row << 4) - game.scrollY;
                for (int col = startCol; col < endCol; col++) {
                    int px = (col << 4) - game.scrollX;
                    // The map is row-major with mapCols cells per row. The lookup below reads
                    // animDelays at (tile - 1) * 2 because subtraction binds tighter than the
                    // shift, so tile 3 reads entry 4.
                    short tile = game.scriptCodesE[row * game.mapCols + col];

                    // negative map entries select the mirrored tile
                    int code = tile >= 0
                            ? game.animDelays[tile - 1 << 1]
                            : -game.animDelays[Math.abs(tile) - 1 << 1];

                    // code indexes animFrames2. A zero code, or a code with magnitude at or past
                    // the table length, is never drawn as a single tile.
                    boolean valid = Math.abs(code) < game.animFrames2.length;
                    boolean nonZero = code != 0;

                    if (valid & nonZero) {
                        game.drawTile(graphics1, code, px, py);
                    } else if (code <= -game.animFrames2.length) {
                        // composite tile made of two stacked layers
                        int frame = 127 - Math.abs(code);
                        // The frameData row is 127 minus the code's magnitude: code -120 selects
                        // row 7. Both layers are drawn at the same cell, first entry underneath.
                        game.drawTile(graphics1, game.frameData[frame][0], px, py);
                        game.drawTile(graphics1, game.frameData[frame][1], px, py);
                    }
                }
            }
        }
    }

    /**
     * tileSheet is a grid of 16x16 cells, prevPhase cells per row, and animFrames2 holds 1-based
     * cell numbers. With prevPhase 8, cell 10 becomes index 9, which is column 1, row 1, so the
     * source is (16, 16). prevPhase must not be zero.
     */
    private void drawTile(Graphics graphics, int code, int x, int y) {
        if (code > 0) {
            GraphicsUtil.drawRegion(graphics, (animFrames2[code] - 1) % prevPhase << 4, (animFrames2[code] - 1) / prevPhase << 4, 16, 16, x, y, 0, tileSheet);
            return;
        }
        // A negative code draws the same cell as its magnitude, but with transform 1 instead of 0.
        GraphicsUtil.drawRegion(graphics, (animFrames2[Math.abs(code)] - 1) % prevPhase << 4, (animFrames2[Math.abs(code)] - 1) / prevPhase << 4, 16, 16, x, y, 1, tileSheet);
    }
}
