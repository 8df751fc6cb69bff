/*
 * Immutable Member value made of a group id, a user, an optional location and an own-user flag,
 * with equals, hashCode and toString computed over all four fields.
 */
package net.zalmevex.android.model.data;

import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.UserModel;

final class AutoValue_Member extends Member {

  private final String groupId;
  private final UserModel userModel;
  private final LocationModel locationModel;
  private final boolean isOwnUser;

  AutoValue_Member(
      String groupId,
      UserModel userModel,
      LocationModel locationModel,
      boolean isOwnUser) {
    // groupId and userModel are required and are rejected with NullPointerException, which lets
    // equals and hashCode use them without null checks.
    if (groupId == null) {
      throw new NullPointerException("Null groupId");
    }
    this.groupId = groupId;
    if (userModel == null) {
      throw new NullPointerException("Null userModel");
    }
    this.userModel = userModel;
    // locationModel may be null, so equals and hashCode each handle that case explicitly.
    this.locationModel = locationModel;
    this.isOwnUser = isOwnUser;
  }

  @Override
  public String groupId() {
    return groupId;
  }

  @Override
  public UserModel userModel() {
    return userModel;
  }

  @Override
  public LocationModel locationModel() {
    return locationModel;
  }

  @Override
  public boolean isOwnUser() {
    return isOwnUser;
  }

  @Override
  public String toString() {
    return "Member{"
        + "groupId=" + groupId + ", "
        + "userModel=" + userModel + ", "
        + "locationModel=" + locationModel + ", "
        + "isOwnUser=" + isOwnUser
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any Member, not only this class, and compares through its accessor methods.
    if (o instanceof Member) {
      Member that = (Member) o;
      return (this.groupId.equals(that.groupId()))
           && (this.userModel.equals(that.userModel()))
           && ((this.locationModel == null) ? (that.locationModel() == null) : this.locationModel.equals(that.locationModel()))
           && (this.isOwnUser == that.isOwnUser());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in that field's hash. A
    // null location contributes 0, and the flag contributes 1231 for true or 1237 for false, the
    // same values Boolean.hashCode uses.
    int h = 1;
    h *= 1000003;
    h ^= this.groupId.hashCode();
    h *= 1000003;
    h ^= this.userModel.hashCode();
    h *= 1000003;
    h ^= (locationModel == null) ? 0 : this.locationModel.hashCode();
    h *= 1000003;
    h ^= this.isOwnUser ? 1231 : 1237;
    return h;
  }

}
