/*
 * Runs a ground enemy that walks until the hero is within range horizontally, then stands and
 * attacks on a random timer. attackHero chooses a melee hit, a guard with a ground punch, or a
 * thrown stone from the signed distance to the hero, storing the shot's parameters. update fires
 * the stored shot through level.enemysAttack when attackDelays expires. Hits apply knockback and
 * recovery time, and guarding keeps hit animations from replacing the guard pose. chState blocks
 * changes until non-looping attack and hit animations finish; setHero must be called before
 * update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Jura extends Enemy {

    /**
     * Walking speed, applied leftward or rightward according to isMoveRight.
     */
    protected float speed = 100f;
    /**
     * Set by checkIfSeeHero before each attack; it sets the walking direction and is passed as the
     * shot direction.
     */
    protected boolean isMoveRight;

    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 4;
    private static final int GUARD = 5;
    private static final int DASH = 6;
    private static final int DIE = 7;
    private static final int MELEE_ATTACK = 10;
    private static final int RANGE_ATTACK = 11;

    protected int state = -1;

    protected int[] walkFrames = {0, 0, 1, 1, 2, 2, 3, 3};
    protected int[] meleeAttackFrames = {4, 4, 5, 5, 6, 6, 7, 7};
    protected int[] rangeAttackFrames = {16, 16, 17, 17, 18, 18, 19, 19, 20, 20, 20, 20};
    protected int[] attackedFrames = {8, 8, 8, 8};
    protected int[] hitByBulletFrames = {8, 8, 8, 8};
    protected int[] ideFrames = {0, 0, 1, 1, 2, 2, 3, 3};
    /**
     * GUARD frames play without setting waitingOnComplete; guarding is gated through isGuard()
     * checks instead.
     */
    protected int[] guardFrame = {12, 13, 14, 14, 15, 15, 15, 15};
    protected int dashFrame = 7;
    protected int dieFrame = 9;
    protected Clip clip;

    private float waitTime;
    protected boolean waitingOnComplete;

    private float attackDelays;
    /**
     * When this countdown expires, update moves the enemy 200 to the right and shows the DASH
     * frame unless it is guarding.
     */
    private float wrapDelays;
    /**
     * Time until the next attack decision; while the hero is out of range update pins it at 0.25
     * s.
     */
    private float nextAttackTime;
    private float damageX, damageY;
    private Hero hero;

    public Jura() {
        super();

        health = 48;
        range = 750;
        nextAttackTime = 0.2f;

        sp = 1f;
        def = 4f;
        defRange = 8f;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_jura"), 250, 250);

        setSize(40, 110);
        setClip(clip);
        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });
    }

    /**
     * Uses the signed horizontal offset to the hero. Within 300 on either side, r above 30 (70%)
     * gives melee and otherwise (30%) a guard. Farther out, r above 20 (80%) throws a stone and
     * otherwise (20%) the same guard. Example: offset -200 and r 50 gives MELEE_ATTACK, fired 0.15
     * s later.
     */
    public void attackHero() {
        if(getRangeAttack() <= 300 && getRangeAttack() >= -300) {
            float RandomSkill = (float) Math.random()*100;
            if (RandomSkill > 30) {
                damage = 7;
                damageSpeed = 200;
                damageTime = 0.4f;
                damageRadius = 30;
                damageSpin = 0f;
                damageHeal = 1;
                //calculate damageX Y
                damageX = getX();
                damageY = getY();

                attackImage = "";
                attackSound = "eatk_atk";

                chState(MELEE_ATTACK);
                attackDelays = 0.15f;

            } else {
                damage = 4;
                damageSpeed = 100;
                damageTime = 0.8f;
                damageRadius = 30;
                damageSpin = 0f;
                damageHeal = 1;

                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_punch_ground";

                // guardTime counts down 2 s in update; the punch still fires after attackDelays.
                guardTime = 2f;
                chState(GUARD);
                attackDelays = 0.15f;
            }
        } else {
            if((float) Math.random()*100 > 20) {
                //ขว้างหิน
                damage = 10;
                damageSpeed = 350;
                damageTime = 10;
                damageRadius = 60;
                damageSpin = 250f;
                // The stone carries the largest damageHeal (9) and the only spin (250).
                damageHeal = 9;
                damageX = getX();
                damageY = getY();
                attackImage = "jura_stone";
                attackSound = "eatk_punch_ground";

                chState(RANGE_ATTACK);
                attackDelays = 0.5f;
            } else {
                damage = 4;
                damageSpeed = 100;
                damageTime = 0.8f;
                damageRadius = 30;
                damageSpin = 0f;
                damageHeal = 1;

                damageX = getX();
                damageY = getY();
                attackImage = "";
                attackSound = "eatk_punch_ground";

                guardTime = 2f;
                chState(GUARD);
                attackDelays = 0.15f;
            }
        }
    }

    public void setHero(Hero p_hero) {
        hero = p_hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public void update(float delta) {

        if(!hasDied) {

            // Out of range and not recovering: on the ground it walks, with scaleX -1 and positive
            // velocity when isMoveRight, and in the air it shows the JUMP frame.
            if(!checkRangeAttack()) {
                if(waitTime <= 0) {
                    if(!isInAir()) {
                        chState(WALK);
                        // Pinning the timer here means the first attack comes 0.25 s after the
                        // hero enters range.
                        nextAttackTime = 0.25f;
                        if(isMoveRight) {
                            setScaleX(-1);
                            setVX(speed);
                        } else {
                            setScaleX(1);
                            setVX(-speed);
                        }
                    } else {
                        chState(JUMP);
                    }
                }
            } else {
                // In range it stands idle, unless guarding.
                if(!isGuard())
                    chState(IDE);
            }

            if(nextAttackTime > 0) {
                nextAttackTime -= delta;
                if(nextAttackTime <= 0) {

                    // checkIfSeeHero runs first so that isMoveRight faces the hero when the shot
                    // is created.
                    if(checkRangeAttack() && !isGuard() && attackDelays <= 0) {
                        checkIfSeeHero();
                        attackHero();
                    }

                    // The next decision comes 0.25-1.25 s later, whether or not an attack started.
                    nextAttackTime = (float) (0.25 + Math.random() * 1);
                }

            }
            if(attackDelays > 0) {
                attackDelays -= delta;
                if(attackDelays <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius,
                            damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
                    nextAttackTime = (float) (0.5 + Math.random() * 2);
                }
            }
            if(wrapDelays > 0) {
                wrapDelays -= delta;
                if(wrapDelays <= 0) {
                    if(!isGuard())
                        chState(DASH);
                    setX(getX() + 200);
                }
            }
            if (waitTime > 0) {
                waitTime -= delta;
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }

            if(guardTime > 0) {
                guardTime -= delta;
            }
        }
        super.update(delta);
    }

    @Override
    public void hitWall(Entity ent) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        if(health>0) {
            waitTime = 0.25f;
            justAttackedTime = 0.025f;
            chState(ATTACKED);
            setVX(800);
            setVY(250);
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        if(health>0) {
            waitTime = 0.5f;
            justAttackedTime = 0.1f;
            if(!isGuard())
                chState(ATTACKED);
            if(!attack.isMultiAttack()) {
                setVX(attack.getCashRange());
            }
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        if(health>0) {
            waitTime = 0.75f;
            justAttackedTime = 0.05f;
            if(!isGuard())
                chState(HIT_BY_BULLET);
            setVX(1000);
            setVY(250);
        } else {
            die();
        }
    }

    @Override
    public void fliptoHero(Hero hero) {

    }

    /**
     * Turns to face the hero only when the hero's y minus this enemy's bottom is under rangeY and
     * the hero is within rangeX horizontally; otherwise isMoveRight keeps its previous value.
     */
    private void checkIfSeeHero() {
        if (hero.getY() - getBottom() < rangeY) {
            float distX = hero.getX() - getX();

            if (hero.getX() > getX() && distX < rangeX && distX > 0) {
                isMoveRight = true;

                setScaleX(-1);
            } else if (hero.getX() < getX() && distX > -rangeX && distX < 0) {
                isMoveRight = false;

                setScaleX(1);
            }
        }
    }

    private boolean checkRangeAttack() {

        float space = hero.getX() - getX();

        if(space <= range && space >= -range) {
            return true;
        }
        return false;
    }

    /**
     * Positive when the hero is to the right of this enemy, negative when to the left.
     */
    private float getRangeAttack() {

        float space = hero.getX() - getX();

        return space;
    }

    /**
     * The forced change interrupts any attack or hit animation so the death frame shows.
     */
    protected void die() {
        super.die();
        chState(DIE, true);
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * A call for the current state returns early so loops aren't restarted. Attack and hit states
     * set waitingOnComplete; GUARD, DASH, JUMP, DIE and the loops do not.
     */
    protected void chState(int newstate, boolean forced) {
        if (state != newstate) {
            if(waitingOnComplete) {
                if(forced)
                    waitingOnComplete = false;
                else
                    return;
            }

            int oldState = state;
            state = newstate;

            switch (state) {
                case IDE:{
                    clip.playFrames(ideFrames, true);
                    break;
                }
                case WALK:{
                    clip.playFrames(walkFrames, true);
                    break;
                }
                case JUMP:
                    clip.singleFrame(7);
                    break;

                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames, false);
                    waitingOnComplete = true;
                    break;

                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames, false);
                    waitingOnComplete = true;
                    break;

                case GUARD:
                    clip.playFrames(guardFrame, false);
                    break;

                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames, false);
                    waitingOnComplete = true;
                    break;
                case DASH:
                    clip.singleFrame(dashFrame);
                    break;
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;
                default:
                    // Codes with no case restore the previous state.
                    state = oldState;

            }
        }
    }
}
