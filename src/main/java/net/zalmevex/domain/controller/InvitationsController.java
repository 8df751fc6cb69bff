/*
 * Contract for loading a user's invitations as an observable list.
 */
package net.zalmevex.domain.controller;

import net.zalmevex.model.InvitationList;

import rx.Observable;

public interface InvitationsController {
    Observable<InvitationList> getInvitations(String tuid);
}
