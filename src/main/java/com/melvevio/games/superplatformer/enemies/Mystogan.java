/*
 * Drives a melee and ranged boss enemy that walks until the hero is within `range`, then picks one
 * of five attacks on a randomized timer. Each attack is first staged in fields by `attackHero`,
 * then spawned through `level.enemysAttack` once `attackDelays` runs out, followed by a jump-dash.
 * `chState` maps each state to a clip animation and refuses non-forced changes while a one-shot
 * animation plays, until the clip's `onComplete` listener clears `waitingOnComplete`. `setHero`
 * and `setLevel` must be called before `update`, since `update` dereferences both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Mystogan extends Enemy {
    /**
     * State codes accepted by `chState`, each selecting one animation; any other value leaves the
     * state unchanged.
     */
    private static final int MELEEAIR_ATTACK = 12;
    private static final int SPECIAL_ATTACK = 14;
    private static final int RANGE_ATTACK = 13;
    private static final int MELEE_ATTACK2 = 11;
    private static final int MELEE_ATTACK = 10;
    private static final int DIE = 7;
    private static final int GUARD = 6;
    private static final int DASH = 5;
    private static final int JUMP = 2;
    private static final int HIT_BY_BULLET = 4;
    private static final int ATTACKED = 3;
    protected static final int WALK = 1;
    protected static final int IDE = 0;
    /**
     * Seconds left in the current dash; while positive, walking and idle logic are skipped.
     */
    private float dashTime;
    /**
     * Interval between repeated hits of a multi-hit attack, copied into `attackDelays` after each
     * spawn.
     */
    private float extraDelays;
    /**
     * Stun time after being hit, during which the enemy does not walk.
     */
    private float waitTime;
    /**
     * Countdown from the last attack spawn to the start of a dash.
     */
    private float dashDelays;
    protected float speed = 200;
    protected boolean isMoveRight;

    /**
     * Starts at -1 so the first `chState` call with any valid state passes the inequality check
     * and starts an animation.
     */
    protected int state = -1;


    private float damageX;
    private float damageY;
    private int extraDamage;
    private boolean untiDamage;
    private boolean rangeDamage;
    protected boolean waitingOnComplete;

    /**
     * Countdown from choosing an attack to actually spawning it, so the hit lines up with the
     * wind-up animation.
     */
    private float attackDelays;
    private Hero hero;

    /**
     * Frame indices into the clip's sheet, played at 12 fps; each repeated entry holds a frame for
     * one extra tick.
     */
    protected int[] walkFrames = new int[]{2, 2, 3,3, 4,4, 5,5, 6,6, 7,7};
    protected int[] meleeAttackFrames = new int[]{16, 16, 17, 17, 18, 18, 19, 19, 20, 20, 21, 21, 22, 22, 23};
    protected int[] meleeAttackFrames2 = new int[]{32,33, 34, 34, 35, 35, 36, 36};
    protected int[] meleeAirAttackFrames = new int[] {12,13, 13, 14, 14, 15, 15,15, 15, 15,15,};
    protected int[] rangeAttackFrames = new int[] {24,24, 25, 25, 26, 26, 27,27, 28, 28,29,29,};
    protected int[] sepcialAttackFrames = new int[] {24, 25, 26,27, 27, 37, 37,38, 38,39, 39, 39, 39};


    protected int[] attackedFrames = new int[] {8, 8, 8, 8};
    protected int[] hitByBulletFrames = new int[]{8,8,8,8};
    protected int[] ideFrames = new int[] {0,0,1,1};
    protected int dashFrame = 11;
    protected int guardFrame = 10;
    protected int dieFrame = 9;
    /**
     * First attack check happens 0.4 s after creation.
     */
    private float nextAttackTime = 0.4f;
    protected Clip clip;

    public Mystogan() {
        super();
        health = 37.0f;
        sp = 1.0f;
        range = 250;
        def=3;
        defRange=9;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_mystogan"),250,250);

        setSize(40,100);
        setClip(clip);
        clip.setFPS(12);

        // Releases the animation lock set by one-shot states, so the next non-forced `chState` can
        // take effect.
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
     * Selects an attack by the signed distance to the hero: within ±300 it uses melee, otherwise
     * it picks between beam and special at 50/50. Melee variant one spawns 1 + 5 extra hits, six
     * in all, every 0.1 s. Variant two is a single 5-damage hit and relies on `extraDamage` having
     * counted back to 0. Against an airborne hero it uses a wider hit 150 above, jumping with
     * vertical speed 1000 if grounded.
     */
    public void attackHero() {
        if (getRangeAttack() <= 300 &&getRangeAttack() >= -300){
            if (hero.isInAir() != true) {
                if ((float)Math.random()*100 > 50){
                    damage = 1.0f;
                    damageSpeed = 100;
                    damageTime = 0.25f;
                    damageRadius = 30;
                    damageSpin = 0;
                    damageHeal = 10;
                    damageX = getX();
                    damageY = getY();
                    extraDamage = 5;
                    extraDelays = 0.1f;
                    attackImage = "";
                    attackSound = "eatk_atk";
                    attackExpImage = 1;
                    chState(MELEE_ATTACK);
                    attackDelays = 0.15f;

                }else {
                    damage = 5.0f;
                    damageSpeed = 100;
                    damageTime = 0.25f;
                    damageRadius = 30;
                    damageSpin = 0;
                    damageHeal = 1;
                    damageX = getX();
                    damageY = getY();
                    attackImage = "";
                    attackSound = "eatk_atk";
                    attackExpImage = 1;
                    chState(MELEE_ATTACK2);
                    attackDelays = 0.15f;
                }
            }else {
                damage = 5.0f;
                damageSpeed = 150;
                damageTime = 0.5f;
                damageRadius = 60;
                damageSpin = 0;
                damageHeal = 1;
                damageX = getX();
                damageY = getY() + 150;
                if (isInAir()!=true)
                    setVY(1000);
                attackImage = "";
                attackSound = "eatk_atk";
                attackExpImage = 1;
                chState(MELEEAIR_ATTACK);
                attackDelays = 0.25f;
            }
        }else if ((float)Math.random()*100 >50){
            damage = 6;
            damageSpeed = 50;
            damageTime = 1f;
            damageRadius = 30;
            damageSpin =0;
            damageHeal =20;
            damageY = getY();
            rangeDamage = true;
            attackImage = "mystogan_beam";
            attackSound = "eatk_dark";
            attackExpImage = 1;
            chState(RANGE_ATTACK);
            attackDelays = 0.3f;
        }else {
            // Special attack: the first hit appears 100 ahead and 150 up with an image. The
            // `untiDamage` flag makes the 4 following hits drop to 15 above the feet, with no
            // image and a 0.5 s lifetime.
            damage = 2;
            damageSpeed = 0f;
            damageTime = 1;
            damageRadius = 60;
            damageSpin =0;
            damageHeal = 30;
            if (isMoveRight)
                damageX = getX() + 100;
            else
                damageX = getX() - 100;
            damageY = getY() + 150;
            extraDamage = 4;
            extraDelays = 0.1f;
            untiDamage = true;
            attackImage = "mystogan_unti";
            attackSound = "eatk_lasor";
            attackExpImage = 1;
            chState(SPECIAL_ATTACK);
            attackDelays = 0.4f;
        }
    }

    public void setHero(Hero hero) {
        this.hero = hero;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Runs movement, attack timing, dash and stun countdowns only while alive; `super.update` runs
     * even after death.
     */
    public void update (float delta){

        if (hasDied == false) {
            // Out of range: walks in the facing direction, with scale x -1 meaning right.
            // Resetting `nextAttackTime` to 0.1 each frame means the first attack check comes
            // about 0.1 s after the hero enters range.
            if (checkRangeAttack() != true) {
                if (waitTime <= 0 && dashTime <= 0) {
                    if (isInAir() != true) {
                        chState(WALK);
                        nextAttackTime = 0.1f;
                        if (isMoveRight) {
                            setScaleX(-1);
                            setVX(speed);
                        } else {
                            setScaleX(1);
                            setVX(-speed);
                        }
                    } else
                        chState(JUMP);

                }
            }else {
                // In range and not dashing, it stands still, showing idle, guard or jump depending
                // on ground and guard state.
                if (dashTime <= 0) {
                    if (isInAir() == false) {
                        if (isGuard() == false)
                            chState(IDE);
                        else
                            chState(GUARD);
                    } else
                        chState(JUMP);
                }
            }

            if (nextAttackTime > 0){
                nextAttackTime -= delta;
                if (nextAttackTime <= 0){
                    // An expired timer attacks only with the hero in range and no attack or dash
                    // pending; otherwise it just re-arms for 0.15 to 1.15 s.
                    if (checkRangeAttack() && attackDelays <=0 && dashDelays <= 0){
                        checkIfSeeHero();
                        attackHero();
                    }
                    nextAttackTime = (float)(Math.random()* 1 + 0.15f);
                }
            }
            // When the delay expires, it turns toward the hero, resolves the beam's x and spawns
            // the staged attack.
            if (attackDelays > 0){
                attackDelays -= delta;
                if (attackDelays <= 0){
                    checkIfSeeHero();
                    if (rangeDamage == true){
                        if (isMoveRight)
                            damageX = getX() + 60;
                        else
                            damageX = getX() - 60;
                        rangeDamage = false;
                    }
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight, damageX, damageY , attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage,damageSpin);
                    // Chains the next hit of a multi-hit attack; each spawn also resets
                    // `dashDelays` to 0.5, so the dash begins 0.5 s after the last hit.
                    if (extraDamage > 0){
                        attackDelays = extraDelays;
                        nextAttackTime  +=1;
                        extraDamage--;
                    }
                    if (untiDamage == true){
                        damageY = getY() + 15;
                        damageTime = 0.5f;
                        attackImage = "";
                        untiDamage = false;
                    }
                    // After any spawn, the next attack check is 1.25 to 2.25 s away.
                    nextAttackTime = (float)(Math.random()*1+1.25 );
                    dashDelays = 0.5f;
                }
            }

            if (dashDelays > 0){
                dashDelays -= delta;
                // Starts a one-second dash with a 750 jump.
                if (dashDelays <= 0){
                    dashTime = 1f;
                    setVY(750);
                    SuperPlatformer.media.playSound("hero_jump");
                }
            }
            if (dashTime > 0){
                dashTime -= delta;
                // Forced so the dash pose overrides any one-shot animation still locking
                // `chState`. Horizontal speed is four times `speed`, 800 by default.
                chState(DASH,true);
                setVX(speed * 4);
                // A second hop of 300 if grounded during the 0.5 to 0.4 s window of the dash.
                if (dashTime <= 0.5f && dashTime >= 0.4f){
                    if (isInAir() == false){
                        setVY(300);
                        SuperPlatformer.media.playSound("hero_jump");
                    }
                }if (dashTime <= 0){
                    if ((float)Math.random()*100 >= 50){
                        range = 600;
                    }else {
                        range = 250;
                    }
                }

            }
            // Every frame below y 320 it forces a jump of 750, shrinks `range` to 100, faces scale
            // x 1 and schedules a dash in 0.4 s.
            if (getY() < 320) {
                chState(JUMP);
                range = 100;
                setScaleX(1);
                setVY(750);
                dashDelays = 0.4f;
            }



            if (waitTime > 0)
                waitTime -= delta;
            if (justAttackedTime > 0)
                justAttackedTime -= delta;
            // While guarding, it keeps a horizontal speed of `speed`.
            if (guardTime > 0){
                guardTime -= delta;
                setVX(speed);
            }
        }
        super.update(delta);
    }

    @Override
    public void hitWall(Entity entity) {
        flip();
    }

    @Override
    public void attackedByHero(Hero hero,float damageMultiplier) {
        super.attackedByHero(hero,damageMultiplier);
        if (health > 0) {
            waitTime = 0.25f;
            justAttackedTime = 0.025f;
            chState(ATTACKED);
            setVX(800);
            setVY(250);
        }    else
            die();
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);

        if (health > 0) {
            waitTime = 0.5f;
            justAttackedTime = 0.1f;

            if (isGuard() == false) {
                chState(ATTACKED);
            }
            if (attack.isMultiAttack() == false)
                setVX(attack.getCashRange());
        } else
            die();
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);

        if (health > 0) {
            waitTime = 0.75f;
            justAttackedTime = 0.05f;

            if (isGuard() == false)
                chState(HIT_BY_BULLET);

            setVX(1000);
            setVY(250);
        }   else
            die();

    }

    /**
     * Left empty; facing is set only by `checkIfSeeHero` and the walk direction.
     */
    @Override
    public void fliptoHero(Hero hero) {

    }

    /**
     * Turns toward the hero only if the vertical gap is under `rangeY` and the horizontal gap is
     * under `rangeX`. For example, at x 400 with the hero at 500, it faces right if `rangeX`
     * exceeds 100. A zero gap leaves the facing unchanged.
     */
    private void checkIfSeeHero (){
        if (hero.getY() - getBottom() < rangeY){
            float distX = hero.getX() - getX();
            if (hero.getX() > getX() && distX < rangeX && distX > 0){
                isMoveRight = true;
                setScaleX(-1);
            }else if (hero.getX() < getX() && distX > -rangeX && distX < 0){
                isMoveRight = false;
                setScaleX(1);

            }
        }
    }
    /**
     * Inclusive bounds: with `range` 250, a hero 250 away counts as in range and one 251 away does
     * not.
     */
    private boolean checkRangeAttack(){
        float space = hero.getX() - getX();
        if (space <= range && space >= -range){
            return true;
        }else
            return false;
    }
    /**
     * Signed offset, positive when the hero is to the right.
     */
    private float getRangeAttack(){
        float space = hero.getX() - getX();
        return space;
    }

    @Override
    protected void die() {
        super.die();
        chState(DIE,true);
    }


    protected void chState(int newstate) {
        chState(newstate,false);
    }

    /**
     * Same-state calls do nothing, so looping animations are not restarted every frame. While
     * `waitingOnComplete` is set, only forced calls go through and they clear the lock. An unknown
     * state code restores the previous state.
     */
    protected void chState(int newstate,boolean forced) {

        if (state != newstate) {

            if (waitingOnComplete) {
                if (forced)
                    waitingOnComplete = false;
                else
                    return;
            }


            int oldState = state;
            state = newstate;

            switch (state) {
                case IDE:
                    clip.playFrames(ideFrames,true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames, true);
                    break;

                // The jump pose uses fixed sheet frame 30.
                case JUMP:
                    clip.singleFrame(30);
                    break;


                // One-shot states set the lock, so movement logic cannot cut the animation short.
                case ATTACKED:
                    clip.playFrames(attackedFrames,false);
                    waitingOnComplete = true;
                    break;

                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames,false);
                    waitingOnComplete=true;
                    break;
                case DASH:
                    clip.singleFrame(dashFrame);
                    break;

                case GUARD:
                    clip.singleFrame(guardFrame);
                    break;

                case DIE:
                    clip.singleFrame(dieFrame);
                    break;

                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames,false); waitingOnComplete = true; break;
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
                    clip.playFrames(sepcialAttackFrames,false);
                    waitingOnComplete = true;
                    break;



                default:
                    state = oldState;
                    break;
            }
        }
    }
}
