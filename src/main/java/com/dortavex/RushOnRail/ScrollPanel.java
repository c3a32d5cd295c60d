package com.dortavex.RushOnRail;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GraphicsUtil;

/**
 * A box of wrapped text that scrolls one line at a time.
 */
public final class ScrollPanel {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private String[] lines = new String[0];
    private int x;
    private int y;
    private int width;
    private int height;
    private int topLine;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setText(String text) {
        lines = GraphicsUtil.wrapText(text, font, width);
        topLine = 0;
    }

    public int getContentHeight() {
        return lines.length * font.getHeight();
    }

    /**
     * Draws the lines that fit, in the colour already set, clipped to the box;
     * the clip is given back as it was.
     */
    public void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setFont(font);
        g.clipRect(x, y, width, height);
        int lineY = y;
        for (int i = topLine; i < lines.length && lineY < y + height; i++) {
            g.drawString(lines[i], x, lineY, Graphics.TOP | Graphics.LEFT);
            lineY += font.getHeight();
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public void scrollUp() {
        if (topLine > 0) {
            topLine--;
        }
    }

    public void scrollDown() {
        if ((lines.length - topLine) * font.getHeight() > height) {
            topLine++;
        }
    }
}
