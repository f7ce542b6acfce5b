package act_02;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet act_02.Twin in MicroEmulator, in-process and headless, once per
 * JVM; sends keys to the canvas and reads the game's own fields.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static GameConfig game;

    static synchronized GameConfig start() throws Exception {
        if (game == null) {
            System.setProperty("java.awt.headless", "true");
            Thread phone = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
                            "act_02.Twin"});
                }
            });
            phone.setDaemon(true);
            phone.start();
            long end = System.currentTimeMillis() + 20000;
            while (GameConfig.getInstance() == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            game = GameConfig.getInstance();
            if (game == null) {
                throw new AssertionError("the MIDlet did not create its canvas");
            }
        }
        return game;
    }

    /** Presses and releases a key, held for a few frames as a thumb would. */
    static void press(int code) throws InterruptedException {
        hold(code, 150);
    }

    static void hold(int code, long ms) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        Thread.sleep(ms);
        display.keyReleased(code);
        Thread.sleep(120);
    }

    /** Paints one frame off screen; returns the "paint error" lines the canvas printed. */
    static String paintErrors() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            game.paint(Image.createImage(240, 320).getGraphics());
        } finally {
            System.setOut(out);
        }
        String s = buf.toString();
        return s.contains("paint error") ? s : "";
    }

    static Object get(String name) {
        try {
            Field f = GameConfig.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(f.getModifiers() % 16 >= 8 ? null : game);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int num(String name) {
        return ((Number) get(name)).intValue();
    }

    /** Waits until the field has the value; fails with what it saw. */
    static void await(String name, int value, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (num(name) != value && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        if (num(name) != value) {
            throw new AssertionError(name + " is " + num(name) + ", expected " + value + " (menuMode "
                    + num("menuMode") + ", gameMode " + num("gameMode") + ")");
        }
    }
}
