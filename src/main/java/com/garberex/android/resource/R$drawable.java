/*
 * Holds integer identifiers for drawable images as public static final int constants, one per
 * name, with no behaviour of its own. Callers read the fields directly. Each field is a
 * compile-time constant, so the Java compiler copies its number into every class that uses it, and
 * a changed value reaches only callers that are recompiled. All values share the upper half 0x7f07
 * and are declared in strictly ascending order from 0x7f07002c to 0x7f07012e, so no two names
 * carry the same number.
 */
package com.garberex.android.resource;

/**
 * Resource drawable specifies image data.
 */
public final class R$drawable {

	/**
	 * The constructor is private and empty, so no instances can be made. With the final class
	 * modifier, the static fields are the only use of the type.
	 */
	private R$drawable() {}

	/**
	 * This is the first and lowest value in the class. The compiler does not check that constants
	 * are distinct, so a new entry must take a number that no other field uses; otherwise two
	 * names would silently yield the same integer.
	 */
	public static final int bk_black = 0x7f07002c;
	public static final int bk_store = 0x7f07002d;
	public static final int bk_white = 0x7f07002e;

	public static final int boot = 0x7f07002f;

	/**
	 * The six cl_ values are consecutive, 0x7f070030 through 0x7f070035. Each digit-suffixed name
	 * sits directly after its base name, so cl_bd2 is cl_bd + 1.
	 */
	public static final int cl_bd = 0x7f070030;
	public static final int cl_bd2 = 0x7f070031;
	public static final int cl_bu = 0x7f070032;
	public static final int cl_bu2 = 0x7f070033;
	public static final int cl_wd = 0x7f070034;
	public static final int cl_wu = 0x7f070035;

	/**
	 * Numbering jumps here from 0x7f070035 to 0x7f070049. None of the 19 values in between,
	 * 0x7f070036 through 0x7f070048, is named by a constant in this class.
	 */
	public static final int dl_buy = 0x7f070049;
	public static final int dl_buy_new = 0x7f07004a;
	public static final int dl_download = 0x7f07004b;
	public static final int dl_download_demo = 0x7f07004c;
	public static final int dl_download_new = 0x7f07004d;
	public static final int dl_open = 0x7f07004e;
	public static final int dl_open_demo = 0x7f07004f;
	public static final int dl_play_demo = 0x7f070050;
	public static final int dl_refresh = 0x7f070051;
	public static final int dl_stop_demo = 0x7f070052;
	public static final int dl_update = 0x7f070053;
	public static final int dl_update_new = 0x7f070054;
	public static final int dl_web_demo = 0x7f070055;

	/**
	 * This group continues straight on from dl_web_demo (0x7f070055) with 0x7f070056. dm_skn_white
	 * takes the number right after dm_skn.
	 */
	public static final int dm_folder = 0x7f070056;
	public static final int dm_ins = 0x7f070057;
	public static final int dm_mix = 0x7f070058;
	public static final int dm_new = 0x7f070059;
	public static final int dm_person = 0x7f07005a;
	public static final int dm_set = 0x7f07005b;
	public static final int dm_skn = 0x7f07005c;
	public static final int dm_skn_white = 0x7f07005d;
	public static final int dm_sound = 0x7f07005e;
	public static final int dm_sty = 0x7f07005f;
	public static final int dm_sys = 0x7f070060;

	/**
	 * The fd_storage values run in step with their digit suffix, so fd_storage0 + 2 gives
	 * 0x7f070069, which is fd_storage2. Offset arithmetic like this holds only while the three
	 * stay adjacent and in this order.
	 */
	public static final int fd_download = 0x7f070061;
	public static final int fd_file = 0x7f070062;
	public static final int fd_filedelete = 0x7f070063;
	public static final int fd_filerename = 0x7f070064;
	public static final int fd_filesearch = 0x7f070065;
	public static final int fd_folder = 0x7f070066;
	public static final int fd_storage0 = 0x7f070067;
	public static final int fd_storage1 = 0x7f070068;
	public static final int fd_storage2 = 0x7f070069;

	/**
	 * Numbering skips two values here, 0x7f07006a and 0x7f07006b, which no constant in this class
	 * names.
	 */
	public static final int ic_add = 0x7f07006c;
	public static final int ic_add_w = 0x7f07006d;

	public static final int ic_back = 0x7f07006e;
	public static final int ic_ble = 0x7f07006f;

