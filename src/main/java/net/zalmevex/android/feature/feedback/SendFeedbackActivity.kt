/*
 * Lets the user type feedback and queue it for sending. onCreate takes its dependencies from the
 * application component and builds a TaskDispatcher from the data store, application and user
 * repository. It then shows the keyboard and listens to button clicks on the main thread. A click
 * with non-blank text adds a SendFeedbackTask, shows a thank-you toast and closes; blank text
 * shows an error on the field instead.
 */
package net.zalmevex.android.feature.feedback

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.activities.listeners.BaseActivity
import app.dispatch.TaskDispatcher
import extensions.setTitleRes
import actionbar.y
import keyboard.showKeyboard
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.PreferencesNew
import rx.RxUtils
import support2.FileUploader
import views.ViewUtils

class SendFeedbackActivity : BaseActivity() {

    lateinit var feedbackApi: FileUploader
    lateinit var dataStore: DataStore
    lateinit var feedbackSender: TaskDispatcher
    lateinit var preferences: PreferencesNew
    private val editText by lazy(LazyThreadSafetyMode.NONE) { findViewById<EditText>(R.id.feedback_edit_text)!! }
    private val button by lazy(LazyThreadSafetyMode.NONE) { findViewById<Button>(R.id.feedback_send_button)!! }
    /**
     * Exposes the base activity's disposables so the click subscription is gathered with them.
     */
    val compositeDisposable get() = disposables

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dependencies are resolved before setContentView; the lazy views below must not be
        // touched until after it.
        val appComponent = FamilonetApplication.fromContext(this).appComponent
        feedbackApi = appComponent.fileUploaderProvider.get() as FileUploader
        dataStore = appComponent.dataStoreProvider.get() as DataStore
        // The data store provider is queried a second time here for the dispatcher; whether it
        // returns the same instance depends on the provider.
        val store = appComponent.dataStoreProvider.get() as DataStore
        val userRepository = appComponent.userRepository()
        val application = appComponent.application
        feedbackSender = TaskDispatcher(
            store,
            application,
            userRepository
        )
        preferences = appComponent.preferencesProvider.get() as PreferencesNew
        setContentView(R.layout.activity_send_feedback)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitleRes(R.string.share_feedback)
        supportActionBar?.y(R.drawable.ic_arrow_back_white_)

        // editText is first accessed here, after the layout is set, so the lazy lookup finds the
        // view.
        editText.showKeyboard()
        val disposables = compositeDisposable
        val clicks = ViewUtils.clicks(button)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        RxUtils.addTo(disposables, RxUtils.subscribeNext(clicks) {
            // Trimming means input made only of spaces counts as empty: "  " becomes "" and shows
            // the error, while "  ok " is sent as "ok".
            val feedbackText = editText.text.toString().trim()
            if (feedbackText.isEmpty()) {
                editText.error = getString(R.string.error_feedback_empty)
            } else {
                // The task is only handed to the dispatcher; the activity finishes right away
                // without waiting for any send result.
                feedbackSender.addTask(SendFeedbackTask(feedbackText))

                Toast.makeText(this, R.string.feedback_shared_thank_you, Toast.LENGTH_LONG).show()
                finish()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
}
