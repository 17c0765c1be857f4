/*
 * A Parcelable record of one app: label, package name, class name and icon. Only the label and
 * package name go into a Parcel; createFromParcel reads them back in the same order, so class name
 * and icon come back null after a round trip.
 */
package com.privedex.datamodel;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {

	public static final Parcelable.Creator<AppInfo> CREATOR 
		= new Parcelable.Creator<AppInfo>()
		{

			@Override
			public AppInfo createFromParcel(Parcel p) {
				AppInfo i = new AppInfo();
				// Reads must follow the write order in writeToParcel, label first and then package
				// name, or the two values swap.
				i.label = p.readString();
				i.packageName = p.readString();
				return i;
			}

			@Override
			public AppInfo[] newArray(int size) {
				return null;
			}

		};

	private Drawable icon;
	private String label, packageName, className;
	
	public String getLabel()
	{
		return this.label;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;

	}

	public void setLabel(String label) {
		this.label = label;
		
	}

	public String getPackageName() {
		return this.packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
		
	}

	public String getClassName() {
		return this.className;
	}

	public void setClassName(String className) {
		this.className = className;
		
	}

	public Drawable getIcon() {
		 return this.icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only label and package name; className and icon are not carried across the
		// Parcel.
		dest.writeString(this.label);
		dest.writeString(this.packageName);
	}
}
