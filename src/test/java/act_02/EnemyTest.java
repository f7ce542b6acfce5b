/*
 * Loads levels through the game's own loader and checks the foes in them. A beaten foe pays the
 * points and gold of its actorTable row. Wave enemies, read from the private waveEnemies array,
 * clear their level. Boss levels hold a kind 3 boss with 300 max, and a beaten boss level replays
 * its door scene. level() lets any level change already under way finish, starts a new game and
 * skips the prologue when no play is running, then waits until the trap array is filled.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class EnemyTest {

    /** New game, skip the prologue, then the level through the game's own loader. */
    static GameConfig level(int level) throws Exception {
        // With a level already on screen, settle first so that a load the game started on its own
        // does not overlap this one.
        if (GameConfig.getInstance() != null && num("menuMode") >= 9) {
            settle();
        }
        // Without a play session, this goes from the prompt to the menu, chooses new game,
        // confirms the overwrite dialog if one opened, skips the prologue with right soft and
        // waits for town (level 0).
        if (GameConfig.currentLevel == -1 || num("menuMode") != 9) {
            start();
            await("menuMode", 2, 10000);
            press(SOFT_LEFT);
            await("menuMode", 3, 5000);
            press(FIRE);
            Thread.sleep(300);
            if (((Boolean) get("dialogOpen")).booleanValue()) press(SOFT_LEFT);
            await("gameMode", 16, 15000);
            await("menuMode", 9, 15000);
            press(SOFT_RIGHT);
            await("currentLevel", 0, 5000);
            await("gameMode", 0, 15000);
        }
        GameConfig.currentLevel = (byte) level;
        GameConfig.getInstance().startLoading((byte) 0, (byte) 15);
        await("menuMode", 9, 15000);
        await("loadCompleteCode", 0, 5000); // the level is built after the switch to play
        await("gameMode", 0, 15000);
        GameConfig g = GameConfig.getInstance();
        // Polls up to 500 times every 10 ms until levelTraps has trapTable's length and a non-null
        // last slot; it does not wait when trapTable is null.
        for (int t = 0; t < 500 && FrameData.trapTable != null && (g.levelTraps == null
                || g.levelTraps.length != FrameData.trapTable.length || g.levelTraps[g.levelTraps.length - 1] == null); t++) {
            Thread.sleep(10); // the traps are still being built
        }
        return g;
    }

    /** Waits until play has gone on for a second with no level change of the game's own under way. */
    static void settle() throws InterruptedException {
        // calm restarts whenever menuMode is not 9, gameMode is not 0 or loadCompleteCode is not
        // 0. The method returns after one calm second, or after 15 s in all.
        long calm = System.currentTimeMillis(), end = calm + 15000;
        while (System.currentTimeMillis() - calm < 1000 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            if (num("menuMode") != 9 || num("gameMode") != 0 || num("loadCompleteCode") != 0) {
                calm = System.currentTimeMillis();
            }
        }
    }

    static Spawn[] slots(GameConfig g) throws Exception {
        Field f = GameConfig.class.getDeclaredField("waveEnemies");
        f.setAccessible(true);
        return (Spawn[]) f.get(g);
    }

    static int alive(Spawn[] s) {
        int n = 0;
        // A null array counts as no live enemies.
        for (int i = 0; s != null && i < s.length; i++) if (s[i].alive) n++;
        return n;
    }

    @Test
    public void aBeatenFoeGivesItsPointsAndGold() throws Exception {
        GameConfig g = level(1);
        Actor2 p = g.mainActor, foe = g.actors[0];
        short[] row = FrameData.actorTable[0];
        int points = p.props[5].value, gold = p.props[6].value;
        for (int i = 0; i < 60 && foe.props[0].value > 0; i++) {
            int dx = foe.baseX - p.baseX;
            // While the foe is more than 36 px away the player walks toward it in 100 ms steps;
            // otherwise it attacks, for at most 60 rounds.
            if (dx > 36 || dx < -36) hold(dx > 0 ? RIGHT : LEFT, 100); else press(FIRE);
        }
        assertEquals("beaten", 0, foe.props[0].value);
        // If row[8] or row[9] were zero, the two equalities below would hold even with no payout.
        assertTrue("the foe is worth something", row[8] > 0 && row[9] > 0);
        assertEquals("points", points + row[8], p.props[5].value);
        assertEquals("gold", gold + row[9], p.props[6].value);
    }

    @Test
    public void waveEnemiesAttackDieAndTheWaveClears() throws Exception {
        GameConfig g = level(2);
        Thread.sleep(500);
        assertEquals("stage 0 of the wave is in the level", 2, alive(slots(g)));
        long end = System.currentTimeMillis() + 40000;
        // Keeps attacking until levelStates[0] reaches 2 or 40 s pass.
        while (DrawUtil.levelStates[0] != 2 && System.currentTimeMillis() < end) {
            press(FIRE);
        }
        assertEquals("both stages cleared", 2, DrawUtil.levelStates[0]);
        assertEquals("camera unlocked", -1, GameConfig.minBoundX);
        assertEquals(0, alive(slots(g)));
        // The next level's wave must still come alive, so clearing level 2 must not empty the
        // slots for good.
        level(11);
        Thread.sleep(500);
        assertTrue("a cleared wave leaves the next level's wave", alive(slots(g)) > 0);
    }

    @Test
    public void bossLevelsHaveABossAndTheBar() throws Exception {
        int[] boss = {10, 17, 24, 41, 49, 59};
        for (int k = 0; k < boss.length; k++) {
            GameConfig g = level(boss[k]);
            assertTrue(GameConfig.showsBossBars());
            Spawn b = (Spawn) g.actors[0];
            assertEquals("boss kind in level " + boss[k], 3, b.kind);
            assertEquals(300, b.props[0].max);
        }
    }

    @Test
    public void aBeatenBossLevelEnteredAgainPlaysItsDoorSceneThenPlayGoesOn() throws Exception {
        CreditsTest.beatBoss(10);
        // level(0) first returns to town, then level 10 is loaded directly. The test expects the
        // door scene (gameMode 4), then play with actors[0] dead.
        GameConfig g = level(0);
        GameConfig.currentLevel = 10;
        g.startLoading((byte) 0, (byte) 15);
        await("gameMode", 4, 15000); // the door scene
        await("gameMode", 0, 5000);
        assertFalse("the beaten boss does not stand again", g.actors[0].alive);
    }
}
