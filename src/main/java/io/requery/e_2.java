package io.requery;

import io.requery.query.Condition;
import io.requery.query.Limit;
import io.requery.query.Result;
import io.requery.query.Return;
import io.requery.query.Scalar;
import io.requery.query.Where;

// requery's BlockingEntityStore under the name RequeryDatabase uses: hands on to the store; a query's steps
// keep their short names (a_ where, a limit), and its get() gives the Result for a selection, the Scalar for a deletion.
@SuppressWarnings({"unchecked", "rawtypes"})
public class e_2 {
    private final BlockingEntityStore store;

    public e_2(BlockingEntityStore store) {
        this.store = store;
    }

    public Query a(Class<?> type) {
        return new Query(store.select(type));
    }

    public Query b(Class<?> type) {
        return new Query(store.delete(type));
    }

    public Object a(Object entity) {
        return store.insert(entity);
    }

    public Object a(Iterable<?> entities) {
        return store.insert(entities);
    }

    public Object b(Object entity) {
        return store.upsert(entity);
    }

    public Object b(Iterable<?> entities) {
        return store.delete(entities);
    }

    public static final class Query {
        private final Return<?> query;

        Query(Return<?> query) {
            this.query = query;
        }

        public Query a_(Condition<?, ?> condition) {
            return new Query(((Where) query).where(condition));
        }

        public Query a(int limit) {
            return new Query(((Limit) query).limit(limit));
        }

        public Object get() {
            Object value = query.get();
            return value;
        }
    }
}
