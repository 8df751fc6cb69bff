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
import java.util.Map;

import net.zalmevex.android.model.requery.MapStringOfStringsToStringConverter;

/**
 * Column descriptors for SettingsModel. The model's setters always throw and the builder's getters
 * always throw, so values are read from a built SettingsModel and written only through
 * SettingsModel.Builder.
 */
public class SettingsModelType {
    /**
     * The name string appears twice in each chain, in the constructor and in a("..."). Rename both
     * together so they do not disagree. Only ID's chain includes H(); the other attributes share
     * the rest of the chain.
     */
    public static final QueryAttribute<SettingsModel, String> ID =
            new AttributeBuilder<SettingsModel, String>("id", String.class).setProperty(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.id();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String id) {
                            // Built instances are not mutable here, so any path that sets a value
                            // on a finished SettingsModel fails at runtime.
                            throw new UnsupportedOperationException();
                        }
                    }
            ).setPropertyName("id").setBuilderProperty(
                    new Property<SettingsModel.Builder, String>() {
                        @Override
                        public String get(SettingsModel.Builder builder) {
                            // A builder's values cannot be read back, so population must go one
                            // way: from a source into the builder, then build().
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, String id) {
                            // This is the only write path for id. It is used while the builder is
                            // filled, before build() yields the final model.
                            builder.id(id);
                        }
                    }
            ).setKey(true).setNullable(true).build();

    /**
     * The constructor takes raw Map.class because Java has no class literal for Map<String,
     * List<String>>. The element types are only carried by the declared generic type of this
     * field.
     */
    public static final QueryAttribute<SettingsModel, Map<String, List<String> >> ZONE_SUBSCRIPTIONS_IN =
            new AttributeBuilder<SettingsModel, Map<String, List<String> >>("zoneSubscriptionsIn", (Class) Map.class).setProperty(
                    new Property<SettingsModel, Map<String, List<String> >>() {
                        @Override
                        public Map<String, List<String> > get(SettingsModel settingsModel) {
                            return settingsModel.zoneSubscriptionsIn();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, Map<String, List<String> > zoneSubscriptionsIn) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).setPropertyName("zoneSubscriptionsIn").setBuilderProperty(
                    new Property<SettingsModel.Builder, Map<String, List<String> >>() {
                        @Override
                        public Map<String, List<String> > get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, Map<String, List<String> > zoneSubscriptionsIn) {
                            // The map reference is handed to the builder as received. Nothing in
                            // this class copies it.
                            builder.zoneSubscriptionsIn(zoneSubscriptionsIn);
                        }
                    }
            ).setNullable(true).setConverter(new MapStringOfStringsToStringConverter()).build();

    /**
     * This mirrors ZONE_SUBSCRIPTIONS_IN in every step except the name and accessors. Keep the two
     * in step when changing either.
     */
    public static final QueryAttribute<SettingsModel, Map<String, List<String> >> ZONE_SUBSCRIPTIONS_OUT =
            new AttributeBuilder<SettingsModel, Map<String, List<String> >>("zoneSubscriptionsOut", (Class) Map.class).setProperty(
                    new Property<SettingsModel, Map<String, List<String> >>() {
                        @Override
                        public Map<String, List<String> > get(SettingsModel settingsModel) {
                            return settingsModel.zoneSubscriptionsOut();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, Map<String, List<String> > zoneSubscriptionsOut) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).setPropertyName("zoneSubscriptionsOut").setBuilderProperty(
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
            ).setNullable(true).setConverter(new MapStringOfStringsToStringConverter()).build();

    /**
     * The String and Boolean attributes from here on follow one pattern: a getter on the model, a
     * throwing setter on the model, a throwing getter on the builder, and a builder setter.
     */
    public static final QueryAttribute<SettingsModel, String> GCM =
            new AttributeBuilder<SettingsModel, String>("gcm", String.class).setProperty(
                    new Property<SettingsModel, String>() {
                        @Override
                        public String get(SettingsModel settingsModel) {
                            return settingsModel.gcm();
                        }

                        @Override
                        public void set(SettingsModel settingsModel, String gcm) {
                            throw new UnsupportedOperationException();
                        }
                    }
            ).setPropertyName("gcm").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> LANG =
            new AttributeBuilder<SettingsModel, String>("lang", String.class).setProperty(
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
            ).setPropertyName("lang").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> REGION =
            new AttributeBuilder<SettingsModel, String>("region", String.class).setProperty(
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
            ).setPropertyName("region").setBuilderProperty(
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
            ).setNullable(true).build();

    /**
     * The boxed Boolean type matches the model accessor and the builder parameter. The value is
     * passed through without unboxing, so no default is applied here.
     */
    public static final QueryAttribute<SettingsModel, Boolean> ALERT_PUSH =
            new AttributeBuilder<SettingsModel, Boolean>("alertPush", Boolean.class).setProperty(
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
            ).setPropertyName("alertPush").setBuilderProperty(
                    new Property<SettingsModel.Builder, Boolean>() {
                        @Override
                        public Boolean get(SettingsModel.Builder builder) {
                            throw new UnsupportedOperationException();
                        }

                        @Override
                        public void set(SettingsModel.Builder builder, Boolean alertPush) {
                            builder.alertPush(alertPush);
                        }
                    }
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, Boolean> ALERT_MAIL =
            new AttributeBuilder<SettingsModel, Boolean>("alertMail", Boolean.class).setProperty(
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
            ).setPropertyName("alertMail").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> OS =
            new AttributeBuilder<SettingsModel, String>("os", String.class).setProperty(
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
            ).setPropertyName("os").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> OS_VERSION =
            new AttributeBuilder<SettingsModel, String>("osVersion", String.class).setProperty(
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
            ).setPropertyName("osVersion").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> APP_VERSION =
            new AttributeBuilder<SettingsModel, String>("appVersion", String.class).setProperty(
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
            ).setPropertyName("appVersion").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> TZ =
            new AttributeBuilder<SettingsModel, String>("tz", String.class).setProperty(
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
            ).setPropertyName("tz").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> MCC =
            new AttributeBuilder<SettingsModel, String>("mcc", String.class).setProperty(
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
            ).setPropertyName("mcc").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> MNC =
            new AttributeBuilder<SettingsModel, String>("mnc", String.class).setProperty(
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
            ).setPropertyName("mnc").setBuilderProperty(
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
            ).setNullable(true).build();

    public static final QueryAttribute<SettingsModel, String> CARRIER =
            new AttributeBuilder<SettingsModel, String>("carrier", String.class).setProperty(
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
            ).setPropertyName("carrier").setBuilderProperty(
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
            ).setNullable(true).build();


    /**
     * This field must stay below every attribute constant. Static initializers run in textual
     * order, and the a(...) calls at the end read those fields. If this declaration moves above
     * them, it receives null references.
     */
    public static final Type<SettingsModel> $TYPE =
            new TypeBuilder<>(SettingsModel.class, "SettingsModel").setBaseType(SettingsModel.class).setCacheable(true).setImmutable(true).setReadOnly(false).setStateless(false).setBuilderFactory(
                    new Supplier<SettingsModel.Builder>() {
                        @Override
                        public SettingsModel.Builder get() {
                            // A fresh builder is created for each instance, so no state is shared
                            // between reads.
                            return SettingsModel.builder();
                        }
                    }
            ).setBuilderFunction(
                    new Function<SettingsModel.Builder, SettingsModel>() {
                        @Override
                        public SettingsModel apply(SettingsModel.Builder builder) {
                            // build() is the single point where a filled builder turns into a
                            // SettingsModel.
                            return builder.build();
                        }
                    }
            ).setProxyProvider(
                    new Function<SettingsModel, EntityProxy<SettingsModel> >() {
                        @Override
                        public EntityProxy<SettingsModel> apply(SettingsModel settingsModel) {
                            // $TYPE is read when apply runs, not when the anonymous class is
                            // created. After class initialization finishes it is non-null. A call
                            // made during this initializer would see null.
                            return new EntityProxy<>(settingsModel, $TYPE);
                        }
                    }
            ).addAttribute(ALERT_PUSH).addAttribute(MNC).addAttribute(OS).addAttribute(ALERT_MAIL).addAttribute(TZ).addAttribute(ZONE_SUBSCRIPTIONS_IN).addAttribute(ZONE_SUBSCRIPTIONS_OUT).addAttribute(MCC).addAttribute(LANG).addAttribute(APP_VERSION).addAttribute(CARRIER).addAttribute(REGION).addAttribute(GCM).addAttribute(OS_VERSION).addAttribute(ID).build();

    /**
     * This class holds only static members and is never instantiated.
     */
    private SettingsModelType() {}
}
