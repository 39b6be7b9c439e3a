package cn.zenrevik.unkeep.base.bean;

/** Where a play was started from, as a code the car side understands. */
public enum PlayFrom {
    AUTOPLAY(1), TOUCHSCREEN(2), EXTERNALOPERATIONS(3), FANGCONTROL(4), REARSCREEN(5), H5(6), VOICE(7), OTHER(8);

    private final int value;

    PlayFrom(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