	/**
	 * Each _on name is its base name plus one: ic_ble 0x7f07006f gives ic_ble_on 0x7f070070. The
	 * same holds for ic_keybmidi, ic_keyboard, ic_plus_note and ic_usb.
	 */
	public static final int ic_ble_on = 0x7f070070;

	public static final int ic_connection_w = 0x7f070071;
	public static final int ic_control_w = 0x7f070072;
	public static final int ic_default = 0x7f070073;
	public static final int ic_default_w = 0x7f070074;
	public static final int ic_down = 0x7f070075;
	public static final int ic_edit = 0x7f070076;
	public static final int ic_empty = 0x7f070077;
	public static final int ic_error = 0x7f070078;
	public static final int ic_faq = 0x7f070079;
	public static final int ic_gift_w = 0x7f07007a;
	public static final int ic_group = 0x7f07007b;
	public static final int ic_heart = 0x7f07007c;
	public static final int ic_info = 0x7f07007d;
	/**
	 * The seven ic_inst values are adjacent, 0x7f07007e through 0x7f070084, so ic_inst0 + 3 =
	 * 0x7f070081 = ic_inst3. Inserting a name between them would break that correspondence.
	 */
	public static final int ic_inst0 = 0x7f07007e;
	public static final int ic_inst1 = 0x7f07007f;
	public static final int ic_inst2 = 0x7f070080;
	public static final int ic_inst3 = 0x7f070081;
	public static final int ic_inst4 = 0x7f070082;
	public static final int ic_inst5 = 0x7f070083;
	public static final int ic_inst6 = 0x7f070084;
	public static final int ic_interface_w = 0x7f070085;
	public static final int ic_keybmidi = 0x7f070086;
	public static final int ic_keybmidi_on = 0x7f070087;
	public static final int ic_keyboard = 0x7f070088;
	public static final int ic_keyboard_on = 0x7f070089;
	public static final int ic_keyboard_w = 0x7f07008a;
	public static final int ic_launcher = 0x7f07008b;
	public static final int ic_list = 0x7f07008c;
	public static final int ic_log = 0x7f07008d;

	/**
	 * The _w names that sit next to their base are one higher, as with ic_loop 0x7f07008e and
	 * ic_loop_w 0x7f07008f. ic_open is an exception: ic_open + 1 is ic_open_ins (0x7f070097),
	 * while ic_open_w is 0x7f07009c.
	 */
	public static final int ic_loop = 0x7f07008e;
	public static final int ic_loop_w = 0x7f07008f;
	public static final int ic_menu = 0x7f070090;
	public static final int ic_menu_w = 0x7f070091;
	public static final int ic_mic_w = 0x7f070092;
	public static final int ic_midi = 0x7f070093;
	public static final int ic_more = 0x7f070094;
	public static final int ic_ok = 0x7f070095;
	public static final int ic_open = 0x7f070096;
	public static final int ic_open_ins = 0x7f070097;
	public static final int ic_open_set = 0x7f070098;
	public static final int ic_open_sound = 0x7f070099;
	public static final int ic_open_sty = 0x7f07009a;
	public static final int ic_open_sys = 0x7f07009b;
	public static final int ic_open_w = 0x7f07009c;

	public static final int ic_open_zip_w = 0x7f07009d;
	public static final int ic_option = 0x7f07009e;
	public static final int ic_play = 0x7f07009f;
	public static final int ic_play_loop = 0x7f0700a0;

	public static final int ic_plus_note = 0x7f0700a1;
	public static final int ic_plus_note_on = 0x7f0700a2;
	public static final int ic_power = 0x7f0700a3;
	public static final int ic_remove = 0x7f0700a4;
	public static final int ic_remove_w = 0x7f0700a5;
	public static final int ic_removeads = 0x7f0700a6;
	public static final int ic_removeall = 0x7f0700a7;
	public static final int ic_save = 0x7f0700a8;
	public static final int ic_save_w = 0x7f0700a9;
	public static final int ic_size = 0x7f0700aa;
	public static final int ic_sizing = 0x7f0700ab;
	/**
	 * Declaration order here follows the numbers rather than the alphabet. ic_garberex
	 * (0x7f0700ac) sits between ic_sizing (0x7f0700ab) and ic_sound_w (0x7f0700ad).
	 */
	public static final int ic_garberex = 0x7f0700ac;
	public static final int ic_sound_w = 0x7f0700ad;
	public static final int ic_stop = 0x7f0700ae;
	public static final int ic_store = 0x7f0700af;
	public static final int ic_sty_w = 0x7f0700b0;
	public static final int ic_up = 0x7f0700b1;
	public static final int ic_usb = 0x7f0700b2;
	public static final int ic_usb_on = 0x7f0700b3;
	public static final int ic_volume = 0x7f0700b4;
	public static final int ic_warning = 0x7f0700b5;

