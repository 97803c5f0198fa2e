/*
 * Drives one melee-and-flame enemy. Each update first picks walking, idling, guarding or jumping
 * from the hero's horizontal distance. It then runs countdown timers for attacking, dashing and
 * recovering from hits. attackHero rolls a random number, stores the chosen attack's damage
 * settings and starts its animation. When attackDelays runs out, update plays the sound and asks
 * the level set through setLevel to spawn the hit, repeating it for the flame. Every animation
 * change goes through chState, which holds a one-shot animation until the clip reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

/**
 * ฟรีด
 *
 */
public class Freed extends Enemy{

	protected static final int 
	IDE=0,
	WALK=1;

	private static final int 
	JUMP=2,
	ATTACKED = 3,
	HIT_BY_BULLET=4,
	GUARD=5,
	DIE=6,
	MELEE_ATTACK=10,
	MELEE_ATTACK2 = 11,
	MELEE_ATTACK3 = 12,
	SPECIAL_ATTACK = 13;
	
	
	protected Clip clip;
	
	protected float speed = 200; // ความเร็วปกติ
	private Hero hero;
	protected boolean isMoveRight;
	/**
	 * Starts at -1, which matches no state code, so the first chState call always switches and
	 * starts a clip.
	 */
	protected int state = -1;
	private float nextAttackTime;
	private float attackDelays;
	private float waitTime;
	private float dashTime;
	private float dashDelays;
	private float damageX, damageY;
	/**
	 * True while a one-shot animation plays; the clip's onComplete listener clears it, and until
	 * then chState refuses non-forced changes.
	 */
	protected boolean waitingOnComplete;
	private int extraDamage;
	private float extraDelays;
	
	/**
	 * Indices into the clip's frames; at 12 frames per second each doubled index shows for two
	 * ticks, so the 12-entry walk cycle lasts one second.
	 */
	protected int[]
		walkFrames = {2,2,3,3,4,4,5,5,6,6,7,7},
		meleeAttackFrames= {11,12,13,13,14,15,15}, //เตะ 1
		meleeAttackFrames2= {16,17,17,18,18,19},// โหน 2
		meleeAttackFrames3= {20,21,22,22,22,22,23,23},  //หมัดหนัก 3
		specialAttackFrames = {30,30,31,31,32,32,33,34,35,36,37,36,37,36,37,36,37,38,38,39,39}, // เปลวไฟ 4
		attackedFrames={8,8,8,8},
		hitByBulletFrames={8,8,8,8},
		ideFrames={0,0,1,1};
	protected int
		guardFrame=24,
		dieFrame=9;
	
