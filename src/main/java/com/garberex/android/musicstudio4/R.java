package com.garberex.android.musicstudio4;

public final class R {
    private R() {}

    /**
     * Animation resource IDs; each constant is an int handle for the resource loader, not the
     * animation data, and is only meaningful for the resources built with this class.
     */
    public static final class anim {
        public static final int enter=0x7f010000;
        public static final int exit=0x7f010001;
        public static final int fade=0x7f010002;
        public static final int shake=0x7f010003;
        /**
         * A private constructor prevents instances; only the static IDs are used.
         */
        private anim() {}
    }

    /**
     * Array resource IDs; the IDs come in pairs, a display list and its matching Value list, and the
     * two are read by the same index, so both arrays in a pair must keep the same length and order.
     */
    public static final class array {
        /**
         * The resource ID is 0x7f020000: package 0x7f, type 0x02, entry 0x0000; the entry numbers in
         * this class run on from there.
         */
        public static final int BlackSize=0x7f020000;
        public static final int BlackSizeValue=0x7f020001;
        public static final int Channels=0x7f020002;
        public static final int ChannelsValue=0x7f020003;
        public static final int ChordMode=0x7f020004;
        public static final int ChordModeValue=0x7f020005;
        public static final int ChordQuality=0x7f020006;
        public static final int ChordQualityValue=0x7f020007;
        public static final int ChordSynchro=0x7f020008;
        public static final int ChordSynchroValue=0x7f020009;
        public static final int FadeDelay=0x7f02000a;
        public static final int FadeDelayValue=0x7f02000b;
        public static final int FadeTime=0x7f02000c;
        public static final int FadeTimeValue=0x7f02000d;
        public static final int GlobalReverbLevel=0x7f02000e;
        public static final int GlobalReverbLevelValue=0x7f02000f;
        public static final int KeyCount=0x7f020010;
        public static final int KeyCountValue=0x7f020011;
        public static final int KeyQuality=0x7f020012;
        public static final int KeyQualityValue=0x7f020013;
        public static final int KeyStart=0x7f020014;
        public static final int KeyStartValue=0x7f020015;
        public static final int KeyText=0x7f020016;
        public static final int KeyTextValue=0x7f020017;
        public static final int LightSpeed=0x7f020018;
        public static final int LightSpeedValue=0x7f020019;
        public static final int LightType=0x7f02001a;
        public static final int LightTypeValue=0x7f02001b;
        public static final int Locale=0x7f02001c;
        public static final int LocaleValue=0x7f02001d;
        public static final int LowLatencyMethod=0x7f02001e;
        public static final int LowLatencyMethodValue=0x7f02001f;
        public static final int MIDIAftertouch=0x7f020020;
        public static final int MIDIAftertouchValue=0x7f020021;
        public static final int MIDIDirection=0x7f020022;
        public static final int MIDIDirectionValue=0x7f020023;
        public static final int MIDISensitivity=0x7f020024;
        public static final int MIDISensitivityValue=0x7f020025;
        public static final int MIDISkin=0x7f020026;
        public static final int MIDISkinValue=0x7f020027;
        public static final int MP3Quality=0x7f020028;
        public static final int MP3QualityValue=0x7f020029;
        public static final int MetronomeLevel=0x7f02002a;
        public static final int MetronomeLevelValue=0x7f02002b;
        public static final int MetronomeVolume=0x7f02002c;
        public static final int MetronomeVolumeValue=0x7f02002d;
        public static final int MetronomeX=0x7f02002e;
        public static final int MetronomeXValue=0x7f02002f;
        public static final int MetronomeY=0x7f020030;
        public static final int MetronomeYValue=0x7f020031;
        public static final int MicSource=0x7f020032;
        public static final int MicSourceValue=0x7f020033;
        public static final int MixerType=0x7f020034;
        public static final int MixerTypeValue=0x7f020035;
        public static final int MonitorContrast=0x7f020036;
        public static final int MonitorContrastValue=0x7f020037;
        public static final int MonitorTimeout=0x7f020038;
        public static final int MonitorTimeoutValue=0x7f020039;
        public static final int Performance=0x7f02003a;
        public static final int PerformanceValue=0x7f02003b;
        public static final int PitchbendRange=0x7f02003c;
        public static final int PitchbendRangeValue=0x7f02003d;
        public static final int RecorderBitrate=0x7f02003e;
        public static final int RecorderBitrateValue=0x7f02003f;
        public static final int RecorderSamplerate=0x7f020040;
        public static final int RecorderSamplerateValue=0x7f020041;
        /**
         * The entry numbers skip 0x42 here, so IDs are not contiguous and must not be computed by
         * adding an offset to another constant.
         */
        public static final int RhythmChangeMethod=0x7f020043;
        public static final int RhythmChangeMethodValue=0x7f020044;
        public static final int RhythmLoopScale=0x7f020045;
        public static final int RhythmLoopScaleValue=0x7f020046;
        public static final int Samplerate=0x7f020047;
        public static final int SamplerateValue=0x7f020048;
        public static final int Vibrate=0x7f020049;
        public static final int VibrateTime=0x7f02004a;
        public static final int VibrateTimeValue=0x7f02004b;
        public static final int VibrateValue=0x7f02004c;
        /**
         * These three arrays hold UUID strings that are looked up by ID for service, input and output
         * characteristics; only the IDs are fixed by this class.
         */
        public static final int uuidListForInputCharacteristic=0x7f02004d;
        public static final int uuidListForOutputCharacteristic=0x7f02004e;
        public static final int uuidListForService=0x7f02004f;
        private array() {}
    }

