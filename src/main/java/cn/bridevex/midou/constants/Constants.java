/*
 * Groups app-wide constants: login types, tab titles, list filter keys, and two enums that pair
 * each constant with display text. One enum is a selectable option list whose last entry needs
 * free text; the other looks up agreement titles by code.
 */
package cn.bridevex.midou.constants;

import android.text.TextUtils;

import cn.bridevex.midou.uis.widgets.editOther.OtherImpl;

import java.util.Arrays;
import java.util.List;

public interface Constants {

    enum LoginType {
        PASSWORD, WX, QQ, WB
    }

    interface MainTab {

        String Homepage = "首页";
        String Second = "第二";
        String Third = "第三";
        String Mine = "我的";
    }

    interface BabyDonttaiType {
        String ALL = "ALL";
        String BABY = "BABY";//儿童发布
        String CHILD = "CHILD";//我的儿童
        String RELEASE = "RELEASE";//我发布
        String APPRECIATE = "APPRECIATE";//我赞过的
        String GRADE = "GRADE";//自己班级的宝宝
    }

    long StsSignExpireReserved = 600000;
    long StsSignTryInterval = 240000;

    //测试
    String TEMPIMG = "http://b-ssl.duitang.com/uploads/item/201706/22/20170622131955_h4eZS.thumb.700_0.jpeg";

    String VIDEO = "VIDEO";

    enum Test implements OtherImpl {
        OPTION1("选项1"), OPTION2("选项2"), OPTION3("选项3"), OTHER("其它");

        private String translate;

        Test(String translate) {
            this.translate = translate;
        }

        public String getTranslate() {
            return translate;
        }
        /**
         * The input is uppercased and compared with the constant name, so "option1" and "OPTION1"
         * both give OPTION1. A null or unknown name gives null.
         */
        public static Test getTestByName(String name) {
            if (name != null) {
                Test[] tests = values();
                for (int i = 0; i < tests.length; i++) {
                    Test test = tests[i];
                    if (TextUtils.equals(name.toUpperCase(), test.name())) {
                        return test;
                    }
                }
            }
            return null;
        }
        public static List<Test> getTests() {
            return Arrays.asList(values());
        }
        /**
         * Returns the same constants as getTests, typed as the interface so option widgets can
         * take them. Arrays.asList returns a fixed-size list, so adding or removing throws.
         */
        public static List<OtherImpl> getTestOptions() {
            return Arrays.asList(values());
        }
        @Override
        public String toString() {
            return translate;
        }

        @Override
        public String getUniqueKey() {
            return name();
        }

        @Override
        public CharSequence getNameText() {
            return translate;
        }

        /**
         * Only OTHER asks for an extra text field.
         */
        @Override
        public boolean needEdit() {
            return TextUtils.equals(name(), "OTHER");
        }
    }
    enum AgreementType {
        AGREEMENT("隐私条款", "1"),ABOUT("关于我们", "ABOUT"), PRIVACY("用户协议", "0"), MEMBERSHIP("会员服务协议", "MEMBERSHIP");
        private String name;
        private String value;
        AgreementType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        /**
         * The input is uppercased before it is compared with each value, so "about" finds ABOUT,
         * while the codes "1" and "0" match only as given. A null or unmatched value yields an
         * empty string, not null.
         */
        public static String getAgreementNameByValue(String value) {
            if (value != null) {
                AgreementType[] types = values();
                for (int i = 0; i < types.length; i++) {
                    AgreementType type = types[i];
                    if (TextUtils.equals(value.toUpperCase(), type.getValue())) {
                        return type.getName();
                    }
                }
            }
            return "";
        }
    }

    interface  visible_method{
        String KINSFOLK="KINSFOLK";
        String REALLY="REALLY";
    }

}
