package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Death in level 1: the game-over choice (gameMode 2), retry reloads the level, quit goes to the menu. */
public class GameOverTest {

    /** With 1 HP left, walks into level 1's first foe until the game-over screen shows. */
    static GameConfig die() throws Exception {
        GameConfig g = start();
        if (num("menuMode") != 9 || num("currentLevel") != 1) {
            PlayTest.level1();
        }
        g.mainActor.props[0].value = 1;
        for (int i = 0; i < 40 && num("gameMode") != 2; i++) {
            hold(g.actors[0].baseX > g.mainActor.baseX ? RIGHT : LEFT, 100);
        }
        await("gameMode", 2, 5000);
        assertEquals(0, g.mainActor.props[0].value);
        return g;
    }

    @Test
    public void retryReloadsTheLevelWithFullHp() throws Exception {
        GameConfig g = die();
        press(DOWN);
        assertEquals(1, num("menuRow"));
        press(UP);
        assertEquals(0, num("menuRow"));
        press(FIRE);
        await("menuMode", 9, 10000);
        await("gameMode", 0, 5000);
        assertEquals(1, num("currentLevel"));
        assertEquals(g.mainActor.props[0].max, g.mainActor.props[0].value);
        assertEquals(FrameData.spawnPoints[0] >> 21, g.mainActor.baseX);
        assertTrue(g.mainActor.enabled);
    }

    @Test
    public void quitReturnsToTheMainMenu() throws Exception {
        die();
        press(DOWN);
        press(SOFT_LEFT);
        await("menuMode", 3, 10000);
    }
}
