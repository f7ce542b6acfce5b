/*
 * Plays the town gate, the world map and level exits by key presses. It drives the map with DOWN,
 * RIGHT, FIRE and the soft keys, and reads currentLevel, confirmMode and gameMode after each step.
 * toTown returns whatever state earlier tests in this JVM left to a fresh town. walkTo and talk
 * are bounded loops, so a wrong state fails the await rather than hanging.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class WorldMapTest {

    /** From the program's start: music off, new game, the prologue skipped, the town. */
    static void toTown() throws Exception {
        start();
        if (num("menuMode") == 9) { // still in play: back to the main menu through the map
            GameConfig.getInstance().setPhase((byte) 18);
            await("menuMode", 9, 10000);
            // The right soft key and then the left one leave the map for the main menu, as the
            // last test below also checks.
            press(SOFT_RIGHT);
            press(SOFT_LEFT);
        }
        // Before the main menu, the right soft key at menuMode 2 turns the music off.
        if (num("menuMode") < 3) {
            await("menuMode", 2, 10000);
            press(SOFT_RIGHT);
        }
        await("menuMode", 3, 5000);
        while (num("cursorIndex") != 0) {
            press(LEFT);
        }
        press(FIRE);
        // A dialog opens when a new game would overwrite a save, and the left soft key accepts it.
        if (((Boolean) get("dialogOpen")).booleanValue()) {
            press(SOFT_LEFT);
        }
        await("gameMode", 16, 15000);
        press(SOFT_RIGHT);
        await("menuMode", 9, 15000);
        await("gameMode", 0, 15000);
        await("currentLevel", 0, 1000);
    }

    static void walkTo(int x) throws Exception {
        GameConfig g = GameConfig.getInstance();
        int level = GameConfig.currentLevel;
        // At most 80 steps of 150 ms. The walk ends within 12 px of x, or as soon as currentLevel
        // changes, so walking into an exit stops it.
        for (int i = 0; i < 80 && Math.abs(g.mainActor.baseX - x) > 12 && GameConfig.currentLevel == level; i++) {
            hold(g.mainActor.baseX < x ? RIGHT : LEFT, 150);
            if (num("gameMode") == 14) {
                press(SOFT_RIGHT); // the slot machine in the street
            }
        }
    }

    /** Talks (fire) until the dialog has opened, then pages it (fire) until the game is in mode. */
    static void talk(int mode) throws Exception {
        // Up to 10 fires open the dialog, then up to 30 more page it until the wanted mode.
        for (int i = 0; i < 10 && num("gameMode") == 0; i++) {
            press(FIRE);
        }
        for (int i = 0; i < 30 && num("gameMode") != mode; i++) {
            press(FIRE);
        }
        await("gameMode", mode, 1000);
    }

    @Test
    public void townGateOpensTheMapTheTutorialAndItsExitLeadOn() throws Exception {
        toTown();
        walkTo(150);
        talk(0); // the quest giver: quest 0 is taken, zone 1 opens
        assertEquals(0, Quest.getState(0));
        walkTo(420);
        talk(22); // the pet merchant
        press(FIRE);
        assertEquals(2, GameConfig.flags[1]);
        await("gameMode", 24, 5000); // "a new pet" banner
        await("gameMode", 0, 5000);
        walkTo(464);
        press(FIRE);
        await("gameMode", 18, 5000);
        await("menuMode", 9, 10000);
        // On the map, DOWN selects level 1, the tutorial.
        press(DOWN);
        assertEquals(1, num("currentLevel"));
        press(FIRE);
        assertEquals("the tutorial prompt", 2, num("confirmMode"));
        // The left soft key accepts the tutorial prompt and loads it.
        press(SOFT_LEFT);
        await("menuMode", 9, 10000);
        await("gameMode", 0, 10000);
        walkTo(470);
        await("currentLevel", 2, 5000); // level 1's exit leads to level 2
        await("menuMode", 9, 10000);
        assertEquals("level 2 is loaded: its exit leads to 10", 10, FrameData.exitTable[0][4]);
    }

    @Test
    public void zone4sLastLevelHasNoBossItsExitIntoTheTownFinishesTheQuest() throws Exception {
        toTown();
        // Quest 3 is only marked taken, so the exit into the town must move it to state 1.
        Quest.markTaken(3);
        GameConfig.currentLevel = 33;
        GameConfig.getInstance().startLoading((byte) 0, (byte) 15);
        EnemyTest.settle();
        walkTo(470);
        await("currentLevel", 0, 5000);
        EnemyTest.settle();
        assertEquals(1, Quest.getState(3));
    }

    @Test
    public void zonesOpenInOrderAndTheMapReturnsToTheMainMenu() throws Exception {
        toTown();
        GameConfig g = GameConfig.getInstance();
        g.setPhase((byte) 18); // as the town gate does
        await("menuMode", 9, 10000);
        press(DOWN);
        assertEquals(1, num("currentLevel"));
        press(FIRE);
        // confirmMode stays 0: fire on a shut zone asks nothing.
        assertEquals("zone 1 is shut until quest 0 is taken", 0, num("confirmMode"));
        press(RIGHT);
        assertEquals(11, num("currentLevel"));
        Quest.markTaken(0);
        Quest.complete(0);
        press(FIRE);
        assertEquals("zone 2 is shut until quest 1 is taken", 18, num("gameMode"));
        Quest.markTaken(1);
        press(FIRE);
        // Once quest 1 is taken, the same fire loads level 11 at once.
        await("currentLevel", 11, 100);
        await("gameMode", 0, 10000);
        await("menuMode", 9, 10000);
        g.setPhase((byte) 18);
        await("menuMode", 9, 10000);
        press(SOFT_RIGHT);
        // Right soft on the map asks to leave (confirmMode 1) and a second press cancels. Right
        // then left leaves for the main menu.
        assertEquals(1, num("confirmMode"));
        press(SOFT_RIGHT);
        assertEquals(0, num("confirmMode"));
        press(SOFT_RIGHT);
        press(SOFT_LEFT);
        await("menuMode", 3, 5000);
    }
}
