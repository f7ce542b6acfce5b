/*
 * Loads and holds the game's static data. parse turns a text resource into named tables of int
 * rows, and the row and block helpers copy them into the typed arrays that loadBase, loadTables
 * and loadLevel publish as statics. Images come through the manifest read by initialize: group
 * matches each row's first word to a screen id and fills or empties the named GameConfig slot
 * array. The instance kept in self runs the instance methods behind loadMenu, prepareMenu and
 * loadForMode. writeSave writes the save record field by field and loadSaved reads it back in the
 * same order, while one MIDI Player is shared by the music methods.
 */
package act_02;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Tables, images, levels, the save record and the music. The tables are plain text resources
 * (see /data): "=name" starts a table, each following line is one row of integers, "/" ends a
 * block of a 3-D table and "null" makes the table null. Every method catches its own exceptions,
 * because the game thread has no handler for them.
 */
public class FrameData {

    // Sprites: boxes, animations, parts and clips, by box set / picture set.
    public static byte[][] boxSize = new byte[1][104];
    /**
     * loadBase replaces each of these defaults. A table absent from /data, or marked "null",
     * leaves its field null rather than the default.
     */
    public static byte[][] boxOffset = new byte[1][104];
    /**
     * Indexed by actionType in Counters.changeAction. The 19 default rows let actionType 0..18
     * index it before loadBase runs.
     */
    public static byte[][] actionMaps = new byte[19][0];
    public static byte[][][] actionFrames = new byte[1][0][];
    public static short[][][] frameParts = new short[1][0][];
    public static short[][][] framePartsNormal = new short[1][0][];
    public static short[][][] framePartsMelee = new short[1][0][];
    public static short[][][] framePartsMove = new short[1][0][];
    public static short[][][] framePartsRebuff = new short[1][0][];
    public static short[][] playerClips = new short[1][0];
    public static short[][] clips = new short[1][0];
    public static byte[][] attackBoxIndex;
    public static byte[][][] attackFrameBoxes;
    public static short[][][] attackBoxes;
    public static byte[][] slopeHeights = new byte[0][];
    /**
     * Indexed by Counters.demoScript; each row is one {action, arg} step read by
     * Counters.nextDemoStep.
     */
    public static short[][][] demoScripts = new short[0][][];
    public static short[][][] frameSequences = new short[0][][];
    public static short[][] frameSizes = new short[0][];
    /**
     * 40 steps per turn, values -64..64, all zero until loadBase fills it. DrawUtil.angleOf reads
     * entry a as the x part and (a + 10) % 40 as the y part.
     */
    public static byte[] sinTable = new byte[40];
    public static byte[][] demoPaths = new byte[0][];
    public static short[][] actionTable = new short[0][];

    // The current level (loadForMode fills these).
    public static int[] spawnPoints = new int[1];
    public static short[][] actorTable;
    public static short[][] propTable;
    public static short[][] npcTable;
    public static short[][] slotTable;
    public static short[][] particleTable;
    public static short[][] overlayTable;
    public static short[][] decorationTable;
    public static short[][] trapTable;
    public static short[][] progressTable;
    public static short[][] platformDefs;
    public static short[][] slopes;
    public static short[][][] geneTable;
    /**
     * Read by Counters.startWave, one row per wave zone; geneTable holds one block per area, taken
     * from the level's "waves" table.
     */
    public static short[][] geneConfig;
    public static short[][] exitTable;
    public static byte[][] levelInfo = new byte[1][8];
    /**
     * clearLevel sets this to an empty array and loadLevel replaces it only with a non-null table,
     * so it is never null and loops over it need no null check.
     */
    public static short[][] bossAreas = new short[0][];
    /**
     * Holds the short[][] of the level's "boss" table, or null.
     */
    public static Object bossData;

    // Texts.
    public static String[] texts = new String[32];
    public static String[] helpText = new String[]{""};
    public static String[] creditLines = new String[0];
    public static String[] endingTable = new String[0];

    /**
     * images0.png..images7.png, loaded by fixed name in initialize; finishIntro keeps only slots 0
     * and 3.
     */
    public static Image[] images = new Image[8];
    /**
     * Set at the end of initialize; nothing here clears it.
     */
    public static boolean introPending;
    /**
     * Set by playMusic; no method here clears it, unlike GameConfig.musicOn.
     */
    public static boolean soundOn;

    /**
     * The last FrameData constructed; the static entry points run their instance work on it, and
     * with none built loadMenu and prepareMenu do nothing.
     */
    private static FrameData self;
    /**
     * Created on demand by playMusic; only disableSound closes and drops it.
     */
    private static Player music;
    /**
     * Filled by loadMaps in manifest order. loadLevel takes sheet n from here, or loads
     * tiles<n>.png itself when n is past the end.
     */
    private static Image[] tileSheets = new Image[0];
    // Image manifest rows: group, slot array name, index, file.
    private static String[][] manifest = new String[0][];
    /**
     * writeSave deletes and recreates this store, so it holds a single record, which loadSaved
     * reads as record 1.
     */
    private static final String STORE = "twinsave";

