package com.priveren.meeting.fingerprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * 安卓6及以上的指纹验证（FingerprintManager）
 */
public class FingerprintImplForM implements IFingerprint {

    @Override
    public boolean canAuthenticate(Context context, FingerprintCallback callback) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        // The service is null on devices without a fingerprint feature.
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onHwUnavailable();
            return false;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoneEnrolled();
            return false;
        }
        return true;
    }

    @Override
    public void authenticate(Activity context, VerificationDialogStyleBean dialogStyleBean, final FingerprintCallback callback) {
        final CancellationSignal signal = new CancellationSignal();
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("指纹验证")
                .setMessage("请按压指纹感应器")
                .setNegativeButton("取消", (d, which) -> callback.onCancel())
                .setPositiveButton("使用密码", (d, which) -> callback.onUsepwd())
                .setOnCancelListener(d -> callback.onCancel())
                // Closing the dialog in any way stops the sensor.
                .setOnDismissListener(d -> signal.cancel())
                .show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(dialogStyleBean.getFingerprintColor());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(dialogStyleBean.getFingerprintColor());
        context.getSystemService(FingerprintManager.class).authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                callback.onSucceeded();
            }

            // A finger not recognised: the sensor keeps listening.
            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            // The sensor has stopped (e.g. locked out); the dialog stays for cancel or password.
            // Errors after the dialog closed come from its own cancel and are ignored.
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                if (dialog.isShowing()) {
                    dialog.setMessage(errString);
                    callback.onFailed();
                }
            }
        }, null);
    }
}
