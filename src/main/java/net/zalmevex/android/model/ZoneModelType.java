/*
 * Declares the requery metadata that maps the immutable ZoneModel value type onto stored
 * attributes: thirteen QueryAttribute constants, each named by a string, plus the $TYPE descriptor
 * that gathers them. Each attribute reads its value through a ZoneModel accessor and writes it
 * through a ZoneModel.Builder setter. Loading therefore fills a fresh builder from $TYPE's builder
 * factory, which its builder function then turns into a ZoneModel with build(). The attribute
 * constants must be initialized before $TYPE, and the declaration order guarantees this.
 */
package net.zalmevex.android.model;

import io.requery.proxy.EntityProxy;
import io.requery.proxy.Property;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;
import io.requery.meta.b_2;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;

import java.util.List;

import net.zalmevex.android.model.requery.ListOfIntegerDefaultConverter;
import net.zalmevex.android.model.requery.ListOfStringDefaultConverter;

public class ZoneModelType {

    /**
     * Attribute for the id string. Its chain is the only one that calls H() before J(); the other
     * twelve attributes otherwise share the same G().a(true).I() sequence before K().
     */
    public static final QueryAttribute<ZoneModel, String> ID = new b_2<ZoneModel, String>("id", String.class).a(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.id();
        }

        @Override
        public void set(ZoneModel object, String value) {
            // Writing onto a built ZoneModel is refused, matching the setImmutable(true) declared
            // in $TYPE; values reach a model only through the builder-side property below.
            throw new UnsupportedOperationException();
        }
    }).a("id").b(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            // Reading back from a builder is not supported; the builder-side property exists only
            // to receive values while a ZoneModel is being assembled.
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            // Pushes the value into the builder that $TYPE's builder factory created for the
            // entity being assembled.
            object.id(value);
        }
    }).H().J().G().a(true).I().K();

    /**
     * List attribute declared with the raw List.class; its chain adds a
     * ListOfStringDefaultConverter instance, which the scalar attributes such as TITLE do not
     * receive.
     */
    public static final QueryAttribute<ZoneModel, List<String>> CIRCLES = new b_2<ZoneModel, List<String>>("circles", List.class).a(new Property<ZoneModel, List<String>>() {
        @Override
        public List<String> get(ZoneModel object) {
            return object.circles();
        }

        @Override
        public void set(ZoneModel object, List<String> value) {
            // Same split as ID: entity-side writes throw and builder-side reads throw, here and in
            // every attribute that follows.
            throw new UnsupportedOperationException();
        }
    }).a("circles").b(new Property<ZoneModel.Builder, List<String>>() {
        @Override
        public List<String> get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, List<String> value) {
            object.circles(value);
        }
    }).J().G().a(true).I().a(new ListOfStringDefaultConverter()).K();

    /**
     * WIFIS and TAGS below repeat the CIRCLES pattern exactly, each with its own converter
     * instance.
     */
    public static final QueryAttribute<ZoneModel, List<String>> WIFIS = new b_2<ZoneModel, List<String>>("wifis", List.class).a(new Property<ZoneModel, List<String>>() {
        @Override
        public List<String> get(ZoneModel object) {
            return object.wifis();
        }

        @Override
        public void set(ZoneModel object, List<String> value) {
            throw new UnsupportedOperationException();
        }
    }).a("wifis").b(new Property<ZoneModel.Builder, List<String>>() {
        @Override
        public List<String> get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, List<String> value) {
            object.wifis(value);
        }
    }).J().G().a(true).I().a(new ListOfStringDefaultConverter()).K();

    public static final QueryAttribute<ZoneModel, List<String>> TAGS = new b_2<ZoneModel, List<String>>("tags", List.class).a(new Property<ZoneModel, List<String>>() {
        @Override
        public List<String> get(ZoneModel object) {
            return object.tags();
        }

        @Override
        public void set(ZoneModel object, List<String> value) {
            throw new UnsupportedOperationException();
        }
    }).a("tags").b(new Property<ZoneModel.Builder, List<String>>() {
        @Override
        public List<String> get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, List<String> value) {
            object.tags(value);
        }
    }).J().G().a(true).I().a(new ListOfStringDefaultConverter()).K();

    /**
     * Holds a list of Integer rather than String, so it is given ListOfIntegerDefaultConverter
     * instead of the string variant used by CIRCLES, WIFIS and TAGS.
     */
    public static final QueryAttribute<ZoneModel, List<Integer>> GOOGLE_TYPE = new b_2<ZoneModel, List<Integer>>("googleType", List.class).a(new Property<ZoneModel, List<Integer>>() {
        @Override
        public List<Integer> get(ZoneModel object) {
            return object.googleType();
        }

        @Override
        public void set(ZoneModel object, List<Integer> value) {
            throw new UnsupportedOperationException();
        }
    }).a("googleType").b(new Property<ZoneModel.Builder, List<Integer>>() {
        @Override
        public List<Integer> get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, List<Integer> value) {
            object.googleType(value);
        }
    }).J().G().a(true).I().a(new ListOfIntegerDefaultConverter()).K();

    /**
     * Scalar String attribute; no converter is passed, unlike the list attributes above.
     */
    public static final QueryAttribute<ZoneModel, String> TITLE = new b_2<ZoneModel, String>("title", String.class).a(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.title();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).a("title").b(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.title(value);
        }
    }).J().G().a(true).I().K();

    public static final QueryAttribute<ZoneModel, String> ADDRESS = new b_2<ZoneModel, String>("address", String.class).a(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.address();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).a("address").b(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.address(value);
        }
    }).J().G().a(true).I().K();

    /**
     * LONGITUDE and LATITUDE are declared with the boxed Double class, and RADIUS with Integer, so
     * the getters hand back exactly the boxed value that the ZoneModel accessor returns.
     */
    public static final QueryAttribute<ZoneModel, Double> LONGITUDE = new b_2<ZoneModel, Double>("longitude", Double.class).a(new Property<ZoneModel, Double>() {
        @Override
        public Double get(ZoneModel object) {
            return object.longitude();
        }

        @Override
        public void set(ZoneModel object, Double value) {
            throw new UnsupportedOperationException();
        }
    }).a("longitude").b(new Property<ZoneModel.Builder, Double>() {
        @Override
        public Double get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, Double value) {
            object.longitude(value);
        }
    }).J().G().a(true).I().K();

    public static final QueryAttribute<ZoneModel, Double> LATITUDE = new b_2<ZoneModel, Double>("latitude", Double.class).a(new Property<ZoneModel, Double>() {
        @Override
        public Double get(ZoneModel object) {
            return object.latitude();
        }

        @Override
        public void set(ZoneModel object, Double value) {
            throw new UnsupportedOperationException();
        }
    }).a("latitude").b(new Property<ZoneModel.Builder, Double>() {
        @Override
        public Double get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, Double value) {
            object.latitude(value);
        }
    }).J().G().a(true).I().K();

    public static final QueryAttribute<ZoneModel, Integer> RADIUS = new b_2<ZoneModel, Integer>("radius", Integer.class).a(new Property<ZoneModel, Integer>() {
        @Override
        public Integer get(ZoneModel object) {
            return object.radius();
        }

        @Override
        public void set(ZoneModel object, Integer value) {
            throw new UnsupportedOperationException();
        }
    }).a("radius").b(new Property<ZoneModel.Builder, Integer>() {
        @Override
        public Integer get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, Integer value) {
            object.radius(value);
        }
    }).J().G().a(true).I().K();

    /**
     * LANG, CATEGORY and COLOR follow the same plain String pattern as TITLE and ADDRESS.
     */
    public static final QueryAttribute<ZoneModel, String> LANG = new b_2<ZoneModel, String>("lang", String.class).a(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.lang();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).a("lang").b(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.lang(value);
        }
    }).J().G().a(true).I().K();

    public static final QueryAttribute<ZoneModel, String> CATEGORY = new b_2<ZoneModel, String>("category", String.class).a(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.category();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).a("category").b(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.category(value);
        }
    }).J().G().a(true).I().K();

    /**
     * Last attribute declared. Any new attribute must be declared above $TYPE and also passed to
     * an addAttribute call there, or $TYPE will not include it.
     */
    public static final QueryAttribute<ZoneModel, String> COLOR = new b_2<ZoneModel, String>("color", String.class).a(new Property<ZoneModel, String>() {
        @Override
        public String get(ZoneModel object) {
            return object.color();
        }

        @Override
        public void set(ZoneModel object, String value) {
            throw new UnsupportedOperationException();
        }
    }).a("color").b(new Property<ZoneModel.Builder, String>() {
        @Override
        public String get(ZoneModel.Builder object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void set(ZoneModel.Builder object, String value) {
            object.color(value);
        }
    }).J().G().a(true).I().K();

    /**
     * Descriptor for ZoneModel. It must stay after the attribute constants because Java
     * initializes static fields in declaration order, so each addAttribute call needs an already
     * assigned constant. The addAttribute order differs from the declaration order, but all
     * thirteen constants appear exactly once. It is marked cacheable and immutable but not
     * read-only, so instances are produced through the builder factory and builder function rather
     * than by setting fields on a ZoneModel.
     */
    public static final Type<ZoneModel> $TYPE = new TypeBuilder<ZoneModel>(ZoneModel.class, "ZoneModel").setBaseType(ZoneModel.class).setCacheable(true).setImmutable(true).setReadOnly(false).setStateless(false).setBuilderFactory(new Supplier<ZoneModel.Builder>() {
        // Supplies an empty builder for each entity being assembled.
        public ZoneModel.Builder get() {
            return ZoneModel.builder();
        }
    }).setBuilderFunction(new Function<ZoneModel.Builder, ZoneModel>() {
        // Finishes assembly by building the immutable ZoneModel from the filled builder.
        public ZoneModel apply(ZoneModel.Builder object) {
            return object.build();
        }
    }).setProxyProvider(new Function<ZoneModel, EntityProxy<ZoneModel>>() {
        // $TYPE is read inside the function body, which runs only when a proxy is requested, by
        // which time $TYPE has been assigned.
        public EntityProxy<ZoneModel> apply(ZoneModel object) {
            return new EntityProxy<ZoneModel>(object, $TYPE);
        }
    }).addAttribute(GOOGLE_TYPE).addAttribute(LONGITUDE).addAttribute(LANG).addAttribute(WIFIS).addAttribute(RADIUS).addAttribute(CIRCLES).addAttribute(CATEGORY).addAttribute(COLOR).addAttribute(ADDRESS).addAttribute(TITLE).addAttribute(ID).addAttribute(LATITUDE).addAttribute(TAGS).build();

    /**
     * Private constructor: the class only carries static metadata and is never instantiated.
     */
    private ZoneModelType() {
    }
}
