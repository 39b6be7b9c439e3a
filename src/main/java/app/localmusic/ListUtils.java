/*
 * Null-tolerant list helpers: finding the first match or its index, bounds-checked access, and an
 * emptiness test.
 */
package app.localmusic;

import java.util.List;

/**
 * list相关操作
 */
public class ListUtils {

    /**
     * 判断条件接口
     */
    public interface Predicate<T> {
        boolean test(T item);
    }

    /**
     * 用谓词检索出,第一个符合条件的item并返回,否则null
     * 等同于kt中的 firstOrNull 函数
     */
    public static <T> T findFirst(List<T> list, Predicate<T> predicate) {
        // A null predicate matches any item, so a non-empty list returns its first element.
        if (list == null || list.size() == 0) {
            return null;
        }

        for (T item : list) {
            if (predicate == null || predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 用谓词检索出,第一个符合条件的item并返回索引,否则-1
     * 等同于kt中的 indexOfFirst 函数
     *
     * @return 失败是一个负数-1
     */
    public static <T> int indexOfFirst(List<T> list, Predicate<T> predicate) {
        if (list == null || list.size() == 0) {
            return -1;
        }

        // The index counts from 0 as items are visited. A null or empty list, or no match, gives
        // -1.
        int index = 0;
        for (T item : list) {
            if (predicate == null || predicate.test(item)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 在安全的范围内,直接获取指定index的item,否则返回null;
     * 等同于kt中的elementAtOrNull 函数
     */
    public static <T> T getOrNull(List<T> list, int index) {
        if (list == null) {
            return null;
        }

        // Out-of-range indexes, including negative ones, return null instead of throwing.
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }

        return null;
    }

    /**
     * 有值返回false
     *
     * @return bool
     */
    public static <T> boolean isNullOrEmpty(List<T> list) {
        // Returns true for a null or empty list, and false once the list holds any item.
        return list == null || list.size() <= 0;
    }
}
