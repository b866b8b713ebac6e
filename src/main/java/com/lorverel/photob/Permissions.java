package com.lorverel.photob;

public final class Permissions {
    public static final class JPushPermission {
        /**
         * Prefixed with the application ID com.lorverel.photob. Keep the two in step if the ID
         * changes.
         */
        public static final String JPUSH_MESSAGE_PERMISSION = "com.lorverel.photob.permission.JPUSH_MESSAGE";
    }
}
