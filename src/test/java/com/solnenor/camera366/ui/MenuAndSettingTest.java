/*
 * Tests the menu screen's permission handling and navigation, and the settings screen's rows.
 * `menu()` grants the microphone and camera permissions before building the menu, so that its
 * buttons are present. The denial tests instead call `onRequestPermissionsResult` directly with
 * request code 233, which the menu is shown to have requested. `settingsRows` clicks each row in
 * turn and checks the intent started, the dialog shown or that the activity finishes.
 */
package com.solnenor.camera366.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.solnenor.camera366.R;
import com.solnenor.camera366.omoshiroilib.ui.AlbumActivityNew;
import com.solnenor.camera366.omoshiroilib.ui.MenuActivity;
import com.solnenor.camera366.omoshiroilib.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuAndSettingTest {

    private Activity menu() {
        // The grants must happen before the activity is built, since the checks run during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    @Test
    public void menuOpensSettingsAndTheAlbum() {
        Activity menu = menu();
        menu.findViewById(R.id.imv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.imv_beautify).performClick();
        assertEquals(AlbumActivityNew.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void menuDeniedShowsTheHintAndFinishes() {
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Delivers a denial directly, without a real prompt; one denied permission is enough to
        // finish the menu with the hint toast.
        menu.onRequestPermissionsResult(233, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("please grant the permission"));
    }

    @Test
    public void menuNeedsTheCameraAsWellAsTheMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // With only the microphone granted, the menu has no view with imv_camera yet, and it has
        // issued a permission request with code 233.
        assertNull(menu.findViewById(R.id.imv_camera));
        assertEquals(233, shadowOf(menu).getLastRequestedPermission().requestCode);
        // The camera is denied while the microphone is granted, which must still finish the menu.
        menu.onRequestPermissionsResult(233, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void settingsRows() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Both feedback rows are expected to send mail to this same address.
        String mail = "mailto:" + settings.getString(R.string.emailfeedback);
        for (int id : new int[]{R.id.ll_feedback, R.id.ll_support}) {
            settings.findViewById(id).performClick();
            Intent chooser = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Each row starts a chooser whose wrapped intent carries the mailto data.
            assertEquals(mail, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        }
        settings.findViewById(R.id.ll_policy).performClick();
        // The policy row opens an intent whose data is the policy string itself.
        assertEquals(settings.getString(R.string.policy), shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.ll_rate_app).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // Rating shows a dialog and starts no activity.
        assertTrue(rate.isShowing());

        settings.findViewById(R.id.ll_home).performClick();
        // The home row only finishes the settings screen.
        assertTrue(settings.isFinishing());
    }
}
