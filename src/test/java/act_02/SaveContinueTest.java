package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.util.FileRecordStoreManager;

/**
 * Ending a game writes the record store; continue reads it back, also in a restarted
 * phone (a fresh JVM). The phone keeps its record stores in files here, as a handset does.
 */
public class SaveContinueTest {

    static final File STORE = new File("target/rms-save-test");

    static GameConfig startWithFileStore() throws Exception {
        GameConfig game = start();
        Common phone = (Common) MIDletBridge.getMicroEmulator();
        FileRecordStoreManager files = new FileRecordStoreManager() {
            protected File getSuiteFolder() {
                return STORE;
            }
        };
        files.init(phone);
        phone.setRecordStoreManager(files);
        return MenuTest.toMenu();
    }

    static void toTown() throws Exception {
        await("gameMode", 16, 15000);
        press(SOFT_RIGHT);
        await("menuMode", 9, 15000);
        await("gameMode", 0, 15000);
        assertEquals(0, num("currentLevel"));
    }

    /** Game menu -> end game (saved) -> the main menu. */
    static void endGame() throws Exception {
        press(SOFT_LEFT);
        await("gameMode", 7, 3000);
        Thread.sleep(600); // the panel opens
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE); // end game
        await("menuMode", 33, 5000);
        press(SOFT_LEFT);
        await("menuMode", 3, 5000);
    }

    @Test
    public void endGameSavesAndContinueRestoresAfterRestart() throws Exception {
        File[] old = STORE.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        GameConfig game = startWithFileStore();
        assertFalse(FrameData.hasSave());
        MenuTest.pick(0, 18);
        toTown();
        game.playerActor.props[6].value = 1234; // gold earned in play
        endGame();
        assertTrue("saved", FrameData.hasSave());

        // New game over a save asks first; the right soft key cancels.
        MenuTest.pick(0, 3);
        assertTrue(((Boolean) get("dialogOpen")).booleanValue());
        press(SOFT_RIGHT);
        assertFalse(((Boolean) get("dialogOpen")).booleanValue());
        assertEquals(3, num("menuMode"));

        Process restart = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true",
                "org.junit.runner.JUnitCore", Restarted.class.getName()).inheritIO().start();
        assertEquals("continue in the restarted phone", 0, restart.waitFor());
    }

    /** Run by the test above in a new JVM: the phone starts again and continues the save. */
    public static class Restarted {
        @Test
        public void continueRestoresTheSave() throws Exception {
            startWithFileStore();
            assertTrue(FrameData.hasSave());
            MenuTest.pick(1, 18);
            await("menuMode", 9, 15000);
            await("gameMode", 0, 15000);
            assertEquals(0, num("currentLevel"));
            assertEquals(1234, GameConfig.getInstance().playerActor.props[6].value);
        }
    }
}
