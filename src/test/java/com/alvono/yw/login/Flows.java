package com.alvono.yw.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.telephony.TelephonyManager;
import android.view.View;

import com.alvono.yw.TestSupport;
import com.mob.secverify.AuthPage;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;

/** What the login tests do as a user: start the app, wait for the next screen, have a SIM. */
final class Flows {
    private Flows() {
    }

    /** The phone in the SIM: the one-click login's number. */
    static void simPhone(String phone) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setLine1Number(phone);
    }

    /** The system's part of AndPermission's ask: its bind reaches the bridge service the manifest declares. */
    static void permissionBridgeBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app.getPackageName() + ".andpermission.bridge").setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().resolveService(bind, 0).serviceInfo;
        Service bridge = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(info.packageName, info.name), bridge.onBind(bind));
    }

    /** The user grants, in AndPermission's ask screen, what the app asks for. */
    static void grantWhenAsked(Activity caller) {
        Activity ask = Robolectric.buildActivity(BridgeActivity.class, awaitStarted(caller, BridgeActivity.class)).setup().get();
        PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        shadowOf(ask).getNextStartedActivity(); // the system's ask, where the user grants
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /** The manifest's launcher, as the system starts it. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    /** On SecVerify's authorisation page, which the caller opened, a tap on the view showing this text. */
    static void onAuthPage(Activity caller, String text) {
        Activity page = Robolectric.buildActivity(AuthPage.class, awaitStarted(caller, AuthPage.class)).setup().get();
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        TestSupport.tap(found.get(0));
    }

    static Intent awaitStarted(Activity activity, Class<?> cls) {
        Intent[] next = new Intent[1];
        TestSupport.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
