/*
 * Stand-in for the publisher's ad SDK (package smapps), which can't be had.
 * There is no ad: the start and end ads hand on to the listener at once, the
 * canvases get no banner (height 0) and no full-screen ad.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdManager {

    private AdListener listener;

    public AdManager(MIDlet midlet, int smid, String stats, AdListener listener) {
        this.listener = listener;
    }

    public static AdManager getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            AdListener listener, String isRFWP) {
        return new AdManager(midlet, 0, null, listener);
    }

    public void showStartAd() {
        listener.startMainApp();
    }

    public void showEndAd() {
        listener.ExisMainApp();
    }

    public int getTopAdHeight() {
        return 0;
    }

    public int getBottomAdHeight() {
        return 0;
    }

    public boolean paintFullScreenAd(Graphics g) {
        return false;
    }

    public void setCanvas(Canvas canvas) {
    }

    public void setFullScreenActive(boolean active) {
    }

    public void setBannerFocused(boolean focused) {
    }

    public void setBannerVisible(boolean visible) {
    }

    public void paintBanner(Graphics g, int x, int y) {
    }

    public void setAdSelection(boolean top, boolean bottom) {
    }

    public void keyPressed(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }
}
