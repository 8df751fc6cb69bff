/*
 * Payload whose body is read from the channel returned by openChannel.
 */
package app.payload;

import io.ktor.utils.io.r_2;

public abstract class ChannelPayload extends Payload
{
    public abstract r_2 openChannel();
}
