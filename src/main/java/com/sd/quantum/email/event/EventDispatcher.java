/*
 * Static helper that posts any object to the default EventBus; its private constructor prevents
 * instances.
 */
package com.sd.quantum.email.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件分发：把事件投递到 EventBus 默认总线
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
