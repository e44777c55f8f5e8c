// Stand-in for the outside event bus library com.event.EventBus (not served by any registry):
// a subscriber registers the name of its public one-argument handler method; post() hands the
// event, on the posting thread, to every registered handler whose parameter type fits it.
// unregister() drops all of a subscriber's handlers (a screen does so when it is destroyed).
package com.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final EventBus defaultInstance = new EventBus();

    private final List<Object[]> subscriptions = new ArrayList<Object[]>();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber, String methodName) {
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == 1) {
                synchronized (subscriptions) {
                    subscriptions.add(new Object[]{subscriber, method});
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i)[0] == subscriber) subscriptions.remove(i);
            }
        }
    }

    public void post(Object event) {
        List<Object[]> current;
        synchronized (subscriptions) {
            current = new ArrayList<Object[]>(subscriptions);
        }
        for (Object[] subscription : current) {
            Method method = (Method) subscription[1];
            if (method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                try {
                    method.invoke(subscription[0], event);
                } catch (Exception e) {
                    // A failing handler is logged; the other handlers still get the event.
                    e.printStackTrace();
                }
            }
        }
    }
}
