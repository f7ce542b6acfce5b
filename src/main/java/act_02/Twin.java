package act_02;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It creates the one game canvas on the first start and shows it on
 * every start; the canvas runs its own thread and pauses itself when it is hidden.
 */
public class Twin extends MIDlet {

    static Twin instance;
    private GameConfig game;

    public Twin() {
        instance = this;
    }

    protected void startApp() {
        if (game == null) {
            game = new GameConfig();
        }
        Display.getDisplay(this).setCurrent(game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
