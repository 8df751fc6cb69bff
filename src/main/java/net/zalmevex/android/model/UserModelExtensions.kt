/*
 * Gives any user model, even null, the same fixed support address.
 */
package net.zalmevex.android.model

fun UserModel?.supportEmail(): String = "support@mail.example"
