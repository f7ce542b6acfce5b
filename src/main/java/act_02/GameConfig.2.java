package act_02;

import javax.microedition.lcdui.Canvas;

/**
 * A Canvas that also runs as a Runnable. The static block fills its lookup tables and texts once,
 * when the class is first loaded.
 */
public final class GameConfig extends Canvas implements Runnable {
   public int state;
   private short initialized = -1;
   private static int[] thronezoneBackgroundColor;
   private static String[] speakerNames;
   private static String currentOstName;
   private static short[][] entityTemplates;
   private static byte[] levelPairs;
   private static byte[][] itemDefs;
   static short[] itemCounts;
   /**
    * Final, so it is assigned exactly once in the static block; the elements of the array stay
    * writable.
    */
   private static final int[] slotOrder;
   private static final int slotCount;
   private static final int[] skillIds;
   private static byte[][] rewardTable;
   static boolean eventFlag;
   private static short[] lives;
   static boolean isPlistPaused;
   private static String[] petNames;
   private static String[] weaponDescriptions;
   static byte[] petUnlocked;
   static int[] slotValues;
   static boolean[] slotFlags;
   private static short menuTop;
   private static String[] weaponList;
   private static String[] robeList;
   private static String[] musicOptions;
   private static String[] mainMenuItems;
   private static int mapCount;
   private static byte[] tierIndices;
   private static byte[] waveOffsets;
   private static byte[] bounceOffsets;
   private static String[] subWeaponNames;
   private static String[] tutorialHints;
   static byte[] hintFlags;
   private static int hintIndex;
   private static String[] pauseMenuItems;
   private static String[] missionTexts;
   private static String[] statLabels;
   static final byte[] stageMarks;
   static final byte[] stageMarksFromFirst;
   static final byte[] checkpointMarks;
   private static String[] controlHelp;
   private static int helpPage;
   private static final String[] helpMenuItems;
   private static final byte[] helpPageFlags;
   private static int[] flashColors;
   static short selectedIndex;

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
      thronezoneBackgroundColor = new int[]{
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
      currentOstName = null;
      // Nine rows of 25 shorts each; unset slots stay 0 and some slots are set to -1. Rows 2, 3,
      // 5, 6 and 7 are identical, and row 4 differs only in leaving slot 15 at 0 instead of -1.
      short[][] templates = new short[9][];
      short[] template0 = new short[25];
      template0[0] = 128;
      template0[1] = 150;
      template0[2] = 88;
      template0[3] = 40;
      template0[6] = 2;
      template0[7] = 3;
      template0[8] = 2;
      template0[9] = 1;
      template0[15] = -1;
      template0[22] = -1;
      template0[23] = -1;
      template0[24] = -1;
      templates[0] = template0;
      short[] template1 = new short[25];
      template1[1] = 128;
      template1[5] = 2;
      template1[6] = 2;
      template1[20] = -1;
      templates[1] = template1;
      short[] template2 = new short[25];
      template2[1] = 55;
      template2[6] = 2;
      template2[15] = -1;
      templates[2] = template2;
      short[] template3 = new short[25];
      template3[1] = 55;
      template3[6] = 2;
      template3[15] = -1;
      templates[3] = template3;
      short[] template4 = new short[25];
      template4[1] = 55;
      template4[6] = 2;
      templates[4] = template4;
      short[] template5 = new short[25];
      template5[1] = 55;
      template5[6] = 2;
      template5[15] = -1;
      templates[5] = template5;
      short[] template6 = new short[25];
      template6[1] = 55;
      template6[6] = 2;
      template6[15] = -1;
      templates[6] = template6;
      short[] template7 = new short[25];
      template7[1] = 55;
      template7[6] = 2;
      template7[15] = -1;
      templates[7] = template7;
      short[] template8 = new short[25];
      template8[1] = 55;
      template8[2] = -1;
      template8[3] = -1;
      template8[4] = -1;
      template8[5] = 1;
      template8[6] = 2;
      template8[20] = -1;
      templates[8] = template8;
      entityTemplates = templates;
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
      levelPairs = pairs;
      // Six rows of three bytes each. The first byte of each row equals the row's own index, 0 to
      // 5, and itemCounts below has one counter per row.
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
      itemDefs = defs;
      itemCounts = new short[6];
      // Identity order 0 to 5. slotCount is taken from this array's length, so adding a slot here
      // also changes the count.
      int[] order = new int[6];
      order[1] = 1;
      order[2] = 2;
      order[3] = 3;
      order[4] = 4;
      order[5] = 5;
      slotOrder = order;
      slotCount = order.length;
      // The ids are not sorted, so index 0 holds 8, not 7; keep the order when editing.
      skillIds = new int[]{8, 9, 7};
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
      rewardTable = rewards;
      eventFlag = false;
      lives = new short[]{432, 1744};
      isPlistPaused = false;
      // petNames, weaponDescriptions and petUnlocked each have six entries; keep them the same
      // length when adding an entry.
      petNames = new String[]{"\u767d\u9e3d", "\u5927\u9ec4\u8702", "\u7ae0\u9c7c", "\u8759\u8760", "\u5929\u4f7f",
            "\u7c89\u8272\u8089\u4e38"};
      // Each description is split into segments by '&' and ends with a trailing '&'.
      weaponDescriptions = new String[]{"\u8c61\u5f81\u7740\u548c\u5e73\u7684\u767d\u9e3d&\u589e\u52a0\u9632\u5fa1\u529b&",
            "\u5e76\u80a9\u4f5c\u6218\u7684\u597d\u5e2e\u624b&\u589e\u52a0\u653b\u51fb\u529b&",
            "\u751f\u5728\u6df1\u6d77\u7684\u9ec4\u8272\u602a\u7269&\u589e\u52a0\u9b54\u6cd5\u7684\u589e\u957f\u901f\u5ea6&",
            "\u5438\u8840\u7684\u5b9e\u4e60\u9b54\u6cd5\u5e08&\u589e\u52a0\u751f\u547d\u503c&",
            "\u8bef\u5165\u51e1\u5c18\u7684\u5c0f\u5929\u4f7f&\u589e\u52a0\u654c\u4eba\u6389\u843d\u7ecf\u9a8c\u503c&",
            "\u4f34\u968f\u5947\u5f02\u5149\u8292\u7684\u751f\u7269&\u589e\u52a0\u526f\u6b66\u5668\u653b\u51fb\u529b&"};
      // Only entry 0 starts at 1; the other five start at 0.
      byte[] unlocked = new byte[6];
      unlocked[0] = 1;
      petUnlocked = unlocked;
      // slotValues and slotFlags are both four entries long.
      slotValues = new int[4];
      slotFlags = new boolean[4];
      menuTop = 170;
      weaponList = new String[]{"\u70c8\u7130\u77ed\u5251", "\u6df7\u6c8c\u6218\u65a7", "\u96f7\u9706\u957f\u67aa"};
      robeList = new String[]{"\u6731\u96c0\u94e0\u7532"};
      musicOptions = new String[]{"\u97f3\u4e50\u5f00\u542f", "\u97f3\u4e50\u5173\u95ed"};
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
      mapCount = 8;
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
      tierIndices = tiers;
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
      waveOffsets = wave;
      // A four-step cycle of 0, 1, 2, 1; wrapping back to index 0 completes the rise and fall.
      byte[] bounce = new byte[4];
      bounce[1] = 1;
      bounce[2] = 2;
      bounce[3] = 1;
      bounceOffsets = bounce;
      subWeaponNames = new String[]{"\u98de\u65a7+20", "\u9556\u67aa+10", "\u98de\u5200+30"};
      tutorialHints = new String[]{"\u8bf7\u4e0e\u5934\u9876\u5e26\u84dd\u8272\u53f9\u53f7\u7684NPC\u5bf9\u8bdd",
            "\u8bf7\u4e0e\u53f3\u4e0a\u89d2\u7684\u5ba0\u7269\u5e08\u5bf9\u8bdd",
            "\u8bf7\u5728\u7ea2\u8272\u5927\u95e8\u524d\u63095\u952e\u51fa\u57ce"};
      // One flag per tutorial hint, so this array and tutorialHints must stay the same length.
      // hintIndex starts at the first hint.
      hintFlags = new byte[3];
      hintIndex = 0;
      pauseMenuItems = new String[]{"\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9",
            "\u7ed3\u675f\u6e38\u620f"};
      // Entries 0 to 6 are short texts with no '&'. Entries 7 to 13 are longer texts split by '&',
      // each ending with '&'.
      missionTexts = new String[]{"\u8425\u6551\u738b\u5b50", "\u5bfb\u627e\u7075\u9b42", "\u5f97\u5230\u79cd\u5b50",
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
      // Ascending thresholds with a leading 0 at index 0. stageMarksFromFirst is the same list
      // shifted left by one, and checkpointMarks is that list without 33, so an edit to one of the
      // three must be made in all of them.
      stageMarks = marks;
      stageMarksFromFirst = new byte[]{10, 17, 24, 33, 41, 49, 59};
      checkpointMarks = new byte[]{10, 17, 24, 41, 49, 59};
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
      controlHelp = new String[]{"\u666e\u901a\u653b\u51fb\uff1a5\u952e", "\u8fdc\u7a0b\u653b\u51fb\uff1a7\u952e",
            "\u5fc5\u6740\u653b\u51fb\uff1a9\u952e", "\u6b66\u5668\u5207\u6362\uff1a0\u952e"};
      helpPage = 0;
      helpMenuItems = new String[]{"\u6e38\u620f\u63cf\u8ff0", "\u64cd\u4f5c\u8bf4\u660e", "\u4eba\u7269\u4ecb\u7ecd",
            "\u5173\u4e8e\u5185\u5bb9"};
      // Nine help page flags: pages 0 to 3 are 0 and pages 4 to 8 are 1.
      byte[] pageFlags = new byte[9];
      pageFlags[4] = 1;
      pageFlags[5] = 1;
      pageFlags[6] = 1;
      pageFlags[7] = 1;
      pageFlags[8] = 1;
      helpPageFlags = pageFlags;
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
      flashColors = redRamp;
      // Starts at -1, which lies outside every array's index range.
      selectedIndex = -1;
   }
}
