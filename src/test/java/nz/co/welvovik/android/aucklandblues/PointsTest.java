/*
 * Serves the team-points feed in reverse order, opens the points tab and checks that the list
 * groups teams under conference headers. The headers follow the order of the resource arrays, and
 * teams inside a group keep feed order. It also checks the colours of the Blues row against
 * another team's row. The grouping button must switch to the flat feed order and back again. rows
 * flattens the list into strings so a whole layout compares in one assertEquals.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.*;
import java.util.*;
import nz.co.welvovik.android.aucklandblues.points.PointsFragment;
import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    @Rule public ApiServerRule api = new ApiServerRule();

    @Test
    public void groupsByConferenceHighlightsBluesAndTogglesToOverall() throws Exception {
        // Reversed feed: the grouping has to follow the conference arrays, not the feed order.
        JSONArray feed = new JSONArray(api.read("teampoints.json")), reversed = new JSONArray();
        List<String> overall = new ArrayList<>(), grouped = new ArrayList<>();
        // Walking the feed backwards does two things: it builds the reversed feed that is written
        // back, and it records the order the ungrouped table must show.
        for (int i = feed.length() - 1; i >= 0; i--) {
            reversed.put(feed.get(i));
            overall.add(feed.getJSONObject(i).getString("teamName"));
        }
        // This is written before the activity is built, so the first load already sees the
        // reversed feed.
        api.write("teampoints.json", reversed.toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = Tabs.open(activity, 2, PointsFragment.class);
        ListView list = root.findViewById(R.id.points_listview);
        ApiServerRule.waitFor(() -> list.getCount() == 18);

        Resources res = activity.getResources();
        List<String> keys = Arrays.asList(res.getStringArray(R.array.points_table_team_keys));
        String[] vals = res.getStringArray(R.array.points_table_team_vals);
        for (String conference : res.getStringArray(R.array.points_table_conferences)) {
            grouped.add("# " + conference);
            // keys and vals are parallel arrays that map a team name to its conference. Every team
            // in the feed must appear in keys: otherwise indexOf gives -1 and the array lookup
            // throws.
            for (String team : overall) if (vals[keys.indexOf(team)].equals(conference)) grouped.add(team);
        }
        assertEquals(grouped, rows(list));
        TextView blues = Tabs.row(list, grouped.indexOf("Blues")).findViewById(R.id.points_team);
        assertEquals(res.getColor(R.color.table_bg_blue), ((ColorDrawable) blues.getBackground()).getColor());
        assertEquals(res.getColor(R.color.text_whitish), blues.getCurrentTextColor());
        TextView chiefs = Tabs.row(list, grouped.indexOf("Chiefs")).findViewById(R.id.points_team);
        assertEquals(res.getColor(R.color.text_gray), chiefs.getCurrentTextColor());

        root.findViewById(R.id.btn_grouping).performClick();
        assertEquals(overall, rows(list));
        root.findViewById(R.id.btn_grouping).performClick();
        assertEquals(grouped, rows(list));
    }

    /** Header rows as "# title", team rows as the team name. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = Tabs.row(list, i);
            // A row counts as a header when it has a title view, because team rows have none.
            boolean header = row.findViewById(R.id.title) != null;
            rows.add(header ? "# " + Tabs.text(row, R.id.title) : Tabs.text(row, R.id.points_team));
        }
        return rows;
    }
}
