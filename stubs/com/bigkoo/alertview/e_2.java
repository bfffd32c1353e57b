/*
 * Stands in for Bigkoo AlertView's OnItemClickListener (obfuscated e_2), which no registry serves.
 */
package com.bigkoo.alertview;

public interface e_2 {
    void onItemClick(Object alertView, int position);
}
