/*
 * Runs a melee-focused enemy that, after each spawned attack, charges in a timed dash before
 * attacking again. update chains four countdowns: nextAttackTime lets attackHero pick a move,
 * attackDelays waits before Level.enemysAttack spawns it, dashDelays schedules a dash, and
 * dashTime drives it. Attack rolls and spawns are held back while a dash is pending or running.
 * Facing changes only through checkIfSeeHero and the dash, since fliptoHero is empty. chState uses
 * a lock released by the clip listener, and setHero and setLevel must be called before update.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Cobra extends Enemy {
	
	private static final int ATTACKED = 3;

	private static final int DIE = 6;

	private static final int GUARD = 5;

	private static final int HIT_BY_BULLET = 4;

	protected final static int IDE = 0;

	private static final int JUMP = 2;


	private static final int MELEE_ATTACK = 10;
	private static final int MELEE_ATTACK2 = 11;
	private static final int MELEEAIR_ATTACK = 12;
	private static final int RANGE_ATTACK = 13;
	private static final int SPECIAL_ATTACK = 14;
	protected final static int WALK = 1;
	
	protected float speed = 200;
	private float attackDelays;
	private float damageX;		
	private float damageY;
	private Hero hero;
	protected boolean isMoveRight;
	
	protected int state = -1;
	protected int[] walkFrames = new int[]{32,33,34,35,36,37};
	protected int[] meleeAttackFrames = new int[]{16,16,17,17,18,18,19,19};
	protected int[] meleeAttackFrames2 = new int[]{20,20,21,21,22,22,23,23};
	protected int[] meleeAirAttackFrames = new int[]{12,12,13,13,14,14,15,15};
	protected int[] sepcialAttackFrames = new int[]{24,24,25,25,26,26,27,28};
	protected int[] rangeAttackFrames = new int[]{4,4,5,5,6,6,7,7,7,7};

	protected int[] attackedFrames = new int[]{8,8,8,8};

	protected int[] hitByBulletFrames = new int[]{8,8,8,8};
	protected int[] ideFrames = new int[]{0,0,1,1,2,2,3,3};
	protected int guardFrame = 11; 
	protected int dieFrame = 9;
	/**
	 * Countdown from a spawned attack to the start of a dash; also reset while the enemy is below
	 * the recovery height.
	 */
	private float dashDelays;
	/**
	 * Remaining dash time; while positive, idle, guard and new attacks are suppressed.
	 */
	private float dashTime;
	private float nextAttackTime = 0.4f;
	private float waitTime;
	protected boolean waitingOnComplete;
	
	protected Clip clip;


	public Cobra () {
		health = 36;
        sp = 1;
        range = 750;
        def= 2;
        defRange= 4;
        
        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_cobra"),250,250);
        setSize(40,100);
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
	 * Within 300 px the move depends on whether the hero is airborne; farther away it is a roar or
	 * a guard. Each branch only sets fields and attackDelays, and update spawns the hit.
	 */
	public void attackHero() {
		float RandomSkill;
		if (getRangeAttack()<= 300 && getRangeAttack()>= -300) { // close to player
			// Airborne hero: the enemy leaps with vertical speed 1000 if grounded and places a
			// wide hit (radius 60) 150 px above itself.
			if (hero.isInAir()) {
				damage = 5.0f;    // hurt	
				damageSpeed = 150;
				damageTime = 0.4f;
				damageRadius= 60;
				damageSpin= 0;
				damageHeal = 1;
				damageX = getX();
				damageY = getY()+150;
				if (!isInAir()) setVY(1000);
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 5;
				chState(MELEEAIR_ATTACK);
				attackDelays = 0.25f;																			
			}
			else {
				RandomSkill = (float) (Math.random()*100);			
				// Grounded hero: above 40 of 100 (60%) is a melee hit with one of two equal-damage
				// animations picked 50/50, otherwise the 7-damage special.
				if (RandomSkill > 40) {
					// Melee 				
					damage = 5.0f;    // hurt	
					damageSpeed = 150;
					damageTime = 0.4f;
					damageRadius= 30;
					damageSpin= 0;
					damageHeal= 1;
					damageX = getX();
					damageY = getY();
					attackImage = "";
					attackSound = "eatk_atk";
					attackExpImage = 5;
					RandomSkill = (float) (Math.random()*100);	
					if (RandomSkill > 50)										
						chState(MELEE_ATTACK);
					else 
						chState(MELEE_ATTACK2);
					attackDelays = 0.25f;
				}
				else {
					//speed attack			
					damage = 7.0f;    // hurt	
					damageSpeed = 150;
					damageTime = 0.4f;
					damageRadius= 30;
					damageSpin= 0;
					damageHeal = 1;
					damageX = getX();
					damageY = getY();
					attackImage = "";
					attackSound = "eatk_atk";
					attackExpImage = 5;
					chState(SPECIAL_ATTACK);
					attackDelays = 0.25f;	
				}	
			}	
		}	
		else {		// Far from player 
			RandomSkill = (float) (Math.random()*100);	
			// Far away: 80% roar, a fast projectile; 20% a one-second guard with attackDelays 0,
			// so nothing is spawned.
			if (RandomSkill > 20) {
			// Roar 
				
				damage = 9.0f;    // hurt	
				damageSpeed = 700;
				damageTime = 10.0f;
				damageRadius= 10;
				damageSpin= 0;
				damageHeal = 9;
				damageX = getX();
				damageY = getY()+5;
				attackImage = "cobra_roar";
				attackSound = "eatk_roar";	
				attackExpImage = 5;
				chState(RANGE_ATTACK);	
			
				attackDelays = 0.25f;
			}
			else {
				guardTime = 1;	
				chState(GUARD);
				attackDelays = 0;		
			}				
		}
	}
		
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}
	
	@Override
	public void update(float delta) {
		if(!hasDied) {
	
			if(!checkRangeAttack()) {				
				if(waitTime <= 0){
					if(!isInAir()) {
						chState(WALK);
						nextAttackTime = (float) (Math.random()*1 + 0.15f);
					}
					else
						chState(JUMP);
				}  			
			} else {
				// During a dash the state is left to the dash code, which forces WALK.
				if (dashTime <= 0) {
					if (!isGuard()) {
						chState(IDE);
					}
					else 
						chState(GUARD);
				}
			}
			
			if(nextAttackTime > 0) {
				nextAttackTime -= delta;
				if(nextAttackTime <= 0) {
					// checkIfSeeHero runs first so the direction stored for the spawn matches
					// where the hero is.
					if (checkRangeAttack() && !isGuard() && attackDelays<= 0 && dashDelays <= 0 && dashTime <= 0 ) {
						checkIfSeeHero();
						attackHero();
					}
					nextAttackTime = (float) (Math.random() + 0.15f);
				}
			}
			
			if(attackDelays > 0) {
				attackDelays -= delta;
				// The hit is spawned only if no dash is pending or running when this countdown
				// crosses zero; the countdown is not restarted either way.
				if(attackDelays <= 0 && dashDelays <= 0 && dashTime <= 0) {				
					checkIfSeeHero();			
		     		SuperPlatformer.media.playSound(attackSound);								
					level.enemysAttack(isMoveRight,damageX,damageY ,attackImage,damage,damageHeal,
							damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
					
					nextAttackTime = (float) (Math.random()*1 + 0.15f);
					// Every spawned attack schedules a dash 0.4–1.4 s later.
					dashDelays = (float) (Math.random()*1 + 0.4f);
				}
			}
			
			if(dashDelays > 0) {
				dashDelays -= delta;
				if(dashDelays <= 0) {
					dashTime = 1.0f;	
					// The dash sets the right-facing scale and, below, a positive x velocity,
					// whatever side the hero is on.
					setScaleX(-1);	
				}
			}
			
			if(dashTime > 0) {
				dashTime -= delta;	
				// Forced so the dash overrides a playing attack animation; once WALK is set the
				// repeated calls do nothing.
				chState(WALK,true);					
				// Reapplied every frame of the 1 s dash: 200 × 3.5 = 700.
				setVX(speed*3.5f);		
				if(dashTime <= 0) {
					// Re-faces the hero and schedules the next attack roll 0.15–1.15 s later.
					checkIfSeeHero();								
					nextAttackTime = (float) (Math.random()*1 + 0.15f);
				}
			}
			
			// jump back up when below this height
			if (this.getY() <320) {
				// Runs every frame while below y 320, reapplying the upward speed and resetting
				// dashDelays. A dash therefore starts 0.4 s after the enemy leaves that band.
				chState(JUMP);
				setVY(750);
				dashDelays = 0.4f;
			}
			if(waitTime > 0) {
				waitTime -= delta;
			}
			
			if(justAttackedTime > 0) {
				justAttackedTime -= delta;
			}
			
			if(guardTime > 0) {
				guardTime -= delta;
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
		// Health is checked after the base handler, so a killing blow goes straight to die().
		super.attackedByHero(hero, damageMultiplier);
		if(health > 0) {
			// waitTime blocks the walk and jump changes in update while the knockback plays out.
			waitTime = .25f;
			chState(ATTACKED);
			setVX(800);
			setVY(250);
		} else {
			die();
		}
	}
	
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		if(health > 0) {
			waitTime = 0.5f;
			justAttackedTime = 0.1f;
			if(!isGuard()) {
				chState(ATTACKED);
			}
			// Multi-hit attacks skip the knockback, so repeated hits do not keep pushing the
			// enemy.
			if (!attack.isMultiAttack()) setVX(attack.getCashRange());
		} else {
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		if(health > 0) {
			// Bullets give the longest stun, 0.75 s, and the strongest push.
			waitTime = 0.75f;
			justAttackedTime = 0.05f;
			if(!isGuard()) {
				chState(HIT_BY_BULLET);
			}
			setVX(1000);
			setVY(250);
		} else {
			die();
		}
	}
	
	/**
	 * Left empty so the hero's call does not turn this enemy.
	 */
	@Override
	public void fliptoHero(Hero hero) {
	}
	
	/**
	 * Turns toward the hero only if hero.getY() minus the bottom edge is under rangeY and the
	 * horizontal gap is under rangeX; otherwise facing is kept. With rangeX 400, a hero 500 px to
	 * the right leaves facing unchanged.
	 */
	private void  checkIfSeeHero() {
		if(hero.getY() - getBottom() < rangeY) {
			float distX = hero.getX() - getX();
			if(hero.getX() > getX() && distX < rangeX && distX > 0) {
				isMoveRight = true;
				setScaleX(-1);
			} else if(hero.getX() < getX() && distX > -rangeX && distX < 0) {
				isMoveRight = false;
				setScaleX(1);
			}
		}
	}
	
	
	/**
	 * Inclusive on both sides: a distance of exactly ±750 still counts as in range.
	 */
	private boolean checkRangeAttack() {
		float space= hero.getX() - getX();
		if (space<= range && space>= -range) return true;
		else return false;
	}
	private float getRangeAttack() {
		float space= hero.getX() - getX();
		return space;
	}

	@Override
	protected void die() {
		super.die();
		// Forced so death overrides any attack or hit animation still holding the lock.
		chState(DIE,true);
	}
	
	protected void chState(int newstate) {
		chState(newstate, false);
	}
	
	/**
	 * Same-state calls are ignored so looping clips are not restarted each frame. While
	 * waitingOnComplete is set only a forced change gets through, and it drops the lock; unknown
	 * values restore the previous state.
	 */
	protected void chState(int newstate, boolean forced) {
		if(state != newstate) {
			if (waitingOnComplete) {
				if (!forced) return;
				waitingOnComplete = false;
			}
			
			int oldState = state;
			state = newstate;
			switch (state) {
				case JUMP:
					clip.singleFrame(10);
					break;
				case IDE:
					clip.playFrames(ideFrames, true);
					break;
				case WALK:
					clip.playFrames(walkFrames, true);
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
				default:
					state = oldState;
			}
			
		} 
	}
}
