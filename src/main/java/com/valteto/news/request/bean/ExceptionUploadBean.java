package com.valteto.news.request.bean;

// What a news request answered: http status, request id and answer time.
public class ExceptionUploadBean {
    private String httpMsg;
    private String httpCode;
    private String requestId;
    private long responseTime;

    public void setHttpMsg(String httpMsg) {
        this.httpMsg = httpMsg;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
}
