/*
 * Maps each mipmap image name of the app to the integer ID that Android resource calls, such as
 * Resources.getDrawable or ImageView.setImageResource, take to find that image. Every value shares
 * the high half 0x7f0e: 0x7f is the app package byte and 0x0e the type byte in Android's
 * package-type-entry ID layout. The low half numbers the entries from 0x0000 to 0x00f6 in name
 * order. The fields hold no state and call nothing. Each is a compile-time constant, so a class
 * that reads one has the number built into it when that class is compiled.
 */
package com.alvono.yw;

/**
 * Only static final int constants are declared here, so callers use them by name, as R$mipmap.add,
 * and never need an instance. Because the values are inlined at compile time, a changed number
 * here has no effect on already compiled callers until they are rebuilt.
 */
public final class R$mipmap {
  /**
   * Entry 0 of the table. IDs of different types differ in their third byte, 0x0e here against
   * 0x0f in R$raw and 0x13 in R$xml, so a mipmap ID never equals a raw or xml ID even when the
   * entry numbers match.
   */
  public static final int account_head_default = 0x7f0e0000;
  public static final int action_back_new = 0x7f0e0001;
  public static final int action_crop = 0x7f0e0002;
  public static final int action_filter = 0x7f0e0003;
  public static final int action_praise_normal = 0x7f0e0004;
  public static final int action_praise_praised = 0x7f0e0005;
  public static final int action_rotate = 0x7f0e0006;
  public static final int action_search_music = 0x7f0e0007;
  public static final int action_share_normal = 0x7f0e0008;
  /**
   * This name sorts after action_share_normal because names are compared character by character
   * and the underscore in action_ (0x5f) comes before the b in actionb (0x62). That puts it at
   * entry 0x09 rather than among the action_ names.
   */
  public static final int actionbar_more_new_black = 0x7f0e0009;
  public static final int add = 0x7f0e000a;
  public static final int add_icon = 0x7f0e000b;
  public static final int add_icon_press = 0x7f0e000c;
  public static final int adver_close_icon = 0x7f0e000d;
  public static final int arrow_down = 0x7f0e000e;
  public static final int arrow_down_b = 0x7f0e000f;
  public static final int arrow_right = 0x7f0e0010;
  public static final int arrow_up = 0x7f0e0011;
  public static final int article_edit_delete = 0x7f0e0012;
  public static final int article_edit_list_sort = 0x7f0e0013;
  public static final int article_pic_count_icon = 0x7f0e0014;
  /**
   * The four article_preview entries take 0x15 through 0x18. For each of the two layouts the
   * _disable name sorts before _enable, so each disable ID is one below its enable ID.
   */
  public static final int article_preview_text_down_image_up_disable = 0x7f0e0015;
  public static final int article_preview_text_down_image_up_enable = 0x7f0e0016;
  public static final int article_preview_text_up_image_down_disable = 0x7f0e0017;
  public static final int article_preview_text_up_image_down_enable = 0x7f0e0018;
  public static final int article_share_icon = 0x7f0e0019;
  public static final int backups = 0x7f0e001a;
  public static final int business_icon_2 = 0x7f0e001b;
  public static final int button_comment = 0x7f0e001c;
  public static final int button_praise = 0x7f0e001d;
  /**
   * career_01 through career_13 hold thirteen consecutive entries, 0x1e to 0x2a, so career_01 + (n
   * - 1) gives career_n. For n = 13 that is 0x7f0e001e + 12 = 0x7f0e002a, matching career_13. Code
   * that counts on this arithmetic depends on no other name sorting between them.
   */
  public static final int career_01 = 0x7f0e001e;
  public static final int career_02 = 0x7f0e001f;
  public static final int career_03 = 0x7f0e0020;
  public static final int career_04 = 0x7f0e0021;
  public static final int career_05 = 0x7f0e0022;
  public static final int career_06 = 0x7f0e0023;
  public static final int career_07 = 0x7f0e0024;
  public static final int career_08 = 0x7f0e0025;
  public static final int career_09 = 0x7f0e0026;
  public static final int career_10 = 0x7f0e0027;
  public static final int career_11 = 0x7f0e0028;
  public static final int career_12 = 0x7f0e0029;
  public static final int career_13 = 0x7f0e002a;
  public static final int channel_manager_red_tips = 0x7f0e002b;
  public static final int chuangzuo_icon_cg = 0x7f0e002c;
  public static final int chuangzuo_icon_close = 0x7f0e002d;
  public static final int chuangzuo_icon_spcz = 0x7f0e002e;
  public static final int chuangzuo_icon_spczxc = 0x7f0e002f;
  public static final int chuangzuo_icon_wzcz = 0x7f0e0030;
  public static final int circle = 0x7f0e0031;
  public static final int circle_admin_labe_icon = 0x7f0e0032;
  public static final int circle_bitianxiang_icon = 0x7f0e0033;
  public static final int circle_contribution_icon = 0x7f0e0034;
  public static final int circle_create_default_img = 0x7f0e0035;
  public static final int circle_fillinfo_dingwei_icon = 0x7f0e0036;
  /**
   * The double underscore is part of the resource name, and code or XML must use the name exactly
   * as written to reach entry 0x37.
   */
  public static final int circle_host_labe__icon = 0x7f0e0037;
  public static final int circle_info_black_icon = 0x7f0e0038;
  public static final int circle_more = 0x7f0e0039;
  public static final int circle_more_black_icon = 0x7f0e003a;
  public static final int circle_offical_laber_icon = 0x7f0e003b;
  public static final int circle_seach = 0x7f0e003c;
  public static final int circle_select = 0x7f0e003d;
  public static final int clear_away = 0x7f0e003e;
  public static final int close_white = 0x7f0e003f;
  public static final int common_new_tips = 0x7f0e0040;
  public static final int contacts_friends = 0x7f0e0041;
  public static final int contacts_pop_image = 0x7f0e0042;
  public static final int content_icon_follow_sendmessage = 0x7f0e0043;
  public static final int copy_icon = 0x7f0e0044;
  public static final int create_circle_icon = 0x7f0e0045;
  public static final int dialog_loading_img = 0x7f0e0046;
  public static final int discover_back_top_icon = 0x7f0e0047;
  public static final int edit_delete = 0x7f0e0048;
  public static final int edit_insert_normal = 0x7f0e0049;
  public static final int edit_text_icon_normal = 0x7f0e004a;
  public static final int edit_vote_icon = 0x7f0e004b;
  public static final int editor_icon_help = 0x7f0e004c;
  public static final int editor_puzzle_item_selected = 0x7f0e004d;
  public static final int ejct_icon_edit = 0x7f0e004e;
  public static final int empty_search = 0x7f0e004f;
  public static final int eye_close = 0x7f0e0050;
  public static final int eye_open = 0x7f0e0051;
  public static final int following_rcmd = 0x7f0e0052;
  public static final int foot = 0x7f0e0053;
  public static final int friend_nearby = 0x7f0e0054;
  public static final int friend_vip = 0x7f0e0055;
  public static final int good = 0x7f0e0056;
  public static final int handpick = 0x7f0e0057;
  public static final int headimage_bg = 0x7f0e0058;
  public static final int home = 0x7f0e0059;
  public static final int home_activity_gray_right_arrow = 0x7f0e005a;
  public static final int home_channel_white_mask_icon = 0x7f0e005b;
  public static final int home_channle_search_icon = 0x7f0e005c;
  public static final int home_following_contact_icon = 0x7f0e005d;
  public static final int home_icon_feed_unlike = 0x7f0e005e;
  public static final int home_select = 0x7f0e005f;
  /**
   * Entry 0x60 is 96 in decimal. The three ic_launcher names share a prefix, so they sit together
   * at 96, 97 and 98.
   */
  public static final int ic_launcher = 0x7f0e0060;
  public static final int ic_launcher_foreground = 0x7f0e0061;
  public static final int ic_launcher_round = 0x7f0e0062;
  public static final int image_login_logo = 0x7f0e0063;
  public static final int integral_maillist_img01 = 0x7f0e0064;
  public static final int kong = 0x7f0e0065;
  public static final int link_icon = 0x7f0e0066;
  public static final int login_default_avatar = 0x7f0e0067;
  public static final int look = 0x7f0e0068;
  public static final int main_login_wechat_icon = 0x7f0e0069;
  /**
   * me, me_select and mes take 0x6a, 0x6b and 0x6c. me_select falls between the other two because
   * the underscore (0x5f) sorts before the letter s (0x73).
   */
  public static final int me = 0x7f0e006a;
  public static final int me_select = 0x7f0e006b;
  public static final int mes = 0x7f0e006c;
  public static final int mes_select = 0x7f0e006d;
  public static final int mine_container_icon_anthology = 0x7f0e006e;
  public static final int mine_list_item_edit = 0x7f0e006f;
  public static final int more_icon_lineservice = 0x7f0e0070;
  public static final int more_icon_recycle = 0x7f0e0071;
  public static final int more_icon_set = 0x7f0e0072;
  public static final int more_icon_statistics = 0x7f0e0073;
  public static final int more_icon_wallet = 0x7f0e0074;
  public static final int more_mine_circle = 0x7f0e0075;
  public static final int music_select_default = 0x7f0e0076;
  public static final int nav_icon_rightslip = 0x7f0e0077;
  public static final int nav_release_icon = 0x7f0e0078;
  public static final int nearby_people = 0x7f0e0079;
  public static final int news_icon_book = 0x7f0e007a;
  public static final int news_icon_comment = 0x7f0e007b;
  public static final int news_icon_fans = 0x7f0e007c;
  public static final int news_icon_reward = 0x7f0e007d;
  public static final int nim_default_img_failed = 0x7f0e007e;
  public static final int popup_column_more = 0x7f0e007f;
  public static final int popup_icon_close = 0x7f0e0080;
  public static final int popup_icon_special_close = 0x7f0e0081;
  public static final int publish = 0x7f0e0082;
  /**
   * The three pull_to_refresh images are consecutive at 0x83, 0x84 and 0x85, so the nth one is
   * pull_to_refresh_01 + (n - 1).
   */
  public static final int pull_to_refresh_01 = 0x7f0e0083;
  public static final int pull_to_refresh_02 = 0x7f0e0084;
  public static final int pull_to_refresh_03 = 0x7f0e0085;
  public static final int rcmd_tuijian = 0x7f0e0086;
  public static final int reward_wechat_logo = 0x7f0e0087;
  public static final int search_arrow_down = 0x7f0e0088;
  public static final int search_history = 0x7f0e0089;
  public static final int select = 0x7f0e008a;
  public static final int set_icon_lineservice = 0x7f0e008b;
  public static final int setting_head_bg = 0x7f0e008c;
  public static final int sign_icon_close = 0x7f0e008d;
  public static final int sign_icon_delete = 0x7f0e008e;
  public static final int sign_icon_ip = 0x7f0e008f;
  public static final int sign_icon_more = 0x7f0e0090;
  public static final int sign_icon_photo = 0x7f0e0091;
  public static final int sign_icon_wx = 0x7f0e0092;
  public static final int subject_add_more = 0x7f0e0093;
  /**
   * Among the text_bold_default names, _normal sorts before _normal_popup, which sorts before
   * _pressed. That gives them the entries 0x94, 0x95 and 0x96.
   */
  public static final int text_bold_default_normal = 0x7f0e0094;
  public static final int text_bold_default_normal_popup = 0x7f0e0095;
  public static final int text_bold_default_pressed = 0x7f0e0096;
  public static final int text_bold_italic_normal = 0x7f0e0097;
  public static final int text_bold_italic_underline_normal = 0x7f0e0098;
  public static final int text_bold_normal = 0x7f0e0099;
  public static final int text_bold_press = 0x7f0e009a;
  public static final int text_bold_underline_normal = 0x7f0e009b;
  public static final int text_center_center_normal = 0x7f0e009c;
  public static final int text_center_center_normal_popup = 0x7f0e009d;
  public static final int text_center_default_normal = 0x7f0e009e;
  public static final int text_center_default_normal_popup = 0x7f0e009f;
  public static final int text_center_default_pressed = 0x7f0e00a0;
  public static final int text_center_right_normal = 0x7f0e00a1;
  public static final int text_center_right_normal_popup = 0x7f0e00a2;
  public static final int text_color_normal = 0x7f0e00a3;
  /**
   * The redo pair at 0xa4 and 0xa5 comes before the undo pair at 0xa6 and 0xa7 in name order. Each
   * _press entry is one above its plain entry.
   */
  public static final int text_edit_button_redo = 0x7f0e00a4;
  public static final int text_edit_button_redo_press = 0x7f0e00a5;
  public static final int text_edit_button_undo = 0x7f0e00a6;
  public static final int text_edit_button_undo_press = 0x7f0e00a7;
  /**
   * text_editor_ names follow text_edit_button_ names because the underscore after text_edit sorts
   * before the o of text_editor.
   */
  public static final int text_editor_alien_l_enable = 0x7f0e00a8;
  public static final int text_editor_alien_m_enable = 0x7f0e00a9;
  public static final int text_editor_alien_r_enable = 0x7f0e00aa;
  public static final int text_editor_biu_popup_bg = 0x7f0e00ab;
  public static final int text_editor_center_popup_bg = 0x7f0e00ac;
  /**
   * Each of colors 1 to 7 has a plain and a _press entry side by side. So color n is 0x7f0e00ad +
   * 2(n - 1) and its pressed form is one higher. For n = 4 that gives 0x7f0e00b3 and 0x7f0e00b4,
   * matching text_editor_color_4 and text_editor_color_4_press.
   */
  public static final int text_editor_color_1 = 0x7f0e00ad;
  public static final int text_editor_color_1_press = 0x7f0e00ae;
  public static final int text_editor_color_2 = 0x7f0e00af;
  public static final int text_editor_color_2_press = 0x7f0e00b0;
  public static final int text_editor_color_3 = 0x7f0e00b1;
  public static final int text_editor_color_3_press = 0x7f0e00b2;
  public static final int text_editor_color_4 = 0x7f0e00b3;
  public static final int text_editor_color_4_press = 0x7f0e00b4;
  public static final int text_editor_color_5 = 0x7f0e00b5;
  public static final int text_editor_color_5_press = 0x7f0e00b6;
  public static final int text_editor_color_6 = 0x7f0e00b7;
  public static final int text_editor_color_6_press = 0x7f0e00b8;
  public static final int text_editor_color_7 = 0x7f0e00b9;
  public static final int text_editor_color_7_press = 0x7f0e00ba;
  public static final int text_editor_color_popup_bg = 0x7f0e00bb;
  public static final int text_editor_ol_enable = 0x7f0e00bc;
  public static final int text_editor_pop_b_enable = 0x7f0e00bd;
  /**
   * pop colors 1 to 7 run from 0xbe to 0xc4 with no _press entries between them. So pop color n is
   * 0x7f0e00be + (n - 1), a stride of one rather than the stride of two used by
   * text_editor_color_n. For n = 7 that gives 0x7f0e00c4.
   */
  public static final int text_editor_pop_color_1 = 0x7f0e00be;
  public static final int text_editor_pop_color_2 = 0x7f0e00bf;
  public static final int text_editor_pop_color_3 = 0x7f0e00c0;
  public static final int text_editor_pop_color_4 = 0x7f0e00c1;
  public static final int text_editor_pop_color_5 = 0x7f0e00c2;
  public static final int text_editor_pop_color_6 = 0x7f0e00c3;
  public static final int text_editor_pop_color_7 = 0x7f0e00c4;
  public static final int text_editor_pop_i_enable = 0x7f0e00c5;
  public static final int text_editor_pop_u_enable = 0x7f0e00c6;
  /**
   * For sizes 1 to 3, the _enable and _popup entries alternate. Size n is enabled at 0x7f0e00c7 +
   * 2(n - 1) and its popup is one higher, so size 3 gives 0xcb and 0xcc.
   */
  public static final int text_editor_text_size_1_enable = 0x7f0e00c7;
  public static final int text_editor_text_size_1_popup = 0x7f0e00c8;
  public static final int text_editor_text_size_2_enable = 0x7f0e00c9;
  public static final int text_editor_text_size_2_popup = 0x7f0e00ca;
  public static final int text_editor_text_size_3_enable = 0x7f0e00cb;
  public static final int text_editor_text_size_3_popup = 0x7f0e00cc;
  public static final int text_editor_ul_enable = 0x7f0e00cd;
  public static final int text_italic_normal = 0x7f0e00ce;
  public static final int text_italic_normal_popup = 0x7f0e00cf;
  public static final int text_italic_underline_normal = 0x7f0e00d0;
  public static final int text_large_default_normal = 0x7f0e00d1;
  public static final int text_large_default_pressed = 0x7f0e00d2;
  public static final int text_large_large_normal = 0x7f0e00d3;
  public static final int text_large_small_normal = 0x7f0e00d4;
  public static final int text_link_default_normal = 0x7f0e00d5;
  public static final int text_link_default_pressed = 0x7f0e00d6;
  public static final int text_ol_default_nomal_popup = 0x7f0e00d7;
  public static final int text_tool_bold_normal = 0x7f0e00d8;
  public static final int text_tool_italic_normal = 0x7f0e00d9;
  public static final int text_tool_underline_normal = 0x7f0e00da;
  public static final int text_ul_default_nomal = 0x7f0e00db;
  public static final int text_ul_default_nomal_popup = 0x7f0e00dc;
  public static final int text_ul_default_pressed = 0x7f0e00dd;
  public static final int text_underline_normal = 0x7f0e00de;
  public static final int text_underline_normal_popup = 0x7f0e00df;
  public static final int top = 0x7f0e00e0;
  public static final int top_more_setting_gray = 0x7f0e00e1;
  public static final int top_more_visit_gray = 0x7f0e00e2;
  public static final int umcsdk_login_bg1 = 0x7f0e00e3;
  public static final int ungood = 0x7f0e00e4;
  public static final int unhandpick = 0x7f0e00e5;
  public static final int unselect = 0x7f0e00e6;
  public static final int untop = 0x7f0e00e7;
  public static final int vip_blue = 0x7f0e00e8;
  public static final int vote_add = 0x7f0e00e9;
  public static final int vote_selection = 0x7f0e00ea;
  public static final int warning_circle = 0x7f0e00eb;
  public static final int welcome = 0x7f0e00ec;
  public static final int write_article_icon_down = 0x7f0e00ed;
  public static final int write_article_icon_up = 0x7f0e00ee;
  public static final int writing_icon_jigsawpuzzle = 0x7f0e00ef;
  public static final int writing_icon_pic = 0x7f0e00f0;
  public static final int writing_icon_position = 0x7f0e00f1;
  public static final int writing_icon_title = 0x7f0e00f2;
  public static final int writing_icon_titlevip = 0x7f0e00f3;
  public static final int writing_icon_video = 0x7f0e00f4;
  public static final int writing_icon_vote = 0x7f0e00f5;
  /**
   * This is the last entry, 0x00f6, which is 246 in decimal. The table therefore holds 247 IDs,
   * numbered 0 through 246, which matches the number of fields declared.
   */
  public static final int writing_icon_word = 0x7f0e00f6;
}
