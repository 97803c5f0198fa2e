/*
 * Gives actors a simple rigid-body step. Each update applies gravity, friction and spin decay,
 * then moves along x and y in two separate passes against the shared list of land bodies. It
 * pushes the body out of any overlap and reports the contact through hitWall or hitLand. Positions
 * are centres, so every overlap test compares half sizes. Subclasses change behaviour through the
 * public tuning fields and by overriding the hit and onSkipUpdate hooks; with lands null the body
 * moves without colliding.
 */
package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;

/**
 * A moving body whose position is the centre of its size; its image or clip is drawn centred on
 * it, so a scale of -1 mirrors it in place. update applies gravity, friction and velocity, and
 * pushes the body out of the land it is given, calling hitLand for top and bottom contacts and
 * hitWall for side contacts.
 */
public class Entity extends Group {
    public static final float GRAVITY = 2500;
    /** Penetration smaller than this is contact, not overlap. */
    private static final float TOUCH = 0.01f;

    public boolean noGravity, noLandCollision;
    /**
     * Friction values are per-second decay rates. update clamps each step's loss to the whole
     * speed, so a large delta stops the body rather than reversing it.
     */
    public float restitution = 0, friction = 8, airFriction = 0.5f, aFriction = 2;
    /** Beyond this part of the view's width past either edge, onSkipUpdate replaces update. */
    public float edgeUpdateLimRatio = 0.5f;
    public Vector2 v = new Vector2();
    /** The land this body collides with, handed on by the world that holds it. */
    public Array<Entity> lands;

    /**
     * radius only widens the hit box used by overlaps; the land passes use width and height alone.
     */
    private float radius, aSpeed;
    private boolean inAir = true;
    private Image image;
    private Clip clip;

    public void setImage(Image img) {
        if (image != null) image.remove();
        image = img;
        if (img != null) {
            img.setPosition(-img.getWidth() / 2, -img.getHeight() / 2);
            addActor(img);
        }
    }

    public void setClip(Clip c) {
        if (clip != null) clip.remove();
        clip = c;
        if (c != null) addActor(c);
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** True when the two hit boxes (half size, or the radius where larger) overlap. */
    public boolean overlaps(Entity other) {
        // Compares centre distances with summed half extents on each axis. A body with no size but
        // radius 10 counts as a 20 by 20 box.
        return Math.abs(getX() - other.getX()) < Math.max(getWidth() / 2, radius) + Math.max(other.getWidth() / 2, other.radius)
                && Math.abs(getY() - other.getY()) < Math.max(getHeight() / 2, radius) + Math.max(other.getHeight() / 2, other.radius);
    }

    public float getBottom() {
        return getY() - getHeight() / 2;
    }

    public void setV(float x, float y) {
        v.set(x, y);
    }

    public void setVX(float x) {
        v.x = x;
    }

    public void setVY(float y) {
        v.y = y;
    }

    public void setASpeed(float aSpeed) {
        this.aSpeed = aSpeed;
    }

    public boolean isInAir() {
        return inAir;
    }

    public void flip() {
        // Turning around reverses the speed and mirrors the scale about the centre, where the
        // image or clip is placed.
        v.x = -v.x;
        setScaleX(-getScaleX());
    }

    public void update(float delta) {
        if (!noGravity) v.y -= GRAVITY * delta;
        // For example, with friction 8 and a delta of 1/30 s, the body keeps about 73% of its x
        // speed.
        v.x -= v.x * Math.min(1, (inAir ? airFriction : friction) * delta);
        aSpeed -= aSpeed * Math.min(1, aFriction * delta);
        rotateBy(aSpeed * delta);

        boolean collide = !noLandCollision && lands != null;
        // Moving and resolving one axis at a time lets each pass push the body along its own axis
        // only.
        moveBy(v.x * delta, 0);
        for (int i = 0; collide && i < lands.size; i++) {
            Entity land = lands.get(i);
            float reach = (getWidth() + land.getWidth()) / 2;
            // A shallower overlap up or down is a top or bottom contact, left to the vertical pass.
            if (!touches(land) || (getHeight() + land.getHeight()) / 2 - Math.abs(getY() - land.getY()) < reach - Math.abs(getX() - land.getX())) continue;
            // The body is placed flush against the nearer side. For example, a 40x100 body at (0,
            // 0) and a 200x40 land at (100, -60) overlap 20 on x but only 10 on y. This pass skips
            // that land, and the vertical pass sets y to 10, on top of it.
            setX(getX() < land.getX() ? land.getX() - reach : land.getX() + reach);
            hitWall(land);
        }
        // inAir is cleared before the vertical pass, so only a contact from above in this step
        // keeps the body grounded. Gravity sinks a resting body back in each step, which renews
        // the contact.
        inAir = true;
        moveBy(0, v.y * delta);
        for (int i = 0; collide && i < lands.size; i++) {
            Entity land = lands.get(i);
            if (!touches(land)) continue;
            float reach = (getHeight() + land.getHeight()) / 2;
            // The body is pushed out on whichever side of the land's centre it is on.
            setY(getY() > land.getY() ? land.getY() + reach : land.getY() - reach);
            hitLand(land);
        }
    }

    /** True when the bodies overlap by more than a touch on both axes. */
    private boolean touches(Entity land) {
        // Requiring more than TOUCH means a body left exactly flush after being pushed out does
        // not count as overlapping on the next test.
        return (getWidth() + land.getWidth()) / 2 - Math.abs(getX() - land.getX()) > TOUCH
                && (getHeight() + land.getHeight()) / 2 - Math.abs(getY() - land.getY()) > TOUCH;
    }

    /** Landing: the vertical speed bounces back by restitution; a contact from above ends the fall. */
    public void hitLand(Entity land) {
        if (getY() > land.getY()) inAir = false;
        // Restitution 0 stops vertical motion, while 0.5 would send a downward speed of 600 back
        // up at 300.
        v.y = -v.y * restitution;
    }

    public void hitWall(Entity land) {
        // Stops horizontal motion at a wall; subclasses replace this.
        v.x = 0;
    }

    /** Called instead of update while the body is too far beyond the view. */
    public void onSkipUpdate() {
    }
}
