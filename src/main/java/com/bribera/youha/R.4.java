package com.bribera.youha;

public final class R {
    public static final class string {
		public static final int hello_world=0x7f080213;
		public static final int action_settings=0x7f080189;
		public static final int app_name=0x7f080188;
		public static final int activity_wallet=0x7f08018b;
		public static final int activity_charge=0x7f08018c;
		public static final int activity_extract=0x7f08018d;
		public static final int activity_setting=0x7f08018e;
		public static final int activity_changepwd=0x7f08018f;
		public static final int activity_personal=0x7f080190;
		public static final int activity_nick_name=0x7f080191;
		public static final int activity_login=0x7f080192;
		public static final int activity_wait_invite=0x7f080193;
		public static final int activity_detail=0x7f080194;
		public static final int activity_release=0x7f080195;
		public static final int activity_my_attention=0x7f080196;
		public static final int activity_my_fans=0x7f080197;
		public static final int activity_gift=0x7f080198;
		public static final int activity_register1=0x7f080199;
		public static final int activity_forget_pwd=0x7f08019a;
		public static final int activity_release_edit=0x7f08019b;
		public static final int activity_personal_center=0x7f08019c;
		public static final int activity_invite_play=0x7f08019d;
		public static final int activity_extract_confirm=0x7f08019e;
		public static final int activity_give_gift=0x7f08019f;
		public static final int activity_give_gift_success=0x7f0801a0;
		public static final int activity_filtrate=0x7f0801a1;
		public static final int activity_pay=0x7f0801a2;
		public static final int activity_dynamic_detail=0x7f0801a3;
		public static final int activity_register2=0x7f0801a4;
		public static final int activity_invite_code=0x7f0801a6;
		public static final int activity_wait_receive_invite=0x7f0801a5;
		public static final int service_refresh_location=0x7f0801a7;
		public static final int activity_show_image=0x7f0801a8;
		public static final int activity_invite_all=0x7f0801a9;
		public static final int activity_comment=0x7f0801aa;
		public static final int activity_game=0x7f0801ab;
		public static final int activity_wait_play=0x7f0801ac;
		public static final int activity_onetoone=0x7f0801ad;
		public static final int activity_image_show=0x7f0801ae;
		
		
		public static final int pwSubmit=0x7f0801af;
		public static final int move_up_to_cancel = 0x7f08000f;
		public static final int release_to_cancel = 0x7f080010;

		public static final int Send_voice_need_sdcard_support = 0x7f080093;
		public static final int The_recording_time_is_too_short = 0x7f080095;
		public static final int The_file_is_not_greater_than_10_m = 0x7f080091;
		public static final int Recording_without_permission = 0x7f080094;
		public static final int Whether_to_empty_all_chats = 0x7f080092;
		public static final int send_failure_please = 0x7f080096;

		public static final int not_connect_to_server = 0x7f08008d;
		

		public static final int deleting = 0x7f08009c;

		public static final int Move_into_blacklist_success = 0x7f080097;

		public static final int Move_into_blacklist_failure = 0x7f080098;

		public static final int get_failed_please_check = 0x7f0800a1;


		public static final int send_successful = 0x7f08007c;

		public static final int The_other_party_refused_to_accept = 0x7f0800e7;

		public static final int hang_up = 0x7f08006e;

		public static final int login = 0x7f080066;
		
