/*
 * Predicate over a primitive int that decides whether a value is accepted.
 */
package app.localmusic;

/**
 * 过滤Int
 */
public interface IntFilter {
    boolean accept(int value);
}
