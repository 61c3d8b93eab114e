/*
 * Robolectric test of the Starting XV screen. It opens the screen through Home and waits for the
 * list to fill. It then checks the match header and the numbered Starting XV and Reserves sections
 * against the first team in startingxv.json. It also checks that tapping a player row starts
 * PlayerInfoActivity with that player, while tapping a section header starts nothing.
 */
package nz.co.welvovik.android.aucklandblues.startingXV;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import nz.co.welvovik.android.aucklandblues.ApiServerRule;
import nz.co.welvovik.android.aucklandblues.Home;
import nz.co.welvovik.android.aucklandblues.R;
import nz.co.welvovik.android.aucklandblues.Tabs;
import nz.co.welvovik.android.aucklandblues.model.Player;
import nz.co.welvovik.android.aucklandblues.team.PlayerInfoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartingXVTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private StartingXVActivity screen;
    private ListView list;
    private JSONArray starters;
    private JSONArray reserves;

    @Before
    public void open() throws Exception {
        screen = Home.open(R.id.home_starting_xv, StartingXVActivity.class);
        list = (ListView) screen.findViewById(R.id.startingxv_list);
        // The list fills after a load, so without this wait getCount could still be 0 and every
        // row lookup below would fail.
        ApiServerRule.waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
        // Expected values come from startingxv.json through the rule, and its first array element
        // is taken as the match on screen.
        JSONObject team = new JSONArray(api.read("startingxv.json")).getJSONObject(0);
        starters = team.getJSONArray("startingXV");
        reserves = team.getJSONArray("reserves");
    }

    @Test
    public void showsTheMatchAndTheNumberedLineup() throws Exception {
        View header = screen.getWindow().getDecorView();
        assertEquals("Blues v Chiefs", Tabs.text(header, R.id.startingxv_teams));
        assertEquals("Round 3:", Tabs.text(header, R.id.startingxv_round));
        assertEquals("Sat 02 Mar 19:35, Eden Park", Tabs.text(header, R.id.startingxv_date_location));
        // The 15 starters plus the two section headers make 17 rows before the reserves, so 8
        // reserves would give 25 rows.
        assertEquals(17 + reserves.length(), list.getCount());
        assertEquals("Starting XV", Tabs.text(Tabs.row(list, 0), R.id.title));
        assertEquals("Reserves", Tabs.text(Tabs.row(list, 16), R.id.title));
        for (int n = 1; n <= 15 + reserves.length(); n++) {
            // The "Starting XV" header holds position 0, so starters 1 to 15 sit at positions 1 to
            // 15. The "Reserves" header holds 16, so player n above 15 is at n + 1; for example,
            // player 16 is at position 17.
            View row = Tabs.row(list, n <= 15 ? n : n + 1);
            JSONObject player = n <= 15 ? starters.getJSONObject(n - 1) : reserves.getJSONObject(n - 16);
            assertEquals(n + ".", Tabs.text(row, R.id.number));
            assertEquals(player.getString("initial") + ". " + player.getString("lastName"), Tabs.text(row, R.id.name));
        }
    }

    @Test
    public void tappingAPlayerOpensTheirInfoAndAHeaderNothing() throws Exception {
        // Position 3 is the third starter (index 2) and position 17 is the first reserve; the
        // players are matched by id.
        assertEquals(starters.getJSONObject(2).getInt("id"), tap(3).id);
        assertEquals(reserves.getJSONObject(0).getInt("id"), tap(17).id);
        for (int header : new int[] {0, 16}) {
            list.performItemClick(Tabs.row(list, header), header, header);
            // getNextStartedActivity takes the intent off the shadow's queue, so null here means
            // this header click started nothing.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    private Player tap(int position) {
        list.performItemClick(Tabs.row(list, position), position, position);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerInfoActivity.class.getName(), intent.getComponent().getClassName());
        return (Player) intent.getSerializableExtra("player");
    }
}
