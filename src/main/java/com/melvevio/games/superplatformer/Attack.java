/*
 * A projectile entity that flies with gravity, friction and bounce turned off, and asks to be
 * removed by firing a MessageEvent carrying REMOVE or REMOVE_NO_EXP. A caller picks a profile with
 * one of the on* methods (lifetime, cashRange, hit radius and whether it survives walls and land),
 * picks visuals with setEffect, and starts motion with launch, launch2 or launchDown. Damage is
 * built from stat 2 in the shared SuperPlatformer.data plus a bonus. setLevel must be called
 * before the projectile can hit a MysteryBox.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Attack extends Entity {
    private float speed;    //velocity
    /**
     * Stat 2 from the shared data plus 5, read once when the object is built; setDamage recomputes
     * it with a different bonus.
     */
    private float damage = SuperPlatformer.data.getStat(2)+5;
    private int cashRange = 750;
    /**
     * An int, so update's float subtraction truncates: 10 - 0.016 gives 9.984, stored as 9, so any
     * delta below 1 takes off exactly one per update. Zero means no countdown.
     */
    private int time;
    /**
     * This field never changes, so onAttack, onComboDash and onDash put the radius back to 50
     * after onRange, onMulti or onUnti changed it.
     */
    private int radius = 50;
    private Level level;

    public static final int REMOVE = 1;
    public static final int REMOVE_NO_EXP = 2;

    /**
     * When true, hitting walls or land does not remove the projectile.
     */
    private boolean multiAttack;

    public Attack(){
        Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
        setImage(img);
        setRadius(radius);

        noGravity = true;
        edgeUpdateLimRatio = 0.1f;
        restitution = 0;
        airFriction = 0;
        friction = 0;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Clears any earlier velocity, then moves along positive x at a fixed 750; launch2 and
     * launchDown do the same with the caller's speed, the latter along negative y.
     */
    public void launch(){
        setV(0,0);
        speed = 750;
        setScaleX(1);
        setVX(speed);
    }

    public void launch2(float speeds){
        setV(0,0);
        speed = speeds;
        setScaleX(1);
        setVX(speed);
    }

    public void launchDown(float speeds){
        setV(0,0);
        speed = speeds;
        setScaleX(1);
        setVY(-speed);
    }

    /**
     * Each on* method sets all four profile values, so a later call fully replaces an earlier one;
     * for example onRange then onAttack gives time 10 and radius 50 again.
     */
    public void onAttack() {
        time = 10;
        cashRange = 1000;
        multiAttack = false;
        setRadius(radius);
    }

    public void onComboDash() {
        time = 15;
        cashRange = 3800;
        multiAttack = false;
        setRadius(radius);
    }

    public void onDash() {
        time = 15;
        cashRange = 3800;
        multiAttack = false;
        setRadius(radius);
    }

    public void onRange() {
        time = 60;
        cashRange = 1500;
        multiAttack = false;
        setRadius(20);
    }

    public void onMulti() {
        time = 30;
        cashRange = 1200;
        multiAttack = true;
        setRadius(75);
    }

    public void onUnti() {
        time = 100;
        cashRange = 1200;
        multiAttack = false;
        setRadius(40);
    }

    @Override
    public void hitWall(Entity ent) {
        // A multi attack keeps flying through walls; every other profile asks to be removed.
        if (!isMultiAttack()){ fire(new MessageEvent(REMOVE));
        }
    }

    @Override
    public void hitLand(Entity land) {
        // Entity's own landing handling runs before any removal event is fired.
        super.hitLand(land);
        if (!isMultiAttack()) {
            fire(new MessageEvent(REMOVE));
        }
        // Reached only with zero vertical speed after super.hitLand; level is null here unless
        // setLevel was called.
        if (this.v.y == 0 && land instanceof MysteryBox) {
            level.heroHitMystery((MysteryBox) land);
        }
    }

    public void setDamage(int damages) {
        // For example, stat 2 at 3 and damages 10 gives damage 13.
        damage = SuperPlatformer.data.getStat(2)+damages;
    }

    public float getDamage() {
        return damage;
    }

    public void setCashRange(int range) {
        cashRange = range;
    }

    public int getCashRange() {
        return cashRange;
    }

    public void setEffect(int effect) {
        // Effects 0 to 4 show the attack_null image, while 8, 10 and 12 replace the image with an
        // animated clip. Any other value leaves no clip and keeps the current image.
        setClip(null);
        //attack1-4
        if (effect == 1) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
            setImage(img);
        } else if (effect == 2) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
            setImage(img);
        } else if (effect == 3) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
            setImage(img);
        } else if (effect == 4) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
            setImage(img);

        } else if (effect == 8) {
            setImage(null);
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_range"), 100, 100);
            clip.setFPS(12);
            setClip(clip);
            // Each index is listed twice, so at 12 FPS a frame holds for two steps, about 1/6 s.
            clip.playFrames(new int[]{0, 0, 1, 1, 2, 2, 1, 1, 0}, true);
        } else if (effect == 10) {
            setImage(null);
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_multi"), 150, 150);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0, 0, 1, 1, 2, 2, 3, 3}, true);
        } else if (effect == 12) {
            setImage(null);
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("attack_unti"), 300, 100);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{1, 1, 2, 2, 3, 3}, true);

        } else if (effect == 0) {
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
            setImage(img);
        }
    }

    public boolean isMultiAttack() {
        return multiAttack;
    }

    @Override
    public void onSkipUpdate() {
        fire(new MessageEvent(REMOVE_NO_EXP));
    }

    @Override
    public void update(float delta) {
        // Fires REMOVE_NO_EXP only once, because the guard fails once time reaches zero; the
        // countdown runs before super.update.
        if (time>0){
            time -= delta;
            if (time<=0){
                fire(new MessageEvent(REMOVE_NO_EXP));
            }
        }
        super.update(delta);
    }
}
