package com.lanmedex.japandic;

public final class R {
    private R() {}

    public static final class anim {
        public static int anim_folder = 2130771983;
        public static int anim_folder_bk = 2130771984;
        public static int anim_folder_exit = 2130771985;
        public static int anim_folder_exit_bk = 2130771986;
        public static int pop_in_bottom = 2130772021;
        public static int pop_in_top = 2130772022;
        public static int pop_out_bottom = 2130772023;
        public static int pop_out_top = 2130772024;
        public static int slide_in_bottom = 2130772025;
        public static int slide_in_top = 2130772026;
        public static int slide_out_bottom = 2130772027;
        public static int slide_out_top = 2130772028;
        public static int spin_clockwise = 2130772029;

        private anim() {}
    }

    public static final class color {
        public static int android_green = 2131034143;
        public static int background = 2131034146;
        public static int background2 = 2131034147;
        public static int black = 2131034152;
        public static int board_color = 2131034153;
        public static int board_text = 2131034154;
        public static int honeycombish_blue = 2131034230;
        public static int horizontal_line = 2131034231;
        public static int purple_200 = 2131034867;
        public static int purple_500 = 2131034868;
        public static int purple_700 = 2131034869;
        public static int select_color = 2131034876;
        public static int teal_200 = 2131034883;
        public static int teal_700 = 2131034884;
        public static int text_tab_selected = 2131034885;
        public static int text_tab_unselected = 2131034886;
        public static int transparent_black = 2131034889;
        public static int white = 2131034890;
        public static int white_color = 2131034891;

        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {}
    }

    public static final class drawable {
        public static int actionbar_bg = 2131165304;
        public static int ad_action_bar_gradient_bak = 2131165305;
        public static int ad_selectable_background = 2131165306;
        public static int aic_note = 2131165333;
        public static int aic_picture_in = 2131165334;
        public static int aic_picture_ot = 2131165335;
        public static int aic_star = 2131165336;
        public static int aic_study = 2131165337;
        public static int back = 2131165340;
        public static int back_d = 2131165341;
        public static int back_u = 2131165342;
        public static int background_pattern = 2131165343;
        public static int bg_title = 2131165344;
        public static int book = 2131165345;
        public static int book_p = 2131165346;
        public static int btn_add_book = 2131165347;
        public static int btn_green = 2131165352;
        public static int btn_pop_back = 2131165353;
        public static int btn_pop_size = 2131165354;
        public static int btn_pop_stop = 2131165355;
        public static int btn_popup = 2131165356;
        public static int check_button = 2131165361;
        public static int clear_d = 2131165362;
        public static int clear_u = 2131165363;
        public static int color_cursor = 2131165364;
        public static int del = 2131165384;
        public static int del_history = 2131165385;
        public static int delete_d = 2131165386;
        public static int delete_u = 2131165387;
        public static int deletebutton = 2131165388;
        public static int dic = 2131165394;
        public static int end = 2131165395;
        public static int green_nor = 2131165398;
        public static int green_p = 2131165399;
        public static int home = 2131165400;
        public static int ic_dashboard_black_24dp = 2131165405;
        public static int ic_home_black_24dp = 2131165406;
        public static int ic_launcher_background = 2131165408;
        public static int ic_launcher_foreground = 2131165409;
        public static int ic_notifications_black_24dp = 2131165417;
        public static int ic_selected = 2131165419;
        public static int ic_unselected = 2131165420;
        public static int key = 2131165421;
        public static int key_button = 2131165422;
        public static int key_c = 2131165423;
        public static int key_p = 2131165424;
        public static int left = 2131165425;
        public static int millimeter_background = 2131165447;
        public static int note_backbtn = 2131165486;
        public static int note_clearbtn = 2131165487;
        public static int option = 2131165500;
        public static int play_repeat = 2131165501;
        public static int play_repeat_on = 2131165502;
        public static int pop_back = 2131165503;
        public static int pop_back_on = 2131165504;
        public static int pop_stop = 2131165505;
        public static int pop_stop_on = 2131165506;
        public static int popup = 2131165507;
        public static int popup_act = 2131165508;
        public static int popup_nor = 2131165509;
        public static int popup_on = 2131165510;
        public static int purchase = 2131165512;
        public static int right = 2131165513;
        public static int roundbox = 2131165514;
        public static int search = 2131165515;
        public static int search_btn = 2131165516;
        public static int search_p = 2131165517;
        public static int selectable_button = 2131165518;
        public static int selectable_button_background = 2131165519;
        public static int selected_background = 2131165520;
        public static int splite = 2131165521;
        public static int spliteh = 2131165522;
        public static int tab_selected_focused_holo = 2131165523;
        public static int tab_selected_holo = 2131165524;
        public static int tab_selected_pressed_focused_holo = 2131165525;
        public static int tab_selected_pressed_holo = 2131165526;
        public static int tab_selector = 2131165527;
        public static int tab_unselected_focused_holo = 2131165528;
        public static int tab_unselected_holo = 2131165529;
        public static int tab_unselected_pressed_focused_holo = 2131165530;
        public static int tab_unselected_pressed_holo = 2131165531;
        public static int text_field_clear_btn = 2131165533;
        public static int textfield_bg = 2131165534;
        public static int title1 = 2131165535;
        public static int title2 = 2131165536;

