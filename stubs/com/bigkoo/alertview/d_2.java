/*
 * Stands in for Bigkoo AlertView's OnDismissListener (obfuscated d_2), which no registry serves.
 */
package com.bigkoo.alertview;

public interface d_2 {
    void onDismiss(Object alertView);
}
