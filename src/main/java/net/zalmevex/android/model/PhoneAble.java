package net.zalmevex.android.model;

/**
 * A model that carries phone numbers.
 */
public interface PhoneAble {

    String[] getPhone();
}
