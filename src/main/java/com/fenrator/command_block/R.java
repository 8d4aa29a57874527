package com.fenrator.command_block;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int back=2131165272;
        public static final int background=2131165273;
        public static final int background2=2131165274;
        public static final int button=2131165283;
        public static final int button2=2131165284;
        public static final int edittext=2131165290;
        public static final int ic_launcher_background=2131165293;
        public static final int ic_launcher_foreground=2131165294;
        public static final int icon=2131165302;
        public static final int shape=2131165344;

    }

    public static final class layout {
        public static final int about=2131427356;
        public static final int editcommandapi=2131427373;
        public static final int example=2131427374;
        public static final int flyedit=2131427375;
        public static final int flywindowmsuse=2131427376;
        public static final int givepower=2131427377;
        public static final int main=2131427381;
        public static final int nan=2131427425;
        public static final int startready=2131427435;
    }

    public static final class id {
        public static final int FirstFragment=2131230725;
        public static final int SecondFragment=2131230733;
        public static final int action_FirstFragment_to_SecondFragment=2131230773;
        public static final int action_SecondFragment_to_FirstFragment=2131230774;
        public static final int action_settings=2131230791;
        public static final int bu1=2131230824;
        public static final int bu2=2131230825;
        public static final int bu3=2131230826;
        public static final int button_normal=2131230828;
        public static final int e1=2131230898;
        public static final int e2=2131230899;
        public static final int llo=2131230969;
        public static final int nav_graph=2131231029;
        public static final int o=2131231049;
        public static final int s=2131231083;
        public static final int sp_dialog=2131231124;
        public static final int t3=2131231148;
        public static final int tj=2131231187;
        public static final int www=2131231219;
        public static final int yoy=2131231222;
    }

    public static final class menu {
        public static final int menu_main=2131492866;
    }

    public static final class mipmap {
        public static final int ic_launcher=2131558400;
        public static final int ic_launcher_round=2131558401;
    }

    public static final class navigation {
        public static final int nav_graph=2131623936;
    }

    public static final class raw {
        public static final int command_list=2131755008;
        public static final int lll=2131755009;
        public static final int miyao=2131755010;
    }

    public static final class string {
        public static final int action_settings=2131820571;
        public static final int app_name=2131820573;
        public static final int first_fragment_label=2131820586;
        public static final int hello_first_fragment=2131820587;
        public static final int hello_second_fragment=2131820588;
        public static final int next=2131820675;
        public static final int previous=2131820681;
        public static final int second_fragment_label=2131820683;
    }

    public static final class style {
        public static final int Theme_Command_block=2131886574;
        public static final int Theme_Command_block_AppBarOverlay=2131886575;
        public static final int Theme_Command_block_NoActionBar=2131886576;
        public static final int Theme_Command_block_PopupOverlay=2131886577;
    }

    public static final class xml {
        public static final int backup_rules=2132017152;
        public static final int data_extraction_rules=2132017153;
    }

    public static final class dimen {
        public static final int fab_margin=2131099794;
    }

    public static final class color {
        public static final int black=2131034145;
        public static final int purple_200=2131034683;
        public static final int purple_500=2131034684;
        public static final int purple_700=2131034685;
        public static final int teal_200=2131034699;
        public static final int teal_700=2131034700;
        public static final int white=2131034706;
    }
}
