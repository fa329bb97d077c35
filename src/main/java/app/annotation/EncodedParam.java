package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells whether the value of a method parameter is already encoded.
 *
 * @see NamedParam
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedParam {
    /**
     * Whether the value of the annotated parameter is already encoded.
     */
    boolean encoded() default false;
}
