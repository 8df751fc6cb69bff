/*
 * Immutable value holding an answer type and an authorization code, built through the abstract
 * Builder whose concrete form is AutoValue_AccountKitAnswer.
 */
package net.zalmevex.android.model.responses;

public abstract class AccountKitAnswer {

    public enum AnswerType {OK, ERROR, CANCEL}

    public abstract String authorizationCode();
    public abstract AnswerType answerType();

    /**
     * Starts with answerType OK and a fixed authorization code, so build() succeeds even if the
     * caller sets nothing; later calls overwrite either value.
     */
    public static Builder builder() {
        return new AutoValue_AccountKitAnswer.Builder()
                .answerType(AnswerType.OK)
                .authorizationCode("xxxxx");

    }

    public abstract static class Builder {
        public abstract Builder authorizationCode(String authorizationCode);
        public abstract Builder answerType(AnswerType answerType);

        public abstract AccountKitAnswer build();
    }
}
