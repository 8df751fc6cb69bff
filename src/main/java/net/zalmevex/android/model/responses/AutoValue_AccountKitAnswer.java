/*
 * Concrete immutable AccountKitAnswer. The nested Builder collects values, build() checks that
 * answerType is set, and the private constructor stores both fields, which the accessors, equals,
 * hashCode and toString then read. authorizationCode may be null, but answerType is never null in
 * an instance made by build().
 */
package net.zalmevex.android.model.responses;

final class AutoValue_AccountKitAnswer extends AccountKitAnswer {

  private final String authorizationCode;

  private final AnswerType answerType;

  private AutoValue_AccountKitAnswer(
      String authorizationCode,
      AnswerType answerType) {
    this.authorizationCode = authorizationCode;
    this.answerType = answerType;
  }

  @Override
  public final String authorizationCode() {
    return authorizationCode;
  }

  @Override
  public final AnswerType answerType() {
    return answerType;
  }

  @Override
  public final String toString() {
    return "AccountKitAnswer{"
        + "authorizationCode=" + authorizationCode + ", "
        + "answerType=" + answerType
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AccountKitAnswer, not only this class, and reads it through its accessors, so
    // equality is by value.
    if (o instanceof AccountKitAnswer) {
      AccountKitAnswer that = (AccountKitAnswer) o;
      // A null authorization code equals only null; answerType needs no null check because build()
      // rejects a missing one.
      return ((this.authorizationCode == null) ? (that.authorizationCode() == null) : this.authorizationCode.equals(that.authorizationCode()))
           && (this.answerType.equals(that.answerType()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Folds each field into h: multiply by 1000003, then XOR the field's hash. A null code adds 0,
    // so answers that are equal under equals hash alike.
    int h = 1;
    h *= 1000003;
    h ^= (authorizationCode == null) ? 0 : authorizationCode.hashCode();
    h *= 1000003;
    h ^= answerType.hashCode();
    return h;
  }

  static final class Builder extends AccountKitAnswer.Builder {
    private String authorizationCode;
    private AnswerType answerType;
    Builder() {
    }
    /**
     * Copies both values from an existing answer so a caller can derive a changed copy.
     */
    Builder(AccountKitAnswer source) {
      this.authorizationCode = source.authorizationCode();
      this.answerType = source.answerType();
    }
    @Override
    public final AccountKitAnswer.Builder authorizationCode(String authorizationCode) {
      this.authorizationCode = authorizationCode;
      return this;
    }
    @Override
    public final AccountKitAnswer.Builder answerType(AnswerType answerType) {
      this.answerType = answerType;
      return this;
    }
    @Override
    public final AccountKitAnswer build() {
      // Gathers the names of unset required properties; only answerType is checked, so a null
      // authorization code passes. Example: a builder with nothing set throws "Missing required
      // properties: answerType".
      String missing = "";
      if (this.answerType == null) {
        missing += " answerType";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_AccountKitAnswer(
          this.authorizationCode,
          this.answerType);
    }
  }

}