    /**
     * Attribute IDs for custom XML attributes; layouts refer to them by name, and the build assigns
     * the numbers.
     */
    public static final class attr {
        /**
         * In 0x7f030000 the 0x03 byte is the type of every constant in this class, so the numbers here
         * can never collide with the array or color IDs.
         */
        public static final int adSize=0x7f030000;
        public static final int adSizes=0x7f030001;
        public static final int adUnitId=0x7f030002;
        public static final int alpha=0x7f030003;
        public static final int buttonSize=0x7f030004;
        public static final int circleCrop=0x7f030005;
        public static final int colorScheme=0x7f030006;
        public static final int coordinatorLayoutStyle=0x7f030007;
        public static final int font=0x7f030008;
        public static final int fontProviderAuthority=0x7f030009;
        public static final int fontProviderCerts=0x7f03000a;
        public static final int fontProviderFetchStrategy=0x7f03000b;
        public static final int fontProviderFetchTimeout=0x7f03000c;
        public static final int fontProviderPackage=0x7f03000d;
        public static final int fontProviderQuery=0x7f03000e;
        public static final int fontProviderSystemFontFamily=0x7f03000f;
        public static final int fontStyle=0x7f030010;
        public static final int fontVariationSettings=0x7f030011;
        public static final int fontWeight=0x7f030012;
        public static final int imageAspectRatio=0x7f030013;
        public static final int imageAspectRatioAdjust=0x7f030014;
        public static final int keylines=0x7f030015;
        public static final int layout_anchor=0x7f030016;
        public static final int layout_anchorGravity=0x7f030017;
        public static final int layout_behavior=0x7f030018;
        public static final int layout_dodgeInsetEdges=0x7f030019;
        public static final int layout_insetEdge=0x7f03001a;
        public static final int layout_keyline=0x7f03001b;
        public static final int location=0x7f03001c;
        public static final int nestedScrollViewStyle=0x7f03001d;
        public static final int queryPatterns=0x7f03001e;
        public static final int scopeUris=0x7f03001f;
        public static final int shortcutMatchRequired=0x7f030020;
        public static final int size=0x7f030021;
        public static final int statusBarBackground=0x7f030022;
        public static final int ttcIndex=0x7f030023;
        private attr() {}
    }

    /**
     * Boolean resource IDs; the values live in resource XML and can differ by configuration, so read
     * them through Resources instead of assuming a default.
     */
    public static final class bool {
        public static final int appbrain_job_service_enabled=0x7f040000;
        public static final int enable_system_alarm_service_default=0x7f040001;
        public static final int enable_system_job_service_default=0x7f040002;
        /**
         * This holds the ID of the flag, not the flag itself; a nonzero ID says nothing about whether
         * the value is true.
         */
        public static final int workmanager_test_configuration=0x7f040003;
        private bool() {}
    }

    /**
     * Color resource IDs; a constant is an ID to pass to a color lookup, never a packed ARGB value,
     * even though both are ints.
     */
    public static final class color {
        public static final int androidx_core_ripple_material_light=0x7f050000;
        public static final int androidx_core_secondary_text_default_material_light=0x7f050001;
        public static final int applovin_sdk_adBadgeTextColor=0x7f050002;
        public static final int applovin_sdk_adControlbutton_brightBlueColor=0x7f050003;
        public static final int applovin_sdk_brand_color=0x7f050004;
        public static final int applovin_sdk_brand_color_dark=0x7f050005;
        public static final int applovin_sdk_checkmarkColor=0x7f050006;
        public static final int applovin_sdk_colorEdgeEffect=0x7f050007;
        public static final int applovin_sdk_ctaButtonColor=0x7f050008;
        public static final int applovin_sdk_ctaButtonPressedColor=0x7f050009;
        public static final int applovin_sdk_disclosureButtonColor=0x7f05000a;
        public static final int applovin_sdk_greenColor=0x7f05000b;
        public static final int applovin_sdk_listViewBackground=0x7f05000c;
        public static final int applovin_sdk_listViewSectionTextColor=0x7f05000d;
        public static final int applovin_sdk_textColorPrimary=0x7f05000e;
        public static final int applovin_sdk_xmarkColor=0x7f05000f;
        public static final int browser_actions_bg_grey=0x7f050010;
        public static final int browser_actions_divider_color=0x7f050011;
        public static final int browser_actions_text_color=0x7f050012;
        public static final int browser_actions_title_color=0x7f050013;
        /**
         * Entries such as this one may be color state lists, not single colors, so they can need a
         * state-list lookup instead of a plain color lookup.
         */
        public static final int common_google_signin_btn_text_dark=0x7f050014;
        public static final int common_google_signin_btn_text_dark_default=0x7f050015;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f050016;
        public static final int common_google_signin_btn_text_dark_focused=0x7f050017;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f050018;
        public static final int common_google_signin_btn_text_light=0x7f050019;
        public static final int common_google_signin_btn_text_light_default=0x7f05001a;
        public static final int common_google_signin_btn_text_light_disabled=0x7f05001b;
        public static final int common_google_signin_btn_text_light_focused=0x7f05001c;
        public static final int common_google_signin_btn_text_light_pressed=0x7f05001d;
        public static final int common_google_signin_btn_tint=0x7f05001e;
        /**
         * These three IDs cover app-level colors; the others follow the library names they are used
         * with.
         */
        public static final int cyan=0x7f05001f;
        public static final int gray=0x7f050020;
        public static final int green=0x7f050021;
        public static final int notification_action_color_filter=0x7f050022;
        public static final int notification_icon_bg_color=0x7f050023;
        private color() {}
    }

