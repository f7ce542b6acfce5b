/*
 * Loads a boss level through the game's own loader, cuts the boss to 1 HP and strikes it. It then
 * checks which boss ends the game. Level 59 sets quest 6 and rolls credits in gameMode 1, while
 * level 10 sets quest 0 and play goes on.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class CreditsTest {

    /** Loads a boss level with the game's own loader, and strikes its boss down (HP cut to 1). */
    static void beatBoss(int level) throws Exception {
        WorldMapTest.toTown();
        GameConfig g = GameConfig.getInstance();
        GameConfig.currentLevel = (byte) level;
        g.startLoading((byte) 0, (byte) 15);
        await("menuMode", 9, 10000);
        await("loadCompleteCode", 0, 5000);
        await("gameMode", 0, 10000);
        // The boss is the Spawn of kind 3; if there are several, the last one in actors is taken.
        Spawn boss = null;
        for (int i = 0; i < g.actors.length; i++) {
            if (g.actors[i] instanceof Spawn && ((Spawn) g.actors[i]).kind == 3) {
                boss = (Spawn) g.actors[i];
            }
        }
        boss.props[0].value = 1;
        for (int i = 0; i < 20 && boss.alive && boss.props[0].value > 0; i++) {
            // Before each of up to 20 fire presses, the player is placed 24 px left of the boss on
            // both baseX and worldX.
            g.mainActor.baseX = g.mainActor.worldX = boss.baseX - 24;
            press(FIRE);
        }
        assertTrue("the boss is beaten", boss.props[0].value <= 0);
    }

    @Test
    public void lastBossRollsTheCreditsAndRightSoftReturnsToTheMenu() throws Exception {
        beatBoss(59);
        await("gameMode", 1, 3000);
        assertEquals("the last quest is done", 1, Quest.getState(6));
        // A creditsY that falls within 500 ms shows that the credits scroll.
        int y = num("creditsY");
        Thread.sleep(500);
        assertTrue("the credits scroll", num("creditsY") < y);
        press(SOFT_RIGHT);
        await("menuMode", 3, 5000);
    }

    @Test
    public void anEarlierBossDoesNotEndTheGameButTheCreditsEndByThemselves() throws Exception {
        beatBoss(10);
        Thread.sleep(500);
        assertEquals(1, Quest.getState(0));
        assertEquals("play goes on", 0, num("gameMode"));
        // After setPhase(1), no key is pressed, so reaching the main menu within 25 s shows the
        // credits end by themselves.
        GameConfig.getInstance().setPhase((byte) 1);
        await("menuMode", 3, 25000);
    }
}
