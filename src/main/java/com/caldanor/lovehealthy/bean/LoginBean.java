/*
 * Holds a login reply: code and message at the top, then item with the user id, session token and
 * profile (detail). Readers go from getItem to getDetail, and any level may be null, so a failed
 * reply can lack item altogether.
 */
package com.caldanor.lovehealthy.bean;

/**
 * Reply of the login routes: the user id, the session token and the profile.
 */
public class LoginBean {

    private int code;
    private String message;
    private ItemBean item;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {

        private String id;
        private String token;
        private DetailBean detail;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean {

            private String nickName;
            private String mobile;
            private String gender;
            /**
             * realAuth and ifFaceUser are Boolean objects, not primitives, so they are null when
             * absent, and unboxing them straight into a boolean throws NullPointerException.
             * ifWechat is primitive and defaults to false instead.
             */
            private Boolean realAuth;
            private String account;
            private Boolean ifFaceUser;
            private String imagePath;
            /**
             * Birthday and gender stay plain strings, so no date or enum parsing happens here.
             */
            private String birthDay;
            private String address;
            private boolean ifWechat;

            public String getNickName() {
                return nickName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getGender() {
                return gender;
            }

            public Boolean getRealAuth() {
                return realAuth;
            }

            public String getAccount() {
                return account;
            }

            public Boolean getIfFaceUser() {
                return ifFaceUser;
            }

            public String getImagePath() {
                return imagePath;
            }

            public String getBirthDay() {
                return birthDay;
            }

            public String getAddress() {
                return address;
            }

            public boolean isIfWechat() {
                return ifWechat;
            }
        }
    }
}
