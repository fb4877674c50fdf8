/*
 * Single-method callback that receives one string as its result.
 */
package fi.braretec.framework.billing;

public interface InapListener
{
    void onResult(final String p0);
}
