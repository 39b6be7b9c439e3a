package cn.zenrevik.kwmusiccar.util;

/**
 * 降品弹窗（网络差时提示降低音质）的状态。No screen in this build opens that dialog, so it is never
 * showing.
 */
public final class QualityDowngradeUtils {
    public static final QualityDowngradeUtils INSTANCE = new QualityDowngradeUtils();

    private QualityDowngradeUtils() {
    }

    public boolean isShowingDialog() {
        return false;
    }
}
