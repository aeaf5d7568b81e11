/*
 * Lazy-list content that emits one row per entry of view.getList(). Each row is drawn by
 * view.ItemRow with the current leading and trailing modifiers.
 */
package app.pages.detail

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

class PageListBuilder(
    private val view: AMSPageListComposeView,
    private val leadingModifier: Ref.ObjectRef<Modifier>,
    private val trailingModifier: Ref.ObjectRef<Modifier>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(view.getList().size) {
            // Throws if the entry is not a TagItem.
            val tagItem = view.getList()[it] as TagItem
            view.ItemRow(
                tagItem,
                leadingModifier.element,
                trailingModifier.element
            )
        }
    }
}
