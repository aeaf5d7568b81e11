/*
 * Runnable whose default kind smooth-scrolls a page's scroll container so it ends at the bottom
 * edge of the page's root view, with horizontal scroll returned to zero. getBottom() is read when
 * the task runs, so the target depends on layout done before that moment.
 */
package app.tasks;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.appmysite.baselibrary.custompages.AMSPageDetailView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToBottomTask implements Runnable {

    public final int kind;
    public final Object target;

    public ScrollToBottomTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object target = this.target;
        switch (i) {
            case 0:
                InterceptingStatement statement = (InterceptingStatement) target;
                Intrinsics.checkNotNullParameter(statement, "this$0");
                throw null;
            default:
                AMSPageDetailView pageView = (AMSPageDetailView) target;
                Intrinsics.checkNotNullParameter(pageView, "this$0");
                NestedScrollView nestedScrollView = pageView.scrollPage;
                // Both views are late-initialised fields; reading either before it is set throws
                // an uninitialised-property exception that names the field.
                if (nestedScrollView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollPage");
                    throw null;
                }
                View view = pageView.mainPageRoot;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainPageRoot");
                    throw null;
                }
                int bottom = view.getBottom();
                // smoothScrollBy takes deltas, so target minus current offset gives an absolute
                // destination: with scrollY 300 and bottom 1200 it scrolls by 900 and lands at
                // 1200, and the X delta of minus scrollX lands at 0.
                nestedScrollView.smoothScrollBy(0 - nestedScrollView.getScrollX(), bottom - nestedScrollView.getScrollY());
                return;
        }
    }
}
