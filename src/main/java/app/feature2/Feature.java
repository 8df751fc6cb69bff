/*
 * Immutable value holding three int ids: icon, title and subTitle. Equality, hashing and toString
 * each use all three fields, in that order.
 */
package app.feature2;


public final class Feature {
    public final int icon;
    public final int title;
    public final int subTitle;

    public Feature(int i, int i2, int i3) {
        this.icon = i;
        this.title = i2;
        this.subTitle = i3;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Feature) {
                Feature feature = (Feature) obj;
                if (this.icon != feature.icon || this.title != feature.title || this.subTitle != feature.subTitle) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Integer.hashCode(x) is x itself, so icon=1, title=2, subTitle=3 gives (1*31+2)*31+3 =
        // 1026; large values wrap silently on overflow.
        return (((Integer.hashCode(this.icon) * 31) + Integer.hashCode(this.title)) * 31) + Integer.hashCode(this.subTitle);
    }

    public String toString() {
        // Produces, for example, Feature(icon=1, title=2, subTitle=3).
        StringBuilder sb = new StringBuilder("Feature(icon=");
        sb.append(this.icon);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", subTitle=");
        sb.append(this.subTitle);
        sb.append(")");
        return sb.toString();
    }
}
