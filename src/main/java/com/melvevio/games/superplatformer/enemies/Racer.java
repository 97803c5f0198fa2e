/*
 * Racer is a ground enemy that walks while the hero is out of reach and stands idle or guards once
 * the hero is within reach. A countdown then picks a random attack, and the hit is spawned through
 * the level after a short wind-up. Some moves add follow-up hits or lunges, and every hit leads
 * into a one-second dash. The three knockback handlers stun the racer through waitTime, which
 * stops it walking. Every animation change goes through chState. One-shot animations block
 * unforced changes until the clip's onComplete listener clears waitingOnComplete.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Racer extends Enemy {
    /**
     * State codes that chState turns into animations; state starts at -1, which matches no case.
     */
    protected static final int IDE = 0;
    protected static final int WALK = 1;
    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 4;
    private static final int DASH = 5;
    private static final int GUARD = 6;
    private static final int DIE = 7;

    /**
     * Attack states; each plays a one-shot animation that holds off unforced state changes until
     * it completes.
     */
    private static final int MELEE_ATTACK = 10;
    private static final int MELEE_ATTACK2 = 11;
    private static final int MELEEAIR_ATTACK = 12;
    private static final int SPECIAL_ATTACK = 14;

    protected boolean isMoveRight;
    protected float speed = 300;
    private float waitTime;
    protected int state = -1;

    /**
     * Frame index sequences; an index listed twice stays on screen for two clip ticks, so the
     * 12-entry walk cycle shows six images.
     */
    protected int[] walkFrames = new int[] {2,2,3,3,4,4,5,5,6,6,7,7};
    protected int[] meleeAttackFrames = new int[] {24,24,25,25,26,26,27,27,28,28,29,29};
    protected int[] meleeAttackFrames2 = new int[] {11,12,13,13,14,14,15};
    protected int[] meleeAirAttackFrames = new int[] {20,21,21,22,22,23,23,23,23};
    protected int[] sepcialAttackFrames = new int[] {17,18,19};
    protected int[] attackedFrames = new int[] {8,8,8,8};
    protected int[] hitByBulletFrames = new int[] {8,8,8,8};
    protected int[] ideFrames = {0,0,1,1};
    protected int dashFrame = 10;
    protected int guardFrame = 10;
    protected int dieFrame = 9;

    private Hero hero;
    /**
     * Countdown to the next attack decision; walking resets it each tick, and every landed hit
     * pushes it further out.
     */
    private float nextAttackTime = 0.4f;

    /**
     * dashTime counts down an active dash and dashDelays the gap before one; attackDelays is the
     * wind-up before the pending hit lands, and extraDamage and multiDamage count follow-up hits
     * still to come, spaced by extraDelays and multiDelays.
     */
    private float dashTime;
    private float dashDelays;
    private float attackDelays;
    private float multiDelays;
    private float extraDelays;
    private float damageX;
    private int multiDamage;
    private int extraDamage;
    protected Clip clip;

    /**
     * True while a one-shot animation plays; set in chState, cleared by the clip listener's
     * onComplete.
     */
    protected boolean waitingOnComplete;

    public Racer() {
        health = 28;

        sp = 1;
        // range is the horizontal reach used by checkRangeAttack: 275 units on either side of the
        // racer.
        range = 275;
        def = 1;
        defRange = 2;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_racer"),250,250);

        setSize(40f, 100f);

        setClip(clip);

        clip.setFPS(12);

        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }

            @Override
            public void onComplete() {
                // Releases the lock so the next unforced chState call can switch animation.
                waitingOnComplete = false;
            }
        });
    }

    /**
     * Only chooses a move and arms attackDelays; update spawns the actual hit when that delay runs
     * out, at the damageX captured here.
     */
    public void attackHero(){
        if (!hero.isInAir()) {

            float RandomSkill = 0;


            // RandomSkill lies in [0,100): above 60 (about 40%) gives MELEE_ATTACK, 30 to 60 gives
            // MELEE_ATTACK2, and below 30 gives the lunging SPECIAL_ATTACK.
            RandomSkill = (float)Math.random()*100;
            if (RandomSkill > 60) {

                damage = 1;
                damageSpeed = 100;
                damageTime = 0.25f;
                damageRadius = 30;
                damageSpin = 0;
                damageHeal = 10;
                damageX = getX();
                // Four follow-ups: the first hit lands 0.15 s after the choice, then one every 0.1
                // s, five hits in all.
                extraDamage = 4;
                extraDelays = 0.1f;
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;
                chState(MELEE_ATTACK);

                attackDelays = 0.15f;
            } else if (RandomSkill > 30) {
                damage = 3;
                damageSpeed = 200;
                damageTime = 0.25f;
                damageRadius = 30;
                damageSpin = 0;
                damageHeal = 1;
                damageX = getX();
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;
                chState(MELEE_ATTACK2);

                attackDelays = 0.15f;
            } else {
                damage = 1;
                damageSpeed = 400;
                damageTime = 0.25f;
                damageRadius = 30;
                damageSpin = 0;
                damageHeal = 10;
                damageX = getX();
                // Six follow-ups 0.2 s apart after a first hit at 0.1 s, seven hits over about 1.3
                // s, each one re-aiming and lunging again in update.
                multiDamage = 6;
                multiDelays = 0.2f;
                // The lunge is uneven: 2500 to the right but 1500 to the left.
                if (isMoveRight) setVX(2500);else setVX(-1500);
                attackImage = "";
                attackSound = "eatk_wave";
                attackExpImage = 1;
                chState(SPECIAL_ATTACK);

                attackDelays = 0.1f;
            }



        } else {
            // Hero airborne: an aerial attack with twice the radius and more damage; a grounded
            // racer first jumps with VY 1000.
            damage = 5;
            damageSpeed = 150;
            damageTime = 0.5f;
            damageRadius = 60;
            damageSpin = 0;
            damageHeal = 1;
            damageX = getX();
            if (!isInAir()) setVY(1000);
            attackImage = "";
            attackSound = "eatk_atk";
            attackExpImage = 1;
            chState(MELEEAIR_ATTACK);

            attackDelays = 0.25f;
        }

    }

    public void setHero(Hero hero){
        this.hero = hero;
    }

    public void setLevel(Level level){
        this.level = level;
    }

    /**
     * Each tick picks the movement or idle animation by range, then runs the attack, hit, dash and
     * timer countdowns in that order before Enemy.update.
     */
    public void update(float delta){
        if (hasDied){

        }else {
            if (!checkRangeAttack()){

                // Out of reach, the racer walks unless stunned by waitTime or dashing. Each
                // walking tick resets nextAttackTime to 0.1, so the first attack check comes about
                // 0.1 s after the hero enters reach.
                if (waitTime <= 0 && dashTime <= 0)
                    if (!isInAir()) {
                        chState(WALK);

                        nextAttackTime = 0.1f;

                        if (isMoveRight) {
                            setScaleX(-1);
                            setVX(speed);
                        } else {
                            setScaleX(1);
                            setVX(-speed);
                        }
                        // About a 5% chance on each grounded walking tick to set Y to 460 and play
                        // a sound.
                        if ((float) Math.random() * 100 <= 5 && !isInAir()){
                            setY(460);
                            SuperPlatformer.media.playSound("eatk_wave");

                        }
                    } else {
                        chState(JUMP);
                    }
            }else{
                // In reach and not dashing: the racer stands idle, or shows the guard frame when
                // isGuard reports true.
                if (dashTime <= 0)
                    if (!isInAir()) {
                        if (!isGuard())  chState(IDE);else {
                            chState(GUARD);
                        }
                    }else{
                        chState(JUMP);
                    }
            }

            if (nextAttackTime > 0){
                nextAttackTime-=delta;
                // When the countdown expires, an attack starts only if the hero is still in reach
                // and no hit is pending; either way the next check is rescheduled 0.15 to 1.15 s
                // ahead.
                if (nextAttackTime <= 0){
                    if (checkRangeAttack()){
                        if (attackDelays <= 0) {
                            // Guard is cancelled and the racer turns to face the hero before the
                            // move is chosen.
                            guardTime = 0;
                            checkIfSeeHero();
                            attackHero();
                        }
                    }
                    nextAttackTime = (float) (Math.random()*1f+0.15f);
                }
            }

            if (attackDelays > 0){
                attackDelays -=delta;
                // Wind-up over: the hit is spawned through the level at damageX and the current Y.
                if (attackDelays <= 0){
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight, damageX, getY(), attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage,damageSpin);

                    if(extraDamage > 0){
                        attackDelays = extraDelays;
                        nextAttackTime +=1;
                        extraDamage-=1;
                    }
                    // Each multi hit moves damageX to the current position, so successive waves
                    // follow the lunge.
                    if(multiDamage > 0){
                        damageX = getX();

                        chState(SPECIAL_ATTACK,true);
                        checkIfSeeHero();
                        if (isMoveRight) {
                            setScaleX(-1);
                            setVX(2000);
                        } else {
                            setScaleX(1);
                            setVX(-1250);
                        }

                        attackDelays = multiDelays;
                        nextAttackTime +=1;
                        multiDamage-=1;
                    }
                    // Every hit pushes the next attack 1.25 to 2.25 s out and restarts the 0.5 s
                    // dash delay, so the dash begins 0.5 s after the last follow-up.
                    nextAttackTime = (float) (Math.random()*1.0f+1.25f);
                    dashDelays = 0.5f;
                }
            }

            if (dashDelays > 0){
                dashDelays -=delta;
                // The dash always faces and runs right (scaleX -1, VX speed*3 = 900) for one
                // second.
                if (dashDelays <= 0) {
                    dashTime = 1;
                    setScaleX(-1);
                }
            }

            if (dashTime > 0){
                dashTime-=delta;
                chState(WALK, true);
                setVX(speed*3);
                // Between 0.5 and 0.4 s of dash left, the racer jumps if it is grounded.
                if (dashTime <=0.5f && dashTime >=0.4f && !isInAir()){
                    setVY(800);
                    SuperPlatformer.media.playSound("hero_jump");
                }
                // At dash end the racer turns to face the hero and jumps on a coin flip.
                if (dashTime <= 0) {
                    checkIfSeeHero();
                    if ((float) Math.random() * 100 >= 50) {
                        setVY(800);
                        SuperPlatformer.media.playSound("hero_jump");
                    }
                }
            }

            // Whenever Y is below 320, this forces a jump with VY 750 and a dash 0.4 s later;
            // while Y stays below 320, dashDelays is reset to 0.4 every tick.
            if (getY() < 320){
                chState(JUMP);
                setScaleX(1);
                setVY(750);
                dashDelays = 0.4f;
            }



            if (waitTime > 0) waitTime-=delta;
            if (justAttackedTime > 0) justAttackedTime-=delta;
            // While guardTime is positive, the racer is pushed rightward at speed (300) every
            // tick.
            if (guardTime > 0) {
                guardTime -= delta;
                setVX(speed);
            }
        }
        super.update(delta);
    }

    public void hitWall(Entity ent){
        flip();
    }

    /**
     * A hit from the hero gives a 0.25 s stun and knocks the racer with VX 800 and VY 250; at zero
     * health it dies instead.
     */
    public void attackedByHero(Hero hero, float damageMultiplier){
        super.attackedByHero(hero, damageMultiplier);

        if (health > 0) {
            waitTime = 0.25f;
            justAttackedTime = 0.025f;
            chState(ATTACKED);
            setVX(800);
            setVY(250);
        }else{
            die();
        }
    }

    /**
     * A 0.5 s stun; the ATTACKED animation is skipped while guarding, and only non-multi attacks
     * apply their knockback.
     */
    public void attackedBy(Attack attack){
        super.attackedBy(attack);

        if (health > 0){
            waitTime = 0.5f;
            justAttackedTime = 0.1f;

            if (!isGuard()) chState(ATTACKED);

            if (!attack.isMultiAttack()) setVX(attack.getCashRange());
        }else{
            die();
        }


    }

    /**
     * Bullets give the longest stun, 0.75 s, with VX 1000 and VY 250 whether or not the racer is
     * guarding.
     */
    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        if (health > 0) {
            waitTime = 0.75f;
            justAttackedTime = 0.05f;
            if (!isGuard()) chState(HIT_BY_BULLET);
            setVX(1000);
            setVY(250);

        }else{
            die();
        }

    }

    public void fliptoHero(Hero hero){

    }


    /**
     * Turns toward the hero only if the hero's Y minus the racer's bottom is under rangeY and the
     * horizontal gap is under rangeX; otherwise facing is kept. Example: a hero 100 to the right
     * and within rangeX sets isMoveRight and scaleX -1.
     */
    private void checkIfSeeHero(){
        if (hero.getY() - getBottom() < rangeY){
            float distX = hero.getX() - getX();

            if (hero.getX() > this.getX() && distX < rangeX && distX > 0){
                this.isMoveRight = true;
                setScaleX(-1);
            }else if (hero.getX() < this.getX() && distX > -rangeX && distX < 0){
                this.isMoveRight = false;
                setScaleX(1);
            }
        }
    }

    /**
     * True when the hero is within range horizontally on either side; a gap of 275 counts and 276
     * does not. Vertical distance is ignored.
     */
    private boolean checkRangeAttack(){
        float space = hero.getX() - getX();
        if (space <= range &&   space >= -range) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Forced so the death frame replaces any one-shot animation still playing.
     */
    protected void die(){
        super.die();
        chState(DIE,true);
    }


    protected void chState(int newstate){
        chState(newstate, false);
    }

    /**
     * A repeat of the current state is ignored. While a one-shot plays, only forced calls get
     * through, and they drop the lock. Codes with no case restore the previous state. Example:
     * MELEE_ATTACK's 12 entries at 12 FPS hold off IDE or WALK requests for about one second.
     */
    protected void chState(int newstate, boolean forced){
        if (state == newstate) return;
        if (waitingOnComplete){
            if (forced == false) return;
            waitingOnComplete = false;
        }

        int oldState = state;

        state = newstate;
        switch (state){
            case GUARD:  clip.singleFrame(guardFrame); break;
            case IDE:  clip.playFrames(ideFrames, true); break;
            case WALK:  clip.playFrames(walkFrames, true); break;
            case JUMP:clip.singleFrame(10); break;
            case DIE:clip.singleFrame(dieFrame); break;
            case DASH: clip.singleFrame(dashFrame); break;
            // Hurt and attack animations play once and set the lock that onComplete clears.
            case ATTACKED: clip.playFrames(attackedFrames, false); waitingOnComplete = true; break;
            case HIT_BY_BULLET: clip.playFrames(hitByBulletFrames, false); waitingOnComplete = true; break;
            case MELEE_ATTACK: clip.playFrames(meleeAttackFrames, false); waitingOnComplete = true;  break;
            case MELEE_ATTACK2: clip.playFrames(meleeAttackFrames2, false); waitingOnComplete = true;  break;
            case MELEEAIR_ATTACK: clip.playFrames(meleeAirAttackFrames, false); waitingOnComplete = true;  break;
            case SPECIAL_ATTACK: clip.playFrames(sepcialAttackFrames, false); waitingOnComplete = true;  break;
            default: state = oldState; break;
        }
    }
}
