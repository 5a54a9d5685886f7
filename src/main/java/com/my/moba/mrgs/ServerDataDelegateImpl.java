/*
 * Receives the MRGService library's server-data and promo-banner callbacks and only logs each at
 * debug level under the MRGS tag; the map payloads are ignored.
 */
package com.my.moba.mrgs;

import android.util.Log;

import ru.mail.mrgservice.MRGSMap;
import ru.mail.mrgservice.MRGSServerData;

public class ServerDataDelegateImpl implements MRGSServerData.MRGSServerDataDelegate
{
    @Override
    public void loadServerDataDidFinished(MRGSMap mrgsMap)
    {
        Log.d(MRGSWrapper.LOG_TAG, "loadServerDataDidFinished");
    }

    @Override
    public void loadPromoBannersDidFinished(MRGSMap mrgsMap)
    {
        Log.d(MRGSWrapper.LOG_TAG, "loadPromoBannersDidFinished");
    }
}
