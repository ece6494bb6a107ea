/*
 * Intercepts each call on a proxy and, before forwarding it, publishes a notification for every
 * configured annotation found on the invoked method whose type carries UserNotification. The
 * notification type is read from that annotation's member named by annotationVariableName. An
 * Exception raised while publishing is logged and swallowed, so the real call still runs. The call
 * then goes to the wrapped object.
 */
package com.belrivio.aop;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.belrivio.INotificationType;
import com.belrivio.Notification;
import com.belrivio.NotificationPublisher;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QuickNotificationProxyHandler implements InvocationHandler {
    private final Object obj;
    private final NotificationPublisher publisher;
    private final Class<? extends Annotation>[] annotationsToCheckFor;

    public QuickNotificationProxyHandler(Object obj,
                                         Class<? extends Annotation>[] annotationsToCheckFor, NotificationPublisher publisher) {
        this.obj = obj;
        this.publisher = publisher;
        this.annotationsToCheckFor = annotationsToCheckFor;

        if(obj == null) {
            MyLogger.Error("obj in notification proxies is null!");
        }

        if(!ArrayHelper.HasValues(annotationsToCheckFor)) {
            MyLogger.Error("annotations in notification procies is empty or null!");
        }
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] args)
            throws Throwable {
        try {
            for(Class<? extends Annotation> annotationToCheckFor : annotationsToCheckFor) {
                // For JDK proxies m is the interface method, so annotations only on the
                // implementing class are not seen here.
                if(m.isAnnotationPresent(annotationToCheckFor)) {
                    Annotation annotation = m.getAnnotation(annotationToCheckFor);
                    UserNotification onError = annotation.annotationType().getAnnotation(UserNotification.class);
                    if(onError != null) {
                        String customVarName = onError.annotationVariableName();

                        // With the default name this calls the annotation's type() member; a
                        // non-INotificationType value throws ClassCastException, caught below.
                        INotificationType type = (INotificationType)annotation.getClass().getMethod(customVarName).invoke(annotation);

                        if(publisher != null) {
                            publisher.publishNotification(new Notification(type));
                        }
                    }
                }

            }

        } catch(Exception e){
            MyLogger.Log(e,"Error forwarding notification with proxy!");
        }

        try {
            return m.invoke(obj, args);
        } catch(InvocationTargetException e) {
            // Unwrapping lets callers see the target's own exception rather than
            // InvocationTargetException.
            throw e.getCause();
        }
    }
}
