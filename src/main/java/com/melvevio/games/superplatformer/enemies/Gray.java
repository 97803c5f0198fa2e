/*
 * Drives a ground enemy through per-frame countdown timers. While the hero is out of horizontal
 * range, update walks it the way it faces. Inside range, update counts nextAttackTime down to
 * attackHero, which picks an attack by distance, hero height and a random roll, fills the
 * inherited damage fields and starts an animation. When attackDelays runs out, update plays the
 * sound, passes those fields to Level.enemysAttack and arms a dash. chState gates every animation
 * change through waitingOnComplete, which the clip listener clears. setHero and setLevel must run
 * before update, which reads both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Gray extends Enemy{
	/**
	 * State codes for chState; any code its switch does not handle is rejected and the previous
	 * state is kept.
	 */
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int HIT_BY_BULLET = 4;
	private static final int GUARD = 5;
	private static final int DIE = 6;
	private static final int MELEE_ATTACK = 10;
	private static final int MELEEAIR_ATTACK = 11;
	private static final int RANGE_ATTACK = 12;
	private static final int RANGE_ATTACK2 = 13;
	private static final int RANGEAIR_ATTACK = 14;
	
	/**
	 * Walk speed; a dash runs at three times this, and guarding pushes at this speed toward
	 * positive X.
	 */
	protected float speed = 200;
	/**
	 * -1 matches no case, so the first chState call with any handled code plays its animation.
	 */
	protected int state = -1;
	protected boolean isMoveRight;
	/**
	 * True while a one-shot animation plays; unforced chState calls are dropped until the clip
	 * listener clears it.
	 */
	protected boolean waitingOnComplete;
	
	/**
	 * Frame indices for clip; repeated entries hold a frame for two ticks, so the 12-entry walk
	 * loop at 12 FPS takes one unit of time.
	 */
	protected int[] walkFrames = {2,2,3,3,4,4,5,5,6,6,7,7};
	protected int[] meleeAttackFrames = {16,17,18,19,19,20,21,21};
	protected int[] meleeAirAttackFrames = {28,29,29,30,30,31,31,31,31};
	protected int[] rangeAttackFrames = {10,10,11,11,12,12,13,13};
	protected int[] rangeAttackFrames2 = {13,13,14,14,15,15,15,15,15,15};
	protected int[] rangeAirAttackFrames = {25,26,27,27,27,27};
	protected int[] attackedFrames ={8,8,8,8};
	protected int[] hitByBulletFrames ={8,8,8,8};
	protected int[] ideFrames = {0,0,1,1};
	protected int guardFrame = 24;
	protected int dieFrame = 9;
	protected Clip clip;
	
	/**
	 * Spawn point captured by attackHero and read when attackDelays expires.
	 */
	private float damageX;
	private float damageY;
	
	/**
	 * Countdowns decremented by delta: waitTime pauses walking after a hit, dashTime is the active
	 * dash, nextAttackTime leads to the next attack decision, attackDelays is the wind-up before
	 * release, and dashDelays is the pause before a dash.
	 */
	private float waitTime;
	private float dashTime;
	private float nextAttackTime =0.4f;
	private float attackDelays;
	private float dashDelays;
	
	private Hero hero;
	public Gray(){
		super();
		
		health = 30;
		sp = 1;
		range = 750;
		def = 1.0f;
		defRange = 2.0f;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_gray"),250,250);
		
		setSize(30,95);
		setClip(clip);
		clip.setFPS(12);
		
		// Clears the lock that one-shot states set, so the next state change can go through once
		// the animation ends.
		clip.addListener(new Clip.ClipListener() {
			
			public void onFrame(int num) { }
			public void onComplete() {
				waitingOnComplete = false;
			}
		});
		
	}
	/**
	 * Arms one attack without firing it; update consumes the fields when attackDelays reaches
	 * zero. Within 300 on either side it melees, aiming 150 higher if the hero is airborne.
	 * Farther out, a 0–100 roll gives an arrow above 60 (40%), a bullet above 20 (40%) or a guard
	 * (20%). Example: the hero is 500 away on the ground and the roll is 45, so RANGE_ATTACK2 is
	 * armed with damage 8.
	 */
	public void attackHero(){
			if(getRangeAttack() <= 300 && getRangeAttack() >= -300){ //Melee attack
				if(!hero.isInAir()){
					damage = 6;
					damageSpeed = 300;
					damageTime = 0.5f;
					damageRadius = 30;
					damageSpin = 0;
					damageGravity = true;
					damageX = getX();
					damageY = getY();
					attackImage = "";
					attackSound = "eatk_atk";
					chState(MELEE_ATTACK);
					attackDelays = 0.25f;
				}else{ //Melee Air attack
					damage = 4;
					damageSpeed = 150;
					damageTime = 0.5f;
					damageRadius = 60;
					damageSpin = 0;
					damageGravity = true;
					damageX = getX();
					damageY = getY() + 150;
					// A grounded Gray leaps with VY 1000 to meet the airborne hero; it does not
					// leap again if already in the air.
					if(!isInAir()){
						setVY(1000);
					}
					attackImage = "";
					attackSound = "eatk_atk";
					chState(MELEEAIR_ATTACK);
					attackDelays = 0.15f;
				}
			}else{
				if(!hero.isInAir()){
					float RandomSkill = (float) Math.random() *100; 
					if(RandomSkill > 60){ //Range attack
						damage = 3;
						damageSpeed = 700;
						damageTime = 10;
						damageRadius = 10;
						damageSpin = 0;
						damageGravity = true;
						damageX = getX();
						damageY = getY() + 5;
						attackImage = "gray_arrow";
						attackSound = "eatk_wave";
						chState(RANGE_ATTACK);
						attackDelays = 0.15f;
					}else if(RandomSkill > 20){
						damage = 8;
						damageSpeed = 550;
						damageTime = 10;
						damageRadius = 20;
						damageSpin = 0;
						damageGravity = true;
						damageX = getX();
						damageY = getY() + 15;
						attackImage = "gray_bullet";
						attackSound = "eatk_bazuka";
						chState(RANGE_ATTACK2);
						attackDelays = 0.15f;
					}else{
						// attackDelays 0 means update never releases anything for a guard and no
						// dash is armed.
						guardTime = 2;
						chState(GUARD);
						attackDelays = 0;
					}
				}else{ //Range air attack
					damage = 8;
					damageSpeed = 0;
					damageTime = 5;
					damageRadius = 60;
					damageSpin = 0;
					damageGravity = false;
					// The hammer is placed 150 ahead on the facing side and 150 up, with speed 0
					// and gravity off.
					if(isMoveRight){
						damageX = getX() + 150;
					}else{
						damageX = getX() - 150;
					}
					damageY = getY() + 150;
					attackImage = "gray_hammer";
					attackSound = "eatk_ice";
					chState(RANGEAIR_ATTACK);
					attackDelays = 0.25f;
				}
			}
	}
	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	public void setLevel(Level level){
		this.level = level;
	}
	/**
	 * Each frame runs these steps in a fixed order: movement choice, attack decision, release,
	 * dash arming, dash, low-height jump, then the hit, justAttacked and guard countdowns.
	 * super.update runs even after death.
	 */
	public void update(float delta){
		if(!hasDied){
			// Out of range and neither stunned nor dashing, it walks, or shows the jump frame
			// while airborne. Resetting nextAttackTime every frame means the first attack comes
			// 0.25 after the hero enters range.
			if(!checkRangeAttack()){			
				if(waitTime <= 0 && dashTime <= 0){
					if(!isInAir()){
						chState(WALK);
						nextAttackTime = 0.25f;
						if(isMoveRight){
							setScaleX(-1);
							setVX(speed);
						}else{
							setScaleX(1);
							setVX(-speed);
						}
					}else{
						chState(JUMP);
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
					// It decides only if the hero is still in range and no guard, wind-up, dash
					// delay or dash is active. Either way the next decision is rescheduled 0.25 to
					// 1.25 later.
					if(checkRangeAttack() && (!isGuard()) && attackDelays <=0 && dashDelays <= 0 && dashTime <= 0){
						checkIfSeeHero();
						attackHero();
					}
					nextAttackTime = (float) (0.25f + Math.random() * 1.0f);
				}
			}
			
			// Before release it re-aims, so a hero who crossed sides during the wind-up is faced.
			// After spawning through the level, it arms a dash 0.5 to 1.5 later.
			if(attackDelays > 0){
				attackDelays -=delta;
				if(attackDelays <= 0){
					{
						checkIfSeeHero();			
						SuperPlatformer.media.playSound(attackSound);
						level.enemysAttack(isMoveRight,damageX,damageY,attackImage,damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
					}
					nextAttackTime = (float) (0.25f + Math.random() * 1.0f);
					dashDelays = (float) (0.5f + Math.random() * 1.0f);
				}
			}
			
			if(dashDelays > 0){
			dashDelays -= delta;
			if(dashDelays <= 0){
				dashTime = 1;
				setScaleX(-1);
				}
			}
			// A dash always runs toward positive X at three times speed, whatever isMoveRight is.
			// The forced WALK breaks any one-shot lock.
			if(dashTime > 0){
				dashTime -= delta;
				chState(WALK,true);
				setVX(speed*3);
				if(dashTime <= 0){
					// A roll of 40 or more (60%) sets range to 750; otherwise range becomes 250,
					// so the hero must come closer before the next attack.
					if((float) Math.random() * 100 >= 40)
						range = 750;
					else
						range = 250;
					nextAttackTime = 0.25f;
				}
			}
			
			// Below height 320 it is launched upward and a dash is armed 0.4 later; this repeats
			// every frame it stays below.
			if(this.getY() < 320 ){
				chState(JUMP);
				setVY(750);
				dashDelays = 0.4f;
			}
			
			if(waitTime > 0)
				waitTime -=delta;
			
			if(justAttackedTime > 0)
				justAttackedTime -= delta;
			
			// Guarding pushes it toward positive X until guardTime, which the guard roll sets to
			// 2, runs out.
			if(guardTime > 0){
				setVX(speed);
				guardTime -= delta;
			}
		}
		super.update(delta);
	}
	
	public void hitWall(Entity ent){
		this.flip();
	}

	/**
	 * The base class applies the damage first; a survivor is stunned for 0.25 and knocked 800
	 * along X and 250 up.
	 */
	public void attackedByHero(Hero hero, float damageMultiplier){
		super.attackedByHero(hero,damageMultiplier);
		if(health > 0){
			waitTime = 0.25f;
			chState(ATTACKED);
			setVX(800);
			setVY(250);
		}else{ 
			die();
		}
	}
	
	/**
	 * Knockback uses attack.getCashRange unless isMultiAttack is true; a guarding Gray keeps its
	 * guard frame but still gets the stun timers.
	 */
	public void attackedBy(Attack attack){
		super.attackedBy(attack);
		if(health > 0){
			waitTime = 0.5f;
			justAttackedTime = 0.1f; 
			if(!isGuard())
				chState(ATTACKED);
			if(!attack.isMultiAttack())
				setVX(attack.getCashRange());
		}else{ 
			die();
		}
	}
	
	/**
	 * Bullets stun longest, 0.75, with a fixed knockback of 1000 along X and 250 up.
	 */
	public void attackedBy(Bullet bullet){
		super.attackedBy(bullet);
		if(health > 0){
			waitTime = 0.75f;
			justAttackedTime = 0.05f; 
			if(!isGuard())
				chState(HIT_BY_BULLET);
			setVX(1000);
			setVY(250);
		}else{ 
			die();
		}
	}
	
	public void fliptoHero(Hero hero){}
	
	/**
	 * It turns only when the hero's Y minus this bottom is under rangeY and the horizontal gap is
	 * inside rangeX; when both X values are equal, neither branch runs and facing is kept.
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
	 * Inclusive check on both sides; range toggles between 750 and 250 at the end of each dash.
	 */
	private boolean checkRangeAttack(){ 
		float space = hero.getX() - this.getX();
		return space <= range && space >= -range;
	}
	
	/**
	 * Signed gap, positive when the hero is to the right.
	 */
	private float getRangeAttack(){ 
		float space = hero.getX() - this.getX();
		return space;
	}
	
	/**
	 * Forced, so the death frame replaces any one-shot animation still playing.
	 */
	protected void die(){
		super.die();
		chState(DIE,true);
	}
	
	protected void chState(int newstate){
		chState(newstate, false);
	}
	
	/**
	 * Requests for the current state are ignored. While a one-shot plays, only a forced change
	 * goes through. Example: during MELEE_ATTACK, update's chState(IDE) and a hit's
	 * chState(ATTACKED) are both dropped, but a dash's forced WALK cuts the attack short.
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
				clip.singleFrame(28);
			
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
				
			case RANGE_ATTACK2:
				clip.playFrames(rangeAttackFrames2, false);
				waitingOnComplete = true;
				break;
			case RANGEAIR_ATTACK:
				clip.playFrames(rangeAirAttackFrames, false);
				waitingOnComplete = true;
				break;
				
		// An unhandled code restores the previous state and leaves the clip unchanged.
		default: state = oldState;
			}
		}
	}
	
}
