/*
 * Lists the locally stored game instructions as rows in a plain layout. Rows whose game component
 * is switched off are left out, and date placeholders are filled from the stored game dates. The
 * host activity must be both an ObservableSubject and a QMButtonListener. The fragment registers
 * an observer handler on create and removes it on destroy under the same tag, and forwards
 * leaderboard button taps to the host.
 */
package com.dralatix.conference.game;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.DateTimeExtensions;
import com.dralatix.common.QMButtonListener;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.model.GameDate;
import com.dralatix.quickstart.model.GameInstruction;
import com.dralatix.utility.TextUtility;
import com.dralatix.webservice.module.GameModule;

public class GameInstructionsFragment extends QMFragment {

    public static final String TAG = "GameInstructionsFragment";

    private ViewGroup mInstructionsListLayout;
    private Button mLeaderboardButton;

    private QMButtonListener mButtonListener;
    private ObservableSubject mObserverable;
    private Cursor mCursor;
    /**
     * In this class this is only ever set in onCreate, to "else". It is the key used both to
     * register and to unregister the observer.
     */
    private String tag;

    public static GameInstructionsFragment newInstance() {
        return new GameInstructionsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These casts throw ClassCastException unless the host activity implements both
        // interfaces.
        mObserverable = (ObservableSubject) activity;
        mButtonListener = (QMButtonListener) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = R.layout.game_info_details;
        if (TextUtils.isEmpty(tag))
            tag = "else";
        // The observer is registered in onCreate and removed in onDestroy under the same tag,
        // which ties the registration to the fragment's lifetime.
        mObserverable.registerObserver(tag, getFragmentObserverHandler());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mObserverable.unRegisterObserver(tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        setupFragment(mView);
        styleViews();
        bindContents();

        return mView;
    }

    @Override
    protected void setupFragment(View view) {
        super.setupFragment(view);

        mInstructionsListLayout = (ViewGroup) view.findViewById(R.id.gameInstructionsListLayout);
        mLeaderboardButton = (Button) view.findViewById(R.id.gameLeaderboardButton);
    }

    @Override
    protected void bindContents() {
        super.bindContents();

        mCursor = GameInstruction.getGameInstructions();
        // Walks every instruction row. A row skipped by continue adds nothing to the layout.
        for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
            GameInstruction gInstruction = new GameInstruction(mCursor);
            String gameInstructionKey = gInstruction.getString("gameInstructionKey");
            // Filter trace: a key in the component-name map whose component is disabled is skipped
            // only if the key also has a linked class entry whose component is disabled too. The
            // row is shown if the key has no class entry, if either component is enabled, or if
            // the key is not in the name map.
            if (GameModule.GAME_ACTIVITY_COMPONENT_NAME_MAP.containsKey(gameInstructionKey)) {
                String componentName = GameModule.GAME_ACTIVITY_COMPONENT_NAME_MAP.get(gameInstructionKey);
                if (!Globals.componentsContain(componentName)) {
                    // Check if game by itself has component enabled
                    if (GameModule.GAME_ACTIVITY_COMPONENT_CLASS_MAP.containsKey(gameInstructionKey)) {
                        String componentNameLink = GameModule.GAME_ACTIVITY_COMPONENT_CLASS_MAP.get(gameInstructionKey);
                        if (!Globals.componentsContain(componentNameLink)) {
                            continue;
                        }
                    }
                }
            }

            View rowView = View.inflate(mContext, R.layout.list_generic_row, null);

            TextView titleText = (TextView) rowView.findViewById(R.id.rowTextTop);
            TextView descText = (TextView) rowView.findViewById(R.id.rowTextBottom);
            ImageView iconImage = (ImageView) rowView.findViewById(R.id.rowImageLeft);

            String iconResource = gInstruction.getString("icon");
            // getIdentifier returns 0 when no drawable has that name, so the icon view is hidden
            // instead of left empty.
            int drawableImage = mContext.getResources().getIdentifier(iconResource, "drawable", mContext.getPackageName());
            if (drawableImage != 0) {
                TextUtility.setViewVisibility(iconImage, View.VISIBLE);
                iconImage.setImageResource(drawableImage);
            } else {
                TextUtility.setViewVisibility(iconImage, View.GONE);
            }

            String title = gInstruction.getString("title");
            String desc = gInstruction.getString("content");

            // Game dates are read again for every row and the cursor is closed at once; the
            // GameDate is built from that cursor.
            Cursor dateCursor = GameDate.getGameDates();
            GameDate gDate = new GameDate(dateCursor);
            dateCursor.close();
            if (gDate.exists()) {
                // replaceAll treats the placeholder as a regex, where # is a literal character.
                // The pattern renders a start time like "Mon, Jun 2, 9:30 AM".
                title = title.replaceAll("#gameStartDateTime#",
                        DateTimeExtensions.formatDateString(gDate.getString("gameStartTime"), "EEE, MMM d, h:mm a"));
                title = title.replaceAll("#gameEndDateTime#",
                        DateTimeExtensions.formatDateString(gDate.getString("gameEndTime"), "EEE, MMM d, h:mm a"));

                desc = desc.replaceAll("#gameStartDateTime#",
                        DateTimeExtensions.formatDateString(gDate.getString("gameStartTime"), "EEE, MMM d, h:mm a"));
                desc = desc.replaceAll("#gameEndDateTime#",
                        DateTimeExtensions.formatDateString(gDate.getString("gameEndTime"), "EEE, MMM d, h:mm a"));
            }

            TextUtility.setText(titleText, title);
            TextUtility.setText(descText, desc);
            TextUtility.setTextStyleSecondary(titleText);
            TextUtility.setTextStyleSecondary(descText);

            // Rows are appended to whatever the layout already holds; nothing clears it first.
            mInstructionsListLayout.addView(rowView);

        }
        // Closed once the loop ends; mCursor is not read again after this.
        mCursor.close();

        mLeaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity decides what the leaderboard button does.
                mButtonListener.onButtonPressed();
            }
        });

    }

    @Override
    protected void styleViews() {
    }

    /**
     * The handler has no cases of its own, so every message goes to the default Handler handling.
     */
    private Handler getFragmentObserverHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        super.handleMessage(msg);
                        break;
                }

            }

        };
    }
}
