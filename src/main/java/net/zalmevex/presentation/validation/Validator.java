/*
 * Base for field validators whose error message is held as ready text, as a string resource id, or
 * as format arguments. ValidationCreator builds RequiredValidator instances with one of these
 * message setups through the chained protected setters.
 */
package net.zalmevex.presentation.validation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Validator {

    protected int errorMessageID;
    protected String errorMessage;
    protected String[] errorMessageArguments;

    protected Context context;

    protected Validator(Context context) {
        this.context = context;
    }

    public abstract String validate(@NonNull PersistentData persistentData);


    public static ValidationCreator create(@NonNull Context context) {
        return new ValidationCreator(context);
    }


    protected Validator setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    protected Validator setErrorMessageArguments(String[] errorMessageArguments) {
        this.errorMessageArguments = errorMessageArguments;
        return this;
    }

    protected Validator setErrorMessageID(@StringRes int errorMessageID) {
        this.errorMessageID = errorMessageID;
        return this;
    }

    public static class ValidationCreator {

        private final Context appContext;

        public ValidationCreator(Context appContext) {
            this.appContext = appContext;
        }

        /**
         * Leaves the message state exactly as the RequiredValidator constructor sets it.
         */
        public Validator isRequired(){
            return new RequiredValidator(appContext);
        }

        /**
         * The resource is resolved here, so errorMessage is already set and RequiredValidator
         * never formats. A call with a single int picks this overload over the varargs one,
         * because fixed-arity methods are preferred.
         */
        public Validator isRequired(@StringRes int message){
            return new RequiredValidator(appContext).setErrorMessage(appContext.getString(message));
        }

        /**
         * The id and arguments are stored and only formatted on the first failure.
         */
        public Validator isRequired(int message, String... args){
            return new RequiredValidator(appContext).setErrorMessageID(message).setErrorMessageArguments(args);
        }

        /**
         * The message becomes the first format argument: isRequired("Name", "a") yields arguments
         * ["Name", "a"], and the message id stays as the constructor set it.
         */
        public Validator isRequired(String message, String... args){
            List<String> list = new ArrayList<>(Arrays.asList(args));
            list.add(0, message);

            return new RequiredValidator(appContext).setErrorMessageArguments(list.toArray(new String[list.size()]));
        }
    }
}
