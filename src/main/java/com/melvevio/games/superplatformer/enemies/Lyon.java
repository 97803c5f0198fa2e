/*
 * Drives an enemy that idles or walks near the hero and, on a random timer, picks a ranged attack,
 * a close strike, a spike summon or a guard. attackHero chooses the move, fills the inherited
 * damage fields and starts the matching animation. When attackDelays or summonDelays runs out,
 * update plays attackSound and passes those stored values to the level. chState and the clip's
 * onComplete listener share waitingOnComplete, so a non-looping animation holds the state until it
 * finishes unless a change is forced.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Lyon extends Enemy{
    /**
     * State ids used by chState; an id without a case there leaves the state unchanged.
     */
    protected static final int IDE = 0;
    protected static final int WALK = 1;


    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 4;
    private static final int GUARD = 5;
    private static final int DIE = 6;

    private static final int MELEE_ATTACK = 10;
    private static final int MELEEAIR_ATTACK = 12;
    private static final int RANGE_ATTACK = 13;
    private static final int SPECIAL_ATTACK = 14;

    /**
     * Indexes into the clip's frames; each index appears twice, so every image is held for two
     * entries of the sequence.
     */
    protected int[] walkFrames = {0,0,1,1,2,2,3,3};

    protected int[] meleeAttackFrames =  {4,4,5,5,6,6,7,7};

    protected int[] meleeAirAttackFrames =  {12,12,13,13,14,14,15,15};

    protected int[] sepcialAttackFrames =  {20,20,21,21,22,22,23,23,23,23};

    protected int[] rangeAttackFrames =  {16,16,17,17,18,18,19,19,19,19};

    protected int[] attackedFrames = {8,8,8,8};

    protected int[] hitByBulletFrames = {8,8,8,8};

    protected int[] ideFrames = {0,0,1,1,2,2,3,3};

    protected int guardFrame = 10;
    protected int dieFrame = 9;

    /**
     * Horizontal velocity reapplied every frame while guardTime is above zero.
     */
    protected float speed = 200f;
    /**
     * -1 matches no state id, so the first chState call always passes its state != newstate test.
     */
    protected int state = -1;
    /**
     * True while a non-looping animation plays; set in chState, cleared by onComplete or by a
     * forced chState.
     */
    protected boolean waitingOnComplete;
    protected boolean isMoveRight;

    /**
     * Seconds until the next attack decision; the walking branch of update keeps resetting it
     * while the hero is out of range.
     */
    private float nextAttackTime = 0.4f;

    /**
     * While above zero, update does not switch to WALK or JUMP; set by the hit handlers.
     */
    private float waitTime;
    /**
     * Countdown from choosing an attack to releasing it through level.enemysAttack; it is also
     * added to the rescheduled timer.
     */
    private float attackDelays;
    /**
     * Countdown from choosing the spike summon to calling level.enemysSummon.
     */
    private float summonDelays;
    /**
     * Spawn point of the pending attack or summon, fixed when attackHero picks the move, not when
     * it is released.
     */
    private float damageX;
    private float damageY;

    protected Clip clip;
    public Lyon(){
        health = 28;
        sp = 1;
        range = 750f;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_lyon"),250,250);
        setSize(30,100);
        setClip(clip);

        clip.setFPS(12);
        // Only completion is handled: it releases waitingOnComplete so chState accepts the next
        // state.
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


    private Hero hero;
    public void setHero(Hero hero){
        this.hero = hero;
    }

    public void setLevel(Level level){
        this.level = level;
    }


    /**
     * Picks a move from the signed horizontal distance to the hero and queues it; update releases
     * it later. Example: a hero 500 units to the right takes the far branch, one 200 units to the
     * left the close branch.
     */
    public void attackHero(){

        // update only calls this when the distance is at most 750, so the far branch covers 300 <
        // |dx| <= 750.
        if(getRangeAttack() > 300 || getRangeAttack() < -300){
            // Value in [0,100): above 60 is 40%, 30 to 60 is 30%, 15 to 30 is 15%, 15 or below is
            // 15%.
            float RandomSkill = (float) Math.random() * 100 ;
            if (RandomSkill > 60) {

                damage = 5;
                damageSpeed = 400;
                damageTime = 1;
                damageRadius = 50;
                damageSpin = 0;
                damageHeal = 1;
                damageX = getX();
                damageY = getY()  - 15;
                attackImage = "lyon_tiger";
                attackSound = "eatk_roar";
                attackExpImage = 1;
                chState(RANGE_ATTACK);
                attackDelays = 0.4f;
            }else  if(RandomSkill > 30) {

                damage = 7;
                damageSpeed = 150;
                damageTime = 1.75f;
                damageRadius = 75;
                damageSpin = 0;
                damageHeal = 9;
                damageX = getX();
                damageY = getY() + 5;
                attackImage = "lyon_ape";
                attackSound = "eatk_punch_ground";
                attackExpImage = 1;
                chState(RANGE_ATTACK);
                attackDelays = 0.4f;
            }else if (RandomSkill > 15){

                // The summon sets no damage fields; only damageX/Y, summonName and attackSound are
                // used when summonDelays runs out.
                damageX = getX() - 150;
                damageY = getY() + 150;
                summonName = "spike";
                attackSound = "eatk_ice";
                chState(SPECIAL_ATTACK);
                summonDelays = 0.25f;
            }else{
                // No attack is queued; attackDelays of 0 adds nothing to the next timer, and
                // update reapplies speed each frame while guardTime lasts.
                guardTime = 1.5f;
                chState(GUARD);
                attackDelays = 0;
            }
        }else {
            // A grounded hero draws a ground strike 70% of the time and a leaping air strike
            // otherwise; an airborne hero always draws the air strike.
            if (!hero.isInAir()) {
                if ((float) Math.random() * 100 > 30) {
                    damage = 4;
                    damageSpeed = 150;
                    damageTime = 0.4f;
                    damageRadius = 30;
                    damageSpin = 0;
                    damageHeal = 1;
                    damageX = getX();
                    damageY = getY();
                    attackImage = "";
                    attackSound = "eatk_atk";
                    attackExpImage = 1;
                    chState(MELEE_ATTACK);
                    attackDelays = 0.25f;
                } else { //bay len'

                    damage = 4;
                    damageSpeed = 150;
                    damageTime = 0.4f;
                    damageRadius = 60;
                    damageSpin = 0;
                    damageHeal = 1;
                    damageX = getX();
                    damageY = getY() + 150;
                    // Leap velocity for this air strike, applied even if the enemy is already
                    // airborne.
                    setVX(750);
                    setVY(1000);
                    attackImage = "";
                    attackSound = "eatk_atk";
                    attackExpImage = 1;
                    chState(MELEEAIR_ATTACK);
                    attackDelays = 0.25f;
                }
            }else{
                damage = 4;
                damageSpeed = 150;
                damageTime = 0.4f;
                damageRadius = 60;
                damageSpin = 0;
                damageHeal = 1;
                damageX = getX();
                damageY = getY() + 150;
                // Jumps only from the ground, so an airborne enemy is not boosted again.
                if (!isInAir()) setVY(1000);
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;
                chState(MELEEAIR_ATTACK);
                attackDelays = 0.25f;
            }
        }


    }

    /**
     * Runs the AI only while alive, in a fixed order: choose the movement state, tick the attack
     * timer, release queued moves, then decay the timers. super.update runs every frame, even
     * after death.
     */
    @Override
    public void update(float delta) {

        if (!hasDied) {

            //check for state change

            if (!checkRangeAttack()) { //if can't attack

                // Out of range: once waitTime ends, walk on the ground or show the jump frame in
                // the air.
                if (waitTime <= 0) {

                    if (!isInAir()) {

                        chState(WALK);
                        nextAttackTime = (float) (Math.random() * 1 + 0.15f); // wait before attack
                    } else {

                        chState(JUMP);
                    }
                }

            } else  { // if can attack
                // Keeps the guard frame set by attackHero instead of replacing it with idle.
                if(!isGuard()) {
                    chState(IDE);
                }
            }


            //next Attack time
            if (nextAttackTime > 0) {
                nextAttackTime -= delta;

                if (nextAttackTime <= 0) {

                    // A guard or a pending spawn or summon skips the attack, but the timer is still
                    // rescheduled below.
                    if (checkRangeAttack()  && !isGuard() && attackDelays <= 0 && summonDelays <= 0) {
                        checkIfSeeHero();
                        attackHero();
                    }
                    // Adds the queued delay: a range attack gives 0.4 + [0.15, 1.15), so 0.55 to
                    // 1.55 s. The value is replaced when that attack is released below.
                    nextAttackTime = (float) (Math.random() * 1 + 0.15f) + attackDelays;
                }

            }

            if (attackDelays > 0) {
                attackDelays -= delta;

                if (attackDelays <= 0) {

                    SuperPlatformer.media.playSound(attackSound);

                    // isMoveRight gives the direction, as set by checkIfSeeHero just before
                    // attackHero. damageGravity, track and cashrangeX/Y are not set by attackHero
                    // and keep their inherited values.
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX ,cashrangeY, attackExpImage, damageSpin);

                    // Next decision comes 0.25 to 2.25 s after the release.
                    nextAttackTime = (float) (Math.random() * 2 + 0.25);

                }
            }

            if (summonDelays > 0) {
                summonDelays -= delta;

                if (summonDelays <= 0) {

                    SuperPlatformer.media.playSound(attackSound);

                    level.enemysSummon(damageX, damageY, summonName);

                }
            }


            if (waitTime > 0) waitTime -= delta;

            if (justAttackedTime > 0) justAttackedTime -= delta;

            if (guardTime > 0) {
                // While the guard lasts, the horizontal velocity is reset to speed every frame.
                guardTime -= delta;
                setVX(speed);
            }
        }
        super.update(delta);
    }

    @Override
    public void hitWall(Entity ent) {
        // Reverses at walls through flip(); fliptoHero below is a no-op.
        flip();
    }

    @Override
    public void fliptoHero(Hero hero){
        //do nothing
    }

    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);

        // The superclass applies the damage first; a survivor gets a 0.25 s waitTime, and the
        // ATTACKED animation locks the state.
        if (health > 0) {
            waitTime = 0.25f;
            chState(ATTACKED);
            setVX(800);
            setVY(250);
        } else {
            die();
        }
    }

    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        if (health > 0) {

            waitTime = 0.5f;
            justAttackedTime = 0.1f;

            // A guarding enemy keeps its guard frame instead of playing the hit animation.
            if(!isGuard()) chState(ATTACKED);

            // Velocity taken from the attack's own value; skipped for multi-hit attacks.
            if(!attack.isMultiAttack())setVX(attack.getCashRange());

        } else {
            die();
        }

    }

    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);

        if (health > 0) {

            waitTime = 0.75f;
            justAttackedTime = 0.05f;

            if(!isGuard()) chState(HIT_BY_BULLET);

            setVX(1000);
            setVY(250);

        } else {
            die();
        }

    }

    /**
     * Turns only when the hero's height above the enemy's bottom is under rangeY and the
     * horizontal gap is within rangeX. A hero at the same x leaves facing unchanged; scaleX -1 is
     * used when facing right.
     */
    private void checkIfSeeHero(){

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

    /**
     * Inclusive on both sides: with range 750, a dx of -750 passes and 750.5 does not.
     */
    private boolean checkRangeAttack(){

        float space = hero.getX() - getX();

        return space <= range && space >= -range;
    }

    /**
     * Positive when the hero is to the right.
     */
    private float getRangeAttack(){

        float space = hero.getX() - getX();

        return space;
    }


    @Override
    protected void die() {
        super.die();
        // Forced, so the death frame replaces any animation still holding waitingOnComplete.
        chState(DIE,true);
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * Does nothing if already in newstate. An unforced call is refused while waitingOnComplete is
     * set, so hit and attack animations play to the end; forced clears the lock. Looping states
     * and single-frame states leave the lock off.
     */
    protected void chState(int newstate, boolean forced) {

        if (state != newstate) {

            if (waitingOnComplete) {
                if (forced) waitingOnComplete = false;
                else return;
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
                    clip.singleFrame(10);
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
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;

                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames, false);
                    waitingOnComplete = true;
                    break;
                case MELEEAIR_ATTACK:
                    clip.playFrames(meleeAirAttackFrames, false);
                    waitingOnComplete = true;
                    break;
                case RANGE_ATTACK:
                    clip.playFrames(rangeAttackFrames, false);
                    waitingOnComplete = true;
                    break;
                case SPECIAL_ATTACK:
                    clip.playFrames(sepcialAttackFrames, false);
                    waitingOnComplete = true;
                    break;
                default:
                    // An unknown id reverts state to its previous value.
                    state = oldState;
            }


        }
    }


}
