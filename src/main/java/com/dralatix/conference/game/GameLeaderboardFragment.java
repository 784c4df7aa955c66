/*
 * Shows the game leaderboard as a pull-to-refresh list, with the user's own score and rank above
 * it. The host activity must implement ObservableSubject and QMLeaderboardListener, and it does
 * the fetching. onStart and each pull call onRetrieveData. The result comes back as a
 * MSG_OBSERVER_GAME_SUBMIT_SUCCESS message to the handler registered in onCreate, with the
 * attendee list in obj and the score and rank in its data bundle. That message refills the adapter
 * and ends the refresh spinner.
 */
package com.dralatix.conference.game;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMLeaderboardListener;
import com.dralatix.conference.game.adapter.LeaderboardArrayAdapter;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.qmactivity.QMListFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

public class GameLeaderboardFragment extends QMListFragment {

	public static final String TAG = "GameLeaderboardFragment";

	private PullToRefreshListView mPullRefreshListView;
	private LeaderboardArrayAdapter mAdapter;

	private TextView mAttendeeScoreText;
	private TextView mHeadingAttendeeText;
	private TextView mHeadingScoreText;

	private TextView mRankText;

	/**
	 * This is the message id the fragment acts on. The game activity broadcasts the same constant
	 * after a pin code is accepted.
	 */
	public static final int MSG_OBSERVER_GAME_SUBMIT_SUCCESS = 3;

	private QMLeaderboardListener mLeaderboardListener;
	private ViewGroup mHeadingLayout;

	private ObservableSubject mObserverable;

	/**
	 * Backing list handed to every new adapter, so it outlives the adapters rebuilt in
	 * onCreateView and onStart.
	 */
	private ArrayList<LeaderboardAttendee> leaderboardList = new ArrayList<LeaderboardAttendee>();

	public static GameLeaderboardFragment newInstance() {
		return new GameLeaderboardFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mObserverable = (ObservableSubject) activity;
		// Both casts throw ClassCastException unless the host activity implements both interfaces.
		mLeaderboardListener = (QMLeaderboardListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayout = getFragmentLayout();
		mObserverable.registerObserver(TAG, getFragmentObserverHandler());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mObserverable.unRegisterObserver(TAG);
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.game_leaderboard_details;
	}

	@Override
	public int getRowLayout() {
		return R.layout.leaderboard_row;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		styleViews();
		bindListViewContents(getRowLayout());
		return mView;
	}

	@Override
	protected void setupBaseListFragment() {
		mRankText = (TextView) mView.findViewById(R.id.rowTextLeft);
		mAttendeeScoreText = (TextView) mView.findViewById(R.id.rowAttendeeScore);
		mHeadingLayout = (ViewGroup) mView.findViewById(R.id.gameHeadingRelativeLayout);
		mHeadingAttendeeText = (TextView) mView.findViewById(R.id.gameHeadingAttendeesText);
		mHeadingScoreText = (TextView) mView.findViewById(R.id.gameHeadingScoreText);
		mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listView);
		mPullRefreshListView.setShowIndicator(false);
		// The base list code gets the inner ListView, while the adapter and listeners go on the
		// pull-to-refresh wrapper in bindListViewContents.
		mListView = mPullRefreshListView.getRefreshableView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Builds a fresh adapter over leaderboardList, then asks the host for new data each time
		// the fragment starts.
		bindListViewContents(getRowLayout());
		mLeaderboardListener.onRetrieveData();
	}

	@Override
	protected AdapterView.OnItemClickListener getOnItemClickListener() {
		return null;
	}

	@Override
	protected void bindListViewContents(int layout) {

		mAdapter = new LeaderboardArrayAdapter(mContext, layout, leaderboardList);

		mPullRefreshListView.setAdapter(mAdapter);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull only asks the host for data; onRefreshComplete runs when the success
				// message arrives.
				mLeaderboardListener.onRetrieveData();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}

		});
	}

	@Override
	protected void bindContents() {
		super.bindContents();

	}

	@Override
	protected void styleViews() {
		TextUtility.setTextStylePrimary(mAttendeeScoreText);

		TextUtility.setTextStyle(mRankText, QMDefaultStyleSheet.getDefaultTextSize(),
				QMDefaultStyleSheet.getHeaderTitleColor(), Typeface.NORMAL);
		mHeadingLayout.setBackgroundColor(QMDefaultStyleSheet.getBarTintColor());
		TextUtility.setTextStyle(mHeadingAttendeeText, QMDefaultStyleSheet.getHeaderTitleSize(),
				QMDefaultStyleSheet.getHeaderTitleColor(), Typeface.BOLD);
		TextUtility.setTextStyle(mHeadingScoreText, QMDefaultStyleSheet.getHeaderTitleSize(),
				QMDefaultStyleSheet.getHeaderTitleColor(), Typeface.BOLD);

	}

	private Handler getFragmentObserverHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_OBSERVER_GAME_SUBMIT_SUCCESS:
					// msg.obj must hold an ArrayList of LeaderboardAttendee and getData must hold
					// the score bundle; the cast is unchecked.
					updateAdapter((ArrayList<LeaderboardAttendee>) msg.obj, msg.getData());
					mPullRefreshListView.onRefreshComplete();
					break;
				default:
					super.handleMessage(msg);
					break;
				}

			}

		};
	}

	private void updateAdapter(ArrayList<LeaderboardAttendee> attendeesList, Bundle bundle) {
		// Both the adapter and the backing list are emptied before the new attendees are added
		// through the adapter.
		mAdapter.clear();
		leaderboardList.clear();

		String myScore = bundle.getString("gameMyScore");
		String myRank = bundle.getString("gameMyRank");

		for (int i = 0; i < attendeesList.size(); i++) {
			LeaderboardAttendee attendee = attendeesList.get(i);
			mAdapter.add(attendee);
		}

		// getString needs the fragment to be attached, so the header texts are set only while it
		// is added; the list is refilled either way.
		if (isAdded()) {
			// A missing or empty score shows as "0". An empty rank leaves the previous rank text
			// in place.
			if (TextUtils.isEmpty(myScore))
				myScore = "0";

			TextUtility.setText(mAttendeeScoreText, getString(R.string.Game_attendee_score, myScore));
			if (!TextUtils.isEmpty(myRank))
				TextUtility.setText(mRankText, myRank);
		}
		// Tells the list to redraw once all attendees have been added.
		mAdapter.notifyDataSetChanged();
	}

}
