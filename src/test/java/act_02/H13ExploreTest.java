package act_02;

import static act_02.Phone.*;

import org.junit.Test;

public class H13ExploreTest {
    static void show(String t) {
        GameConfig g = GameConfig.getInstance();
        System.out.println("## " + t + " menuMode=" + num("menuMode") + " gameMode=" + num("gameMode") + " demoState=" + num("demoState")
            + (g.mainActor != null ? " x=" + g.mainActor.baseX + " y=" + g.mainActor.baseY : "") + " flags1=" + GameConfig.flags[1] + " harm=" + get("harmVisible"));
    }

    @Test
    public void explore() throws Exception {
        start();
        await("menuMode", 2, 10000);
        press(SOFT_RIGHT);
        await("menuMode", 3, 5000);
        press(FIRE);
        await("gameMode", 16, 15000);
        show("cg");
        Thread.sleep(500);
        press(SOFT_RIGHT);
        await("menuMode", 9, 15000);
        await("gameMode", 0, 15000);
        show("town");
        press(SOFT_RIGHT); Thread.sleep(500); show("stagemap");
        press(SOFT_RIGHT); Thread.sleep(500); show("back");
        press(SOFT_LEFT); Thread.sleep(800); show("menu sub=" + get("menuSubMode") + " idx=" + get("menuIndex") + " idx2=" + get("menuIndex2"));
        for (int i = 0; i < 4; i++) { press(RIGHT); Thread.sleep(300); show("tab sub=" + get("menuSubMode") + " idx=" + get("menuIndex")); }
        press(DOWN); show("down idx2=" + get("menuIndex2"));
        press(FIRE); Thread.sleep(300); show("music sub=" + get("menuSubMode") + " act=" + get("actionCode"));
        press(DOWN); press(FIRE); Thread.sleep(300); show("picked flagN=" + get("flagN") + " act=" + get("actionCode"));
        press(SOFT_RIGHT); Thread.sleep(300); show("closed act=" + get("actionCode"));
        press(DOWN); press(FIRE); Thread.sleep(300); show("help act=" + get("actionCode") + " ci=" + get("cursorIndex"));
        press(RIGHT); show("page ci=" + get("cursorIndex"));
        press(SOFT_RIGHT); Thread.sleep(300); show("closed act=" + get("actionCode"));
        press(UP); press(UP); press(FIRE); Thread.sleep(300); show("resume?");
        press(SOFT_LEFT); Thread.sleep(800); show("menu2");
        press(UP); press(FIRE); Thread.sleep(1500); show("endgame");
        press(SOFT_LEFT); Thread.sleep(2500); show("mainmenu? hasSave=" + FrameData.hasSave());
    }
}
