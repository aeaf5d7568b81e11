package app.node;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A layout node as the composer updates it.
 */
public interface UiNode
{
  final class Companion
  {
    private Companion()
    {
    }

    /**
     * Gives a node the compound key hash of the group that emitted it.
     */
    public static final class SetCompositeKeyHash implements Function2<ComposeUiNode, Integer, Unit>
    {
      @Override
      public Unit invoke( final ComposeUiNode node, final Integer compositeKeyHash )
      {
        // Forwards to the setter Compose provides, so the behaviour stays that of the Compose
        // runtime.
        return ComposeUiNode.Companion.getSetCompositeKeyHash().invoke( node, compositeKeyHash );
      }
    }
  }
}
