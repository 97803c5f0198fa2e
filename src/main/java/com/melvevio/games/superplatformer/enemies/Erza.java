/*
 * An enemy that moves, attacks and dashes on its own, driven frame by frame by update. Each tick,
 * update picks a movement or idle pose from the hero's horizontal distance and the current
 * transform mode (0 to 4). It then counts down timers. Attack timer, attack delay, dash delay,
 * dash time and transform delay run in that order, so each expiring timer arms the next.
 * attackHero only records hit parameters; update emits them through level.enemysAttack once
 * attackDelays expires. setHero and setLevel must be called before update, since update and its
 * helpers dereference both.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Erza extends Enemy {
	/**
	 * Walking speed; a dash drives vx at four times this, 800 by default.
	 */
	protected float speed = 200;
	protected boolean isMoveRight;
	/**
	 * Set when chState starts a non-looping clip; while true, unforced state changes are ignored
	 * until the clip listener's onComplete clears it.
	 */
	protected boolean waitingOnComplete;
	
	protected static final int IDE = 0;
	protected static final int WALK = 1;
	/**
	 * Starts at -1, matching no constant, so the first chState call always plays its animation.
	 */
	protected int state = -1;

	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int HIT_BY_BULLET = 4;
	private static final int DASH = 5;

	private static final int GUARD = 6;
	private static final int DIE = 7;
	private static final int MELEE_ATTACK = 10;
	private static final int MELEE_ATTACK2 = 11;
	private static final int MELEEAIR_ATTACK = 12;
	private static final int SPECIAL_ATTACK = 13;
	
	/**
	 * Pose ids for transform modes 1 to 4; update and attackHero pick the set matching
	 * transformMode.
	 */
	private static final int MODE1_IDE = 20;
	private static final int MODE1_ATTACK = 21;
	private static final int MODE1_DASH = 22;

	private static final int MODE2_IDE = 23;
	private static final int MODE2_ATTACK = 24;
	private static final int MODE2_DASH = 25;

	private static final int MODE3_IDE = 26;
	private static final int MODE3_ATTACK = 27;
	private static final int MODE3_DASH = 28;

	private static final int MODE4_IDE = 29;
	private static final int MODE4_ATTACK = 30;
	private static final int MODE4_DASH = 31;
	
	/**
	 * Frame indices into the 250x250 sheet cells; a repeated index holds that frame for one more
	 * clip tick at 12 FPS.
	 */
	protected int[] walkFrames = new int[] {
		2,2,3,3,4,4,5,5,6,6,7,7	
	};
	
	protected int [] meleeAttackFrames = new int[] {
		16,16,17,17,18,18,19,19
	};
	
	protected int [] meleeAttackFrames2 = new int[] {
		20,20,21,21,22,22,23,23
	};
	
	protected int [] meleeAirAttackFrames = new int[] {
		12,13,13,14,14,15,15,15,15,15,15	
	};
	
	protected int [] specialAttackFrames = new int[] {
		24,25,26,27			
	};
	
	protected int [] attackedFrames = new int[] {
		8,8,8,8	
	};
	
	protected int [] hitByBulletFrames = new int[] {
		8,8,8,8	
	};
	
	protected int [] ideFrames = new int[] {
		0,0,1,1
	};
	
	protected int dashFrame = 11;
	protected int guardFrame = 10;
	protected int dieFrame = 9;
	
	/**
	 * While positive, mode 0 does not resume walking; the hit handlers set it and update counts it
	 * down.
	 */
	private float waitTime;

	protected Clip clip;
	
	
	private float damageX;
	private float damageY;
	
	/**
	 * Number of extra emissions still owed after the current one; in mode 3 it is 1, giving two
	 * hits spaced extraDelays apart.
	 */
	private int extraDamage;
	private float extraDelays;
	/**
	 * Countdown from choosing an attack to actually emitting it, so the damage lands partway
	 * through the attack animation.
	 */
	private float attackDelays;
	
	private Hero hero;
	
	protected int[] Mode1_ideFrames = new int[] {
			32,32,33,33
	};
	
	protected int[] Mode1_attackFrames = new int[] {
			34,34,35,35,36,36,36,36,36,36,37,37
	};
	
	protected int[] Mode1_dashFrames = new int[] {
			36,36,36,36
	};
	
	protected int[] Mode2_ideFrames = new int[] {
			40,40,41,41
	};
	
	protected int[] Mode2_attackFrames = new int[] {
			42,42,43,43,44,44,45,45,46,46,47,47
	};
	
	protected int[] Mode2_dashFrames = new int[] {
			41,41,41,41
	};
	
	protected int[] Mode3_ideFrames = new int[] {
			48,48,49,49
	};
	
	protected int[] Mode3_attackFrames = new int[] {
			50,50,51,51,52,53,54,53,54,55,55
	};
	
	protected int[] Mode3_dashFrames = new int[] {
			55,55,55,55
	};
	
	protected int[] Mode4_ideFrames = new int[] {
			38,38,39,39
	};
	
	protected int[] Mode4_attackFrames = new int[] {
			28,28,29,29,30,30,30,30,31,31,28,28
	};
	
	protected int[] Mode4_dashFrames = new int[] {
			28,28,28,28
	};
	
	
	
	
	private float transformDelays;
	private float dashDelays;
	/**
	 * Current mode 0 to 4; rerolled at the end of each dash and forced to 1 when the entity falls
	 * below y 320.
	 */
	private int transformMode;
	
	
	/**
	 * Remaining dash seconds; 1 when a dash starts, and the reroll happens when it reaches zero.
	 */
	private float dashTime;
	/**
	 * Dash and jump impulses are armed by attackHero and consumed once, at emission time, then
	 * reset to 0.
	 */
	private int dashRange;
	private int jumpRange;
	
	
	private float nextAttackTime = 0.4f;

	/**
	 * Stats such as health, range and def are fields declared by Enemy; range 250 is the mode 0
	 * engagement distance.
	 */
	public Erza() {
		health = 42;
		sp = 1;
		range = 250;
		def = 3;
		defRange = 8;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_erza"),250,250);
		
		this.setSize(30, 100);
	
		this.setClip(clip);
		
		
		clip.setFPS(12);
		
		
		
		// Clears the animation lock set by chState whenever a non-looping clip finishes.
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
	 * Chooses hit parameters by transformMode and starts the attack pose. damageX and damageY
	 * capture the position now, not at emission, so the hit appears where the attack began.
	 */
	public void attackHero() {
		if (transformMode == 0){
			if (!hero.isInAir()) {
				
				// A value in [0,100); 50 or more (about half the time) selects the first ground
				// swing.
				float RandomSkill = (float) (Math.random()*100);
				
				if (RandomSkill >= 50){
					damage = 4;
					damageSpeed = 100;
					damageTime = 0.4f;
					damageRadius = 30;
					damageSpin = 0;

					damageX = getX();
					damageY = getY();

					extraDamage = 0;	
					attackImage = "";	
					
					attackSound = "eatk_atk";

					// Only a left-facing swing lunges; a right-facing one keeps its current vx.
					if (isMoveRight == false) {
						setVX(-250);
					}

					chState(MELEE_ATTACK);
					attackDelays = 0.175f;
				}
				else {
					damage = 5;
					damageSpeed = 100;
					damageTime = 0.4f;
					damageRadius = 30;
					damageSpin = 0;

					damageX = getX();
					damageY = getY();

					extraDamage = 0;	
					attackImage = "";	
					
					attackSound = "eatk_atk";

					chState(MELEE_ATTACK2);
					attackDelays = 0.15f;
				}
			}else {
				damage = 5;
				damageSpeed = 150;
				damageTime = 0.5f;
				damageRadius = 60;
				damageSpin = 0;

				damageX = getX();
				// Air attack: the hit is placed 150 units above, and the entity jumps only if it
				// is still on the ground.
				damageY = getY()+150;
				

				extraDamage = 0;	
				if(isInAir() == false){
					setVY(1000);
				}
				attackImage = "";	
				
				attackSound = "eatk_atk";
				

				chState(MELEEAIR_ATTACK);
				attackDelays = 0.15f;
			}
		}
		else if (transformMode == 1) {
			damage = 6;
			damageSpeed = 1000;
			damageTime = 1.5f;
			damageRadius = 50;
			damageSpin = 0;

			damageX = getX();
			damageY = getY();

			extraDamage = 0;
			// Read after emission in update: vx becomes +2000 or -2000 by facing, then this resets
			// to 0.
			dashRange = 2000;
			attackImage = "";
			
			attackSound = "hero_dash";
			
			chState(MODE1_ATTACK);
			attackDelays = 0.3f;
		}
		else if (transformMode == 2) {
			damage = 6;
			damageSpeed = 50;
			damageTime = 0.4f;
			damageRadius = 80;
			damageSpin = 0;

			damageX = getX();
			damageY = getY()+175;

			extraDamage = 0;
			// Consumed after emission as a single setVY(1000) leap.
			jumpRange = 1000;
			
			attackImage = "";
			
			attackSound = "hero_jump";
			
			chState(MODE2_ATTACK);
			attackDelays = 0.15f;
		}
		else if (transformMode == 3) {
			damage = 3;
			damageSpeed = 150;
			damageTime = 0.5f;
			damageRadius = 50;
			damageSpin = 0;

			damageX = getX();
			damageY = getY();

			// One extra emission follows 0.1 s after the first, via the re-arm in update.
			extraDamage = 1;
			extraDelays = 0.1f;
			attackImage = "";

			attackSound = "hero_atk";
			
			chState(MODE3_ATTACK);
			attackDelays = 0.15f;
		}
		else if (transformMode == 4) {
			damage = 8;
			damageSpeed = 400;
			damageTime = 1.0f;
			damageRadius = 50;
			damageSpin = 0;

			damageX = getX();
			damageY = getY()-30;
			
			attackImage = "erza_thunder";
			
			attackSound = "eatk_thunder";
			
			chState(MODE4_ATTACK);
			attackDelays = 0.4f;
		}
	}
	
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public void setLevel (Level level) {
		this.level = level;
	}
	
	@Override
	public void update(float delta) {
		if (hasDied == false) {
			// Out of range: mode 0 walks toward its facing once waitTime is spent, and other modes
			// hold their idle pose.
			if (checkRangeAttack() == false) {
				if (waitTime <= 0 && transformMode == 0) {
					if (isInAir() == false) {
						chState(WALK);
						// A short timer so an attack check fires soon after the hero comes into
						// range.
						nextAttackTime = 0.1f;

						if (isMoveRight == true) {
							setScaleX(-1);
							setVX(speed);
						} else {
							setScaleX(1);
							setVX(-speed);
						}
					} else {
						chState(JUMP);
					}
				}
				else if (transformMode == 1){
					chState(MODE1_IDE);
					setVY(100);
				}
				else if (transformMode == 2){
					chState(MODE2_IDE);
				}				
				else if (transformMode == 3){
					chState(MODE3_IDE);
				}				
				else if (transformMode == 4){
					chState(MODE4_IDE);
				}
			} else {
				// In range with no transform or dash running: show the mode's idle pose.
				if (transformDelays <= 0 && dashTime <= 0){
					if (transformMode == 1){
						chState(MODE1_IDE);
						setVY(100);
					}
					else if (transformMode == 2){
						chState(MODE2_IDE);
					}
					else if (transformMode == 3){
						chState(MODE3_IDE);
					}
					else if (transformMode == 4){
						chState(MODE4_IDE);
					}
					else chState(IDE);
				}
			}
			
			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime <= 0) {
					// Attacks only in range and when no attack, transform, dash delay or dash is
					// pending; otherwise this tick's chance is skipped.
					if (checkRangeAttack() && attackDelays <= 0 && transformDelays <= 0 && dashDelays <= 0 && dashTime <= 0) {
						checkIfSeeHero();
						attackHero();
					}
					// Next check in [0.25, 1.25) seconds, rerolled whether or not an attack fired.
					nextAttackTime = (float) (Math.random()*1+0.25);
				}
			}
			
			if (attackDelays > 0) {
				attackDelays -= delta;
				if (attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					
					// Re-arms the emission countdown so the next extra hit fires extraDelays later
					// in a following tick.
					if (extraDamage > 0)	{
						attackDelays = extraDelays;	
						nextAttackTime += 1;
						extraDamage--;
					}
					
					if (dashRange > 0){
						if (isMoveRight == true) {
							setVX(dashRange);
							
						} else {
							setVX(-dashRange);
							
						}
						dashRange = 0;
					}
					
					if (jumpRange > 0){
						  
						setVY(1000);
						
						jumpRange = 0;
					}
					
					
					
					nextAttackTime = (float) (Math.random()*1+0.25);	
					
					
					// Every emission schedules a dash 0.5 s later.
					dashDelays = 0.5f;
				}
			}
			
			if (dashDelays > 0) {
				dashDelays -= delta;
				if (dashDelays <= 0) {
					// Dash lasts 1 s; mode 0 also hops with vy 500 at its start.
					dashTime = 1;
					if (transformMode == 0) setVY(500);
					
					SuperPlatformer.media.playSound("hero_jump");
				}
			}
			
			if (dashTime > 0) {
				dashTime -= delta;
				if (transformMode == 0) chState(DASH);
				else if (transformMode == 1) {
					chState(MODE1_DASH);
					setScaleX(-1);
				}
				else if (transformMode == 2) {
					chState(MODE2_DASH);
					noGravity = true;
				}
				else if (transformMode == 3) {
					chState(MODE3_DASH);
				}
				else if (transformMode == 4) {
					chState(MODE4_DASH);
				}
				
				// Dash vx is always +800, whatever the facing.
				setVX(speed*4);
				
				// Between 0.5 and 0.4 s left, modes 0 and 1 hop again if grounded; at 60 FPS
				// roughly six ticks fall in this window.
				if (dashTime <= 0.5f && dashTime >= 0.4f){
					if (isInAir() == false && transformMode < 2) {
						setVY(250);
						
						SuperPlatformer.media.playSound("hero_jump");
					}
				}
				
				if (dashTime <= 0) {
					chState(SPECIAL_ATTACK);
					// A uniform pick from 0 to 4; mode 0 gets range 250, mode 4 gets 650, and the
					// rest get 400.
					transformMode = (int) (Math.random()*5);
					transformDelays = 0.1f;
					noGravity = false;
					
					if (transformMode == 0) {
						range = 250;
					}
					else if (transformMode == 4) {
						range = 650;
					}
					else range = 400;
				}
			}
			
			if (transformDelays > 0) {
				transformDelays -= delta;
				if (transformDelays <= 0) {
					// After the transform pose, the next attack check comes 0.25 s later.
					nextAttackTime = 0.25f;
				}
			}
			
			// fell too low: switch to mode 1 and leap back up
			if (getY() < 320) {
				if (transformMode != 1) {
					chState(SPECIAL_ATTACK);
					transformMode = 1;
				}
				
				// This runs every tick while below 320, so dashDelays is reset to 0.5 each time
				// and the dash can start only 0.5 s after the entity climbs back above 320.
				transformDelays = 0.1f;
				range = 100;
				setScaleX(1);
				setVY(500);
				dashDelays = 0.5f;
			}
			
			// Stun and guard timers are counted down here, and only while alive.
			if (waitTime > 0) waitTime -= delta;
			if (justAttackedTime > 0) justAttackedTime -= delta;
			if (guardTime > 0) guardTime -= delta;
		}
		
		// The base update still runs after death, so movement and the clip keep updating.
		super.update(delta);
	}
	
	
	
	@Override
	public void hitWall(Entity ent) {
		// Turns around on wall contact.
		flip();
	}

	
	@Override
	public void attackedByHero(Hero hero, float charge) {
		super.attackedByHero(hero, charge);
		if (health > 0) {
			waitTime = 0.25f;
			justAttackedTime = 0.025f;
			chState(ATTACKED);
			// Knockback is always +800 in x, whichever side the hit came from.
			setVX(800);
		} else {
			die();
		}
	}
	
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		if (health > 0) {
			waitTime = 0.5f;
			justAttackedTime = 0.1f;
			if (isGuard() == false) {
				chState(ATTACKED);
			}
			
			if (attack.isMultiAttack() == false) {
				// Single hits push by the attack's cash range; multi-hit attacks apply no
				// knockback.
				setVX(attack.getCashRange()*1f);
			}
		} else {
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		if (health > 0) {
			waitTime = 0.75f;
			justAttackedTime = 0.05f;
			if (isGuard() == false) {
				chState(HIT_BY_BULLET);
			}
			
			setVX(1000);
		} else {
			die();
		}
	}
	
	
	@Override
	public void fliptoHero(Hero hero) {
		
	}
	
	/**
	 * Faces the hero only when it is within rangeY vertically and within rangeX horizontally;
	 * otherwise facing stays as it was.
	 */
	private void checkIfSeeHero() {
		if (hero.getY()-getBottom() < rangeY) {
			float distX = hero.getX() - getX();
			if (hero.getX() > getX() && distX < rangeX && distX > 0) {
				isMoveRight = true;
				setScaleX(-1);
			} else if (hero.getX() < getX()&& distX > -rangeX && distX < 0) {
				isMoveRight = false;
				setScaleX(1);
			}
		}
	}
	
	/**
	 * Inclusive and symmetric: with range 250, a hero 250 units to either side counts as in range,
	 * and at 251 it does not.
	 */
	private boolean checkRangeAttack() {
		float space = hero.getX()-getX();
		return ((space <= range && space >= -range));
	}

	@Override
	protected void die() {
		super.die();
		// Forced so the death frame replaces any attack or hit clip still locking the state.
		chState(DIE, true);
	}

	protected void chState(int newstate) {
		chState(newstate, false);
	}

	/**
	 * A repeated state is a no-op, so looping clips are not restarted each tick. While a
	 * non-looping clip plays, only forced calls get through. state is assigned before the switch,
	 * and the default branch restores the old state for ids without a case.
	 */
	protected void chState(int newstate, boolean forced) {
		if (state != newstate) {
			
			if (waitingOnComplete) {
				if (forced) waitingOnComplete = false;
				else return;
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
				// The jump pose is a fixed sheet frame, not one of the frame fields.
				clip.singleFrame(18);
				break;
			case ATTACKED:
				clip.playFrames(attackedFrames,false);
				waitingOnComplete = true;
				break;
			case HIT_BY_BULLET:
				clip.playFrames(hitByBulletFrames,false);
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
				clip.playFrames(meleeAttackFrames,false);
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
				
			case SPECIAL_ATTACK:
				clip.playFrames(specialAttackFrames,false);
				waitingOnComplete = true;
				break;
				
			case MODE1_IDE:
				clip.playFrames(Mode1_ideFrames, false);
				break;
				
			case MODE1_ATTACK:
				clip.playFrames(Mode1_attackFrames, false);
				waitingOnComplete = true;
				break;
				
			case MODE1_DASH:
				clip.playFrames(Mode1_dashFrames, false);
				waitingOnComplete = true;
				break;
				
			case MODE2_IDE:
				clip.playFrames(Mode2_ideFrames, false);
				break;
				
			case MODE2_ATTACK:
				clip.playFrames(Mode2_attackFrames, false);
				waitingOnComplete = true;
				break;
				
			case MODE2_DASH:
				clip.playFrames(Mode2_dashFrames, false);
				waitingOnComplete = true;
				break;
				
			case MODE3_IDE:
				clip.playFrames(Mode3_ideFrames, false);
				break;
				
			case MODE3_ATTACK:
				clip.playFrames(Mode3_attackFrames, false);
				waitingOnComplete = true;
				break;
				
			case MODE3_DASH:
				clip.playFrames(Mode3_dashFrames, false);
				waitingOnComplete = true;
				break;
				
			case MODE4_IDE:
				clip.playFrames(Mode4_ideFrames, false);
				break;
				
			case MODE4_ATTACK:
				clip.playFrames(Mode4_attackFrames, false);
				waitingOnComplete = true;
				break;
				
			case MODE4_DASH:
				clip.playFrames(Mode4_dashFrames, false);
				waitingOnComplete = true;
				break;
				
			
			
			default:
				state = oldState;
				break;
			}
		}
	}
	
	
}
