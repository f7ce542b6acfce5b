package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** New game: loading, the prologue (level 60) with its dialogs, right soft skips it, the town. */
public class NewGameTest {

    /** From the start: new game (confirming the overwrite), up to the prologue; in play, the game's own CG load. */
    static GameConfig newGame() throws Exception {
        GameConfig g = start();
        if (num("menuMode") == 9) {
            g.startLoading((byte) 16, (byte) 1);
            await("gameMode", 16, 15000);
            return g;
        }
        if (num("menuMode") != 3) {
            await("menuMode", 2, 10000);
            press(SOFT_RIGHT);
            await("menuMode", 3, 5000);
        }
        press(FIRE);
        if (((Boolean) get("dialogOpen")).booleanValue()) {
            press(SOFT_LEFT);
        }
        await("gameMode", 16, 15000);
        return g;
    }

    @Test
    public void prologuePlaysItsDialogThenRightSoftSkipsToTown() throws Exception {
        GameConfig g = newGame();
        assertEquals(60, num("currentLevel"));
        // the prologue's player is the game's own player object, placed by the level 60 spawn
        assertSame(g.playerActor, g.mainActor);
        // its script walks the player to its mark and opens the first dialog
        await("gameMode", 19, 8000);
        assertEquals(160, g.mainActor.baseX);
        while (num("gameMode") == 19) {
            press(FIRE);
        }
        assertEquals(16, num("gameMode"));
        press(SOFT_RIGHT);
        await("currentLevel", 0, 5000);
        await("menuMode", 9, 10000);
        await("gameMode", 0, 5000);
        assertEquals(-1, Counters.cgStep);
        // the town: the player stands on its floor at the town spawn
        assertEquals(272, g.mainActor.baseY);
        assertEquals(FrameData.spawnPoints[0] >> 21, g.mainActor.baseX);
    }

    @Test
    public void prologueEndsInTownWhenItsScriptRunsOut() throws Exception {
        GameConfig g = newGame();
        long end = System.currentTimeMillis() + 20000;
        while (num("currentLevel") == 60 && System.currentTimeMillis() < end) {
            if (num("gameMode") == 19) {
                press(FIRE);
            }
            Thread.sleep(50);
        }
        await("menuMode", 9, 10000);
        await("gameMode", 0, 5000);
        assertEquals(0, num("currentLevel"));
        assertEquals(-1, Counters.cgStep);
    }
}
