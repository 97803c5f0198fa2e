/*
 * Checks engine behaviour on a running level: Clip frame playback and completion, gravity with
 * restitution, settling onto the ground, walls against walking enemies, and skipping entities far
 * outside the view.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Jura;

public class EngineTest extends GameTest {

    @Test
    public void aOnePassClipEndsWithOnCompleteAndALoopingOneGoesOn() {
        // At 10 fps each act(0.1f) advances one frame, so within ten steps the one-pass run
        // reports 4, 5, 6 and completes once.
        Clip clip = new Clip(SuperPlatformer.atlas.findRegion("ft_jura"), 250, 250);
        clip.setFPS(10);
        final Array<Integer> frames = new Array<Integer>();
        final int[] completed = {0};
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {
                frames.add(num);
            }

            @Override
            public void onComplete() {
                completed[0]++;
            }
        });
        clip.playFrames(new int[]{4, 5, 6}, false);
        for (int i = 0; i < 10; i++) clip.act(0.1f);
        assertEquals(1, completed[0]);
        assertEquals("[4, 5, 6]", frames.toString());

        frames.clear();
        // A looping clip never completes, so the count stays at 1, and ten steps report eleven
        // frames alternating 1 and 2.
        clip.playFrames(new int[]{1, 2}, true);
        for (int i = 0; i < 10; i++) clip.act(0.1f);
        assertEquals(1, completed[0]);
        assertEquals(11, frames.size);
        assertEquals("[1, 2, 1, 2", frames.toString().substring(0, 11));
    }

    @Test
    public void aFallingBodyLandsOnLandAndBouncesByItsRestitution() {
        Level level = play();
        Entity ball = new Entity();
        ball.setSize(20, 20);
        ball.restitution = 0.5f;
        ball.setPosition(level.hero.getX() + 100, 600);
        level.addEntity(ball);
        float fall = 0;
        // fall keeps the last downward speed before the ball reaches 330; one more frame lets the
        // bounce happen.
        while (ball.getBottom() > 330) {
            fall = ball.v.y;
            frames(1);
        }
        frames(1);
        assertFalse(ball.isInAir());
        assertTrue(ball.v.y > 0);
        // The bounce must be half the fall speed within 10%: a fall at -600 expects 300, give or
        // take 60.
        assertEquals(-fall * 0.5f, ball.v.y, -fall * 0.1f);
        assertEquals(320, ball.getBottom(), 20);
    }

    @Test
    public void aFlyingBodyDroppedIntoTheGroundStandsOnItWhereItIs() {
        Level level = play();
        Entity body = new Entity();
        body.setSize(50, 120);
        body.noGravity = true;
        float x = level.hero.getX() + 300;
        body.setPosition(x, 360);
        level.addEntity(body);
        // After one frame the body, which has no gravity, stands with its bottom on the 320 ground
        // line and has moved less than 5 in x.
        frames(1);
        assertEquals(x, body.getX(), 5);
        assertEquals(320, body.getBottom(), 0.01f);
        assertFalse(body.isInAir());
    }

    @Test
    public void anEnemyWalkingIntoAWallIsHeldOutAndTurnsBack() {
        Level level = play();
        MysteryBox box = all(MysteryBox.class).first();
        level.hero.setX(box.getX() - 1000);
        Jura jura = place(level, new Jura(), box.getX() + 61, 375);
        // Jura starts 61 right of the box; two frames later it is held at exactly 60, moving right
        // with a negative scaleX.
        frames(2);
        assertEquals(box.getX() + 60, jura.getX(), 0.01f);
        assertTrue(jura.v.x > 0);
        assertTrue(jura.getScaleX() < 0);
    }

    @Test
    public void anEntityFarBeyondTheViewIsSkippedAndAnAttackThereRemoved() {
        Level level = play();
        Hero hero = level.hero;
        Jura far = place(level, new Jura(), hero.getX() + 2000, 600);
        Attack attack = new Attack();
        attack.setPosition(hero.getX() + 1200, 600);
        level.addEntity(attack);
        // After ten frames the Jura 2000 ahead has not fallen from 600, so it was not updated, and
        // the Attack 1200 ahead has been removed.
        frames(10);
        assertEquals(600, far.getY(), 0);
        assertNull(attack.getParent());
    }
}
