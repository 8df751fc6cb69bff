/*
 * Builds, once at class load, an array sized to the number of RequestState constants and writes
 * case numbers 1 to 4 into indexes 0 to 3.
 */
package paywall;

// Maps RequestState ordinals to the case numbers of switch statements.
public abstract class SendingRequestMap {
    public static final int[] $SwitchMap$paywall$RequestState;

    static {
        int[] values = new int[RequestState.values().length];
        // Each write is wrapped, so a NoSuchFieldError raised while resolving the enum constant
        // leaves that slot at 0 instead of failing class initialization.
        try {
            RequestState state = RequestState.SendingRequest;
            values[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RequestState state = RequestState.SendingRequest;
            values[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RequestState state = RequestState.SendingRequest;
            values[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RequestState state = RequestState.SendingRequest;
            values[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$paywall$RequestState = values;
    }
}
