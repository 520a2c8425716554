package com.ralnoro.io;

import java.util.ResourceBundle;

/**
Access to the texts of the <code>com.ralnoro.io</code> package, held in <code>com/ralnoro/io/Resources.properties</code>.
*/
class RB {
	/**
	Obtain the package's <code>ResourceBundle</code>.
	@return the package's <code>ResourceBundle</code>.
	*/
	static ResourceBundle getResources() {
		return ResourceBundle.getBundle("com.ralnoro.io.Resources");
	}
	/**
	Obtain one text of the package's <code>ResourceBundle</code>.
	@param key key of the text.
	@return the text stored under <code>key</code>.
	*/
	static String getStringResource(String key) {
		return getResources().getString(key);
	}
}
