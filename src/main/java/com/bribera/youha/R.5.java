package com.bribera.youha;

/**
 * 自动生成的资源文件
 */
public final class R {

	public static final class string {
		public static final int toast_nick_not_isnull = 2131231005;
		public static final int update_black_list = 2131231016;
		public static final int the_current_group = 2131230874;
		public static final int you_are_group = 2131230873;
		public static final int update_groups = 2131231017;
		public static final int unable_to_get_loaction = 2131230860;
		public static final int video = 2131230764;
		public static final int yangshengqi = 2131230791;
		public static final int update_groups_failed = 2131231020;
		public static final int userName = 2131231170;
		public static final int userIcon = 2131231189;
		public static final int video_call = 2131230769;
		public static final int the_current_network = 2131230923;
		public static final int switch_camera = 2131231244;
		public static final int text_delivered_msg = 2131230721;
		public static final int ssdk_yixinmoments = 2131231086;
		public static final int xlistview_header_hint_normal = 2131231229;
		public static final int user_card = 2131230734;
		public static final int toast_no_support = 2131231001;
		public static final int ssdk_youdao = 2131231073;
		public static final int ssdk_yixin_client_inavailable = 2131231048;
		public static final int voice_call = 2131230768;
		public static final int unnetwrok_loading_failure = 2131231263;
		public static final int temporary_does_not = 2131230911;
		public static final int title_activity_pay_success = 2131231250;
		public static final int title_user_profile = 2131230996;
		public static final int toast_updatephoto_fail = 2131231012;
		public static final int voice_prefix = 2131230767;
		public static final int verification = 2131231204;
		public static final int year = 2131231152;
		public static final int voice = 2131230762;
		public static final int user_name = 2131230823;
		public static final int title_activity_pay_fail = 2131231252;
		public static final int update_black_list_failed = 2131231019;
		public static final int stop_record = 2131231245;
		public static final int text_ack_msg = 2131230720;
		public static final int toast_updatenick_success = 2131231009;
		public static final int toast_updatenick_fail = 2131231010;
		public static final int submit = 2131231205;
		public static final int toast_updatephoto_success = 2131231011;
		public static final int sure_to_empty_this = 2131230899;
		public static final int unable_to_connect = 2131230832;
		public static final int wallet = 2131231165;
		public static final int xlistview_footer_hint_normal = 2131231233;
		public static final int xlistview_footer_hint_ready = 2131231234;
		public static final int xlistview_header_hint_ready = 2131231230;
		public static final int update_contact_list = 2131231015;
		public static final int update_contact_list_failed = 2131231018;
		public static final int xlistview_header_hint_loading = 2131231231;
		public static final int weChatPay = 2131231159;
		public static final int xlistview_header_last_time = 2131231232;
	}

	public static final class style {
		public static final int ActionSheetDialogStyle = 2131296287;
		public static final int ActionSheetDialogAnimation = 2131296288;
		public static final int AnimFade = 2131296260;
		public static final int AnimFade2 = 2131296261;
		public static final int AnimTop = 2131296263;
		public static final int AnimTop2 = 2131296264;
		public static final int AnimHead = 2131296265;
		public static final int AppBaseTheme = 2131296284;
		public static final int AnimBottom = 2131296262;
		public static final int Anim_style = 2131296266;
		public static final int Anim_style2 = 2131296267;
		public static final int AppTheme = 2131296256;
		public static final int GrayLineStyle = 2131296286;
		public static final int HeadScale = 2131296274;
		public static final int MyAlertDialog = 2131296271;
		public static final int MyDialogStyle = 2131296270;
		public static final int MyDialogStyleBottom = 2131296272;
		public static final int MyDialogStyleTop = 2131296273;
		public static final int SwipeBackLayout = 2131296300;
		public static final int TransparentStyleBottom = 2131296299;
		public static final int WinDialog = 2131296289;
		public static final int WinDialog2 = 2131296290;
		public static final int xunleiDialogAnimation = 2131296285;
		public static final int bottom_line_edit_text_style = 2131296276;
		public static final int devide_line_eee = 2131296275;
		public static final int horizontal_slide = 2131296268;
		public static final int nornal_style = 2131296269;
		public static final int ptr_arrow = 2131296279;
		public static final int ptr_header = 2131296278;
		public static final int ptr_headerContainer = 2131296277;
		public static final int ptr_last_updated = 2131296283;
		public static final int ptr_spinner = 2131296280;
		public static final int ptr_text = 2131296282;
		public static final int ptr_textwrapper = 2131296281;
		public static final int sku_select_dialog_anim = 2131296292;
		public static final int timepopwindow_anim_style = 2131296293;

