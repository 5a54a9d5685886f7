// Replacement for the MRGS SDK's notification. Its date and Unix time stamp are one moment.
package ru.mail.mrgservice;

import java.util.Date;

public class MRGSPushNotification {
    private int mId;
    private String mMessage;
    private String mSound;
    private String mLargeIcon;
    private String mIcon;
    private int mBadgeNumber;
    private Date mDate;
    private int mGroupId;
    private String mGroupTitle;
    private String mGroupMessage;

    public int getId() { return mId; }
    public void setId(int id) { mId = id; }
    public String getMessage() { return mMessage; }
    public void setMessage(String message) { mMessage = message; }
    public String getSound() { return mSound; }
    public void setSound(String sound) { mSound = sound; }
    public String getLargeIcon() { return mLargeIcon; }
    public void setLargeIcon(String largeIcon) { mLargeIcon = largeIcon; }
    public String getIcon() { return mIcon; }
    public void setIcon(String icon) { mIcon = icon; }
    public int getBadgeNumber() { return mBadgeNumber; }
    public void setBadgeNumber(int badgeNumber) { mBadgeNumber = badgeNumber; }
    public Date getDate() { return mDate; }
    public void setDate(Date date) { mDate = date; }
    /** Seconds since the epoch. */
    public void setUnixTimeStamp(long seconds) { mDate = new Date(seconds * 1000); }
    public int getGroupId() { return mGroupId; }
    public void setGroupId(int groupId) { mGroupId = groupId; }
    public String getGroupTitle() { return mGroupTitle; }
    public void setGroupTitle(String groupTitle) { mGroupTitle = groupTitle; }
    public String getGroupMessage() { return mGroupMessage; }
    public void setGroupMessage(String groupMessage) { mGroupMessage = groupMessage; }
}
