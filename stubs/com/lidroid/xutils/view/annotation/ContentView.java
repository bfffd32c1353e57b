/*
 * Stands in for lidroid xUtils 2's @ContentView, which no registry serves: the layout that
 * ViewUtils.inject(Activity) sets as the activity's content.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
    int value();
}
