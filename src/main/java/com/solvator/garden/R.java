package com.solvator.garden;

public final class R {
    public static final class anim {
        public static final int arrow1_in = 0x7f050000;
        public static final int arrow2_in = 0x7f050001;
        public static final int arrow3_in = 0x7f050002;
        public static final int bar_hide = 0x7f050003;
        public static final int bar_show = 0x7f050004;
        public static final int fade_out_anim = 0x7f050005;
        public static final int fade_out_text_anim = 0x7f050006;
        public static final int fast_fade_out_anim = 0x7f050007;
        public static final int gallery_item_animation = 0x7f050008;
        public static final int header_in_anim = 0x7f050009;
        public static final int hud_anim = 0x7f05000a;
        public static final int logo_in = 0x7f05000b;
        public static final int popup_in_animation = 0x7f05000c;
        public static final int popup_out_animation = 0x7f05000d;
        public static final int result_item_animation = 0x7f05000e;
        public static final int splash_logo_in = 0x7f05000f;
        public static final int style_popup_anim = 0x7f050010;
    }

    public static final class attr {
        public static final int cameraBearing = 0x7f010004;
        public static final int cameraTargetLat = 0x7f010005;
        public static final int cameraTargetLng = 0x7f010006;
        public static final int cameraTilt = 0x7f010007;
        public static final int cameraZoom = 0x7f010008;
        public static final int circleCrop = 0x7f010002;
        public static final int column_count = 0x7f010013;
        public static final int column_count_landscape = 0x7f010015;
        public static final int column_count_portrait = 0x7f010014;
        public static final int confirm_logout = 0x7f01001e;
        public static final int done_button_background = 0x7f010028;
        public static final int done_button_text = 0x7f010026;
        public static final int extra_fields = 0x7f010023;
        public static final int fetch_user_info = 0x7f01001f;
        public static final int grid_paddingBottom = 0x7f01001a;
        public static final int grid_paddingLeft = 0x7f010017;
        public static final int grid_paddingRight = 0x7f010018;
        public static final int grid_paddingTop = 0x7f010019;
        public static final int hasStickyHeaders = 0x7f01001b;
        public static final int imageAspectRatio = 0x7f010001;
        public static final int imageAspectRatioAdjust = 0x7f010000;
        public static final int isDrawingListUnderStickyHeader = 0x7f01001c;
        public static final int is_cropped = 0x7f01002e;
        public static final int item_margin = 0x7f010016;
        public static final int liteMode = 0x7f010009;
        public static final int login_text = 0x7f010020;
        public static final int logout_text = 0x7f010021;
        public static final int mapType = 0x7f010003;
        public static final int multi_select = 0x7f01001d;
        public static final int preset_size = 0x7f01002d;
        public static final int radius_in_meters = 0x7f010029;
        public static final int results_limit = 0x7f01002a;
        public static final int search_text = 0x7f01002b;
        public static final int show_pictures = 0x7f010022;
        public static final int show_search_box = 0x7f01002c;
        public static final int show_title_bar = 0x7f010024;
        public static final int title_bar_background = 0x7f010027;
        public static final int title_text = 0x7f010025;
        public static final int uiCompass = 0x7f01000a;
        public static final int uiMapToolbar = 0x7f010012;
        public static final int uiRotateGestures = 0x7f01000b;
        public static final int uiScrollGestures = 0x7f01000c;
        public static final int uiTiltGestures = 0x7f01000d;
        public static final int uiZoomControls = 0x7f01000e;
        public static final int uiZoomGestures = 0x7f01000f;
        public static final int useViewLifecycle = 0x7f010010;
        public static final int zOrderOnTop = 0x7f010011;
    }

    public static final class color {
        public static final int com_facebook_blue = 0x7f060000;
        public static final int com_facebook_loginview_text_color = 0x7f060001;
        public static final int com_facebook_picker_search_bar_background = 0x7f060002;
        public static final int com_facebook_picker_search_bar_text = 0x7f060003;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f060004;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f060005;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f060006;
        public static final int common_action_bar_splitter = 0x7f060007;
        public static final int common_signin_btn_dark_text_default = 0x7f060008;
        public static final int common_signin_btn_dark_text_disabled = 0x7f060009;
        public static final int common_signin_btn_dark_text_focused = 0x7f06000a;
        public static final int common_signin_btn_dark_text_pressed = 0x7f06000b;
        public static final int common_signin_btn_default_background = 0x7f06000c;
        public static final int common_signin_btn_light_text_default = 0x7f06000d;
        public static final int common_signin_btn_light_text_disabled = 0x7f06000e;
        public static final int common_signin_btn_light_text_focused = 0x7f06000f;
        public static final int common_signin_btn_light_text_pressed = 0x7f060010;
        public static final int common_signin_btn_text_dark = 0x7f060013;
        public static final int common_signin_btn_text_light = 0x7f060014;
        public static final int green = 0x7f060011;
        public static final int green_disabled = 0x7f060012;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
        public static final int com_facebook_loginview_compound_drawable_padding = 0x7f070002;
        public static final int com_facebook_loginview_padding_bottom = 0x7f070003;
        public static final int com_facebook_loginview_padding_left = 0x7f070004;
        public static final int com_facebook_loginview_padding_right = 0x7f070005;
        public static final int com_facebook_loginview_padding_top = 0x7f070006;
        public static final int com_facebook_loginview_text_size = 0x7f070007;
        public static final int com_facebook_picker_divider_width = 0x7f07000f;
        public static final int com_facebook_picker_place_image_size = 0x7f070008;
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f070009;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f07000a;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f07000b;
        public static final int com_facebook_tooltip_horizontal_padding = 0x7f07000c;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f07000d;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f07000e;
    }

