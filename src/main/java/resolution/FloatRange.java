/*
 * Immutable closed float interval that can only be built through of; contains accepts both end
 * points.
 */
package resolution;

/**
 * A closed range of floats, both bounds included.
 */
public final class FloatRange {
    private final float from;
    private final float to;

    private FloatRange(float from, float to) {
        this.from = from;
        this.to = to;
    }

    public static FloatRange of(float from, float to) {
        return new FloatRange(from, to);
    }

    public boolean contains(float value) {
        // NaN fails both comparisons, so it is never contained, and when from is greater than to
        // no value is.
        return value >= from && value <= to;
    }
}