    /**
     * Dimension resource IDs; the dp or sp values are resolved to pixels for the current screen
     * density at lookup time, so the pixel result varies by device.
     */
    public static final class dimen {
        /**
         * 0x7f060000 starts the dimension type at entry 0; the entries follow in order up to 0x21.
         */
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int applovin_sdk_actionBarHeight=0x7f060002;
        public static final int applovin_sdk_adControlButton_height=0x7f060003;
        public static final int applovin_sdk_adControlButton_width=0x7f060004;
        public static final int applovin_sdk_mediationDebuggerDetailListItemTextSize=0x7f060005;
        public static final int applovin_sdk_mediationDebuggerSectionHeight=0x7f060006;
        public static final int applovin_sdk_mediationDebuggerSectionTextSize=0x7f060007;
        /**
         * The mrec height and width are separate IDs, so changing one dimension leaves the other as it
         * was.
         */
        public static final int applovin_sdk_mrec_height=0x7f060008;
        public static final int applovin_sdk_mrec_width=0x7f060009;
        public static final int browser_actions_context_menu_max_width=0x7f06000a;
        public static final int browser_actions_context_menu_min_padding=0x7f06000b;
        public static final int compat_button_inset_horizontal_material=0x7f06000c;
        public static final int compat_button_inset_vertical_material=0x7f06000d;
        public static final int compat_button_padding_horizontal_material=0x7f06000e;
        public static final int compat_button_padding_vertical_material=0x7f06000f;
        public static final int compat_control_corner_material=0x7f060010;
        public static final int compat_notification_large_icon_max_height=0x7f060011;
        public static final int compat_notification_large_icon_max_width=0x7f060012;
        public static final int notification_action_icon_size=0x7f060013;
        public static final int notification_action_text_size=0x7f060014;
        public static final int notification_big_circle_margin=0x7f060015;
        public static final int notification_content_margin_start=0x7f060016;
        public static final int notification_large_icon_height=0x7f060017;
        public static final int notification_large_icon_width=0x7f060018;
        public static final int notification_main_column_padding_top=0x7f060019;
        public static final int notification_media_narrow_margin=0x7f06001a;
        public static final int notification_right_icon_size=0x7f06001b;
        public static final int notification_right_side_padding_top=0x7f06001c;
        public static final int notification_small_icon_background_padding=0x7f06001d;
        public static final int notification_small_icon_size_as_large=0x7f06001e;
        public static final int notification_subtext_size=0x7f06001f;
        public static final int notification_top_pad=0x7f060020;
        public static final int notification_top_pad_large_text=0x7f060021;
        /**
         * A private constructor with no other members, so this class is only a holder for constants
         * and is never instantiated.
         */
        private dimen() {}
    }

    /**
     * Resource IDs for integer values; each constant is a build-time ID to pass to the resource
     * lookup, not the integer value itself.
     */
    public static final class integer {
        public static final int google_play_services_version = 0x7f090000;
        public static final int status_bar_notification_info_maxnum = 0x7f090001;

        /**
         * Private constructor: the class only holds constants and is never instantiated.
         */
        private integer() {}
    }

