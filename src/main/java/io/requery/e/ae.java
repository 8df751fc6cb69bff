package io.requery.e;

import io.requery.query.Result;

import java.util.List;

// requery's query Result under the name RequeryDatabase uses: a firstOr, b toList, d firstOrNull.
public class ae<E> {
    private final Result<E> result;

    public ae(Result<E> result) {
        this.result = result;
    }

    public E a(E defaultValue) {
        return result.firstOr(defaultValue);
    }

    public List<E> b() {
        return result.toList();
    }

    public E d() {
        return result.firstOrNull();
    }
}
