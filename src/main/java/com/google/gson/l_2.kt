package com.google.gson

import com.google.gson.internal.Excluder

/** Gson's full constructor under the name R8 gave it (excluder, field naming, instance creators, long policy as its unboxed ordinal + 1, adapter factories): a(type, json) reads one value. */
class l_2(
    excluder: Excluder,
    fieldNaming: FieldNamingPolicy,
    instanceCreators: Map<java.lang.reflect.Type, InstanceCreator<*>>,
    longSerialization: Int,
    factories: List<TypeAdapterFactory>,
    hierarchyFactories: List<TypeAdapterFactory>,
    extraFactories: List<TypeAdapterFactory>,
) {
    private val gson: Gson = GsonBuilder().setFieldNamingPolicy(fieldNaming)
        .setLongSerializationPolicy(LongSerializationPolicy.values()[longSerialization - 1])
        .apply {
            instanceCreators.forEach { (type, creator) -> registerTypeAdapter(type, creator) }
            (factories + hierarchyFactories + extraFactories).forEach { registerTypeAdapterFactory(it) }
        }.create()

    fun <T> a(type: Class<T>, json: String?): T? = gson.fromJson(json, type)
}
