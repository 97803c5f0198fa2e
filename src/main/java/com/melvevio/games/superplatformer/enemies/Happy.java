/*
 * Drives a flying enemy, with gravity off until death, through per-frame countdown timers. Inside
 * its fixed range of 250, update counts down to attackHero, which rolls one of four attacks, fills
 * the inherited damage fields and starts a one-shot animation. The attack is released through
 * Level.enemysAttack once attackDelays expires. Vertical moves come from random dives in
 * attackHero, timed climbs after attacks and dashes, and a push down above height 750. setHero and
 * setLevel must run before update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Happy extends Enemy{
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int HIT_BY_BULLET = 4;
	private static final int GUARD = 5;
	private static final int DASH = 6;
	private static final int DIE = 7;
	private static final int MELEE_ATTACK = 10;
	private static final int MELEE_ATTACK2 = 11;
	private static final int RANGE_ATTACK = 12;
	private static final int SPECIAL_ATTACK = 13;
	
	/**
	 * Walk speed; dashes run at four times this, 600.
	 */
	protected float speed = 150;
	protected int state = -1;
	protected boolean isMoveRight;
	protected boolean waitingOnComplete;
	
	protected int[] walkFrames = {4,4,5,5,6,6,7,7};
	protected int[] meleeAttackFrames = {36,36,37,37,38,38,39,39};
	protected int[] meleeAttackFrames2 = {20,20,21,21,22,22,23,23};
	protected int[] rangeAttackFrames = {16,16,17,18,17,18,17,18,17,18,19,19};
	protected int[] specialAttackFrames = {10,11,11,12,12,13,13,14,14,15};
	protected int[] attackedFrames ={8,8,8,8,8,8};
	protected int[] hitByBulletFrames ={8,8,8,8,8,8};
	protected int[] ideFrames = {0,0,1,1,2,2,3,3};
	protected int guardFrame = 6;
	protected int dashFrame = 7;
	protected int dieFrame = 9;
	protected Clip clip;
	
	private float damageX;
	
	private float waitTime;
	private float dashTime;
	private float nextAttackTime = 0.2f;
	private float attackDelays;
	/**
	 * flyDelays is the remaining climb time. flyRandom indexes flySpeed and is always 0 to 2,
	 * since it is the floor of a value below 3.
	 */
	private float flyDelays;
	private int flyRandom;
	private float dashDelays;
	/**
	 * Vertical speeds, negated for dives and positive for climbs.
	 */
	private int[] flySpeed = {100,150,200};

	private Hero hero;
	public Happy(){
		super();
		
		health = 22;
		sp = 1;
		range = 250;
		// Gravity is off from the start; die turns it back on.
		noGravity = true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_happy"),250,250);
		
		setSize(30,60);
		setClip(clip);
		clip.setFPS(12);
		
		clip.addListener(new Clip.ClipListener() {
			
			public void onFrame(int num) { }
			public void onComplete() {
				waitingOnComplete = false;
			}
		});
		
	}
	/**
	 * Half the time it first dives at a random flySpeed. A roll then picks MELEE_ATTACK above 70
	 * (30%), MELEE_ATTACK2 above 50 (20%), a lunging RANGE_ATTACK above 25 (25%), or else
	 * SPECIAL_ATTACK (25%) with damageHeal 9. Only damageX is captured; the release uses the Y at
	 * that later moment.
	 */
	public void attackHero(){
			if(((float) Math.random() * 100) <= 50){
				flyRandom = (int) Math.floor((float) Math.random() * 3);
				setVY(-flySpeed[flyRandom]);
			}
			float RandomSkill = (float) Math.random() * 100;
				if(RandomSkill > 70){ 
					damage = 3;
					damageSpeed = 150;
					damageTime = 0.25f;
					damageRadius = 30;
					damageSpin = 0;
					damageHeal = 1;
					damageX = getX();
					attackImage = "";
					attackSound ="eatk_atk";
					chState(MELEE_ATTACK);
					attackDelays = 0.15f;
				}else if(RandomSkill > 50){
					damage = 4;
					damageSpeed = 150;
					damageTime = 0.25f;
					damageRadius = 30;
					damageSpin = 0;
					damageHeal = 1;
					damageX = getX();
					attackImage = "";
					attackSound ="eatk_atk";
					chState(MELEE_ATTACK2);
					attackDelays = 0.15f;
				}else if(RandomSkill > 25){
					damage = 6;
					damageTime = 1f;
					damageRadius = 30;
					damageSpin = 0;
					damageHeal = 2;
					damageX = getX();
					// The lunge differs by side. Example: facing right it sets VX 2000 and
					// damageSpeed 750, while facing left it sets -1000 and 450.
					if(isMoveRight){
						setVX(2000);
						damageSpeed = 750;
					}else{
						setVX(-1000);
						damageSpeed = 450;
					}
					attackImage = "";
					attackSound = "eatk_wave";
					chState(RANGE_ATTACK);
					attackDelays = 0.2f;
				}else{
					damage = 8;
					if(isMoveRight)
						damageSpeed = 300;
					else
						damageSpeed = 150;
					damageTime = 1f;
					damageRadius = 80;
					damageSpin = 0;
					damageHeal = 9;
					damageX = getX();
					attackImage = "";
					attackSound = "hero_dash";
					chState(SPECIAL_ATTACK);
					attackDelays = 0.2f;
				}
	}
	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	public void setLevel(Level level){
		this.level = level;
	}
	/**
	 * Each frame runs these steps in a fixed order: movement, attack decision, release, dash
	 * arming, dash, climb, high-altitude push, dash trigger, then the hit, justAttacked and guard
	 * countdowns. There is no airborne branch, since it flies.
	 */
	public void update(float delta){
		if(!hasDied){
			if(!checkRangeAttack()){			
				if(waitTime <= 0 && dashTime <= 0){
					chState(WALK);
					// Resetting every frame while out of range means the first attack comes 0.2
					// after the hero enters range.
					nextAttackTime = 0.2f;
					if(isMoveRight){
						setScaleX(-1);
						setVX(speed);
					}else{
						setScaleX(1);
						setVX(-speed);
					}
				}
			}else if(dashTime <= 0){
				if(!isGuard()){
					chState(IDE);					
				}else {
					chState(GUARD);
				}
			}
			
			if(nextAttackTime > 0){
				nextAttackTime -= delta;
				if(nextAttackTime <= 0){
					// Vertical motion is stopped before choosing, so a dive starts from rest.
					// Guarding and dashing do not block this decision.
					if(checkRangeAttack() && attackDelays <=0){
						setVY(0);
						checkIfSeeHero();
						attackHero();
					}
					nextAttackTime = (float) (0.25f + Math.random() * 1.0f);
				}
			}
			
			if(attackDelays > 0){
				attackDelays -=delta;
				// Release happens only on the frame attackDelays crosses zero, and only if no dash
				// delay is pending then. It ends any dash, schedules the next decision 0.15 to
				// 1.15 later and, half the time, starts a 0.5 climb.
				if(attackDelays <= 0 && dashDelays <= 0){
					dashTime = 0f;
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight,damageX,this.getY(),attackImage,damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
					nextAttackTime = (float) (0.15f + Math.random() * 1.0f);
					if(((float) Math.random() * 100) <= 50){
						flyRandom = (int) Math.floor((float) Math.random() * 3);
						flyDelays = 0.5f;
					}
				}
			}
			
			if(dashDelays > 0){
			dashDelays -= delta;
			// After the delay it dashes for 0.75 toward positive X at four times speed, with a
			// forced WALK.
			if(dashDelays <= 0){
				dashTime = 0.75f;
				setScaleX(-1);
				}
			}
			if(dashTime > 0){
				dashTime -= delta;
				chState(WALK,true);
				setVX(speed*4);
				// At dash end it re-faces the hero, schedules the next decision 0.5 to 1.5 later
				// and, half the time, climbs.
				if(dashTime <= 0){
					checkIfSeeHero();
					nextAttackTime = (float) (0.5f + Math.random() * 1.0f);
					if(((float) Math.random() * 100) <= 50){
						flyRandom = (int) Math.floor((float) Math.random() * 3);
						flyDelays = 0.5f;
					}
				}
			}
			
			// Each frame of the climb reapplies the upward flySpeed; when the climb ends, vertical
			// motion stops and gravity stays off.
			if(flyDelays > 0){
				flyDelays -= delta;
				setVY(+flySpeed[flyRandom]);
				if(flyDelays <= 0){
					setVY(0);
					noGravity = true;
				}
			}
			
			// Above height 750 it is pushed down at 750 and a dash is armed 0.4 later; this
			// repeats every frame it stays above.
			if(this.getY() > 750 ){
				chState(JUMP);
				setVY(-750);
				dashDelays = 0.4f;
			}
			
			// While the hero is to the right and no dash delay is pending, a dash is armed 0.75
			// later, so dashes recur back to back until the hero is on the left.
			if(getX() < hero.getX() && dashDelays <= 0){
				dashDelays = 0.75f;
			}
			
			if(waitTime > 0)
				waitTime -=delta;
			
			if(justAttackedTime > 0)
				justAttackedTime -= delta;
			
			// Guarding only counts down here; unlike walking, it adds no push.
			if(guardTime > 0){
				guardTime -= delta;
			}
		}
		super.update(delta);
	}
	
	public void hitWall(Entity ent){
		this.flip();
	}

	/**
	 * A survivor is stunned for 0.25 and knocked 800 along X; VY is left as it was.
	 */
	public void attackedByHero(Hero hero, float damageMultiplier){
		super.attackedByHero(hero,damageMultiplier);
		if(health > 0){
			waitTime = 0.25f;
			chState(ATTACKED);
			setVX(800);
		}else{ 
			die();
		}
	}
	
	/**
	 * Attacks where isMultiAttack is false knock it a fixed 1000 along X.
	 */
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		if(health > 0){
			waitTime = 0.5f;
			justAttackedTime = 0.1f; 
			if(!isGuard())
				chState(ATTACKED);
			if(!attack.isMultiAttack())
				setVX(1000);
		}else{ 
			die();
		}
	}
	
	/**
	 * Bullets give the longest stun, 0.75, and 1000 knockback along X.
	 */
	public void attackedBy(Bullet bullet){
		super.attackedBy(bullet);
		if(health > 0){
			waitTime = 0.75f;
			justAttackedTime = 0.05f; 
			if(!isGuard())
				chState(HIT_BY_BULLET);
			setVX(1000);
		}else{ 
			die();
		}
	}
	
	public void fliptoHero(Hero hero){}
	
	/**
	 * It turns only when the hero is within rangeY vertically and rangeX horizontally; equal X
	 * leaves facing unchanged.
	 */
	private void checkIfSeeHero(){
		if(hero.getY() - this.getBottom() < rangeY){
			float distX = hero.getX() - this.getX();
			if(hero.getX() > this.getX() && distX < rangeX && distX > 0){
				isMoveRight = true;
				this.setScaleX(-1);
			}else if(hero.getX() < this.getX() && distX > -rangeX && distX < 0){
				isMoveRight = false;
				this.setScaleX(1);
			}
		}
	}
	
	/**
	 * Inclusive check against range, which stays 250.
	 */
	private boolean checkRangeAttack(){ 
		float space = hero.getX() - this.getX();
		return space <= range && space >= -range;
	}
	
	/**
	 * The death frame is forced past any lock, then gravity is re-enabled.
	 */
	protected void die(){
		super.die();
		chState(DIE,true);
		noGravity = false;
	}
	
	protected void chState(int newstate){
		chState(newstate, false);
	}
	
	/**
	 * Requests for the current state are ignored, and while a one-shot animation plays only forced
	 * changes apply. One-shot states set waitingOnComplete; loops and single frames do not.
	 */
	protected void chState(int newstate, boolean forced){
		if(state != newstate){
			if(waitingOnComplete && forced){
				waitingOnComplete = false;
			}else if(waitingOnComplete){
				return;
			}
			
			int oldState = state;
			
			state = newstate;
			
			switch(state){
			case IDE:
				clip.playFrames(ideFrames, true);
			
				break;
			case WALK:
				clip.playFrames(walkFrames, true);
			
				break;
			case JUMP:
				clip.singleFrame(0);
			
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
			case DASH:
				clip.singleFrame(dashFrame);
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
			case RANGE_ATTACK:
				clip.playFrames(rangeAttackFrames, false);
				waitingOnComplete = true;
				break;
			case SPECIAL_ATTACK:
				clip.playFrames(specialAttackFrames, false);
				waitingOnComplete = true;
				break;
				
		// An unhandled code restores the previous state and leaves the clip unchanged.
		default: state = oldState;
			}
		}
	}
	
}
