// Stand-in for com.sabres.SabresException of the Sabres ORM (github tamir7/Sabres; not on Maven Central):
// the error handed to the callbacks when the local SQLite store fails.
package com.sabres;

public class SabresException extends Exception {
    public SabresException(String message, Throwable cause) {
        super(message, cause);
    }
}