		public static final int The_other_is_not_online = 0x7f080087;
		public static final int The_other_is_on_the_phone = 0x7f080088;
		public static final int The_other_party_did_not_answer = 0x7f080089;
		public static final int did_not_answer = 0x7f08008a;
		public static final int Removed_from_the_failure = 0x7f080082;
		public static final int Please_enter_a_username = 0x7f080078;
		public static final int Request_add_buddy_failure = 0x7f08007d;
		public static final int Network_error = 0x7f08007e;
		public static final int Making_sure_your_location = 0x7f08007f;
		public static final int is_down_please_wait = 0x7f080076;
		public static final int network_anomalies = 0x7f0800da;
		public static final int setting = 0x7f08004b;
		public static final int not_download = 0x7f080075;
		public static final int chat_room = 0x7f080074;
		public static final int blacklist = 0x7f08005e;
		public static final int To_join_the_chat = 0x7f080065;
		public static final int add_friend = 0x7f080050;
		public static final int This_user_is_already_your_friend = 0x7f08007a;
		public static final int not_add_myself = 0x7f080079;
		public static final int search_header = 0x7f080036;
		public static final int recoding_fail = 0x7f080038;
		public static final int button_search = 0x7f080034;
		public static final int button_add = 0x7f080035;
		public static final int exit_group = 0x7f08003f;
		public static final int dissolution_group_hint = 0x7f08003e;
		public static final int logout = 0x7f08003b;
		public static final int set = 0x7f080042;
		public static final int notify = 0x7f080043;
		public static final int group_chat = 0x7f08004f;
		public static final int expression = 0x7f080081;
		public static final int file = 0x7f08002d;
		public static final int please_check = 0x7f080080;
		public static final int registration_failed_without_permission = 0x7f0800dc;
		public static final int ease_user_remove = 0x7f080041;
		public static final int connect_conflict = 0x7f080040;
		public static final int search = 0x7f080051;
		public static final int save_new_nickname = 0x7f08004e;
		public static final int Upload_the_log = 0x7f080057;
		public static final int Not_Set = 0x7f080056;
		public static final int newchat = 0x7f080071;
		public static final int group_name = 0x7f080059;

		public static final int The_new_group_chat = 0x7f080058;
		public static final int password = 0x7f080068;
		public static final int confirmpassword = 0x7f08006a;
		public static final int Open_the_equipment_failure = 0x7f0800d5;
		public static final int The_delete_button_is_clicked = 0x7f0800b4;
		public static final int detail = 0x7f0801c6;
		public static final int extract = 0x7f0801c4;
		public static final int Whether_to_send = 0x7f0800d4;
		public static final int The_video_to_start = 0x7f0800d3;
		public static final int recording_video = 0x7f080028;
		public static final int location_message = 0x7f080027;
		public static final int can_not_connect_chat_server_connection = 0x7f0800ca;
		public static final int location_recv = 0x7f080026;
		public static final int clear_records = 0x7f080024;
		public static final int clear_all_records = 0x7f080025;
		public static final int location_prefix = 0x7f080029;
		public static final int dl_msg_local_upload = 0x7f080117;
		public static final int dl_msg_take_photo = 0x7f080118;
		public static final int follower = 0x7f0801c0;
		public static final int fans = 0x7f0801c1;
		public static final int gift = 0x7f0801be;
		public static final int Login_failed= 0x7f0800c7;
		public static final int gold= 0x7f0801c3;
		public static final int extract_num= 0x7f0801ca;
		public static final int input_plz= 0x7f0801cb;
		public static final int bank= 0x7f0801c7;
		public static final int compile= 0x7f0801cd;
		public static final int confirm= 0x7f0801d3;
		public static final int change_password= 0x7f0801ce;
		public static final int feedback= 0x7f0801cf;
		public static final int default_pwd= 0x7f0801d0;
		
		public static final int setting_nickname= 0x7f08011a; 
		public static final int dl_ok= 0x7f08011b;
		public static final int dl_cancel= 0x7f08011c;

