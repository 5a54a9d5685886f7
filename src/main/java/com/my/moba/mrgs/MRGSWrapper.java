/*
 * Bridges Unity calls to the MRGService library: initialization, lifecycle start and stop, metrics
 * and user registration. Metrics added before Init finishes are buffered under a lock. They are
 * flushed on the UI thread once the service is created, and after that they go straight to the
 * library. RegisterAndAuthorizeUser leaves slot 1 holding only the given user, registering it if
 * absent, and then authorizes it.
 */
package com.my.moba.mrgs;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ru.mail.mrgservice.MRGSList;
import ru.mail.mrgservice.MRGSMap;
import ru.mail.mrgservice.MRGSMetrics;
import ru.mail.mrgservice.MRGSServerData;
import ru.mail.mrgservice.MRGSUsers;
import ru.mail.mrgservice.MRGService;

public class MRGSWrapper{

    public static final String LOG_TAG = "MRGS";
    private final Activity mCurrentActivity;
    private final MRGSServerData.MRGSServerDataDelegate mListener;
    /**
     * Turns true only inside SendAllCachedMetrics, under the lock and after the buffer is flushed;
     * AddMetric reads it to choose between sending and buffering.
     */
    private boolean isInited = false;
    private ArrayList<CachedMetric> cachedMetricList;
    private Lock cachedMetricListLock;

    public MRGSWrapper() {
        this(UnityPlayer.currentActivity);
    }

    public MRGSWrapper(Activity activity) {
        mCurrentActivity = activity;
        mListener = new ServerDataDelegateImpl();
        isInited = false;
        cachedMetricList = new ArrayList<>();
        cachedMetricListLock = new ReentrantLock();
    }

    /**
     * Holds the arguments of one AddMetric call made before initialization, so it can be replayed
     * unchanged later.
     */
    private class CachedMetric{

        public int metricId;
        public int metricValue;
        public int level;
        public int objectId;

        public CachedMetric(int metricId, int metricValue, int level, int objectId){
            this.metricId = metricId;
            this.metricValue = metricValue;
            this.level = level;
            this.objectId = objectId;
        }

        public void SendToMRGS(){
            MRGSMetrics.addMetric(metricId, metricValue, level, objectId);
        }
    }

    /**
     * Sends buffered metrics in insertion order, empties the list and sets isInited all under one
     * lock hold, so a concurrent AddMetric either lands in the list before the flush or sends
     * directly afterwards.
     */
    private void SendAllCachedMetrics(){
        cachedMetricListLock.lock();
        try {
            for(CachedMetric metric : cachedMetricList){
                metric.SendToMRGS();
            }
            cachedMetricList.clear();
            isInited = true;
        } finally{
            cachedMetricListLock.unlock();
        }
    }

    /**
     * Once initialized this skips the lock entirely; before that, the lock serializes buffering
     * with the flush.
     */
    public void AddMetric(int metricId, int metricValue, int level, int objectId) {
        if(isInited){
            MRGSMetrics.addMetric( metricId, metricValue, level, objectId);
        }
        else{
            cachedMetricListLock.lock();
            try {
                // Checked again under the lock, in case the buffer was sent meanwhile.
                if(isInited){
                    MRGSMetrics.addMetric( metricId, metricValue, level, objectId);
                }
                else{
                    cachedMetricList.add(new CachedMetric(metricId, metricValue, level, objectId));
                }
            } finally{
                cachedMetricListLock.unlock();
            }
        }

    }

    public void Init(final String appId, final String secret) {
        // Runs on the UI thread: creates the service with the delegate, signals start for the
        // activity, then flushes the buffer; until this runnable runs, metrics keep being
        // buffered.
        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MRGService.service(mCurrentActivity, mListener, appId, secret);
                MRGService.instance().onStart(mCurrentActivity);
                SendAllCachedMetrics();
            }
        });
    }

    public void OnApplicationStart(){
        MRGService.instance().onStart(mCurrentActivity);
    }

    public void OnApplicationStop(){
        MRGService.instance().onStop(mCurrentActivity);
    }

    public void RegisterAndAuthorizeUser(String userID) {
        // A null or empty id is logged and ignored; nothing is removed, registered or authorized.
        if (userID == null || userID.isEmpty()) {
            Log.e(LOG_TAG, "MRGS user can not be null or empty");
            return;
        }
        boolean isUserRegistered = false;

        MRGSList users = MRGSUsers.instance().getAllUsers();
        if (users != null) {
            if (users.size() > 1) {
                Log.w(LOG_TAG, "MRGS registered users count is more than one, something went wrong...");
            }

            // The raw list is read as maps, each expected to carry a String "userId" and an
            // Integer "slot".
            for (MRGSMap user : (Iterable<MRGSMap>) (Iterable) users) {
                String registeredUserId = (String) user.get("userId");
                Integer slot = (Integer) user.get("slot");
                // A slot-1 user with another id is removed, so after the loop slot 1 holds the
                // requested user or nobody; users in other slots are left in place.
                if (slot == 1)// Only slot 1 is handled
                {
                    if (userID.equals(registeredUserId)) {
                        isUserRegistered = true;
                    } else {
                        MRGSUsers.instance().removeUser(registeredUserId);
                    }
                } else {
                    Log.w(LOG_TAG, "MRGS slot id for user " + registeredUserId + " not equals one, that is not expected...");
                }
            }
        }

        if (!isUserRegistered) {
            // A missing user is registered into slot 1, the same slot the loop above inspects.
            MRGSUsers.instance().registerNewUser(userID, 1);
        }

        // Authorization runs in both cases, for an already registered user as well as a newly
        // registered one.
        MRGSUsers.instance().authorizationUserWithId(userID);
    }


}
