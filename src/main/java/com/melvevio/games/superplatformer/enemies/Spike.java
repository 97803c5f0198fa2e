/*
 * Spike is a fixed damage zone that sets no velocity of its own. Once armed, attackHero records
 * the current position, and 0.2 s later update asks the level to spawn an attack there with zero
 * speed, radius 70, a 10 s lifetime and no gravity. setLevel arms it the first time, and
 * fliptoHero arms it again whenever no spawn is pending. Hits only run justAttackedTime down, and
 * at zero health die is called.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Spike extends Enemy {
    protected static final int IDE = 0;
    private static final int DIE = 1;

    protected boolean isMoveRight;
    protected float speed = 100;
    protected int state = -1;

    /**
     * Idle loops the single frame 11.
     */
    protected int[] ideFrames = {11};

    private float attackDelays;
    private float damageX;
    private float damageY;

    protected Clip clip;

    protected boolean waitingOnComplete;

    public Spike() {
        health = 30;
        sp = 1;
        range = 600;

        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_lyon"),250,250);

        setSize(150f, 100f);

        setClip(clip);

        clip.setFPS(12);

        // Starts the looping idle frame; IDE never sets waitingOnComplete.
        chState(IDE);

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
     * Only arms the attack: the position is captured now, and the spawn happens 0.2 s later in
     * update, even if the spike has moved by then.
     */
    public void attackHero(){

        damage = 2;
        damageSpeed = 0;
        damageTime = 10;
        damageRadius = 70;
        damageSpin = 0;
        damageGravity = false;
        this.damageX = getX();
        this.damageY = getY();
        attackImage = "";
        attackSound = "";

        attackDelays = 0.2f;

    }


    public void setLevel(Level level){
        this.level = level;
        // Arms the first attack here: whoever places a Spike sets its position before its level.
        attackHero();
    }

    public void update(float delta){
        if (hasDied){

        }else {


            // Fires once per arming, because attackDelays is not reset here after it runs out.
            if (attackDelays > 0){
                attackDelays -=delta;
                if (attackDelays <= 0){
                    SuperPlatformer.media.playSound(attackSound);
                    level.enemysAttack(isMoveRight, damageX, damageY, attackImage,damage,damageHeal,damageSpeed, damageRadius, damageTime, damageGravity, track,cashrangeX,cashrangeY,attackExpImage,damageSpin);


                }
            }

            if (justAttackedTime > 0) {
                justAttackedTime -= delta;
            }

        }
        super.update(delta);
    }

    public void hitWall(Entity ent){
        flip();
    }

    /**
     * A hit from the hero does nothing here beyond the base class unless health has run out.
     */
    public void attackedByHero(Hero hero, float damageMultiplier){
        super.attackedByHero(hero, damageMultiplier);

        if (health > 0) {

        }else{
            die();
        }
    }

    public void attackedBy(Attack attack){
        super.attackedBy(attack);

        if (health > 0){
            justAttackedTime = 0.1f;

        }else{
            die();
        }


    }

    public void attackedBy(Bullet bullet){
        super.attackedBy(bullet);

        if (health > 0) {

            justAttackedTime = 0.05f;
        }else{
            die();
        }

    }

    /**
     * Re-arms only when no spawn is pending, so repeated calls during the 0.2 s wind-up are
     * ignored.
     */
    public void fliptoHero(Hero hero){
        if (attackDelays <= 0) {
            attackHero();
        }

    }



    protected void die(){
        super.die();
        chState(DIE,true);
    }


    protected void chState(int newstate){
        chState(newstate, false);
    }

    /**
     * A repeat of the current state is ignored, and while a one-shot plays only forced calls get
     * through. IDE is the only case, so any other code leaves state unchanged.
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

            case IDE:  clip.playFrames(ideFrames, true); break;


            default: state = oldState; break;
        }
    }
}
