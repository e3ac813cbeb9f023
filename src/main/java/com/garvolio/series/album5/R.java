package com.garvolio.series.album5;

public final class R {
	public static final class attr {
        public static final int handle=0x7f010000;
        public static final int content=0x7f010001;
        public static final int fullDark=0x7f010002;
        public static final int topDark=0x7f010003;
        public static final int centerDark=0x7f010004;
        public static final int bottomDark=0x7f010005;

        public static final int fullBright=0x7f010006;
        public static final int topBright=0x7f010007;
        public static final int centerBright=0x7f010008;
       
        public static final int bottomBright=0x7f010009;

        public static final int centerMedium=0x7f01000b;
      
        public static final int bottomMedium=0x7f01000a;

        public static final int alertDialogStyle=0x7f01000c;
        public static final int defaultScreen=0x7f01000d;
	};
    public static final class drawable{
    	public static final int album=0x7f020000;
        public static final int album_bg=0x7f020001;
        public static final int album_big=0x7f020002;
        public static final int album_icon=0x7f020003;
        public static final int album_top_bg=0x7f020004;
        public static final int bottombar_bg=0x7f020005;
        public static final int bottombar_s=0x7f020006;
        public static final int cover=0x7f020007;
        public static final int cover_icon=0x7f020008;
        public static final int download=0x7f020009;
        public static final int download_delete=0x7f02000a;
        public static final int download_f=0x7f02000b;
        public static final int download_image=0x7f02000c;
        public static final int download_loading=0x7f02000d;
        public static final int download_pause=0x7f02000e;
        public static final int download_progress=0x7f02000f;
        public static final int download_progress_bg=0x7f020010;
        public static final int download_progress_loading=0x7f020011;
        public static final int download_success=0x7f020012;
        public static final int download_waiting=0x7f020013;
        public static final int download_wrong=0x7f020014;
        public static final int downloadsetting_icon=0x7f020015;
        public static final int esc=0x7f020016;
        public static final int icon=0x7f020017;
        public static final int line=0x7f020018;
        public static final int list_return_icon=0x7f020019;
        public static final int listlayout_bg_f=0x7f02001a;
        public static final int middle_tab_bg=0x7f02001b;
        public static final int more_icon=0x7f02001c;
        public static final int none=0x7f02001d;
        public static final int pause=0x7f02001e;
        public static final int pause_icon=0x7f02001f;
        public static final int play=0x7f020020;
        public static final int play_act=0x7f020021;
        public static final int play_f=0x7f020022;
        public static final int play_icon=0x7f020023;
        public static final int play_image=0x7f020024;
        public static final int rate_star_half=0x7f020025;
        public static final int rate_star_off=0x7f020026;
        public static final int rate_star_on=0x7f020027;
        public static final int ratingbar=0x7f020028;
        public static final int refresh=0x7f020029;
        public static final int refresh_f=0x7f02002a;
        public static final int refresh_noraml=0x7f02002b;
        public static final int set_list_selector_second=0x7f02002c;
        public static final int setting_layout_bg=0x7f02002d;
        public static final int singer=0x7f02002e;
        public static final int singer_bg=0x7f02002f;
        public static final int singer_big=0x7f020030;
        public static final int thumb=0x7f020031;
        public static final int title_bg=0x7f020032;
        public static final int tab_text_s=0x7f020033;
        public static final int background=0x7f020034;
        public static final int tab_text_none=0x7f020035;
        public static final int text_bg1=0x7f020036;
        public static final int text_bg2=0x7f020037;
        public static final int top_bg=0x7f020038;
        public static final int list_bg1=0x7f020039;
        public static final int list_bg2=0x7f02003a;
        public static final int list_selector=0x7f02003b;
    };
    
