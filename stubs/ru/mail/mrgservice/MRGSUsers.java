// Replacement for the MRGS SDK's users: the users registered on this device, kept in memory.
package ru.mail.mrgservice;

import android.util.Log;

public class MRGSUsers {
    private static final MRGSUsers sInstance = new MRGSUsers();

    private final MRGSList mUsers = new MRGSList();

    public static MRGSUsers instance() {
        return sInstance;
    }

    /** A new list, so that callers may remove users while they iterate it. */
    public MRGSList getAllUsers() {
        MRGSList users = new MRGSList();
        users.addAll(mUsers);
        return users;
    }

    public void registerNewUser(String userId, int slot) {
        MRGSMap user = new MRGSMap();
        user.put("userId", userId);
        user.put("slot", slot);
        mUsers.add(user);
    }

    public void removeUser(String userId) {
        mUsers.removeIf(user -> userId.equals(((MRGSMap) user).get("userId")));
    }

    public void authorizationUserWithId(String userId) {
        Log.i("MRGSUsers", "authorized " + userId);
    }
}
