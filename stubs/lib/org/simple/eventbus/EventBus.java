package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement for AndroidEventBus (org.simple.eventbus), which no registry serves: {@link #post(Object, String)}
 * calls every registered {@link Subscriber} method whose tag is the posted tag and whose one parameter takes
 * the event. MAIN methods run on the main thread: at once when posting from it, otherwise through a Handler
 * of the main looper (skipped if the subscriber has been unregistered by then).
 */
public final class EventBus {

    private static final EventBus sDefault = new EventBus();

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return sDefault;
    }

    /**
     * Registers the {@link Subscriber} methods of the object's class and its superclasses (the framework's
     * android.* and java.* classes are not searched).
     */
    public void register(Object subscriber) {
        for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.")
                && !c.getName().startsWith("java."); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
        }
    }

    /**
     * Sticky events would only come from a postSticky, which the app never calls, so there is nothing to
     * hand over at registration: the object is registered as by {@link #register(Object)}.
     */
    public void registerSticky(Object subscriber) {
        register(subscriber);
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.subscriber == subscriber) {
                mSubscriptions.remove(subscription);
            }
        }
    }

    public void post(final Object event, String tag) {
        for (final Subscription subscription : mSubscriptions) {
            if (!subscription.tag.equals(tag) || !subscription.accepts(event)) {
                continue;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                subscription.invoke(event);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSubscriptions.contains(subscription)) {
                            subscription.invoke(event);
                        }
                    }
                });
            }
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        /** The parameter type, primitives boxed (int -> Integer), so an event of either kind is taken. */
        final Class<?> eventType;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            Class<?> type = method.getParameterTypes()[0];
            this.eventType = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
        }

        boolean accepts(Object event) {
            return eventType.isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
