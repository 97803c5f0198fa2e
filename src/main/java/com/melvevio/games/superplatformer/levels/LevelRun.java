/*
 * Builds a run level from a tiled map, with three bosses, each placed 500 units to the right of
 * its own boss gate, at x 25000, 75000 and 155000. Every boss shares one overlay health bar, and
 * each boss's listener is the level's bossListener. The bosses must exist before the bar is wired,
 * so createBoss runs first in the constructor.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.BossGate;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.enemies.Jellal;
import com.melvevio.games.superplatformer.enemies.Laxus;
import com.melvevio.games.superplatformer.enemies.Zero;

public class LevelRun extends Level {
	
	private BossHealthBar healthBar;
	private Jellal boss1;
	private Laxus boss2;
	private Zero boss3;
	
	public LevelRun() {
		super(1);
		
		createBoss();
		
		healthBar = new BossHealthBar();
		// Centers the bar horizontally, 60 units up, as an overlay drawn above the scrolling
		// world.
		healthBar.setX(getWidth()/2);
		healthBar.setY(60);
		addOverlayChild(healthBar);

		boss1.setHeatlBar(healthBar);
		boss2.setHeatlBar(healthBar);
		boss3.setHeatlBar(healthBar);
	}
	@Override
	protected void init() {
		
		Image imgBg = new Image(SuperPlatformer.atlas.findRegion("mission1"));
		levelBg = imgBg;
		
		tmxFile = "tiled/levelRun.tmx";
		
		
		// Index floor(random*length) falls in 0..length-1, so any track in levelMusic can be
		// chosen.
		int id = (int)Math.floor((float)Math.random()*levelMusic.length);
		SuperPlatformer.media.playMusic(levelMusic[id]);
		
	}
	private void createBoss() {
		// JeLlaL BoSs
		BossGate bossgate1 = new BossGate();
		bossgate1.setX(24500);
		bossgate1.setY(320);
		addEntity(bossgate1);
		
		boss1 = new Jellal();
		boss1.setPosition(25000,380);
		// Passes the hero held by Level at this point; the bosses' distance checks read it each
		// frame.
		boss1.setHero(hero);
		boss1.setLevel(LevelRun.this);
		addEntity(boss1);
		boss1.addListener(bossListener);
		
		// LeXuS BoSs
		BossGate bossgate2 = new BossGate();
		bossgate2.setX(74500);
		bossgate2.setY(320);
		addEntity(bossgate2);
		
		boss2 = new Laxus();
		boss2.setPosition(75000,460);
		boss2.setHero(hero);
		boss2.setLevel(LevelRun.this);
		addEntity(boss2);
		boss2.addListener(bossListener);

		// ZeRo BoSs
		BossGate bossgate3 = new BossGate();
		bossgate3.setX(154500);
		bossgate3.setY(320);
		addEntity(bossgate3);

		boss3 = new Zero();
		boss3.setPosition(155000,480);
		boss3.setHero(hero);
		boss3.setLevel(LevelRun.this);
		addEntity(boss3);
		boss3.addListener(bossListener);

	}



	@Override
	public void heroKillBoss() {
		// Defers entirely to Level; the override adds no per-boss handling.
		super.heroKillBoss();	
	}
	
	
	@Override
	protected void update(float delta) {

		
		super.update(delta);
	}

}
