package app.core3

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatcher of the API callers under the name the interactors import. */
val dispatcher: CoroutineDispatcher
  get() = NetworkErrors.dispatcher
