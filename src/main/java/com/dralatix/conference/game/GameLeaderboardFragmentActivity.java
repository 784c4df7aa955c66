package com.dralatix.conference.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMButtonListener;
import com.dralatix.common.QMLeaderboardListener;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.generic.pattern.observer.ObserverableSubjectImpl;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.quickstart.model.User;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.GameSubmitUtility;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.GameModule;

import java.util.ArrayList;

/**
 * 
 * Fragment Activity that should only be used for Game functionality related 
 * to seeing instructions for the game on how to do the game
 * and to give leaderboard info to the user
 *
 */
public class GameLeaderboardFragmentActivity extends QMFragmentActivity implements ObservableSubject, QMButtonListener, QMLeaderboardListener {

	private FragmentManager fManager;
	private FragmentTransaction fTransaction;
	// Made with the activity, because a fragment restored by super.onCreate registers with it from
	// its own onCreate.
	protected ObserverableSubjectImpl mObservable = new ObserverableSubjectImpl();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_details);
		
		setupActivity();
        bindContents();
        styleViews();
        
	}

	@Override
	protected void setupActivity() {
		super.setupActivity();
	}
	

	@Override
	public void refresh() {
		
	}
	
	@Override
	protected void styleViews() {
		
	}

	@Override
	protected void bindContents() {
		fManager = getSupportFragmentManager();
		 fTransaction = fManager.beginTransaction();
		 
		 //show the leaderboard once the instructions have been seen, otherwise show the instructions
		 if (User.getUserHasSeenInstructions()) {
			 GameLeaderboardFragment fullLeaderboardFragment = GameLeaderboardFragment.newInstance();
			 fTransaction.replace(R.id.gameInfoFragment, fullLeaderboardFragment, "GameLeaderboardFragment");
		 } else {	 
			 GameInstructionsFragment instructionsFragment = GameInstructionsFragment.newInstance();
			 fTransaction.replace(R.id.gameInfoFragment, instructionsFragment, "GameInstructionsFragment");
			 User.setUserHasSeenInstructions(true);
		 }
		// The commit is asynchronous: the fragment attaches, and can register as an observer, only
		// after this method returns.
		fTransaction.commit();
	}

	//Observer PATTERN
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

	public void notifyObservers(Object obj, int message){
		mObservable.notifyObservers(obj, null, message);
	}
	
	/**
	 * New Message with containing object (obj) which can be an empty collection depends on data model received.
	 * 
	 * @param obj only inherits from Object. Containing model data.
	 * @param message what to be identify from where the handler receive message
	 */
	public void notifyObservers(Object obj, Bundle bundle, int message){
		mObservable.notifyObservers(obj, bundle, message);
	}

	//end Observer pattern
	
	@Override
	public void onButtonPressed() {
		// A new transaction is begun on every switch because a committed transaction cannot be
		// reused.
		fTransaction = fManager.beginTransaction();
		
		//replacing LeaderboardFragment
		GameLeaderboardFragment fullLeaderboardFragment = GameLeaderboardFragment.newInstance();
		fTransaction.replace(R.id.gameInfoFragment, fullLeaderboardFragment, "GameLeaderboardFragment");
		fTransaction.commit();
	}
	
	@Override
	public void onRetrieveData() {
		getLeaderboardData();
	}
	
	@Override
	public void onRetrieveData(String value) {
		getLeaderboardData(value);
	}
	
	@Override
	public void onCenterMiddleBarButtonClick(Context c, String title) {
		fTransaction = fManager.beginTransaction();
		
		GameInstructionsFragment instructionsFragment = GameInstructionsFragment.newInstance();
		fTransaction.replace(R.id.gameInfoFragment, instructionsFragment, "GameInstructionsFragment");
		fTransaction.commit();
	}

	@Override
	public void onRightMiddleBarButtonClick(Context c, String title) {
		fTransaction = fManager.beginTransaction();
		
		// Toggles between search and full leaderboard. The button icon shows what the next press
		// will do: search icon while the full list is up, back icon while search is up.
		if (fManager.findFragmentByTag("SearchLeaderboardFragment") != null) {
			GameLeaderboardFragment fullLeaderboardFragment = GameLeaderboardFragment.newInstance();
			fTransaction.replace(R.id.gameInfoFragment, fullLeaderboardFragment, "GameLeaderboardFragment");
			rightMiddleBarButton.setBackgroundResource(R.drawable.button_search_selector);
		
		} else {
			SearchLeaderboardFragment searchFragment = SearchLeaderboardFragment.newInstance();
			fTransaction.replace(R.id.gameInfoFragment, searchFragment, "SearchLeaderboardFragment");
			rightMiddleBarButton.setBackgroundResource(R.drawable.button_back_selector);
		}
		
		fTransaction.commit(); 
	}
	
	private void getLeaderboardData() {
		JSONRPCWebService ws = new JSONRPCWebService(new WebServiceCallback() {

			@Override
			public void webServiceFail(final String errorMessage, Bundle savedData) {
				// The toast is posted to the UI thread; the failure callback is not assumed to
				// arrive on it.
				GameLeaderboardFragmentActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ActivityUtility.showLongToastMessage(GameLeaderboardFragmentActivity.this, errorMessage);
					}
				});

			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
				// Unchecked cast: the leaderboard request is expected to return only
				// LeaderboardAttendee records. Observers get the list, with its bundle, under
				// MSG_OBSERVER_GAME_SUBMIT_SUCCESS.
				ArrayList<LeaderboardAttendee> attendeeList = (ArrayList<LeaderboardAttendee>)lists;
				notifyObservers(attendeeList, bundle, GameLeaderboardFragment.MSG_OBSERVER_GAME_SUBMIT_SUCCESS);
			}
			
		});
		GameModule.getGameLeaderboard(ws);
	}
	
	private void getLeaderboardData(String criteria) {
		JSONRPCWebService ws = new JSONRPCWebService(new WebServiceCallback() {

			@Override
			public void webServiceFail(final String errorMessage, Bundle savedData) {
				GameLeaderboardFragmentActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ActivityUtility.showLongToastMessage(GameLeaderboardFragmentActivity.this, errorMessage);
					}
				});
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
				ArrayList<LeaderboardAttendee> attendeeList = (ArrayList<LeaderboardAttendee>)lists;
				// Same message as the full leaderboard, so observers cannot tell search results
				// from the full list by message code.
				notifyObservers(attendeeList, bundle, GameLeaderboardFragment.MSG_OBSERVER_GAME_SUBMIT_SUCCESS);
			}
		});
		GameModule.searchGameLeaderboard(ws, criteria);
	}

	

	/**
	 * Sends the PIN as a checkCode game action, with no result handler of its own.
	 */
	@Override
	public void onSubmitted(String pin) {
		//SendCheckinCode
		GameSubmitUtility.submitGamePoint(this,
				GameModule.GAME_ACTIVITY_ACTION_CODE.checkCode.toString(), pin);
		
	}

	
}
