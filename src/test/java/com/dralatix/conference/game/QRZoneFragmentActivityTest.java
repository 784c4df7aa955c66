/*
 * Tests QRZoneFragmentActivity with PIN123 worth 10 and Bob at 12. The scan tab needs both a
 * camera feature and an app that answers the SCAN intent, so the test adds them and then feeds
 * back a scan result. The PIN tab test follows when the Submit button is enabled, and how the
 * field and Cancel button lock during a submission and unlock after the answer. loading is looked
 * up once in setUp, and both tests watch it to see when a submission is running.
 */
package com.dralatix.conference.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dralatix.awcanada.nationalconvention2014.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class QRZoneFragmentActivityTest {

    /**
     * The intent action of the ZXing barcode scanner app, which the scan button looks for.
     */
    private static final String SCAN = "com.google.zxing.client.android.SCAN";

    private GameServer server;
    private QRZoneFragmentActivity activity;
    private View loading;

    @Before
    public void setUp() throws Exception {
        GameFixture.writeAppData();
        server = GameFixture.startServer(Map.of("PIN123", 10), Map.of(GameFixture.USER, 12));
        activity = Robolectric.setupActivity(QRZoneFragmentActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        loading = activity.findViewById(R.id.loadingProgressBar);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void scanTabStartsTheScannerAndSubmitsWhatItRead() throws Exception {
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.fixed_tabs);
        assertEquals("Scan QR code", ((Button) tabs.getChildAt(0)).getText().toString());
        assertEquals("Enter PIN", ((Button) tabs.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.qrCodeScanButton).performClick();
        // With no camera feature, the button shows a toast instead of starting anything.
        assertEquals("No camera detected. Please use the PIN code feature", ShadowToast.getTextOfLatestToast());

        PackageManager pm = activity.getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ResolveInfo scanner = new ResolveInfo();
        scanner.activityInfo = new ActivityInfo();
        scanner.activityInfo.packageName = "com.google.zxing.client.android";
        scanner.activityInfo.name = "CaptureActivity";
        // The scanner is registered for SCAN with CATEGORY_DEFAULT, the category startActivity
        // adds when it resolves an implicit intent.
        shadowOf(pm).addResolveInfoForIntent(new Intent(SCAN).addCategory(Intent.CATEGORY_DEFAULT), scanner);
        activity.findViewById(R.id.qrCodeScanButton).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(SCAN, scan.getAction());

        // SCAN_RESULT carries the decoded text, and the activity submits it at once, which shows
        // the loading bar before any answer.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "PIN123"));
        assertEquals(View.VISIBLE, loading.getVisibility());
        GameFixture.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals("You earned 10 points. Your score is now 22.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinFieldIsLockedWhileACodeIsSubmitted() throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = (EditText) activity.findViewById(R.id.checkInEditText);
        Button submit = (Button) activity.findViewById(R.id.checkInButton);
        // Submit starts disabled on an empty field and turns on as soon as there is one character.
        assertFalse(submit.isEnabled());
        field.setText("P");
        assertTrue(submit.isEnabled());

        field.setText("NOPE");
        submit.performClick();
        assertFalse(field.isEnabled());
        // During a submission the Cancel button is locked as well as the field.
        assertFalse(activity.findViewById(R.id.checkInCancelButton).isEnabled());
        assertEquals(View.VISIBLE, loading.getVisibility());
        GameFixture.waitFor(field::isEnabled);
        assertEquals("The code NOPE is not a valid code.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading.getVisibility());
        // After the refused answer, Submit is disabled again.
        assertFalse(submit.isEnabled());

        field.setText("PIN123");
        submit.performClick();
        GameFixture.waitFor(field::isEnabled);
        // A successful code clears the field and unlocks Cancel.
        assertEquals("", field.getText().toString());
        assertTrue(activity.findViewById(R.id.checkInCancelButton).isEnabled());
    }
}
