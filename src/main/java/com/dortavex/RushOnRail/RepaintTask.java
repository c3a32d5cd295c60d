package com.dortavex.RushOnRail;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Repaints a canvas each time its timer fires.
 */
public final class RepaintTask extends TimerTask {

    private Canvas canvas;

    public RepaintTask(Canvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.repaint();
    }
}
