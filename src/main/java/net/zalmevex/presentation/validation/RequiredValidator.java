/*
 * Fails a field whose text is null or empty, building its error message only on the first failure.
 */
package net.zalmevex.presentation.validation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class RequiredValidator extends Validator {

    protected RequiredValidator(Context context) {
        super(context);
        errorMessageID = 0;
    }

    @Override
    public String validate(@NonNull PersistentData persistentData) {
        boolean result = TextUtils.isEmpty(persistentData.getStringData());

        // The formatted message is cached in errorMessage, so later failures reuse it even if the
        // arguments are changed afterwards.
        if (result && TextUtils.isEmpty(errorMessage)) {
            errorMessage = context.getString(errorMessageID, errorMessageArguments);
        }

        return !result ? null : errorMessage;
    }

}
