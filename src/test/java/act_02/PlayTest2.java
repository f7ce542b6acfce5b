package act_02;

import static act_02.Phone.*;
import javax.microedition.lcdui.*;
import org.junit.Test;

public class PlayTest2 {
    @Test
    public void x() throws Exception {
        GameConfig g = PlayTest.level1();
        Image shot = Image.createImage(240, 320);
        Graphics gr = shot.getGraphics();
        gr.setColor(0x00ff00); gr.fillRect(0, 0, 5, 5);
        int[] px = new int[240];
        shot.getRGB(px, 0, 240, 0, 2, 240, 1);
        System.out.println("test " + Integer.toHexString(px[2]));
        g.paint(shot.getGraphics());
        for (int y = 30; y < 45; y++) { shot.getRGB(px, 0, 240, 0, y, 240, 1); StringBuffer b = new StringBuffer(); for (int i = 0; i < 60; i++) b.append((px[i] & 0xffffff) == 0 ? '.' : (px[i] & 0xffffff) == 0xff00 ? 'G' : '#'); System.out.println(y + " " + b); }
        System.out.println("mm " + num("menuMode") + " gm " + num("gameMode") + " hp " + g.mainActor.props[0].value);
    }
}
