/*
 * Holds compile-time int constants in two commented groups, abc and app, with no methods. Each is
 * a static final int with a constant initializer, so Java copies the value into every class that
 * uses it, and a changed value reaches a user only after that user is recompiled.
 */
package app.cards.render;

/**
 * Final, with only static members, so any instance would carry no state.
 */
public final class StringIds {

// abc

	public static final int abc_action_bar_home_description = 2131558400;

	public static final int abc_action_bar_up_description = 2131558401;

	public static final int abc_action_menu_overflow_description = 2131558402;

	public static final int abc_action_mode_done = 2131558403;

	public static final int abc_activity_chooser_view_see_all = 2131558404;

	public static final int abc_activitychooserview_choose_application = 2131558405;

	public static final int abc_capital_off = 2131558406;

	public static final int abc_capital_on = 2131558407;

	public static final int abc_menu_alt_shortcut_label = 2131558408;

	public static final int abc_menu_ctrl_shortcut_label = 2131558409;

	public static final int abc_menu_delete_shortcut_label = 2131558410;

	public static final int abc_menu_enter_shortcut_label = 2131558411;

	public static final int abc_menu_function_shortcut_label = 2131558412;

	public static final int abc_menu_meta_shortcut_label = 2131558413;

	public static final int abc_menu_shift_shortcut_label = 2131558414;

	public static final int abc_menu_space_shortcut_label = 2131558415;

	public static final int abc_menu_sym_shortcut_label = 2131558416;

	public static final int abc_prepend_shortcut_label = 2131558417;

	/**
	 * This value and status_bar_notification_info_overflow break the abc run: both lie far above
	 * their neighbours, so in this group declaration order differs from numeric order.
	 */
	public static final int search_menu_title = 2131558569;

	public static final int abc_search_hint = 2131558418;

	public static final int abc_searchview_description_clear = 2131558419;

	public static final int abc_searchview_description_query = 2131558420;

	public static final int abc_searchview_description_search = 2131558421;

	public static final int abc_searchview_description_submit = 2131558422;

	public static final int abc_searchview_description_voice = 2131558423;

	public static final int abc_shareactionprovider_share_with = 2131558424;

	public static final int abc_shareactionprovider_share_with_application = 2131558425;

	/**
	 * Like search_menu_title, this sits well outside the consecutive abc block.
	 */
	public static final int status_bar_notification_info_overflow = 2131558573;

	public static final int abc_toolbar_collapse_description = 2131558426;

// app

	public static final int jarmila = 2131558524;

	public static final int krize = 2131558529;

	public static final int kule = 2131558530;

	public static final int petra = 2131558551;

	public static final int zelene = 2131558577;

	public static final int cervene = 2131558431;

	public static final int srdce = 2131558572;

	public static final int zaludy = 2131558576;

	public static final int roza = 2131558561;

	public static final int jonas = 2131558525;

	public static final int vilem = 2131558574;

	public static final int juraj = 2131558526;

	public static final int hynek = 2131558514;

	/**
	 * dpd1a through dpd8d are 32 consecutive values, with letters a to d inside each number 1 to
	 * 8: dpd2a is dpd1a plus 4, and dpd8d is dpd1a plus 31.
	 */
	public static final int dpd1a = 2131558443;

	public static final int dpd1b = 2131558444;

	public static final int dpd1c = 2131558445;

	public static final int dpd1d = 2131558446;

	public static final int dpd2a = 2131558447;

	public static final int dpd2b = 2131558448;

	public static final int dpd2c = 2131558449;

	public static final int dpd2d = 2131558450;

	public static final int dpd3a = 2131558451;

	public static final int dpd3b = 2131558452;

	public static final int dpd3c = 2131558453;

	public static final int dpd3d = 2131558454;

	public static final int dpd4a = 2131558455;

	public static final int dpd4b = 2131558456;

	public static final int dpd4c = 2131558457;

