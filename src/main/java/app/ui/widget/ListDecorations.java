/*
 * Builds RecyclerView item decorations whose pixel sizes come from dimension resources, read
 * through the application instance's resources. The values are resolved each time a factory method
 * is called.
 */
package app.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusicxsd.R;

import decoration.DividerDecoration;
import decoration.EdgeDecoration;
import decoration.OffsetDecoration;
import decoration.PaddingDecoration;

public class ListDecorations {

    public static RecyclerView.ItemDecoration createDividerDecoration(boolean isDeep) {
        // getDimension returns a float pixel value, and the int cast truncates it, so 1.7 becomes
        // 1.
        int dividerHeight = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x1);
        return new DividerDecoration(1, dividerHeight);
    }

    public static RecyclerView.ItemDecoration createPaddingDecoration(boolean isDeep) {
        // The same padding value is passed for both constructor arguments.
        int padding = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x13);
        return new PaddingDecoration(padding, padding);
    }

    /**
     * Both arguments are dimension resource ids, not pixel values. Each one is resolved and
     * truncated like the fixed ids in the other factories.
     */
    public static RecyclerView.ItemDecoration createOffsetDecoration(int horizontalId, int verticalId) {
        int horizontalOffset = (int) KwApp.getInstance().getResources().getDimension(horizontalId);
        int verticalOffset = (int) KwApp.getInstance().getResources().getDimension(verticalId);
        return new OffsetDecoration(horizontalOffset, verticalOffset);
    }

    public static RecyclerView.ItemDecoration createCardDecoration(boolean isDeep) {
        // This builds the same OffsetDecoration as createOffsetDecoration, but with fixed
        // horizontal and vertical dimension ids.
        int horizontalOffset = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x18);
        int verticalOffset = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x16);
        return new OffsetDecoration(horizontalOffset, verticalOffset);
    }

    public static RecyclerView.ItemDecoration createEdgeDecoration(boolean isDeep) {
        int pageOffset = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x15);
        return new EdgeDecoration(2, pageOffset);
    }
}
