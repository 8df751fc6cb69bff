/*
 * Describes the ImageModel entity to requery: one static attribute per field, each pairing a
 * reader on ImageModel with a writer on ImageModel.Builder, plus $TYPE, which gathers the seven
 * attributes together with the builder factory, the build step and the proxy factory. Writes to a
 * finished ImageModel always throw UnsupportedOperationException, so values reach an entity only
 * by filling a builder from ImageModel.builder() and calling build(). The attributes are static
 * fields initialised in declaration order, and $TYPE reads all of them while it is built, so it
 * must stay the last field. Models.DEFAULT registers $TYPE.
 */
package net.zalmevex.android.model;

import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.Property;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;
import io.requery.meta.b_2;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;

import java.util.Date;
import java.util.List;

import net.zalmevex.android.model.requery.ListOfStringsToStringConverter;

/**
 * Holder of static metadata constants; the private constructor keeps it from being instantiated.
 */
public class ImageModelType {
    private ImageModelType() {
    }


    /**
     * The entity-side property reads id() and refuses writes, and the builder-side property does
     * the reverse, feeding a loaded value into id(...) before build(). Its chain is the only one
     * that includes H(), so keep that call when copying this pattern.
     */
    public static final QueryAttribute<ImageModel, String> ID = new b_2<>("id", String.class)
            .a(new Property<ImageModel, String>() {
                @Override
                public final String get(ImageModel target) {
                    return target.id();
                }

                @Override
                public final void set(ImageModel target, String value) {
                    // Entity-side writes are refused in every attribute, so changing any
                    // ImageModel value means building a new instance through ImageModel.builder().
                    throw new UnsupportedOperationException();
                }
            }).a("id").b(new Property<ImageModel.Builder, String>() {
                @Override
                public final String get(ImageModel.Builder target) {
                    // Builder-side reads throw for the mirror reason: these properties only ever
                    // fill a builder and never read it back.
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void set(ImageModel.Builder target, String value) {
                    target.id(value);
                }
            }).H().J().G().a(true).I().K();
    /**
     * List.class is raw because Java has no class literal for a parameterised type such as
     * List<String>. This is the only attribute handed a converter, ListOfStringsToStringConverter,
     * which is passed after I() in the chain.
     */
    public static final QueryAttribute<ImageModel, List<String>> CIRCLES = new b_2<>("circles", List.class)
            .a(new Property<ImageModel, List<String>>() {
                @Override
                public final List<String> get(ImageModel target) {
                    return target.circles();
                }

                @Override
                public final void set(ImageModel target, List<String> value) {
                    throw new UnsupportedOperationException();
                }
            }).a("circles").b(new Property<ImageModel.Builder, List<String>>() {
                @Override
                public final List<String> get(ImageModel.Builder target) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void set(ImageModel.Builder target, List<String> value) {
                    target.circles(value);
                }
            }).J().G().a(true).I().a(new ListOfStringsToStringConverter()).K();
    public static final QueryAttribute<ImageModel, String> CREATOR = new b_2<>("creator", String.class)
            .a(new Property<ImageModel, String>() {
                @Override
                public final String get(ImageModel target) {
                    return target.creator();
                }

                @Override
                public final void set(ImageModel target, String value) {
                    throw new UnsupportedOperationException();
                }
            }).a("creator").b(new Property<ImageModel.Builder, String>() {
                @Override
                public final String get(ImageModel.Builder target) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void set(ImageModel.Builder target, String value) {
                    target.creator(value);
                }
            }).J().G().a(true).I().K();
    public static final QueryAttribute<ImageModel, String> DATA = new b_2<>("data", String.class)
            .a(new Property<ImageModel, String>() {
                @Override
                public final String get(ImageModel target) {
                    return target.data();
                }

                @Override
                public final void set(ImageModel target, String value) {
                    throw new UnsupportedOperationException();
                }
            }).a("data").b(new Property<ImageModel.Builder, String>() {
                @Override
                public final String get(ImageModel.Builder target) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void set(ImageModel.Builder target, String value) {
                    target.data(value);
                }
            }).J().G().a(true).I().K();
    /**
     * Width uses int.class and IntProperty on both sides, which add getInt and setInt alongside
     * the boxed get and set, so the getInt path returns the primitive straight from width(). The
     * entity side still throws from both of its setters. Like HEIGHT, this chain passes false to
     * a(...) where every other attribute passes true.
     */
    public static final QueryAttribute<ImageModel, Integer> WIDTH = new b_2<>("width", int.class)
            .a(new IntProperty<ImageModel>() {
                @Override
                public final Integer get(ImageModel target) {
                    return target.width();
                }

                @Override
                public final void set(ImageModel target, Integer value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final int getInt(ImageModel target) {
                    return target.width();
                }

                @Override
                public final void setInt(ImageModel target, int value) {
                    throw new UnsupportedOperationException();
                }
            }).a("width").b(new IntProperty<ImageModel.Builder>() {
                @Override
                public final Integer get(ImageModel.Builder target) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void set(ImageModel.Builder target, Integer value) {
                    // The boxed setter forwards the Integer to width(...), and setInt below passes
                    // the primitive to the same method.
                    target.width(value);
                }

                @Override
                public final int getInt(ImageModel.Builder target) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void setInt(ImageModel.Builder target, int value) {
                    target.width(value);
                }
            }).J().G().a(false).I().K();
    /**
     * Built the same way as WIDTH, reading height() and writing through the builder's height(...).
     */
    public static final QueryAttribute<ImageModel, Integer> HEIGHT = new b_2<>("height", int.class)
            .a(new IntProperty<ImageModel>() {
                @Override
                public final Integer get(ImageModel target) {
                    return target.height();
                }

                @Override
                public final void set(ImageModel target, Integer value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final int getInt(ImageModel target) {
                    return target.height();
                }

                @Override
                public final void setInt(ImageModel target, int value) {
                    throw new UnsupportedOperationException();
                }
            }).a("height").b(new IntProperty<ImageModel.Builder>() {
                @Override
                public final Integer get(ImageModel.Builder target) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void set(ImageModel.Builder target, Integer value) {
                    target.height(value);
                }

                @Override
                public final int getInt(ImageModel.Builder target) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void setInt(ImageModel.Builder target, int value) {
                    target.height(value);
                }
            }).J().G().a(false).I().K();
    public static final QueryAttribute<ImageModel, Date> CREATED = new b_2<>("created", Date.class)
            .a(new Property<ImageModel, Date>() {
                @Override
                public final Date get(ImageModel target) {
                    return target.created();
                }

                @Override
                public final void set(ImageModel target, Date value) {
                    throw new UnsupportedOperationException();
                }
            }).a("created").b(new Property<ImageModel.Builder, Date>() {
                @Override
                public final Date get(ImageModel.Builder target) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public final void set(ImageModel.Builder target, Date value) {
                    target.created(value);
                }
            }).J().G().a(true).I().K();
    /**
     * The builder factory and builder function are the only route to a new ImageModel here, which
     * matches the entity-side properties that refuse every write and the immutable flag set on the
     * type.
     */
    public static final Type<ImageModel> $TYPE = new TypeBuilder<>(ImageModel.class, "ImageModel").setBaseType(ImageModel.class).setCacheable(true).setImmutable(true).setReadOnly(false).setStateless(false).setBuilderFactory(new Supplier<ImageModel.Builder>() {
        @Override
        public final ImageModel.Builder get() {
            return ImageModel.builder();
        }
    }).setBuilderFunction(new Function<ImageModel.Builder, ImageModel>() {
        @Override
        public final ImageModel apply(ImageModel.Builder b) {
            return b.build();
        }
    }).setProxyProvider(new Function<ImageModel, EntityProxy<ImageModel>>() {
        @Override
        public final EntityProxy<ImageModel> apply(ImageModel entity) {
            // $TYPE is read when apply runs, not while the TypeBuilder chain is evaluated, so it
            // refers to the finished type as long as no proxy is requested during this class's
            // static initialisation.
            return new EntityProxy<>(entity, $TYPE);
        }
    }).addAttribute(CREATED).addAttribute(CIRCLES).addAttribute(DATA).addAttribute(CREATOR).addAttribute(WIDTH).addAttribute(ID).addAttribute(HEIGHT).build();
}
