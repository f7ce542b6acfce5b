package act_02;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameConfig extends Canvas implements Runnable {

    public static int lastKey;
    private int actionTimer;
    private int blinkTimer;
    private int blinkPhase;
    public int scrollY;
    public int frameTick;
    private int menuIndex;
    private int menuIndex2;
    private short markedIndex = -1;
    /**
     * Starts at 320, the bottom edge of the 320-px-high screen.
     */
    private short creditsY = 320;
    short[] indexTable;
    short[] offsetTable;
    static byte mode;
    public static byte demoState = -1;
    static boolean paused = false;
    static boolean dirtyMap = false;
    boolean musicOn = false;
    private static Font font;
    public GameObject screen;
    GameObject focus;
    public Inventory cursor;
    private GameData assets;
    Platform[] enemies;
    Image[] bannerImages = new Image[2];
    Image[] menuImages = new Image[5];
    Image[] dialogImages = new Image[5];
    Image[] iconImages = new Image[13];
    Image[] iconImages2 = new Image[16];
    Image[] sceneImages = new Image[8];
    private int[] choiceCoords;
    private int defaultIndex;
    private int cursorIndex;
    private int markerFrameX;
    private static String[] longSkills;
    private static String[] skillDescs;
    static byte[] slotUnlocked;
    static boolean[] slotUnlocked2;
    private static int choiceIndex2;
    private static int barWidthA;
    private static int barWidthB;
    private static int baseStat;
    private static short barThreshold;
    private static byte battleMode;
    private static String[] abilityItems;
    private static String[] musicMenuItems;
    private static String[] mainMenuItems;
    private static int mainMenuCount;
    // Cursor position on the scene map
    private static int cursorX;
    private static int cursorY;
    private String[] shortSkills;
    private String[] sceneDescs;
    private int sceneFrame;
    private int sceneStep;
    private static final byte[] blinkPattern;

    private void drawSlotGrid(Graphics graphics) {
        int tilew = dialogImages[0].getWidth();
        int tileh = dialogImages[0].getHeight();
        // Shift binds looser than minus, so this is (240 - 2*tilew) / 2. It centres two tiles on
        // the 240-px screen; tilew 100 gives x0 20 and x1 120.
        int x0 = 240 - (tilew << 1) >> 1;
        int x1 = x0 + tilew;
        int ty = 56;
        // The grid is 3 columns by 2 rows, numbered col + row*3 (0..5). menuIndex 2, menuIndex2 1
        // selects slot 5.
        int selectedIndex = menuIndex + (menuIndex2 * 3);
        graphics.drawImage(dialogImages[0], x0, ty, Graphics.TOP | Graphics.LEFT);
        // Transform 2 is the MIDP mirror, so the right tile is the left one flipped.
        graphics.drawRegion(dialogImages[0], 0, 0, tilew, tileh, 2, x1, ty, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0xffffff);
        if (slotUnlocked[selectedIndex] == 1) {
            graphics.drawString(longSkills[selectedIndex], (((Canvas) this).getWidth()) / 2, 66, Graphics.TOP | Graphics.HCENTER);
        }

        // ── Animation tick ───────────────────────────────────────────────
        if (Renderer.frameIndex >= Renderer.frameTable[0].length - 1) {
            Renderer.frameIndex = 0;
        } else {
            Renderer.frameIndex++;
        }
        // ── Grid cells ───────────────────────────────────────────────────
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 2; row++) {
                Renderer.reset(graphics);
                graphics.drawImage(iconImages2[1], 52 + col * (Renderer.cellWidth(iconImages2[1]) + 8),
                        106 + row * (Renderer.cellHeight(iconImages2[1]) + 3), Graphics.TOP | Graphics.LEFT);
                if (slotUnlocked[col + row * 3] == 1) {
                    graphics.setColor(0xffff00);
                    Renderer.drawCell(
                            graphics, 55 + col * (Renderer.cellWidth(iconImages2[1]) + 8),
                            114 + row * (Renderer.cellHeight(iconImages2[1]) + 3), 32, 32,
                            col + row * 3, iconImages2[15]);
                } else {
                    Renderer.drawFrame(graphics,
                            52 + col * (Renderer.cellWidth(iconImages2[1]) + 8) + 20,
                            106 + row * (Renderer.cellHeight(iconImages2[1]) + 3) + 35, 0);
                }

            }
        }
        Renderer.reset(graphics);
        // The cursor sits 14 px below the cell top (120 against 106).
        graphics.drawImage(iconImages2[2], 52 + menuIndex * (Renderer.cellWidth(iconImages2[1]) + 8),
                120 + menuIndex2 * (Renderer.cellHeight(iconImages2[1]) + 3), Graphics.TOP | Graphics.LEFT);

        graphics.setColor(0xffffff);
        // Because splitByAmpersand drops text after the last '&', every description line must end
        // with '&' to appear.
        String[] skillDesc = splitByAmpersand(skillDescs[selectedIndex]);
        for (int i = 0; i < skillDesc.length; i++) {
            if (slotUnlocked[selectedIndex] == 1) {
                // The first line is drawn white and the rest green. Nothing is drawn for a locked
                // slot.
                if (i == 0) {
                    graphics.setColor(0xffffff);
                    graphics.drawString(skillDesc[i], (((Canvas) this).getWidth()) / 2, 210 + i * 25, Graphics.TOP | Graphics.HCENTER);
                } else {
                    graphics.setColor(0x01fe0d);
                    graphics.drawString(skillDesc[i], (((Canvas) this).getWidth()) / 2, 210 + i * 25, Graphics.TOP | Graphics.HCENTER);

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
        graphics.drawImage(iconImages2[0], x0 + 10, ty + 35, Graphics.TOP | Graphics.LEFT);
        int imgX = 240 - iconImages[4].getWidth() >> 1;
        imgX -= 6;
        int imgY = 60 + iconImages2[0].getHeight() + 6 + 36;
        imgY -= 10;
        graphics.drawImage(iconImages[4], imgX, imgY, Graphics.TOP | Graphics.LEFT);
        Renderer.drawSprite(graphics, iconImages[2],
                imgX + iconImages[2].getWidth() - 72, imgY + 2 + 30, iconImages[2].getWidth() / 10,
                iconImages[2].getHeight(), screen.counters[6].value, 1);
        // ── Title text ───────────────────────────────────────────────────
        Renderer.reset(graphics);

        // Same precedence as x0: (240 - width) / 2 centres the title.
        int titleX = 240 - font.stringWidth(items[menuIndex]) >> 1;
        int textWid = font.stringWidth(items[menuIndex]);
        graphics.setColor(0xffffff);
        graphics.drawString(items[menuIndex], titleX, ty + 7, Graphics.TOP | Graphics.LEFT);
        // The side bars appear only when there is more than one item to page through.
        if (items.length > 1) {
            Renderer.drawBar(graphics, (titleX - 10 - 3), ty + 18, 2, 0xeedf46);

            Renderer.drawBar(graphics, titleX + textWid + 10, ty + 18, 3, 0xeedf46);
        }
    }

    private void drawStatBars(Graphics graphics) {
        int tilew = dialogImages[0].getWidth();
        int x0 = 240 - (tilew << 1) >> 1;
        graphics.drawImage(iconImages2[13], 38, 91, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(iconImages2[13], 150, 91, Graphics.TOP | Graphics.LEFT);
        Renderer.drawCell(graphics,
                57 + menuIndex * 56, 81,
                Renderer.cellWidth(iconImages2[4]) / 6, Renderer.cellHeight(iconImages2[4]),
                Renderer.frameOf(0, 0), iconImages2[4]);

        Renderer.drawCell(graphics, 169,
                170, Renderer.cellWidth(iconImages2[9]) / 6, Renderer.cellHeight(iconImages2[9]),
                Renderer.frameOf(1, 0), iconImages2[9]);

        Renderer.reset(graphics);
        int iconFrame = Renderer.frameOf(2, 1);

        for (int i = 0; i < 3; i++) {
            Renderer.drawCell(graphics,
                    x0 + 12 + i * 56 + 7, 96,
                    Renderer.cellWidth(iconImages2[i + 5]) / 4, Renderer.cellHeight(iconImages2[i + 5]),
                    iconFrame, iconImages2[i + 5]);
        }
        // Entries are level, value, baseStat and level*5. baseStat is hidden once the slot level
        // is 6 or more.
        int[] statLabels = new int[]{Inventory.slotLevels[choiceIndex2], Inventory.slotValues[choiceIndex2],
            baseStat, Inventory.slotLevels[choiceIndex2] * 5};

        for (int i = 0; i < statLabels.length; i++) {
            if (Inventory.slotLevels[choiceIndex2] >= 6 && i == 2) {
                ; // skip rendering for this index
            } else {
                // i/3 is 0 for the first three entries, giving y 151, 171 and 191 at x 113. The
                // fourth entry goes to x 133, y 206.
                Renderer.drawSprite(graphics, iconImages2[8],
                        113 + (i / 3) * 20,
                        120 - (i / 3) * 5 + i * 20 + 36 - 5,
                        Renderer.cellWidth(iconImages2[8]) / 10, Renderer.cellHeight(iconImages2[8]), statLabels[i], 1);
            }
        }
        Renderer.reset(graphics);

        graphics.setColor(0x00aab9);

        graphics.fillRect(34, 221, barWidthA, 6);

        // This fires only while battleMode is 0, so it switches once, when the bar reaches
        // barThreshold and the slot is not yet flagged.
        if (battleMode == 0 && barWidthA >= barThreshold && !slotUnlocked2[choiceIndex2]) {
            battleMode = 1;
        }
    }

    private void drawMaxLevelNotice(Graphics graphics) {
        graphics.drawImage(bannerImages[0],
                (((Canvas) this).getWidth()) / 2,
                ((((Canvas) this).getHeight()) / 2 + 36) - 15,
                Graphics.HCENTER | Graphics.TOP);

        graphics.setColor(0xffffff);
        graphics.drawString("\u7ea7\u522b\u5df2\u5347\u6ee1", ((Canvas) this).getWidth() / 2,
                ((Canvas) this).getHeight() / 2 - 10 + 36,
                Graphics.HCENTER | Graphics.TOP);
    }

    private void drawLevelUpNotice(Graphics graphics, String label, byte level) {
        graphics.drawImage(bannerImages[0],
                (((Canvas) this).getWidth()) / 2,
                ((((Canvas) this).getHeight()) / 2 + 36) - 15,
                Graphics.HCENTER | Graphics.TOP);

        graphics.setColor(0xffffff);

        // The byte level is concatenated as a decimal number.
        graphics.drawString(label + "\u5df2\u5347\u81f3" + level + "\u7ea7",
                ((Canvas) this).getWidth() / 2,
                ((Canvas) this).getHeight() / 2 - 10 + 36,
                Graphics.HCENTER | Graphics.TOP);
    }

    private void drawUpgradeStats(Graphics graphics) {
        drawTitleBanner(graphics, abilityItems);
        graphics.drawImage(iconImages2[12], 33, 149, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(iconImages2[11], 92,
                203, Graphics.TOP | Graphics.LEFT);

        int tilew = dialogImages[0].getWidth();
        int x0 = 240 - (tilew << 1) >> 1;
        int iconFrame = Renderer.frameOf(2, 2);

        Renderer.drawCell(graphics, x0 + 56 + 12 + 7, 96, Renderer.cellWidth(iconImages2[14]) / 5,
                Renderer.cellHeight(iconImages2[14]), iconFrame, iconImages2[14]);

        // Same layout as drawStatBars for the hero, with level*2 as the last entry.
        int[] statLabels = new int[]{Inventory.heroLevels[0], Inventory.heroValues[0], baseStat,
            Inventory.heroLevels[0] << 1};
        for (int i = 0; i < statLabels.length; i++) {
            if (Inventory.heroLevels[0] >= 6 && i == 2) {
                ; // skip rendering for this index
            } else {
                Renderer.drawSprite(graphics, iconImages2[8],
                        113 + (i / 3) * 20,
                        120 - (i / 3) * 5 + i * 20 + 36 - 5,
                        Renderer.cellWidth(iconImages2[8]) / 10, Renderer.cellHeight(iconImages2[8]), statLabels[i], 1);
            }
        }

        Renderer.reset(graphics);
        graphics.setColor(0x00aab9);
        graphics.fillRect(34, 221, barWidthB, 6);
        if (battleMode == 0) {
            if (barWidthB >= barThreshold && !slotUnlocked2[3]) {
                // Applied before battleMode changes, so it runs at most once per 0-to-1 switch.
                assets.applyLevel(Inventory.heroLevels[0] - 2);
                battleMode = 1;
            }
        }

    }

    private void syncScreens() {
        // Both references end up on the same object. This compiles only because Inventory is a
        // GameObject.
        this.focus = this.cursor;
        this.screen = this.cursor;
    }

    private void initItems() {
        // One Platform per definition, created with its index. With no definitions, enemies stays
        // null and readers must check for that.
        if (GameData.platformDefs != null) {
            this.enemies = new Platform[GameData.platformDefs.length];
            for (int iter = 0; iter < this.enemies.length; iter++) {
                this.enemies[iter] = new Platform(iter, 0);
            }
        } else {
            this.enemies = null;
        }
    }

    private void drawCheckerboard(Graphics graphics) {
        int i = 0;
        int x = 0;

        // The grid is 16 columns by 21 rows of squares centred 16 px apart from (8,8). Each side
        // is 2*blinkTimer, so 0 draws nothing and 8 tiles the screen. The caller sets the colour.
        for (i = 0; i <= 15; i++) {
            for (x = 0; x <= 20; x++) {
                graphics.fillRect(8 + (i << 4) - this.blinkTimer, 8 + (x << 4) - this.blinkTimer,
                        2 * this.blinkTimer, 2 * this.blinkTimer);
            }

        }

    }

    private void drawOptionsMenu(Graphics graphics) {
        int i;
        // Exceptions are printed and swallowed, so a failed draw skips the menu for this frame
        // only.
        try {
            Renderer.reset(graphics);
            // The highlight follows musicOn (0 on, 1 off), not navigation, because it is
            // reassigned on every draw.
            this.menuIndex2 = this.musicOn ? 0 : 1;
            for (i = 0; i < musicMenuItems.length; i++) {
                int color = i == this.menuIndex2 ? 0xeff385 : 0x606135;
                drawTextList(graphics, musicMenuItems[i], ((Canvas) this).getWidth() / 2,
                        (320 - this.dialogImages[0].getHeight() >> 1)
                        + 76 + ((36) * i),
                        Graphics.TOP | Graphics.HCENTER, 0, color);
            }
            // The marker row (127 + 36*i) is fixed and does not use the dialog height the text
            // rows use.
            graphics.drawImage(this.menuImages[4], 60,
                    127 + 36 * this.menuIndex2, Graphics.TOP | Graphics.LEFT);
            drawBackButton(graphics);
        } catch (Exception e) {
            System.out.println(new StringBuffer("drawSetting =  ").append(e).toString());
        }
    }

    private void drawSettingsList(Graphics graphics) {
        int i1;
        try {
            Renderer.reset(graphics);
            for (i1 = 0; i1 < musicMenuItems.length; i1++) {
                int color = i1 == this.defaultIndex ? 0xeff385 : 0x606135;
                drawTextList(graphics, musicMenuItems[i1], ((Canvas) this).getWidth() / 2,
                        (320 - this.dialogImages[0].getHeight() >> 1)
                        + 76 + ((36) * i1),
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
            Renderer.drawClipped(graphics, 0, 0, 10, 12, 73 - arrowOffset, 290, 1, this.menuImages[3]);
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
            Renderer.reset(graphics);
            graphics.setColor(0);
            debugStep = 1;
            graphics.fillRect(0, 0, 240, 320);
            for (int i = 0; i < 3; i++) {
                Renderer.drawClipped(graphics, 0, 0,
                        Renderer.cellWidth(this.sceneImages[5]),
                        Renderer.cellHeight(this.sceneImages[5]),
                        i * this.sceneImages[5].getWidth() - this.sceneStep, 0, i % 2, this.sceneImages[5]);
            }
            // Three copies scroll left 2 px per frame and wrap once the offset reaches twice the
            // image width. i % 2 alternates the transform between neighbouring copies.
            if (this.sceneStep >= this.sceneImages[5].getWidth() << 1) {
                this.sceneStep = 0;
            } else {
                this.sceneStep += 2;
            }
            debugStep = 2;
            Renderer.reset(graphics);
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
            Renderer.reset(graphics);
            if (demoState == 0) {
                graphics.drawRegion(
                        this.sceneImages[1], 0 + this.markerFrameX, 8, 10, 8, 0,
                        cursorX, cursorY, Graphics.TOP | Graphics.LEFT);
            }
            // sceneFrame runs 0..9. Frames 0-4 use sceneImages[3] and frames 5-9 use
            // sceneImages[4] one pixel further up-left, so the index stays at 3 or 4.
            if (this.sceneFrame >= 10) {
                this.sceneFrame = 0;
            }
            graphics.drawImage(sceneImages[3 + this.sceneFrame / 5], cursorX - 4
                    + (this.sceneFrame / 5 == 0 ? 0 : -1), cursorY - 4 + (this.sceneFrame / 5 == 0 ? 0 : -1),
                    Graphics.TOP | Graphics.LEFT);
            debugStep = 3;
            graphics.setColor(65535);
            // choiceCoords holds x,y pairs. The loop starts at 1, so pair 0 is never read here,
            // and slot i is drawn from Progress.slotState(i - 1).
            for (int i = 1; i < mainMenuCount; i++) {
                if (Progress.slotState(i - 1) == 0) {
                    graphics.drawRegion(sceneImages[1], 0 + this.markerFrameX, 0, 10, 8, 0,
                            this.choiceCoords[i << 1],
                            this.choiceCoords[(i << 1) + 1],
                            Graphics.TOP | Graphics.LEFT);
                    // The 9x20 flag switches frames every five ticks and sits 24 px above its
                    // marker.
                    if (this.sceneFrame / 5 == 0) {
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
                } else if (Progress.slotState(i - 1) == 1) {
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
            if (findZone(demoState) > 0
                    && Progress.isCleared(findZone(demoState) - 1) || findZone(demoState) == 0) {
                lines = splitByAmpersand(sceneDescs[findZone(demoState)]);
                graphics.setColor(0);
                graphics.drawString(shortSkills[findZone(demoState)],
                        (((Canvas) this).getWidth()) / 2 + 1, 10, Graphics.HCENTER | Graphics.TOP);
                graphics.setColor(0x00ff66);
                graphics.drawString(shortSkills[findZone(demoState)],
                        (((Canvas) this).getWidth()) / 2, 11, Graphics.HCENTER | Graphics.TOP);
            } else {
                debugStep = 7;
                lines = splitByAmpersand(sceneDescs[8]);

                graphics.setColor(0);
                graphics.drawString(shortSkills[8],
                        (((Canvas) this).getWidth()) / 2 + 1,
                        10, Graphics.HCENTER | Graphics.TOP);

                graphics.setColor(0xe0d0a8);
                graphics.drawString(shortSkills[8],
                        (((Canvas) this).getWidth()) / 2, 11,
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
            this.sceneFrame++;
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
        Renderer.drawLayer(graphics, 2);
        Renderer.reset(graphics);
        graphics.setColor(0xffffff);
        for (int i = 0; i < GameData.creditLines.length; i++) {

            graphics.drawString(GameData.creditLines[i], ((Canvas) this).getWidth() / 2,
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

        // blinkTimer is shared with drawCheckerboard, which uses it as a square size. Here it
        // cycles through blinkPattern, and the hint shows only where the pattern holds 1.
        if (this.blinkTimer < blinkPattern.length - 1) {
            this.blinkTimer++;
        } else {
            this.blinkTimer = 0;
        }
        if (blinkPattern[this.blinkTimer] == 1) {
            String str = GameData.hintTexts[25];
            // Right-aligned with a 10 px margin.
            graphics.drawString(str, 240 - font.stringWidth(str) - 10,
                    297, Graphics.TOP | Graphics.LEFT);
        }

    }
}
