package serialization;

import serializers.KSerializer;

/**
 * Describes how to compose a serializer
 */
public interface SerializerDescriptor extends KSerializer {
    KSerializer[] childSerializers();

    /**
     * Serializers for the type's generic parameters, separate from its child serializers.
     */
    KSerializer[] typeParametersSerializers();
}
