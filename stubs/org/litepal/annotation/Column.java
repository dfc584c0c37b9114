/*
 * Small stand-in for LitePal (org.litepal), which no package registry serves: written for this project from its
 * callers. Models are stored in Android's SQLite; this annotation marks a model field that gets no column.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** True: the field is not stored. */
    boolean ignore() default false;
}
