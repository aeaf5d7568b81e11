/*
 * Runnable that, for any kind other than 0 and 1, sets a StateHolder's state to true; the kind is
 * fixed in the constructor and read in run().
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

import controls.StateHolder;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0:
                androidx.activity.q_2.g(this.target);
                Intrinsics.checkNotNullParameter(null, "this$0");
                throw null;
            case 1:
                InterceptingStatement statement = (InterceptingStatement) this.target;
                Intrinsics.checkNotNullParameter(statement, "this$0");
                throw null;
            default:
                // Default branch, taken for every kind except 0 and 1; the target must be a
                // StateHolder or the cast throws.
                StateHolder holder = (StateHolder) this.target;
                holder.setState(true);
                return;
        }
    }
}
