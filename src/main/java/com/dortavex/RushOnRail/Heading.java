package com.dortavex.RushOnRail;

/**
 * One entry of the car's heading history.
 */
public final class Heading {

    private int angle;

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }
}
