package com.miretia.internal.encryption;

/**
 * Unchecked exception for a document that cannot be decrypted or encrypted, for example because the
 * password is wrong or the encryption is not supported; the underlying failure is kept as the cause.
 */
public class EncryptionException extends RuntimeException
{
    /**
     * Used without a cause where this code finds the failure itself, such as a password that does
     * not verify.
     */
    public EncryptionException(String message)
    {
        super(message);
    }

    public EncryptionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
