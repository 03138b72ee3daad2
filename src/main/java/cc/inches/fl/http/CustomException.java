/*
 * Carries the server's code and raw body along with the message; being an IOException, it can be
 * thrown wherever I/O failures are declared.
 */
package cc.inches.fl.http;

import java.io.IOException;

/**
 * 服务器返回 code 不为 0 时抛出的异常，带 code、msg 和原始数据
 */
public class CustomException extends IOException {
    private int code;
    private String body;

    public CustomException(int code, String message, String body) {
        super(message);
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
