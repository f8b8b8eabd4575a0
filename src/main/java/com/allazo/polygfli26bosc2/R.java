package com.allazo.polygfli26bosc2;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
        public static final int btn_title_cancel=0x7f030002;
        public static final int btn_title_login=0x7f030001;
        public static final int btn_title_ok=0x7f030004;
        public static final int btn_title_register=0x7f030003;
        public static final int xiaomi_bytes_unit=0x7f030009;
        public static final int xiaomi_connect_download_manager_fail=0x7f03000c;
        public static final int xiaomi_external_storage_unavailable=0x7f030008;
        public static final int xiaomi_kilobytes_unit=0x7f03000a;
        public static final int xiaomi_megabytes_unit=0x7f03000b;
        public static final int xiaomi_update_dialog_message=0x7f030006;
        public static final int xiaomi_update_dialog_message_diff=0x7f030007;
        public static final int xiaomi_update_dialog_title=0x7f030005;
    }
}
