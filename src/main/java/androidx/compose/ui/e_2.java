package androidx.compose.ui;

/**
 * A modifier chain that elements are added to.
 */
public final class e_2
{
    public final Modifier modifier;

    public e_2( final Modifier modifier )
    {
        this.modifier = modifier;
    }

    public e_2 j( final Modifier other )
    {
        // The result is a new chain and this one stays unchanged, so callers must keep what is
        // returned.
        return new e_2( modifier.then( other ) );
    }
}
