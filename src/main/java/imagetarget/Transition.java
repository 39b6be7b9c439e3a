package imagetarget;

/** How a loaded image is brought in; this loader shows images at once and passes none. */
public interface Transition<R> {
}
