package com.alvono.yw.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.fragment.Accounts;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    private static BackendServer server;
    private ActivityController<ChannelActivity> controller;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void logIn() {
        Accounts.logIn("linlu", "linlu123");
    }

    @After
    public void close() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void removedAndAddedChannelsAreSavedInTheirNewOrder() {
        controller = Robolectric.buildActivity(ChannelActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.mineDetailsList);
        TestSupport.await(() -> channel(list, "旅行") != null);

        channel(list, "关注").performClick();   // fixed: stays
        TestSupport.await(() -> true);
        channel(list, "旅行").performClick();   // mine -> other
        TestSupport.await(() -> true);
        channel(list, "科技").performClick();   // other -> mine, at the end
        TestSupport.await(() -> true);
        controller.get().findViewById(R.id.backButton).performClick();
        TestSupport.await(() -> controller.get().isFinishing());

        assertEquals("[5,6,7]", server.store().user(1001).getJSONArray("Channels").toJSONString());
    }

    private static TextView channel(RecyclerView list, String name) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }
}
