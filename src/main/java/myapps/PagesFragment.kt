package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.splash.TriggerViewModel
import app.welvotix.android.R
import app.welvotix.android.network.APIData
import app.welvotix.android.network.response.Content
import databinding.FragmentPagesBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import utils.Analytics

/**
 * The content blocks of one page (its "pageId" argument, from the pages the page list loaded),
 * in position order, as a list. The activity's refresh event reads the page again.
 */
class PagesFragment : Fragment() {

    lateinit var binding: FragmentPagesBinding

    private val adapter = ContentAdapter()
    private var collecting: Job? = null

    private val triggerViewModel: TriggerViewModel by createViewModelLazy(
        TriggerViewModel::class,
        ViewModelStoreProvider(this),
        { CreationExtrasProvider(this).invoke() as CreationExtras },
        ViewModelFactoryProvider(this)
    )

    fun pagesAdapter(): ContentAdapter = adapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPagesBinding.inflate(inflater, container, false)
        binding.recycler.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        triggerViewModel.refreshEvent.observe(viewLifecycleOwner) {
            ResultCallback(this) { online -> Analytics.logEvent("Pages refreshed: $online") }
                .invoke(Analytics.isNetworkAvailable(requireContext()))
        }
        load()
    }

    private fun contents(): Flow<PagingData<Content>> {
        val page = APIData.getInstance().pages[arguments?.getString("pageId")]
        return flowOf(PagingData.from(page?.content.orEmpty().sortedWith(ContentPositionComparator())))
    }

    private fun load() {
        collecting?.cancel()
        collecting = viewLifecycleOwner.lifecycleScope.launch { contents().collect(SubmitListCollector(this@PagesFragment)) }
    }

    inner class ContentAdapter : PagingDataAdapter<Content, ContentHolder>(ContentDiff) {

        fun clear() = submitData(viewLifecycleOwner.lifecycle, PagingData.empty())

        fun reload() = load()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ContentHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_page_content, parent, false) as TextView)

        override fun onBindViewHolder(holder: ContentHolder, position: Int) {
            val block = getItem(position)
            holder.text.text = block?.text
            holder.text.textSize = when (block?.itemType) {
                "title" -> 22f
                "heading" -> 18f
                else -> 16f
            }
        }
    }

    class ContentHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private object ContentDiff : DiffUtil.ItemCallback<Content>() {
        override fun areItemsTheSame(oldItem: Content, newItem: Content) = oldItem.position == newItem.position

        override fun areContentsTheSame(oldItem: Content, newItem: Content) = oldItem == newItem
    }
}

private suspend fun RecyclerView.submit(contents: PagingData<Content>) =
    (adapter as PagesFragment.ContentAdapter).submitData(contents)

/**
 * A lambda expression for collector to render all fetched
 * contents in UI.
 */
class SubmitListCollector(private val pagesFragment: PagesFragment) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Unchecked cast: the element type is erased, so a wrong element type fails later, not
        // here.
        val contents = value as PagingData<Content>
        Analytics.logEvent("Inside submit list")
        // Each emitted page set goes straight to the recycler.
        pagesFragment.binding.recycler.submit(contents)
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
        // The store belongs to the activity, so view models resolved through it are shared across
        // its fragments and outlive this one.
        return fragment.requireActivity().viewModelStore
    }

}

/**
 * A lambda expression function to provide the activity's creation extras.
 */
class CreationExtrasProvider(private val fragment: Fragment) :
    Function0<Any> {
    override fun invoke(): Any {
        // Throws IllegalStateException if the fragment is not attached when invoked.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }

}

/**
 * A lambda expression function to provide the activity's
 * default view model provider factory.
 */
class ViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException if the fragment is not attached when invoked.
        return fragment.requireActivity().defaultViewModelProviderFactory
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
        return fragment.requireActivity().viewModelStore
    }

}

/**
 * A lambda expression function to provide the activity's creation extras.
 */
class CreationExtrasProvider2(private val fragment: Fragment) :
    Function0<Any> {
    override fun invoke(): Any {
        // Throws IllegalStateException if the fragment is not attached when invoked.
        return fragment.requireActivity().defaultViewModelCreationExtras
    }

}

/**
 * A lambda expression function to provide the activity's
 * default view model provider factory.
 */
class ViewModelFactoryProvider2(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException if the fragment is not attached when invoked.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
