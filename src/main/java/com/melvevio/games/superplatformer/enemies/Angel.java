/*
 * Drives a summoning enemy through a chain of timers run in update: while the hero is within
 * horizontal range, a countdown triggers attackHero, whose short delay ends by summoning a
 * creature beside it, and that summon arms a delay before a jump and dash. Hit handlers set
 * waitTime and knockback. chState picks the clip animation and refuses ordinary changes while a
 * one-shot animation plays, until the clip's completion listener clears waitingOnComplete. setHero
 * must be called before update, since the range checks read the hero's position.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Angel extends Enemy {

	protected static final int IDE = 0,WALK = 1;
	private static final int JUMP = 2,ATTACKED = 3,HIT_BY_BULLET = 4,GUARD = 5,DASH = 6,DIE = 7,RANGE_ATTACK = 11;
	protected int[] walkFrames,rangeAttackFrames,attackedFrames,hitByBulletFrames,ideFrames;
	protected float speed = 200;
	protected boolean isMoveRight;
	protected int guardFrame,dashFrame,dieFrame;
	
	protected Clip clip;

	private Hero hero;
	
	protected int state = -1;
	
	protected boolean waitingOnComplete;

	private float nextAttackTime,waitTime,attackDelays,dashDelays,dashTime;

	
	
	
	public Angel(){

		// Each image is listed twice, so at the 12 FPS set below each one shows for two ticks.
		walkFrames = new int[]{0,0,1,1,2,2,3,3,4,4,5,5,6,6,7,7};
		rangeAttackFrames = new int[]{12,12,13,13,14,14,15,15};
		attackedFrames = new int[]{8,8,8,8};
		hitByBulletFrames = new int[]{8,8,8,8};
		ideFrames = new int[]{0,0,1,1,2,2,3,3,4,4,5,5,6,6,7,7}; 

		guardFrame = 10;
		dashFrame = 11;
		dieFrame = 9;

		nextAttackTime = 0.2f;
		
		health = 26;

		sp = 1;
		range = 750;

		def = 1;
		defRange = 2;

		// The atlas cells are 250 by 250, while setSize gives the entity its own 30 by 95 size.
		clip = new Clip(SuperPlatformer.atlas.findRegion("ft_angel"), 250, 250);

		setSize(30f, 95);
		setClip(clip);

		clip.setFPS(12);
		clip.addListener(new Clip.ClipListener() {
			@Override
			public void onFrame(int num) {}

			@Override
			public void onComplete() {

				// Ends the lock chState sets for one-shot animations, letting the next ordinary
				// state change through.
				waitingOnComplete = false;
			}
		});
	}

	public void attackHero(){

		// Each summon is picked about half the time; both branches play the same sound and start
		// the same 0.3 second delay that update counts down before summoning.
		float r = (float) Math.random();
		r*=100;
		if(r>50){
			summonName="aries";
			attackSound = "eatk_summon";
			chState(RANGE_ATTACK,true);
			attackDelays = 0.3f;
		}else{
			summonName = "scorpion";
			attackSound = "eatk_summon";
			chState(RANGE_ATTACK,true);
			attackDelays = 0.3f;
		}
	}
	
	

	public void setHero(Hero hero){
		this.hero = hero;
	
	}

	public void setLevel(Level level){
		this.level = level;
	}
	
	public void update(float dt){
		
	
		if(!hasDied){
			if(!checkRangeAttack() ){
				if(waitTime<=0 && dashTime<=0){
					if(!isInAir()){
						chState(WALK);
						// Re-armed on every frame spent walking, so the attack countdown only runs
						// down on frames where this branch is skipped.
						nextAttackTime = (float) (Math.random()*1+0.25f);
					}else{
						chState(JUMP);
					}
				}
			}else{
				if(dashTime<=0){
					if(!isInAir()){
						if(!isGuard())
							chState(IDE);
						else
							chState(GUARD);
					}else{
						chState(JUMP);
					}
				}
			}
			
			if(nextAttackTime >0){
				nextAttackTime-=dt;
				
				if(nextAttackTime <=0){
					// Example: with the hero 600 units away and no summon or dash pending, the end
					// of the countdown turns the enemy toward the hero and starts a summon;
					// otherwise the countdown just restarts at 0.2 to 2.2 seconds.
					if(checkRangeAttack() && attackDelays<= 0 && dashDelays <= 0){
						checkIfSeeHero();
						attackHero();
					}
					nextAttackTime = (float) (Math.random()*2+0.2f);
				}
			}
			
			if(attackDelays>0){
				attackDelays-=dt;
				
				if(attackDelays <= 0){
					SuperPlatformer.media.playSound(attackSound);
					level.enemysSummon(getSummonX(), getY(),summonName);
					nextAttackTime =  (float) (Math.random()*4+0.5f);
					// Ties a dash to each summon, 0.5 to 1.5 seconds later.
					dashDelays =  (float) (Math.random()*1+0.5f);
				}
			}
			
			if(dashDelays>0){
				dashDelays-=dt;
				
				if(dashDelays <=0){
					// The dash lasts 0.75 seconds at four times speed, which is 800 units per
					// second with the default speed of 200.
					dashTime = 0.75f;
					setScaleX(-1);
					setVY(550);
					SuperPlatformer.media.playSound("hero_jump");
				}
				
			}
			
			if(dashTime>0){
				dashTime-=dt;
				chState(DASH,true);
				setVX(speed*4);
				
				// With between 0.5 and 0.4 seconds left, a grounded enemy gets a second, lower
				// hop.
				if(dashTime <= 0.5f && dashTime >= 0.4f && !isInAir()){
					setVY(300);
				}
				if(dashTime <=0 ){
					checkIfSeeHero();
					nextAttackTime = (float) (Math.random()*1f+.5f);
				}
			}
			
			// fell too low: jump back up
			if(getY()<320){
				chState(JUMP);
				setVY(750);
				// Also schedules a dash 0.4 seconds after the recovery jump.
				dashDelays = 0.4f;
			}
			
			if(waitTime>0) waitTime-=dt;
			
			if(justAttackedTime > 0) justAttackedTime-=dt;
			if(guardTime > 0) guardTime-=dt;
		}
		super.update(dt);
	}
	
	public void hitWall(Entity ent){
		flip();
	}

	public void attackedByHero(Hero hero,float damageMultiglier){
		super.attackedByHero(hero, damageMultiglier);
		
		if(health > 0){
			// Holds off the walk branch in update for 0.25 seconds while the knockback plays.
			waitTime = 0.25f;
			chState(ATTACKED);
			setVX(800);
			setVY(250);
		}else{
			die();
		}
		
		
	}
	public void attackedBy(Attack at){
		
		super.attackedBy(at);
		
		if(health > 0){
			waitTime = 0.5f;

			justAttackedTime = 0.1f;
			if(isGuard() == false)chState(ATTACKED);
			if(!at.isMultiAttack())setVX(at.getCashRange());
		}else{
			die();
		}
		
	}
	
	public void attackedBy(Bullet b){
		super.attackedBy(b);
		if(health > 0){
			waitTime = 0.75f;
				
			justAttackedTime = 0.05f;
			if(isGuard() == false)chState(HIT_BY_BULLET);
			setVX(1000);
			setVY(250);
		}
		else{
			die();
		}
	}
	
	public void fliptoHero(Hero hero){
		dashDelays =0.4f;
	}
	
	
	private void checkIfSeeHero(){
		
			// rangeX and rangeY come from Enemy; if the hero is outside them, the facing is left
			// as it was.
			if(hero.getY() - getBottom()<rangeY){
				float distX =  hero.getX() - getX() ;
				
				if(hero.getX() > getX() && distX<rangeX && distX > 0)
				{
					isMoveRight = true;
					setScaleX(-1);
				}else if(hero.getX() < getX() && distX>-rangeX && distX < 0){
					isMoveRight = false;
					setScaleX(1);
				}
			}
	}
	
	private boolean checkRangeAttack(){
		float space = hero.getX() - getX();
	
		// Example: hero at x 1000 and enemy at x 400 give a space of 600, inside the range of 750,
		// so the result is true.
		if(space <= range && space >= -range)
			return true;
		else 
			return false;
		
	}
	
	private float getSummonX(){
		float r = (float) Math.random();
		r*=100;
		// About 30 percent of summons land 100 units to the right and the rest 100 units to the
		// left.
		if(r >= 70){
			return getX() + 100;
		}else{
			return getX() - 100;
		}
	}
	
	protected void die(){
		super.die();
		
		chState(DIE,true);
	}
	
	
	
	protected void chState(int newstate){
		chState(newstate,false);
	}
	
	protected void chState(int newstate,boolean forse){

		// A forced change, used for summoning, dashing and dying, overrides the lock; an unforced
		// change is dropped while the lock holds.
		if(state != newstate){
			if(waitingOnComplete ){
				if(!forse)
					return;
				else
					waitingOnComplete = false;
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
				clip.singleFrame(10);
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
			case DASH:
				clip.singleFrame(dashFrame);
				break;
			case DIE:
				clip.singleFrame(dieFrame);
				break;
			// An unknown id restores the previous state, though a forced call has already cleared
			// the lock.
			default : 
				state = oldState;
				break;

			}
		}
	}


}
