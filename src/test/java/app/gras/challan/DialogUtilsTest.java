package app.gras.challan;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DialogUtilsTest {

    static int expired(int day, int month, int hour, int minute, String sessionExpTime) {
        Calendar now = Calendar.getInstance();
        now.set(2025, month - 1, day, hour, minute, 30);
        return DialogUtils.compareFormattedDate(now, new SimpleDateFormat("dd/M/yyyy h:mm"), sessionExpTime);
    }

    /** Sessions are stored as the logins write them: login time + 5 minutes, 24-hour clock. */
    @Test
    public void theSessionExpiresFiveMinutesAfterLoginInTimeOrder() {
        assertTrue(expired(5, 3, 10, 1, "05/3/2025 10:03") < 0); // 9:58 login at 10:01
        assertTrue(expired(5, 3, 10, 3, "05/3/2025 10:03") == 0);
        assertTrue(expired(5, 3, 10, 4, "05/3/2025 10:03") > 0);
        assertTrue(expired(5, 3, 12, 59, "05/3/2025 13:02") < 0); // 12:57 login at 12:59
        assertTrue(expired(5, 3, 13, 5, "05/3/2025 13:02") > 0);
        assertTrue(expired(1, 2, 0, 10, "31/1/2025 23:59") > 0); // across a month end
        assertTrue(expired(1, 1, 0, 1, "31/12/2024 23:59") > 0); // and a year end
    }
}
