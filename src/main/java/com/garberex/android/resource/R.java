package com.garberex.android.resource;

public final class R {
    private R() {}

    /**
     * Resource anim containing animation declarations.
     */
    public static final class anim {

        /**
         * The private constructor keeps this holder of static identifiers from being instantiated.
         */
        private anim() {}

        public static final int enter = 0x7f010000;

        public static final int exit = 0x7f010001;

        public static final int fade = 0x7f010002;

        public static final int shake = 0x7f010003;
    }

    /**
     * Resource array specifies array of data.
     */
    public static final class array {

        /**
         * The private constructor keeps this class from being instantiated; only its static constants
         * are meant to be used.
         */
        private array() {}

        /**
         * Each array constant is paired with one whose name ends in Value, which holds the matching
         * values in the same positions as the display entries.
         */
        public static final int BlackSize = 0x7f020000;

        public static final int BlackSizeValue = 0x7f020001;

        /**
         * The constants are ordered by name rather than by value, so a name-ordered neighbour does not
         * imply the next number.
         */
        public static final int Channels = 0x7f020002;

        public static final int ChannelsValue = 0x7f020003;

        public static final int ChordMode = 0x7f020004;

        public static final int ChordModeValue = 0x7f020005;

        public static final int ChordQuality = 0x7f020006;

        public static final int ChordQualityValue = 0x7f020007;

        public static final int ChordSynchro = 0x7f020008;

        public static final int ChordSynchroValue = 0x7f020009;

        public static final int FadeDelay = 0x7f02000a;

        public static final int FadeDelayValue = 0x7f02000b;

        public static final int FadeTime = 0x7f02000c;

        public static final int FadeTimeValue = 0x7f02000d;

        public static final int GlobalReverbLevel = 0x7f02000e;

        public static final int GlobalReverbLevelValue = 0x7f02000f;

        public static final int KeyCount = 0x7f020010;

        public static final int KeyCountValue = 0x7f020011;

        public static final int KeyQuality = 0x7f020012;

        public static final int KeyQualityValue = 0x7f020013;

        public static final int KeyStart = 0x7f020014;

        public static final int KeyStartValue = 0x7f020015;

        public static final int KeyText = 0x7f020016;

        public static final int KeyTextValue = 0x7f020017;

        public static final int LightSpeed = 0x7f020018;

        public static final int LightSpeedValue = 0x7f020019;

        public static final int LightType = 0x7f02001a;

        public static final int LightTypeValue = 0x7f02001b;

        public static final int Locale = 0x7f02001c;

        public static final int LocaleValue = 0x7f02001d;

        public static final int LowLatencyMethod = 0x7f02001e;

        public static final int LowLatencyMethodValue = 0x7f02001f;

        public static final int MIDIAftertouch = 0x7f020020;

        public static final int MIDIAftertouchValue = 0x7f020021;

        public static final int MIDIDirection = 0x7f020022;

        public static final int MIDIDirectionValue = 0x7f020023;

        public static final int MIDISensitivity = 0x7f020024;

        public static final int MIDISensitivityValue = 0x7f020025;

        public static final int MIDISkin = 0x7f020026;

        public static final int MIDISkinValue = 0x7f020027;

        public static final int MP3Quality = 0x7f020028;

        public static final int MP3QualityValue = 0x7f020029;

        public static final int MetronomeLevel = 0x7f02002a;

        public static final int MetronomeLevelValue = 0x7f02002b;

        public static final int MetronomeVolume = 0x7f02002c;

        public static final int MetronomeVolumeValue = 0x7f02002d;

        public static final int MetronomeX = 0x7f02002e;

        public static final int MetronomeXValue = 0x7f02002f;

        public static final int MetronomeY = 0x7f020030;

        public static final int MetronomeYValue = 0x7f020031;

        public static final int MicSource = 0x7f020032;

        public static final int MicSourceValue = 0x7f020033;
        /**
         * Identifiers here are resolved at run time, so every value must stay unique within the 0x7f02
         * range of this class.
         */
        public static final int MixerType = 0x7f020034;

        public static final int MixerTypeValue = 0x7f020035;

        public static final int MonitorContrast = 0x7f020036;

        public static final int MonitorContrastValue = 0x7f020037;

        public static final int MonitorTimeout = 0x7f020038;

