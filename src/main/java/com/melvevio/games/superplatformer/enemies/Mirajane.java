/*
 * Drives an enemy that hovers with gravity off. While the hero is out of horizontal range it walks
 * in its facing direction; once the hero is in range it idles and counts down a random attack
 * timer. When that timer fires, it loads a close or ranged attack preset, spawns it through the
 * level after a short wind-up, then dashes and may hop. Animation goes through chState, and
 * one-shot clips block non-forced changes until the clip listener reports completion. Both setHero
 * and setLevel must be called before update, which reads hero and level.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Mirajane extends Enemy {

	/**
	 * These values only pick a case in chState; any other value is rejected there.
	 */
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
	private static final int SPECIAL_ATTACK = 12;

	protected float speed = 225;
	
	/**
	 * Starting at -1 makes the first chState call always differ from the current state and start a
	 * clip.
	 */
	protected int state = -1;
	private float nextAttackTime;

	/**
	 * The frame lists hold clip frame indices, mostly doubled so that at 12 FPS each image shows
	 * for two ticks.
	 */
	protected int[] walkFrames = {0,0,1,1,2,2,3,3};
	protected int [] meleeAttackFrames = {4,4,5,5,6,6,7,7};
	protected int [] rangeAttackFrames = {10,10,11,11,12,12,13,13,14,14,15,15,15,15};
	protected int [] specialAttackFrames = {16,16,17,17,18,18,19,19,20,20,17,17,18,18,21,21};
	
	protected int[] attackedFrames = {8,8,8,8,8,8};
	protected int[] hitByBulletFrames = {8,8,8,8,8,8};
	protected int [] ideFrames = {0,0,1,1,2,2,3,3};
	protected int guardFrame = 6;
	protected int dashFrame = 0;
	protected int dieFrame = 9;
		
	protected Clip clip;

	private float waitTime;

	private float dashDelays;
	private float dashTime;
	
	protected boolean isMoveRight;

	private float attackDelays;

	private int[] jumpSpeed = {100,150,200};
	private float jumpDelays;
	private int jumpRandom;
	private float extraDelays;
	private int extraDamage;
	
	private Hero hero;

	/**
	 * Set by one-shot states and cleared by the clip's onComplete or by a forced chState.
	 */
	protected boolean waitingOnComplete;
	
	public Mirajane() {
		// The first in-range attack check comes 0.2 seconds after spawn.
		nextAttackTime = 0.2f;

		health = 39;
		sp = 1f;
		range = 750;
		def = 2;
		defRange = 8;

		noGravity = true;
		
		clip = new Clip (
				SuperPlatformer.atlas.findRegion("ft_mirajane"),
				250,250
		);
		
		setSize (40,130);
		
		setClip (clip);
		
		clip.setFPS (12);
		
		clip.addListener(new Clip.ClipListener () {
			public void onFrame (int num) {
				
			}
			public void onComplete () {
				waitingOnComplete = false;
			}			
		});
	}
	
	public void attackHero() {
		// Within 300 units on either side it is a 50/50 pick between melee and special; farther
		// away it always picks the ranged preset.
		if (getRangeAttack() <= 300 && getRangeAttack() >= -300){

			if ((float) Math.random() * 100 >= 50) {
				damage = 4;
				damageSpeed = 150;
				damageTime = 0.25f;
				damageRadius = 30;
				damageSpin = 0;
				damageHeal = 1;
				attackImage = "";
				attackSound = "eatk_atk";
				chState(MELEE_ATTACK);
				attackDelays = 0.15f;
			}else{
				damage = 2;
				damageSpeed = 100;
				damageTime = 0.5f;
				damageRadius = 80;
				damageSpin = 0;
				damageHeal = 9;
				// The special fires once after 0.1 s, then the five extra shots re-arm the wind-up
				// every 0.1 s, so six projectiles in all.
				extraDamage = 5;
				extraDelays = 0.1f;
				attackImage = "";
				attackSound = "eatk_atk";
				chState(SPECIAL_ATTACK);
				attackDelays = 0.1f;
			}


		}else{
			damage = 10;
			damageSpeed = 300;
			damageTime = 4f;
			damageRadius = 75;
			damageSpin = 0;
			damageHeal = 15;
			if ((float) Math.random() * 100 <= 50){
				setVY(-300);
				noGravity = false;
			}
			attackImage = "mirajane_magic";
			attackSound = "eatk_dark";
			// Forced, so the ranged clip replaces any one-shot animation still playing.
			chState(RANGE_ATTACK,true);
			attackDelays = 0.75f;

		}

	}
	
	public void setHero (Hero hero) {
		this.hero = hero;		
	}
	public void setLevel(Level level) {
		this.level = level;
	}

	public void update (float delta) {
		
		if (!hasDied) {

			// The walk branch runs only when the enemy is not stunned, meaning waitTime has run
			// out.
			if (!checkRangeAttack()){
				if (waitTime <= 0) {
					chState(WALK);
					// This is reset every walking frame, so the attack timer cannot reach zero
					// until the hero comes into range.
					nextAttackTime = 0.2f;
					
					if (isMoveRight) {
						setScaleX(-1);
						setVX(speed);
						
						
					}else {
						setScaleX(1);
						setVX(-speed);
					}	
					
	
				}	
			}else if (!isGuard()) {
				chState(IDE);
			}

			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				
				if (nextAttackTime <= 0) {
					// An attack needs the hero in range and no wind-up, queued dash or active
					// dash; in every case the timer is re-rolled to 0.5–1.5 s.
					if (checkRangeAttack()  &&  attackDelays <= 0 && dashDelays <= 0 &&  dashTime <= 0){
						checkIfSeeHero();
						attackHero();
						
					}
					nextAttackTime = (float) (Math.random() * 1.0 + 0.5);
				} 
			}
			
			// The wind-up delay: when it runs out, the sound plays and the level spawns a
			// projectile from the stored preset.
			if (attackDelays > 0) {
			attackDelays -= delta;
			if (attackDelays <= 0) {						
				SuperPlatformer.media.playSound(attackSound);
				level.enemysAttack(isMoveRight,getX(),getY(),	attackImage	,damage,damageHeal,damageSpeed, damageRadius, damageTime, damageGravity, track, 
						cashrangeX, cashrangeY, attackExpImage,damageSpin);
				if (extraDamage > 0){
					if (hero.isInAir() ){
						setVY(100);
						
					}else{
						setVY(-100);
					}
				attackDelays = extraDelays;
				nextAttackTime = nextAttackTime + 1.0f;
				extraDamage --;
				}
				// Each shot queues a dash 0.5 s later, so a special keeps pushing its dash back
				// until its last shot.
				dashDelays = 0.5f;

				nextAttackTime = (float) (Math.random() * 1.0 + 0.75);
				if (!isInAir()){
				// The index 0–2 selects 100, 150 or 200 from jumpSpeed, applied for 0.75 s.
				jumpRandom = (int) Math.floor((float) Math.random() * 3);
				jumpDelays = 0.75f;
				}
				
				}
			}
			if (dashDelays > 0){
				dashDelays -= delta;
				if (dashDelays <= 0){
				dashTime = 1;
				SuperPlatformer.media.playSound("hero_dash");
				}
			}
			// The dash lasts 1 s at 4 × 225 = 900 units per second in positive X, whatever the
			// facing. At the end, range becomes 750 on 40% of rolls and 300 otherwise.
			if (dashTime > 0){
				dashTime -= delta;
				chState(DASH,true);
				setVX(speed * 4);
				if (dashTime <= 0){		
					if ((float) Math.random() * 100 >= 60){
						range = 750;
					}else{
						range = 300;
					}
					nextAttackTime = 0.5f;
				}
			}
			if (jumpDelays > 0){
				jumpDelays -= delta;
				// Vertical speed is reapplied each frame of the hop, then zeroed with gravity
				// switched off again.
				setVY (jumpSpeed[jumpRandom]);
				if (jumpDelays <= 0){
					setVY(0);
					noGravity = true;
				}
			}
			// Vertical bounds: below 320 the enemy is pushed back with speed 750 and its range
			// shrinks to 150; above 750 it is pushed with speed -1000. Both queue a dash 0.4 s
			// later.
			if (getY() < 320) {				
				chState(JUMP);
				range = 150;
				setScaleX(1);
				setVY(750);
				dashDelays = 0.4f;

			}
			
			if (getY() > 750) {
				chState(JUMP);
				setVY(-1000);
				dashDelays = 0.4f;

			}
			
			
			if (waitTime > 0) {
				waitTime -= delta; 				

			}
			if (justAttackedTime > 0) {
				justAttackedTime -= delta; 				
			}
			if (guardTime > 0) {
				guardTime -= delta; 				
			}
		}
		
		// The parent update runs after death too.
		super.update(delta);
	}
	
	public void hitWall (Entity ent) {
		flip();
	}
	
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero,damageMultiplier);
		
		if (health > 0) {
			waitTime = 0.25f;
			justAttackedTime = 0.025f;
			chState(ATTACKED);
			// Knockback is a fixed positive X speed, whichever side the hero hit from.
			setVX(800);
		}else {
			die();
		}
		
	}
	
	public void attackedBy (Attack attack) {
		super.attackedBy(attack);
		
		if (health > 0) {
			waitTime = 0.5f;
			justAttackedTime = 0.1f;	
			if (!isGuard()){
			chState(ATTACKED);
			}
			// Multi-hit attacks skip knockback.
			if (!attack.isMultiAttack()) setVX(1000);
		}else {
			die();
		}
	}
	public void attackedBy (Bullet bullet) {
		super.attackedBy(bullet);
		
		if (health > 0) {
			waitTime = 0.75f;
			justAttackedTime = 0.05f;		
			if (!isGuard()){
				chState(HIT_BY_BULLET);
				}
			setVX(1000);
			
		}else {
			die();
		}
		
	}
	
	public void fliptoHero(Hero hero){
		

	}
	
	

	
	/**
	 * The hero is seen when the vertical gap is under rangeY and the horizontal gap is within
	 * rangeX on either side. The enemy then turns to face it; otherwise its facing is unchanged.
	 */
	private void checkIfSeeHero() {
		if (hero.getY() - getBottom() < rangeY) {
			float distX = hero.getX() - getX();
			
			if (hero.getX() > getX() && distX < rangeX && distX > 0) {
				isMoveRight = true;
				setScaleX (-1);
			}else
			if (hero.getX() < getX()  && distX > -rangeX && distX < 0) {
				isMoveRight = false;
				setScaleX (1);
			}
			
		}
	}
	
	/**
	 * The bounds are inclusive: with range 300, a hero exactly 300 units to the left counts as in
	 * range.
	 */
	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();	
		return space <= range  && space >=-range;
	}
	
	private float getRangeAttack() {
		float space = hero.getX() - getX();	
		return space;
	}


	
	protected void die () {
		super.die();
		
		// Forced, so the die frame replaces any one-shot clip; gravity is switched back on as
		// well.
		chState(DIE,true);
		noGravity = false;
	}
	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	
	/**
	 * Repeating the current state does nothing. While a one-shot clip plays, only forced calls get
	 * through. An unknown value restores the old state and leaves the clip untouched.
	 */
	protected void chState(int newstate,boolean forced) {
		if (state != newstate) {
			if (waitingOnComplete) {
				if (!forced) return;
				waitingOnComplete = false;				

			}          
			
			int oldState = state;
			state = newstate;
			
			switch (state) {
				case IDE:
					clip.playFrames(ideFrames,true);
					break;
				
				case WALK:
					clip.playFrames(walkFrames,true);
				break;

				case JUMP:
					clip.singleFrame(0);
					break;

				case ATTACKED:
					clip.playFrames(attackedFrames, false);
					waitingOnComplete = true;
					break;
					
				case HIT_BY_BULLET:
					clip.playFrames(hitByBulletFrames,false);
					waitingOnComplete = true;
					break;

				case GUARD:
					clip.singleFrame(guardFrame);
					break;
					
				case DASH:
					clip.singleFrame(dashFrame);
					break;

					
				case MELEE_ATTACK:
					clip.playFrames(meleeAttackFrames,false);
					waitingOnComplete = true;
					break;
					
				case RANGE_ATTACK:
					clip.playFrames(rangeAttackFrames,false);
					waitingOnComplete = true;
					break;
					
				case SPECIAL_ATTACK:
					clip.playFrames(specialAttackFrames,false);
					waitingOnComplete = true;
					break;

					
				case DIE:
					clip.singleFrame(dieFrame);
					break;
					
				default:
					state = oldState;
						
			}	

		}
	}

}
