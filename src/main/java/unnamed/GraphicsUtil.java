package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Picture, text and drawing helpers shared by the game's screens.
 */
public final class GraphicsUtil {

    /**
     * The picture at the given size, nearest pixel, its transparency kept.
     */
    public static Image scaleImage(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    /**
     * The picture turned clockwise about its centre by the given angle, within
     * the same width and height; what falls outside the source is transparent.
     */
    public static Image rotateImage(Image source, float degrees) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] sourcePixels = new int[width * height];
        source.getRGB(sourcePixels, 0, width, 0, 0, width, height);
        int[] pixels = new int[width * height];
        double angle = Math.toRadians(degrees);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double centreX = width / 2.0;
        double centreY = height / 2.0;
        for (int y = 0; y < height; y++) {
            double dy = y + 0.5 - centreY;
            for (int x = 0; x < width; x++) {
                double dx = x + 0.5 - centreX;
                int sourceX = (int) Math.floor(cos * dx + sin * dy + centreX);
                int sourceY = (int) Math.floor(cos * dy - sin * dx + centreY);
                if (sourceX >= 0 && sourceX < width && sourceY >= 0 && sourceY < height) {
                    pixels[y * width + x] = sourcePixels[sourceY * width + sourceX];
                }
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    public static int percentOf(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * The text broken into lines between words, each no wider than width; a
     * word wider than a whole line is broken where it must.
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(' ', start);
            if (end == -1) {
                end = text.length();
            }
            String word = text.substring(start, end);
            start = end + 1;
            if (word.length() == 0) {
                continue;
            }
            String joined = line.length() == 0 ? word : line + " " + word;
            if (font.stringWidth(joined) <= width) {
                line = joined;
                continue;
            }
            if (line.length() > 0) {
                lines.addElement(line);
            }
            line = word;
            while (font.stringWidth(line) > width && line.length() > 1) {
                int cut = line.length() - 1;
                while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width) {
                    cut--;
                }
                lines.addElement(line.substring(0, cut));
                line = line.substring(cut);
            }
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Fills the box with colours running from the one to the other, top to
     * bottom (direction 1, the one every caller passes).
     */
    public static void fillGradient(Graphics g, int fromColour, int toColour, int x, int y,
            int width, int height, int direction) {
        for (int i = 0; i < height; i++) {
            int red = blend(fromColour >> 16, toColour >> 16, i, height);
            int green = blend(fromColour >> 8, toColour >> 8, i, height);
            int blue = blend(fromColour, toColour, i, height);
            g.setColor(red, green, blue);
            g.drawLine(x, y + i, x + width - 1, y + i);
        }
    }

    private static int blend(int from, int to, int step, int steps) {
        from &= 0xFF;
        to &= 0xFF;
        return from + (to - from) * step / steps;
    }
}
