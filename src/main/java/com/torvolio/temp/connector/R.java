package com.torvolio.temp.connector;

/**
 * Resource file.
 */
public final class R {
    private R() {
    }

    /**
     * string resource file.
     */
    public static final class string {
        /**
         * app name key.
         */
        public static final int app_name = 2131755066;

        private string() {
        }
    }
}