	public Freed(){
		nextAttackTime = 0.4f;
		health = 28;
		sp = 1;
		range = 250;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_freed"),250,250);
		
		setSize(30,95);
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
	 * Rolls dice in 0 up to 100 and picks by threshold: above 70 is the kick (30 percent), above
	 * 40 the second melee (30), above 15 the heavy punch (25), the rest the flame (15). Each
	 * branch only prepares: update spawns the shot once attackDelays expires.
	 */
	public void attackHero(){
		float  dice = (float)Math.random()*100;
		
		if (dice>70){
			damage=4;
			damageSpeed=200;
			damageTime=0.5f;
			damageRadius=30;
			damageSpin = 0;
			damageX=getX();
			damageY=getY();
			extraDamage = 0;
			attackImage="";
			attackSound = "eatk_atk";
			if(!isMoveRight)setVX(-250);
			chState(MELEE_ATTACK);
			attackDelays = 0.175f;
		}else if (dice>40){
			damage=5;
			damageSpeed=200;
			damageTime=0.5f;
			damageRadius=30;
			damageSpin = 0;
			damageX=getX();
			damageY=getY();
			extraDamage = 0;
			attackImage="";
			attackSound = "eatk_atk";
			if(!isMoveRight)setVX(-250);
			chState(MELEE_ATTACK2);
			attackDelays = 0.15f;
		}else if (dice>15){
			damage=6;
			damageSpeed=500;
			damageTime=1f;
			damageRadius=30;
			damageSpin = 0;
			damageX=getX();
			damageY=getY()+15;
			extraDamage = 0;
			attackImage="";
			attackSound = "eatk_atk";
			if(isMoveRight)setVX(1500);
				else setVX(-1000);
			chState(MELEE_ATTACK3);
			attackDelays = 0.05f;
		}else{
			damage=2;
			damageSpeed=250;
			damageTime=0.5f;
			damageRadius=50;
			damageSpin = 0;
			// The flame spawns 150 units right of the body and sets extraDamage 4, so five shots
			// fire in all: one after 0.75 seconds, then four more 0.075 seconds apart.
			damageX=getX()+150;
			damageY=getY();
			extraDamage = 4;
			extraDelays = 0.075f;
			attackImage="";
			attackSound = "eatk_atk";
			if(!isMoveRight)setVX(1500);
			chState(SPECIAL_ATTACK);
			attackDelays = 0.75f;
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
				// Out of range, walks only when no hit recovery or dash is running; scale -1 goes
				// with moving right throughout this class.
				if (waitTime<=0&& dashTime<=0){
					if (!isInAir()){
					chState(WALK);
					nextAttackTime = 0.1f;
					if (isMoveRight) {
						setScaleX(-1);
						setVX(speed);
					} else {
						setScaleX(1);
						setVX(-speed);
						}
					} else chState(JUMP);
				}
			} else {
				if (dashTime<=0){
				if (!isInAir()){
				if (!isGuard()){
					chState(IDE);
				} else {chState(GUARD);}
				} else chState(JUMP); }
			}
			
			if(nextAttackTime>0){
				nextAttackTime-=delta;
				if(nextAttackTime<=0){
					// When the countdown ends, an attack starts only if the hero is still in
					// range, no guard is up and no earlier shot is pending; starting one cancels a
					// running dash. Either way the next check comes 0.15 to just under 1.15
					// seconds later.
					if(checkRangeAttack() && !isGuard() && attackDelays<=0){
						dashTime = 0;
						checkIfSeeHero();
						attackHero();
						}
						nextAttackTime = (float)(0.15f+(Math.random()*1));
				}
			}
			
			if(attackDelays>0){
				attackDelays-=delta;
				if(attackDelays<=0){
					SuperPlatformer.media.playSound(attackSound);
					// The shot flies three times as fast when facing right, e.g. 200 becomes 600.
					// damageSpeed itself stays, so the flame's repeats keep one speed.
					level.enemysAttack(isMoveRight, damageX, damageY,  attackImage, damage, damageHeal, isMoveRight ? damageSpeed*3 : damageSpeed, damageRadius, 
							damageTime, damageGravity , track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					// While repeats remain, the delay is rearmed with extraDelays so this branch
					// fires again shortly; the count goes 4, 3, 2, 1, 0 over the four extra shots.
					if (extraDamage > 0){
						attackDelays = extraDelays;
						nextAttackTime +=1;
						extraDamage--;
						}
						nextAttackTime = (float)(0.35f+(Math.random()*1));
						
				}
			}
			
			if(dashDelays>0){
				dashDelays-=delta;
				if(dashDelays<=0){
					dashTime = 1;
					setScaleX(-1);
				}
			}
			
			// A dash runs at four times speed, 800 with the default 200, toward positive x; when
			// it ends checkIfSeeHero turns toward the hero again.
			if(dashTime>0){
				dashTime-=delta;
				chState(WALK);
				setVX(speed*4);
				if(dashTime<=0){
					checkIfSeeHero();
				}
			}
			
			// Below y 320 the body is pushed up at 750 and dashDelays is rearmed to 0.4 every
			// frame, so the dash starts 0.4 seconds after the last frame below that line.
			if(getY()<320){
				chState(JUMP);
				setScaleX(-1);
				setVY(750);
				dashDelays = 0.4f;
			}
			
			if(waitTime >0){
				waitTime-=delta;
			}
			
			if(justAttackedTime >0){
				justAttackedTime-=delta;
			}
			
			if( guardTime >0){
				guardTime-=delta;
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
		dashDelays = 0.5f;
	}
	
	/**
	 * Turns only when the hero's y minus this body's bottom is below rangeY and the horizontal gap
	 * is under rangeX; a gap of zero keeps the current facing.
	 */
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
	 * Inclusive horizontal test: with range 250, a hero 250 units to either side counts as in
	 * range, 251 does not.
	 */
	private boolean checkRangeAttack(){
		float space = hero.getX()-getX();
		if (space <= range && space >= -range) return true;
		return false;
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
	 * A request for the current state does nothing. While waitingOnComplete is set, only a forced
	 * change passes, and it clears the flag; one-shot states set the flag again. An unknown code
	 * restores the previous state without touching the clip.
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
				
			case JUMP:
				
				clip.singleFrame(10);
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
				
			case MELEE_ATTACK3:
				
				clip.playFrames(meleeAttackFrames3, false);
				waitingOnComplete = true;
				break;
				
			case SPECIAL_ATTACK:
				
				clip.playFrames(specialAttackFrames, false);
				waitingOnComplete = true;
				break;
				
			default:
				state = oldState;
				break;
			}

		}

	}




}
