package com.netease.unisdk.libunisdkimagepicker;

public final class R {
    public static final class drawable {
        public static int ic_launcher = 2130837504;
    }
}
