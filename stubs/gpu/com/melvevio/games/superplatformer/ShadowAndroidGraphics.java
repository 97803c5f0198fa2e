// Stand-in for the device's GPU check under Robolectric: libGDX asks EGL whether OpenGL ES 2.0 is
// there, and Robolectric has no EGL natives, so the check just answers yes.
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