    /**
     * Layout resource IDs, passed to inflate or setContentView; every value shares the 0x7f0a type
     * byte, and the low 16 bits count up in name order.
     */
    public static final class layout {
        public static final int activity_main = 0x7f0a0000;
        public static final int activity_splash = 0x7f0a0001;
        /**
         * The names below belong to bundled libraries' own layouts and are merged into this class
         * along with the app's layouts.
         */
        public static final int browser_actions_context_menu_page = 0x7f0a0002;
        public static final int browser_actions_context_menu_row = 0x7f0a0003;
        public static final int custom_dialog = 0x7f0a0004;
        public static final int layout_data = 0x7f0a0005;
        public static final int layout_info = 0x7f0a0006;
        public static final int layout_model = 0x7f0a0007;
        public static final int list_item_detail = 0x7f0a0008;
        public static final int list_item_right_detail = 0x7f0a0009;
        public static final int list_section = 0x7f0a000a;
        public static final int list_section_centered = 0x7f0a000b;
        public static final int list_view = 0x7f0a000c;
        public static final int lst_data = 0x7f0a000d;
        public static final int lst_file = 0x7f0a000e;
        public static final int lst_full = 0x7f0a000f;
        public static final int lst_fx = 0x7f0a0010;
        public static final int lst_section = 0x7f0a0011;
        public static final int lst_simple = 0x7f0a0012;
        public static final int lst_sku = 0x7f0a0013;
        public static final int lst_system = 0x7f0a0014;
        public static final int lst_track = 0x7f0a0015;
        public static final int lst_volume = 0x7f0a0016;
        /**
         * Layouts used by the ad library; keep them when shrinking resources, since only that library
         * refers to them.
         */
        public static final int max_native_ad_banner_icon_and_text_layout = 0x7f0a0017;
        public static final int max_native_ad_banner_view = 0x7f0a0018;
        public static final int max_native_ad_leader_view = 0x7f0a0019;
        public static final int max_native_ad_media_banner_view = 0x7f0a001a;
        public static final int max_native_ad_mrec_view = 0x7f0a001b;
        public static final int max_native_ad_vertical_banner_view = 0x7f0a001c;
        public static final int max_native_ad_vertical_leader_view = 0x7f0a001d;
        public static final int max_native_ad_vertical_media_banner_view = 0x7f0a001e;
        public static final int mediation_debugger_ad_unit_detail_activity = 0x7f0a001f;
        public static final int mediation_debugger_multi_ad_activity = 0x7f0a0020;
        /**
         * Notification templates merged in from the support libraries; the app's own code need not
         * refer to them directly.
         */
        public static final int notification_action = 0x7f0a0021;
        public static final int notification_action_tombstone = 0x7f0a0022;
        public static final int notification_template_custom_big = 0x7f0a0023;
        public static final int notification_template_icon_group = 0x7f0a0024;
        public static final int notification_template_part_chronometer = 0x7f0a0025;
        public static final int notification_template_part_time = 0x7f0a0026;
        /**
         * The ttl_ names are used as they stand; "filedilaog" must match the resource file name
         * exactly, so correcting the spelling here alone would break the link.
         */
        public static final int ttl_2buttons = 0x7f0a0027;
        public static final int ttl_filedilaog = 0x7f0a0028;
        public static final int ttl_loop = 0x7f0a0029;
        public static final int ttl_null = 0x7f0a002a;
        public static final int ttl_simple = 0x7f0a002b;
        public static final int ttl_tab = 0x7f0a002c;

        /**
         * Never instantiated; holds only constants.
         */
        private layout() {}
    }

    /**
     * Menu resource IDs, passed to a menu inflater in the options-menu callback.
     */
    public static final class menu {
        public static final int main = 0x7f0b0000;
        public static final int mediation_debugger_activity_menu = 0x7f0b0001;

        /**
         * Constants-only holder; the private constructor blocks instantiation.
         */
        private menu() {}
    }

    /**
     * Raw resource IDs, read as streams or loaded by a sound player; the c3 to c9 and metronome names
     * match files in the raw folder.
     */
    public static final class raw {
        public static final int c3 = 0x7f0c0000;
        public static final int c4 = 0x7f0c0001;
        public static final int c5 = 0x7f0c0002;
        public static final int c6 = 0x7f0c0003;
        public static final int c7 = 0x7f0c0004;
        public static final int c8 = 0x7f0c0005;
        public static final int c9 = 0x7f0c0006;
        public static final int metronome0 = 0x7f0c0007;
        public static final int metronome1 = 0x7f0c0008;

        /**
         * Constants-only holder, never instantiated.
         */
        private raw() {}
    }

