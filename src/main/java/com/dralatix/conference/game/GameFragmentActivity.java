/*
 * Hosts the game screen: a ViewPager with fixed tabs over three fragments built once in
 * bindContents (an instructions web page, a per-user leaderboard web page and a pin-code form). It
 * is also the observer hub those fragments register with. A pin code from PinCodeFragment is
 * checked for connectivity and blank input, then submitted through GameSubmitUtility while a
 * managed progress dialog shows. The result listener broadcasts a success or failure message to
 * the registered observers and closes the dialog. It also handles photo-upload choices: a gallery
 * pick or a camera capture to a fixed external-storage file, whose URI string is passed to
 * launchDetailsActivity.
 */
package com.dralatix.conference.game;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.conference.gallery.PhotoUploadSelectionFragment;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.generic.pattern.observer.ObserverableSubjectImpl;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.qmactivity.QMWebActivity;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.Literal;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.GameSubmitUtility;
import com.dralatix.webservice.module.GameModule;
import com.viewpagerindicator.swipey.FixedTabsView;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.io.File;
import java.util.ArrayList;

public class GameFragmentActivity extends QMFragmentActivity implements ObservableSubject, PhotoUploadSelectionFragment.PhotoUploadOptionSelectionHandler, PinCodeFragment.PinCodeActionListener {

    /**
     * Order matters: onCreateDialog maps click index 0 to the gallery and index 1 to the camera.
     */
    private static final String[] UPLOAD_OPTIONS = {"Choose from Gallery", "Capture a photo"};
    /**
     * Request codes that onActivityResult switches on to tell a gallery pick (1) from a camera
     * capture (2).
     */
    private static final int ACTIVITY_SELECT_IMAGE_REQUEST_CODE = 1;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 2;
    protected MyAdapter mPagerAdapter;
    protected ViewPager mViewPager;
    private TabsAdapter mFixedTabsAdapter;
    private FixedTabsView mFixedTabs;
    /**
     * Made with the activity, because fragments restored by super.onCreate register with it from
     * their own onCreate.
     */
    protected ObserverableSubjectImpl mObservable = new ObserverableSubjectImpl();
    /**
     * Target file URI handed to the camera in onChoosePhotoByCamera and read back in
     * onActivityResult. It stays null until a capture starts, and is rebuilt there from the same
     * fixed path if it is null then.
     */
    protected Uri outputFileUri = null;

    /**
     * Ids for the managed-dialog API: showDialog with one of these reaches onCreateDialog, which
     * builds the matching dialog.
     */
    public static final int DIALOG_PHOTO_UPLOAD_OPTIONS = 4233;
    public static final int DIALOG_PROGRESS_SUBMITTING = 4234;

