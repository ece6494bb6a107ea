package com.belrivio.aop;

import com.lantelin.ArrayHelper;
import com.belrivio.NotificationPublisher;

import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;

/**
 * You can use this factory to create proxies that send notifications when annotated methods are invoked.
 */
public class ProxyNotifyFactory {

    /**
     * Creates a proxy.
     * @param object the real object
     * @param classes the interfaces of object as classes, ignored if annotations or publisher are null.
     * @param annotationsToCheckFor the annotations that should be looked for, null or empty will do nothing.
     * @param publisher the class that will be nofified, null will do nothing.
     * @return a proxy, the original object otherwise
     */
    public static Object newInstance(Object object,
                                     Class<?>[] classes, Class<? extends Annotation>[] annotationsToCheckFor, NotificationPublisher publisher)
            {
        if(object == null) {
            return null;
        }
        return ArrayHelper.HasValues(annotationsToCheckFor) && publisher != null ?
                Proxy.newProxyInstance(
                        object.getClass().getClassLoader(),
                        classes,
                        new  QuickNotificationProxyHandler(object,annotationsToCheckFor,publisher)) :
                object;
    }
}
