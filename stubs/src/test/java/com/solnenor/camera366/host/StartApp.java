package com.solnenor.camera366.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solnenor.camera366.omoshiroilib.ui.MenuActivity;
import com.solnenor.camera366.omoshiroilib.ui.SplashLoadDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host, Robolectric: `mvn test -Dtest=StartApp`. It serves the content
 * catalog from stubs/packs, registers the media store stand-in, grants the permissions, launches
 * the launcher activity, runs the main looper until the menu opens and writes a PNG of each
 * screen under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/packs"));
        System.setProperty("camera366.catalog", server.catalogUrl());
        System.out.println("content server: " + server.catalogUrl());
        MediaStoreProvider.register();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        try {
            Activity splash = Robolectric.buildActivity(SplashLoadDataActivity.class).setup().get();
            System.out.println("launched SplashLoadDataActivity");
            screenshot(splash, "splash");
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null || !MenuActivity.class.getName().equals(next.getComponent().getClassName())) {
                throw new AssertionError("the menu did not open: " + next);
            }
            System.out.println("catalog loaded: " + com.solnenor.camera366.realm.RealmController.getInstance().getAllData().size() + " rows");
            Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
            System.out.println("opened MenuActivity");
            screenshot(menu, "menu");
        } finally {
            server.stop();
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