		public static final int bank_style= 0x7f0801cc; 
		public static final int bankname= 0x7f0801c8; 
		public static final int card= 0x7f0801c9; 
		public static final int new_pwd= 0x7f0801d1; 
		public static final int new_pwd_again= 0x7f0801d2;
		public static final int personal= 0x7f0801d4; 
		public static final int name= 0x7f0801d6; 
		public static final int sex= 0x7f0801d8; 
		public static final int birthday= 0x7f0801d9; 
		public static final int phone= 0x7f0801d7; 
		public static final int forget_pwd= 0x7f0801da; 
		public static final int marked_word= 0x7f0801db; 
		public static final int photo= 0x7f0801de; 
		public static final int get_verification= 0x7f0801e3; 
		public static final int cancle_attention= 0x7f0801e0; 
		public static final int invite_play= 0x7f0801dd; 
		public static final int add_attention= 0x7f0801e2; 
		public static final int my_attention= 0x7f0801df; 
		public static final int my_fans= 0x7f0801e1; 
		public static final int attentioned= 0x7f0801e8; 
		public static final int chat= 0x7f0801e7; 
		public static final int release= 0x7f0801e6; 
		public static final int give_gift= 0x7f0801e9; 
		public static final int invite_now= 0x7f0801ea; 
		public static final int money_play= 0x7f0801eb; 
		public static final int extract_success= 0x7f0801ec; 
		public static final int give= 0x7f0801ed; 
		public static final int give_success= 0x7f0801ee; 
		public static final int filtrate= 0x7f0801ef; 
		public static final int choice_sex= 0x7f0801f0; 
		public static final int all= 0x7f0801f1; 
		public static final int boy= 0x7f0801f2; 
		public static final int girl= 0x7f0801f3; 
		public static final int choice_city= 0x7f0801f4; 
		public static final int invite_code= 0x7f0801f5; 
		public static final int search_now= 0x7f0801f6; 
		public static final int ptr_pull_to_refresh= 0x7f0801f9; 
		public static final int ptr_release_to_refresh= 0x7f0801fa; 
		public static final int ptr_refreshing= 0x7f0801fb; 
		public static final int ptr_last_updated= 0x7f0801fc; 
		public static final int accept= 0x7f0801f7; 
		public static final int refuse= 0x7f0801f8; 
		public static final int comment= 0x7f080206; 
		public static final int release_invite= 0x7f080205; 
		public static final int nofind= 0x7f080204; 
		public static final int send= 0x7f080207; 
		public static final int pay_success= 0x7f080208; 
		public static final int pay_fail= 0x7f080209; 
		public static final int return_wallet= 0x7f08020a; 
		public static final int return_main= 0x7f08020b; 
		public static final int share= 0x7f080203; 
		public static final int my_send= 0x7f0801ba; 
		public static final int my_received= 0x7f0801bb; 
		public static final int player_now= 0x7f0801bc; 
		public static final int pay= 0x7f0801b8; 
		public static final int aliPay= 0x7f0801b6; 
		public static final int all_finish= 0x7f0801b9; 
		public static final int day= 0x7f0801b2; 
		public static final int month= 0x7f0801b1; 
		public static final int hours= 0x7f0801b3; 
		public static final int minutes= 0x7f0801b4; 
		public static final int seconds= 0x7f0801b5; 
		public static final int charge= 0x7f0801c5; 
		
		public static final int call_version_inconsistent=0x7f080211;
		public static final int network_unstable=0x7f08020f;
		
		public static final int no_call_data=0x7f080210;
		
		public static final int record_finish_toast=0x7f08020e;
		public static final int me_login_cancel_authorized=0x7f080215;
		public static final int me_login_get_info_failure=0x7f080216;
		public static final int me_login_version_low=0x7f080217;
		public static final int latest_image=0x7f08021a;
		public static final int select_album=0x7f080218;
		public static final int select_image=0x7f080219;
		public static final int photo_album=0x7f08021b;
		public static final int main_confirm=0x7f08021c;
		public static final int main_cancel=0x7f08021d;
		public static final int main_back=0x7f08021e;
				
		public static final int pull_to_refresh_pull_label=0x7f08012d;
		public static final int pull_to_refresh_refreshing_label=0x7f08012f;
		public static final int pull_to_refresh_release_label=0x7f08012e;
		
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f080130;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080132;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f080131;
		public static final int ssdk_googleplus=0x7f080164;
		public static final int ssdk_website=0x7f080141;
		public static final int ssdk_weibo_oauth_regiseter=0x7f080140;
		
