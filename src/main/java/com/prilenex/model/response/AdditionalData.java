/*
 * Gson maps the unread_notification_count field of a response into this holder, which has a plain
 * getter and setter. If the field is missing, the value stays 0.
 */
package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

public class AdditionalData {

    @SerializedName("unread_notification_count")
    private int unreadNotificationCount;


    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public void setUnreadNotificationCount(int unreadNotificationCount) {
        this.unreadNotificationCount = unreadNotificationCount;
    }
}
