/*
 * Drives GameFragmentActivity under Robolectric against a live GameServer. setUp writes the
 * fixture data, starts the server with code PIN123 worth 10 and Bob at 12, creates the screen and
 * drains the main looper. The tests cover the three tabs and their web pages; check-in success,
 * refusal, offline and blank input; a recreated screen; and the photo pick and camera routes that
 * end in PhotoUploadDetails. checkIn submits on the Check-in page, and GameFixture.waitFor then
 * runs the looper until the field is enabled again. tearDown stops the server, because every
 * test's server binds the same configured port.
 */
package com.dralatix.conference.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.PhotoUploadDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameFragmentActivityTest {

    /**
     * Replaced in aRecreatedScreenStillTakesACheckIn, so checkIn always looks up views in
     * whichever instance is current.
     */
    private GameFragmentActivity activity;

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        GameFixture.writeAppData();
        server = GameFixture.startServer(Map.of("PIN123", 10), Map.of(GameFixture.USER, 12));
        activity = Robolectric.setupActivity(GameFragmentActivity.class);
        // Runs the work posted during creation, so the tabs and pages exist before any test looks
        // at them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the code on the Check-in tab and presses Submit. */
    private EditText checkIn(String code) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Lets the pager settle on page 2 before the Check-in views are looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = (EditText) activity.findViewById(R.id.checkInEditText);
        field.setText(code);
        activity.findViewById(R.id.checkInButton).performClick();
        // Submitting locks the field at once, before any answer arrives. Callers wait for it to be
        // enabled again as the sign that the call has finished.
        assertFalse(field.isEnabled());
        return field;
    }

    @Test
    public void tabsShowTheInstructionsLeaderboardAndCheckInPages() {
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.fixed_tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Instructions", ((Button) tabs.getChildAt(0)).getText().toString());
        assertEquals("Leaderboard", ((Button) tabs.getChildAt(1)).getText().toString());
        assertEquals("Check-in", ((Button) tabs.getChildAt(2)).getText().toString());
        Set<String> urls = new HashSet<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page's WebView is its first child. With page 0 current, ViewPager's default
            // offscreen limit of one keeps only pages 0 and 1, so the set holds two URLs, and a
            // set ignores their order.
            urls.add(shadowOf((WebView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0)).getLastLoadedUrl());
        }
        assertEquals(new HashSet<String>(Arrays.asList("https://example.com/game/instructions",
                "https://example.com/game/leaderboard/" + GameFixture.USER)), urls);

        // Clicking a tab button moves the pager and marks only that tab as selected.
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void checkInSendsTheCodeWhileTheSubmittingDialogShows() throws Exception {
        EditText field = checkIn("PIN123");
        // Taken before waiting, so the dialog is seen while the call is still running.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Submitting...", shadowOf(dialog).getMessage().toString());
        GameFixture.waitFor(field::isEnabled);
        // PIN123's 10 points added to Bob's 12 give 22.
        assertEquals("You earned 10 points. Your score is now 22.", ShadowToast.getTextOfLatestToast());
        // A successful check-in clears the field and closes the dialog.
        assertEquals("", field.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedCodeShowsWhyAndUnlocksTheField() throws Exception {
        EditText field = checkIn("NOPE");
        GameFixture.waitFor(field::isEnabled);
        // A refused code leaves the field enabled again, shows the server's reason as a toast and
        // closes the dialog.
        assertEquals("The code NOPE is not a valid code.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecreatedScreenStillTakesACheckIn() throws Exception {
        // Built through a controller rather than reusing setUp's activity, so that this instance
        // can be recreated.
        ActivityController<GameFragmentActivity> controller = Robolectric.buildActivity(GameFragmentActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity, so the field is reassigned and checkIn
        // then works on the new instance.
        activity = controller.recreate().get();
        GameFixture.waitFor(checkIn("PIN123")::isEnabled);
        assertEquals("You earned 10 points. Your score is now 22.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkInIsRefusedOfflineOrWhenBlank() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline. The original info is kept so it can
        // be restored for the blank case.
        shadowOf(cm).setActiveNetworkInfo(null);
        EditText field = checkIn("PIN123");
        GameFixture.waitFor(field::isEnabled);
        assertEquals(activity.getString(R.string.missing_required_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Three spaces count as blank, so the blank check must ignore whitespace.
        field = checkIn("   ");
        GameFixture.waitFor(field::isEnabled);
        assertEquals("Please enter a code", ShadowToast.getTextOfLatestToast());
        // No dialog opened in this test, which shows that both refusals happen before the
        // submitting dialog would be shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedOrCapturedPhotoOpensThePhotoDetails() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "myPicture.jpg");
        // A real 4×4 image, written under NATIVE graphics mode, so the details screen has a file
        // it can decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));

        // In the options dialog, item 0 starts a gallery pick and item 1 starts the camera.
        activity.showDialog(GameFragmentActivity.DIALOG_PHOTO_UPLOAD_OPTIONS);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the picker's answer to the activity, with the file's URI as the result data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertPhotoShown(shadowOf(activity).getNextStartedActivity(), "Photo");

        // Android turns the file URI given to the camera into a media store one for this app's SDK.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        activity.showDialog(GameFragmentActivity.DIALOG_PHOTO_UPLOAD_OPTIONS);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera answers with no data Intent, so the activity has to find the photo without
        // one.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent details = shadowOf(activity).getNextStartedActivity();
        // PHOTO_CAMERA marks the camera route, and its details header reads "Photo Upload" instead
        // of "Photo".
        assertTrue(details.getBooleanExtra(QMBundleKeys.PHOTO_CAMERA, false));
        assertPhotoShown(details, "Photo Upload");
    }

    private void assertPhotoShown(Intent details, String title) {
        // resolveActivity confirms that the intent reaches the PhotoUploadDetails activity
        // declared for this package.
        assertEquals(PhotoUploadDetails.class.getName(),
                activity.getPackageManager().resolveActivity(details, 0).activityInfo.name);
        // Starts the details screen with that same intent, so it reads exactly the extras and data
        // the game screen sent.
        PhotoUploadDetails screen = Robolectric.buildActivity(PhotoUploadDetails.class, details).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.headerTitleText)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.photoImageView)).getDrawable());
    }

    /** The device's media store, as far as it scans the camera's output file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // Every call returns the same image URI under EXTRA_STREAM, whatever the method or
            // path. The other provider methods answer with null or 0.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
