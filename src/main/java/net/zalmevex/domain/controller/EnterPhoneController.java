/*
 * Contract for checking whether a phone number supports reverse verification.
 */
package net.zalmevex.domain.controller;

import net.zalmevex.model.VerifyModel;

import rx.Observable;

public interface EnterPhoneController {
    Observable<VerifyModel> checkForVerificationSupport(String phoneNumber);
}
