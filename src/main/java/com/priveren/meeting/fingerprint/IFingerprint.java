/*
 * Fingerprint contract with two operations: a capability check that takes a Context, and
 * authentication run from an Activity with a dialog style bean, both reporting to a
 * FingerprintCallback.
 */
package com.priveren.meeting.fingerprint;

import android.app.Activity;
import android.content.Context;

public interface IFingerprint {

    boolean canAuthenticate(Context context, FingerprintCallback callback);


    void authenticate(Activity context, VerificationDialogStyleBean dialogStyleBean, FingerprintCallback callback);
}
