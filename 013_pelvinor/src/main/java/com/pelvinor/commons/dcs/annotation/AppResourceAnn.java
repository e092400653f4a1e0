package com.pelvinor.commons.dcs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Labels from the application's resources: on the class, the field naming the application
 * (resourceKeyAttribute); on a field, that its label or value comes from them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface AppResourceAnn {
	boolean useAppResource() default false;

	String resourceKeyAttribute() default "";
}
