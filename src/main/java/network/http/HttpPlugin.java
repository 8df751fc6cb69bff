/*
 * Plugin contract: install into a pipeline scope, configure from a block, and expose its attribute
 * key.
 */
package network.http;

import attributes.AttributeKey;
import kotlin.jvm.functions.Function1;
import pipeline.PipelineScope;

public interface HttpPlugin {
    void install(Object feature, PipelineScope scope);

    Object configure(Function1 block);

    AttributeKey getKey();
}
