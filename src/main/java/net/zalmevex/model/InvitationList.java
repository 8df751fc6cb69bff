/*
 * A plain ArrayList of InvitationModel items with no members of its own.
 */
package net.zalmevex.model;

import java.util.ArrayList;

import net.zalmevex.android.model.InvitationModel;

public class InvitationList extends ArrayList<InvitationModel> {
}
