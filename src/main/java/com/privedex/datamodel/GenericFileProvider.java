package com.privedex.datamodel;

import provider.BaseFileProvider;

/**
 * Declares the base file provider under this package's own class name; it adds no behaviour.
 */
public class GenericFileProvider extends BaseFileProvider  {
	
	public GenericFileProvider() {
		super();
	}

}