	/**
	 * From icc_black at 0x7f0700b6 through icm_stop at 0x7f0700e7, the icc_, icf_ and icm_ names
	 * fill every number with no gap.
	 */
	public static final int icc_black = 0x7f0700b6;
	public static final int icc_loop = 0x7f0700b7;
	public static final int icf_default = 0x7f0700b8;
	public static final int icf_external = 0x7f0700b9;
	public static final int icf_menu = 0x7f0700ba;
	public static final int icf_storage = 0x7f0700bb;
	public static final int icf_up = 0x7f0700bc;
	public static final int icm_1 = 0x7f0700bd;
	public static final int icm_2 = 0x7f0700be;
	public static final int icm_back = 0x7f0700bf;
	public static final int icm_back_save = 0x7f0700c0;
	public static final int icm_begin = 0x7f0700c1;
	public static final int icm_cancel = 0x7f0700c2;
	public static final int icm_default = 0x7f0700c3;

	public static final int icm_end = 0x7f0700c4;
	public static final int icm_exit = 0x7f0700c5;
	public static final int icm_ff = 0x7f0700c6;
	public static final int icm_filter = 0x7f0700c7;
	public static final int icm_first = 0x7f0700c8;
	public static final int icm_info = 0x7f0700c9;
	/**
	 * The icm_inst values mirror the ic_inst run: seven adjacent numbers from 0x7f0700ca, so
	 * icm_inst6 = 0x7f0700ca + 6 = 0x7f0700d0.
	 */
	public static final int icm_inst0 = 0x7f0700ca;
	public static final int icm_inst1 = 0x7f0700cb;
	public static final int icm_inst2 = 0x7f0700cc;
	public static final int icm_inst3 = 0x7f0700cd;
	public static final int icm_inst4 = 0x7f0700ce;
	public static final int icm_inst5 = 0x7f0700cf;
	public static final int icm_inst6 = 0x7f0700d0;
	public static final int icm_menu = 0x7f0700d1;
	/**
	 * The digit-suffixed runs here are also adjacent. The three icm_metronome values are
	 * 0x7f0700d2 to 0x7f0700d4, and the icm_mic and icm_midi pairs each step by one.
	 */
	public static final int icm_metronome0 = 0x7f0700d2;
	public static final int icm_metronome1 = 0x7f0700d3;
	public static final int icm_metronome2 = 0x7f0700d4;
	public static final int icm_mic0 = 0x7f0700d5;
	public static final int icm_mic1 = 0x7f0700d6;
	public static final int icm_midi0 = 0x7f0700d7;
	public static final int icm_midi1 = 0x7f0700d8;
	public static final int icm_minus = 0x7f0700d9;
	public static final int icm_more = 0x7f0700da;
	public static final int icm_mp3 = 0x7f0700db;
	public static final int icm_next = 0x7f0700dc;
	public static final int icm_open = 0x7f0700dd;
	public static final int icm_pause = 0x7f0700de;
	public static final int icm_play = 0x7f0700df;
	public static final int icm_plus = 0x7f0700e0;
	public static final int icm_prev = 0x7f0700e1;
	public static final int icm_record = 0x7f0700e2;
	public static final int icm_rew = 0x7f0700e3;
	public static final int icm_save = 0x7f0700e4;
	public static final int icm_setting = 0x7f0700e5;
	public static final int icm_skin = 0x7f0700e6;
	public static final int icm_stop = 0x7f0700e7;

	/**
	 * The three ip_ values are consecutive, 0x7f0700e8 to 0x7f0700ea, and the led entries continue
	 * directly after them.
	 */
	public static final int ip_buy = 0x7f0700e8;
	public static final int ip_ok = 0x7f0700e9;
	public static final int ip_vip = 0x7f0700ea;

	public static final int led = 0x7f0700eb;
	public static final int ledlf = 0x7f0700ec;

	public static final int lg_facebook = 0x7f0700ed;

	public static final int lg_instagram = 0x7f0700ee;

	public static final int lg_musicstudio = 0x7f0700ef;

