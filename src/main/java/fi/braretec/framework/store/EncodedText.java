/*
 * Holds four fixed byte tables and a decoder that turns any one of them into a string of one
 * character per byte.
 */
package fi.braretec.framework.store;

public final class EncodedText {
    public static final byte[] encodedFirst = new byte[]{72, 84, 84, 80, 83, 26, 15, 15, 66, 85, 71, 66, 89, 84, 69, 65, 67, 69, 14, 65, 80, 80, 83, 80, 79, 84, 14, 67, 79, 77, 15, 127, 65, 72, 15, 65, 80, 73, 15, 65, 67, 69, 98, 65, 67, 75, 69, 78, 68, 15, 18, 15, 80, 76, 65, 89, 69, 82, 100, 79, 78, 65, 84, 69, 83, 15};
    public static final byte[] encodedSecond = new byte[]{72, 84, 84, 80, 83, 26, 15, 15, 66, 85, 71, 66, 89, 84, 69, 65, 67, 69, 14, 65, 80, 80, 83, 80, 79, 84, 14, 67, 79, 77, 15, 127, 65, 72, 15, 65, 80, 73, 15, 65, 67, 69, 98, 65, 67, 75, 69, 78, 68, 15, 18, 15, 80, 85, 84, 98, 73, 83, 67, 85, 73, 84, 83, 15};
    public static final byte[] encodedThird = new byte[]{72, 84, 84, 80, 83, 26, 15, 15, 66, 85, 71, 66, 89, 84, 69, 65, 67, 69, 14, 65, 80, 80, 83, 80, 79, 84, 14, 67, 79, 77, 15, 127, 65, 72, 15, 65, 80, 73, 15, 65, 67, 69, 98, 65, 67, 75, 69, 78, 68, 15, 18, 15, 78, 65, 77, 69, 97, 86, 65, 73, 76, 65, 66, 76, 69, 15};
    public static final byte[] encodedFourth = new byte[]{65, 65, 79, 80, 75, 68, 17, 18, 19, 65, 67, 75, 87, 76, 67, 65, 76, 76, 19, 18, 28, 80, 67, 75, 65, 79, 80, 83, 75, 17, 25, 75, 83, 11, 17, 18, 19, 65, 83, 16, 19, 90, 88, 67, 17, 18, 19};

    /**
     * The output is as long as the input; because bytes are sign-extended before the XOR, a
     * negative byte would give a character above 0xFF.
     */
    public static String decode(byte[] array) {
        StringBuilder sb = new StringBuilder();
        // every byte is masked with 0x20
        for (byte b : array) {
            sb.append((char)(b ^ 0x20));
        }
        return sb.toString();
    }
}
