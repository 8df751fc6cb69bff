package net.zalmevex.android;

/**
 * What the watch's pages ask of MainActivity: the check-in, the spoken message and the family
 * list go to the phone; each request's answer comes back through an ActionCallback.
 */
public interface MainCallbacks {

    interface ActionCallback {
        void onResult(boolean success);
    }

    void showMessage(String message);

    void checkIn(ActionCallback callback);

    void openFamily();

    void startSpeech(ActionCallback callback);

    boolean isFirstPage();

    boolean isSecondPage();

    void retry();
}