	public static final int lg_telegram = 0x7f0700f0;
	public static final int lg_video = 0x7f0700f1;
	public static final int lg_web = 0x7f0700f2;
	public static final int lg_web2 = 0x7f0700f3;
	public static final int lg_youtube = 0x7f0700f4;
	/**
	 * One value, 0x7f0700f5, is skipped between lg_youtube and this entry. The notification_ names
	 * that follow are consecutive up to 0x7f070101.
	 */
	public static final int notification_action_background = 0x7f0700f6;
	public static final int notification_bg = 0x7f0700f7;
	public static final int notification_bg_low = 0x7f0700f8;
	public static final int notification_bg_low_normal = 0x7f0700f9;
	public static final int notification_bg_low_pressed = 0x7f0700fa;
	public static final int notification_bg_normal = 0x7f0700fb;
	public static final int notification_bg_normal_pressed = 0x7f0700fc;
	public static final int notification_icon_background = 0x7f0700fd;
	public static final int notification_template_icon_bg = 0x7f0700fe;
	public static final int notification_template_icon_low_bg = 0x7f0700ff;
	public static final int notification_tile_bg = 0x7f070100;
	public static final int notify_panel_notification_icon_bg = 0x7f070101;
	/**
	 * Two values, 0x7f070102 and 0x7f070103, are skipped before skb_thumb and are not named in
	 * this class.
	 */
	public static final int skb_thumb = 0x7f070104;
	/**
	 * For skin_4, adding the suffix digit to the base reaches the matching variant: skin_4 + 3 =
	 * 0x7f070108 = skin_4_3. skin_5, skin_m5 and skin_m9 follow the same layout.
	 */
	public static final int skin_4 = 0x7f070105;
	public static final int skin_4_1 = 0x7f070106;
	public static final int skin_4_2 = 0x7f070107;
	public static final int skin_4_3 = 0x7f070108;
	public static final int skin_4_4 = 0x7f070109;
	public static final int skin_5 = 0x7f07010a;
	public static final int skin_5_1 = 0x7f07010b;
	public static final int skin_5_2 = 0x7f07010c;
	public static final int skin_5_3 = 0x7f07010d;
	public static final int skin_5_4 = 0x7f07010e;
	/**
	 * skin_9 has no _1 variant, so the base-plus-digit rule does not apply. skin_9 + 2 =
	 * 0x7f070111, which is skin_9_3, not skin_9_2.
	 */
	public static final int skin_9 = 0x7f07010f;
	public static final int skin_9_2 = 0x7f070110;
	public static final int skin_9_3 = 0x7f070111;
	public static final int skin_9_4 = 0x7f070112;
	public static final int skin_joy = 0x7f070113;
	public static final int skin_joy_vip = 0x7f070114;
	public static final int skin_m5 = 0x7f070115;
	public static final int skin_m5_1 = 0x7f070116;
	public static final int skin_m5_2 = 0x7f070117;
	public static final int skin_m5_3 = 0x7f070118;
	public static final int skin_m5_4 = 0x7f070119;
	public static final int skin_m9 = 0x7f07011a;
	public static final int skin_m9_1 = 0x7f07011b;
	public static final int skin_m9_2 = 0x7f07011c;
	public static final int skin_m9_3 = 0x7f07011d;
	public static final int skin_m9_4 = 0x7f07011e;
	public static final int skin_slider_h = 0x7f07011f;
	public static final int skin_slider_v = 0x7f070120;
	public static final int skin_value = 0x7f070121;
	public static final int skin_value_dot = 0x7f070122;

	/**
	 * skin_volume closes the skin_ run at 0x7f070123, directly after skin_value_dot.
	 */
	public static final int skin_volume = 0x7f070123;

	public static final int splash = 0x7f070124;
	/**
	 * The sys_ names come in pairs, each _select one above its base. The bases step by two:
	 * sys_bemol 0x7f070125, sys_diez 0x7f070127, and so on up to sys_sori 0x7f07012d.
	 */
	public static final int sys_bemol = 0x7f070125;
	public static final int sys_bemol_select = 0x7f070126;
	public static final int sys_diez = 0x7f070127;
	public static final int sys_diez_select = 0x7f070128;
	public static final int sys_koron = 0x7f070129;
	public static final int sys_koron_select = 0x7f07012a;
	public static final int sys_natural = 0x7f07012b;
	public static final int sys_natural_select = 0x7f07012c;
	public static final int sys_sori = 0x7f07012d;
	/**
	 * This is the last and highest value in the class. A name declared after it keeps ascending
	 * order only if its number is above 0x7f07012e.
	 */
	public static final int sys_sori_select = 0x7f07012e;
}
