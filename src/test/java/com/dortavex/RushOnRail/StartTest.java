/*
 * Checks that the splash ignores a key before it has painted five frames and opens the menu on a
 * key afterwards. It also checks that a start with IOF No leaves CheckADD saved as Yes.
 */
package com.dortavex.RushOnRail;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashTakesAKeyAfterFiveFramesAndOpensTheMenu() throws Exception {
        Phone.start("No", "http://127.0.0.1:9/");
        assertEquals("Yes", Storage.load("CheckADD"));
        assertTrue(Phone.shows(SplashCanvas.class));
        SplashCanvas splash = (SplashCanvas) Phone.current();
        splash.keyPressed(-5); // too early: the splash stays
        Image frame = Image.createImage(240, 320);
        int[] bottom = new int[1];
        for (int i = 0; i < 6; i++) {
            splash.paint(frame.getGraphics());
        }
        frame.getRGB(bottom, 0, 1, 120, 318, 1, 1);
        // Black at (120, 318), near the bottom middle, stands for the Press Any Key bar drawn by
        // the sixth frame.
        assertEquals("the Press Any Key bar", 0, bottom[0] & 0xFFFFFF);
        assertSame(splash, Phone.current());
        splash.keyPressed(-5);
        assertTrue(Phone.shows(MenuCanvas.class));
    }
}
