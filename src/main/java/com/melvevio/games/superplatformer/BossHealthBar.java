/*
 * Two centred images, a background and a fill, where the fill's x scale shows the bar's value.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The bosses' health bar, drawn centred on its x.
 */
public class BossHealthBar extends Group {
    private final Image fill;

    public BossHealthBar() {
        Image bg = new Image(SuperPlatformer.atlas.findRegion("bar_bg"));
        bg.setX(-bg.getWidth() / 2);
        addActor(bg);
        fill = new Image(SuperPlatformer.atlas.findRegion("bar_fill"));
        fill.setX(-fill.getWidth() / 2);
        addActor(fill);
    }

    /** Shows a part of the bar from 0 (empty) to 1 (full). */
    public void setValue(float value) {
        // Negative values show an empty bar. The fill scales from its own left edge, since its
        // origin is left at zero.
        fill.setScaleX(Math.max(value, 0));
    }
}
