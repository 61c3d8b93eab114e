/*
 * Exercises the results tab. It covers a Blues summary filled from teampoints.json, a three-row
 * list from matchresults.json, rows that expand, and report buttons whose result switches the main
 * pager's tab. setBlues rewrites the first points entry so each summary field gets a distinct
 * known value. open waits until both the list and the rank field have loaded. The refresh test
 * deletes the results file and lets only the summary reload, to show that a failed fetch leaves
 * the old rows in place.
 */
package nz.co.welvovik.android.aucklandblues;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import java.io.File;
import nz.co.welvovik.android.aucklandblues.model.MatchResults;
import nz.co.welvovik.android.aucklandblues.results.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    @Rule public ApiServerRule api = new ApiServerRule();
    /**
     * IDS and KEYS are parallel: the view at IDS[i] must show the feed value stored under KEYS[i].
     */
    static final int[] IDS = {R.id.points_played, R.id.points_won, R.id.points_lost, R.id.points_drawn,
            R.id.points_byes, R.id.points_bonus_pts, R.id.points_total_pts, R.id.points_rank};
    static final String[] KEYS = {"played", "won", "lost", "drawn", "bye", "bonusPoints", "totalPoints", "overallRanking"};
    ActivityController<MainActivity> controller;
    View root;
    ListView list;

    /** Gives the Blues row of teampoints.json the values base, base+1, ... in KEYS order. */
    void setBlues(int base) throws Exception {
        JSONArray points = new JSONArray(api.read("teampoints.json"));
        // Only entry 0 is rewritten, so it must be the Blues row. With base 11 the fields read 11
        // to 18, and overallRanking comes last at 18.
        for (int i = 0; i < KEYS.length; i++) points.getJSONObject(0).put(KEYS[i], base + i);
        api.write("teampoints.json", points.toString());
    }

    void open() throws Exception {
        setBlues(11);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        root = Tabs.open(controller.get(), 1, ResultsFragment.class);
        list = root.findViewById(R.id.results_listview);
        // Rank is the last key, so seeing "18" shows the summary came from the feed that setBlues
        // wrote.
        ApiServerRule.waitFor(() -> list.getCount() == 3 && Tabs.text(root, R.id.points_rank).equals("18"));
    }

    @Test
    public void showsBluesSummaryResultsAndShareDialog() throws Exception {
        open();
        // KEYS[i] serves as the assertion message, so a failure names the field. The expected text
        // is built as "" + (11 + i).
        for (int i = 0; i < IDS.length; i++) assertEquals(KEYS[i], "" + (11 + i), Tabs.text(root, IDS[i]));
        JSONArray results = new JSONArray(api.read("matchresults.json"));
        for (int i = 0; i < 3; i++) {
            JSONObject match = results.getJSONObject(i);
            View row = Tabs.row(list, i);
            assertEquals(match.get("homeTeam") + " v\n" + match.get("awayTeam"), Tabs.text(row, R.id.results_match));
            assertEquals(match.get("result"), Tabs.text(row, R.id.results_result));
        }
        root.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void rowExpandsAndItsReportSwitchesTab() throws Exception {
        open();
        tap(1);
        assertEquals(View.VISIBLE, detail(1));
        assertEquals(View.GONE, detail(0));
        tap(1);
        assertEquals(View.GONE, detail(1));
        tap(1);
        // Trace of the three reports: the points button moves the pager to tab 2; no button leaves
        // it at 2, where the last report left it; the draws button moves it to tab 1.
        assertEquals(2, report(R.id.match_report_points));
        assertEquals(2, report(0));
        assertEquals(1, report(R.id.match_report_draws));
    }

    @Test
    public void failedRefreshKeepsTheList() throws Exception {
        open();
        // assertTrue proves the file existed, so the next results request really fails.
        assertTrue(new File(api.dataDir, "matchresults.json").delete());
        setBlues(21);
        // The test relies on pause and resume reloading both feeds: the summary with base 21 (rank
        // 28), and the results, which now fail.
        controller.pause().resume();
        ApiServerRule.waitFor(() -> Tabs.text(root, R.id.points_rank).equals("28"));
        // The rank can update before the failing results request ends. The test therefore sleeps
        // and drains the main looper so that any late list change lands before the rows are
        // counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getCount());
        assertEquals("Blues won 27-25", Tabs.text(Tabs.row(list, 2), R.id.results_result));
    }

    void tap(int row) {
        list.performItemClick(Tabs.row(list, row), row, row);
    }

    int detail(int row) {
        return Tabs.row(list, row).findViewById(R.id.results_detail).getVisibility();
    }

    /** Opens row 1's report (match 2), presses button (0: none, as back), gives the result; returns the tab. */
    int report(int button) {
        Tabs.row(list, 1).findViewById(R.id.results_report).performClick();
        MatchReportActivity report = Tabs.follow(controller.get(), MatchReportActivity.class);
        assertEquals(2, ((MatchResults) report.getIntent().getSerializableExtra("matchResults")).id);
        if (button != 0) report.findViewById(button).performClick();
        // receiveResult finds the request that started this intent and delivers the report's
        // result code with no data.
        shadowOf(controller.get()).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), null);
        return controller.get().viewPager.getCurrentItem();
    }
}
