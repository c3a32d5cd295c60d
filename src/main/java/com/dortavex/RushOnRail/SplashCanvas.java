/*
 * Shows the start-up screen: a logo on a grey fill for the first two paints, then a splash image
 * scaled to the screen, and after the fifth paint a skip prompt when canSkip is true. A Timer runs
 * RepaintTask for this canvas at once and then every 1000 ms, while frameCount counts paint calls.
 * After the fifth paint, a key or tap with canSkip set drops the images, cancels the timer and
 * calls midlet.callMainCanvas; a tap also marks MenuCanvas as running on a touch screen.
 */
package com.dortavex.RushOnRail;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GraphicsUtil;

public final class SplashCanvas extends Canvas {

    private Timer splashTimer;
    private Image splashImage;
    private Image logoImage;
    private int screenWidth;
    private int screenHeight;
    private Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private RushOnRail midlet;
    private int frameCount = 0;
    public boolean canSkip = false;
    private int skipAfterFrames = 5;

    public SplashCanvas(RushOnRail midlet, boolean canSkip) {
        super();

        setFullScreenMode(true);
        this.canSkip = canSkip;
        this.midlet = midlet;
        screenHeight = getHeight();
        screenWidth = getWidth();

        try {
            splashImage = Image.createImage("/res/splash/Splash.png");
            logoImage = Image.createImage("/res/splash/logo.png");
            // Scaled to fill the screen unless it is exactly 240x320; a failed load leaves an
            // image null, and paint skips null images.
            if (screenHeight != 320 || screenWidth != 240) {
                System.out.println("scale image");
                splashImage = GraphicsUtil.scaleImage(splashImage, screenWidth, screenHeight);
            }
        } catch (Exception ex) {
        }
        if (splashTimer == null) {
            splashTimer = new Timer();
            splashTimer.schedule(new RepaintTask(this), 0, 1000);
        }
    }

    private void stopTimer() {
        System.out.println("call logo");
        // Cancelling and nulling the timer lets a second call pass without cancelling again.
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        // The whole timeline rests on this count, so the logo lasts exactly as long as the first
        // two paints.
        frameCount++;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (splashImage != null) {
            if (frameCount > 2) {
                g.drawImage(splashImage, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
            }
        }
        if (frameCount <= 2) {
            if (logoImage != null) {
                g.setColor(0x808080);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
        if (canSkip) {
            if (frameCount > skipAfterFrames) {
                // Screens wider than 128 pixels get a taller bar and a prompt that mentions touch;
                // narrower ones get a shorter bar with a key-only prompt.
                if (screenWidth > 128) {
                    g.setColor(0x000000);
                    g.fillRect(0, screenHeight - (font.getHeight() + 20), screenWidth, font.getHeight() + 20);
                    g.setColor(0xffffff);
                    g.drawString("Press Any Key/Touch Screen", screenWidth / 2, screenHeight - (font.getHeight() + 10), Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.setColor(0x000000);
                    g.fillRect(0, screenHeight - (font.getHeight() + 5), screenWidth, font.getHeight() + 5);
                    g.setColor(0xffffff);
                    g.drawString("Press Any Key", screenWidth / 2, screenHeight - (font.getHeight() + 8), Graphics.HCENTER | Graphics.TOP);
                }
            }
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (frameCount > skipAfterFrames) {
            // Set on any tap after the fifth paint, even when skipping is not allowed.
            MenuCanvas.touchScreen = true;
            if (canSkip) {
                splashImage = null;
                logoImage = null;
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (frameCount > skipAfterFrames) {
            if (canSkip) {
                splashImage = null;
                logoImage = null;
                stopTimer();
                midlet.callMainCanvas();
            }
        }
    }
}
