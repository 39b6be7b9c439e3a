package vinyl;

/** The answer to a vinyl favourite query. */
public interface VinylFavCallback {
    /** 1 nobody is signed in, 3 a favourite, 4 not a favourite. */
    void onResult(int isFav);
}
