package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Part of the replacement for AndroidEventBus (org.simple.eventbus), which no registry serves: marks a method
 * with one parameter that {@link EventBus#post(Object, String)} calls for events posted under its tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

    ThreadMode mode();

    String tag();
}
