package unnamed;

import java.util.TimerTask;

/**
 * The race's loop: repaints the racing canvas, which moves the car in paint,
 * while the race is not paused.
 */
public final class GameTask extends TimerTask {

    private RacingCanvas game;

    public GameTask(RacingCanvas game) {
        this.game = game;
    }

    public void run() {
        if (game.playing) {
            game.repaint();
        }
    }
}
