/*
 * Stand-in for the publisher's ad SDK (package smapps), which can't be had.
 * It shows no ad: these are the callbacks that the game's classes implement,
 * and each class keeps only its own.
 */
package smapps;

public interface AdListener {

    default void startMainApp() {
    }

    default void ExisMainApp() {
    }

    default void restoreState() {
    }

    default void onResume() {
    }
}