    public static final class drawable {
        public static final int aboutitg = 0x7f020000;
        public static final int aboutltg = 0x7f020001;
        public static final int back_arrow = 0x7f020002;
        public static final int backarrowwhite = 0x7f020003;
        public static final int badge = 0x7f020004;
        public static final int bottom_bar_text_color = 0x7f020005;
        public static final int btn_favorite_on = 0x7f020006;
        public static final int btnactive = 0x7f020007;
        public static final int btncameraactive = 0x7f020008;
        public static final int btncameraclose = 0x7f020009;
        public static final int btncameraopen = 0x7f02000a;
        public static final int btncamerastatic = 0x7f02000b;
        public static final int btncamerastatic1 = 0x7f02000c;
        public static final int btnclose = 0x7f02000d;
        public static final int btnconfirm = 0x7f02000e;
        public static final int btnconfirm1 = 0x7f02000f;
        public static final int btnconfirmed = 0x7f020010;
        public static final int btnconfirmed1 = 0x7f020011;
        public static final int btnconfirmedicon = 0x7f020012;
        public static final int btnconfirmedmatchactive = 0x7f020013;
        public static final int btnconfirmedmatchactive1 = 0x7f020014;
        public static final int btnconfirmedmatchstatic = 0x7f020015;
        public static final int btnconfirmedmatchstatic1 = 0x7f020016;
        public static final int btnconfirmedsmall = 0x7f020017;
        public static final int btnconfirmedsmall1 = 0x7f020018;
        public static final int btnconfirmedsmallicon = 0x7f020019;
        public static final int btnconfirmicon = 0x7f02001a;
        public static final int btnconfirmsmall = 0x7f02001b;
        public static final int btnconfirmsmall1 = 0x7f02001c;
        public static final int btnconfirmsmallicon = 0x7f02001d;
        public static final int btnfavoriteon = 0x7f02001e;
        public static final int btnfavorites_on = 0x7f02001f;
        public static final int btnfavorites_on_badge = 0x7f020020;
        public static final int btnflash = 0x7f020021;
        public static final int btnflashoff = 0x7f020022;
        public static final int btnfree = 0x7f020023;
        public static final int btnfree1 = 0x7f020024;
        public static final int btnhamburger = 0x7f020025;
        public static final int btnheart = 0x7f020026;
        public static final int btnheartfill = 0x7f020027;
        public static final int btnhistoryactive = 0x7f020028;
        public static final int btnhistoryactive1 = 0x7f020029;
        public static final int btnhistorystatic = 0x7f02002a;
        public static final int btnhistorystatic1 = 0x7f02002b;
        public static final int btninfo = 0x7f02002c;
        public static final int btninfobig = 0x7f02002d;
        public static final int btninfoicon = 0x7f02002e;
        public static final int btninfosmall = 0x7f02002f;
        public static final int btnmoreinfo = 0x7f020030;
        public static final int btnmoreinfo1 = 0x7f020031;
        public static final int btnrefresh = 0x7f020032;
        public static final int btnsaveactive = 0x7f020033;
        public static final int btnsavestatic = 0x7f020034;
        public static final int btnshare = 0x7f020035;
        public static final int btnshare1 = 0x7f020036;
        public static final int btnshareicon = 0x7f020037;
        public static final int btnshootcamera = 0x7f020038;
        public static final int btnstart = 0x7f020039;
        public static final int btntips = 0x7f02003a;
        public static final int camera = 0x7f02003b;
        public static final int camera_btn = 0x7f02003c;
        public static final int camera_crop_corner_bottomleft = 0x7f02003d;
        public static final int camera_crop_corner_bottomright = 0x7f02003e;
        public static final int camera_crop_corner_topleft = 0x7f02003f;
        public static final int camera_crop_corner_topright = 0x7f020040;
        public static final int camera_opacity_bg = 0x7f020041;
        public static final int camera_search_error_dialog = 0x7f020042;
        public static final int camerabg = 0x7f020043;
        public static final int camerabgfour = 0x7f020044;
        public static final int camerabgsquare = 0x7f020045;
        public static final int cameraholdsteady = 0x7f020046;
        public static final int camerauseflash = 0x7f020047;
        public static final int carat = 0x7f020048;
        public static final int cardleftarrow = 0x7f020049;
        public static final int cardrightarrow = 0x7f02004a;
        public static final int change_camera_icon = 0x7f02004b;
        public static final int close = 0x7f02004c;
        public static final int com_facebook_button_blue = 0x7f02004d;
        public static final int com_facebook_button_blue_focused = 0x7f02004e;
        public static final int com_facebook_button_blue_normal = 0x7f02004f;
        public static final int com_facebook_button_blue_pressed = 0x7f020050;
        public static final int com_facebook_button_check = 0x7f020051;
        public static final int com_facebook_button_check_off = 0x7f020052;
        public static final int com_facebook_button_check_on = 0x7f020053;
        public static final int com_facebook_button_grey_focused = 0x7f020054;
        public static final int com_facebook_button_grey_normal = 0x7f020055;
        public static final int com_facebook_button_grey_pressed = 0x7f020056;
        public static final int com_facebook_close = 0x7f020057;
        public static final int com_facebook_inverse_icon = 0x7f020058;
        public static final int com_facebook_list_divider = 0x7f020059;
        public static final int com_facebook_list_section_header_background = 0x7f02005a;
        public static final int com_facebook_loginbutton_silver = 0x7f02005b;
        public static final int com_facebook_logo = 0x7f02005c;
        public static final int com_facebook_picker_default_separator_color = 0x7f020111;
        public static final int com_facebook_picker_item_background = 0x7f02005d;
        public static final int com_facebook_picker_list_focused = 0x7f02005e;
        public static final int com_facebook_picker_list_longpressed = 0x7f02005f;
        public static final int com_facebook_picker_list_pressed = 0x7f020060;
        public static final int com_facebook_picker_list_selector = 0x7f020061;
        public static final int com_facebook_picker_list_selector_background_transition = 0x7f020062;
        public static final int com_facebook_picker_list_selector_disabled = 0x7f020063;
        public static final int com_facebook_picker_magnifier = 0x7f020064;
        public static final int com_facebook_picker_top_button = 0x7f020065;
        public static final int com_facebook_place_default_icon = 0x7f020066;
        public static final int com_facebook_profile_default_icon = 0x7f020067;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020068;
        public static final int com_facebook_profile_picture_blank_square = 0x7f020069;
        public static final int com_facebook_tooltip_black_background = 0x7f02006a;
        public static final int com_facebook_tooltip_black_bottomnub = 0x7f02006b;
        public static final int com_facebook_tooltip_black_topnub = 0x7f02006c;
        public static final int com_facebook_tooltip_black_xout = 0x7f02006d;
        public static final int com_facebook_tooltip_blue_background = 0x7f02006e;
        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f02006f;
        public static final int com_facebook_tooltip_blue_topnub = 0x7f020070;
        public static final int com_facebook_tooltip_blue_xout = 0x7f020071;
        public static final int com_facebook_top_background = 0x7f020072;
        public static final int com_facebook_top_button = 0x7f020073;
        public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f020074;
        public static final int common_full_open_on_phone = 0x7f020075;
        public static final int common_ic_googleplayservices = 0x7f020076;
        public static final int common_signin_btn_icon_dark = 0x7f020077;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f020078;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020079;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02007a;
        public static final int common_signin_btn_icon_disabled_light = 0x7f02007b;
        public static final int common_signin_btn_icon_focus_dark = 0x7f02007c;
        public static final int common_signin_btn_icon_focus_light = 0x7f02007d;
        public static final int common_signin_btn_icon_light = 0x7f02007e;
        public static final int common_signin_btn_icon_normal_dark = 0x7f02007f;
        public static final int common_signin_btn_icon_normal_light = 0x7f020080;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020081;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020082;
        public static final int common_signin_btn_text_dark = 0x7f020083;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020084;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020085;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020086;
        public static final int common_signin_btn_text_disabled_light = 0x7f020087;
        public static final int common_signin_btn_text_focus_dark = 0x7f020088;
        public static final int common_signin_btn_text_focus_light = 0x7f020089;
        public static final int common_signin_btn_text_light = 0x7f02008a;
        public static final int common_signin_btn_text_normal_dark = 0x7f02008b;
        public static final int common_signin_btn_text_normal_light = 0x7f02008c;
        public static final int common_signin_btn_text_pressed_dark = 0x7f02008d;
        public static final int common_signin_btn_text_pressed_light = 0x7f02008e;
        public static final int confirm_button_selector = 0x7f02008f;
        public static final int confirm_icon_selector = 0x7f020090;
        public static final int confirmed_badge = 0x7f020091;
        public static final int confirmedmatchnull = 0x7f020092;
        public static final int custom_ratingbar_full = 0x7f020093;
        public static final int custom_ratingbar_full_empty = 0x7f020094;
        public static final int custom_ratingbar_full_filled = 0x7f020095;
        public static final int dot = 0x7f020096;
        public static final int dot_selected = 0x7f020097;
        public static final int error = 0x7f020098;
        public static final int favorite_ribbon_icon_lrg_off = 0x7f020099;
        public static final int favorite_ribbon_icon_lrg_on = 0x7f02009a;
        public static final int favorite_ribbon_icon_off = 0x7f02009b;
        public static final int favorite_ribbon_icon_on = 0x7f02009c;
        public static final int forward_arrow = 0x7f02009d;
        public static final int free_btn_background = 0x7f02009e;
        public static final int free_btn_background_black = 0x7f02009f;
        public static final int ftue1 = 0x7f0200a0;
        public static final int ftue2 = 0x7f0200a1;
        public static final int ftue3 = 0x7f0200a2;
        public static final int ftue_3 = 0x7f0200a3;
        public static final int ftuebtn = 0x7f0200a4;
        public static final int ftuebtnnext = 0x7f0200a5;
        public static final int ftuebtnstart = 0x7f0200a6;
        public static final int ftuecamera = 0x7f0200a7;
        public static final int ftueflower = 0x7f0200a8;
        public static final int ftuefourtip = 0x7f0200a9;
        public static final int ftuegallery = 0x7f0200aa;
        public static final int ftueone = 0x7f0200ab;
        public static final int ftueonedots = 0x7f0200ac;
        public static final int ftuethreedots = 0x7f0200ad;
        public static final int ftuethreeheadline = 0x7f0200ae;
        public static final int ftuetwo = 0x7f0200af;
        public static final int ftuetwodots = 0x7f0200b0;
        public static final int ftuetwoheadline = 0x7f0200b1;
        public static final int ftuetwotip = 0x7f0200b2;
        public static final int gallery_image_title = 0x7f0200b3;
        public static final int gardening_bottombar_btn_camera = 0x7f0200b4;
        public static final int gardening_bottombar_btn_history = 0x7f0200b5;
        public static final int gardening_bottombar_btn_save = 0x7f0200b6;
        public static final int generic_null_popup = 0x7f0200b7;
        public static final int green_button_background = 0x7f0200b8;
        public static final int green_button_background_pressed = 0x7f0200b9;
        public static final int green_button_background_unpressed = 0x7f0200ba;
        public static final int grid_right_inner_shadow = 0x7f0200bb;
        public static final int hamburger = 0x7f0200bc;
        public static final int hamburger_icon = 0x7f0200bd;
        public static final int historynull = 0x7f0200be;
        public static final int home = 0x7f0200bf;
        public static final int home_banner = 0x7f0200c0;
        public static final int homearrow = 0x7f0200c1;
        public static final int homebg = 0x7f0200c2;
        public static final int homefav = 0x7f0200c3;
        public static final int homehistory = 0x7f0200c4;
        public static final int homelogo = 0x7f0200c5;
        public static final int homepage_rate_btn = 0x7f0200c6;
        public static final int homepage_rating_background = 0x7f0200c7;
        public static final int homesearch = 0x7f0200c8;
        public static final int horizontal_result_image_background = 0x7f0200c9;
        public static final int ic_launcher = 0x7f0200ca;
        public static final int ic_plusone_medium_off_client = 0x7f0200cb;
        public static final int ic_plusone_small_off_client = 0x7f0200cc;
        public static final int ic_plusone_standard_off_client = 0x7f0200cd;
        public static final int ic_plusone_tall_off_client = 0x7f0200ce;
        public static final int infotip = 0x7f0200cf;
        public static final int itdecor = 0x7f0200d0;
        public static final int itpets = 0x7f0200d1;
        public static final int list_item_background = 0x7f0200d2;
        public static final int list_item_background_normal = 0x7f0200d3;
        public static final int list_item_background_pressed = 0x7f0200d4;
        public static final int list_item_selector = 0x7f0200d5;
        public static final int loadingmessage = 0x7f0200d6;
        public static final int ltdecor = 0x7f0200d7;
        public static final int ltpets = 0x7f0200d8;
        public static final int magnify_icon = 0x7f0200d9;
        public static final int matchnib = 0x7f0200da;
        public static final int matchnibnl = 0x7f0200db;
        public static final int matchsharelarge = 0x7f0200dc;
        public static final int matchsharesmall = 0x7f0200dd;
        public static final int matchtryagain = 0x7f0200de;
        public static final int null_message = 0x7f0200df;
        public static final int nulllikethats = 0x7f0200e0;
        public static final int nullnoresults = 0x7f0200e1;
        public static final int popsave = 0x7f0200e2;
        public static final int popunsave = 0x7f0200e3;
        public static final int popup = 0x7f0200e4;
        public static final int powered_by_google_dark = 0x7f0200e5;
        public static final int powered_by_google_light = 0x7f0200e6;
        public static final int rate_dialog_background = 0x7f0200e7;
        public static final int ratingbg = 0x7f0200e8;
        public static final int ratingbtn = 0x7f0200e9;
        public static final int ratingstaractive = 0x7f0200ea;
        public static final int ratingstarstatic = 0x7f0200eb;
        public static final int read_more_background = 0x7f0200ec;
        public static final int scan = 0x7f0200ed;
        public static final int searchbox = 0x7f0200ee;
        public static final int searchbox_input = 0x7f0200ef;
        public static final int share_map_background = 0x7f0200f0;
        public static final int sharebottom = 0x7f0200f1;
        public static final int shareconfirmed = 0x7f0200f2;
        public static final int shareconfirmedcheck = 0x7f0200f3;
        public static final int sharenib = 0x7f0200f4;
        public static final int sharephoto = 0x7f0200f5;
        public static final int sidemenu_bg = 0x7f0200f6;
        public static final int splashlogo = 0x7f0200f7;
        public static final int srp_background = 0x7f0200f8;
        public static final int srp_tutorial_image_background = 0x7f0200f9;
        public static final int srpbg = 0x7f0200fa;
        public static final int srpbottom = 0x7f0200fb;
        public static final int srpheart = 0x7f0200fc;
        public static final int srpheartpress = 0x7f0200fd;
        public static final int style_button_background = 0x7f0200fe;
        public static final int style_button_background_pressed = 0x7f0200ff;
        public static final int style_button_background_unpressed = 0x7f020100;
        public static final int stylepromo = 0x7f020101;
        public static final int suggested_button_background = 0x7f020102;
        public static final int tabbar_background = 0x7f020103;
        public static final int tabbar_background_selector = 0x7f020104;
        public static final int tabbar_selected_background = 0x7f020105;
        public static final int table_header_background = 0x7f020106;
        public static final int take_photo_button = 0x7f020107;
        public static final int take_photo_button_pressed = 0x7f020108;
        public static final int take_photo_button_unpressed = 0x7f020109;
        public static final int tiphint = 0x7f02010a;
        public static final int tipspage = 0x7f02010b;
        public static final int titlebar_background = 0x7f02010c;
        public static final int webinfo = 0x7f02010d;
        public static final int wtfbadimage = 0x7f02010e;
        public static final int x = 0x7f02010f;
        public static final int x_lrg = 0x7f020110;
    }

