package cn.zenrevik.unkeep.vip.charge;

/**
 * Where a purchase prompt was opened from.
 */
public final class MusicChargeConstant {

    private MusicChargeConstant() {
    }

    public enum MusicChargeEntrance {
        SINGLE_LISTEN
    }
}
