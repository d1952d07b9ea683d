package com.valvaRix.presbyt;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int camera_id=0x7f010021;
        public static final int show_fps=0x7f010020;
    }
    public static final class color {
        public static final int Black=0x7f070018;
        public static final int LightGrey=0x7f070019;
        public static final int White=0x7f070017;
        public static final int bg_1=0x7f07001c;
        public static final int bg_2=0x7f07001d;
        public static final int color_1=0x7f07001a;
        public static final int color_2=0x7f07001b;
        public static final int focus_states=0x7f070023;
        public static final int no=0x7f070020;
        public static final int off=0x7f07001f;
        public static final int on=0x7f07001e;
    }
    public static final class drawable {
        public static final int border=0x7f020000;
        public static final int dollard=0x7f020019;
        public static final int friends=0x7f02001a;
        public static final int gradiant=0x7f02001b;
        public static final int happy_glasses=0x7f02001c;
        public static final int horizontal_level=0x7f02001d;
        public static final int horizontal_line=0x7f02001e;
        public static final int horizontal_line_w=0x7f02001f;
        public static final int in_the_circle=0x7f020024;
        public static final int large_appel=0x7f020025;
        public static final int large_detection=0x7f020026;
        public static final int large_feature=0x7f020027;
        public static final int large_ferme=0x7f020028;
        public static final int large_finger=0x7f020029;
        public static final int large_flash=0x7f02002a;
        public static final int large_grand_soleil=0x7f02002b;
        public static final int large_grande_loupe_lock=0x7f02002c;
        public static final int large_help=0x7f02002d;
        public static final int large_lock=0x7f02002e;
        public static final int large_moon=0x7f02002f;
        public static final int large_petit_soleil=0x7f020030;
        public static final int large_petite_loupe=0x7f020031;
        public static final int large_photo=0x7f020032;
        public static final int large_setting=0x7f020033;
        public static final int large_share=0x7f020034;
        public static final int letter=0x7f020035;
        public static final int my_circle=0x7f020036;
        public static final int my_circle_level=0x7f020037;
        public static final int my_circle_w=0x7f020038;
        public static final int normal_appel=0x7f020039;
        public static final int normal_detection=0x7f02003a;
        public static final int normal_feature=0x7f02003b;
        public static final int normal_ferme=0x7f02003c;
        public static final int normal_finger=0x7f02003d;
        public static final int normal_flash=0x7f02003e;
        public static final int normal_flash_rot=0x7f02003f;
        public static final int normal_grand_soleil=0x7f020040;
        public static final int normal_grande_loupe_lock=0x7f020041;
        public static final int normal_help=0x7f020042;
        public static final int normal_lock=0x7f020043;
        public static final int normal_lock_rot=0x7f020044;
        public static final int normal_moon=0x7f020045;
        public static final int normal_petit_soleil=0x7f020046;
        public static final int normal_petite_loupe=0x7f020047;
        public static final int normal_photo=0x7f020048;
        public static final int normal_photo_rot=0x7f020049;
        public static final int normal_setting=0x7f02004a;
        public static final int normal_share=0x7f02004b;
        public static final int progress_bck=0x7f02004e;
        public static final int progress_drawable=0x7f02004f;
        public static final int seekbar_progress=0x7f020050;
        public static final int star=0x7f020051;
        public static final int thumb_drawable=0x7f020052;
        public static final int thumb_large=0x7f020053;
        public static final int thumb_xlarge=0x7f020054;
        public static final int vertical_line=0x7f020055;
        public static final int vertical_line_w=0x7f020056;
        public static final int xlarge_appel=0x7f020057;
        public static final int xlarge_feature=0x7f020058;
        public static final int xlarge_ferme=0x7f020059;
        public static final int xlarge_flash=0x7f02005a;
        public static final int xlarge_grand_soleil=0x7f02005b;
        public static final int xlarge_grande_loupe_lock=0x7f02005c;
        public static final int xlarge_help=0x7f02005d;
        public static final int xlarge_lock=0x7f02005e;
        public static final int xlarge_moon=0x7f02005f;
        public static final int xlarge_petit_soleil=0x7f020060;
        public static final int xlarge_petite_loupe=0x7f020061;
        public static final int xlarge_photo=0x7f020062;
        public static final int xlarge_setting=0x7f020063;
        public static final int xlarge_share=0x7f020064;
    }
    public static final class id {
        public static final int any=0x7f090014;
        public static final int back=0x7f090015;
        public static final int fd_activity_surface_view=0x7f090017;
        public static final int focus_mode_description=0x7f090033;
        public static final int font_size_def=0x7f09002d;
        public static final int font_size_exemple=0x7f09002e;
        public static final int front=0x7f090016;
        public static final int h_aide_container=0x7f09001a;
        public static final int h_big_letter_conttainer=0x7f09001f;
        public static final int h_complement_button=0x7f090026;
        public static final int h_complement_container=0x7f090018;
        public static final int h_control_button=0x7f090022;
        public static final int h_controls_right=0x7f09001c;
        public static final int h_flash_background=0x7f090025;
        public static final int h_freeze_background=0x7f090024;
        public static final int h_help_view=0x7f090028;
        public static final int h_little_letter_conttainer=0x7f09001d;
        public static final int h_loupe_control=0x7f090020;
        public static final int h_lum_control=0x7f090021;
        public static final int h_photo_container=0x7f090023;
        public static final int h_photo_view=0x7f090027;
        public static final int h_setting_container=0x7f090019;
        public static final int h_setting_view=0x7f090029;
        public static final int h_share_container=0x7f09001b;
        public static final int h_share_view=0x7f09002a;
        public static final int pub_label=0x7f09002c;
        public static final int pub_layout=0x7f09002b;
        public static final int radio_focus=0x7f09002f;
        public static final int radio_focus_auto=0x7f090030;
        public static final int radio_focus_macro=0x7f090031;
        public static final int radio_focus_video=0x7f090032;
        public static final int share_buy=0x7f090034;
        public static final int share_rate=0x7f090035;
        public static final int share_send=0x7f090037;
        public static final int share_share=0x7f090036;
        public static final int zoom_seek=0x7f09001e;
    }
    public static final class layout {
        public static final int help=0x7f030000;
        public static final int main=0x7f030001;
        public static final int pub=0x7f030002;
        public static final int settings=0x7f030003;
        public static final int share=0x7f030004;
    }
    public static final class menu {
        public static final int settings=0x7f0b0000;
    }
    public static final class raw {
        public static final int camera_focusing=0x7f050000;
        public static final int camera_shutter_click=0x7f050001;
    }
    public static final class string {
        public static final int add=0x7f08003b;
        public static final int add_keywords=0x7f080025;
        public static final int app_name=0x7f080026;
        public static final int auto_focus=0x7f08001f;
        public static final int auto_focus_explanation=0x7f080020;
        public static final int controls_help=0x7f080027;
        public static final int detection_help=0x7f08001c;
        public static final int flash_help=0x7f080028;
        public static final int flash_no_help=0x7f080029;
        public static final int focus_off_help=0x7f080024;
        public static final int font_size_setting=0x7f08002a;
        public static final int freeze_help=0x7f08002b;
        public static final int freeze_on_help=0x7f08002c;
        public static final int gallery_help=0x7f08001a;
        public static final int gallery_no_help=0x7f08001b;
        public static final int hello=0x7f08002d;
        public static final int infos_help=0x7f08002e;
        public static final int letter=0x7f08002f;
        public static final int luminosity=0x7f080030;
        public static final int macro_focuexplanation=0x7f08001e;
        public static final int macro_focus=0x7f08001d;
        public static final int message=0x7f080023;
        public static final int oops=0x7f080031;
        public static final int photo_help=0x7f080032;
        public static final int promo=0x7f08003c;
        public static final int rank_setting=0x7f080033;
        public static final int recobuy=0x7f080034;
        public static final int send=0x7f080035;
        public static final int setting_help=0x7f080036;
        public static final int share=0x7f080037;
        public static final int try_it=0x7f080038;
        public static final int via=0x7f080039;
        public static final int video_focus=0x7f080021;
        public static final int video_focus_exolanation=0x7f080022;
        public static final int zoom_help=0x7f08003a;
    }
    public static final class styleable {
        public static final int CameraBridgeViewBase_camera_id=1;
        public static final int CameraBridgeViewBase_show_fps=0;
        public static final int[] CameraBridgeViewBase={
            0x7f010020, 0x7f010021
        };
    }
    public static final class xml {
        public static final int global_tracker=0x7f040000;
    }
}
