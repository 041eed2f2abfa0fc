package com.priveren.meeting.fingerprint;

/**
 * 指纹结果回调接口
 */
public interface FingerprintCallback {

    /**
     * 验证成功
     */
    void onSucceeded();

    /**
     * 验证失败
     */
    void onFailed();

    /**
     * 用户取消
     */
    void onCancel();

    /**
     * 硬件不可用
     */
    void onHwUnavailable();

    /**
     * 未录入指纹
     */
    void onNoneEnrolled();

    /**
     * 使用备用密码
     */
    void onUsepwd();
}
