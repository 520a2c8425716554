package com.ralnoro.text;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
Formats the message patterns held in resource bundles.
*/
public class Message {
	/**
	Formats the <code>java.text.MessageFormat</code> pattern stored under <code>key</code> with <code>arg</code> in place of <code>{0}</code>.
	@param bundle <code>ResourceBundle</code> holding the pattern.
	@param key key of the pattern.
	@param arg value for <code>{0}</code>.
	@return the formatted text.
	*/
	public static String format(ResourceBundle bundle,String key,String arg) {
		return MessageFormat.format(bundle.getString(key),arg);
	}
}
