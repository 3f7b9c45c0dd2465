/*
 * Runtime-retained field annotation with optional int, string and boolean values, defaulting to
 * -1, empty and false.
 */
package com.telrano.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Ignore {
        int intValue() default -1;
        String stringValue() default "";
        boolean byValue() default false;
}
