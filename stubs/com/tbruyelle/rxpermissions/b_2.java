/*
 * Stands in for RxPermissions 0.9 (RxJava 1) under the obfuscated class name the code also uses
 * (b_2 = RxPermissions, l = request); see RxPermissions beside it.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;

import rx.Observable;

public class b_2 extends RxPermissions {

    public b_2(Activity activity) {
        super(activity);
    }

    /** The obfuscated name of request. */
    public Observable<Boolean> l(String... permissions) {
        return request(permissions);
    }
}
