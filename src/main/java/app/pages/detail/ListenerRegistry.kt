/*
 * Holds a mutable map from integer IDs to page listeners.
 */
package app.pages.detail

import java.util.HashMap

class ListenerRegistry {
    val listenersById: HashMap<Int, PageListener> = HashMap()
}
