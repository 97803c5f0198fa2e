/*
 * Checks the level built from the map: its gates, bosses and enemy kinds, enemy shots and summons,
 * the boss gate sequence, the win path with its tracked ids, boss movement and room, and mystery
 * boxes.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Jellal;
import com.melvevio.games.superplatformer.enemies.Laxus;
import com.melvevio.games.superplatformer.enemies.Spike;
import com.melvevio.games.superplatformer.enemies.Zero;

public class LevelTest extends GameTest {

    @Test
    public void theRunHasThreeGatesBossesSharingOneBarAndEveryOtherEnemy() {
        play();
        // One BossHealthBar serves all three bosses and starts hidden; the 21 distinct enemy class
        // names are the same set EnemiesTest builds.
        assertEquals(3, all(BossGate.class).size);
        assertEquals(1, all(Jellal.class).size);
        assertEquals(1, all(Laxus.class).size);
        assertEquals(1, all(Zero.class).size);
        Array<BossHealthBar> bars = all(BossHealthBar.class);
        assertEquals(1, bars.size);
        assertFalse(bars.first().isVisible());
        Array<String> kinds = new Array<String>();
        for (Enemy enemy : all(Enemy.class)) {
            if (!kinds.contains(enemy.getClass().getSimpleName(), false)) kinds.add(enemy.getClass().getSimpleName());
        }
        assertEquals(21, kinds.size);
    }

    @Test
    public void anEnemyShotHurtsAndPushesTheHeroThenExplodesInItsStyle() {
        Level level = play();
        Hero hero = level.hero;
        // A 7-damage shot 100 to the hero's right. Once it is gone, the hero has 93 health, has
        // been pushed left and up, and one exp_4 explosion image shows.
        level.enemysAttack(false, hero.getX() + 100, hero.getY(), "jura_stone", 7, 1, 400, 20, 10, true, false,
                300, 200, 4, 0);
        for (int i = 0; i < 20 && all(EnemyAttack.class).size > 0; i++) frames(1);
        assertEquals(0, all(EnemyAttack.class).size);
        assertEquals(93, hero.health, 0.001f);
        assertTrue(hero.v.x < 0 && hero.v.y > 0);
        assertEquals(1, images("exp_4"));
    }

    @Test
    public void anAttackWearsDownAnEnemyShotAndATimedOutShotExplodes() {
        Level level = play();
        Hero hero = level.hero;
        // This shot is gone only after two melee attacks 12 frames apart, and the hero stays at
        // 100.
        level.enemysAttack(false, hero.getX() + 200, hero.getY(), "", 1, 12, 0, 20, 0, true, false, 0, 0, 2, 0);
        stage.keyDown(Keys.Z);
        frames(12);
        assertEquals(1, all(EnemyAttack.class).size);
        stage.keyDown(Keys.Z);
        frames(12);
        assertEquals(0, all(EnemyAttack.class).size);
        assertEquals(100, hero.health, 0.001f);

        // A shot high at y 600 with a time of 0.1 runs out within 12 frames and leaves one exp_5
        // image.
        level.enemysAttack(false, hero.getX() + 400, 600, "", 1, 1, 0, 20, 0.1f, true, false, 0, 0, 5, 0);
        frames(12);
        assertEquals(0, all(EnemyAttack.class).size);
        assertEquals(1, images("exp_5"));
    }

    @Test
    public void aGateHoldsTheHeroWarnsOnceAndOpens() {
        Level level = play();
        Hero hero = level.hero;
        BossGate gate = all(BossGate.class).first();
        hero.setX(gate.getX() - 200);
        // From 200 before the gate, 60 frames leave the hero held 70 before it with the warning
        // up. 100 more frames remove the gate and hide the warning, and 30 more carry the hero
        // past.
        frames(60);
        assertEquals(gate.getX() - 70, hero.getX(), 0.001f);
        assertTrue(gate.hasWarning());
        assertTrue(label("WARNING!").isVisible());
        frames(100);
        assertNull(gate.getParent());
        assertFalse(label("WARNING!").isVisible());
        frames(30);
        assertTrue(hero.getX() > gate.getX());
    }

    @Test
    public void bossesShowTheirBarWhenHitAndTheLastBossDeathWinsTheLevel() {
        play();
        BossHealthBar bar = all(BossHealthBar.class).first();
        Attack attack = new Attack();
        attack.setDamage(100);
        Enemy[] bosses = {all(Jellal.class).first(), all(Laxus.class).first(), all(Zero.class).first()};
        // Each boss shows the shared bar on its first hit and hides it on death. Only the third
        // death wins, adding 101 and then screen 3 after the 2 and 1 recorded on the way in.
        for (Enemy boss : bosses) {
            boss.attackedBy(attack);
            assertTrue(bar.isVisible());
            while (!boss.hasDied) boss.attackedBy(attack);
            assertFalse(bar.isVisible());
            frames(1);
        }
        assertEquals(Arrays.asList(2, 1, 101, 3), tracked);
        assertTrue(label("MISSION CLEAR - TAP").isVisible());
    }

    @Test
    public void nothingOnTheMapHoldsJellalAheadOfAHeroFollowingHim() {
        Level level = play();
        Hero hero = level.hero;
        Jellal jellal = all(Jellal.class).first();
        hero.setX(all(BossGate.class).first().getX() - 200);
        // 160 frames let the first gate open; then the hero trails Jellal by 600 for 1200 frames,
        // and Jellal must pass x 30000.
        frames(160);
        for (int i = 0; i < 1200; i++) {
            hero.setX(jellal.getX() - 600);
            hero.health = 100;
            frames(1);
        }
        assertTrue(jellal.getX() > 30000);
    }

    @Test
    public void zeroHasTheRoomToDieBeforeTheEndWall() {
        // upgradeStat(id, 0) runs four times for each of ids 2 to 6 before the level starts.
        for (int id = 2; id <= 6; id++) for (int i = 1; i < 5; i++) SuperPlatformer.data.upgradeStat(id, 0);
        Level level = play();
        Hero hero = level.hero;
        Zero zero = all(Zero.class).first();
        hero.setX(all(BossGate.class).peek().getX() - 200);
        // Up to 9000 frames from the last gate, with the hero jumping whenever it is grounded and
        // firing C when within 40 of Zero's height. Zero must die while the hero is still before x
        // 234000.
        for (int i = 0; i < 9000 && !zero.hasDied; i++) {
            hero.health = 100;
            if (!hero.isInAir()) stage.keyDown(Keys.SPACE);
            else if (Math.abs(hero.getY() - zero.getY()) < 40) stage.keyDown(Keys.C);
            frames(1);
        }
        assertTrue(zero.hasDied);
        assertTrue(hero.getX() < 234000);
    }

    @Test
    public void aSpikeSummonIsASpikeAndASpiritSummonFliesAtTheHero() {
        Level level = play();
        Hero hero = level.hero;
        int spikes = all(Spike.class).size;
        // A "spike" summon adds exactly one Spike, whose strike appears within 1 of its x after 15
        // frames.
        level.enemysSummon(hero.getX() + 500, 420, "spike");
        assertEquals(spikes + 1, all(Spike.class).size);
        Spike spike = all(Spike.class).peek();
        frames(15);
        boolean struck = false;
        for (EnemyAttack area : all(EnemyAttack.class)) struck |= Math.abs(area.getX() - spike.getX()) < 1;
        assertTrue("the spike strikes where it stands", struck);

        // A "leo" summon 500 to the hero's right makes an attack with a 300-wide clip that moves
        // left, toward the hero.
        level.enemysSummon(hero.getX() + 500, hero.getY(), "leo");
        EnemyAttack spirit = all(EnemyAttack.class).peek();
        assertEquals(300, all(Clip.class).peek().getWidth(), 0);
        assertTrue(spirit.v.x < 0);
    }

    @Test
    public void anAttackLandingOnAMysteryBoxOpensItOnceForCoins() {
        Level level = play();
        Hero hero = level.hero;
        MysteryBox box = all(MysteryBox.class).first();
        // The hero is placed up and to the left of the box and attacks twice. Coins at 100 with a
        // single open-box image show that only the first landing opened it.
        for (int i = 0; i < 2; i++) {
            hero.setPosition(box.getX() - 30, box.getY() + 150);
            hero.setVY(0);
            frames(1);
            stage.keyDown(Keys.Z);
            frames(20);
        }
        assertEquals(100, SuperPlatformer.data.getCoins());
        assertEquals(1, images("box_open"));
    }

    private int images(String region) {
        int count = 0;
        for (Image image : all(Image.class)) {
            // Every Image is assumed to use a TextureRegionDrawable, and regions match by
            // identity.
            if (((TextureRegionDrawable) image.getDrawable()).getRegion() == SuperPlatformer.atlas.findRegion(region)) count++;
        }
        return count;
    }

    private Actor label(String text) {
        for (Label label : all(Label.class)) {
            if (label.getText().toString().equals(text)) return label;
        }
        // Returns null when no label has the text, which makes the caller's isVisible throw.
        return null;
    }
}
