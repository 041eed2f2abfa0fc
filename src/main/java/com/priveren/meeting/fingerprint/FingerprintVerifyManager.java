/*
 * Checks fingerprint availability for an Activity and, when it is there, starts a dialog-based
 * verification through FingerprintImplForM. A caller builds through Builder: callback must be set
 * before build(), because build() already runs the check and reports any missing hardware or
 * enrolment through it, and stores the answer for getEnableFinger(). startVerify() needs build()
 * first, since it uses the manager made there; it checks again and then passes the callback and a
 * style bean holding the builder's color to authenticate.
 */
package com.priveren.meeting.fingerprint;

import android.app.Activity;

/**
 * 指纹验证管理类
 */
public class FingerprintVerifyManager {

    private final Builder builder;
    // Android 5 and older have no fingerprint API.
    private final IFingerprint fingerprint = AndrVersionUtil.isAboveAndrM() ? new FingerprintImplForM() : null;

    private FingerprintVerifyManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * Below Android M there is no implementation, so the hardware-unavailable reason is reported
     * here; as build() and startVerify() both call this, a reason can be reported more than once.
     */
    private boolean canAuthenticate() {
        if (fingerprint == null) {
            builder.callback.onHwUnavailable();
            return false;
        }
        return fingerprint.canAuthenticate(builder.context, builder.callback);
    }

    public static class Builder {
        private final Activity context;
        private FingerprintCallback callback;
        private int fingerprintColor;
        private FingerprintVerifyManager manager;
        private boolean enableFinger;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder callback(FingerprintCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder fingerprintColor(int fingerprintColor) {
            this.fingerprintColor = fingerprintColor;
            return this;
        }

        public FingerprintVerifyManager build() {
            manager = new FingerprintVerifyManager(this);
            enableFinger = manager.canAuthenticate();
            return manager;
        }

        /**
         * 设备有指纹硬件且已录入指纹，build() 时检查
         */
        public boolean getEnableFinger() {
            return enableFinger;
        }

        /**
         * 开始验证，设备此时不可用则只回调原因
         */
        public void startVerify() {
            // The device state is read again here rather than reusing enableFinger.
            if (manager.canAuthenticate()) {
                manager.fingerprint.authenticate(context, new VerificationDialogStyleBean(fingerprintColor), callback);
            }
        }
    }
}
