/*
 * Fluent builder for CircleModel: each setter stores one field and returns the builder, and build
 * passes them all to the six-argument constructor.
 */
package net.zalmevex.android.model;

public class CircleModelBuilder {

    private String id;
    private String title;
    private String img;
    private String creator;
    private Boolean autoTitle;
    /**
     * Unset fields reach the circle as null, and premium as false; build can be called repeatedly,
     * each time making a new CircleModel.
     */
    private boolean premium;

    public CircleModel build() {
        return new CircleModel(id, title, img, creator, autoTitle, premium);
    }

    public CircleModelBuilder setAutoTitle(Boolean autoTitle) {
        this.autoTitle = autoTitle;
        return this;
    }

    public CircleModelBuilder setCreator(String creator) {
        this.creator = creator;
        return this;
    }

    public CircleModelBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public CircleModelBuilder setImg(String img) {
        this.img = img;
        return this;
    }

    public CircleModelBuilder setPremium(boolean premium) {
        this.premium = premium;
        return this;
    }

    public CircleModelBuilder setTitle(String title) {
        this.title = title;
        return this;
    }
}