        public static final int MonitorTimeoutValue = 0x7f020039;

        public static final int Performance = 0x7f02003a;

        public static final int PerformanceValue = 0x7f02003b;

        public static final int PitchbendRange = 0x7f02003c;

        public static final int PitchbendRangeValue = 0x7f02003d;

        /**
         * RecorderSamplerate (0x7f020040) follows RecorderBitrate (0x7f02003e) in value even though it
         * is listed first, so source order is not value order.
         */
        public static final int RecorderSamplerate = 0x7f020040;

        public static final int RecorderSamplerateValue = 0x7f020041;

        public static final int RecorderBitrate = 0x7f02003e;

        public static final int RecorderBitrateValue = 0x7f02003f;

        /**
         * RhythmChangeMethod jumps from 0x7f020041 to 0x7f020043, so 0x7f020042 is not assigned to any
         * name in this class.
         */
        public static final int RhythmChangeMethod = 0x7f020043;


        public static final int RhythmChangeMethodValue = 0x7f020044;

        public static final int RhythmLoopScale = 0x7f020045;

        public static final int RhythmLoopScaleValue = 0x7f020046;

        public static final int Samplerate = 0x7f020047;

        public static final int SamplerateValue = 0x7f020048;

        /**
         * Vibrate and VibrateValue are not adjacent in value (0x7f020049 and 0x7f02004c), because
         * VibrateTime sits between them by name.
         */
        public static final int Vibrate = 0x7f020049;

        public static final int VibrateTime = 0x7f02004a;

        public static final int VibrateTimeValue = 0x7f02004b;

        public static final int VibrateValue = 0x7f02004c;
    }

    /**
     * Resource attr specifies attribute declarations.
     */
    public static final class attr {

        /**
         * The private constructor keeps this class from being instantiated; it only groups attribute
         * identifiers.
         */
        private attr() {}

        /**
         * Attribute identifiers share the 0x7f03 prefix, and the numbering has gaps, for example from
         * 0x7f030003 to 0x7f030008.
         */
        public static final int alpha = 0x7f030003;

        public static final int font = 0x7f030008;

        /**
         * These font provider attributes run consecutively from 0x7f030009 to 0x7f03000f and are used
         * to describe where a downloadable font comes from.
         */
        public static final int fontProviderAuthority = 0x7f030009;

        public static final int fontProviderCerts = 0x7f03000a;

        public static final int fontProviderFetchStrategy = 0x7f03000b;

        public static final int fontProviderFetchTimeout = 0x7f03000c;

        public static final int fontProviderPackage = 0x7f03000d;

        public static final int fontProviderQuery = 0x7f03000e;

        public static final int fontProviderSystemFontFamily = 0x7f03000f;

        public static final int fontStyle = 0x7f030010;

        public static final int fontVariationSettings = 0x7f030011;

        public static final int fontWeight = 0x7f030012;

        public static final int nestedScrollViewStyle = 0x7f03001d;

        public static final int queryPatterns = 0x7f03001e;

        public static final int shortcutMatchRequired = 0x7f030020;

        public static final int ttcIndex = 0x7f030023;
    }

    /**
     * Resource color specifies color value.
     */
    public static final class color {

        /**
         * The private constructor keeps this class from being instantiated; it only groups color
         * identifiers.
         */
        private color() {}

        public static final int androidx_core_ripple_material_light = 0x7f050000;

        public static final int androidx_core_secondary_text_default_material_light = 0x7f050001;

        /**
         * The app colors start at 0x7f05001f, after a gap following the two library colors at
         * 0x7f050000 and 0x7f050001.
         */
        public static final int cyan = 0x7f05001f;

        public static final int gray = 0x7f050020;

        public static final int green = 0x7f050021;

        public static final int notification_action_color_filter = 0x7f050022;

        public static final int notification_icon_bg_color = 0x7f050023;
    }

    /**
     * Resource dimen specifies dimension value.
     */
    public static final class dimen {

        /**
         * The private constructor keeps this class from being instantiated; it only groups dimension
         * identifiers.
         */
        private dimen() {}
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;

