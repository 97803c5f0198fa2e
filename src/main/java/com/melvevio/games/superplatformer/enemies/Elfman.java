/*
 * An enemy whose behaviour runs each frame in update. When the hero is out of range it walks or
 * falls, and when in range it idles or guards. Countdown timers then start randomly chosen
 * attacks, dashes and recovery from hits. attackHero picks an attack and stores its damage
 * parameters, and level.enemysAttack releases them once the attackDelays wind-up runs out.
 * One-shot animations set waitingOnComplete, which blocks non-forced state changes until the
 * clip's onComplete listener clears it. setHero and setLevel must be called before update, because
 * the range checks read the hero and released attacks go through the level.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Elfman extends Enemy{
	/**
	 * State codes for chState, alongside IDE and WALK declared further down; a code not handled in
	 * its switch leaves the state unchanged.
	 */
	private final  static int JUMP = 2;

	private static final int MELEE_ATTACK = 10;
	private static final int MELEE_ATTACK2 = 11;
	private static final int MELEE_ATTACK3 = 12;
	private static final int SPECIAL_ATTACK = 13;

	private static final int ATTACKED = 3;
	private static final int HIT_BY_BULLET = 4;

	private static final int GUARD = 5;
	private static final int DIE = 6;

	protected boolean isMoveRight;
	/**
	 * Seconds left in a dash; while positive, normal walking is suppressed and update forces a
	 * fast walk.
	 */
	private float dashTime;
	/**
	 * Countdown that starts a one-second dash when it reaches zero.
	 */
	private float dashDelays;


	/**
	 * Stun time after being hit; walking is suppressed while it is positive.
	 */
	private float waitTime;

	/**
	 * Wind-up before the attack stored by attackHero is released.
	 */
	private float  attackDelays;

	private Hero hero;

	protected Clip clip;

	protected float speed = 150f;


	/**
	 * Frame indices into the sprite sheet region; a repeated index holds a pose longer.
	 */
	protected int[] walkFrames = {2,2, 3,3, 4,4, 5,5, 6,6, 7,7};


	protected int[] meleeAttackFrames = {10,11,12,13,13,14,15,15};
	protected int[] meleeAttackFrames2 = {16,17,17,18,18,19};
	protected int[] meleeAttackFrames3 = {20,21,22,22,22,22,23,23};
	protected int[] specialAttackFrames = {24,24,25,25,26,26,27,27,27,27,27,27,28,28,24,24};

	protected int[] attackedFrames = {8,8,8,8};
	protected int[] hitByBulletFrames = {8,8,8,8};

	protected int[] ideFrames = {0,0,1,1};
	protected int guardFrame = 24;
	protected int dieFrame = 9;

	/**
	 * Countdown to the next attack attempt.
	 */
	private float nextAttackTime;

	protected boolean waitingOnComplete;

	public Elfman(){
		health = 30;
		sp  = 1;
		range = 300f;
		def  = 3;
		defRange = 3;

		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_elfman"), 250 , 250);
		nextAttackTime = 0.4f;

		setSize(30, 95);
		setClip(clip);
		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {
			@Override
			public void onFrame(int num) {

			}

			@Override
			public void onComplete() {
				// Clears the lock that one-shot animations set, so chState can switch states
				// again.
				waitingOnComplete = false;
			}
		});

	}

	public void attackHero(){
		// The roll is in [0,100): above 70 picks MELEE_ATTACK, above 40 MELEE_ATTACK2, above 10
		// MELEE_ATTACK3, and the rest picks SPECIAL_ATTACK, giving roughly 30/30/30/10 percent.
		float RandomSkill = (float)Math.random()*100;
		if (RandomSkill > 70){
			damage = 4;
			damageSpeed = 250f;
			damageTime =  0.5f;
			damageRadius = 40;
			damageSpin = 0;

			damageX = getX();
			damageY = getY();

			attackImage = "";
			attackSound = "eatk_atk";
			chState(MELEE_ATTACK);
			attackDelays =  0.1f;

		}else if (RandomSkill > 40){
			damage = 5;
			damageSpeed = 250f;
			damageTime =  0.5f;
			damageRadius = 40;
			damageSpin = 0;

			damageX = getX();
			damageY = getY();

			attackImage = "";
			attackSound = "eatk_atk";
			chState(MELEE_ATTACK2);
			attackDelays =  0.1f;

		}else if (RandomSkill > 10){
			damage = 6;
			damageTime =  0.5f;
			damageRadius = 40;
			damageSpin = 0;

			damageX = getX();
			damageY = getY() + 15;

			attackImage = "";
			attackSound = "eatk_atk";
			// This attack also lunges the enemy forward. update later triples damageSpeed when
			// moving right, so 750 becomes 2250.
			if (isMoveRight) { damageSpeed = 750f; setVX(1250f);}
			else { damageSpeed = 550f; setVX(-750f);}
			chState(MELEE_ATTACK3);
			attackDelays =  0.05f;
			
		}else {
			damage = 9;
			damageSpeed = 150f;
			damageTime =  0.75f;
			damageRadius = 50;
			damageSpin = 0;

			damageX = getX() + 150;
			damageY = getY();

			attackImage = "";
			attackSound = "eatk_punch_ground";
			// The enemy jumps 150 to the right whatever its facing, and the hit lands at that same
			// offset.
			setX(getX() + 150);
			chState(SPECIAL_ATTACK);
			attackDelays = 0.35f;
		}
		
	}

	public void setHero(Hero hero){
		this.hero = hero;
	}

	public void setLevel(Level level){
		this.level = level;
	}

	@Override
	public void update(float delta) {
		if (!hasDied) {

			if (!checkRangeAttack()) {
				if (waitTime <= 0 && dashTime <= 0) {
					if (!isInAir()) {
						chState(WALK);
						// This is reset every frame while walking, so the countdown only runs out
						// once the hero is in range, about 0.2 s later.
						nextAttackTime = 0.2f;
						if (isMoveRight) {
							setScaleX(-1);
							setVX(speed * 2.5f);

						} else {
							setScaleX(1);
							setVX(-speed);

						}
					} else {
						chState(JUMP);

					}
				}

			} else if (dashTime <= 0) {

				if (!isInAir()) {
					if (!isGuard()) chState(IDE);
					else chState(GUARD);
				} else {
					chState(JUMP);
				}

			}

			if (nextAttackTime > 0) {
				nextAttackTime -= delta;
				if (nextAttackTime <= 0) {
					// checkIfSeeHero runs before attackHero so isMoveRight, which picks the lunge
					// direction, faces the hero.
					if (checkRangeAttack() && !isGuard() && attackDelays <= 0 && dashTime <= 0) {
						dashTime = 0;
						checkIfSeeHero();
						attackHero();
					}
					nextAttackTime = (float) (0.25 + Math.random() * 1);
				}

			}

			if (attackDelays > 0) {
				attackDelays -= delta;
				if (attackDelays <= 0) {
					
					// Example: MELEE_ATTACK's 250 becomes 750 when facing right.
					if (isMoveRight) damageSpeed *= 3;
					SuperPlatformer.media.playSound(attackSound);
					level.enemysAttack(isMoveRight, damageX, damageY, attackImage, damage, damageHeal, damageSpeed, damageRadius, damageTime, damageGravity, track, cashrangeX, cashrangeY, attackExpImage, damageSpin);
					// This overrides the shorter delay set at the attempt, giving a 0.5–2.5 s
					// cooldown after a real attack.
					nextAttackTime = (float) (0.5f + Math.random() * 2);
				}
			}

			if (dashDelays > 0) {
				dashDelays -= delta;
				if (dashDelays <= 0) {
					// The dash always heads right at speed*4, which is 600.
					dashTime = 1;
					setScaleX(-1);
				}
			}

			if (dashTime > 0) {
				dashTime -= delta;
				chState(WALK);
				setVX(speed * 4);
				if (dashTime <= 0) checkIfSeeHero();
			}

			// below y 320: leap back up and dash after a short delay
			if(getY() < 320 ){
				chState(JUMP);
				setScaleX(-1);
				setVY(750);
				// This is reapplied every frame while below 320, so the dash starts 0.4 s after
				// the enemy rises above it.
				dashDelays = 0.4f;
			}

			if (waitTime > 0) waitTime -= delta;

			if (justAttackedTime > 0) justAttackedTime -= delta;
			if (guardTime > 0) guardTime  -= delta;

		}

		// This runs even after death, so physics keep applying to the body.
		super.update(delta);
	}

	@Override
	public void hitWall(Entity ent) {
		flip();
	}

	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		if(health > 0){
			waitTime = 0.25f;
			chState(ATTACKED);
			// Knockback is always toward positive X.
			setVX(800);
			setVY(250);
		}else{
			die();
		}
	}

	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		if(health > 0){
			waitTime = 0.5f;
			justAttackedTime = 0.1f;
			if (!isGuard()) chState(ATTACKED);
			// Multi-hit attacks apply no knockback.
			if (!attack.isMultiAttack()) setVX(attack.getCashRange());
		}else{
			die();
		}
	}

	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		if(health > 0){
			waitTime = 0.75f;
			justAttackedTime = 0.05f;
			if (!isGuard()) chState(HIT_BY_BULLET);
			setVX(1000);
			setVY(250);

		}else{
			die();
		}
	}

	@Override
	public void fliptoHero(Hero hero) {
		// The enemy does not turn here; it only schedules a dash.
		dashDelays = 0.5f;
	}

	private void checkIfSeeHero() {
		// The hero must pass the vertical gate and be within rangeX on one side; otherwise the
		// facing stays as it was.
		if (hero.getY() - getBottom() < rangeY){
			float distX =  hero.getX() - getX();
			if (hero.getX() > getX() && distX < rangeX && distX > 0){
				isMoveRight = true;
				setScaleX(-1);
			}else if (hero.getX() < getX() && distX > -rangeX && distX < 0){
				isMoveRight = false;
				setScaleX(1);
			}
		}
	}

	private boolean checkRangeAttack(){
		float space = hero.getX() - getX();
		// The bounds are inclusive: a hero exactly 300 away counts as in range.
		return space <= range && space >= -range;
	}

	@Override
	protected void die()
	{
		super.die();
		// Forced, so death overrides any animation lock.
		chState(DIE, true);
	}

	/**
	 * Starts at -1 so the first chState call always takes effect.
	 */
	protected int state = -1;
	protected static final int IDE = 0;
	protected static final int WALK = 1;


	protected void chState(int newstate)
	{
		chState(newstate, false);
	}

	protected void chState(int newstate, boolean forced)
	{
		// Repeating the current state does nothing, so looping clips are not restarted every
		// frame.
		if (state != newstate) {
			if(waitingOnComplete){
				if(forced) {
					waitingOnComplete = false;
				}else{
					// Non-forced requests made while locked are dropped, not queued.
					return;
				}
			}

			int oldState  = state;
			state = newstate;
			switch (state) {
				case IDE:
					clip.playFrames(ideFrames, true);
					break;

				case GUARD:
					clip.singleFrame(guardFrame);
					break;

				case DIE:
					clip.singleFrame(dieFrame);
					break;

				case JUMP:
					clip.singleFrame(29);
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
					// Unknown codes restore the previous state and leave the clip untouched.
					state = oldState;
					break;
			}
		}
	}
}
