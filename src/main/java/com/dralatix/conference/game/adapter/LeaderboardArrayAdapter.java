/*
 * Binds LeaderboardAttendee records to list rows. It reuses recycled row views and copies three of
 * each record's values into text views.
 */
package com.dralatix.conference.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/** Fills a leaderboard row with an attendee's rank, name and score. */
public class LeaderboardArrayAdapter extends ArrayAdapter<LeaderboardAttendee> {

    /**
     * Kept because getView inflates rows itself instead of using ArrayAdapter's default binding.
     */
    private final int mRowLayout;

    public LeaderboardArrayAdapter(Context context, int rowLayout, ArrayList<LeaderboardAttendee> attendees) {
        super(context, rowLayout, attendees);
        mRowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout, so only new rows are inflated. attachToRoot false
        // lets the ListView add the row itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(mRowLayout, parent, false);
        LeaderboardAttendee attendee = getItem(position);
        // Values are read by key as text; a key missing from the server row yields null.
        TextUtility.setText((TextView) row.findViewById(R.id.rowTextLeft), attendee.getString("rank"));
        TextUtility.setText((TextView) row.findViewById(R.id.rowAttendeeName), attendee.getString("name"));
        TextUtility.setText((TextView) row.findViewById(R.id.rowAttendeeScore), attendee.getString("score"));
        return row;
    }
}
