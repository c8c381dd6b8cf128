package com.jaldevan.balthazar.android.core.mappers;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each element with the given mapper, in order. A null list gives null.
 */
public class ListMapper<A, B> implements Mapper<List<A>, List<B>> {

    private final Mapper<A, B> mapper;

    public ListMapper(Mapper<A, B> mapper) {
        this.mapper = mapper;
    }

    @Override
    public List<B> map(List<A> models) {
        if (models == null) {
            return null;
        }
        List<B> result = new ArrayList<>(models.size());
        for (A model : models) {
            result.add(mapper.map(model));
        }
        return result;
    }
}