    public static final class id {
        public static final int action_bar = 0x7f0b006c;
        public static final int adjust_height = 0x7f0b0000;
        public static final int adjust_width = 0x7f0b0001;
        public static final int apps_container = 0x7f0b0087;
        public static final int btn_moreinfo = 0x7f0b0081;
        public static final int btn_share = 0x7f0b0082;
        public static final int camera_btn = 0x7f0b0015;
        public static final int camera_layout = 0x7f0b000e;
        public static final int camera_surface_container = 0x7f0b000d;
        public static final int cameraroll_btn = 0x7f0b0014;
        public static final int cancelButton = 0x7f0b0033;
        public static final int changeFlashButton = 0x7f0b0010;
        public static final int checkbox_image_view = 0x7f0b008a;
        public static final int close = 0x7f0b0091;
        public static final int close_btn = 0x7f0b0011;
        public static final int closebtn = 0x7f0b001f;
        public static final int com_facebook_body_frame = 0x7f0b0052;
        public static final int com_facebook_button_xout = 0x7f0b0054;
        public static final int com_facebook_login_activity_progress_bar = 0x7f0b0042;
        public static final int com_facebook_picker_activity_circle = 0x7f0b0041;
        public static final int com_facebook_picker_checkbox = 0x7f0b0044;
        public static final int com_facebook_picker_checkbox_stub = 0x7f0b0048;
        public static final int com_facebook_picker_divider = 0x7f0b004c;
        public static final int com_facebook_picker_done_button = 0x7f0b004b;
        public static final int com_facebook_picker_image = 0x7f0b0045;
        public static final int com_facebook_picker_list_section_header = 0x7f0b0049;
        public static final int com_facebook_picker_list_view = 0x7f0b0040;
        public static final int com_facebook_picker_profile_pic_stub = 0x7f0b0046;
        public static final int com_facebook_picker_row_activity_circle = 0x7f0b0043;
        public static final int com_facebook_picker_search_text = 0x7f0b0051;
        public static final int com_facebook_picker_title = 0x7f0b0047;
        public static final int com_facebook_picker_title_bar = 0x7f0b004e;
        public static final int com_facebook_picker_title_bar_stub = 0x7f0b004d;
        public static final int com_facebook_picker_top_bar = 0x7f0b004a;
        public static final int com_facebook_search_bar_view = 0x7f0b0050;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0b0056;
        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0b0055;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0b0053;
        public static final int com_facebook_usersettingsfragment_login_button = 0x7f0b0059;
        public static final int com_facebook_usersettingsfragment_logo_image = 0x7f0b0057;
        public static final int com_facebook_usersettingsfragment_profile_name = 0x7f0b0058;
        public static final int confirm = 0x7f0b006e;
        public static final int confirm_btn = 0x7f0b0027;
        public static final int confirmed_badge = 0x7f0b003b;
        public static final int content_frame = 0x7f0b0037;
        public static final int crop_area = 0x7f0b000f;
        public static final int dismiss_btn = 0x7f0b007b;
        public static final int dontlikeButton = 0x7f0b0070;
        public static final int drawer_layout = 0x7f0b0036;
        public static final int empty_message = 0x7f0b0018;
        public static final int fav_button = 0x7f0b007a;
        public static final int feedbackbtn = 0x7f0b001c;
        public static final int gallery_image_title = 0x7f0b0065;
        public static final int gallery_image_title_bg = 0x7f0b0064;
        public static final int help_screen = 0x7f0b0068;
        public static final int help_screen_image = 0x7f0b0069;
        public static final int help_tip = 0x7f0b0013;
        public static final int homelogo = 0x7f0b0019;
        public static final int hybrid = 0x7f0b0003;
        public static final int image = 0x7f0b006b;
        public static final int imagePrice = 0x7f0b0079;
        public static final int imageSource = 0x7f0b0077;
        public static final int imageView = 0x7f0b0063;
        public static final int image_container = 0x7f0b0009;
        public static final int image_data_layout = 0x7f0b0078;
        public static final int image_nib = 0x7f0b005b;
        public static final int image_relative = 0x7f0b0071;
        public static final int image_source = 0x7f0b0067;
        public static final int image_title = 0x7f0b0066;
        public static final int image_view = 0x7f0b000a;
        public static final int info = 0x7f0b006d;
        public static final int info_btn = 0x7f0b008d;
        public static final int large = 0x7f0b0007;
        public static final int layout = 0x7f0b008b;
        public static final int left_arrow = 0x7f0b0022;
        public static final int left_drawer = 0x7f0b0039;
        public static final int list_container = 0x7f0b0016;
        public static final int list_view = 0x7f0b0017;
        public static final int loading = 0x7f0b0028;
        public static final int loading_view = 0x7f0b002a;
        public static final int location_name = 0x7f0b0080;
        public static final int ltd_item = 0x7f0b0088;
        public static final int ltp_item = 0x7f0b0089;
        public static final int main_table = 0x7f0b0029;
        public static final int map_container = 0x7f0b007d;
        public static final int map_image_nib = 0x7f0b007f;
        public static final int map_image_view = 0x7f0b007e;
        public static final int map_view = 0x7f0b005a;
        public static final int matched_date = 0x7f0b005d;
        public static final int next_btn = 0x7f0b003e;
        public static final int none = 0x7f0b0002;
        public static final int normal = 0x7f0b0004;
        public static final int null_message = 0x7f0b002b;
        public static final int okButton = 0x7f0b006f;
        public static final int page_index = 0x7f0b0025;
        public static final int pager = 0x7f0b0021;
        public static final int picker_subtitle = 0x7f0b004f;
        public static final int plant_address = 0x7f0b005e;
        public static final int plant_name = 0x7f0b005c;
        public static final int plant_title = 0x7f0b0024;
        public static final int progress_bar = 0x7f0b0035;
        public static final int promo_image = 0x7f0b0020;
        public static final int purchase_dialog = 0x7f0b0030;
        public static final int purchase_message = 0x7f0b0031;
        public static final int purhcaseButton = 0x7f0b0032;
        public static final int rating_bar = 0x7f0b001b;
        public static final int rating_bar_surface = 0x7f0b001a;
        public static final int resultGridView = 0x7f0b0076;
        public static final int results_data = 0x7f0b0073;
        public static final int reviewbtn = 0x7f0b001d;
        public static final int right_arrow = 0x7f0b0023;
        public static final int satellite = 0x7f0b0005;
        public static final int save_btn = 0x7f0b0062;
        public static final int scanner = 0x7f0b0072;
        public static final int scope_text = 0x7f0b0060;
        public static final int server_error_message = 0x7f0b0038;
        public static final int server_text = 0x7f0b0061;
        public static final int shareImageBasedImageView = 0x7f0b0083;
        public static final int shareImageMatchedImageTitle = 0x7f0b0084;
        public static final int shareImageMatchedImageView = 0x7f0b0085;
        public static final int share_btn = 0x7f0b005f;
        public static final int share_layout = 0x7f0b007c;
        public static final int skip_btn = 0x7f0b006a;
        public static final int small = 0x7f0b0008;
        public static final int splash_screen = 0x7f0b0034;
        public static final int style_promo = 0x7f0b001e;
        public static final int subtitle = 0x7f0b0086;
        public static final int tab_camera_btn = 0x7f0b003c;
        public static final int tab_favorites_btn = 0x7f0b003a;
        public static final int tab_history_btn = 0x7f0b003d;
        public static final int tabbarContainer = 0x7f0b000c;
        public static final int terrain = 0x7f0b0006;
        public static final int tips_btn = 0x7f0b0012;
        public static final int title = 0x7f0b003f;
        public static final int titleText = 0x7f0b008c;
        public static final int title_back_button = 0x7f0b008e;
        public static final int title_hamburger_button = 0x7f0b008f;
        public static final int title_text = 0x7f0b0090;
        public static final int titlebarContainer = 0x7f0b000b;
        public static final int tutorial_screen = 0x7f0b002c;
        public static final int tutorial_screen_image = 0x7f0b002e;
        public static final int tutorial_screen_image_container = 0x7f0b002d;
        public static final int tutorial_screen_image_scanner = 0x7f0b002f;
        public static final int we_found = 0x7f0b0075;
        public static final int we_found_title = 0x7f0b0074;
        public static final int webview = 0x7f0b0026;
    }

