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
import com.luck.picture.lib.R;
import com.pl.wheelview.WheelView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(2131492920)
public class SetVotedActivity extends BaseActivity implements OnDateSetListener {
    @ViewInject(2131296859)
    private RecyclerView recyclerView;
    private Context context;
    private SetVoteAdapter adapter;
    private List<VoteDetailsEntity> voteDetails=new ArrayList<>();
    @ViewInject(2131297383)
    private TextView timeView;
    @ViewInject(2131297384)
    private TextView selectTypeView;
    @ViewInject(2131296813)
    private LinearLayout timePanel;
    TimePickerDialog mDialogAll;
    private int position=0;
    @ViewInject(2131297004)
    private WheelView wheelView;
    @ViewInject(2131297461)
    private LinearLayout optionPanel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context=this;
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(2131100155));
        position=getIntent().getIntExtra("pos",0);
        initData();
    }
    private void initData(){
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
            long tenyears = DateUtil.getCurrentTimestamp();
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
            build.setMinMillseconds(tenyears);
            build.setThemeColor(getResources().getColor(R.color.colorAccent));
            build.setType(Type.ALL);
            build.setWheelItemTextNormalColor(getResources().getColor(2131100131));
            build.setWheelItemTextSelectorColor(getResources().getColor(R.color.colorAccent));
            build.setWheelItemTextSize(13);
            mDialogAll = build.build();
        }catch (ParseException e){
            e.printStackTrace();
        }
    }
    @Event(value = {2131297043,2131296537,2131297383,2131296361,2131296451,2131296551,2131296539,2131297384},type = View.OnClickListener.class)
    private void btEvent(View v){
        switch (v.getId()){
            case 2131297043: // close
                finish();
                break;
            case 2131296537: // send the vote back
                if (StringUtils.isEmpty(adapter.getVotes().get(0).getTitle())){
                    App.showToast(context,"请输入描述");
                }else{
                VoteEntity voteEntity=new VoteEntity();
                voteEntity.setTime(timeView.getText().toString());
                if (selectTypeView.getText().toString().contains("多选，无限制")){
                    voteEntity.setSingle(false);
                }else{
                    voteEntity.setSingle(true);
                }
                voteEntity.setPos(position);
                voteEntity.setVoteDetailsEntities(adapter.getVotes());
                org.greenrobot.eventbus.EventBus.getDefault().post(voteEntity);
                finish();
                }
                break;
            case 2131297383: // deadline field
                if (TextUtils.isEmpty(timeView.getText())||timeView.getText().toString().contains("无截止时间")){
                    mDialogAll.show(getSupportFragmentManager(), "all");
                }else{
                    timePanel.setVisibility(View.VISIBLE);
                }
                break;
            case 2131296451: // no deadline
                timeView.setText("无截止时间");
                timePanel.setVisibility(View.GONE);
                break;
            case 2131296361: // pick a deadline
                mDialogAll.show(getSupportFragmentManager(), "all");
                timePanel.setVisibility(View.GONE);
                break;
            case 2131296551: // close the selection type panel
                optionPanel.setVisibility(View.GONE);
                break;
            case 2131296539: // confirm the selection type
                selectTypeView.setText(wheelView.getSelectedText());
                optionPanel.setVisibility(View.GONE);
                break;
            case 2131297384: // selection type field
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
                wheelView.setData(data);
                wheelView.setDefault(0);
                break;
        }
    }
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        timeView.setText(DateUtil.formatTimeMillis(millseconds));
    }
}
