package cn.bridevex.midou.entities;

/**
 * Generic event payload whose int type selects the meaning. Senders and receivers must agree on
 * the numbers listed at the type field.
 */
public class EventBusEntity<T> {
    private String context;     //传递数据
    private String dynamicid;     //传递数据


    private String content;//动态内容（富文本）

    private SearchMusicEntity bean;     //传递数据


    /**
     * Codes are plain ints with no check, so a value outside the list is stored as given.
     */
    private int type;           //0、取消Loading   1、打开主界面  2、刷新通知(收到通知使用) 3、刷新班级信息  4、刷新班级成员信息  5、刷新班级历史事件
    //创建事件
    //6、刷新班级历史事件  7、刷新宝贝TabLayout  8、推送老师宝贝已考勤通知   9、推送新建公告以及已点视频通知
    //10、发送给孩子       11、发送给自己的孩子     12、表情点击事件 13、黛兹动态数据改变  14、黛兹动态点赞  15、获取后台返回的状态,  16、STAR跳收藏  17、刷新推荐

    //18、获取个人信息 19、公告发送成功 20、时间选择 21、匹配班级老师 22、美豆明细刷新 23、分享匹配教师随机选择 24、道具跳转 25、自选模式 26、随机选择 27、语音识别 28、点击头像
    //29、MoeMusic状态更新 30、学校风采刷新 31、推荐头像刷新 32、推荐头像替换 33、更换头像时刷新
    //34、刷新MoeMusic所有数据 35、滑动头像刷新数据 36、成为家长完成 37、刷新上线 38、刷新下线 39、列表公告永久删除 40、刷新表扬
    //41、S级点击  42、刷新成为庄园等级 43、刷新补签   ...

    //44、更新弹窗   45、详情界面点击获取选择参加补签  46、屏蔽补签日期  47、暂停/开始播放MoeMusic  48、显示语言类型界面  49、显示语言类型界面  50、语言包

    //51、支付成功订阅需求

    //58、收到消息选择/取消刷新

    public EventBusEntity(String context, int type) {

        // Every constructor sets context and type; dynamicid, content and bean stay null unless
        // passed or set later.
        this.context = context;
        this.type = type;
    }

    public EventBusEntity(String context, int type, String dynamicid) {
        this.context = context;
        this.type = type;
        this.dynamicid = dynamicid;
    }

    public EventBusEntity(String context, int type, String dynamicid, String content) {
        this.context = context;
        this.type = type;
        this.dynamicid = dynamicid;
        this.content = content;
    }

    public EventBusEntity(String context, int type, SearchMusicEntity bean) {
        this.context = context;
        this.type = type;
        this.bean = bean;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public SearchMusicEntity getBean() {
        return bean;
    }

    public void setBean(SearchMusicEntity bean) {
        this.bean = bean;
    }
}
