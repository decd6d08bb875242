/* Stand-in for the Aliyun face-verification SDK, an identity service: no face is checked, no service is reached, and no verification ever passes. */
package com.aliyun.aliyunface.api;

public class ZIMResponse {
    public int code;
    public String msg;
}
