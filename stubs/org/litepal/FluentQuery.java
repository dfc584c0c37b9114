/*
 * Small stand-in for LitePal (org.litepal), which no package registry serves: written for this project from its
 * callers. Models are stored in Android's SQLite; this is the chained query LitePal.where(..) / order(..) start.
 */
package org.litepal;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelStore;

import java.util.List;

public class FluentQuery {
    String[] conditions;
    String[] columns;
    String order;
    String limit;

    FluentQuery() {
    }

    /** Loads only these columns (plus the id); names the table lacks are skipped. */
    public FluentQuery select(String... columns) {
        this.columns = columns;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T extends LitePalSupport> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager: also load the model's associated objects and one-to-many lists. */
    public <T extends LitePalSupport> List<T> find(Class<T> modelClass, boolean isEager) {
        return ModelStore.query(modelClass, conditions, columns, order, limit, isEager);
    }

    public <T extends LitePalSupport> T findFirst(Class<T> modelClass) {
        return findFirst(modelClass, false);
    }

    /** The first matching row (by the given order, else by id), or null. */
    public <T extends LitePalSupport> T findFirst(Class<T> modelClass, boolean isEager) {
        List<T> list = ModelStore.query(modelClass, conditions, columns, order == null ? "id" : order, "1", isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return ModelStore.count(modelClass, conditions);
    }
}
