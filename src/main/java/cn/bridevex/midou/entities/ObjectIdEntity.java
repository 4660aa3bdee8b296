package cn.bridevex.midou.entities;

/**
 * The id of a record the server has just created.
 */
public class ObjectIdEntity {

    private String object_id;   //新建记录ID

    public String getObject_id() {
        return object_id;
    }
}
