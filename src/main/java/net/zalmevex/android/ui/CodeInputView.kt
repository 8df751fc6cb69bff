package net.zalmevex.android.ui

import android.content.ClipboardManager
import android.content.Context
import android.preference.PreferenceManager
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.EditText
import widgets.DisposableConstraintLayout
import app.alerts.ActionModeCallback
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChanges
import contexts.getActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.Observable
import reactive.addTo
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit.MILLISECONDS
import net.zalmevex.android.R
import reactive.subscribeFlowable
import views.showKeyboard

class CodeInputView(context: Context, attrs: AttributeSet?) : DisposableConstraintLayout(context, attrs) {

    private val editTexts by lazy(LazyThreadSafetyMode.NONE) {
        listOf<EditText>(
            findViewById(R.id.edit_text1)!!,
            findViewById(R.id.edit_text2)!!,
            findViewById(R.id.edit_text3)!!,
            findViewById(R.id.edit_text4)!!,
            findViewById(R.id.edit_text5)!!,
            findViewById(R.id.edit_text6)!!,
            findViewById(R.id.edit_text7)!!
        )
    }
    private val completionSubject: Subject<Unit> = PublishSubject.create()

    /**
     * The [EditText] that last gained focus.
     *
     * It is `null` until one of the [EditText]s has gained focus.
     */
    private var focusedEditText: EditText? = null

    init {
        inflate(context, R.layout.view_code_input, this)

        // Wires each of the seven boxes to its neighbours; the first has no previous box and the
        // last has no next box.
        for ((i, editText) in editTexts.withIndex()) {
            val nextEditText = editTexts.getOrNull(i + 1)
            val previousEditText = editTexts.getOrNull(i - 1)

            // AllCaps upper-cases input and LengthFilter holds each box to one character.
            editText.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(1))

            editText.customSelectionActionModeCallback = ActionModeCallback()
            editText.setTextIsSelectable(false)
            editText.isLongClickable = false

            // debounce emits on RxJava's computation scheduler, so results are moved back to the
            // main thread before views are touched.
            editText.textChanges()
                .map { it.toString() }
                .debounce(200, MILLISECONDS)
                .observeOn(mainThread())
                .subscribeFlowable { it.handleChange(editText, previousEditText, nextEditText, completionSubject) }
                .addTo(compositeDisposable)

            // skipInitialValue stops the current focus state at subscription from moving the
            // focus.
            editText.focusChanges()
                .skipInitialValue()
                .subscribeFlowable { focused ->
                    // hand the focus on to the next box if that one is already filled
                    if (focused && nextEditText != null && nextEditText.text.isNotEmpty()) post { nextEditText.requestFocus() }
                }
                .addTo(compositeDisposable)

            editText.focusChanges()
                .filter { it }
                .subscribeFlowable {
                    // Remembered so setInputType and setCursorAtEndOfTextIfPossible act on the
                    // last focused box.
                    focusedEditText = editText
                    if (editText.selectionEnd < editText.text.length) setCursorAtEndOfTextIfPossible()
                }
                .addTo(compositeDisposable)
        }
    }

    /**
     * Empty boxes add nothing, so the length equals the number of filled boxes; all-empty gives
     * null.
     */
    val code: String?
        get() = editTexts.joinToString("") { it.text.toString() }.let { if (it.isBlank()) null else it }

    /**
     * Event stream for added or deleted characters in the last [EditText].
     */
    val lastEditTextStream get() = editTexts.last().textChanges()

    /**
     * Whether all input boxes are filled with characters.
     */
    val isComplete get() = code?.length == editTexts.size

    /**
     * Emits after every change while any box has text.
     */
    fun codeChanges(): Observable<Unit> = completionSubject

    /**
     * Emits when the last box gets its character, i.e. the code is typed to its end.
     */
    fun areFieldsEmpty(): io.reactivex.rxjava3.core.Observable<Unit> =
        lastEditTextStream.skipInitialValue().filter { it.isNotEmpty() }.map { }

    /**
     * Set the input type for all [EditText]s and refresh the keyboard.
     */
    fun setInputType(inputType: Int) {
        for (editText in editTexts) editText.inputType = inputType
        val focusedEditText = focusedEditText ?: editTexts.first()
        focusedEditText.showKeyboard()
    }

    /**
     * Paste a code from clipboard if:
     * 1. [code] is blank
     * 2. The clipboard content consists of a code of correct length (one character per [EditText])
     * 3. The clipboard content is different than the code stored under `pref-last-code`.
     */
    fun pasteCodeFromClipboard() {
        val application = context.getActivity().application
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val lastCodeFromClipboard =
            clipboard.primaryClip?.runCatching { if (itemCount > 0) getItemAt(0).coerceToText(application).toString() else null }
                ?.getOrNull()
                ?.replace("\\s".toRegex(), "") // just to make sure there's no whitespace involved
        if (code == null && lastCodeFromClipboard != null && lastCodeFromClipboard.length == editTexts.size) {
            val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val lastCodeFromPreviousClipboard = defaultSharedPreferences.getString("pref-last-code", null)
            // The paste is posted, so it runs after the current call returns.
            if (lastCodeFromClipboard != lastCodeFromPreviousClipboard) post { setCode(lastCodeFromClipboard) }
        }
    }

    /**
     * This method will provoke all the [EditText]s' event handling because it simulates real user input.
     */
    fun setCode(code: String) {
        // Clearing and then appending raises the same text-change events as typing.
        for ((i, editText) in editTexts.withIndex()) {
            val digit = code.getOrNull(i)?.toString()
            editText.setText("")
            if (digit != null) editText.append(digit)
        }
        // Focuses the box after the last character; a seven-character code gives index 7, which
        // has no box, so no keyboard is shown.
        val editTextToFocus = editTexts.getOrNull(code.length.coerceAtMost(editTexts.size))
        editTextToFocus?.showKeyboard()
    }

    private fun setCursorAtEndOfTextIfPossible() {
        focusedEditText?.run {
            setSelection(text.length, text.length)
        }
    }

    private fun String.handleChange(
        editText: EditText,
        previousEditText: EditText?,
        nextEditText: EditText?,
        completionSubject: Subject<Unit>
    ) {
        if (this.length > 1) {
            // we always want to have max 1 character per box, so if there is more, we discard all
            // but the newly added (which should be at the first position)
            editText.setText(this[0].toString())
            editText.setSelection(1)
        } else if (this.isEmpty()) {
            // user has deleted text from this EditText, if there's pre element, focus on it
            previousEditText?.run { requestFocus() }
        } else {
            nextEditText?.run { requestFocus() }
        }

        // Emits after every change while any box has text, not only when all seven are filled.
        code?.let { completionSubject.onNext(Unit) }
    }
}
