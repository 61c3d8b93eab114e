/*
 * Serves a player feed in which the third player has no height, opens the team tab's grid and
 * checks that each tile shows the initial, a dot and the last name. Tapping a tile must start a
 * PlayerInfoActivity. playerInfo reads its name, height and weight texts, and a missing height
 * must show as empty text.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import java.util.*;
import nz.co.welvovik.android.aucklandblues.team.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    @Rule public ApiServerRule api = new ApiServerRule();
    MainActivity activity;
    GridView grid;

    @Test
    public void gridShowsPlayersAndTileOpensPlayerInfo() throws Exception {
        JSONArray players = new JSONArray(api.read("player.json"));
        players.getJSONObject(2).remove("height"); // Rua Pita, 80 kg, no height
        api.write("player.json", players.toString());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = Tabs.open(activity, 4, TeamFragment.class).findViewById(R.id.team_gridview);
        // players is the edited array, so its length matches what the server now serves.
        ApiServerRule.waitFor(() -> grid.getCount() == players.length());
        for (int i = 0; i < players.length(); i++) {
            JSONObject p = players.getJSONObject(i);
            assertEquals(p.get("initial") + ". " + p.get("lastName"), Tabs.text(Tabs.row(grid, i), R.id.player_name));
        }
        assertEquals(Arrays.asList("Tane Aroha", "185 cm", "92 kg"), playerInfo(0));
        assertEquals(Arrays.asList("Rua Pita", "", "80 kg"), playerInfo(2));
    }

    /** Taps a tile; returns name, height and weight on the PlayerInfoActivity it starts. */
    List<String> playerInfo(int position) {
        grid.performItemClick(Tabs.row(grid, position), position, position);
        // The texts are searched from the window's decor view of the activity that the tap
        // started.
        View info = Tabs.follow(activity, PlayerInfoActivity.class).getWindow().getDecorView();
        return Arrays.asList(Tabs.text(info, R.id.player_name), Tabs.text(info, R.id.player_height),
                Tabs.text(info, R.id.player_weight));
    }
}
