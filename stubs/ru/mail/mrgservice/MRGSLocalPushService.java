// Replacement for the MRGS SDK's local notifications: pending ones are kept by id and scheduled on
// the main looper. Clicks come from the device's tray, which isn't here.
package ru.mail.mrgservice;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public class MRGSLocalPushService {
    private static final Map<Integer, MRGSPushNotification> sPending = new LinkedHashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static MRGSPushNotificationHandler.MRGSPushNotificationDelegate sDelegate;
    private static MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate sGroupDelegate;

    public static void setDelegate(MRGSPushNotificationHandler.MRGSPushNotificationDelegate delegate) {
        sDelegate = delegate;
    }

    public static void setGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate delegate) {
        sGroupDelegate = delegate;
    }

    /** A second notification of the same id replaces the first. */
    public static void addLocalPush(final MRGSPushNotification notification) {
        removeLocalPush(notification.getId());
        sPending.put(notification.getId(), notification);
        long delay = notification.getDate() == null ? 0 : notification.getDate().getTime() - System.currentTimeMillis();
        sHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                sPending.remove(notification.getId());
                if (sDelegate != null) {
                    sDelegate.receivedNotification(notification.getId(), notification.getGroupTitle(), notification.getMessage(), true);
                }
            }
        }, notification, SystemClock.uptimeMillis() + Math.max(0, delay));
    }

    public static void removeLocalPush(int id) {
        MRGSPushNotification notification = sPending.remove(id);
        if (notification != null) {
            sHandler.removeCallbacksAndMessages(notification);
        }
    }

    /** A new list, so that callers may remove notifications while they index it. */
    public static MRGSList getAllLocalPushes() {
        MRGSList notifications = new MRGSList();
        notifications.addAll(sPending.values());
        return notifications;
    }

    public static MRGSPushNotification getLocalPush(int id) {
        return sPending.get(id);
    }
}
