/*
 * Holds one message, with the create_time key mapped to createTime through the Gson annotation.
 */
package cc.inches.fl.model.result;

import com.google.gson.annotations.SerializedName;

public class MessageInfo {

    public String id;
    public String content;
    @SerializedName("create_time")
    public String createTime;
}
