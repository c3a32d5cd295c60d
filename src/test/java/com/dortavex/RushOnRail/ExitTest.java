/*
 * Starts the game and moves the main menu's selection to Exit, then fires it. It then checks that
 * the emulator no longer holds a context for the MIDlet and that another MIDlet is current.
 */
package com.dortavex.RushOnRail;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitHandsOnToTheEndAdAndEndsTheMidlet() throws Exception {
        Phone.start("No", "http://127.0.0.1:9/");
        MenuCanvas menu = RushOnRail.midlet.mainCanvas;
        menu.keyPressed(-3); // from Play back round to Exit
        menu.keyPressed(-5);
        assertNull(MIDletBridge.getMIDletContext(RushOnRail.midlet));
        assertNotSame(RushOnRail.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
