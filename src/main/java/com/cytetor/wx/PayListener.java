/*
 * Callback through which a payment attempt reports success or failure.
 */
package com.cytetor.wx;

interface PayListener {
    void onResult(boolean isSucc);
}
