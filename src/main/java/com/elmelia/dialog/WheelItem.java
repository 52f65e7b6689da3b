/*
 * Declares a serializable item type whose one requirement is returning a name.
 */
package com.elmelia.dialog;

import java.io.Serializable;

public interface   WheelItem extends Serializable{

	public abstract String getName();

}
