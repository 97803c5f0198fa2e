/*
 * Decouples the game from where ids go: the desktop launcher logs them, and the tests record them.
 */
package com.melvevio.games.superplatformer.tracker;

/**
 * Receives the game's screen and event ids: screen 2 is the menu, 1 a level, 3 the result; event
 * 101 is a won level, 102 a lost one, 105 leaving the result for the menu.
 */
public interface GameTracker {
    void trackScreen(int screenId);

    void trackEvent(int eventId);
}
