/*
 * Builds a short toast from the toast_tips layout, places it at the bottom edge, and sets its
 * message text. It returns null when the toast reports no view.
 */
package app.localmusic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.kwmusicxsd.R;

import service.ServiceLocator;

/**
 * 自定义Toast的构建工厂类
 *
 *
 */
public final class CustomToastFactory {
    @Nullable
    public static Toast buildToast(ToastUtils.ToastFactory factory, @NonNull Context context, @Nullable String message) {
        View v = View.inflate(context, R.layout.toast_tips, null);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        // For example, a bottom offset of 80 places the toast 130 pixels above the bottom edge.
        int offset = ServiceLocator.instance.getToastBottomOffset() + 50;
        toast.setGravity(Gravity.BOTTOM, 0, offset);
        View view = toast.getView();
        if (view == null) {
            return null;
        }
        TextView text = view.findViewById(R.id.tv_toast_tips);
        text.setText(message);
        return toast;
    }
}
