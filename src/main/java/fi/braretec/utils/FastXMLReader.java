package fi.braretec.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lightweight XML DOM reader.
 *
 */
public final class FastXMLReader
{
	/**
	 * If true, element names and short attribute values are shared through {@link #internPool}.
	 */
	public static volatile boolean interning = false;
	/**
	 * Shared by all readers and never emptied, so with interning on it grows with every distinct
	 * name and short value seen.
	 */
	static ConcurrentHashMap<String, String> internPool = new ConcurrentHashMap<String, String>(1000);
	
	private XmlElement root;
	private XmlElement current;
	private XmlElement infoElement;
	
	private int depth;
	
	private XmlElementListener filter;
	
	private enum parseState
	{
		element,
		attribute
	}
	
	/**
	 * Parser state lives in the instance, so each parse starts from a new reader, as the static
	 * helpers do.
	 */
	private parseState state = parseState.element;
	
	/**
	 * Creates a new root element with the given name.
	 * @param name
	 * @return XmlElement, the root
	 */
	public static XmlElement newRoot(String name)
	{
		return new XmlElement(name);
	}
	
	/**
	 * A depth of -1 matches every level.
	 */
	private boolean matchesDepth(int d)
	{
		if (depth == -1 || d == depth)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * The first element becomes the root; later ones are attached under current and become
	 * current.
	 */
	private void addElement(String elementName)
	{
		if (root == null)
		{
			root = new XmlElement(elementName);
			current = root;
		}
		else
		{
			XmlElement element = new XmlElement(elementName);
			
			if (current != null)
			{
				current.addChild(element);
			}
			
			current = element;
		}
	}
	
	/**
	 * Parses the XML from an InputStream.
	 * @param is InputStream containing the XML data
	 * @return Top-level {@link XmlElement}
	 */
	public static XmlElement parse(InputStream is)
	{
		return new FastXMLReader().parseStream(is);
	}
	
	/**
	 * Parses the XML from a File.
	 * @param file Source File
	 * @return Top-level {@link XmlElement}
	 */
	public static XmlElement parseFile(File file)
	{
		// Returns null if the file cannot be opened or read; the stream is closed even if parsing
		// throws.
		XmlElement element = null;
		
			try (FileInputStream fileInputStream = new FileInputStream(file))
			{
				element = new FastXMLReader().parseStream(fileInputStream);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		
		return element;
	}
	
	/**
	 * Parses raw XML data.
	 * @param xmlString Raw XML data
	 * @return Top-level {@link XmlElement}
	 */
	public static XmlElement parseString(String xmlString)
	{
		return new FastXMLReader().parseStringInternal(xmlString);
	}
	
	/**
	 * Parses XML from an InputStream.
	 * @param is InputStream containing the XML data
	 * @return Top-level {@link XmlElement}
	 */
	public final XmlElement parseStream(InputStream is)
	{
		return parse(is, null, -1);
	}
	
	/**
	 * Parses XML from an InputStream, passing each element closed at the given depth to the {@link XmlElementListener}.
	 * @param is InputStream containing the XML data
	 * @param listener Listener to use, may be null
	 * @param whichDepth Depth at which the listener is notified, -1 for every depth
	 * @return Top-level {@link XmlElement}
	 */
	public final XmlElement parse(InputStream is, XmlElementListener listener, int whichDepth)
	{
		XmlElement xmlElement;
		
		depth = whichDepth;
		
		filter = listener;
		
		try
		{
			InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
			
			xmlElement = parseReader(inputStreamReader);
			
			inputStreamReader.close();
			
			return xmlElement;
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Returned on encoding or read failure, so callers get an element named "null" rather than
		// null.
		return new XmlElement("null");
	}
	
	private XmlElement parse(Reader reader) throws IOException
	{
		depth = -1;
		filter = null;
		
		return parseReader(reader);
	}
	
	private XmlElement parseStringInternal(String xmlString)
	{
		if (xmlString == null)
		{
			return new XmlElement("null");
		}
        else {
            StringReader stringReader = new StringReader(xmlString);

            try
            {
                XmlElement element = parse(stringReader);

                stringReader.close();

                return element;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                return new XmlElement("null");
            }
        }
	}
	
	/**
	 * Scans character by character with no entity, comment or CDATA handling. Text is stored into
	 * current only when the next '<' is seen, and only after an opening tag switched skippingText
	 * off.
	 */
	private XmlElement parseReader(Reader reader) throws IOException
	{
		char[] buffer = new char[1024];
		
		CharBuffer nameBuffer = new CharBuffer();
		CharBuffer textBuffer = new CharBuffer();
		
		int read;
		
		int level = 0;
		
		boolean inXmlTag = false;
		
		String attribName = "";
		boolean inQuotes = false;
		boolean readingAttribValue = false;
		
		// true while text between tags is not collected
		boolean skippingText = true;
		
		// set once a '?' of the XML declaration has been seen
		boolean declarationSeen = false;
		
		while ((read = reader.read(buffer)) >= 0)
		{
			for (int i = 0; i < read; i++)
			{
				char c = buffer[i];
				
				if (state == parseState.element)
				{
					if (!inXmlTag)
					{
						if (c == '<')
						{
							nameBuffer.clear();
							
							if (current != null)
							{
								if (!skippingText)
								{
									current.text = textBuffer.toString();
								}
							}
							
							textBuffer.clear();
							
							inXmlTag = true;
						}
						else
						{
							if (!skippingText)
							{
								textBuffer.append(c);
							}
						}
					}
					else
					{
						// A space ends the tag name and switches to attribute mode. After a
						// declaration, its tag is stored in infoElement instead of the tree.
						if (c == ' ')
						{
							if (nameBuffer.getLength() != 0)
							{
								String elementName = nameBuffer.toString();
								nameBuffer.clear();
								
								state = parseState.attribute;
								
								if (declarationSeen)
								{
									if (infoElement != null)
									{
										addElement(elementName);
										
										level++;
									}
									else
									{
										infoElement = new XmlElement("info");
										current = infoElement;
									}
								}
								else
								{
									addElement(elementName);
									
									level++;
								}
							}
						}
						else
						{
							// Only the first '?' is skipped and sets declarationSeen; later ones become
							// part of a name.
							if (c == '?')
							{
								if (!declarationSeen)
								{
									declarationSeen = true;
									
									continue;
								}
							}
							
							if (c == '/' || c == '>')
							{
								if (c == '/')
								{
									// "</" with no name so far is a closing tag: the listener sees
									// current, then the parser moves to the parent.
									if (nameBuffer.getLength() == 0)
									{
										if (filter != null)
										{
											if (matchesDepth(level))
											{
												filter.onElement(current);
											}
										}
										
										current = current.parent;
										
										level--;
										
										inXmlTag = false;
										
										skippingText = true;
									}
									else
									{
										// A name followed by '/' is a self-closing tag without
										// attributes; it is added as a child and passed to the
										// listener at its own depth, but does not become current.
										String elementName = nameBuffer.toString();
										
										nameBuffer.clear();
										
										if (root != null)
										{
											if (current != null)
											{
												XmlElement element = new XmlElement(elementName);
												
												current.addChild(element);
												
												if (filter != null)
												{
													if (matchesDepth(level + 1))
													{
														filter.onElement(element);
													}
												}
											}
											
											inXmlTag = false;
											
											skippingText = true;
										}
										else
										{
											addElement(elementName);
											
											if (filter != null)
											{
												if (matchesDepth(level + 1))
												{
													filter.onElement(current);
												}
											}
											
											inXmlTag = false;
											
											skippingText = true;
										}
									}
								}
								else
								{
									// '>' after a name opens an element that becomes current and
									// starts text collection.
									addElement(nameBuffer.toString());
									
									level++;
									
									nameBuffer.clear();
									
									inXmlTag = false;
									
									skippingText = false;
								}
							}
							else
							{
								nameBuffer.append(c);
							}
						}
					}
				}
				else
				{
					// set up in attribute mode..
					
					if (!readingAttribValue)
					{
						if (c != ' ')
						{
							if (c == '=')
							{
								readingAttribValue = true;
								attribName = nameBuffer.toString();
								nameBuffer.clear();
							}
							else
							{
								nameBuffer.append(c);
							}
						}
					}
					else
					{
						// The first quote opens the value and the second stores it, so values
						// cannot contain '"' and attribute names cannot contain spaces.
						if (c == '"')
						{
							if (!inQuotes)
							{
								inQuotes = true;
							}
							else
							{
								String attribValue = nameBuffer.toString();
								nameBuffer.clear();
								
								if (current.attributes == null)
								{
									current.attributes = new XmlAttribute(attribName, attribValue);
									current.lastAttribute = current.attributes;
								}
								else
								{
									current.lastAttribute.next = new XmlAttribute(attribName, attribValue);
									current.lastAttribute = current.lastAttribute.next;
								}
								
								readingAttribValue = false;
								inQuotes = false;
							}
						}
						else
						{
							nameBuffer.append(c);
						}
					}
					
					if (!readingAttribValue && !inQuotes)
					{
						// '/' in attribute mode closes the element at once; '>' leaves it open for
						// children.
						if (c == '/' || c == '>')
						{
							state = parseState.element;
							
							readingAttribValue = false;
							inQuotes = false;
							
							if (c == '/')
							{
								if (filter != null)
								{
									if (matchesDepth(level))
									{
										filter.onElement(current);
									}
								}
								
								current = current.parent;
								
								level--;
								
								readingAttribValue = false;
								inXmlTag = false;
								inQuotes = false;
								
								skippingText = true;
								
								continue;
							}
							
							inXmlTag = false;
							
							skippingText = false;
						}
					}
				}
			}
		}
		
		return root;
	}
	
}
