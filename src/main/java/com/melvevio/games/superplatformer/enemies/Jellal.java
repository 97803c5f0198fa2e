/*
 * Runs a flying boss enemy from its per-frame update. A random timer (nextAttackTime) picks one of
 * four skills in attackHero, which only stores the shot's parameters and starts an animation. A
 * second countdown (attackDelays) later fires the stored shot through level.enemysAttack, and
 * re-arms itself for follow-up meteors or dash waves. Hits update a BossHealthBar and start short
 * recovery timers. chState locks the animation while a non-looping one plays, and the clip
 * listener unlocks it. setHero and setHeatlBar must be called before updates or hits, since hero
 * and bossHealthBar are dereferenced without checks.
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

public class Jellal extends Enemy {

    /**
     * Base walking speed; update multiplies it by 4 near the hero and on the return leg of a dash.
     */
    protected float speed = 320f;
    /**
     * Passed to level.enemysAttack as the direction of each shot.
     */
    protected boolean isMoveRight;

    /**
     * State codes switched on by chState; a code with no case there leaves state unchanged.
     */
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

    protected int state = -1;

    /**
     * Frame index sequences for Clip.playFrames; repeating an index holds that picture for more
     * entries.
     */
    protected int[] walkFrames = {0, 0, 1, 1, 2, 2, 3, 3};
    protected int[] meleeAttackFrames = {16, 17, 18, 19, 19, 20, 21, 21};
    protected int[] rangeAttackFrames = {12, 13, 13, 14, 14, 15};
    protected int[] rangeAttackFrames2 = {8, 9, 9, 10, 10, 11, 11, 11, 11, 11, 11, 11, 11, 11};
    protected int[] rangeAttackFrames3 = {16,17,18,19,20,21,22,22,22,22,22,22,22,22,23,23,24,24,25,25};
    protected int[] untiAttackFrames = {26,27,28,28,29,29,30,31,31,32,32,33,33,33,33};
    protected int[] attackedFrames = {5, 5, 5, 5};
    protected int[] hitByBulletFrames = {5, 5, 5, 5};
    protected int[] ideFrames = {0, 0, 1, 1, 2, 2, 3, 3};
    protected int dieFrame = 6;
    protected Clip clip;
    private BossHealthBar bossHealthBar;

    /**
     * Set by hits (0.25, 0.5 or 0.75 s); while positive, update starts no new skill.
     */
    private float waitTime;
    /**
     * True while a non-looping animation plays; cleared by the clip listener's onComplete, and
     * until then chState ignores non-forced changes.
     */
    protected boolean waitingOnComplete;

    /**
     * Countdown from choosing a skill to firing it; when it reaches zero update emits the shot,
     * and it is reused to space follow-up shots.
     */
    private float attackDelays;
    /**
     * Dash phase timer, 1.2 s for RANGE_ATTACK3; while positive it blocks walking and new skills.
     */
    private float dashTime;
    private float dashDelays;
    /**
     * Follow-up dash waves left; each one re-arms attackDelays with dashDelays.
     */
    private int dashDamage;
    private float extraDelays;
    /**
     * Extra meteors left, 2 to 5; each one re-arms attackDelays with extraDelays.
     */
    private int extraDamage;
    private float nextAttackTime;
    /**
     * Leftward offsets from the boss for extra meteors, chosen by a random index 0-9.
     */
    private int[] randomMeteor = {50, 100, 150, 200, 250, 300, 350, 400, 450, 500};
    private float damageX, damageY;
    /**
     * Starting health, kept as the divisor for getHealthRate.
     */
    private float fullHealth;
    private Hero hero;
    /**
     * Marks a pending UNTI shot, so that once it fires the next attack waits a fixed 5 s.
     */
    private boolean untiDamage;

    public Jellal() {
        super();

        fullHealth = health = 350;
        range = 750;
        nextAttackTime = 0.4f;

        sp = 1f;
        def = 2f;
        defRange = 2f;

        // Keeps the boss airborne until die clears it.
        noGravity = true;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_jellal"), 250, 250);

        setSize(50, 100);
        setClip(clip);
        clip.setFPS(12);

        // Clearing waitingOnComplete when a non-looping animation ends is what lets chState switch
        // states again.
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
     * Draws r in [0,100) and picks a skill: r above 70 (30%) throws a bullet, above 40 (30%) drops
     * meteors, above 10 (30%) starts a dash wave, otherwise (10%) the UNTI attack. It only loads
     * parameters and starts the animation; update fires the shot once attackDelays runs out.
     */
    public void attackHero() {
        float RandomSkill = (float) Math.random()*100;
        if(RandomSkill > 70) {
            damage = 3;
            damageHeal = 1;
            damageSpeed = 700;
            damageTime = 30;
            damageRadius = 25;
            damageSpin = 0f;
            //calculate damageX Y
            damageX = getX();
            // Positions are captured here at selection, not at the moment the shot fires.
            damageY = getY();
            damageGravity = true;

            attackImage = "jellal_bullet";
            attackSound = "eatk_summon";
            attackExpImage = 4;

            chState(RANGE_ATTACK);
            attackDelays = 0.2f;
        } else if(RandomSkill > 40) {
            damage = 2;
            damageHeal = 1;
            damageSpeed = 0f;
            damageTime = 30;
            damageRadius = 30;
            damageSpin = 0f;
            //calculate damageX Y
            damageX = getX();
            // The first meteor spawns 300 above the boss.
            damageY = getY()+300;
            damageGravity = false;

            // floor(r*4+2) with r in [0,1) gives 2, 3, 4 or 5 extra meteors.
            extraDamage = (int) Math.floor((float) Math.random()*4+2);
            extraDelays = 0.1f;

            attackImage = "jellal_meteor";
            attackSound = "eatk_meteor";
            attackExpImage = 4;

            chState(RANGE_ATTACK2);
            attackDelays = 0.3f;
        } else if(RandomSkill > 10) {
            damage = 3;
            damageHeal = 1;
            damageSpeed = 1250;
            damageTime = 0.3f;
            damageRadius = 50;
            damageSpin = 0f;
            //calculate damageX Y
            damageX = getX();
            damageY = getY()-15;
            damageGravity = true;

            // The dash lasts 1.2 s; with dashDamage 1 the wave fires twice, 0.25 s apart.
            dashTime = 1.2f;
            dashDamage = 1;
            dashDelays = 0.25f;

            attackImage = "";
            attackSound = "eatk_wave";
            attackExpImage = 1;

            chState(RANGE_ATTACK3);
            attackDelays = 0.4f;
        } else {
            damage = 10;
            damageHeal = 20;
            damageSpeed = 100;
            damageTime = 30;
            damageRadius = 75;
            damageSpin = 0f;
            //calculate damageX Y
            damageX = getX()+250;
            damageY = getY()-30;
            damageGravity = true;

            untiDamage = true;

            attackImage = "jellal_unti";
            attackSound = "eatk_bazuka";
            attackExpImage = 2;

            chState(UNTI_ATTACK);
            attackDelays = 0.8f;
        }
    }

    public void setHero(Hero p_hero) {
        hero = p_hero;
    }

    public void setLevel(Level level) {
        this.level = level;

    }

    /**
     * At spawn the value is 350/350 = 1; the bar stays hidden until showHealthBar runs.
     */
    public void setHeatlBar(BossHealthBar bosshealthbar) {
        bossHealthBar = bosshealthbar;
        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(false);
    }

    /**
     * fullHealth is a float, so for example health 175 gives 175/350 = 0.5.
     */
    private float getHealthRate() {
        return health / fullHealth;
    }

    @Override
    public void update(float delta) {

        if(!hasDied) {
            // On expiry this is reset to 1-5 s, so the branch runs on nearly every frame and keeps
            // re-applying walk speed.
            if(nextAttackTime > 0) {
                nextAttackTime -= delta;
                if(nextAttackTime <= 0) {

                    // A skill starts only if the hero is within range (750) horizontally and no
                    // shot, dash or hit recovery is pending; otherwise this turn is skipped.
                    if(checkRangeAttack() && attackDelays <= 0 && dashTime <= 0 && waitTime <= 0) {
                        attackHero();
                    }

                    nextAttackTime = (float) (1 + Math.random() * 4);
                }

                // chState(WALK) is ignored while an attack animation plays, but the velocity still
                // changes.
                if(dashTime <= 0) {
                    chState(WALK);
                    // Within 550 units of the hero the boss moves at 1280 instead of 320.
                    if(checkMoveAttack()) {
                        setVX(speed*4);
                    } else {
                        setVX(speed);
                    }
                }
            }


            if(attackDelays > 0) {
                attackDelays -= delta;
                if(attackDelays <= 0) {
                    SuperPlatformer.media.playSound(attackSound);
                    // Fires the shot with the parameters that attackHero stored.
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius,
                            damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin );
                    if(extraDamage > 0) {
                        //calculate damageX for extra bullet
                        damageX = getX() - randomMeteor[(int) Math.floor((float) Math.random()*10)];
                        attackDelays = extraDelays;
                        nextAttackTime += 0.4f;
                        extraDamage--;
                    }
                    if(dashDamage > 0) {
                        attackDelays = dashDelays;
                        dashDamage--;
                    }
                    // Each dash wave that fires sends the boss off at -3000 and pushes the next
                    // attack back 2 s.
                    if(dashTime > 0) {
                        setVX(-3000);
                        nextAttackTime += 2f;
                    }
                    // Overrides any earlier increments, so the next attack comes exactly 5 s after
                    // the UNTI shot.
                    if(untiDamage) {
                        untiDamage = false;
                        nextAttackTime = 5f;
                    }
                }
            }
            if(dashTime > 0) {
                dashTime -= delta;
                // Example: with dashTime set to 1.2 at selection, the first wave fires 0.4 s later
                // with dashTime at 0.8. From 0.5 down, the sprite mirrors and moves at +1280 on
                // every frame, and at zero the scale is restored.
                if(dashTime <= 0.5f) {
                    setScaleX(-1);
                    setVX(speed*4);
                }
                if(dashTime <= 0) {
                    setScaleX(+1);
                }
            }
            if (waitTime > 0) {
                waitTime -= delta;
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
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
        bossHealthBar.setValue(getHealthRate());
        if(health>0) {
            waitTime = 0.25f;
            chState(ATTACKED);
            setVX(800);
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
        showHealthBar();
        if(health>0) {
            waitTime = 0.5f;
            justAttackedTime = 0.1f;
            chState(ATTACKED);
            if(!attack.isMultiAttack()) {
                setVX( attack.getCashRange() /2);
            }
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
        showHealthBar();
        if(health>0) {
            waitTime = 0.75f;
            justAttackedTime = 0.05f;
            chState(HIT_BY_BULLET);
            setVX(500);
        } else {
            die();
        }
    }

    @Override
    public void fliptoHero(Hero hero) {

    }

    /**
     * True when the hero is within 550 units horizontally on either side.
     */
    private boolean checkMoveAttack() {
        float space = hero.getX() - getX();
        if(space <= 550 && space >= -550) {
            return true;
        }
        return false;
    }

    private boolean checkRangeAttack() {

        float space = hero.getX() - getX();
        
        if(space <= range && space >= -range) {
            return true;
        }
        return false;
    }

    private void showHealthBar() {

        bossHealthBar.setValue(getHealthRate());
        bossHealthBar.setVisible(true);
    }

    /**
     * The forced change interrupts any attack animation so the death frame shows; it also hides
     * the bar and clears the noGravity set in the constructor.
     */
    protected void die() {
        super.die();
        chState(DIE, true);

        bossHealthBar.setVisible(false);
        noGravity = false;
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    /**
     * A call for the current state returns early, so looping animations aren't restarted each
     * frame. Attack and hit states set waitingOnComplete; the loops, JUMP and DIE do not.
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
                    clip.singleFrame(18);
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

                case MELEE_ATTACK:
                    clip.playFrames(meleeAttackFrames, false);
                    waitingOnComplete = true;
                    break;

                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames, false);
                    waitingOnComplete = true;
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
