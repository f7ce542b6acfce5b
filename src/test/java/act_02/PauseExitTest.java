/*
 * Checks the pause screen (menuMode 16), which appears when another Displayable covers the canvas,
 * and the exit confirm (menuMode 8) that right soft opens from it. interrupt shows a Form and then
 * the canvas again. toMenuSilent answers the music prompt with right soft, so music stays off.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The system pause when the canvas is hidden, and the exit confirm behind it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PauseExitTest {

    /** Another screen (a call, a system dialog) covers the canvas, which then comes back. */
    static void interrupt() throws Exception {
        Display display = Display.getDisplay(Twin.instance);
        display.setCurrent(new Form("call"));
        // The 300 ms waits give the canvas time to take each hide and show before the test reads
        // its fields.
        Thread.sleep(300);
        display.setCurrent(GameConfig.getInstance());
        Thread.sleep(300);
    }

    /** Music off at the prompt, then the main menu. */
    static GameConfig toMenuSilent() throws Exception {
        GameConfig game = start();
        if (num("menuMode") < 3) {
            await("menuMode", 2, 10000);
            press(SOFT_RIGHT);
        }
        await("menuMode", 3, 5000);
        return game;
    }

    @Test
    public void a_pauseAndResume() throws Exception {
        GameConfig game = toMenuSilent();
        interrupt();
        assertEquals(16, num("menuMode"));
        interrupt();
        // A second interrupt while already paused must keep savedSubState at 3, the main menu, so
        // resuming still returns there.
        assertEquals("a second hide keeps the first saved state", 3, num("savedSubState"));
        press(SOFT_LEFT);
        await("menuMode", 3, 2000);
        assertFalse("music stays off when it was off", game.musicOn);
    }

    @Test
    public void b_exitConfirmNoReturnsToMenu() throws Exception {
        toMenuSilent();
        interrupt();
        press(SOFT_RIGHT);
        await("menuMode", 8, 3000);
        // Right soft in the confirm means no: back to the main menu with exitFlag still false.
        press(SOFT_RIGHT);
        await("menuMode", 3, 3000);
        assertFalse(((Boolean) get("exitFlag")).booleanValue());
    }

    @Test
    public void c_exitConfirmYesDestroysMidlet() throws Exception {
        toMenuSilent();
        interrupt();
        press(SOFT_RIGHT);
        await("menuMode", 8, 3000);
        // Left soft in the confirm means yes: exitFlag is set and the MIDlet is destroyed.
        press(SOFT_LEFT);
        Thread.sleep(500);
        assertTrue(((Boolean) get("exitFlag")).booleanValue());
        assertFalse("the MIDlet is gone", MIDletBridge.getCurrentMIDlet() instanceof Twin);
    }
}
