/*
 * Declares the account calls: forward and reverse variants of authentication (social tokens, phone
 * and pin) and verification (token, key, phone), plus settings read and update and invitation
 * listing, which take the auth token as an argument. getApp exposes the application object.
 */
package net.zalmevex.api;

import net.zalmevex.FamilonetApplication;
import net.zalmevex.model.AuthenticationModel;
import net.zalmevex.model.InvitationList;
import net.zalmevex.model.SettingsModel;
import net.zalmevex.model.VerifyModel;

import rx.b_2;

public interface ZalmevexApi {
    b_2<AuthenticationModel> authenticateForward(final String fbToken, final String googleToken, final String phone, final String pin);
    b_2<AuthenticationModel> authenticateReverse(final String fbToken, final String googleToken, final String phone, final String pin);
    b_2<SettingsModel>       getSettings(final String authToken);
    b_2<SettingsModel>       updateSettings(final SettingsModel model, final String authToken);
    b_2<InvitationList>      getInvitations(final String authToken);
    b_2<VerifyModel>         verifyForward(final String token, final String key, final String phone);
    b_2<VerifyModel>         verifyReverse(final String token, final String key, final String phone);
    FamilonetApplication     getApp();
}
