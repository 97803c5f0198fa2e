/*
 * Tests the game core through GameTest's helpers: the menu's upgrade cards, starting a run, buying
 * a stat upgrade, losing a level and playing sounds. tracked records every screen and event number
 * in order: 2 at the menu, 1 on entering a level, 102 then 3 when the level is lost, 105 then 2 on
 * tapping back. audio is a mock, and the FileHandles captured from it show which asset files were
 * asked for. Coins and stat levels live in the static SuperPlatformer.data.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import java.util.Arrays;

import org.junit.Test;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.superplatformer.levels.LevelRun;

public class SuperPlatformerTest extends GameTest {

    @Test
    public void startsAtTheMenuAndPlayStartsTheRunWithItsMusic() {
        Array<HeroStat> cards = all(HeroStat.class);
        assertEquals(6, cards.size);
        // The menu shows six HeroStat cards with ids 1 to 6, in order.
        for (int i = 0; i < 6; i++) assertEquals(i + 1, cards.get(i).getId());
        assertEquals(Arrays.asList(2), tracked);

        Level level = play();
        assertTrue(level instanceof LevelRun);
        // Starting a run removes every card from the stage.
        assertEquals(0, all(HeroStat.class).size);
        assertEquals(Arrays.asList(2, 1), tracked);

        ArgumentCaptor<FileHandle> file = ArgumentCaptor.forClass(FileHandle.class);
        verify(audio).newMusic(file.capture());
        // The level music is one of two files, so the pattern accepts either; exists() checks that
        // the asset is really there.
        assertTrue(file.getValue().path().matches("music/level[12]\\.ogg"));
        assertTrue(file.getValue().exists());
    }

    @Test
    public void aCardUpgradesItsStatOnlyWhenTheCoinsCoverThePrice() {
        SuperPlatformer.data.addCoins(600);
        HeroStat health = all(HeroStat.class).get(0);
        // The health card (stat 1) at level 1 costs 500.
        assertEquals(500, health.getPrice());

        // 600 - 500 leaves 100 coins; the stat goes to level 2 and the next price is 1000.
        tap(health);
        assertEquals(2, SuperPlatformer.data.getStat(1));
        assertEquals(100, SuperPlatformer.data.getCoins());
        assertEquals(1000, health.getPrice());
        assertTrue(texts().contains("Lv.2", false));
        assertTrue(texts().contains("COINS 100", false));

        // 100 coins cannot cover 1000, so nothing changes.
        tap(health);
        assertEquals(2, SuperPlatformer.data.getStat(1));
        assertEquals(100, SuperPlatformer.data.getCoins());
    }

    @Test
    public void aLostLevelShowsTheResultAndATapGoesBackToTheMenu() {
        Level level = play();
        // Moving the hero below the level makes it lost after a single frame.
        level.hero.setY(-10);
        frames(1);
        assertEquals(Arrays.asList(2, 1, 102, 3), tracked);
        assertTrue(texts().contains("MISSION FAILED - TAP", false));

        tap(level);
        assertEquals(Arrays.asList(2, 1, 102, 3, 105, 2), tracked);
        // The tap returns to the menu, which rebuilds all six cards.
        assertEquals(6, all(HeroStat.class).size);
    }

    @Test
    public void soundsPlayByNameAndAnEmptyNamePlaysNothing() {
        // An empty name creates no sound at all.
        SuperPlatformer.media.playSound("");
        verify(audio, never()).newSound(any(FileHandle.class));

        SuperPlatformer.media.playSound("eatk_atk");
        ArgumentCaptor<FileHandle> file = ArgumentCaptor.forClass(FileHandle.class);
        verify(audio).newSound(file.capture());
        // A sound name maps to sounds/<name>.wav.
        assertEquals("sounds/eatk_atk.wav", file.getValue().path());
        assertTrue(file.getValue().exists());
    }

    private Array<String> texts() {
        Array<String> texts = new Array<String>();
        // contains(..., false) in the callers compares with equals, not identity, so copied
        // strings match.
        for (Label label : all(Label.class)) texts.add(label.getText().toString());
        return texts;
    }
}
