/*
 * Loads sounds and music on demand through libGDX audio. Each sound is created on its first play
 * and kept by name for reuse, while only one music track exists at a time.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays sounds from sounds/NAME.wav and looping music from music/NAME.ogg by name; an empty name
 * plays nothing.
 */
public class Media {
    private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
    private Music music;

    public void playSound(String name) {
        if (name.isEmpty()) return;
        if (!sounds.containsKey(name)) sounds.put(name, Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav")));
        sounds.get(name).play();
    }

    public void playMusic(String name) {
        // The previous track is disposed before the new one is created, so two tracks never play
        // at once.
        stopMusic();
        music = Gdx.audio.newMusic(Gdx.files.internal("music/" + name + ".ogg"));
        music.setLooping(true);
        music.play();
    }

    public void stopMusic() {
        // Disposing also stops the track, and music is cleared so a second call does nothing.
        if (music != null) music.dispose();
        music = null;
    }
}
