/*
 * Lets the user type an event PIN and submit it, then locks the input until the host reports a
 * result. onAttach takes the host activity as its button listener, its observable subject and,
 * when it implements it, its PinCodeActionListener. onCreate registers a Handler with that subject
 * under the fragment's tag, and onDestroy removes it. A submit passes the PIN to the host and
 * disables the input, submit and cancel controls; a later observer message re-enables the input
 * and cancel, and a success message also clears the text.
 */
package com.dralatix.conference.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMBundleKeys;
import com.dralatix.common.QMButtonListener;
import com.dralatix.generic.pattern.observer.ObservableSubject;
import com.dralatix.qmactivity.QMFragment;
import com.dralatix.qmstylesheet.QMDefaultStyleSheet;
import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.utility.ActivityUtility;
import com.dralatix.utility.TextUtility;

/**
 * Fragment class for entering the pincode. this handles the event when a user
 * clicks submitting the text written in the textbox. This also calls back to the host
 * activity, and basically acts as a bridge for a connection to make a submit click
 * calls the activity interface onSubmitted
 * 
 *
 */
public class PinCodeFragment extends QMFragment {

	/**
	 * Key under which the observer Handler is registered and later unregistered; taken from the
	 * arguments, or "else" when none is given.
	 */
	private String tag;
	/**
	 * Null when the host does not implement PinCodeActionListener; submitGamePoints then falls
	 * back to mSubmitListener.
	 */
	private PinCodeActionListener mPinCodeActionListener;
	
	private Button submitButton;
	private Button cancelButton;
	private WebView noteWebView;
	private TextView headerTextView;
	private EditText inputEditText;
	private ObservableSubject mObserverable;
	private QMButtonListener mSubmitListener;
	
	/**
	 * Message codes for the observer Handler; only SUCCESS is matched there, but any code still
	 * re-enables the controls.
	 */
	public static final int MSG_OBSERVER_GAME_SUBMIT_SUCCESS = 3;
	public static final int MSG_OBSERVER_GAME_SUBMIT_FAIL = 4;
	
	public interface PinCodeActionListener{
		public void onSubmitPinCode(String pin);
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// This cast is outside the try, so a host that is not a QMButtonListener fails here; the
		// two casts below are caught, and if the first throws, the second is skipped and both
		// fields stay null.
		mSubmitListener = (QMButtonListener)activity;
		try{
			mObserverable = (ObservableSubject)activity;
			mPinCodeActionListener = (PinCodeActionListener)activity;
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public static PinCodeFragment newInstance(Context context, Bundle bundle) {
		PinCodeFragment f = new PinCodeFragment();
		f.mContext = context;
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mLayout = R.layout.game_check_in;
		// A bundle without the name key, such as the empty one QRZoneFragmentActivity passes,
		// gives an empty tag, so the key becomes "else".
		tag = getArguments().getString(QMBundleKeys.FRAGMENT_NAME_TAG);
		
		if(TextUtils.isEmpty(tag)) {
			tag = "else";
		}
		
		//register this fragment to Observer pattern
		mObserverable.registerObserver(tag, getFragmentObserverHandler());
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Uses the same tag as the registration in onCreate, so the Handler stops getting messages
		// once the fragment is destroyed.
		mObserverable.unRegisterObserver(tag);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = super.onCreateView(inflater, container, savedInstanceState);

		mView.findViewById(R.id.headerBarLayout).setVisibility(View.GONE);
		submitButton = (Button) mView.findViewById(R.id.checkInButton);
		cancelButton = (Button) mView.findViewById(R.id.checkInCancelButton);
		noteWebView = (WebView) mView.findViewById(R.id.checkInNoteText);
		headerTextView = (TextView) mView.findViewById(R.id.checkInHeadingText);
		inputEditText = (EditText) mView.findViewById(R.id.checkInEditText);
		
		// The views must be looked up first, since styleViews and bindContents use the fields
		// assigned above.
		styleViews();
		bindContents();

		return mView;
	}

	@Override
	protected void styleViews() {
		//Apply style sheet to the views
		
		TextUtility.setTextStyle(headerTextView, QMDefaultStyleSheet.getDefaultTextSize() + 1, QMDefaultStyleSheet.getPrimaryColor(), Typeface.NORMAL);
		
        noteWebView.setBackgroundColor(Color.TRANSPARENT);

	}

	@Override
	protected void bindContents() {

		TextUtility.setText(submitButton, "Submit");
		TextUtility.setText(cancelButton, "Cancel");
		TextUtility.setText(headerTextView, getString(R.string.Game_pinCodeHeaderText));
		inputEditText.setHint(getString(R.string.Game_pinCodeHint));
		inputEditText.addTextChangedListener(getEditTextWatcher());
		submitButton.setOnClickListener(getSubmitButtonListener());
		submitButton.setEnabled(false);
		cancelButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputEditText.setText("");
			}
		});
		// Cancel only clears the text box, and it is hidden here.
		cancelButton.setVisibility(View.GONE);
		String literalValue = "Enter the PIN code for the event to collect more points.";
		if(!TextUtils.isEmpty(literalValue)) {
			TextUtility.setTextInWebView(noteWebView, literalValue, Globals.STYLE.PRIMARY_RGB_COLOR, true);
		}
		// The note is loaded into the WebView, but the view is then hidden.
		noteWebView.setVisibility(View.GONE);
	}
	
	private View.OnClickListener getSubmitButtonListener() {
		return new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				submitClick();
			}
			
		};
	}
	
	private void submitClick() {
		if (TextUtils.isEmpty(inputEditText.getText().toString())) {
			ActivityUtility.showShortToastMessage(mContext, "Please enter a PIN.");
			
		} else {
			submitCheckIn(inputEditText.getText().toString());
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			// Clearing the text fires the TextWatcher, which disables the submit button again.
			inputEditText.setText("");
		}
	}
	
	private void submitCheckIn(final String pin) {
			submitGamePoints(pin);
	}

	
	private void submitGamePoints(String pin){
				// A host that holds the check-in rule itself gets the PIN through that listener.
				if (mPinCodeActionListener != null) {
					mPinCodeActionListener.onSubmitPinCode(pin);
				} else {
					mSubmitListener.onSubmitted(pin);
				}
				// All three controls stay disabled until the observer Handler receives a message
				// from the host.
				inputEditText.setEnabled(false);
        		submitButton.setEnabled(false);
        		cancelButton.setEnabled(false);
        }

	
	private Handler getFragmentObserverHandler() {
		// Created on the thread running onCreate, so handleMessage runs on that thread's looper.
		return new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_OBSERVER_GAME_SUBMIT_SUCCESS:
				inputEditText.setText("");
			break;
				
			default:
				super.handleMessage(msg);
				break;
			}
			// Runs for every message code, success or not; the submit button is left to the
			// TextWatcher, so after a success it stays disabled until new text is typed.
			inputEditText.setEnabled(true);
       		cancelButton.setEnabled(true);
			}
		};
	}
	
	private TextWatcher getEditTextWatcher(){
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Checks the box's current text; deleting the last digit, for example, leaves
				// length 0 and disables submit.
				if (inputEditText.getText().toString().length() > 0) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}
	
}
