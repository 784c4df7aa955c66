/*
 * Declares the two outcomes a web service call reports back to whoever made it.
 */
package com.dralatix.webservice;

import android.os.Bundle;

import com.dralatix.quickstart.activerecord.ActiveRecord;

import java.util.ArrayList;

/**
 * Gets a web service call's outcome, on the thread of the call: the records and values of the
 * result, or the error text.
 */
public interface WebServiceCallback {

    public void webServiceFail(String errorMessage, Bundle savedData);

    /**
     * The wildcard lets a caller pass a list of any ActiveRecord subtype, such as
     * LeaderboardAttendee.
     */
    public void webServiceCallback(ArrayList<? extends ActiveRecord> lists, Bundle bundle);
}
