/*
 * Holds a token, a notification id and a stat string, each public field written by Gson under the
 * key in its annotation.
 */
package com.norradex.inforino.core.api.v2;

import com.google.gson.annotations.SerializedName;

public class NotificationStatistics {

    @SerializedName("id")
    public Long NotificationId;

    @SerializedName("token")
    public String Token;

    @SerializedName("stat")
    public String StatId;

    /**
     * Takes the token first, then the id.
     */
    public NotificationStatistics(String token, Long notificationId, String statId) {
        Token = token;
        NotificationId = notificationId;
        StatId = statId;
    }
}
