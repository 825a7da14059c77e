package com.torvolio;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int ecg_wave_bg_bold_color = 2130968813;
        public static final int ecg_wave_bg_thin_color = 2130968814;
        public static final int ecg_wave_bold_width = 2130968815;
        public static final int ecg_wave_color = 2130968816;
        public static final int ecg_wave_thin_width = 2130968817;
        public static final int ecg_wave_width = 2130968818;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] EcgRealTimeView = new int[]{
                2130968813, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818
        };
        public static final int EcgRealTimeView_ecg_wave_bg_bold_color = 0;
        public static final int EcgRealTimeView_ecg_wave_bg_thin_color = 1;
        public static final int EcgRealTimeView_ecg_wave_bold_width = 2;
        public static final int EcgRealTimeView_ecg_wave_color = 3;
        public static final int EcgRealTimeView_ecg_wave_thin_width = 4;
        public static final int EcgRealTimeView_ecg_wave_width = 5;
    }
}
