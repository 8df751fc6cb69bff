package onboarding

import callbacks.Action
import obflow.ObFlowState
import dialogs.LoadingDialog
import app.util5.ContextUtils
import app.mainactivity.DefaultGroupCreator
import navigation.navigateToMainScreen
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.core.activities.MainActivity
import net.zalmevex.android.feature.onboarding.OnboardingEmailActivity
import net.zalmevex.android.group.detail.GroupDetailsActivity
import net.zalmevex.android.intro.AnonymousRegistrationOverlayActivity
import net.zalmevex.android.intro.IntroductionActivity
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse
import net.zalmevex.backend.api.interactor.AuthenticationModel
import app.support.CommonUtils

/**
 * The meaning of first, second and third depends on kind, and each branch casts them in its own
 * order. For kind 1, first is the user model. For kind 2, first is the loading dialog. A
 * mismatched argument throws ClassCastException only when call runs.
 */
class AccountSetupTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Action {
    /**
     * Builds kind 1, with the user model first and the activity second, matching the casts in
     * call.
     */
    constructor(
        activity: OnboardingEmailActivity,
        model: UserModel,
        authenticationModel: AuthenticationModel
    ) : this(model, activity, authenticationModel, 1)

    /**
     * Builds kind 2. Call casts the dialog to a non-null type, so it must not be null by then.
     */
    constructor(
        activity: GroupDetailsActivity,
        id: String,
        loadingDialog: LoadingDialog?
    ) : this(loadingDialog, activity, id, 2)

    override fun call() {
        when (kind) {
            0 -> {
                loginEmailUser(
                    second as OnboardingEmailActivity,
                    first as LoadingDialog?,
                    third as AuthenticationModel,
                );
            }

            1 -> {
                completeEmailOnboarding(
                    second as OnboardingEmailActivity,
                    first as UserModel,
                    third as AuthenticationModel,
                );
            }

            2 -> {
                showCreatedCircle(
                    second as GroupDetailsActivity,
                    third as String,
                    first as LoadingDialog,
                );
            }

            3 -> {
                loginConvertedAnonymousUser(
                    second as AnonymousRegistrationOverlayActivity,
                    first as LoadingDialog?,
                    third as AuthenticationModel,
                );
            }

            4 -> {
                completeAnonymousOnboarding(
                    first as AnonymousRegistrationOverlayActivity,
                    second as UserModel,
                    third as AuthenticationModel,
                );
            }

            5 -> {
                completeIntroductionOnboarding(
                    first as IntroductionActivity,
                    second as UserModel,
                    third as AuthenticationModel,
                );
            }

            6 -> {
                loginConvertedIntroductionUser(
                    second as IntroductionActivity,
                    first as LoadingDialog?,
                    third as AuthenticationModel,
                );
            }

            else -> {
                loginWebUser(
                    second as MainActivity,
                    first as LoadingDialog?,
                    third as AuthenticateWebUserResponse,
                );
            }
        }
    }

    /**
     * The circle is re-read from the data store before loadCircle runs. The dialog is dismissed in
     * between, before loading.
     */
    private fun showCreatedCircle(
        activity: GroupDetailsActivity,
        circleId: String,
        loadingDialog: LoadingDialog,
    ) {
        activity.circle = activity.dataStore.getModel(circleId, CircleModel::class.java)
        loadingDialog.dismiss()
        activity.loadCircle()
    }

    /**
     * Email login: loads the stored user and passes a kind 1 task to login. That task finishes
     * email onboarding.
     */
    private fun loginEmailUser(
        activity: OnboardingEmailActivity,
        dismissCallback: LoadingDialog?,
        authenticationModel: AuthenticationModel,
    ) {
        dismissCallback?.dismiss()
        val user = CommonUtils.getDataStore(activity).getModel(
            authenticationModel.getUser()!!,
            UserModel::class.java,
        )
        // Throws IllegalStateException if the user is not in the data store, because login needs
        // the user's name.
        checkNotNull(user) { "User must not be null when creating account" }
        val userModel = user
        FamilonetApplication.fromContext(activity).login(
            userModel.getName(),
            authenticationModel.getUser(),
            authenticationModel,
            AccountSetupTask(activity, userModel, authenticationModel),
        )
    }

