// Stand-in for LitePal's org.litepal.FluentQuery: the query LitePal.where(...) returns, with find(Class).
package org.litepal;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String where;
    private final String[] args;

    FluentQuery(String[] conditions) {
        where = conditions == null || conditions.length == 0 ? null : conditions[0];
        args = conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * Only find here; LitePal also chains order and limit.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDb.find(modelClass, where, args);
    }
}
