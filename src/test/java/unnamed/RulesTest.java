/*
 * Checks game rules on the running game's canvas, which a class-level setup takes from the midlet
 * once the phone has started. The level test sets the static level number, runs setupLevel on the
 * canvas's track and checks the timer, tile indices, which track holds the start and the hospital,
 * and the car's starting state. Other tests lay pieces with TrackMap.placeSprites, follow one
 * marked pixel through GraphicsUtil rotation and scaling, and check wrapText against a width. All
 * tests share one static canvas.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.RushOnRail.GameTexts;
import com.dortavex.RushOnRail.Phone;
import com.dortavex.RushOnRail.RushOnRail;

public class RulesTest {

    /**
     * Set once in startPhone before any test runs, then shared by every test.
     */
    private static RacingCanvas game;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("No", "http://127.0.0.1:9/");
        game = RushOnRail.midlet.gameCanvas;
    }

    @Test
    public void eachLevelSetsItsTimeTilesAndTheCarsPlace() {
        // Each array is indexed by level minus one: level 3 expects time 3000, its start at index
        // 7 on the side track and its hospital at index 30 on the main track.
        int[] time = {2000, 1900, 3000, 3000, 3000, 2600, 2600, 2400, 2000, 1400};
        int[] start = {9, 5, 7, 4, 6, 3, 8, 4, 19, 8};
        int[] startOnSide = {0, 1, 1, 1, 0, 0, 1, 1, 0, 0};
        int[] hospital = {14, 10, 30, 25, 19, 13, 19, 25, 13, 15};
        int[] hospitalOnSide = {1, 0, 0, 0, 1, 1, 0, 0, 1, 1};
        int[] carX = {-30, -30, -30, 120, 120, 120, 120, 120, 120, -30};
        for (int level = 1; level <= 10; level++) {
            int i = level - 1;
            // setupLevel takes no argument, so the static level is set before each call.
            LevelSetup.level = (byte) level;
            game.track.levelSetup.setupLevel();
            TrackMap track = game.track;
            assertEquals("level " + level, time[i], game.timeLeft);
            assertEquals(start[i], track.startIndex);
            assertEquals(startOnSide[i], track.startState);
            assertEquals(hospital[i], track.hospitalIndex);
            assertEquals(hospitalOnSide[i], track.hospitalState);
            // A 1 in the on-side table means the piece must be in sideSprites, a 0 means
            // trackSprites.
            assertNotNull((startOnSide[i] == 1 ? track.sideSprites : track.trackSprites)[start[i]]);
            assertNotNull((hospitalOnSide[i] == 1 ? track.sideSprites : track.trackSprites)[hospital[i]]);
            // The car starts at x -30 on levels 1, 2, 3 and 10 and at 120 on the rest; y, heading,
            // speed and both flags are the same on every level.
            assertEquals(carX[i], game.offsetX);
            assertEquals(160, game.offsetY);
            assertEquals(180, game.heading);
            assertEquals(0, game.speed);
            assertEquals(0, track.hitFlag);
            assertEquals(0, track.peckedFlag);
        }
    }

    /** Level 1's two tracks: each piece placed from the one before, turns after both straights, each closing into a loop. */
    @Test
    public void placeSpritesLaysEachPieceFromTheOneBefore() {
        // A new 240 by 320 map, separate from the canvas's own track.
        TrackMap track = new TrackMap(240, 320, game);
        // From (120,160) each 0 steps 50 right, so piece 2 lands at (220,160); after that 4 the 1s
        // step 50 up, as the places below show.
        int[] tiles = {0, 0, 4, 1, 1, 1, 3, 0, 0, 0, 0, 5, 1, 1, 1, 2, 0, 0};
        int[][] tilePlaces = {{120, 160}, {170, 160}, {220, 160}, {220, 110}, {220, 60}, {220, 10},
                {220, -40}, {170, -40}, {120, -40}, {70, -40}, {20, -40}, {-30, -40}, {-30, 10},
                {-30, 60}, {-30, 110}, {-30, 160}, {20, 160}, {70, 160}};
        int[] side = {1, 1, 4, 0, 0, 0, 0, 2, 1, 1, 1, 5, 0, 0, 0, 0, 3, 1};
        int[][] sidePlaces = {{120, 160}, {120, 210}, {120, 260}, {70, 260}, {20, 260}, {-30, 260},
                {-80, 260}, {-130, 260}, {-130, 210}, {-130, 160}, {-130, 110}, {-130, 60}, {-80, 60},
                {-30, 60}, {20, 60}, {70, 60}, {120, 60}, {120, 110}};
        assertPlaces(track, tiles, tilePlaces);
        assertPlaces(track, side, sidePlaces);
        // a turn after a turn, as the second piece and later
        assertPlaces(track, new int[] {3, 5}, new int[][] {{120, 160}, {70, 160}});
        // A straight, then 2 and 5: the 5 lands 50 above the 2, at (70,110).
        assertPlaces(track, new int[] {0, 2, 5}, new int[][] {{120, 160}, {70, 160}, {70, 110}});
    }

    /**
     * Lays the pieces from (120,160) into new arrays, then checks that road and border share each
     * expected place and that each road frame equals its piece number.
     */
    private static void assertPlaces(TrackMap track, int[] pieces, int[][] places) {
        Sprite[] road = new Sprite[pieces.length];
        Sprite[] border = new Sprite[pieces.length];
        track.placeSprites(pieces, 120, 160, road, border);
        for (int i = 0; i < pieces.length; i++) {
            assertEquals("piece " + i, places[i][0], road[i].getRefPixelX());
            assertEquals("piece " + i, places[i][1], road[i].getRefPixelY());
            assertEquals(places[i][0], border[i].getRefPixelX());
            assertEquals(places[i][1], border[i].getRefPixelY());
            assertEquals(pieces[i], road[i].getFrame());
        }
    }

    @Test
    public void rotateAndScaleMoveTheRightPixels() {
        int[] rgb = new int[16];
        // All other pixels stay 0, so any nonzero pixel after a transform is this one.
        rgb[1 * 4 + 0] = 0xFFFF0000; // (0, 1): the left edge, the car's front at heading 0
        Image marked = Image.createRGBImage(rgb, 4, 4, true);
        assertEquals("90 degrees clockwise: left to top", 0xFFFF0000, argb(GraphicsUtil.rotateImage(marked, 90), 2, 0));
        assertEquals(0, argb(GraphicsUtil.rotateImage(marked, 90), 0, 1));
        // At 180 degrees (x,y) maps to (3-x,3-y), so (0,1) moves to (3,2).
        assertEquals(0xFFFF0000, argb(GraphicsUtil.rotateImage(marked, 180.0F), 3, 2));
        // Doubling 4x4 to 8x8 turns (0,1) into the block x 0 to 1, y 2 to 3, so (1,3) is red and
        // its neighbours (2,3) and (1,4) are clear.
        Image scaled = GraphicsUtil.scaleImage(marked, 8, 8);
        assertEquals(8, scaled.getWidth());
        assertEquals(0xFFFF0000, argb(scaled, 1, 3));
        assertEquals(0, argb(scaled, 2, 3));
        assertEquals(0, argb(scaled, 1, 4));
    }

    /**
     * Reads one pixel's ARGB value into a one-element array with scan length 1.
     */
    private static int argb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0];
    }

    @Test
    public void wrapTextKeepsEveryWordAndNeverPassesTheWidth() {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Adds a single long word with no spaces to the instructions text.
        String text = GameTexts.instructionsText + " Averyveryveryverylongwordwithoutanybreak";
        String[] lines = GraphicsUtil.wrapText(text, font, 80);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 80);
            joined.append(lines[i]);
        }
        assertTrue(lines.length > 5);
        // Spaces are removed on both sides, so line breaks are ignored while any lost or reordered
        // character still fails.
        assertEquals(text.replace(" ", ""), joined.toString().replace(" ", ""));
    }
}
