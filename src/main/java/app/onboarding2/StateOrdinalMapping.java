/*
 * Builds a table once at class load, sized to the number of RequestStatus constants, whose first
 * four slots hold 1 through 4.
 */
package app.onboarding2;

public abstract class StateOrdinalMapping {
    public static final int[] $SwitchMap$app$onboarding2$RequestStatus;

    static {
        int[] ordinals = new int[RequestStatus.values().length];
        // Each store sits in its own try, so a NoSuchFieldError while resolving the constant
        // leaves that slot at 0 and the later stores still run.
        try {
            RequestStatus status = RequestStatus.SendingRequest;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RequestStatus status = RequestStatus.SendingRequest;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RequestStatus status = RequestStatus.SendingRequest;
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RequestStatus status = RequestStatus.SendingRequest;
            ordinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$onboarding2$RequestStatus = ordinals;
    }
}
