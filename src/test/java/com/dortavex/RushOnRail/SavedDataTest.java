/*
 * Checks that Storage returns an empty answer for a key never saved, and that OptionsDialog keeps
 * the five highest scores. Five saves fill the rows, 5 is not above the lowest score of 10 so it
 * is dropped, and 60 replaces 10. A sum of 200 and the absence of the names low and p10 prove
 * both.
 */
package com.dortavex.RushOnRail;

import static org.junit.Assert.*;

import org.junit.Test;

public class SavedDataTest {

    @Test
    public void scoreTableKeepsTheFiveBestAndStorageHasNothingForAnUnknownKey() throws Exception {
        Phone.start("No", "http://127.0.0.1:9/");
        assertEquals("", Storage.load("neverSaved"));
        MenuCanvas menu = RushOnRail.midlet.mainCanvas;
        OptionsDialog table = new OptionsDialog(menu);
        int[] scores = {50, 20, 40, 10, 30};
        for (int i = 0; i < scores.length; i++) {
            table.saveScore(scores[i], "p" + scores[i], "p" + scores[i]);
        }
        table.saveScore(5, "low", "low"); // lower than all five: not kept
        table.saveScore(60, "top", "top"); // takes the place of the lowest, 10
        new OptionsDialog(menu).show();
        long sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += menu.scoreValues[i];
            assertFalse(menu.scoreNames[i].equals("low") || menu.scoreNames[i].equals("p10"));
        }
        assertEquals(60 + 50 + 40 + 30 + 20, sum);
    }
}
