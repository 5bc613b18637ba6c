/*
 * Keeps a fixed table of provinces and their cities and shows it in two equal-width NumberPickers
 * that it builds itself. The province wheel's change listener refills the city wheel. Both getters
 * read the current wheel positions back through the same table, so the table's row order is the
 * province wheel's order.
 */
package com.alvono.yw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Two wheels side by side: the province and a city of it. Turning the province wheel fills the
 * city wheel with that province's cities.
 */
public class CityPickerLayout extends LinearLayout {
    /**
     * Each row holds the province name at index 0 and its cities from index 1 on; every row needs
     * at least one city, because showCities sets the city wheel's maximum to the city count minus
     * one.
     */
    private static final String[][] CITIES = {
            {"北京", "东城区", "朝阳区", "海淀区"},
            {"上海", "黄浦区", "浦东新区", "徐汇区"},
            {"天津", "和平区", "南开区", "滨海新区"},
            {"重庆", "渝中区", "江北区", "万州区"},
            {"河北", "石家庄", "唐山", "保定", "邯郸"},
            {"山西", "太原", "大同", "临汾"},
            {"内蒙古", "呼和浩特", "包头", "鄂尔多斯"},
            {"辽宁", "沈阳", "大连", "鞍山"},
            {"吉林", "长春", "吉林"},
            {"黑龙江", "哈尔滨", "齐齐哈尔", "大庆"},
            {"江苏", "南京", "苏州", "无锡", "常州", "扬州"},
            {"浙江", "杭州", "宁波", "温州", "绍兴"},
            {"安徽", "合肥", "芜湖", "黄山"},
            {"福建", "福州", "厦门", "泉州"},
            {"江西", "南昌", "九江", "赣州"},
            {"山东", "济南", "青岛", "烟台", "潍坊"},
            {"河南", "郑州", "洛阳", "开封"},
            {"湖北", "武汉", "宜昌", "襄阳"},
            {"湖南", "长沙", "株洲", "岳阳"},
            {"广东", "广州", "深圳", "珠海", "佛山", "东莞"},
            {"广西", "南宁", "桂林", "柳州"},
            {"海南", "海口", "三亚"},
            {"四川", "成都", "绵阳", "乐山"},
            {"贵州", "贵阳", "遵义"},
            {"云南", "昆明", "大理", "丽江"},
            {"西藏", "拉萨", "日喀则"},
            {"陕西", "西安", "宝鸡", "延安"},
            {"甘肃", "兰州", "天水", "敦煌"},
            {"青海", "西宁", "海东"},
            {"宁夏", "银川", "石嘴山"},
            {"新疆", "乌鲁木齐", "喀什", "伊犁"},
            {"香港", "中西区", "油尖旺区"},
            {"澳门", "澳门半岛", "氹仔"},
            {"台湾", "台北", "高雄"},
    };

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;

    public CityPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = addPicker(context, "province");
        cityPicker = addPicker(context, "city");
        String[] provinces = new String[CITIES.length];
        for (int i = 0; i < CITIES.length; i++) {
            provinces[i] = CITIES[i][0];
        }
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinces.length - 1);
        provincePicker.setDisplayedValues(provinces);
        provincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> showCities(newVal));
        // Fills the city wheel for the first province, which matches the province wheel's starting
        // value of 0.
        showCities(0);
    }

    private NumberPicker addPicker(Context context, String tag) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setWrapSelectorWheel(false);
        // FOCUS_BLOCK_DESCENDANTS keeps the picker's inner text field from taking focus, so the
        // wheels can't be typed into; width 0 with weight 1 gives each wheel half the row.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void showCities(int province) {
        String[] row = CITIES[province];
        String[] cities = new String[row.length - 1];
        System.arraycopy(row, 1, cities, 0, cities.length);
        // Clearing the labels first lets the range change. If the old, shorter array were still
        // set, raising the maximum (北京's 3 cities to 江苏's 5, so max goes from 2 to 4) would index
        // past the end of that array.
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(cities.length - 1);
        cityPicker.setDisplayedValues(cities);
        // On each province change the city wheel goes back to the first city.
        cityPicker.setValue(0);
    }

    public String getProvince() {
        return CITIES[provincePicker.getValue()][0];
    }

    public String getCity() {
        // Wheel values start at 0 while cities start at column 1, hence the +1: city value 2 in 江苏
        // gives 无锡.
        return CITIES[provincePicker.getValue()][cityPicker.getValue() + 1];
    }
}
