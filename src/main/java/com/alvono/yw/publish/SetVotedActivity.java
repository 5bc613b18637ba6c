/*
 * Lets the user edit a vote's rows, deadline and single- or multi-choice mode, then posts the
 * result as a VoteEntity on the default EventBus and closes. initData fills the row list in one of
 * two ways. When the shared ProfessionData.voteEntity is not new, it copies that entity's rows.
 * Otherwise it creates four blank rows and hands the list to SetVoteAdapter. All clicks go through
 * btEvent. The deadline and the mode are kept only as the text of their TextViews and are parsed
 * back from that text on send, so those label strings also act as state. The pos extra is passed
 * back unchanged in the posted entity.
 */
package com.alvono.yw.publish;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.config.App;
import com.alvono.yw.config.ProfessionData;
import com.alvono.yw.entity.VoteDetailsEntity;
import com.alvono.yw.entity.VoteEntity;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.publish.adapter.SetVoteAdapter;
import com.alvono.yw.tool.DateUtil;
import com.alvono.yw.tool.StringUtils;
import com.githang.statusbar.StatusBarCompat;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.pl.wheelview.WheelView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_set_voted)
public class SetVotedActivity extends BaseActivity implements OnDateSetListener {
    @ViewInject(R.id.vote_list)
    private RecyclerView recyclerView;
    private Context context;
    private SetVoteAdapter adapter;
    /**
     * Rows shown by SetVoteAdapter. Rows whose isHead is true are skipped by the option check.
     * Send requires the first row's title to be non-empty.
     */
    private List<VoteDetailsEntity> voteDetails=new ArrayList<>();
    @ViewInject(R.id.vote_deadline)
    private TextView timeView;
    @ViewInject(R.id.vote_type)
    private TextView selectTypeView;
    @ViewInject(R.id.bottom_panel)
    private LinearLayout timePanel;
    TimePickerDialog mDialogAll;
    /**
     * Index read from the launching intent's pos extra, 0 when absent, and copied into the posted
     * VoteEntity.
     */
    private int position=0;
    @ViewInject(R.id.wheel_view)
    private WheelView wheelView;
    @ViewInject(R.id.type_panel)
    private LinearLayout optionPanel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context=this;
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.status_bar_bg));
        position=getIntent().getIntExtra("pos",0);
        initData();
    }
    private void initData(){
        // An existing vote gets back its rows, deadline text and mode label. A new vote gets one
        // head row followed by three blank option rows.
        if (!ProfessionData.voteEntity.isNew()){

            voteDetails.addAll(ProfessionData.voteEntity.getVoteDetailsEntities());
            timeView.setText(ProfessionData.voteEntity.getTime());
            if (ProfessionData.voteEntity.isSingle()){
                selectTypeView.setText("单选（默认）");
            }else{
                selectTypeView.setText("多选，无限制");
            }

        }else{
            for (int i=0;i<4;i++){
                VoteDetailsEntity detailsEntity=new VoteDetailsEntity();
                if (i==0){
                    detailsEntity.setHead(true);
                }else{
                    detailsEntity.setHead(false);
                }
                voteDetails.add(detailsEntity);
            }
        }

        // The adapter is null on the first call, so the layout manager is attached once. Any later
        // call refreshes the existing adapter in place.
        if (adapter==null){
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter=new SetVoteAdapter(context,voteDetails);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.updateData(context,voteDetails);
            adapter.notifyDataSetChanged();
        }
        //初始化时间选择器
        try {
            long now = DateUtil.getCurrentTimestamp();
            TimePickerDialog.Builder build = new TimePickerDialog.Builder();
            build.setCallBack(this);
            build.setCancelStringId("取消");
            build.setSureStringId("确定");
            build.setTitleStringId("请选择截止时间");
            build.setYearText("年");
            build.setMonthText("月");
            build.setDayText("日");
            build.setHourText("时");
            build.setMinuteText("分");
            build.setCyclic(false);
            // The earliest selectable time is the moment the dialog is built, so an earlier
            // deadline cannot be picked.
            build.setMinMillseconds(now);
            build.setThemeColor(getResources().getColor(R.color.colorAccent));
            build.setType(Type.ALL);
            build.setWheelItemTextNormalColor(getResources().getColor(R.color.wheel_text_normal));
            build.setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent));
            build.setWheelItemTextSize(13);
            mDialogAll = build.build();
        }catch (ParseException e){
            e.printStackTrace();
        }
    }
    @Event(value = {R.id.close_icon,R.id.send_button,R.id.vote_deadline,R.id.pick_time,R.id.btn_cancel,R.id.type_cancel,R.id.type_confirm,R.id.vote_type},type = View.OnClickListener.class)
    private void btEvent(View v){
        switch (v.getId()){
            case R.id.close_icon: // close
                finish();
                break;
            case R.id.send_button: // send the vote back
                // Sending requires a non-empty title in the first row. Otherwise a toast asks for
                // a description and the screen stays open.
                if (StringUtils.isEmpty(adapter.getVotes().get(0).getTitle())){
                    App.showToast(context,"请输入描述");
                }else{
                VoteEntity voteEntity=new VoteEntity();
                voteEntity.setTime(timeView.getText().toString());
                // The mode comes back from the label text: only text containing the multi-choice
                // label sets single to false. An empty label or the default label therefore both
                // mean single choice.
                if (selectTypeView.getText().toString().contains("多选，无限制")){
                    voteEntity.setSingle(false);
                }else{
                    voteEntity.setSingle(true);
                }
                voteEntity.setPos(position);
                voteEntity.setVoteDetailsEntities(adapter.getVotes());
                // The adapter's current rows, edits included, go out with the entity on the
                // default EventBus before the screen closes.
                org.greenrobot.eventbus.EventBus.getDefault().post(voteEntity);
                finish();
                }
                break;
            case R.id.vote_deadline: // deadline field
                // With no deadline yet (empty text or the no-deadline label), the picker opens
                // directly. Otherwise the bottom panel lets the user clear the deadline or pick it
                // again.
                if (TextUtils.isEmpty(timeView.getText())||timeView.getText().toString().contains("无截止时间")){
                    mDialogAll.show(getSupportFragmentManager(), "all");
                }else{
                    timePanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_cancel: // no deadline
                timeView.setText("无截止时间");
                timePanel.setVisibility(View.GONE);
                break;
            case R.id.pick_time: // pick a deadline
                mDialogAll.show(getSupportFragmentManager(), "all");
                timePanel.setVisibility(View.GONE);
                break;
            case R.id.type_cancel: // close the selection type panel
                optionPanel.setVisibility(View.GONE);
                break;
            case R.id.type_confirm: // confirm the selection type
                // The chosen wheel text becomes the label that send later parses to decide the
                // mode.
                selectTypeView.setText(wheelView.getSelectedText());
                optionPanel.setVisibility(View.GONE);
                break;
            case R.id.vote_type: // selection type field
               // The mode chooser opens only once every non-head row has option text. The first
               // empty option shows a toast and returns before the panel appears.
               for (int i=0;i<adapter.getVotes().size();i++){
                   if (!adapter.getVotes().get(i).isHead()){
                    if (StringUtils.isEmpty(adapter.getVotes().get(i).getOption())){
                        App.showToast(context,"请填完所有选项");
                        return;
                    }
                   }
                }
                optionPanel.setVisibility(View.VISIBLE);
                ArrayList<String> data=new ArrayList<>();
                data.add("单选（默认）");
                data.add("多选，无限制");
                // The wheel is refilled on every opening and reset to the single-choice entry,
                // whatever the label currently says.
                wheelView.setData(data);
                wheelView.setDefault(0);
                break;
        }
    }
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked time is formatted into the deadline label, and send copies that text into the
        // VoteEntity's time.
        timeView.setText(DateUtil.formatTimeMillis(millseconds));
    }
}
