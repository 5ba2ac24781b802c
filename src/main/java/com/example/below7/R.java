package com.example.below7;

public final class R {

    public static final class attr {
        public static final int exampleColor = 2130903366;
        public static final int exampleDimension = 2130903367;
        public static final int exampleDrawable = 2130903368;
        public static final int exampleString = 2130903369;

        private attr() {
        }
    }

    public static final class color {
        public static final int gray_400 = 2131034215;
        public static final int gray_600 = 2131034216;
        public static final int ic_launcher_background = 2131034219;
        public static final int light_blue_400 = 2131034220;
        public static final int light_blue_600 = 2131034221;
        public static final int purple_200 = 2131034317;
        public static final int purple_500 = 2131034318;
        public static final int purple_700 = 2131034319;
        public static final int teal_200 = 2131034333;

        private color() {
        }
    }

    public static final class drawable {
        public static final int buttocall = 2131165280;
        public static final int buttoncallb = 2131165281;
        public static final int ic_launcher_background = 2131165310;
        public static final int ic_launcher_foreground = 2131165311;
        public static final int image1 = 2131165316;
        public static final int logo250 = 2131165317;
        public static final int logo_dialog_background = 2131165318;
        public static final int logostarfood = 2131165319;
        public static final int logostarfood1 = 2131165320;
        public static final int logostarfood2 = 2131165321;
        public static final int logostarfood3 = 2131165322;
        public static final int roundbackgroundbutton = 2131165356;
        public static final int roundbackgroundbutton1 = 2131165357;
        public static final int tamas = 2131165358;
        public static final int tamasd = 2131165359;

        private drawable() {
        }
    }

    public static final class id {
        public static final int body = 2131230808;
        public static final int bodyTextView = 2131230809;
        public static final int firstWeb = 2131230889;
        public static final int linearLayout = 2131230932;
        public static final int linearLayout2 = 2131230933;
        public static final int myLaout = 2131230990;
        public static final int textView = 2131231115;
        public static final int textView2 = 2131231116;
        public static final int view = 2131231147;
        public static final int webLoad = 2131231154;
        public static final int webView2 = 2131231155;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_main3 = 2131427356;
        public static final int activity_notification = 2131427357;
        public static final int dialog_layout = 2131427374;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131492864;
        public static final int ic_launcher2 = 2131492865;
        public static final int launchlogo = 2131492866;
        public static final int logo250 = 2131492867;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689499;
        public static final int gcm_defaultSenderId = 2131689531;
        public static final int google_api_key = 2131689532;
        public static final int google_app_id = 2131689533;
        public static final int google_crash_reporting_api_key = 2131689534;
        public static final int google_storage_bucket = 2131689535;
        public static final int project_id = 2131689601;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_Below7 = 2131755419;
        public static final int Widget_Theme_Below7_MyView = 2131755730;

        private style() {
        }
    }

    public static final class styleable {
        public static final int title_exampleColor = 0;
        public static final int title_exampleDimension = 1;
        public static final int title_exampleDrawable = 2;
        public static final int title_exampleString = 3;
        public static final int[] title = {2130903366, 2130903367, 2130903368, 2130903369};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int actions = 2131886080;
        public static final int backup_rules = 2131886081;
        public static final int data_extraction_rules = 2131886082;

        private xml() {
        }
    }

    private R() {
    }
}
