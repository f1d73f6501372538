package com.miretia.internal.xml;

/**
 * Unchecked exception for XML reading and writing failures; checked StAX exceptions are wrapped in
 * it so callers need not declare them.
 */
public class XmlException extends RuntimeException
{
    public XmlException(String message)
    {
        super(message);
    }

    public XmlException(Throwable cause)
    {
        // The cause's message becomes this message, and a null cause throws NullPointerException.
        super(cause.getMessage(), cause);
    }
}
