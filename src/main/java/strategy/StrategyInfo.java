/*
 * Holds an id and a show flag fixed at construction; callers read them through shouldShow and
 * getId, and NONE carries an empty id with the flag off.
 */
package strategy;

/**
 * 强登策略：策略 id 和是否要求弹出强登弹窗
 */
public class StrategyInfo {
    /** No strategy: asks for nothing. */
    public static final StrategyInfo NONE = new StrategyInfo("", false);

    private final String id;
    private final boolean show;

    public StrategyInfo(String id, boolean show) {
        this.id = id;
        this.show = show;
    }

    /**
     * Returns only the flag given to the constructor, so NONE always answers false.
     */
    public boolean shouldShow() {
        return show;
    }

    public String getId() {
        return id;
    }
}
