/*
 * Shows a new drawable by fading from whatever the adapter currently displays, wrapping both in a
 * TransitionDrawable that the adapter then installs.
 */
package com.bumptech.glide.request.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition implements Transition<Drawable> {

    private final int             duration;
    /**
     * When true, the old layer fades out while the new one fades in; when false, the new layer
     * fades in over the old one.
     */
    private final boolean b;

    public DrawableCrossFadeTransition(int duration, boolean crossFade) {
        this.duration = duration;
        this.b = crossFade;
    }

    @Override
    public boolean transition(Drawable drawable, ViewAdapter adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        // A transparent layer keeps the transition at two layers when nothing was shown before.
        if (previous == null) previous = new ColorDrawable(Color.TRANSPARENT);

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{previous, drawable});
        transitionDrawable.setCrossFadeEnabled(b);
        transitionDrawable.startTransition(duration);
        adapter.setDrawable(transitionDrawable);

        return true;
    }
}
