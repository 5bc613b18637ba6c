/*
 * Shows the signed-in user's profile and lets each field be edited. On create it binds the cached
 * PersonalData, or fetches it from the server first when nothing is cached. Edits come from
 * dialogs, the birthday picker, or EventBus events sent back from other screens. Each edit shows
 * the new value at once, then calls updateUserInfo with only that field set. On success the
 * returned profile replaces the cache and the field's arrow is hidden. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and any reply code other than 1 is posted on
 * the bus as an Integer.
 */
package com.alvono.yw.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.alvono.yw.api.ProfileRequests;
import com.alvono.yw.config.App;
import com.alvono.yw.config.ProfessionData;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.EventBusEntity;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.ProfessionEntity;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.DateUtil;
import com.alvono.yw.tool.StringUtils;
import com.alvono.yw.widget.CityPickerDialog;
import com.alvono.yw.widget.GenderDialog;
import com.alvono.yw.widget.NameEditDialog;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.alvono.yw.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {
    @ViewInject(R.id.nickname_view)
    private TextView nicknameView;
    @ViewInject(R.id.id_view)
    private TextView idView;
    @ViewInject(R.id.days_view)
    private TextView daysView;
    @ViewInject(R.id.gender_view)
    private TextView genderView;
    @ViewInject(R.id.birthday_view)
    private TextView birthdayView;
    @ViewInject(R.id.profession_view)
    private TextView professionView;
    @ViewInject(R.id.site_view)
    private TextView siteView;
    @ViewInject(R.id.signature_view)
    private TextView signatureView;
    @ViewInject(R.id.profession_icon_view)
    private ImageView professionIconView;
    @ViewInject(R.id.gender_arrow)
    private ImageView genderArrow;
    @ViewInject(R.id.birthday_arrow)
    private ImageView birthdayArrow;
    @ViewInject(R.id.profession_arrow)
    private ImageView professionArrow;
    @ViewInject(R.id.site_arrow)
    private ImageView siteArrow;
    @ViewInject(R.id.signature_arrow)
    private ImageView signatureArrow;

    @ViewInject(R.id.head_image_view)
    private RoundedImageView headImageView;
    @ViewInject(R.id.title_view)
    private TextView titleView;
    private Context context;
    /**
     * Starts as an empty object so the field is never null. It is replaced by the cached profile,
     * and bindUserInfo and the head button read from it.
     */
    private PersonalData userData = new PersonalData();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any view field is used, since every @ViewInject field stays null until
        // this injection.
        x.view().inject(this);

        context = UserInfoActivity.this;
        StatusBarCompat.setLightStatusBar(getWindow(), true);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        // Registering here lets the two onEvent methods receive events posted while the activity
        // is alive. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The cached profile replaces the empty default, and bindUserInfo reads from it. Right
        // after login nothing is cached yet: the profile is fetched first.
        if (UserCache.getPersonalData() != null) {
            userData = UserCache.getPersonalData();
            bindUserInfo();
        } else {
            fetchUserInfo();
        }
    }

    /**
     * 获取用户资料，缓存后绑定
     */
    private void fetchUserInfo() {
        // Posts the profile request. An empty body shows a toast. Code 1 stores the parsed "data"
        // in UserCache, reads it back into userData and binds it. Any other code is posted on
        // EventBus as an Integer.
        x.http().post(ProfileRequests.fetchUserInfo(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.equals("")) {
                    App.showToast(context, "服务器异常，请重新再试");
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getInteger("code") == 1) {
                    UserCache.setPersonalData(JSON.parseObject(jsonObject.getString("data"), PersonalData.class));
                    userData = UserCache.getPersonalData();
                    bindUserInfo();
                } else {
                    EventBus.getDefault().post(jsonObject.getInteger("code"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only errors not raised from within this callback's own methods show the timeout
                // toast.
                if (!isOnCallback) {
                    App.showToast(context, "网络连接超时，请检查网络是否通畅");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 绑定用户资料
     */
    private void bindUserInfo() {
        // The title is revealed and set each time the profile is bound.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("编辑资料");

        if (StringUtils.isNotEmpty(userData.getHeadImg())) {
            Glide.with(context).load(userData.getHeadImg()).into(headImageView);
        }
        nicknameView.setText(userData.getUserName());
        // The ID comes from UserCache.getUserInfo(), not from userData, so that cached object must
        // already be set.
        idView.setText(String.valueOf(UserCache.getUserInfo().getUserID()));
        // The day count is shown with the 天 suffix, e.g. 12 becomes "12天".
        daysView.setText(String.valueOf(userData.getDays()) + "天");
        // 1 shows 男 and 2 shows 女; 0 (not set) keeps the layout's "未设置".
        if (userData.getSex() == 1) {
            genderView.setText("男");
        } else if (userData.getSex() == 2) {
            genderView.setText("女");
        }
        birthdayView.setText(userData.getBirthday());
        // getProfession() indexes both ProfessionData arrays, so it must be within the bounds of
        // titles and images, or this throws.
        professionView.setText(ProfessionData.titles[userData.getProfession()]);
        Glide.with(context).load(ProfessionData.images[userData.getProfession()]).into(professionIconView);
        siteView.setText(userData.getSite());
        signatureView.setText(userData.getSignStr());

        // An arrow is hidden once its text differs from the "未设置" placeholder. For example, a
        // bound birthday of "1990-05-01" hides birthdayArrow, while a null or placeholder value
        // keeps it.
        if (!genderView.getText().equals("未设置")) {
            genderArrow.setVisibility(View.GONE);
        }
        if (!birthdayView.getText().equals("未设置")) {
            birthdayArrow.setVisibility(View.GONE);
        }
        if (!professionView.getText().equals("未设置")) {
            professionArrow.setVisibility(View.GONE);
        }
        if (!siteView.getText().equals("未设置")) {
            siteArrow.setVisibility(View.GONE);
        }
        // The signature has no placeholder text to compare against, so any non-empty text hides
        // its arrow.
        if (!TextUtils.isEmpty(signatureView.getText())) {
            signatureArrow.setVisibility(View.GONE);
        }
    }

    @Event({R.id.back_img, R.id.head_btn, R.id.nickname_btn, R.id.birthday_btn, R.id.site_btn, R.id.copy_id_btn, R.id.gender_btn, R.id.profession_btn, R.id.signature_btn})
    private void btEvent(View view) {
        // xUtils routes clicks on each id listed in @Event here. Each case opens an editor or acts
        // directly.
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.head_btn: {
                // Opens the picture viewer with the avatar URL from userData under the "header"
                // key.
                Intent header = new Intent(context, LookPictureActivity.class);
                header.putExtra("header", userData.getHeadImg());
                startActivity(header);
            }
            break;
            case R.id.nickname_btn: {
                // The dialog starts with the current nickname. Null is passed to updateUserInfo
                // because the nickname row has no arrow to hide.
                NameEditDialog modifyNicknameDialog = new NameEditDialog(context, nicknameView.getText().toString());
                modifyNicknameDialog.setOnAlertClickListener(new NameEditDialog.InputListener() {
                    @Override
                    public void onInput(String content) {
                        nicknameView.setText(content);
                        //更新服务器
                        updateUserInfo("", content, 0, "", "", "", "", null);
                        modifyNicknameDialog.dismiss();
                    }
                });
                modifyNicknameDialog.show();
            }
            break;
            case R.id.gender_btn: {
                GenderDialog changeGenderDialog = new GenderDialog(context, genderView.getText().toString());
                changeGenderDialog.setOnAlertClickListener(new GenderDialog.GenderListener() {
                    @Override
                    public void onGenderSelected(String content) {
                        genderView.setText(content);
                        //更新服务器
                        int sex;
                        // Any choice other than "男" is sent as 2. For example, "女" maps to 2, and
                        // "男" maps to 1.
                        if (content.equals("男")) {
                            sex = 1;
                        } else {
                            sex = 2;
                        }
                        updateUserInfo("", "", sex, "", "", "", "", genderArrow);

                        changeGenderDialog.dismiss();
                    }
                });
                changeGenderDialog.show();
            }
            break;
            case R.id.birthday_btn: {
                showBirthdayPicker();
            }
            break;
            case R.id.site_btn: {
                // The dialog starts from the shown text, which may still be the "未设置" placeholder.
                CityPickerDialog changeAreaDialog = new CityPickerDialog(context, siteView.getText().toString());
                changeAreaDialog.setOnAlertClickListener(new CityPickerDialog.OnCityPickListener() {
                    @Override
                    public void onCitySelected(String content) {
                        siteView.setText(content);
                        //更新服务器
                        updateUserInfo("", "", 0, "", "", content, "", siteArrow);
                        changeAreaDialog.dismiss();
                    }
                });
                changeAreaDialog.show();
            }
            break;
            case R.id.profession_btn: {
                // Sends the current profession title. A ProfessionEntity posted on the bus is
                // handled by onEvent(ProfessionEntity) below.
                Intent profession = new Intent(context, ProfessionActivity.class);
                profession.putExtra("name", professionView.getText().toString());
                startActivity(profession);
            }
            break;
            case R.id.signature_btn: {
                // Sends the current signature. An EventBusEntity of type 1 posted on the bus is
                // handled by onEvent(EventBusEntity) below.
                Intent signature = new Intent(context, PersonalizedSignatureActivity.class);
                signature.putExtra("name", signatureView.getText().toString());
                startActivity(signature);
            }
            break;
            case R.id.copy_id_btn: {
                // Copies the ID exactly as displayed, which is the value bound from
                // UserCache.getUserInfo().
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建ClipData对象
                ClipData mClipData = ClipData.newPlainText("Label", idView.getText().toString());
                //添加ClipData对象到剪切板中
                cm.setPrimaryClip(mClipData);
                App.showToast(context, "示例号复制成功");
            }
            break;
            default:
                break;
        }
    }

    //EventBus接收，注意是在主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProfessionEntity event) {
        // Shows the chosen title and icon, then saves the choice. The index goes to the server as
        // a string in the profession slot, e.g. index 3 is sent as "3".
        professionView.setText(event.getTitle());
        Glide.with(context).load(event.getImage()).into(professionIconView);

        //更新服务器
        updateUserInfo("", "", 0, "", String.valueOf(event.getIndex()), "", "", professionArrow);
    }

    //EventBus接收，注意是在主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEntity event) {
        // Type 0 refreshes the avatar and the profile the head entry hands on, from the cache the
        // change saved, with no server call; type 1 saves the signature; other types are ignored.
        if (event.getType() == 0) {
            userData = UserCache.getPersonalData();
            // The avatar loads from the URL carried in the event, not from the profile just read.
            Glide.with(context).load(event.getStr()).into(headImageView);
        } else if (event.getType() == 1) {
            signatureView.setText(event.getStr());

            //更新服务器
            updateUserInfo("", "", 0, "", "", "", event.getStr(), signatureArrow);
        }
    }

    //用完EventBus后记得取消注册
    @Override
    public void onDestroy() {
        // Unregistering stops the bus from delivering events to this destroyed activity and from
        // holding a reference to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the most recently built picker. A new one is built on every showBirthdayPicker call.
     */
    private TimePickerView timePickerView;

    private void showBirthdayPicker() {
        //获取系统时间
        Date curDate = new Date(System.currentTimeMillis());
        //获取年份
        SimpleDateFormat formatter_year = new SimpleDateFormat("yyyy ");
        String year_str = formatter_year.format(curDate);
        // The patterns add a trailing space, and Double.parseDouble ignores surrounding
        // whitespace, so a month string like "07 " parses to 7.0 before the cast to int.
        double year_dou = Double.parseDouble(year_str);
        int year_int = (int) year_dou;

        //获取月份
        SimpleDateFormat formatter_mouth = new SimpleDateFormat("MM ");
        String mouth_str = formatter_mouth.format(curDate);
        double mouth_dou = Double.parseDouble(mouth_str);
        int mouth_int = (int) mouth_dou;

        //获取日期
        SimpleDateFormat formatter_day = new SimpleDateFormat("dd ");
        String day_str = formatter_day.format(curDate);
        double day_dou = Double.parseDouble(day_str);
        int day_int = (int) day_dou;

        //起始时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here means January. The same rule makes the end
        // date below use mouth_int - 1, turning month "07" into 6.
        startDate.set(1900, 0, 1);

        //结束时间
        Calendar endDate = Calendar.getInstance();
        // Today is the last selectable day, so a birthday in the future cannot be picked.
        endDate.set(year_int, mouth_int - 1, day_int);

        //默认选中时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Calendar calendar = Calendar.getInstance();
        try {
            // The placeholder "未设置", or any text not in yyyy-MM-dd form, throws ParseException.
            // The exception is caught and date stays null, so the picker opens on today.
            date = sdf.parse(birthdayView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            calendar.setTime(date);
        } else {
            calendar.setTime(curDate);
        }

        //时间选择器
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Uses the same yyyy-MM-dd pattern the picker parses, so reopening the picker
                // preselects the saved birthday.
                String birthday = DateUtil.formatDate(date, "yyyy-MM-dd");
                birthdayView.setText(birthday);
                //更新服务器
                updateUserInfo("", "", 0, birthday, "", "", "", birthdayArrow);
            }
        });
        // Only the year, month and day columns are shown. The three time columns are off.
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        pickerBuilder.setCancelText("取消");
        pickerBuilder.setSubmitText("确定");
        pickerBuilder.setTitleSize(20);
        pickerBuilder.setTitleText("选择生日");
        pickerBuilder.setOutSideCancelable(false);
        pickerBuilder.isCyclic(true);
        pickerBuilder.setSubmitColor(context.getResources().getColor(R.color.colorAccent));
        pickerBuilder.setCancelColor(context.getResources().getColor(R.color.colorAccent));
        pickerBuilder.setTitleBgColor(0xFFFFFFFF);
        pickerBuilder.setBgColor(0xFFFFFFFF);
        pickerBuilder.setItemVisibleCount(5);
        pickerBuilder.setBgColor(context.getResources().getColor(R.color.timepicker_bg_color));
        pickerBuilder.setDate(calendar);
        pickerBuilder.setRangDate(startDate, endDate);
        // Labels only the three visible columns. The empty strings belong to the hidden time
        // columns.
        pickerBuilder.setLabel("年", "月", "日", "", "", "");
        pickerBuilder.isCenterLabel(false);
        pickerBuilder.isDialog(false);

        // The listener's onTimeSelect runs on confirm, showing the date and saving it with
        // birthdayArrow to hide.
        timePickerView = pickerBuilder.build();
        timePickerView.show();
    }


    /**
     * 更新个人资料
     */
    private void updateUserInfo(String headUrl, String nickName, int sex, String birthday, String profession, String site, String signStr, ImageView imageView) {
        // One request serves every field. Callers pass the changed value and empty strings or 0
        // for the rest, plus the arrow to hide on success, or null.
        x.http().post(ProfileRequests.updateUserInfo(headUrl, nickName, sex, birthday, profession, site, signStr),
            new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    // Logs the raw reply, wrapped as a JSON string by Gson.
                    Log.e("修改个人资料", new Gson().toJson(result));

                    if (result.equals("")) {
                        App.showToast(context, "服务器异常，请重新再试");
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(result);

                    if (jsonObject.getInteger("code") == 1) {
                        //更新用户资料
                        String str = jsonObject.getString("data");
                        // Only the cache is refreshed here. userData still points to the object
                        // read earlier until a type-0 event or a fresh fetch reassigns it.
                        UserCache.setPersonalData(JSON.parseObject(str, PersonalData.class));
                        //通知资料已修改
                        EventBus.getDefault().post("修改成功");

                        App.showToast(context, "修改成功");

                        // The arrow is hidden only after the server confirms, so a failed save
                        // leaves it visible.
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                    } else {
                        // Failure codes go on the bus as an Integer, the same way fetchUserInfo
                        // reports them.
                        EventBus.getDefault().post(jsonObject.getInteger("code"));
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (!isOnCallback) {
                        App.showToast(context, "网络连接超时，请检查网络是否通畅");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancel alike, so the loading state is cleared
                    // on every outcome.
                    dismissLoading();
                }
            });
    }


}
