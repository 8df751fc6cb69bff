/*
 * Describes the FeatureFlags model to the requery library as static attribute descriptors plus one
 * entity Type. Each descriptor pairs an entity-side Property with a Builder-side Property. On the
 * entity side, get reads the matching FeatureFlags accessor and every setter throws. On the
 * Builder side, every setter forwards to the matching FeatureFlags.Builder method and every getter
 * throws. $TYPE gathers all seventeen descriptors and tells requery to start a Builder with
 * FeatureFlags.builder() and finish it with build(). Values therefore enter a new FeatureFlags
 * only through a Builder and leave it only through its accessors.
 */
package net.zalmevex.android.model;

import io.requery.proxy.BooleanProperty;
import io.requery.proxy.EntityProxy;
import io.requery.proxy.IntProperty;
import io.requery.proxy.Property;
import io.requery.util.function.Supplier;
import io.requery.meta.b_2;
import io.requery.meta.QueryAttribute;
import io.requery.meta.Type;
import io.requery.meta.TypeBuilder;

import java.util.List;

import net.zalmevex.android.model.requery.PackageListConverter;
import net.zalmevex.android.model.requery.PaywallListConverter;
import net.zalmevex.android.model.responses.PremiumPackage;

/**
 * Holds only static descriptors, and its one constructor is private, so every member is reached
 * through the class name.
 */
public class FeatureFlagsType {

    private FeatureFlagsType() {
        // private constructor for utility class
    }

