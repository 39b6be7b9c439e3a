package autoplay;

/**
 * Told when the main service auto-plays at start; the type is the content type (1 music).
 */
public interface AutoPlayCallback {
    void onAutoPlay(int type);
}