    public static final class id{
    	public static final int top_layout=0x7f060000;
        public static final int list_layout_top=0x7f060001;
        public static final int album_image=0x7f060003;
        public static final int album_layout_top=0x7f060002;
        public static final int album_desc1=0x7f060004;
        public static final int album_desc2=0x7f060005;
        public static final int album_desc3=0x7f060006;
        public static final int album_desc4=0x7f060007;
        public static final int album_desc5=0x7f060008;
        public static final int album_desc6=0x7f060009;
        public static final int singer_image=0x7f06000b;
        public static final int singer_layout_top=0x7f06000a;
        public static final int singer_desc1=0x7f06000c;
        public static final int singer_desc2=0x7f06000d;
        public static final int singer_desc3=0x7f06000e;
        public static final int singer_desc4=0x7f06000f;
        public static final int singer_desc5=0x7f060010;
        public static final int singer_desc6=0x7f060011;
        public static final int middle_tab=0x7f060012;
        public static final int song_tab=0x7f060013;
        public static final int song_tab_name=0x7f060014;
        public static final int album_tab=0x7f060015;
        public static final int album_tab_name=0x7f060016;
        public static final int singer_tab=0x7f060017;
        public static final int singer_tab_name=0x7f060018;
        public static final int bottom_layout=0x7f060019;
        public static final int list_layout_content=0x7f06001a;
        public static final int listview=0x7f06001b;
        public static final int singer_layout_content=0x7f06001e;
        public static final int singer_desc=0x7f06001f;
        public static final int cover=0x7f060021;
        public static final int thumb=0x7f060020;
        public static final int album_layout_content=0x7f06001c;
        public static final int album_desc=0x7f06001d;
        public static final int play=0x7f060022;
        public static final int download=0x7f060023;
        public static final int downloadmanager_layout=0x7f060024;
        public static final int downloadmanager_list=0x7f060025;
        public static final int downloadmanager_statelayout=0x7f060026;
        public static final int downloadmanager_state=0x7f060027;
        public static final int downloadmanager_percent=0x7f060028;
        public static final int downloadmanager_cancel=0x7f060029;
        public static final int downloadmanager_name=0x7f06002a;
        public static final int downloadmanager_info=0x7f06002b;
        public static final int downloadmanager_progress=0x7f06002c;
        public static final int close=0x7f06002e;
        public static final int big_image=0x7f06002d;
        public static final int row_layout=0x7f06002f;
        public static final int play_icon=0x7f060030;
        public static final int list_act=0x7f060032;
        public static final int num=0x7f060031;
        public static final int row_top=0x7f060033;
        public static final int song_name=0x7f060034;
        public static final int song_value=0x7f060035;
        public static final int row_bottom=0x7f060036;
        public static final int author=0x7f060037;
        public static final int webview=0x7f060038;
        public static final int refresh=0x7f060039;
        public static final int bottom_panel=0x7f06003a;
        public static final int cover_tab=0x7f06003b;
        public static final int cover_image=0x7f06003c;
        public static final int cover_text=0x7f06003d;
        public static final int download_tab=0x7f06003f;
        public static final int download_image=0x7f060040;
        public static final int download_text=0x7f060041;
        public static final int more_tab=0x7f060042;
        public static final int more_image=0x7f060043;
        public static final int more_text=0x7f060044;
        public static final int top_panel=0x7f060045;
        public static final int gallery=0x7f060046;
        public static final int album_text=0x7f06003e;
        public static final int down_tv=0x7f060048;
        public static final int album_title=0x7f060047;
        public static final int pb=0x7f060049;
    };
    
    public static final class layout{
    	public static final int album_view=0x7f030000;
        public static final int cover_view=0x7f030001;
        public static final int dialog_view=0x7f030002;
        public static final int downloadmanager=0x7f030003;
        public static final int downloadmanager_row=0x7f030004;
        public static final int image_dialog_view=0x7f030005;
        public static final int list_row=0x7f030006;
        public static final int more_view=0x7f030007;
        public static final int multi_view=0x7f030008;
        public static final int notification=0x7f030009;
        public static final int waiting_dialog=0x7f03000a;
    };
   