		public static final int ssdk_instapager_login_html=0x7f080133;
		public static final int ssdk_oks_share=0x7f080134;
		public static final int ssdk_oks_sharing=0x7f080135;
		public static final int ssdk_oks_share_failed=0x7f080136;
		public static final int ssdk_oks_share_completed=0x7f080137;
		public static final int ssdk_oks_share_canceled=0x7f080138;
		public static final int ssdk_oks_cancel=0x7f080139;
		public static final int ssdk_oks_multi_share=0x7f08013a;
		public static final int ssdk_oks_confirm=0x7f08013b;
		public static final int ssdk_oks_contacts=0x7f08013c;
		public static final int ssdk_oks_pull_to_refresh=0x7f08013d;
		public static final int ssdk_oks_release_to_refresh=0x7f08013e;
		public static final int ssdk_oks_refreshing=0x7f08013f;
		public static final int ssdk_weibo_upload_content=0x7f080142;
		public static final int ssdk_wechat_client_inavailable=0x7f080143;
		public static final int ssdk_qq_client_inavailable=0x7f080145;
		public static final int ssdk_pinterest_client_inavailable=0x7f080146;
		public static final int ssdk_instagram_client_inavailable=0x7f080147;
		public static final int ssdk_linkedin=0x7f080163;
		public static final int ssdk_kakaotalk=0x7f080170;
		
		public static final int ssdk_kakaostory=0x7f080171;
		public static final int ssdk_whatsapp=0x7f080174;
		public static final int ssdk_line=0x7f080172;
		public static final int ssdk_bluetooth=0x7f080173;
		public static final int ssdk_baidutieba_client_inavailable=0x7f08014d;
		public static final int ssdk_whatsapp_client_inavailable=0x7f08014c;
		public static final int ssdk_kakaotalk_client_inavailable=0x7f08014a;
		public static final int ssdk_kakaostory_client_inavailable=0x7f08014b;
		public static final int ssdk_line_client_inavailable=0x7f080149;
		public static final int ssdk_facebook=0x7f080157;
		public static final int ssdk_twitter=0x7f080158;
		public static final int ssdk_wechatmoments=0x7f080155;
		public static final int ssdk_wechatfavorite=0x7f080156;
		public static final int ssdk_alipay=0x7f080180;
		public static final int ssdk_renren=0x7f080159;
		public static final int ssdk_kaixin=0x7f08015a;
		public static final int ssdk_email=0x7f08015b;
		public static final int ssdk_neteasemicroblog=0x7f08015f;
		public static final int ssdk_douban=0x7f080160;
		public static final int ssdk_pinterest=0x7f080167;
		public static final int ssdk_evernote=0x7f080162;
		public static final int ssdk_facebookmessenger=0x7f08017c;
		public static final int ssdk_dropbox=0x7f08016a;
		public static final int ssdk_laiwang=0x7f08017e;
		public static final int ssdk_tumblr=0x7f080169;
		public static final int ssdk_qzone=0x7f080153;
		public static final int ssdk_laiwang_client_inavailable=0x7f08014e;
		public static final int ssdk_tencentweibo=0x7f080152;
		public static final int ssdk_vkontakte=0x7f08016b;
		
		public static final int ssdk_facebookmessenger_client_inavailable=0x7f080150;
		public static final int ssdk_instapager_email_or_password_incorrect=0x7f08017b;
		public static final int ssdk_flickr=0x7f080168;
		public static final int ssdk_instapaper_email=0x7f080177;
		public static final int ssdk_instapaper_pwd=0x7f080178;
		public static final int ssdk_instapaper=0x7f080176;
		public static final int ssdk_baidutieba=0x7f08017d;
		public static final int ssdk_laiwangmoments=0x7f08017f;
		public static final int ssdk_yixin=0x7f08016d;
		public static final int ssdk_foursquare=0x7f080165;
		public static final int ssdk_use_login_button=0x7f080187;
		public static final int ssdk_pocket=0x7f080175;
		
		public static final int ssdk_share_to_baidutieba=0x7f080181;
		public static final int ssdk_share_to_qzone=0x7f080182;
		
		public static final int ssdk_share_to_qq=0x7f080183;
		public static final int ssdk_alipay_client_inavailable=0x7f08014f;
		public static final int ssdk_share_to_mingdao=0x7f080185;
		public static final int ssdk_mingdao=0x7f08016f;
		public static final int ssdk_instagram=0x7f08016c;
		public static final int ssdk_mingdao_share_content=0x7f080184;
		public static final int ssdk_sohumicroblog=0x7f08015d;
		public static final int ssdk_shortmessage=0x7f08015c;
		public static final int ssdk_qq=0x7f080166;
		public static final int ssdk_sohusuishenkan=0x7f08015e;
		
