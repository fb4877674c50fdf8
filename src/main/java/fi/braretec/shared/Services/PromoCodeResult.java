/*
 * Holds the outcome of one promo code check: the code sent, its status, and the prize text and
 * amount read from a valid reply.
 */
package fi.braretec.shared.Services;

public final class PromoCodeResult
{
	final PromoCodes owner;
	
	public final String code;
	public final String info;
	public final int uses;
	
	public final PromoCodes.Type status;
	
	public PromoCodeResult(PromoCodes owner, String code, String info2, int uses, PromoCodes.Type status2)
	{
		this.owner = owner;
		this.code = code;
		this.info = info2;
		this.uses = uses;
		this.status = status2;
	}
}
