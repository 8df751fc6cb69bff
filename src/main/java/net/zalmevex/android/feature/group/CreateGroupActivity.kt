/*
 * Lets the user name a new group and create it, returning the new circle id to the caller as the
 * activity result. onCreate fetches the dependencies from the application component, then wires
 * the name field and the button. The field's text decides whether the button is enabled, and the
 * keyboard action presses the button only while it is enabled. A click passes the interactor's
 * Single to observeGroupCreation, which finishes on success and re-enables the button on failure.
 * Every subscription goes into the inherited disposables.
 */
package net.zalmevex.android.feature.group

import analytics2.AnalyticsDispatcher
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.activities.listeners.BaseActivity
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.editorActions
import com.jakewharton.rxbinding4.widget.textChanges
import groups.GroupInteractor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import images.ImageLoader
import keyboard.showKeyboard
import kotlin.LazyThreadSafetyMode
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.R
import net.zalmevex.android.model.ImageModel

class CreateGroupActivity : BaseActivity() {

    /**
     * These lateinit fields are assigned in onCreate from the application component, so reading
     * any of them before that throws.
     */
    lateinit var navigator: ImageLoader
    lateinit var interactor: GroupInteractor

    lateinit var analytics: AnalyticsDispatcher

    /**
     * The lazy views are looked up on first access, which must come after setContentView; NONE
     * adds no locking, so they should be touched from one thread only.
     */
    private val backButton by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ImageView>(R.id.create_group_toolbar_exit)!!
    }

    private val nameView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<EditText>(R.id.create_group_title)!!
    }


    private val button by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<Button>(R.id.create_group_button)!!
    }

    var imageModel: ImageModel? = null

    /**
     * Alias for the inherited disposables container, which collects every subscription made in
     * this class.
     */
    val compositeDisposable get() = disposables

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group)
        FamilonetApplication.fromContext(this).component.run {
            interactor = groupInteractorProvider.get()
            navigator = imageLoaderProvider.get()
            analyticsServiceProvider.get()
            analytics = analyticsDispatcherProvider.get()
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setTitle(R.string.create_group_screen_title)

        nameView.showKeyboard()

        // Whitespace counts as blank, so a name of only spaces keeps the button disabled.
        compositeDisposable.add(nameView.textChanges()
                .subscribe { title -> button.isEnabled = title.isNotBlank() })

        // The keyboard's action button submits only when the button is enabled, so a blank name
        // cannot be submitted this way.
        compositeDisposable.add(nameView.editorActions()
                .subscribe { if (button.isEnabled) button.performClick() })

        // A click disables the button and starts a createGroup call with the current text; a
        // failure enables it again.
        compositeDisposable.add(button.clicks()
                .doOnNext { button.isEnabled = false }
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { observeGroupCreation(interactor.createGroup(nameView.text.toString())) })

        backButton.setOnClickListener { onBackPressed() }

    }

    /**
     * Home finishes without setResult, so the caller gets the default RESULT_CANCELED.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The Single is star-projected, so its success value is cast to String before it goes into the
     * "circleId" extra.
     */
    fun observeGroupCreation(creation: Single<*>) {
        compositeDisposable.add(
                creation.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { circleId ->
                                    setResult(RESULT_OK, Intent().putExtra("circleId", circleId as String))
                                    finish()
                                },
                                { error ->
                                    button.isEnabled = nameView.text.isNotBlank()
                                    // The failure text is shown as the name field's error
                                    // indicator.
                                    nameView.error = error.message
                                })
        )
    }

}
