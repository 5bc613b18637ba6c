package com.alvono.yw.tool;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/**
 * Sorts a list by the named fields of its items, each ascending or descending. Values are
 * compared as text; an item without a value (e.g. the album's head row, which has no date) stays
 * in front. The sort is stable, so items with equal values keep their order.
 */
public class SortUtils {

    public static <E> void sort(List<E> list, final String[] sortNameArr, final boolean[] isAscArr) {
        Collections.sort(list, (a, b) -> {
            for (int i = 0; i < sortNameArr.length; i++) {
                String first = value(a, sortNameArr[i]);
                String second = value(b, sortNameArr[i]);
                int ret;
                if (first == null || second == null) {
                    ret = first == second ? 0 : (first == null ? -1 : 1);
                } else {
                    ret = isAscArr[i] ? first.compareTo(second) : second.compareTo(first);
                }
                if (ret != 0) {
                    return ret;
                }
            }
            return 0;
        });
    }

    private static String value(Object item, String name) {
        for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(item);
                return value == null ? null : value.toString();
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + item.getClass());
    }
}