        /**
         * The compat_ dimensions start at 0x7f06000c, after the two activity margins, so 0x7f060002 to
         * 0x7f06000b are not used by any name here.
         */
        public static final int compat_button_inset_horizontal_material = 0x7f06000c;
        public static final int compat_button_inset_vertical_material = 0x7f06000d;
        public static final int compat_button_padding_horizontal_material = 0x7f06000e;
        public static final int compat_button_padding_vertical_material = 0x7f06000f;
        public static final int compat_control_corner_material = 0x7f060010;
        public static final int compat_notification_large_icon_max_height = 0x7f060011;
        public static final int compat_notification_large_icon_max_width = 0x7f060012;

        /**
         * The notification dimensions run without a gap from 0x7f060013 to 0x7f060021; changing any
         * one value can collide with its neighbour.
         */
        public static final int notification_action_icon_size = 0x7f060013;
        public static final int notification_action_text_size = 0x7f060014;
        public static final int notification_big_circle_margin = 0x7f060015;
        public static final int notification_content_margin_start = 0x7f060016;
        public static final int notification_large_icon_height = 0x7f060017;
        public static final int notification_large_icon_width = 0x7f060018;
        public static final int notification_main_column_padding_top = 0x7f060019;
        public static final int notification_media_narrow_margin = 0x7f06001a;
        public static final int notification_right_icon_size = 0x7f06001b;
        public static final int notification_right_side_padding_top = 0x7f06001c;
        public static final int notification_small_icon_background_padding = 0x7f06001d;
        public static final int notification_small_icon_size_as_large = 0x7f06001e;
        public static final int notification_subtext_size = 0x7f06001f;
        public static final int notification_top_pad = 0x7f060020;
        public static final int notification_top_pad_large_text = 0x7f060021;
    }

    public static final class id {
        private id() {}

