package cn.bridevex.midou.entities;

/**
 * Event payload naming a dynamic by object_id, with the action given by type.
 */
public class DynamicDataEventBusEntity {

    private String object_id;//动态ID
    private int type;         //0、删除动态 1、分享 2、收藏 3、点赞 4、评论数量  5、收到评论
}