        private drawable() {}
    }

    public static final class id {
        public static int LinearLayout1 = 2131230725;
        public static int MYEditViewLinear = 2131230727;
        public static int action_settings = 2131230790;
        public static int adView = 2131230794;
        public static int adam = 2131230795;
        public static int btn_all = 2131230839;
        public static int btn_back = 2131230840;
        public static int btn_copy = 2131230841;
        public static int btn_cut = 2131230842;
        public static int btn_delete = 2131230843;
        public static int btn_end = 2131230844;
        public static int btn_home = 2131230845;
        public static int btn_left = 2131230846;
        public static int btn_paste = 2131230847;
        public static int btn_popup = 2131230848;
        public static int btn_right = 2131230849;
        public static int btn_search = 2131230850;
        public static int button_back = 2131230852;
        public static int button_clear = 2131230853;
        public static int button_daum = 2131230854;
        public static int button_japan = 2131230855;
        public static int button_naver = 2131230856;
        public static int button_pop_size = 2131230857;
        public static int button_pop_stop = 2131230858;
        public static int button_scan = 2131230859;
        public static int clear_btn = 2131230877;
        public static int clear_text = 2131230878;
        public static int clickbutton = 2131230879;
        public static int container = 2131230888;
        public static int del_history = 2131230907;
        public static int deleteword = 2131230908;
        public static int edit_message = 2131230938;
        public static int fav_data_list = 2131230953;
        public static int imageView = 2131230993;
        public static int imageView1 = 2131230994;
        public static int imageView2 = 2131230995;
        public static int layout_main = 2131231008;
        public static int layout_move = 2131231009;
        public static int listview1 = 2131231019;
        public static int listview2 = 2131231020;
        public static int main_book_btn = 2131231024;
        public static int main_search_btn = 2131231025;
        public static int mobile_navigation = 2131231059;
        public static int nav_host_fragment_activity_main = 2131231092;
        public static int nav_view = 2131231094;
        public static int navigation_edit = 2131231101;
        public static int navigation_favor = 2131231102;
        public static int navigation_note = 2131231104;
        public static int next_text = 2131231108;
        public static int noteView = 2131231114;
        public static int textHistory = 2131231252;
        public static int text_dashboard = 2131231257;
        public static int text_notifications = 2131231261;
        public static int text_title = 2131231262;
        public static int toggle_shift = 2131231274;
        public static int word_result = 2131231321;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_permission = 2131427357;
        public static int activity_splash = 2131427358;
        public static int fragment_dashboard = 2131427385;
        public static int fragment_notifications = 2131427386;
        public static int historyitem = 2131427387;
        public static int inflate_edit = 2131427389;
        public static int inflate_favor = 2131427390;
        public static int inflate_note = 2131427391;
        public static int menu_dialog = 2131427411;
        public static int popup_window_ui = 2131427459;
        public static int pre_viewitem = 2131427460;
        public static int viewitem = 2131427481;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;
        public static int menu_main = 2131558401;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;

