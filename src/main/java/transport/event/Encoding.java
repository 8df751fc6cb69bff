/*
 * An immutable value type wrapping one required name. Equality, hash and string form all come from
 * that name alone.
 */
package transport.event;

public final class Encoding {

  public final String name;

  public Encoding(String name) {
    // Rejecting null here lets equals and hashCode call methods on name without checks.
    if (name == null) {
      throw new NullPointerException("name is null");
    }
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o instanceof Encoding) {
      Encoding that = (Encoding) o;
      return (this.name.equals(that.name));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With one field the result is 1000003 XOR name.hashCode(), so equal names hash alike.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= name.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "Encoding" + "{" + "name=" + "\"" + name + "\"" + "}";
  }
}