    /**
     * Descriptor for the id column, read through FeatureFlags.id() and written through
     * Builder.id(). Its chain alone calls H() in addition to the J(), G(), a(..), I(), K()
     * sequence every descriptor shares. Like the two list descriptors and the String descriptor,
     * it passes true to a(..), whereas every int and boolean descriptor passes false.
     */
    public static final QueryAttribute<FeatureFlags, Integer> ID = new b_2<FeatureFlags, Integer>("id", Integer.class)
            .a(new Property<FeatureFlags, Integer>() {
                // Entity-side read: the value comes only from the id() accessor of an already
                // built object, so no field of FeatureFlags is touched directly.
                @Override
                public Integer get(FeatureFlags flags) {
                    return flags.id();
                }

                @Override
                public void set(FeatureFlags flags, Integer id) {
                    // Throws because $TYPE marks FeatureFlags as immutable; the id can only be
                    // supplied through the Builder-side set further down.
                    throw new UnsupportedOperationException();
                }
            })
            .a("id")
            .b(new Property<FeatureFlags.Builder, Integer>() {
                // Builder-side values are pushed in and never read back, so this getter fails with
                // an exception instead of answering.
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer id) {
                    // Hands the column value to Builder.id(); the finished object carries it only
                    // once the builder function in $TYPE calls build().
                    builder.id(id);
                }
            })
            .H()
            .J()
            .G()
            .a(true)
            .I()
            .K();

    /**
     * Descriptor for a List of PremiumPackage values. Generics are erased at run time, so
     * List.class is the same class object that PREMIUM_PAYWALL_CONTENT registers. The only
     * difference in the two chains is the object passed last to a(..): a PackageListConverter here
     * and a PaywallListConverter there.
     */
    public static final QueryAttribute<FeatureFlags, List<PremiumPackage>> PREMIUM_PACKAGES = new b_2<FeatureFlags, List<PremiumPackage>>("premiumPackages", List.class)
            .a(new Property<FeatureFlags, List<PremiumPackage>>() {
                @Override
                public List<PremiumPackage> get(FeatureFlags flags) {
                    // Returns whatever list premiumPackages() yields; this getter neither copies
                    // nor wraps it.
                    return flags.premiumPackages();
                }

                @Override
                public void set(FeatureFlags flags, List<PremiumPackage> value) {
                    // A list on a built object is never replaced in place; a different list means
                    // building a new FeatureFlags.
                    throw new UnsupportedOperationException();
                }
            })
            .a("premiumPackages")
            .b(new Property<FeatureFlags.Builder, List<PremiumPackage>>() {
                @Override
                public List<PremiumPackage> get(FeatureFlags.Builder builder) {
                    // Throws like every Builder-side getter in this class, so the partial list on
                    // a Builder cannot be read through this descriptor.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, List<PremiumPackage> value) {
                    // Passes the list reference to Builder.premiumPackages() unchanged, so a null
                    // list reaches the builder as null.
                    builder.premiumPackages(value);
                }
            })
            .J()
            .G()
            .a(true)
            .I()
            .a(new PackageListConverter())
            .K();

    /**
     * Descriptor for the list of FeatureFlags.PaywallContent, the type nested in FeatureFlags. It
     * registers the raw List.class like PREMIUM_PACKAGES, and the PaywallListConverter handed to
     * a(..) is what distinguishes the two list descriptors.
     */
    public static final QueryAttribute<FeatureFlags, List<FeatureFlags.PaywallContent>> PREMIUM_PAYWALL_CONTENT = new b_2<FeatureFlags, List<FeatureFlags.PaywallContent>>("premiumPaywallContent", List.class)
            .a(new Property<FeatureFlags, List<FeatureFlags.PaywallContent>>() {
                @Override
                public List<FeatureFlags.PaywallContent> get(FeatureFlags flags) {
                    // Reads the list through premiumPaywallContent(), returned as is.
                    return flags.premiumPaywallContent();
                }

                @Override
                public void set(FeatureFlags flags, List<FeatureFlags.PaywallContent> value) {
                    // Entity-side write refused, keeping the built object unchanged.
                    throw new UnsupportedOperationException();
                }
            })
            .a("premiumPaywallContent")
            .b(new Property<FeatureFlags.Builder, List<FeatureFlags.PaywallContent>>() {
                @Override
                public List<FeatureFlags.PaywallContent> get(FeatureFlags.Builder builder) {
                    // Builder-side read refused; requery only fills the Builder.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, List<FeatureFlags.PaywallContent> value) {
                    // Forwards the list, including null, to Builder.premiumPaywallContent().
                    builder.premiumPaywallContent(value);
                }
            })
            .J()
            .G()
            .a(true)
            .I()
            .a(new PaywallListConverter())
            .K();

    /**
     * Descriptor for a String column read through partnerUrl() and written through
     * Builder.partnerUrl(). Unlike the two lists, it passes no extra object to the chain. Unlike
     * the int and boolean descriptors, it is declared with a reference class, so a null String
     * travels through both get and set without any unboxing.
     */
    public static final QueryAttribute<FeatureFlags, String> PARTNER_URL = new b_2<FeatureFlags, String>("partnerUrl", String.class)
            .a(new Property<FeatureFlags, String>() {
                @Override
                public String get(FeatureFlags flags) {
                    // The URL string is returned exactly as partnerUrl() gives it.
                    return flags.partnerUrl();
                }

                @Override
                public void set(FeatureFlags flags, String url) {
                    // Throws; the URL of a built object cannot be changed through this descriptor.
                    throw new UnsupportedOperationException();
                }
            })
            .a("partnerUrl")
            .b(new Property<FeatureFlags.Builder, String>() {
                @Override
                public String get(FeatureFlags.Builder builder) {
                    // Builder-side read refused, as for every attribute here.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, String url) {
                    // Forwards the value, null included, to Builder.partnerUrl().
                    builder.partnerUrl(url);
                }
            })
            .J()
            .G()
            .a(true)
            .I()
            .K();

    /**
     * Declared with int.class. The IntProperty accessors expose boxed get/set alongside primitive
     * getInt/setInt. Both pairs call the same limitPlaces methods on FeatureFlags and Builder and
     * must keep doing so, or boxed and primitive access would disagree.
     */
    public static final QueryAttribute<FeatureFlags, Integer> LIMIT_PLACES = new b_2<FeatureFlags, Integer>("limitPlaces", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    return flags.limitPlaces();
                }

                // Both entity-side writers, the boxed set and setInt, throw, so the primitive path
                // offers no way around the immutable object.
                @Override
                public void set(FeatureFlags flags, Integer value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    return flags.limitPlaces();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("limitPlaces")
            .b(new IntProperty<FeatureFlags.Builder>() {
                // Both Builder-side readers throw, mirroring the entity side where both writers
                // throw.
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    // The boxed setter receives an Integer and passes it to builder.limitPlaces(),
                    // the same method the primitive setter below calls.
                    builder.limitPlaces(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    builder.limitPlaces(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Follows the same int pattern as LIMIT_PLACES, bound to limitHistory(). The int.class given
     * to the constructor matches the IntProperty accessors used on both sides. Its chain ends with
     * a(false), like every other int and boolean descriptor.
     */
    public static final QueryAttribute<FeatureFlags, Integer> LIMIT_HISTORY = new b_2<FeatureFlags, Integer>("limitHistory", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    // Boxed read of limitHistory(), kept consistent with getInt below because both
                    // call the same accessor.
                    return flags.limitHistory();
                }

                @Override
                public void set(FeatureFlags flags, Integer value) {
                    // Entity-side boxed write refused.
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    // Primitive read path, answered by the same limitHistory() call as the boxed
                    // get.
                    return flags.limitHistory();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    // Entity-side primitive write refused as well, so neither write path alters a
                    // built object.
                    throw new UnsupportedOperationException();
                }
            })
            .a("limitHistory")
            .b(new IntProperty<FeatureFlags.Builder>() {
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    // Builder-side boxed read refused.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    // Boxed write forwarded to Builder.limitHistory().
                    builder.limitHistory(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    // Builder-side primitive read refused.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    // Primitive write forwarded to the same Builder.limitHistory(), so either
                    // write path stores the same value.
                    builder.limitHistory(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Int descriptor for limitAlert(), following the IntProperty layout of the other limit
     * descriptors: reads come from the FeatureFlags accessor, and writes go to
     * Builder.limitAlert().
     */
    public static final QueryAttribute<FeatureFlags, Integer> LIMIT_ALERT = new b_2<FeatureFlags, Integer>("limitAlert", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    // Boxed and primitive reads below both return limitAlert().
                    return flags.limitAlert();
                }

                @Override
                public void set(FeatureFlags flags, Integer value) {
                    // Entity-side writes, boxed or primitive, are refused.
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    return flags.limitAlert();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("limitAlert")
            .b(new IntProperty<FeatureFlags.Builder>() {
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    // Both Builder-side setters, this one and setInt below, route to
                    // Builder.limitAlert().
                    builder.limitAlert(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    // Reading back from the Builder is refused.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    builder.limitAlert(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Boolean field declared with boolean.class. The BooleanProperty accessors pair boxed get/set with
     * getBoolean/setBoolean, and both pairs go to premiumMenu on FeatureFlags and Builder.
     */
    public static final QueryAttribute<FeatureFlags, Boolean> PREMIUM_MENU = new b_2<FeatureFlags, Boolean>("premiumMenu", boolean.class)
            .a(new BooleanProperty<FeatureFlags>() {
                @Override
                public Boolean get(FeatureFlags flags) {
                    return flags.premiumMenu();
                }

                // The entity-side set and setBoolean both throw, so a flag on a built object stays
                // as built.
                @Override
                public void set(FeatureFlags flags, Boolean value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public boolean getBoolean(FeatureFlags flags) {
                    return flags.premiumMenu();
                }

                @Override
                public void setBoolean(FeatureFlags flags, boolean value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("premiumMenu")
            .b(new BooleanProperty<FeatureFlags.Builder>() {
                // Builder-side boolean reads are refused; the Builder only receives values.
                @Override
                public Boolean get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Boolean value) {
                    // The boxed setter passes its Boolean straight to builder.premiumMenu().
                    builder.premiumMenu(value);
                }

                @Override
                public boolean getBoolean(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setBoolean(FeatureFlags.Builder builder, boolean value) {
                    builder.premiumMenu(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Boolean descriptor for premiumFooter(), built with boolean.class and BooleanProperty
     * accessors like PREMIUM_MENU. Both read paths return premiumFooter(), and both Builder write
     * paths call Builder.premiumFooter().
     */
    public static final QueryAttribute<FeatureFlags, Boolean> PREMIUM_FOOTER = new b_2<FeatureFlags, Boolean>("premiumFooter", boolean.class)
            .a(new BooleanProperty<FeatureFlags>() {
                @Override
                public Boolean get(FeatureFlags flags) {
                    // Boxed read; getBoolean below answers from the same accessor.
                    return flags.premiumFooter();
                }

                @Override
                public void set(FeatureFlags flags, Boolean value) {
                    // Entity-side write refused.
                    throw new UnsupportedOperationException();
                }

                @Override
                public boolean getBoolean(FeatureFlags flags) {
                    return flags.premiumFooter();
                }

                @Override
                public void setBoolean(FeatureFlags flags, boolean value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("premiumFooter")
            .b(new BooleanProperty<FeatureFlags.Builder>() {
                @Override
                public Boolean get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Boolean value) {
                    // Boxed Builder write, routed to the same method as setBoolean below.
                    builder.premiumFooter(value);
                }

                @Override
                public boolean getBoolean(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setBoolean(FeatureFlags.Builder builder, boolean value) {
                    // Primitive Builder write to premiumFooter().
                    builder.premiumFooter(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Boolean descriptor for accountKitVerification(), laid out like the other BooleanProperty
     * descriptors. Reads go through the FeatureFlags accessor, and writes go through
     * Builder.accountKitVerification().
     */
    public static final QueryAttribute<FeatureFlags, Boolean> ACCOUNT_KIT_VERIFICATION = new b_2<FeatureFlags, Boolean>("accountKitVerification", boolean.class)
            .a(new BooleanProperty<FeatureFlags>() {
                @Override
                public Boolean get(FeatureFlags flags) {
                    // Boxed and primitive reads share this one accessor.
                    return flags.accountKitVerification();
                }

                @Override
                public void set(FeatureFlags flags, Boolean value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public boolean getBoolean(FeatureFlags flags) {
                    return flags.accountKitVerification();
                }

                @Override
                public void setBoolean(FeatureFlags flags, boolean value) {
                    // The primitive entity-side write also throws, closing the last write path on
                    // the built object.
                    throw new UnsupportedOperationException();
                }
            })
            .a("accountKitVerification")
            .b(new BooleanProperty<FeatureFlags.Builder>() {
                @Override
                public Boolean get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Boolean value) {
                    // Boxed Builder write; setBoolean below reaches the same Builder method.
                    builder.accountKitVerification(value);
                }

                @Override
                public boolean getBoolean(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setBoolean(FeatureFlags.Builder builder, boolean value) {
                    builder.accountKitVerification(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Int descriptor for minPlaceRadius(). The three radius descriptors are independent of one
     * another. Nothing in this class compares min, max and default, so values such as min 100, max
     * 50 and default 500 pass through the setters exactly as given.
     */
    public static final QueryAttribute<FeatureFlags, Integer> MIN_PLACE_RADIUS = new b_2<FeatureFlags, Integer>("minPlaceRadius", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    // Boxed read of minPlaceRadius(); getInt below reads the same accessor.
                    return flags.minPlaceRadius();
                }

                @Override
                public void set(FeatureFlags flags, Integer value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    return flags.minPlaceRadius();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    // Entity-side primitive write refused.
                    throw new UnsupportedOperationException();
                }
            })
            .a("minPlaceRadius")
            .b(new IntProperty<FeatureFlags.Builder>() {
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    // Both Builder-side setters forward to Builder.minPlaceRadius().
                    builder.minPlaceRadius(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    builder.minPlaceRadius(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Int descriptor for maxPlaceRadius(), following the same IntProperty pattern as
     * MIN_PLACE_RADIUS. Reads come from the FeatureFlags accessor, and writes go to
     * Builder.maxPlaceRadius().
     */
    public static final QueryAttribute<FeatureFlags, Integer> MAX_PLACE_RADIUS = new b_2<FeatureFlags, Integer>("maxPlaceRadius", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    return flags.maxPlaceRadius();
                }

                @Override
                public void set(FeatureFlags flags, Integer value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    // Primitive read path, answered by the same accessor as the boxed get above.
                    return flags.maxPlaceRadius();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("maxPlaceRadius")
            .b(new IntProperty<FeatureFlags.Builder>() {
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    // Boxed Builder write; the primitive setter below calls the same method.
                    builder.maxPlaceRadius(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    builder.maxPlaceRadius(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Int descriptor for defaultPlaceRadius(). Its value reaches Builder.defaultPlaceRadius()
     * through whichever of the boxed or primitive setters requery uses, and is read back only from
     * the built object.
     */
    public static final QueryAttribute<FeatureFlags, Integer> DEFAULT_PLACE_RADIUS = new b_2<FeatureFlags, Integer>("defaultPlaceRadius", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    return flags.defaultPlaceRadius();
                }

                @Override
                public void set(FeatureFlags flags, Integer value) {
                    // Entity-side boxed write refused.
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    return flags.defaultPlaceRadius();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("defaultPlaceRadius")
            .b(new IntProperty<FeatureFlags.Builder>() {
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    builder.defaultPlaceRadius(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    // Primitive Builder write to defaultPlaceRadius().
                    builder.defaultPlaceRadius(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Int descriptor for maxGroupCount(), wired the same way as the other IntProperty descriptors:
     * FeatureFlags accessor for reads, Builder.maxGroupCount() for writes.
     */
    public static final QueryAttribute<FeatureFlags, Integer> MAX_GROUP_COUNT = new b_2<FeatureFlags, Integer>("maxGroupCount", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    // Boxed read; getInt below returns the same accessor value.
                    return flags.maxGroupCount();
                }

                @Override
                public void set(FeatureFlags flags, Integer value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    return flags.maxGroupCount();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("maxGroupCount")
            .b(new IntProperty<FeatureFlags.Builder>() {
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    // Boxed and primitive Builder writes both call maxGroupCount().
                    builder.maxGroupCount(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    builder.maxGroupCount(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Int descriptor for maxGroupMemberCount(). It is kept apart from MAX_GROUP_COUNT, and each
     * one reads and writes only its own accessor and Builder method.
     */
    public static final QueryAttribute<FeatureFlags, Integer> MAX_GROUP_MEMBER_COUNT = new b_2<FeatureFlags, Integer>("maxGroupMemberCount", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    return flags.maxGroupMemberCount();
                }

                @Override
                public void set(FeatureFlags flags, Integer value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    // Primitive read from the same accessor as the boxed get.
                    return flags.maxGroupMemberCount();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("maxGroupMemberCount")
            .b(new IntProperty<FeatureFlags.Builder>() {
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    // Boxed Builder write to maxGroupMemberCount(), matched by setInt below.
                    builder.maxGroupMemberCount(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    builder.maxGroupMemberCount(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Int descriptor for maxPlacesCount(). Its accessor is distinct from the limitPlaces() used by
     * LIMIT_PLACES, so the two values are stored and restored independently.
     */
    public static final QueryAttribute<FeatureFlags, Integer> MAX_PLACES_COUNT = new b_2<FeatureFlags, Integer>("maxPlacesCount", int.class)
            .a(new IntProperty<FeatureFlags>() {
                @Override
                public Integer get(FeatureFlags flags) {
                    // Boxed read of maxPlacesCount().
                    return flags.maxPlacesCount();
                }

                @Override
                public void set(FeatureFlags flags, Integer value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public int getInt(FeatureFlags flags) {
                    return flags.maxPlacesCount();
                }

                @Override
                public void setInt(FeatureFlags flags, int value) {
                    throw new UnsupportedOperationException();
                }
            })
            .a("maxPlacesCount")
            .b(new IntProperty<FeatureFlags.Builder>() {
                @Override
                public Integer get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Integer value) {
                    builder.maxPlacesCount(value);
                }

                @Override
                public int getInt(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setInt(FeatureFlags.Builder builder, int value) {
                    // Primitive Builder write, the same target as the boxed set above.
                    builder.maxPlacesCount(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Boolean descriptor for androidRestorePurchasesEnabled(), with the same BooleanProperty
     * layout and a(false) chain as the other boolean descriptors.
     */
    public static final QueryAttribute<FeatureFlags, Boolean> ANDROID_RESTORE_PURCHASES_ENABLED = new b_2<FeatureFlags, Boolean>("androidRestorePurchasesEnabled", boolean.class)
            .a(new BooleanProperty<FeatureFlags>() {
                @Override
                public Boolean get(FeatureFlags flags) {
                    // Both read paths return androidRestorePurchasesEnabled().
                    return flags.androidRestorePurchasesEnabled();
                }

                @Override
                public void set(FeatureFlags flags, Boolean value) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public boolean getBoolean(FeatureFlags flags) {
                    return flags.androidRestorePurchasesEnabled();
                }

                @Override
                public void setBoolean(FeatureFlags flags, boolean value) {
                    // Primitive entity-side write refused, like the boxed one.
                    throw new UnsupportedOperationException();
                }
            })
            .a("androidRestorePurchasesEnabled")
            .b(new BooleanProperty<FeatureFlags.Builder>() {
                @Override
                public Boolean get(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void set(FeatureFlags.Builder builder, Boolean value) {
                    // Both Builder writers route to androidRestorePurchasesEnabled().
                    builder.androidRestorePurchasesEnabled(value);
                }

                @Override
                public boolean getBoolean(FeatureFlags.Builder builder) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public void setBoolean(FeatureFlags.Builder builder, boolean value) {
                    builder.androidRestorePurchasesEnabled(value);
                }
            })
            .J()
            .G()
            .a(false)
            .I()
            .K();

    /**
     * Entity Type that binds all seventeen descriptors to FeatureFlags. Static fields initialize
     * in textual order, so $TYPE is declared after every descriptor. Moved above them, each
     * addAttribute call would receive null. The order of the addAttribute calls differs from the
     * declaration order, and no code in this class relies on either order.
     */
    public static final Type<FeatureFlags> $TYPE = new TypeBuilder<FeatureFlags>(FeatureFlags.class, "FeatureFlags")
            .setBaseType(FeatureFlags.class)
            .setCacheable(true)
            .setImmutable(true)
            .setReadOnly(false)
            .setStateless(false)
            .setBuilderFactory(new Supplier<FeatureFlags.Builder>() {
                @Override
                public FeatureFlags.Builder get() {
                    // Supplies a fresh Builder; the Builder-side setters of each descriptor write
                    // into this instance.
                    return FeatureFlags.builder();
                }
            })
            .setBuilderFunction(new io.requery.util.function.Function<FeatureFlags.Builder, FeatureFlags>() {
                @Override
                public FeatureFlags apply(FeatureFlags.Builder builder) {
                    // Last step of the Builder path: once the setters have run, build() yields the
                    // object whose accessors the entity-side getters read.
                    return builder.build();
                }
            })
            .setProxyProvider(new io.requery.util.function.Function<FeatureFlags, EntityProxy<FeatureFlags>>() {
                @Override
                public EntityProxy<FeatureFlags> apply(FeatureFlags flags) {
                    // $TYPE is read when apply runs, not when this anonymous class is created. So
                    // once class initialization has finished, the proxy receives the fully built
                    // Type rather than null.
                    return new EntityProxy<>(flags, $TYPE);
                }
            })
            .addAttribute(FeatureFlagsType.LIMIT_PLACES)
            .addAttribute(FeatureFlagsType.MAX_GROUP_MEMBER_COUNT)
            .addAttribute(FeatureFlagsType.MAX_PLACES_COUNT)
            .addAttribute(FeatureFlagsType.PREMIUM_PAYWALL_CONTENT)
            .addAttribute(FeatureFlagsType.LIMIT_HISTORY)
            .addAttribute(FeatureFlagsType.DEFAULT_PLACE_RADIUS)
            .addAttribute(FeatureFlagsType.ANDROID_RESTORE_PURCHASES_ENABLED)
            .addAttribute(FeatureFlagsType.MAX_PLACE_RADIUS)
            .addAttribute(FeatureFlagsType.MIN_PLACE_RADIUS)
            .addAttribute(FeatureFlagsType.MAX_GROUP_COUNT)
            .addAttribute(FeatureFlagsType.ACCOUNT_KIT_VERIFICATION)
            .addAttribute(FeatureFlagsType.PREMIUM_MENU)
            .addAttribute(FeatureFlagsType.PARTNER_URL)
            .addAttribute(FeatureFlagsType.LIMIT_ALERT)
            .addAttribute(FeatureFlagsType.ID)
            .addAttribute(FeatureFlagsType.PREMIUM_FOOTER)
            .addAttribute(FeatureFlagsType.PREMIUM_PACKAGES)
            .build();
}
