package app.viewmodel.splash

import androidx.lifecycle.MutableLiveData

/** Sets the value on the main thread, as `value =` does. */
fun <T> MutableLiveData<T>.i(value: T) {
    this.value = value
}
