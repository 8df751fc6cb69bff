package io.requery.meta;

import java.util.Set;

// requery's EntityModel under the name Models uses: hands on to the model io.requery.meta.EntityModelBuilder built.
public class f_2 implements EntityModel {
    private final EntityModel model;

    f_2(EntityModel model) {
        this.model = model;
    }

    @Override
    public String getName() {
        return model.getName();
    }

    @Override
    public <T> Type<T> typeOf(Class<? extends T> entityClass) {
        return model.typeOf(entityClass);
    }

    @Override
    public <T> boolean containsTypeOf(Class<? extends T> entityClass) {
        return model.containsTypeOf(entityClass);
    }

    @Override
    public Set<Type<?>> getTypes() {
        return model.getTypes();
    }

    @Override
    public boolean equals(Object obj) {
        return model.equals(obj instanceof f_2 ? ((f_2) obj).model : obj);
    }

    @Override
    public int hashCode() {
        return model.hashCode();
    }

    @Override
    public String toString() {
        return model.toString();
    }
}
