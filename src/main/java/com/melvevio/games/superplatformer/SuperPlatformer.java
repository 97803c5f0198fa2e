/*
 * Runs the whole game on one stage with a fixed 1280x720 viewport. It switches between the upgrade
 * menu, a LevelRun and the result message by clearing the stage and building the next screen.
 * create fills the static atlas, font, save data and media that every other class reads, so
 * nothing that uses them may be built before it. The level reports its end by firing a
 * MessageEvent on itself, which the listener here turns into the result screen. A tap there
 * returns to the menu, and each screen and outcome is reported to the tracker.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.melvevio.MessageEvent;
import com.melvevio.games.superplatformer.levels.LevelRun;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * The game: the menu with the upgrade cards, the run level and its result, on one 1280x720 stage.
 * Screen 2 is the menu, 1 a level, 3 the result; event 101 is a win, 102 a loss and 105 leaving
 * the result.
 */
public class SuperPlatformer implements ApplicationListener {
    /**
     * Shared by every screen and entity, and set once in create.
     */
    public static TextureAtlas atlas;
    public static BitmapFont font1;
    public static GameData data;
    public static Media media;

    private final GameTracker tracker;
    private Stage stage;

    public SuperPlatformer(GameTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void create() {
        atlas = new TextureAtlas("images/game.atlas");
        font1 = new BitmapFont();
        data = new GameData();
        media = new Media();
        stage = new Stage(new FitViewport(1280, 720));
        // The stage receives all input, sending touches to actors and keys to the actor with
        // keyboard focus.
        Gdx.input.setInputProcessor(stage);
        showMenu();
    }

    private void showMenu() {
        stage.clear();
        tracker.trackScreen(2);
        final Label coins = label("COINS " + data.getCoins(), 40, 640);
        for (int id = 1; id <= 6; id++) {
            // Card ids 1 to 6 match the GameData stat ids and the STAT_NAMES order.
            final HeroStat card = new HeroStat(id, STAT_NAMES[id - 1], "stat" + id);
            card.setPosition(15 + (id - 1) * 210, 260);
            card.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The card and coin label change only when the save accepted the purchase.
                    if (data.upgradeStat(card.getId(), card.getPrice())) {
                        card.updateStat();
                        coins.setText("COINS " + data.getCoins());
                    }
                }
            });
            stage.addActor(card);
        }
        Image play = new Image(atlas.findRegion("btn_play"));
        play.setPosition(640 - play.getWidth() / 2, 60);
        play.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startLevel();
            }
        });
        stage.addActor(play);
    }

    private static final String[] STAT_NAMES = {"HEALTH", "ATTACK", "FIRE", "RANGE", "UNTI", "MULTI"};

    private void startLevel() {
        stage.clear();
        tracker.trackScreen(1);
        final Level level = new LevelRun();
        level.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // Only events fired on the level itself count. MessageEvents fired by its entities
                // also bubble up through it and are ignored here.
                if (event instanceof MessageEvent && event.getTarget() == level) {
                    showResult(((MessageEvent) event).getId() == Level.WIN);
                }
                return false;
            }
        });
        stage.addActor(level);
        // Keyboard focus on the level lets its key listener hand keys to the hero.
        stage.setKeyboardFocus(level);
    }

    private void showResult(boolean win) {
        tracker.trackEvent(win ? 101 : 102);
        tracker.trackScreen(3);
        // The result is drawn over the ended level, which stays on the stage.
        Label result = label(win ? "MISSION CLEAR - TAP" : "MISSION FAILED - TAP", 0, 0);
        result.setFontScale(3);
        result.setPosition(640 - result.getPrefWidth() / 2, 360);
        // Any tap on the stage now leaves the result, and showMenu clears the stage to build the
        // menu.
        stage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                media.stopMusic();
                tracker.trackEvent(105);
                showMenu();
            }
        });
    }

    private Label label(String text, float x, float y) {
        Label label = new Label(text, new Label.LabelStyle(font1, null));
        label.setPosition(x, y);
        stage.addActor(label);
        return label;
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The step is capped at 1/30 s. A 0.5 s stall therefore advances the game only 0.033 s,
        // and a dash at 1500 moves at most 50 pixels per step, which keeps the collision passes
        // from jumping through thin land.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The true flag centres the camera on the 1280x720 world.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        atlas.dispose();
        font1.dispose();
        media.stopMusic();
    }
}
