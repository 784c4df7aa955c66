/*
 * Gives every screen the same start. onCreate points ActiveRecord at the application database.
 * setupActivity, called after the subclass sets its layout, styles the header, sets the title and
 * wires the optional bar buttons to overridable handlers. Fragments register Handlers through the
 * activity, which hands every observer call to one ObserverableSubjectImpl.
 */
package com.dralatix.qmactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMButtonListener;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.generic.pattern.observer.ObserverableSubjectImpl;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.utility.TextUtility;

/**
 * Base of the app's screens: a header bar (title, loading progress bar and, on some screens, a
 * centre and a right button), an observer subject for the screen's fragments, and empty
 * QMButtonListener defaults. Subclasses call setupActivity() after setContentView.
 */
public abstract class QMFragmentActivity extends FragmentActivity implements ObservableSubject, QMButtonListener {

    /**
     * One subject per activity; fragments register here and receive the activity's notify calls.
     */
    protected ObserverableSubjectImpl mObservable = new ObserverableSubjectImpl();
    protected Button rightMiddleBarButton;
    /**
     * Null until setupActivity runs, so setLoadingProgressBarVisible needs setupActivity first.
     */
    private View mLoadingProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass code, so a subclass onCreate can query the database at once.
        ActiveRecord.setContext(this);
    }

    /** Looks up the header bar. The title is the "activity_title" extra, else the screen's label. */
    protected void setupActivity() {
        final String title = getIntent().hasExtra("activity_title")
                ? getIntent().getStringExtra("activity_title") : getTitle().toString();
        findViewById(R.id.headerBarLayout).setBackgroundColor(QMDefaultStyleSheet.getBarTintColor());
        TextView titleText = (TextView) findViewById(R.id.headerTitleText);
        TextUtility.setTextStyle(titleText, QMDefaultStyleSheet.getHeaderTitleSize(),
                QMDefaultStyleSheet.getHeaderTitleColor(), Typeface.BOLD);
        TextUtility.setText(titleText, title);
        mLoadingProgressBar = findViewById(R.id.loadingProgressBar);
        Button centerMiddleBarButton = (Button) findViewById(R.id.centerMiddleBarButton);
        rightMiddleBarButton = (Button) findViewById(R.id.rightMiddleBarButton);
        // Only some headers have the middle bar buttons.
        if (rightMiddleBarButton != null) {
            // Only the right button is tested, so a header holding it must also hold
            // centerMiddleBarButton.
            centerMiddleBarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // QMFragmentActivity.this is needed as the Context; plain this would be the
                    // click listener.
                    onCenterMiddleBarButtonClick(QMFragmentActivity.this, title);
                }
            });
            rightMiddleBarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightMiddleBarButtonClick(QMFragmentActivity.this, title);
                }
            });
        }
    }

    protected abstract void styleViews();

    protected abstract void bindContents();

    /**
     * Nothing in this class calls refresh; each screen defines what reloading means.
     */
    public abstract void refresh();

    public void setLoadingProgressBarVisible(boolean visible) {
        mLoadingProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both handlers do nothing unless a screen overrides them. They receive the activity and the
     * header title.
     */
    public void onCenterMiddleBarButtonClick(Context c, String title) {
    }

    public void onRightMiddleBarButtonClick(Context c, String title) {
    }

    /** Starts the details screen of that name, which the manifest declares under it as an action. */
    public void launchDetailsActivity(Bundle bundle, String name) {
        // setPackage keeps the implicit Intent inside this app. The bundle becomes the new
        // screen's extras, for example activity_title for its header.
        startActivity(new Intent(name).setPackage(getPackageName()).putExtras(bundle));
    }

    /**
     * Empty defaults let a screen host fragments that report presses, while overriding only the
     * callbacks it uses.
     */
    @Override
    public void onButtonPressed() {
    }

    @Override
    public void onSubmitted(String text) {
    }

    /**
     * The observer methods only forward. The notify form that carries an object and a Bundle is
     * reached through mObservable.
     */
    @Override
    public void registerObserver(Object key, Handler handler) {
        mObservable.registerObserver(key, handler);
    }

    @Override
    public void unRegisterObserver(Object key) {
        mObservable.unRegisterObserver(key);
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
