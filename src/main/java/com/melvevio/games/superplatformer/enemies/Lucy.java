/*
 * Drives a summoner enemy that stands idle while the hero is within horizontal range and walks
 * when the hero is outside it, and on a timer summons one of five named creatures through the
 * level. For some summons it then runs for 2 seconds before attacking again. update chains timers:
 * when nextAttackTime expires, attackHero runs; when attackDelays expires, the summon spawns; when
 * runDelays expires, a run phase starts, tracked by runMode. When runMode ends, the next attack is
 * queued 0.2 seconds later. Animation changes go through chState, which keeps one-shot animations
 * from being interrupted unless forced. setHero and setLevel must be called before update, which
 * reads hero and level.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Lucy extends Enemy {
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 4;
    private static final int GUARD = 5;
    private static final int DIE = 6;
    private static final int RANGE_ATTACK = 11;

    protected float speed = 450;

    protected int state=-1;
    protected boolean isMoveRight;
    protected int[] walkFrames = {2,2,3,3, 4,4,5,5, 6,6,7,7, };
    protected int[] rangeAttackFrames = {16, 16, 17, 17, 18, 18, 19, 19, 20, 20, };
    protected int[] attackedFrames = {8, 8, 8, 8 };
    protected int[] hitByBulletFrames = {8, 8, 8, 8 };
    protected int[] ideFrames = {0,0, 1,1};
    protected int guardFrame = 24;
    protected int dieFrame = 9;
    protected boolean waitingOnComplete;
    protected Clip clip;

    private float nextAttackTime = 0.2f;
    private float attackDelays;
    private float waitTime;
    /**
     * Seconds from choosing a summon until the run phase starts; the leo branch never sets it, so
     * it starts no run.
     */
    private float runDelays;
    /**
     * Seconds left in the run phase; while positive it stops the in-range branch from switching to
     * IDE.
     */
    private float runMode;
    private Hero hero;

    public Lucy () {
        health = 24;
        sp = 1f;

        range = 750;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_lucy"), 250, 250);

        setSize(30, 95);
        setClip(clip);
        clip.setFPS(12);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int i) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });
    }

    public void attackHero () {
        float RandomSkill = (float) Math.random() * 100f;

        // The roll is in [0, 100) and split into five 20-point bands; for example, 45 picks
        // taurus. Taurus and virgo also give an immediate 1000 push and wait longer before
        // running.
        if(RandomSkill >= 80) { // Clock
            summonName = "clock";
            runDelays = 0.5f;
            attackSound = "eatk_summon";
            chState(RANGE_ATTACK);
            attackDelays = 0.2f;

        }else if (RandomSkill >= 60){ //Aquarius
            summonName = "aquarius";
            runDelays = 0.5f;
            attackSound = "eatk_summon";
            chState(RANGE_ATTACK);
            attackDelays = 0.2f;

        }else if (RandomSkill >= 40){ //Taurus
            summonName = "taurus";
            setVX(1000);
            runDelays = 1.5f;
            attackSound = "eatk_summon";
            chState(RANGE_ATTACK);
            attackDelays = 0.2f;

        }else if (RandomSkill >= 20){ //Virgo
            summonName = "virgo";
            setVX(1000);
            runDelays = 2.0f;
            attackSound = "eatk_summon";
            chState(RANGE_ATTACK);
            attackDelays = 0.2f;

        }else { //Leo
            summonName = "leo";
            attackSound = "eatk_summon";
            chState(RANGE_ATTACK);
            attackDelays = 0.2f;
        }
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public void update (float delta) {

        if (!hasDied) {

            // Out of range and not in hit recovery: on the ground she walks and re-rolls
            // nextAttackTime to [0.25, 1.25) every frame, so the attack timer keeps restarting
            // while the hero is away.
            if (!checkRangeAttack()) {
                if (waitTime <= 0) {
                    if (!isInAir()) {
                        chState(WALK);
                        nextAttackTime = (float)(Math.random() * 1 + 0.25f);
                    }else {
                        // Forced so the airborne frame shows even during a one-shot animation.
                        chState(JUMP, true);
                    }
                }
            }else {

                if (isInAir()){
                    chState(JUMP, true);
                }else {
                    if (runMode <= 0) {
                        chState(IDE);
                    }
                }

            }

            if (nextAttackTime > 0) {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0) {

                    // Attacks only in range with no summon or run pending; runMode is zeroed to
                    // cancel any run. Facing is updated first so that getSummonX uses the new
                    // direction.
                    if (checkRangeAttack() && attackDelays <= 0 && runDelays <= 0) {
                        runMode = 0;
                        checkIfSeeHero();
                        attackHero();
                    }

                    // Next roll in [0.25, 2.25) seconds.
                    nextAttackTime = (float) (Math.random() * 2 + 0.25f);
                }
            }


            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysSummon(getSummonX(), getY(), summonName);
                    // After a summon, the next attack comes 2 to 4 seconds later, overriding the
                    // roll above.
                    nextAttackTime = (float)(Math.random() * 2 + 2);
                }
            }

            if (runDelays > 0) {
                runDelays -= delta;
                if (runDelays <= 0) {

                    // Starts a 2-second run phase.
                    setScaleX(-1);
                    runMode = 2;

                }
            }


            if (runMode > 0) {
                runMode -= delta;

                // While running on the ground, she re-requests WALK and sets speed 450 every
                // frame.
                if (!isInAir()){
                    chState(WALK);
                    setVX(speed);
                }

                if (runMode <= 0) {

                    // Queues the next attack roll shortly after the run ends.
                    nextAttackTime = 0.2f;

                }
            }


            if(waitTime > 0) {
                waitTime -= delta;
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }

            // guardTime comes from Enemy and is only counted down here.
            if (guardTime>0) {
                guardTime -= delta;
            }
        }

        super.update(delta);
    }

    @Override
    public void hitWall(Entity wall) {
        flip();
    }

    @Override
    public void attackedByHero (Hero hero, float power) {
        super.attackedByHero(hero, power);

        if(health > 0) {
            waitTime = 0.25f;
            chState(ATTACKED);
            setVX(800);
            setVY(250);
        }else {
            die();
        }
    }

    @Override
    public void attackedBy (Attack attack) {
        super.attackedBy(attack);

        if(health > 0) {
            waitTime = 0.5f;
            justAttackedTime = 0.1f;


            // While guarding, the hit does not switch to the attacked animation, but the recovery
            // timers above still apply.
            if (!isGuard()) {
                chState(ATTACKED);
            }

            if (!attack.isMultiAttack()){
                // Single-hit attacks push her by the attack's full getCashRange().
                setVX(attack.getCashRange());
            }
        }else {
            die();
        }

    }

    @Override
    public void attackedBy (Bullet bullet) {

        super.attackedBy(bullet);

        if (health > 0) {
            waitTime = 0.75f;
            justAttackedTime = 0.05f;

            if (!isGuard()) {
                chState(HIT_BY_BULLET);
            }

            setVX(1000);
            setVY(250);
        } else {
            die();
        }
    }

    @Override
    public void fliptoHero (Hero hero) {
        // Override flip to hero beacause will walk only forward
    }

    private void checkIfSeeHero(){
        // Only a hero whose offset above her bottom is under rangeY counts. A horizontal offset
        // strictly between 0 and rangeX turns her right with scale -1, and one between -rangeX and
        // 0 turns her left with scale 1; any other offset keeps her current facing.
        float distY = hero.getY() - getBottom();
        if (distY < rangeY) {

            float distX = hero.getX() - getX();
            if(hero.getX() > getX() && distX < rangeX && distX > 0){
                isMoveRight = true;
                setScaleX(-1);
            }else if (hero.getX() < getX() && distX > -rangeX && distX < 0){
                isMoveRight = false;
                setScaleX(1);
            }
        }
    }

    private boolean checkRangeAttack(){
        float distX = hero.getX() - getX();
        if (distX <= range && distX >= -range) {
            return true;
        }
        return false;
    }

    /**
     * Spawns the summon 100 units in front; for example, at x = 500 facing left it returns 400.
     */
    private float getSummonX() {

        if (isMoveRight) {
            return getX() + 100;
        }
        return getX() - 100;
    }

    protected void die () {
        super.die();
        // Forced so the death frame replaces any one-shot animation still playing.
        chState(DIE, true);
    }

    protected void chState (int newstate) {
        chState(newstate, false);
    }

    protected void chState (int newstate, boolean force) {

        // Requests for the current state are ignored, so per-frame WALK or IDE calls do not
        // restart looping animations.
        if (state != newstate) {

            if (waitingOnComplete) {

                if (!force) {
                    return;
                } else {
                    waitingOnComplete = false;
                }
            }

            int oldState = state;
            state = newstate;


            switch (state) {
                case IDE:
                    clip.playFrames(ideFrames, true);
                    break;

                case WALK:
                    clip.playFrames(walkFrames, true);
                    break;

                case JUMP:
                    clip.singleFrame(21);
                    break;

                case DIE:
                    clip.singleFrame(dieFrame);
                    break;

                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;

                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames, false);
                    waitingOnComplete = true;
                    break;

                case GUARD:
                    clip.singleFrame(guardFrame);
                    break;

                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames, false);
                    waitingOnComplete = true;
                    break;

                // Codes with no case leave the state unchanged.
                default:
                    state = oldState;
            }
        }
    }
}
