package com.pelvinor.commons.dcs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How the data conversion service shows a bean (on the class) or one of its fields: hidden,
 * labelled from a bundle key, its value looked up as a bundle key (keyPrefix + value + keySuffix),
 * its place among the columns (sortIndex), its size limit.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface ConverterAnn {
	boolean hiddenField() default false;

	boolean attrValueAsKey() default false;

	String attrValueByKey() default "";

	String attrLabelByKey() default "";

	boolean labelOnly() default false;

	String labelWhenKeyNotFound() default "";

	String keyPrefix() default "";

	String keySuffix() default "";

	int sortIndex() default -1;

	int maxSize() default -1;

	boolean truncate() default false;

	boolean dynamicData() default false;

	boolean localizeFormat() default true;
}
