/*
 * A straight-flying hero shot with no gravity or drag. It asks its level to remove it, by firing a
 * MessageEvent on itself, when it meets land or leaves the update window.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;

/**
 * The hero's fire shot: flies straight on and ends on a hit, land or a wall.
 */
public class Bullet extends Entity {
    /**
     * Level's listener matches these ids against Attack.REMOVE and Attack.REMOVE_NO_EXP, so they
     * must stay equal to those.
     */
    public static final int REMOVE = 1;
    public static final int REMOVE_NO_EXP = 2;

    private final float damage;

    public Bullet(float damage) {
        this.damage = damage;
        setImage(new Image(SuperPlatformer.atlas.findRegion("bullet")));
        setRadius(10);
        noGravity = true;
        airFriction = 0;
        // This small ratio removes a bullet soon after it passes 128 pixels beyond the 1280-wide
        // view.
        edgeUpdateLimRatio = 0.1f;
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void hitLand(Entity land) {
        fire(new MessageEvent(REMOVE));
    }

    @Override
    public void hitWall(Entity land) {
        fire(new MessageEvent(REMOVE));
    }

    @Override
    public void onSkipUpdate() {
        fire(new MessageEvent(REMOVE_NO_EXP));
    }
}