    public static final class string{
    	public static final int hello=0x7f040000;
        public static final int app_name=0x7f040001;
        public static final int quit_message=0x7f040002;
        public static final int singer_name=0x7f040003;
        public static final int cover_text=0x7f040004;
        public static final int album_text=0x7f040005;
        public static final int more_text=0x7f040006;
        public static final int download_text=0x7f040007;
        public static final int singer_desc=0x7f04000a;
        public static final int album_desc=0x7f040009;
        public static final int album_name=0x7f04000b;
        public static final int song_author=0x7f04000c;
        public static final int song_compose=0x7f04000d;
        public static final int download_connecting=0x7f04000e;
        public static final int song_exist=0x7f04000f;
        public static final int all_songs=0x7f040008;
        public static final int download_url_null=0x7f040010;
        public static final int download_addtolist=0x7f040011;
        public static final int app_nospace_tip=0x7f040012;
        public static final int download_pause_tip=0x7f040013;
        public static final int download_waiting_tip=0x7f040014;
        public static final int download_wrong_tip=0x7f040015;
        public static final int downloaded=0x7f040016;
        public static final int downloadmanager_title=0x7f040017;
        public static final int quit_title=0x7f040018;
        public static final int btn_ok=0x7f040019;
        public static final int btn_hide=0x7f04001a;
        public static final int btn_cancel=0x7f04001b;
        public static final int download_end=0x7f04001c;
        public static final int page_waiting=0x7f04001d;
        public static final int page_connecting=0x7f04001e;
        public static final int page_error=0x7f04001f;
    };
   
    public static final class style{
    	public static final int normalTxt=0x7f050000;
        public static final int default_list_title=0x7f050001;
        public static final int text_style=0x7f050002;
        public static final int desc_style=0x7f050003;
        public static final int middle_style=0x7f050004;
        public static final int default_list_title_biger=0x7f050005;
        public static final int default_text=0x7f050006;
        public static final int default_list_title_home=0x7f050007;
        public static final int default_list_vice=0x7f050008;
        public static final int default_list_vice_smaller=0x7f050009;
        public static final int normalTxt_content=0x7f05000a;
        public static final int default_list_title_shadow=0x7f05000b;
        public static final int default_list_title_shadow_biger=0x7f05000c;
        public static final int default_player_text=0x7f05000d;
        public static final int default_player_text_singline=0x7f05000e;
        public static final int default_player_text_singline_bold=0x7f05000f;
        public static final int default_player_text_singline_bold_small=0x7f050010;
        public static final int default_player_text_biger=0x7f050011;
        public static final int default_player_text_small=0x7f050012;
        public static final int default_player_lyrictext=0x7f050013;
        public static final int default_listview=0x7f050014;
        public static final int default_listview_noscrollbar=0x7f050015;
        public static final int download_listview=0x7f050016;
        public static final int AlertDialogCustom=0x7f050017;
        public static final int ratingBar=0x7f050018;
    };
   	public static final class styleable{
      public static final int[] AlertDialog={
           0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
          0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
          0x7f01000a, 0x7f01000b };
      public static final int[] DMScrollView={
          0x7f01000d
      };
      /** Attributes that can be used with a DrawerView. */
      public static final int[] DrawerView={
          0x7f010000, 0x7f010001
      };
      
      /** These are the AlertDialog attributes */
		public static final int AlertDialog_bottomBright = 7;
		public static final int AlertDialog_bottomDark = 3;
		public static final int AlertDialog_bottomMedium = 8;
		public static final int AlertDialog_centerBright = 6;
		public static final int AlertDialog_centerDark = 2;
		public static final int AlertDialog_centerMedium = 9;
		public static final int AlertDialog_fullBright = 4;
		public static final int AlertDialog_fullDark = 0;
		public static final int AlertDialog_topBright = 5;
		public static final int AlertDialog_topDark = 1;

      public static final int DMScrollView_defaultScreen = 0;

      public static final int DrawerView_content = 1;
		public static final int DrawerView_handle = 0;
   };
}
