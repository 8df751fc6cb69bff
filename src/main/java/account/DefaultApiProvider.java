package account;

/** The app's own picture uploads, as the upload steps take them (app.account2.ApiProvider, AvatarUploader). */
public interface DefaultApiProvider {
}
