package com.lm.same.ui.dev.blename;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches the device shell: each time it comes (back) to the foreground, DevUpdateService fetches
 * the Bluetooth device records changed since its last full run.
 */
public class BackToForeListener implements LifecycleEventObserver {

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START && source instanceof Context) {
            DevUpdateService.start((Context) source);
        }
    }
}
