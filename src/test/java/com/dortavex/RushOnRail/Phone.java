package com.dortavex.RushOnRail;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode, with the JAD
 * attributes that a run needs; the record store is in memory.
 */
public final class Phone {

    /**
     * iof and statusUrl become the JAD's IOF and Status-URL attributes. IOF No leaves the status
     * address unasked.
     */
    public static void start(String iof, String statusUrl) throws Exception {
        File jad = File.createTempFile("RushOnRail", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-1: Rush On Rail, , com.dortavex.RushOnRail.RushOnRail\n"
                + "MIDlet-Name: Rush On Rail\nMIDlet-Vendor: Dortavex\nMIDlet-Version: 1.0.0\n"
                + "SMID: 1\nSTATS: 1\nIOF: " + iof + "\nStatus-URL: " + statusUrl + "\n");
        out.close();
        // The system class loader lets tests reach the MIDlet's static fields, such as
        // RushOnRail.midlet, directly. A 240×320 device matches the images the tests paint on.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
                "com.dortavex.RushOnRail.RushOnRail", "--propertiesjad", jad.getPath()});
        // Polls up to 100 × 50 ms = 5 s for the first screen.
        for (int i = 0; i < 100 && (RushOnRail.display == null || current() == null); i++) {
            Thread.sleep(50);
        }
    }

    public static Displayable current() {
        return RushOnRail.display.getCurrent();
    }

    /** Whether the screen comes to be of this class within two seconds (setCurrent is queued). */
    public static boolean shows(Class screen) throws InterruptedException {
        // Polls up to 40 × 50 ms = 2 s.
        for (int i = 0; i < 40 && !screen.isInstance(current()); i++) {
            Thread.sleep(50);
        }
        return screen.isInstance(current());
    }

    /** Waits for a skippable splash, paints it past five frames, presses a key: whether the menu comes. */
    public static boolean skipSplash() throws InterruptedException {
        for (int i = 0; i < 40 && !(current() instanceof SplashCanvas && ((SplashCanvas) current()).canSkip); i++) {
            Thread.sleep(50);
        }
        SplashCanvas splash = (SplashCanvas) current();
        // Six frames, one more than the five before a key is taken.
        for (int i = 0; i < 6; i++) {
            splash.paint(screen());
        }
        splash.keyPressed(-5);
        return shows(MenuCanvas.class);
    }

    /** A private field of the game's, such as a screen's state. */
    public static Object field(Object owner, String name) throws Exception {
        // Finds only fields declared by the object's own class, not inherited ones.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A blank screen-sized picture to paint a frame on. */
    public static Graphics screen() {
        return Image.createImage(240, 320).getGraphics();
    }
}