        public static final int accessibility_action_clickable_span = 2131230723;
        public static final int accessibility_custom_action_0 = 2131230724;
        public static final int accessibility_custom_action_1 = 2131230725;
        public static final int accessibility_custom_action_10 = 2131230726;
        public static final int accessibility_custom_action_11 = 2131230727;
        public static final int accessibility_custom_action_12 = 2131230728;
        public static final int accessibility_custom_action_13 = 2131230729;
        public static final int accessibility_custom_action_14 = 2131230730;
        public static final int accessibility_custom_action_15 = 2131230731;
        public static final int accessibility_custom_action_16 = 2131230732;
        public static final int accessibility_custom_action_17 = 2131230733;
        public static final int accessibility_custom_action_18 = 2131230734;
        public static final int accessibility_custom_action_19 = 2131230735;
        public static final int accessibility_custom_action_2 = 2131230736;
        public static final int accessibility_custom_action_20 = 2131230737;
        public static final int accessibility_custom_action_21 = 2131230738;
        public static final int accessibility_custom_action_22 = 2131230739;
        public static final int accessibility_custom_action_23 = 2131230740;
        public static final int accessibility_custom_action_24 = 2131230741;
        public static final int accessibility_custom_action_25 = 2131230742;
        public static final int accessibility_custom_action_26 = 2131230743;
        public static final int accessibility_custom_action_27 = 2131230744;
        public static final int accessibility_custom_action_28 = 2131230745;
        public static final int accessibility_custom_action_29 = 2131230746;
        public static final int accessibility_custom_action_3 = 2131230747;
        public static final int accessibility_custom_action_30 = 2131230748;
        public static final int accessibility_custom_action_31 = 2131230749;
        public static final int accessibility_custom_action_4 = 2131230750;
        public static final int accessibility_custom_action_5 = 2131230751;
        public static final int accessibility_custom_action_6 = 2131230752;
        public static final int accessibility_custom_action_7 = 2131230753;
        public static final int accessibility_custom_action_8 = 2131230754;
        public static final int accessibility_custom_action_9 = 2131230755;
        public static final int action_about = 2131230756;
        public static final int action_container = 2131230757;
        public static final int action_data = 2131230758;
        public static final int action_divider = 2131230759;
        public static final int action_exit = 2131230760;
        public static final int action_image = 2131230761;
        public static final int action_settings = 2131230762;
        public static final int action_skin = 2131230764;
        public static final int action_text = 2131230765;
        public static final int actions = 2131230766;
        public static final int async = 2131230773;
        public static final int back = 2131230775;
        public static final int bemol = 2131230780;
        public static final int blocking = 2131230781;
        public static final int button = 2131230788;
        public static final int button1 = 2131230789;
        public static final int button2 = 2131230790;
        public static final int button3 = 2131230791;
        public static final int checkbox = 2131230795;
        public static final int chronometer = 2131230796;
        public static final int data_backup = 2131230800;
        public static final int data_creator = 2131230801;
        public static final int data_filter = 2131230802;
        public static final int data_filter_creator = 2131230803;
        public static final int data_filter_genre = 2131230804;
        public static final int data_filter_new = 2131230805;
        public static final int data_filter_type = 2131230806;
        public static final int data_free = 2131230807;
        public static final int data_import = 2131230808;
        public static final int data_list = 2131230809;
        public static final int data_premium = 2131230810;
        public static final int dialog_button = 2131230812;
        public static final int diez = 2131230813;
        public static final int edit = 2131230814;
        public static final int edit_album = 2131230815;
        public static final int edit_artist = 2131230816;
        public static final int edit_chord = 2131230817;
        public static final int edit_comment = 2131230818;
        public static final int edit_genre = 2131230819;
        public static final int edit_key = 2131230820;
        public static final int edit_start = 2131230821;
        public static final int edit_title = 2131230822;
        public static final int forever = 2131230827;
        public static final int icon = 2131230828;
        public static final int icon_group = 2131230829;
        public static final int imgControl = 2131230832;
        public static final int imgKeyboard = 2131230833;
        public static final int imgPlaylistItemBg = 2131230834;
        public static final int imgSize = 2131230835;
        public static final int info = 2131230836;
        public static final int italic = 2131230840;
        public static final int koron = 2131230841;
        public static final int line1 = 2131230844;
        public static final int line3 = 2131230845;
        public static final int menu = 2131230847;
        public static final int natural = 2131230860;
        public static final int normal = 2131230862;
        public static final int notification_background = 2131230863;
        public static final int notification_main_column = 2131230864;
        public static final int notification_main_column_container = 2131230865;
        public static final int path = 2131230867;
        public static final int progress = 2131230868;
        public static final int right_icon = 2131230874;
        public static final int right_side = 2131230875;
        public static final int seekbar = 2131230876;
        public static final int sori = 2131230877;
        public static final int space = 2131230878;
        public static final int storage = 2131230882;
        public static final int tab1 = 2131230883;
        public static final int tab2 = 2131230884;
        public static final int tab3 = 2131230885;
        public static final int tag_accessibility_actions = 2131230886;
        public static final int tag_accessibility_clickable_spans = 2131230887;
        public static final int tag_accessibility_heading = 2131230888;
        public static final int tag_accessibility_pane_title = 2131230889;
        public static final int tag_on_apply_window_listener = 2131230890;
        public static final int tag_on_receive_content_listener = 2131230891;
        public static final int tag_on_receive_content_mime_types = 2131230892;
        public static final int tag_screen_reader_focusable = 2131230893;
        public static final int tag_state_description = 2131230894;
        public static final int tag_transition_group = 2131230895;
        public static final int tag_unhandled_key_event_manager = 2131230896;
        public static final int tag_unhandled_key_listeners = 2131230897;
        public static final int tag_window_insets_animation_callback = 2131230898;
        public static final int text = 2131230899;
        public static final int text2 = 2131230900;
        public static final int text_album = 2131230901;
        public static final int text_artist = 2131230902;
        public static final int text_chord = 2131230903;
        public static final int text_comment = 2131230904;
        public static final int text_genre = 2131230905;
        public static final int text_key = 2131230906;
        public static final int text_start = 2131230907;
        public static final int text_title = 2131230908;
        public static final int time = 2131230909;
        public static final int title = 2131230910;
        public static final int up = 2131230912;
        public static final int value = 2131230913;
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 2131296257;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_main = 2131361792;
        public static final int activity_splash = 2131361793;
        public static final int custom_dialog = 2131361796;
        public static final int layout_data = 2131361797;
        public static final int layout_info = 2131361798;
        public static final int layout_model = 2131361799;
        public static final int lst_data = 2131361805;
        public static final int lst_file = 2131361806;
        public static final int lst_full = 2131361807;
        public static final int lst_fx = 2131361808;
        public static final int lst_section = 2131361809;
        public static final int lst_simple = 2131361810;
        public static final int lst_sku = 2131361811;
        public static final int lst_system = 2131361812;
        public static final int lst_track = 2131361813;
        public static final int lst_volume = 2131361814;
        public static final int notification_action = 2131361825;
        public static final int notification_action_tombstone = 2131361826;
        public static final int notification_template_custom_big = 2131361827;
        public static final int notification_template_icon_group = 2131361828;
        public static final int notification_template_part_chronometer = 2131361829;
        public static final int notification_template_part_time = 2131361830;
        public static final int ttl_2buttons = 2131361831;
        public static final int ttl_filedilaog = 2131361832;
        public static final int ttl_loop = 2131361833;
        public static final int ttl_null = 2131361834;
        public static final int ttl_simple = 2131361835;
        public static final int ttl_tab = 2131361836;
    }

