/*
 * Tests the recordings screen and its month calendar against the simulated DVR. files() logs in,
 * opens the file screen from the live view, and waits until the channel spinner holds eight
 * entries. Searches click the button and wait until the rows equal the expected strings. Times are
 * set through the time dialogs, and days are tapped by drawing the calendar and touching the
 * centre of the day's cell. Two tests check DateUtil and UIMarkCalendar's mark bits and month
 * steps directly.
 */
package com.dravatec.texicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravatec.uicontrol.DateUtil;
import com.dravatec.uicontrol.UIMarkCalendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileTest extends AppDriver {
    private FileActivity files() {
        LiveActivity live = login();
        click(live, R.id.ib_file);
        FileActivity files = next(FileActivity.class);
        waitFor(() -> ((Spinner) files.findViewById(R.id.spinner_no)).getCount() == 8);
        return files;
    }

    /**
     * Rows are read from the adapter's items, not from row views.
     */
    private static String[] rows(FileActivity files) {
        ListAdapter adapter = ((ListView) files.findViewById(R.id.lv_file)).getAdapter();
        String[] rows = new String[adapter.getCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = (String) adapter.getItem(i);
        return rows;
    }

    private static void search(FileActivity files, String... rows) {
        click(files, R.id.btn_search);
        // The test waits rather than checking at once, because the rows appear only after the
        // app's threads and messages run.
        waitFor(() -> Arrays.equals(rows, rows(files)));
    }

    private static void pickTime(FileActivity files, int button, int hour, int minute) {
        click(files, button);
        // Pressing the dialog's positive button applies the picked time, as a user's confirmation
        // would.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void filesOfADiskAndChannelAreSearched() {
        FileActivity files = files();
        Spinner channels = files.findViewById(R.id.spinner_no);
        assertEquals("Channel 1", channels.getItemAtPosition(0));
        assertEquals("Channel 8", channels.getItemAtPosition(7));
        Spinner disks = files.findViewById(R.id.spinner_name);
        assertEquals(3, disks.getCount());
        assertEquals("SD1", disks.getItemAtPosition(0).toString().trim());
        // Channel 1 on the first disk has three one-hour recordings. Channel 3 on the second disk
        // has the same pattern shifted by ten minutes.
        search(files, "[1] 08:00:00 - 08:59:59", "[2] 12:30:00 - 13:29:59", "[3] 20:00:00 - 20:59:59");

        channels.setSelection(2);
        disks.setSelection(1);
        search(files, "[1] 08:10:00 - 09:09:59", "[2] 12:40:00 - 13:39:59", "[3] 20:10:00 - 21:09:59");
        pickTime(files, R.id.btn_stime, 12, 0);
        pickTime(files, R.id.btn_etime, 14, 0);
        assertEquals("12:00:00", text(files, R.id.btn_stime));
        // The end time carries 59 seconds, so the range is 12:00:00 to 14:00:59. Only the
        // recording from 12:40:00 to 13:39:59 falls inside it.
        assertEquals("14:00:59", text(files, R.id.btn_etime));
        search(files, "[1] 12:40:00 - 13:39:59");
        // the USB disk holds no recordings
        disks.setSelection(2);
        // An empty row set is expected here.
        search(files);
        assertEquals("No file found", toast());
    }

    /** Taps a day of the calendar shown, as a finger would. */
    private static void tapDay(UIMarkCalendar calendar, int day) {
        // The calendar is drawn once onto an offscreen bitmap of its own size before it is
        // touched.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        // The day's cell index is its offset in the month plus the first day's weekday minus 1.
        // For a month starting on Tuesday (3), day 14 is cell 15: column 1, row 2, with x at 1.5
        // times the integer width/7.
        int cell = day - 1 + DateUtil.getFirstDayWeek(calendar.mCurYear, calendar.mCurMonth) - 1;
        float x = (cell % 7 + 0.5f) * (calendar.getWidth() / 7);
        float y = (cell / 7 + 0.5f) * (calendar.getHeight() / 6);
        // A down and an up at the same point make a tap.
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static Set<String> marks(UIMarkCalendar calendar) {
        // Reads the private mSelectedDates list by reflection. Its keys are yyyyMMdd strings, as
        // days() builds them.
        return new HashSet<>((List<String>) ReflectionHelpers.getField(calendar, "mSelectedDates"));
    }

    /**
     * Builds keys in the same form, so the 5th of September 2024 becomes "20240905".
     */
    private static Set<String> days(LocalDate month, int... days) {
        Set<String> keys = new HashSet<>();
        for (int day : days)
            keys.add(month.withDayOfMonth(day).toString().replace("-", ""));
        return keys;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calendarMarksRecordedDaysAndSearchesTheTappedDay() {
        FileActivity files = files();
        LocalDate today = LocalDate.now();
        LocalDate last = today.minusMonths(1);
        click(files, R.id.ib_calendar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        UIMarkCalendar calendar = dialog.findViewById(R.id.mark_cal);
        TextView title = dialog.findViewById(R.id.tv_month);
        assertEquals(String.format("%d.%02d", today.getYear(), today.getMonthValue()), title.getText().toString());
        // The test expects today to be marked, plus days 3 and 10 only when they are already past.
        Set<String> thisMonth = days(today, today.getDayOfMonth());
        for (int day : new int[]{3, 10})
            if (day < today.getDayOfMonth())
                thisMonth.addAll(days(today, day));
        waitFor(() -> marks(calendar).equals(thisMonth));
        // the calendar is taken off its window and put back: it still draws its marks
        ViewGroup parent = (ViewGroup) calendar.getParent();
        parent.removeView(calendar);
        parent.addView(calendar);

        dialog.findViewById(R.id.ib_premonth).performClick();
        assertEquals(String.format("%d.%02d", last.getYear(), last.getMonthValue()), title.getText().toString());
        // Last month's marks are days 5, 14 and 27.
        waitFor(() -> marks(calendar).equals(days(last, 5, 14, 27)));
        // Tapping a marked day closes the dialog, shows year.month.day in the title, and searches
        // that day, which has three recordings.
        tapDay(calendar, 14);
        assertFalse(dialog.isShowing());
        assertEquals(String.format("%d.%02d.14", last.getYear(), last.getMonthValue()), text(files, R.id.tv_title));
        waitFor(() -> rows(files).length == 3);

        click(files, R.id.ib_calendar);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.ib_premonth).performClick();
        // Day 15 of last month has no recordings, so the list empties and the no-file toast
        // appears.
        tapDay(again.findViewById(R.id.mark_cal), 15);
        waitFor(() -> rows(files).length == 0);
        assertEquals("No file found", toast());
    }

    @Test
    public void aDayPickedBeforeTheDisksArriveIsNotSearched() {
        click(login(), R.id.ib_file);
        FileActivity files;
        // the DVR answers late
        synchronized (dvr()) {
            // The screen opens and a day is tapped while the test holds the lock on the DVR
            // object. The test then expects the three disks to arrive but no rows for that day.
            files = next(FileActivity.class);
            click(files, R.id.ib_calendar);
            tapDay(ShadowDialog.getLatestDialog().findViewById(R.id.mark_cal), 1);
        }
        waitFor(() -> ((Spinner) files.findViewById(R.id.spinner_name)).getCount() == 3);
        assertEquals(0, rows(files).length);
    }

    @Test
    public void monthDaysAndFirstWeekday() {
        // February is month 1. 2024 and 2000 give 29 days; 2023 and 1900 give 28, since 1900 is
        // divisible by 100 but not by 400.
        assertEquals(29, DateUtil.getMonthDays(2024, 1));
        assertEquals(28, DateUtil.getMonthDays(2023, 1));
        assertEquals(29, DateUtil.getMonthDays(2000, 1));
        assertEquals(28, DateUtil.getMonthDays(1900, 1));
        assertEquals(31, DateUtil.getMonthDays(2026, 0));
        assertEquals(30, DateUtil.getMonthDays(2026, 10));
        assertEquals(31, DateUtil.getMonthDays(2026, 11));
        // 1 September 2024 was a Sunday, 1 December 2026 a Tuesday
        assertEquals(1, DateUtil.getFirstDayWeek(2024, 8));
        assertEquals(3, DateUtil.getFirstDayWeek(2026, 11));
        // 1 November 2025 (month 10) was a Saturday, which reads as 7.
        assertEquals(7, DateUtil.getFirstDayWeek(2025, 10));
    }

    @Test
    public void markBitsAndMonthSteps() {
        UIMarkCalendar calendar = new UIMarkCalendar(RuntimeEnvironment.getApplication());
        calendar.mCurYear = 2023;
        calendar.mCurMonth = 1;
        // Bit n marks day n + 1. Bits 0 and 27 give 1 and 28 February, while bits 28 and 31 fall
        // past February 2023's 28 days and are dropped.
        calendar.updateDatesMark(1 | 1 << 27 | 1 << 28 | 1 << 31);
        assertEquals(new HashSet<>(Arrays.asList("20230201", "20230228")), marks(calendar));
        calendar.mCurMonth = 0;
        // From 31 January, setLastMonth goes to December 2022. Two setNextMonth steps reach
        // February 2023, where the day is clamped to 28, the month's last.
        calendar.mCurDate = 31;
        calendar.setLastMonth();
        assertEquals(2022, calendar.mCurYear);
        assertEquals(11, calendar.mCurMonth);
        calendar.setNextMonth();
        calendar.setNextMonth();
        assertEquals(2023, calendar.mCurYear);
        assertEquals(1, calendar.mCurMonth);
        assertEquals(28, calendar.mCurDate);
    }
}
