package fi.braretec.shared.Services;

import fi.braretec.shared.ServiceClient;
import fi.braretec.shared.ServiceResponse;

/**
 * Client for the GCM (Google Cloud Messaging) service endpoints.
 * 
 */
public final class GcmService
{
	private final String userId;
	private final String secret;

	/**
	 * Instantiates a new Google Cloud Messaging service hub.
	 * 
	 * @param userId
	 *            The user's or company's unique id
	 * @param secret
	 *            The user's or company's unique secret
	 */
	public GcmService(String userId, String secret)
	{
		this.userId = userId;
		this.secret = secret;
	}

	/**
	 * Registers a Google Cloud Messaging id.
	 * 
	 * @param GCMId
	 *            The Google Cloud Messaging id.
	 * @return True, if the service answered "ok".
	 */
	public final boolean register(String GCMId)
	{
		// Returns true only when the reply body is exactly "ok".
		ServiceResponse response = ServiceClient.request("service/gcm", "&reg=true&t=" + GCMId, userId, secret);

		return "ok".equals(response.body);
	}

	/**
	 * Unregisters a Google Cloud Messaging id.
	 * 
	 * @param GCMId
	 *            The Google Cloud Messaging id.
	 * @return The service's answer.
	 */
	public final String unregister(String GCMId)
	{
		// Returns the raw reply body, whatever it is.
		ServiceResponse response = ServiceClient.request("service/gcm", "&reg=false&t=" + GCMId, userId, secret);

		return response.body;
	}

	/**
	 * Makes an entry that a push notification has been received.
	 * 
	 * @param messageId
	 *            The id of the push message, sent as the "m" parameter.
	 */
	public final void notifyReceived(String messageId)
	{
		// The reply is ignored.
		ServiceClient.request("service/gcmReceived", "&m=" + messageId, userId, secret);
	}
}
