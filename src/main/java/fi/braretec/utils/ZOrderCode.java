package fi.braretec.utils;

/**
 * This class implements computation of z-order code (also known as
 * Morton code) given coordinates, or coordinates given z-order code.
 */
public final class ZOrderCode {
    /**
     * Even bits hold x and odd bits hold y.
     */
    public int x, y; // coordinates
	public static ZOrderCode deinterleave(int z)
    {
        ZOrderCode s = new ZOrderCode();
        s.x = 0;
        s.y = 0;
        for (int i = 0; i < 32; i += 2)
        {
        	int bit = (z >>> i & 1);
        	s.x |= bit<<(i / 2);
        }
        for (int i = 1; i < 32; i += 2)
        {
        	// Odd bits are inverted, so y's bits are stored flipped; deinterleave flips them back.
        	int bit = (z >>> i & 1)^1;
        	s.y |= bit<<(i / 2);
        }
        return (s);
    }
		
	public static int interleave(int x, int y)
    {
        ZOrderCode s = new ZOrderCode();

        s.x = x;
        s.y = y;
        int z = 0;
        for (int i = 0; i < 32; i += 2)
        {
            z |= (s.x >>> (i / 2) & 1) << i;
        }
        for (int i = 1; i < 32; i += 2)
        {
            // x's low 16 bits go to the even bits and y's, inverted, to the odd bits, e.g.
            // interleave(1,0) = 0xAAAAAAAB.
            z |= (s.y >>> (i / 2) & 1 ^ 1) << i;
        }
        return (z);
    }

	
}
