/*
 * Serializable holder for a single permission switch, enable_face, which reads false until it is
 * set.
 */
package com.elmelia.bean.app;

import java.io.Serializable;

public class PowerMession implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private boolean enable_face;//是否启用人脸
	
	public boolean isEnable_face() {
		return enable_face;
	}
	public void setEnable_face(boolean enable_face) {
		this.enable_face = enable_face;
	}

}
