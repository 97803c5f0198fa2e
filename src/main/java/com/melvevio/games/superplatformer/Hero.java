/*
 * Drives the player body. update counts down the combo, busy, hurt and dash timers and forces the
 * running speed before the base physics step. action turns a keycode into a jump, a melee, dash or
 * skill Attack, or a Bullet, each added to the level. Timers keep counting past zero and are only
 * tested as greater than zero. Damage for shots and skills grows with the saved stat levels.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Input.Keys;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

/**
 * The player. It faces right and runs right on its own; its actions come from keys and the
 * level's buttons through action(keycode). Health comes from stat 1, the fire shot from stat 3
 * and the range, unti and multi skills from stats 4, 5 and 6.
 */
public class Hero extends Entity {
    /** Damage of a stomp; a dash doubles it. */
    public static final float BODY_DAMAGE = 5;
    public static final float RUN_SPEED = 450;
    private static final float DASH_SPEED = 1500;
    /** Time after a hurt that no other hurt lands; the first 0.3 s of it the hero is pushed, not running. */
    private static final float INVULNERABLE = 1;

    /**
     * Stat level 1 gives 100 health, and each further level adds 50.
     */
    public float health = 50 + 50 * SuperPlatformer.data.getStat(1);

    private final Level level;
    private int combo;
    /**
     * Each timer holds the seconds left. busyTime blocks every action but a jump until the last
     * one is over.
     */
    private float comboTime, dashTime, hurtTime, busyTime;

    public Hero(Level level) {
        this.level = level;
        setSize(40, 100);
        Clip clip = new Clip(SuperPlatformer.atlas.findRegion("ft_hero"), 250, 250);
        clip.setFPS(12);
        setClip(clip);
        clip.playFrames(new int[]{2, 3, 4, 5, 6, 7}, true);
    }

    public boolean isDashing() {
        return dashTime > 0;
    }

    /** Runs the action of a key: jump at any time on the ground, the others once the last one is done. */
    public void action(int keycode) {
        if (keycode == Keys.SPACE) {
            if (!isInAir()) {
                // Jump is checked before busyTime, so it works during an attack.
                setVY(1000);
                SuperPlatformer.media.playSound("hero_jump");
            }
        } else if (busyTime > 0) {
            return;
        } else if (keycode == Keys.Z) {
            // Each attack within 0.5 s of the last one takes the next of the four combo effects.
            combo = comboTime > 0 ? combo % 4 + 1 : 1;
            // The combo number picks the effect. Combo 4 followed by another attack within 0.5 s
            // wraps to 1, since 4 % 4 + 1 is 1.
            Attack attack = attack(combo, 0.15f, "hero_atk");
            attack.onAttack();
            // In the air the attack goes down instead of forward.
            if (isInAir()) attack.launchDown(750);
            else attack.launch();
            comboTime = 0.5f;
        } else if (keycode == Keys.X) {
            Attack attack = attack(-1, 0.4f, "hero_dash");
            // A dash right after an attack uses the combo dash.
            if (comboTime > 0) attack.onComboDash();
            else attack.onDash();
            attack.launch2(DASH_SPEED);
            // For 0.25 s, update drives the hero at DASH_SPEED and Level counts touching enemies
            // as hit rather than hurting.
            dashTime = 0.25f;
        } else if (keycode == Keys.C) {
            // Stat 3 at level 1 gives a damage of 4.
            Bullet bullet = new Bullet(2 + 2 * SuperPlatformer.data.getStat(3));
            bullet.setPosition(getX() + 30, getY());
            bullet.setVX(900);
            level.addEntity(bullet);
            // busyTime is set here because the bullet does not go through attack().
            busyTime = 0.25f;
            SuperPlatformer.media.playSound("hero_fire");
        } else if (keycode == Keys.A) {
            Attack attack = attack(8, 0.8f, "hero_fire");
            attack.onRange();
            attack.setDamage(5 + 3 * SuperPlatformer.data.getStat(4));
            attack.launch2(600);
        } else if (keycode == Keys.S) {
            Attack attack = attack(10, 1, "hero_atk");
            attack.onMulti();
            attack.setDamage(2 + 2 * SuperPlatformer.data.getStat(6));
            attack.launch();
        } else if (keycode == Keys.D) {
            Attack attack = attack(12, 2, "hero_dash");
            attack.onUnti();
            attack.setDamage(15 + 5 * SuperPlatformer.data.getStat(5));
            attack.launch2(300);
        }
    }

    /** Places a new attack in front of the hero with the given effect (-1 keeps the default look). */
    private Attack attack(int effect, float busy, String sound) {
        // Every attack shares the busy time, the sound and a placement 30 pixels ahead of the
        // hero's centre.
        Attack attack = new Attack();
        attack.setLevel(level);
        if (effect >= 0) attack.setEffect(effect);
        attack.setPosition(getX() + 30, getY());
        level.addEntity(attack);
        busyTime = busy;
        SuperPlatformer.media.playSound(sound);
        return attack;
    }

    /** Takes damage and a push unless still invulnerable from the last hurt. */
    public void hurt(float damage, float pushX, float pushY) {
        // hurtTime greater than zero means the last hurt is less than one second old.
        if (hurtTime > 0) return;
        health -= damage;
        setV(pushX, pushY);
        // A hurt ends any dash.
        dashTime = 0;
        hurtTime = INVULNERABLE;
    }

    @Override
    public void update(float delta) {
        comboTime -= delta;
        busyTime -= delta;
        hurtTime -= delta;
        dashTime -= delta;
        // For the first 0.3 s after a hurt, hurtTime stays above 0.7 and the push velocity from
        // hurt is kept. After that the x speed is reset every step, so the hero only ever runs
        // right.
        if (hurtTime < INVULNERABLE - 0.3f) setVX(isDashing() ? DASH_SPEED : RUN_SPEED);
        super.update(delta);
    }
}
