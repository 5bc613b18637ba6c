/*
 * Lists 14 professions from ProfessionData, marking as selected the one whose title equals the
 * "name" extra. Tapping a row marks only that entry as selected, records its position as its
 * index, posts the entry on EventBus and closes the screen. The back image closes the screen
 * without posting anything.
 */
package com.alvono.yw.me;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.config.ProfessionData;
import com.alvono.yw.entity.ProfessionEntity;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.me.adapter.ProfessionAdapter;
import com.alvono.yw.tool.StringUtils;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_profession)
public class ProfessionActivity extends BaseActivity
        implements ProfessionAdapter.OnItemClickListener {
    private Context context;

    /**
     * Filled once in initProfessionList; the adapter is given this list, and select-flag changes
     * made here show after notifyDataSetChanged.
     */
    private List<ProfessionEntity> professionList = new ArrayList<>();
    private ProfessionAdapter adapter;

    private String selectedName;

    @ViewInject(R.id.title_view)
    private TextView titleView;

    @ViewInject(R.id.profession_list)
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));

        titleView.setVisibility(View.VISIBLE);
        titleView.setText("职业");
        selectedName = getIntent().getStringExtra("name");


        context = ProfessionActivity.this;
        initProfessionList();
    }

    private void initProfessionList() {
        // The count is fixed at 14, so ProfessionData.images and ProfessionData.titles must each
        // hold at least 14 entries or the loop throws.
        for (int i = 0; i < 14; i++) {
            ProfessionEntity professionEntity = new ProfessionEntity();
            professionEntity.setImage(ProfessionData.images[i]);
            professionEntity.setTitle(ProfessionData.titles[i]);
            // Matching uses exact title equality, so a null or empty extra leaves every entry
            // unselected.
            if (StringUtils.isNotEmpty(selectedName) && selectedName.equals(ProfessionData.titles[i])) {
                professionEntity.setSelect(true);
            } else {
                professionEntity.setSelect(false);
            }
            professionList.add(professionEntity);
        }
        // adapter is null on the first call, so the list is attached here; the else branch
        // refreshes an adapter that already exists.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new ProfessionAdapter(context, professionList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(context, professionList);
            adapter.notifyDataSetChanged();
        }
        // The click listener is set on both paths, so taps always reach onItemClick.
        adapter.setmOnItemClickListener(this);
    }


    @Event(value = {R.id.back_img},
            type = View.OnClickListener.class)
    private void btEvent(View view) {
        if (view.getId() == R.id.back_img) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Clears the flag on every other entry so that only the tapped one stays selected; the
        // index is set only on the tapped entry.
        for (int i = 0; i < professionList.size(); i++) {
            if (position == i) {
                professionList.get(position).setSelect(true);
                professionList.get(position).setIndex(position);
            } else {
                professionList.get(i).setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        // Subscribers receive the ProfessionEntity itself rather than an EventBusEntity wrapper.
        EventBus.getDefault().post(professionList.get(position));
        finish();
    }
}
