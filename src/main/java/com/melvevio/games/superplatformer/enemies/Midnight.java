/*
 * Drives an enemy that, on a random timer, fires a wave from afar or strikes up close, and may
 * follow a move with a fast dash. attackHero picks the move, fills the inherited damage fields and
 * may arm runDelays. update releases the move when attackDelays expires, re-aiming first, then
 * chains guardDelays into a two-second guard and runDelays into a dash. Below a height of 320, the
 * enemy is pushed upward and a delayed horizontal push is armed. chState and the clip's onComplete
 * listener share waitingOnComplete, which holds non-looping animations until they finish unless a
 * change is forced.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Midnight extends Enemy{
    /**
     * State ids used by chState; an id without a case there leaves the state unchanged.
     */
    protected static final int IDE = 0;
    protected static final int WALK = 1;


    private static final int JUMP = 2;
    private static final int ATTACKED = 3;
    private static final int HIT_BY_BULLET = 4;
    private static final int DASH = 5;
    private static final int GUARD = 6;
    private static final int DIE = 7;

    private static final int MELEE_ATTACK = 10;
    private static final int MELEE_ATTACK2 = 11;
    private static final int MELEEAIR_ATTACK = 12;
    private static final int RANGE_ATTACK = 13;
    private static final int SPECIAL_ATTACK = 14;

    protected int[] walkFrames = {0,0,1,1,2,2,3,3};

    protected int[] meleeAttackFrames =  {4,4,5,5,6,6,7,7};

    protected int[] meleeAttackFrames2 =  {4,4,5,5,6,6,7,7};

    protected int[] meleeAirAttackFrames =  {12,12,13,13,14,14,15,15};

    protected int[] sepcialAttackFrames =  {20,20,21,21,22,22,23,23};

    protected int[] rangeAttackFrames =  {16,16,17,17,18,18,19,19};

    protected int[] attackedFrames = {8,8,8,8};

    protected int[] hitByBulletFrames = {8,8,8,8};

    protected int[] ideFrames = {0,0,1,1,2,2,3,3};

    /**
     * Eleven entries of one image, so the dash pose holds the state until onComplete frees it.
     */
    protected int[] dashFrames = {11,11,11,11,11,11,11,11,11,11,11};

    protected int guardFrame = 10;
    protected int dieFrame = 9;

    /**
     * The guard sets a velocity of 1.2 times this, i.e. 360, every frame.
     */
    protected float speed = 300f;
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

    private float nextAttackTime = 0.4f;

    /**
     * While above zero, update does not switch to WALK or JUMP when out of range; set by the hit
     * handlers.
     */
    private float waitTime;
    private float attackDelays;
    /**
     * Countdown from a release to starting a two-second guard.
     */
    private float guardDelays;
    /**
     * Countdown from choosing a move to the dash; armed only by chance.
     */
    private float runDelays;
    /**
     * Countdown to the horizontal push after the low-height jump.
     */
    private float dashDelays;
    /**
     * Spawn point of the pending attack, fixed when attackHero picks the move.
     */
    private float damageX;
    private float damageY;

    protected Clip clip;
    public Midnight(){
        health = 34;
        sp = 1;
        range = 750f;
        def = 3;
        defRange = 6;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_midnight"),250,250);
        setSize(40,110);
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
     * Far (300 < |dx| <= 750, since update only calls this within range) always gives the wave.
     * Near gives a ground strike, the dark special or an air strike. Each choice may also arm
     * runDelays.
     */
    public void attackHero(){

        if(getRangeAttack() > 300 || getRangeAttack() < -300){

            // Grounded hero: wave from the enemy's position; 40% of the time a dash follows after
            // 0.5 s.
            if (!hero.isInAir()) {
                damage = 6;
                damageSpeed = 700;
                damageTime = 10;
                damageRadius = 10;
                damageSpin = 0;
                damageHeal = 9;
                damageX = getX();
                damageY = getY();
                attackImage = "midnight_wave";
                attackSound = "eatk_wave";
                attackExpImage = 1;
                chState(RANGE_ATTACK);
                attackDelays = 0.25f;

                if ((float) Math.random() * 100 < 40) {

                    runDelays = 0.5f;

                }
            }else{
                // Airborne hero: the same wave spawned 150 higher, with a jump if grounded and a
                // 40% chance of a dash after 0.4 s.
                damage = 6;
                damageSpeed = 700;
                damageTime = 10;
                damageRadius = 10;
                damageSpin = 0;
                damageHeal = 9;
                damageX = getX();
                damageY = getY() + 150;
                if (!isInAir()) setVY(1000);
                attackImage = "midnight_wave";
                attackSound = "eatk_wave";
                attackExpImage = 1;
                chState(RANGE_ATTACK);
                attackDelays = 0.25f;

                if ((float) Math.random() * 100 < 40) {

                    runDelays = 0.4f;
                }
            }

        }else {
            if (!hero.isInAir()) {

                // Above 30 in [0,100): a plain strike 70% of the time, otherwise the dark special
                // with damage 8.
                if ((float) Math.random() * 100 > 30) {

                    damage = 5;
                    damageSpeed = 150;
                    damageTime = 0.25f;
                    damageRadius = 30;
                    damageSpin = 0;
                    damageHeal = 1;
                    damageX = getX();
                    damageY = getY();
                    attackImage = "";
                    attackSound = "eatk_atk";
                    attackExpImage = 1;
                    chState(MELEE_ATTACK);
                    attackDelays = 0.15f;

                    // At most 50 in [0,100): about half of these strikes arm a dash.
                    if ((float) Math.random() * 100 <= 50) {

                        runDelays = 0.5f;

                    }
                } else {

                    damage = 8;
                    damageSpeed = 100;
                    damageTime = 0.4f;
                    damageRadius = 30;
                    damageSpin = 0;
                    damageHeal = 1;
                    damageX = getX();
                    damageY = getY();
                    attackImage = "midnight_dark";
                    attackSound = "eatk_atk";
                    attackExpImage = 1;
                    chState(SPECIAL_ATTACK);
                    attackDelays = 0.15f;

                    if ((float) Math.random() * 100 <= 50) {

                        runDelays = 0.5f;

                    }
                }

            }else{
                // Airborne hero up close: air strike spawned 150 higher, jumping only from the
                // ground.
                damage = 5;
                damageSpeed = 150;
                damageTime = 0.4f;
                damageRadius = 60;
                damageSpin = 0;
                damageHeal = 1;
                damageX = getX();
                damageY = getY() + 150;
                if (!isInAir()) setVY(1000);
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;
                chState(MELEEAIR_ATTACK);
                attackDelays = 0.25f;

                if ((float) Math.random() * 100 < 40) {

                    runDelays = 0.4f;
                }
            }
        }


    }

    /**
     * Runs the AI only while alive, in order: choose the movement state, tick the attack timer,
     * release the queued move, then the guard, dash and low-height steps and the timer decay.
     * super.update runs every frame, even after death.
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
                        // Reset every frame while walking, so the countdown rarely reaches zero
                        // until the hero comes within range.
                        nextAttackTime = (float) (Math.random() * 1 + 0.15f); // wait before attack
                    } else {

                        chState(JUMP);
                    }
                }

            } else  { // if can attack
                // In range, the state follows the ground: jump frame in the air, guard frame while
                // guardTime lasts, idle otherwise.
                if(!isInAir()) {
                    if (!isGuard()) {
                        chState(IDE);
                    } else {
                        chState(GUARD);
                    }
                }else{
                    chState(JUMP);
                }
            }


            //next Attack time
            if (nextAttackTime > 0) {
                nextAttackTime -= delta;

                if (nextAttackTime <= 0) {

                    if (checkRangeAttack()  && attackDelays <= 0) {
                        // A new move ends any running guard; the timer below is rescheduled
                        // whether or not a move was chosen.
                        guardTime = 0;
                        checkIfSeeHero();
                        attackHero();
                    }
                    nextAttackTime = (float) (Math.random() * 1 + 0.15f) ;
                }

            }

            if (attackDelays > 0) {
                attackDelays -= delta;

                if (attackDelays <= 0) {

                    // Re-aims at release, so the move is sent toward the hero's current side.
                    // damageX/Y still come from when the move was chosen.
                    checkIfSeeHero();

                    SuperPlatformer.media.playSound(attackSound);

                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX ,cashrangeY, attackExpImage, damageSpin);

                    // Next check 1.25 to 2.25 s after a release, longer than the 0.15 to 1.15 s
                    // used when no release happened.
                    nextAttackTime = (float) (Math.random() * 1 + 1.25);
                    // Starts the chain: 0.75 s after each release, guardTime becomes 2.
                    guardDelays = 0.75f;

                }
            }

            if (guardDelays > 0) {
                guardDelays -= delta;

                if (guardDelays <= 0) {

                    guardTime = 2;
                }
            }

            if (runDelays > 0) {
                runDelays -= delta;

                if (runDelays <= 0) {

                    // chState may refuse DASH while an attack animation still holds
                    // waitingOnComplete, but the 2250 velocity is set either way.
                    chState(DASH);
                    setVX(2250);

                    if (!isInAir()) setVY(650);
                }
            }

            // While y stays below 320 this runs every frame, re-jumping and resetting dashDelays
            // to 0.2. The push below therefore fires about 0.2 s after the enemy was last under
            // that height.
            if(getY() < 320){
                chState(JUMP);
                setVY(750);
                dashDelays = 0.2f;
            }

            if(dashDelays > 0) {
                dashDelays -= delta;

                if(dashDelays <=0){

                    setVX(4000 / 2);
                }
            }

            if (waitTime > 0) waitTime -= delta;

            if (justAttackedTime > 0) justAttackedTime -= delta;

            // During the guard, the velocity is held at 1.2 times speed, i.e. 360, each frame.
            if (guardTime > 0) {
                guardTime -= delta;
                setVX(1.2f * speed);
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

        // The superclass applies the damage first; a survivor gets a 0.25 s waitTime and a 0.025 s
        // justAttackedTime, and the ATTACKED animation locks the state.
        if (health > 0) {
            waitTime = 0.25f;
            justAttackedTime = 0.025f;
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
            if(!attack.isMultiAttack()) setVX(attack.getCashRange());

        } else {
            die();
        }

    }

    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);

        if (health > 0) {

            waitTime = 0.75f;
            justAttackedTime = 0.05f;
            // A bullet hit locks the longest, with a 0.75 s waitTime, unless the enemy is
            // guarding.
            if(!isGuard()) chState(HIT_BY_BULLET);

            setVX(1000);
            setVY(250);

        } else {
            die();
        }

    }

    /**
     * Turns only when the hero's height above the enemy's bottom is under rangeY and the
     * horizontal gap is within rangeX. A hero at the same x leaves facing unchanged.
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
     * set; forced clears the lock. JUMP, GUARD, DIE and the looping states leave the lock off.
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
                    clip.singleFrame(11);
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
                case MELEE_ATTACK2:
                    clip.playFrames(meleeAttackFrames2, false);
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
                case DASH:
                    clip.playFrames(dashFrames, false);
                    waitingOnComplete = true;
                    break;
                default:
                    // An unknown id reverts state to its previous value.
                    state = oldState;
            }


        }
    }


}
