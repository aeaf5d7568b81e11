package node;

import layout.MeasureStrategy;

import runtime.LocalValueMap;
import runtime.NodeComposer;

/** A layout node of a composed UI (Compose ComposeUiNode). */
public interface UiNode {
    void setMeasureStrategy(MeasureStrategy measureStrategy);

    void setLocalValues(LocalValueMap localValues);

    final class Companion {
        private Companion() {
        }

        public static final class SetMeasureStrategy implements NodeComposer.Setter<UiNode, MeasureStrategy> {
            @Override
            public void set(UiNode node, MeasureStrategy value) {
                node.setMeasureStrategy(value);
            }
        }

        public static final class SetLocalValues implements NodeComposer.Setter<UiNode, LocalValueMap> {
            @Override
            public void set(UiNode node, LocalValueMap value) {
                node.setLocalValues(value);
            }
        }
    }
}
