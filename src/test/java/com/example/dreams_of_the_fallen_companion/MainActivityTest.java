/*
 * Drives MainActivity under Robolectric and observes its channels by registering a recording
 * handler under the same name on its messenger. The stub router delivers locally, so each call the
 * activity sends lands in received as decoded JSON text. Device info is checked against the shadow
 * RoleManager and PackageManager, and the launcher list against activities added to the shadow
 * package manager. Teardown is checked against WebViews that carry interfaces and scripts. JUnit
 * builds a new instance per test, so received starts empty each time.
 */
package com.example.dreams_of_the_fallen_companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.webkit.WebView;

import androidx.webkit.ScriptHandler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowRoleManager;

import unnamed.ChannelRegistry;
import unnamed.CovenantHolder;
import unnamed.GameSessionHolder;
import unnamed.WebViewEntry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The intent that signals a home press; it is shared by every test and never changed.
     */
    private static final Intent HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    private final List<String> received = new ArrayList<String>();

    /**
     * EngineRouter keeps one handler per name, so this replaces whatever the activity registered
     * under it. Each message is decoded from UTF-8 as it arrives, which consumes the buffer.
     */
    private ChannelRegistry listen(MainActivity activity, String name) {
        final ChannelRegistry channel = new ChannelRegistry(activity.messenger, name);
        channel.setMethodCallHandler((message, reply) -> received.add(StandardCharsets.UTF_8.decode(message).toString()));
        return channel;
    }

    @Test
    public void launchMakesTheReadyHomeChannelOnTheMessenger() {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Registered after setup, so the listener owns the name and invokeMethod on the activity's
        // channel loops straight back to it.
        listen(activity, "lumen/home");
        activity.homeChannel.invokeMethod("ping", 1, null);
        assertTrue(activity.channelReady);
        // The exact text depends on MapUtils keeping method ahead of args.
        assertEquals(List.of("{\"method\":\"ping\",\"args\":1}"), received);
    }

    @Test
    public void deviceInfoFollowsTheHomeRoleAndTheLegacyPackage() throws Exception {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Map info = activity.getDeviceInfo();
        // Pins the key order too, which holds only while the map keeps insertion order.
        assertEquals(List.of("isHome", "model", "manufacturer", "android", "sdk", "build", "abis",
                "appVersion", "homePackage", "legacyVersion"), new ArrayList<Object>(info.keySet()));
        // With no home role available, isHome follows the resolved home package, here the app
        // itself; appVersion is expected to be 1.0.0.
        assertEquals(List.of(true, "1.0.0", activity.getPackageName()),
                List.of(info.get("isHome"), info.get("appVersion"), info.get("homePackage")));
        assertNull(info.get("legacyVersion"));
        // Once the home role exists, it decides over the resolved home package.
        shadowOf(activity.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_HOME);
        // The role now exists but nobody holds it, so isHome turns false even though the package
        // still resolves as home.
        assertEquals(false, activity.getDeviceInfo().get("isHome"));

        // Makes this app the role holder for the current user, which turns isHome back to true.
        ShadowRoleManager.addRoleHolder(RoleManager.ROLE_HOME, activity.getPackageName(), Process.myUserHandle());
        final PackageInfo legacy = new PackageInfo();
        legacy.packageName = "com.example.legacy";
        legacy.versionName = "2.0";
        // Installing com.example.legacy is what fills legacyVersion, which stayed null while that
        // package was absent.
        shadowOf(activity.getPackageManager()).installPackage(legacy);
        info = activity.getDeviceInfo();
        assertEquals(List.of(true, "2.0"), List.of(info.get("isHome"), info.get("legacyVersion")));
    }

    @Test
    public void launcherListKeepsOtherAppsExportedActivitiesOnce() {
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        final ComponentName game = new ComponentName("com.other", "Game");
        final ComponentName hidden = new ComponentName("com.other", "Hidden");
        final ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        final ResolveInfo repeat = new ResolveInfo();
        // addActivityIfNotPresent returns the registered ActivityInfo, so the resolve info shares
        // the same object and its exported flag.
        repeat.activityInfo = packages.addActivityIfNotPresent(game);
        repeat.activityInfo.exported = true;
        // Hidden matches the launcher filter too, but since it is not exported it must be dropped.
        packages.addActivityIfNotPresent(hidden).exported = false;
        packages.addIntentFilterForActivity(game, filter);
        packages.addIntentFilterForActivity(hidden, filter);
        // Adds Game's resolve info a second time on top of the filter match, so a single-entry
        // result shows that duplicates collapse.
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), repeat);

        final List<ResolveInfo> list = activity.getLauncherActivities();
        assertEquals(1, list.size());
        assertEquals("Game", list.get(0).activityInfo.name);
    }

    @Test
    public void homePressIsSentOnTheHomeChannelOrFlaggedUntilItIsMade() {
        // Built but not created, so the home channel does not exist yet.
        final ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class);
        listen(early.get(), "lumen/home");
        // Before create nothing may be sent; the press is expected to be remembered instead.
        early.get().onNewIntent(HOME);
        assertTrue(received.isEmpty());
        // After create, the remembered press and this new one each arrive as a home call with null
        // args, giving two identical entries.
        early.create().get().onNewIntent(HOME);
        final String call = "{\"method\":\"home\",\"args\":null}";
        assertEquals(List.of(call, call), received);
    }

    @Test
    public void teardownRemovesEveryBridgeAndStopsTheExecutor() {
        // setup runs create through resume, so destroy later follows the normal lifecycle.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        final String[] names = {"lumenGameSession", "lumenGameLogin", "lumenGlimmerNative", "lumenCovenantNative"};
        final List<WebView> views = new ArrayList<WebView>();
        for (final String name : names) {
            // One WebView per bridge, each holding an interface named like that bridge's channel.
            views.add(new WebView(activity));
            views.get(views.size() - 1).addJavascriptInterface(this, name);
        }
        // Records every removal; only the two game-session holders carry this handle, so exactly
        // two removals are expected.
        final ScriptHandler script = new ScriptHandler() {
            @Override
            public void remove() {
                received.add("removed");
            }
        };
        // Public fields are set to known holders, each listening under its own name, so teardown
        // meets objects the test controls.
        activity.gameSession = new GameSessionHolder(listen(activity, names[0]));
        activity.gameSession.webViews.put(views.get(0), new WebViewEntry(script));
        // Kept in a local so its map can still be checked after destroy.
        final GameSessionHolder login = activity.gameLoginSession = new GameSessionHolder(listen(activity, names[1]));
        login.webViews.put(views.get(1), new WebViewEntry(script));
        activity.glimmerNative = listen(activity, names[2]);
        // The keys 2 and 3 are arbitrary, since these maps accept any key.
        activity.glimmerNative.webViews.put(2, views.get(2));
        activity.covenantNative = new CovenantHolder(listen(activity, names[3]));
        activity.covenantNative.webViews.put(3, views.get(3));

        controller.destroy();
        for (int i = 0; i < names.length; i++) {
            // Each WebView must have lost the interface named for its bridge.
            assertNull(shadowOf(views.get(i)).getJavascriptInterface(names[i]));
            // If a channel kept a handler, the recording lambda would add an empty string to
            // received and break the next assertion.
            activity.messenger.sendMessage(names[i], ByteBuffer.allocate(0), null);
        }
        // Only the two script removals may appear, so any extra entry means a handler survived
        // teardown.
        assertEquals(List.of("removed", "removed"), received);
        assertTrue(login.webViews.isEmpty() && activity.glimmerNative.webViews.isEmpty()
                && activity.covenantNative.webViews.isEmpty() && activity.executor.isShutdown());
    }
}
