/*
 * Stands in for lidroid xUtils 2's @Column, which no registry serves: the column name of a field (every field of a simple type is a column anyway, named after it). DbUtils reads it.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";
}
