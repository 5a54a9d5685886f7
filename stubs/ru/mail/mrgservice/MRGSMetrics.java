// Replacement for the MRGS SDK's metrics: the analytics server is a stand-in, so each metric is
// logged under the tag "MRGSMetrics".
package ru.mail.mrgservice;

import android.util.Log;

public class MRGSMetrics {
    public static void addMetric(int metricId, int value, int level, int objectId) {
        Log.i("MRGSMetrics", metricId + " " + value + " " + level + " " + objectId);
    }
}