		public static final int shake=0x7f080045;
		
		public static final int The_other_party_has_refused_to = 0x7f080086;
		
		public static final int dl_waiting=0x7f080120;
		public static final int Move_into_the_blacklist_new = 0x7f0800fd;
		public static final int Send_the_following_pictures = 0x7f0800fa;
		public static final int Request_to_add_you_as_a_friend = 0x7f0800f1;
		
		public static final int exit_group_hint = 0x7f08003d;
		
		public static final int Open_group_chat = 0x7f08005d;
		public static final int Open_group_members_invited = 0x7f08005c;
		public static final int Whether_the_public = 0x7f08005b;
		public static final int Select_the_contact = 0x7f080061;
		
		public static final int login_failure_failed = 0x7f0800c6;
		
		public static final int please_set_the_current = 0x7f0800c3;
		
		public static final int add_public_group_chat = 0x7f080100;
		
		public static final int join_public_group = 0x7f080103;
		public static final int chatroom_allow_owner_leave = 0x7f080104;
		
		public static final int move_out_backlist = 0x7f080106;
		public static final int input_new_nick_hint = 0x7f080107;
		public static final int group_id = 0x7f080105;
		
		public static final int group_not_existed = 0x7f080109;
		public static final int nickname_description = 0x7f08010b;
		public static final int search_pubic_group = 0x7f080108;
		public static final int no_more_messages = 0x7f080102;
		public static final int failed_to_load_data = 0x7f08010f;
		public static final int refreshing_group_list = 0x7f08010e;
		public static final int searching = 0x7f080110;
		public static final int hanging_up = 0x7f080111;
		
		public static final int Remove_the_notification = 0x7f0800cf;
		public static final int Logoff_notification = 0x7f0800ce;
		
		public static final int people = 0x7f0800a2;
		public static final int forward = 0x7f08001e;
	
		public static final int are_empty_group_of_news = 0x7f0800a6;
		public static final int chatting_is_dissolution = 0x7f0800a5;
		public static final int being_added = 0x7f0800a3;
		public static final int failed_to_move_into = 0x7f0800ab;
		
		public static final int change_the_group_name_failed_please = 0x7f0800a9;
		public static final int group_of_shielding = 0x7f0800b2;
		public static final int remove_group_of = 0x7f0800b0;
		public static final int group_is_blocked = 0x7f0800b1;
		public static final int send_the_request_is = 0x7f0800bc;
		
		public static final int confirm_the_members = 0x7f0800b8;
		public static final int not_delete_myself = 0x7f0800b6;
		public static final int receive_the_passthrough = 0x7f0800c8;
		
		public static final int Modify_the_group_name_successful = 0x7f0800a8;
		public static final int Version_number_is_wrong = 0x7f0800e2;
		public static final int Registered_successfully = 0x7f0800d9;
		public static final int Two_input_password = 0x7f0800d7;
		public static final int User_already_exists = 0x7f0800db;
		public static final int User_name_cannot_be_empty = 0x7f0800c1;
		public static final int Password_cannot_be_empty = 0x7f0800c2;
		public static final int Registration_failed = 0x7f0800dd;
		public static final int The_other_party_is_not_online = 0x7f0800e9;

