/*
 * Robolectric tests of the splash screen's first-run catalog load. A ContentServer serves the
 * packs under stubs/packs, and the system property camera366.catalog points the app at its
 * catalog. Each test builds a splash, then runs the main looper through waitForNext until the
 * splash starts another screen. The tests cover a full load into Realm that clears is_first in
 * TinyDB, and a failed load that keeps the flag so the next launch retries. They also cover a
 * later run that skips the load, no network, a denied storage permission and the policy link.
 */
package com.solnenor.camera366.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.solnenor.camera366.R;
import com.solnenor.camera366.host.ContentServer;
import com.solnenor.camera366.omoshiroilib.ui.MenuActivity;
import com.solnenor.camera366.omoshiroilib.ui.SplashLoadDataActivity;
import com.solnenor.camera366.omoshiroilib.util.TinyDB;
import com.solnenor.camera366.realm.RealmController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashLoadDataActivityTest {
    /**
     * A new server per test, bound to a free loopback port, so its catalogUrl is read fresh in
     * setUp.
     */
    private ContentServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(new File("stubs/packs"));
        // Set before any splash is built; tests that need another catalog overwrite the property
        // before building theirs.
        System.setProperty("camera366.catalog", server.catalogUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Grants storage read so the splash gets past its permission step; the denial test leaves it
     * ungranted.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the splash starts another screen, or 20 s of its time pass. */
    static Intent waitForNext(Activity activity) throws InterruptedException {
        Intent next = null;
        // Stops at the first started intent; null after 200 passes means the splash started
        // nothing.
        for (int i = 0; i < 200 && next == null; i++) {
            // The real-time sleep gives work on other threads time to progress between passes,
            // while idleFor moves the looper's clock 100 ms; 200 passes make the 20 s.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstRunLoadsTheCatalogThenOpensTheMenu() throws Exception {
        grant();
        Activity splash = Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get();
        Intent next = waitForNext(splash);
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // stubs/packs holds two packs in each of the three arrays
        assertEquals(2, RealmController.getInstance().getAllBackround().size());
        assertEquals(2, RealmController.getInstance().getAllSticer().size());
        assertEquals(2, RealmController.getInstance().getAllAnimoji().size());
        // Six is the three arrays' 2 + 2 + 2, so getAllData spans every pack type.
        assertEquals(6, RealmController.getInstance().getAllData().size());
        // A successful load clears is_first; true is the default used when the key is absent.
        assertEquals(false, new TinyDB(app).getBoolean("is_first", true));
    }

    @Test
    public void failedFirstLoadIsTriedAgainOnTheNextLaunch() throws Exception {
        grant();
        // the server answers 404 for a catalog it does not have
        System.setProperty("camera366.catalog", server.catalogUrl().replace("document", "missing"));
        Activity splash = Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get();
        // A missing catalog still leads on to the menu, but is_first stays true.
        assertEquals(MenuActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
        assertEquals(true, new TinyDB(app).getBoolean("is_first", true));

        // Restores the good catalog and launches a second splash, which loads again because
        // is_first is still true.
        System.setProperty("camera366.catalog", server.catalogUrl());
        waitForNext(Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get());
        assertEquals(6, RealmController.getInstance().getAllData().size());
    }

    @Test
    public void laterRunSkipsTheLoad() throws Exception {
        grant();
        // With the first run marked done and the server stopped, any request would fail; the menu
        // must still open and Realm stay empty.
        new TinyDB(app).putBoolean("is_first", false);
        server.stop();
        Activity splash = Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get();
        assertEquals(MenuActivity.class.getName(), waitForNext(splash).getComponent().getClassName());
        assertEquals(0, RealmController.getInstance().getAllData().size());
    }

    @Test
    public void offlineFirstRunShowsNoInternet() throws Exception {
        grant();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash shows no_internet instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get();
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // Nothing is started within the 20 s, and is_first stays true for a later try.
        assertNull(waitForNext(splash));
        assertEquals(true, new TinyDB(app).getBoolean("is_first", true));
    }

    @Test
    public void deniedStorageShowsTheHintAndFinishes() {
        Activity splash = Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get();
        // The denial goes straight to onRequestPermissionsResult with request code 1996, as if the
        // system dialog had answered.
        splash.onRequestPermissionsResult(1996, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs anything the denial posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("please grant the permission"));
    }

    @Test
    public void policyLineOpensThePolicyUrl() {
        grant();
        // is_first false skips the catalog load for this test.
        new TinyDB(app).putBoolean("is_first", false);
        Activity splash = Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get();
        splash.findViewById(R.id.tvPolicy).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.policy), intent.getDataString());
    }
}
