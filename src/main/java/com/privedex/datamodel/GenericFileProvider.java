package com.privedex.datamodel;

import android.support.v4.content.FileProvider;

/**
 * Declares FileProvider under this package's own class name; it adds no behaviour.
 */
public class GenericFileProvider extends FileProvider  {
	
	public GenericFileProvider() {
		super();
	}

}
