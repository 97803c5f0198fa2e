/*
 * Splits one texture region into a grid of frames and plays a sequence of frame indices over them
 * as a scene2d actor. act advances the sequence by a fixed frame time and draw shows the current
 * frame. Listeners hear each frame shown and the end of a one-pass sequence. playFrames and
 * singleFrame replace the sequence and reset the position, while act carries leftover time forward
 * so frame timing does not drift.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Plays frames cut row by row from one region, drawn centred on its parent's origin. A one-pass
 * sequence holds its last frame and calls onComplete; a looping one starts over.
 */
public class Clip extends Actor {
    public interface ClipListener {
        void onFrame(int num);

        void onComplete();
    }

    /**
     * Frames are stored in row-major order, so with a 3-column sheet frame 4 is row 1, column 1.
     */
    private final Array<TextureRegion> frames = new Array<TextureRegion>();
    private final Array<ClipListener> listeners = new Array<ClipListener>();
    private int[] sequence = {0};
    private boolean loop, playing;
    private int index;
    private float frameTime = 1 / 12f, time;

    public Clip(TextureRegion region, int frameW, int frameH) {
        for (TextureRegion[] row : region.split(frameW, frameH)) {
            frames.addAll(row);
        }
        // The negative half-size offset puts the frame's centre on the parent's origin, so a
        // parent scale of -1 mirrors it in place.
        setBounds(-frameW / 2f, -frameH / 2f, frameW, frameH);
    }

    public void setFPS(int fps) {
        frameTime = 1f / fps;
    }

    public void addListener(ClipListener listener) {
        listeners.add(listener);
    }

    public void playFrames(int[] frames, boolean loop) {
        sequence = frames;
        this.loop = loop;
        index = 0;
        time = 0;
        playing = true;
        // Listeners hear the first frame at once, because act only reports frames it advances to.
        for (ClipListener listener : listeners) listener.onFrame(sequence[0]);
    }

    public void singleFrame(int frame) {
        sequence = new int[]{frame};
        index = 0;
        playing = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
        // This is a while, not an if, so a long delta can skip several frames. At 12 fps (about
        // 0.083 s a frame), a delta of 0.2 s advances two frames and keeps about 0.033 s for the
        // next call.
        while (playing && time >= frameTime) {
            time -= frameTime;
            if (++index == sequence.length) {
                if (!loop) {
                    // Stepping back keeps index inside the sequence so draw holds the last frame.
                    // The continue then ends the loop because playing is now false.
                    index--;
                    playing = false;
                    for (ClipListener listener : listeners) listener.onComplete();
                    continue;
                }
                index = 0;
            }
            for (ClipListener listener : listeners) listener.onFrame(sequence[index]);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The colour comes from the actor with the parent's alpha multiplied in. The entry at
        // sequence[index] selects which cut frame is drawn.
        batch.draw(frames.get(sequence[index]), getX(), getY(), getWidth(), getHeight());
    }
}
