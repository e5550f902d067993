package android.support.resources;

/**
 * Resource ids used by the notification and font compat code.
 */
public final class ResourceIds {

	public static final class StringRes {
		public static final int status_bar_notification_info_overflow = 0x7f0a001d;
	}

	public static final class Style {
		public static final int TextAppearance_Compat_Notification = 0x7f0b008c;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0b008d;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b01f0;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0b0090;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0b0092;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0b0094;
		public static final int Widget_Compat_NotificationActionText = 0x7f0b0095;
	}

	public static final class Layout {
		public static final int notification_action = 0x7f0400b1;
		public static final int notification_action_tombstone = 0x7f0400b2;
		public static final int notification_template_custom_big = 0x7f0400b9;
		public static final int notification_template_icon_group = 0x7f0400ba;
		public static final int notification_template_part_chronometer = 0x7f0400be;
		public static final int notification_template_part_time = 0x7f0400bf;
	}

	public static final class Id {
		public static final int italic = 0x7f10003a;
		public static final int normal = 0x7f10003b;
		public static final int chronometer = 0x7f100250;
		public static final int line1 = 0x7f10001b;
		public static final int line3 = 0x7f10001c;
		public static final int text = 0x7f100026;
		public static final int text2 = 0x7f100027;
		public static final int time = 0x7f10013d;
		public static final int title = 0x7f10002a;
		public static final int icon_group = 0x7f100254;
		public static final int info = 0x7f100139;
		public static final int async = 0x7f100089;
		public static final int blocking = 0x7f10008a;
		public static final int forever = 0x7f10008b;
		public static final int icon = 0x7f1000b5;
		public static final int notification_background = 0x7f100251;
		public static final int notification_main_column = 0x7f10024e;
		public static final int notification_main_column_container = 0x7f10024d;
		public static final int right_icon = 0x7f100252;
		public static final int right_side = 0x7f10024f;
		public static final int tag_transition_group = 0x7f100025;
		public static final int action_container = 0x7f100245;
		public static final int action_divider = 0x7f10024c;
		public static final int action_image = 0x7f100246;
		public static final int action_text = 0x7f100247;
		public static final int actions = 0x7f100253;
	}

	public static final class IntegerRes {
		public static final int status_bar_notification_info_maxnum = 0x7f0d0009;
	}

	public static final class Drawable {
		public static final int notification_action_background = 0x7f02018d;
		public static final int notification_bg_low_normal = 0x7f020190;
		public static final int notification_bg_low_pressed = 0x7f020191;
		public static final int notification_bg_normal = 0x7f020192;
		public static final int notification_bg_normal_pressed = 0x7f020193;
		public static final int notification_tile_bg = 0x7f020195;
		public static final int notify_panel_notification_icon_bg = 0x7f020196;
		public static final int notification_icon_background = 0x7f020194;
		public static final int notification_template_icon_bg = 0x7f0202be;
		public static final int notification_template_icon_low_bg = 0x7f0202bf;
		public static final int notification_bg = 0x7f02018e;
		public static final int notification_bg_low = 0x7f02018f;
	}

	public static final class Dimen {
		public static final int notification_large_icon_height = 0x7f09052f;
		public static final int notification_right_icon_size = 0x7f090531;
		public static final int notification_action_icon_size = 0x7f09052c;
		public static final int notification_action_text_size = 0x7f09052d;
		public static final int notification_big_circle_margin = 0x7f09052e;
		public static final int notification_large_icon_width = 0x7f090530;
		public static final int notification_small_icon_background_padding = 0x7f090532;
		public static final int notification_small_icon_size_as_large = 0x7f090533;
		public static final int notification_subtext_size = 0x7f090534;
		public static final int notification_top_pad = 0x7f090535;
		public static final int notification_top_pad_large_text = 0x7f090536;
		public static final int compat_button_inset_horizontal_material = 0x7f0904e4;
		public static final int compat_button_inset_vertical_material = 0x7f0904e5;
		public static final int compat_button_padding_horizontal_material = 0x7f0904e6;
		public static final int compat_button_padding_vertical_material = 0x7f0904e7;
		public static final int compat_control_corner_material = 0x7f0904e8;
		public static final int notification_content_margin_start = 0x7f090492;
		public static final int notification_main_column_padding_top = 0x7f090493;
		public static final int notification_media_narrow_margin = 0x7f090494;
		public static final int notification_right_side_padding_top = 0x7f090490;
	}

	public static final class Color {
		public static final int notification_action_color_filter = 0x7f0e0000;
		public static final int notification_icon_bg_color = 0x7f0e0068;
		public static final int ripple_material_light = 0x7f0e00c2;
		public static final int secondary_text_default_material_light = 0x7f0e00c4;
	}

	public static final class Bool {
		public static final int abc_action_bar_embed_tabs = 0x7f0c0000;
	}

	public static final class Attr {
		public static final int font = 0x7f0101ee;
		public static final int fontProviderAuthority = 0x7f0101e7;
		public static final int fontProviderCerts = 0x7f0101ea;
		public static final int fontProviderFetchStrategy = 0x7f0101eb;
		public static final int fontProviderFetchTimeout = 0x7f0101ec;
		public static final int fontProviderPackage = 0x7f0101e8;
		public static final int fontProviderQuery = 0x7f0101e9;
		public static final int fontStyle = 0x7f0101ed;
		public static final int fontWeight = 0x7f0101ef;
	}

	public static final class FontFamilyStyleable {
		public static final int FontFamilyFont_font = 4;
		public static final int FontFamilyFont_fontStyle = 3;
		public static final int FontFamilyFont_fontWeight = 5;
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 3;
		public static final int FontFamily_fontProviderFetchStrategy = 4;
		public static final int FontFamily_fontProviderFetchTimeout = 5;
		public static final int FontFamily_fontProviderPackage = 1;
		public static final int FontFamily_fontProviderQuery = 2;
		public static final int[] FontFamilyFont = {
			0x01010532, 0x01010533, 0x0101053f, 0x7f0101ed,
			0x7f0101ee, 0x7f0101ef
		};
		public static final int[] FontFamily = {
			0x7f0101e7, 0x7f0101e8, 0x7f0101e9, 0x7f0101ea,
			0x7f0101eb, 0x7f0101ec
		};
	}
}
