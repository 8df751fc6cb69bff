// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 14-18 of app/contacts/ContactsAdapter.kt
import ea.EmojiListener
import ea.EmojiManager
import ea.EmojiVariants
import fa.Emoji
import java.util.ArrayList
// lines 20-20 of app/contacts/ContactsAdapter.kt
import java.util.StringTokenizer
// lines 150-219 of app/contacts/ContactsAdapter.kt
            else -> {
                var view = view as EmojiImageView?
                val context = context
                // Listeners are set only when the view is inflated; recycled views keep the ones
                // already set.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.emoji_button, parent, false) as EmojiImageView
                    view.setOnEmojiClickListener(data as EmojiListener?)
                    view.setOnEmojiLongClickListener(onItemClickListener as EmojiListener?)
                }
                val emoji = getItem(position) as Emoji? ?: throw IllegalArgumentException("emoji == null")
                val variantEmojiManager = inflater as EmojiVariants?
                if (variantEmojiManager == null) {
                    view!!.contentDescription = emoji.a
                    view.setEmoji(emoji)
                } else {
                    // Load the saved variants when none are known yet
                    if (variantEmojiManager.variants.isEmpty()) {
                        // Variants are loaded once, from a "~"-separated string. A token is kept
                        // only when the lookup finds an emoji whose a has the token's length.
                        val saved = variantEmojiManager.context
                                .getSharedPreferences("variant-emoji-manager", Context.MODE_PRIVATE)
                                .getString("variant-emojis", "")!!
                        if (saved.length > 0) {
                            val tokenizer = StringTokenizer(saved, "~")
                            variantEmojiManager.variants = ArrayList(tokenizer.countTokens())
                            while (tokenizer.hasMoreTokens()) {
                                val token = tokenizer.nextToken()
                                val emojiManager = EmojiManager.a()
                                emojiManager.c()
                                val storedEmoji = emojiManager.a[token.toString()] as Emoji?
                                if (storedEmoji != null && storedEmoji.a.length == token.length) {
                                    variantEmojiManager.variants.add(storedEmoji)
                                }
                            }
                        }
                    }

                    // Start with the base variant
                    var baseEmoji: Emoji? = emoji
                    // Follows f until it is null, so two emojis on the same chain reach the same
                    // end.
                    while (baseEmoji!!.f != null) {
                        baseEmoji = baseEmoji!!.f
                    }

                    // And see if we can find a variant that matches what we want.
                    var bestEmoji = emoji
                    for (i in variantEmojiManager.variants.indices) {
                        val current = variantEmojiManager.variants[i] as Emoji
                        // Start with the base variant for the current emoji.
                        var currentBase: Emoji? = current
                        while (currentBase!!.f != null) {
                            currentBase = currentBase.f
                        }

                        // The first stored variant sharing that chain end is shown; otherwise the
                        // requested emoji is kept.
                        if (baseEmoji == currentBase) {
                            bestEmoji = current
                            break
                        }
                    }
                    // The description always comes from the requested emoji, even when a stored
                    // variant is shown.
                    view!!.contentDescription = emoji.a
                    view.setEmoji(bestEmoji)
                }
                view
            }
