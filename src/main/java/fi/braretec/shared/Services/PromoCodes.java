package fi.braretec.shared.Services;

import fi.braretec.shared.ServiceClient;
import fi.braretec.shared.ServiceResponse;

public final class PromoCodes
{
	public enum Type { NotFound, NotStarted, Ended, Valid, Redeemed }
	
	private final String userId;
	private final String secret;
	
	public PromoCodes(String userId, String secret)
	{
		this.userId = userId;
		this.secret = secret;
	}
	
	public final PromoCodeResult checkCode(String code)
	{
		ServiceResponse response = ServiceClient.request("service/promocode", "&c=" + code, userId, secret);
		
		// Stays null when the request fails, so callers must check for null.
		PromoCodeResult result = null;
		
		if (response.success)
		{
			String string = response.body;
			
			String prize = "";
			int prizeAmount = 0;
			// A reply matching none of the prefixes below keeps this status.
			Type codeStatus = Type.NotFound;
			
			if (string.startsWith("not started")) {
				codeStatus = Type.NotStarted;
			}
			else if (string.startsWith("ended")) {
				codeStatus = Type.Ended;
			}
			else if (string.startsWith("redeemed")) {
				codeStatus = Type.Redeemed;
			}
			else if (string.startsWith("valid"))
			{
				codeStatus = Type.Valid;
				
				String[] split = string.split(",");
				
				// Only a three-field reply such as "valid,coins,50" fills in the prize ("coins")
				// and amount (50); otherwise they stay "" and 0. A non-numeric third field makes
				// parseInt throw.
				if (split.length == 3)
				{
					prize = split[1];
					prizeAmount = Integer.parseInt(split[2]);
				}
			}
			
			result = new PromoCodeResult(this, code, prize, prizeAmount, codeStatus);
		}
		
		return result;
	}
	
}
