package cn.bridevex.midou.entities;

import java.util.List;

import cn.bridevex.midou.xiaoshipin.videochoose.TCVideoFileInfo;

/**
 * Event from the media pickers: the files chosen so far and their count.
 */
public class EventBusVideoEntity {

    private String context;                 //事件名称
    private int num;                        //已选数量
    private int type;                       //1、视频 2、图片
    private List<TCVideoFileInfo> list;     //已选文件

    public EventBusVideoEntity(String context, int num, int type, List<TCVideoFileInfo> list) {
        this.context = context;
        this.num = num;
        this.type = type;
        this.list = list;
    }

    public String getContext() {
        return context;
    }

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public List<TCVideoFileInfo> getList() {
        return list;
    }
}
