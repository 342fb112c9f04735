/*
 * One PublishSubject relays every posted object, and observe filters events by class; subscribers
 * receive only events posted after they subscribe.
 */
package com.vallerio.wifi_bulb.util;

import rx.Observable;
import rx.subjects.PublishSubject;

public class EventBus {

    private final PublishSubject<Object> subject = PublishSubject.create();

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> observe(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }
}
