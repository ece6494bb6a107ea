/*
 * Routes each notification to the handlers registered for its type identifier, running the
 * dispatch on a thread pool that every publisher shares. Registration fills a per-instance map
 * from identifier to handler list. Publishing looks up the list for the notification's type and
 * calls each handler in order. One static lock guards every map change and every dispatch, so
 * handlers across all instances run one at a time even though the pool has two threads. Removing a
 * registration swaps in a fresh pool and shuts down the old one.
 */
package com.belrivio;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public abstract class NotificationPublisher {
     private static final int EXECUTOR_THREAD_COUNT = 2;

    /**
     * Volatile because removeRegistration replaces this pool while publishing threads read it
     * without the lock.
     */
    private static volatile ExecutorService notificationUpdatePublisher = Executors.newFixedThreadPool(EXECUTOR_THREAD_COUNT);

    private static final Object lockModifyForwarding = new Object();

    private final Map<String,List<NotificationHandler>> forwardTo = new HashMap<>();

    private final TimeDelayHelper delayBetweenNotifications = new TimeDelayHelper(333L);

    private final boolean useDelay;

    public NotificationPublisher(boolean useDelay) { this.useDelay = useDelay;}

    public NotificationPublisher() {
        this(false);
    }

    public void publishNotification(final Notification notification) {
        try {
        // With useDelay set, a notification that arrives before the delay helper reports ready is
        // dropped, not queued.
        if (useDelay && !delayBetweenNotifications.isReadyAndResetIfNecessary()) return;

        // If this reads a pool that removeRegistration has just shut down, execute throws
        // RejectedExecutionException and the notification is dropped without being logged.
        notificationUpdatePublisher.execute(new Runnable() {
            @Override
            public void run() {
                // The lock is held while handlers run, so a slow handler blocks registration and
                // every other dispatch.
                synchronized (lockModifyForwarding) {
                    if (notification != null && notification.getType()!= null) {
                        List<NotificationHandler> forwardingToThoseHandlers = forwardTo.get(notification.getType().getNotificationIdentifier());

                        if (ListHelper.HasValues(forwardingToThoseHandlers))
                            for (NotificationHandler notificationHandler : forwardingToThoseHandlers) {
                                notificationHandler.handleNotification(notification,notification.getType());
                            }
                    }
                }
            }
        });
        } catch (RejectedExecutionException ex) {
        } catch (Exception e) {
            MyLogger.Log(e,"Error publishing notification");
        }
    }


    public void registerForNotification(final NotificationHandler notificationHandler) {
        registerForNotification(notificationHandler, false);
    }

    public void registerForNotification(final NotificationHandler notificationHandler, boolean deleteOldRegistrations) {
        try {

            synchronized (lockModifyForwarding)
            {
                if (notificationHandler != null)
                {
                    INotificationType[] relevantType = notificationHandler.relevantNotificationType();

                    for (INotificationType notificationType : relevantType)
                    {
                        String notificationTypeId = notificationType.getNotificationIdentifier();

                        List<NotificationHandler> forwardingToThoseHandlers = forwardTo.get(notificationTypeId);

                        if (forwardingToThoseHandlers == null) {
                            forwardingToThoseHandlers = new CopyOnWriteArrayList<>();
                            forwardTo.put(notificationTypeId, forwardingToThoseHandlers);
                        } else if (deleteOldRegistrations) {
                            // With deleteOldRegistrations, every handler already registered for
                            // this type is removed first, so the new one becomes the only one.
                            // Without it, registering the same handler twice makes it run twice
                            // per notification.
                            forwardingToThoseHandlers.clear();
                        }

                        forwardingToThoseHandlers.add(notificationHandler);
                    }
                }
            }
        } catch (Exception e) {
            MyLogger.Log(e,"Error registering for notification");
        }
    }


    public void removeRegistration(final NotificationHandler notificationHandler) {
        synchronized (lockModifyForwarding)
        {
            // A null handler throws NullPointerException here, and it is not caught.
            INotificationType[] relevantType = notificationHandler.relevantNotificationType();

            for (INotificationType notificationType : relevantType)
            {
                String notificationTypeId = notificationType.getNotificationIdentifier();

                List<NotificationHandler> forwardingToThoseHandlers = forwardTo.get(notificationTypeId);

                if (forwardingToThoseHandlers != null)
                {
                    // Only the first matching entry is removed, so a handler registered twice
                    // still receives this type once.
                    forwardingToThoseHandlers.remove(notificationHandler);
                }
            }

            ExecutorService previousPublisher = notificationUpdatePublisher;

            notificationUpdatePublisher = Executors.newFixedThreadPool(EXECUTOR_THREAD_COUNT);

            // Tasks already queued on the old pool still run, and later publishes go to the new
            // pool.
            previousPublisher.shutdown();
        }
    }
}
