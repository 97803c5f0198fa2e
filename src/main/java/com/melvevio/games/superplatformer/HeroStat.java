/*
 * Builds a 200 by 280 upgrade card for one stat: a frame, a title, an icon, a button, a level
 * label and a price label. The level comes from SuperPlatformer.data.getStat(id); the constructor
 * reads it, builds the card, then calls updateStat to fill both labels. Call updateStat again
 * after the stored stat changes, so that upgradeLevel and the labels match the data.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class HeroStat extends Group {
    private int id;
    public String name,iconname;
    /**
     * A cached copy of the stored stat, stale until getStat or updateStat reads it again.
     */
    public int upgradeLevel;
    private Label level,price;

    public HeroStat(int id, String name, String iconname) {
        this.id = id;
        this.name = name;
        this.iconname = iconname;

        // Read before the labels are built, so the level label starts with the current value.
        getStat(id);

        setSize(200,280);

        Group content = new Group();

        Image bg = new Image(SuperPlatformer.atlas.findRegion("upgrade-frame"));
        content.addActor(bg);
        content.setSize(200, 280);

        Label.LabelStyle titlestyle = new Label.LabelStyle();
        titlestyle.font = SuperPlatformer.font1;
        titlestyle.fontColor = new Color(Color.WHITE);

        Label title = new Label(name, titlestyle);
        title.setPosition(18,content.getHeight()-55);
        title.setFontScale(0.65f);
        content.addActor(title);

        Image icon = new Image(SuperPlatformer.atlas.findRegion(iconname));
        // Centred on this group's own size, set just above to 200 by 280, then raised by 20.
        icon.setPosition(getWidth()/2-icon.getWidth()/2, getHeight()/2-icon.getHeight()/2+20);
        content.addActor(icon);

        Image btn = new Image(SuperPlatformer.atlas.findRegion("upgrade-btn"));
        // content's y is still 0 here, so the button's centre sits 10 above the card's bottom edge
        // and most of its lower half hangs below the card.
        btn.setPosition(content.getWidth()/2-btn.getWidth()/2,content.getY()-btn.getHeight()/2+10);
        content.addActor(btn);

        Label.LabelStyle levelstyle = new Label.LabelStyle();
        levelstyle.font = SuperPlatformer.font1;
        levelstyle.fontColor = new Color(Color.WHITE);
        level = new Label("Lv."+upgradeLevel, levelstyle);
        level.setPosition(25,btn.getTop());
        level.setFontScale(0.75f);
        content.addActor(level);

        Label.LabelStyle pricestyle = new Label.LabelStyle();
        pricestyle.font = SuperPlatformer.font1;
        pricestyle.fontColor = new Color(0x5ec8ff);
        // Placeholder text; updateStat at the end of the constructor writes the real price.
        price = new Label("0", pricestyle);
        price.setPosition(btn.getX()+70,btn.getY()+btn.getHeight()/2-price.getHeight()/2+4);
        price.setFontScale(0.75f);
        content.addActor(price);

        addActor(content);
        updateStat();
    }

    /**
     * The parameter hides the id field; every call here passes the field.
     */
    public void getStat(int id){
        upgradeLevel = SuperPlatformer.data.getStat(id);
    }

    public int getId() {
        return id;
    }

    public void updateStat() {
        getStat(id);
        level.setText("Lv."+upgradeLevel);
        price.setText(""+getPrice());
    }

    /**
     * The base cost is 1000 for ids 4 and 6, 2000 for id 5 and 500 otherwise, times the current
     * level: id 5 at level 3 costs 6000, and level 0 costs 0.
     */
    public int getPrice() {
        int x=500;
        if (id==4)
            x=1000;
        else if(id==5)
            x=2000;
        else
            if(id==6)
                x=1000;
        return upgradeLevel*x;
    }
}
