// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.plugin.desktop.calendar.IBusinessCalendarDays:
// the date ranges of a calendar.
package com.crystaldecisions.sdk.plugin.desktop.calendar;

public interface IBusinessCalendarDays {

    /** A fresh group id; ranges with the same group id form one calendar line. */
    int getNextGroupID();

    /**
     * Adds the range from the start to the end date (months 0-based as in java.util.Calendar),
     * limited to the day of week (1 Sunday ... 7 Saturday, -1 any) and week of month (-1 any).
     */
    void add(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear,
             int dayOfWeek, int weekNumber, int groupId);
}
