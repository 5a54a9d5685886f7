package com.unity3d.player;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what reached the Unity stand-in, and the other stand-ins' lines, from Robolectric's log. */
public final class UnityMessages {
    private UnityMessages() {
    }

    /** Every line the stand-in logged, in order. */
    public static List<String> all() {
        return logged(UnityPlayer.TAG);
    }

    /** Every line logged under that tag, in order. */
    public static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The messages sent to that method of that GameObject, in order. */
    public static List<String> sent(String gameObject, String method) {
        String prefix = gameObject + "/" + method + ": ";
        List<String> messages = new ArrayList<>();
        for (String line : all()) {
            if (line.startsWith(prefix)) {
                messages.add(line.substring(prefix.length()));
            }
        }
        return messages;
    }

    /** The last message sent to that method of that GameObject, or null. */
    public static String last(String gameObject, String method) {
        List<String> messages = sent(gameObject, method);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
