/*
 * Gson target for the fields of a WeChat Pay order.
 */
package cc.inches.fl.model.result;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付订单信息
 */
public class CreateWXOrderInfo {
    public String partnerid;
    public String prepayid;
    /**
     * package is a Java keyword, so the JSON key is mapped onto xpackage.
     */
    @SerializedName("package")
    public String xpackage;
    public String noncestr;
    public String timestamp;
    public String sign;
}
