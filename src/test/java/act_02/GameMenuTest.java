/*
 * Checks the stage map (gameMode 17), which right soft toggles in town, and the game menu
 * (gameMode 7). RIGHT pages the menu through menuSubMode 5, 4, 3 and 0, painting each page once.
 * The menu's music and help submenus, resume, and end game are also covered; end game returns to
 * the main menu and leaves a save.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game menu first: the stage map, opened before, would leave its zone icon loaded. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenuTest {

    static void openMenu() throws Exception {
        press(SOFT_LEFT);
        await("gameMode", 7, 2000);
        Thread.sleep(1200); // keys count once the panel is open
    }

    @Test
    public void stageMapOpensAndClosesWithTheRightSoftKey() throws Exception {
        WorldMapTest.toTown();
        press(SOFT_RIGHT);
        await("gameMode", 17, 2000);
        Thread.sleep(300);
        press(SOFT_RIGHT);
        await("gameMode", 0, 2000);
    }

    @Test
    public void gameMenuPagesMusicHelpResumeAndEndGame() throws Exception {
        WorldMapTest.toTown();
        openMenu();
        int[] pages = {5, 4, 3, 0}; // mission, status, map, system
        for (int i = 0; i < pages.length; i++) {
            press(RIGHT);
            Thread.sleep(200);
            assertEquals(pages[i], num("menuSubMode"));
            // paintErrors paints one frame off screen and returns the printed output only when it
            // contains "paint error", so an empty string means the page drew.
            assertEquals("page " + pages[i] + " draws", "", paintErrors());
        }
        // DOWN then FIRE opens the music submenu (chosenMenuItem 1), where UP switches music on
        // and right soft goes back to entry 4.
        press(DOWN);
        press(FIRE);
        assertEquals("music submenu", 1, num("chosenMenuItem"));
        press(UP);
        Thread.sleep(1500); // the player starts
        assertTrue("music on", ((Boolean) get("musicOn")).booleanValue());
        press(SOFT_RIGHT);
        assertEquals(4, num("chosenMenuItem"));
        press(DOWN);
        press(FIRE);
        assertEquals("help pages", 2, num("chosenMenuItem"));
        press(RIGHT);
        assertEquals(1, num("cursorIndex"));
        press(SOFT_RIGHT);
        assertEquals(4, num("chosenMenuItem"));
        // Two UPs from entry 4 reach the entry whose FIRE resumes play.
        press(UP);
        press(UP);
        press(FIRE);
        await("gameMode", 0, 2000);

        openMenu();
        // Three DOWNs reach end game, whose confirm screen is menuMode 33; left soft there must
        // reach the main menu with a save written.
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        await("menuMode", 33, 5000);
        press(SOFT_LEFT);
        await("menuMode", 3, 5000);
        assertTrue("the game is saved", FrameData.hasSave());
    }
}
