/*
 * Binds a free local port and then closes it so nothing answers there, then starts the game with
 * IOF Yes. It checks that CheckADD stays empty and that the splash can still be skipped into the
 * menu.
 */
package com.dortavex.RushOnRail;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.Test;

public class StatusUnansweredTest {

    @Test
    public void noAnswerMakesTheSplashSkippableIntoTheMenu() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close(); // nothing answers there now
        Phone.start("Yes", "http://127.0.0.1:" + port + "/status");
        assertEquals("", Storage.load("CheckADD"));
        assertTrue(Phone.skipSplash());
    }
}
