/*
 * Edits one rich-text title in a RichEditor, with a size panel of three mutually exclusive sizes,
 * a style panel of bold, italic and underline toggles, and a group of seven colour buttons. The
 * selected flags on the image buttons and selectedColorKey are the state that matters. initEditor
 * restores them from the "map" extra, applyStyles, applyInitialStyles and updateFontSize send them
 * to the editor again, and the exit branch writes them back into a new map. Leaving through the
 * back icon posts a SeniorTitleEntity holding the editor HTML and that map on EventBus and then
 * finishes. The complete button instead strips the HTML to plain text and resets every control.
 * firstLoad decides whether the next colour change also sends the style toggles to the editor.
 */
package com.alvono.yw.publish;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvono.yw.R;
import com.alvono.yw.entity.HomeClick;
import com.alvono.yw.entity.SeniorTitleEntity;
import com.alvono.yw.main.BaseActivity;
import com.alvono.yw.tool.StringUtils;
import com.githang.statusbar.StatusBarCompat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 标题编辑
 */
@ContentView(R.layout.activity_senior_title)
public class SeniorTitleActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The code calls setBold, setItalic and setUnderline both to switch a style on and to switch
     * it off, so each call acts as a toggle in the editor; the matching button's selected flag is
     * kept in step by hand.
     */
    @ViewInject(R.id.editor)
    private RichEditor editor;

    /**
     * The style and size panels are never opened together: opening one hides the other, and any
     * colour change hides both.
     */
    @ViewInject(R.id.style_panel)
    private LinearLayout stylePanel;
    @ViewInject(R.id.size_panel)
    private LinearLayout sizePanel;
    /**
     * The selected state of this and the next two buttons records whether the style is on; that
     * flag, not the editor, is what gets saved on exit.
     */
    @ViewInject(R.id.action_bold)
    private ImageView boldButton;
    @ViewInject(R.id.action_italic)
    private ImageView italicButton;
    @ViewInject(R.id.action_underline)
    private ImageView underlineButton;
    @ViewInject(R.id.action_style)
    private ImageView styleButton;
    /**
     * The click handler leaves at most one of the three size buttons selected; they stand for
     * editor font sizes 3, 4 and 5.
     */
    @ViewInject(R.id.action_size_1)
    private ImageView sizeOneButton;
    @ViewInject(R.id.action_size_2)
    private ImageView sizeTwoButton;
    @ViewInject(R.id.action_size_3)
    private ImageView sizeThreeButton;
    /**
     * Shows the icon of the current size; updateSizeIcon picks it.
     */
    @ViewInject(R.id.action_size)
    private ImageView sizeButton;
    /**
     * The listener for this group is attached only at the end of onCreate.
     */
    @ViewInject(R.id.color_group)
    private RadioGroup colorGroup;
    @ViewInject(R.id.color_button_1)
    private RadioButton colorButton1;
    @ViewInject(R.id.color_button_2)
    private RadioButton colorButton2;
    @ViewInject(R.id.color_button_3)
    private RadioButton colorButton3;
    @ViewInject(R.id.color_button_4)
    private RadioButton colorButton4;
    @ViewInject(R.id.color_button_5)
    private RadioButton colorButton5;
    @ViewInject(R.id.color_button_6)
    private RadioButton colorButton6;
    @ViewInject(R.id.color_button_7)
    private RadioButton colorButton7;

    //定义上下文对象
    private Context context;
    //标记是否首次加载
    private boolean firstLoad = true;

    //定义一个变量，用于在onCheckedChanged改变时应用
    private String seniorTitle, selectedColorKey = "1";
    /**
     * onCreate replaces this with the "map" extra. Its keys match the ones the exit branch writes:
     * "size1", "size2", "size3", "blod", "xieti" and "underline" mapped to true or false, plus one
     * colour key from "1" to "7" mapped to true.
     */
    private Map<String, Boolean> styleMap = new HashMap<>();

    //Activity创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The xUtils injection that follows binds every @ViewInject field, so it has to come
        // before initEditor or any other use of the views.
        super.onCreate(savedInstanceState);
        //注解必须
        x.view().inject(this);
        //设置浅色状态栏，深色图标
        StatusBarCompat.setLightStatusBar(this.getWindow(), true);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.custom_1));
        //注册eventbus
        EventBus.getDefault().register(this);
        // The text-change listener and onCheckedChanged read colours through this field, so it is
        // set before initEditor runs.
        context = this;
        //模拟触摸屏坐标来保证键盘弹出关闭后的位置
        tapScreen(400, 400);
        seniorTitle = this.getIntent().getStringExtra("senior_title");
        this.getIntent().getIntExtra("pos", 0);
        // The cast is unchecked; the value has to be the map the exit branch posted, or an equal
        // one the caller passes back in.
        styleMap = (Map<String, Boolean>) getIntent().getSerializableExtra("map");
        //初始化
        initEditor();
        // The listener is attached only after initEditor. The setChecked calls made while
        // restoring, including the default button 1, therefore do not run onCheckedChanged: the
        // restore sets selectedColorKey itself.
        colorGroup.setOnCheckedChangeListener(this);
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeClick homeClick) {

    }

    //Activity销毁
    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so the bus drops its
        // reference to this activity once it is destroyed.
        super.onDestroy();
        //解注册eventbus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化富文本编辑框
     */
    private void initEditor() {
        // These settings are applied before any HTML is loaded, so restored titles show with the
        // same height, base font size and padding.
        editor.setEditorHeight(200);
        editor.setEditorFontSize(18);
        editor.setPadding(10, 10, 10, 10);
        editor.setPlaceholder("请输入标题");
        // Button 1 matches the initial selectedColorKey of "1", so a new title starts with the key
        // and the checked button in agreement.
        colorButton1.setChecked(true);//设置正常颜色
        // The check below passes only when the content, with its tags stripped, is empty, for
        // example after the user deletes everything. The current colour and styles are then sent
        // again so that the next characters typed begin with them.
        editor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            //当编辑框文本改变时
            @Override
            public void onTextChange(String text) {
                if (StringUtils.isEmpty(StringUtils.stripHtml(text))) {
                    // A RadioGroup keeps at most one button checked, so this chain sends exactly
                    // one colour whenever any button is checked.
                    if (colorButton1.isChecked()) {
                        editor.setTextColor(context.getResources().getColor(R.color.bisai_info)); //初始化应用颜色
                    } else if (colorButton2.isChecked()) {
                        editor.setTextColor(context.getResources().getColor(R.color.color_green));
                    } else if (colorButton3.isChecked()) {
                        editor.setTextColor(context.getResources().getColor(R.color.color_yellow));
                    } else if (colorButton4.isChecked()) {
                        editor.setTextColor(context.getResources().getColor(R.color.color_blue));
                    } else if (colorButton5.isChecked()) {
                        editor.setTextColor(context.getResources().getColor(R.color.color_purple));
                    } else if (colorButton6.isChecked()) {
                        editor.setTextColor(context.getResources().getColor(R.color.color_gray));
                    } else if (colorButton7.isChecked()) {
                        editor.setTextColor(context.getResources().getColor(R.color.color_red));
                    }
                    // If no colour is checked, only the font size is sent again; otherwise
                    // applyStyles sends the size and each selected toggle.
                    if (!colorButton1.isChecked() && !colorButton2.isChecked() && !colorButton3.isChecked() && !colorButton4.isChecked() && !colorButton5.isChecked() && !colorButton6.isChecked() && !colorButton7.isChecked()) {
                        updateFontSize(); //字体大小
                    } else {
                        applyStyles(); //颜色等应用
                    }
                }
            }
        });
        // The saved state is restored only when there is existing title HTML; with no title, only
        // the default colour is sent.
        if (StringUtils.isNotEmpty(seniorTitle)) {
            editor.setHtml(seniorTitle);//数据显示
            //样式回显
            //比如具体的按钮是否被选中，颜色等
            //循环方式
            for (String key : styleMap.keySet()) {
                switch (key) {
                    case "size1":
                        // Restoring a size only sets the button flag; nothing is sent to the
                        // editor until updateFontSize or applyStyles runs later.
                        sizeOneButton.setSelected(styleMap.get(key));
                        break;
                    case "size2":
                        sizeTwoButton.setSelected(styleMap.get(key));
                        break;
                    case "size3":
                        sizeThreeButton.setSelected(styleMap.get(key));
                        break;
                    // The key "blod" must be spelled exactly as the exit branch writes it, or bold
                    // would never be restored.
                    case "blod":
                        boldButton.setSelected(styleMap.get(key));
                        if (styleMap.get(key)) {
                            // The editor is toggled only when the saved flag is true, which keeps
                            // its bold state in step with the restored button.
                            editor.setBold();
                        }
                        break;
                    case "xieti":
                        italicButton.setSelected(styleMap.get(key));
                        if (styleMap.get(key)) {
                            editor.setItalic();
                        }
                        break;
                    case "underline":
                        underlineButton.setSelected(styleMap.get(key));
                        if (styleMap.get(key)) {
                            editor.setUnderline();
                        }
                        break;
                    // The colour branches set the checked button and selectedColorKey but send no
                    // text colour to the editor.
                    case "1":
                        colorButton1.setChecked(true);
                        selectedColorKey = "1";
                        break;
                    case "2":
                        colorButton2.setChecked(true);
                        selectedColorKey = "2";
                        break;
                    case "3":
                        colorButton3.setChecked(true);
                        selectedColorKey = "3";
                        break;
                    case "4":
                        colorButton4.setChecked(true);
                        selectedColorKey = "4";
                        break;
                    case "5":
                        colorButton5.setChecked(true);
                        selectedColorKey = "5";
                        break;
                    case "6":
                        colorButton6.setChecked(true);
                        selectedColorKey = "6";
                        break;
                    case "7":
                        colorButton7.setChecked(true);
                        selectedColorKey = "7";
                        break;
                }
            }
            //刷新图标
            updateSizeIcon();
            // Both icons are refreshed from the restored flags, for example b2 and s5 when size2,
            // bold and italic were saved.
            updateStyleIcon();
            // The restored toggles are already sent to the editor above.
            firstLoad = false;
        } else {
            // A new title gets the same colour that button 1 would apply.
            editor.setTextColor(context.getResources().getColor(R.color.bisai_info));
        }
    }

    //按钮统一处理
    @Event(value = {R.id.complete_tv, R.id.exit_topic_icon, R.id.action_style, R.id.action_size, R.id.action_bold, R.id.action_italic, R.id.action_underline, R.id.action_size_1, R.id.action_size_2, R.id.action_size_3}, type = View.OnClickListener.class)
    private void btEvent(View view) {
        switch (view.getId()) {
            case R.id.action_size: //显示大小面板
                // Pressing the size button opens its panel and closes the style panel; pressing it
                // again while the panel is open just closes it. The style button below works the
                // same way.
                if (sizePanel.getVisibility() == View.GONE) {
                    sizePanel.setVisibility(View.VISIBLE);
                    stylePanel.setVisibility(View.GONE);
                } else {
                    sizePanel.setVisibility(View.GONE);
                }
                break;
            case R.id.action_style: //显示样式面板
                if (stylePanel.getVisibility() == View.GONE) {
                    stylePanel.setVisibility(View.VISIBLE);
                    sizePanel.setVisibility(View.GONE);
                } else {
                    stylePanel.setVisibility(View.GONE);
                }
                break;
            case R.id.action_size_1: //设置字体大小
                // Pressing a size that is already selected does nothing, so sizes cannot be
                // switched off here, only by resetFormat. For example, with size2 selected,
                // pressing size1 clears size2, selects size1, shows icon b1 and sends size 3.
                if (!sizeOneButton.isSelected()) {
                    if (sizeTwoButton.isSelected()) { //1,2同时选中会混乱
                        sizeTwoButton.setSelected(false);
                    }
                    if (sizeThreeButton.isSelected()) {
                        sizeThreeButton.setSelected(false);
                    }
                    sizeOneButton.setSelected(true);
                    updateSizeIcon();
                    editor.setFontSize(3);
                }
                break;
            case R.id.action_size_2:
                if (!sizeTwoButton.isSelected()) {
                    if (sizeOneButton.isSelected()) {
                        sizeOneButton.setSelected(false);
                    }
                    if (sizeThreeButton.isSelected()) {
                        sizeThreeButton.setSelected(false);
                    }
                    sizeTwoButton.setSelected(true);
                    updateSizeIcon();
                    editor.setFontSize(4);
                }
                break;
            case R.id.action_size_3:
                if (!sizeThreeButton.isSelected()) {
                    if (sizeOneButton.isSelected()) {
                        sizeOneButton.setSelected(false);
                    }
                    if (sizeTwoButton.isSelected()) {
                        sizeTwoButton.setSelected(false);
                    }
                    sizeThreeButton.setSelected(true);
                    updateSizeIcon();
                    editor.setFontSize(5);
                }
                break;
            case R.id.action_bold: //设置加粗
                // The flag is flipped and exactly one toggle is sent to the editor. Clearing
                // firstLoad stops applyInitialStyles from sending bold again on the next colour
                // change.
                if (boldButton.isSelected()) {
                    boldButton.setSelected(false);
                } else {
                    boldButton.setSelected(true);
                }
                editor.setBold();
                firstLoad = false;
                updateStyleIcon();
                break;
            case R.id.action_italic: //设置斜体
                if (italicButton.isSelected()) {
                    italicButton.setSelected(false);
                } else {
                    italicButton.setSelected(true);
                }
                editor.setItalic();
                firstLoad = false;
                updateStyleIcon();
                break;
            case R.id.action_underline: //设置字体下划线
                if (underlineButton.isSelected()) {
                    underlineButton.setSelected(false);
                } else {
                    underlineButton.setSelected(true);
                }
                // updateStyleIcon reads only the button flags, so here it makes no difference that
                // the icon is updated before the editor call.
                updateStyleIcon();
                editor.setUnderline();
                firstLoad = false;
                break;
            case R.id.complete_tv: //标题完成
                //去除格式
                editor.setHtml(StringUtils.stripHtml(editor.getHtml()));
                resetFormat();//恢复初始格式
                break;
            case R.id.exit_topic_icon: //返回退出
                //选中颜色传递
                SeniorTitleEntity seniorTitleEntity = new SeniorTitleEntity();
                seniorTitleEntity.setContent(editor.getHtml());
                seniorTitleEntity.setPos(0);
                seniorTitleEntity.setType(0);
                // All six toggle keys are always written with true or false, plus one colour key.
                // For example, size2 with bold and colour 4 gives size2=true, blod=true, "4"=true
                // and the other four toggle keys false. This is the format initEditor reads back
                // in.
                Map<String, Boolean> stringBooleanMap = new HashMap<>();
                stringBooleanMap.put("size1", sizeOneButton.isSelected());
                stringBooleanMap.put("size2", sizeTwoButton.isSelected());
                stringBooleanMap.put("size3", sizeThreeButton.isSelected());
                stringBooleanMap.put("blod", boldButton.isSelected());
                stringBooleanMap.put("xieti", italicButton.isSelected());
                stringBooleanMap.put("underline", underlineButton.isSelected());
                // After resetFormat the key is "1" again, because checking button 1 there runs
                // onCheckedChanged.
                stringBooleanMap.put(selectedColorKey, true);
                seniorTitleEntity.setStringBooleanMap(stringBooleanMap);
                EventBus.getDefault().post(seniorTitleEntity);
                finish();
                break;
        }
    }

    private void updateSizeIcon() { //点击后更新图标
        // The first selected button wins. When none is selected the icon shows b2, as the layout
        // starts it.
        if (sizeOneButton.isSelected()) { //哪个被选中，就显示哪个
            sizeButton.setImageResource(R.drawable.b1);
        } else if (sizeTwoButton.isSelected()) {
            sizeButton.setImageResource(R.drawable.b2);
        } else if (sizeThreeButton.isSelected()) {
            sizeButton.setImageResource(R.drawable.b3);
        } else {
            sizeButton.setImageResource(R.drawable.b2);
        }
    }

    /**
     * The tests run from all three styles, through pairs, to single styles, so a larger
     * combination is matched before its parts. For example, bold with italic gives s5 and never
     * reaches s7.
     */
    private void updateStyleIcon() { //加粗下划线斜体字
        if (boldButton.isSelected() && italicButton.isSelected() && underlineButton.isSelected()) { //3种同时选中
            styleButton.setImageResource(R.drawable.s6);
        } else if (boldButton.isSelected() && underlineButton.isSelected()) {
            styleButton.setImageResource(R.drawable.s9);
        } else if (boldButton.isSelected() && italicButton.isSelected()) {
            styleButton.setImageResource(R.drawable.s5);
        } else if (underlineButton.isSelected() && italicButton.isSelected()) {
            styleButton.setImageResource(R.drawable.s3);
        } else if (boldButton.isSelected()) {
            styleButton.setImageResource(R.drawable.s7);
        } else if (italicButton.isSelected()) {
            styleButton.setImageResource(R.drawable.s2);
        } else if (underlineButton.isSelected()) {
            styleButton.setImageResource(R.drawable.s8);
        } else { //都未选中
            styleButton.setImageResource(R.drawable.s4);
        }
    }

    /**
     * 模拟触摸屏坐标来保证键盘弹出关闭后的位置
     */
    private void tapScreen(int x, int y) {
        //拼接命令
        String[] order = {"input", "tap", x + "", y + ""};
        // Runs the shell command "input tap x y" as a separate process without waiting for it; an
        // IOException is only printed, so onCreate carries on either way.
        try {
            //执行命令
            new ProcessBuilder(order).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any colour change closes both panels.
        stylePanel.setVisibility(View.GONE);
        sizePanel.setVisibility(View.GONE);
        // Bold, italic and underline are reapplied only on the first color change after loading or
        // after resetFormat, and only while no toggle has been sent to the editor, because
        // firstLoad guards them.
        applyInitialStyles();
        // clearCheck reports a checkedId of -1, which matches no case: the colour and key stay as
        // they were, but the font size below is still sent.
        switch (checkedId) {
            case R.id.color_button_1:
                selectedColorKey = "1";
                editor.setTextColor(context.getResources().getColor(R.color.bisai_info));
                break;
            case R.id.color_button_2:
                selectedColorKey = "2";
                editor.setTextColor(context.getResources().getColor(R.color.color_green));
                break;
            case R.id.color_button_3:
                selectedColorKey = "3";
                editor.setTextColor(context.getResources().getColor(R.color.color_yellow));
                break;
            case R.id.color_button_4:
                selectedColorKey = "4";
                editor.setTextColor(context.getResources().getColor(R.color.color_blue));
                break;
            case R.id.color_button_5:
                selectedColorKey = "5";
                editor.setTextColor(context.getResources().getColor(R.color.color_purple));
                break;
            case R.id.color_button_6:
                selectedColorKey = "6";
                editor.setTextColor(context.getResources().getColor(R.color.color_gray));
                break;
            case R.id.color_button_7:
                selectedColorKey = "7";
                editor.setTextColor(context.getResources().getColor(R.color.color_red));
                break;
        }
        // The size is sent after the colour, so both are set for the text that follows.
        updateFontSize();
    }

    /**
     * Sends the selected size and each selected toggle; the only caller is the text-change
     * listener when the content is empty.
     */
    private void applyStyles() {
        // 应用字体大小
        if (sizeOneButton.isSelected()) {
            editor.setFontSize(3);
        } else if (sizeTwoButton.isSelected()) {
            editor.setFontSize(4);
        } else if (sizeThreeButton.isSelected()) {
            editor.setFontSize(5);
        }

        // 应用粗体
        if (boldButton.isSelected()) {
            editor.setBold();
        }

        // 应用斜体
        if (italicButton.isSelected()) {
            editor.setItalic();
        }

        // 应用下划线
        if (underlineButton.isSelected()) {
            editor.setUnderline();
        }
    }

    //应用初始样式
    private void applyInitialStyles() {
        // firstLoad is cleared here, after a restore and on each toggle press, and set back to true
        // only at the end of resetFormat.
        if (firstLoad) {
            // 应用粗体
            if (boldButton.isSelected()) {
                // Each toggle is sent once here, then firstLoad is cleared below so later colour
                // changes skip this block.
                editor.setBold();
            }
            // 应用斜体
            if (italicButton.isSelected()) {
                editor.setItalic();
            }

            // 应用下划线
            if (underlineButton.isSelected()) {
                editor.setUnderline();
            }
            //标记为已经应用过初始样式
            firstLoad = false;
        }
    }

    /**
     * If no size is selected, nothing is sent and the editor keeps whatever size it had.
     */
    private void updateFontSize() {
        if (sizeOneButton.isSelected()) {
            editor.setFontSize(3);
        } else if (sizeTwoButton.isSelected()) {
            editor.setFontSize(4);
        } else if (sizeThreeButton.isSelected()) {
            editor.setFontSize(5);
        }
    }

    //恢复初始化
    private void resetFormat() {
        // Only the first selected size is cleared, but the click handler keeps at most one
        // selected, so this clears every size.
        if (sizeOneButton.isSelected()) {
            sizeOneButton.setSelected(false);
        } else if (sizeTwoButton.isSelected()) {
            sizeTwoButton.setSelected(false);
        } else if (sizeThreeButton.isSelected()) {
            sizeThreeButton.setSelected(false);
        }
        if (boldButton.isSelected()) {
            boldButton.setSelected(false);
        }
        if (italicButton.isSelected()) {
            italicButton.setSelected(false);
        }
        if (underlineButton.isSelected()) {
            underlineButton.setSelected(false);
        }
        // Both calls run onCheckedChanged because the listener is attached by now. The second call
        // sets the key to "1" and the default colour. firstLoad is made true only after these
        // calls, so the next colour change will send whichever toggles are selected by then,
        // unless a toggle press clears firstLoad first.
        colorGroup.clearCheck();
        colorButton1.setChecked(true);
        // With every flag cleared, the icons go back to s4 and b2.
        updateStyleIcon();
        updateSizeIcon();
        firstLoad = true;
    }
}
