/*
 * An event whose only payload is an integer id. It is fired on an actor so that listeners can tell
 * messages apart by getId.
 */
package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * A scene2d event that carries one message id, such as a REMOVE fired by an attack.
 */
public class MessageEvent extends Event {
    private final int id;

    public MessageEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
