package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-visible marker for a method parameter; its only setting is whether non-ASCII values pass
 * unescaped.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface UnencodedFlagParam {
    /**
     * Whether non-ASCII values may be passed on without escaping.
     */
    boolean allowUnsafeNonAsciiValues() default false;
}
