/*
 * Plain holder for one store item's text fields; toString joins them with spaces in the order
 * price, sku, description, title, currency.
 */
package fi.braretec.framework.billing;

public final class InapItem
{
    public String sku;
    public String description;
    public String title;
    public String price;
    public String currency;
    
    @Override
    public final String toString() {
        return "InapItem:" + this.price + " " + this.sku + " " + this.description + " " + this.title + " " + this.currency;
    }
}
