package app.headers;

/**
 * Headers together with a request target that defaults to {@code "*"}.
 */
public final class WildcardHeaders extends HeaderMap implements HeaderSource, RequestTarget
{

    /**
     * Public and mutable. getTarget returns whatever is stored, null included.
     */
    public String defaultValue = "*";


    /**
     * Returns the request target.
     *
     * @return The request target.
     */
    @Override
	public String getTarget()
	{
		return this.defaultValue;
	}
}