    public static final class menu {
        private menu() {}

        public static final int main = 2131427328;
    }

    public static final class raw {
        private raw() {}

        public static final int c3 = 2131492864;
        public static final int c4 = 2131492865;
        public static final int c5 = 2131492866;
        public static final int c6 = 2131492867;
        public static final int c7 = 2131492868;
        public static final int c8 = 2131492869;
        public static final int c9 = 2131492870;
        public static final int metronome0 = 2131492871;
        public static final int metronome1 = 2131492872;
    }

    public static final class string {
        private string() {}

        public static final int action_about = 2131558400;
        public static final int action_data = 2131558401;
        public static final int action_exit = 2131558402;
        public static final int action_help = 2131558403;
        public static final int action_settings = 2131558404;
        public static final int ad_free = 2131558405;
        public static final int ad_message = 2131558406;
        public static final int ad_remove = 2131558407;
        public static final int add = 2131558408;
        public static final int alert = 2131558409;
        public static final int alert_download_data = 2131558410;
        public static final int alert_es = 2131558411;
        public static final int alert_overwrite = 2131558412;
        public static final int alert_quit = 2131558413;
        public static final int alert_remove_unused = 2131558414;
        public static final int alert_save = 2131558415;
        public static final int alert_speaker = 2131558416;
        public static final int alert_speaker_internal = 2131558417;
        public static final int alert_update = 2131558418;
        public static final int app_name = 2131558419;
        public static final int cancel = 2131558421;
        public static final int close = 2131558422;
        public static final int data_creator = 2131558441;
        public static final int dialog_add = 2131558443;
        public static final int dialog_backup = 2131558444;
        public static final int dialog_bemol = 2131558445;
        public static final int dialog_change = 2131558446;
        public static final int dialog_connect = 2131558447;
        public static final int dialog_custom = 2131558448;
        public static final int dialog_default = 2131558449;
        public static final int dialog_default_folder = 2131558450;
        public static final int dialog_diez = 2131558451;
        public static final int dialog_disconnect = 2131558452;
        public static final int dialog_dont_show = 2131558453;
        public static final int dialog_down = 2131558454;
        public static final int dialog_download_data = 2131558455;
        public static final int dialog_download_extract = 2131558456;
        public static final int dialog_download_from_website = 2131558457;
        public static final int dialog_download_more = 2131558458;
        public static final int dialog_downloading = 2131558459;
        public static final int dialog_error = 2131558460;
        public static final int dialog_file_manager = 2131558461;
        public static final int dialog_good_news = 2131558462;
        public static final int dialog_import = 2131558463;
        public static final int dialog_info_album = 2131558464;
        public static final int dialog_info_artist = 2131558465;
        public static final int dialog_info_comment = 2131558466;
        public static final int dialog_info_genre = 2131558467;
        public static final int dialog_info_title = 2131558468;
        public static final int dialog_install = 2131558469;
        public static final int dialog_instrument = 2131558470;
        public static final int dialog_instrument_list = 2131558471;
        public static final int dialog_instrument_load = 2131558472;
        public static final int dialog_instrument_save = 2131558473;
        public static final int dialog_instruments = 2131558474;
        public static final int dialog_keybaord = 2131558475;
        public static final int dialog_keyboard_tracks = 2131558476;
        public static final int dialog_koron = 2131558477;
        public static final int dialog_list = 2131558478;
        public static final int dialog_load_file = 2131558479;
        public static final int dialog_log = 2131558480;
        public static final int dialog_loop = 2131558481;
        public static final int dialog_loop_state = 2131558482;
        public static final int dialog_menu = 2131558483;
        public static final int dialog_microphone = 2131558484;
        public static final int dialog_minimize = 2131558485;
        public static final int dialog_more = 2131558486;
        public static final int dialog_move_root = 2131558487;
        public static final int dialog_natural = 2131558488;
        public static final int dialog_new = 2131558489;
        public static final int dialog_normal = 2131558490;
        public static final int dialog_open = 2131558491;
        public static final int dialog_open_as_instrument = 2131558492;
        public static final int dialog_open_defaultset = 2131558493;
        public static final int dialog_open_music = 2131558494;
        public static final int dialog_open_new = 2131558495;
        public static final int dialog_open_original = 2131558496;
        public static final int dialog_open_set = 2131558497;
        public static final int dialog_options = 2131558498;
        public static final int dialog_permission = 2131558499;
        public static final int dialog_play = 2131558500;
        public static final int dialog_play_audio = 2131558501;
        public static final int dialog_play_first = 2131558502;
        public static final int dialog_play_here = 2131558503;
        public static final int dialog_play_show = 2131558504;
        public static final int dialog_play_stop = 2131558505;
        public static final int dialog_quit = 2131558506;
        public static final int dialog_record = 2131558507;
        public static final int dialog_record_audio = 2131558508;
        public static final int dialog_record_clear = 2131558509;
        public static final int dialog_record_end = 2131558510;
        public static final int dialog_record_first = 2131558511;
        public static final int dialog_record_here = 2131558512;
        public static final int dialog_record_mic = 2131558513;
        public static final int dialog_record_sound = 2131558514;
        public static final int dialog_record_source = 2131558515;
        public static final int dialog_remove = 2131558516;
        public static final int dialog_remove_all = 2131558517;
        public static final int dialog_rename = 2131558518;
        public static final int dialog_save = 2131558519;
        public static final int dialog_save_default = 2131558520;
        public static final int dialog_save_export_mp3 = 2131558521;
        public static final int dialog_save_export_wave = 2131558522;
        public static final int dialog_save_file = 2131558523;
        public static final int dialog_save_info = 2131558524;
        public static final int dialog_save_music = 2131558525;
        public static final int dialog_save_set = 2131558526;
        public static final int dialog_search = 2131558527;
        public static final int dialog_select_folder = 2131558528;
        public static final int dialog_select_model = 2131558529;
        public static final int dialog_share = 2131558530;
        public static final int dialog_shortcut = 2131558531;
        public static final int dialog_show_me = 2131558532;
        public static final int dialog_skin = 2131558533;
        public static final int dialog_sori = 2131558534;
        public static final int dialog_sound = 2131558535;
        public static final int dialog_storage = 2131558536;
        public static final int dialog_style = 2131558537;
        public static final int dialog_style_Instruments = 2131558538;
        public static final int dialog_style_convert = 2131558539;
        public static final int dialog_style_create = 2131558540;
        public static final int dialog_style_load = 2131558541;
        public static final int dialog_style_section = 2131558542;
        public static final int dialog_style_sections = 2131558543;
        public static final int dialog_style_track = 2131558544;
        public static final int dialog_styles = 2131558545;
        public static final int dialog_system = 2131558546;
        public static final int dialog_track = 2131558547;
        public static final int dialog_track_clear = 2131558548;
        public static final int dialog_track_load = 2131558549;
        public static final int dialog_track_save = 2131558550;
        public static final int dialog_up = 2131558551;
        public static final int dialog_up_folder = 2131558552;
        public static final int dialog_wave_track = 2131558553;
        public static final int dialog_write_sd = 2131558554;
        public static final int how = 2131558562;
        public static final int message_error_download_list = 2131558563;
        public static final int message_internet_check = 2131558564;
        public static final int message_midi = 2131558565;
        public static final int message_processing = 2131558566;
        public static final int message_remove_track = 2131558567;
        public static final int message_sts_empty = 2131558568;
        public static final int night_mode = 2131558569;
        public static final int no = 2131558570;
        public static final int null_string = 2131558572;
        public static final int ok = 2131558580;
        public static final int password_enter = 2131558581;
        public static final int password_incorrect = 2131558582;
        public static final int password_unlock = 2131558583;
        public static final int pin_correct = 2131558584;
        public static final int pin_enter = 2131558585;
        public static final int pin_incorrect = 2131558586;
        public static final int policy = 2131558587;
        public static final int remove = 2131558589;
        public static final int rename = 2131558590;
        public static final int retry = 2131558591;
        public static final int setting_auto_save = 2131558600;
        public static final int setting_auto_save_sum = 2131558601;
        public static final int setting_back_exit = 2131558602;
        public static final int setting_back_exit_sum = 2131558603;
        public static final int setting_black_area = 2131558604;
        public static final int setting_black_area_sum = 2131558605;
        public static final int setting_black_size = 2131558606;
        public static final int setting_buffer = 2131558607;
        public static final int setting_chord = 2131558608;
        public static final int setting_chord_inst = 2131558609;
        public static final int setting_chord_inst_sum = 2131558610;
        public static final int setting_chord_mode = 2131558611;
        public static final int setting_chord_quality = 2131558612;
        public static final int setting_chord_synchro = 2131558613;
        public static final int setting_connection = 2131558614;
        public static final int setting_controls = 2131558615;
        public static final int setting_drag_pitch = 2131558616;
        public static final int setting_fade = 2131558617;
        public static final int setting_fade_delay = 2131558618;
        public static final int setting_fade_speed = 2131558619;
        public static final int setting_global_reverb = 2131558620;
        public static final int setting_hk = 2131558621;
        public static final int setting_hk_back = 2131558622;
        public static final int setting_hk_immersive = 2131558623;
        public static final int setting_hk_immersive_sum = 2131558624;
        public static final int setting_hk_menu = 2131558625;
        public static final int setting_interface = 2131558626;
        public static final int setting_key_count = 2131558627;
        public static final int setting_key_golden = 2131558628;
        public static final int setting_key_golden_sum = 2131558629;
        public static final int setting_key_quality = 2131558630;
        public static final int setting_key_show = 2131558631;
        public static final int setting_key_show_sum = 2131558632;
        public static final int setting_key_start = 2131558633;
        public static final int setting_key_text = 2131558634;
        public static final int setting_keyboard = 2131558635;
        public static final int setting_language = 2131558636;
        public static final int setting_light = 2131558637;
        public static final int setting_light_speed = 2131558638;
        public static final int setting_light_type = 2131558639;
        public static final int setting_lower_as_upper = 2131558640;
        public static final int setting_lowlatency_method = 2131558641;
        public static final int setting_memory_check = 2131558642;
        public static final int setting_memory_check_sum = 2131558643;
        public static final int setting_metronome = 2131558644;
        public static final int setting_metronome_level = 2131558645;
        public static final int setting_metronome_volume = 2131558646;
        public static final int setting_metronome_x = 2131558647;
        public static final int setting_metronome_y = 2131558648;
        public static final int setting_mic = 2131558649;
        public static final int setting_mic_channels = 2131558650;
        public static final int setting_mic_lowlatency = 2131558651;
        public static final int setting_mic_lowlatency_sum = 2131558652;
        public static final int setting_mic_record = 2131558653;
        public static final int setting_mic_source = 2131558654;
        public static final int setting_midi = 2131558655;
        public static final int setting_midi_aftertouch = 2131558656;
        public static final int setting_midi_channeloctave = 2131558657;
        public static final int setting_midi_channeloctave_sum = 2131558658;
        public static final int setting_midi_direction = 2131558659;
        public static final int setting_midi_liveoctave = 2131558660;
        public static final int setting_midi_liveoctave_sum = 2131558661;
        public static final int setting_midi_sensitivity = 2131558662;
        public static final int setting_midi_skin = 2131558663;
        public static final int setting_midi_skin_sum = 2131558664;
        public static final int setting_mixer = 2131558665;
        public static final int setting_mixer_music = 2131558666;
        public static final int setting_mixer_rhythm = 2131558667;
        public static final int setting_mixer_wave = 2131558668;
        public static final int setting_monitor = 2131558669;
        public static final int setting_monitor_chord = 2131558670;
        public static final int setting_monitor_chord_sum = 2131558671;
        public static final int setting_monitor_colored = 2131558672;
        public static final int setting_monitor_colored_sum = 2131558673;
        public static final int setting_monitor_contrast = 2131558674;
        public static final int setting_monitor_drumkit = 2131558675;
        public static final int setting_monitor_drumkit_sum = 2131558676;
        public static final int setting_monitor_tab = 2131558677;
        public static final int setting_monitor_tab_sum = 2131558678;
        public static final int setting_monitor_timeout = 2131558679;
        public static final int setting_native_process = 2131558680;
        public static final int setting_native_process_sum = 2131558681;
        public static final int setting_orientation = 2131558682;
        public static final int setting_orientation_sum = 2131558683;
        public static final int setting_output_sound = 2131558684;
        public static final int setting_partial_load = 2131558685;
        public static final int setting_partial_load_sum = 2131558686;
        public static final int setting_path = 2131558687;
        public static final int setting_path_filedialog = 2131558688;
        public static final int setting_path_filedialog_sum = 2131558689;
        public static final int setting_path_root = 2131558690;
        public static final int setting_pc = 2131558691;
        public static final int setting_pc_skin = 2131558692;
        public static final int setting_pc_skin_sum = 2131558693;
        public static final int setting_pitchbend = 2131558694;
        public static final int setting_pitchbend_lock = 2131558695;
        public static final int setting_pitchbend_lock_sum = 2131558696;
        public static final int setting_pitchbend_range = 2131558697;
        public static final int setting_recorder = 2131558698;
        public static final int setting_recorder_bitrate = 2131558699;
        public static final int setting_recorder_channels = 2131558700;
        public static final int setting_recorder_quality = 2131558701;
        public static final int setting_recorder_samplerate = 2131558702;
        public static final int setting_rhythm = 2131558703;
        public static final int setting_rhythm_change_method = 2131558704;
        public static final int setting_rhythm_chord = 2131558705;
        public static final int setting_rhythm_loop_double = 2131558706;
        public static final int setting_rhythm_loop_double_sum = 2131558707;
        public static final int setting_rhythm_loop_multi = 2131558708;
        public static final int setting_rhythm_loop_multi_sum = 2131558709;
        public static final int setting_rhythm_loop_scale = 2131558710;
        public static final int setting_rhythm_loop_tempo = 2131558711;
        public static final int setting_rhythm_loop_tempo_sum = 2131558712;
        public static final int setting_ribbon = 2131558713;
        public static final int setting_ribbon_range = 2131558714;
        public static final int setting_rotation = 2131558715;
        public static final int setting_rotation_sum = 2131558716;
        public static final int setting_samplerate = 2131558717;
        public static final int setting_screen_on = 2131558718;
        public static final int setting_screen_on_sum = 2131558719;
        public static final int setting_shake_pitch = 2131558720;
        public static final int setting_shakedrag = 2131558721;
        public static final int setting_stop_change = 2131558722;
        public static final int setting_stop_change_sum = 2131558723;
        public static final int setting_talkback = 2131558724;
        public static final int setting_talkback_sum = 2131558725;
        public static final int setting_touch_response = 2131558726;
        public static final int setting_touch_response_sum = 2131558727;
        public static final int setting_vibrate = 2131558728;
        public static final int setting_vibrate_time = 2131558729;
        public static final int sku_0 = 2131558730;
        public static final int sku_1 = 2131558731;
        public static final int sku_10 = 2131558732;
        public static final int sku_11 = 2131558733;
        public static final int sku_2 = 2131558734;
        public static final int sku_3 = 2131558735;
        public static final int sku_4 = 2131558736;
        public static final int sku_5 = 2131558737;
        public static final int sku_6 = 2131558738;
        public static final int sku_7 = 2131558739;
        public static final int sku_8 = 2131558740;
        public static final int sku_9 = 2131558741;
        public static final int sku_active_temp = 2131558742;
        public static final int sku_error_code = 2131558743;
        public static final int sku_error_purchase = 2131558744;
        public static final int sku_error_query = 2131558745;
        public static final int sku_error_settingup = 2131558746;
        public static final int sku_error_uninstall = 2131558747;
        public static final int sku_market_app = 2131558748;
        public static final int sku_market_download = 2131558749;
        public static final int sku_market_id = 2131558750;
        public static final int sku_offline_code = 2131558751;
        public static final int sku_offline_have = 2131558752;
        public static final int start = 2131558753;
        public static final int status_bar_notification_info_overflow = 2131558754;
        public static final int stop = 2131558755;
        public static final int yes = 2131558765;
    }
}
