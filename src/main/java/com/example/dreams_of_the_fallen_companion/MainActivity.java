/*
 * Acts as a home-screen activity: it reports device and app facts, including whether it holds the
 * default home slot, lists launchable activities of other apps, and forwards home-button presses
 * to the engine over the "lumen/home" channel. The fields channelReady and pendingHomeIntent link
 * onNewIntent to onCreate, so a home intent that arrives before the channel exists is flagged and
 * delivered once the channel is made. On destroy, each web-view bridge holder drops its JavaScript
 * interfaces and channel handler, and the executor is shut down.
 */
package com.example.dreams_of_the_fallen_companion;

import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ArrayUtils;
import unnamed.BaseActivity;
import unnamed.ChannelRegistry;
import unnamed.CovenantHolder;
import unnamed.GameSessionHolder;
import unnamed.InfoEntry;
import unnamed.MapUtils;
import unnamed.RoleHelper;
import unnamed.StringUtils;
import unnamed.WebViewEntry;
import unnamed.WebViewUtils;

public final class MainActivity extends BaseActivity {
    public static final int NO_STATE = 0;

    /**
     * Tasks submitted after onDestroy are rejected, because shutdownNow runs there.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ChannelRegistry glimmerNative;
    public CovenantHolder covenantNative;
    public GameSessionHolder gameSession;
    public GameSessionHolder gameLoginSession;
    public ChannelRegistry homeChannel;
    /**
     * Becomes true only in onCreate, after homeChannel is assigned; until then onNewIntent records
     * home presses in pendingHomeIntent instead of sending them.
     */
    public boolean channelReady;
    public boolean pendingHomeIntent;

