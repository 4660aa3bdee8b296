/*
 * Wraps the school block of a school page response; values come only from parsing, as the class
 * offers getters and no setters.
 */
package cn.bridevex.midou.entities;

/**
 * A school's page.
 */
public class SchoolInfoEntity {

    private SchoolBean school;  //学校信息

    public SchoolBean getSchool() {
        return school;
    }

    public static class SchoolBean {
        /**
         * Coordinates arrive as strings, so any map use has to parse them first, and a missing one
         * stays null.
         */
        private String latitude;        //纬度
        private String longitude;       //经度
        /**
         * Primitive flags that parsing leaves unset stay false, so a missing author reads as not
         * editable and a missing authentication as unverified.
         */
        private boolean author;         //可编辑
        private String bgimg;           //背景图
        private String logo;            //校徽
        private String name;            //名称
        private String address;         //地址
        private String description;     //联系电话
        private boolean authentication; //已认证
        private String content;         //学校介绍

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public boolean isAuthor() {
            return author;
        }

        public String getBgimg() {
            return bgimg;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDescription() {
            return description;
        }

        public boolean isAuthentication() {
            return authentication;
        }

        public String getContent() {
            return content;
        }
    }
}
