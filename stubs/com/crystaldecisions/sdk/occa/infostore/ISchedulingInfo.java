// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo:
// when and how often the CMS runs a scheduled program object.
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Date;
import java.util.TimeZone;

public interface ISchedulingInfo {

    /** The schedule type number (0 once, 1 hourly, 2 daily, 3 weekly, 4 monthly, 9 calendar). */
    void setType(int type);

    void setRightNow(boolean rightNow);

    void setBeginDate(Date begin);

    void setEndDate(Date end);

    void setTimeZone(TimeZone timeZone);

    void setIntervalDays(int days);

    void setIntervalHours(int hours);

    void setIntervalMinutes(int minutes);

    /** Id of the calendar object that gives the run days. */
    void setCalendarTemplate(int calendarId);

    /** The schedule's properties by name, e.g. SI_ENDTIME. */
    IProperties properties();
}
