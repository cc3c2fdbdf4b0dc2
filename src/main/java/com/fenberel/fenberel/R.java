package com.fenberel.fenberel;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int action_share = 2131361863;
        public static final int heading_mission = 2131362093;
        public static final int paragraph_mission = 2131362294;
        public static final int heading_about = 2131362092;
        public static final int paragraph_about = 2131362293;
        public static final int videoPlayerContainer = 2131362473;
        public static final int aboutFragment = 2131361806;
        public static final int language = 2131362122;
        public static final int saveButton = 2131362334;
        public static final int cityListView = 2131361930;
        public static final int textPosition = 2131362429;
        public static final int recyclerView = 2131362323;
        public static final int recyclerViewVideos = 2131362324;
        public static final int viewPager = 2131362477;
        public static final int bottomNav = 2131361897;
        public static final int drawer_layout = 2131361986;
        public static final int frameLayout = 2131362079;
        public static final int title = 2131362445;
        public static final int fragmentContainer = 2131362076;
        public static final int nv = 2131362267;
        public static final int shareAppLink = 2131362359;
        public static final int aboutUsLink = 2131361807;
        public static final int contactUsLink = 2131361941;
        public static final int privacyPolicyLink = 2131362316;
        public static final int shareButton = 2131362360;
        public static final int termsOfUseLink = 2131362424;
        public static final int imageProfile = 2131362107;
        public static final int bookmark_container = 2131361895;
        public static final int cityName = 2131361931;
        public static final int fragment_container = 2131362077;
        public static final int post_pager = 2131362313;
        public static final int postTitle = 2131362309;
        public static final int shortsViewPager = 2131362367;
        public static final int setting = 2131362358;
        public static final int team = 2131362423;
        public static final int tab_title = 2131362409;
        public static final int videoTitle = 2131362475;
        public static final int videoThumbnail = 2131362474;
        public static final int bottom_fatafat = 2131361899;
        public static final int bottom_videos = 2131361902;
        public static final int bottom_city = 2131361898;
        public static final int progressBar = 2131362317;
        public static final int shareapplink = 2131362363;
        public static final int addTabButton = 2131361868;
        public static final int toolbar = 2131362450;
        public static final int toolbar_title = 2131362451;
        public static final int post_image = 2131362311;
        public static final int relatedPostsRecyclerView = 2131362325;
        public static final int featuredImage = 2131362059;
        public static final int contentTextView = 2131361945;
        public static final int textName = 2131362428;
        public static final int joinTelegramButton = 2131362117;
        public static final int joinWhatsAppButton = 2131362118;
        public static final int login_container = 2131362133;
        public static final int content_layout = 2131361946;
        public static final int webViews = 2131362486;
        public static final int main = 2131362135;
        public static final int bottom_home = 2131361900;
        public static final int notification_container = 2131362264;
        public static final int errorTextView = 2131362002;
        public static final int youtube_webview = 2131362498;
        public static final int swipeRefreshLayout = 2131362406;
        public static final int share_button_layout = 2131362361;
        public static final int videoListRecyclerView = 2131362472;
        public static final int toolBar = 2131362449;
        public static final int tabLayout = 2131362407;
        public static final int bannerAdview = 2131361888;
        public static final int icon = 2131362100;
        public static final int bottom_shorts = 2131361901;
        public static final int share_text = 2131362362;
        public static final int post_excerpt = 2131362310;
        public static final int post_list = 2131362312;
        public static final int post_title = 2131362314;
        public static final int alertTitle = 2131361871;
    }



    public static final class mipmap {
        private mipmap() {}

        public static final int ic_icons = 2131755008;
        public static final int ic_launcher = 2131755009;
        public static final int ic_launcher_foreground = 2131755010;
        public static final int ic_launcher_round = 2131755011;
    }

    public static final class menu {
        private menu() {}

        public static final int details_menu = 2131689473;
        public static final int bottom_nav = 2131689472;
        public static final int drawer_menu = 2131689474;
    }

    public static final class color {
        private color() {}

        public static final int ic_launcher_background = 2131099775;

        public static final int purple_200 = 2131100446;
        public static final int purple_500 = 2131100447;
        public static final int purple_700 = 2131100448;
        public static final int black = 2131099681;
        public static final int teal_200 = 2131100462;
        public static final int teal_700 = 2131100463;

        public static final int white = 2131100468;
        public static final int call = 2131099697;
        public static final int facebook = 2131099767;
        public static final int gmail = 2131099770;
        public static final int golden = 2131099771;
        public static final int instagram = 2131099776;
        public static final int telegram = 2131100464;
        public static final int whatsapp = 2131100467;

        public static final int grey = 2131099772;
        public static final int lightgrey = 2131099777;
        public static final int bordergrey = 2131099682;
        public static final int lightred = 2131099778;
        public static final int yellow = 2131100469;

        public static final int bottom_nav_item_color = 2131099683;
        public static final int bottom_nav_text_color = 2131099684;
        public static final int tab_text_selector = 2131100461;
    }

    public static final class xml {
        private xml() {}

        public static final int data_extraction_rules = 2132082689;
        public static final int backup_rules = 2132082688;
    }

    public static final class drawable {
        private drawable() {}

        public static final int tab_item_border = 2131231109;

        public static final int tab_selector = 2131231110;
        public static final int atul = 2131230843;
        public static final int deepak = 2131230901;
        public static final int lucky = 2131231018;
        public static final int mukesh = 2131231090;
        public static final int gautam = 2131230988;
        // Logo
        public static final int mp_news_today_logo = 2131231051;
        public static final int mp_news_today_new_logo = 2131231052;
        //Social Icons
        public static final int whatsapp = 2131231114;
        public static final int whatsappalt = 2131231115;
        public static final int youtubefill = 2131231117;
        public static final int youtubeicon = 2131231118;
        public static final int instagram = 2131231016;
        public static final int instagramalt = 2131231017;
        public static final int facebook = 2131230986;
        public static final int facebookfox = 2131230987;
        public static final int xtwitter = 2131231116;

        public static final int header_background = 2131230992;

        public static final int placeholder = 2131231107;
        public static final int baseline_share_24 = 2131230871;
        public static final int circular_border = 2131230881;
        public static final int gradient_overlay = 2131230991;
        public static final int ic_profile = 2131231012;
        public static final int ic_search = 2131231013;
        public static final int ic_launcher_background = 2131231003;
        public static final int ic_launcher_foreground = 2131231004;
        public static final int plus = 2131231108;

        public static final int baseline_delete_outline_24 = 2131230852;
        public static final int baseline_mail_outline_24 = 2131230863;
        public static final int baseline_mouse_24 = 2131230864;

        public static final int baseline_health_and_safety_24 = 2131230855;
        public static final int baseline_call_24 = 2131230850;
        public static final int baseline_notifications_none_24 = 2131230866;
        public static final int baseline_circle_notifications_24 = 2131230851;
        public static final int baseline_language_24 = 2131230859;
        public static final int baseline_app_settings_alt_24 = 2131230847;
        public static final int baseline_privacy_tip_24 = 2131230869;

        public static final int baseline_info_outline_24 = 2131230857;
        public static final int baseline_groups_24 = 2131230854;

        public static final int baseline_library_books_24 = 2131230860;
        public static final int baseline_person_24 = 2131230867;
        public static final int baseline_ads_click_24 = 2131230846;

        public static final int baseline_search_24 = 2131230870;
        public static final int baseline_video_library_24 = 2131230872;
        public static final int baseline_notifications_24 = 2131230865;
        public static final int baseline_location_on_24 = 2131230861;
        public static final int baseline_location_pin_24 = 2131230862;

        public static final int baseline_bookmark_border_24 = 2131230849;
        public static final int baseline_play_circle_outline_24 = 2131230868;
        public static final int baseline_error_outline_24 = 2131230853;

        public static final int baseline_bookmark_24 = 2131230848;

        public static final int baseline_ios_share_24 = 2131230858;
        public static final int baseline_home_filled_24 = 2131230856;
    }

    public static final class layout {
        private layout() {}

        public static final int fragment_bookmark = 2131558465;
        public static final int fragment_terms = 2131558488;
        public static final int fragment_business = 2131558466;
        public static final int fragment_chhattisgarh = 2131558467;
        public static final int fragment_contact = 2131558469;
        public static final int fragment_education = 2131558470;
        public static final int fragment_entertainment = 2131558471;
        public static final int fragment_home = 2131558473;
        public static final int fragment_international = 2131558474;
        public static final int fragment_lifestyle = 2131558476;
        public static final int fragment_login = 2131558477;
        public static final int fragment_madhyapradesh = 2131558478;
        public static final int fragment_national = 2131558479;
        public static final int fragment_notification = 2131558480;
        public static final int fragment_setting = 2131558482;
        public static final int fragment_shopping = 2131558483;
        public static final int fragment_shorts = 2131558484;
        public static final int fragment_sports = 2131558485;
        public static final int fragment_tech = 2131558487;
        public static final int activity_main = 2131558429;
        public static final int header = 2131558492;
        public static final int custom_alert_dialog = 2131558434;
        public static final int fragment_about = 2131558464;
        public static final int item_post = 2131558496;
        public static final int post_view = 2131558589;
        public static final int item_latest_post = 2131558495;
        public static final int item_video = 2131558499;

        public static final int fragment_video_player = 2131558489;
        public static final int fragment_videos = 2131558490;
        public static final int activity_video_player = 2131558430;
        public static final int toolbar_layout = 2131558594;
        public static final int custom_tab = 2131558437;
        public static final int fragment_city = 2131558468;
        public static final int fragment_latest = 2131558475;
        public static final int list_item_city = 2131558500;
        public static final int fragment_team = 2131558486;
        public static final int item_team_member = 2131558498;
        public static final int fragment_fatafat = 2131558472;
        public static final int fragment_privacy = 2131558481;

        public static final int fragment_webstories = 2131558491;
        public static final int custom_bottom_nav_item = 2131558435;
        public static final int item_short_video = 2131558497;
        public static final int activity_details = 2131558428;
    }

    public static final class string {
        private string() {}

        public static final int hello_blank_fragment = 2131886212;
        public static final int app_name = 2131886108;
        public static final int close = 2131886127;
        public static final int close_nav = 2131886128;
        public static final int open = 2131886356;
        public static final int open_nav = 2131886357;
        public static final int url = 2131886377;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme_NoActionBar = 2131951627;
        public static final int CustomTabText = 2131951909;
        public static final int RoundedImageView = 2131951978;
        public static final int ToolbarTitleTextStyle = 2131952403;
        public static final int CustomMenuTextStyle = 2131951908;

    }

    public static final class font {
        private font() {}

        public static final int mukta_regular = 2131296261;
        public static final int mukta_medium = 2131296260;
        public static final int poppins_black = 2131296263;
        public static final int mukta_extrabold = 2131296257;
        public static final int mukta_bold = 2131296256;
        public static final int mukta_extralight = 2131296258;
        public static final int mukta_light = 2131296259;
        public static final int mukta_semibold = 2131296262;
    }
}