		public static final int NetworkDisconnected = 0x7f08018a;
		public static final int Refused = 0x7f080085;
		public static final int Request_to_join = 0x7f0800bb;
		public static final int Shielding_of_the_message = 0x7f080060;
		public static final int Sync_Groups_From_Server = 0x7f080126;
		public static final int The_other_is_hang_up = 0x7f0800eb;
		public static final int The_other_is_on_the_phone_please = 0x7f0800ea;
		public static final int The_other_party_did_not_answer_new = 0x7f0800ec;
		public static final int Video_footage = 0x7f0800c0;
		public static final int add_public_chat_room = 0x7f080125;
		public static final int address_book = 0x7f08004a;
		public static final int agree = 0x7f080072;
		public static final int answer = 0x7f08006f;
		public static final int attach_file = 0x7f08000b;
		public static final int attach_location = 0x7f080009;
		public static final int attach_picture = 0x7f080007;
		public static final int attach_smile = 0x7f080006;
		public static final int attach_take_pic = 0x7f080008;
		public static final int attach_video = 0x7f08000a;
		public static final int attach_video_call = 0x7f08000d;
		public static final int attach_voice_call = 0x7f08000c;
		public static final int back = 0x7f080002;
		public static final int be_removing = 0x7f080083;
		public static final int black_item = 0x7f080052;
		public static final int book_black = 0x7f080048;
		public static final int button_cancel = 0x7f080032;
		public static final int button_logout = 0x7f08001f;
		public static final int button_pushtotalk = 0x7f080004;
		public static final int button_save = 0x7f080033;
		public static final int button_send = 0x7f080005;
		public static final int button_uploadlog = 0x7f080020;
		public static final int call_duration = 0x7f080084;
		public static final int cancel = 0x7f080022;
		public static final int cant_find_pictures = 0x7f08008f;
		public static final int chatset = 0x7f080046;
		public static final int confirm_forward_to = 0x7f08003a;
		public static final int confirm_resend = 0x7f08001a;
		public static final int connect_failuer_toast = 0x7f08001b;
		public static final int copy = 0x7f08001d;
		public static final int copy_message = 0x7f080015;
		public static final int delete = 0x7f080018;
		public static final int delete_conversation = 0x7f080014;
		public static final int delete_conversation_messages = 0x7f080013;
		public static final int delete_message = 0x7f080012;
		public static final int delete_video = 0x7f080017;
		public static final int delete_voice = 0x7f080016;
		public static final int details = 0x7f0801dc;
		public static final int diagnose = 0x7f080053;
		public static final int direct_call = 0x7f0800f6;
		public static final int dismiss_group = 0x7f0800ff;
		public static final int dl_title_upload_photo = 0x7f080116;
		public static final int dl_update_nick = 0x7f08011e;
		public static final int dl_update_photo = 0x7f08011f;
		public static final int downwaiting = 0x7f08006b;
		public static final int dynamic_expression = 0x7f08002e;
		public static final int error_send_invalid_content = 0x7f08010c;
		public static final int error_send_not_in_the_group = 0x7f08010d;
		public static final int gorup_not_found = 0x7f080101;
		public static final int group_search_failed = 0x7f08010a;
		public static final int have_connected_with = 0x7f0800e5;
		public static final int have_you_removed = 0x7f0800c9;
		public static final int illegal_user_name = 0x7f080112;
		public static final int invitecode = 0x7f0801bf;
		public static final int is_modify_the_group_name = 0x7f0800a7;
		public static final int is_quit_the_group_chat = 0x7f0800a4;
		public static final int list_is_for = 0x7f0800c5;
		public static final int logout_hint = 0x7f08003c;
		public static final int mute = 0x7f08006c;
		public static final int network_isnot_available = 0x7f080037;
		public static final int network_unavailable = 0x7f08001c;
		public static final int newnotify = 0x7f080044;
		public static final int nickname = 0x7f080115;
		public static final int now_refresh_list = 0x7f08004c;
		public static final int ok = 0x7f080021;
		public static final int picture = 0x7f08002b;
		public static final int prompt = 0x7f080023;
		public static final int push_nick = 0x7f080054;
		public static final int register = 0x7f080069;
		public static final int relay_call = 0x7f0800f7;
		public static final int resend = 0x7f080019;
		public static final int robot_chat = 0x7f080113;
		public static final int save = 0x7f080003;
		public static final int sd_card_does_not_exist = 0x7f08008e;
		public static final int search_new = 0x7f0800fb;
		public static final int select_contacts = 0x7f080039;
		public static final int send_fail = 0x7f080011;
		public static final int session = 0x7f080049;
		public static final int ssdk_google_plus_client_inavailable = 0x7f080144;
		public static final int ssdk_instapaper_login = 0x7f080179;
		public static final int ssdk_instapaper_logining = 0x7f08017a;
		public static final int ssdk_share_to_qzone_default = 0x7f080186;
		public static final int ssdk_sinaweibo = 0x7f080151;
		public static final int ssdk_wechat = 0x7f080154;
}
}
