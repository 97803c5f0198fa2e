/*
 * Every test gets a fresh SuperPlatformer on a shared headless application with mocked graphics,
 * input, audio and GL. Tests then reach the game only through the Stage it sets as input
 * processor. Helpers tap actors, step frames, search the actor tree by type, place enemies and
 * start a level, and tracker calls land in tracked in the order the game makes them.
 */
package com.melvevio.games.superplatformer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.mockito.ArgumentCaptor;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * Starts the game as the launchers do, on libGDX's headless backend with a GL that compiles every
 * shader, and drives it through its stage: taps, keys and frames.
 */
public abstract class GameTest {
    /**
     * Created once and kept for the whole JVM, since the headless backend sets the Gdx globals and
     * later tests only replace the ones they mock.
     */
    private static HeadlessApplication app;

    /**
     * Screen and event ids share one list, so a test can assert their combined order.
     */
    protected final List<Integer> tracked = new ArrayList<Integer>();
    protected SuperPlatformer game;
    protected Stage stage;
    protected Audio audio;

    @Before
    public void startGame() throws Exception {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = Files.createTempDirectory("prefs").toString();
            app = new HeadlessApplication(new ApplicationAdapter() {
            }, config);
        }
        Gdx.app.getPreferences("superplatformer").clear();
        Gdx.gl = Gdx.gl20 = mockGL();
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(1280);
        when(Gdx.graphics.getHeight()).thenReturn(720);
        Gdx.input = mock(Input.class);
        audio = mock(Audio.class);
        // Each sound and music load gets its own mock, so calls on one never affect another.
        when(audio.newSound(any(FileHandle.class))).thenAnswer(i -> mock(Sound.class));
        when(audio.newMusic(any(FileHandle.class))).thenAnswer(i -> mock(Music.class));
        Gdx.audio = audio;

        game = new SuperPlatformer(new GameTracker() {
            @Override
            public void trackScreen(int screenId) {
                tracked.add(screenId);
            }

            @Override
            public void trackEvent(int eventId) {
                tracked.add(eventId);
            }
        });
        // create must run before resize. The verify then requires setInputProcessor to have been
        // called exactly once, and the cast requires that processor to be the Stage.
        game.create();
        game.resize(1280, 720);
        ArgumentCaptor<InputProcessor> input = ArgumentCaptor.forClass(InputProcessor.class);
        verify(Gdx.input).setInputProcessor(input.capture());
        stage = (Stage) input.getValue();
    }

    @After
    public void stopGame() {
        game.dispose();
    }

    private static GL20 mockGL() {
        GL20 gl = mock(GL20.class);
        // Non-zero handles, plus a status of 1 written into the query buffer, make every shader
        // compile and every program link report success.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1))
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1))
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        return gl;
    }

    /** Taps the centre of an actor through the stage, as a touch on the screen does. */
    protected void tap(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Stage y grows upward and screen y downward, so on a 720-high screen a centre at stage y
        // 100 is touched at screen y 619.
        stage.touchDown((int) at.x, 719 - (int) at.y, 0, 0);
        stage.touchUp((int) at.x, 719 - (int) at.y, 0, 0);
    }

    /** Runs frames of 1/60 s. */
    protected void frames(int count) {
        // Only act runs; nothing is drawn.
        for (int i = 0; i < count; i++) stage.act(1 / 60f);
    }

    /** Every actor of a type on the stage, depth first. */
    protected <T> Array<T> all(Class<T> type) {
        Array<T> found = new Array<T>();
        collect(stage.getRoot(), type, found);
        return found;
    }

    private static <T> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            // Parents are added before their children, so first() is the shallowest match and
            // peek() the last one found.
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    /** Places an enemy as the level places the map's enemies. */
    protected <T extends Enemy> T place(Level level, T enemy, float x, float y) {
        // The hero and the level are attached before addEntity, so the enemy has both once it is
        // on the stage.
        enemy.setPosition(x, y);
        enemy.setHero(level.hero);
        enemy.setLevel(level);
        level.addEntity(enemy);
        return enemy;
    }

    /** Taps PLAY and returns the level it starts. */
    protected Level play() {
        // The first Image among the stage's top-level actors is taken as the PLAY button; if the
        // tap starts no level, first() fails.
        for (Actor actor : stage.getActors()) {
            if (actor instanceof Image) {
                tap(actor);
                break;
            }
        }
        return all(Level.class).first();
    }
}
