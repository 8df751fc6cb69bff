/*
 * Holds one form field's state (a view id with its text, plus a boolean) and an ordered list of
 * validators for it; validate asks each validator in insertion order and returns the first
 * non-null error message, or null when all pass or none were added.
 */
package net.zalmevex.presentation.validation;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PersistentData {

    private int viewId;
    private String stringData;
    private boolean booleanData;

    private final List<Validator> validators = new ArrayList<>();


    /**
     * The view id is set only together with the text, so a failure reports the id passed with the
     * most recent text.
     */
    public void setStringData(int viewId, String stringData) {
        this.viewId = viewId;
        this.stringData = stringData;
    }

    public void setBooleanData(boolean booleanData) {
        this.booleanData = booleanData;
    }


    public String getStringData() {
        return stringData;
    }

    public boolean getBooleanData() {
        return booleanData;
    }

    public int getViewId() {
        return viewId;
    }

    public void addValidator(@NonNull Validator validator) {
        validators.add(validator);
    }

    public String validate() {
        String error = null;
        for (Validator validator : validators) {
            error = validator.validate(this);
            if (error != null)
                break;
        }

        return error;
    }

}
