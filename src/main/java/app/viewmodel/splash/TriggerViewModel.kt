/*
 * Keeps an insertion-ordered pending map and three Unit LiveData signals set by showDialog,
 * refresh and close; setting them requires the main thread.
 */
package app.viewmodel.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TriggerViewModel : ViewModel() {
    val pending: LinkedHashMap<String, Any> = linkedMapOf()
    val dialogEvent = MutableLiveData<Unit>()
    val refreshEvent = MutableLiveData<Unit>()
    val closeEvent = MutableLiveData<Unit>()


    fun showDialog() {
        dialogEvent.value = Unit

    }

    fun close() {
        closeEvent.value = Unit
    }

    fun refresh() {
        refreshEvent.value = Unit
    }
}
