/*
 * An immutable value of four ints that is compared, hashed and printed field by field, so two
 * instances with equal fields are interchangeable as map keys.
 */
package app.zalmevex.dispatch;

import app.text.StringUtils;

public final class ReviewModel {
    public final int name;
    public final int country;
    public final int image;
    public final int text;

    public ReviewModel(int name, int country, int image, int text) {
        this.name = name;
        this.country = country;
        this.image = image;
        this.text = text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof ReviewModel) {
            ReviewModel review = (ReviewModel) o;
            return this.name == review.name && this.country == review.country && this.image == review.image && this.text == review.text;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 31 at each step, with silent int overflow. For example, fields 1, 2, 3, 4
        // give ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.name * 31) + this.country) * 31) + this.image) * 31) + this.text;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ReviewModel(name=");
        sb.append(this.name);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(", text=");
        return StringUtils.appendAndBuild(String.valueOf(this.text), ")", sb);
    }
}
