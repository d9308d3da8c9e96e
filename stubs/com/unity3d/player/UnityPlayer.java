/*
 * Stand-in for the Unity engine's player view (an engine is not rebuilt here): a blank view that
 * takes the focus, and that destroy takes off the screen.
 */
package com.unity3d.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
