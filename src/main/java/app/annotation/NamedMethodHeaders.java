package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Attaches header entries to a method, readable at runtime, with the same non-ASCII escaping flag
 * as the parameter annotations.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NamedMethodHeaders {
    /**
     * The header entries of the annotated method.
     */
    String[] value();

    /**
     * Whether non-ASCII values may be passed on without escaping.
     */
    boolean allowUnsafeNonAsciiValues() default false;
}
