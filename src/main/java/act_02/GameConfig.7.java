package act_02;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that draws the whole game from one paint method: menuMode picks the screen, and under
 * menuMode 9 gameMode picks the in-game view. Most coordinates assume a fixed 240x320 screen.
 * Anchors are the standard Graphics flags: 3 centres on both axes, 17 is top and horizontal
 * centre, 20 is top-left.
 */
public final class GameConfig extends Canvas implements Runnable {

	private byte actionCode = (byte) 4;
	public static int counterA = 0;
	public static int counterB = 0;
	private int demoTicks;
	private int blinkPhase;
	public int scrollY;
	public int frameTick;
	private int menuIndex;
	private int menuIndex2;
   short[] keySprites;
   short[] animLengths;
   short[] animFrames;
   short[] layerFixed;
   byte[] animLoop;
   short[] scriptCodesE;
   short mapCols;
   byte introAlign;
   private byte menuSubMode;
   static byte fadeLevel = 0;
   static byte flashLevel = 0;
   static byte levelIndex = 0;
   byte[][] frameData;
   byte[] animFrames2;
   byte[] animRate;
   byte[] cameraOffsets = new byte[4];
   byte gameMode;
   byte menuMode;
   private static Font font;
   public GameObject gameObject;
   Camera camera = new Camera();
   public Particle[] effects;
   Bullet[] bullets = new Bullet[20];
   Actor[] effects2 = new Actor[10];
   Actor[] panelsB = new Actor[40];
   Prop[] effects3;
   Platform[] enemies;
   Image[] popupImages = new Image[2];
   Image[] bannerImages = new Image[2];
   Image[] menuImages = new Image[5];
   Image[] dialogImages = new Image[5];
   Image[] backgroundImages = new Image[4];
   Image[] iconImages2 = new Image[16];
   Image footerImage;
   private boolean dialogOpen;
   private static byte confirmMode;
   private String[] messageLines;
   // how far paint got, printed when painting fails
   private int debugStage;
   private static int blinkCounter;
   private static int choiceIndex2;
   private static byte battleMode;
   private static String[] choiceNames;
   private static String[] armorNames;
   private int[] indexTable;
   private int panelOffset;
   private int columnCount;
   private static int frameCounter = 0;
   private final byte[] levelTable;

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
               graphics.drawImage(GameData.images[0], 120, 160, 3);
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
               Renderer.resetClip(graphics);
               graphics.drawImage(this.footerImage, 0, 105, 20);
               // A second copy of the footer is placed directly right of the first, at x equal to
               // its width.
               Renderer.drawRegion(graphics, 0, 0, this.footerImage.getWidth(), this.footerImage.getHeight(), this.footerImage.getWidth(), 105, 1, this.footerImage);
               Renderer.resetClip(graphics);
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
            graphics.drawString(GameData.texts[30], this.getWidth() / 2, this.getHeight() / 2, 17);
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
            this.drawTextPage(graphics, GameData.helpText);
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
               if(Inventory.activeItem != null && Inventory.activeItem[0] == 108 && Inventory.activeItem[1] != 0) {
                  this.drawKeys(graphics);
               }
               return;
            case 1:
               this.debugStage = 33;
               this.drawStageMap(graphics);
               return;
            case 2:
               this.debugStage = 34;
               this.drawGaming(graphics);
               Renderer.resetClip(graphics);
               graphics.drawImage(this.popupImages[0], this.getWidth() / 2, this.getHeight() / 2, 3);
               graphics.setColor(16777215);
               graphics.drawString("再次挑战", this.getWidth() / 2, this.getHeight() / 2 - 15, 17);
               graphics.drawString("退出游戏", this.getWidth() / 2, this.getHeight() / 2 + 15, 17);
               // The cursor moves 30 pixels per entry, matching the two labels placed 15 above and
               // 15 below the centre.
               graphics.drawImage(this.popupImages[1], 57, 145 + this.menuIndex2 * 30, 20);
               return;
            case 7:
               this.debugStage = 18;
               this.drawGaming(graphics);
               graphics.setClip(0, 0, 240, 320);
               // the panel opens 8 pixels wider each frame until it reaches full width
               int width;
               // With an image width of 100, demoTicks climbs 8, 16, ... 96. At 96 it is at least
               // 92, so the width snaps to 100. demoTicks can therefore end up to 7 above the
               // image width, but panelOffset never does.
               if(this.demoTicks >= this.dialogImages[0].getWidth() - 8) {
                  width = this.dialogImages[0].getWidth();
               } else {
                  this.demoTicks = width = this.demoTicks + 8;
               }
               this.panelOffset = width;
               // The shift binds looser than the minus, so this is (320 - h) / 2. The clip is 2 *
               // panelOffset wide and centred on x = 120.
               graphics.setClip(120 - this.panelOffset, 320 - this.dialogImages[0].getHeight() >> 1, this.panelOffset << 1, this.dialogImages[0].getHeight());
               // The image is half of the panel: it is drawn once on the left and once mirrored to
               // its right (transform 2), giving a panel 2w wide centred on the screen.
               graphics.drawImage(this.dialogImages[0], (240 - (this.dialogImages[0].getWidth() << 1)) / 2, (320 - this.dialogImages[0].getHeight()) / 2, 20);
               graphics.drawRegion(this.dialogImages[0], 0, 0, this.dialogImages[0].getWidth(), this.dialogImages[0].getHeight(), 2, (240 - (this.dialogImages[0].getWidth() << 1)) / 2 + this.dialogImages[0].getWidth(), (320 - this.dialogImages[0].getHeight()) / 2, 20);
               this.drawSelector(graphics, Renderer.items.length);
               // The first 9 columns of the image are drawn at both moving clip edges so the panel
               // keeps a border while it opens.
               Renderer.drawRegion(graphics, 0, 0, 9, this.dialogImages[0].getHeight(), 120 - this.panelOffset, 320 - this.dialogImages[0].getHeight() >> 1, 0, this.dialogImages[0]);
               Renderer.drawRegion(graphics, 0, 0, 9, this.dialogImages[0].getHeight(), 120 + this.panelOffset - 9, 320 - this.dialogImages[0].getHeight() >> 1, 1, this.dialogImages[0]);
               // Sub-mode 0 takes its page from actionCode, which starts at 4, so the system page
               // shows until actionCode changes.
               switch(this.menuSubMode) {
               case 0:
                  switch(this.actionCode) {
                  case 1:
                     this.drawStatusPage(graphics);
                     return;
                  case 2:
                     this.drawTextPage(graphics, GameData.helpText);
                     return;
                  case 4:
                     this.drawSystemPage(graphics);
                     return;
                  default:
                     return;
                  }
               case 3:
                  this.drawItemPage(graphics);
                  return;
               case 4:
                  this.drawPetPage(graphics);
                  return;
               case 5:
                  this.drawEquipPage(graphics);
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
                  this.indexTable = this.getViewRect();
                  step = 2;
                  // Draw order is back to front: scene, enemies, terrain, objects, nearby actors,
                  // effects, bullets, particles, then the HUD. Moving a call changes what covers
                  // what.
                  this.drawScene(graphics);
                  step = 3;
                  this.drawActors(graphics, this.enemies);
                  step = 4;
                  this.drawTerrain(graphics);
                  // The hint is drawn twice: once with cameraOffsets[0] under the objects and
                  // again with cameraOffsets[3] above the HUD.
                  this.drawHint(graphics, this.cameraOffsets[0]);
                  this.drawObjects(graphics);
                  step = 5;
                  this.drawNearbyActors(graphics, this.panelsB);
                  step = 14;
                  this.drawActors(graphics, this.effects2);
                  // The cast is needed because drawActors takes Entity[].
                  this.drawActors(graphics, (Entity[]) this.bullets);
                  step = 6;
                  this.drawParticles(graphics, this.effects);
                  step = 7;
                  this.drawIntroduce(graphics);
                  Renderer.drawHud(graphics);
                  this.drawHint(graphics, this.cameraOffsets[3]);
               } catch (Exception ex) {
                  System.out.println("draw  " + ex + ",debug = " + step);
               }
               return;
            case 17:
               this.debugStage = 34;
               this.drawGaming(graphics);
               this.debugStage = 36;
               this.drawMapTitle(graphics);
               return;
            case 18:
               this.debugStage = 17;
               switch(confirmMode) {
               case 0:
                  this.drawSceneSelect(graphics);
                  Renderer.resetClip(graphics);
                  String leftLabel = GameData.texts[9];
                  String rightLabel = GameData.texts[11];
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
                  Renderer.resetClip(graphics);
                  graphics.drawImage(this.footerImage, 0, 30, 20);
                  Renderer.drawRegion(graphics, 0, 0, this.footerImage.getWidth(), this.footerImage.getHeight(), this.footerImage.getWidth(), 30, 1, this.footerImage);
                  Renderer.resetClip(graphics);
                  graphics.drawImage(this.bannerImages[0], 0, 320 - this.bannerImages[0].getHeight(), 20);
                  graphics.setColor(0);
                  graphics.drawString("是否返回主界面", this.getWidth() / 2, 50, 17);
                  graphics.setColor(16777215);
                  graphics.drawString("是", 5, 320 - font.getHeight() - 5, 20);
                  graphics.drawString("否", 240 - font.stringWidth("刘") - 5, 320 - font.getHeight() - 5, 20);
                  return;
               case 2:
                  this.drawSceneSelect(graphics);
                  Renderer.resetClip(graphics);
                  graphics.drawImage(this.footerImage, 0, 30, 20);
                  Renderer.drawRegion(graphics, 0, 0, this.footerImage.getWidth(), this.footerImage.getHeight(), this.footerImage.getWidth(), 30, 1, this.footerImage);
                  Renderer.resetClip(graphics);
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
               Renderer.resetClip(graphics);
               switch(battleMode) {
               case 0:
                  this.drawTitleBanner(graphics, choiceNames);
                  this.drawStatBars(graphics);
                  return;
               case 1:
                  this.drawTitleBanner(graphics, choiceNames);
                  this.drawStatBars(graphics);
                  // choiceIndex2 indexes both choiceNames and Inventory.choiceValues, so the two
                  // arrays must stay the same length.
                  this.drawLevelUpNotice(graphics, choiceNames[choiceIndex2], Inventory.choiceValues[choiceIndex2]);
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
               Renderer.resetClip(graphics);
               switch(battleMode) {
               case 0:
                  this.drawUpgradeStats(graphics);
                  return;
               case 1:
                  this.drawUpgradeStats(graphics);
                  this.drawLevelUpNotice(graphics, armorNames[0], Inventory.armorValues[0]);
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
               Renderer.resetClip(graphics);
               switch(battleMode) {
               case 0:
                  this.drawSlotGrid(graphics);
                  return;
               case 1:
                  this.drawSlotGrid(graphics);
                  Renderer.resetClip(graphics);
                  graphics.drawImage(this.iconImages2[10], this.getWidth() / 2, this.getHeight() / 2 + 36 - 15, 17);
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
               Renderer.resetClip(graphics);
               graphics.drawImage(this.bannerImages[0], this.getWidth() / 2, this.getHeight() / 2, 17);
               graphics.setColor(16777215);
               graphics.drawString("人物等级提升至" + this.gameObject.attributes[7].value + "级", this.getWidth() / 2, this.getHeight() / 2 + 8, 17);
               return;
            case 24:
               this.debugStage = 29;
               this.drawGaming(graphics);
               this.debugStage = 30;
               Renderer.resetClip(graphics);
               graphics.drawImage(this.bannerImages[0], this.getWidth() / 2, this.getHeight() / 2, 17);
               graphics.setColor(16777215);
               graphics.drawString("获得新的宠物！", this.getWidth() / 2, this.getHeight() / 2 + 8, 17);
               return;
            case 25:
               this.debugStage = 31;
               this.drawGaming(graphics);
               this.debugStage = 32;
               Renderer.resetClip(graphics);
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
            graphics.drawString(GameData.texts[0], this.getWidth() / 2, this.getHeight() / 2, 17);
            graphics.drawString(GameData.texts[1], 10, 300, 20);
            graphics.drawString(GameData.texts[2], 240 - font.stringWidth(GameData.texts[2]) - 10, 300, 20);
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
               graphics.drawImage(GameData.images[2], 120, 40, 17);
               this.drawIntroText(graphics);
               return;
            }
            // The flag makes the intro finishing work run only once. It is cleared only after both
            // calls return.
            if(GameData.introPending) {
               GameData.finishIntro();
               GameData.prepareMenu();
               GameData.introPending = false;
            }
            // The counter is zeroed after the state switch so the next screen that uses it starts
            // from 0.
            this.switchState((byte) 3, (byte) 3);
            frameCounter = 0;
            return;
         case 21:
            graphics.drawImage(GameData.images[3], 0, 0, 20);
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
            graphics.drawImage(GameData.images[3], 0, 0, 20);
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

}
