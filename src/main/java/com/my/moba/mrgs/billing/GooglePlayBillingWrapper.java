package com.my.moba.mrgs.billing;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The billing wrapper that the game's scripts create, on Google Play's billing through MRGS.
 */
public class GooglePlayBillingWrapper extends BillingWrapper
{
    public GooglePlayBillingWrapper()
    {
        this(UnityPlayer.currentActivity);
    }

    public GooglePlayBillingWrapper(final Activity activity)
    {
        super(activity);
    }
}
