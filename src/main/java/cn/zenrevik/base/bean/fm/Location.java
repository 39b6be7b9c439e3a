package cn.zenrevik.base.bean.fm;

/** A region radio channels belong to. */
public class Location {
    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
