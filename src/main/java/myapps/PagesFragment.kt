package myapps

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import app.welvotix.android.network.response.Content
import kotlinx.coroutines.flow.FlowCollector
import utils.Analytics

/**
 * A lambda expression for collector to render all fetched
 * contents in UI.
 */
class SubmitListCollector(private val pagesFragment: PagesFragment) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val f = pagesFragment
        // Unchecked cast: the element type is erased, so a wrong element type fails later, not
        // here.
        val contents = value as PagingData<Content>
        Analytics.logEvent("Inside submit list")
        // Each emitted page set goes straight to the recycler.
        f.binding.recycler.submit(contents)
    }
}

/**
 * A lambda expression function to sort fetched content
 * by position.
 */
class ContentPositionComparator : Comparator<Content> {
    override fun compare(c0: Content, c1: Content): Int {
        // Ascending by position, e.g. positions 3, 1, 2 sort to 1, 2, 3.
        return compareValues(c0.position, c1.position)
    }

}

/**
 * A lambda expression function to provide the activity's view model store.
 */
class ViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val f = fragment
        // The store belongs to the activity, so view models resolved through it are shared across
        // its fragments and outlive this one.
        return f.requireActivity().viewModelStore
    }

}

/**
 * A lambda expression function to provide the activity's creation extras.
 */
class CreationExtrasProvider(private val fragment: Fragment) :
    Function0<Any> {
    override fun invoke(): Any {
        val f = fragment
        // Throws IllegalStateException if the fragment is not attached when invoked.
        return f.requireActivity().defaultViewModelCreationExtras
    }

}

/**
 * A lambda expression function to provide the activity's
 * default view model provider factory.
 */
class ViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val f = fragment
        // Throws IllegalStateException if the fragment is not attached when invoked.
        return f.requireActivity().defaultViewModelProviderFactory
    }

}


/**
 * A lambda expression function to provide the activity's view model store.
 */
class ViewModelStoreProvider2(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    /**
     * Same activity-scoped store as ViewModelStoreProvider.
     */
    override fun invoke(): ViewModelStore {
        val f = fragment
        return f.requireActivity().viewModelStore
    }

}

/**
 * A lambda expression function to provide the activity's creation extras.
 */
class CreationExtrasProvider2(private val fragment: Fragment) :
    Function0<Any> {
    override fun invoke(): Any {
        val f = fragment
        // Throws IllegalStateException if the fragment is not attached when invoked.
        return f.requireActivity().defaultViewModelCreationExtras
    }

}

/**
 * A lambda expression function to provide the activity's
 * default view model provider factory.
 */
class ViewModelFactoryProvider2(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val f = fragment
        // Throws IllegalStateException if the fragment is not attached when invoked.
        return f.requireActivity().defaultViewModelProviderFactory
    }

}
