/*
 * Submits a game code through GameModule on the web service's worker thread. The result comes back
 * as a Message to a main-thread Handler, which shows it as a toast and, if a listener is given,
 * informs it.
 */
package com.dralatix.utility;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.webservice.JSONRPCWebService;
import com.dralatix.webservice.WebServiceCallback;
import com.dralatix.webservice.module.GameModule;

import java.util.ArrayList;

/**
 * Sends a game code to the game server and shows its answer on the main thread.
 */
public class GameSubmitUtility {

    /**
     * Message what codes. The handler treats any code other than success as failure.
     */
    private static final int MSG_SUBMIT_SUCCESS = 1;
    private static final int MSG_SUBMIT_FAIL = 2;

    public interface GameSubmitCustomResultListener {
        public void onGameSubmitSuccess();

        public void onGameSubmitFail();
    }

    /** Shows the server's answer (msg.obj) and tells the listener, if there is one. */
    public static Handler getHandler(final Context context, final GameSubmitCustomResultListener listener) {
        // Bound to the main looper, so the toast and listener run on the UI thread even though the
        // web service replies from its own thread.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Both submit outcomes put a String in obj: the error text, or the sentence built
                // below.
                ActivityUtility.showSmartToastMessage(context, (String) msg.obj);
                if (listener == null) {
                    return;
                }
                if (msg.what == MSG_SUBMIT_SUCCESS) {
                    listener.onGameSubmitSuccess();
                } else {
                    listener.onGameSubmitFail();
                }
            }
        };
    }

    public static void submitGamePoint(Context context, String action, String code) {
        submitGamePoint(getHandler(context, null), context, action, code);
    }

    public static void submitGamePoint(final Handler handler, Context context, String action, String code) {
        GameModule.submitGamePoint(new JSONRPCWebService(new WebServiceCallback() {
            @Override
            public void webServiceFail(String errorMessage, Bundle savedData) {
                handler.obtainMessage(MSG_SUBMIT_FAIL, errorMessage).sendToTarget();
            }

            @Override
            public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle) {
                // Uses the result's non-row values. For example, points "10" and score "250" give
                // "You earned 10 points. Your score is now 250.", and a missing value shows as
                // null.
                handler.obtainMessage(MSG_SUBMIT_SUCCESS, "You earned " + bundle.getString("points")
                        + " points. Your score is now " + bundle.getString("score") + ".").sendToTarget();
            }
        }), action, code);
    }
}
