package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a method parameter a name.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface NamedParam {

    /** The name of the parameter. */
    String value();

    /**
     * Whether non-ASCII values may be passed on without escaping.
     */
    boolean allowUnsafeNonAsciiValues() default false;
}
