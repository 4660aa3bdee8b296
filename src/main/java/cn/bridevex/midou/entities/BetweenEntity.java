package cn.bridevex.midou.entities;

/**
 * A relation to a baby; the options picker shows it by its name.
 */
public class BetweenEntity {

    private String object_id;   //关系ID
    private String name;        //关系名称
    private int type;           //1、通用 2、母系 3、父系
    private boolean immediate;  //直系亲属

    public String getObject_id() {
        return object_id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isImmediate() {
        return immediate;
    }

    @Override
    public String toString() {
        return name;
    }
}
