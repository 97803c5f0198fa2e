/*
 * Drives a flying boss enemy that patrols, picks one of four ranged skills at random intervals and
 * fires them through the level after a short wind-up delay. update() runs several countdown timers
 * (next attack, fire delay, dive, rise, stun wait); attackHero() only loads the shot parameters
 * into fields, and update() later reads them when the fire delay runs out. chState() maps states
 * to animation frames and stops non-looping animations from being cut short. setHero and
 * setHeatlBar must be called before update or any hit, because those paths read the hero and
 * health bar.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Zero extends Enemy {

	protected static final int IDE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int HIT_BY_BULLET = 4;
	private static final int DIE = 6;
	
	private static final int MELEE_ATTACK = 10;
	private static final int RANGE_ATTACK = 11;
	private static final int RANGE_ATTACK2 = 12;
	private static final int RANGE_ATTACK3 = 13;
	private static final int UNTI_ATTACK = 14;

	protected float speed = 320;
	protected int state = -1;
	
	protected Clip clip;
	/**
	 * Instance initializer fills the array as {0,0,1,1,2,2,3,3}, so each sprite frame shows twice;
	 * at 12 FPS one walk cycle lasts 8/12 s.
	 */
	protected int[] walkFrames  = new int[8]; {
		walkFrames[2] = 1;
		walkFrames[3] = 1;
		walkFrames[4] = 2;
		walkFrames[5] = 2;
		walkFrames[6] = 3;
		walkFrames[7] = 3;
	}
	protected int[] meleeAttackFrames = {16, 17, 18, 19, 19, 20, 21, 21};
	protected int[] rangeAttackFrames = {4, 4, 5, 5, 6, 6, 7, 7};
	protected int[] rangeAttackFrames2 = {10, 11, 12, 12, 13, 13, 14, 14, 15, 15};
	protected int[] rangeAttackFrames3 = {16, 17, 18, 19, 19};
	protected int[] untiAttackFrames = {20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 29, 30, 30, 31, 31, 19, 19, 19, 19, 19, 19};
	protected int[] attackedFrames = {8, 8, 8, 8};
	protected int[] hitByBulletFrames = {8, 8, 8, 8};
	protected int[] ideFrames  = new int[8]; {
		ideFrames[2] = 1;
		ideFrames[3] = 1;
		ideFrames[4] = 2;
		ideFrames[5] = 2;
		ideFrames[6] = 3;
		ideFrames[7] = 3;
	}
	protected int dieFrame = 9;

	protected boolean waitingOnComplete;

	protected boolean isMoveRight;

	private float nextAttackTime;
	/**
	 * Horizontal offsets subtracted from the boss's x to scatter repeat meteor shots; negative
	 * entries place them on the other side.
	 */
	private int randomMeteorX[] = {50, 100, 150, 200, 250, 300, 350, 400, 450, 500, -100, -200};

	public Zero() {
		nextAttackTime = 0.4f;
		fullHealth = 950;
		health       = 950;
		sp       = 1;
		range      = 750;
		def    = 4;
		defRange     = 6;
		noGravity 			= true;
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_zero"), 250, 250);

		setSize(50,120);
		setClip(clip);
		clip.setFPS(12);

		clip.addListener(new Clip.ClipListener() {
			@Override
			public void onFrame(int num) {

			}

			@Override
			public void onComplete() {
				// Clears the lock set by chState for non-looping clips, so the next state change
				// can go through.
				waitingOnComplete = false;
			}
		});
	}

	public void attackHero() {
		// Value in [0,100) splits as 40% bullet (>60), 30% meteor (30..60), 20% beam (10..30), 10%
		// the final skill.
		float RandomSkill = (float)Math.random()*100f;
		if(RandomSkill > 60) {
			damage = 3;			damageSpeed = 700;			damageTime = 30;
			damageHeal = 1;
			damageRadius = 15;			damageSpin = 0;			damageX = getX();
			damageY = getY()+5;			damageGravity = true;	doubleDamage = true;
			attackImage = "zero_bullet"; attackSound = "eatk_summon";
			attackExpImage = 1;
			chState(RANGE_ATTACK);
			attackDelays = 0.15f;
		}else if(RandomSkill > 30) {
			damage = 2;			damageSpeed = 0;			damageTime = 0.6f;
			damageHeal = 1;
			damageRadius = 75;			damageSpin = 0;			damageX = getX();
			// floor(random*4+4) gives 4 to 7 extra meteor shots.
			damageY = getY()+300;			damageGravity = false;   extraDamage = (int)Math.floor((float)Math.random() * 4 + 4);
			extraDelays = 0.1f;
			attackImage = "zero_meteor"; attackSound = "eatk_meteor";
			attackExpImage = 3;
			chState(RANGE_ATTACK2);
			attackDelays = 0.3f;
		}else if(RandomSkill > 10) {
			damage = 7;			damageSpeed = 450;			damageTime = 10;
			damageHeal = 1;
			damageRadius = 25;			damageSpin = 0;			damageX = getX() + 125;
			damageY = getY();			damageGravity = true;	downDamage = true;
			attackImage = "zero_beam"; attackSound = "eatk_lasor";
			attackExpImage = 3;
			chState(RANGE_ATTACK3);
			attackDelays = 0.25f;
		}else {
			damage = 20;		damageHeal = 100;			damageSpeed = 50;			damageTime = 30;
			damageRadius = 90;			damageSpin = 0;			damageX = getX() + 250;
			damageY = getY()-80;				damageGravity = true;		untiDamage = true;
			attackImage = "zero_unti"; attackSound = "eatk_dark";
			chState(UNTI_ATTACK);
			attackDelays = 1.2f;
		}
	}

	private Hero hero;
	public void setHero(Hero _hero) {
		hero = _hero;
	}

	public void setLevel(Level _level) {
		level = _level;
	}

	private BossHealthBar bossHealthBar;
	private float fullHealth;

	/**
	 * Also pushes the current ratio (1.0 at full health) to the bar and hides it until the first
	 * hit.
	 */
	public void setHeatlBar(BossHealthBar _bossHealthBar) {
		bossHealthBar = _bossHealthBar;
		bossHealthBar.setValue(getHealthRate());
		bossHealthBar.setVisible(false);
	}

	private float getHealthRate() {
		// fullHealth is a float, so the ratio is fractional, e.g. 475/950 = 0.5.
		return health / fullHealth;
	}

	private float attackDelays;
	private boolean untiDamage;
	private boolean downDamage;
	private boolean upDamage;
	private float waitTime;
	private float downDelays;
	private float extraDelays;
	private boolean doubleDamage;
	private float upDelays;
	private int extraDamage = 0;
	private float damageX, damageY;
	@Override
	public void update(float delta) {
		if(!hasDied) {
			// Once reset below, nextAttackTime stays above zero apart from the single frame it
			// crosses zero, so this walk block runs nearly every frame; chState(WALK) is dropped
			// while an attack or hit animation is still playing.
			if(nextAttackTime > 0) {
				nextAttackTime -= delta;

				if(nextAttackTime <= 0){
					// A new skill starts only if the hero is within range and no earlier shot,
					// dive, rise or stun timer is still pending.
					if(checkRangeAttack() && attackDelays <= 0 && upDelays <= 0 && downDelays <= 0 && waitTime <= 0) {
						attackHero();
					}
					// Next attempt comes after 0.5 to 4.5 seconds.
					nextAttackTime = (float)(Math.random() * 4 + 0.5);
				}

				chState(WALK);
				if (checkMoveAttack()){
					// Hero within 550 units horizontally makes the boss move four times faster
					// (1280 instead of 320).
					setVX(speed * 4);
				}else{
					setVX(speed);
				}

			}

			if(attackDelays > 0) {
				attackDelays -= delta;

				// The wind-up has ended; fire the shot loaded by attackHero, then let the flags
				// below queue any follow-ups.
				if(attackDelays <= 0) {
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					if(extraDamage > 0) {
						// Index floor(random*12) is 0..11, one per randomMeteorX entry; each
						// repeat re-arms the delay at 0.1 s and pushes the next skill pick back
						// 0.4 s.
						damageX = getX() - randomMeteorX[(int)Math.floor((float)Math.random() * 12)];
						attackDelays = extraDelays;
						nextAttackTime += 0.4f;
						extraDamage --;
					}
					if(doubleDamage) {
						// Fires one more shot 0.1 s later with the image field cleared.
						attackImage = "";
						attackDelays = 0.1f;
						doubleDamage = false;
					}
					if(downDamage) {
						// Beam skill: after 0.4 s the boss drops 120 units and fires a second beam
						// from the lower height.
						downDelays = 0.4f;
						downDamage = false;
					}
					if(upDamage) {
						// After the second beam, the boss rises back 120 units 0.4 s later, so the
						// dive nets zero height; the next pick waits 3 s.
						upDelays = 0.4f;
						upDamage = false;
						nextAttackTime = 3f;
					}
					if(untiDamage) {
						// The sound plays a second time, and the next pick waits 5 s.
						SuperPlatformer.media.playSound(attackSound);
						untiDamage = false;
						nextAttackTime = 5f;
					}
				}
			}
			if(downDelays > 0) {
				downDelays -= delta;
				if(downDelays <= 0) {
					setY(getY()-120);
					damageX = getX() + 125;
					damageY = getY();
					upDamage = true;
					chState(RANGE_ATTACK3);
					attackDelays = 0.25f;
				}
			}
			if(upDelays > 0){
				upDelays -= delta;
				if(upDelays <= 0){
					setY(getY()+ 120);
				}
			}
			if(waitTime > 0){
				waitTime -= delta;
			}
			if(justAttackedTime > 0){
				justAttackedTime -= delta;
			}
		}
		super.update(delta);
	}

	@Override
	public void hitWall(Entity ent) {
		// Reverses direction on contact with a wall.
		flip();
	}

	@Override
	public void attackedByHero(Hero hero,float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		bossHealthBar.setValue(getHealthRate());
		
		if(health>0) {
			// waitTime blocks new skill picks in update until it runs out; the hit animation locks
			// state changes until it finishes.
			waitTime = 0.25f;
			chState(ATTACKED);
			setVX(800);
		}else {
			die();
		}
	}

	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		showHealthBar();
		if(health>0) {
			waitTime = 0.50f;
			justAttackedTime = 0.1f;
			chState(ATTACKED);
			// Knockback is half the attack's cash range, skipped for multi-hit attacks.
			if (!attack.isMultiAttack())setVX(attack.getCashRange()/2);
		}else {
			die();
		}
	}

	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		showHealthBar();
		if(health>0) {
			waitTime = 0.75f;
			justAttackedTime = 0.05f;
			chState(HIT_BY_BULLET);
			setVX(500);
		}else {
			die();
		}
	}

	@Override
	public void fliptoHero(Hero hero) {
	}


	private boolean checkMoveAttack() {
		float space = hero.getX() - getX();
		// Horizontal gap only; height is ignored.
		return space <= 550 && space >= -550;
	}

	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		return space <= range && space >= -range;
	}

	private void showHealthBar(){
		bossHealthBar.setValue(getHealthRate());
		bossHealthBar.setVisible(true);
	}

	@Override
	protected void die() {
		super.die();
		// Forced so death overrides any animation that is still locking the state.
		chState(DIE,true);
		
		bossHealthBar.setVisible(false);

		// Gravity returns so the defeated boss falls.
		noGravity = false;
	}

	protected void chState(int newstate) {
		chState(newstate, false);
	}

	protected void chState(int newstate, boolean forced) {
		// Re-requesting the current state does nothing, so a looping clip is not restarted every
		// frame.
		if (state == newstate) return;
		if (waitingOnComplete) {
			if (!forced) return;
			waitingOnComplete = false;
		}

		int oldState = state;
		state = newstate;

		switch(state) {
			case IDE:
				clip.playFrames(ideFrames,true);
				break;
			case WALK:
				clip.playFrames(walkFrames,true);
				break;
			case JUMP:
				clip.singleFrame(18);
				break;
			case ATTACKED:
				clip.playFrames(attackedFrames, false);
				waitingOnComplete = true;
				break;
			case HIT_BY_BULLET:
				clip.playFrames(hitByBulletFrames, false);
				waitingOnComplete = true;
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
			case RANGE_ATTACK3:
				clip.playFrames(rangeAttackFrames3, false);
				waitingOnComplete = true;
				break;
			case UNTI_ATTACK:
				clip.playFrames(untiAttackFrames, false);
				waitingOnComplete = true;
				break;
			default:
				// Unknown state numbers are rejected and the previous state is kept.
				state = oldState;
				break;
		}
	}
}
