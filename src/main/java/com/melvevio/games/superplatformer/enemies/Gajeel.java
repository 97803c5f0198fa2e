/*
 * Drives one enemy that mixes close attacks, a long-range roar, guarding and leaping dashes. Each
 * update sets the movement state from the hero's horizontal distance, then ticks timers.
 * nextAttackTime calls attackHero, which chooses by distance and a random roll. attackDelays then
 * spawns the chosen shot through the level and schedules a dash, and the dash leaps, runs and ends
 * in a guard. chState gates animation changes on one-shot completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Gajeel extends Enemy{

	protected static final int 
	IDE=0,
	WALK=1;

	private static final int 
	JUMP=2,
	ATTACKED = 3,
	HIT_BY_BULLET=4,
	GUARD=5,
	DASH=6,
	DIE=7,
	MELEE_ATTACK=10,
	MELEE_ATTACK2 = 11,
	RANGE_ATTACK = 12;
	
	
	protected Clip clip;
	
	protected float speed = 200; // ความเร็วปกติ
	private Hero hero;
	protected boolean isMoveRight;
	protected int state = -1;
	private float nextAttackTime;
	private float attackDelays;
	private float waitTime;
	private float dashTime;
	private float dashDelays;
	private float damageX, damageY;
	protected boolean waitingOnComplete;
	
	protected int[]
		walkFrames = {0,0,1,1,2,2,3,3},
		meleeAttackFrames =  {8,8,9,9,10,10,11,11,12,13,14,15},
		meleeAttackFrames2 = {16,16,17,17,18,18,19,19,20,20},
		rangeAttackFrames = {21,21,22,22,23,23,24,24,25,25,26,26,27,27},
		attackedFrames={4,4,4,4},
		hitByBulletFrames={4,4,4,4},
		ideFrames={0,0,1,1,2,2,3,3};
	protected int
		guardFrame=6,
		dashFrame = 7,
		dieFrame=5;
	
	public Gajeel(){
		nextAttackTime = 0.2f;
		health = 33;
		sp = 1;
		// Attacks are tried only within 750 units; attackHero splits that range at 450.
		range = 750;
		def = 2;
		defRange = 2;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_gajeel"),500,250);
		
		setSize(30,100);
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
	 * Within 450 units either side: above 60 is melee one (40 percent), above 15 melee two (45),
	 * else a 1.25 second guard with no shot. Farther out: above 15 is the roar (85 percent), else
	 * the same guard; attackDelays 0 on a guard means update spawns nothing.
	 */
	public void attackHero(){
		if (getRangeAttack() <=450 && getRangeAttack() >=-450){
			float  dice = (float)Math.random()*100;
			
			if (dice>60){
			damage=5;
			damageSpeed=300;
			damageTime=0.5f;
			damageRadius=30;
			damageSpin = 0;
			damageHeal = 1;
			damageX=getX();
			damageY=getY();
			attackImage="";
			attackSound = "eatk_atk";
			chState(MELEE_ATTACK);
			attackDelays = 0.25f;
				}else if (dice>15){
			damage=6;
			damageSpeed=450;
			damageTime=0.5f;
			damageRadius=30;
			damageSpin = 0;
			damageHeal = 1;
			damageX=getX();
			damageY=getY();
			attackImage="";
			attackSound = "eatk_wave";
			chState(MELEE_ATTACK2);
			attackDelays = 0.15f;		
				}else {
			guardTime = 1.25f;
			chState(GUARD);
			attackDelays = 0;
			}
			
		} else {
			float  dice = (float)Math.random()*100;
			
			if (dice>15){
			damage=8;
			damageSpeed=550;
			damageTime=10;
			damageRadius=20;
			damageSpin = 0;
			damageHeal = 9;
			damageX=getX();
			damageY=getY();
			attackImage="gajeel_roar";
			attackSound = "eatk_roar";
			chState(RANGE_ATTACK);
			attackDelays = 0.5f;
				}else {
			guardTime = 1.25f;
			chState(GUARD);
			attackDelays = 0;
			}
		}
		
	}
	
	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	public void setLevel(Level level){
		this.level = level;
	}
	
	@Override
	public void update(float delta){
		if (!hasDied){
			if (!checkRangeAttack()) {
				if (waitTime<=0){
					if (!isInAir()){
					chState(WALK);
					// Held at 0.2 while walking, so the first roll comes about 0.2 seconds after
					// the hero enters range.
					nextAttackTime = 0.2f;
					if (isMoveRight) {
						setScaleX(-1);
						setVX(speed);
					} else {setScaleX(1);
					setVX(-speed);}
					} else chState(JUMP);
				}
			} else {
				if (dashTime<=0){
				if (!isInAir()){
				if (!isGuard()){
					chState(IDE);
				} else {
					chState(GUARD);
					}
				
				} else chState(JUMP); 
			}
			}
			
			if(nextAttackTime>0){
				nextAttackTime-=delta;
				if(nextAttackTime<=0){
					// Unlike walking, the attack roll also waits out any dash or pending dash
					// delay.
					if(checkRangeAttack() && !isGuard() && attackDelays<=0 && dashDelays <=0 && dashTime <=0){
						checkIfSeeHero();
						attackHero();
						}
						nextAttackTime = (float)(0.15f+(Math.random()*1));
				}
			}
			
			if(attackDelays>0){
				attackDelays-=delta;
				if(attackDelays<=0){
					// Faces the hero again just before firing, so the shot's direction follows
					// where the hero is now; damageX and damageY still hold the spawn point
					// captured when the attack was chosen.
					checkIfSeeHero();
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight, damageX, damageY,  attackImage, damage, damageHeal, damageSpeed, damageRadius, 
							damageTime, damageGravity , track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					nextAttackTime = (float)(0.15f+(Math.random()*1));
					// Each shot schedules a leap 0.25 to just under 1.25 seconds later.
					dashDelays = (float)(0.25f+(Math.random()*1));
				}
			}
			
			if(dashDelays>0){
				dashDelays-=delta;
				// The leap starts with upward velocity 750 and a one-second dash.
				if(dashDelays<=0){
					dashTime = 1;
					setVY(750);
					SuperPlatformer.media.playSound("hero_jump");
				}
			}
			
			if(dashTime>0){
				dashTime-=delta;
				// Forced so the dash frame overrides any one-shot animation; after the first frame
				// the state no longer changes, so repeating the call does nothing. Velocity is 800
				// toward positive x with the default speed.
				chState(DASH,true);
				setVX(speed*4);
				// Between 0.3 and 0.2 seconds left, a body that has landed hops again at 300.
				if (dashTime <=0.3f && dashTime >=0.2f){
					if(!isInAir()){
						setVY(300);
						SuperPlatformer.media.playSound("hero_jump");
					}
				}
				if(dashTime<=0){
					// The dash ends in a guard lasting 0 to just under 1 second.
					guardTime = (float)(0+(Math.random()*1));
					chState(GUARD);
				}
			}
			
			// Below y 320 the body is pushed up at 750 and dashDelays is rearmed every frame, so a
			// dash follows 0.4 seconds after it rises above.
			if(getY()<320){
				chState(JUMP);
				setVY(750);
				dashDelays = 0.4f;
			}
			
			if(waitTime >0){
				waitTime-=delta;
			}
			
			if(justAttackedTime >0){
				justAttackedTime-=delta;
			}
			
			// While guarding, the body keeps moving at speed toward positive x.
			if( guardTime >0){
				guardTime-=delta;
				setVX(speed);
				
			}
			
		}
		super.update(delta);
	}
	
	@Override
	public void hitWall(Entity ent){
		flip();
	}
	
	@Override
	public void attackedByHero(Hero hero,float damageMultiplier){
		super.attackedByHero(hero,damageMultiplier);
		if(health >0){
			waitTime = 0.25f;
			justAttackedTime = 0.025f;
			chState(ATTACKED);
			setVX(800);
			setVY(250);
		}else{
			die();
		}
	}
	
	@Override
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		if(health >0){
			waitTime = 0.5f;
			justAttackedTime = 0.1f;
			if (!isGuard()){
				chState(ATTACKED);
			}
			if (!attack.isMultiAttack()){
				setVX(attack.getCashRange());
			}
			
		}else{
			die();
		}

	}
	
	@Override
	public void attackedBy(Bullet bullet){
		super.attackedBy(bullet);
		if(health >0){
			waitTime = 0.75f;
			justAttackedTime = 0.05f;
			if (!isGuard()){
				chState(HIT_BY_BULLET);
			}
			setVX(1000);
			setVY(250);
		}else{
			die();
		}
	}
	
	@Override
	public void fliptoHero(Hero hero){
	}
	
	private void checkIfSeeHero() {
		if (hero.getY() - getBottom() < rangeY ) {
			float dx = hero.getX() - getX();

			if (hero.getX() > getX() && dx < rangeX && dx> 0 ) {
				isMoveRight = true;
				setScaleX(-1);
			} else if (hero.getX() < getX() && dx > -rangeX && dx< 0) {
				isMoveRight = false;
				setScaleX(1);
			}
		}
		
	}
	
	/**
	 * Inclusive test of the horizontal gap alone against range 750.
	 */
	private boolean checkRangeAttack(){
		float space = hero.getX()-getX();
		if (space <= range && space >= -range) return true;
		return false;
	}
	
	/**
	 * Signed gap, positive when the hero is to the right.
	 */
	private float getRangeAttack(){
		float space = hero.getX()-getX();
		return space;
	}

	@Override
	protected void die(){
		super.die();
		chState(DIE,true);
	}
	
	// -------- state ------//
	
	protected void chState(int newstate) {
		chState(newstate, false);
	}

	
	/**
	 * A repeat request does nothing, a one-shot state blocks non-forced changes until onComplete,
	 * and an unknown code restores the old state. JUMP shows frame 7, the same frame as dashFrame.
	 */
	protected void chState(int newstate, boolean forcedChange) {
		if (state != newstate) {

			if (waitingOnComplete) {
				if (!forcedChange) {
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
				
			case DASH:
				
				clip.singleFrame(dashFrame);
				break;
				
			case JUMP:
				
				clip.singleFrame(7);
				break;	
				
			case RANGE_ATTACK:
				
				clip.playFrames(rangeAttackFrames, false);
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
				
			default:
				state = oldState;
				break;
			}

		}

	}




}
