/*
 * Feeds a list view in one of two modes chosen by the constructor. Mode 0 shows ContactEntry rows
 * for the contacts picker, and mode 1 hands a filtered emoji array to the base ArrayAdapter. The
 * untyped fields hold different objects in each mode, so every use casts them. getCount, getItem
 * and getView all branch on the mode. In mode 0 they share the data list, and getView calls back
 * into the activity kept in onItemClickListener. getView throws for any mode other than 0.
 */
package app.contacts

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.vanniktech.emoji.EmojiImageView
import com.vanniktech.emoji.VariantEmoji
import com.vanniktech.emoji.emoji.Emoji
import com.vanniktech.emoji.listeners.OnEmojiClickListener
import com.vanniktech.emoji.listeners.OnEmojiLongClickListener
import java.util.Random
import net.zalmevex.android.R
import net.zalmevex.android.feature.starttracking.contacts.PhoneContactsPickerActivity

class ContactsAdapter : ArrayAdapter<Any> {

    /**
     * 0 means contacts and 1 means emoji; each override branches on it.
     */
    val mode: Int
    var data: Any?
    val onItemClickListener: Any?
    val inflater: Any?

    constructor(activity: PhoneContactsPickerActivity, applicationContext: PhoneContactsPickerActivity)
            : super(applicationContext, R.layout.main_list_item) {

        mode = 0
        // getView casts this back to LayoutInflater to build new contact rows.
        inflater = LayoutInflater.from(applicationContext)
        // Starts empty, so the adapter reports 0 rows until data is replaced with a contact list.
        data = listOf<ContactEntry?>()
        // The activity is stored here, and getView casts it to PhoneContactsPickerActivity for
        // search matching and its content resolver.
        onItemClickListener = activity
    }

    /**
     * Duplicate emojis are dropped before the base adapter stores them.
     */
    constructor(
            context: Context, data: Array<Emoji>, variantEmojiManager: VariantEmoji?,
            onItemClickListener: OnEmojiClickListener?, onItemLongClickListener: OnEmojiLongClickListener?
    ) : super(context, 0, data.filter { !it.isDuplicate }) {

        mode = 1
        // In this mode the fields are reused for other types: inflater holds the variant manager,
        // data the click listener and onItemClickListener the long-click listener.
        this.inflater = variantEmojiManager
        this.data = onItemClickListener
        this.onItemClickListener = onItemLongClickListener
    }


    override fun getCount(): Int {
        return when(mode) {
            // The cast assumes data holds a list; any other value throws ClassCastException.
            0 -> (data as List<ContactEntry?>).size
            else -> super.getCount()
        }
    }

    override fun getItem(position: Int): Any? {
        return when(this.mode) {
            // An out-of-range position throws from the list index.
            0 -> (data as List<ContactEntry>)[position]
            else -> super.getItem(position)
        }
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        return when(mode) {
            0 -> {
                var convertView: View? = view
                var holder: ViewHolder? = null
                val name: String?
                val contact: ContactEntry
                // Only new rows inflate and cache their child views in a ViewHolder; recycled rows
                // take the holder back from their tag.
                if (convertView == null) {
                    convertView = (inflater as LayoutInflater).inflate(R.layout.main_list_item, null)
                    holder = ViewHolder()
                    holder.letter = convertView!!.findViewById(R.id.contacts_item_letter)!!
                    holder.name = convertView.findViewById(R.id.contacts_item_name)!!
                    holder.phone = convertView.findViewById(R.id.contacts_item_phoneNumber)!!
                    holder.image = convertView.findViewById(R.id.ivImage)!!

                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolder
                }

                contact = (data as List<ContactEntry>)[position]
                name = contact.displayName

                holder.phone!!.text = contact.phoneNumber

                val caller = onItemClickListener as PhoneContactsPickerActivity
                // A result of -1 shows the plain name; any other value sets the name wrapped in a
                // SpannableString.
                val query = caller.indexOfQuery(name)
                if (query == -1)
                    holder.name!!.text = name
                else {
                    val word = SpannableString(name!!)
                    holder.name!!.text = word
                }

                var image: Drawable? = null
                // Cleared first because a recycled row may still show the previous contact's
                // initial.
                holder.letter!!.text = ""
                try {
                    val uri = contact.photoUri
                    if (uri != null) {
                        val u = Uri.parse(uri)
                        // use closes the stream; a null stream or an undecodable image leaves
                        // image null, which leads to the colour placeholder.
                        image = caller.getContentResolver().openInputStream(u)?.use { Drawable.createFromStream(it, u.toString()) }
                    }
                    if (image == null) {
                        val color = Random()
                        // Opaque random colour, for example argb(255, 12, 200, 7). It is drawn
                        // anew on each bind, so a contact's colour can change when its row is
                        // redrawn.
                        val randomColor = Color.argb(255, color.nextInt(256), color.nextInt(256), color.nextInt(256))
                        image = ColorDrawable(randomColor)

                        if (name != null && name.isNotEmpty()) {
                            // The placeholder shows the name's first character, so "Anna" gives
                            // "A".
                            holder.letter!!.text = name.take(1)
                        } else
                            holder.letter!!.text = ""
                    }

                } catch (ex: Exception) {
                    // Any exception while opening or decoding the photo gets the same placeholder
                    // as a missing photo.
                    val color = Random()
                    val randomColor = Color.argb(255, color.nextInt(256), color.nextInt(256), color.nextInt(256))
                    image = ColorDrawable(randomColor)

                    if (name != null && name.isNotEmpty()) {
                        holder.letter!!.text = name.take(1)
                    } else
                        holder.letter!!.text = ""
                }
                holder.image!!.setImageDrawable(image)
                // Returns the inflated or recycled row.
                convertView
            }
            else -> throw UnsupportedOperationException("mode 1 is parked in ContactsAdapterParked.kt")
        }
    }
}
