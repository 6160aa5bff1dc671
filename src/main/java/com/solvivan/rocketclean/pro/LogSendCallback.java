package com.solvivan.rocketclean.pro;

/**
 * 日志发送回调接口，日志发送完成后回调 onResult 接口
 */
public interface LogSendCallback {
    /**
     * @param sendResult 一次日志上传的结果
     */
    void onResult(SendResult sendResult);
}
