/*
 * Holds the raw key-value result map of an Alipay payment, so it can be handed along as one
 * object.
 */
package cc.inches.fl.model;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class AliPayEvent {
    private Map<String, String> message;

    public Map<String, String> getMessage() {
        return message;
    }

    public void setMessage(Map<String, String> message) {
        this.message = message;
    }
}
