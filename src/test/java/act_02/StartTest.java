/*
 * Starts the phone and waits through menuMode 2, where the left soft key leads on to the main menu
 * with music on.
 */
package act_02;

import static act_02.Phone.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void logoThenMusicPromptThenMainMenu() throws Exception {
        start();
        await("menuMode", 2, 10000);
        press(SOFT_LEFT);
        await("menuMode", 3, 5000);
        org.junit.Assert.assertTrue("music on", ((Boolean) get("musicOn")).booleanValue());
    }
}