		public static final int dialog = 2131296296;
		public static final int dialog_bottom = 2131296291;
		public static final int game_progressbar = 2131296295;
		public static final int main_bottom_iv_style = 2131296294;
		public static final int chat_content_date_style = 2131296257;
		public static final int chat_text_date_style = 2131296259;
		public static final int topbarTittleTheme = 2131296297;
		public static final int chat_text_name_style = 2131296258;
		public static final int ActivityTranslateAnim = 2131296298;
	}

	public static final class styleable {
		public static final int View_hapticFeedbackEnabled = 46;
		public static final int View_isScrollContainer = 17;
		public static final int View_minWidth = 44;
		public static final int View_nextFocusUp = 33;
		public static final int View_nextFocusLeft = 31;
		public static final int View_paddingTop = 6;
		public static final int View_textAlignment = 64;
		public static final int View_translationY = 52;
		public static final int View_fitsSystemWindows = 14;
		public static final int View_transformPivotY = 54;
		public static final int View_clickable = 36;
		public static final int EaseContactList_ctsListPrimaryTextSize = 1;
		public static final int View_drawingCacheQuality = 40;
		public static final int View_overScrollMode = 49;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int View_translationX = 51;
		public static final int[] RoundProgressBar = { 2130772164, 2130772165, 2130772166, 2130772167,
				2130772168, 2130772169, 2130772170, 2130772171, 2130772172 };
		public static final int View_minHeight = 43;
		public static final int[] SwipeBackLayout = { 2130772173, 2130772174, 2130772175, 2130772176,
				2130772177 };
		public static final int ProgressWheel_matProg_linearProgress = 9;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int View_requiresFadingEdge = 29;
		public static final int EaseContactList_ctsListInitialLetterColor = 4;
		public static final int View_longClickable = 37;
		public static final int ProgressWheel_matProg_spinSpeed = 4;
		public static final int Rotate3dAnimation_fromDeg = 1;
		public static final int RoundProgressBar_roundProgressWidth = 3;
		public static final int[] PinterestLikeAdapterView = { 2130772067, 2130772068, 2130772069,
				2130772070 };
		public static final int PagerSlidingTabStrip_underlineColor = 1;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int View_transformPivotX = 53;
		public static final int ProgressWheel_matProg_fillRadius = 7;
		public static final int View_id = 0;
		public static final int View_verticalScrollbarPosition = 60;
		public static final int AutoLinearLayout_auto_orientation = 0;
		public static final int View_fadingEdgeLength = 30;
		public static final int View_nextFocusDown = 34;
		public static final int PagerSlidingTabStrip_indicatorHeight = 3;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int ProgressWheel_matProg_circleRadius = 6;
		public static final int ProgressWheel_matProg_barColor = 1;
		public static final int EaseEmojiconMenu_emojiconColumns = 1;
		public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
		public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int ProgressWheel_matProg_barSpinCycleTime = 5;
		public static final int View_padding = 4;
		public static final int Rotate3dAnimation_rollType = 0;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		public static final int View_scrollbars = 15;
		public static final int View_layoutDirection = 62;
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int PagerSlidingTabStrip_shouldExpand = 9;
		public static final int ListView_overScrollFooter = 4;
		public static final int View_nextFocusForward = 35;
		public static final int View_contentDescription = 47;
		public static final int Rotate3dAnimation_pivotY = 4;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PagerSlidingTabStrip_underlineHeight = 4;
		public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PagerSlidingTabStrip_selectedTabTextColor = 11;
		public static final int[] CircleImageView = { 2130771968, 2130771969 };
		public static final int View_accessibilityFocusable = 66;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int View_onClick = 48;
		public static final int View_visibility = 13;
		public static final int ListView_dividerHeight = 0;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int PagerSlidingTabStrip_tabPaddingLeftRight = 6;
		public static final int EaseContactList_ctsListShowSiderBar = 2;
		public static final int View_duplicateParentState = 42;
		public static final int PagerSlidingTabStrip_dividerColor = 2;
		public static final int AbstractWheelView_itemsDimmedAlpha = 7;
		public static final int WheelHorizontalView_selectionDividerWidth = 0;
		public static final int View_scrollX = 2;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int View_keepScreenOn = 41;
		public static final int View_filterTouchesWhenObscured = 39;
		public static final int View_rotation = 55;
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int PagerSlidingTabStrip_dividerPadding = 5;
		public static final int PagerSlidingTabStrip_scrollOffset = 7;
		public static final int ProgressWheel_matProg_progressIndeterminate = 0;
		public static final int View_alpha = 50;
		public static final int View_textDirection = 63;
		public static final int[] AbstractWheelView = { 2130772050, 2130772051, 2130772052, 2130772053,
				2130772054, 2130772055, 2130772056, 2130772057, 2130772058 };
		public static final int View_focusableInTouchMode = 12;
		public static final int View_nextFocusRight = 32;
		public static final int AutoLinearLayout_auto_gravity = 1;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int PagerSlidingTabStrip_tabBackground = 8;
		public static final int[] PullToRefresh = { 2130771995, 2130771996, 2130771997, 2130771998,
				2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
				2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012,
				2130772013 };
		public static final int[] Rotate3dAnimation = { 2130772014, 2130772015, 2130772016, 2130772017,
				2130772018 };
		public static final int WheelVerticalView_selectionDividerHeight = 0;
		public static final int View_paddingRight = 7;
		public static final int View_fadingEdge = 28;
		public static final int ProgressWheel_matProg_rimWidth = 3;
		public static final int[] WheelVerticalView = { 2130772059 };
		public static final int View_rotationY = 57;
		public static final int ProgressWheel_matProg_barWidth = 8;
		public static final int[] ListView = { 2130772159, 2130772160, 2130772161, 2130772162,
				2130772163 };
		public static final int EaseChatMessageList_msgListShowUserNick = 3;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int ProgressWheel_matProg_rimColor = 2;
		public static final int View_tag = 1;
		public static final int SwipeBackLayout_edge_flag = 1;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int[] AutoLinearLayout = { 2130772062, 2130772063 };
		public static final int View_saveEnabled = 38;
		public static final int AbstractWheelView_isAllVisible = 1;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int View_scrollbarSize = 21;
		public static final int EaseTitleBar_titleBarTitle = 0;
		public static final int EaseTitleBar_titleBarBackground = 3;
		public static final int View_scrollbarStyle = 16;
		public static final int SwipeBackLayout_shadow_right = 3;
		public static final int EaseChatExtendMenu_numColumns = 0;
		public static final int View_scrollbarThumbVertical = 23;
		public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
		public static final int[] PagerSlidingTabStrip = { 2130772038, 2130772039, 2130772040,
				2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047,
				2130772048, 2130772049 };
		public static final int[] ProgressWheel = { 2130772019, 2130772020, 2130772021, 2130772022,
				2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028 };
		public static final int PagerSlidingTabStrip_indicatorColor = 0;
		public static final int SwipeBackLayout_shadow_left = 2;
		public static final int PagerSlidingTabStrip_textAllCaps = 10;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int[] ColoredRatingBar = { 2130772029, 2130772030, 2130772031, 2130772032,
				2130772033, 2130772034, 2130772035 };
		public static final int SwipeBackLayout_shadow_bottom = 4;
		public static final int ViewGroup_animationCache = 4;
		public static final int View_scrollbarFadeDuration = 19;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int View_scrollY = 3;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_choiceMode = 9;
		public static final int CircleImageView_border_color = 1;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int ColoredRatingBar_rating = 1;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int EaseTitleBar_titleBarLeftImage = 1;
		public static final int ColoredRatingBar_coloredRatingBarStyle = 3;
		public static final int EaseTitleBar_titleBarRightImage = 2;
		public static final int View_paddingLeft = 5;
		public static final int AbsListView_drawSelectorOnTop = 1;
		public static final int RoundProgressBar_max = 6;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 27;
		public static final int EaseConversationList_cvsListTimeTextSize = 5;
		public static final int RoundProgressBar_progress_textColor = 4;
		public static final int[] AutoLinearLayoutTheme = { 2130772064 };
		public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
		public static final int AbsListView_cacheColorHint = 6;
		public static final int RoundProgressBar_style = 8;
		public static final int[] EaseTitleBar = { 2130771988, 2130771989, 2130771990, 2130771991 };
		public static final int EaseContactList_ctsListPrimaryTextColor = 0;
		public static final int AbstractWheelView_itemsPadding = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int CircleImageView_border_width = 0;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int[] EaseChatMessageList = { 2130771970, 2130771971, 2130771972,
				2130771973 };
		public static final int AbstractWheelView_visibleItems = 0;
		public static final int EaseSwitchButton_switchCloseImage = 1;
		public static final int EaseSwitchButton_switchOpenImage = 0;
		public static final int AbstractWheelView_isCyclic = 8;
		public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
		public static final int SwipeBackLayout_edge_size = 0;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int EaseConversationList_cvsListTimeTextColor = 2;
		public static final int RoundProgressBar_textIsDisplayable = 7;
		public static final int[] EaseSwitchButton = { 2130771992, 2130771993, 2130771994 };
		public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
		public static final int[] AbsListView = { 2130772148, 2130772149, 2130772150, 2130772151, 2130772152, 2130772153, 2130772154, 2130772155, 2130772156, 2130772157, 2130772158 };
		public static final int[] EaseConversationList = { 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
		public static final int[] EaseEmojiconMenu = { 2130771985, 2130771986 };
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int EaseContactList_ctsListInitialLetterBg = 3;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		public static final int RoundProgressBar_progress_textSize = 5;
		public static final int[] EaseChatExtendMenu = { 2130771987 };
		public static final int AbstractWheelView_itemOffsetPercent = 2;
		public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
		public static final int AbstractWheelView_selectionDivider = 6;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		public static final int AutoLinearLayoutTheme_autoLinearLayoutStyle = 0;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
		public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
		public static final int[] ViewGroup = { 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147 };
		public static final int AbsListView_listSelector = 0;
		public static final int Rotate3dAnimation_toDeg = 2;
		public static final int View_importantForAccessibility = 65;
		public static final int View_scrollbarTrackVertical = 25;
		public static final int Rotate3dAnimation_pivotX = 3;
		public static final int View_rotationX = 56;
		public static final int ColoredRatingBar_indicator = 0;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int AbsListView_transcriptMode = 5;
		public static final int ColoredRatingBar_coloredRatingBarStyleIndicator = 4;
		public static final int ColoredRatingBar_coloredRatingBarStyleSmall = 5;
		public static final int ColoredRatingBar_coloredRatingBarStyleSmallIndicator = 6;
		public static final int ColoredRatingBar_type = 2;
		public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
		public static final int EaseSwitchButton_switchStatus = 2;
		public static final int ListView_overScrollHeader = 3;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int ViewGroup_clipChildren = 1;
		public static final int View_fadeScrollbars = 18;
		public static final int View_focusable = 11;
		public static final int View_layerType = 61;
		public static final int View_paddingBottom = 8;
		public static final int View_paddingEnd = 10;
		public static final int View_paddingStart = 9;
		public static final int View_scaleX = 58;
		public static final int View_scaleY = 59;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26;
		public static final int View_scrollbarDefaultDelayBeforeFade = 20;
		public static final int View_scrollbarThumbHorizontal = 22;
		public static final int View_scrollbarTrackHorizontal = 24;
		public static final int View_soundEffectsEnabled = 45;
		public static final int[] EaseContactList = { 2130771980, 2130771981, 2130771982, 2130771983,
				2130771984 };
		public static final int[] View = { 2130772071, 2130772072, 2130772073, 2130772074, 2130772075,
				2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082,
				2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089,
				2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096,
				2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103,
				2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110,
				2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117,
				2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124,
				2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131,
				2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137 };
		public static final int[] WheelHorizontalView = { 2130772060 };
	}
}
