/*
 * Drives level 1 of a running game by key presses and checks the game's own objects: the player's
 * and first foe's positions, props values, scroll, item counters and painted pixels. level1 or
 * EnemyTest.level brings the game into play, and each test then presses keys, lets the loop run
 * with sleeps or polls, and asserts.
 */
package act_02;

import static act_02.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Play in level 1: walk, jump, attacks, weapon switch, the ground, the camera and the HUD. */
public class PlayTest {

    /** New game, prologue skipped, then level 1 through the game's own level loader. */
    static GameConfig level1() throws Exception {
        GameConfig g = NewGameTest.newGame();
        press(SOFT_RIGHT);
        await("menuMode", 9, 10000);
        await("gameMode", 0, 5000);
        GameConfig.currentLevel = 1;
        g.startLoading((byte) 0, (byte) 15);
        // Waiting for menuMode 15 first makes sure loading has begun. Without it, the wait for 9
        // below could pass on the state from before the load.
        await("menuMode", 15, 2000);
        await("menuMode", 9, 10000);
        await("loadCompleteCode", 0, 5000);
        Thread.sleep(300);
        return g;
    }

    @Test
    public void walkJumpAttackAndTheCameraFollows() throws Exception {
        GameConfig g = level1();
        Actor2 p = g.mainActor;
        Actor2 foe = g.actors[0];
        int x = p.baseX;
        assertEquals("stands on the floor", 272, p.baseY);
        hold(LEFT, 300);
        assertTrue("walks left", p.baseX < x);
        press(UP);
        // Read right after the press: a smaller baseY is higher, so the jump has already lifted
        // him off the floor.
        assertTrue("jumps", p.baseY < 272);
        Thread.sleep(800);
        assertEquals("lands", 272, p.baseY);
        hold(RIGHT, 900);
        assertTrue("walks right", p.baseX > x + 30);
        int hp = foe.props[0].value;
        // At most 30 rounds. When the foe is more than 36 px away he steps 100 ms toward it, and
        // when closer he swings. For example, dx 50 holds RIGHT and dx -20 presses FIRE. The loop
        // ends early once the foe's props[0] is 0.
        for (int i = 0; i < 30 && foe.props[0].value > 0; i++) {
            int dx = foe.baseX - p.baseX;
            if (dx > 36 || dx < -36) {
                hold(dx > 0 ? RIGHT : LEFT, 100);
            } else {
                press(FIRE);
            }
        }
        assertTrue("the sword hits", foe.props[0].value < hp);
        assertTrue("hits fill the energy", p.props[1].value > 0);
        // scrollX above 0 means the view moved right, and the player's screen x (baseX minus
        // scrollX) must stay inside the 240 px wide screen.
        assertTrue("the camera follows", g.scrollX > 0 && p.baseX - g.scrollX < 240);
        // the first foe leaves its sub-weapon: '7' throws one
        assertTrue(Counters.selectedItem >= 0);
        int n = Counters.itemCounts[Counters.selectedItem];
        Thread.sleep(500);
        press('7');
        assertEquals(n - 1, Counters.itemCounts[Counters.selectedItem]);
        Thread.sleep(500);
        int weapon = ((Counters) p).element;
        press('0');
        assertEquals((weapon + 1) % 3, ((Counters) p).element);
        Thread.sleep(500);
        // Energy is filled to max first, so '9' can fire and its spending shows as a drop to 0.
        p.props[1].value = p.props[1].max;
        press('9');
        assertEquals("the special attack spends the energy", 0, p.props[1].value);
    }

    /** Jumps onto level 1's moving platform (waves counted cleared, the first foe beaten); it carries him. */
    @Test
    public void theMovingPlatformCarriesThePlayer() throws Exception {
        // Level 0 is loaded first so levelStates can be set to 2. Level 1 is then loaded again so
        // it picks up the cleared waves.
        GameConfig g = EnemyTest.level(0);
        for (int s = 0; s < 8; s++) DrawUtil.levelStates[s] = 2;
        EnemyTest.level(1);
        Thread.sleep(500);
        Actor2 p = g.mainActor;
        Actor2 foe = g.actors[0];
        for (int i = 0; i < 40 && foe.props[0].value > 0; i++) {
            int dx = foe.baseX - p.baseX;
            if (dx > 36 || dx < -36) hold(dx > 0 ? RIGHT : LEFT, 100); else press(FIRE);
        }
        TrapTest.walkTo(g, 206);
        Progress pl = g.levelPlatforms[0];
        while (pl.baseX > 190) Thread.sleep(5);
        press(UP);
        long end = System.currentTimeMillis() + 2000;
        while (!p.isAttached() && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue("landed on the platform", p.isAttached());
        // The player's offset from the platform is kept. After 300 ms the platform has moved, but
        // the offset and the y must still match.
        int x = pl.baseX, dx = p.baseX - x;
        Thread.sleep(300);
        assertTrue("the platform moves", pl.baseX != x);
        assertEquals("he rides along", dx, p.baseX - pl.baseX);
        assertEquals("on its top", pl.baseY, p.baseY);
        assertTrue(p.isAttached());
    }

    @Test
    public void hudBarShowsTheHp() throws Exception {
        GameConfig g = level1();
        while (DrawUtil.alpha > 0) {
            Thread.sleep(20); // the level fades in from black
        }
        Image shot = Image.createImage(240, 320);
        g.paint(shot.getGraphics());
        int[] px = new int[1];
        // Reads the one pixel at x 51, y 38 of the 240 x 320 frame. The mask drops alpha before
        // the comparison with pure green.
        shot.getRGB(px, 0, 1, 3 + 48, 38, 1, 1);
        assertEquals("full HP bar", 0x00ff00, px[0] & 0xffffff);
        g.mainActor.props[0].value = (short) (g.mainActor.props[0].max / 2);
        shot = Image.createImage(240, 320);
        g.paint(shot.getGraphics());
        shot.getRGB(px, 0, 1, 3 + 48, 38, 1, 1);
        assertTrue("half HP bar", (px[0] & 0xffffff) != 0x00ff00);
    }
}
