package fi.braretec.framework.reflect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells which class this factory is creating
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Factory {
	/** The class this Factory is creating **/
	Class<?> targetClass();
	/** The method name, defaults to "getType" **/
	String methodName() default "getType";
}
