package io.requery.meta;

// requery's EntityModelBuilder under the name Models uses: hands on to io.requery.meta.EntityModelBuilder.
public class g_2 extends EntityModelBuilder {

    public g_2(String name) {
        super(name);
    }

    public g_2 a(Type<?> type) {
        addType(type);
        return this;
    }

    public EntityModel a() {
        return build();
    }
}
