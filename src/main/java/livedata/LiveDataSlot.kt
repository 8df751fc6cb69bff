package livedata

import androidx.lifecycle.MutableLiveData

/** A LiveData a view model posts to from any thread: post(value) = postValue. */
class LiveDataSlot : MutableLiveData<Any?>() {
    fun post(value: Any?) {
        postValue(value)
    }
}
