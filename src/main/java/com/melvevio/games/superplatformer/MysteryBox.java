/*
 * A fixed 80x80 block that the level keeps among its lands. It swaps to an opened image the first
 * time open is called.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

/**
 * Land that the hero's attacks can land on; it opens once.
 */
public class MysteryBox extends Entity {
    private boolean opened;

    public MysteryBox() {
        setSize(80, 80);
        noGravity = true;
        noLandCollision = true;
        setImage(new Image(SuperPlatformer.atlas.findRegion("box")));
    }

    /** Opens the box the first time; later calls return false. */
    public boolean open() {
        if (opened) return false;
        opened = true;
        // setImage removes the closed image before adding the open one.
        setImage(new Image(SuperPlatformer.atlas.findRegion("box_open")));
        return true;
    }
}
