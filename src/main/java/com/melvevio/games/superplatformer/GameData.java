/*
 * Reads and writes the save through libGDX Preferences, flushing after each change so coins and
 * stat levels persist at once.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The saved game: the hero's stat levels (ids 1 to 6, starting at 1) and the coins.
 */
public class GameData {
    private final Preferences prefs = Gdx.app.getPreferences("superplatformer");

    public int getStat(int id) {
        // A stat that was never saved counts as level 1.
        return prefs.getInteger("stat" + id, 1);
    }

    public int getCoins() {
        return prefs.getInteger("coins", 0);
    }

    public void addCoins(int coins) {
        prefs.putInteger("coins", getCoins() + coins).flush();
    }

    /** Raises the stat one level when the coins cover the price; false changes nothing. */
    public boolean upgradeStat(int id, int price) {
        if (getCoins() < price) return false;
        // Coins and the stat change in one flushed write, so they are saved together.
        prefs.putInteger("coins", getCoins() - price).putInteger("stat" + id, getStat(id) + 1).flush();
        return true;
    }
}
