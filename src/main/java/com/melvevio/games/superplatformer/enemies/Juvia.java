/*
 * Runs one enemy's behaviour each frame. When the hero is out of attack range it patrols and turns
 * at walls; in range it idles or guards and, on a random timer, picks one of several attacks from
 * the horizontal distance and whether the hero is airborne. attackHero only loads the damage
 * fields and starts an animation. update counts attackDelays down, fires the attack through the
 * level, repeats it for multi-hit attacks and may then schedule a dash. setHero must be called
 * before the first update, and setLevel before any attack fires.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Juvia extends Enemy{
	/**
	 * State codes for chState; each selects a frame list or a single frame there, and any other
	 * value leaves the state unchanged.
	 */
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
 	private static final int MELEEAIR_ATTACK = 12;
 	private static final int MELEEAIR_ATTACK2 = 13;
	private static final int RANGE_ATTACK = 11;
	private static final int MELEE_ATTACK = 10;
	private static final int SPECIAL_ATTACK = 14; 
	private static final int ATTACKED = 3;
	private static final int HIT_BY_BULLET = 4;
	private static final int DASH = 5;
	private static final int GUARD = 6;
	private static final int DIE= 7;
	
	protected float speed = 180;
	
	/**
	 * -1 matches no state code, so the first chState call always takes effect.
	 */
	protected int state = -1;
	
	protected int walkFrames[] = {10,11, 10,11};
	/**
	 * Frame indices into the clip's sheet, played at 12 fps; melee has 22 entries, so it lasts
	 * about 1.8 seconds and blocks other state changes for that time.
	 */
	protected int meleeAttackFrames[] = {24,25,26,26,27,27,28,28,29,29,30,30,29,29,28,28,27,27,26,26,31,31};
	protected int meleeAirAttackFrames[] = {16,17,18,18,19,19,20,20,21,22,23,23};
	protected int meleeAirAttackFrames2[] = {12,13,13,14,14,15,15,15,15,15,15};
	protected int rangeAttackFrames[] = {4,5,5,6,6,7};
	protected int sepcialAttackFrames[] = {32,33,34,35,36,37,38,37,36,35,34,39};
	
	protected int attackedFrames[] = {8,8,8,8};
	protected int hitByBulletFrames[] = {8,8,8,8};
	protected int ideFrames[] = {0, 0, 1,1, 2,2, 3,3};
	protected int dashFrame = 10;
	protected int guardFrame = 10;
	protected int dieFrame = 9;
	
	/**
	 * True while a non-looping attack or hit animation plays; cleared by the clip listener's
	 * onComplete or by a forced chState.
	 */
	protected boolean waitingOnComplete;
	
	/**
	 * While positive after a hit, patrol walking is skipped so the knockback velocity is not
	 * overwritten.
	 */
	private float waitTime;
	/**
	 * Time left until the loaded attack is spawned; zero or less means no attack is pending.
	 */
	private float attackDelays;
	/**
	 * Remaining repeat hits; each spawn decrements one of these and reloads attackDelays with its
	 * matching delay.
	 */
	private int multiDamage;
	private float multiDelays;
	private int extraDamage ;
	private float extraDelays;
	
	private float damageX;
	private float damageY ;

	
	private Hero hero;
	protected Clip clip;
	
	protected boolean isMoveRight;
	/**
	 * Countdown to the next attack decision; it starts at 0.4 seconds.
	 */
	private float nextAttackTime = 0.4f;

	 
	/**
	 * While positive the enemy runs at four times speed; dashDelays counts down to the dash's
	 * start.
	 */
	private float dashTime;
	private float dashDelays;
	
	public Juvia() {
		super();
		health = 27;
		sp = 1;
		range = 750;
		def = 1;
		defRange = 8;
		// The sheet is cut into 250x250 frames while the collision box is 40x100.
		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_juvia"),250,250);
		setSize(40, 100);
		setClip(clip);
		clip.setFPS(12); 
		
		clip.addListener(new Clip.ClipListener() {

			@Override
			public void onFrame(int nom) {
			}

			@Override
			public void onComplete() {
				waitingOnComplete = false;
			}
			
		});
	}
	
	
	/**
	 * Chooses an attack and fills the shared damage fields that update later passes to
	 * level.enemysAttack. Example: hero on the ground 250 to the right and a roll of 42 give
	 * melee, which spawns after 0.15 s and then 7 more times at 0.1 s intervals, 8 hits in all.
	 */
	public void attackHero(){
		if(getRangeAttack() <= 300 && getRangeAttack() >= -300){ //ระยะเผชิญ
			if (hero.isInAir() == false){
				// Roll in [0,100); 30 or more means a 70% chance of melee.
				float RandomSkill = (float)(Math.random()*100);
				if(RandomSkill >= 30){
					damage = 0.5f;
					damageSpeed = 100;
					damageTime = 0.25f;
					damageRadius = 30;
					damageSpin = 0;
					damageHeal = 10;
					damageX = getX();
					damageY = getY();
					damageGravity = true;
					
					extraDamage = 7;
					extraDelays = 0.1f;
					
					attackImage = "";
					attackSound = "eatk_atk";
					attackExpImage = 1;
					chState(MELEE_ATTACK);
					attackDelays = 0.15f;
				}
				else {
					damage = 1;
					damageTime = 0.4f;
					damageRadius = 30;
					damageSpin = 0;
					damageHeal = 10;
					damageX = getX();
					damageY = getY();
					damageGravity = true;
					multiDamage = 4;
					multiDelays = 0.1f;
					
					// The lunge and projectile speeds differ by facing: 2000 and 1000 to the
					// right, -1000 and 400 to the left.
					if(isMoveRight){
						setVX(2000);
						damageSpeed = 1000;
					}
					else{
						setVX(-1000);
						damageSpeed = 400;
					}
					
					attackImage = "";
					attackSound = "eatk_atk";
					attackExpImage = 1;
					chState(SPECIAL_ATTACK);
					attackDelays = 0.1f;
				}
			}
			else{
				if((float)(Math.random()*100) >= 50){ //Drill
					damage = 3;
					damageSpeed = 0;
					damageTime = 0.5f;
					damageRadius = 60;
					damageSpin = 0;
					damageHeal = 1;
					damageX = getX();
					damageY = getY()+200;
					damageGravity = false;
					// Jumps only from the ground; the hit spawns 200 above the enemy without
					// gravity.
					if(!isInAir())
					setVY(1200);
					
					attackImage = "";
					attackSound = "eatk_atk";
					attackExpImage = 1;
					chState(MELEEAIR_ATTACK);
					attackDelays = 0.05f;
				}
				else{ //Drill2
					damage = 3;
					damageSpeed = 150;
					damageTime = 0.5f;
					damageRadius = 60;
					damageSpin = 0;
					damageHeal = 1;
					damageX = getX();
					damageY = getY()+150;
					damageGravity = true;
					if(!isInAir())
					setVY(1000);
				
					attackImage = "";
					attackSound = "eatk_atk";
					attackExpImage = 1;
					chState(MELEEAIR_ATTACK2);
					attackDelays = 0.25f;
				}
			}
			
		}
		else{
			// Above 40 gives a 60% chance of the water wave, which lives 5 seconds.
			if(((float)(Math.random()*100))>40){
				damage = 3;
				damageSpeed = 750;
				damageTime = 5.0f;
				damageRadius = 30;
				damageSpin = 0;
				damageHeal = 10;
				damageX = getX();
				damageY = getY();
				damageGravity = true;
				
				attackImage = "juvia_wave";
				attackSound = "eatk_water";
				attackExpImage = 1;
				chState(RANGE_ATTACK);
				attackDelays = 0.15f;
			}
			else{ //SpecialAttack 1
				damage = 1;
				damageTime = 0.4f;
				damageRadius = 30;
				damageSpin = 0;
				damageHeal = 10;
				damageX = getX();
				damageY = getY();
				damageGravity = true;
				multiDamage = 8;
				multiDelays = 0.1f;
				
				if(isMoveRight){
					setVX(4000);
					damageSpeed = 2000;
				}
				else{
					setVX(-3000);
					damageSpeed = 1000;
				}
				
				attackImage = "";
				attackSound = "eatk_atk";
				attackExpImage = 1;
				chState(SPECIAL_ATTACK);
				attackDelays = 0.1f;
			}		
		}
	}
	
	public void setHero(Hero hero){
		this.hero = hero;
	}
	
	public void setLevel(Level level) {
		this.level = level;
	}

	/**
	 * Timers run in a fixed order each frame before super.update applies the velocities set here.
	 */
	public void update(float delta){
	
		if(!hasDied){
			if (checkRangeAttack() == false){
				if(waitTime <=0  && dashTime <= 0){
					if(isInAir() == false){
						chState(WALK);
						// Walking keeps the decision timer short, so an attack comes about 0.1 s
						// after the hero enters range.
						nextAttackTime = 0.1f;
						if(isMoveRight){
							setScaleX(-1);
							setVX(speed);
						}
						else{
							setScaleX(1);
							setVX(-speed);
						}
					}
					else{
						chState(JUMP);
					}
				}
			}
			else{
				if(dashTime <= 0){
					if (isInAir() == false){
						if(isGuard() == false){
							chState(IDE);
						}
						else{
							chState(GUARD);
						}	
					}
					else{
						chState(JUMP);
					}
				}
			}
			
			if(nextAttackTime > 0){
				nextAttackTime -= delta;
				if(nextAttackTime <= 0){
					// An attack is chosen only with no attack pending and no dash scheduled or
					// running; otherwise the timer just rerolls.
					if(checkRangeAttack() == true && attackDelays <=0 && dashDelays <=0 && dashTime <= 0){
						guardTime = 0;
						
						checkIfSeeHero();
						attackHero();
					}
						// Rerolled to 0.15 to 1.15 seconds whether or not an attack started.
						nextAttackTime = (float)((Math.random()*1.0)+0.15f);
				}
			}
			
			if(attackDelays > 0){
				attackDelays -= delta;
				if(attackDelays <= 0){
					SuperPlatformer.media.playSound(attackSound);
					// Passes the fields loaded by attackHero together with the inherited track and
					// cashrange values.
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
					
					if(extraDamage > 0){
						attackDelays = extraDelays;
						nextAttackTime += 1;
						extraDamage -= 1;
					}
					
					if(multiDamage > 0){
						attackDelays = multiDelays;
						nextAttackTime += 1;
						multiDamage -= 1;
					}
					
					// After each spawn the next decision waits 1.25 to 2.25 seconds.
					nextAttackTime = (float)((Math.random()*1.0)+1.25);
						
					// Within 400 horizontally, a dash follows 0.55 seconds later.
					if(getRangeAttack() <= 400 && getRangeAttack() >= -400)
					dashDelays = 0.55f;
				}
			}
			
			if(dashDelays > 0){
				dashDelays -= delta;
				if(dashDelays <= 0){
					dashTime = 1.0f;
					// The dash moves toward positive x at 180 * 4 = 720 units per second for one
					// second, then checkIfSeeHero turns to face the hero again.
					setScaleX(-1);
				}
			}
			
			if(dashTime > 0){
				dashTime -= delta;
				chState(WALK,true);
				setVX(speed*4);	
				if(dashTime <= 0){
					checkIfSeeHero();
				}
			}

			// Below height 320 it jumps at 750 and reschedules a dash each frame.
			if(this.getY() < 320){
				chState(JUMP);
				setVY(750);
				dashDelays = 0.4f;
				
			}
			
			if(waitTime >0){
				waitTime -= delta;
				
			}
			
			if(justAttackedTime>0){
				justAttackedTime -=delta;
			}
			
			if(guardTime>0){
				guardTime -=delta;
				// Guarding pushes it at patrol speed toward positive x.
				setVX(speed);
			}
			
		}
		super.update(delta);
	}
	
	
	
	public void hitWall(Entity wall){
		//after hit wall
		flip();
	}

	
	/**
	 * super applies the damage first, so health is checked after the hit; the 0.25 s waitTime
	 * stops patrol from cancelling the knockback.
	 */
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		if(health > 0){
			waitTime = 0.25f;
			justAttackedTime = 0.025f;
			chState(ATTACKED);
			setVX(800);
			setVY(250);
		}
		else {
			die();
		}
		
	}


	/**
	 * Knockback uses the attack's getCashRange only for single-hit attacks; a guarding enemy keeps
	 * its guard frame.
	 */
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		if(health > 0){
			waitTime = 0.5f;
			justAttackedTime = 0.1f;
			
			if(isGuard() == false)
			chState(ATTACKED);
			
			if(attack.isMultiAttack() == false)
			setVX(attack.getCashRange());
		}
		else {
			die();
		}	
	}

	/**
	 * Bullets stun longest, pausing patrol for 0.75 seconds.
	 */
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		if(health > 0){
			waitTime = 0.75f;
			justAttackedTime = 0.05f;
			
			if(isGuard() == false)
			chState(HIT_BY_BULLET);
			
			
			setVX(1000);
			setVY(250);
		}
		else {
			die();
		}	
	}
	
	/**
	 * Instead of turning at once, it schedules a dash 0.55 seconds later.
	 */
	@Override
	public void fliptoHero(Hero hero) {
		dashDelays = 0.55f;
	}
	
	/**
	 * Turns only when the hero is within rangeY vertically and rangeX horizontally; otherwise
	 * facing is unchanged. scaleX -1 faces right and 1 faces left.
	 */
	private void checkIfSeeHero() {
		if(hero.getY()-getBottom() < rangeY){
			float distX = hero.getX()-getX();
			
			if(hero.getX() > getX() && distX < rangeX && distX>0 ){
				isMoveRight = true;
				setScaleX(-1);
			}
			else if (hero.getX() < getX() && distX > -rangeX && distX<0 ){
				isMoveRight = false;	
				setScaleX(1);
			}
		}
	}
	
	/**
	 * True when the horizontal distance is within range, 750 from the constructor.
	 */
	private boolean checkRangeAttack() {
		float space = hero.getX()-getX();
		
		if(space <= range && space >= -range )
			return true;	
		return false;
	}
	
	/**
	 * Signed offset: positive when the hero is to the right.
	 */
	private float getRangeAttack() {
		float space = hero.getX()-getX();
		return space;
	}
	

	
	/**
	 * Forced, so the death frame shows even during an attack animation.
	 */
	protected void die() {
		super.die();
		chState(DIE,true);
	}

	protected void chState(int newstate){
		chState(newstate,false);
	}
	
	/**
	 * Does nothing when the state is unchanged, so looping clips don't restart every frame. While
	 * waitingOnComplete is set, unforced changes are dropped: after melee starts, the per-frame
	 * chState(IDE) calls are ignored until onComplete.
	 */
	protected void chState(int newstate,boolean forced){

		if(state != newstate){
			if(waitingOnComplete){
				if(forced){
					waitingOnComplete = false;
				}
				else{
					return;
				}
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
					// Jumping shows the single frame 16.
					clip.singleFrame(16);
					break;
				case ATTACKED:
					clip.playFrames(attackedFrames, false);
					waitingOnComplete = true;
					break;
				case HIT_BY_BULLET:
					clip.playFrames(hitByBulletFrames, false);
					waitingOnComplete = true;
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
					clip.playFrames(meleeAttackFrames, false);
					waitingOnComplete = true;
					break;
				case MELEEAIR_ATTACK:
					clip.playFrames(meleeAirAttackFrames, false);
					waitingOnComplete = true;
					break;
				case MELEEAIR_ATTACK2:
					clip.playFrames(meleeAirAttackFrames2, false);
					waitingOnComplete = true;
					break;
				case SPECIAL_ATTACK:
					clip.playFrames(sepcialAttackFrames, false);
					waitingOnComplete = true;
					break;
				case RANGE_ATTACK:
					clip.playFrames(rangeAttackFrames, false);
					waitingOnComplete = true;
					break;
				default:
					// Unknown codes restore the previous state.
					state = oldState;
					break;
			}
		}
	}


}
