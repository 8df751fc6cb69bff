/*
 * Static helpers that give IBaseModel implementations equality and hashing based on their id.
 */
package net.zalmevex.android.model;

public final class BaseModelHelper
{
    private BaseModelHelper() {
        throw new AssertionError("No instances.");
    }

    public static int hashCode(IBaseModel baseModel) {
        if (baseModel.getId() != null) {
            return baseModel.getId().hashCode();
        } else {
            // Models without an id hash by identity, so the hash changes once an id is set.
            return System.identityHashCode(baseModel);
        }
    }

    public static boolean isEquals(IBaseModel baseModel, Object obj) {
        if (obj == baseModel) {
            return true;
        }
        if (!(obj instanceof IBaseModel)) {
            return false;
        }
        IBaseModel model = (IBaseModel)obj;
        if (baseModel.getId() != null) {
            return baseModel.getId().equals(model.getId());
        } else {
            // Without an id, equality falls back to comparing the two hashCode values.
            return baseModel.hashCode() == model.hashCode();
        }
    }
}