    public static final class integer {
        public static final int gms_version = 0x7f080000;
        public static final int google_play_services_version = 0x7f080001;
    }

    public static final class layout {
        public static final int activity_about = 0x7f040000;
        public static final int activity_camera = 0x7f040001;
        public static final int activity_confirmed_matches = 0x7f040002;
        public static final int activity_history = 0x7f040003;
        public static final int activity_home = 0x7f040004;
        public static final int activity_like_thats = 0x7f040005;
        public static final int activity_plant_cluster = 0x7f040006;
        public static final int activity_plant_info = 0x7f040007;
        public static final int activity_results = 0x7f040008;
        public static final int activity_start = 0x7f040009;
        public static final int auto_suggestion_dropdown_item = 0x7f04000a;
        public static final int base_activity_layout = 0x7f04000b;
        public static final int bottom_bar_layout = 0x7f04000c;
        public static final int camera_tutorial_layout1 = 0x7f04000d;
        public static final int camera_tutorial_layout2 = 0x7f04000e;
        public static final int camera_tutorial_layout3 = 0x7f04000f;
        public static final int category_list_group = 0x7f040010;
        public static final int category_list_item = 0x7f040011;
        public static final int com_facebook_friendpickerfragment = 0x7f040012;
        public static final int com_facebook_login_activity_layout = 0x7f040013;
        public static final int com_facebook_picker_activity_circle_row = 0x7f040014;
        public static final int com_facebook_picker_checkbox = 0x7f040015;
        public static final int com_facebook_picker_image = 0x7f040016;
        public static final int com_facebook_picker_list_row = 0x7f040017;
        public static final int com_facebook_picker_list_section_header = 0x7f040018;
        public static final int com_facebook_picker_search_box = 0x7f040019;
        public static final int com_facebook_picker_title_bar = 0x7f04001a;
        public static final int com_facebook_picker_title_bar_stub = 0x7f04001b;
        public static final int com_facebook_placepickerfragment = 0x7f04001c;
        public static final int com_facebook_placepickerfragment_list_row = 0x7f04001d;
        public static final int com_facebook_search_bar_layout = 0x7f04001e;
        public static final int com_facebook_tooltip_bubble = 0x7f04001f;
        public static final int com_facebook_usersettingsfragment = 0x7f040020;
        public static final int confirmedmatches_list_item = 0x7f040021;
        public static final int development_dialog_layout = 0x7f040022;
        public static final int find_suggestion_layout = 0x7f040023;
        public static final int gallery_image_layout = 0x7f040024;
        public static final int history_list_item = 0x7f040025;
        public static final int like_thats_bottom_item = 0x7f040026;
        public static final int like_thats_title_item = 0x7f040027;
        public static final int likethat_list_item = 0x7f040028;
        public static final int photo_tip_layout = 0x7f040029;
        public static final int plant_fragment_layout = 0x7f04002a;
        public static final int rate_dialog = 0x7f04002b;
        public static final int result_based_image_layout = 0x7f04002c;
        public static final int result_cluster_first_layout = 0x7f04002d;
        public static final int result_cluster_image_horizontal_layout = 0x7f04002e;
        public static final int result_cluster_image_layout = 0x7f04002f;
        public static final int result_cluster_layout = 0x7f040030;
        public static final int share_dialog_layout = 0x7f040031;
        public static final int share_image_layout = 0x7f040032;
        public static final int sidemenu_list_item = 0x7f040033;
        public static final int sidemenu_promo_app_item = 0x7f040034;
        public static final int similar_apps_dialog = 0x7f040035;
        public static final int style_item = 0x7f040036;
        public static final int table_header_layout = 0x7f040037;
        public static final int title_bar_layout = 0x7f040038;
        public static final int transparent_title_bar_layout = 0x7f040039;
        public static final int tutorial_dialog = 0x7f04003a;
        public static final int you_have_favorites_dialog = 0x7f04003b;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }

