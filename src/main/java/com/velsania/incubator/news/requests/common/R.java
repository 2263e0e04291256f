package com.velsania.incubator.news.requests.common;

public final class R {

    private R() {
    }

    public static final class id {

        private id() {
        }

        public static final int view_app_icon = 2131232409;

        public static final int toast_text = 2131232224;

    }

    public static final class string {

        private string() {
        }

        public static final int interlakentest = 2131689887;

    }

    public static final class layout {

        private layout() {
        }

        public static final int content_ui_public_toast_layout = 2131427446;

    }

    public static final class integer {

        private integer() {
        }

        public static final int _test_ = 2131296256;

    }

    public static final class drawable {

        private drawable() {
        }

        public static final int content_ui_tips_bg_whole = 2131165495;

    }

}
