/*
 * Carries the color FingerprintImplForM sets on both dialog buttons; one is made per verification.
 */
package com.priveren.meeting.fingerprint;

/**
 * 验证对话框样式
 */
public class VerificationDialogStyleBean {
    private int fingerprintColor;

    public VerificationDialogStyleBean(int fingerprintColor) {
        this.fingerprintColor = fingerprintColor;
    }

    public int getFingerprintColor() {
        return fingerprintColor;
    }
}
