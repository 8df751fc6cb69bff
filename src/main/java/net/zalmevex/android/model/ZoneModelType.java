package net.zalmevex.android.model;

import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;
import io.requery.meta.AttributeBuilder;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;

import java.util.List;

import net.zalmevex.android.model.requery.ListOfIntegerDefaultConverter;
import net.zalmevex.android.model.requery.ListOfStringDefaultConverter;

/**
 * Static attribute descriptors for ZoneModel, one per stored property, collected into $TYPE at the
 * bottom. Each one has the same shape: values are read from a built ZoneModel and written only
 * through ZoneModel.Builder.
 */
public class ZoneModelType {

    /**
     * The ID chain has one call, H(), that none of the other attributes have. When copying this
     * block as a template for a new attribute, decide on purpose whether to keep that call.
     */
    public static final QueryAttribute<ZoneModel, String> ID = new AttributeBuilder<ZoneModel, String>("id", String.class).setProperty(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.id();
        }

        // Throws on every call, so a built ZoneModel is never changed in place. Any path that
        // tries to write a field on it fails here instead of losing the value silently.
        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("id").setBuilderProperty(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            // The builder side is write-only. Values are always read back from the built
            // ZoneModel, never from a half-filled builder.
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            // This is the only route by which a stored id reaches a ZoneModel. The same holds for
            // every other attribute's builder setter.
            object.id(value);
        }
    }).setKey(true).setNullable(true).build();

    /**
     * Declared with the raw List.class, so the element type is not known at runtime. The
     * String-list converter passed at the end of the chain is the only part that carries it. WIFIS
     * and TAGS follow the same pattern.
     */
    public static final QueryAttribute<ZoneModel, List<String>> CIRCLES = new AttributeBuilder<ZoneModel, List<String>>("circles", (Class) List.class).setProperty(new Property<ZoneModel, List<String>>() {
        @Override
        public List<String> get(ZoneModel object) {
            return object.circles();
        }

        @Override
        public void set(ZoneModel object, List<String> value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("circles").setBuilderProperty(new Property<ZoneModel.Builder, List<String>>() {
        @Override
        public List<String> get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, List<String> value) {
            object.circles(value);
        }
    }).setNullable(true).setConverter(new ListOfStringDefaultConverter()).build();

    public static final QueryAttribute<ZoneModel, List<String>> WIFIS = new AttributeBuilder<ZoneModel, List<String>>("wifis", (Class) List.class).setProperty(new Property<ZoneModel, List<String>>() {
        @Override
        public List<String> get(ZoneModel object) {
            return object.wifis();
        }

        @Override
        public void set(ZoneModel object, List<String> value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("wifis").setBuilderProperty(new Property<ZoneModel.Builder, List<String>>() {
        @Override
        public List<String> get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, List<String> value) {
            object.wifis(value);
        }
    }).setNullable(true).setConverter(new ListOfStringDefaultConverter()).build();

    public static final QueryAttribute<ZoneModel, List<String>> TAGS = new AttributeBuilder<ZoneModel, List<String>>("tags", (Class) List.class).setProperty(new Property<ZoneModel, List<String>>() {
        @Override
        public List<String> get(ZoneModel object) {
            return object.tags();
        }

        @Override
        public void set(ZoneModel object, List<String> value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("tags").setBuilderProperty(new Property<ZoneModel.Builder, List<String>>() {
        @Override
        public List<String> get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, List<String> value) {
            object.tags(value);
        }
    }).setNullable(true).setConverter(new ListOfStringDefaultConverter()).build();

    /**
     * Same raw List.class pattern as CIRCLES, but it uses the Integer-list converter. Using the
     * String one here would not match the declared List<Integer>.
     */
    public static final QueryAttribute<ZoneModel, List<Integer>> GOOGLE_TYPE = new AttributeBuilder<ZoneModel, List<Integer>>("googleType", (Class) List.class).setProperty(new Property<ZoneModel, List<Integer>>() {
        @Override
        public List<Integer> get(ZoneModel object) {
            return object.googleType();
        }

        @Override
        public void set(ZoneModel object, List<Integer> value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("googleType").setBuilderProperty(new Property<ZoneModel.Builder, List<Integer>>() {
        @Override
        public List<Integer> get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, List<Integer> value) {
            object.googleType(value);
        }
    }).setNullable(true).setConverter(new ListOfIntegerDefaultConverter()).build();

    /**
     * Plain String, Double and Integer attributes from here on pass no converter. They are
     * otherwise chained exactly like the list attributes.
     */
    public static final QueryAttribute<ZoneModel, String> TITLE = new AttributeBuilder<ZoneModel, String>("title", String.class).setProperty(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.title();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("title").setBuilderProperty(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.title(value);
        }
    }).setNullable(true).build();

    public static final QueryAttribute<ZoneModel, String> ADDRESS = new AttributeBuilder<ZoneModel, String>("address", String.class).setProperty(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.address();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("address").setBuilderProperty(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.address(value);
        }
    }).setNullable(true).build();

    public static final QueryAttribute<ZoneModel, Double> LONGITUDE = new AttributeBuilder<ZoneModel, Double>("longitude", Double.class).setProperty(new Property<ZoneModel, Double>() {
        @Override
        public Double get(ZoneModel object) {
            return object.longitude();
        }

        @Override
        public void set(ZoneModel object, Double value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("longitude").setBuilderProperty(new Property<ZoneModel.Builder, Double>() {
        @Override
        public Double get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, Double value) {
            object.longitude(value);
        }
    }).setNullable(true).build();

    public static final QueryAttribute<ZoneModel, Double> LATITUDE = new AttributeBuilder<ZoneModel, Double>("latitude", Double.class).setProperty(new Property<ZoneModel, Double>() {
        @Override
        public Double get(ZoneModel object) {
            return object.latitude();
        }

        @Override
        public void set(ZoneModel object, Double value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("latitude").setBuilderProperty(new Property<ZoneModel.Builder, Double>() {
        @Override
        public Double get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, Double value) {
            object.latitude(value);
        }
    }).setNullable(true).build();

    public static final QueryAttribute<ZoneModel, Integer> RADIUS = new AttributeBuilder<ZoneModel, Integer>("radius", Integer.class).setProperty(new Property<ZoneModel, Integer>() {
        @Override
        public Integer get(ZoneModel object) {
            return object.radius();
        }

        @Override
        public void set(ZoneModel object, Integer value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("radius").setBuilderProperty(new Property<ZoneModel.Builder, Integer>() {
        @Override
        public Integer get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, Integer value) {
            object.radius(value);
        }
    }).setNullable(true).build();

    public static final QueryAttribute<ZoneModel, String> LANG = new AttributeBuilder<ZoneModel, String>("lang", String.class).setProperty(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.lang();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("lang").setBuilderProperty(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.lang(value);
        }
    }).setNullable(true).build();

    public static final QueryAttribute<ZoneModel, String> CATEGORY = new AttributeBuilder<ZoneModel, String>("category", String.class).setProperty(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.category();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("category").setBuilderProperty(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.category(value);
        }
    }).setNullable(true).build();

    public static final QueryAttribute<ZoneModel, String> COLOR = new AttributeBuilder<ZoneModel, String>("color", String.class).setProperty(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.color();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).setPropertyName("color").setBuilderProperty(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.color(value);
        }
    }).setNullable(true).build();

    /**
     * This must stay below every attribute field. Java runs static initializers in textual order,
     * so an attribute declared after this line would still be null when passed to a(...). A new
     * attribute needs both a field and an entry in this chain. The chain order here differs from
     * the declaration order.
     */
    public static final Type<ZoneModel> $TYPE = new TypeBuilder<ZoneModel>(ZoneModel.class, "ZoneModel").setBaseType(ZoneModel.class).setCacheable(true).setImmutable(true).setReadOnly(false).setStateless(false).setBuilderFactory(new Supplier<ZoneModel.Builder>() {
        // Supplies the builder that the attribute setters above fill in. The function below then
        // turns it into a ZoneModel.
        public ZoneModel.Builder get() {
            return ZoneModel.builder();
        }
    }).setBuilderFunction(new Function<ZoneModel.Builder, ZoneModel>() {
        public ZoneModel apply(ZoneModel.Builder object) {
            return object.build();
        }
    }).setProxyProvider(new Function<ZoneModel, EntityProxy<ZoneModel>>() {
        // This refers to $TYPE inside its own initializer. It works only because the body runs
        // when apply is called, after the field has been assigned.
        public EntityProxy<ZoneModel> apply(ZoneModel object) {
            return new EntityProxy<ZoneModel>(object, $TYPE);
        }
    }).addAttribute(GOOGLE_TYPE).addAttribute(LONGITUDE).addAttribute(LANG).addAttribute(WIFIS).addAttribute(RADIUS).addAttribute(CIRCLES).addAttribute(CATEGORY).addAttribute(COLOR).addAttribute(ADDRESS).addAttribute(TITLE).addAttribute(ID).addAttribute(LATITUDE).addAttribute(TAGS).build();

    /**
     * A holder of constants only, never instantiated.
     */
    private ZoneModelType() {
    }
}
