package com.syneren.librarybase.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The message lists' time rule: today, yesterday, earlier years; unreadable text kept. */
public class DateFormatHelperTest {
    private final DateFormatHelper helper = DateFormatHelper.getInstance();

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    @Test
    public void showsTodayAsClockTimeAndYesterdayByName() {
        assertEquals("08:05", helper.formatTime(day(0) + " 08:05:59"));
        assertEquals("昨天 23:10", helper.formatTime(day(-1) + " 23:10:00"));
    }

    @Test
    public void showsEarlierYearsAsDateOnly() {
        assertEquals("2019-03-04", helper.formatTime("2019-03-04 10:00:00"));
        assertEquals("2019-03-04 10:00", helper.formatDateTime("2019-03-04 10:00:42"));
    }

    @Test
    public void keepsWhatItCannotRead() {
        assertEquals("", helper.formatTime(null));
        assertEquals("刚才", helper.formatTime("刚才"));
    }
}
