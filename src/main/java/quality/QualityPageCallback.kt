package quality

/**
 * What the quality lists ask of the page that shows them.
 */
interface QualityPageCallback {
    /** Turns the SQ effect on or off (the effect switch on the lossless item). */
    fun switchSqEffect()

    /** Rebinds the page's quality lists; the page adds its own lists to it. */
    fun refreshAdapters(isLogin: Boolean) {
    }
}
