/*
 * Holds one zone as thirteen values fixed at construction, any of which may be null. The
 * constructor is private, so instances come only from the nested Builder. toBuilder loads every
 * value of a zone back into a new Builder, so a caller can change some values and build a new zone
 * while the old one stays as it was.
 */
package net.zalmevex.android.model;

import java.util.List;

/**
 * Immutable ZoneModel made by its Builder. Every property may be null; equals and hashCode are
 * ZoneModel's own, by id.
 */
final class AutoValue_ZoneModel extends ZoneModel {

  private final String id;
  private final String title;
  /**
   * Coordinates and radius are boxed types, so a missing value is null rather than 0. Unboxing one
   * without a null check throws NullPointerException.
   */
  private final Double latitude;
  private final Double longitude;
  private final Integer radius;
  /**
   * The lists are kept as the objects passed in, so changes made to them afterwards show through
   * the accessors.
   */
  private final List<String> tags;
  private final String lang;
  private final List<String> circles;
  private final String category;
  private final String color;
  private final List<String> wifis;
  private final String address;
  private final List<Integer> googleType;

  /**
   * Private constructor: Builder.build() is the only caller in this file.
   */
  private AutoValue_ZoneModel(
      String id,
      String title,
      Double latitude,
      Double longitude,
      Integer radius,
      List<String> tags,
      String lang,
      List<String> circles,
      String category,
      String color,
      List<String> wifis,
      String address,
      List<Integer> googleType) {
    this.id = id;
    this.title = title;
    this.latitude = latitude;
    this.longitude = longitude;
    this.radius = radius;
    this.tags = tags;
    this.lang = lang;
    this.circles = circles;
    this.category = category;
    this.color = color;
    this.wifis = wifis;
    this.address = address;
    this.googleType = googleType;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String title() {
    return title;
  }

  @Override
  public Double latitude() {
    return latitude;
  }

  @Override
  public Double longitude() {
    return longitude;
  }

  @Override
  public Integer radius() {
    return radius;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public String lang() {
    return lang;
  }

  @Override
  public List<String> circles() {
    return circles;
  }

  @Override
  public String category() {
    return category;
  }

  @Override
  public String color() {
    return color;
  }

  @Override
  public List<String> wifis() {
    return wifis;
  }

  @Override
  public String address() {
    return address;
  }

  @Override
  public List<Integer> googleType() {
    return googleType;
  }

  @Override
  public String toString() {
    return "ZoneModel{"
        + "id=" + id
        + ", title=" + title
        + ", latitude=" + latitude
        + ", longitude=" + longitude
        + ", radius=" + radius
        + ", tags=" + tags
        + ", lang=" + lang
        + ", circles=" + circles
        + ", category=" + category
        + ", color=" + color
        + ", wifis=" + wifis
        + ", address=" + address
        + ", googleType=" + googleType
        + "}";
  }

  /**
   * Returns a Builder preloaded with this zone's values. For example,
   * zone.toBuilder().radius(200).build() gives a new zone with the same id and title but radius
   * 200, and zone itself keeps its old radius.
   */
  @Override
  public ZoneModel.Builder toBuilder() {
    return new Builder(this);
  }

  static final class Builder extends ZoneModel.Builder {
    private String id;
    private String title;
    private Double latitude;
    private Double longitude;
    private Integer radius;
    private List<String> tags;
    private String lang;
    private List<String> circles;
    private String category;
    private String color;
    private List<String> wifis;
    private String address;
    private List<Integer> googleType;

    /**
     * Starts with all thirteen values null; build() fills nothing in, so any value that is never
     * set stays null.
     */
    Builder() {
    }

    /**
     * Copies the values through the source's accessors. The lists are copied as references, so the
     * source zone and any zone built from this Builder hold the same list objects.
     */
    private Builder(ZoneModel source) {
      this.id = source.id();
      this.title = source.title();
      this.latitude = source.latitude();
      this.longitude = source.longitude();
      this.radius = source.radius();
      this.tags = source.tags();
      this.lang = source.lang();
      this.circles = source.circles();
      this.category = source.category();
      this.color = source.color();
      this.wifis = source.wifis();
      this.address = source.address();
      this.googleType = source.googleType();
    }

    /**
     * Like every setter below, this stores its value and returns this so calls chain. Passing null
     * clears a value that toBuilder had copied in.
     */
    @Override
    public ZoneModel.Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public ZoneModel.Builder title(String title) {
      this.title = title;
      return this;
    }

    @Override
    public ZoneModel.Builder latitude(Double latitude) {
      this.latitude = latitude;
      return this;
    }

    @Override
    public ZoneModel.Builder longitude(Double longitude) {
      this.longitude = longitude;
      return this;
    }

    @Override
    public ZoneModel.Builder radius(Integer radius) {
      this.radius = radius;
      return this;
    }

    @Override
    public ZoneModel.Builder tags(List<String> tags) {
      this.tags = tags;
      return this;
    }

    @Override
    public ZoneModel.Builder lang(String lang) {
      this.lang = lang;
      return this;
    }

    @Override
    public ZoneModel.Builder circles(List<String> circles) {
      this.circles = circles;
      return this;
    }

    @Override
    public ZoneModel.Builder category(String category) {
      this.category = category;
      return this;
    }

    @Override
    public ZoneModel.Builder color(String color) {
      this.color = color;
      return this;
    }

    @Override
    public ZoneModel.Builder wifis(List<String> wifis) {
      this.wifis = wifis;
      return this;
    }

    @Override
    public ZoneModel.Builder address(String address) {
      this.address = address;
      return this;
    }

    @Override
    public ZoneModel.Builder googleType(List<Integer> googleType) {
      this.googleType = googleType;
      return this;
    }

    /**
     * Each call makes a new zone from the values set at that moment. More setter calls followed by
     * another build() give a second zone without changing the first.
     */
    @Override
    public ZoneModel build() {
      return new AutoValue_ZoneModel(
          this.id,
          this.title,
          this.latitude,
          this.longitude,
          this.radius,
          this.tags,
          this.lang,
          this.circles,
          this.category,
          this.color,
          this.wifis,
          this.address,
          this.googleType);
    }
  }
}
