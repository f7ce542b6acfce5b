/*
 * Rigs the reels' random source and plays the slot machine reached from the town. attendant brings
 * the town to the state where the first zone is cleared. The tests run in name order on one game,
 * so the ticket test follows the one without tickets.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The slot machine, reached through the slot attendant once the first zone is cleared. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlotTest {

    /** Seeds the reels' Random so the next three stops show symbols a, b, c (b, c near the one before). */
    static void rig(int a, int b, int c) throws Exception {
        // The second and third draws are matched as b - a + 1 and c - b + 1 against % 3, so each
        // must be 0..2 or no seed matches. For example, rig(1, 2, 3) looks for 1, 2, 2.
        int[] want = {a, b - a + 1, c - b + 1};
        long seed = 0;
        // seed is incremented after the matching check too, hence seed - 1 below.
        for (boolean ok = false; !ok; seed++) {
            Random r = new Random(seed);
            ok = Math.abs(r.nextInt() % 6) == want[0] && Math.abs(r.nextInt() % 3) == want[1]
                    && Math.abs(r.nextInt() % 3) == want[2];
        }
        // get(null) below works because the field is static, and setAccessible opens it to
        // reflection.
        Field f = DrawUtil.class.getDeclaredField("rnd");
        f.setAccessible(true);
        ((Random) f.get(null)).setSeed(seed - 1);
    }

    /** Town with quest 0 taken and its zone cleared (what the zone boss does), reloaded by the game. */
    static GameConfig attendant() throws Exception {
        GameConfig g = TownTest.town();
        // Skipped once quest 0's state is 1 or more, so later calls reuse the cleared town.
        if (Quest.getState(0) < 1) {
            TownTest.talk(150);
            await("gameMode", 0, 2000);
            Quest.complete(0);
            g.startLoading((byte) 0, (byte) 15);
            await("menuMode", 9, 10000);
            await("loadCompleteCode", 0, 5000);
            await("gameMode", 0, 10000);
        }
        return g;
    }

    @Test
    public void a_attendantWithoutTicketsLeadsBackToPlay() throws Exception {
        GameConfig g = attendant();
        TownTest.talk(360);
        assertEquals(7, g.storyId);
        Thread.sleep(1000);
        assertEquals(0, g.gameMode);
    }

    @Test
    public void b_ticketSpinStopThreeReelsWinAPrize() throws Exception {
        GameConfig g = attendant();
        g.mainActor.props[16].value = 1;
        TownTest.talk(360);
        await("gameMode", 14, 2000);
        // bonusTimer drops from 2 to 1 on the first fire.
        assertEquals(2, num("bonusTimer"));
        press(FIRE);
        assertEquals(1, num("bonusTimer"));
        rig(0, 0, 0);
        int level = g.mainActor.props[7].value;
        press(FIRE);
        press(FIRE);
        press(FIRE);
        Thread.sleep(2500);
        assertEquals(0, num("bonusStage"));
        // Three symbol-0 reels raise props[7] by one. The mixed 1, 2, 3 spin below pays 30 gold
        // instead.
        assertEquals(level + 1, g.mainActor.props[7].value);
        int gold = g.mainActor.props[6].value;
        press(FIRE);
        press(FIRE);
        rig(1, 2, 3);
        press(FIRE);
        press(FIRE);
        press(FIRE);
        Thread.sleep(2500);
        assertEquals(6, num("bonusStage"));
        assertEquals(gold + 30, g.mainActor.props[6].value);
        press(FIRE);
        press(FIRE);
        assertTrue("no spins left", ((Boolean) get("bannerShown")).booleanValue());
        assertEquals(0, g.mainActor.props[16].value);
        press(SOFT_RIGHT);
        await("gameMode", 0, 2000);
    }
}
