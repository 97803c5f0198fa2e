/*
 * Drives a boss enemy that keeps moving under its own velocity, fires a randomly chosen projectile
 * on a timer while the hero is within horizontal range, and mirrors its health on a boss health
 * bar. update counts down several timers: when nextAttackTime runs out, attackHero stores the
 * projectile's parameters and starts an attack animation, and when attackDelays later runs out the
 * stored projectile is launched through the level. Every animation change goes through chState,
 * which will not interrupt a one-shot animation until the clip listener clears waitingOnComplete,
 * unless the change is forced. setHero, setLevel and setHeatlBar must be called before update or
 * any hit handler, because those paths dereference hero, level and bossHealthBar.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Laxus extends Enemy {

    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 4;
    private static final int DIE = 6;
    private static final int MELEE_ATTACK = 10;
    private static final int RANGE_ATTACK = 11;
    private static final int RANGE_ATTACK2 = 12;
    private static final int RANGE_ATTACK3 = 13;
    private static final int UNTI_ATTACK = 14;

    protected float speed = 320;

    /**
     * -1 matches no state code, so the first chState call always runs its switch.
     */
    protected int state=-1;
    protected boolean isMoveRight;
    /**
     * Sprite indices in play order; a repeated index holds that sprite for one more clip frame.
     */
    protected int[] walkFrames = {0,0,1,1, 2,2,3,3, 4,4,5,5, 6,6,7,7, };
    protected int[] meleeAttackFrames = {16, 17, 18, 19, 19, 20, 21, 21};
    protected int[] rangeAttackFrames = {8, 8, 9, 9, 10, 10, 11, 11};
    protected int[] rangeAttackFrames2 = {12, 12, 13, 13, 14, 14, 15, 15, 15, 15, 15, 15};
    protected int[] rangeAttackFrames3 = {24, 25, 25, 26, 26, 27, 27, 27, 27, 27, 27, 27, 27, 27};
    protected int[] untiAttackFrames = {16, 16, 17, 17, 18, 18, 19, 19, 20, 20, 21, 21, 22, 22, 23, 23};
    protected int[] attackedFrames = {28, 28, 28, 28 };
    protected int[] hitByBulletFrames = {28, 28, 28, 28 };
    protected int[] ideFrames = {0,0, 1,1, 2,2, 3,3, 4,4, 5,5, 6,6, 7,7,};
    protected int dieFrame = 29;
    /**
     * Set by every one-shot state in chState and cleared by the clip's onComplete or by a forced
     * chState, so while it is true, non-forced state changes are dropped.
     */
    protected boolean waitingOnComplete;
    protected Clip clip;

    /**
     * Seconds until the first attack roll.
     */
    private float nextAttackTime = 0.4f;
    /**
     * Seconds between choosing an attack and launching its projectile; update launches it on the
     * frame this crosses zero.
     */
    private float attackDelays;
    /**
     * Hit-recovery time set by the hit handlers; while positive, no new attack is chosen.
     */
    private float waitTime;
    private float fullHealth;
    private BossHealthBar bossHealthBar;
    private Hero hero;
    private float damageX,damageY;
    /**
     * Marks the strongest attack so that its launch plays the sound a second time and pushes the
     * next roll out to 5 seconds.
     */
    private boolean untiDamage;

    public Laxus () {
        health = 600;
        fullHealth = 600;
        sp = 1f;

        range = 750;
        def = 4;
        defRange = 4;
        // Cleared in die so the body falls once defeated.
        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_laxus"), 250, 250);

        setSize(60 , 120);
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
        // The roll is in [0, 100): above 70 is the bullet, above 40 the wave, above 10 the lance,
        // otherwise the strongest attack, so roughly 30/30/30/10 percent; for example, 55 picks
        // the wave.
        float RandomSkill = (float)Math.random()*100f;

        if(RandomSkill > 70) { //Bullet

            damage = 3;
            damageHeal = 1;
            damageSpeed = 700;
            damageTime = 30;
            damageRadius = 15;
            damageSpin = 0;
            // The spawn point is captured now, so the projectile appears where the boss stood when
            // the attack was chosen, not where it is when attackDelays expires.
            damageX = getX();
            damageY = getY()+5;
            damageGravity = true;
            attackImage = "laxus_bullet";
            attackSound = "eatk_bazuka";
            // If a one-shot animation is still playing this state change is dropped, but
            // attackDelays is still set below, so the projectile fires anyway.
            chState(RANGE_ATTACK);
            attackDelays = 0.15f;

        }else if(RandomSkill > 40) { //Wave

            damage = 8;
            damageHeal = 1;
            damageSpeed = 400;
            damageTime = 30;
            damageRadius = 30;
            damageSpin = 0;
            damageX = getX();
            damageY = getY()-130;
            damageGravity = true;
            attackImage = "laxus_wave";
            attackSound = "eatk_thunder";
            chState(RANGE_ATTACK2);
            attackDelays = 0.3f;

        }else if(RandomSkill > 10) { //Lance

            damage = 10;
            damageHeal = 1;
            damageSpeed = 300;
            damageTime = 30;
            damageRadius = 50;
            damageSpin = 0;
            damageX = getX() + 100;
            damageY = getY();
            damageGravity = true;
            attackImage = "laxus_lance";
            attackSound = "eatk_roar";
            chState(RANGE_ATTACK3);
            attackDelays = 0.5f;

        }else { //Unti

            damage = 15;
            damageHeal = 20;
            damageSpeed = 100;
            damageTime = 30;
            damageRadius = 90;
            damageSpin = 0;
            damageX = getX() + 250;
            damageY = getY()-80;
            damageGravity = true;
            untiDamage = true;
            attackImage = "laxus_unti";
            attackSound = "eatk_lasor2";
            chState(UNTI_ATTACK);
            attackDelays = 0.7f;

        }
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setHeatlBar(BossHealthBar healthBar) {
        this.bossHealthBar = healthBar;
        this.bossHealthBar.setValue(getHealthRate());
        this.bossHealthBar.setVisible(false);
    }

    /**
     * Float division because fullHealth is a float; for example, 300 health gives 0.5.
     */
    private float getHealthRate () {
        return this.health / this.fullHealth;
    }



    @Override
    public void update (float delta) {

        if (!hasDied) {

            // After the first expiry this timer is always reset to a positive value, so the block
            // runs every frame and keeps requesting WALK, which is ignored while a one-shot
            // animation plays.
            if (nextAttackTime > 0) {
                nextAttackTime -= delta;
                if (nextAttackTime <= 0) {

                    // If any condition fails, the chance is skipped and a new interval is rolled
                    // below.
                    if (checkRangeAttack() && attackDelays <= 0 && waitTime <= 0) {
                        attackHero();
                    }

                    // Next roll in [0.5, 4.5) seconds.
                    nextAttackTime = (float) (Math.random() * 4 + 0.5f);
                }

                chState(WALK);
                // Within 550 units the boss moves at 4 × 320 = 1280, otherwise at 320; only a
                // positive speed is passed here.
                if(checkMoveAttack()){

                    setVX(speed * 4);

                }else {

                    setVX(speed);
                }
            }

            if (attackDelays > 0) {
                attackDelays -= delta;
                if (attackDelays <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    // track, cashrangeX, cashrangeY and attackExpImage come from Enemy and are not
                    // set by attackHero.
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity,track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
                    if (untiDamage){
                        SuperPlatformer.media.playSound(attackSound);
                        untiDamage = false;
                        // Replaces the interval rolled when this attack was chosen.
                        nextAttackTime = 5f;
                    }
                }
            }


            if(waitTime > 0) {
                waitTime -= delta;
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }
        }

        // Runs even after death, so inherited movement continues.
        super.update(delta);
    }

    @Override
    public void hitWall(Entity wall) {
        flip();
    }

    @Override
    public void attackedByHero (Hero hero, float power) {
        super.attackedByHero(hero, power);
        // Updates the bar's value without changing its visibility.
        bossHealthBar.setValue(getHealthRate());

        if(health > 0) {
            waitTime = 0.25f;
            chState(ATTACKED);
            setVX(800);
        }else {
            die();
        }
    }

    @Override
    public void attackedBy (Attack attack) {
        super.attackedBy(attack);
        showHealthBar();

        if(health > 0) {
            waitTime = 0.5f;
            justAttackedTime = 0.1f;
            chState(ATTACKED);

            if (!attack.isMultiAttack()){
                // Single-hit attacks push the boss by half the attack's getCashRange(); multi-hit
                // attacks leave its velocity alone.
                setVX(attack.getCashRange()/2);
            }
        }else {
            die();
        }

    }

    @Override
    public void attackedBy (Bullet bullet) {

        super.attackedBy(bullet);
        showHealthBar();

        if (health > 0) {
            waitTime = 0.75f;
            justAttackedTime = 0.05f;
            chState(HIT_BY_BULLET);
            setVX(500);
        } else {
            die();
        }
    }

    @Override
    public void fliptoHero (Hero hero) {
        // Override flip to hero beacause will walk only forward
    }

    private boolean checkMoveAttack(){
        float distX = hero.getX() - getX();
        // Inclusive on both sides; a hero 600 units to the left gives -600, which is false.
        if (distX <= 550 && distX >= -550) {
            return true;
        }
        return false;
    }

    private boolean checkRangeAttack(){

        float distX = hero.getX() - getX();
        if (distX <= range && distX >= -range) {
            return true;
        }
        return false;
    }

    private void showHealthBar () {
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(true);
    }

    protected void die () {
        super.die();
        // Forced so the death frame replaces any one-shot animation still playing.
        chState(DIE, true);
        bossHealthBar.setVisible(false);
        noGravity = false;
    }


    protected void chState (int newstate) {
        chState(newstate, false);
    }


    protected void chState (int newstate, boolean force) {

        // Requests for the current state are ignored, so calling WALK every frame does not restart
        // the looping animation.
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
                    clip.singleFrame(18);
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

                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames, false);
                    waitingOnComplete = true;
                    break;

                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames, false);
                    waitingOnComplete = true;
                    break;

                case RANGE_ATTACK2:
                    clip.playFrames(rangeAttackFrames2, false);
                    waitingOnComplete = true;
                    break;

                case RANGE_ATTACK3:
                    clip.playFrames(rangeAttackFrames3, false);
                    waitingOnComplete = true;
                    break;

                case UNTI_ATTACK:
                    clip.playFrames(untiAttackFrames, false);
                    waitingOnComplete = true;
                    break;

                default:
                    // Codes with no case (none at present) leave the state unchanged, although a
                    // forced call has already cleared waitingOnComplete.
                    state = oldState;
            }
        }
    }
}
