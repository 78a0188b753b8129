/*
 * Signs a user into the simulated backend, records smoke events at set times and checks how
 * DetailActivity fills its tables. In the day view row5 has eight cells, with today in column 7
 * and today's day of month in row4. The right button switches to an hour view whose rows have
 * thirteen cells.
 */
package com.teldelia.ble.smartcar.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TableRow;
import android.widget.TextView;

import com.teldelia.ble.smartcar.AppTestSupport;
import com.teldelia.ble.smartcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import backend.Account;

/** The smoking report (DetailActivity): a week by day and by hour, from the user's counter. */
@RunWith(RobolectricTestRunner.class)
public class SmokingReportTest extends AppTestSupport {

    /**
     * The row argument is a TableRow view id and the column argument is a child index within that
     * row.
     */
    private static String cell(DetailActivity report, int row, int column) {
        return ((TextView) ((TableRow) report.findViewById(row)).getChildAt(column)).getText().toString();
    }

    private static long today(int hour) {
        // Only the hour is set, so the minutes, seconds and date stay as now and every call lands
        // on today.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }

    @Test
    public void weekByDayThenByHour() throws Exception {
        Account account = backend.addAccount("driver1", "0123", null, null);
        account.token = "token-driver1";
        app.setToken(account.token);
        backend.articles.smoke("driver1", today(9));
        backend.articles.smoke("driver1", today(10));
        // Subtracting 2 × 86400000 ms from today at 21:00 lands two days back. Column 5 therefore
        // gets 1, while today's column 7 gets the two morning events.
        backend.articles.smoke("driver1", today(21) - 2 * 86400000L);
        DetailActivity report = launch(DetailActivity.class);
        TableRow days = (TableRow) report.findViewById(R.id.row5);
        await("week", () -> "2".equals(cell(report, R.id.row5, 7)));
        assertEquals(8, days.getChildCount());
        assertEquals("1", cell(report, R.id.row5, 5));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), cell(report, R.id.row4, 7));

        tap(report, R.id.rightbtn);
        // The 9 and 10 o'clock events are expected at columns 9 and 10 of row2 and at column 9 of
        // row3, with row3's column 10 left at 0.
        await("hours", () -> "1".equals(cell(report, R.id.row2, 9)));
        assertEquals(13, ((TableRow) report.findViewById(R.id.row2)).getChildCount());
        assertEquals("1", cell(report, R.id.row2, 10));
        assertEquals("1", cell(report, R.id.row3, 9));
        assertEquals("0", cell(report, R.id.row3, 10));
    }

    @Test
    public void withoutASignedInUserTheLoginHasExpired() throws Exception {
        // No token is set, so the report's request is expected to be refused and shown as the
        // login-expired toast.
        launch(DetailActivity.class);
        await("refused", () -> "登录已过期，请重新登录".equals(toast()));
    }
}
