package video.yixia.tv.lab.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void dayGapCountsCalendarDaysNotElapsedHours() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.JANUARY, 15, 0, 10, 0);
        long earlyMorning = calendar.getTimeInMillis();
        calendar.set(2024, Calendar.JANUARY, 15, 23, 50, 0);
        long lateEvening = calendar.getTimeInMillis();
        calendar.set(2024, Calendar.JANUARY, 16, 0, 10, 0);
        long nextMorning = calendar.getTimeInMillis();

        assertEquals(0, DataUtils.getDayGap(earlyMorning, lateEvening));
        assertEquals(1, DataUtils.getDayGap(lateEvening, nextMorning));
    }
}
