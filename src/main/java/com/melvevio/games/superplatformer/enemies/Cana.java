/*
 * Runs one enemy that picks a random attack from its horizontal distance to the hero, animates it
 * through a Clip, and spawns the damage later through the level. Each frame, update counts down
 * nextAttackTime to let attackHero choose a move. It then counts down attackDelays before
 * Level.enemysAttack fires, using the damage fields attackHero filled in. waitTime,
 * justAttackedTime and guardTime count down hit and guard windows. chState locks one-shot
 * animations until the clip listener releases them, and setHero and setLevel must be called before
 * update, which reads both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Cana extends Enemy {
	
	private static final int ATTACKED = 3;

	private static final int DIE = 6;

	private static final int GUARD = 5;

	private static final int HIT_BY_BULLET = 4;

	protected final static int IDE = 0;



	private static final int JUMP = 2;

	private static final int MELEE_ATTACK = 10;
	private static final int RANGE_ATTACK = 11;
	private static final int RANGE_ATTACK2 = 12;
	private static final int SPECIAL_ATTACK = 13;
	protected final static int WALK = 1;
	
	protected float speed = 100;
	private float attackDelays;
	private float damageX;
	private float damageY;
	private int extraDamage;
	private float extraDelays;
	
	private Hero hero;
	protected boolean isMoveRight;
	
	/**
	 * Starts at -1, which matches no state, so the first chState call always plays an animation.
	 */
	protected int state = -1;
	/**
	 * Frame indices into the 250x250 cells of the atlas region; most appear twice, so at 12 FPS a
	 * pose holds for about 1/6 s.
	 */
	protected int[] walkFrames = new int[]{0,0,1,1,2,2,3,3};
	protected int[] meleeAttackFrames = new int[]{11,12,12,13,13,14,14,15};
	protected int[] rangeAttackFrames = new int[]{16,17,17,18,18,19};
	protected int[] rangeAttackFrames2 = new int[]{4,4,5,5,6,6,6,6,7,7,7,7};
	protected int[] specialAttackFrames = new int[]{20,21,21,22,22,23};
	protected int[] attackedFrames = new int[]{8,8,8,8};

	protected int[] hitByBulletFrames = new int[]{8,8,8,8};
	protected int[] ideFrames = new int[]{0,0,1,1,2,2,3,3};
	protected int guardFrame = 0;
	protected int dieFrame = 9;
	private float nextAttackTime = 0.4f;
	private float waitTime;
	protected boolean waitingOnComplete;
	
	
	
	protected Clip clip;


	public Cana () {
		health = 24;
        sp = 1;
        range = 750;
        clip = new Clip(SuperPlatformer.atlas.findRegion("ft_cana"),250,250);
        setSize(30,95);
        setClip(clip);
        clip.setFPS(12);
        // Only the end of a non-looping clip clears waitingOnComplete, so attack and hit
        // animations are not cut short by the walk or idle changes update requests each frame.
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
	 * Picks a move from the signed distance and a dice roll, stores its damage parameters and sets
	 * attackDelays; nothing is spawned here, because update fires it when that delay runs out. The
	 * fields are stored even when chState refuses the new animation, so the attack still lands.
	 */
	public void attackHero() {
		if (getRangeAttack()<= 250 && getRangeAttack()>= -250) {		// Close to Hero 		
			float RandomSkill = (float) (Math.random()*100);		
			// Uniform roll in [0,100): within 250 px, above 40 gives melee (60%), otherwise
			// thunder (40%).
			if (RandomSkill > 40) {
				// Melee 					
				damage = 3.0f;    // hurt	
				damageSpeed = 300;
				damageTime = 0.5f;
				damageRadius= 30;
				damageSpin= 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				attackImage = "";
				attackSound = "eatk_atk";
				chState(MELEE_ATTACK);
				attackDelays = 0.25f;
			}
			else {
				// Thunder
				damage = 2.0f;    // hurt	
				damageSpeed = 0;
				damageTime = 10.0f;
				damageRadius= 25;
				damageSpin= 0;
				damageGravity = false;
				// Thunder starts 100 px behind and 200 up and chains three extra hits 0.02 s
				// apart; with getX() = 500 the hits land at x = 400, 475, 550 and 625, whichever
				// way the enemy faces.
				damageX = getX()-100;
				damageY = getY()+200;
				extraDamage = 3;
				extraDelays= 0.02f;
				attackImage = "cana_thunder";
				attackSound = "eatk_thunder";
				chState(RANGE_ATTACK2);
				attackDelays = 0.25f;
			}
		}
		else { 		// Far from Hero	
			float RandomSkill = (float) (Math.random()*100);		
			// Beyond 250 px: above 60 is a fireball (40%), above 20 a water drop (40%), the rest a
			// wave (20%).
			if (RandomSkill > 60) {
				// FireBall
				damage = 5.0f;    // hurt	
				damageSpeed = 500;
				damageTime = 10.0f;
				damageRadius= 25;
				damageSpin= 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				attackImage = "cana_fire";
				attackSound = "hero_fire";
				chState(RANGE_ATTACK);
				attackDelays = 0.15f;
			}
			else if (RandomSkill > 20) {
				// WATER DROP
				damage = 2.0f;    // hurt	
				damageSpeed = 0;
				damageTime = 10.0f;
				damageRadius= 25;
				damageSpin= 0;
				damageGravity = false;
				// With getX() = 500 the four water drops fall at 200, 275, 350 and 425, 0.075 s
				// apart.
				damageX = getX()-300;
				damageY = getY()+300;
				extraDamage = 3;
				extraDelays= 0.075f;
				attackImage = "cana_water";
				attackSound = "eatk_water";
				chState(RANGE_ATTACK2);
				attackDelays = 0.25f;
			}
			else {
				// Wave
				damage = 7.0f;    // hurt	
				damageSpeed = 550;
				damageTime = 10.0f;
				damageRadius= 50;
				damageSpin= 0;
				damageGravity = true;
				damageX = getX();
				damageY = getY();
				attackImage = "cana_wave";
				attackSound = "eatk_wave";
				chState(SPECIAL_ATTACK);
				attackDelays = 0.15f;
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
	
			// Out of range the enemy walks or shows the jump frame, but only once the hit stun in
			// waitTime has run out.
			if(!checkRangeAttack()) {				
				if(waitTime <= 0){
					if(!isInAir()) {
						chState(WALK);
						// Re-armed to 0.25–1.25 s on each grounded out-of-range frame, so the
						// attack countdown effectively runs down only once the hero is within
						// range.
						nextAttackTime = (float) (Math.random()*1 + 0.25);
					}
					else
						chState(JUMP);
				}  			
			} else {
				if (!isGuard()) {
					chState(IDE);
				}
			}
			
			if(nextAttackTime > 0) {
				nextAttackTime -= delta;
				if(nextAttackTime <= 0) {
					// The roll is skipped while a previous attack or chain is still pending, but
					// the countdown is re-armed either way.
					if (checkRangeAttack() && attackDelays<= 0) attackHero();
					nextAttackTime = (float) (Math.random()*4 + 0.25);
				}
			}
			
			// When the wind-up ends the stored move sounds and spawns; isMoveRight from fliptoHero
			// sets its direction.
			if(attackDelays > 0) {
				attackDelays -= delta;
				if(attackDelays <= 0) {		
		     		SuperPlatformer.media.playSound(attackSound);					
					
					level.enemysAttack(isMoveRight,damageX,damageY ,attackImage,damage,
							damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
					// chained hits move forward along the x axis
					if (extraDamage > 0) {
						attackDelays = extraDelays;
						damageX = damageX  +75;
						extraDamage--;
					}
					nextAttackTime = (float) (Math.random()*2 + 0.25);
				}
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
		// Health is checked after the base handler runs, so a killing blow goes straight to die().
		super.attackedByHero(hero, damageMultiplier);
		if(health > 0) {
			// waitTime blocks the walk and jump changes in update for a quarter second while the
			// knockback plays out.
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
			if (!isGuard()) {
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
			waitTime = 0.75f;
			justAttackedTime = 0.05f;
			if (!isGuard()) {
				chState(HIT_BY_BULLET);
			}
			
			// Bullets give the longest stun, 0.75 s, and the strongest push.
			setVX(1000);
			setVY(250);
		} else {
			die();
		}
	}
	
	@Override
	public void fliptoHero(Hero hero) {
		// scaleX -1 mirrors the sprite to face right; isMoveRight is later passed to enemysAttack
		// as the attack direction.
		if(hero.getX() > getX()) {
			isMoveRight = true;
			setScaleX(-1);
		}
		else {
			isMoveRight = false;
			setScaleX(1);
		}
	}
	
	/**
	 * Inclusive on both sides: with range 750, a distance of exactly ±750 still counts as in
	 * range.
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
	 * Same-state calls are ignored so looping clips are not restarted every frame; while
	 * waitingOnComplete is set only a forced change gets through, and it drops the lock.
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
					clip.singleFrame(18);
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
				case RANGE_ATTACK:
					clip.playFrames(rangeAttackFrames, false);
					waitingOnComplete = true;
					break;
				case RANGE_ATTACK2:
					clip.playFrames(rangeAttackFrames2, false);
					waitingOnComplete = true;
					break;	
				case SPECIAL_ATTACK:
					clip.playFrames(specialAttackFrames, false);
					waitingOnComplete = true;
					break;
				// Unknown values leave the clip untouched and restore the previous state.
				default:
					state = oldState;
			}
			
		} 
	}
}
