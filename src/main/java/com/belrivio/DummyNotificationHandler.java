/*
 * Produces demo notifications. A Timer started in the constructor calls the inherited
 * handleNotification with null arguments. The conversion ignores those arguments and returns one
 * of the fixed sentences at random, which the base class then publishes as raw text.
 */
package com.belrivio;

import com.lantelin.ArrayHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DummyNotificationHandler extends NotificationHandler<Notification,INotificationType>
{
    private final Random random = new Random();

    private final List<String> dummyStrings = new ArrayList<String>() {{
        add("But why smiling man her imagine married. ");
        add("Passage its ten led hearted removal cordial");
        add("Rendered her for put improved concerns his.");
        add("Are sentiments apartments decisively the especially alteration.");
        add("Why do you need it to be an ArrayList?");
    }};

    public DummyNotificationHandler() {
        // Create a timer for producing notifications
        TimerTask timerTask;

        //We create a timer with an anonymous implementation of TimerTask
        timerTask = new TimerTask() {
            @Override
            public void run() {
                DummyNotificationHandler.this.handleNotification(null,null);
            }
        };

        Timer timer = new Timer();

        // First run after 1 second, then every 5 seconds
        timer.schedule(timerTask,1000, 5000);
    }

    @Override
    public INotificationType[] relevantNotificationType() {
        return ArrayHelper.toArray(registerForNotificationTextType());
    }

    @Override
    public String convertNotificationToDisplayText(Notification nots, INotificationType replyMessage) {
        // nextInt(size) yields 0 to 4 for the five sentences, so any entry can be picked.
        return dummyStrings.get(random.nextInt(dummyStrings.size()));
    }
}
