/*
 * Decrypts one file to a destination path on an IO thread, using AES through a process-wide
 * singleton, and reports the result through Callback. A flag allows only one decryption at a time.
 */
package com.priveren.meeting.mymeet;

import com.blankj.utilcode.util.ThreadUtils;
import com.priveren.meeting.utils.AesSecret;

public class AesSecretManage {
    private volatile static AesSecretManage instance;

    private boolean inDecrypt;


    private AesSecretManage() {
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see only a fully built
     * instance.
     */
    public static AesSecretManage getInstance() {
        if (instance == null) {
            synchronized (AesSecretManage.class) {
                if (instance == null) {
                    instance = new AesSecretManage();
                }
            }
        }
        return instance;
    }

    public void decrypt(final String pdfUrl,final String dist,final Callback callback) {
        // A call made while another decryption is running returns at once, and its callback is
        // never invoked.
        if (inDecrypt) {
            return;
        }
        inDecrypt = true;
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                AesSecret aesSecret = new AesSecret();
                aesSecret.initPassword("YOUR_AES_PASSWORD");
                aesSecret.decrypt(pdfUrl, dist);
                // Reset here on success and in onFail on error, so the guard lifts after either
                // outcome.
                inDecrypt = false;
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                if (callback!=null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                inDecrypt = false;
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });

    }


    public interface Callback{
        void onSuccess();

        void onFailed();
    }

}
