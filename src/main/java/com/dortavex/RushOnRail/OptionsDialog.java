package com.dortavex.RushOnRail;

/**
 * The top-score table behind MenuCanvas's score arrays: five rows, saved
 * through Storage.
 */
public final class OptionsDialog {

    private MenuCanvas menu;

    public OptionsDialog(MenuCanvas menu) {
        this.menu = menu;
    }

    /**
     * Fills the menu's score arrays with what was saved, "***" and 0 where
     * there is less.
     */
    public void show() {
        for (int i = 0; i < 5; i++) {
            String value = Storage.load("scoreValue" + i);
            if (value.length() > 0) {
                menu.scoreNames[i] = Storage.load("scoreName" + i);
                menu.scoreLabels[i] = Storage.load("scoreLabel" + i);
                menu.scoreValues[i] = Long.parseLong(value);
            } else {
                menu.scoreNames[i] = "***";
                menu.scoreLabels[i] = "***";
                menu.scoreValues[i] = 0;
            }
        }
    }

    /**
     * Keeps the five best: the score takes the place of the lowest row when it
     * is higher, and the table is saved.
     */
    public void saveScore(int score, String name, String label) {
        show();
        int lowest = 0;
        for (int i = 1; i < 5; i++) {
            if (menu.scoreValues[i] < menu.scoreValues[lowest]) {
                lowest = i;
            }
        }
        if (score <= menu.scoreValues[lowest]) {
            return;
        }
        menu.scoreNames[lowest] = name;
        menu.scoreLabels[lowest] = label;
        menu.scoreValues[lowest] = score;
        for (int i = 0; i < 5; i++) {
            if (menu.scoreValues[i] > 0) {
                Storage.save("scoreName" + i, menu.scoreNames[i]);
                Storage.save("scoreLabel" + i, menu.scoreLabels[i]);
                Storage.save("scoreValue" + i, "" + menu.scoreValues[i]);
            }
        }
    }
}
