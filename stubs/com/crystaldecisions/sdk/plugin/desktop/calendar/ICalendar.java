// Stand-in for the outside CMS SDK interface com.crystaldecisions.sdk.plugin.desktop.calendar.ICalendar:
// a calendar info object whose days drive a calendar schedule.
package com.crystaldecisions.sdk.plugin.desktop.calendar;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

public interface ICalendar extends IInfoObject {

    IBusinessCalendarDays getDays();
}
