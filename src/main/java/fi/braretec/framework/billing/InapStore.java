/*
 * Store contract: look up items for a list of identifiers asynchronously, start a purchase, and
 * restore earlier purchases.
 */
package fi.braretec.framework.billing;

import java.util.List;
import java.util.concurrent.Future;

public interface InapStore
{
    Future<List<InapItem>> queryItems(final List<String> p0);
    
    void purchase(final String p0);
    
    void restorePurchases();
}
