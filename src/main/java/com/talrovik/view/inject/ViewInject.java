package com.talrovik.view.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that ViewInjector fills with the view of the given id. Each event element names a
 * method of the target that handles that event; an empty name means no handler.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";

	String longClick() default "";

	String touch() default "";

	String checkedChange() default "";

	String itemClick() default "";

	String itemLongClick() default "";
}
