// Stand-in for SecVerify's entry class (SDK not served): pre-verification and one-click login run
// through the project's own PureImpl; the results are handed to the app's callbacks on the main
// thread. verify opens the authorisation page (AuthPage); its login button asks the carrier.
package com.mob.secverify;

import android.content.Context;
import android.content.Intent;

import com.mob.MobSDK;
import com.mob.secverify.core.ConfigLoader;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.pure.core.PureImpl;
import com.mob.secverify.pure.entity.PreVerifyResult;

public class SecVerify {
    private static PureImpl pureImpl;
    static UiSettings uiSettings;
    static LandUiSettings landUiSettings;
    /** The masked number pre-verification found, and the callback of the page now open. */
    static String securityPhone;
    static VerifyCallback pending;

    public static void preVerify(final OperationCallback<Void> callback) {
        ConfigLoader.setRequester(Thread.currentThread());
        try {
            pure().preVerify(new com.mob.secverify.pure.OperationCallback<PreVerifyResult>() {
                @Override
                public void onComplete(PreVerifyResult result) {
                    securityPhone = result.getSecurityPhone();
                    callback.onComplete(null);
                }

                @Override
                public void onFailure(com.mob.secverify.pure.exception.VerifyException e) {
                    callback.onFailure(new VerifyException(e));
                }
            });
        } finally {
            ConfigLoader.setRequester(null);
        }
    }

    public static void verify(VerifyCallback callback) {
        pending = callback;
        Context context = MobSDK.getContext();
        context.startActivity(new Intent(context, AuthPage.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The page's login button: the carrier's token, handed to the app. */
    static void login(final VerifyCallback callback) {
        ConfigLoader.setRequester(Thread.currentThread());
        try {
            pure().verify(new com.mob.secverify.pure.OperationCallback<com.mob.secverify.pure.entity.VerifyResult>() {
                @Override
                public void onComplete(com.mob.secverify.pure.entity.VerifyResult result) {
                    callback.onComplete(new com.mob.secverify.datatype.VerifyResult(
                            result.getOpToken(), result.getToken(), result.getOperator()));
                }

                @Override
                public void onFailure(com.mob.secverify.pure.exception.VerifyException e) {
                    callback.onFailure(new VerifyException(e));
                }
            });
        } finally {
            ConfigLoader.setRequester(null);
        }
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void setLandUiSettings(LandUiSettings settings) {
        landUiSettings = settings;
    }

    private static synchronized PureImpl pure() {
        if (pureImpl == null) {
            pureImpl = new PureImpl();
        }
        return pureImpl;
    }
}
