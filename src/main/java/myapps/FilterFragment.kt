/*
 * Shows an editable attribute filter and hands the user's choice back to a parent listener. On
 * view creation it takes the parent's working filter as savedFilter, keeps a deepCopy of it as
 * workingFilter, and turns its attribute list into FilterItem parents with selectable children for
 * the filter view. When the view reports a selection, the items are rebuilt into AttributeValues,
 * sent to the parent through onAttributesUpdated, and the fragment asks HomeActivity to remove it.
 * Reset, from the listener or the title bar action, reloads the parent's saved filter into both
 * the view and workingFilter.
 */
package myapps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import api.ApiService
import api.DataProvider
import app.welvotix.android.network.models.AttributeValues
import app.welvotix.android.network.models.ValueListFilter
import app.welvotix.android.network.response.Values
import app.welvotix.android.ui.activities.HomeActivity
import base.BaseFragment
import base.BasePresenter
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentFilterBinding
import filter.FilterChangeListener
import filter.FilterItem
import listeners.FilterParentListener
import app.posts.query.SplashRepository
import app.titlebar.TitleBarListener
import app.viewmodel.splash.SplashViewModel

class FilterFragment : BaseFragment<SplashViewModel, FragmentFilterBinding>(), TitleBarListener, FilterParentListener, FilterChangeListener {

    /**
     * This is the source of the filters and the receiver of the result; when it is null the
     * fragment keeps its default empty filters and reports the selection to no one.
     */
    @JvmField
    var parentListener: FilterParentListener? = null

    // Filter taken from the parent screen
    @JvmField
    var savedFilter: ValueListFilter? = ValueListFilter()

    // Copy of the saved filter that the parent reads back
    @JvmField
    var workingFilter: ValueListFilter? = ValueListFilter()

    // Filter built from the latest selection
    @JvmField
    var selectedFilter: ValueListFilter? = ValueListFilter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFilterBinding {
        return FragmentFilterBinding.inflate(inflater, container, false)
    }

    // Reset: reload the saved filter
    override fun resetFilter() {
        resetToSaved()
    }

    // Expose the current working filter
    override fun getWorkingFilter(): ValueListFilter {
        return workingFilter!!
    }

    // The saved filter, used on reset
    override fun getSavedFilter(): ValueListFilter {
        return savedFilter!!
    }

    // When user changes a filter, build a new filter and propagate up
    override fun onAttributesSelected(parents: List<FilterItem>) {
        // Each call starts a fresh selectedFilter, so earlier selections are not merged in.
        selectedFilter = ValueListFilter()
        val attributeValuesList = ArrayList<AttributeValues>()

        for (parent in parents) {
            val attributeValue = AttributeValues()
            attributeValue.aId = parent.id
            attributeValue.aLabel = parent.label

            val selectedAttributeValues = ArrayList<Values>()
            val attributeListFilter = ArrayList<Values>()
            // A parent with null children still yields an AttributeValues entry, with both value
            // lists empty.
            val families = parent.children ?: emptyList()

            for (child in families) {
                val familiesFilters = Values()
                // A selected child's Values object goes into both lists, so selectedAttributeList
                // shares objects with attributeList; children A (selected) and B give selected [A]
                // and full list [A, B].
                if (child.selected) {
                    familiesFilters.id = child.id
                    familiesFilters.name = child.label
                    selectedAttributeValues.add(familiesFilters)
                }
                familiesFilters.id = child.id
                familiesFilters.name = child.label
                attributeListFilter.add(familiesFilters)
            }

            attributeValue.selectedAttributeList = selectedAttributeValues
            attributeValue.attributeList = attributeListFilter
            attributeValuesList.add(attributeValue)
        }

        selectedFilter?.attributeList = attributeValuesList
        // The parent receives every attribute with both its full and its selected value list.
        parentListener?.onAttributesUpdated(attributeValuesList)
        // Closing depends on the host being HomeActivity; any other host throws
        // ClassCastException, which is caught and printed, leaving the fragment shown.
        try {
            (requireActivity() as HomeActivity).removeFragment(this@FilterFragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttributesUpdated(list: ArrayList<AttributeValues>?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarStaticHeading("Filter")
        binding.titleBar.setRightButton(AMSTitleBar.RightButton.NONE)

        try {
            if (parentListener != null) {
                // The screen opens from the parent's working filter rather than its saved one, and
                // workingFilter holds the deepCopy result rather than the parent's reference.
                savedFilter = parentListener!!.getWorkingFilter()
                workingFilter = savedFilter!!.deepCopy()
            }
            if (savedFilter != null) {
                binding.filterView.setFilterListener(this)
                // A null attributeList throws on the assertion, the catch below absorbs it, and
                // the view stays unpopulated.
                populateAttributes(savedFilter?.attributeList!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Reset behavior: revert UI and working filter to the saved filter
    fun resetToSaved() {
        if (parentListener != null) {
            // Reset reads the parent's saved filter, which can differ from the working filter used
            // on open; without a parent, the current savedFilter is reused.
            savedFilter = parentListener!!.getSavedFilter()
        }
        populateAttributes(savedFilter?.attributeList!!)
        workingFilter = savedFilter!!.deepCopy()
    }

    override fun onBackClicked() {}

    override fun onActionClicked(actionButton: AMSTitleBar.RightButton?) {
        // Any right-button action resets, whatever the button.
        resetToSaved()
    }

    override fun onHidden() {}

    override fun onTextSubmitted(textValue: String) {}

    override fun onItemSelected(titleBarButton: AMSTitleBar.LeftButton?) {
        handleTitleBarItem(titleBarButton, this)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun createPresenter(): BasePresenter {
        val networkRepo = DataProvider.get() as ApiService
        return SplashRepository(networkRepo, null, null)
    }

    // Populate the filter UI from the provided attributes list
    fun populateAttributes(attributeList: ArrayList<AttributeValues>) {
        try {
            val idToListFilterList: MutableMap<String, AttributeValues> = HashMap()
            val parents = ArrayList<FilterItem>()

            for (filter in attributeList) {
                val aId = filter.aId
                if (aId != null) {
                    idToListFilterList[aId] = filter
                }
                val parent = FilterItem()
                parent.id = filter.aId
                parent.label = filter.aLabel

                val families = ArrayList<FilterItem>()
                for (selectedIdFilter in filter.attributeList) {
                    // A child is marked selected when its id appears in selectedAttributeList; for
                    // values 1, 2 and 3 with selected [2], only child 2 is selected.
                    val familiesItem = FilterItem()
                    familiesItem.id = selectedIdFilter.id
                    familiesItem.label = selectedIdFilter.name

                    // Mark selected if it appears in the selected list
                    familiesItem.selected = filter.selectedAttributeList.filter { it.id == selectedIdFilter.id }.isNotEmpty()
                    families.add(familiesItem)
                }
                parent.children = families

                if (savedFilter != null) {
                    // The item is built before this check, but when isFormTags is set the post_tag
                    // attribute is left out, and when isFormCategory is set the category attribute
                    // is left out.
                    if (savedFilter!!.isFormTags && filter.aId == "post_tag") continue
                    if (savedFilter!!.isFormCategory && filter.aId == "category") continue
                }
                parents.add(parent)
            }

            // With no parents left, the view keeps whatever items it showed before.
            if (parents.size > 0) {
                val filterView = binding.filterView
                filterView.items = parents.toMutableList()
                filterView.refresh()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
