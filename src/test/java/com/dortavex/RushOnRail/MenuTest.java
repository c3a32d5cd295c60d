/*
 * Drives the main menu of one shared headless game with key and pointer events. It checks which
 * screen is showing by comparing the private screenState field with the menu's state constants,
 * read through reflection. Before each test the menu gets two presses of -7, and open fires the
 * selected item and paints one frame. A message listener records the text the emulator shows,
 * which the Credits test reads as the opened address. The ScrollPanel test builds a panel of its
 * own.
 */
package com.dortavex.RushOnRail;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.RacingCanvas;

public class MenuTest {

    private static MenuCanvas menu;
    /**
     * Set by the emulator's message callback, possibly on another thread, and polled by the
     * privacy test.
     */
    private static String shownUrl;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("No", "http://127.0.0.1:9/");
        menu = RushOnRail.midlet.mainCanvas;
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                shownUrl = text;
            }
        });
    }

    @Before
    public void backToTheMainMenu() {
        // Two presses cover the deepest screens these tests open, which are two levels below the
        // main menu, such as Sound under the Play menu.
        menu.keyPressed(-7);
        menu.keyPressed(-7);
    }

    /** Fire on the item, then a frame, which moves on from the (absent) full-screen ad. */
    private static void open() {
        menu.keyPressed(-5);
        menu.paint(Phone.screen());
    }

    private static boolean screenIs(String state) throws Exception {
        // For this to match, screenState must be an int field and the named constant a byte field;
        // otherwise the cast fails or equals is false.
        return Phone.field(menu, "screenState").equals(new Integer((Byte) Phone.field(menu, state)));
    }

    private static String panelText() throws Exception {
        // Joins the panel's wrapped lines with spaces; words() later drops every space, so the
        // comparison ignores where wrapText broke the text.
        String[] lines = (String[]) Phone.field(Phone.field(menu, "textPanel"), "lines");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]).append(' ');
        }
        return text.toString();
    }

    private static String words(String text) {
        return text.replace(" ", "");
    }

    @Test
    public void mainMenuCyclesItsFiveItemsAndOpensTheChosenOne() throws Exception {
        // Five presses right from Play land back on Play, so the menu has five items and wraps
        // around.
        for (int i = 0; i < 5; i++) {
            menu.keyPressed(-4);
        }
        assertEquals(0, Phone.field(menu, "selectedIndex"));
        menu.keyPressed(-3);
        assertEquals("Left from Play wraps to Exit", 4, Phone.field(menu, "selectedIndex"));
        // buttonY is read from the menu so the taps hit the button's row. The tap at x 230 on the
        // 240-wide screen moves the selection from Exit round to Play without opening anything;
        // the tap at x 120 opens the selected item.
        int buttonY = (Integer) Phone.field(menu, "buttonY");
        menu.pointerPressed(230, buttonY); // beside the button, right half
        assertEquals(0, Phone.field(menu, "selectedIndex"));
        menu.pointerPressed(120, buttonY); // on the button
        assertTrue(screenIs("STATE_OPTIONS"));
    }

    @Test
    public void aboutShowsItsTextAndF2GoesBack() throws Exception {
        menu.keyPressed(-4);
        open();
        assertTrue(screenIs("STATE_ABOUT"));
        assertEquals(words(GameTexts.aboutText), words(panelText()));
        // These two presses must leave About open; only the -7 after them returns to the menu.
        menu.keyPressed(-2);
        menu.keyPressed(-1);
        menu.keyPressed(-7);
        assertTrue(screenIs("STATE_MENU"));
        String platform = System.getProperty("microedition.platform");
        System.setProperty("microedition.platform", "Nokia Asha 501"); // Back on the command bar
        try {
            menu.keyPressed(-4);
            open();
            assertTrue(screenIs("STATE_ABOUT"));
            menu.keyPressed(-7);
            assertTrue(screenIs("STATE_MENU"));
            // A live context shows that -7 went back to the menu and did not end the MIDlet.
            assertNotNull(MIDletBridge.getMIDletContext(RushOnRail.midlet));
        } finally {
            // Restores the platform so that later tests see the emulator's own value.
            System.setProperty("microedition.platform", platform);
        }
    }

    @Test
    public void instructionsShowTheirText() throws Exception {
        menu.keyPressed(-4);
        menu.keyPressed(-4);
        open();
        assertTrue(screenIs("STATE_INSTRUCTIONS"));
        assertEquals(words(GameTexts.instructionsText), words(panelText()));
    }

    @Test
    public void creditsPrivacyButtonOpensThePrivacyPolicy() throws Exception {
        // Two presses left from Play, through Exit, reach the fourth item, Credits.
        menu.keyPressed(-3);
        menu.keyPressed(-3);
        open();
        assertTrue(screenIs("STATE_CREDITS"));
        menu.keyPressed(-1); // onto the privacy-policy button
        shownUrl = null;
        menu.keyPressed(-5);
        // The address is shown asynchronously, so the test waits up to 40 × 50 ms = 2 s for the
        // listener.
        for (int i = 0; i < 40 && shownUrl == null; i++) {
            Thread.sleep(50);
        }
        assertTrue(shownUrl, shownUrl.endsWith(GameTexts.privacyUrl));
    }

    @Test
    public void playMenuReachesStartGameTopScoresAndSound() throws Exception {
        open();
        assertTrue(screenIs("STATE_OPTIONS"));
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        open();
        assertTrue(screenIs("STATE_SOUND"));
        menu.keyPressed(-7);
        assertTrue(screenIs("STATE_OPTIONS"));
        menu.keyPressed(-7);
        assertTrue(screenIs("STATE_MENU"));
        open();
        // State 1 is set first so the test can see Start Game change it to 4.
        RacingCanvas.state = 1;
        menu.keyPressed(-5); // Start Game
        assertTrue(Phone.shows(RacingCanvas.class));
        assertEquals("the level grid", 4, RacingCanvas.state);
        // Puts the menu back in front for the next test.
        RushOnRail.midlet.callMainCanvas();
    }

    @Test
    public void topScoresShowTheSavedOnesHighestFirst() throws Exception {
        // saveScore writes through Storage, so these rows stay in the record store for the rest of
        // the run.
        OptionsDialog table = new OptionsDialog(menu);
        table.saveScore(10, "Ann", "Ann");
        table.saveScore(30, "Bob", "Bob");
        open();
        // One press down in the Play menu moves from Start Game to Top Scores.
        menu.keyPressed(-2);
        open();
        assertTrue(screenIs("STATE_SCORES"));
        menu.paint(Phone.screen()); // the table as drawn
        // From an empty table, Ann's 10 goes into row 0 and Bob's 30 into the then-lowest row 1.
        // Bob in row 0 therefore shows that the Top Scores screen reorders the arrays highest
        // first.
        assertEquals("Bob", menu.scoreNames[0]);
        assertEquals(30, menu.scoreValues[0]);
        assertEquals("Ann", menu.scoreNames[1]);
        assertEquals("***", menu.scoreNames[4]);
        assertEquals(0, menu.scoreValues[4]);
    }

    @Test
    public void soundTakesOnOrOffAndGoesBackToThePlayMenu() throws Exception {
        open();
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        open();
        // Tapping On sets soundChoice to 1 and returns to the Play menu in the same step.
        menu.pointerPressed(120, 130); // on On
        assertEquals(1, Phone.field(menu, "soundChoice"));
        assertTrue(screenIs("STATE_OPTIONS"));
    }

    @Test
    public void scrollPanelStopsAtBothEnds() {
        ScrollPanel panel = new ScrollPanel();
        panel.setSize(60, 30);
        panel.setText("one two three four five six seven eight nine ten eleven twelve");
        // At a width of 60 pixels, the twelve words wrap into more lines than 30 pixels can hold,
        // so there is room to scroll.
        assertTrue(panel.getContentHeight() > 30);
        panel.scrollUp();
        assertEquals(0, topLine(panel));
        // Fifty presses are more than the number of lines, so the loop reaches the point where the
        // remaining lines fit the height and scrollDown stops moving.
        for (int i = 0; i < 50; i++) {
            panel.scrollDown();
        }
        assertNotEquals(0, topLine(panel));
        int last = topLine(panel);
        panel.scrollDown();
        assertEquals(last, topLine(panel));
        for (int i = 0; i < 50; i++) {
            panel.scrollUp();
        }
        assertEquals(0, topLine(panel));
    }

    private static int topLine(ScrollPanel panel) {
        try {
            // Wraps reflection's checked exceptions so the helper can be called from a test that
            // declares none.
            return (Integer) Phone.field(panel, "topLine");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
