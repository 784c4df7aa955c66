/*
 * Checks GameLeaderboardFragmentActivity against the fixture data and a GameServer where Ann has
 * 30, Bob 12 and Carl 7. start() creates the screen and runs the looper once. The helpers read the
 * instruction rows, the fragment shown in gameInfoFragment, and the list's attendees as "rank name
 * score;". Whether the instructions or the leaderboard shows first depends on User's has-seen
 * flag, so tests set or reset it before start(). The tests cover first-visit instructions, hiding
 * a game row, date placeholders, the ranked list and a failed refresh, the header buttons, and a
 * submitted code.
 */
package com.dralatix.conference.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.awcanada.nationalconvention2014.R;
import com.dralatix.quickstart.activerecord.ActiveRecord;
import com.dralatix.quickstart.model.LeaderboardAttendee;
import com.dralatix.quickstart.model.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GameLeaderboardFragmentActivityTest {

    private GameServer server;

    @Before
    public void setUp() throws Exception {
        GameFixture.writeAppData();
        server = GameFixture.startServer(Map.of("PIN123", 10), Map.of("Ann", 30, GameFixture.USER, 12, "Carl", 7));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GameLeaderboardFragmentActivity start() throws Exception {
        GameLeaderboardFragmentActivity activity = Robolectric.setupActivity(GameLeaderboardFragmentActivity.class);
        // A condition that holds at once makes waitFor idle the looper for one 10 ms step; it does
        // not wait for any answer.
        GameFixture.waitFor(() -> true);
        return activity;
    }

    private static ViewGroup instructionRows(GameLeaderboardFragmentActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.gameInstructionsListLayout);
    }

    private static String rowText(ViewGroup rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static Fragment shown(GameLeaderboardFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.gameInfoFragment);
    }

    private static String attendees(GameLeaderboardFragmentActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items of other types in the adapter are skipped, so only attendee rows add to the
            // string.
            if (list.getAdapter().getItem(i) instanceof LeaderboardAttendee) {
                LeaderboardAttendee attendee = (LeaderboardAttendee) list.getAdapter().getItem(i);
                names.append(attendee.getString("rank")).append(' ').append(attendee.getString("name"))
                        .append(' ').append(attendee.getString("score")).append(';');
            }
        }
        return names.toString();
    }

    @Test
    public void firstVisitListsTheInstructionsAndIsRemembered() throws Exception {
        GameLeaderboardFragmentActivity activity = start();
        ViewGroup rows = instructionRows(activity);
        // Both fixture rows show, and the checkCode row stays because a QRZone component row
        // exists.
        assertEquals(2, rows.getChildCount());
        assertEquals("Check in at the QR zone", rowText(rows, 1, R.id.rowTextTop));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.rowImageLeft).getVisibility());
        // button_search_normal on row 0 shows, while no_such_icon on row 1 resolves to nothing and
        // its image is hidden.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.rowImageLeft).getVisibility());
        // Showing the instructions sets the has-seen flag, which is why a second start() opens the
        // leaderboard directly.
        assertTrue(User.getUserHasSeenInstructions());

        activity.findViewById(R.id.gameLeaderboardButton).performClick();
        GameFixture.waitFor(() -> true);
        assertEquals(GameLeaderboardFragment.class, shown(activity).getClass());
        assertEquals(GameLeaderboardFragment.class, shown(start()).getClass());
    }

    @Test
    public void aGameRowIsHiddenOnlyWhileItsComponentAndItsScreenAreBothOff() throws Exception {
        // With no component rows, neither QRZone nor QRZoneFragmentActivity is on, so the
        // checkCode row is dropped and only welcome remains.
        ActiveRecord.getDatabase().delete("component", null, null);
        assertEquals(1, instructionRows(start()).getChildCount());

        // A component named after the screen class is enough to bring the row back. The flag is
        // reset because the previous start() marked the instructions as seen.
        GameFixture.insert(ActiveRecord.getDatabase(), "component", "name", "QRZoneFragmentActivity");
        User.setUserHasSeenInstructions(false);
        assertEquals(2, instructionRows(start()).getChildCount());
    }

    @Test
    public void gameDatesReplaceTheirPlaceholdersWhenThereAreAny() throws Exception {
        ViewGroup rows = instructionRows(start());
        // The fixture's 2014-06-05 09:00:00 shows as Thu, Jun 5, 9:00 AM, and the end time fills
        // the bottom line.
        assertEquals("Play from Thu, Jun 5, 9:00 AM", rowText(rows, 0, R.id.rowTextTop));
        assertEquals("Ends Sat, Jun 7, 5:30 PM", rowText(rows, 0, R.id.rowTextBottom));

        ActiveRecord.getDatabase().delete("gameDate", null, null);
        User.setUserHasSeenInstructions(false);
        // Without a gameDate row, the placeholder text is left as written.
        assertEquals("Play from #gameStartDateTime#", rowText(instructionRows(start()), 0, R.id.rowTextTop));
    }

    @Test
    public void leaderboardShowsTheRankedAttendeesAndRefreshes() throws Exception {
        User.setUserHasSeenInstructions(true);
        GameLeaderboardFragmentActivity activity = start();
        // Ranks follow the scores 30, 12 and 7. The list is filled by an answer from the server
        // thread, hence the wait.
        GameFixture.waitFor(() -> attendees(activity).equals("1 Ann 30;2 Bob 12;3 Carl 7;"));
        // The header row shows Bob's own score, 12, and his rank, 2.
        assertEquals("Your score: 12", ((TextView) activity.findViewById(R.id.rowAttendeeScore)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.rowTextLeft)).getText().toString());

        // The server is stopped first so that the refresh started by the pull must fail.
        server.stop();
        View pullView = activity.findViewById(R.id.listView);
        // Presses at y 10, drags down to 400 and releases, a pull of 390 pixels, which is enough
        // to start a refresh.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 70}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pullView.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 100, step[1], 0));
        }
        GameFixture.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not reach the game server"));
        // The failure toast uses LENGTH_LONG.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void headerButtonsSwapSearchAndLeaderboardAndShowTheInstructions() throws Exception {
        User.setUserHasSeenInstructions(true);
        GameLeaderboardFragmentActivity activity = start();
        View right = activity.findViewById(R.id.rightMiddleBarButton);
        // The right header button switches to search, whose list fills from a server call before
        // the fragment check.
        right.performClick();
        GameFixture.waitFor(() -> attendees(activity).length() > 0);
        assertEquals(SearchLeaderboardFragment.class, shown(activity).getClass());
        // While search shows, that button's background is the back arrow.
        assertEquals(R.drawable.button_back_selector, shadowOf(right.getBackground()).getCreatedFromResId());

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("aR");
        // Of Ann, Bob and Carl, only Carl contains "ar" when case is ignored, so the list ends
        // with only his row.
        activity.findViewById(R.id.searchButton).performClick();
        GameFixture.waitFor(() -> attendees(activity).equals("3 Carl 7;"));

        // A second press returns to the leaderboard and restores the search icon.
        right.performClick();
        GameFixture.waitFor(() -> true);
        assertEquals(GameLeaderboardFragment.class, shown(activity).getClass());
        assertEquals(R.drawable.button_search_selector, shadowOf(right.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.centerMiddleBarButton).performClick();
        GameFixture.waitFor(() -> true);
        assertEquals(GameInstructionsFragment.class, shown(activity).getClass());
    }

    @Test
    public void submittedCodeIsSentAndTheAnswerShown() throws Exception {
        // onSubmitted is called directly on the activity, and the answer still arrives as a toast:
        // 10 plus 12 is 22.
        start().onSubmitted("PIN123");
        GameFixture.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You earned 10 points. Your score is now 22.", ShadowToast.getTextOfLatestToast());
    }
}
