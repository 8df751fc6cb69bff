/*
 * An immutable event holding a required payload and an optional priority and product data.
 * Equality and hash use only these fields.
 */
package transport.event;

import java.util.Objects;

public final class EventRecord extends Event {
  public final Object payload;
  public final Priority priority;
  public final ProductData productData;

  public EventRecord(Object payload, Priority priority, ProductData productData) {
    // A non-null payload is what lets equals and hashCode call payload's methods directly.
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;

    this.priority = priority;
    this.productData = productData;
  }

  @Override
  public String toString() {
    // The code and event context slots always print as null, since this class stores neither.
    return "Event{"
        + "code="
        + null
        + ", "
        + "payload="
        + payload
        + ", "
        + "priority="
        + priority
        + ", "
        + "productData="
        + productData
        + ", "
        + "eventContext="
        + null
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Event) {
      EventRecord that = (EventRecord) o;
      // Payload is compared with equals. Priority and product data may be null and then match only
      // another null.
      return payload.equals(that.payload)
          && Objects.equals(priority, that.priority)
          && (productData == null
              ? that.productData == null
              : productData.equals(that.productData));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Five slots are folded in a fixed order. The first and last are always null and contribute 0,
    // so equal records give equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Objects.hashCode(null);
    h$ *= 1000003;
    h$ ^= payload.hashCode();
    h$ *= 1000003;
    h$ ^= Objects.hashCode(priority);
    h$ *= 1000003;
    h$ ^= (productData == null) ? 0 : productData.hashCode();
    h$ *= 1000003;
    h$ ^= Objects.hashCode(null);
    return h$;
  }
}
