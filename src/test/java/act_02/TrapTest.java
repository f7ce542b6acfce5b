/*
 * Loads levels through EnemyTest.level and checks hazards and traps. It covers spikes and bubbles
 * that lower HP, the level exit to the town, slopes, switches that rewrite map tiles and a
 * platform that moves. It also checks that the trap table of every level in LEVELS builds matching
 * Hazard objects with consistent frame sizes.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Test;

import unnamed.Hazard;

public class TrapTest {

    /**
     * Levels scanned by the two table tests; between them they must hold twelve trap classes.
     */
    static final int[] LEVELS = {0, 1, 2, 10, 11, 17, 18, 24, 25, 33, 34, 41, 42, 49, 50, 59};

    /** Holds right until the player reaches x. */
    static void walkTo(GameConfig g, int x) throws Exception {
        org.microemu.DisplayAccess d = org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess();
        d.keyPressed(RIGHT);
        long end = System.currentTimeMillis() + 8000;
        while (g.mainActor.baseX < x && System.currentTimeMillis() < end) Thread.sleep(20);
        d.keyReleased(RIGHT);
        assertTrue("walked to " + x + ", at " + g.mainActor.baseX, g.mainActor.baseX >= x);
    }

    @Test
    public void spikesHurtAndTheClimbZoneLeadsToTown() throws Exception {
        GameConfig g = EnemyTest.level(24);
        int hp = g.playerActor.props[0].value;
        walkTo(g, 104);
        long end = System.currentTimeMillis() + 6000;
        while (g.playerActor.props[0].value == hp && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue("spike trap active", g.levelTraps[0].isActive());
        assertTrue("the spikes hurt", g.playerActor.props[0].value < hp);
        EnemyTest.level(33);
        walkTo(g, 424);
        await("currentLevel", 0, 6000);
    }

    @Test
    public void everyTrapClassIsBuiltFromTheShippedLevels() throws Exception {
        GameConfig g = EnemyTest.level(0);
        Hashtable seen = new Hashtable();
        for (int k = 0; k < LEVELS.length; k++) {
            EnemyTest.level(LEVELS[k]);
            assertNotNull("level " + LEVELS[k] + " loaded", FrameData.trapTable);
            // One Hazard per trapTable row, in row order.
            assertEquals(FrameData.trapTable.length, g.levelTraps.length);
            for (int i = 0; i < g.levelTraps.length; i++) {
                Hazard h = g.levelTraps[i];
                assertNotNull("trap " + i + " of level " + LEVELS[k], h);
                assertEquals("trap " + i + " of level " + LEVELS[k] + " built from its row",
                        FrameData.trapTable[i][0], h.getViewBox()[0], 100);
                seen.put(h.getClass().getName(), h);
            }
        }
        // Keys are class names, so twelve distinct trap classes must appear across all LEVELS.
        assertEquals("" + seen.keySet(), 12, seen.size());
    }

    /** Frame types a trap switches between keep the same box. */
    @Test
    public void switchedFrameTypesKeepTheBox() throws Exception {
        EnemyTest.level(0);
        for (int k = 0; k < LEVELS.length; k++) {
            EnemyTest.level(LEVELS[k]);
            for (int i = 0; FrameData.trapTable != null && i < FrameData.trapTable.length; i++) {
                short[] r = FrameData.trapTable[i];
                // The type in r[3] picks the frame the trap switches to. Type 2 or 16 uses the
                // next frame, 4 or 8 the one in r[8], and any other type r[6] itself. For example,
                // type 2 with r[6] 5 compares frames 5 and 6.
                int other = r[3] == 2 || r[3] == 16 ? r[6] + 1 : r[3] == 4 || r[3] == 8 ? r[8] : r[6];
                // frameSizes[6] stores each frame's box as a pair at 2i and 2i + 1.
                short[] s = FrameData.frameSizes[6];
                assertTrue("level " + LEVELS[k] + " row " + i, s[2 * r[6]] == s[2 * other] && s[2 * r[6] + 1] == s[2 * other + 1]);
                if (r[3] == 4) assertTrue("flame idles", r[2] > 0);
                if (r[3] == 6) assertTrue(r[6] == 5 || r[6] == 7);
            }
        }
    }

    static int tile(GameConfig g, int tx, int ty) {
        // Row-major: tile (tx, ty) sits at ty * mapCols + tx.
        return g.mapTiles[ty * g.mapCols + tx];
    }

    /** Waves count as cleared (the state a saved game keeps), so the camera leaves the first screen. */
    @Test
    public void slopesSwitchesAndBubblesDoTheirPartInPlay() throws Exception {
        GameConfig g = EnemyTest.level(0);
        for (int s = 0; s < 8; s++) DrawUtil.levelStates[s] = 2;
        EnemyTest.level(1);
        Thread.sleep(500);
        assertTrue("the moving platform moves once seen", g.levelPlatforms[0].baseX != 176);

        EnemyTest.level(25);
        walkTo(g, 230);
        Thread.sleep(200);
        assertTrue("on the slope", g.mainActor.getAttachment() == g.levelTraps[0]);
        // The slope holds baseY at baseX + 8, so baseX 230 gives baseY 238.
        assertEquals("held on the slope line", g.mainActor.baseX + 8, g.mainActor.baseY);

        EnemyTest.level(11);
        walkTo(g, 385);
        // Fire up to 8 times, stopping as soon as the tile at (25, 16) is no longer 5.
        for (int k = 0; k < 8 && tile(g, 25, 16) == 5; k++) press(FIRE);
        assertEquals("the organ switch opened its tile", 1, tile(g, 25, 16));

        EnemyTest.level(18);
        walkTo(g, 150);
        for (int k = 0; k < 8 && tile(g, 10, 17) == 1; k++) press(FIRE);
        assertEquals("the pit is closed", 2, tile(g, 13, 17));

        int[] lv = {10, 50};
        int[] at = {158, 300};
        for (int k = 0; k < 2; k++) {
            EnemyTest.level(lv[k]);
            int hp = g.playerActor.props[0].value;
            walkTo(g, at[k]);
            long end = System.currentTimeMillis() + 3000;
            while (g.playerActor.props[0].value == hp && System.currentTimeMillis() < end) Thread.sleep(20);
            assertTrue("the bubble / barrier hurts in level " + lv[k], g.playerActor.props[0].value < hp);
        }
    }
}
