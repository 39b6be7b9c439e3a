package imagetarget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Takes a loaded image, on the main thread. */
public interface ImageTarget<R> {
    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);
}
