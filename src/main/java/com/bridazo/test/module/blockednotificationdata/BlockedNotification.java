/*
 * Immutable value for one stored row: id is the table's _id and postTime the posting time passed
 * in when the notification was stored.
 */
package com.bridazo.test.module.blockednotificationdata;

/** One notification the organizer took off the shade. */
public class BlockedNotification {
    public final long id;
    public final String packageName;
    public final String title;
    public final String text;
    public final long postTime;

    public BlockedNotification(long id, String packageName, String title, String text, long postTime) {
        this.id = id;
        this.packageName = packageName;
        this.title = title;
        this.text = text;
        this.postTime = postTime;
    }
}
