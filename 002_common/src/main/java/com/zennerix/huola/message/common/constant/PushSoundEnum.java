/*
 * Pairs each push sound with its iOS and Android sound names. IOS_MUTE has no Android name and
 * returns null from getAndriodSound.
 */
package com.zennerix.huola.message.common.constant;

/**
 * 消息铃声
 */
 public enum PushSoundEnum {
        /**
         * 默认铃声
         */
        DEFAULT_SOUND("music.wav","notify"),
        /**
         * 金币铃声
         */
        GOLD_SOUND("goldSound.wav","gold_sound"),

        /**
         * 静音点击不闪屏
         */
        IOS_MUTE("com.gexin.ios.silence",null);

        private String iosSound;
        private String andriodSound;

        private PushSoundEnum(String iosSound, String andriodSound){
            this.iosSound = iosSound;
            this.andriodSound = andriodSound;
        }

        public String getIosSound() {
                return iosSound;
        }

        /**
         * Enum constants are single shared instances, so changing a sound here changes it for
         * every user of that constant in the running JVM.
         */
        public void setIosSound(String iosSound) {
                this.iosSound = iosSound;
        }

        public String getAndriodSound() {
                return andriodSound;
        }

        public void setAndriodSound(String andriodSound) {
                this.andriodSound = andriodSound;
        }
}
