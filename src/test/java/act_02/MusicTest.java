/*
 * Reads the private static Player in FrameData by reflection and checks its state against musicOn.
 * The player is started at the menu once music is on, is not started after options turns music
 * off, and is PREFETCHED while an interrupt pauses play. Resuming play brings it back to STARTED.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The MMAPI player runs while music is on, stops when off, pauses with the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MusicTest {

    static int playerState() throws Exception {
        Field f = FrameData.class.getDeclaredField("music");
        f.setAccessible(true);
        Player p = (Player) f.get(null);
        // A missing player counts as CLOSED, so callers compare states without a null check.
        return p == null ? Player.CLOSED : p.getState();
    }

    @Test
    public void a_onAtPromptOffAndOnInOptions() throws Exception {
        GameConfig game = MenuTest.toMenu();
        assertTrue(game.musicOn);
        assertEquals(Player.STARTED, playerState());
        MenuTest.pick(2, 5);
        press(DOWN);
        assertFalse(game.musicOn);
        assertTrue("stopped", playerState() != Player.STARTED);
        press(UP);
        assertTrue(game.musicOn);
        assertEquals(Player.STARTED, playerState());
        press(SOFT_RIGHT);
        await("menuMode", 3, 5000);
    }

    @Test
    public void b_pausedWithTheGameInPlay() throws Exception {
        GameConfig game = MenuTest.toMenu();
        // Entry 0 starts a new game (menuMode 18) and reaches the prologue (gameMode 16). Right
        // soft then skips to play in town.
        MenuTest.pick(0, 18);
        await("gameMode", 16, 15000);
        press(SOFT_RIGHT);
        await("menuMode", 9, 15000);
        await("gameMode", 0, 15000);
        PauseExitTest.interrupt();
        assertEquals(16, num("menuMode"));
        assertTrue("music stays on, only paused", game.musicOn);
        // The paused player stays PREFETCHED rather than being stopped for good, and musicOn stays
        // true.
        assertEquals(Player.PREFETCHED, playerState());
        press(SOFT_LEFT);
        await("menuMode", 9, 2000);
        assertEquals(0, num("gameMode"));
        assertEquals(Player.STARTED, playerState());
    }
}
