package fi.braretec.shared;

/**
 * One answer of the studio web service: success is true for an HTTP 200 whose body was read.
 */
public final class ServiceResponse
{
	public final boolean success;
	/**
	 * ServiceClient passes an empty body, never null, when a request fails.
	 */
	public final String body;

	public ServiceResponse(boolean success, String body)
	{
		this.success = success;
		this.body = body;
	}
}
