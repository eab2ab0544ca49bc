package com.dorrobex.udpsocket;

public final class R {
    private R() {}

    public static final class id {
        public static final int llShareContainer = 0x7f07008f;

        private id() {}
    }

    public static final class layout {
        public static final int layout_draw_canvas = 0x7f090019;

        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0c0008;

        private string() {}
    }
}