        private mipmap() {}
    }

    public static final class navigation {
        public static int mobile_navigation = 2131689472;

        private navigation() {}
    }

    public static final class string {
        public static int action_settings = 2131886107;
        public static int add_book = 2131886108;
        public static int app_name = 2131886133;
        public static int default_web_client_id = 2131886165;
        public static int dialog_back_desc = 2131886167;
        public static int dialog_back_title = 2131886168;
        public static int dialog_no = 2131886169;
        public static int dialog_ok = 2131886170;
        public static int dialog_purchase_desc = 2131886171;
        public static int dialog_purchase_desc1 = 2131886172;
        public static int dialog_req0_text = 2131886173;
        public static int dialog_req1_text = 2131886174;
        public static int dialog_req2_text = 2131886175;
        public static int dialog_req3_text = 2131886176;
        public static int dialog_req4_text = 2131886177;
        public static int dialog_req5_text = 2131886178;
        public static int dialog_req6_text = 2131886179;
        public static int dialog_req7_text = 2131886180;
        public static int dialog_req8_text = 2131886181;
        public static int dialog_req9_text = 2131886182;
        public static int dialog_req_desc = 2131886183;
        public static int dialog_start_desc = 2131886184;
        public static int dialog_start_no = 2131886185;
        public static int dialog_start_title = 2131886186;
        public static int dialog_start_yes = 2131886187;
        public static int dialog_title = 2131886188;
        public static int dialog_yes = 2131886189;
        public static int draw_text1 = 2131886190;
        public static int draw_text2 = 2131886191;
        public static int edit_message = 2131886192;
        public static int firebase_database_url = 2131886202;
        public static int gcm_defaultSenderId = 2131886203;
        public static int google_api_key = 2131886204;
        public static int google_app_id = 2131886205;
        public static int google_crash_reporting_api_key = 2131886206;
        public static int google_storage_bucket = 2131886207;
        public static int hello_world = 2131886208;
        public static int memu_cancle = 2131886249;
        public static int memu_select = 2131886250;
        public static int memu_select_a = 2131886251;
        public static int memu_select_b = 2131886252;
        public static int memu_select_c = 2131886253;
        public static int permission1_cont1 = 2131886337;
        public static int permission1_cont2 = 2131886338;
        public static int permission_cont1 = 2131886339;
        public static int permission_cont2 = 2131886340;
        public static int permission_cont3 = 2131886341;
        public static int permission_sel = 2131886342;
        public static int permission_title = 2131886343;
        public static int play_desc = 2131886344;
        public static int pop_win = 2131886345;
        public static int project_id = 2131886347;
        public static int result_msg1 = 2131886348;
        public static int result_msg2 = 2131886349;
        public static int search_button = 2131886357;
        public static int title_activity_web = 2131886366;
        public static int title_dashboard = 2131886367;
        public static int title_daum = 2131886368;
        public static int title_edit = 2131886369;
        public static int title_favor = 2131886370;
        public static int title_home = 2131886371;
        public static int title_naver = 2131886372;
        public static int title_note = 2131886373;
        public static int title_notifications = 2131886374;
        public static int title_yahoo = 2131886375;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131951626;
        public static int FullscreenTheme = 2131951902;
        public static int Theme_JapanDic = 2131952198;
        public static int Theme_MyTheme = 2131952273;
        public static int Theme_MyTheme_NoActionBar = 2131952274;
        public static int custom_dialog_theme = 2131952760;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082690;
        public static int network_security_config = 2132082693;

        private xml() {}
    }
}
