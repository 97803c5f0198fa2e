/*
 * Holds an enemy's combat state. Each kind of incoming hit subtracts its own defence before hurt
 * applies the floor and the guard rule, and die() marks the enemy dead and notifies listeners.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

/**
 * Base of every enemy: its health and defence, the values of the attack it sends through
 * level.enemysAttack, and the damage rules. Subclasses read health after calling the hit methods.
 */
public class Enemy extends Entity {
    /** Fired once by die(); the level and the boss listener hear it. */
    public static final int DEAD = 3;

    /**
     * Health can fall below zero, since hurt never clamps it and never calls die().
     */
    public float health = 10, sp, range = 500, rangeX = 800, rangeY = 300;
    /**
     * def is taken off melee and hero-body hits, and defRange off bullet hits.
     */
    public float def, defRange, guardTime, justAttackedTime;
    public boolean hasDied;
    protected Level level;

    public String summonName, attackImage = "", attackSound = "";
    public int attackExpImage = 1;
    public float damage, damageHeal = 1, damageSpeed, damageRadius = 10, damageTime, damageSpin, damageX, damageY;
    public boolean damageGravity, track;
    /** How far the enemy's attacks push the hero back and up. */
    public float cashrangeX = 400, cashrangeY = 300;

    public boolean isGuard() {
        return guardTime > 0;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setHero(Hero hero) {
    }

    /**
     * An attack of damage 6 against def 4 takes 2; with damage 3 the result of -1 is raised to 1.
     */
    public void attackedBy(Attack attack) {
        hurt(attack.getDamage() - def);
    }

    public void attackedBy(Bullet bullet) {
        hurt(bullet.getDamage() - defRange);
    }

    public void attackedByHero(Hero hero, float charge) {
        hurt(Hero.BODY_DAMAGE * charge - def);
    }

    /** A hit takes at least 1 health, and none while guarding. */
    private void hurt(float amount) {
        if (!isGuard()) health -= Math.max(amount, 1);
    }

    /**
     * hasDied is set before DEAD is fired, so listeners that read it already see the enemy as
     * dead.
     */
    protected void die() {
        hasDied = true;
        fire(new MessageEvent(DEAD));
    }

    public void fliptoHero(Hero hero) {
    }
}
