/*
 * Tests the VivoPush plugin against the vivo PushClient under Robolectric. setUp gives the plugin
 * a listener that records each callback as text in events. The token from init arrives only after
 * the main looper idles. Tag and alias work runs through ZeusPush, and drain waits for it by
 * posting a latch countdown there. device is the PushClient instance for the activity, and the
 * tests read back its topics and alias to check what was stored on the device.
 */
package com.zeus.message.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.vivo.push.PushClient;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.zeus.message.api.ZeusPush;
import com.zeus.message.api.plugin.IPush;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {

    /**
     * A CopyOnWriteArrayList, because callbacks can come from ZeusPush's thread while the test
     * thread reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();

    private final VivoPush push = new VivoPush();

    private Activity activity;

    private PushClient device;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        device = PushClient.getInstance(activity);
        push.setPushListener(new IPush.OnPushListener() {
            public void onToken(String token) { events.add("token " + token); }
            public void onSetTags(List<String> tags) { events.add("setTags " + tags); }
            public void onDelTags(List<String> tags) { events.add("delTags " + tags); }
            public void onGetTags(List<String> tags) { events.add("getTags " + tags); }
            public void onSetAlias(List<String> alias) { events.add("setAlias " + alias); }
            public void onDelAlias(List<String> alias) { events.add("delAlias " + alias); }
            public void onGetAlias(List<String> alias) { events.add("getAlias " + alias); }
        });
    }

    @After
    public void drain() throws InterruptedException {
        // The latch falls only when ZeusPush runs the posted task, so tag and alias work posted
        // earlier has had its turn. It is called inside tests before assertions, and as @After
        // before the next test; 20 s bounds the wait.
        final CountDownLatch done = new CountDownLatch(1);
        ZeusPush.getInstance().post(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    /** Inits the plugin on a new install and returns the token that its receiver passes on. */
    private String init() {
        // Nothing is passed synchronously; one idle of the main looper delivers exactly one token
        // event, which is taken off so tests start with an empty list.
        push.init(activity);
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        String token = events.remove(0).substring("token ".length());
        // The token passed on is the device's registration ID.
        assertEquals(device.getRegId(), token);
        return token;
    }

    private void send(String extra, String value) {
        // Restricting the broadcast to this package makes it reach the app's own receiver.
        activity.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                .setPackage(activity.getPackageName()).putExtra(extra, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initRegistersOnceAndPassesTheKeptIdRightAway() {
        String token = init();
        // A second init does not register again but passes the kept ID, giving the only event
        // after the one init removed.
        push.init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("token " + token), events);
    }

    @Test
    public void getTokenAnswersTheRegistrationId() {
        String token = init();
        // getToken answers synchronously, without idling or draining.
        push.getToken();
        assertEquals(Arrays.asList("token " + token), events);
    }

    @Test
    public void disabledPushKeepsTagsUnchangedUntilEnabled() throws InterruptedException {
        init();
        // While push is disabled, setTags leaves the device's topics empty; after enablePush the
        // same call stores them.
        push.disablePush();
        push.setTags(Arrays.asList("a"));
        drain();
        assertEquals(Collections.emptyList(), device.getTopics());
        push.enablePush();
        push.setTags(Arrays.asList("a"));
        drain();
        assertEquals(Arrays.asList("a"), device.getTopics());
    }

    @Test
    public void tagsAndAliasAreSetAndDeletedOnTheDevice() throws InterruptedException {
        init();
        // The empty tag is skipped, and each remaining tag is set on its own, so a setTags
        // callback arrives per tag with a one-element list.
        push.setTags(Arrays.asList("", "a", "b"));
        push.setAlias(Arrays.asList("x"));
        push.delTags(Arrays.asList("a"));
        drain();
        // Deleting a leaves b, and the alias x is bound on the device.
        assertEquals(Arrays.asList("b"), device.getTopics());
        assertEquals("x", device.getAlias());
        push.delAlias(Arrays.asList("x"));
        drain();
        assertNull(device.getAlias());
        // Callbacks arrive in the order the calls were made, one per tag or alias.
        assertEquals(Arrays.asList("setTags [a]", "setTags [b]", "setAlias [x]", "delTags [a]", "delAlias [x]"), events);
    }

    @Test
    public void getTagsAndAliasAnswerWhatTheDeviceKeeps() {
        init();
        // With no topics, getTags answers an empty list; getAlias gives no answer until an alias
        // is bound, as the existing comment below notes.
        push.getTags();
        push.getAlias();
        device.setTopic("a", state -> { });
        device.bindAlias("x", state -> { });
        push.getTags();
        push.getAlias();
        // No alias bound: getAlias does not answer.
        assertEquals(Arrays.asList("getTags []", "getTags [a]", "getAlias [x]"), events);
    }

    @Test
    public void failuresAreOnlyLogged() throws InterruptedException {
        init();
        // With push disabled, every operation fails, including those with empty or null entries,
        // and none reaches the listener.
        push.disablePush();
        push.setTags(Arrays.asList("", "a"));
        push.delTags(Arrays.asList("b", null));
        push.setAlias(Arrays.asList("x"));
        push.delAlias(Arrays.asList("", "y"));
        drain();
        assertTrue(events.isEmpty());
    }

    @Test
    public void receiverPassesANewIdAndAClickedNotification() {
        init();
        // An empty registration ID is ignored, and a new one is passed on as a token.
        send(OpenClientPushMessageReceiver.EXTRA_REG_ID, "");
        send(OpenClientPushMessageReceiver.EXTRA_REG_ID, "id2");
        assertEquals(Arrays.asList("token id2"), events);
        // A clicked notification is only logged under VivoSDK's class name, with the title in the
        // message.
        send(OpenClientPushMessageReceiver.EXTRA_TITLE, "Hi");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(VivoSDK.class.getName());
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last, last.startsWith("[onNotificationMessageClicked] ") && last.contains("title=Hi"));
    }
}
