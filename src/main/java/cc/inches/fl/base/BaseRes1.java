/*
 * Holds one decoded response: a numeric code, a message and a typed payload.
 */
package cc.inches.fl.base;

/**
 * 接口返回的统一结构：{"code":0,"msg":"","data":...}
 */
public class BaseRes1<T> {
    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }
}
