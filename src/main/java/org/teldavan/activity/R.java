package org.teldavan.activity;

/**
 * Wrapper class for all resources
 */
public final class R {
	/**
	 * For transition animations
	 */
	public static final class anim {
		public static final int disapearing = 0x7f040000;
		public static final int disappear = 0x7f040001;
		public static final int grow_from_bottom = 0x7f040002;
		public static final int grow_from_bottomleft_to_topright = 0x7f040003;
		public static final int grow_from_bottomright_to_topleft = 0x7f040004;
		public static final int grow_from_top = 0x7f040005;
		public static final int grow_from_topleft_to_bottomright = 0x7f040006;
		public static final int grow_from_topright_to_bottomleft = 0x7f040007;
		public static final int in_from_left = 0x7f040008;
		public static final int in_from_right = 0x7f040009;
		public static final int out_to_left = 0x7f04000a;
		public static final int out_to_right = 0x7f04000b;
		public static final int pump_bottom = 0x7f04000c;
		public static final int pump_top = 0x7f04000d;
		public static final int shrink_from_bottom = 0x7f04000e;
		public static final int shrink_from_bottomleft_to_topright = 0x7f04000f;
		public static final int shrink_from_bottomright_to_topleft = 0x7f040010;
		public static final int shrink_from_top = 0x7f040011;
		public static final int shrink_from_topleft_to_bottomright = 0x7f040012;
		public static final int shrink_from_topright_to_bottomleft = 0x7f040013;
	}
	
	/**
	 * For map attrs
	 */
	public static final class attr {
		public static final int cameraBearing = 0x7f010001;
		public static final int cameraTargetLat = 0x7f010002;
		public static final int cameraTargetLng = 0x7f010003;
		public static final int cameraTilt = 0x7f010004;
		public static final int cameraZoom = 0x7f010005;
		public static final int mapType = 0x7f010000;
		public static final int uiCompass = 0x7f010006;
		public static final int uiRotateGestures = 0x7f010007;
		public static final int uiScrollGestures = 0x7f010008;
		public static final int uiTiltGestures = 0x7f010009;
		public static final int uiZoomControls = 0x7f01000a;
		public static final int uiZoomGestures = 0x7f01000b;
		public static final int useViewLifecycle = 0x7f01000c;
		public static final int zOrderOnTop = 0x7f01000d;
	}
	
