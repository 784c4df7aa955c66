/*
 * Shows two swipeable tabs, a QR scan page at position 0 and a PIN entry page at position 1, and
 * submits whichever code the user supplies. Both pages call back through QMButtonListener:
 * onButtonPressed starts a scan whose result arrives in onActivityResult, and onSubmitted receives
 * a typed PIN. Either way the code goes to GameSubmitUtility.submitGamePoint with the checkCode
 * action and a Handler built around getPinCodeSubmitResultListener. That listener broadcasts
 * success or failure through the inherited mObservable, so the PIN page can unlock its controls.
 */
package com.dralatix.conference.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMButtonListener;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmactivity.QMFragmentActivity;
import com.dralatix.qrcode.IntentIntegrator;
import com.dralatix.qrcode.IntentResult;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.GameSubmitUtility;
import com.dralatix.webservice.module.GameModule;
import com.viewpagerindicator.swipey.FixedTabsView;
import com.viewpagerindicator.swipey.TabsAdapter;
import com.viewpagerindicator.swipey.ViewPagerTabButton;

import java.util.ArrayList;

/**
 * 
 *  Tabs fragmnet pager activity containing Pin Code and Scan fragments
 *
 */
public class QRZoneFragmentActivity extends QMFragmentActivity implements QMButtonListener {

	protected MyAdapter mPagerAdapter;
	protected ViewPager mViewPager;
	/**
	 * Pager pages in tab order; this order must match the positions used in
	 * FixedTabsAdapter.getView.
	 */
	private ArrayList<QMFragment> mListOfFragment = new ArrayList<QMFragment>();
	private FixedTabsView mFixedTabs;
	private TabsAdapter mFixedTabsAdapter;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_fixed_pager);
        // setupActivity must run before bindContents, because bindContents uses the ViewPager and
        // tab views it finds.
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
		QRZoneScanFragment qScanFragment = QRZoneScanFragment.newInstance();
		// An empty Bundle, so the PIN fragment registers its observer Handler under its default
		// tag "else".
		PinCodeFragment qPinFragment = PinCodeFragment.newInstance(this, new Bundle());
		mListOfFragment.add(qScanFragment);
		mListOfFragment.add(qPinFragment);
		mPagerAdapter = new MyAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mFixedTabsAdapter = new FixedTabsAdapter(this);
		mFixedTabs.setAdapter(mFixedTabsAdapter);
		mFixedTabs.setViewPager(mViewPager);
	}
	
	@Override
	public void onButtonPressed() {

		// A device without a camera is told to use the PIN tab instead of launching the scanner.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			//No camera on this device
			ActivityUtility.showSmartToastMessage(QRZoneFragmentActivity.this, "No camera detected. Please use the PIN code feature");
		} else {
			//has camera start intent scan
			//Scan for QR code
			IntentIntegrator.initiateScan(this);
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are parsed; a cancelled scan returns without submitting or
		// showing the progress bar.
		if (resultCode == Activity.RESULT_OK) {
			
			setLoadingProgressBarVisible(true);
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			
			setLoadingProgressBarVisible(true);	
			//Create temporary Handler 
			Handler gameHandler = GameSubmitUtility.getHandler(this, getPinCodeSubmitResultListener());
			
			// The scanned text is sent just like a typed PIN, with the same checkCode action and
			// result listener.
			GameSubmitUtility.submitGamePoint(gameHandler, this,
					GameModule.GAME_ACTIVITY_ACTION_CODE.checkCode.toString(), scanResult.getContents());
		}
	}
	
	
	@Override
	public void onSubmitted(String pin) {
		// The progress bar stays visible until the listener below hides it on success or failure.
		setLoadingProgressBarVisible(true);
		
		//Create temporary Handler 
		Handler pinCodeHandler = GameSubmitUtility.getHandler(this, getPinCodeSubmitResultListener());
		
		GameSubmitUtility.submitGamePoint(pinCodeHandler, this,
				GameModule.GAME_ACTIVITY_ACTION_CODE.checkCode.toString(), pin);
	}
	
	/**
	 * Will get listener for Pin Code submit command
	 */
	private GameSubmitUtility.GameSubmitCustomResultListener getPinCodeSubmitResultListener() {
		return new GameSubmitUtility.GameSubmitCustomResultListener() {

			@Override
			public void onGameSubmitSuccess() {
				//Successful Pin Code submit
				mObservable.notifyObservers(PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_SUCCESS);
				setLoadingProgressBarVisible(false);
			}

			@Override
			public void onGameSubmitFail() {
				//Error Pin Code submit
				mObservable.notifyObservers(PinCodeFragment.MSG_OBSERVER_GAME_SUBMIT_FAIL);
				setLoadingProgressBarVisible(false);
			}
		};
	}

	/**
	 * Default Fixed Tabs Adapter class
	 * Manages the animated Fixed Tab view
	 *
	 */
	private class FixedTabsAdapter implements TabsAdapter {

		private Activity mContext;
		public FixedTabsAdapter(Activity ctx) {
			 mContext = ctx;
		}
		 @Override
		 public View getView(int position) {
			 ViewPagerTabButton tab = (ViewPagerTabButton) mContext.getLayoutInflater().inflate(R.layout.tab_fixed, null);
			 
			 String title;
			 // Position 0 is the scan tab and 1 the PIN tab, matching mListOfFragment; any other
			 // position gets the title "Other".
			 switch (position) {
			 case 0:
				 title = getString(R.string.Game_scanQRCode_tabheading);
				 break;
			 case 1:
				 title = getString(R.string.Game_enterPin_tabheading);
				 break;
			 default:
				 title = "Other";
				 break;
			 }
			 tab.setText(title);

			 return tab;
		 }
	}
	
	private class MyAdapter extends FragmentPagerAdapter {
		

		 public MyAdapter(FragmentManager fm) {
		  super(fm);
		 }

		 @Override
		 public int getCount() {
		  // The page count follows the list, so there are two pages here; a null list gives zero.
		  return mListOfFragment != null ? mListOfFragment.size() : 0;
		 }

		 @Override
		 public Fragment getItem(int position) {
			 // Returns the instances built in bindContents rather than creating new ones.
			 return mListOfFragment.get(position);
		 }
		 
	}
}
