/*
 * Marks a field for the Gson exclusion strategies; both flags default to true, so a bare
 * annotation skips the field in both directions.
 */
package com.pelvinex.android.vdca.app.network2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonExclude {
    boolean skipSerialize() default true;
    boolean skipDeserialize() default true;
}
