// Stand-in for SecVerify's entry class (SDK not served): pre-verification and one-click login run
// through the project's own PureImpl; the results are handed to the app's callbacks on the main
// thread. There is no authorisation page: verify completes as soon as the carrier answers.
package com.mob.secverify;

import com.mob.secverify.core.ConfigLoader;
import com.mob.secverify.datatype.LandUiSettings;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.exception.VerifyException;
import com.mob.secverify.pure.core.PureImpl;
import com.mob.secverify.pure.entity.PreVerifyResult;

public class SecVerify {
    private static PureImpl pureImpl;
    private static UiSettings uiSettings;
    private static LandUiSettings landUiSettings;

    public static void preVerify(final OperationCallback<Void> callback) {
        ConfigLoader.setRequester(Thread.currentThread());
        try {
            pure().preVerify(new com.mob.secverify.pure.OperationCallback<PreVerifyResult>() {
                @Override
                public void onComplete(PreVerifyResult result) {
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

    public static void verify(final VerifyCallback callback) {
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
