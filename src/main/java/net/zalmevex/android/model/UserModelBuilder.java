/*
 * Collects UserModel fields through chained setters that each store one value and return this.
 * build() then passes them all to the UserModel constructor in a single call. Setters may be
 * called in any order and more than once; the last value set is used.
 */
package net.zalmevex.android.model;

import java.util.Date;
import java.util.HashMap;

public class UserModelBuilder {

    private String id;

    private String phone;

    private String email;

    private String name;

    private Date birthday;

    private UserModel.Gender gender;

    private Boolean alert;

    /**
     * The primitive premium and version fields default to false and 0 when their setters are never
     * called. The boxed alert and on, like the object fields, stay null.
     */
    private boolean premium;

    private int version;

    private String avatar;

    private HashMap<String, String> tracking;

    private String[] circles;

    private Boolean on;

    private Date registered;

    public UserModelBuilder setAlert(Boolean alert) {
        this.alert = alert;
        return this;
    }

    public UserModelBuilder setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserModelBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public UserModelBuilder setTracking(HashMap<String, String> tracking) {
        this.tracking = tracking;
        return this;
    }

    public UserModelBuilder setCircles(String[] circles) {
        this.circles = circles;
        return this;
    }

    public UserModelBuilder setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public UserModelBuilder setEmail(String email) {
        this.email = email;
        return this;
    }

    public UserModelBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public UserModelBuilder setGender(UserModel.Gender gender) {
        this.gender = gender;
        return this;
    }

    public UserModelBuilder setBirthday(Date birthday) {
        this.birthday = birthday;
        return this;
    }

    public UserModelBuilder setPremium(boolean premium) {
        this.premium = premium;
        return this;
    }

    public UserModelBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public UserModelBuilder setOn(Boolean on) {
        this.on = on;
        return this;
    }

    public UserModelBuilder setRegistered(Date registered) {
        this.registered = registered;
        return this;
    }

    public UserModel build() {
        // Arguments are positional and must follow UserModel's constructor order, which differs
        // from this class's field order: alert comes after version. Swapping two of the String
        // arguments would still compile but put values in the wrong fields. The builder makes no
        // copies, so the tracking map and circles array are passed by reference. build() can be
        // called again to make another UserModel from the same values.
        UserModel user = new UserModel(
                id,
                phone,
                email,
                name,
                birthday,
                gender,
                premium,
                version,
                alert,
                avatar,
                tracking,
                circles,
                on,
                registered
        );

        return user;
    }
}
