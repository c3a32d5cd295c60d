/*
 * Drives the shared racing canvas one painted frame at a time from the test thread, then reads its
 * public fields and, through reflection, its private state bytes. race sets up a level and enters
 * the running state; frame paints one 240×320 image. A hint is checked by comparing the pixels of
 * its text colour in a frame with those of the same ScrollPanel painted alone. The score form is
 * answered by firing its commands directly on the canvas.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.RushOnRail.MenuCanvas;
import com.dortavex.RushOnRail.Phone;
import com.dortavex.RushOnRail.RushOnRail;
import com.dortavex.RushOnRail.ScrollPanel;

public class RaceTest {

    private static RacingCanvas game;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("No", "http://127.0.0.1:9/");
        game = RushOnRail.midlet.gameCanvas;
    }

    /** The menu in front, so that only the test paints the race, frame by frame. */
    @Before
    public void menuInFront() throws Exception {
        RushOnRail.midlet.callMainCanvas();
        assertTrue(Phone.shows(MenuCanvas.class));
        // The pause gives any paint of the race already queued time to finish before the test
        // changes its fields.
        Thread.sleep(100);
    }

    /** What the level grid does on fire. */
    private static void race(int level) {
        LevelSetup.level = (byte) level;
        game.track.levelSetup.setupLevel();
        // state is static while runningState is read from the instance, so the current state is
        // shared by every RacingCanvas.
        RacingCanvas.state = game.runningState;
    }

    private static Image frame() {
        Image image = Image.createImage(240, 320);
        game.paint(image.getGraphics());
        return image;
    }

    private static int state(String name) throws Exception {
        // Each named state is a private byte field, unboxed here to compare with the static state.
        return (Byte) Phone.field(game, name);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masking off the alpha byte lets a pixel compare equal to a plain 0xRRGGBB colour.
        return rgb[0] & 0xFFFFFF;
    }

    /** Where the hint box holds pixels of exactly the text's colour. */
    private static Set ink(Image image, int colour) {
        Set at = new HashSet();
        // Only the hint box is searched, x 48 to 191 and y 20 to 259. Each hit is stored as y ×
        // 240 + x, so (50, 30) becomes 7250.
        for (int y = 20; y < 260; y++) {
            for (int x = 48; x < 192; x++) {
                if (pixel(image, x, y) == colour) {
                    at.add(new Integer(y * 240 + x));
                }
            }
        }
        return at;
    }

    /** The ink of one of the game's hint panels, painted alone. */
    private static Set inkOf(String hint, int colour) throws Exception {
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        // The background is the complement of the ink, so no background pixel can match it; for
        // 0x800000 the background is 0x7FFFFF.
        g.setColor(colour ^ 0xFFFFFF);
        g.fillRect(0, 0, 240, 320);
        g.setColor(colour);
        ((ScrollPanel) Phone.field(game, hint)).paint(g);
        Set at = ink(image, colour);
        // An empty set would let the equality checks pass on a frame without the hint, so the ink
        // has to be present.
        assertFalse(at.isEmpty());
        return at;
    }

    private static Form gameOverThenScoreForm() throws Exception {
        race(1);
        // With one unit of time left, the next frame ends the race in game over, and -7 then opens
        // the score form.
        game.timeLeft = 1;
        frame();
        game.keyPressed(-7);
        assertTrue(Phone.shows(Form.class));
        return (Form) Phone.current();
    }

    private static void answer(Form form, String label) throws Exception {
        // getCommands is reached by reflection and made accessible, so a command can be found by
        // its label and passed to commandAction as the form's listener would receive it.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(form);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            if (command.getLabel().equals(label)) {
                game.commandAction(command, form);
            }
        }
        // Both Ok and Cancel have to end on the menu.
        assertTrue(Phone.shows(MenuCanvas.class));
    }

    private static int savedRows(String name) {
        MenuCanvas menu = RushOnRail.midlet.mainCanvas;
        int rows = 0;
        for (int i = 0; i < 5; i++) {
            // Only rows with a score count, because the empty rows that show() fills also read
            // "***".
            if (menu.scoreValues[i] > 0 && menu.scoreNames[i].equals(name)) {
                rows++;
            }
        }
        return rows;
    }

    @Test
    public void levelGridMovesOneCellAPressAndFireStartsThatLevel() throws Exception {
        // State 4 is the level grid, the state Start Game leads to in the menu test.
        RacingCanvas.state = 4;
        RushOnRail.midlet.callGameCanvas();
        game.keyPressed(-2); // one row down: level 4
        game.keyPressed(-4); // one cell right: level 5
        game.keyPressed(-5);
        assertEquals(5, LevelSetup.level);
        assertEquals(game.runningState, RacingCanvas.state);
        assertEquals(3000, game.timeLeft);
    }

    @Test
    public void gasMovesTheCarAndTheClockSteeringTurnsItsPicture() throws Exception {
        race(1);
        int startX = game.offsetX;
        // The race starts with heading 180, so gas moves the car to the right.
        game.keyPressed(-1);
        for (int i = 0; i < 10; i++) {
            frame();
        }
        game.keyReleased(-1);
        assertTrue("heading 180 runs to the right", game.offsetX > startX);
        // The race is not on screen, so only the ten frames painted here run the clock.
        assertEquals(1990, game.timeLeft);
        // The centre pixel lies on the car's picture, so turning the picture changes it.
        int corner = pixel(frame(), 120, 160);
        game.keyPressed(-4);
        for (int i = 0; i < 5; i++) {
            frame();
        }
        game.keyReleased(-4);
        assertTrue(game.heading > 180);
        assertNotEquals("the car's corner turned away", corner, pixel(frame(), 120, 160));
        game.keyPressed(-2);
        for (int i = 0; i < 20; i++) {
            frame();
        }
        game.keyReleased(-2);
        // Twenty frames of braking first stop the car and then take its speed below zero.
        assertTrue("the brake ends in reverse", game.speed < 0);
    }

    @Test
    public void pauseStopsTheCarAndClockAndF2ThenOpensTheScoreForm() throws Exception {
        race(1);
        // With the race on screen, the game's timer paints it, so here the clock runs in real time
        // rather than frame by frame.
        RushOnRail.midlet.callGameCanvas();
        assertTrue(Phone.shows(RacingCanvas.class));
        int time = game.timeLeft;
        Thread.sleep(300);
        assertTrue("running", game.timeLeft < time);
        // -6 pauses the race; the 200 ms wait lets a paint already under way finish before the
        // clock is read.
        game.keyPressed(-6);
        Thread.sleep(200);
        time = game.timeLeft;
        Thread.sleep(400);
        assertEquals(time, game.timeLeft);
        Image play = (Image) Phone.field(game, "playImage");
        // While paused, the play picture sits at the bottom-left corner: its pixel (10, 10) must
        // match the frame at x 10, ten rows below the picture's top edge.
        assertEquals(pixel(play, 10, 10), pixel(frame(), 10, 320 - play.getHeight() + 10));
        game.keyPressed(-6);
        time = game.timeLeft;
        Thread.sleep(300);
        assertTrue("resumed", game.timeLeft < time);
        // Pausing again and then pressing -7 opens the score form, and Cancel leaves it without
        // saving.
        game.keyPressed(-6);
        game.keyPressed(-7);
        assertTrue(Phone.shows(Form.class));
        answer((Form) Phone.current(), "Cancel");
    }

    @Test
    public void accidentSpotThenHospitalEachShowTheirHintAndCompleteTheLevel() throws Exception {
        race(1);
        Sprite spot = game.track.trackSprites[game.track.startIndex];
        // Placing the car 25 pixels right of the accident sprite's reference point makes the frame
        // treat it as at the spot, which stops the car and sets peckedFlag.
        game.offsetX = spot.getRefPixelX() + 25;
        game.offsetY = spot.getRefPixelY();
        Image image = frame();
        assertEquals(1, game.track.peckedFlag);
        assertEquals(0, game.speed);
        assertTrue("accidentHint shown", inkOf("accidentHint", 0x800000).equals(ink(image, 0x800000)));
        // Fire dismisses the accident hint and clears atAccidentSpot.
        game.keyPressed(-5);
        assertEquals(0, game.atAccidentSpot);

        Sprite hospital = game.track.sideSprites[game.track.hospitalIndex];
        // The hospital is reached the same way, which sets hitFlag.
        game.offsetX = hospital.getRefPixelX() + 25;
        game.offsetY = hospital.getRefPixelY();
        image = frame();
        assertEquals(1, game.track.hitFlag);
        assertTrue("hospitalHint shown", inkOf("hospitalHint", 0x800000).equals(ink(image, 0x800000)));
        // Fire at the hospital plus one frame shows level up; -6 there starts level 2 and races at
        // once.
        game.keyPressed(-5);
        frame();
        assertEquals(state("levelUpState"), RacingCanvas.state);
        game.keyPressed(-6);
        assertEquals(2, LevelSetup.level);
        assertEquals(game.runningState, RacingCanvas.state);
        assertEquals(1900, game.timeLeft);
    }

    @Test
    public void levelTenFinishedShowsCongratsAndThereIsNoLevelEleven() throws Exception {
        race(10);
        // Setting hitFlag stands in for driving to the hospital.
        game.track.hitFlag = 1;
        game.keyPressed(-5);
        frame();
        assertEquals(state("congratsState"), RacingCanvas.state);
        // -6 on the congrats screen leaves both the level and the state as they were, so level 10
        // is the last.
        game.keyPressed(-6);
        assertEquals(10, LevelSetup.level);
        assertEquals(state("congratsState"), RacingCanvas.state);
    }

    @Test
    public void borderHitStopsTheCarTurnsItBackAndShowsTheOffRoadHint() throws Exception {
        race(1);
        game.keyPressed(-1);
        // Fifty frames of gas carry the car away from the start before it turns.
        for (int i = 0; i < 50; i++) {
            frame();
        }
        game.keyReleased(-1);
        game.keyPressed(-4);
        for (int i = 0; i < 3; i++) {
            frame();
        }
        game.keyReleased(-4);
        assertTrue(game.heading > 180);
        Sprite border = new Sprite(Image.createImage(50, 50)); // opaque, unlike the placeholder art
        // Placing the block 19 pixels up and left of the car's collision sprite makes the 50×50
        // block cover it.
        border.setPosition(game.car.collisionSprite.getX() - 19, game.car.collisionSprite.getY() - 19);
        game.track.borderSprites[1] = border; // a straight piece, type 0
        Image image = frame();
        assertEquals(1, game.offRoad);
        assertEquals(0, game.speed);
        assertEquals("an earlier heading", 180, game.heading);
        // After the hit, the car is set back so that offsetY is half the car picture's height
        // below the border's reference pixel.
        assertEquals(border.getRefPixelY() + game.car.carImage.getHeight() / 2, game.offsetY);
        // The off-road hint is drawn in white, unlike the dark red of the other two hints.
        assertTrue("offRoadHint shown", inkOf("offRoadHint", 0xFFFFFF).equals(ink(image, 0xFFFFFF)));
        game.keyPressed(-5);
        assertEquals(0, game.offRoad);
    }

    @Test
    public void timeOutShowsGameOverAndTryAgainSetsTheSameLevelUp() throws Exception {
        race(3);
        // With one unit left, the next frame gives game over; -6 there restarts level 3 with 3000
        // on the clock.
        game.timeLeft = 1;
        frame();
        assertEquals(state("gameOverState"), RacingCanvas.state);
        game.keyPressed(-6);
        assertEquals(3, LevelSetup.level);
        assertEquals(game.runningState, RacingCanvas.state);
        assertEquals(3000, game.timeLeft);
    }

    @Test
    public void scoreFormSavesUnderTheNameOrStarsAndCancelSavesNothing() throws Exception {
        Form form = gameOverThenScoreForm();
        assertEquals("Add Your Score", form.getTitle());
        ((TextField) form.get(0)).setString("Zed");
        answer(form, "Ok");
        assertEquals(1, savedRows("Zed"));
        assertEquals(4, RacingCanvas.state);

        // Ok with the field left empty saves the row under "***".
        answer(gameOverThenScoreForm(), "Ok");
        assertEquals(1, savedRows("***"));

        // Cancel saves nothing, so the rows from the two Ok answers remain the only matching ones.
        answer(gameOverThenScoreForm(), "Cancel");
        assertEquals("no third row", 2, savedRows("Zed") + savedRows("***"));
    }
}