	/**
	 * For showing color constants
	 */
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f050009;
        public static final int Red = 0x7f05000a;
        public static final int White = 0X7f05000b;
        public static final int Black = 0x7f05000c;
        public static final int Darkblue = 0x7f05000d;
        public static final int Orange = 0x7f05000e;
        public static final int Grey = 0x7f05000f;
        public static final int DarkGrey = 0x7f050010;
        public static final int LightGrey = 0x7f050011;
        public static final int Nav = 0x7f050012;
        public static final int iphngrey = 0x7f050013;
        public static final int greyblueborder = 0x7f050014;
        public static final int lightblue = 0x7f050015;
        public static final int darkblue = 0x7f050016;
        public static final int greyblue = 0x7f050017;
        public static final int Green = 0x7f050018;
        public static final int normal = 0x7f050019;
        public static final int clicked = 0x7f05001a;
        public static final int focusedd = 0x7f05001b;
        public static final int fc_grey = 0x7f05001c;
        public static final int light_green = 0x7f05001d;
        public static final int dark_green = 0x7f05001e;
        public static final int media_controller_text_color = 0x7f05001f;
        public static final int media_controller_bg_color = 0x7f050020;
        public static final int seekbar_bg = 0x7f050021;
        public static final int seekbar_progress = 0x7f050022;
        public static final int seekbar_sec_progress = 0x7f050023;
        public static final int common_signin_btn_dark_text_default = 0x7f050000;
        public static final int common_signin_btn_dark_text_pressed = 0x7f050001;
        public static final int common_signin_btn_dark_text_disabled = 0x7f050002;
        public static final int common_signin_btn_dark_text_focused = 0x7f050003;
        public static final int common_signin_btn_light_text_default = 0x7f050004;
        public static final int common_signin_btn_light_text_pressed = 0x7f050005;
        public static final int common_signin_btn_light_text_disabled = 0x7f050006;
        public static final int common_signin_btn_light_text_focused = 0x7f050007;
        public static final int common_signin_btn_default_background = 0x7f050008;
        public static final int common_signin_btn_text_dark = 0x7f050024;
        public static final int common_signin_btn_text_light = 0x7f050025;
    }
    
    /**
     * For showing dimens constants
     */
    public static final class dimen {
        public static final int activity_vertical_margin=0x7f080001;
        public static final int activity_horizontal_margin=0x7f080000;
    }
    
    /**
     * For showing drawable constants such as image id, button_selector, border etc
     */
    public static final class drawable {

        public static final int about=0x7f020000;
        public static final int about_btn=0x7f020001;
        public static final int about_btn_pressed=0x7f020002;
        public static final int about_home=0x7f020003;
        public static final int about_selected=0x7f020004;
        public static final int action_item_btn=0x7f020005;
        public static final int action_item_selected=0x7f020006;
        public static final int app_icon=0x7f020007;
        public static final int arrow_down=0x7f020008;
        public static final int arrow_up=0x7f020009;
        public static final int back=0x7f02000a;
        public static final int back_arrows=0x7f02000b;
        public static final int back_focused=0x7f02000c;
        public static final int back_selected=0x7f02000d;
        public static final int blue=0x7f02000e;
        public static final int border=0x7f02000f;
        public static final int border_bottom=0x7f020010;
        public static final int border_top=0x7f020011;
        public static final int bottom_left=0x7f020012;
        public static final int bottom_right=0x7f020013;
        public static final int button_selector=0x7f020014;
        public static final int call_place=0x7f020015;
        public static final int call_selector=0x7f020016;
        public static final int city_btn=0x7f020017;
        public static final int city_btn_pressed=0x7f020018;
        public static final int city_selected=0x7f020019;

    	public static final int common_signin_btn_icon_dark = 0x7f02001a;
        public static final int common_signin_btn_icon_disabled_dark = 0x7f02001b;
        public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02001c;
        public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02001d;
        public static final int common_signin_btn_icon_disabled_light = 0x7f02001e;
        public static final int common_signin_btn_icon_focus_dark = 0x7f02001f;
        public static final int common_signin_btn_icon_focus_light = 0x7f020020;
        public static final int common_signin_btn_icon_light = 0x7f020021;
        public static final int common_signin_btn_icon_normal_dark = 0x7f020022;
        public static final int common_signin_btn_icon_normal_light = 0x7f020023;
        public static final int common_signin_btn_icon_pressed_dark = 0x7f020024;
        public static final int common_signin_btn_icon_pressed_light = 0x7f020025;
        public static final int common_signin_btn_text_dark = 0x7f020026;
        public static final int common_signin_btn_text_disabled_dark = 0x7f020027;
        public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020028;
        public static final int common_signin_btn_text_disabled_focus_light = 0x7f020029;
        public static final int common_signin_btn_text_disabled_light = 0x7f02002a;
        public static final int common_signin_btn_text_focus_dark = 0x7f02002b;
        public static final int common_signin_btn_text_focus_light = 0x7f02002c;
        public static final int common_signin_btn_text_light = 0x7f02002d;
        public static final int common_signin_btn_text_normal_dark = 0x7f02002e;
        public static final int common_signin_btn_text_normal_light = 0x7f02002f;
        public static final int common_signin_btn_text_pressed_dark = 0x7f020030;
        public static final int common_signin_btn_text_pressed_light = 0x7f020031;

        public static final int cross=0x7f020032;
        public static final int cross_black=0x7f020033;
        public static final int download=0x7f020034;
        public static final int email=0x7f020035;
        public static final int facebook_clicked=0x7f020036;
        public static final int facebook_normal=0x7f020037;
        public static final int facebook_selector=0x7f020038;
        public static final int fav_place=0x7f020039;
        public static final int fav_row=0x7f02003a;
        public static final int fav_selector=0x7f02003b;
        public static final int fav_yellow=0x7f02003c;
        public static final int favourite=0x7f02003d;
        public static final int favourite_home=0x7f02003e;
        public static final int fb=0x7f02003f;
        public static final int fb_icon=0x7f020040;
        public static final int fb_new_selector=0x7f020041;
        public static final int feedback_icon=0x7f020042;
        public static final int focused=0x7f020043;
        public static final int focused_black=0x7f020044;
        public static final int focused_grey=0x7f020045;
        public static final int gotit_normal=0x7f020046;
        public static final int gotit_selected=0x7f020047;
        public static final int gotit_selector=0x7f020048;
        public static final int guide=0x7f020049;
        public static final int guide_btn=0x7f02004a;
        public static final int guide_btn_pressed=0x7f02004b;
        public static final int guide_home=0x7f02004c;
        public static final int guide_selector=0x7f02004d;
        public static final int home=0x7f02004e;
        public static final int ic_launcher=0x7f02004f;
        public static final int icon=0x7f020050;
    	
    	public static final int key_btn=0x7f020051;
        public static final int key_btn_pressed=0x7f020052;
        public static final int key_seleceted=0x7f020053;
        public static final int keyarea=0x7f020054;
        public static final int keyarea_home=0x7f020055;
        public static final int loading=0x7f020056;
        public static final int loading_small=0x7f020057;
        public static final int locus_focused=0x7f020058;
        public static final int locus_icon_launcher=0x7f020059;
        public static final int locus_main_selected=0x7f02005a;
        public static final int locus_menu=0x7f02005b;
        public static final int main_menu_selector=0x7f02005c;
        public static final int map=0x7f02005d;
        public static final int map_btn=0x7f02005e;
        public static final int map_btn_pressed=0x7f02005f;
        public static final int map_home=0x7f020060;
        public static final int map_place=0x7f020061;
        public static final int map_pointer=0x7f020062;
        public static final int map_selected=0x7f020063;
        public static final int map_selector=0x7f020064;
        public static final int menu=0x7f020065;
        public static final int menu_focused=0x7f020066;
        public static final int menu_selected=0x7f020067;
        public static final int mumbai=0x7f020068;
        public static final int mumbai_home=0x7f020069;
        public static final int next_arrow=0x7f02006a;
        public static final int next_arrowss=0x7f02006b;
        public static final int place_detail_left=0x7f02006c;
        public static final int place_left=0x7f02006d;
        public static final int place_normal=0x7f02006e;
        public static final int place_right=0x7f02006f;
        public static final int popup=0x7f020070;
        public static final int prev_arrow=0x7f020071;
        public static final int pri_btn=0x7f020072;
        public static final int pri_btn_pressed=0x7f020073;
        public static final int privilage_home=0x7f020074;
        public static final int privilage_row=0x7f020075;
        public static final int privilages=0x7f020076;
        public static final int privilages_selected=0x7f020077;
        public static final int privileges_home=0x7f020078;
        public static final int rating_stars=0x7f020079;
        public static final int rating_stars1=0x7f02007a;
        public static final int ratingbar_full=0x7f02007b;
        public static final int ratingbar_full_filled=0x7f02007c;
        public static final int raw=0x7f02007d;
        public static final int raw_grey_border=0x7f02007e;
        public static final int route_place=0x7f02007f;
        public static final int selector=0x7f020081;
        public static final int seekbarcolors=0x7f020080;
        public static final int sign_in_selected=0x7f020082;
        public static final int sign_up_selected=0x7f020083;
        public static final int signin_focus=0x7f020084;
        public static final int signin_normal=0x7f020085;
        public static final int signup_focus=0x7f020086;
        public static final int signup_normal=0x7f020087;
        public static final int splash_0=0x7f020088;
        public static final int splash_1=0x7f020089;
        public static final int splash_2=0x7f02008a;
        public static final int splash_3=0x7f02008b;
        public static final int splash_4=0x7f02008c;
        public static final int splash_main=0x7f02008d;
        public static final int thumb=0x7f02008e;
        public static final int top_left=0x7f02008f;
        public static final int top_left_disable=0x7f020090;
        public static final int top_right=0x7f020091;
        public static final int twi=0x7f020092;
        public static final int web=0x7f020093;
        public static final int white_border=0x7f020094;
    }

    /**
     * For showing view id constants
     */
    public static final class id {
        public static final int buttonRowLayout=0x7f060011;
        public static final int callButton=0x7f060012;
        public static final int coverImage=0x7f060015;
        public static final int descriptionFull=0x7f06001c;
        public static final int descriptionsss=0x7f060010;
        public static final int descriptionText=0x7f060016;
        public static final int descriptionTextMainFull=0x7f060017;
        public static final int feedbackButton=0x7f06000a;
        public static final int facebookBtn=0x7f06002b;
        public static final int forgotpassword=0x7f06002a;
        public static final int homeTown_et=0x7f060028;
        public static final int gotit_image=0x7f06006e;
        public static final int iv_icon=0x7f06000c;
        public static final int imageRel=0x7f060033;
        public static final int l_list_element_super_view=0x7f06000e;
        public static final int map=0x7f06000d;
        public static final int mapButton=0x7f060013;
        public static final int myPreLayout = 0x7f060067;
        public static final int mySampleText = 0x7f06006a;
        public static final int mygallery = 0x7f06006b;
        public static final int nav=0x7f060005;
        public static final int none = 0x7f060000;
        public static final int normal = 0x7f060001;
        public static final int normalBtn=0x7f060068;
        public static final int phoneText=0x7f060009;
        public static final int placeLayout=0x7f060019;
        public static final int privilageIcons=0x7f060047;
        public static final int progressBar1=0x7f060038;
        public static final int readMoreText=0x7f060035;
        public static final int readMoreTexts=0x7f060018;
        public static final int row=0x7f060069;
        public static final int rePassword_et=0x7f060027;
        public static final int scrollMain=0x7f060032;
        public static final int submit_btn=0x7f060029;
        public static final int tvName=0x7f060031;
        public static final int userName_et=0x7f060024;
        public static final int title=0x7f06000f;
        public static final int terrain=0x7f060003;
        public static final int text=0x7f06001d;
        public static final int tracks=0x7f060061;
        public static final int tv_title=0x7f06000b;
        public static final int webSiteText=0x7f060007;
        public static final int description = 0x7f06005d;
        public static final int sub_description = 0x7f06005c;
        public static final int gvMain = 0x7f06002f;
        public static final int locus_splash = 0x7f06006c;
        public static final int userName_tv = 0x7f060055;
        public static final int ivIcon = 0x7f060030;
        public static final int emailId_et = 0x7f060025;
        public static final int generalInfoText=0x7f06004d;
        public static final int iconLayout=0x7f06004e;
        public static final int emailText=0x7f060008;
        public static final int generalInfoLayout=0x7f06004c;
        public static final int titleText=0x7f060048;
        public static final int adressLayout=0x7f060049;
        public static final int multipleAddresslayout=0x7f06004a;
        public static final int multipleAddressButton=0x7f06004b;
        public static final int callLayout=0x7f060054;
        public static final int viewFlipper=0x7f06003b;
        public static final int guideLayout=0x7f06003c;
        public static final int keyAreaLayout=0x7f06003d;
        public static final int mumbaiTodayLayout=0x7f06003e;
        public static final int privilageLayout=0x7f06003f;
        public static final int back=0x7f060044;
        public static final int nav_bar=0x7f060043;
        public static final int myFavLayout=0x7f060042;
        public static final int downloadLayout=0x7f060041;
        public static final int aboutLayout=0x7f060040;
        public static final int backLayout=0x7f060064;
        public static final int arrow_up=0x7f060062;
        public static final int arrow_down=0x7f060063;
        public static final int aboutText=0x7f060006;
        public static final int action_settings=0x7f060070;
        public static final int cancelButton=0x7f060020;
        public static final int deleteIcon=0x7f060023;
        public static final int desc_et=0x7f06002c;
        public static final int descriptionTextMore=0x7f060034;
        public static final int emailIcon=0x7f060050;
        public static final int facebookIcon=0x7f060051;
        public static final int fav=0x7f06005f;
        public static final int favPlaceLayout=0x7f060058;
        public static final int home=0x7f060045;
        public static final int hybrid=0x7f060004;
        public static final int image=0x7f06001e;
        public static final int ivIconFav=0x7f060059;
        public static final int iv_thumbnail=0x7f06005a;
        public static final int loginButton=0x7f06002d;
        public static final int mapButtonLayout=0x7f060036;
        public static final int mapLayout=0x7f060021;
        public static final int mapPlaceLayout=0x7f060056;
        public static final int mapRouteLayout=0x7f060057;
        public static final int mapview=0x7f060022;
        public static final int menus=0x7f060046;
        public static final int myListView=0x7f06001a;
        public static final int newAccountButton=0x7f06003a;
        public static final int nextButton=0x7f06006f;
        public static final int noTextLayout=0x7f060039;
        public static final int offerPlaceLayout=0x7f060053;
        public static final int offlineUseBtn=0x7f06001b;
        public static final int okButton=0x7f06001f;
        public static final int password_et=0x7f060026;
        public static final int prevButton=0x7f06006d;
        public static final int priIcon=0x7f060065;
        public static final int privilageIcon=0x7f06005b;
        public static final int privilegesLayout=0x7f060066;
        public static final int progressLayout=0x7f060037;
        public static final int rateUsButton=0x7f06002e;
        public static final int routeButton=0x7f060014;
        public static final int satellite=0x7f060002;
        public static final int scroller=0x7f060060;
        public static final int twitterIcon=0x7f060052;
        public static final int viewAll=0x7f06005e;
        public static final int websiteIcon=0x7f06004f;
    }

    /**
     * For showing actual layout constants
     */
    public static final class layout {
        public static final int activity_main=0x7f030003;
        public static final int area_today=0x7f030005;
        public static final int custom_google_dialog=0x7f03000a;
        public static final int facebook_login=0x7f03000b;
        public static final int feedback_form=0x7f03000c;
        public static final int forgot_password=0x7f03000d;
        public static final int guide_layout=0x7f03000e;
        public static final int guide_row=0x7f03000f;
        public static final int login_page=0x7f030012;
        public static final int main=0x7f030013;
        public static final int map_layout=0x7f030014;
        public static final int navigation_bar=0x7f030016;
        public static final int place_detail=0x7f030018;
        public static final int place_row=0x7f030019;
        public static final int popup_horizontal=0x7f03001a;
        public static final int popup_vertical=0x7f03001b;
        public static final int privilage_detail=0x7f03001d;
        public static final int privilage_screen=0x7f03001f;
        public static final int registration=0x7f030020;
        public static final int row=0x7f030021;
        public static final int splash=0x7f030022;
        public static final int guide_sub_layout=0x7f030010;
        public static final int custom_dialog=0x7f030008;
        public static final int privilage_dialog=0x7f03001e;
        public static final int about_layout=0x7f030000;
        public static final int pri_row=0x7f03001c;
        public static final int custom_dialog_new=0x7f030009;
        public static final int city_info_row=0x7f030006;
        public static final int my_fav=0x7f030015;
        public static final int address_row=0x7f030004;
        public static final int custom=0x7f030007;
        public static final int offer_row=0x7f030017;
        public static final int splash_page=0x7f030023;
        public static final int action_item_vertical = 0x7f030002;
        public static final int action_item_horizontal = 0x7f030001;
        public static final int horiz_separator=0x7f030011;
    }
    
    /**
     * For showing menu resources
     */
    public static final class menu {
        public static final int main=0x7f0a0000;
    }

    /**
     * For showing main text in Strings resources
     */
    public static final class string {
        public static final int auth_client_requested_by_msg = 0x7f070011;

        public static final int auth_client_play_services_err_notification_msg = 0x7f070010;
        
        public static final int auth_client_availability_notification_title = 0x7f07000f;
        
        public static final int location_client_ulr_inactive_age_under_13 = 0x7f070012;
        
        public static final int location_client_ulr_inactive_age_unknown = 0x7f070013;
        
        public static final int location_client_ulr_inactive_unknown_restriction = 0x7f070014;
    	
        /**
         * For signing in
         */
        public static final int common_signin_button_text = 0x7f07000d;
        
        /**
         * For signing in
         */
        public static final int common_signin_button_text_long = 0x7f07000e;
        
        public static final int common_google_play_services_unsupported_title = 0x7f07000a;

        public static final int common_google_play_services_unsupported_text = 0x7f07000b;

        public static final int common_google_play_services_update_button = 0x7f07000c;

        public static final int common_google_play_services_update_text = 0x7f070008;
        
        public static final int common_google_play_services_update_title = 0x7f070007;
        
        public static final int common_google_play_services_unknown_issue = 0x7f070009;
        
        public static final int common_google_play_services_enable_button = 0x7f070006;
        
        public static final int common_google_play_services_enable_text = 0x7f070005;
        
        public static final int common_google_play_services_enable_title = 0x7f070004;
        
        /**
         * Install google play service for this application
         */
        public static final int common_google_play_services_install_button = 0x7f070003;
        
        /**
         * Install google play service for this application
         */
        public static final int common_google_play_services_install_text_phone = 0x7f070001;
        
        /**
         * Install google play service for this application
         */
        public static final int common_google_play_services_install_text_tablet = 0x7f070002;
        
        /**
         * Install google play service for this application
         */
        public static final int common_google_play_services_install_title = 0x7f070000;
        

        
        public static final int hello_world = 0x7f070017;
        /**
         * Application name
         */
        public static final int app_name=0x7f070015;
        public static final int action_settings = 0x7f070016;
        public static final int message=0x7f070018;
       
        public static final int feedback_text=0x7f070019;
        
    }

    /**
     * For showing styles and themes
     */
    public static final class style {
    	 public static final int Animations = 0x7f090000;
         public static final int Animations_PopDownMenu = 0x7f090001;
         public static final int Animations_PopDownMenu_Center = 0x7f090002;
         public static final int Animations_PopDownMenu_Left = 0x7f090003;
         public static final int Animations_PopDownMenu_Reflect = 0x7f090005;
         public static final int Animations_PopDownMenu_Right = 0x7f090004;
         public static final int Animations_PopUpMenu = 0x7f090006;
         public static final int Animations_PopUpMenu_Center = 0x7f090007;
         public static final int Animations_PopUpMenu_Left = 0x7f090008;
         public static final int Animations_PopUpMenu_Reflect = 0x7f09000a;
         public static final int Animations_PopUpMenu_Right = 0x7f090009;

        public static final int placesRatingBar = 0x7f09000b;
        public static final int MyCustomProgressStyle = 0x7f09000c;
        public static final int AppBaseTheme = 0x7f09000d;
    }
    
    /**
     * For showing attributes of style
     */
    public static final class styleable {
    	public static final int[] MapAttrs = {
    	    0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
    	    0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
    	    0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
    	};
    	   public static final int MapAttrs_mapType = 0;
           public static final int MapAttrs_cameraBearing = 1;
           public static final int MapAttrs_cameraTargetLat = 2;
           public static final int MapAttrs_cameraTargetLng = 3;
           public static final int MapAttrs_cameraTilt = 4;
           public static final int MapAttrs_cameraZoom = 5;
           public static final int MapAttrs_uiCompass = 6;
           public static final int MapAttrs_uiRotateGestures = 7;
           public static final int MapAttrs_uiScrollGestures = 8;
           public static final int MapAttrs_uiTiltGestures = 9;
           public static final int MapAttrs_uiZoomControls = 10;
           public static final int MapAttrs_uiZoomGestures = 11;
           public static final int MapAttrs_useViewLifecycle = 12;
           public static final int MapAttrs_zOrderOnTop = 13;
       }
}
