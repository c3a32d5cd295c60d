/*
 * Fetches the text found at the address in the MIDlet's Status-URL attribute over HTTP, through
 * one instance created on first use. fetchStatus reads the whole body, trims it, and closes the
 * stream and the connection on every path. Any IOException reaches the caller.
 */
package com.dortavex.RushOnRail;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Asks the publisher's status address, the MIDlet's Status-URL attribute,
 * whether ads are on.
 */
public final class ServerCheck {

    private static ServerCheck instance;

    public static ServerCheck getInstance() {
        if (instance == null) {
            instance = new ServerCheck();
        }
        return instance;
    }

    /**
     * The text of the answer, trimmed.
     */
    public String fetchStatus() throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(
                RushOnRail.midlet.getAppProperty("Status-URL"));
        InputStream in = null;
        try {
            in = connection.openInputStream();
            StringBuffer text = new StringBuffer();
            int c;
            // Each byte becomes one char, so a multi-byte UTF-8 character is read as several
            // chars.
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
            // Trimming lets an answer such as "Yes\n" compare equal to "Yes".
            return text.toString().trim();
        } finally {
            if (in != null) {
                in.close();
            }
            connection.close();
        }
    }
}