	public static final int dpd4d = 2131558458;

	public static final int dpd5a = 2131558459;

	public static final int dpd5b = 2131558460;

	public static final int dpd5c = 2131558461;

	public static final int dpd5d = 2131558462;

	public static final int dpd6a = 2131558463;

	public static final int dpd6b = 2131558464;

	public static final int dpd6c = 2131558465;

	public static final int dpd6d = 2131558466;

	public static final int dpd7a = 2131558467;

	public static final int dpd7b = 2131558468;

	public static final int dpd7c = 2131558469;

	public static final int dpd7d = 2131558470;

	public static final int dpd8a = 2131558471;

	public static final int dpd8b = 2131558472;

	public static final int dpd8c = 2131558473;

	public static final int dpd8d = 2131558474;

	/**
	 * dpn1a through dpn8d continue straight after dpd8d with the same 32-value layout, so dpn1a is
	 * dpd8d plus 1.
	 */
	public static final int dpn1a = 2131558475;

	public static final int dpn1b = 2131558476;

	public static final int dpn1c = 2131558477;

	public static final int dpn1d = 2131558478;

	public static final int dpn2a = 2131558479;

	public static final int dpn2b = 2131558480;

	public static final int dpn2c = 2131558481;

	public static final int dpn2d = 2131558482;

	public static final int dpn3a = 2131558483;

	public static final int dpn3b = 2131558484;

	public static final int dpn3c = 2131558485;

	public static final int dpn3d = 2131558486;

	public static final int dpn4a = 2131558487;

	public static final int dpn4b = 2131558488;

	public static final int dpn4c = 2131558489;

	public static final int dpn4d = 2131558490;

	public static final int dpn5a = 2131558491;

	public static final int dpn5b = 2131558492;

	public static final int dpn5c = 2131558493;

	public static final int dpn5d = 2131558494;

	public static final int dpn6a = 2131558495;

	public static final int dpn6b = 2131558496;

	public static final int dpn6c = 2131558497;

	public static final int dpn6d = 2131558498;

	public static final int dpn7a = 2131558499;

	public static final int dpn7b = 2131558500;

	public static final int dpn7c = 2131558501;

	public static final int dpn7d = 2131558502;

	public static final int dpn8a = 2131558503;

	public static final int dpn8b = 2131558504;

	public static final int dpn8c = 2131558505;

	public static final int dpn8d = 2131558506;

	/**
	 * dp1 to dp8 are consecutive too and end just below the dpd block, so dp8 plus 1 equals dpd1a.
	 */
	public static final int dp1 = 2131558435;

	public static final int dp2 = 2131558436;

	public static final int dp3 = 2131558437;

	public static final int dp4 = 2131558438;

	public static final int dp5 = 2131558439;

	public static final int dp6 = 2131558440;

	public static final int dp7 = 2131558441;

	public static final int dp8 = 2131558442;

	/**
	 * Scattered values resume here; prg_clubs and prg_hearts are adjacent, and rhythm takes the
	 * value right after prg_hearts.
	 */
	public static final int piky = 2131558552;

	public static final int prg_clubs = 2131558558;

	public static final int prg_hearts = 2131558559;

	public static final int beatles_lennon = 2131558430;

	public static final int rhythm = 2131558560;

	public static final int lead = 2131558531;

	public static final int keys = 2131558528;

	public static final int bass = 2131558429;

	/**
	 * drums holds the value directly after dpn8d.
	 */
	public static final int drums = 2131558507;

	public static final int vocals = 2131558575;

	/**
	 * zenvario's value lies one below an entry declared earlier in this group, again showing that
	 * values do not follow declaration order.
	 */
	public static final int zenvario = 2131558513;

	public static final int franta = 2131558509;

	/**
	 * kara closes the class with a value that falls inside the range of the earlier app entries.
	 */
	public static final int kara = 2131558527;

}
