// Replacement for the MRGS SDK's notification handler: the delegates that hear of notifications.
package ru.mail.mrgservice;

import java.util.List;

public class MRGSPushNotificationHandler {
    public interface MRGSPushNotificationDelegate {
        void clickOnNotification(int id, String title, String message, boolean isLocal);

        void receivedNotification(int id, String title, String message, boolean isLocal);
    }

    public interface MRGSPushNotificationGroupDelegate {
        void clickOnNotificationGroup(int groupId, List<Integer> ids, boolean isLocal);
    }
}
