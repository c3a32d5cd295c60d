/*
 * Shows a level-selection grid of ten tiles, three per row, and starts the chosen level. The
 * constructor fills static fields (screen size, scaled tile images, grid origin, spacing, unlocked
 * count) that paint, handleKeyAction and pointerPressed all read, so it must run before any of
 * them. paint and pointerPressed walk the same grid layout, so a tap lands on the tile drawn at
 * that spot. Confirming a level sets LevelSetup.level, calls setupLevel on the canvas track and
 * switches RacingCanvas.state to the running state.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dortavex.RushOnRail.Storage;

public final class LevelSelect {
    private static Image unlockedImage;
    private static Image lockedImage;
    private static Font labelFont;
    private static int startX;
    private static int startY;
    /**
     * Zero-based index of the highlighted tile; the key handler keeps it within 0..levelCount-1.
     */
    private static int selectedLevel = 0;
    private static int levelCount;
    private static String levelKey = "levelun";
    private static int margin;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Levels with index below this value draw as unlocked and are the only ones that can be
     * started.
     */
    private static int unlockedCount = 1;
    private static RacingCanvas gameContext;
    private static int gap;

    public LevelSelect(int width, int height, int unused, RacingCanvas canvas) {
        gameContext = canvas;
        screenWidth = width;
        screenHeight = height;
        levelCount = 10;
        // Top margin is 20% of the height, for example 64 px on a 320 px screen; the grid starts
        // 10 px below it.
        margin = (screenHeight * 20 / 100);

        unlockedCount = loadUnlockedCount();
        labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

        try
        {
            unlockedImage = Image.createImage("/res/splash/UnlockLevel.png");
            // Both tile images are scaled to a square 25% of the screen width, for example 60x60
            // on a 240 px wide screen.
            unlockedImage = GraphicsUtil.scaleImage(unlockedImage, (screenWidth * 25 / 100), (screenWidth * 25 / 100));


            lockedImage = Image.createImage("/res/splash/LockedLevel.png");
            lockedImage = GraphicsUtil.scaleImage(lockedImage, (screenWidth * 25 / 100), (screenWidth * 25 / 100));
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // With width 240, startX is 7 and gap is 3, so a row of three tiles spans 7 + 3 * (60 + 3)
        // = 196 px.
        startX = (screenWidth * 3 / 100);
        gap = startX / 2;
        startY = margin + 10;
        
            // every level is stored as unlocked
            int unlockedLevels = 10;
            Storage.save(levelKey, "" + unlockedLevels);
            // Reloading after the save sets unlockedCount to 10, replacing the value read earlier
            // in the constructor.
            unlockedCount = loadUnlockedCount();
    }

    private static int loadUnlockedCount() {
        String levelData = Storage.load(levelKey);
        // An empty stored value means nothing was saved yet and gives one unlocked level;
        // non-numeric text makes parseInt throw NumberFormatException.
        if (levelData.length() > 0)
        {
            return Integer.parseInt(levelData);
        }
        else
        {
            return 1;
        }
    }

    public static void paint(Graphics g) {
        GraphicsUtil.fillGradient(g, 0x808080, 0xffff00, 0, 0,
                screenWidth, screenHeight, 1);
        int str = startY;
        int i = startX;
        for (int y = 0; y < levelCount; y++) {
            int levelNumber = y + 1;
            // The highlight square is drawn before the tile image and is 26% of the width instead
            // of 25%, so it shows as a thin edge on the right and bottom (62 px against 60 px at
            // width 240).
            if (selectedLevel == y) {
                g.setColor(0x0ff33);
                g.fillRect(i, str, screenWidth * 26 / 100, screenWidth * 26 / 100);
            }
            if (y < unlockedCount) {
                g.drawImage(unlockedImage, i, str, 0);

                g.setColor(0x00);
                // The number is centred horizontally with HCENTER, and vertically by moving the
                // TOP anchor up half of labelFont's height from the tile's centre.
                g.drawString("" + levelNumber, i + unlockedImage.getWidth() / 2, str + unlockedImage.getHeight() / 2 - labelFont.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
            } else
            {
                g.drawImage(lockedImage, i, str, 0);
            }
            // The step uses the unlocked image's width for locked tiles too; both images are
            // scaled to the same size.
            i += unlockedImage.getWidth() + gap;
            // After every third tile (y = 2, 5, 8) x goes back to startX and y moves down one row;
            // screens taller than 240 px leave a gap-sized space between rows, smaller ones 2 px.
            if ((y + 1) % 3 == 0) {
                i = startX;
                if (screenHeight > 240)
                {
                    str += unlockedImage.getHeight() + gap;
                } else
                {
                    str += unlockedImage.getHeight() + 2;
                }
            }
        }
    }

    public static void handleKeyAction(int key) {
        // -3 and -4 move the selection back or forward by one, -1 and -2 move it by one row of
        // three, and -5 starts the selected level.
        if (key == -3) {
            if (selectedLevel > 0)
            {
                selectedLevel--;
            }
        } else if (key == -4) {
            if (selectedLevel < levelCount - 1)
            {
                selectedLevel++;
            }
        } else if (key == -1) {
            if (selectedLevel > 2)
            {
                selectedLevel -= 3;
            }
        } else if (key == -2) {
            // This bound keeps a downward move inside the grid: with ten levels, index 6 can move
            // to 9, but 7 stays because 10 would be past the end.
            if (selectedLevel < levelCount - 3)
            {
                selectedLevel += 3;
            }
        } else if (key == -5) {
            // The loop acts only when selectedLevel is below unlockedCount, so confirming a locked
            // tile does nothing.
            for (int y = 0; y < unlockedCount; y++) {
                if (selectedLevel == y) {
                    LevelSetup.level = (byte) (selectedLevel + 1);
                    gameContext.track.levelSetup.setupLevel();
                    RacingCanvas.state = gameContext.runningState;
                }
            }
        }
    }

    public static void pointerPressed(int x, int y) {
        System.out.println("pointerPressed selection");
        int str = startY;
        int i = startX;
        // Only unlocked tiles are hit-tested, so tapping a locked tile is ignored; the bounds are
        // strict, so a tap exactly on a tile edge misses.
        for (int p = 0; p < unlockedCount; p++) {
            if (y > str && y < str + unlockedImage.getHeight() && x > i && x < i + unlockedImage.getWidth()) {
                selectedLevel = p;
                System.out.println("click on " + p);
                // A hit goes through the same confirm path as the -5 key.
                handleKeyAction(-5);
            }
            i += unlockedImage.getWidth() + gap;
            // same grid layout as paint
            if ((p + 1) % 3 == 0) {
                i = startX;
                if (screenHeight > 240)
                {
                    str += unlockedImage.getHeight() + gap;
                } else
                {
                    str += unlockedImage.getHeight() + 2;
                }
            }

        }

    }
}
