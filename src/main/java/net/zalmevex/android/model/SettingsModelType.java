/*
 * Describes SettingsModel to requery as a static metamodel: one QueryAttribute per stored value,
 * plus the $TYPE descriptor that lists them. Each attribute pairs two Properties. One reads from a
 * built SettingsModel. The other writes into a SettingsModel.Builder. So values go in only through
 * the builder and come out only through the finished object. $TYPE supplies a fresh builder, turns
 * a filled builder into a SettingsModel with build(), and wraps instances in an EntityProxy tied
 * back to $TYPE. Every attribute field must be initialized before $TYPE, because $TYPE's chain
 * adds them by reference while the class is being initialized.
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
import java.util.Map;

import net.zalmevex.android.model.requery.MapStringOfStringsToStringConverter;

/**
 * Holds only static metadata with no per-instance state. Java initializes these fields once, in
 * the order they appear in the source. So moving $TYPE above any attribute would hand addAttribute
 * a null.
 */
public class SettingsModelType {
    /**
     * Attribute named "id", read through SettingsModel.id() and written through
     * SettingsModel.Builder.id(). Its b_2 chain is the only one in this class that calls H()
     * before J(). The other fourteen attributes all start that tail at J().
     */
    public static final QueryAttribute<SettingsModel, String> ID =
            new b_2<>("id", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            // Reads the value from the model's own accessor, so it reflects
                            // whatever the builder held when build() ran.
                            return settingsModel.id();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String id) {
                            // Writing onto a finished SettingsModel is refused with
                            // UnsupportedOperationException, in line with setImmutable(true) on
                            // $TYPE. A different id needs a new builder and a new instance.
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("id").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            // The builder side is write-only: reading a value back from a partly
                            // filled builder throws instead of returning a partial or default
                            // value.
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String id) {
                            // Forwards the value to the builder, the only place this attribute can
                            // be filled before $TYPE's builder function calls build().
                            builder.id(id);
                        }
                    }
            ).H().J().G().a(true).I().K();

    /**
     * Attribute holding a map from string keys to lists of strings, named "zoneSubscriptionsIn".
     * Java has no class literal for Map<String, List<String>>, so the raw Map.class goes to b_2
     * and the generic type exists only in the field's declared type. Unlike the String and Boolean
     * attributes, its chain passes a new MapStringOfStringsToStringConverter to a(...) just before
     * K().
     */
    public static final QueryAttribute<SettingsModel, Map<String, List<String> >> ZONE_SUBSCRIPTIONS_IN =
            new b_2<>("zoneSubscriptionsIn", Map.class).a(
                    new Property<SettingsModel, Map<String, List<String> >>() {
                        @Override
                        public Map<String, List<String> > get(SettingsModel settingsModel) {
                            // Returns whatever zoneSubscriptionsIn() gives back; this getter adds
                            // no copying or conversion of its own.
                            return settingsModel.zoneSubscriptionsIn();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, Map<String, List<String> > zoneSubscriptionsIn) {
                            // Same rule as every entity-side setter here: an existing model's map
                            // cannot be replaced, only rebuilt through the builder.
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("zoneSubscriptionsIn").b(
                    new Property<SettingsModel.Builder, Map<String, List<String> >>() {
                        @Override
                        public Map<String, List<String> > get(SettingsModel.Builder builder) {
                            // Throws for the same reason as the other builder-side getters, so a
                            // map placed in a builder cannot be read back before build().
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, Map<String, List<String> > zoneSubscriptionsIn) {
                            builder.zoneSubscriptionsIn(zoneSubscriptionsIn);
                        }
                    }
            ).J().G().a(true).I().a(new MapStringOfStringsToStringConverter()).K();

    /**
     * Counterpart of ZONE_SUBSCRIPTIONS_IN for the "zoneSubscriptionsOut" value. It uses the same
     * raw Map.class and chain tail. It gets its own MapStringOfStringsToStringConverter instance;
     * no converter object is shared between the two map attributes.
     */
    public static final QueryAttribute<SettingsModel, Map<String, List<String> >> ZONE_SUBSCRIPTIONS_OUT =
            new b_2<>("zoneSubscriptionsOut", Map.class).a(
                    new Property<SettingsModel, Map<String, List<String> >>() {
                        @Override
                        public Map<String, List<String> > get(SettingsModel settingsModel) {
                            // The incoming and outgoing maps are read through separate accessors,
                            // so the two attributes never see each other's contents.
                            return settingsModel.zoneSubscriptionsOut();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, Map<String, List<String> > zoneSubscriptionsOut) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("zoneSubscriptionsOut").b(
                    new Property<SettingsModel.Builder, Map<String, List<String> >>() {
                        @Override
                        public Map<String, List<String> > get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, Map<String, List<String> > zoneSubscriptionsOut) {
                            builder.zoneSubscriptionsOut(zoneSubscriptionsOut);
                        }
                    }
            ).J().G().a(true).I().a(new MapStringOfStringsToStringConverter()).K();

    /**
     * String attribute "gcm". This and the remaining String and Boolean attributes share one chain
     * tail, J().G().a(true).I().K(), with no converter attached.
     */
    public static final QueryAttribute<SettingsModel, String> GCM =
            new b_2<>("gcm", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            // Reads the stored value directly from gcm() on the built model.
                            return settingsModel.gcm();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String gcm) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("gcm").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String gcm) {
                            builder.gcm(gcm);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "lang". As with every attribute here, the string passed to b_2 is repeated
     * in the a(...) call that follows the entity-side Property; both occurrences use the same
     * text.
     */
    public static final QueryAttribute<SettingsModel, String> LANG =
            new b_2<>("lang", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.lang();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String lang) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("lang").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String lang) {
                            builder.lang(lang);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "region", read via region() and written via Builder.region().
     */
    public static final QueryAttribute<SettingsModel, String> REGION =
            new b_2<>("region", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.region();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String region) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("region").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String region) {
                            builder.region(region);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * Boolean attribute "alertPush". It is declared with the boxed Boolean.class because the
     * QueryAttribute type parameter must be a reference type, so both Properties are typed on
     * Boolean.
     */
    public static final QueryAttribute<SettingsModel, Boolean> ALERT_PUSH =
            new b_2<>("alertPush", Boolean.class).a(
                    new Property<SettingsModel, Boolean>() {
                        @Override
                        public Boolean get(SettingsModel settingsModel) {
                            return settingsModel.alertPush();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, Boolean alertPush) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("alertPush").b(
                    new Property<SettingsModel.Builder, Boolean>() {
                        @Override
                        public Boolean get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, Boolean alertPush) {
                            // A null Boolean is handed to builder.alertPush(...) unchanged; this
                            // Property does no null check of its own.
                            builder.alertPush(alertPush);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * Boolean attribute "alertMail", built the same way as ALERT_PUSH and independent of it.
     */
    public static final QueryAttribute<SettingsModel, Boolean> ALERT_MAIL =
            new b_2<>("alertMail", Boolean.class).a(
                    new Property<SettingsModel, Boolean>() {
                        @Override
                        public Boolean get(SettingsModel settingsModel) {
                            return settingsModel.alertMail();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, Boolean alertMail) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("alertMail").b(
                    new Property<SettingsModel.Builder, Boolean>() {
                        @Override
                        public Boolean get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, Boolean alertMail) {
                            builder.alertMail(alertMail);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "os", read via os() and written via Builder.os().
     */
    public static final QueryAttribute<SettingsModel, String> OS =
            new b_2<>("os", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.os();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String os) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("os").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String os) {
                            builder.os(os);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "osVersion", kept separate from the "os" value above.
     */
    public static final QueryAttribute<SettingsModel, String> OS_VERSION =
            new b_2<>("osVersion", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.osVersion();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String osVersion) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("osVersion").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String osVersion) {
                            builder.osVersion(osVersion);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "appVersion", read via appVersion() and written via Builder.appVersion().
     */
    public static final QueryAttribute<SettingsModel, String> APP_VERSION =
            new b_2<>("appVersion", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.appVersion();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String appVersion) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("appVersion").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String appVersion) {
                            builder.appVersion(appVersion);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "tz", stored as a plain String with no converter.
     */
    public static final QueryAttribute<SettingsModel, String> TZ =
            new b_2<>("tz", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.tz();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String tz) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("tz").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String tz) {
                            builder.tz(tz);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "mcc", read via mcc() and written via Builder.mcc().
     */
    public static final QueryAttribute<SettingsModel, String> MCC =
            new b_2<>("mcc", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.mcc();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String mcc) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("mcc").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String mcc) {
                            builder.mcc(mcc);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "mnc", paired in the same way as MCC but stored as its own value.
     */
    public static final QueryAttribute<SettingsModel, String> MNC =
            new b_2<>("mnc", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.mnc();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String mnc) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("mnc").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String mnc) {
                            builder.mnc(mnc);
                        }
                    }
            ).J().G().a(true).I().K();

    /**
     * String attribute "carrier", the last attribute declared, so it must stay above $TYPE like
     * the rest.
     */
    public static final QueryAttribute<SettingsModel, String> CARRIER =
            new b_2<>("carrier", String.class).a(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.carrier();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String carrier) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).a("carrier").b(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String carrier) {
                            builder.carrier(carrier);
                        }
                    }
            ).J().G().a(true).I().K();


    /**
     * Entity descriptor for SettingsModel: cacheable and immutable, but neither read-only nor
     * stateless. Because every entity-side setter above throws, a change means building a new
     * instance through the builder factory and builder function. The addAttribute chain lists all
     * fifteen attributes in an order different from their declaration, ending with ID. A newly
     * declared attribute must also be added there, or $TYPE will not include it.
     */
    public static final Type<SettingsModel> $TYPE =
            new TypeBuilder<>(SettingsModel.class, "SettingsModel").setBaseType(SettingsModel.class).setCacheable(true).setImmutable(true).setReadOnly(false).setStateless(false).setBuilderFactory(
                    new Supplier<SettingsModel.Builder>() {
                        @Override
                        public SettingsModel.Builder get() {
                            // Builder factory: each call returns a fresh SettingsModel.builder(),
                            // which the builder-side Properties then fill one attribute at a time.
                            return SettingsModel.builder();
                        }
                    }
            ).setBuilderFunction(
                    new Function<SettingsModel.Builder, SettingsModel>() {
                        @Override
                        public SettingsModel apply(SettingsModel.Builder builder) {
                            // Turns a filled builder into the finished SettingsModel; this is the
                            // only step that creates the model.
                            return builder.build();
                        }
                    }
            ).setProxyProvider(
                    new Function<SettingsModel, EntityProxy<SettingsModel> >() {
                        @Override
                        public EntityProxy<SettingsModel> apply(SettingsModel settingsModel) {
                            // Referring to $TYPE here is valid even though $TYPE is still being
                            // assigned, because this body runs only when a proxy is requested,
                            // after the static initializer has finished.
                            return new EntityProxy<>(settingsModel, $TYPE);
                        }
                    }
            ).addAttribute(ALERT_PUSH).addAttribute(MNC).addAttribute(OS).addAttribute(ALERT_MAIL).addAttribute(TZ).addAttribute(ZONE_SUBSCRIPTIONS_IN).addAttribute(ZONE_SUBSCRIPTIONS_OUT).addAttribute(MCC).addAttribute(LANG).addAttribute(APP_VERSION).addAttribute(CARRIER).addAttribute(REGION).addAttribute(GCM).addAttribute(OS_VERSION).addAttribute(ID).build();

    /**
     * Private constructor, so the class cannot be instantiated and serves only as a holder for
     * static metadata.
     */
    private SettingsModelType() {}
}
