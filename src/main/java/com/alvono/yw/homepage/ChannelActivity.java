/*
 * Lets the user view and rearrange their channels and saves the new order when leaving. onCreate
 * registers with EventBus and fetches the channel list. The response's ChannelUser and ChannelMore
 * arrays feed a ChannelAdapter on a three-column grid with drag support. Whenever a
 * List<ChannelEntity> is posted on EventBus, onEvent copies it into channels and marks the screen
 * as changed. On back, an unchanged screen just closes, while a changed one sends the channel ids
 * from the fourth entry onward and closes only when the server answers with code 1.
 */
package com.alvono.yw.homepage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.api.ApiUrls;
import com.alvono.yw.config.App;
import com.alvono.yw.entity.ChannelEntity;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.helper.ItemDragHelperCallback;
import com.alvono.yw.homepage.adapter.ChannelAdapter;
import com.alvono.yw.main.BaseActivity;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_channel)
public class ChannelActivity extends BaseActivity {

    @ViewInject(R.id.mineDetailsList)
    private RecyclerView channelList;

    private Context context;

    /**
     * Holds the latest list received through onEvent and stays empty until the first such event.
     */
    private List<ChannelEntity> channels = new ArrayList<>();
    /**
     * Set only by onEvent. It decides whether leaving the screen triggers a save request.
     */
    private boolean changed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_status_bar));
        // Registration happens here so list events can arrive while the screen is open. It is
        // undone in onDestroy.
        EventBus.getDefault().register(this);

        context = this;

        // The loading dialog is dismissed in loadChannels' onFinished, whichever way the request
        // ends.
        showLoading(context,false,"频道列表获取中");
        loadChannels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<ChannelEntity> trigger){
        channels.clear();
        channels.addAll(trigger);
        changed = true;
    }

    private void loadChannels(){
        x.http().post(ApiUrls.channelList(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("获取更换频道",result);
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JsonObject data = new JsonParser().parse(result).getAsJsonObject();
                    Integer code = data.get("code").getAsInt();
                    // The code is broadcast on EventBus before being checked, whatever its value.
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        List<ChannelEntity> items = new ArrayList<>();
                        List<ChannelEntity> otherItems = new ArrayList<>();
                        JsonObject jsData = data.get("data").getAsJsonObject();
                        JsonArray channelUser = jsData.get("ChannelUser").getAsJsonArray();
                        JsonArray channelMore = jsData.get("ChannelMore").getAsJsonArray();
                        // Gson replaces the empty lists created above with the parsed arrays.
                        items = new Gson().fromJson(channelUser, new TypeToken<List<ChannelEntity>>() {}.getType());
                        otherItems = new Gson().fromJson(channelMore, new TypeToken<List<ChannelEntity>>() {}.getType());

                        // set layout manager
                        final GridLayoutManager manager = new GridLayoutManager(context, 3);
                        channelList.setLayoutManager(manager);

                        ItemDragHelperCallback callback = new ItemDragHelperCallback(4);
                        final ItemTouchHelper helper = new ItemTouchHelper(callback);
                        helper.attachToRecyclerView(channelList);

                        // set adapter
                        final ChannelAdapter adapter = new ChannelAdapter(context, helper, items, otherItems);
                        // View types 1 and 3 take one of the three columns, so three such items
                        // share a row. Every other type spans all three columns.
                        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                int viewType = adapter.getItemViewType(position);
                                // 类型 1 和 3 占一列，其余占满一行
                                return viewType == 1 || viewType == 3 ? 1 : 3;
                            }
                        });
                        channelList.setAdapter(adapter);
                        // A final copy lets the click listener reach the parsed ChannelUser list.
                        // A tap shows the name at the clicked position.
                        final List<ChannelEntity> finalItems = items;
                        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnMyChannelItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                Toast.makeText(ChannelActivity.this, finalItems.get(position).getCName(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
                dismissLoading();
            }
        });
    }

    @Event(value = R.id.backButton)
    private void btEvent(View view){
        if (view.getId() == R.id.backButton) {
            // The dialog is shown before either branch. The unchanged branch dismisses it
            // immediately, and saveChannels dismisses it in onFinished.
            showLoading(context,false,"保存中");
            if (changed){
                String channelIds = "";
                // With fewer than four entries, channelIds stays an empty string and is still sent
                // to saveChannels.
                if (channels.size() < 4){

                }else{
                    // Skips the first three entries and joins the rest with commas. For example,
                    // CIDs 1, 2, 3, 7, 9 give "7" at i=3 and then ",9", producing "7,9".
                    for (int i = 3; i < channels.size(); i++) {
                        if (i == 3){
                            channelIds += channels.get(i).getCID();
                        }else{
                            channelIds += "," + channels.get(i).getCID();
                        }
                    }
                }
                saveChannels(channelIds);
            }else{
                dismissLoading();
                finish();
            }
        }
    }

    private void saveChannels(String catIds){
        x.http().post(ApiUrls.saveChannels(catIds), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("确定更换频道",result);
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                } else {
                    JsonObject data = new JsonParser().parse(result).getAsJsonObject();
                    Integer code = data.get("code").getAsInt();
                    EventBus.getDefault().post(code);
                    if (code == 1) {
                        // On success, a HomeClick carrying "更新条目" is posted for subscribers before
                        // the screen closes. Any other code shows the server's msg and keeps the
                        // screen open.
                        EventBus.getDefault().post(new HomeClick("更新条目"));
                        finish();
                    } else {
                        App.showToast(context, data.get("msg").getAsString());
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {
                dismissLoading();
            }
        });
    }
}
