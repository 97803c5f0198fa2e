/*
 * Drives the hero through key presses and touch buttons on a started level. Checks each attack's
 * damage and push, behaviour in the air, the fire button, invulnerability after a hit, and
 * stomping on an enemy.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.enemies.Jura;

public class HeroTest extends GameTest {

    /** Presses a key, runs one frame and returns the newest attack. */
    private Attack press(int key) {
        stage.keyDown(key);
        frames(1);
        // peek() is the last Attack in depth-first order, taken as the one this press created.
        return all(Attack.class).peek();
    }

    @Test
    public void eachActionMakesItsPresetAttackWithTheDamageOfItsStat() {
        // upgradeStat(id, 0) runs for ids 2 to 6 before the level starts, which fixes the damages
        // the asserts expect.
        for (int id = 2; id <= 6; id++) SuperPlatformer.data.upgradeStat(id, 0);
        Level level = play();
        Hero hero = level.hero;
        // Thirty frames pass before the first press, and each attack is followed by a wait so that
        // it does not overlap the next.
        frames(30);

        Attack melee = press(Keys.Z);
        assertEquals(2 + 5, melee.getDamage(), 0);
        assertEquals(1000, melee.getCashRange());
        assertTrue(melee.v.x > 0);
        frames(60);

        Attack dash = press(Keys.X);
        assertEquals(3800, dash.getCashRange());
        assertTrue(hero.isDashing());
        assertTrue(hero.v.x > Hero.RUN_SPEED);
        frames(60);

        stage.keyDown(Keys.C);
        frames(1);
        Bullet bullet = all(Bullet.class).peek();
        assertEquals(2 + 2 * 2, bullet.getDamage(), 0);
        frames(60);

        Attack range = press(Keys.A);
        assertEquals(2 + 5 + 3 * 2, range.getDamage(), 0);
        assertEquals(100, all(Clip.class).peek().getWidth(), 0);
        frames(60);

        Attack multi = press(Keys.S);
        assertTrue(multi.isMultiAttack());
        assertEquals(2 + 2 + 2 * 2, multi.getDamage(), 0);
        frames(70);

        Attack unti = press(Keys.D);
        assertEquals(2 + 15 + 5 * 2, unti.getDamage(), 0);
        assertEquals(300, unti.v.x, 0);
    }

    @Test
    public void inTheAirAnAttackGoesDownAndAJumpNeedsGround() {
        Hero hero = play().hero;
        frames(30);
        stage.keyDown(Keys.SPACE);
        frames(5);
        float rising = hero.v.y;
        assertTrue(rising > 0);
        // A second SPACE in mid-air adds no lift: one frame later the upward speed is lower.
        stage.keyDown(Keys.SPACE);
        frames(1);
        assertTrue(hero.v.y < rising);

        Attack down = press(Keys.Z);
        // An attack made in the air goes straight down.
        assertTrue(down.v.y < 0 && down.v.x == 0);
    }

    @Test
    public void theTouchButtonsDoTheKeysActions() {
        play();
        frames(30);
        for (Image image : all(Image.class)) {
            // Regions are compared by identity with the atlas's btn_fire region.
            if (((TextureRegionDrawable) image.getDrawable()).getRegion() == SuperPlatformer.atlas.findRegion("btn_fire")) tap(image);
        }
        frames(1);
        assertEquals(1, all(Bullet.class).size);
    }

    @Test
    public void aHurtHeroIsNotHurtAgainWhileInvulnerable() {
        Level level = play();
        Hero hero = level.hero;
        frames(30);
        for (int i = 0; i < 2; i++) {
            // Two hits of 10 made two frames apart take only 10; after 60 frames the same hit
            // lands again.
            level.enemysAttack(false, hero.getX() + 40, hero.getY(), "", 10, 1, 0, 20, 0, true, false, 0, 0, 1, 0);
            frames(2);
        }
        assertEquals(90, hero.health, 0);
        frames(60);
        level.enemysAttack(false, hero.getX() + 40, hero.getY(), "", 10, 1, 0, 20, 0, true, false, 0, 0, 1, 0);
        frames(2);
        assertEquals(80, hero.health, 0);
    }

    @Test
    public void aStompHurtsTheEnemyAndBouncesTheHeroUnhurt() {
        Level level = play();
        Hero hero = level.hero;
        frames(30);
        Jura jura = place(level, new Jura(), hero.getX() + 200, 375);
        frames(1);
        // The hero is set 100 above Jura, falling at 500. One frame later Jura has lost exactly 1,
        // and the hero moves up with full health.
        hero.setPosition(jura.getX(), jura.getY() + 100);
        hero.setVY(-500);
        frames(1);
        assertEquals(48 - 1, jura.health, 0);
        assertTrue(hero.v.y > 0);
        assertEquals(100, hero.health, 0);
    }
}
