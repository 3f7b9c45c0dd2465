/*
 * Runtime-retained field annotation carrying a form name and a flag marking the field as a file.
 */
package com.telrano.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FormProperty {
    String value();

    boolean file() default false;
}
