package app.headers;

/**
 * Headers together with a single string value.
 */
public final class ValuedHeaders extends HeaderMap implements HeaderSource, ValueHeader
{
	/**
	 * Null until assigned. Unlike HeaderMap.get, getValue does not turn null into "".
	 */
	public String value;


    /**
     * Returns the stored value.
     *
     * @return The stored value.
     */
    @Override
	public String getValue()
	{
		return this.value;
	}
}
