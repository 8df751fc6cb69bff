package emoji

/** The chat input's emoji keyboard: the emoji library's popup (com.vanniktech.emoji). */
typealias EmojiKeyboard = com.vanniktech.emoji.EmojiPopup
