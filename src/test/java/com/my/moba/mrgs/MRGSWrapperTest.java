/*
 * Tests MRGSWrapper against MRGService's user store and the lines that logged(tag) collects per
 * tag. Setup launches POHActivity, builds a fresh wrapper and removes every registered user,
 * because MRGSUsers.instance() keeps its users across tests. The tests cover metrics queued before
 * Init, the service and session start, and how RegisterAndAuthorizeUser keeps one user in slot 1.
 */
package com.my.moba.mrgs;

import static com.unity3d.player.UnityMessages.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.my.moba.pohactivity.POHActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.mail.mrgservice.MRGSMap;
import ru.mail.mrgservice.MRGSUsers;

@RunWith(RobolectricTestRunner.class)
public class MRGSWrapperTest {
    private MRGSWrapper wrapper;

    @Before
    public void launch() {
        Robolectric.buildActivity(POHActivity.class).setup();
        wrapper = new MRGSWrapper();
        for (Object user : MRGSUsers.instance().getAllUsers()) {
            MRGSUsers.instance().removeUser((String) ((MRGSMap) user).get("userId"));
        }
    }

    /** Each registered user as "id@slot", in order. */
    private static List<String> users() {
        List<String> users = new ArrayList<>();
        for (Object user : MRGSUsers.instance().getAllUsers()) {
            // Each entry is a user map; its userId and slot values are joined as "id@slot".
            users.add(((MRGSMap) user).get("userId") + "@" + ((MRGSMap) user).get("slot"));
        }
        return users;
    }

    @Test
    public void metricsWaitForInitThenGoOutInOrderAndLaterOnesAtOnce() {
        wrapper.AddMetric(1, 10, 3, 7);
        wrapper.AddMetric(2, 20, 4, 8);
        // Metrics added before Init are held back.
        assertTrue(logged("MRGSMetrics").isEmpty());

        wrapper.Init("app", "secret");
        // Init flushes the held metrics in the order they were added, each logged as its four
        // numbers separated by spaces.
        assertEquals(Arrays.asList("1 10 3 7", "2 20 4 8"), logged("MRGSMetrics"));

        wrapper.AddMetric(3, 30, 5, 9);
        // After Init, a metric goes out at once, here as the third line.
        assertEquals("3 30 5 9", logged("MRGSMetrics").get(2));
    }

    @Test
    public void initStartsTheServiceAndASessionAndApplicationEventsReachIt() {
        wrapper.Init("app", "secret");
        assertEquals(Arrays.asList("service app", "onStart"), logged("MRGService"));
        // Init also logs, under the wrapper's own tag, that server data loading and then promo
        // banner loading have finished.
        assertEquals(Arrays.asList("loadServerDataDidFinished", "loadPromoBannersDidFinished"), logged(MRGSWrapper.LOG_TAG));

        wrapper.OnApplicationStop();
        wrapper.OnApplicationStart();
        assertEquals(Arrays.asList("service app", "onStart", "onStop", "onStart"), logged("MRGService"));
    }

    @Test
    public void theUserInSlotOneIsReplacedRegisteredOnceAndAuthorized() {
        wrapper.RegisterAndAuthorizeUser("first");
        assertEquals(Collections.singletonList("first@1"), users());

        wrapper.RegisterAndAuthorizeUser("second");
        wrapper.RegisterAndAuthorizeUser("second");
        assertEquals(Collections.singletonList("second@1"), users());
        // Authorization runs on every call, repeats included, while slot 1 still holds just one
        // user.
        assertEquals(Arrays.asList("authorized first", "authorized second", "authorized second"), logged("MRGSUsers"));
    }

    @Test
    public void aUserInAnotherSlotStays() {
        MRGSUsers.instance().registerNewUser("other", 2);
        wrapper.RegisterAndAuthorizeUser("mine");
        // Only slot 1 is replaced; the user in slot 2 stays first in the list.
        assertEquals(Arrays.asList("other@2", "mine@1"), users());
    }

    @Test
    public void aNullOrEmptyIdIsLoggedAndChangesNothing() {
        wrapper.RegisterAndAuthorizeUser("kept");
        wrapper.RegisterAndAuthorizeUser(null);
        wrapper.RegisterAndAuthorizeUser("");
        assertEquals(Collections.singletonList("kept@1"), users());
        assertEquals(Collections.singletonList("authorized kept"), logged("MRGSUsers"));
        // Each rejected id logs the same message once, so two calls give two lines.
        assertEquals(2, Collections.frequency(logged(MRGSWrapper.LOG_TAG), "MRGS user can not be null or empty"));
    }
}
