package decoration;

/** A gap (px) between the rows of a list or grid with the given number of columns. */
public class DividerDecoration extends SpacingItemDecoration {

    public DividerDecoration(int spanCount, int height) {
        super(spanCount, height);
    }
}
