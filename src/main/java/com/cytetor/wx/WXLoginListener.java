/*
 * Callback that receives the WeChat authorization code on login success, or a failure message.
 */
package com.cytetor.wx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface WXLoginListener {
    void onSuccess(@NonNull String code);

    void onFailure(@Nullable String msg);
}
