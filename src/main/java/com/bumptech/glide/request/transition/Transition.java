/*
 * Defines how a loaded resource of type R is displayed, through an adapter that reads and replaces
 * a view's current drawable.
 */
package com.bumptech.glide.request.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

public interface Transition<R> {

    boolean transition(R resource, Transition.ViewAdapter adapter);

    interface ViewAdapter {

        @Nullable
        Drawable getCurrentDrawable();

        void setDrawable(Drawable drawable);

        View getView();
    }
}
