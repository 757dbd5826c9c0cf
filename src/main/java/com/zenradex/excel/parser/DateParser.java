/*
 * Formats an ISO-8601 timestamp as a relative label for forum items. It gives "just now" under a
 * minute, minutes under an hour, hours under a day, and otherwise a month/day/year format. The
 * timestamp is read in UTC and compared with the current time captured at construction.
 * parseFromMillis stores the elapsed seconds in periodOfTime, which minutesAgo and hoursAgo read,
 * so they depend on it running first.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateParser {

    protected long periodOfTime;
    /**
     * Unit sizes in seconds, matching periodOfTime, which is also measured in seconds.
     */
    private long minuteInSeconds = 60;
    private long hourInSeconds = 3600;
    protected long dayInSeconds = 86400;


    private DateTime dateTimeInUtc;

    private DateTime currentDateTime;

    public DateParser(String ISO8601date) {
        // A string without an offset is taken as UTC; one with an offset is converted to UTC.
        dateTimeInUtc = new DateTime(ISO8601date, DateTimeZone.UTC);
        // "Now" is fixed once here, so a parser reused later still measures against its
        // construction time.
        currentDateTime = new DateTime(System.currentTimeMillis(), DateTimeZone.getDefault());
    }

    public String parseFromMillis() {
        String result = "";
        periodOfTime = getPeriodOfTime();

        // A timestamp in the future gives a negative period, which lands in the "just now" branch.
        if (periodOfTime < dayInSeconds) {
            if (periodOfTime < hourInSeconds) {
                if (periodOfTime < minuteInSeconds) {
                    result = AppManager.getContext().getResources().getString(R.string.forum_item_just_now);
                } else {
                    if (minutesAgo() == 1) {
                        result = AppManager.getContext().getResources().getString(R.string.forum_item_date_one_minute);
                    } else {
                        result = AppManager.getContext().getResources().getString(R.string.forum_item_date_minute);
                    }
                    // Example: a period of 150 seconds gives minutesAgo 150/60 = 2, so the plural
                    // minute format is filled with 2.
                    result = String.format(result, minutesAgo());
                }
            } else {
                if (hoursAgo() == 1) {
                    result = AppManager.getContext().getResources().getString(R.string.forum_item_date_one_hour);
                } else {
                    result = AppManager.getContext().getResources().getString(R.string.forum_item_date_hour);
                }
                result = String.format(result, hoursAgo());
            }
        } else {
            result = AppManager.getContext().getResources().getString(R.string.forum_item_date);
            // Month, day and year are read from the UTC value, not in the device's time zone.
            result = String.format(result, month(), day(), year());
        }

        return result;
    }

    private int hoursAgo() {
        return (int) (periodOfTime / (hourInSeconds));
    }

    private int minutesAgo() {
        return (int) (periodOfTime / (minuteInSeconds));
    }


    private long getMillisUTC() {
        return dateTimeInUtc.getMillis();
    }

    private long getMillisCurrent() {
        return currentDateTime.getMillis();
    }

    private long getPeriodOfTime() {
        // The millisecond difference is divided by 1000 and truncated toward zero, so 59999 ms
        // counts as 59 seconds.
        return (int) ((getMillisCurrent() - getMillisUTC()) / 1000);
    }

    private int year() {
        return dateTimeInUtc.getYear();
    }

    private int month() {
        return dateTimeInUtc.getMonthOfYear();
    }

    private int day() {
        return dateTimeInUtc.getDayOfMonth();
    }


}
