/*
 * Immutable value implementation of ImageModel with a nested builder. Instances are only made
 * through Builder.build, which insists on height and width. The getters carry the Jackson property
 * names, and toString lists every field.
 */
package net.zalmevex.android.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

final class AutoValue_ImageModel extends ImageModel {

  private final String id;
  private final String creator;
  private final String data;
  private final int height;
  private final int width;
  private final List<String> circles;
  private final Date created;

  /**
   * Private, so Builder.build is the only way in; the list and date are kept as given rather than
   * copied.
   */
  private AutoValue_ImageModel(
      String id,
      String creator,
      String data,
      int height,
      int width,
      List<String> circles,
      Date created) {
    this.id = id;
    this.creator = creator;
    this.data = data;
    this.height = height;
    this.width = width;
    this.circles = circles;
    this.created = created;
  }

  @Override
  @JsonProperty("_id")
  public String id() {
    return id;
  }

  @Override
  @JsonProperty("creator")
  public String creator() {
    return creator;
  }

  /**
   * READ_ONLY: Jackson writes data when serializing but ignores it on input.
   */
  @Override
  @JsonProperty(access = JsonProperty.Access.READ_ONLY, value = "data")
  public String data() {
    return data;
  }

  @Override
  @JsonProperty("height")
  public int height() {
    return height;
  }

  @Override
  @JsonProperty("width")
  public int width() {
    return width;
  }

  @Override
  @JsonProperty("circles")
  public List<String> circles() {
    return circles;
  }

  /**
   * WRITE_ONLY: created is accepted when deserializing but left out of serialized output.
   */
  @Override
  @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "created")
  public Date created() {
    return created;
  }

  @Override
  public String toString() {
    return "ImageModel{"
        + "id=" + id + ", "
        + "creator=" + creator + ", "
        + "data=" + data + ", "
        + "height=" + height + ", "
        + "width=" + width + ", "
        + "circles=" + circles + ", "
        + "created=" + created
        + "}";
  }

  /**
   * Every setter returns this for chaining, and calling a setter again overwrites the earlier
   * value.
   */
  public static final class Builder extends ImageModel.Builder {
    private String id;
    private String creator;
    private String data;
    /**
     * Boxed so build can tell an unset dimension (null) from an explicit zero.
     */
    private Integer height;
    private Integer width;
    private List<String> circles;
    private Date created;
    @Override
    public ImageModel.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public ImageModel.Builder creator(String creator) {
      this.creator = creator;
      return this;
    }
    @Override
    public ImageModel.Builder data(String data) {
      this.data = data;
      return this;
    }
    @Override
    public ImageModel.Builder height(int height) {
      this.height = height;
      return this;
    }
    @Override
    public ImageModel.Builder width(int width) {
      this.width = width;
      return this;
    }
    @Override
    public ImageModel.Builder circles(List<String> circles) {
      this.circles = circles;
      return this;
    }
    @Override
    public ImageModel.Builder created(Date created) {
      this.created = created;
      return this;
    }
    @Override
    public ImageModel build() {
      // Collects every missing required property before failing; with neither dimension set the
      // message reads "Missing required properties: height width".
      String missing = "";
      if (height == null) {
        missing += " height";
      }
      if (width == null) {
        missing += " width";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Integer height and width unbox to int here, which the null check above lets happen
      // without a NullPointerException; the other fields may still be null.
      return new AutoValue_ImageModel(
          id,
          creator,
          data,
          height,
          width,
          circles,
          created);
    }
  }

}