    public FrameData() {
        self = this;
    }

    private static GameConfig game() {
        return GameConfig.getInstance();
    }

    // ---- resources ----

    public static byte[] readResource(String name) {
        // Reads the whole resource /name into memory. For a missing resource getResourceAsStream
        // returns null and the read throws, so the caller gets an empty array, the same as for an
        // empty file.
        try {
            InputStream in = FrameData.class.getResourceAsStream("/" + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            System.out.println("readResource " + name + " " + e);
            return new byte[0];
        }
    }

    /**
     * Splits UTF-8 text into its lines, starting at byte offset start. Carriage returns are dropped.
     */
    public static String[] splitStrings(byte[] data, int start) {
        Vector v = new Vector();
        try {
            int from = start;
            // The loop runs one past the end so the last line is flushed even without a final
            // newline. Example: the bytes "a\r\nb\n" give "a" and "b". At the end, i ==
            // data.length with end == from adds nothing, so a trailing newline makes no empty
            // line.
            for (int i = start; i <= data.length; i++) {
                if (i == data.length || data[i] == '\n') {
                    int end = i;
                    if (end > from && data[end - 1] == '\r') {
                        end--;
                    }
                    // Inside the data an empty line is still kept, so blank lines stay in the
                    // list.
                    if (i < data.length || end > from) {
                        v.addElement(new String(data, from, end - from, "UTF-8"));
                    }
                    from = i + 1;
                }
            }
        } catch (Exception e) {
            System.out.println("splitStrings " + e);
        }
        // After an encoding failure the lines split before it are still returned.
        String[] lines = new String[v.size()];
        v.copyInto(lines);
        return lines;
    }

    /**
     * A missing or unreadable file gives null, and group treats a null slot as empty and tries it
     * again on its next load.
     */
    private static Image loadImage(String file) {
        try {
            return Image.createImage("/img/" + file);
        } catch (Exception e) {
            System.out.println("image " + file + " " + e);
            return null;
        }
    }

    /** Parses a table file into name -> Object[]{args, blocks}; blocks is a Vector of Vectors of int[]. */
    private static Hashtable parse(String name) {
        Hashtable t = new Hashtable();
        String[] lines = splitStrings(readResource(name), 0);
        Vector blocks = null;
        Vector rows = null;
        // Each table maps to Object[]{header words, Vector of blocks}; rows is the block being
        // filled. Lines before the first "=" header are skipped, since rows is still null, and
        // lines starting with "#" are skipped anywhere.
        for (int i = 0; i < lines.length; i++) {
            String l = lines[i].trim();
            if (l.length() == 0 || l.charAt(0) == '#') {
                continue;
            }
            // words[0] is the table name; the other header words stay available through args, as
            // the map sizes are.
            if (l.charAt(0) == '=') {
                String[] words = words(l.substring(1));
                blocks = new Vector();
                rows = new Vector();
                blocks.addElement(rows);
                // A repeated table name replaces the earlier table.
                t.put(words[0], new Object[]{words, blocks});
            } else if (rows == null) {
                continue;
            } else if (l.equals("/")) {
                rows = new Vector();
                blocks.addElement(rows);
            } else if (l.equals("null")) {
                // Empties the block list, so blocks() reports the table as null. Rows after this
                // line in the same table go into a block that is no longer listed, so the table
                // stays null.
                blocks.removeAllElements();
            } else if (l.equals("-")) {
                rows.addElement(new int[0]);
            } else {
                String[] w = words(l);
                int[] r = new int[w.length];
                for (int j = 0; j < w.length; j++) {
                    // parseInt throws on any word that is not an integer; nothing here catches it,
                    // so one bad line fails the whole parse and the caller's own catch takes over.
                    r[j] = Integer.parseInt(w[j]);
                }
                rows.addElement(r);
            }
        }
        // A trailing "/" leaves an empty last block; drop it.
        for (java.util.Enumeration e = t.elements(); e.hasMoreElements();) {
            Vector b = (Vector) ((Object[]) e.nextElement())[1];
            // Only one trailing empty block is dropped, and only when there is more than one
            // block, so a table whose only block is empty still yields one block with no rows.
            if (b.size() > 1 && ((Vector) b.lastElement()).size() == 0) {
                b.removeElementAt(b.size() - 1);
            }
        }
        return t;
    }

    /**
     * Splits on spaces, commas and tabs; runs of separators give no empty words. The loop reads a
     * space one past the end so the last word is flushed. Example: "3, 4\t5" gives "3", "4" and
     * "5".
     */
    private static String[] words(String s) {
        Vector v = new Vector();
        int from = -1;
        for (int i = 0; i <= s.length(); i++) {
            char c = i < s.length() ? s.charAt(i) : ' ';
            if (c == ' ' || c == ',' || c == '\t') {
                if (from >= 0) {
                    v.addElement(s.substring(from, i));
                }
                from = -1;
            } else if (from < 0) {
                from = i;
            }
        }
        String[] w = new String[v.size()];
        v.copyInto(w);
        return w;
    }

    private static Vector blocks(Hashtable t, String name) {
        Object[] o = (Object[]) t.get(name);
        // Returns null both for an absent table and for one emptied by a "null" line.
        if (o == null) {
            return null;
        }
        Vector b = (Vector) o[1];
        return b.size() == 0 ? null : b;
    }

    private static String[] args(Hashtable t, String name) {
        Object[] o = (Object[]) t.get(name);
        return o == null ? null : (String[]) o[0];
    }

    /**
     * Values are narrowed by a cast, so numbers outside the short range wrap instead of failing.
     * byteRows does the same for -128..127, so 200 becomes -56.
     */
    private static short[][] shortRows(Vector rows) {
        short[][] a = new short[rows.size()][];
        for (int i = 0; i < a.length; i++) {
            int[] r = (int[]) rows.elementAt(i);
            a[i] = new short[r.length];
            for (int j = 0; j < r.length; j++) {
                a[i][j] = (short) r[j];
            }
        }
        return a;
    }

    private static byte[][] byteRows(Vector rows) {
        byte[][] a = new byte[rows.size()][];
        for (int i = 0; i < a.length; i++) {
            int[] r = (int[]) rows.elementAt(i);
            a[i] = new byte[r.length];
            for (int j = 0; j < r.length; j++) {
                a[i][j] = (byte) r[j];
            }
        }
        return a;
    }

    private static short[][] shortRows(Hashtable t, String name) {
        // Reads only the first block; rows after a "/" are ignored by the 2-D readers.
        Vector b = blocks(t, name);
        return b == null ? null : shortRows((Vector) b.elementAt(0));
    }

    private static byte[][] byteRows(Hashtable t, String name) {
        Vector b = blocks(t, name);
        return b == null ? null : byteRows((Vector) b.elementAt(0));
    }

    private static short[][][] shortBlocks(Hashtable t, String name) {
        Vector b = blocks(t, name);
        if (b == null) {
            return null;
        }
        // One 2-D array per block, in file order.
        short[][][] a = new short[b.size()][][];
        for (int i = 0; i < a.length; i++) {
            a[i] = shortRows((Vector) b.elementAt(i));
        }
        return a;
    }

    private static byte[][][] byteBlocks(Hashtable t, String name) {
        Vector b = blocks(t, name);
        if (b == null) {
            return null;
        }
        byte[][][] a = new byte[b.size()][][];
        for (int i = 0; i < a.length; i++) {
            a[i] = byteRows((Vector) b.elementAt(i));
        }
        return a;
    }

    /**
     * A line starting with "#" opens the section only when, trimmed, it is exactly "#name", and
     * any other "#" line closes it. Lines before the first "#" belong to no section. The lines
     * inside are kept untrimmed, and two parts with the same name are joined in order.
     */
    private static String[] section(String[] lines, String name) {
        Vector v = new Vector();
        boolean in = false;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("#")) {
                in = lines[i].trim().equals("#" + name);
            } else if (in) {
                v.addElement(lines[i]);
            }
        }
        String[] s = new String[v.size()];
        v.copyInto(s);
        return s;
    }

    // ---- start-up and menus ----

    /** End of the canvas constructor: texts, the image manifest, the logo and intro pictures. */
    public static void initialize() {
        try {
            String[] lines = splitStrings(readResource("text"), 0);
            texts = section(lines, "texts");
            helpText = section(lines, "help");
            creditLines = section(lines, "credits");
            endingTable = section(lines, "ending");
            String[] m = splitStrings(readResource("images"), 0);
            Vector v = new Vector();
            for (int i = 0; i < m.length; i++) {
                String[] w = words(m[i]);
                // A manifest row needs at least four words (group, slot array name, index, file)
                // and must not start with "#". The length test runs first, so a blank line never
                // reaches charAt(0).
                if (w.length >= 4 && m[i].charAt(0) != '#') {
                    v.addElement(w);
                }
            }
            manifest = new String[v.size()][];
            v.copyInto(manifest);
            // These eight pictures are loaded by fixed name, outside the manifest.
            for (int i = 0; i < images.length; i++) {
                images[i] = loadImage("images" + i + ".png");
            }
            introPending = true;
        } catch (Exception e) {
            System.out.println("initialize " + e);
        }
    }

    /** Logo screen: the images every menu screen draws (the global group "menu"). */
    public static void loadMenu() {
        if (self != null) {
            self.group("menu", true);
        }
    }

    /** After the intro: the intro pictures are dropped, the logo and backdrop stay. */
    public static void finishIntro() {
        // With 8 slots, this clears 1, 2 and 4..7.
        for (int i = 1; i < images.length; i++) {
            if (i != 3) {
                images[i] = null;
            }
        }
    }

    public static void prepareMenu() {
        if (self != null) {
            // Loads manifest group "3" on top of whatever is already loaded.
            self.loadResources(3, true);
        }
    }

    /** Zone icon k of the stage map: loaded when on, dropped when off. */
    public static void setZoneIcon(int k, boolean on) {
        try {
            // Turning on an icon that is already loaded keeps it; a k outside zoneIcons throws and
            // is only logged.
            Image[] slots = game().zoneIcons;
            if (!on) {
                slots[k] = null;
            } else if (slots[k] == null) {
                slots[k] = loadImage("iconImages3_" + k + ".png");
            }
        } catch (Exception e) {
            System.out.println("setImageFlag " + e);
        }
    }

    // ---- image groups ----

    /**
     * Loads (load true) or frees (load false) the images of one screen group. The id is a menu or
     * game mode; the ids shared by both just load the union. Loads only fill empty slots.
     */
    public final void loadResources(int id, boolean load) {
        // The group id is the decimal string of the mode, so mode 18 matches manifest rows whose
        // first word is "18".
        group(String.valueOf(id), load);
    }

    private void group(String id, boolean load) {
        try {
            GameConfig g = game();
            for (int i = 0; i < manifest.length; i++) {
                String[] w = manifest[i];
                if (!w[0].equals(id)) {
                    continue;
                }
                // w[2] must be an integer on every row of the group. A bad one throws, and the
                // rows after it are not processed.
                int k = Integer.parseInt(w[2]);
                // footerImage and introImage are single fields, not arrays, with the same
                // keep-if-loaded rule when loading.
                if (w[1].equals("footerImage")) {
                    g.footerImage = load ? (g.footerImage == null ? loadImage(w[3]) : g.footerImage) : null;
                } else if (w[1].equals("introImage")) {
                    g.introImage = load ? (g.introImage == null ? loadImage(w[3]) : g.introImage) : null;
                } else {
                    Image[] slots = slots(g, w[1]);
                    // Unknown array names and indexes past the array's end are skipped.
                    if (slots == null || k >= slots.length) {
                        continue;
                    }
                    if (!load) {
                        slots[k] = null;
                    } else if (slots[k] == null) {
                        slots[k] = loadImage(w[3]);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("group " + id + " " + e);
        }
    }

    private static Image[] slots(GameConfig g, String name) {
        // Returns the live array of the GameConfig instance, so storing into it changes that
        // field's contents directly.
        if (name.equals("popupImages")) return g.popupImages;
        if (name.equals("hudImages")) return g.hudImages;
        if (name.equals("bannerImages")) return g.bannerImages;
        if (name.equals("menuImages")) return g.menuImages;
        if (name.equals("fontGlyphs")) return g.fontGlyphs;
        if (name.equals("dialogImages")) return g.dialogImages;
        if (name.equals("spriteSheets")) return g.spriteSheets;
        if (name.equals("iconImages")) return g.iconImages;
        if (name.equals("backgroundImages")) return g.backgroundImages;
        if (name.equals("bgImages")) return g.bgImages;
        if (name.equals("iconImages2")) return g.upgradeImages;
        if (name.equals("iconImages3")) return g.zoneIcons;
        if (name.equals("sceneImages")) return g.sceneImages;
        return null;
    }

    /** Back to the main menu: every game group, the sprites and the level map are freed. */
    public final void release() {
        // The fixed list of game group ids; a group not in it, such as "menu", keeps its images.
        String[] ids = {"2", "5", "7", "14", "16", "18", "22", "game"};
        for (int i = 0; i < ids.length; i++) {
            group(ids[i], false);
        }
        try {
            GameConfig g = game();
            g.tileSheet = null;
            // The level's layer pictures are dropped by giving the field an empty array rather
            // than null.
            g.layerImages = new Image[0];
        } catch (Exception e) {
            System.out.println("release " + e);
        }
    }

    /** The global sprite, box and animation tables (/data). */
    public final void loadBase() {
        try {
            // If parse throws, no table changes. A throw after it leaves the tables before that
            // point new and the ones after it old.
            Hashtable t = parse("data");
            boxSize = byteRows(t, "boxSize");
            boxOffset = byteRows(t, "boxOffset");
            actionMaps = byteRows(t, "actionMaps");
            actionFrames = byteBlocks(t, "actionFrames");
            frameParts = shortBlocks(t, "frameParts");
            framePartsNormal = shortBlocks(t, "framePartsNormal");
            framePartsMelee = shortBlocks(t, "framePartsMelee");
            framePartsMove = shortBlocks(t, "framePartsMove");
            framePartsRebuff = shortBlocks(t, "framePartsRebuff");
            playerClips = shortRows(t, "playerClips");
            clips = shortRows(t, "clips");
            attackBoxIndex = byteRows(t, "attackBoxIndex");
            attackFrameBoxes = byteBlocks(t, "attackFrameBoxes");
            attackBoxes = shortBlocks(t, "attackBoxes");
            slopeHeights = byteRows(t, "slopeHeights");
            demoScripts = shortBlocks(t, "demoScripts");
            frameSequences = shortBlocks(t, "frameSequences");
            frameSizes = shortRows(t, "frameSizes");
            demoPaths = byteRows(t, "demoPaths");
            actionTable = shortRows(t, "actionTable");
            levelInfo = byteRows(t, "levelInfo");
            for (int k = 0; k < 40; k++) {
                // sin(2*pi*k/40)*64, built from the first quarter.
                int q = k % 20 < 10 ? k % 20 : 20 - k % 20;
                // Example: k = 25 gives k % 20 = 5, q = 5, v = 45, and since k >= 20 the entry is
                // -45. k = 15 gives q = 20 - 15 = 5 and +45, and k = 10 gives q = 10 and 64.
                int v = QUARTER[q];
                sinTable[k] = (byte) (k < 20 ? v : -v);
            }
        } catch (Exception e) {
            System.out.println("loadBase " + e);
        }
    }

    /**
     * Eleven entries, for the q = 0..10 that loadBase computes; q never exceeds 10.
     */
    private static final byte[] QUARTER = {0, 10, 20, 29, 38, 45, 52, 57, 61, 63, 64};

    /** The quest tables (/quest) and an empty level. */
    public final void loadTables() {
        try {
            Hashtable t = parse("quest");
            Quest.questData = shortRows(t, "questData");
            Quest.scriptTable = shortRows(t, "scriptTable");
            // Runs only if both quest tables parsed, since an exception skips it.
            clearLevel();
        } catch (Exception e) {
            System.out.println("loadTables " + e);
        }
    }

    /** The images play always needs: the "game" group (sprites, HUD, fonts, dialogs). */
    public final void loadImages() {
        // Both groups only fill empty slots, so calling this after loadMenu does not reload the
        // menu images.
        group("game", true);
        group("menu", true);
    }

    /** The tile sheets of every map style (/img/tiles<n>.png, as many as the manifest's "tiles" rows). */
    public final void loadMaps() {
        try {
            Vector v = new Vector();
            for (int i = 0; i < manifest.length; i++) {
                // Only the fourth word, the file, of each "tiles" row is used. The n-th such row
                // becomes sheet n, and a missing file leaves null in its place.
                if (manifest[i][0].equals("tiles")) {
                    v.addElement(loadImage(manifest[i][3]));
                }
            }
            tileSheets = new Image[v.size()];
            v.copyInto(tileSheets);
        } catch (Exception e) {
            System.out.println("loadMaps " + e);
        }
    }

    /** Armour tier: the player's body sheet (spriteSheets[1]) is swapped for the tier's picture. */
    public final void applyLevel(int tier) {
        try {
            // A negative tier uses armour0.png; a missing picture keeps the current sheet.
            Image img = loadImage("armour" + (tier < 0 ? 0 : tier) + ".png");
            if (img != null) {
                game().spriteSheets[1] = img;
            }
        } catch (Exception e) {
            System.out.println("applyLevel " + e);
        }
    }

    // ---- levels ----

    private static void clearLevel() {
        // Every per-level table goes to null, so a table the next level file lacks cannot keep the
        // old level's rows.
        actorTable = null;
        propTable = null;
        npcTable = null;
        slotTable = null;
        particleTable = null;
        overlayTable = null;
        decorationTable = null;
        trapTable = null;
        progressTable = null;
        platformDefs = null;
        slopes = null;
        geneTable = null;
        geneConfig = null;
        exitTable = null;
        bossAreas = new short[0][];
        bossData = null;
    }

    /**
     * Loads what mode needs behind the loading screen: 0 the level currentLevel, 16 the prologue
     * (level 60 and its pictures), 18 the zone map pictures. Sets GameConfig.dirtyMap when done.
     */
    public static void loadForMode(byte mode) {
        try {
            if (mode == 18) {
                self.loadResources(18, true);
            } else {
                if (mode == 16) {
                    self.loadResources(16, true);
                }
                // Any mode other than 16 and 18 loads the level currentLevel, as mode 0 does.
                loadLevel(mode == 16 ? 60 : GameConfig.currentLevel);
            }
        } catch (Exception e) {
            System.out.println("loadMonster " + mode + " " + e);
        }
        // Set even after a caught failure, so the flag never waits on a load that threw.
        GameConfig.dirtyMap = true;
    }

    private static void loadLevel(int level) {
        // Level files are named lv<n>; the prologue uses lv60.
        Hashtable t = parse("lv" + level);
        // Runs only after parse succeeds, so a file that fails to parse leaves the previous
        // level's tables in place.
        clearLevel();
        actorTable = shortRows(t, "actors");
        propTable = shortRows(t, "props");
        npcTable = shortRows(t, "npcs");
        slotTable = shortRows(t, "slots");
        particleTable = shortRows(t, "particles");
        overlayTable = shortRows(t, "overlays");
        decorationTable = shortRows(t, "decorations");
        trapTable = shortRows(t, "traps");
        progressTable = shortRows(t, "progress");
        platformDefs = shortRows(t, "platforms");
        slopes = shortRows(t, "slopes");
        geneTable = shortBlocks(t, "waves");
        geneConfig = shortRows(t, "waveConfig");
        exitTable = shortRows(t, "exits");
        short[][] boss = shortRows(t, "bossAreas");
        // A level without bossAreas keeps the empty array that clearLevel set.
        if (boss != null) {
            bossAreas = boss;
        }
        bossData = shortRows(t, "boss");
        short[][] sp = shortRows(t, "spawn");
        // With no spawn table one zero entry remains, so index 0 always exists.
        spawnPoints = new int[sp == null ? 1 : sp.length];
        for (int i = 0; sp != null && i < sp.length; i++) {
            // x goes into bits 21 and up, y into bits 10..20, and the low bit of the third value
            // into bit 0; & binds before |. Example: {100, 50, 1} gives 209715200 + 51200 + 1 =
            // 209766401. y must stay below 2048 to keep out of x's bits.
            spawnPoints[i] = sp[i][0] << 21 | sp[i][1] << 10 | sp[i][2] & 1;
        }

        GameConfig g = game();
        // "=map cols rows cellsPerRow tileSheet style", then one row of tile ids per map row.
        String[] a = args(t, "map");
        short[][] grid = shortRows(t, "map");
        // a[0] is the table name "map", so the sizes start at a[1]; a[5], the style, goes to
        // initRollMap at the end.
        g.mapCols = (short) Integer.parseInt(a[1]);
        g.mapRows = (short) Integer.parseInt(a[2]);
        g.sheetColumns = (byte) Integer.parseInt(a[3]);
        int sheet = Integer.parseInt(a[4]);
        // A sheet index past the preloaded tileSheets is loaded from its own file instead.
        g.tileSheet = sheet < tileSheets.length ? tileSheets[sheet] : loadImage("tiles" + sheet + ".png");
        // The grid is flattened row by row, so cell (c, r) sits at r * mapCols + c. With 40
        // columns, (3, 2) is at 83. Each grid row must hold at least mapCols values.
        short[] cells = new short[g.mapCols * g.mapRows];
        for (int r = 0; r < g.mapRows; r++) {
            for (int c = 0; c < g.mapCols; c++) {
                cells[r * g.mapCols + c] = grid[r][c];
            }
        }
        g.mapTiles = cells;
        // A missing table gives an empty array, not null.
        g.tileInfo = flat(byteRows(t, "tiles"));
        g.sheetCells = flat(byteRows(t, "cells"));
        byte[][] combos = byteRows(t, "combos");
        g.stackedTiles = combos == null ? new byte[0][] : combos;

        short[][] layers = shortRows(t, "layers");
        // Only the first row of "layers" is read: one picture number per layer, loaded as
        // layer<n>.png.
        int n = layers == null ? 0 : layers[0].length;
        g.layerImages = new Image[n];
        for (int i = 0; i < n; i++) {
            g.layerImages[i] = loadImage("layer" + layers[0][i] + ".png");
        }
        // The per-layer position and scroll arrays are sized to match the pictures and start at
        // zero.
        g.layerWidths = new short[n];
        g.layerX = new short[n];
        g.layerY = new short[n];
        g.layerScroll = new short[n];
        g.layerFixed = new short[n];
        g.layerLooping = new byte[n];
        g.layerSpeeds = new byte[n];
        g.initRollMap(Integer.parseInt(a[5]));
    }

    private static byte[] flat(byte[][] rows) {
        // Joins the rows in order, so {1, 2} and {3} give {1, 2, 3}; null gives an empty array.
        if (rows == null) {
            return new byte[0];
        }
        int n = 0;
        for (int i = 0; i < rows.length; i++) {
            n += rows[i].length;
        }
        byte[] b = new byte[n];
        n = 0;
        for (int i = 0; i < rows.length; i++) {
            System.arraycopy(rows[i], 0, b, n, rows[i].length);
            n += rows[i].length;
        }
        return b;
    }

    /** Start of every level: the per-level item state of the player is cleared. */
    public static void resetLevel() {
        try {
            Counters.itemCooldown = 0;
            // 0 hides the key item, which is drawn only while keyPos[0] is 108. A zero
            // itemCooldown allows a throw at once.
            Counters.keyPos[0] = 0;
        } catch (Exception e) {
            System.out.println("resetLevel " + e);
        }
    }

    /** The view follows the player of the level just built. */
    public static void bindActor(Actor2 player) {
        try {
            game().focus = player;
        } catch (Exception e) {
            System.out.println("bindActor " + e);
        }
    }

    /** The companion starts above the player. */
    public static void placeCompanion(Actor2 player) {
        try {
            GameConfig g = game();
            // Only the base position is set; worldX and worldY keep their old values.
            g.petSprite.baseX = player.baseX;
            g.petSprite.baseY = player.baseY - 40;
        } catch (Exception e) {
            System.out.println("placeActor " + e);
        }
    }

    // ---- save ----

    public static boolean hasSave() {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, false);
            int n = rs.getNumRecords();
            rs.closeRecordStore();
            return n > 0;
        } catch (Throwable e) {
            // Any failure, a missing store included, counts as no save.
            return false;
        }
    }

    /** Continue: the record overwrites the new-game defaults of the statics and of the player. */
    public static void loadSaved(Counters player) {
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, false);
            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(data));
            // The version byte, which writeSave always writes as 1, is read and skipped without a
            // check. The read order below must match writeSave field for field.
            in.readByte();
            Quest.progress = in.readInt();
            readArray(in, Quest.eventStates);
            Quest.eventFlag = in.readBoolean();
            readArray(in, Counters.skillLevels);
            readArray(in, Counters.skillPower);
            readArray(in, Counters.defenceLevel);
            readArray(in, Counters.defenceBonus);
            readArray(in, Counters.itemCounts);
            // Written as ints and narrowed back by a byte cast, so these values must fit in
            // -128..127.
            Counters.selectedItem = (byte) in.readInt();
            Counters.capacity = (byte) in.readInt();
            // writeSave always stores 0 here.
            GameConfig.currentLevel = in.readByte();
            readArray(in, GameConfig.flags);
            readArray(in, GameConfig.slotStates);
            readArray(in, GameConfig.slotUnlocked);
            readArray(in, GameConfig.slotLevels);
            readArray(in, GameConfig.upgradeMaxed);
            GameConfig.bonusElapsed = in.readShort();
            readArray(in, DrawUtil.scores);
            // readArray fills the live arrays in place, so these statics keep their identity.
            // Stored values beyond a live array's length are read and dropped.
            readArray(in, DrawUtil.levelStates);
            // Props are read in pairs (value, max), one pair per slot the player has now; a null
            // slot still consumes its pair, which keeps the stream aligned.
            for (int i = 0; i < player.props.length; i++) {
                short v = in.readShort();
                short m = in.readShort();
                if (player.props[i] != null) {
                    player.props[i].value = v;
                    player.props[i].max = m;
                }
            }
            game().petSprite.equipped = (byte) in.readInt();
        } catch (Throwable e) {
            // A missing record or a short stream is only logged: fields read before the failure
            // keep their new values and the rest keep their defaults.
            System.out.println("loadSaved " + e);
        }
    }

    /**
     * Ending a game to the main menu: the old record is replaced by the current progress.
     */
    public final void writeSave() {
        try {
            GameConfig g = game();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Layout version byte; loadSaved reads it and skips it.
            out.writeByte(1);
            out.writeInt(Quest.progress);
            writeArray(out, Quest.eventStates);
            out.writeBoolean(Quest.eventFlag);
            writeArray(out, Counters.skillLevels);
            writeArray(out, Counters.skillPower);
            writeArray(out, Counters.defenceLevel);
            writeArray(out, Counters.defenceBonus);
            writeArray(out, Counters.itemCounts);
            out.writeInt(Counters.selectedItem);
            out.writeInt(Counters.capacity);
            // The town is the place to continue from.
            out.writeByte(0);
            writeArray(out, GameConfig.flags);
            writeArray(out, GameConfig.slotStates);
            writeArray(out, GameConfig.slotUnlocked);
            writeArray(out, GameConfig.slotLevels);
            writeArray(out, GameConfig.upgradeMaxed);
            out.writeShort(GameConfig.bonusElapsed);
            writeArray(out, DrawUtil.scores);
            writeArray(out, DrawUtil.levelStates);
            // Each prop writes two shorts, 0 and 0 for a null slot, so the pair count equals
            // props.length as loadSaved expects.
            Property[] props = g.playerActor.props;
            for (int i = 0; i < props.length; i++) {
                out.writeShort(props[i] == null ? 0 : props[i].value);
                out.writeShort(props[i] == null ? 0 : props[i].max);
            }
            out.writeInt(g.petSprite.equipped);
            byte[] data = bytes.toByteArray();
            try {
                // The whole store is dropped and recreated, so the new record is the only one and,
                // in a fresh store, gets id 1, the id loadSaved reads.
                RecordStore.deleteRecordStore(STORE);
            } catch (Exception e) {
                // no old record
            }
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
        } catch (Throwable e) {
            System.out.println("clearSave " + e);
        }
    }

    /**
     * Layout: a short length, then every element as a 4-byte int whatever the array type, with
     * booleans as 1 or 0. Example: byte[]{1, 2} takes 2 + 8 = 10 bytes. Any other object writes
     * length 0, which readArray reads as nothing.
     */
    private static void writeArray(DataOutputStream out, Object a) throws java.io.IOException {
        if (a instanceof byte[]) {
            byte[] b = (byte[]) a;
            out.writeShort(b.length);
            for (int i = 0; i < b.length; i++) out.writeInt(b[i]);
        } else if (a instanceof short[]) {
            short[] b = (short[]) a;
            out.writeShort(b.length);
            for (int i = 0; i < b.length; i++) out.writeInt(b[i]);
        } else if (a instanceof int[]) {
            int[] b = (int[]) a;
            out.writeShort(b.length);
            for (int i = 0; i < b.length; i++) out.writeInt(b[i]);
        } else if (a instanceof boolean[]) {
            boolean[] b = (boolean[]) a;
            out.writeShort(b.length);
            for (int i = 0; i < b.length; i++) out.writeInt(b[i] ? 1 : 0);
        } else {
            out.writeShort(0);
        }
    }

    /** Reads into the existing array, so every other name of the same array sees the values. */
    private static void readArray(DataInputStream in, Object a) throws java.io.IOException {
        // Each stored value is read even past the end of the target, which keeps the stream in
        // step. A narrower target casts the value, so 300 read into a byte[] becomes 44.
        int n = in.readShort();
        for (int i = 0; i < n; i++) {
            int v = in.readInt();
            if (a instanceof byte[] && i < ((byte[]) a).length) ((byte[]) a)[i] = (byte) v;
            else if (a instanceof short[] && i < ((short[]) a).length) ((short[]) a)[i] = (short) v;
            else if (a instanceof int[] && i < ((int[]) a).length) ((int[]) a)[i] = v;
            else if (a instanceof boolean[] && i < ((boolean[]) a).length) ((boolean[]) a)[i] = v != 0;
        }
    }

    // ---- music ----

    /** Starts the looping music and marks music on (GameConfig.musicOn). */
    public static void playMusic() {
        try {
            soundOn = true;
            game().musicOn = true;
            // The Player is built once from /bgm.mid and set to loop without end (loop count -1);
            // later calls only start it again when it is not STARTED.
            if (music == null) {
                music = Manager.createPlayer(FrameData.class.getResourceAsStream("/bgm.mid"), "audio/midi");
                music.realize();
                music.prefetch();
                music.setLoopCount(-1);
            }
            if (music.getState() != Player.STARTED) {
                music.start();
            }
        } catch (Throwable e) {
            System.out.println("playMusic " + e);
        }
    }

    /** Stops the music; off true also switches music off, false only pauses it (hidden canvas). */
    public static void stopMusic(boolean off) {
        try {
            if (off) {
                game().musicOn = false;
            }
            // The Player is kept, so playMusic or resumeMusic restarts it without rebuilding it.
            if (music != null) {
                music.stop();
            }
        } catch (Throwable e) {
            System.out.println("stopMusic " + e);
        }
    }

    /** Back from a menu or the map: restarts the music if it is on and not playing. */
    public static void resumeMusic() {
        try {
            // musicOn is the gate: after stopMusic(false) it is still true and the music comes
            // back, while after stopMusic(true) or disableSound it stays off.
            if (game().musicOn && (music == null || music.getState() != Player.STARTED)) {
                playMusic();
            }
        } catch (Throwable e) {
            System.out.println("resumeMusic " + e);
        }
    }

    /** "No" at the music prompt: the player is closed and freed, music is off. */
    public static void disableSound() {
        try {
            game().musicOn = false;
            if (music != null) {
                // close frees the Player's resources; the next playMusic builds a new one.
                music.close();
                music = null;
            }
        } catch (Throwable e) {
            System.out.println("disableSound " + e);
        }
    }
}
