/*
 * Drives play into each of three banners (gameMode 23, 24 and 25) by setting actor properties,
 * talking to townsfolk or rigging the slot machine, and polls gameMode until play returns to mode
 * 0. The tests share the one emulator that Phone starts, so the name-sorted order fixes which
 * state each test inherits. Each test first re-enters town or the attendant through the helpers of
 * other test classes.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The level-up, new-pet and ticket banners, each reached the way play reaches it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BannerTest {

    @Test
    public void a_enoughExperienceShowsTheLevelUpBanner() throws Exception {
        GameConfig g = TownTest.town();
        int max = g.mainActor.props[0].max;
        int capacity = Counters.capacity;
        // Starting props[0] at 10 means reaching the old max plus 20 shows that it was refilled as
        // well as raised.
        g.mainActor.props[0].value = 10;
        g.mainActor.changeProperty(5, 100); // the points an enemy gives when it dies
        await("gameMode", 23, 2000);
        assertEquals(2, g.mainActor.props[7].value);
        assertEquals(max + 20, g.mainActor.props[0].value);
        assertEquals(capacity + 4, Counters.capacity);
        // A further 500 ms in play with props[7] still at 2 shows the banner applied its gain
        // once.
        await("gameMode", 0, 4000);
        Thread.sleep(500);
        assertEquals("once only", 2, g.mainActor.props[7].value);
    }

    @Test
    public void b_choosingANewPetShowsItsBannerOnce() throws Exception {
        GameConfig g = SlotTest.attendant();
        TownTest.talk(420);
        await("gameMode", 22, 2000);
        press(FIRE);
        await("gameMode", 24, 3000);
        await("gameMode", 0, 4000);
        // Choosing again from the same talk must go from mode 22 straight back to 0, with no mode
        // 24 in between.
        TownTest.talk(420);
        await("gameMode", 22, 2000);
        press(FIRE);
        await("gameMode", 0, 3000);
        Thread.sleep(800);
        assertEquals("the same pet again: no banner", 0, g.gameMode);
    }

    @Test
    public void c_winningTicketsShowsTheTicketBanner() throws Exception {
        GameConfig g = SlotTest.attendant();
        g.mainActor.props[16].value = 1;
        TownTest.talk(360);
        await("gameMode", 14, 2000);
        press(FIRE);
        SlotTest.rig(4, 4, 4);
        press(FIRE);
        press(FIRE);
        press(FIRE);
        Thread.sleep(2500);
        // props[16] starts at 1, and after the rigged spins it must be at 6.
        assertEquals(6, g.mainActor.props[16].value);
        press(SOFT_RIGHT);
        await("gameMode", 25, 2000);
        await("gameMode", 0, 4000);
    }
}
