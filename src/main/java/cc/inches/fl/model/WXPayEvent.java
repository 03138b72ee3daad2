/*
 * Carries a code and a message, set through setters and read through getters, with no other logic.
 */
package cc.inches.fl.model;

public class WXPayEvent {
    private int code;
    private String messgae;

    public void setMessgae(String messgae) {
        this.messgae = messgae;
    }

    public String getMessgae() {
        return messgae;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
