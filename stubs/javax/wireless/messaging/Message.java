/*
 * Stand-in for the Wireless Messaging API (JSR 120), which MicroEmulator does not serve.
 */
package javax.wireless.messaging;

public interface Message
{
}
