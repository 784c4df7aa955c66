/*
 * Shows a single scan button and forwards its click to the host activity, which decides what a
 * press does.
 */
package com.dralatix.conference.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMButtonListener;
import com.dralatix.qmactivity.QMFragment;

/**
 * Generates QRScanFragment Containing "SCAN QR CODE" button which calls callback to host activity
 * 
 *
 */
public class QRZoneScanFragment extends QMFragment {

	private QMButtonListener mButtonListener;
	private Button mScanButton;
	
	public static QRZoneScanFragment newInstance() {
		return new QRZoneScanFragment();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host is not a QMButtonListener, so this fragment can only be
		// hosted by such an activity.
		mButtonListener = (QMButtonListener) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so the layout is already chosen when onCreateView runs later in the
		// lifecycle.
		mLayout = getFragmentLayout();
	}
	
	@Override
	protected int getFragmentLayout() {
		return R.layout.qr_scan_fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);
		// setupFragment finds the button before bindContents attaches its click listener.
		setupFragment(mView);
		styleViews();
		bindContents();
		return mView;
	}
	
	@Override
	protected void setupFragment(View view) {
		super.setupFragment(view);
		mScanButton = (Button) view.findViewById(R.id.qrCodeScanButton);
	}

	@Override
	protected void bindContents() {
		super.bindContents();
		mScanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Click SCAN QR CODE
				mButtonListener.onButtonPressed();
			}
		});
	}
	
	@Override
	protected void styleViews() {
	}
}
