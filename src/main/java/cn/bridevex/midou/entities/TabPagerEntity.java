package cn.bridevex.midou.entities;

/**
 * A tab of a paged screen (music types from the server, or fixed local tabs); the tab shows name.
 */
public class TabPagerEntity {

    private String object_id;   //类型ID
    private String name;        //标签名称
    private boolean collection; //收藏列表

    public TabPagerEntity(String object_id, String name, boolean collection) {
        this.object_id = object_id;
        this.name = name;
        this.collection = collection;
    }

    /**
     * A local tab with a title only; no caller reads the index.
     */
    public TabPagerEntity(String name, int index) {
        this.name = name;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getName() {
        return name;
    }

    public boolean isCollection() {
        return collection;
    }

    @Override
    public String toString() {
        return name;
    }
}
