/*
 * An entity sized 100 by 1500 that ignores gravity and land collision, with a warning flag that
 * warning() sets and hasWarning() reads.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.platformerLib.Entity;

public class BossGate extends Entity {
    public static final int REMOVE = 1;

    private boolean warningcheck;

    public BossGate() {
        this.setSize(100, 1500);
        noGravity = true;
        noLandCollision = true;
    }

    public void warning() {
        warningcheck = true;
    }

    public boolean hasWarning() {
        return warningcheck;
    }
}
