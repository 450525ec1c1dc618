/*
 * Stand-in for the phone network behind the Wireless Messaging API's "sms://" connections, which
 * MicroEmulator does not serve. MicroEmulator's Connector loads org.microemu.cldc.<protocol>.Connection;
 * this one opens a MessageConnection whose send prints the address and the text.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation
{
	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException
	{
		// MicroEmulator's Connector makes a new instance for every Connector.open.
		address = name;
		return this;
	}

	public Message newMessage(String type)
	{
		return new TextMessage()
		{
			private String text;

			public void setPayloadText(String t)
			{
				text = t;
			}

			public String getPayloadText()
			{
				return text;
			}
		};
	}

	public void send(Message msg) throws IOException
	{
		if (address == null)
			throw new IOException("connection closed");
		System.out.println("SMS to " + address + ": " + ((TextMessage) msg).getPayloadText());
	}

	public void close()
	{
		address = null;
	}
}