    private fun completeEmailOnboarding(
        activity: OnboardingEmailActivity,
        userModel: UserModel,
        authenticationModel: AuthenticationModel,
    ) {
        // The user model is stored before billing, analytics and the location service are started.
        CommonUtils.getDataStore(activity).storeModel(userModel)
        val billingRepository = activity.billingRepository
        // the logged-in user id must be present here
        authenticationModel.getUser()!!
        billingRepository.onUserLoggedIn()
        val userId = authenticationModel.getUser()!!
        activity.analytic.setUserId(userId)
        ContextUtils.startLocationService()
        activity.obFlowInterruptionRepository.saveState(ObFlowState.MAP)
        // Onboarding is marked complete just before leaving for the main screen.
        CommonUtils.getPreferencesNew(activity).setOnboardingCompleted()
        navigateToMainScreen(activity)
    }

    /**
     * Same steps as loginEmailUser for the anonymous overlay. The follow-up is kind 4, whose first
     * argument is the activity, not the model.
     */
    private fun loginConvertedAnonymousUser(
        activity: AnonymousRegistrationOverlayActivity,
        dismissCallback: LoadingDialog?,
        authenticationModel: AuthenticationModel,
    ) {
        dismissCallback?.dismiss()
        val user = activity.dataStore.getModel(
            authenticationModel.getUser()!!,
            UserModel::class.java,
        )
        checkNotNull(user) { "User must not be null when creating account" }
        val userModel = user
        FamilonetApplication.fromContext(activity).login(
            userModel.getName(),
            authenticationModel.getUser(),
            authenticationModel,
            AccountSetupTask(activity, userModel, authenticationModel, 4),
        )
    }

    private fun completeAnonymousOnboarding(
        activity: AnonymousRegistrationOverlayActivity,
        userModel: UserModel,
        authenticationModel: AuthenticationModel,
    ) {
        activity.dataStore.storeModel(userModel)
        activity.billingRepository.onUserLoggedIn()
        // Unlike the email path, the user id is passed here without a non-null assertion.
        activity.analytic.setUserId(authenticationModel.getUser())
        ContextUtils.startLocationService()

        activity.obFlowInterruptionRepository.saveState(ObFlowState.MAP)
        // Here navigation comes before onboarding is marked complete. The email and introduction
        // paths mark it first.
        navigateToMainScreen(activity)
        CommonUtils.getPreferencesNew(activity).setOnboardingCompleted()
    }

    private fun completeIntroductionOnboarding(
        activity: IntroductionActivity,
        userModel: UserModel,
        authenticationModel: AuthenticationModel,
    ) {
        activity.dataStore.storeModel(userModel)
        activity.billingRepository.onUserLoggedIn()
        activity.analytic.setUserId(authenticationModel.getUser())
        ContextUtils.startLocationService()
        activity.obFlowInterruptionRepository.saveState(ObFlowState.MAP)
        CommonUtils.getPreferencesNew(activity).setOnboardingCompleted()
        navigateToMainScreen(activity)
    }

    /**
     * Introduction variant of the same login. The follow-up is kind 5, with the activity first.
     */
    private fun loginConvertedIntroductionUser(
        activity: IntroductionActivity,
        dismissCallback: LoadingDialog?,
        authenticationModel: AuthenticationModel,
    ) {
        dismissCallback?.dismiss()
        val user = activity.dataStore.getModel(
            authenticationModel.getUser()!!,
            UserModel::class.java,
        )
        checkNotNull(user) { "User must not be null when creating account" }
        val userModel = user
        FamilonetApplication.fromContext(activity).login(
            userModel.getName(),
            authenticationModel.getUser(),
            authenticationModel,
            AccountSetupTask(activity, userModel, authenticationModel, 5),
        )
    }

    /**
     * The activity's authentication model is replaced before login, which reads it back through
     * activity.authenticationModel.
     */
    private fun loginWebUser(
        activity: MainActivity,
        dismissCallback: LoadingDialog?,
        response: AuthenticateWebUserResponse,
    ) {
        dismissCallback?.dismiss()

        activity.authenticationModel = AuthenticationModel(
            response.getAuthId(),
            response.getUserId(),
        )

        val user = activity.getDataStore().getModel(response.getUserId(), UserModel::class.java)
        checkNotNull(user) { "User must not be null when creating account" }
        val userModel = user
        // The web-user flag is set before login starts.
        CommonUtils.getPreferencesNew(activity).setWebUser(true)

        // Completion goes to DefaultGroupCreator instead of an AccountSetupTask. It receives a
        // dialog that has already been dismissed above.
        FamilonetApplication.fromContext(activity).login(
            userModel.getName(),
            response.getUserId(),
            activity.authenticationModel!!,
            DefaultGroupCreator(activity, userModel, response, dismissCallback),
        )
    }
}
