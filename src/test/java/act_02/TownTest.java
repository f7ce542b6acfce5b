/*
 * Plays the town part of one game through key presses, in name order. town brings a new game to
 * the town, or returns at once if it is already there. walkTo and talk move the player to an NPC
 * and page its dialog. Each test then checks game modes, quest state, flags, prices and the pet's
 * position.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** NPC dialogs, the quest, the merchants and the pet in town (one game, in this order). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TownTest {

    /** New game, the prologue skipped with the right soft key: the town. */
    static GameConfig town() throws Exception {
        GameConfig g = start();
        // Already in play in the town (mode 0, menu 9), so the running game is reused.
        if (num("gameMode") == 0 && num("menuMode") == 9) {
            return g;
        }
        await("menuMode", 2, 10000);
        // The right soft key is pressed until the game leaves menuMode 2.
        while (num("menuMode") == 2) {
            press(SOFT_RIGHT);
        }
        await("menuMode", 3, 5000);
        press(FIRE);
        await("gameMode", 16, 15000);
        press(SOFT_RIGHT);
        await("currentLevel", 0, 5000);
        await("menuMode", 9, 15000);
        await("gameMode", 0, 15000);
        return g;
    }

    /** Walks with the arrow keys until the player stands at x. */
    static void walkTo(int x) throws Exception {
        GameConfig g = GameConfig.getInstance();
        int key = g.mainActor.baseX < x ? RIGHT : LEFT;
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        long end = System.currentTimeMillis() + 5000;
        // Stops within 4 px short of x in the walking direction. For example, walking right to 230
        // ends once baseX reaches 226. After 5 s it gives up without asserting.
        while ((key == RIGHT ? g.mainActor.baseX < x - 4 : g.mainActor.baseX > x + 4) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        // Lets the player stop before the next key press.
        Thread.sleep(200);
    }

    /** Fire at the NPC at x; pages the dialog to its end with fire. */
    static void talk(int x) throws Exception {
        walkTo(x);
        press(FIRE);
        await("gameMode", 3, 2000);
        while (((Boolean) get("introActive")).booleanValue()) {
            // Each page is waited out: demoTicks must reach the length of dialogText before fire
            // moves on.
            while (num("demoTicks") < ((String) get("dialogText")).length()) {
                Thread.sleep(20);
            }
            press(FIRE);
        }
    }

    @Test
    public void a_fireAwayFromNpcsOrAtMerchantsBeforeTheQuestOpensNoDialogAndHurtsNoOne() throws Exception {
        GameConfig g = town();
        press(FIRE);
        walkTo(230);
        press(FIRE);
        Thread.sleep(1000);
        assertEquals(0, g.gameMode);
        assertFalse(((Boolean) get("introActive")).booleanValue());
        // npcSprites[2] still running shows that no fire press hurt the merchant.
        assertTrue("the merchant still stands", g.npcSprites[2].running);
    }

    @Test
    public void b_questGiverGivesTheFirstQuest() throws Exception {
        GameConfig g = town();
        talk(150);
        assertEquals(6, g.storyId);
        await("gameMode", 0, 2000);
        assertEquals(0, Quest.getState(0));
        assertEquals(2, GameConfig.flags[0]);
    }

    @Test
    public void c_questGiverRemindsOnceThenReturnsToPlay() throws Exception {
        GameConfig g = town();
        talk(150);
        await("gameMode", 0, 2000);
        // A second talk plays the reminder scene whose index scriptTable[0][2] holds.
        assertEquals(Quest.scriptTable[0][2], num("currentSceneIndex"));
        assertEquals(0, Quest.current());
    }

    @Test
    public void d_weaponAndArmourMerchantsUpgradeForGold() throws Exception {
        GameConfig g = town();
        g.mainActor.props[6].value = 500;
        talk(230);
        await("gameMode", 20, 2000);
        // Fire held for 4 s buys upgrades. With 500 gold the weapon ends at level 2 and 100 gold
        // is spent, leaving 400.
        hold(FIRE, 4000);
        assertEquals(2, Counters.skillLevels[0]);
        assertEquals(400, g.mainActor.props[6].value);
        press(SOFT_RIGHT);
        await("gameMode", 0, 2000);
        talk(300);
        await("gameMode", 21, 2000);
        hold(FIRE, 4000);
        assertEquals(2, Counters.defenceLevel[0]);
        press(SOFT_RIGHT);
        await("gameMode", 0, 2000);
    }

    @Test
    public void e_petMerchantGivesAPetThatFollows() throws Exception {
        GameConfig g = town();
        talk(420);
        await("gameMode", 22, 2000);
        // RIGHT then FIRE picks index 1, which gives no pet (equipped stays -1). LEFT then FIRE
        // equips pet 0.
        press(RIGHT);
        press(FIRE);
        assertEquals(1, num("menuIndex"));
        assertEquals(-1, g.petSprite.equipped);
        press(LEFT);
        press(FIRE);
        assertEquals(0, g.petSprite.equipped);
        assertEquals(2, GameConfig.flags[1]);
        await("gameMode", 24, 3000);
        await("gameMode", 0, 4000);
        walkTo(300);
        Thread.sleep(1000);
        // The pet settles 20 px to the right of the player's baseX, give or take 4 px.
        assertTrue(Math.abs(g.petSprite.baseX - (g.mainActor.baseX + 20)) <= 4);
    }

    @Test
    public void f_endingTheGameOnTheZonesBossLevelAndContinuingLeavesTheQuestTaken() throws Exception {
        GameConfig g = town();
        // Level 10 is loaded directly, skipping play, so ending and continuing must not count
        // quest 0 as done.
        GameConfig.currentLevel = 10;
        g.startLoading((byte) 0, (byte) 15);
        EnemyTest.settle();
        SaveContinueTest.endGame();
        MenuTest.pick(1, 18); // continue
        await("menuMode", 9, 15000);
        await("gameMode", 0, 15000);
        assertEquals(0, num("currentLevel"));
        assertEquals("the boss was not beaten", 0, Quest.getState(0));
    }
}
