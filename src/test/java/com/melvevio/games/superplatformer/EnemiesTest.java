/*
 * Exercises enemies inside a level started through GameTest. Every enemy type must launch an
 * attack and then die of repeated hits, Freed's flame and Zero's shot must behave in set ways, and
 * Enemy's damage rules are checked with exact numbers on Jura.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.melvevio.games.platformerLib.Entity;

import com.melvevio.games.superplatformer.enemies.Angel;
import com.melvevio.games.superplatformer.enemies.Cana;
import com.melvevio.games.superplatformer.enemies.Cobra;
import com.melvevio.games.superplatformer.enemies.Elfman;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Erza;
import com.melvevio.games.superplatformer.enemies.Freed;
import com.melvevio.games.superplatformer.enemies.Gajeel;
import com.melvevio.games.superplatformer.enemies.Gray;
import com.melvevio.games.superplatformer.enemies.Happy;
import com.melvevio.games.superplatformer.enemies.Jellal;
import com.melvevio.games.superplatformer.enemies.Jura;
import com.melvevio.games.superplatformer.enemies.Juvia;
import com.melvevio.games.superplatformer.enemies.Laxus;
import com.melvevio.games.superplatformer.enemies.Lucy;
import com.melvevio.games.superplatformer.enemies.Lyon;
import com.melvevio.games.superplatformer.enemies.Midnight;
import com.melvevio.games.superplatformer.enemies.Mirajane;
import com.melvevio.games.superplatformer.enemies.Mystogan;
import com.melvevio.games.superplatformer.enemies.Racer;
import com.melvevio.games.superplatformer.enemies.Spike;
import com.melvevio.games.superplatformer.enemies.Zero;

public class EnemiesTest extends GameTest {

    @Test
    public void everyEnemyAttacksTheHeroAndDiesOfItsWounds() {
        Level level = play();
        Hero hero = level.hero;
        // Clearing the map's enemies means any new attack found later can only come from the enemy
        // under test.
        for (Enemy enemy : all(Enemy.class)) enemy.remove();
        Enemy[] enemies = {new Angel(), new Cana(), new Cobra(), new Elfman(), new Erza(), new Freed(), new Gajeel(),
                new Gray(), new Happy(), new Jura(), new Juvia(), new Lucy(), new Lyon(), new Midnight(),
                new Mirajane(), new Mystogan(), new Racer(), new Spike(), new Jellal(), new Laxus(), new Zero()};
        Attack attack = new Attack();
        attack.setDamage(1000);
        for (Enemy enemy : enemies) {
            // The three bosses are given a health bar before they are hit; the other types need
            // none.
            if (enemy instanceof Jellal) ((Jellal) enemy).setHeatlBar(new BossHealthBar());
            if (enemy instanceof Laxus) ((Laxus) enemy).setHeatlBar(new BossHealthBar());
            if (enemy instanceof Zero) ((Zero) enemy).setHeatlBar(new BossHealthBar());
            // Snapshot of every entity, compared by identity below, so only entities created while
            // this enemy runs count as its attack.
            Array<Entity> before = all(Entity.class);
            hero.setPosition(1000, 370);
            place(level, enemy, hero.getX() + 200, 420);
            boolean attacked = false;
            // Up to 3600 frames, one minute at 1/60 s, for the enemy to attack.
            for (int i = 0; i < 3600 && !attacked; i++) {
                hold(hero, enemy, 1);
                for (Entity entity : all(Entity.class)) {
                    // A new Spike counts as well as an EnemyAttack, since a "spike" summon adds a
                    // Spike rather than an attack.
                    attacked |= (entity instanceof EnemyAttack || entity instanceof Spike) && !before.contains(entity, true);
                }
            }
            String name = enemy.getClass().getSimpleName();
            assertTrue(name + " attacks", attacked);
            for (int i = 0; i < 600 && !enemy.hasDied; i++) {
                // Hits are made only while justAttackedTime is not positive, the same rule the
                // last test checks for the level's own attacks.
                if (enemy.justAttackedTime <= 0) enemy.attackedBy(attack);
                hold(hero, enemy, 1);
            }
            assertTrue(name + " dies", enemy.hasDied);
            hold(hero, enemy, 100);
            assertNull(name + " is removed", enemy.getParent());
        }
    }

    @Test
    public void aSpikeTakesEveryHitTheHerosAttacksLandAndDies() {
        Level level = play();
        Spike spike = place(level, new Spike(), level.hero.getX() + 200, 420);
        // Each round presses Z and runs 20 frames, so 45 rounds give the spike 900 frames to die.
        for (int i = 0; i < 45 && !spike.hasDied; i++) {
            stage.keyDown(com.badlogic.gdx.Input.Keys.Z);
            hold(level.hero, spike, 20);
        }
        assertTrue(spike.hasDied);
        hold(level.hero, spike, 100);
        assertNull(spike.getParent());
    }

    @Test
    public void freedsFlameTowardAHeroOnItsRightKeepsOneSpeedThroughItsRepeats() {
        Level level = play();
        Hero hero = level.hero;
        for (Enemy enemy : all(Enemy.class)) enemy.remove();
        Freed freed = place(level, new Freed(), 26000, 420);
        // Freed stands at 26000 with the hero held 200 to its right, and the loop waits until
        // Freed's damage becomes 2, the value its flames carry here.
        for (int i = 0; i < 6000 && freed.damage != 2; i++) {
            hero.setPosition(freed.getX() + 200, 370);
            hero.health = 100;
            frames(1);
        }
        Array<EnemyAttack> flames = new Array<EnemyAttack>();
        // With the hero now 600 to the left, every flame of damage 2 is recorded once and must
        // still move right at 250 * 3 = 750; over the 90 frames five must appear.
        for (int i = 0; i < 90; i++) {
            hero.setPosition(freed.getX() - 600, 370);
            frames(1);
            for (EnemyAttack flame : all(EnemyAttack.class)) {
                if (flame.getDamage() != 2 || flames.contains(flame, true)) continue;
                flames.add(flame);
                assertEquals(250 * 3, flame.v.x, 0);
            }
        }
        assertEquals(5, flames.size);
    }

    @Test
    public void aBossShotAfterItsUntiIsWornOutByOneHitAgain() {
        Level level = play();
        Hero hero = level.hero;
        Zero zero = all(Zero.class).first();
        for (Enemy enemy : all(Enemy.class)) if (enemy != zero) enemy.remove();
        zero.setPosition(26000, 450);
        // attackHero is called until Zero picks zero_unti, then until it picks something else, so
        // Zero is left on the attack that follows the unti.
        do zero.attackHero(); while (!zero.attackImage.equals("zero_unti"));
        do zero.attackHero(); while (zero.attackImage.equals("zero_unti"));
        for (int i = 0; i < 60 && all(EnemyAttack.class).size == 0; i++) {
            hero.setPosition(zero.getX() - 500, 370);
            frames(1);
        }
        EnemyAttack shot = all(EnemyAttack.class).first();
        // A single hit of 1 must remove the shot.
        shot.hitDamage(1);
        assertNull(shot.getParent());
    }

    /** Runs frames with the hero kept alive 200 before the enemy, as if it followed it. */
    private void hold(Hero hero, Enemy enemy, int count) {
        for (int i = 0; i < count; i++) {
            hero.setPosition(enemy.getX() - 200, 370);
            hero.health = 100;
            frames(1);
        }
    }

    /**
     * Traced from Jura's 48 health: an Attack of 1 + 5 against def 4 takes 2. Bullet(4) minus
     * defRange 8 is -4, raised to 1. Bullet(20) takes 12, and a hero body hit at charge 2 takes 5
     * * 2 - 4 = 6, which leaves 27. Guarding then keeps it at 27.
     */
    @Test
    public void hitsTakeDefenceOffAndAtLeastOneHealthButNoneWhileGuarding() {
        Level level = play();
        Jura jura = place(level, new Jura(), level.hero.getX() + 600, 420);
        jura.attackedBy(new Attack());
        assertEquals(48 - (1 + 5 - 4), jura.health, 0);
        jura.attackedBy(new Bullet(4));
        assertEquals(46 - 1, jura.health, 0);
        jura.attackedBy(new Bullet(20));
        assertEquals(45 - (20 - 8), jura.health, 0);
        jura.attackedByHero(level.hero, 2);
        assertEquals(33 - (5 * 2 - 4), jura.health, 0);
        jura.guardTime = 2;
        jura.attackedBy(new Bullet(20));
        jura.attackedBy(new Attack());
        assertEquals(27, jura.health, 0);
    }

    /**
     * Jura stands 90 ahead as C fires a bullet. While justAttackedTime is 1, the bullet leaves
     * Jura unhurt and stays on the stage; once it is 0 and Jura is put back in the bullet's path,
     * the bullet takes 1 and is gone.
     */
    @Test
    public void theLevelsAttacksHitAnEnemyOnlyOutsideItsJustAttackedTime() {
        Level level = play();
        Hero hero = level.hero;
        frames(30);
        Jura jura = place(level, new Jura(), hero.getX() + 90, 420);
        jura.justAttackedTime = 1;
        stage.keyDown(com.badlogic.gdx.Input.Keys.C);
        frames(3);
        assertEquals(48, jura.health, 0);
        assertEquals(1, all(Bullet.class).size);
        jura.justAttackedTime = 0;
        jura.setX(hero.getX() + 90);
        frames(3);
        assertEquals(48 - 1, jura.health, 0);
        assertEquals(0, all(Bullet.class).size);
    }
}
