/*
 * Collects characters one at a time into a growable array and returns them as a String. clear()
 * only resets the length, so the array is reused.
 */
package fi.braretec.utils;

import java.util.Arrays;

/**
 * A growable character buffer used while parsing.
 *
 */
final class CharBuffer
{
	private char[] chars = new char[100];
	private int length;
	
	public CharBuffer()
	{
		this(100);
	}
	
	private CharBuffer(int size)
	{
		
	}
	
	public final void append(char c)
	{
		if (chars.length < length + 1)
		{
			// Capacity grows from 100 to 202, then to 406 characters.
			chars = Arrays.copyOf(chars, chars.length * 2 + 2);
		}
		
		chars[length++] = c;
	}
	
	@Override
	public final String toString()
	{
		return new String(chars, 0, length);
	}
	
	public final void clear()
	{
		length = 0;
	}
	
	public final int getLength()
	{
		return length;
	}
	
}
