/*
 * Configures the LWJGL3 desktop backend and hands SuperPlatformer to libGDX, which then runs the
 * game's lifecycle. The only desktop-specific behaviour is the tracker, which sends screen and
 * event ids to Gdx.app.log under one tag.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * Starts the game in a 1280x720 desktop window; the tracker writes each id to the log.
 */
public class SuperPlatformerDesktop {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("SuperPlatformer");
        config.setWindowedMode(1280, 720);
        // The Lwjgl3Application constructor runs the game loop until the window closes.
        new Lwjgl3Application(new SuperPlatformer(new GameTracker() {
            @Override
            public void trackScreen(int screenId) {
                Gdx.app.log("SuperPlatformerDesktop", "trackScreen, id=" + screenId);
            }

            @Override
            public void trackEvent(int eventId) {
                Gdx.app.log("SuperPlatformerDesktop", "trackEvent, id=" + eventId);
            }
        }), config);
    }
}