    /**
     * String resource IDs; resolve them with getString so the localized text for the current locale is
     * returned.
     */
    public static final class string {
        public static final int action_about = 0x7f0d0000;
        public static final int action_data = 0x7f0d0001;
        public static final int action_exit = 0x7f0d0002;
        public static final int action_help = 0x7f0d0003;
        public static final int action_settings = 0x7f0d0004;
        public static final int ad_free = 0x7f0d0005;
        public static final int ad_message = 0x7f0d0006;
        public static final int ad_remove = 0x7f0d0007;
        public static final int add = 0x7f0d0008;
        /**
         * Every value shares the 0x7f0d type prefix; only the low 16 bits differ between entries.
         */
        public static final int alert = 0x7f0d0009;
        public static final int alert_download_data = 0x7f0d000a;
        public static final int alert_es = 0x7f0d000b;
        public static final int alert_overwrite = 0x7f0d000c;
        public static final int alert_quit = 0x7f0d000d;
        public static final int alert_remove_unused = 0x7f0d000e;
        public static final int alert_save = 0x7f0d000f;
        public static final int alert_speaker = 0x7f0d0010;
        public static final int alert_speaker_internal = 0x7f0d0011;
        public static final int alert_update = 0x7f0d0012;
        public static final int app_name = 0x7f0d0013;
        public static final int applovin_list_item_image_description = 0x7f0d0014;
        public static final int cancel = 0x7f0d0015;
        public static final int close = 0x7f0d0016;
        /**
         * Strings from the Play services library, merged in; they are looked up through their IDs by
         * that library.
         */
        public static final int common_google_play_services_enable_button = 0x7f0d0017;
        public static final int common_google_play_services_enable_text = 0x7f0d0018;
        public static final int common_google_play_services_enable_title = 0x7f0d0019;
        public static final int common_google_play_services_install_button = 0x7f0d001a;
        public static final int common_google_play_services_install_text = 0x7f0d001b;
        public static final int common_google_play_services_install_title = 0x7f0d001c;
        public static final int common_google_play_services_notification_channel_name = 0x7f0d001d;
        public static final int common_google_play_services_notification_ticker = 0x7f0d001e;
        public static final int common_google_play_services_unknown_issue = 0x7f0d001f;
        public static final int common_google_play_services_unsupported_text = 0x7f0d0020;
        public static final int common_google_play_services_update_button = 0x7f0d0021;
        public static final int common_google_play_services_update_text = 0x7f0d0022;
        public static final int common_google_play_services_update_title = 0x7f0d0023;
        public static final int common_google_play_services_updating_text = 0x7f0d0024;
        public static final int common_google_play_services_wear_update_text = 0x7f0d0025;
        public static final int common_open_on_phone = 0x7f0d0026;
        public static final int common_signin_button_text = 0x7f0d0027;
        public static final int common_signin_button_text_long = 0x7f0d0028;
        public static final int data_creator = 0x7f0d0029;
        /**
         * Firebase and Google configuration values are generated from the services config file at
         * build time; change them there, not here.
         */
        public static final int default_web_client_id = 0x7f0d002a;
        public static final int dialog_add = 0x7f0d002b;
        public static final int dialog_backup = 0x7f0d002c;
        public static final int dialog_bemol = 0x7f0d002d;
        public static final int dialog_change = 0x7f0d002e;
        public static final int dialog_connect = 0x7f0d002f;
        public static final int dialog_custom = 0x7f0d0030;
        public static final int dialog_default = 0x7f0d0031;
        public static final int dialog_default_folder = 0x7f0d0032;
        public static final int dialog_diez = 0x7f0d0033;
        public static final int dialog_disconnect = 0x7f0d0034;
        public static final int dialog_dont_show = 0x7f0d0035;
        public static final int dialog_down = 0x7f0d0036;
        public static final int dialog_download_data = 0x7f0d0037;
        public static final int dialog_download_extract = 0x7f0d0038;
        public static final int dialog_download_from_website = 0x7f0d0039;
        public static final int dialog_download_more = 0x7f0d003a;
        public static final int dialog_downloading = 0x7f0d003b;
        public static final int dialog_error = 0x7f0d003c;
        public static final int dialog_file_manager = 0x7f0d003d;
        public static final int dialog_good_news = 0x7f0d003e;
        public static final int dialog_import = 0x7f0d003f;
        public static final int dialog_info_album = 0x7f0d0040;
        public static final int dialog_info_artist = 0x7f0d0041;
        public static final int dialog_info_comment = 0x7f0d0042;
        public static final int dialog_info_genre = 0x7f0d0043;
        public static final int dialog_info_title = 0x7f0d0044;
        public static final int dialog_install = 0x7f0d0045;
        public static final int dialog_instrument = 0x7f0d0046;
        public static final int dialog_instrument_list = 0x7f0d0047;
        public static final int dialog_instrument_load = 0x7f0d0048;
        public static final int dialog_instrument_save = 0x7f0d0049;
        public static final int dialog_instruments = 0x7f0d004a;
        /**
         * Names are used exactly as declared, including "keybaord"; a spelling change must be made in
         * the string resources and in all callers together.
         */
        public static final int dialog_keybaord = 0x7f0d004b;
        public static final int dialog_keyboard_tracks = 0x7f0d004c;
        public static final int dialog_koron = 0x7f0d004d;
        public static final int dialog_list = 0x7f0d004e;
        public static final int dialog_load_file = 0x7f0d004f;
        public static final int dialog_log = 0x7f0d0050;
        public static final int dialog_loop = 0x7f0d0051;
        public static final int dialog_loop_state = 0x7f0d0052;
        public static final int dialog_menu = 0x7f0d0053;
        public static final int dialog_microphone = 0x7f0d0054;
        public static final int dialog_minimize = 0x7f0d0055;
        public static final int dialog_more = 0x7f0d0056;
        public static final int dialog_move_root = 0x7f0d0057;
        public static final int dialog_natural = 0x7f0d0058;
        public static final int dialog_new = 0x7f0d0059;
        public static final int dialog_normal = 0x7f0d005a;
        public static final int dialog_open = 0x7f0d005b;
        public static final int dialog_open_as_instrument = 0x7f0d005c;
        public static final int dialog_open_defaultset = 0x7f0d005d;
        public static final int dialog_open_music = 0x7f0d005e;
        public static final int dialog_open_new = 0x7f0d005f;
        public static final int dialog_open_original = 0x7f0d0060;
        public static final int dialog_open_set = 0x7f0d0061;
        public static final int dialog_options = 0x7f0d0062;
        public static final int dialog_permission = 0x7f0d0063;
        public static final int dialog_play = 0x7f0d0064;
        public static final int dialog_play_audio = 0x7f0d0065;
        public static final int dialog_play_first = 0x7f0d0066;
        public static final int dialog_play_here = 0x7f0d0067;
        public static final int dialog_play_show = 0x7f0d0068;
        public static final int dialog_play_stop = 0x7f0d0069;
        public static final int dialog_quit = 0x7f0d006a;
        public static final int dialog_record = 0x7f0d006b;
        public static final int dialog_record_audio = 0x7f0d006c;
        public static final int dialog_record_clear = 0x7f0d006d;
        public static final int dialog_record_end = 0x7f0d006e;
        public static final int dialog_record_first = 0x7f0d006f;
        public static final int dialog_record_here = 0x7f0d0070;
        public static final int dialog_record_mic = 0x7f0d0071;
        public static final int dialog_record_sound = 0x7f0d0072;
        public static final int dialog_record_source = 0x7f0d0073;
        public static final int dialog_remove = 0x7f0d0074;
        public static final int dialog_remove_all = 0x7f0d0075;
        public static final int dialog_rename = 0x7f0d0076;
        public static final int dialog_save = 0x7f0d0077;
        public static final int dialog_save_default = 0x7f0d0078;
        public static final int dialog_save_export_mp3 = 0x7f0d0079;
        public static final int dialog_save_export_wave = 0x7f0d007a;
        public static final int dialog_save_file = 0x7f0d007b;
        public static final int dialog_save_info = 0x7f0d007c;
        public static final int dialog_save_music = 0x7f0d007d;
        public static final int dialog_save_set = 0x7f0d007e;
        public static final int dialog_search = 0x7f0d007f;
        public static final int dialog_select_folder = 0x7f0d0080;
        public static final int dialog_select_model = 0x7f0d0081;
        public static final int dialog_share = 0x7f0d0082;
        public static final int dialog_shortcut = 0x7f0d0083;
        public static final int dialog_show_me = 0x7f0d0084;
        public static final int dialog_skin = 0x7f0d0085;
        public static final int dialog_sori = 0x7f0d0086;
        public static final int dialog_sound = 0x7f0d0087;
        public static final int dialog_storage = 0x7f0d0088;
        public static final int dialog_style = 0x7f0d0089;
        /**
         * A mixed-case name is valid as a resource name and must be referred to with the same case.
         */
        public static final int dialog_style_Instruments = 0x7f0d008a;
        public static final int dialog_style_convert = 0x7f0d008b;
        public static final int dialog_style_create = 0x7f0d008c;
        public static final int dialog_style_load = 0x7f0d008d;
        public static final int dialog_style_section = 0x7f0d008e;
        public static final int dialog_style_sections = 0x7f0d008f;
        public static final int dialog_style_track = 0x7f0d0090;
        public static final int dialog_styles = 0x7f0d0091;
        public static final int dialog_system = 0x7f0d0092;
        public static final int dialog_track = 0x7f0d0093;
        public static final int dialog_track_clear = 0x7f0d0094;
        public static final int dialog_track_load = 0x7f0d0095;
        public static final int dialog_track_save = 0x7f0d0096;
        public static final int dialog_up = 0x7f0d0097;
        public static final int dialog_up_folder = 0x7f0d0098;
        public static final int dialog_wave_track = 0x7f0d0099;
        public static final int dialog_write_sd = 0x7f0d009a;
        public static final int fcm_fallback_notification_channel_label = 0x7f0d009b;
        /**
         * Backend identifiers read by the Firebase libraries at startup, looked up by these exact
         * names.
         */
        public static final int firebase_database_url = 0x7f0d009c;
        public static final int gcm_defaultSenderId = 0x7f0d009d;
        public static final int google_api_key = 0x7f0d009e;
        public static final int google_app_id = 0x7f0d009f;
        public static final int google_crash_reporting_api_key = 0x7f0d00a0;
        public static final int google_storage_bucket = 0x7f0d00a1;
        public static final int how = 0x7f0d00a2;
        public static final int message_error_download_list = 0x7f0d00a3;
        public static final int message_internet_check = 0x7f0d00a4;
        public static final int message_midi = 0x7f0d00a5;
        public static final int message_processing = 0x7f0d00a6;
        public static final int message_remove_track = 0x7f0d00a7;
        public static final int message_sts_empty = 0x7f0d00a8;
        public static final int night_mode = 0x7f0d00a9;
        /**
         * IDs are not contiguous here: 0x7f0d00aa is followed by 0x7f0d00ac, so code must never
         * compute an ID by adding to a neighbour.
         */
        public static final int no = 0x7f0d00aa;
        public static final int null_string = 0x7f0d00ac;
        public static final int offline_notification_text = 0x7f0d00ad;
        public static final int offline_notification_title = 0x7f0d00ae;
        public static final int offline_opt_in_confirm = 0x7f0d00af;
        public static final int offline_opt_in_confirmation = 0x7f0d00b0;
        public static final int offline_opt_in_decline = 0x7f0d00b1;
        public static final int offline_opt_in_message = 0x7f0d00b2;
        public static final int offline_opt_in_title = 0x7f0d00b3;
        public static final int ok = 0x7f0d00b4;
        public static final int password_enter = 0x7f0d00b5;
        public static final int password_incorrect = 0x7f0d00b6;
        public static final int password_unlock = 0x7f0d00b7;
        public static final int pin_correct = 0x7f0d00b8;
        public static final int pin_enter = 0x7f0d00b9;
        public static final int pin_incorrect = 0x7f0d00ba;
        public static final int policy = 0x7f0d00bb;
        public static final int project_id = 0x7f0d00bc;
        public static final int remove = 0x7f0d00bd;
        public static final int rename = 0x7f0d00be;
        public static final int retry = 0x7f0d00bf;
        /**
         * The s1 to s7 entries are plain string IDs; the same gap rule applies, with s7 at 0x7f0d00c6
         * followed by 0x7f0d00c8.
         */
        public static final int s1 = 0x7f0d00c0;
        public static final int s2 = 0x7f0d00c1;
        public static final int s3 = 0x7f0d00c2;
        public static final int s4 = 0x7f0d00c3;
        public static final int s5 = 0x7f0d00c4;
        public static final int s6 = 0x7f0d00c5;
        public static final int s7 = 0x7f0d00c6;
        /**
         * The setting_ strings serve as preference titles, with the _sum entries as summaries; pair
         * them by name, not by ID order.
         */
        public static final int setting_auto_save = 0x7f0d00c8;
        public static final int setting_auto_save_sum = 0x7f0d00c9;
        public static final int setting_back_exit = 0x7f0d00ca;
        public static final int setting_back_exit_sum = 0x7f0d00cb;
        public static final int setting_black_area = 0x7f0d00cc;
        public static final int setting_black_area_sum = 0x7f0d00cd;
        public static final int setting_black_size = 0x7f0d00ce;
        public static final int setting_buffer = 0x7f0d00cf;
        public static final int setting_chord = 0x7f0d00d0;
        public static final int setting_chord_inst = 0x7f0d00d1;
        public static final int setting_chord_inst_sum = 0x7f0d00d2;
        public static final int setting_chord_mode = 0x7f0d00d3;
        public static final int setting_chord_quality = 0x7f0d00d4;
        public static final int setting_chord_synchro = 0x7f0d00d5;
        public static final int setting_connection = 0x7f0d00d6;
        public static final int setting_controls = 0x7f0d00d7;
        public static final int setting_drag_pitch = 0x7f0d00d8;
        public static final int setting_fade = 0x7f0d00d9;
        public static final int setting_fade_delay = 0x7f0d00da;
        public static final int setting_fade_speed = 0x7f0d00db;
        public static final int setting_global_reverb = 0x7f0d00dc;
        public static final int setting_hk = 0x7f0d00dd;
        public static final int setting_hk_back = 0x7f0d00de;
        public static final int setting_hk_immersive = 0x7f0d00df;
        public static final int setting_hk_immersive_sum = 0x7f0d00e0;
        public static final int setting_hk_menu = 0x7f0d00e1;
        public static final int setting_interface = 0x7f0d00e2;
        public static final int setting_key_count = 0x7f0d00e3;
        public static final int setting_key_golden = 0x7f0d00e4;
        public static final int setting_key_golden_sum = 0x7f0d00e5;
        public static final int setting_key_quality = 0x7f0d00e6;
        public static final int setting_key_show = 0x7f0d00e7;
        public static final int setting_key_show_sum = 0x7f0d00e8;
        public static final int setting_key_start = 0x7f0d00e9;
        public static final int setting_key_text = 0x7f0d00ea;
        public static final int setting_keyboard = 0x7f0d00eb;
        public static final int setting_language = 0x7f0d00ec;
        public static final int setting_light = 0x7f0d00ed;
        public static final int setting_light_speed = 0x7f0d00ee;
        public static final int setting_light_type = 0x7f0d00ef;
        public static final int setting_lower_as_upper = 0x7f0d00f0;
        public static final int setting_lowlatency_method = 0x7f0d00f1;
        public static final int setting_memory_check = 0x7f0d00f2;
        public static final int setting_memory_check_sum = 0x7f0d00f3;
        public static final int setting_metronome = 0x7f0d00f4;
        public static final int setting_metronome_level = 0x7f0d00f5;
        public static final int setting_metronome_volume = 0x7f0d00f6;
        public static final int setting_metronome_x = 0x7f0d00f7;
        public static final int setting_metronome_y = 0x7f0d00f8;
        public static final int setting_mic = 0x7f0d00f9;
        public static final int setting_mic_channels = 0x7f0d00fa;
        public static final int setting_mic_lowlatency = 0x7f0d00fb;
        public static final int setting_mic_lowlatency_sum = 0x7f0d00fc;
        public static final int setting_mic_record = 0x7f0d00fd;
        public static final int setting_mic_source = 0x7f0d00fe;
        public static final int setting_midi = 0x7f0d00ff;
        public static final int setting_midi_aftertouch = 0x7f0d0100;
        public static final int setting_midi_channeloctave = 0x7f0d0101;
        public static final int setting_midi_channeloctave_sum = 0x7f0d0102;
        public static final int setting_midi_direction = 0x7f0d0103;
        public static final int setting_midi_liveoctave = 0x7f0d0104;
        public static final int setting_midi_liveoctave_sum = 0x7f0d0105;
        public static final int setting_midi_sensitivity = 0x7f0d0106;
        public static final int setting_midi_skin = 0x7f0d0107;
        public static final int setting_midi_skin_sum = 0x7f0d0108;
        public static final int setting_mixer = 0x7f0d0109;
        public static final int setting_mixer_music = 0x7f0d010a;
        public static final int setting_mixer_rhythm = 0x7f0d010b;
        public static final int setting_mixer_wave = 0x7f0d010c;
        public static final int setting_monitor = 0x7f0d010d;
        public static final int setting_monitor_chord = 0x7f0d010e;
        public static final int setting_monitor_chord_sum = 0x7f0d010f;
        public static final int setting_monitor_colored = 0x7f0d0110;
        public static final int setting_monitor_colored_sum = 0x7f0d0111;
        public static final int setting_monitor_contrast = 0x7f0d0112;
        public static final int setting_monitor_drumkit = 0x7f0d0113;
        public static final int setting_monitor_drumkit_sum = 0x7f0d0114;
        public static final int setting_monitor_tab = 0x7f0d0115;
        public static final int setting_monitor_tab_sum = 0x7f0d0116;
        public static final int setting_monitor_timeout = 0x7f0d0117;
        public static final int setting_native_process = 0x7f0d0118;
        public static final int setting_native_process_sum = 0x7f0d0119;
        public static final int setting_orientation = 0x7f0d011a;
        public static final int setting_orientation_sum = 0x7f0d011b;
        public static final int setting_output_sound = 0x7f0d011c;
        public static final int setting_partial_load = 0x7f0d011d;
        public static final int setting_partial_load_sum = 0x7f0d011e;
        public static final int setting_path = 0x7f0d011f;
        public static final int setting_path_filedialog = 0x7f0d0120;
        public static final int setting_path_filedialog_sum = 0x7f0d0121;
        public static final int setting_path_root = 0x7f0d0122;
        public static final int setting_pc = 0x7f0d0123;
        public static final int setting_pc_skin = 0x7f0d0124;
        public static final int setting_pc_skin_sum = 0x7f0d0125;
        public static final int setting_pitchbend = 0x7f0d0126;
        public static final int setting_pitchbend_lock = 0x7f0d0127;
        public static final int setting_pitchbend_lock_sum = 0x7f0d0128;
        public static final int setting_pitchbend_range = 0x7f0d0129;
        public static final int setting_recorder = 0x7f0d012a;
        public static final int setting_recorder_bitrate = 0x7f0d012b;
        public static final int setting_recorder_channels = 0x7f0d012c;
        public static final int setting_recorder_quality = 0x7f0d012d;
        public static final int setting_recorder_samplerate = 0x7f0d012e;
        public static final int setting_rhythm = 0x7f0d012f;
        public static final int setting_rhythm_change_method = 0x7f0d0130;
        public static final int setting_rhythm_chord = 0x7f0d0131;
        public static final int setting_rhythm_loop_double = 0x7f0d0132;
        public static final int setting_rhythm_loop_double_sum = 0x7f0d0133;
        public static final int setting_rhythm_loop_multi = 0x7f0d0134;
        public static final int setting_rhythm_loop_multi_sum = 0x7f0d0135;
        public static final int setting_rhythm_loop_scale = 0x7f0d0136;
        public static final int setting_rhythm_loop_tempo = 0x7f0d0137;
        public static final int setting_rhythm_loop_tempo_sum = 0x7f0d0138;
        public static final int setting_ribbon = 0x7f0d0139;
        public static final int setting_ribbon_range = 0x7f0d013a;
        public static final int setting_rotation = 0x7f0d013b;
        public static final int setting_rotation_sum = 0x7f0d013c;
        public static final int setting_samplerate = 0x7f0d013d;
        public static final int setting_screen_on = 0x7f0d013e;
        public static final int setting_screen_on_sum = 0x7f0d013f;
        public static final int setting_shake_pitch = 0x7f0d0140;
        public static final int setting_shakedrag = 0x7f0d0141;
        public static final int setting_stop_change = 0x7f0d0142;
        public static final int setting_stop_change_sum = 0x7f0d0143;
        public static final int setting_talkback = 0x7f0d0144;
        public static final int setting_talkback_sum = 0x7f0d0145;
        public static final int setting_touch_response = 0x7f0d0146;
        public static final int setting_touch_response_sum = 0x7f0d0147;
        public static final int setting_vibrate = 0x7f0d0148;
        public static final int setting_vibrate_time = 0x7f0d0149;
        /**
         * IDs follow the sorted order of the names, so sku_10 and sku_11 come before sku_2 and match
         * no numeric order; look up each one by name, never by index arithmetic.
         */
        public static final int sku_0 = 0x7f0d014a;
        public static final int sku_1 = 0x7f0d014b;
        public static final int sku_10 = 0x7f0d014c;
        public static final int sku_11 = 0x7f0d014d;
        public static final int sku_2 = 0x7f0d014e;
        public static final int sku_3 = 0x7f0d014f;
        public static final int sku_4 = 0x7f0d0150;
        public static final int sku_5 = 0x7f0d0151;
        public static final int sku_6 = 0x7f0d0152;
        public static final int sku_7 = 0x7f0d0153;
        public static final int sku_8 = 0x7f0d0154;
        public static final int sku_9 = 0x7f0d0155;
        public static final int sku_active_temp = 0x7f0d0156;
        public static final int sku_error_code = 0x7f0d0157;
        public static final int sku_error_purchase = 0x7f0d0158;
        public static final int sku_error_query = 0x7f0d0159;
        public static final int sku_error_settingup = 0x7f0d015a;
        public static final int sku_error_uninstall = 0x7f0d015b;
        public static final int sku_market_app = 0x7f0d015c;
        public static final int sku_market_download = 0x7f0d015d;
        public static final int sku_market_id = 0x7f0d015e;
        public static final int sku_offline_code = 0x7f0d015f;
        public static final int sku_offline_have = 0x7f0d0160;
        public static final int start = 0x7f0d0161;
        /**
         * A string merged in from a support library and paired with the integer
         * status_bar_notification_info_maxnum.
         */
        public static final int status_bar_notification_info_overflow = 0x7f0d0162;
        public static final int stop = 0x7f0d0163;
        /**
         * The last ID jumps from 0x7f0d0163 to 0x7f0d016d; IDs are assigned at build time and can
         * change between builds, so never store them in saved files or preferences.
         */
        public static final int yes = 0x7f0d016d;

        /**
         * Constants-only holder; the private constructor prevents instantiation.
         */
        private string() {}
    }
}
