package com.alvono.yw.config;

import com.alvono.yw.R;
import com.alvono.yw.entity.VoteEntity;

/**
 * Fixed lists shared between screens: the professions (index = the Profession value the server
 * stores, 0 = not set) and the vote being edited in the article editor.
 */
public class ProfessionData {
    public static Integer[] images = {R.mipmap.kong, R.mipmap.career_01, R.mipmap.career_02,
            R.mipmap.career_03, R.mipmap.career_04, R.mipmap.career_05, R.mipmap.career_06,
            R.mipmap.career_07, R.mipmap.career_08, R.mipmap.career_09, R.mipmap.career_10,
            R.mipmap.career_11, R.mipmap.career_12, R.mipmap.career_13};

    public static String[] titles = {"未设置", "学生", "教师", "医生", "工程师", "设计师", "摄影师",
            "作家", "艺术家", "公务员", "金融", "销售", "自由职业", "其他"};

    public static VoteEntity voteEntity = new VoteEntity();
}
