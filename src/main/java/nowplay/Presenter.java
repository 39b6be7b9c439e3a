/*
 * Lifecycle contract: attach binds a model and a view, and release undoes that binding.
 */
package nowplay;

public interface Presenter<T, V> {

    void attach(T model, V view);
    void release();
}