    public static final class string {
        public static final int about_us = 0x7f090000;
        public static final int analyzing_photo = 0x7f090001;
        public static final int app_name = 0x7f090002;
        public static final int appsee_api_key = 0x7f090003;
        public static final int camera_message1 = 0x7f090004;
        public static final int camera_message2 = 0x7f090005;
        public static final int camera_permission_message1 = 0x7f090006;
        public static final int camera_permission_message2 = 0x7f090007;
        public static final int camera_roll_title = 0x7f090008;
        public static final int com_facebook_choose_friends = 0x7f090009;
        public static final int com_facebook_dialogloginactivity_ok_button = 0x7f09000a;
        public static final int com_facebook_internet_permission_error_message = 0x7f09000b;
        public static final int com_facebook_internet_permission_error_title = 0x7f09000c;
        public static final int com_facebook_loading = 0x7f09000d;
        public static final int com_facebook_loginview_cancel_action = 0x7f09000e;
        public static final int com_facebook_loginview_log_in_button = 0x7f09000f;
        public static final int com_facebook_loginview_log_out_action = 0x7f090010;
        public static final int com_facebook_loginview_log_out_button = 0x7f090011;
        public static final int com_facebook_loginview_logged_in_as = 0x7f090012;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f090013;
        public static final int com_facebook_logo_content_description = 0x7f090014;
        public static final int com_facebook_nearby = 0x7f090015;
        public static final int com_facebook_picker_done_button_text = 0x7f090016;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f090017;
        public static final int com_facebook_placepicker_subtitle_format = 0x7f090018;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f090019;
        public static final int com_facebook_requesterror_password_changed = 0x7f09001a;
        public static final int com_facebook_requesterror_permissions = 0x7f09001b;
        public static final int com_facebook_requesterror_reconnect = 0x7f09001c;
        public static final int com_facebook_requesterror_relogin = 0x7f09001d;
        public static final int com_facebook_requesterror_web_login = 0x7f09001e;
        public static final int com_facebook_tooltip_default = 0x7f09001f;
        public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f090020;
        public static final int com_facebook_usersettingsfragment_logged_in = 0x7f090021;
        public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f090022;
        public static final int common_android_wear_notification_needs_update_text = 0x7f090023;
        public static final int common_android_wear_update_text = 0x7f090024;
        public static final int common_android_wear_update_title = 0x7f090025;
        public static final int common_google_play_services_enable_button = 0x7f090026;
        public static final int common_google_play_services_enable_text = 0x7f090027;
        public static final int common_google_play_services_enable_title = 0x7f090028;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f090029;
        public static final int common_google_play_services_install_button = 0x7f09002a;
        public static final int common_google_play_services_install_text_phone = 0x7f09002b;
        public static final int common_google_play_services_install_text_tablet = 0x7f09002c;
        public static final int common_google_play_services_install_title = 0x7f09002d;
        public static final int common_google_play_services_invalid_account_text = 0x7f09002e;
        public static final int common_google_play_services_invalid_account_title = 0x7f09002f;
        public static final int common_google_play_services_needs_enabling_title = 0x7f090030;
        public static final int common_google_play_services_network_error_text = 0x7f090031;
        public static final int common_google_play_services_network_error_title = 0x7f090032;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f090033;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f090034;
        public static final int common_google_play_services_notification_ticker = 0x7f090035;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f090036;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f090037;
        public static final int common_google_play_services_unknown_issue = 0x7f090038;
        public static final int common_google_play_services_unsupported_text = 0x7f090039;
        public static final int common_google_play_services_unsupported_title = 0x7f09003a;
        public static final int common_google_play_services_update_button = 0x7f09003b;
        public static final int common_google_play_services_update_text = 0x7f09003c;
        public static final int common_google_play_services_update_title = 0x7f09003d;
        public static final int common_open_on_phone = 0x7f09003e;
        public static final int common_signin_button_text = 0x7f09003f;
        public static final int common_signin_button_text_long = 0x7f090040;
        public static final int commono_google_play_services_api_unavailable_text = 0x7f090041;
        public static final int confirm = 0x7f090042;
        public static final int confirm_popup_title = 0x7f090043;
        public static final int confirmed = 0x7f090044;
        public static final int confirmed_matches = 0x7f090045;
        public static final int confirmed_matches_ftue_message1 = 0x7f090046;
        public static final int confirmed_matches_ftue_message2 = 0x7f090047;
        public static final int confirmed_matches_message = 0x7f090048;
        public static final int confirmed_matches_more = 0x7f090049;
        public static final int confirmed_matches_thankyou = 0x7f09004a;
        public static final int confirmed_matches_try = 0x7f09004b;
        public static final int development_dialog_save_btn = 0x7f09004c;
        public static final int development_dialog_select_scope = 0x7f09004d;
        public static final int development_dialog_select_server = 0x7f09004e;
        public static final int development_dialog_title = 0x7f09004f;
        public static final int dont_like_email_title = 0x7f090050;
        public static final int facebook_app_id = 0x7f090051;
        public static final int ftue1_headline = 0x7f090052;
        public static final int ftue1_message = 0x7f090053;
        public static final int ftue2_message = 0x7f090054;
        public static final int ftue3_message = 0x7f090055;
        public static final int gotit_btn = 0x7f090056;
        public static final int history = 0x7f090057;
        public static final int history_image_doesnt_exist = 0x7f090058;
        public static final int history_screen_delete = 0x7f090059;
        public static final int history_screen_message1 = 0x7f09005a;
        public static final int history_screen_message2 = 0x7f09005b;
        public static final int history_screen_title = 0x7f09005c;
        public static final int home = 0x7f09005d;
        public static final int home_screen_feedback = 0x7f09005e;
        public static final int home_screen_history = 0x7f09005f;
        public static final int home_screen_identify = 0x7f090060;
        public static final int home_screen_match = 0x7f090061;
        public static final int home_screen_message = 0x7f090062;
        public static final int home_screen_rate = 0x7f090063;
        public static final int home_screen_review = 0x7f090064;
        public static final int location_message1 = 0x7f090065;
        public static final int location_message2 = 0x7f090066;
        public static final int location_message3 = 0x7f090067;
        public static final int location_message4 = 0x7f090068;
        public static final int location_permission = 0x7f090069;
        public static final int logo_text = 0x7f09006a;
        public static final int matched_on = 0x7f09006b;
        public static final int more_info = 0x7f09006c;
        public static final int next_btn = 0x7f09006d;
        public static final int no = 0x7f09006e;
        public static final int photo_tip_message1 = 0x7f09006f;
        public static final int photo_tip_message2 = 0x7f090070;
        public static final int photo_tip_message3 = 0x7f090071;
        public static final int photo_tip_message4 = 0x7f090072;
        public static final int photo_tip_message5 = 0x7f090073;
        public static final int photo_tip_popup = 0x7f090074;
        public static final int photo_tips = 0x7f090075;
        public static final int purchase_dialog_cancel_btn = 0x7f090076;
        public static final int purchase_dialog_message = 0x7f090077;
        public static final int purchase_dialog_ok_btn = 0x7f090078;
        public static final int purchase_dialog_title = 0x7f090079;
        public static final int rate_dialog_message = 0x7f09007a;
        public static final int rate_dialog_message_dontlike = 0x7f09007b;
        public static final int rate_dialog_message_rate = 0x7f09007c;
        public static final int rate_dialog_message_remind = 0x7f09007d;
        public static final int rate_dialog_title = 0x7f09007e;
        public static final int rate_this_app = 0x7f09007f;
        public static final int search = 0x7f090080;
        public static final int search_null_message = 0x7f090081;
        public static final int search_wtf_message1 = 0x7f090082;
        public static final int search_wtf_message2 = 0x7f090083;
        public static final int send_feedback = 0x7f090084;
        public static final int share = 0x7f090085;
        public static final int share_asset_headline = 0x7f090086;
        public static final int share_message = 0x7f090087;
        public static final int share_message_title = 0x7f090088;
        public static final int similar_apps_dialog_message = 0x7f090089;
        public static final int similar_apps_dialog_title = 0x7f09008a;
        public static final int skip_btn = 0x7f09008b;
        public static final int srp_message1 = 0x7f09008c;
        public static final int srp_message2 = 0x7f09008d;
        public static final int srp_title = 0x7f09008e;
        public static final int srp_tutorial_screen_text = 0x7f09008f;
        public static final int start = 0x7f090090;
        public static final int tell_a_friend = 0x7f090091;
        public static final int turnon_btn = 0x7f090092;
        public static final int unconfirm_dialog_message = 0x7f090093;
        public static final int we_found_string = 0x7f090094;
        public static final int we_found_value_string1 = 0x7f090095;
        public static final int we_found_value_string2 = 0x7f090096;
        public static final int we_found_value_string3 = 0x7f090097;
        public static final int wikipedia = 0x7f090098;
        public static final int xpromo_free = 0x7f090099;
        public static final int xpromo_ltd = 0x7f09009a;
        public static final int xpromo_ltm = 0x7f09009b;
        public static final int xpromo_ltp = 0x7f09009c;
        public static final int xpromo_title = 0x7f09009d;
        public static final int yes = 0x7f09009e;
    }

