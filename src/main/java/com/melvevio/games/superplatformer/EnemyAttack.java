/*
 * An enemy projectile entity whose whole profile (health, damage, speed, radius, cash range
 * offsets, gravity, an exp style value and spin) is set by one setAttack call. Its look is chosen
 * by name with setImageAttack, and launch then sends it left or right. It asks to be removed
 * through a MessageEvent: REMOVE on contact with land, a wall or the hero, when health runs out,
 * or when the onAttack timer ends, and REMOVE_NO_EXP only when an update is skipped. Call
 * setAttack before launch, because launch reads the speed that setAttack stores.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class EnemyAttack extends Entity {
    /**
     * These defaults last until setAttack replaces them; speed is read only by launch.
     */
    private float speed=400,damage=1;       //velocity
    /**
     * time is a float counted down in delta's units; health is spent by hitDamage.
     */
    private float radius=10, time,health=10;
    /**
     * Offsets read only through getCashRangeX and getCashRangeY; setAttack's x and y end up here.
     */
    private float cashrangeX = 10;
    private float cashrangeY = 0;
    private Image img;
    /**
     * Set by setAttack and read only through getExpStyle; nothing in this class acts on it.
     */
    private int expStyle = 1;

    public static final int REMOVE = 1;
    public static final int REMOVE_NO_EXP = 2;

    /**
     * Unlike Attack, restitution is 1, and angular friction is also zeroed, so these settings do
     * not damp the spin that setAttack gives.
     */
    public EnemyAttack(){
        setRadius(radius);
        noGravity = true;
        img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
        setImage(img);
        airFriction=0;
        friction=0;
        aFriction=0;
        restitution=1;
        edgeUpdateLimRatio=0.7f;
    }

    /**
     * Clears both image and clip, then sets exactly one of them from the name; any name not listed
     * falls back to attack_null. The name must not be null, because intern() is called on it.
     */
    public void setImageAttack(String image) {
        setImage(null);
        setClip(null);
        // The names below are told apart by identity, so a name built at runtime is interned first.
        image = image.intern();

        // The empty name gives the same attack_null image as the final else.
        if(image == "") {
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
            setImage(img);
        //canasquare------------------------------------------------------------
        } else if(image == "cana_fire") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_cana_fire"),200,50);
            clip.setFPS(12);
            setClip(clip);
            // Entries with a still Image, such as gray_arrow or jura_stone, get no clip, so
            // nothing animates for them.
            clip.playFrames(new int[]{0,1,2,3},true);
        } else if(image == "cana_thunder") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_cana_thunder"),100,200);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3},true);
        } else if(image == "cana_water") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_cana_water"),100,200);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3},true);
        } else if(image == "cana_wave") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_cana_wave"),100,200);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2},true);
        }else if(image =="cobra_roar"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_cobra_roar"),150,150);
            clip.setFPS(12);
            setClip(clip);
            // Frames play in reverse, from 5 down to 0.
            clip.playFrames(new int[]{5,4,3,2,1,0},true);
        } else if(image =="erza_thunder"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_erza_thunder"),150,150);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2},true);
        } else if(image == "gajeel_roar"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_gajeel_roar"),150,150);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3,4,5,6,7},true);
        } else if(image == "gray_arrow") {
            Image img = new Image(SuperPlatformer.atlas.findRegion("eatk_gray_arrow"));
            setImage(img);
        } else if(image == "gray_bullet") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_gray_bullet"),120,120);
            clip.setFPS(24);
            setClip(clip);
            // Some effects pass false as the second playFrames argument and others pass true; the
            // choice is made per effect.
            clip.playFrames(new int[]{0,1,2,3,4},false);
        } else if(image == "gray_hammer"){
            Image img = new Image(SuperPlatformer.atlas.findRegion("eatk_gray_hammer"));
            setImage(img);
        } else if(image == "jellal_bullet"){
            Image img = new Image(SuperPlatformer.atlas.findRegion("eatk_jellal_bullet"));
            setImage(img);
        } else if(image == "jellal_meteor"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_jellal_meteor"),50,200);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3},false);
        } else if(image == "jellal_unti"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_jellal_unti"),200,200);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3},true);
        } else if(image == "jura_stone"){
            Image img = new Image(SuperPlatformer.atlas.findRegion("eatk_jura_stone"));
            setImage(img);
        } else if(image == "juvia_wave"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_juvia_wave"),100,100);
            clip.setFPS(24);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2},true);
        } else if(image =="laxus_bullet"){
            // The key laxus_bullet loads the region eatk_laxus_basic, so the key and the region
            // name differ here.
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_laxus_basic"),100,100);
            clip.setFPS(24);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2},true);
        } else if(image =="laxus_wave"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_laxus_wave"),220,220);
            clip.setFPS(24);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3,4,5},true);
        } else if(image =="laxus_lance"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_laxus_lance"),200,200);
            clip.setFPS(24);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3,4},false);
        } else if(image =="laxus_unti"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_laxus_unti"),360,360);
            clip.setFPS(24);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2},false);
        } else if(image =="lyon_ape"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_lyon_ape"),250,250);
            clip.setFPS(8);
            setClip(clip);
            // Runs 4 down to 0, then 9 down to 6, at only 8 FPS.
            clip.playFrames(new int[]{4,3,2,1,0,9,8,7,6},false);
        } else if(image =="lyon_tiger"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_lyon_tiger"),250,250);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,1,2,2,2,2,3},false);
        } else if(image =="midnight_dark"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_midnight_dark"),200,200);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2},false);
        } else if(image =="midnight_wave"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_midnight_wave"),150,150);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1},true);
        } else if(image =="mirajane_magic"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_mirajane_magic"),250,250);
            clip.setFPS(12);
            setClip(clip);
            // Frame 7 is listed seven times, so at 12 FPS the last frame holds for about 0.58 s.
            clip.playFrames(new int[]{0,1,2,3,4,5,6,7,7,7,7,7,7,7},false);
        } else if(image =="mystogan_beam"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_mystogan_beam"),250,250);
            clip.setFPS(8);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3,4,5,6,7},false);
        } else if(image =="mystogan_unti"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_mystogan_unti"),300,600);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3,4},false);
        } else if(image =="zero_bullet") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_zero_bullet"),100,100);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1},true);
        } else if(image =="zero_meteor") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_zero_meteor"),250,250);
            clip.setFPS(16);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3,4,5,6,7},false);
        } else if(image =="zero_beam") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_zero_beam"),250,50);
            clip.setFPS(12);
            setClip(clip);
            // After 0 to 7, frames 6 and 7 alternate six more times, 20 entries in all.
            clip.playFrames(new int[]{0,1,2,3,4,5,6,7,6,7,6,7,6,7,6,7,6,7,6,7},true);
        } else if(image =="zero_unti") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_zero_unti"),300,300);
            clip.setFPS(12);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3,4,5,6,7,8,9},true);
        } else if (image == "sm_aquarius"){
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_sm_aquarius"),150,150);
            clip.setFPS(24);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2,3},true);
        } else if (image =="sm_aries") {
            Image img = new Image(SuperPlatformer.atlas.findRegion("eatk_sm_aries"));
            setImage(img);
        } else if (image =="sm_leo") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_sm_leo"),300,300);
            clip.setFPS(24);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2},true);
        } else if (image =="sm_scorpion") {
            Clip clip = new Clip(SuperPlatformer.atlas.findRegion("eatk_sm_scorpion"),150,150);
            clip.setFPS(24);
            setClip(clip);
            clip.playFrames(new int[]{0,1,2},true);
        } else {
            Image img = new Image(SuperPlatformer.atlas.findRegion("attack_null"));
            setImage(img);
        }
    }

    public void setAttack(float heal,float damages,float speeds, float radiuss, float x, float y, boolean gravity, int exp, float spin){
        // gravity is stored straight into noGravity, so passing true turns gravity off. Rotation
        // restarts at 0 and spin is handed to setASpeed.
        health = heal;
        damage = damages;
        speed = speeds;
        cashrangeX = x;
        cashrangeY = y;
        noGravity = gravity;
        setRadius(radiuss);
        expStyle = exp;
        setRotation(0);
        setASpeed(spin);
    }

    @Override
    public void hitLand(Entity ent) {
        // Unlike Attack, any land contact removes it and the base hitLand is not called; hitWall
        // below does the same.
        fire(new MessageEvent(REMOVE));
    }

    @Override
    public void hitWall(Entity ent) {
        fire(new MessageEvent(REMOVE));
    }

    /**
     * Zeroing time first stops update from firing a second REMOVE on a later frame.
     */
    public void hitHero(){ time=0; fire(new MessageEvent(REMOVE));}

    /**
     * For example, health 10 and two hits of 6 gives 4 after the first hit and -2 after the
     * second, which fires REMOVE.
     */
    public void hitDamage(float damage) { health -= damage; if(health <= 0) {fire(new MessageEvent(REMOVE));} }

    /**
     * Clears velocity, then moves at speed toward the chosen side; scaleX -1 mirrors the sprite
     * when moving right, and 1 keeps it as drawn when moving left.
     */
    public void launch(boolean toRight){
        setV(0,0);
        if(toRight){
            setScaleX(-1);
            setVX(speed);
        }
        else{
            setScaleX(1);
            setVX(-speed);
        }
    }

    public void onAttack(float dTime) {
        // For example, dTime 2 with delta 0.5 fires REMOVE on the fourth update; zero or less sets
        // no timeout.
        time=dTime;
    }

    public float getDamage() {
        return damage;
    }

    public float getCashRangeX() {
        return cashrangeX;
    }

    public float getCashRangeY() {
        return cashrangeY;
    }

    public int getExpStyle() {
        return expStyle;
    }

    @Override
    public void update(float delta) {
        // Fires REMOVE once, because the guard fails after time reaches zero; the countdown runs
        // before super.update.
        if (time>0){
            time -= delta;
            if (time<=0){
                fire(new MessageEvent(REMOVE));
            }
        }
        super.update(delta);
    }

    @Override
    public void onSkipUpdate() {
        // The only removal here that uses REMOVE_NO_EXP; every other path fires REMOVE.
        fire(new MessageEvent(REMOVE_NO_EXP));
    }

}
