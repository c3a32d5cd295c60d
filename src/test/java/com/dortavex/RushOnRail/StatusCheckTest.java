/*
 * Serves "Yes" with a trailing newline from a local HTTP server and starts the game with IOF Yes
 * so that it asks that address. It then checks that CheckADD holds the trimmed Yes and that the
 * splash can be skipped into the menu.
 */
package com.dortavex.RushOnRail;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** A first start (IOF other than No) asks the status address, here a server on this machine. */
public class StatusCheckTest {

    @Test
    public void yesFromTheStatusAddressIsKeptAndTheSplashLeadsToTheMenu() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the Status-URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/status", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] answer = "Yes\n".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream body = exchange.getResponseBody();
                body.write(answer);
                body.close();
            }
        });
        server.start();
        try {
            Phone.start("Yes", "http://127.0.0.1:" + server.getAddress().getPort() + "/status");
        } finally {
            // The server stops once Phone.start returns, so the status request has to be made
            // during start-up.
            server.stop(0);
        }
        assertEquals("Yes", Storage.load("CheckADD"));
        assertTrue(Phone.skipSplash());
    }
}