    /**
     * Makes the home channel on the engine's messenger and delivers a home press flagged before it.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.homeChannel = new ChannelRegistry(this.messenger, "lumen/home");
        this.channelReady = true;
        if (this.pendingHomeIntent) {
            // The flag is cleared before the call, so one pending press is delivered only once,
            // with no arguments and no result callback.
            this.pendingHomeIntent = false;
            this.homeChannel.invokeMethod("home", null, null);
        }
    }

    public final Map getDeviceInfo () throws PackageManager.NameNotFoundException {
        // Asks which activity answers a home intent by default; if none resolves, or it has no
        // activityInfo, homePackage stays null.
        final ResolveInfo sysHome = this.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME),
                PackageManager.MATCH_DEFAULT_ONLY);
        final String homePackage = sysHome != null && sysHome.activityInfo != null
                ? sysHome.activityInfo.packageName
                : null;
        // RoleManager exists only from API 29 (Q); on older releases the package comparison below
        // decides.
        final RoleManager roleManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? this.getSystemService(RoleManager.class)
                : null;
        // Prefer the home role when the system offers it, else compare the resolved home package.
        final boolean isDefaultHome = roleManager != null && RoleHelper.isRoleAvailable(roleManager)
                ? RoleHelper.isRoleHeld(roleManager)
                : unnamed.StringUtils.areEqual(homePackage, this.getPackageName());
        String legacyVersion;
        // A missing legacy package yields a null legacyVersion, but a failed lookup of this app's
        // own package on the next line is not caught and leaves through the throws clause.
        try { legacyVersion = this.getPackageManager().getPackageInfo("com.example.legacy", 0).versionName; } catch (PackageManager.NameNotFoundException e) { legacyVersion = null; }
        final PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        // homePackage is reported as resolved even when isHome came from the role check, so the
        // two values can disagree.
        return unnamed.MapUtils.mapOf(new unnamed.InfoEntry[] {
                new unnamed.InfoEntry("isHome", isDefaultHome),
                new unnamed.InfoEntry("model", Build.MODEL),
                new unnamed.InfoEntry("manufacturer", Build.MANUFACTURER),
                new unnamed.InfoEntry("android", Build.VERSION.RELEASE),
                new unnamed.InfoEntry("sdk", Build.VERSION.SDK_INT),
                new unnamed.InfoEntry("build", Build.DISPLAY),
                new unnamed.InfoEntry("abis", unnamed.ArrayUtils.asList(Build.SUPPORTED_ABIS)),
                new unnamed.InfoEntry("appVersion", pkgInfo.versionName),
                new unnamed.InfoEntry("homePackage", homePackage),
                new unnamed.InfoEntry("legacyVersion", legacyVersion)
        });
    }

    public final ArrayList getLauncherActivities () {
        final List<ResolveInfo> activities = this.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
                0);
        final ArrayList<ResolveInfo> candidates = new ArrayList<ResolveInfo>();
        for (final ResolveInfo info : activities) {
            final ActivityInfo ai = info.activityInfo;
            // Drops entries with no activity info, activities that are not exported or are
            // disabled, apps disabled as a whole, and this app's own activities.
            if (ai == null || !ai.exported || !ai.enabled
                    || !ai.applicationInfo.enabled
                    || unnamed.StringUtils.areEqual(ai.packageName, this.getPackageName())) {
                continue;
            }
            candidates.add(info);
        }
        // Keep only the first entry per component.
        final HashSet<ComponentName> seen = new HashSet<ComponentName>();
        // If two entries name the same package and class, seen.add returns false for the second,
        // so only the first is kept and query order is preserved.
        final ArrayList unique = new ArrayList();
        for (final ResolveInfo info : candidates) {
            final ActivityInfo ai = info.activityInfo;
            final ComponentName component = new ComponentName(ai.packageName, ai.name);
            if (seen.add(component)) unique.add(info);
        }
        return unique;
    }

    @Override
    public final void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see this one rather than the
        // launch intent.
        this.setIntent(intent);
        // Only MAIN intents with the HOME category count as home presses; other intents are stored
        // but not forwarded.
        if (unnamed.StringUtils.areEqual(intent.getAction(), Intent.ACTION_MAIN) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            if (this.channelReady) {
                final ChannelRegistry channel = this.homeChannel;
                // The null check covers a channel cleared by onDestroy, since channelReady is
                // never reset.
                if (channel != null) channel.invokeMethod("home", null, null);
            } else {
                this.pendingHomeIntent = true;
            }
        }
    }

    @Override
    public final void onDestroy () {
        // Each holder is torn down the same way: unhook every tracked WebView, clear the map after
        // the loop so nothing is removed mid-iteration, then detach the channel's handler.
        final GameSessionHolder gs = this.gameSession;
        if (gs != null) {
            final WeakHashMap<WebView, WebViewEntry> sessions = gs.webViews;
            for (final Map.Entry<WebView, WebViewEntry> e : sessions.entrySet()) {
                final WebView wv = e.getKey();
                e.getValue().registration.remove();
                unnamed.WebViewUtils.removeJavascriptInterface(wv, "lumenGameSession");
            }
            sessions.clear();
            gs.channel.setMethodCallHandler(null);
        }
        final GameSessionHolder gl = this.gameLoginSession;
        if (gl != null) {
            final WeakHashMap<WebView, WebViewEntry> logins = gl.webViews;
            for (final Map.Entry<WebView, WebViewEntry> e : logins.entrySet()) {
                final WebView wv = e.getKey();
                e.getValue().registration.remove();
                unnamed.WebViewUtils.removeJavascriptInterface(wv, "lumenGameLogin");
            }
            logins.clear();
            gl.channel.setMethodCallHandler(null);
        }
        final ChannelRegistry gn = this.glimmerNative;
        if (gn != null) {
            final LinkedHashMap glimmerViews = gn.webViews;
            final Iterator it = glimmerViews.values().iterator();
            while (it.hasNext()) {
                unnamed.WebViewUtils.removeJavascriptInterface((WebView) it.next(), "lumenGlimmerNative");
            }
            glimmerViews.clear();
            gn.channel.setMethodCallHandler(null);
        }
        final CovenantHolder cn = this.covenantNative;
        if (cn != null) {
            final LinkedHashMap covenantViews = cn.webViews;
            final Iterator it = covenantViews.values().iterator();
            while (it.hasNext()) {
                unnamed.WebViewUtils.removeJavascriptInterface((WebView) it.next(), "lumenCovenantNative");
            }
            covenantViews.clear();
            cn.channel.setMethodCallHandler(null);
        }
        this.gameSession = null;
        final ChannelRegistry hc = this.homeChannel;
        if (hc != null) hc.setMethodCallHandler(null);
        this.homeChannel = null;
        // shutdownNow interrupts a running task and discards queued ones before the base class
        // finishes teardown.
        this.executor.shutdownNow();
        super.onDestroy();
    }
}
