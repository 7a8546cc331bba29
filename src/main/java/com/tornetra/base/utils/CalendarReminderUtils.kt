/*
 * Adds events with an alert to the system calendar and deletes them by title, through the
 * CalendarContract provider. addCalendarEvent first gets a calendar id: it takes the first
 * calendar found or creates a local one. It then inserts the event and a reminder keyed by the new
 * event's id. A missing calendar or any null insert returns false. The provider needs the calendar
 * permissions.
 */
package com.tornetra.base.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import java.util.TimeZone

/**
 * 系统日历提醒
 */
object CalendarReminderUtils {

    private const val ACCOUNT_NAME = "animal_elimination"

    /**
     * 添加日历事件并在开始时提醒，duration 为 RFC 5545 时长（如 PT1H）
     */
    @JvmStatic
    fun addCalendarEvent(context: Context, startMillis: Long, duration: String, title: String, description: String): Boolean {
        val calendarId = calendarId(context) ?: return false
        val event = ContentValues()
        event.put(Events.CALENDAR_ID, calendarId)
        event.put(Events.DTSTART, startMillis)
        event.put(Events.DURATION, duration)
        event.put(Events.TITLE, title)
        event.put(Events.DESCRIPTION, description)
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        // HAS_ALARM marks the event as having reminders; the reminder row inserted next supplies
        // the actual alert.
        event.put(Events.HAS_ALARM, 1)
        val eventUri = context.contentResolver.insert(Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues()
        reminder.put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
        // MINUTES 0 fires the alert at DTSTART itself.
        reminder.put(Reminders.MINUTES, 0)
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT)
        return context.contentResolver.insert(Reminders.CONTENT_URI, reminder) != null
    }

    /**
     * 按标题删除日历事件
     */
    @JvmStatic
    fun deleteCalendarEvent(context: Context, title: String): Int {
        // Deletes every event in every calendar whose title equals the given one, and returns how
        // many were deleted. The title is matched exactly through a bound argument.
        return context.contentResolver.delete(Events.CONTENT_URI, Events.TITLE + "=?", arrayOf(title))
    }

    /**
     * 第一个日历账户，没有时新建本地账户
     */
    private fun calendarId(context: Context): Long? {
        // The first row of an unfiltered, unsorted query is used, whichever account owns that
        // calendar.
        context.contentResolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)?.use {
            if (it.moveToFirst()) {
                return it.getLong(0)
            }
        }
        val calendar = ContentValues()
        calendar.put(Calendars.NAME, ACCOUNT_NAME)
        calendar.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        calendar.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        calendar.put(Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME)
        calendar.put(Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
        calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        calendar.put(Calendars.VISIBLE, 1)
        calendar.put(Calendars.SYNC_EVENTS, 1)
        calendar.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        // Inserting a calendar requires the sync-adapter query parameters with the matching
        // account name and type. A null insert gives null here, and addCalendarEvent then returns
        // false.
        val uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build()
        return context.contentResolver.insert(uri, calendar)?.let { ContentUris.parseId(it) }
    }
}
