package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a method parameter a name and tells whether its value is already encoded.
 *
 * @see NamedParam
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncodedNamedParam {
    /**
     * The name of the parameter.
     */
    String value();

    /**
     * Whether the value of the annotated parameter is already encoded.
     */
    boolean encoded() default false;
}