    public static final class style {
        public static final int AppTheme = 0x7f0a0000;
        public static final int AppTheme_Screen = 0x7f0a0001;
        public static final int AppTheme_TextStyle = 0x7f0a0002;
        public static final int AppTheme_TitleBar = 0x7f0a0003;
        public static final int AppTheme_TitleBar_Text = 0x7f0a0004;
        public static final int CustomRatingBar = 0x7f0a0005;
        public static final int DialogTheme = 0x7f0a0006;
        public static final int RobotoButtonStyle = 0x7f0a0007;
        public static final int RobotoButtonToggleStyle = 0x7f0a0008;
        public static final int RobotoTextViewStyle = 0x7f0a0009;
        public static final int com_facebook_loginview_default_style = 0x7f0a000a;
        public static final int com_facebook_loginview_silver_style = 0x7f0a000b;
        public static final int noAnimTheme = 0x7f0a000c;
        public static final int tooltip_bubble_text = 0x7f0a000d;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {
            0x7f010000,
            0x7f010001,
            0x7f010002
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int[] MapAttrs = {
            0x7f010003,
            0x7f010004,
            0x7f010005,
            0x7f010006,
            0x7f010007,
            0x7f010008,
            0x7f010009,
            0x7f01000a,
            0x7f01000b,
            0x7f01000c,
            0x7f01000d,
            0x7f01000e,
            0x7f01000f,
            0x7f010010,
            0x7f010011,
            0x7f010012
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;

        public static final int[] StaggeredGridView = {
            0x7f010013,
            0x7f010014,
            0x7f010015,
            0x7f010016,
            0x7f010017,
            0x7f010018,
            0x7f010019,
            0x7f01001a
        };
        public static final int StaggeredGridView_column_count = 0;
        public static final int StaggeredGridView_column_count_landscape = 2;
        public static final int StaggeredGridView_column_count_portrait = 1;
        public static final int StaggeredGridView_grid_paddingBottom = 7;
        public static final int StaggeredGridView_grid_paddingLeft = 4;
        public static final int StaggeredGridView_grid_paddingRight = 5;
        public static final int StaggeredGridView_grid_paddingTop = 6;
        public static final int StaggeredGridView_item_margin = 3;

        public static final int[] StickyListHeadersListView = {
            0x101007f,
            0x10100d5,
            0x10100d6,
            0x10100d7,
            0x10100d8,
            0x10100d9,
            0x10100de,
            0x10100e0,
            0x10100eb,
            0x10100fb,
            0x10100fc,
            0x10100fe,
            0x1010100,
            0x1010101,
            0x1010129,
            0x101012a,
            0x101012b,
            0x1010226,
            0x10102c1,
            0x1010335,
            0x10103a5,
            0x7f01001b,
            0x7f01001c
        };
        public static final int StickyListHeadersListView_android_cacheColorHint = 13;
        public static final int StickyListHeadersListView_android_choiceMode = 16;
        public static final int StickyListHeadersListView_android_clipToPadding = 8;
        public static final int StickyListHeadersListView_android_divider = 14;
        public static final int StickyListHeadersListView_android_dividerHeight = 15;
        public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
        public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
        public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 19;
        public static final int StickyListHeadersListView_android_fastScrollEnabled = 17;
        public static final int StickyListHeadersListView_android_listSelector = 9;
        public static final int StickyListHeadersListView_android_overScrollMode = 18;
        public static final int StickyListHeadersListView_android_padding = 1;
        public static final int StickyListHeadersListView_android_paddingBottom = 5;
        public static final int StickyListHeadersListView_android_paddingLeft = 2;
        public static final int StickyListHeadersListView_android_paddingRight = 4;
        public static final int StickyListHeadersListView_android_paddingTop = 3;
        public static final int StickyListHeadersListView_android_requiresFadingEdge = 20;
        public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
        public static final int StickyListHeadersListView_android_scrollbars = 6;
        public static final int StickyListHeadersListView_android_scrollingCache = 11;
        public static final int StickyListHeadersListView_android_transcriptMode = 12;
        public static final int StickyListHeadersListView_hasStickyHeaders = 21;
        public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 22;

        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f01001d
        };
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;

        public static final int[] com_facebook_login_view = {
            0x7f01001e,
            0x7f01001f,
            0x7f010020,
            0x7f010021
        };
        public static final int com_facebook_login_view_confirm_logout = 0;
        public static final int com_facebook_login_view_fetch_user_info = 1;
        public static final int com_facebook_login_view_login_text = 2;
        public static final int com_facebook_login_view_logout_text = 3;

        public static final int[] com_facebook_picker_fragment = {
            0x7f010022,
            0x7f010023,
            0x7f010024,
            0x7f010025,
            0x7f010026,
            0x7f010027,
            0x7f010028
        };
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        public static final int com_facebook_picker_fragment_title_text = 3;

        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010029,
            0x7f01002a,
            0x7f01002b,
            0x7f01002c
        };
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;

        public static final int[] com_facebook_profile_picture_view = {
            0x7f01002d,
            0x7f01002e
        };
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    }
}
