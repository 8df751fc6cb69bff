/*
 * Contract for requesting a fresh verification for a phone number.
 */
package net.zalmevex.domain.controller;

import net.zalmevex.model.VerifyModel;

import rx.Observable;

public interface RenewVerificationController {
    Observable<VerifyModel> renew(String phoneNumber);
}
