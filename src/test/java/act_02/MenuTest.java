/*
 * Walks the main menu on the shared emulator in name order. It covers cursor movement over entries
 * 0 to 5, continue without a save (menuMode 4), options (5), help (6) and about (7), and leaving
 * the game. The exit test is named with z so that it runs last, because it destroys the MIDlet.
 * Other test classes reuse toMenu, pick and moveTo to reach menu screens.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The main menu, options, help and about, and leaving the game from the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /** From the start (or wherever a test left it) to the main menu, music on. */
    static GameConfig toMenu() throws Exception {
        GameConfig game = start();
        // A menuMode below 3 means the start screens are still showing; left soft answers the
        // prompt in menuMode 2, which leaves music on.
        if (num("menuMode") < 3) {
            await("menuMode", 2, 10000);
            press(SOFT_LEFT);
        }
        await("menuMode", 3, 5000);
        return game;
    }

    /** Picks main menu entry i with left/right and fire, and waits for its screen. */
    static void pick(int entry, int mode) throws Exception {
        moveTo(entry);
        // A press while the cursor still slides is not taken; a thumb presses again.
        for (int i = 0; i < 3 && num("menuMode") == 3; i++) {
            press(FIRE);
            for (int t = 0; t < 50 && num("menuMode") == 3; t++) {
                Thread.sleep(10);
            }
        }
        await("menuMode", mode, 5000);
    }

    static void moveTo(int entry) throws Exception {
        // Steps one entry per press toward the target, never through the wrap.
        while (num("cursorIndex") != entry) {
            press(num("cursorIndex") < entry ? RIGHT : LEFT);
        }
    }

    @Test
    public void a_menuMovesAndWraps() throws Exception {
        GameConfig game = toMenu();
        assertNotNull("menu images loaded at the logo", game.backgroundImages[0]);
        assertEquals(0, num("cursorIndex"));
        press(RIGHT);
        assertEquals(1, num("cursorIndex"));
        press(LEFT);
        press(LEFT);
        // From entry 0, LEFT wraps to entry 5.
        assertEquals("left from the first entry wraps to exit", 5, num("cursorIndex"));
        press(RIGHT);
        assertEquals(0, num("cursorIndex"));
    }

    @Test
    public void b_continueWithoutSaveShowsNoSaveScreen() throws Exception {
        toMenu();
        assertFalse(FrameData.hasSave());
        pick(1, 4);
        press(SOFT_RIGHT);
        await("menuMode", 3, 5000);
    }

    @Test
    public void c_optionsSwitchMusic() throws Exception {
        GameConfig game = toMenu();
        pick(2, 5);
        assertNotNull("the options list is laid out on dialogImages[0]", game.dialogImages[0]);
        // Each row of the options list acts when the cursor reaches it: DOWN to row 1 turns music
        // off, and UP back to row 0 turns it on.
        press(DOWN);
        assertEquals(1, num("menuRow"));
        assertFalse("music off", game.musicOn);
        press(UP);
        assertTrue("music on", game.musicOn);
        press(SOFT_RIGHT);
        await("menuMode", 3, 5000);
    }

    @Test
    public void d_helpPagesAndAbout() throws Exception {
        toMenu();
        pick(3, 6);
        press(RIGHT);
        assertEquals(1, num("menuIndex"));
        press(LEFT);
        press(LEFT);
        // From page 1, two LEFTs go to 0 and then wrap to 3, so pages 0 to 3 exist.
        assertEquals("help has four pages", 3, num("menuIndex"));
        press(SOFT_RIGHT);
        await("menuMode", 3, 5000);
        pick(4, 7);
        press(RIGHT);
        // On the about screen RIGHT leaves menuIndex at 0.
        assertEquals("about does not page", 0, num("menuIndex"));
        press(SOFT_RIGHT);
        await("menuMode", 3, 5000);
    }

    @Test
    public void z_exitFromMenuDestroysMidlet() throws Exception {
        toMenu();
        moveTo(5);
        press(FIRE);
        Thread.sleep(500);
        assertTrue(((Boolean) get("exitFlag")).booleanValue());
        // Exit must set exitFlag and leave MIDletBridge with no Twin as its current MIDlet.
        assertFalse("the MIDlet is gone", MIDletBridge.getCurrentMIDlet() instanceof Twin);
    }
}
