// Stand-in for the banner library, outside code that shows an ad: it only logs that it was asked.
package ru.lenovo;

import android.app.Activity;
import android.util.Log;

public class banner_2 {
    public static void lenovo(Activity activity) {
        Log.i("banner_2", "banner for " + activity.getClass().getSimpleName());
    }
}
