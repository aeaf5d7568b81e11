package mainthread

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

object MainDispatcherHolder {
    val dispatcher: Main
        get() = Main(Dispatchers.Main)

    class Main(private val main: MainCoroutineDispatcher) {
        /** The main dispatcher that runs at once when already on the main thread. */
        fun immediate(): MainCoroutineDispatcher = main.immediate
    }
}