    /**
     * Pages of the ViewPager in tab order (instructions, leaderboard, pin code). MyAdapter reads
     * its count and items from here, so the list must be filled before the adapter is set.
     */
    private ArrayList<QMFragment> mListOfFragment = new ArrayList<QMFragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_fixed_pager);
        // setupActivity looks up the pager and tab views that bindContents then wires, and both
        // need setContentView to have run first.
        setupActivity();
        styleViews();
        bindContents();
    }

    @Override
    protected void setupActivity() {
        super.setupActivity();
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mFixedTabs = (FixedTabsView) findViewById(R.id.fixed_tabs);
    }

    @Override
    public void refresh() {
    }

    @Override
    protected void styleViews() {

    }

    @Override
    protected void bindContents() {

        String gameInstruction = Literal.getLiteralStringByKey("gameInstruction");

        // Both web pages are built with the same helper and differ only in the URL and the fourth
        // flag.
        Bundle bundle1 = QMWebActivity.setBundleForQMWebActivity(false, true, false, false, "", gameInstruction, null);
        QMWebFragment qWebFragment1 = QMWebFragment.newInstance(this, bundle1);

        String thisUserName = User.getUserName();
        String leaderBoard = Literal.getLiteralStringByKey("gameLeaderboard");
        // The user name is appended as a last path segment, so a literal value L and user name u
        // load L/u.
        leaderBoard = leaderBoard + "/" + thisUserName;

        Bundle bundle2 = QMWebActivity.setBundleForQMWebActivity(false, true, false, true, "", leaderBoard, null);
        QMWebFragment qWebFragment2 = QMWebFragment.newInstance(this, bundle2);

        Bundle bundle3 = new Bundle();
        PhotoUploadSelectionFragment.newInstance(this, bundle3);

        Bundle bundlePinCode = new Bundle();
        bundlePinCode.putString(QMBundleKeys.FRAGMENT_NAME_TAG, "checkCode");
        PinCodeFragment qPinCodeFragment = PinCodeFragment.newInstance(this, bundlePinCode);

        mListOfFragment.add(qWebFragment1);
        mListOfFragment.add(qWebFragment2);
        mListOfFragment.add(qPinCodeFragment);

        mPagerAdapter = new MyAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        // Tab titles come from FixedTabsAdapter by position, and setViewPager ties the tab strip
        // to this pager.
        mFixedTabsAdapter = new FixedTabsAdapter(this);

        mFixedTabs.setAdapter(mFixedTabsAdapter);
        mFixedTabs.setViewPager(mViewPager);

    }

    /**
     * Kept so the submit listener can test whether the progress dialog is showing before
     * dismissing it. It is set only when onCreateDialog builds DIALOG_PROGRESS_SUBMITTING.
     */
    private ProgressDialog mProgressDialogSubmitting;

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_PHOTO_UPLOAD_OPTIONS:
                dialog = ActivityUtility.getAlertDialogBuilder(this).setTitle("Upload photo").setItems(UPLOAD_OPTIONS,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        onChoosePhotoFromGallery();
                                        break;
                                    case 1:
                                        onChoosePhotoByCamera();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).create();
                break;
            case DIALOG_PROGRESS_SUBMITTING:
                mProgressDialogSubmitting = ActivityUtility.getProgressDialog(this, true, "", "Submitting...");
                dialog = mProgressDialogSubmitting;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void onChoosePhotoFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, ACTIVITY_SELECT_IMAGE_REQUEST_CODE);

    }

    @Override
    public void onChoosePhotoByCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every capture goes to the same file name in the external storage root, so a new photo
        // replaces the previous one there.
        File file = new File(Environment.getExternalStorageDirectory(), "myPicture.jpg");
        outputFileUri = Uri.fromFile(file);
        i.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(i, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case ACTIVITY_SELECT_IMAGE_REQUEST_CODE:
                // A cancelled pick is ignored. On success, the content URI string of the chosen
                // image is passed on as the photo path.
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    Bundle bundle = new Bundle();
                    String path = selectedImage.toString();
                    bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, path);
                    launchDetailsActivity(bundle, "PhotoUploadDetails");
                }
                break;
            case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = new Bundle();
                    // With EXTRA_OUTPUT set, the camera result may carry no intent or no data URI,
                    // so the fixed file URI is used instead; the same rebuild happens when the
                    // field is null.
                    if (outputFileUri == null || imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
                        File file = new File(Environment.getExternalStorageDirectory(), "myPicture.jpg");
                        outputFileUri = Uri.fromFile(file);
                    }
                    bundle.putString(QMBundleKeys.PHOTO_IMAGE_PATH, outputFileUri.toString());
                    bundle.putString("activity_title", "Photo Upload");
                    // PHOTO_CAMERA marks the path as a camera capture; the gallery branch does not
                    // set it.
                    bundle.putBoolean(QMBundleKeys.PHOTO_CAMERA, true);
                    launchDetailsActivity(bundle, "PhotoUploadDetails");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSubmitPinCode(String text) {
        // Each rejected submit still sends MSG_OBSERVER_GAME_SUBMIT_FAIL, so observers hear back
        // on every path, not only after a network call.
        if (!Globals.isOnline(this)) {
            ActivityUtility.showShortToastMessage(this, this.getString(R.string.missing_required_internet));
            mObservable.notifyObservers(PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_FAIL);
        } else if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            ActivityUtility.showShortToastMessage(this, "Please enter a code");
            mObservable.notifyObservers(PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_FAIL);
        } else {
            // The dialog is shown before the request starts, so the result listener finds it
            // showing and dismisses it.
            showDialog(DIALOG_PROGRESS_SUBMITTING);
            setLoadingProgressBarVisible(true);
            // Hit the webservice
            Handler pinCodeHandler = GameSubmitUtility.getHandler(this, getPinCodeSubmitResultListener());
            // The action sent is the name of the checkCode constant, paired with the entered text
            // as typed.
            GameSubmitUtility.submitGamePoint(pinCodeHandler, this, GameModule.GAME_ACTIVITY_ACTION_CODE.checkCode.name(), text);
        }
    }

    /**
     * Both callbacks hide the loading bar and close the progress dialog. They differ only in the
     * message they broadcast: success sends
     * GameLeaderboardFragment.MSG_OBSERVER_GAME_SUBMIT_SUCCESS, and failure sends
     * PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_FAIL.
     */
    private GameSubmitUtility.GameSubmitCustomResultListener getPinCodeSubmitResultListener() {
        return new GameSubmitUtility.GameSubmitCustomResultListener() {
            @Override
            public void onGameSubmitSuccess() {
                mObservable.notifyObservers(GameLeaderboardFragment.MSG_OBSERVER_GAME_SUBMIT_SUCCESS);
                setLoadingProgressBarVisible(false);
                // dismissDialog throws if no dialog with that id was ever shown through
                // showDialog, hence the null and isShowing check.
                if (mProgressDialogSubmitting != null && mProgressDialogSubmitting.isShowing()) {
                    GameFragmentActivity.this.dismissDialog(DIALOG_PROGRESS_SUBMITTING);
                }
            }

            @Override
            public void onGameSubmitFail() {
                mObservable.notifyObservers(PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_FAIL);
                setLoadingProgressBarVisible(false);
                if (mProgressDialogSubmitting != null && mProgressDialogSubmitting.isShowing()) {
                    GameFragmentActivity.this.dismissDialog(DIALOG_PROGRESS_SUBMITTING);
                }
            }
        };
    }

    /**
     * Serves the prebuilt fragments from mListOfFragment by index. FragmentPagerAdapter calls
     * getItem only for pages its FragmentManager does not already hold.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Gives three pages once bindContents has filled the list; a null list yields zero
            // pages.
            return mListOfFragment != null ? mListOfFragment.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return mListOfFragment.get(position);
        }

    }

    private class FixedTabsAdapter implements TabsAdapter {

        private Activity mContext;

        public FixedTabsAdapter(Activity ctx) {
            mContext = ctx;
        }

        @Override
        public View getView(int position) {

            ViewPagerTabButton tab = (ViewPagerTabButton) mContext.getLayoutInflater().inflate(R.layout.tab_fixed,
                    null);
            String title;
            // Titles are fixed by position: 0 to 2 match the three pages in mListOfFragment, 3
            // gives "Photo Upload", and any other index gives "Other".
            switch (position) {

                case 0:
                    title = "Instructions";
                    break;
                case 1:
                    title = "Leaderboard";
                    break;
                case 2:
                    title = "Check-in";
                    break;
                case 3:
                    title = "Photo Upload";
                    break;
                default:
                    title = "Other";
                    break;
            }

            tab.setText(title);

            return tab;

        }

    }

    /**
     * All observer calls are delegated to mObservable, so fragments that register here receive the
     * messages sent by the pin-code checks and the submit listener.
     */
    @Override
    public void registerObserver(Object tag, Handler handler) {
        mObservable.registerObserver(tag, handler);

    }

    @Override
    public void unRegisterObserver(Object tag) {
        mObservable.unRegisterObserver(tag);

    }

    @Override
    public void notifyObservers() {
        mObservable.notifyObservers();

    }

    @Override
    public void notifyObservers(int message) {
        mObservable.notifyObservers(message);
    }
}
