/*
 * Extends the leaderboard fragment with a search bar. The superclass builds the view, then this
 * class wires the search button to the host activity.
 */
package com.dralatix.conference.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.common.QMLeaderboardListener;

/**
 * The leaderboard with a search field on top: a search asks the host for the matching attendees,
 * which come back as the leaderboard does.
 */
public class SearchLeaderboardFragment extends GameLeaderboardFragment {

    public static SearchLeaderboardFragment newInstance() {
        return new SearchLeaderboardFragment();
    }

    @Override
    protected int getFragmentLayout() {
        // Swaps the layout the inherited view is built from. That layout must contain
        // searchEditText and searchButton, since onCreateView looks both up.
        return R.layout.search_leaderboard_details;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final EditText searchText = (EditText) view.findViewById(R.id.searchEditText);
        // Each press sends the current field text, which may be empty, to the host. The activity
        // must implement QMLeaderboardListener, or the cast throws ClassCastException.
        view.findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QMLeaderboardListener) getActivity()).onRetrieveData(searchText.getText().toString());
            }
        });
        return view;
    }
}
